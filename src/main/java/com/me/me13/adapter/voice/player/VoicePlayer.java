/*
 * Plays the voice of one dynamic at a time and tracks which list position and which icon belong to
 * it. play on the position already playing stops it. Any other position stops the current clip,
 * switches that icon to stop and starts the new URL. stop releases the player, puts the play icon
 * back and clears the position; playback finishing or a setup error calls stop.
 */
package com.me.me13.adapter.voice.player;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.me.me13.R;
import com.me.me13.model.dynamic.DynamicModel;

import java.util.List;

// One shared player for the voice dynamics of a list: play() toggles the voice at a position.
public class VoicePlayer {
    /**
     * Read by index in play, so positions must match the list the icons come from.
     */
    private final List<DynamicModel> dynamics;
    private MediaPlayer player;
    private ImageView playingIcon;
    /**
     * -1 means nothing is playing.
     */
    private int playingPosition = -1;

    public VoicePlayer(List<DynamicModel> dynamics) {
        this.dynamics = dynamics;
    }

    public void play(ImageView icon, int position) {
        // Must be read before stop, which resets playingPosition to -1.
        boolean same = position == playingPosition;
        stop();
        // The same position is the toggle case: after stopping it returns without starting again.
        // An out-of-range position only stops.
        if (same || position < 0 || position >= dynamics.size()) {
            return;
        }
        String url = dynamics.get(position).getVoiceUrl();
        // A dynamic with no voice URL leaves everything stopped and the icon unchanged.
        if (url == null) {
            return;
        }
        playingIcon = icon;
        playingPosition = position;
        icon.setImageResource(R.drawable.item_home_stop);
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // When the clip ends, stop resets the icon and the position, so the next tap plays
            // again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A setup failure goes back to the stopped state, including the play icon.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // An exception from release is ignored so that the icon and the position are still
                // reset.
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        if (playingIcon != null) {
            playingIcon.setImageResource(R.drawable.item_home_play);
            playingIcon = null;
        }
        playingPosition = -1;
    }
}
