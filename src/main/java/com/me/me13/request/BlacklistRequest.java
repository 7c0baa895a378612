package com.me.me13.request;

import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Adds (type 1) or removes a user from my blacklist; the server's message is shown.
public class BlacklistRequest extends BaseTask {
    public BlacklistRequest(PersonInfoActivity activity) {
        super(activity);
    }

    public void request(long userId, int type) {
        // Any type other than 1 removes the user from the blacklist.
        post("/user/blacklist", "userId", userId, "type", type);
    }

    /**
     * The constructor takes a PersonInfoActivity, so the cast holds.
     */
    @Override
    protected void onSuccess(ViewResult r) {
        ((PersonInfoActivity) context).showToast(r.getMessage());
    }
}
