/*
 * Posts a follow or unfollow for a user and, on success, shows the requested state on
 * PersonInfoActivity.
 */
package com.me.me13.request;

import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Follows or unfollows a user, then updates the profile's follow icon.
public class FollowRequest extends BaseTask {
    /**
     * The flag holds the value from the latest request, which onSuccess reads back when the reply
     * arrives.
     */
    private boolean follow;

    public FollowRequest(PersonInfoActivity activity) {
        super(activity);
    }

    public void request(long userId, boolean follow) {
        this.follow = follow;
        post("/user/follow", "userId", userId, "follow", follow);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ((PersonInfoActivity) context).setFollowState(follow);
    }
}
