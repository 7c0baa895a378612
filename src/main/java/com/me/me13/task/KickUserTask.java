package com.me.me13.task;

import com.me.me13.activity.BaseActivity;
import com.me.me13.net.BaseTask;

// Kicks a member out of a voice room; the answer goes to the caller's TaskListener.
public class KickUserTask extends BaseTask {
    public KickUserTask(BaseActivity activity) {
        super(activity);
    }

    /**
     * No success handler here, so the answer only reaches the TaskListener.
     */
    public void kick(int groupId, long userId) {
        post("/room/kick", "groupId", groupId, "userId", userId);
    }
}
