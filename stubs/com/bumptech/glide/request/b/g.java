package com.bumptech.glide.request.b;

import com.bumptech.glide.request.a.c;

// Stand-in for Glide's SimpleTarget (obfuscated request.b.g), given to the builder's into(...):
// a(resource, null) receives the Bitmap (after h()), the File (after as(File.class)) or a BitmapDrawable,
// on the main thread. onLoadStarted()/onLoadFailed(e) may be overridden.
public abstract class g<Z> {
    public abstract void a(Z resource, c<? super Z> animation);

    public void onLoadStarted() {
    }

    public void onLoadFailed(Exception e) {
    }
}
