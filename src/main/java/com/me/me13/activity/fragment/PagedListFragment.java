/*
 * Base for list pages that load rows page by page from the server. Subclasses supply the adapter
 * and layout manager, the request for a page number and what a tapped row opens; the base wires
 * the refresh layout, parses each reply into the item class and keeps the page count.
 */
package com.me.me13.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;

import com.me.me13.R;
import com.me.me13.request.DataListener;

import java.util.List;

// A refreshable, paged list: page 1 on open and on pull-to-refresh (replacing the list), the next
// page on load-more (appending; an empty page keeps the page number); a row opens its item.
public abstract class PagedListFragment<M> extends BaseFragment implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Class each JSON reply is parsed into; subclasses pass it to the constructor.
     */
    private final Class<M> itemType;
    private BGARefreshLayout refreshLayout;
    private BGARecyclerViewAdapter<M> adapter;
    /**
     * Last page that loaded; load-more asks for page + 1.
     */
    private int page = 1;

    protected PagedListFragment(Class<M> itemType) {
        super(R.layout.h_fragment_list);
        this.itemType = itemType;
    }

    // sets the list's layout manager and makes its adapter
    protected abstract BGARecyclerViewAdapter<M> createAdapter(RecyclerView list);

    // asks for page p
    protected abstract void request(int p, DataListener listener);

    protected abstract void open(M item);

    @Override
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.h_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGAMoocStyleRefreshViewHolder(getActivity(), true));
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.h_list);
        // The subclass sets up the list before the click listener and adapter are attached here.
        adapter = createAdapter(list);
        adapter.setOnRVItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        load(1);
    }

    protected void load(final int p) {
        request(p, new DataListener(getActivity()) {
            @Override
            public void onData(String json) {
                List<M> items = list(json, itemType);
                if (p == 1) {
                    adapter.setData(items);
                } else {
                    adapter.addMoreData(items);
                }
                // At page 2, a load-more reply with no items leaves page at 2, so the next pull
                // asks for page 3 again; a page-1 reply always resets the count to 1.
                if (p == 1 || items.size() > 0) {
                    page = p;
                }
            }

            @Override
            public void doAfter() {
                // Both indicators end, since the same load serves a refresh and a load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        load(page + 1);
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        M item = adapter.getItem(position);
        // A null item for the tapped position is skipped.
        if (item != null) {
            open(item);
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
    }
}
