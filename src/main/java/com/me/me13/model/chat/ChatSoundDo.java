package com.me.me13.model.chat;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatSoundDo {
    /**
     * duration is a long; an absent key reads as 0.
     */
    private long duration;
    private String url;

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
