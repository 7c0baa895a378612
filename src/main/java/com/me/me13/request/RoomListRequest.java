package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;

// Room lists: recommended or followed rooms, search, and a room's online members.
public class RoomListRequest extends BaseTask {
    public RoomListRequest(Context context, DataListener listener) {
        super(context);
        setTaskListener(listener);
    }

    // type 1 recommended, 2 followed
    public void load(int type, int page) {
        post("/room/list", "type", type, "page", page);
    }

    /**
     * The answer goes to the DataListener given in the constructor.
     */
    public void search(String key) {
        post("/room/search", "key", key);
    }

    /**
     * groupId is an int here, while user ids are longs.
     */
    public void members(int groupId) {
        post("/room/members", "groupId", groupId);
    }
}
