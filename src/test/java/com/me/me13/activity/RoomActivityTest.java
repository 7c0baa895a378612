package com.me.me13.activity;

import android.content.Intent;
import static android.content.Context.AUDIO_SERVICE;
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
import com.me.me13.im.room.ImRoomManager;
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

    @Test
    public void roomScreenShowsSeatsMessagesAndMembersAndTheOwnerKicks() {
        long me = loginNewUser("13800000106", 1);
        long guest = store.register("13800000107", "123456", "guest", 2);
        int room = store.createRoom(me, "myRoom", "");
        store.enterRoom(room, guest);
        store.holdSeat(room, guest, 2);
        View root = enterAndOpen(room).get().getWindow().getDecorView();
        assertNotNull(withText(root, "myRoom  ID:" + room));
        assertNotNull(withText(root, "2号麦\nguest"));
        assertNotNull(withText(root, "1号麦\n空位"));
        store.roomMessage(room, guest, "hello", false);
        waitFor(() -> RoomActivity.messageList.size() == 1);
        tick(1000);
        assertNotNull(withText(root.findViewById(R.id.h_messages), "hello"));
        View online = root.findViewById(R.id.h_online);
        waitFor(() -> withText(online, "房主") != null);
        View kick = find(online, v -> v.getId() == R.id.btn_T && v.isShown());
        kick.performClick();
        waitFor(() -> !ImService.get().isMember("" + room, "" + guest));
        settle();
        assertNull(withText(online, "guest"));
        assertNull(find(online, v -> v.getId() == R.id.btn_T && v.isShown()));
        // at most 50 messages are kept, the oldest goes first
        for (int i = 1; i <= 50; i++) store.roomMessage(room, me, "m" + i, false);
        waitFor(() -> RoomActivity.messageList.get(49).getBody().toString().contains("m50"));
        assertEquals(50, RoomActivity.messageList.size());
        assertTrue(RoomActivity.messageList.get(0).getBody().toString().contains("m1\""));
    }

    private static boolean micOn() {
        return !((android.media.AudioManager) MCApplication.getInstance().getSystemService(AUDIO_SERVICE)).isMicrophoneMute();
    }

    private static void clickDialogButton(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(root, "您被房主抱上麦"));
        withText(root, text).performClick();
    }

    private void manage(int room, long userId, int type) {
        ImService.get().sendGroup("" + room, "admin", "{\"type\":12,\"body\":{\"userId\":" + userId + ",\"type\":" + type + "}}");
    }

    @Test
    public void roomMessagesMoveSeatsMicRoomInfoAndCloseTheRoom() {
        long owner = store.register("13800000108", "123456", "owner", 1);
        long me = loginNewUser("13800000109", 2);
        int room = store.createRoom(owner, "roomA", "");
        enterBySearch(room);
        waitFor(() -> UserSession.currentRoom != null);
        ImRoomManager.getInstance().setMicEnabled(false);
        // held on seat 3 outside the room screen: asked, and "开始聊天" opens the mic (sound 0)
        store.holdSeat(room, me, 3);
        clickDialogButton("开始聊天");
        assertEquals(me, UserSession.currentRoom.getGroupSeats().get(2).getUser().getUserId());
        assertTrue(micOn());
        store.kickSeat(room, me);
        waitFor(() -> !micOn());
        assertNull(UserSession.currentRoom.getGroupSeats().get(2).getUser());
        // "下麦" leaves the seat on the server, whose SEAT message empties it here
        ShadowDialog.reset();
        store.holdSeat(room, me, 5);
        clickDialogButton("下麦");
        waitFor(() -> UserSession.currentRoom.getGroupSeats().get(4).getUser() == null);
        // ADMIN_HOLD / ADMIN_KICK move the mic flag, only for the current user
        manage(room, me, 1);
        waitFor(() -> RoomVoiceChatFragment.isOnMic);
        manage(room, owner, 2);
        settle();
        assertTrue(RoomVoiceChatFragment.isOnMic);
        manage(room, me, 2);
        waitFor(() -> !RoomVoiceChatFragment.isOnMic);
        store.updateRoom(room, "renamed");
        waitFor(() -> "renamed".equals(UserSession.currentRoom.getGroup().getName()));
        store.closeRoom(room, "房间已关闭");
        waitForToast("房间已关闭");
        assertNull(UserSession.currentRoom);
    }

    @Test
    public void leavingTheScreenShowsFloatingWindowThatDragsReentersAndQuits() {
        long owner = store.register("13800000110", "123456", "owner", 1);
        long me = loginNewUser("13800000111", 2);
        int room = store.createRoom(owner, "roomA", "");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        ActivityController<RoomActivity> screen = enterAndOpen(room);
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        search.pause().resume();
        View w = floating();
        assertEquals("roomA", ((TextView) w.findViewById(R.id.text_room_name)).getText().toString());
        assertEquals("ID:" + room, ((TextView) w.findViewById(R.id.text_groupId)).getText().toString());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(w, MotionEvent.ACTION_DOWN, 10, 10);
        touch(w, MotionEvent.ACTION_MOVE, 110, 60);
        touch(w, MotionEvent.ACTION_UP, 110, 60);
        tick(500);
        assertEquals(x + 100, lp.x);
        assertEquals(y + 50, lp.y);
        assertNotNull(floating());
        // SEAT index 0 carries the owner and refreshes the window, here with the renamed room
        store.updateRoom(room, "renamed");
        ImService.get().sendGroup("" + room, "admin", "{\"type\":11,\"body\":{\"chatUsers\":[{\"index\":0,\"userId\":"
                + owner + ",\"user\":" + store.user(owner).toJSONString() + "}]}}");
        waitFor(() -> "renamed".equals(((TextView) w.findViewById(R.id.text_room_name)).getText().toString()));
        // a tap goes back into the room
        touch(w, MotionEvent.ACTION_DOWN, 20, 20);
        touch(w, MotionEvent.ACTION_UP, 20, 20);
        tick(500);
        assertNull(floating());
        Intent back = nextStarted(search.get());
        assertEquals(RoomActivity.class.getName(), back.getComponent().getClassName());
        screen = Robolectric.buildActivity(RoomActivity.class, back).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        floating().findViewById(R.id.btn_quit).performClick();
        waitFor(() -> UserSession.currentRoom == null);
        assertNull(floating());
        assertFalse(ImService.get().isMember("" + room, "" + me));
    }

    private static void touch(View v, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
