package com.me.me13.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchActivityTest extends AppHarness {

    private static ListView list(SearchActivity activity) {
        return (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0)).getChildAt(1);
    }

    private void search(SearchActivity activity, String key) {
        ((android.widget.EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0)).getChildAt(0)).setText(key);
        activity.findViewById(R.id.h_action).performClick();
    }

    @Test
    public void roomIdOrNameFindsRoomsAndARowEntersIt() {
        long me = loginNewUser("13800000101", 1);
        long owner = store.register("13800000102", "123456", "ann", 2);
        int room = store.createRoom(owner, "sunny bar", "");
        store.createRoom(owner, "night club", "");
        UserSession.currentRoom = null;
        SearchActivity activity = start(SearchActivity.class, new Intent());
        ListView list = list(activity);

        search(activity, "sunny");
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("sunny bar", text(row, R.id.room_name));
        assertEquals("" + room, text(row, R.id.text_room));

        search(activity, "" + room);
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.room_name).equals("sunny bar"));

        search(activity, "nothing like it");
        waitForToast("没有找到房间");
        waitFor(() -> list.getChildCount() == 0);

        search(activity, "" + room);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(RoomActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(room, UserSession.currentRoom.getGroup().getGroupId());
    }

    @Test
    public void emptyQueryFindsNothing() {
        loginNewUser("13800000103", 1);
        store.createRoom(store.register("13800000104", "123456", "bo", 2), "any room", "");
        SearchActivity activity = start(SearchActivity.class, new Intent());
        search(activity, "   ");
        waitForToast("请输入房间号或房间名");
        settle();
        assertEquals(0, list(activity).getCount());
        assertNull(nextStarted(activity));
    }
}
