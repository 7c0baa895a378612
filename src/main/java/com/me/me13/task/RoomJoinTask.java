/*
 * Marks the calling activity as current, shows its loading state and posts the join request. Both
 * outcomes reach the rest of the app only as broadcasts, and on success the room is first kept in
 * UserSession.currentRoom.
 */
package com.me.me13.task;

import android.content.Intent;

import com.me.me13.MCApplication;
import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.room.RoomModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Joins a voice room; the answer goes out as ENTER_ROOM_SUCCES / ENTER_ROOM_FAIL.
public class RoomJoinTask extends BaseTask {
    public RoomJoinTask(BaseActivity activity) {
        super(activity);
    }

    public void request(int groupId, String password, boolean isForce) {
        MCApplication.getInstance().setCurrentActivity((BaseActivity) context);
        if (context != null) {
            ((BaseActivity) context).showLoading(context);
        }
        post("/room/join", "groupId", groupId, "password", password, "force", isForce);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        RoomModel room = r.getData(RoomModel.class);
        // An answer without a room, or a room without its group, is treated as a failure: onFail
        // sends ENTER_ROOM_FAIL with the server message, and currentRoom keeps its old value.
        if (room == null || room.getGroup() == null) {
            onFail(new ViewResult(-1, r.getMessage(), null));
            return;
        }
        // Stored before the broadcast so that receivers of ENTER_ROOM_SUCCES can already read the
        // room.
        UserSession.currentRoom = room;
        MCApplication.getInstance().sendBroadcast(new Intent("com.langu.aiai.ENTER_ROOM_SUCCES"));
    }

    @Override
    protected void onFail(ViewResult r) {
        // Does not call super, so the failure is reported only through this broadcast, with the
        // message as the "error" extra.
        MCApplication.getInstance().sendBroadcast(new Intent("com.langu.aiai.ENTER_ROOM_FAIL")
                .putExtra("error", r.getMessage()));
    }
}
