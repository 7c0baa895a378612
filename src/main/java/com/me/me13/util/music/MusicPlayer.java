/*
 * Keeps at most one MediaPlayer at a time for streaming a URL. Each play request releases the
 * previous player and builds a fresh one, with this object as its prepared, completion, buffering
 * and error listener. Prepared, completion and buffering events are passed on to an optional
 * OnMusicListener. Errors and setup failures both end in stop, which releases the player and calls
 * stoped.
 */
package com.me.me13.util.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

// Plays a voice sample URL with MediaPlayer; the listener starts playback in onPrepared.
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    public interface OnMusicListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void stoped();
    }

    /**
     * Null whenever nothing is loaded; release resets it, which is why isPlaying and release test
     * for null first.
     */
    private MediaPlayer player;
    private OnMusicListener listener;

    // the second argument is unused (callers pass null)
    public MusicPlayer(Context context, Object unused) {
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.listener = listener;
    }

    // prepares the URL asynchronously; onPrepared reports it ready
    public void playUrl(String url) {
        // Releases any earlier player first, so its native resources are freed before the new one
        // is made.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad URL or a wrong player state lands here; stop releases the half-built player
            // and notifies the listener, and no prepared event can follow from a released player.
            stop();
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException when the player is in an error state; that
            // case is reported as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        release();
        if (listener != null) {
            listener.stoped();
        }
    }

    private void release() {
        if (player != null) {
            try {
                // stop throws IllegalStateException on a player that was never prepared; it is
                // ignored so that release still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        stop();
        return true;
    }
}
