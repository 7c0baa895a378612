package com.me.me13.activity;

import android.content.Context;

// Screen the app only opens: title bar with back and its title.
public class FriendActivity extends TitleActivity {
    public static void start(Context context, long userId, int type) {
        // Built by hand because it carries "type" beside "userId". go() still adds NEW_TASK for a
        // non-activity context.
        go(context, new android.content.Intent(context, FriendActivity.class).putExtra("userId", userId).putExtra("type", type));
    }

    @Override
    protected String title() {
        return "好友";
    }
}
