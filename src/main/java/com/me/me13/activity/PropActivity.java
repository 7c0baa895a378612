package com.me.me13.activity;

import android.content.Context;

// Screen the app only opens: title bar with back and its title.
public class PropActivity extends TitleActivity {
    public static void start(Context context) {
        go(context, PropActivity.class, 0);
    }

    @Override
    protected String title() {
        return "我的道具";
    }
}
