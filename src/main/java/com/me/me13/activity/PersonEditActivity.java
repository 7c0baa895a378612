package com.me.me13.activity;

import android.app.Activity;
import android.content.Intent;

// Screen the app only opens: title bar with back and its title.
public class PersonEditActivity extends TitleActivity {
    // the profile screen reloads on RESULT_OK of request 100
    public static void start(Activity activity) {
        // Needs an Activity to get a result. Code 100 must match the profile screen's check.
        activity.startActivityForResult(new Intent(activity, PersonEditActivity.class), 100);
    }

    @Override
    protected String title() {
        return "编辑资料";
    }
}
