package com.bumptech.glide.request.animation;

// Stand-in for Glide's GlideAnimation; the stand-in passes null.
public interface GlideAnimation<R> {
}
