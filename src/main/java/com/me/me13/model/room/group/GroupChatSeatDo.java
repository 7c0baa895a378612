package com.me.me13.model.room.group;

import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatSeatDo {
    /**
     * Null, not empty, when the JSON lacks chatUsers.
     */
    private List<GroupChatUser> chatUsers;

    public List<GroupChatUser> getChatUsers() { return chatUsers; }
    public void setChatUsers(List<GroupChatUser> chatUsers) { this.chatUsers = chatUsers; }
}
