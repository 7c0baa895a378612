package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

// Stand-in for Glide's SimpleTarget, given to the builder's into(...):
// onResourceReady(resource, null) receives the Bitmap (after asBitmap()), the File (after as(File.class)) or a BitmapDrawable,
// on the main thread. onLoadStarted()/onLoadFailed(e) may be overridden.
public abstract class SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> animation);

    public void onLoadStarted() {
    }

    public void onLoadFailed(Exception e) {
    }
}
