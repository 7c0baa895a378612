/*
 * Two Robolectric tests. The first gives PhotoFlowActivity three stored PNGs of different widths
 * and checks that the pager opens at the requested index and shows that photo's bitmap. The second
 * starts WebViewActivity with a URL and title and checks the title text and the URL the WebView
 * was last asked to load.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.model.UserPhotoDo;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// PhotoFlowActivity and WebViewActivity
public class PhotoAndWebPageTest extends AppHarness {

    @Test
    public void photosShownInAPagerFromTheGivenIndex() throws Exception {
        ArrayList<UserPhotoDo> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) { // photo i is 10 * i pixels wide
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Only the width differs between the photos, so a bitmap's width tells which photo is
            // displayed.
            ImageIO.write(new BufferedImage(10 * i, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            photos.add(new UserPhotoDo());
            photos.get(i - 1).setImgUrl(store.putFile("p" + i + ".png", png.toByteArray()));
        }
        TitleActivity host = start(TitleActivity.class, new Intent());
        // Starts at index 1, so the displayed photo should be the second one, 20 px wide.
        PhotoFlowActivity.start(host, photos, 1, false);
        ViewPager pager = (ViewPager) ((ViewGroup) start(PhotoFlowActivity.class, nextStarted(host)).findViewById(R.id.h_body)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView[] shown = new ImageView[1];
        // The loop keeps the last visible pager child, and the width check below confirms it is
        // the photo at index 1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) shown[0] = (ImageView) pager.getChildAt(i);
        }
        waitFor(() -> shown[0].getDrawable() instanceof BitmapDrawable);
        assertEquals(20, ((BitmapDrawable) shown[0].getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        TitleActivity host = start(TitleActivity.class, new Intent());
        WebViewActivity.start(host, "http://127.0.0.1:18080/files/doc.html", "用户协议");
        WebViewActivity activity = start(WebViewActivity.class, nextStarted(host));
        assertEquals("用户协议", text(activity.getWindow().getDecorView(), R.id.h_title));
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0);
        // The shadow WebView records the requested URL, so the assertion does not depend on the
        // page being fetched.
        assertEquals("http://127.0.0.1:18080/files/doc.html", shadowOf(web).getLastLoadedUrl());
    }
}
