/*
 * Drives an AudioRecorder from touch events. A press starts recording and arms a 60 second
 * timeout. Release, touch cancel and the timeout all go through one finish step, and the recording
 * flag lets it run only once per recording. Finish discards the file on slide-up, on touch cancel
 * or when the clip is under one second; otherwise it tells the listener the clip is ready.
 * setAudioRecord must be called first, or presses do nothing.
 */
package com.me.me13.view.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.me.me13.R;

// Hold to record: records while pressed, reports on release; sliding up cancels, 60 s at most.
public class RecordButton extends Button {
    public interface RecordListener {
        void onRecordFinish();
    }

    private static final long MAX_MS = 60000;
    private AudioRecorder audioRecorder;
    private RecordListener listener;
    /**
     * True only between a successful start and finish; keeps finish from running twice, for
     * example when the timeout fires and the finger lifts afterwards.
     */
    private boolean recording;
    private final Runnable timeout = new Runnable() {
        public void run() {
            // The timeout ends the recording as a normal finish, so a clip that reaches the limit
            // is kept.
            finish(false);
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.f_record_hold);
    }

    public void setAudioRecord(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If start fails nothing changes, so the later UP finds recording false and finish
                // returns at once.
                if (audioRecorder != null && audioRecorder.start(getContext())) {
                    recording = true;
                    setPressed(true);
                    setText(R.string.f_record_release);
                    postDelayed(timeout, MAX_MS);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Y is measured from the button's top; lifting more than one button height above
                // it cancels. With a 120 px button, lifting at y = -150 cancels, while lifting at
                // -80 keeps the clip.
                finish(event.getY() < -getHeight());
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(true);
                break;
        }
        // Always consumes the event, so UP and CANCEL keep arriving after DOWN.
        return true;
    }

    private void finish(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        // Drops the pending timeout so it cannot fire later into a new recording.
        removeCallbacks(timeout);
        setPressed(false);
        setText(R.string.f_record_hold);
        if (cancel) {
            audioRecorder.cancel();
        } else if (audioRecorder.stop() < 1000) {
            new java.io.File(audioRecorder.getFilePath()).delete();
            Toast.makeText(getContext(), R.string.f_record_short, Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            listener.onRecordFinish();
        }
    }
}
