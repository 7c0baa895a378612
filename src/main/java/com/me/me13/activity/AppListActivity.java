/*
 * Lists recommended apps in a ListView inside the title screen's body. Subclasses change only the
 * source by overriding adverts(), which onCreate reads once.
 */
package com.me.me13.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.me.me13.adapter.AdvertAdapter;
import com.me.me13.model.AdvertsModel;
import com.me.me13.util.AdvertUtil;

import java.util.List;

// Recommended apps of the "me" tab's advert entry.
public class AppListActivity extends TitleActivity {
    @Override
    protected String title() {
        return "精品推荐";
    }

    /**
     * Adverts to show. AppAdvertActivity overrides this to use the message tab's adverts.
     */
    protected List<AdvertsModel> adverts() {
        return AdvertUtil.getInstance().getListAD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new AdvertAdapter(this, adverts()));
        body.addView(list);
    }
}
