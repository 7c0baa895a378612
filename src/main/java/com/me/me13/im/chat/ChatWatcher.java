package com.me.me13.im.chat;

import com.me.me13.model.room.group.GroupChatDo;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.MCUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches one conversation between start() and stop(). Starting a watcher stops the one started
 * before it for the same kind of listener and conversation, so a screen that builds a new watcher
 * on every login or start does not receive each message twice.
 */
abstract class ChatWatcher implements TIMMessageListener {
    /**
     * Keyed by watcher class, listener class, conversation type and peer. Access is guarded by the
     * map's own monitor.
     */
    private static final Map<String, ChatWatcher> active = new HashMap<>();
    protected final String peer;
    protected final TIMConversationType type;
    protected boolean paused;
    private final String key;

    ChatWatcher(Object listener, String peer, TIMConversationType type) {
        this.peer = peer;
        this.type = type;
        // For example, a PeerChat on C2C peer 42 gives "...PeerChat|<listener class>|C2C|42". Two
        // listeners of the same class share a key, so starting one stops the other.
        key = getClass().getName() + "|" + listener.getClass().getName() + "|" + type + "|" + peer;
    }

    public void start() {
        ChatWatcher old;
        synchronized (active) {
            // put() is under the lock, and stop() is called outside it because stop() takes the
            // same lock. stop() removes only its own mapping, so this watcher stays registered.
            old = active.put(key, this);
        }
        // Calling start() twice on one watcher returns itself as old, and it is not stopped.
        if (old != null && old != this) {
            old.stop();
        }
        // Every start clears pause.
        paused = false;
        TIMManager.getInstance().addMessageListener(this);
    }

    // PeerChat then stops marking the peer's messages read (the other watchers ignore it);
    // messages are still passed on
    public void pause() {
        paused = true;
    }

    public void stop() {
        synchronized (active) {
            // This removes the entry only if it still points here, so stopping a replaced watcher
            // leaves its successor mapped.
            if (active.get(key) == this) {
                active.remove(key);
            }
        }
        TIMManager.getInstance().removeMessageListener(this);
    }

    protected TIMConversation conversation() {
        return TIMManager.getInstance().getConversation(type, peer);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation c = msg.getConversation();
            // Messages from other conversations are ignored.
            if (c != null && c.getType() == type && peer.equals(c.getPeer())) {
                onMessage(msg);
            }
        }
        // false leaves the messages unconsumed, so other registered listeners still get them.
        return false;
    }

    protected abstract void onMessage(TIMMessage msg);

    // the app's JSON of each custom element, as GroupChatDo (null when it does not parse)
    static GroupChatDo[] parse(TIMMessage msg) {
        // There is one slot per element, in element order. Non-custom elements and JSON that does
        // not parse leave null.
        GroupChatDo[] out = new GroupChatDo[msg.getElementCount()];
        for (int i = 0; i < out.length; i++) {
            TIMElem elem = msg.getElement(i);
            if (elem.getType() == TIMElemType.Custom) {
                out[i] = JsonUtil.Json2T(MCUtil.getMessageContent((TIMCustomElem) elem), GroupChatDo.class);
            }
        }
        return out;
    }
}
