package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for Glide 3.x's entry class: with(Context) gives the request manager; get(Context) the loader
// holding the memory cache, the disk cache dir and the worker threads.
public class Glide {
    private static Glide glide;

    final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    final ExecutorService workers = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide");
        t.setDaemon(true);
        return t;
    });
    final Handler main = new Handler(Looper.getMainLooper());
    final File cacheDir;
    private final Context app;
    private final Pool pool = new Pool();

    private Glide(Context context) {
        app = context;
        cacheDir = new File(context.getCacheDir(), "glide");
        cacheDir.mkdirs();
    }

    public static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance here; Glide builds one instance
        // for the process.
        if (glide == null || glide.app != app) {
            glide = new Glide(app);
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /**
     * Only the decoded-image cache is emptied here; Glide also clears its bitmap pool.
     */
    public void clearMemory() {
        memory.evictAll();
    }

    public Pool getBitmapPool() {
        return pool;
    }

    public class Pool {
        public void clearMemory() {
            memory.evictAll();
        }
    }
}
