package com.me.me13.model.p2p;

// Model parsed from / written to the API and IM JSON with fastjson.
public class HeartBeatModel {
    /**
     * price is an int and leftGold a long; enough arrives as its own flag and is not computed
     * here.
     */
    private int price;
    private long leftGold;
    private boolean enough;

    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public long getLeftGold() { return leftGold; }
    public void setLeftGold(long leftGold) { this.leftGold = leftGold; }
    public boolean isEnough() { return enough; }
    public void setEnough(boolean enough) { this.enough = enough; }
}
