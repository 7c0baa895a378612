package com.bumptech.glide.load.model;

import java.io.IOException;

// Stand-in for Glide's ModelLoader, given to RequestManager.using(loader, InputStream.class):
// load(model) opens the data (an InputStream) for a model such as a GlideUrl; it runs on a worker thread.
public interface ModelLoader<A, T> {
    T load(A model) throws IOException;
}
