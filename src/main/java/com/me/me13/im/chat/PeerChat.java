/*
 * start() loads the 20 newest local messages into the callback, and onMessage forwards each later
 * message. Messages from the peer are also marked read, except while paused.
 */
package com.me.me13.im.chat;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

// Watches the conversation with one peer and sends into it. Sent messages come back through the
// IM session as added messages, like the peer's.
public class PeerChat extends ChatWatcher {
    private final MessageCallback callback;

    public PeerChat(MessageCallback callback, String peerId, TIMConversationType type) {
        super(callback, peerId, type);
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        // A load failure is ignored, so onMessagesLoaded is then never called.
        conversation().getLocalMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                callback.onMessagesLoaded(msgs);
            }
        });
    }

    public void sendMessage(final TIMMessage msg) {
        conversation().sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Reports the original message object with the SDK's error code and text.
                callback.onMessageNotice(code, desc, msg);
            }

            // Success needs no action here; the message comes back through onMessage.
            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    @Override
    protected void onMessage(TIMMessage msg) {
        callback.onMessageAdded(msg);
        // Self-sent messages only reach onMessageAdded; peer messages reach onMessageReceived as
        // well.
        if (!msg.isSelf()) {
            if (!paused) {
                conversation().setReadMessage();
            }
            callback.onMessageReceived(msg);
        }
    }
}
