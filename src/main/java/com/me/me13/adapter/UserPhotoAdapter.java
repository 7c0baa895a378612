/*
 * Shows album photo tiles. An item whose isAddPhoto() is true shows no image and only the add
 * label. getMaxCount gives a fixed count of 8.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.UserPhotoDo;
import com.me.me13.util.glide.GlideImageUtil;

// A user's album photos; an item with isAddPhoto() is the "+" that adds one.
public class UserPhotoAdapter extends BGARecyclerViewAdapter<UserPhotoDo> {
    private final BaseActivity activity;

    public UserPhotoAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.h_item_image);
        this.activity = activity;
    }

    // most photos an album holds
    public int getMaxCount() {
        return 8;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserPhotoDo model) {
        ImageView image = helper.getImageView(R.id.h_item_image);
        if (model.isAddPhoto()) {
            // Clears the image a recycled tile may still show from an earlier photo.
            image.setImageDrawable(null);
            helper.setText(R.id.h_item_text, "+ 添加");
        } else {
            GlideImageUtil.setPhotoFast(activity, null, model.getImgUrl(), image, R.drawable.photo_default);
            // Photo tiles clear the label that a recycled add tile may still carry.
            helper.setText(R.id.h_item_text, "");
        }
    }
}
