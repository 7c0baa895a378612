/*
 * Glide target that receives a row's video as a File. It registers itself as the progress listener
 * for its current URL and drives a circular progress bar from start, through progress, to
 * completion. It then hands the file or the failure to the row's controller. The URL registration
 * is dropped on success, on failure and when a new URL replaces the old one.
 */
package com.me.me13.view.listplay;

import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;

// Glide target for a row's video file: shows download progress, then gives the file to the controller.
public class VideoUrlTarget extends SimpleTarget<File> implements VideoUrlLoaderFactory.ProgressListener {
    private final VideoPlaybackController controller;
    private final CircularProgressBar progressBar;
    private String url;

    public VideoUrlTarget(VideoPlaybackController controller, CircularProgressBar progressBar) {
        this.controller = controller;
        this.progressBar = progressBar;
    }

    public void setVideoUrl(String url) {
        // The old URL is unregistered first, so a reused row stops receiving another video's
        // progress; on first use the old URL is null and listen ignores it.
        VideoUrlLoaderFactory.listen(this.url, null);
        this.url = url;
        VideoUrlLoaderFactory.listen(url, this);
    }

    @Override
    public void onProgress(final int percent) {
        // Progress comes from the download's read loop on a Glide worker thread; post moves the
        // update onto the bar's UI thread.
        progressBar.post(new Runnable() {
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onLoadStarted() {
        // Reset to 0 so a reused bar does not show the previous download's progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
        progressBar.setVisibility(View.GONE);
        VideoUrlLoaderFactory.listen(url, null);
        controller.onResourceReady(resource);
    }

    @Override
    public void onLoadFailed(Exception e) {
        progressBar.setVisibility(View.GONE);
        VideoUrlLoaderFactory.listen(url, null);
        controller.onLoadFailed();
    }
}
