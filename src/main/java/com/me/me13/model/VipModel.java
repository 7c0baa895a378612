package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class VipModel implements Serializable {
    /**
     * Serializable since UserModel holds it; an absent vip key reads as 0.
     */
    private int vip;
    private String icon;

    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
