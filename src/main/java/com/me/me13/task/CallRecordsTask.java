/*
 * Posts a request for call records and puts the "total" of an object reply on the message tab.
 */
package com.me.me13.task;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.activity.fragment.TabMessageFragment;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Counts the current user's call records for the message tab's badge.
public class CallRecordsTask extends BaseTask {
    private final TabMessageFragment fragment;

    public CallRecordsTask(TabMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void load() {
        post("/call/records");
    }

    @Override
    protected void onSuccess(ViewResult r) {
        if (r.getData() instanceof JSONObject) {
            // getIntValue gives 0 when "total" is missing.
            fragment.setCallNum(((JSONObject) r.getData()).getIntValue("total"));
        }
    }
}
