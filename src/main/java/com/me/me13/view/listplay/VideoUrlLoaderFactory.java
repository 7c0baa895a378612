/*
 * Supplies a Glide ModelLoader that fetches a URL with one shared OkHttp client. It wraps the
 * response body so that each read reports a percentage to whichever listener is registered for
 * that URL. Listeners live in a static concurrent map keyed by URL string and are added or removed
 * through listen. The map is looked up on every read, so a listener added or dropped mid-download
 * takes effect at the next read.
 */
package com.me.me13.view.listplay;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Glide loader for video URLs over okhttp that reports download progress per URL.
public class VideoUrlLoaderFactory {
    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Concurrent because the reads inside load and the calls to listen may run on different
     * threads.
     */
    private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
    private static final OkHttpClient client = new OkHttpClient();

    // a null listener stops reporting for the URL
    public static void listen(String url, ProgressListener listener) {
        // A null URL is ignored, since ConcurrentHashMap does not accept null keys.
        if (url != null) {
            if (listener == null) {
                listeners.remove(url);
            } else {
                listeners.put(url, listener);
            }
        }
    }

    public static ModelLoader<GlideUrl, InputStream> getLoader() {
        return new ModelLoader<GlideUrl, InputStream>() {
            @Override
            public InputStream load(GlideUrl model) throws IOException {
                final String url = model.toStringUrl();
                // execute blocks the calling thread until the response headers arrive.
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                // A non-2xx reply closes the response and fails the load with the status code and
                // URL.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                final long total = response.body().contentLength();
                return new FilterInputStream(response.body().byteStream()) {
                    long read;

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        // n is -1 at end of stream; max keeps the running total from dropping.
                        read += Math.max(n, 0);
                        ProgressListener l = listeners.get(url);
                        if (n > 0 && total > 0 && l != null) {
                            // For example, 300000 of 1200000 bytes read gives 25; the multiply is
                            // done in long, so large files do not overflow.
                            l.onProgress((int) (read * 100 / total));
                        }
                        return n;
                    }
                };
            }
        };
    }
}
