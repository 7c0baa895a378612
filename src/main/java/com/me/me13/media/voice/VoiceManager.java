/*
 * A lazy singleton that routes call audio to the speaker or earpiece.
 */
package com.me.me13.media.voice;

import android.content.Context;
import android.media.AudioManager;

import com.me.me13.UserSession;

// The speaker switch of calls, through AudioManager (the room microphone is ImRoomManager's).
public class VoiceManager {
    private static VoiceManager instance;
    private final AudioManager audioManager;

    private VoiceManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VoiceManager getInstance() {
        if (instance == null) {
            // Built from UserSession.application, which must be set before the first call.
            instance = new VoiceManager(UserSession.application);
        }
        return instance;
    }

    public void setSpeakerEnabled(boolean enabled) {
        // The communication mode is set again on every call, before the speaker state is changed.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(enabled);
    }
}
