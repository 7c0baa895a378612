package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupMemberModel {
    private UserModel user;
    /**
     * The key is permiss as spelled; renaming the getter or setter changes the JSON key fastjson
     * reads and writes.
     */
    private int permiss;
    private int state;

    public UserModel getUser() { return user; }
    public void setUser(UserModel user) { this.user = user; }
    public int getPermiss() { return permiss; }
    public void setPermiss(int permiss) { this.permiss = permiss; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
