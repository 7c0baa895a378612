package com.me.me13.model.chat;

import com.me.me13.model.UserModel;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatDo {
    private UserModel user;
    private UserModel toUser;
    private int type;
    /**
     * Declared Object, so fastjson leaves the body as a generic JSON value; callers convert it to
     * a typed model themselves.
     */
    private Object body;
    private long timestamp;

    public UserModel getUser() { return user; }
    public void setUser(UserModel user) { this.user = user; }
    public UserModel getToUser() { return toUser; }
    public void setToUser(UserModel toUser) { this.toUser = toUser; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getBody() { return body; }
    public void setBody(Object body) { this.body = body; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
