/*
 * Fills recommended-room cards with a flow of the group's tags, a cover image chosen from tag
 * names, the owner's avatar, and the group's online count, name and city. The tag adapter's
 * getView reaches back into the card through the captured helper to change the cover while the
 * tags are laid out.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.TagModel;
import com.me.me13.model.room.RoomModel;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.StringUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RoomRecommendAdapter extends BGARecyclerViewAdapter<RoomModel> {

    BaseActivity activity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RoomModel model) {
        fillRoom(helper, position, model);
    }

    public RoomRecommendAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_main_recommend);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A room without a group gets no tags and skips the group fields.
     */
    protected void fillRoom(final BGAViewHolderHelper helper, int position, RoomModel model) {
        // Final so the anonymous tag adapter can use it as the inflation parent.
        final TagFlowLayout flowLayout = helper.getView(R.id.flow_tag);
        // The cover image is chosen inside the tag adapter's getView, so it is set once per tag
        // and the last tag laid out decides the cover; a room with no tags gets the chat cover.
        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_chat);
        // A new tag adapter is made on every bind. Rooms without a group pass null as the tag
        // list.
        flowLayout.setAdapter(new TagAdapter<TagModel>(model.getGroup() != null ? model.getGroup().getTagModels() : null) {
            @Override
            public View getView(FlowLayout parent, int position, TagModel tagModel) {

                // Inflated against the flow layout without attaching, so include_tag's layout
                // params apply and the flow layout adds the view itself.
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.include_tag, flowLayout, false);
                textView.setText(tagModel.getTagName());
                // Known tag names map to their own covers; any other name falls back to the chat
                // cover. For example, tags 游戏 then 音乐 leave the music cover, because the later tag
                // overwrites the earlier one.
                switch (tagModel.getTagName()) {
                    case "聊天":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_chat);
                        break;
                    case "情感":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_love);
                        break;
                    case "游戏":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_game);
                        break;
                    case "相亲":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_date);
                        break;
                    case "私密":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_secret);
                        break;
                    case "音乐":
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_music);
                        break;
                    default:
                        helper.getImageView(R.id.bg).setBackgroundResource(R.drawable.cover_chat);
                        break;
                }
                textView.setTextColor(activity.getResources().getColor(R.color.room_tag_text_c));
                textView.setGravity(Gravity.CENTER);
                // Padding is 14dp left and right and 5dp top and bottom, converted to pixels for
                // this screen.
                textView.setPadding(ScreenUtil.dip2px(activity, 14), ScreenUtil.dip2px(activity, 5), ScreenUtil.dip2px(activity, 14),
                        ScreenUtil.dip2px(activity, 5));
                return textView;
            }
        });

        // The avatar loads at 40 by 40 with a circle crop, and only when the owner has a non-blank
        // face URL.
        if (model.getUser() != null && StringUtil.isNotBlank(model.getUser().getFace()))
            GlideImageUtil.setPhotoFast(activity, new GlideCircleTransform(activity), model.getUser().getFace(), helper.getImageView(R.id.image_user_head),
                    R.drawable.ic_gf_default_photo, 40, 40);
        if (model.getGroup() != null) {
            // The online count is turned into text by concatenation, so 12 displays as "12".
            helper.setText(R.id.text_online, model.getGroup().getPersons() + "");
            helper.setText(R.id.text_room_name, model.getGroup().getName());
            helper.setText(R.id.tv_location, model.getGroup().getCity());
        }
    }
}
