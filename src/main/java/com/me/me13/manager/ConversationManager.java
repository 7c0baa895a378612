package com.me.me13.manager;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The private conversations of the message tab (C2C with numeric user ids, most recent first)
 * and their unread total. MainActivity.refreshUnreadMessages puts them in the tab on resume and on
 * every new message.
 */
public class ConversationManager {
    private static ConversationManager instance;

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    public List<TIMConversation> getConversations() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            // Only C2C peers made of digits are kept: "10001" passes, "admin" does not, and groups
            // are left out.
            if (c.getType() == TIMConversationType.C2C && c.getPeer().matches("\\d+")) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Sums over the same filtered list, so conversations that are left out never count toward the
     * total.
     */
    public long getUnreadCount() {
        long total = 0;
        for (TIMConversation c : getConversations()) {
            total += c.getUnreadMessageNum();
        }
        return total;
    }

    // called by the message tab when it pauses; nothing is held between refreshes
    public void release() {
    }
}
