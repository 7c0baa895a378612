package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GiftModel {
    private long giftId;
    private String name;
    private String imgUrl;
    /**
     * price and count are separate ints, each 0 when its key is absent; no total is computed here.
     */
    private int price;
    private int count;

    public long getGiftId() { return giftId; }
    public void setGiftId(long giftId) { this.giftId = giftId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
