package com.me.me13.model.room.group;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatImageDo {
    /**
     * Null when the message JSON has no imgUrl key.
     */
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
