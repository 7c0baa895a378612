/*
 * start() shows a toast and queues an intent with the URL and name. onHandleIntent then fetches
 * the URL with a blocking okhttp call and writes the body to name + ".apk". Afterwards it posts a
 * done or fail toast to the main thread.
 */
package com.me.me13.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.me.me13.R;
import com.me.me13.model.AdvertsModel;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

// Downloads an advert's file (its link URL) with okhttp into the app's external files dir.
public class DownloadService extends IntentService {
    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Does nothing when there is no advert or link URL.
     */
    public static void start(AdvertsModel advert, Context context) {
        if (advert == null || advert.getLinkUrl() == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.f_download_start, advert.getAppName()), Toast.LENGTH_SHORT).show();
        context.startService(new Intent(context, DownloadService.class)
                .putExtra("url", advert.getLinkUrl()).putExtra("name", advert.getAppName()));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String name = intent.getStringExtra("name");
        // Uses the internal files dir when external storage is unavailable and the call returns
        // null.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : getFilesDir(), name + ".apk");
        // The message stays at fail unless the whole body was written.
        int messageRes = R.string.f_download_fail;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(intent.getStringExtra("url")).build()).execute()) {
            if (response.isSuccessful()) {
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                messageRes = R.string.f_download_done;
            }
        } catch (Exception e) {
            // Removes any partly written file after an exception.
            file.delete();
        }
        final String text = getString(messageRes, name);
        // IntentService runs onHandleIntent on a worker thread, so the toast is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
