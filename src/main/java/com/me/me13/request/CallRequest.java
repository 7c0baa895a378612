/*
 * Posts one-to-one call actions, and each reply goes to the DataListener given to the constructor,
 * which passes the data on as JSON text. call starts a call to toUserId, while state, hangup, end
 * and heartbeat each address a call by its chatLogId.
 */
package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;

// One-to-one paid calls: place, poll, hang up, end, heartbeat.
public class CallRequest extends BaseTask {
    public CallRequest(Context context, DataListener listener) {
        super(context);
        setTaskListener(listener);
    }

    public void call(long toUserId, int source) {
        post("/p2p/call", "toUserId", toUserId, "source", source);
    }

    public void state(long chatLogId) {
        post("/p2p/state", "chatLogId", chatLogId);
    }

    public void hangup(long chatLogId) {
        post("/p2p/hangup", "chatLogId", chatLogId);
    }

    public void end(long chatLogId) {
        post("/p2p/end", "chatLogId", chatLogId);
    }

    public void heartbeat(long chatLogId) {
        post("/p2p/heartbeat", "chatLogId", chatLogId);
    }
}
