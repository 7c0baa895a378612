package com.me.me13.activity.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.me.me13.activity.BaseActivity;
import com.me.me13.activity.PersonInfoActivity;
import com.me.me13.adapter.UserListAdapter;
import com.me.me13.model.UserModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.UserDataRequest;

// Home tab "关注": the users the current user follows, two columns, refreshable and paged.
public class TabAttendFragment extends PagedListFragment<UserModel> {
    public TabAttendFragment() {
        super(UserModel.class);
    }

    public void refresh() {
        load(1);
    }

    @Override
    protected BGARecyclerViewAdapter<UserModel> createAdapter(RecyclerView list) {
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return new UserListAdapter(list, (BaseActivity) getActivity());
    }

    @Override
    protected void request(int p, DataListener listener) {
        new UserDataRequest(getActivity(), listener).follows(p);
    }

    @Override
    protected void open(UserModel user) {
        PersonInfoActivity.start(getActivity(), user.getUserId());
    }
}
