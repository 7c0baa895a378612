/*
 * Turns an image URL or resource into a Glide request bound to an ImageView. All three URL
 * overloads go through one private loader, which builds a single request with defRes as
 * placeholder and error image, an optional transformation, an optional centre crop and an optional
 * fixed size. A null or empty URL skips the network and loads defRes as a resource instead, with
 * the same transformation applied. The two resource methods differ: one goes through Glide with an
 * optional transform, the other sets the drawable directly.
 */
package com.me.me13.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Image loading shortcuts over Glide: a URL or resource into an ImageView, optionally transformed;
// defRes is shown while loading, on failure and for an empty URL.
public class GlideImageUtil {
    public static void setPhotoFast(Context context, BitmapTransformation transform, String url, ImageView view, int defRes) {
        load(context, transform, url, view, defRes, false, 0, 0);
    }

    // crop: centre-crop the picture into the view
    public static void setPhotoFast(Context context, BitmapTransformation transform, String url, ImageView view, int defRes, boolean crop) {
        load(context, transform, url, view, defRes, crop, 0, 0);
    }

    /**
     * The size override only applies when both width and height are positive; for example 120 by 0
     * leaves Glide's own sizing.
     */
    public static void setPhotoFast(Context context, BitmapTransformation transform, String url, ImageView view, int defRes, int width, int height) {
        load(context, transform, url, view, defRes, false, width, height);
    }

    public static void setPhotoResourceId(Context context, BitmapTransformation transform, int resId, ImageView view) {
        // A null context falls back to the view's own context, so callers may pass null.
        RequestBuilder b = Glide.with(context != null ? context : view.getContext()).load(resId);
        if (transform != null) {
            b.transform(transform);
        }
        b.into(view);
    }

    /**
     * Ignores the context and sets the drawable at once, without Glide and without any
     * transformation.
     */
    public static void setPhotoResourceId(Context context, int resId, ImageView view) {
        view.setImageResource(resId);
    }

    private static void load(Context context, BitmapTransformation transform, String url, ImageView view, int defRes,
                             boolean crop, int width, int height) {
        if (url == null || url.length() == 0) {
            setPhotoResourceId(context, transform, defRes, view);
            return;
        }
        // Placeholder and error both use defRes, so a failed load looks the same as one still in
        // progress.
        RequestBuilder b = Glide.with(context != null ? context : view.getContext()).load(url).placeholder(defRes).error(defRes);
        if (transform != null) {
            b.transform(transform);
        }
        if (crop) {
            b.centerCrop();
        }
        if (width > 0 && height > 0) {
            b.override(width, height);
        }
        b.into(view);
    }
}
