package com.me.me13.model.room.group;

import com.me.me13.model.LevelPrivilegeModel;
import com.me.me13.model.UserModel;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatUser {
    /**
     * Flat userId, nick, face and sex sit beside a full user; nothing here keeps them equal.
     */
    private long userId;
    private String nick;
    private String face;
    private int sex;
    private int index;
    private UserModel user;
    /**
     * Held both directly and through user; the two can differ. This class is not Serializable.
     */
    private LevelPrivilegeModel levelPrivilegeModel;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public UserModel getUser() { return user; }
    public void setUser(UserModel user) { this.user = user; }
    public LevelPrivilegeModel getLevelPrivilegeModel() { return levelPrivilegeModel; }
    public void setLevelPrivilegeModel(LevelPrivilegeModel levelPrivilegeModel) { this.levelPrivilegeModel = levelPrivilegeModel; }
}
