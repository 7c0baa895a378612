package com.me.me13.model.chat;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ChatTextDo {
    /**
     * Null when the message JSON has no text key.
     */
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
