package com.me.me13.im.chat;

import com.me.me13.model.room.group.GroupChatDo;

// Receives the app messages (GroupChatDo JSON) of a C2C conversation, e.g. with "admin".
public interface ImMessageListener {
    /**
     * Called once per parsed custom element, and never with null.
     */
    void onAppMessage(GroupChatDo groupChatDo);
}
