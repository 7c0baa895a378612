/*
 * Sessions run against the in-process ImService instead of Tencent's servers. Login checks the
 * userSig in that service, and new messages arrive through deliver rather than by a network push.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for the IM SDK's client: one logged-in account's session with ImService.
// getInstance() is the app's client; ImService.newClient() makes others (another device, a test).
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    volatile String identifier;
    final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMUserStatusListener statusListener;

    TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, final TIMCallBack callback) {
        final int code = ImService.get().login(this, identifier, userSig);
        if (callback != null) ImService.post(new Runnable() {
            public void run() {
                if (code == 0) callback.onSuccess();
                else callback.onError(code, "userSig invalid");
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        ImService.get().logout(this);
        if (callback != null) ImService.post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return identifier;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        statusListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(identifier, type, peer);
    }

    // conversations holding messages, most recent first
    public List<TIMConversation> getConversationList() {
        String me = identifier;
        List<TIMConversation> list = new ArrayList<>();
        if (me == null) return list;
        for (String[] c : ImService.get().conversations(me)) {
            list.add(new TIMConversation(me, TIMConversationType.valueOf(c[0]), c[1]));
        }
        return list;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return identifier != null && ImService.get().delete(identifier, type, peer);
    }

    // main thread
    void deliver(List<TIMMessage> msgs) {
        for (TIMMessageListener l : listeners) l.onNewMessages(msgs);
    }

    // main thread
    void forceOffline() {
        if (statusListener != null) statusListener.onForceOffline();
    }
}
