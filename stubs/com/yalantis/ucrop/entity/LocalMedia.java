package com.yalantis.ucrop.entity;

// Stand-in for PictureSelector's LocalMedia: a picked or previewed image (path or URL) and its compressed copy.
public class LocalMedia {
    private String path;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
