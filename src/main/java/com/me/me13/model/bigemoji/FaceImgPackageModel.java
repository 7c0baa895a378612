package com.me.me13.model.bigemoji;

import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class FaceImgPackageModel {
    /**
     * Null, not empty, when the JSON has no items key.
     */
    private List<FaceImgModel> items;

    public List<FaceImgModel> getItems() { return items; }
    public void setItems(List<FaceImgModel> items) { this.items = items; }
}
