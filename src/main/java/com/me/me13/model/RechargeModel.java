package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class RechargeModel {
    private long id;
    private String title;
    /**
     * price is text while gold is an int, so price is passed on as received and not calculated
     * with.
     */
    private String price;
    private int gold;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
}
