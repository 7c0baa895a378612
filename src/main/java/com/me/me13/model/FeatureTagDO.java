package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class FeatureTagDO {
    /**
     * Same tagId/tagName keys as TagModel, but this class is not Serializable.
     */
    private long tagId;
    private String tagName;

    public long getTagId() { return tagId; }
    public void setTagId(long tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
}
