/*
 * Sends POST requests through a single OkHttpClient and turns each JSON reply into a ViewResult
 * delivered on the main looper. post builds a form body and multipart builds a file body, and both
 * go through execute. execute adds identity headers from UserSession, enqueues the call, and maps
 * failed or unparsable replies to code -1 with NET_ERROR. Each request carries a caller tag so
 * that cancelTag can drop it, and a cancelled call produces no callback.
 */
package com.me.me13.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.me.me13.UserSession;
import com.me.me13.model.UserModel;
import com.me.me13.net.ViewResult;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// The app's one HTTP client: tagged requests, JSON replies parsed into ViewResult on the main thread.
public class OkHttpUtils {
    public static final String NET_ERROR = "网络异常,请检查你的网络";

    public interface ResultCallback {
        void onResult(ViewResult result);
    }

    private static OkHttpUtils instance;
    private final OkHttpClient client;
    /**
     * The handler is bound to the main looper, so onResult runs on the UI thread whichever thread
     * calls execute.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        // The connect timeout is 15 s, the read timeout 30 s and the write timeout 60 s.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one client.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    // Form POST of key/value pairs; null values are skipped.
    public void post(Object tag, String url, Object[] keyValues, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read as key, value. A trailing key without a value is dropped, so {"a", 1,
        // "b"} sends only a=1. Non-string values go through String.valueOf, so true becomes
        // "true".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.add(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        execute(tag, url, form.build(), callback);
    }

    // Multipart body of text fields and files; null when there is no part at all.
    public static RequestBody multipart(Map<String, File> files, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addFormDataPart(e.getKey(), e.getValue());
                    parts++;
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // Null or missing files are skipped without error. A map whose only file does not
                // exist, with no params, yields null.
                if (file != null && file.exists()) {
                    builder.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    parts++;
                }
            }
        }
        // A null result makes execute reject the request as an empty body, so the caller gets code
        // -1.
        return parts == 0 ? null : builder.build();
    }

    public void execute(Object tag, String url, RequestBody body, final ResultCallback callback) {
        Request request;
        try {
            if (body == null) {
                // The throw is caught below so that an empty body gives the same NET_ERROR result
                // as a network failure. Request.Builder.url also throws IllegalArgumentException
                // for a url that is not valid HTTP.
                throw new IllegalArgumentException("empty body");
            }
            Request.Builder builder = new Request.Builder().url(url).tag(tag).post(body);
            UserModel user = UserSession.getUser();
            if (user != null) {
                // the server knows the caller by these headers
                builder.header("userId", String.valueOf(user.getUserId()));
                if (user.getToken() != null) {
                    builder.header("token", user.getToken());
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            // Even this early failure reaches the callback asynchronously, through the main-thread
            // handler.
            deliver(callback, new ViewResult(-1, NET_ERROR, null));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls cancelled through cancelTag report nothing.
                if (!call.isCanceled()) {
                    deliver(callback, new ViewResult(-1, NET_ERROR, null));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ViewResult result;
                try {
                    // The HTTP status is not checked, so any body is parsed as JSON. Non-JSON
                    // text, a null body or a read error ends as code -1.
                    result = parse(response.body().string());
                } catch (Exception e) {
                    result = new ViewResult(-1, NET_ERROR, null);
                } finally {
                    // The response is closed even when parsing throws, which releases the
                    // connection.
                    response.close();
                }
                if (!call.isCanceled()) {
                    deliver(callback, result);
                }
            }
        });
    }

    // Parses {"code":..,"message":..,"data":..}; data stays the fastjson value.
    public static ViewResult parse(String text) {
        JSONObject json = JSON.parseObject(text);
        Object data = json.get("data");
        // Data that arrives as JSON text, such as "{\"a\":1}", is parsed into a JSONObject so that
        // ViewResult.get works on it. Plain strings such as "ok" stay strings.
        if (data instanceof String) {
            String s = ((String) data).trim();
            if (s.startsWith("{") || s.startsWith("[")) {
                data = JSON.parse(s);
            }
        }
        Integer code = json.getInteger("code");
        // A reply without "code" reads as -1, the same value used for client-side failures.
        return new ViewResult(code == null ? -1 : code, json.getString("message"), data);
    }

    private void deliver(final ResultCallback callback, final ViewResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // Tags are compared by identity, so cancelling needs the exact object passed to
            // execute. Both the queued and the running calls are scanned.
            if (tag == call.request().tag()) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel();
            }
        }
    }
}
