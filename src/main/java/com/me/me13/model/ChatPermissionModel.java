package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatPermissionModel {
    private boolean chat;
    private String reason;

    /**
     * fastjson maps isChat/setChat to the JSON key chat; an absent key reads false.
     */
    public boolean isChat() { return chat; }
    public void setChat(boolean chat) { this.chat = chat; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
}
