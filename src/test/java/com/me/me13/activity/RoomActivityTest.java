package com.me.me13.activity;

import android.content.Intent;
import static android.content.Context.WINDOW_SERVICE;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.me.me13.AppHarness;
import com.me.me13.MCApplication;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.tencent.ImService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RoomActivityTest extends AppHarness {

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    // searches the room by id and taps the result, as a user of the search screen does
    private SearchActivity enterBySearch(int groupId) {
        SearchActivity search = start(SearchActivity.class, new Intent());
        ViewGroup column = (ViewGroup) search.body.getChildAt(0);
        ((EditText) column.getChildAt(0)).setText("" + groupId);
        search.actionView.performClick();
        ListView list = (ListView) column.getChildAt(1);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return search;
    }

    private ActivityController<RoomActivity> enterAndOpen(int groupId) {
        SearchActivity search = enterBySearch(groupId);
        waitFor(() -> UserSession.currentRoom != null);
        Intent next = nextStarted(search);
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RoomActivity.class, next).setup();
    }

    private static void tick(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static View floating() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(MCApplication.getInstance().getSystemService(WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.text_room_name) != null) return v;
        }
        return null;
    }

    @Test
    public void enteringFromSearchLeavesOtherGroupsOpensRoomAndStartsItsChat() {
        long owner = store.register("13800000100", "123456", "owner", 1);
        long me = loginNewUser("13800000101", 2);
        ImService.get().joinGroup("600999", "" + me);
        int room = store.createRoom(owner, "roomA", "");
        enterAndOpen(room);
        assertEquals(room, UserSession.currentRoom.getGroup().getGroupId());
        assertTrue(ImService.get().isMember("" + room, "" + me));
        assertFalse(ImService.get().isMember("600999", "" + me));
        store.roomMessage(room, owner, "hello", false);
        waitFor(() -> RoomActivity.messageList.size() == 1);
    }

    @Test
    public void failedEnterToastsAndClearsTheRoom() {
        long owner = store.register("13800000102", "123456", "owner", 1);
        loginNewUser("13800000103", 2);
        SearchActivity search = enterBySearch(store.createRoom(owner, "locked", "pw"));
        waitForToast("房间密码错误");
        assertNull(UserSession.currentRoom);
        assertNull(nextStarted(search));
    }

    @Test
    public void enteringTheSameRoomReopensItAndAnotherRoomSwitches() {
        long owner = store.register("13800000104", "123456", "owner", 1);
        long me = loginNewUser("13800000105", 2);
        int a = store.createRoom(owner, "roomA", ""), b = store.createRoom(owner, "roomB", "");
        enterAndOpen(a).pause().stop().destroy();
        SearchActivity search = enterBySearch(a);
        waitFor(() -> nextStarted(search) != null);
        assertEquals(a, UserSession.currentRoom.getGroup().getGroupId());
        enterBySearch(b);
        waitFor(() -> UserSession.currentRoom != null && UserSession.currentRoom.getGroup().getGroupId() == b);
        waitFor(() -> ImService.get().isMember("" + b, "" + me) && !ImService.get().isMember("" + a, "" + me));
        // quitting later leaves for good: the switched-to room is not entered again
        ActivityController<RoomActivity> c = Robolectric.buildActivity(RoomActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.h_quit).performClick();
        waitFor(() -> UserSession.currentRoom == null);
        settle();
        assertNull(UserSession.currentRoom);
        assertFalse(ImService.get().isMember("" + b, "" + me));
    }
}
