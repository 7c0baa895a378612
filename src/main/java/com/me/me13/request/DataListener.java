package com.me.me13.request;

import android.content.Context;
import android.widget.Toast;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

// Listener of the screens' requests: hands on the reply's data as JSON text (null when none);
// a failure shows the server's message.
public abstract class DataListener implements BaseTask.TaskListener {
    private final Context context;

    public DataListener(Context context) {
        this.context = context;
    }

    /**
     * json is null when the reply has no data.
     */
    public abstract void onData(String json);

    // the JSON array as a list, empty when there is none
    public static <T> List<T> list(String json, Class<T> clazz) {
        List<T> list = JsonUtil.Json2List(json, clazz);
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public void doSuccess(Object result, String message) {
        // Object and array data become JSON text through toString.
        Object data = ((ViewResult) result).getData();
        onData(data == null ? null : data.toString());
    }

    @Override
    public void doFial(ViewResult r, String message) {
        // A failure without a message shows nothing.
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doAfter() {
    }
}
