/*
 * A lazily created singleton keeps the application context from init, listens for user-status
 * changes, and sends IM events to the app as broadcast intents named ACTION_PREFIX plus an event
 * name. Each SDK callback runs asynchronously, so listeners learn of each step only through these
 * broadcasts.
 */
package com.me.me13.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.me.me13.AppConstants;
import com.me.me13.MCApplication;
import com.me.me13.im.room.ImRoomManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserStatusListener;

import java.nio.charset.Charset;

/**
 * The user's IM session: login (then LOGIN_SUCCES, joining the broadcast group and
 * JOINGROUP_SUCCESS), message building, and REENTER_ROOM when the account logs in elsewhere.
 */
public class ImSession implements TIMUserStatusListener {
    /**
     * Group ID passed to applyJoinGroup after every successful login.
     */
    public static final String BROADCAST_GROUP = "@TGS#bS4RNPZEI";
    private static ImSession instance;
    private Context context;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ImSession getInstance() {
        if (instance == null) {
            instance = new ImSession();
        }
        return instance;
    }

    /**
     * Package-private; ImInitializer calls it at startup. It keeps only the application context,
     * not the caller's context.
     */
    void init(Context context) {
        this.context = context.getApplicationContext();
        TIMManager.getInstance().setUserStatusListener(this);
    }

    public void login(String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed login is only logged: no broadcast is sent and no group join is tried.
                Log.w("ImSession", "IM login failed " + code + ":" + desc);
            }

            @Override
            public void onSuccess() {
                // The login broadcast is sent before the join is attempted.
                broadcast("LOGIN_SUCCES");
                joinBroadcastGroup();
            }
        });
    }

    private void joinBroadcastGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(BROADCAST_GROUP, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // 10013: already a member
                if (code == 10013) {
                    broadcast("JOINGROUP_SUCCESS");
                } else {
                    // Any other failure is logged and no broadcast is sent.
                    Log.w("ImSession", "broadcast group join failed " + code + ":" + desc);
                }
            }

            @Override
            public void onSuccess() {
                broadcast("JOINGROUP_SUCCESS");
            }
        });
    }

    // wraps the app's JSON in a custom element; null for null JSON
    public TIMMessage createMessage(String json) {
        if (json == null) {
            return null;
        }
        TIMCustomElem elem = new TIMCustomElem();
        // Explicit UTF-8 keeps the bytes the same whatever the device's default charset.
        elem.setData(json.getBytes(Charset.forName("UTF-8")));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    // leaves the voice room: the microphone goes off
    public void leaveRoom() {
        ImRoomManager.getInstance().setMicEnabled(false);
    }

    @Override
    public void onForceOffline() {
        broadcast("REENTER_ROOM");
    }

    private void broadcast(String name) {
        // Falls back to the application instance if init has not run yet, and sends nothing if
        // neither exists.
        Context c = context != null ? context : MCApplication.getInstance();
        if (c != null) {
            c.sendBroadcast(new Intent(AppConstants.ACTION_PREFIX + name));
        }
    }
}
