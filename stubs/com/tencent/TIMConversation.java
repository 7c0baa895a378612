/*
 * Conversation state lives in the in-process ImService rather than on Tencent's servers or in the
 * SDK's local storage, so unread counts, history and sends are all answered by that service.
 */
package com.tencent;

import java.util.List;

// Stands in for the IM SDK's conversation: a handle on one account's conversation in ImService.
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setReadMessage() {
        ImService.get().setRead(owner, type, peer);
    }

    public long getUnreadMessageNum() {
        return ImService.get().unread(owner, type, peer);
    }

    // count messages older than lastMsg (or the newest when null), newest first
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> list = ImService.get().messages(owner, type, peer, count, lastMsg);
        ImService.post(new Runnable() {
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    // newest first
    public List<TIMMessage> getLastMsgs(long count) {
        return ImService.get().messages(owner, type, peer, (int) count, null);
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final int code = owner == null ? 6014 : ImService.get().send(owner, type, peer, msg, false);
        if (callback != null) ImService.post(new Runnable() {
            public void run() {
                if (code == 0) callback.onSuccess(msg);
                else callback.onError(code, code == 6014 ? "not logged in" : "not a group member");
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) return false;
        TIMConversation c = (TIMConversation) o;
        return type == c.type && peer.equals(c.peer) && (owner == null ? c.owner == null : owner.equals(c.owner));
    }

    @Override
    public int hashCode() {
        return peer.hashCode() * 31 + type.hashCode();
    }
}
