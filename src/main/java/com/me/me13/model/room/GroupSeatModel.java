package com.me.me13.model.room;

import com.me.me13.model.UserModel;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupSeatModel {
    private int index;
    /**
     * user is null for a seat whose JSON carries no user; index and sound read 0 when absent.
     */
    private UserModel user;
    private int sound;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public UserModel getUser() { return user; }
    public void setUser(UserModel user) { this.user = user; }
    public int getSound() { return sound; }
    public void setSound(int sound) { this.sound = sound; }
}
