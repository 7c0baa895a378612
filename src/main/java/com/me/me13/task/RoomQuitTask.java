package com.me.me13.task;

import android.content.Intent;

import com.me.me13.MCApplication;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Leaves a voice room on the server; the local room state is cleared either way.
public class RoomQuitTask extends BaseTask {
    public void request(int groupId, int type, String reason) {
        post("/room/quit", "groupId", groupId, "type", type, "reason", reason);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        MCApplication.getInstance().quitRoom();
        MCApplication.getInstance().sendBroadcast(new Intent("com.langu.aiai.QUITE_ROOM_SUCCES"));
    }

    @Override
    protected void onFail(ViewResult r) {
        // Local room state is cleared even when the server refuses, and then the usual failure
        // handling runs. No QUITE_ROOM_SUCCES is sent in this case.
        MCApplication.getInstance().quitRoom();
        super.onFail(r);
    }
}
