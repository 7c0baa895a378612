package com.me.me13.model.room.group;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatDo {
    private int type;
    /**
     * Object like ChatDo.body, so fastjson yields a generic JSON value for callers to convert.
     */
    private Object body;
    private GroupChatUser user;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getBody() { return body; }
    public void setBody(Object body) { this.body = body; }
    public GroupChatUser getUser() { return user; }
    public void setUser(GroupChatUser user) { this.user = user; }
}
