package com.me.me13.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.a_2;

import com.me.me13.MCApplication;
import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.adapter.RoomRecommendAdapter;
import com.me.me13.model.room.RoomModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.RoomListRequest;

import java.util.List;

// Square page "推荐": recommended rooms, refreshable and paged; a row enters its room.
public class RecommendFragment extends BaseFragment implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RoomRecommendAdapter adapter;
    private int page = 1;

    public RecommendFragment() {
        super(R.layout.h_fragment_list);
    }

    // room list type: 1 recommended, 2 followed
    protected int type() {
        return 1;
    }

    @Override
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.h_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new a_2(d(), true));
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.h_list);
        list.setLayoutManager(new LinearLayoutManager(d()));
        adapter = new RoomRecommendAdapter(list, (BaseActivity) d());
        adapter.setOnRVItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(final int p) {
        new RoomListRequest(d(), new DataListener(d()) {
            @Override
            public void onData(String json) {
                List<RoomModel> rooms = list(json, RoomModel.class);
                if (p == 1) {
                    adapter.setData(rooms);
                } else {
                    adapter.addMoreData(rooms);
                }
                if (p == 1 || rooms.size() > 0) {
                    page = p;
                }
            }

            @Override
            public void doAfter() {
                refreshLayout.b();
                refreshLayout.d();
            }
        }).load(type(), p);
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
        RoomModel room = adapter.getItem(position);
        if (room != null && room.getGroup() != null) {
            MCApplication.getInstance().enterRoom((BaseActivity) d(), room.getGroup().getGroupId(), "");
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
    }
}
