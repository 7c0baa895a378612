package com.bumptech.glide.load.b;

// Stand-in for Glide's GlideUrl (obfuscated load.b.d): an http(s) URL as a load model.
public class d {
    private final String url;

    public d(String url) {
        this.url = url;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
