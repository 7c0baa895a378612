package com.me.me13.task;

import com.me.me13.activity.ChatActivity;
import com.me.me13.net.BaseTask;

// Loads one user's UserModel; the answer goes to the caller's TaskListener.
public class UserInfoTask extends BaseTask {
    public UserInfoTask(ChatActivity activity) {
        super(activity);
    }

    /**
     * There is no onSuccess here. The answer reaches the caller only through BaseTask.
     */
    public void execute(long userId) {
        post("/user/info", "userId", userId);
    }
}
