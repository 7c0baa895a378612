package com.me.me13.im;

import android.content.Context;

import com.me.me13.im.room.ImRoomManager;

// Sets the IM client up when the application starts.
public class ImInitializer {
    /**
     * Any Context will do, because both objects keep only what they take from the application
     * context.
     */
    public static void init(Context context) {
        ImSession.getInstance().init(context);
        ImRoomManager.init(context);
    }
}
