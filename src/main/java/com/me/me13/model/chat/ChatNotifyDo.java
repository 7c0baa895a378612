package com.me.me13.model.chat;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatNotifyDo {
    private int mode;
    private String content;
    /**
     * The key is written as userid, in lower case, from getUserid; elsewhere it is userId.
     */
    private long userid;
    /**
     * point is text while gold is an int.
     */
    private String point;
    private int gold;

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
}
