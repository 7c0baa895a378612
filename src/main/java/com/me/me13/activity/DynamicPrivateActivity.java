package com.me.me13.activity;

import android.content.Context;

// Screen the app only opens: title bar with back and its title.
public class DynamicPrivateActivity extends TitleActivity {
    public static void start(Context context, long userId) {
        // The user id goes in the "userId" extra that go() sets.
        go(context, DynamicPrivateActivity.class, userId);
    }

    @Override
    protected String title() {
        return "动态";
    }
}
