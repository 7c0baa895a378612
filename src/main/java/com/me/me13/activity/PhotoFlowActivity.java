/*
 * Full-screen photo viewer. start packs the photo list, the start index and the edit flag into the
 * intent. onCreate builds one Glide-loaded ImageView per photo, hands the views to a ViewPager and
 * jumps to the index. The edit flag is stored under "flag" and is not read here.
 */
package com.me.me13.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.me.me13.adapter.ViewPagerAdapter;
import com.me.me13.model.UserPhotoDo;

import java.util.ArrayList;
import java.util.List;

// Photos full-screen in a pager, opened at the given index.
public class PhotoFlowActivity extends TitleActivity {
    // editable: whether the photos may be edited (callers pass false)
    public static void start(Context context, ArrayList<UserPhotoDo> photos, int index, boolean editable) {
        // The list travels as a Serializable ArrayList, so every UserPhotoDo in it must be
        // serializable for the extra to be delivered.
        go(context, new Intent(context, PhotoFlowActivity.class).putExtra("photos", photos)
                .putExtra("index", index).putExtra("flag", editable));
    }

    @Override
    protected String title() {
        return "相册";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserPhotoDo> photos = (List<UserPhotoDo>) getIntent().getSerializableExtra("photos");
        List<View> views = new ArrayList<View>();
        // A missing list leaves the pager with no pages.
        if (photos != null) {
            for (UserPhotoDo photo : photos) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(this).load(photo.getImgUrl()).into(image);
                views.add(image);
            }
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewPagerAdapter(views));
        body.addView(pager);
        // Set after the adapter so the pages exist. ViewPager clamps the index to the page range,
        // e.g. index 5 with 3 photos shows the third; the default is 0.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
