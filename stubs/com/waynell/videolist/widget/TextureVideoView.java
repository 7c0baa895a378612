package com.waynell.videolist.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

// Stand-in for the video list's TextureVideoView: plays a video file or URL in a TextureView through
// MediaPlayer. start() plays once the surface exists; stop() releases the player.
// setMediaPlayerCallback(cb) reports prepared (playback has started), completion, info and errors.
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private String path;
    private MediaPlayer player;
    private Surface surface;
    private boolean wantPlay;
    private MediaPlayerCallback callback;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        if (path != null && !path.equals(this.path)) {
            this.path = path;
            release();
            if (wantPlay) {
                open();
            }
        }
    }

    public void start() {
        wantPlay = true;
        open();
    }

    public void stop() {
        wantPlay = false;
        release();
    }

    private void open() {
        if (path == null || surface == null || player != null) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(m -> {
            if (m == player) {
                m.start();
                if (callback != null) {
                    callback.onPrepared(m);
                }
            }
        });
        mp.setOnCompletionListener(m -> {
            if (callback != null) {
                callback.onCompletion(m);
            }
        });
        mp.setOnInfoListener((m, what, extra) -> callback != null && callback.onInfo(m, what, extra));
        mp.setOnErrorListener((m, what, extra) -> {
            release();
            return callback == null || callback.onError(m, what, extra);
        });
        try {
            mp.setSurface(surface);
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            if (callback != null) {
                callback.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (wantPlay) {
            open();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
