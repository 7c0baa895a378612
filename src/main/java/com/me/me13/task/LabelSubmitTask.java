package com.me.me13.task;

import android.app.Activity;
import android.app.AlertDialog;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Sends the rating (score and comma-joined tag ids) of a call partner; closes the dialog on success.
public class LabelSubmitTask extends BaseTask {
    private final AlertDialog dialog;

    public LabelSubmitTask(Activity activity, AlertDialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    /**
     * The ids and score go as strings; tagIds is comma-joined.
     */
    public void request(String masterId, String score, String tagIds) {
        post("/user/appraise", "masterId", masterId, "score", score, "tagIds", tagIds);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // The dialog is optional and only closed on success.
        if (dialog != null) {
            dialog.dismiss();
        }
        toast(r.getMessage());
    }
}
