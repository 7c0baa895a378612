/*
 * Times come from the device clock when a message is built, whereas the SDK stamps sent messages
 * with server time.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

// Stands in for the IM SDK's message. Once stored, each account holds its own copy (owner).
public class TIMMessage {
    List<TIMElem> elems = new ArrayList<>();
    long seq;
    long time = System.currentTimeMillis() / 1000;
    String sender = TIMManager.getInstance().getLoginUser();
    String owner;
    TIMConversationType type;
    String peer;
    boolean read = true;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public boolean isRead() {
        return read;
    }

    // seconds
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return owner == null || owner.equals(sender);
    }

    public TIMConversation getConversation() {
        return owner == null ? null : new TIMConversation(owner, type, peer);
    }

    TIMMessage copy() {
        TIMMessage m = new TIMMessage();
        m.elems = elems;
        m.seq = seq;
        m.time = time;
        m.sender = sender;
        return m;
    }
}
