package com.me.me13.model;

import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class RecGiftsModel {
    /**
     * Null, not empty, when the JSON has no giftList key.
     */
    private List<GiftModel> giftList;

    public List<GiftModel> getGiftList() { return giftList; }
    public void setGiftList(List<GiftModel> giftList) { this.giftList = giftList; }
}
