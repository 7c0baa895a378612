package com.me.me13.activity.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.a_2;

import com.me.me13.R;
import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.adapter.UserListAdapter;
import com.me.me13.model.UserModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.UserDataRequest;

import java.util.List;

// Home tab "关注": the users the current user follows, two columns, refreshable and paged.
public class TabAttendFragment extends BaseFragment implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private UserListAdapter adapter;
    private int page = 1;

    public TabAttendFragment() {
        super(R.layout.h_fragment_list);
    }

    @Override
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.h_refresh);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new a_2(d(), true));
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.h_list);
        list.setLayoutManager(new GridLayoutManager(d(), 2));
        adapter = new UserListAdapter(list, (BaseActivity) d());
        adapter.setOnRVItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        refresh();
    }

    public void refresh() {
        load(1);
    }

    private void load(final int p) {
        new UserDataRequest(d(), new DataListener(d()) {
            @Override
            public void onData(String json) {
                List<UserModel> users = list(json, UserModel.class);
                if (p == 1) {
                    adapter.setData(users);
                } else {
                    adapter.addMoreData(users);
                }
                if (p == 1 || users.size() > 0) {
                    page = p;
                }
            }

            @Override
            public void doAfter() {
                refreshLayout.b();
                refreshLayout.d();
            }
        }).follows(p);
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
        UserModel user = adapter.getItem(position);
        if (user != null) {
            PersonInfoActivity.start(d(), user.getUserId());
        }
    }

    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentHidden() {
    }
}
