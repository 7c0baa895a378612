/*
 * Uploads files and text fields as one multipart POST through the shared OkHttpUtils client and
 * reports the outcome to an OnUploadListener. upload resolves the url, calls onBeforeUpload, then
 * sends the request. A reply with code 0 goes to onUploadSuccess and any other code goes to
 * onUploadFail, and onAfterUpload follows in both cases.
 */
package com.me.me13.net;

import android.accounts.NetworkErrorException;

import com.me.me13.UserSession;
import com.me.me13.net.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Map;

// Multipart upload of files and text fields; the listener is called on the main thread.
public class OkhttpUploadMultipleFileUtil {
    public interface OnUploadListener {
        void onBeforeUpload();

        void onUploadSuccess(ViewResult vr, Map<String, String> params);

        void onUploadFail(String msg, Map<String, String> params);

        void onAfterUpload();
    }

    private final OnUploadListener listener;

    public OkhttpUploadMultipleFileUtil(OnUploadListener listener) {
        this.listener = listener;
    }

    // url may be absolute or a path under UserSession.baseUrl.
    public void upload(String url, Map<String, File> files, final Map<String, String> params)
            throws NetworkErrorException {
        // The check runs before onBeforeUpload, so a rejected url throws without the listener
        // hearing anything.
        if (url == null || (url.startsWith("/") && UserSession.baseUrl == null)) {
            throw new NetworkErrorException("no upload url");
        }
        if (url.startsWith("/")) {
            url = UserSession.baseUrl + url;
        }
        listener.onBeforeUpload();
        // This object is the request tag, so OkHttpUtils.cancelTag(this) drops the callback. If
        // multipart finds no part, execute answers with code -1, which lands in onUploadFail.
        OkHttpUtils.getInstance().execute(this, url, OkHttpUtils.multipart(files, params),
                new OkHttpUtils.ResultCallback() {
                    @Override
                    public void onResult(ViewResult r) {
                        if (r.getCode() == 0) {
                            listener.onUploadSuccess(r, params);
                        } else {
                            listener.onUploadFail(r.getMessage(), params);
                        }
                        listener.onAfterUpload();
                    }
                });
    }
}
