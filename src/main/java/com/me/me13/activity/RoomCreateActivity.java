package com.me.me13.activity;

// Screen the app only opens: title bar with back and its title.
public class RoomCreateActivity extends TitleActivity {
    @Override
    protected String title() {
        // Fixed title in the bar; the body stays empty.
        return "创建房间";
    }
}
