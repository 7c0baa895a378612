package com.me.me13.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.me.me13.AppHarness;
import com.me.me13.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppHarness {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        TitleActivity host = start(TitleActivity.class, new Intent());
        WebViewActivity.start(host, "http://127.0.0.1:18080/files/doc.html", "用户协议");
        WebViewActivity activity = start(WebViewActivity.class, nextStarted(host));
        assertEquals("用户协议", text(activity.getWindow().getDecorView(), R.id.h_title));
        WebView web = (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/files/doc.html", shadowOf(web).getLastLoadedUrl());
    }
}
