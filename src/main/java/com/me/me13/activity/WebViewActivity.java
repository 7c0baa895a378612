/*
 * Opens a web page inside the app: start packs the address and title into the intent, title reads
 * the title back for the bar, and onCreate builds a web view in the body and loads the address.
 */
package com.me.me13.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// In-app browser: the given page under a title bar.
public class WebViewActivity extends TitleActivity {
    public static void start(Context context, String url, String title) {
        go(context, new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected String title() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        web.setWebViewClient(new WebViewClient());
        body.addView(web);
        String url = getIntent().getStringExtra("url");
        // Without an address extra the view stays blank.
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
