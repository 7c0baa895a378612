/*
 * One advert's data, held as plain fields with a getter and setter each. DownloadService.start
 * reads linkUrl and appName from it. Being Serializable, it can travel in intents and bundles.
 */
package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class AdvertsModel implements Serializable {
    private long id;
    /**
     * Appears in the download toasts and names the saved file, "<appName>.apk".
     */
    private String appName;
    private String packageName;
    private String iconUrl;
    private String imageUrl;
    private String desc;
    /**
     * When null, DownloadService.start returns without a toast or a download.
     */
    private String linkUrl;
    private int tag;
    private int downloads;
    private int position;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public int getDownloads() { return downloads; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
