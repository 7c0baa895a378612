package com.me.me13.model.chat;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatGiftDo {
    /**
     * The key here is giftName, not name as in ChatGift, so the two classes do not read the same
     * JSON.
     */
    private String giftName;
    private String imgUrl;
    private int count;

    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
