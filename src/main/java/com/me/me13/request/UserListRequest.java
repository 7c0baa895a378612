/*
 * Posts a page request and hands the parsed banners and users to TabMainFragment, ending its
 * loading state in onAfter.
 */
package com.me.me13.request;

import com.me.me13.activity.fragment.TabMainFragment;
import com.me.me13.model.BannerModel;
import com.me.me13.model.UserModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.util.List;

// Loads one page of a user list (type 1 home, 2 new); action 1 refreshes, 2 appends.
public class UserListRequest extends BaseTask {
    private final TabMainFragment fragment;
    /**
     * The action is stored at request time and read when the reply arrives.
     */
    private int action;

    /**
     * No context is passed to BaseTask.
     */
    public UserListRequest(TabMainFragment fragment) {
        this.fragment = fragment;
    }

    public void load(int type, int page, int action) {
        this.action = action;
        post("/user/list", "type", type, "page", page);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        List<BannerModel> banners = r.getList("banners", BannerModel.class);
        // Banners are only replaced on a refresh (action 1) and only when the reply has them.
        if (action == 1 && banners != null) {
            fragment.showBanner(banners);
        }
        List<UserModel> users = r.getList("users", UserModel.class);
        // The user list, which can be null, goes to the fragment together with the action so that
        // it can replace or append.
        fragment.setUserList(users, action);
    }

    @Override
    protected void onFail(ViewResult r) {
    }

    @Override
    protected void onAfter() {
        fragment.endLoading();
    }
}
