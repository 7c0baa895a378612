package com.me.me13.manager;

import com.me.me13.activity.fragment.TabMessageFragment;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The private conversations of the message tab (C2C with numeric user ids, most recent first)
 * and their unread total. load(fragment) fills the tab and keeps it current as messages arrive,
 * until release().
 */
public class ConversationManager implements TIMMessageListener {
    private static ConversationManager instance;
    private TabMessageFragment fragment;

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    public List<TIMConversation> getConversations() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getType() == TIMConversationType.C2C && c.getPeer().matches("\\d+")) {
                list.add(c);
            }
        }
        return list;
    }

    public long getUnreadCount() {
        long total = 0;
        for (TIMConversation c : getConversations()) {
            total += c.getUnreadMessageNum();
        }
        return total;
    }

    public void load(TabMessageFragment fragment) {
        this.fragment = fragment;
        TIMManager.getInstance().addMessageListener(this);
        fragment.setConversations(getConversations());
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (fragment != null) {
            fragment.setConversations(getConversations());
            if (fragment.activity != null) {
                fragment.activity.refreshUnreadMessages();
            }
        }
        return false;
    }

    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        fragment = null;
    }
}
