package com.me.me13.activity;

import android.content.Context;

// Screen the app only opens: title bar with back and its title.
public class DynamicMessageActivity extends TitleActivity {
    public static void start(Context context) {
        // Passes userId 0, because this screen needs no user.
        go(context, DynamicMessageActivity.class, 0);
    }

    @Override
    protected String title() {
        return "动态消息";
    }
}
