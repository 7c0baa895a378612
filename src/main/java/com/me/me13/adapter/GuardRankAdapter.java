/*
 * Binds guard ranking entries to RecyclerView rows. Each row shows the user's nickname and round
 * avatar, a contribution figure taken from the gold amount, and a rank marker. fillData passes
 * straight to bindRankItem, which subclasses can override.
 */
package com.me.me13.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.model.GuardModel;
import com.me.me13.util.glide.GlideCircleTransform;
import com.me.me13.util.glide.GlideImageUtil;

import java.text.MessageFormat;

public class GuardRankAdapter extends BGARecyclerViewAdapter<GuardModel> {

    private BaseActivity activity;

    public GuardRankAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.item_love_rank);
        this.activity = activity;
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, GuardModel model) {
        bindRankItem(viewHolder, position, model);
    }

    protected void bindRankItem(BGAViewHolderHelper helper, int position, GuardModel item) {
        // A null entry leaves the recycled row untouched; a missing user leaves only the nickname
        // and avatar untouched.
        if (item != null) {
            if (item.getUserModel() != null) {
                helper.setText(R.id.tv_nick, item.getUserModel().getNick());
                GlideImageUtil.setPhotoFast(activity, GlideCircleTransform.getInstance(activity), item.getUserModel().getFace(), helper.getImageView(R.id.image_user_head), R.drawable.ic_gf_default_photo);
            }
            // Amounts above 10000 are shown divided by 10000 and truncated, so 25000 shows 2 and
            // 19999 shows 1. Exactly 10000 is not above the limit and shows 10000.
            helper.setText(R.id.text_contribute, "" + (item.getGold() > 10000 ? ((int) (item.getGold() / 10000)) + "" : item.getGold() + ""));
            ImageView itemImage = helper.getImageView(R.id.image_user_front);
            TextView rankNo = helper.getTextView(R.id.tv_rank_no);
            // Only ranks 2 and 3 get the overlay picture and badge background; every other rank,
            // including 1, shows its number. The default branch resets visibility and background
            // so a recycled row that held a badge loses it.
            switch (item.getRank()) {
                case 2:
                    itemImage.setVisibility(View.VISIBLE);
                    itemImage.setImageResource(R.drawable.icon_love_rank_front_no_2);
                    rankNo.setBackgroundResource(R.drawable.icon_love_rank_no_2);
                    rankNo.setText("");
                    break;
                case 3:
                    itemImage.setVisibility(View.VISIBLE);
                    itemImage.setImageResource(R.drawable.icon_love_rank_front_no_3);
                    rankNo.setBackgroundResource(R.drawable.icon_love_rank_no_3);
                    rankNo.setText("");
                    break;
                default:
                    itemImage.setVisibility(View.GONE);
                    rankNo.setBackgroundResource(0);
                    // MessageFormat applies locale number formatting, so in an English locale a
                    // rank of 1234 shows as 1,234.
                    rankNo.setText(MessageFormat.format("{0}", item.getRank()));
                    break;
            }
        }
    }
}
