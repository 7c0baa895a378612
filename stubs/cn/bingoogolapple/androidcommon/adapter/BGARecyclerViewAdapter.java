package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BGA's RecyclerView adapter. The view type of an item is the layout it inflates
 * (the constructor's item layout unless getItemViewType says otherwise); fillData fills it.
 * Clicks reach the listeners with the data position. getHeaderAndFooterAdapter() wraps this
 * adapter with the added header and footer views; attach that one to the RecyclerView then.
 */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewAdapter.BGARecyclerViewHolder> {
    protected final int mItemLayoutId;
    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    protected List<M> mData = new ArrayList<>();
    private BGAOnRVItemClickListener onItemClickListener;
    private BGAOnRVItemLongClickListener onItemLongClickListener;
    private HeaderAndFooterAdapter headerAndFooterAdapter;

    public static class BGARecyclerViewHolder extends RecyclerView.ViewHolder {
        public final BGAViewHolderHelper helper;

        BGARecyclerViewHolder(View itemView) {
            super(itemView);
            helper = new BGAViewHolderHelper(itemView);
        }
    }

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public int getItemViewType(int position) {
        return mItemLayoutId;
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        final BGARecyclerViewHolder holder = new BGARecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRVItemClick(mRecyclerView, itemView, holder.helper.getPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener != null
                        && onItemLongClickListener.onRVItemLongClick(mRecyclerView, itemView, holder.helper.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        holder.helper.position = position;
        fillData(holder.helper, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnRVItemLongClickListener(BGAOnRVItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    public void setData(List<M> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<M>();
        notifyDataSetChanged();
    }

    /** Puts the list before the current items. */
    public void addNewData(List<M> data) {
        if (data != null) {
            // Every change here notifies a full data-set change, unlike BGA, which notifies the
            // range of items inserted or removed.
            mData.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    /** Puts the list after the current items. */
    public void addMoreData(List<M> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addLastItem(M model) {
        mData.add(model);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getHeaderAndFooterAdapter() {
        if (headerAndFooterAdapter == null) {
            headerAndFooterAdapter = new HeaderAndFooterAdapter();
        }
        return headerAndFooterAdapter;
    }

    public void addHeaderView(View view) {
        ((HeaderAndFooterAdapter) getHeaderAndFooterAdapter()).headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        ((HeaderAndFooterAdapter) getHeaderAndFooterAdapter()).footers.add(view);
        notifyDataSetChanged();
    }

    /** Header views, then this adapter's items, then footer views; headers and footers span a whole grid row. */
    private class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int FOOTER_TYPE = -100000;
        final List<View> headers = new ArrayList<>();
        final List<View> footers = new ArrayList<>();

        HeaderAndFooterAdapter() {
            BGARecyclerViewAdapter.this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isItem(int position) {
            return position >= headers.size() && position < headers.size() + mData.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + mData.size() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return -1 - position;
            }
            if (!isItem(position)) {
                return FOOTER_TYPE - (position - headers.size() - mData.size());
            }
            return BGARecyclerViewAdapter.this.getItemViewType(position - headers.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return BGARecyclerViewAdapter.this.onCreateViewHolder(parent, viewType);
            }
            View view = viewType > FOOTER_TYPE ? headers.get(-1 - viewType) : footers.get(FOOTER_TYPE - viewType);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isItem(position)) {
                BGARecyclerViewAdapter.this.onBindViewHolder((BGARecyclerViewHolder) holder, position - headers.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isItem(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }
    }
}
