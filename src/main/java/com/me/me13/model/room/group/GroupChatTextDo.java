package com.me.me13.model.room.group;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatTextDo {
    /**
     * Same text key as ChatTextDo, in a separate class.
     */
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
