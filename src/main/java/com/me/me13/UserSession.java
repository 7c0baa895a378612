package com.me.me13;

import android.app.Application;

import com.me.me13.enums.SystemUid;
import com.me.me13.model.UserModel;
import com.me.me13.model.p2p.P2PModel;
import com.me.me13.model.room.RoomModel;

// Process-wide session state: the logged-in user, the server URL, the current room and call.
public class UserSession {
    public static String baseUrl;
    public static Application application;
    public static RoomModel currentRoom;
    public static P2PModel p2pModel;
    public static P2PModel chat;
    public static long leftGold;
    private static UserModel user;
    private static int groupId;

    public static UserModel getUser() {
        return user;
    }

    // setUser(null) logs out
    public static void setUser(UserModel u) {
        user = u;
        // Logging out also drops the room, both call models and the gold, but groupId is kept.
        if (u == null) {
            currentRoom = null;
            p2pModel = null;
            chat = null;
            leftGold = 0;
        }
    }

    /**
     * True when SystemUid has an entry for this id.
     */
    public static boolean isSystemUser(long userId) {
        return SystemUid.getSystem(userId) != null;
    }

    // group (room) id of the user being called
    public static void setGroupId(int id) {
        groupId = id;
    }

    public static int getGroupId() {
        return groupId;
    }
}
