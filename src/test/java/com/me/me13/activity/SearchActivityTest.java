/*
 * A Robolectric test for SearchActivity. It finds a room by part of its name and by its id,
 * rejects a blank query and clears the list when nothing matches. Clicking a result row enters the
 * room and records it as the session's current room.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends AppHarness {

    @Test
    public void roomIdOrNameFindsRoomsAnEmptyQueryNoneAndARowEntersIt() {
        loginNewUser("13800000101", 1);
        long owner = store.register("13800000102", "123456", "ann", 2);
        int room = store.createRoom(owner, "sunny bar", "");
        store.createRoom(owner, "night club", "");
        SearchActivity activity = start(SearchActivity.class, new Intent());
        // The first child of the body is a column holding the query field at index 0 and the
        // result list at index 1.
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.h_body)).getChildAt(0);
        EditText key = (EditText) column.getChildAt(0);
        ListView list = (ListView) column.getChildAt(1);

        key.setText("sunny");
        activity.findViewById(R.id.h_action).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("sunny bar", text(list.getChildAt(0), R.id.room_name));
        assertEquals("" + room, text(list.getChildAt(0), R.id.text_room));

        // A query of spaces counts as empty and gets the prompt toast instead of a search.
        key.setText("   ");
        activity.findViewById(R.id.h_action).performClick();
        waitForToast("请输入房间号或房间名");
        key.setText("nothing like it");
        activity.findViewById(R.id.h_action).performClick();
        waitForToast("没有找到房间");
        // A search with no match also empties the results of the previous search.
        waitFor(() -> list.getChildCount() == 0);

        key.setText("" + room);
        activity.findViewById(R.id.h_action).performClick();
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A one-element array holds the captured intent, because a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        assertStarted(RoomActivity.class, next[0]);
        assertEquals(room, UserSession.currentRoom.getGroup().getGroupId());
    }
}
