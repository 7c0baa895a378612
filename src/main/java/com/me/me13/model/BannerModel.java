package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class BannerModel {
    private String image;
    /**
     * Primitive int, so a banner whose JSON lacks type reads as 0, not as missing.
     */
    private int type;
    private String url;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
