package com.me.me13.activity;

// Screen the app only opens: title bar with back and its title.
public class VipCenterActivity extends TitleActivity {
    /**
     * This screen adds nothing under its title bar.
     */
    @Override
    protected String title() {
        return "VIP中心";
    }
}
