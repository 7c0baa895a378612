package com.me.me13.request;

import com.me.me13.activity.fragment.TabMainFragment;
import com.me.me13.net.BaseTask;

// Asks the server to check the current user; no answer reaches the screen (its caller never runs).
public class UserCheckTask extends BaseTask {
    /**
     * No context is passed and the fragment is not kept.
     */
    public UserCheckTask(TabMainFragment fragment) {
    }

    public void start() {
        post("/user/check");
    }

    /**
     * Empty, so a failed check shows nothing.
     */
    @Override
    protected void onFail(com.me.me13.net.ViewResult r) {
    }
}
