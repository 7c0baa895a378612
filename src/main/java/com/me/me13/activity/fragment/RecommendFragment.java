/*
 * Loads rooms of the kind type() returns through RoomListRequest into a one-column list; a tap
 * enters the room's group.
 */
package com.me.me13.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.me.me13.MCApplication;
import com.me.me13.activity.BaseActivity;
import com.me.me13.adapter.RoomRecommendAdapter;
import com.me.me13.model.room.RoomModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.RoomListRequest;

// Square page "推荐": recommended rooms, refreshable and paged; a row enters its room.
public class RecommendFragment extends PagedListFragment<RoomModel> {
    public RecommendFragment() {
        super(RoomModel.class);
    }

    // room list type: 1 recommended, 2 followed
    protected int type() {
        return 1;
    }

    @Override
    protected BGARecyclerViewAdapter<RoomModel> createAdapter(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        return new RoomRecommendAdapter(list, (BaseActivity) getActivity());
    }

    @Override
    protected void request(int p, DataListener listener) {
        // Passes type() so a subclass that overrides it, such as the followed page returning 2,
        // reuses the whole paging logic.
        new RoomListRequest(getActivity(), listener).load(type(), p);
    }

    @Override
    protected void open(RoomModel room) {
        // A room without a group has no id to enter, so the tap does nothing.
        if (room.getGroup() != null) {
            MCApplication.getInstance().enterRoom((BaseActivity) getActivity(), room.getGroup().getGroupId(), "");
        }
    }
}
