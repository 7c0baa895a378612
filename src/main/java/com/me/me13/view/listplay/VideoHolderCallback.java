package com.me.me13.view.listplay;

import android.media.MediaPlayer;

import com.waynell.videolist.widget.TextureVideoView;

// What a list row with a video offers the playback controller.
public interface VideoHolderCallback {
    TextureVideoView getVideoView();

    void hideVideoCover();

    void showVideoCover();

    void onPrepared(MediaPlayer mp);

    /**
     * Receives the absolute path of a downloaded local file.
     */
    void setVideoPath(String path);
}
