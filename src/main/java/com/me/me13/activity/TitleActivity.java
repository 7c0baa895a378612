/*
 * Base for simple screens. onCreate inflates a shared layout, binds the body, title and action
 * views, sets the title from the overridable title(), and makes the back view call onBackPressed.
 * Subclasses override title() and add their content to body after super.onCreate. The static go
 * helpers start screens from any context, optionally with a userId extra.
 */
package com.me.me13.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.me.me13.R;

// Plainest screen: a title bar with back and the screen's title over a body the subclass fills.
public class TitleActivity extends BaseActivity {
    protected FrameLayout body;
    protected TextView titleView;
    protected TextView actionView;

    protected String title() {
        // Default empty title, overridden by subclasses. It is called during onCreate, so it must
        // not rely on fields a subclass sets later in its own onCreate.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's registration and screen metrics run before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_title_screen);
        body = (FrameLayout) findViewById(R.id.h_body);
        titleView = (TextView) findViewById(R.id.h_title);
        actionView = (TextView) findViewById(R.id.h_action);
        titleView.setText(title());
        findViewById(R.id.h_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, so overrides such as RoomActivity's also apply to
                // the title-bar button.
                onBackPressed();
            }
        });
    }

    // a vertical list filling the body
    protected RecyclerView addList() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Each call adds another list to the FrameLayout body, stacked over any earlier children.
        body.addView(list);
        return list;
    }

    // starts an activity from any context
    protected static void go(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
            // needed there or startActivity fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected static void go(Context context, Class<?> screen, long userId) {
        // Every screen started this way gets a long "userId" extra, 0 for screens that have no
        // user, read back with getLongExtra.
        go(context, new Intent(context, screen).putExtra("userId", userId));
    }
}
