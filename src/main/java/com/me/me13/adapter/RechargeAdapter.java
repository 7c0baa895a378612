/*
 * Lists recharge packages as plain TextViews, each showing the title, price and the currency unit.
 */
package com.me.me13.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.me.me13.model.RechargeModel;

import java.util.List;

// Recharge packages in a list: title and price.
public class RechargeAdapter extends BaseAdapter {
    /**
     * Kept by reference; the list is not copied, so changes to it show after notifyDataSetChanged.
     */
    private final List<RechargeModel> recharges;

    public RechargeAdapter(List<RechargeModel> recharges) {
        this.recharges = recharges;
    }

    public RechargeModel getRecharge(int position) {
        return recharges.get(position);
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecharge(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are stable only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is already a TextView, otherwise makes a new one; padding and
        // text are set again either way.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setPadding(24, 20, 24, 20);
        RechargeModel recharge = getRecharge(position);
        view.setText(recharge.getTitle() + "  " + recharge.getPrice() + "元");
        return view;
    }
}
