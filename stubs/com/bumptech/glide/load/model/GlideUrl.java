package com.bumptech.glide.load.model;

// Stand-in for Glide's GlideUrl: an http(s) URL as a load model.
public class GlideUrl {
    private final String url;

    /**
     * Null or empty URLs are accepted here, unlike Glide, which throws.
     */
    public GlideUrl(String url) {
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
