package com.me.me13.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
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

public class PhotoFlowActivityTest extends AppHarness {

    @Test
    public void photosShownInAPagerFromTheGivenIndex() throws Exception {
        ArrayList<UserPhotoDo> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(10 * i, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            UserPhotoDo photo = new UserPhotoDo();
            photo.setImgUrl(store.putFile("p" + i + ".png", png.toByteArray()));
            photos.add(photo);
        }
        TitleActivity host = start(TitleActivity.class, new Intent());
        PhotoFlowActivity.start(host, photos, 1, false);
        PhotoFlowActivity activity = start(PhotoFlowActivity.class, nextStarted(host));

        ViewPager pager = (ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView[] shown = new ImageView[1];
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) shown[0] = (ImageView) pager.getChildAt(i);
        }
        waitFor(() -> shown[0].getDrawable() instanceof BitmapDrawable);
        assertEquals(20, ((BitmapDrawable) shown[0].getDrawable()).getBitmap().getWidth());
    }
}
