/*
 * Shows the contribution leaderboard: a RoomRankAdapter on the body's list is filled with
 * RankUserModel items parsed from the response to RankRequest.rank(1).
 */
package com.me.me13.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.me.me13.adapter.RoomRankAdapter;
import com.me.me13.model.rank.RankUserModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.RankRequest;

// Leaderboard of users by contribution.
public class NewRankActivity extends TitleActivity {
    @Override
    protected String title() {
        return "排行榜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = addList();
        final RoomRankAdapter adapter = new RoomRankAdapter(list, this);
        list.setAdapter(adapter);
        // The adapter is attached before the request is sent, so the list stays empty until onData
        // hands it the parsed rows.
        new RankRequest(this, new DataListener(this) {
            @Override
            public void onData(String json) {
                adapter.setData(list(json, RankUserModel.class));
            }
        }).rank(1);
    }
}
