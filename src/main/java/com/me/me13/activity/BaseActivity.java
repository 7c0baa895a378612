/*
 * Base screen that adds each activity to a shared static list in onCreate and removes it in
 * onDestroy. It also records the screen size and reports itself to MCApplication as the resumed
 * activity. The toast and loading-dialog helpers post their work through runOnUiThread, so they
 * can be called from any thread. The loading dialog is created once per activity and reused, and
 * onDestroy dismisses it before the activity leaves the list.
 */
package com.me.me13.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.me.me13.MCApplication;

import java.util.ArrayList;
import java.util.List;

// Base of every screen: keeps the open-activity list, toasts, the loading dialog, photo picking.
public class BaseActivity extends android.support.v4.app.FragmentActivity {
    /**
     * Open activities in the order they were created; closeOtherActivities walks a copy of this
     * list.
     */
    public static final List<Activity> activities = new ArrayList<Activity>();
    public static int screenWidth;
    public static int screenHeight;
    // side of the square media boxes in lists
    public static int mediaBoxSize;

    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Recomputed on every onCreate from the current display metrics; e.g. a width of 1080
        // gives a box side of 360 pixels, and integer division drops any remainder.
        mediaBoxSize = screenWidth / 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This bookkeeping, and the clearing in onDestroy, is skipped whenever no MCApplication
        // instance is returned.
        if (MCApplication.getInstance() != null) MCApplication.getInstance().setResumedActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        activities.remove(this);
        MCApplication app = MCApplication.getInstance();
        // Clears the resumed activity only while it is still this one, so a newer screen that has
        // already resumed is not overwritten.
        if (app != null && app.getResumedActivity() == this) app.setResumedActivity(null);
        super.onDestroy();
    }

    // finishes every open activity except the given one
    public static void closeOtherActivities(Activity keep) {
        // Iterates a copy so the loop is unaffected if the list changes meanwhile; activities that
        // are already finishing are skipped.
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (a != keep && !a.isFinishing()) a.finish();
        }
    }

    public void showToast(final String msg) {
        // A null message is dropped without a toast.
        if (msg == null) return;
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastText(String msg) {
        showToast(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showLoading(final Context context) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Does not show on a finishing activity. The dialog keeps the context from the
                // first call, and later context arguments are ignored once it exists.
                if (isFinishing()) return;
                if (loading == null) {
                    loading = new ProgressDialog(context != null ? context : BaseActivity.this);
                    loading.setMessage("加载中...");
                    loading.setCancelable(false);
                }
                // Repeated calls leave a single dialog showing.
                if (!loading.isShowing()) loading.show();
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (loading != null && loading.isShowing()) loading.dismiss();
            }
        });
    }

    // opens the image picker; maxCount: most photos to pick (mode and extra: 0 at the only caller, unused)
    public void selectPhotos(String title, int mode, int maxCount, int extra, com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback callback) {
        // Only the title, maxCount and callback are passed on to the picker.
        com.luck.picture.lib.model.PictureConfig.getInstance().openPhoto(this, title, maxCount, callback);
    }
}
