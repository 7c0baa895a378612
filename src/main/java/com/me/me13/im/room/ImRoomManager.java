/*
 * Keeps one AudioManager from the application context and mutes or unmutes the microphone through
 * it.
 */
package com.me.me13.im.room;

import android.content.Context;
import android.media.AudioManager;

import com.me.me13.MCApplication;

// The voice room's audio: the microphone through Android's AudioManager.
public class ImRoomManager {
    private static ImRoomManager instance;
    private final AudioManager audioManager;

    private ImRoomManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Each call replaces the existing instance.
     */
    public static synchronized void init(Context context) {
        instance = new ImRoomManager(context);
    }

    /**
     * Created from the application instance if init has not run.
     */
    public static synchronized ImRoomManager getInstance() {
        if (instance == null) {
            init(MCApplication.getInstance());
        }
        return instance;
    }

    public void setMicEnabled(boolean enabled) {
        // Inverted: enabled true means unmuted.
        audioManager.setMicrophoneMute(!enabled);
    }
}
