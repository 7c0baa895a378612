package com.me.me13.task;

import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Leaves the mic seat of the current room (the server tells the room with a SEAT message).
public class SeatDownTask extends BaseTask {
    public SeatDownTask(BaseActivity activity) {
        super(activity);
    }

    public void request(int groupId) {
        post("/room/seat/down", "groupId", groupId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // Only success clears the flag. On failure, isOnMic keeps its old value.
        RoomVoiceChatFragment.isOnMic = false;
    }
}
