/*
 * Searches rooms by id or name. The title bar's action button reads the trimmed key, and
 * RoomListRequest.search loads the matching rooms into RoomSearchAdapter. Tapping a result asks
 * MCApplication to enter that room's group. An empty key or an empty result is reported by toast
 * instead.
 */
package com.me.me13.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.me.me13.MCApplication;
import com.me.me13.adapter.RoomSearchAdapter;
import com.me.me13.model.room.RoomModel;
import com.me.me13.request.DataListener;
import com.me.me13.request.RoomListRequest;

// Room search by id or name; a result enters its room.
public class SearchActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private EditText keyText;
    private RoomSearchAdapter adapter;

    @Override
    protected String title() {
        return "搜索";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key field sits above the results list; both are built in code and placed in the
        // title screen's body.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        keyText = new EditText(this);
        keyText.setHint("房间号或房间名");
        keyText.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new RoomSearchAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        column.addView(keyText);
        column.addView(list);
        body.addView(column);
        // Reuses the title bar's hidden action slot as the search button.
        actionView.setText("搜索");
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyText.getText().toString().trim());
            }
        });
    }

    private void search(String key) {
        // Checked after trimming, so a key of only spaces, e.g. "   ", is rejected without sending
        // a request.
        if (key.length() == 0) {
            showToast("请输入房间号或房间名");
            return;
        }
        new RoomListRequest(this, new DataListener(this) {
            @Override
            public void onData(String json) {
                adapter.setData(list(json, RoomModel.class));
                // The count is read after setData, so the toast reflects the newly loaded results.
                if (adapter.getCount() == 0) {
                    showToast("没有找到房间");
                }
            }
        }).search(key);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Results without a group are skipped, because the group id is what enterRoom receives.
        RoomModel room = adapter.getItem(position);
        if (room != null && room.getGroup() != null) {
            MCApplication.getInstance().enterRoom(this, room.getGroup().getGroupId(), "");
        }
    }
}
