/*
 * Posts my user id, the peer id and a time to the chat history endpoint and relays each outcome of
 * BaseTask, together with its message, to a Callback.
 */
package com.me.me13.task;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Records my read mark in a chat and answers the peer's read mark (a time) as data.
public class ChatHistoryTask extends BaseTask {
    public interface Callback {
        void onSuccess(ViewResult vr, String msg);

        void onFail(ViewResult vr, String msg);

        void onAfter();
    }

    private final Callback callback;

    public ChatHistoryTask(Callback callback) {
        // No context is passed to BaseTask. The callback must not be null because all three hooks
        // call it.
        this.callback = callback;
    }

    public void execute(long userId, long peerId, long time) {
        post("/chat/history", "userId", userId, "peerId", peerId, "time", time);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        callback.onSuccess(r, r.getMessage());
    }

    @Override
    protected void onFail(ViewResult r) {
        callback.onFail(r, r.getMessage());
    }

    @Override
    protected void onAfter() {
        callback.onAfter();
    }
}
