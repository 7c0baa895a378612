/*
 * Shows a room's ranking list. Each row has the user's avatar, which opens their profile on tap,
 * plus nick, sex and age badge, grade and contribution value. Rank styling comes from the list
 * position, so the data's order is the ranking. Positions 0 to 2 get gold, silver and copper
 * numbers with crown and front icons; all other rows get the default color with both icons hidden.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.model.rank.RankUserModel;
import com.me.me13.util.MCUtil;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

public class RoomRankAdapter extends BGARecyclerViewAdapter<RankUserModel> {
    private BaseActivity activity;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RankUserModel model) {
        fillRank(helper, position, model);
    }

    public RoomRankAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_room_rank);
        this.activity = activity;
    }

    protected void fillRank(BGAViewHolderHelper helper, int position, RankUserModel model) {
        // A null entry leaves the recycled row as it was.
        if (model == null)
            return;
        ImageView iv_head = helper.getImageView(R.id.iv_head);
        GlideImageUtil.setPhotoFast(activity, new GlideCircleTransform(activity), model.getFace(), iv_head, MCUtil.getDefaultHead(model.getSex()));
        // The model is stored under image_tag, and the click handler reads the user from the
        // tapped view's tag to open PersonInfoActivity.
        iv_head.setTag(R.id.image_tag, model);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankUserModel model = (RankUserModel) view.getTag(R.id.image_tag);
                PersonInfoActivity.start(activity,model.getUserId());
            }
        });
        helper.setText(R.id.tv_nick, model.getNick());
        // 性别
        MCUtil.setUserSexAndAge(helper.getView(R.id.layout_sex), model.getBirth(), model.getSex());
        //等级
        helper.setText(R.id.text_level, activity.getString(R.string.user_grade, model.getGrade()));
        //贡献值
        helper.setText(R.id.tv_contribute, String.format("贡献值：%d", model.getValue()));

        //设置排行
        applyRankStyle(position, helper.getTextView(R.id.tv_rank_num), helper.getImageView(R.id.iv_crown), helper.getImageView(R.id.iv_front));
    }

    private void applyRankStyle(int position, TextView rankTextView, ImageView crownImageView, ImageView iconFrontImageView) {
        // The rank shown is 1-based, so position 0 displays "1".
        rankTextView.setText(String.valueOf(position + 1));
        // Every branch sets color, images and visibility because rows are recycled. For example, a
        // card bound at position 0 with a crown and later rebound at position 5 must hide both
        // icons.
        switch (position) {
            case 0:
                rankTextView.setTextColor(activity.getResources().getColor(R.color.gold));
                crownImageView.setImageResource(R.drawable.icon_crown_1);
                crownImageView.setVisibility(View.VISIBLE);
                iconFrontImageView.setImageResource(R.drawable.icon_front_1);
                iconFrontImageView.setVisibility(View.VISIBLE);
                break;
            case 1:
                rankTextView.setTextColor(activity.getResources().getColor(R.color.silver));
                crownImageView.setImageResource(R.drawable.icon_crown_2);
                crownImageView.setVisibility(View.VISIBLE);
                iconFrontImageView.setImageResource(R.drawable.icon_front_2);
                iconFrontImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                rankTextView.setTextColor(activity.getResources().getColor(R.color.coppery));
                crownImageView.setImageResource(R.drawable.icon_crown_3);
                crownImageView.setVisibility(View.VISIBLE);
                iconFrontImageView.setImageResource(R.drawable.icon_front_3);
                iconFrontImageView.setVisibility(View.VISIBLE);
                break;
            default:
                // Rows from the fourth onward use the plain text color and show no icons.
                rankTextView.setTextColor(activity.getResources().getColor(R.color.text_default_l));
                crownImageView.setVisibility(View.GONE);
                iconFrontImageView.setVisibility(View.GONE);
                break;
        }
    }
}
