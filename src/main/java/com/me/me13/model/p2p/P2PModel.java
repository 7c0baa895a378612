package com.me.me13.model.p2p;

import com.me.me13.model.UserModel;

// Model parsed from / written to the API and IM JSON with fastjson.
public class P2PModel {
    private long chatLogId;
    /**
     * fromUser and toUser are full UserModel objects, so the JSON nests each user; either is null
     * when absent.
     */
    private UserModel fromUser;
    private UserModel toUser;
    private int price;

    public long getChatLogId() { return chatLogId; }
    public void setChatLogId(long chatLogId) { this.chatLogId = chatLogId; }
    public UserModel getFromUser() { return fromUser; }
    public void setFromUser(UserModel fromUser) { this.fromUser = fromUser; }
    public UserModel getToUser() { return toUser; }
    public void setToUser(UserModel toUser) { this.toUser = toUser; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
}
