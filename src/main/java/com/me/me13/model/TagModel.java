package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class TagModel implements Serializable {
    /**
     * Serializable because GroupModel, itself Serializable, holds a list of these.
     */
    private long tagId;
    private String tagName;

    public long getTagId() { return tagId; }
    public void setTagId(long tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
}
