package com.me.me13.model.room.group;

import com.me.me13.model.room.GroupModel;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatUpdateDo {
    /**
     * Holds the whole GroupModel under the key update; null when absent.
     */
    private GroupModel update;

    public GroupModel getUpdate() { return update; }
    public void setUpdate(GroupModel update) { this.update = update; }
}
