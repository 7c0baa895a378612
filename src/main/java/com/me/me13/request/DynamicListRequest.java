package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;

// A page of the dynamics feed: type 1 hot, 2 followed, 3 newest.
public class DynamicListRequest extends BaseTask {
    public DynamicListRequest(Context context, DataListener listener) {
        super(context);
        setTaskListener(listener);
    }

    /**
     * Type 1 is hot, 2 followed, 3 newest; page selects the page of that list.
     */
    public void load(int type, int page) {
        post("/dynamic/list", "type", type, "page", page);
    }
}
