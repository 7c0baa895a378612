package com.me.me13.request;

import com.me.me13.activity.MainActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Claims the reward of a task (the daily sign-in); the server's message is shown.
public class TaskRewarder extends BaseTask {
    public TaskRewarder(MainActivity activity) {
        super(activity);
    }

    public void reward(long taskId) {
        // The reward is settled by the server; its message is shown as the answer.
        post("/task/reward", "taskId", taskId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        toast(r.getMessage());
    }
}
