/*
 * Runs one MediaRecorder per recording. start picks a new file name, then configures and starts
 * the recorder; stop measures the elapsed time and releases it; cancel stops and then deletes the
 * file. The path and the rounded duration stay readable after stop, until the next start.
 */
package com.me.me13.view.recorder;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

// Records the microphone to an AAC file in the app's cache directory.
public class AudioRecorder {
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public boolean start(Context context) {
        // Prefers the external cache directory, which is null when shared storage is unavailable,
        // and falls back to the internal cache.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // A millisecond timestamp in the name keeps successive recordings apart.
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // then start; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            // Any exception during setup releases the recorder and reports false, so the caller
            // never holds a half-configured recorder.
            release();
            return false;
        }
    }

    // stops recording; returns the length in milliseconds
    public long stop() {
        long ms = System.currentTimeMillis() - startTime;
        // Rounds up to whole seconds: 1001 ms gives 2, and 1000 ms gives 1.
        duration = (ms + 999) / 1000;
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, as right after
                // start; it is ignored so release still runs.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        release();
        return ms;
    }

    public void cancel() {
        stop();
        if (filePath != null) {
            // Removes the partial file; filePath still holds the deleted path.
            new File(filePath).delete();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    // seconds, rounded up
    public long getDuration() {
        return duration;
    }
}
