/*
 * Passes each parsed custom element of a one-to-one conversation to the listener.
 */
package com.me.me13.im.chat;

import com.me.me13.model.room.group.GroupChatDo;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

// Watches a C2C conversation (the "admin" account's): each message's JSON goes to onAppMessage.
public class C2CChat extends ChatWatcher {
    private final ImMessageListener listener;

    public C2CChat(ImMessageListener listener, String peer, TIMConversationType type) {
        super(listener, peer, type);
        this.listener = listener;
    }

    @Override
    protected void onMessage(TIMMessage msg) {
        // Only messages from the other side mark the conversation read.
        if (!msg.isSelf()) {
            conversation().setReadMessage();
        }
        for (GroupChatDo chat : parse(msg)) {
            // Null entries, from non-custom elements or JSON that did not parse, are skipped
            // without notice.
            if (chat != null) {
                listener.onAppMessage(chat);
            }
        }
    }
}
