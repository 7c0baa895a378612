package com.bumptech.glide.request.a;

// Stand-in for Glide's GlideAnimation (obfuscated request.a.c); the stand-in passes null.
public interface c<R> {
}
