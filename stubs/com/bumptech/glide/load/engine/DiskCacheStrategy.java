package com.bumptech.glide.load.engine;

// Stand-in for Glide's DiskCacheStrategy: downloads are kept in the cache dir unless NONE.
public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
