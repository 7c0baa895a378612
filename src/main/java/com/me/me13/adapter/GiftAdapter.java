/*
 * Shows each received gift as an image tile with "name xcount" below it, in the shared
 * h_item_image layout.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.GiftModel;
import com.me.me13.util.glide.GlideImageUtil;

// The gifts a user received: image, name and count.
public class GiftAdapter extends BGARecyclerViewAdapter<GiftModel> {
    private final BaseActivity activity;

    public GiftAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.h_item_image);
        this.activity = activity;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GiftModel model) {
        // A missing or failed image falls back to photo_default.
        GlideImageUtil.setPhotoFast(activity, null, model.getImgUrl(), helper.getImageView(R.id.h_item_image), R.drawable.photo_default);
        helper.setText(R.id.h_item_text, model.getName() + " x" + model.getCount());
    }
}
