/*
 * Shows a user's guardian ranking. onCreate builds a list and attaches a GuardRankAdapter, then
 * asks RankRequest for the guardians of the userId extra. When the data arrives, the adapter is
 * filled with the parsed GuardModel list.
 */
package com.me.me13.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.me.me13.adapter.GuardRankAdapter;
import com.me.me13.model.GuardModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.RankRequest;

// A user's guardians ranked by gold.
public class LoveRankActivity extends TitleActivity {
    public static void start(Context context, long userId) {
        go(context, LoveRankActivity.class, userId);
    }

    @Override
    protected String title() {
        return "恩爱榜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = addList();
        final GuardRankAdapter adapter = new GuardRankAdapter(list, this);
        list.setAdapter(adapter);
        // The adapter is attached before the request is sent, so the list shows empty until
        // onData. The userId extra defaults to 0 when absent.
        new RankRequest(this, new DataListener(this) {
            @Override
            public void onData(String json) {
                adapter.setData(list(json, GuardModel.class));
            }
        }).guardians(getIntent().getLongExtra("userId", 0));
    }
}
