package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class ResultUrl {
    /**
     * Null when the JSON lacks the file key.
     */
    private String file;

    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }
}
