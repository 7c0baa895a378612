package com.me.me13.net;

import android.content.Context;
import android.widget.Toast;

import com.me.me13.UserSession;
import com.me.me13.activity.BaseActivity;
import com.me.me13.net.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Base of every server task: form POST to UserSession.baseUrl + path, answer on the main thread.
public abstract class BaseTask {
    public interface TaskListener {
        /**
         * result is the ViewResult itself, not a parsed payload.
         */
        void doSuccess(Object result, String message);

        /**
         * Called with the whole ViewResult for any nonzero code.
         */
        void doFial(ViewResult r, String message);

        void doAfter();
    }

    protected Context context;
    protected TaskListener listener;

    public BaseTask() {
    }

    public BaseTask(Context context) {
        this.context = context;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    // Requests are tagged with the caller's activity (or the task) for OkHttpUtils.cancelTag.
    protected Object getTag() {
        return context != null ? context : this;
    }

    protected void post(String path, Object... keyValues) {
        OkHttpUtils.getInstance().post(getTag(), UserSession.baseUrl + path, keyValues,
                new OkHttpUtils.ResultCallback() {
                    @Override
                    public void onResult(ViewResult r) {
                        handle(r);
                    }
                });
    }

    // Multipart POST of one file (part "file") plus text fields.
    protected void postFile(String path, File file, Object... keyValues) {
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        Map<String, String> params = new HashMap<String, String>();
        // Reads keyValues as key, value pairs; an odd trailing key is dropped, so ("a", 1, "b")
        // sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value stays null instead of becoming the text "null".
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? null : String.valueOf(keyValues[i + 1]));
        }
        OkHttpUtils.getInstance().execute(getTag(), UserSession.baseUrl + path,
                OkHttpUtils.multipart(files, params), new OkHttpUtils.ResultCallback() {
                    @Override
                    public void onResult(ViewResult r) {
                        handle(r);
                    }
                });
    }

    protected void handle(ViewResult r) {
        String message = r.getMessage();
        // Code 0 is the only success; onSuccess runs before the listener sees the result.
        if (r.getCode() == 0) {
            onSuccess(r);
            if (listener != null) {
                listener.doSuccess(r, message);
            }
        } else {
            onFail(r);
            // Only a BaseActivity context has its loading dismissed here, and only on failure.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoading();
            }
            if (listener != null) {
                listener.doFial(r, message);
            }
        }
        // Runs after either branch, so onAfter and doAfter fire exactly once per response.
        onAfter();
        if (listener != null) {
            listener.doAfter();
        }
    }

    protected void onSuccess(ViewResult r) {
    }

    // Without a listener the failure message is shown here; tasks with their own callbacks override.
    protected void onFail(ViewResult r) {
        if (listener == null) {
            toast(r.getMessage());
        }
    }

    protected void toast(String message) {
        // Skips when context is null or the message is null or empty.
        if (context != null && message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onAfter() {
    }
}
