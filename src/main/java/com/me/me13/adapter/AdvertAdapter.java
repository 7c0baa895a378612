/*
 * Shows a ranked list of advertised apps in a ListView, with one row per AdvertsModel in the list
 * given to the constructor, which is held by reference. Recycled rows are reused through an
 * AdvertViewHolder stored in each row's tag. The adapter is also the click listener for every
 * row's option button. getView stores the row's advert in that button's tag, and onClick reads it
 * back to either open the advert's link in a web view (tag 2) or start DownloadService for it.
 */
package com.me.me13.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.download.DownloadService;
import com.me.me13.model.AdvertsModel;
import com.me.me13.util.AppInfoUtil;
import com.me.me13.util.SkipUtil;
import com.me.me13.util.glide.GlideImageUtil;
import com.me.me13.util.glide.GlideRoundTransform;

import java.util.List;

public class AdvertAdapter extends BaseAdapter implements View.OnClickListener
{

    List<AdvertsModel> adverts;
    BaseActivity activity;

    public AdvertAdapter (BaseActivity activity, List<AdvertsModel> adverts)
    {
        this.activity = activity;
        this.adverts = adverts;
    }

    @Override
    public int getCount ()
    {
        return adverts.size();
    }

    @Override
    public Object getItem (int position)
    {
        return adverts.get(position);
    }

    @Override
    public long getItemId (int position)
    {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once and cached in the holder; otherwise the holder comes from
        // the recycled row's tag.
        AdvertViewHolder advertViewHolder = null;
        if (convertView == null)
        {
            advertViewHolder = new AdvertViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_app, null);
            advertViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            advertViewHolder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            advertViewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            advertViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            advertViewHolder.optionText = (TextView) convertView.findViewById(R.id.tv_option);
            advertViewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            advertViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item);
            convertView.setTag(advertViewHolder);
        }
        else
        {
            advertViewHolder = (AdvertViewHolder) convertView.getTag();
        }

        AdvertsModel advert = adverts.get(position);
        // Setting the listener also makes the button clickable, so the setClickable call below
        // must come after it to switch the button off when checkApp returns false.
        advertViewHolder.optionText.setOnClickListener(this);
        // Adverts whose tag is not 2 are downloads: checkApp decides whether the button and row
        // stay clickable and whether the button gets the blue or gray shape. Tag 2 adverts keep a
        // blue, clickable button that opens a link, while the row itself is made unclickable.
        if (advert.getTag() != 2)
        {
            boolean notInstalled = AppInfoUtil.getInstance().checkApp(advert);
            advertViewHolder.optionText.setText(notInstalled ? "" : "");
            advertViewHolder.optionText.setBackground(activity.getResources().getDrawable(notInstalled ? R.drawable.btn_blue_shape : R.drawable.btn_gray_shape));
            advertViewHolder.optionText.setClickable(notInstalled);
            advertViewHolder.itemLayout.setClickable(notInstalled);
        }
        else
        {
            advertViewHolder.optionText.setText("");
            advertViewHolder.optionText.setBackground(activity.getResources().getDrawable(R.drawable.btn_blue_shape));
            advertViewHolder.itemLayout.setClickable(false);
        }

        GlideImageUtil.setPhotoFast(activity, GlideRoundTransform.getInstance(activity), advert.getIconUrl(), advertViewHolder.iconView, R.drawable.photo_default);
        advertViewHolder.countText.setText(Html.fromHtml("<font color='#01B8FC'>" + advert.getDownloads() + ""));
        advertViewHolder.nameText.setText(advert.getAppName());
        // The rank is the 1-based row position, so the first advert shows 1 and the tenth shows
        // 10, whatever the model holds.
        advertViewHolder.rankText.setText(Integer.toString(position + 1));
        advertViewHolder.stateText.setText(advert.getDesc());
        // This is rewritten on every bind, so a recycled button always points at the advert it
        // currently shows when onClick reads it.
        advertViewHolder.optionText.setTag(advert);
        return convertView;
    }

    static class AdvertViewHolder
    {
        ImageView iconView;
        TextView rankText;
        TextView stateText;
        TextView nameText;
        TextView optionText;
        TextView countText;
        RelativeLayout itemLayout;
    }

    @Override
    public void onClick (View v)
    {
        // Only the option button is handled; clicks from any other view id are ignored.
        switch (v.getId())
        {
            case R.id.tv_option:
                AdvertsModel advert = (AdvertsModel) v.getTag();
                if (advert.getTag() == 2)
                {
                    SkipUtil.goWebView(activity,advert.getLinkUrl());
                }
                else
                {
                    DownloadService.start(advert, activity);
                }
                break;
        }

    }
}
