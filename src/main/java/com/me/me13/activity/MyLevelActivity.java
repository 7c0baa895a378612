/*
 * Lists the current user's levels. The adapter starts empty, and UserDataRequest.levels fills it
 * with parsed LevelTypeModel items. Tapping a row toasts that level's name.
 */
package com.me.me13.activity;

import android.os.Bundle;
import android.view.View;

import com.me.me13.adapter.LevelAdapter;
import com.me.me13.model.level.LevelTypeModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.UserDataRequest;

import java.util.ArrayList;

// The current user's levels and what each unlocks.
public class MyLevelActivity extends TitleActivity {
    @Override
    protected String title() {
        return "我的等级";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LevelAdapter adapter = new LevelAdapter(new ArrayList<LevelTypeModel>(), this);
        // Looks the level up through the adapter at click time, so it sees the list set by the
        // latest response.
        adapter.setOnItemClickListener(new LevelAdapter.LevelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showToast(adapter.getLevel(position).getName());
            }
        });
        addList().setAdapter(adapter);
        // The request is sent after the list is attached, so the response fills an adapter that is
        // already on screen.
        new UserDataRequest(this, new DataListener(this) {
            @Override
            public void onData(String json) {
                adapter.setLevels(list(json, LevelTypeModel.class));
            }
        }).levels();
    }
}
