package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// Stand-in for Glide 3.x's RequestManager: load(model) with a String (http(s) URL, file path, file:// or
// content:// URI), a File, a resource id (Integer) or a GlideUrl; using(loader, InputStream.class) makes the
// next load read its stream from the loader; pauseRequests()/resumeRequests() act on the requests of its context.
public class RequestManager {
    // the requests held back while a context's requests are paused
    private static final Map<Context, List<Runnable>> paused = new WeakHashMap<>();

    final Context context;
    ModelLoader<Object, ?> loader;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(this, model);
    }

    @SuppressWarnings("unchecked")
    public <A, T> RequestManager using(ModelLoader<A, T> loader, Class<T> dataClass) {
        // Glide returns a model request here, not a new manager; this one shares the paused queue
        // of its context.
        RequestManager manager = new RequestManager(context);
        manager.loader = (ModelLoader<Object, ?>) loader;
        return manager;
    }

    public void pauseRequests() {
        synchronized (paused) {
            if (!paused.containsKey(context)) paused.put(context, new ArrayList<Runnable>());
        }
    }

    public void resumeRequests() {
        List<Runnable> waiting;
        synchronized (paused) {
            waiting = paused.remove(context);
        }
        if (waiting != null) {
            for (Runnable r : waiting) {
                Glide.get(context).workers.execute(r);
            }
        }
    }

    void submit(Runnable job) {
        synchronized (paused) {
            List<Runnable> waiting = paused.get(context);
            if (waiting != null) {
                waiting.add(job);
                return;
            }
        }
        Glide.get(context).workers.execute(job);
    }
}
