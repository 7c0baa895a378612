/*
 * Fills room search results in a list-view adapter with the owner's avatar, which falls back to a
 * sex-based default, plus the group's name and id. A null room, user or group each skip their part
 * of the row.
 */
package com.me.me13.adapter;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.UserModel;
import com.me.me13.model.room.GroupModel;
import com.me.me13.model.room.RoomModel;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

public class RoomSearchAdapter extends BGAAdapterViewAdapter<RoomModel> {
    private BaseActivity activity;

    public RoomSearchAdapter(BaseActivity activity) {
        super(activity, R.layout.item_room_search);
        this.activity = activity;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RoomModel room) {
        if (room == null)
            return;
        UserModel userModel = room.getUser();
        GroupModel group = room.getGroup();
        if (userModel != null) {
            GlideImageUtil.setPhotoFast(activity, new GlideCircleTransform(activity), userModel.getFace(), helper.getImageView(R.id.head), MCUtil.getDefaultHead
                    (userModel.getSex()));
        }
        if (group != null) {
            helper.getTextView(R.id.room_name).setText(group.getName());
            // The group id is shown as text, made by concatenation with an empty string.
            helper.getTextView(R.id.text_room).setText(group.getGroupId() + "");

        }
    }
}
