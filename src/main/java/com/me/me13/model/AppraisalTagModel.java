/*
 * One appraisal tag: an ID, a display name and two colour strings, each with a getter and setter.
 * Being Serializable, it can be put in intents and bundles.
 */
package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class AppraisalTagModel implements Serializable {
    private long tagId;
    private String tagName;
    /**
     * Kept as text; nothing here parses or checks either colour.
     */
    private String fontColor;
    private String backGroundColor;

    public long getTagId() { return tagId; }
    public void setTagId(long tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public String getFontColor() { return fontColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    public String getBackGroundColor() { return backGroundColor; }
    public void setBackGroundColor(String backGroundColor) { this.backGroundColor = backGroundColor; }
}
