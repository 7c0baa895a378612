/*
 * Links a row to its TextureVideoView. A downloaded file becomes the row's video path, and the
 * player's events show or hide the row's cover image. The cover comes back on completion, on error
 * and on download failure, and is hidden only once the first video frame renders.
 */
package com.me.me13.view.listplay;

import android.media.MediaPlayer;

import com.waynell.videolist.widget.TextureVideoView;

import java.io.File;

// Hands a downloaded video file to its row and drives the cover from the player's events.
public class VideoPlaybackController implements TextureVideoView.MediaPlayerCallback {
    private final VideoHolderCallback callback;

    public VideoPlaybackController(VideoHolderCallback callback) {
        this.callback = callback;
        // A row without a video view gets no player callbacks, but the download methods still
        // work.
        if (callback.getVideoView() != null) {
            callback.getVideoView().setMediaPlayerCallback(this);
        }
    }

    public void onResourceReady(File file) {
        callback.setVideoPath(file.getAbsolutePath());
    }

    public void onLoadFailed() {
        callback.showVideoCover();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        callback.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.showVideoCover();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The cover is hidden on the first rendered frame rather than on prepare, so it stays
            // until there is a picture to replace it.
            callback.hideVideoCover();
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        callback.showVideoCover();
        return true;
    }
}
