package com.me.me13.model.room.group;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatManageDo {
    private long userId;
    private int type;
    /**
     * index and type read 0 when absent, so 0 cannot be told apart from missing.
     */
    private int index;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
