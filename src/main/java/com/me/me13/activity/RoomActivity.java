/*
 * Hosts the voice-room fragment and tracks the live instance in static fields, so other code can
 * check isRunning or bring the screen forward. Creating the screen hides the floating window, and
 * back shows it again before finishing. onDestroy clears the static state only when the instance
 * being destroyed is the tracked one.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.os.Bundle;

import com.me.me13.MCApplication;
import com.me.me13.UserSession;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.model.room.group.GroupChatDo;

import java.util.ArrayList;
import java.util.List;

// Voice room: hosts RoomVoiceChatFragment. Leaving without quitting keeps the room in the
// floating window.
public class RoomActivity extends TitleActivity {
    public static boolean isRunning;
    // the room's messages, newest last (MCApplication keeps at most 50)
    public static List<GroupChatDo> messageList = new ArrayList<GroupChatDo>();
    private static RoomActivity instance;

    /**
     * Relaunches the tracked screen with REORDER_TO_FRONT, so the existing one moves to the top
     * instead of a new copy starting. Does nothing when no instance is tracked.
     */
    public static void bringToFront() {
        if (instance != null) {
            instance.startActivity(new Intent(instance, RoomActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    @Override
    protected String title() {
        // Falls back to the generic title while no room or group is set. TitleActivity.onCreate
        // reads the title once, so later room changes do not update it.
        return UserSession.currentRoom != null && UserSession.currentRoom.getGroup() != null
                ? UserSession.currentRoom.getGroup().getName() : "房间";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        instance = this;
        MCApplication.getInstance().hideSuspensionWindow();
        // Added into the title screen's body container, so the fragment fills the space under the
        // title bar.
        getSupportFragmentManager().beginTransaction().add(com.me.me13.R.id.h_body, new RoomVoiceChatFragment()).commit();
    }

    // back leaves the room open in the floating window
    @Override
    public void onBackPressed() {
        MCApplication.getInstance().showSuspensionWindow();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The check stops the destruction of an older instance from wiping the static state of a
        // newer RoomActivity created before it.
        if (instance == this) {
            instance = null;
            isRunning = false;
        }
        super.onDestroy();
    }
}
