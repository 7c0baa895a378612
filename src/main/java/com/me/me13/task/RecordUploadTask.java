/*
 * Posts the recording file to the upload URL with its type and keeps the duration in a field until
 * the answer comes. On success, it hands the returned file reference and that duration to the chat
 * screen's sendSound.
 */
package com.me.me13.task;

import com.me.me13.AppConstants;
import com.me.me13.activity.ChatActivity;
import com.me.me13.model.ResultUrl;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.io.File;

// Uploads a voice recording, then sends it as a sound message.
public class RecordUploadTask extends BaseTask {
    /**
     * Written by upload and read by onSuccess, so a second upload before the first answer replaces
     * it.
     */
    private long duration;

    public RecordUploadTask(ChatActivity activity) {
        super(activity);
    }

    public void upload(int type, String path, long duration) {
        this.duration = duration;
        postFile(AppConstants.UPLOAD_URL, new File(path), "type", type);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ResultUrl url = r.getData(ResultUrl.class);
        if (url != null) {
            ((ChatActivity) context).sendSound(url.getFile(), duration);
        }
    }
}
