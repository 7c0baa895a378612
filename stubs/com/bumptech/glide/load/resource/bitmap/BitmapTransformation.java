package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in for Glide's bitmap transformation base (passed to the request builder's transform(...)).
// Subclasses (GlideCircleTransform, GlideRoundTransform): call super(context) and implement
// transform(source, outWidth, outHeight), returning the shaped bitmap (it runs on a worker thread);
// outWidth/outHeight are the override size, else the view's size, else the source's. getId() keys
// the memory cache: override it when instances of one class draw differently (e.g. by radius).
public abstract class BitmapTransformation {
    public BitmapTransformation(Context context) {
    }

    public abstract Bitmap transform(Bitmap source, int outWidth, int outHeight);

    /**
     * Glide has no default; here the class name is the id.
     */
    public String getId() {
        return getClass().getName();
    }
}
