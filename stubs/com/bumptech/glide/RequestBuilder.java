package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

// Stand-in for Glide 3.x's request builder (one class for drawable, bitmap and file requests).
// Options: placeholder, error, centerCrop, fitCenter, skipMemoryCache, override(w, h) (Integer.MIN_VALUE =
// original size), diskCacheStrategy, transform, asBitmap, as(File.class). into(ImageView) or into(SimpleTarget). The model is fetched (downloaded into
// the cache dir when remote) and decoded on a worker thread; the result is delivered on the main thread.
// The placeholder shows first, the error drawable (else the placeholder) on failure.
public class RequestBuilder {
    private static final Map<Object, RequestBuilder> current = new WeakHashMap<>();

    private final RequestManager manager;
    private final Context context;
    private final Object model;
    private int placeholder, error, width, height;
    private boolean skipMemory;
    private Class<?> as;
    private DiskCacheStrategy strategy = DiskCacheStrategy.RESULT;
    private BitmapTransformation transformation;
    private ImageView.ScaleType scaleType;

    RequestBuilder(RequestManager manager, Object model) {
        this.manager = manager;
        this.context = manager.context;
        this.model = model;
    }

    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestBuilder error(int resId) {
        error = resId;
        return this;
    }

    /**
     * This only sets the view's scale type and leaves the bitmap uncropped, and a SimpleTarget
     * ignores it; Glide crops the bitmap itself.
     */
    public RequestBuilder centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestBuilder fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        skipMemory = skip;
        return this;
    }

    public RequestBuilder transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestBuilder asBitmap() {
        as = Bitmap.class;
        return this;
    }

    public RequestBuilder as(Class<?> resourceClass) {
        as = resourceClass;
        return this;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /**
     * There is no main-thread check here; Glide throws when into is called from another thread.
     */
    public void into(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
        // Without an override, a view that is not yet laid out gets the full-size image; Glide
        // waits for the view's layout to learn its size.
        if (width == 0 && view.getWidth() > 0) {
            override(view.getWidth(), view.getHeight());
        }
        start(view, null);
    }

    public void into(SimpleTarget<?> target) {
        target.onLoadStarted();
        start(null, target);
    }

    private void start(final ImageView view, final SimpleTarget<?> target) {
        final Object key = view != null ? view : target;
        // An older request for the same view or target keeps running and only its result is
        // dropped in finish; Glide cancels it.
        current.put(key, this);
        final Glide glide = Glide.get(context);
        final String cacheKey = model + "|" + (transformation != null ? transformation.getId() : "") + "|" + width + "x" + height;
        Bitmap cached = skipMemory || as == File.class ? null : glide.memory.get(cacheKey);
        if (cached != null) {
            finish(key, view, target, cached, null);
            return;
        }
        manager.submit(() -> {
            Object result = null;
            Exception failure = null;
            try {
                result = fetch(glide);
                if (result instanceof Bitmap && !skipMemory) {
                    glide.memory.put(cacheKey, (Bitmap) result);
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + model, e);
                failure = e;
            }
            final Object r = result;
            final Exception f = failure;
            glide.main.post(() -> finish(key, view, target, r, f));
        });
    }

    @SuppressWarnings("unchecked")
    private void finish(Object key, ImageView view, SimpleTarget target, Object result, Exception failure) {
        if (current.get(key) != this) {
            return; // the view or target has been given a newer request
        }
        current.remove(key);
        if (failure != null) {
            if (view != null && (error != 0 || placeholder != 0)) {
                view.setImageResource(error != 0 ? error : placeholder);
            } else if (target != null) {
                target.onLoadFailed(failure);
            }
        } else if (view != null) {
            view.setImageBitmap((Bitmap) result);
        } else {
            // Without asBitmap the target gets a plain BitmapDrawable; Glide delivers a
            // GlideDrawable, which is not a BitmapDrawable.
            target.onResourceReady(as == null ? new BitmapDrawable(context.getResources(), (Bitmap) result) : result, null);
        }
    }

    private Object fetch(Glide glide) throws Exception {
        int w = width == Integer.MIN_VALUE ? 0 : width;
        int h = height == Integer.MIN_VALUE ? 0 : height;
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            if (bitmap == null) { // a drawable that is no bitmap (shape, vector): draw it
                Drawable d = context.getResources().getDrawable((Integer) model, context.getTheme());
                bitmap = Bitmap.createBitmap(w > 0 ? w : Math.max(d.getIntrinsicWidth(), 1),
                        h > 0 ? h : Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                d.draw(new Canvas(bitmap));
            }
        } else {
            File file = file(glide);
            if (as == File.class) {
                return file;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            if (w > 0 && h > 0) {
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), o);
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                while (o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h) {
                    o.inSampleSize *= 2;
                }
            }
            // Only a still image is decoded, so an animated GIF gives its first frame, where Glide
            // plays it.
            bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + model);
        }
        if (transformation != null) {
            bitmap = transformation.transform(bitmap, w > 0 ? w : bitmap.getWidth(), h > 0 ? h : bitmap.getHeight());
        }
        return bitmap;
    }

    /** The model as a local file; remote data is copied into the cache dir first. */
    private File file(Glide glide) throws Exception {
        if (model instanceof File) {
            return (File) model;
        }
        String s = String.valueOf(model);
        if (s.startsWith("file://")) {
            return new File(s.substring(7));
        }
        if (!s.startsWith("http:") && !s.startsWith("https:") && !s.startsWith("content:")) {
            return new File(s);
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        File file = new File(glide.cacheDir, new BigInteger(1, digest).toString(16));
        // The downloaded source is kept for every strategy but NONE, including RESULT, which in
        // Glide keeps only the transformed image; this cache also has no size limit.
        if (file.length() > 0 && strategy != DiskCacheStrategy.NONE) {
            return file;
        }
        InputStream in;
        if (manager.loader != null) {
            in = (InputStream) manager.loader.load(model);
        } else if (s.startsWith("content:")) {
            in = context.getContentResolver().openInputStream(Uri.parse(s));
        } else {
            URLConnection connection = new URL(s).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
        }
        File part = new File(glide.cacheDir, file.getName() + "." + Thread.currentThread().getId());
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot store " + file);
        }
        return file;
    }
}
