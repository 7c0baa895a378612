package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Glide 3.x's RequestManager: load(model) with a String (http(s) URL, file path, file:// or
// content:// URI), a File, a resource id (Integer) or a GlideUrl; using(loader, InputStream.class) makes the
// next load read its stream from the loader; b()/c() pause and resume the requests (all managers).
public class RequestManager {
    private static boolean paused;
    private static final List<Runnable> waiting = new ArrayList<>();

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
        RequestManager manager = new RequestManager(context);
        manager.loader = (ModelLoader<Object, ?>) loader;
        return manager;
    }

    /** pauseRequests */
    public void b() {
        paused = true;
    }

    /** resumeRequests */
    public void c() {
        paused = false;
        for (Runnable r : new ArrayList<>(waiting)) {
            Glide.a(context).workers.execute(r);
        }
        waiting.clear();
    }

    void submit(Runnable job) {
        if (paused) {
            waiting.add(job);
        } else {
            Glide.a(context).workers.execute(job);
        }
    }
}
