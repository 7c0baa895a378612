package com.me.me13.im.chat;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

// Receives a PeerChat's conversation events.
public interface MessageCallback {
    // a message added to the conversation, sent by either side
    void onMessageAdded(TIMMessage msg);

    // the newest local messages, newest first, when the chat starts
    void onMessagesLoaded(List<TIMMessage> msgList);

    // a new message from the peer
    void onMessageReceived(TIMMessage msg);

    // a message that could not be sent
    void onMessageNotice(int code, String desc, TIMMessage message);

    /**
     * PeerChat never calls this.
     */
    void onDraftChanged(TIMMessageDraft draft);
}
