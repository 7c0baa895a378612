/*
 * Shows the latest broadcast notice in a padded TextView inside the title screen's body.
 */
package com.me.me13.activity;

import android.os.Bundle;
import android.widget.TextView;

// Random voice-chat matching screen; shows the broadcast notice.
public class MatchingActivity extends TitleActivity {
    private TextView noticeView;

    @Override
    protected String title() {
        return "匹配";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeView = new TextView(this);
        noticeView.setPadding(24, 24, 24, 24);
        body.addView(noticeView);
        // Reads MainActivity.sPendingText once, at creation; later notices appear only through
        // showNotice. The padding of 24 is in raw pixels.
        showNotice(MainActivity.sPendingText);
    }

    /**
     * Valid only after onCreate, because noticeView is created there.
     */
    public void showNotice(String text) {
        noticeView.setText(text);
    }
}
