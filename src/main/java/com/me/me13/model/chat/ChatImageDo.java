package com.me.me13.model.chat;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatImageDo {
    /**
     * Null when the message JSON omits imgUrl.
     */
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
