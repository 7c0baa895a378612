package com.me.me13.activity;

import com.me.me13.model.AdvertsModel;
import com.me.me13.util.AdvertUtil;

import java.util.List;

// Recommended apps of the message tab's advert header.
public class AppAdvertActivity extends AppListActivity {
    @Override
    protected List<AdvertsModel> adverts() {
        // Only the advert source differs; the list screen is inherited.
        return AdvertUtil.getInstance().getMessageAD();
    }
}
