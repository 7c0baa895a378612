/*
 * Feeds FeatureTagDO names to a flow layout as chip TextViews. A chip turns white while selected
 * and uses its normal text colour otherwise. setTags replaces the whole list and refreshes.
 */
package com.me.me13.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.model.FeatureTagDO;

import java.util.ArrayList;
import java.util.List;

// Feature tags as chips for FlowTagLayout.
public class TagAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A private copy, so later changes to the caller's list do not change the chips until setTags
     * runs again.
     */
    private final List<FeatureTagDO> tags = new ArrayList<FeatureTagDO>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the chips. In both cases notifyDataSetChanged redraws them.
     */
    public void setTags(List<FeatureTagDO> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Object getTagItem(int position) {
        return tags.get(position);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when it is a TextView; background, colours and text are set again
        // on every call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(20, 10, 20, 10);
        view.setBackgroundResource(R.drawable.tag_chip_selector);
        // Selected is white. Otherwise it uses the view's default colour. On a recycled chip that
        // default is the empty-state entry of the list set here before, so the unselected colour
        // does not drift.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, view.getTextColors().getDefaultColor()}));
        view.setText(tags.get(position).getTagName());
        return view;
    }
}
