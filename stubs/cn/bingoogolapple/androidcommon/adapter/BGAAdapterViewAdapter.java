package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for BGA's ListView/GridView adapter: one item layout, filled by fillData. */
public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {
    protected final Context mContext;
    protected final int mItemLayoutId;
    protected List<M> mData = new ArrayList<>();

    public BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public M getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper helper;
        if (convertView == null || !(convertView.getTag() instanceof BGAViewHolderHelper)) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new BGAViewHolderHelper(convertView);
            convertView.setTag(helper);
        } else {
            helper = (BGAViewHolderHelper) convertView.getTag();
        }
        helper.position = position;
        fillData(helper, position, getItem(position));
        return convertView;
    }

    public void setData(List<M> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<M>();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }
}
