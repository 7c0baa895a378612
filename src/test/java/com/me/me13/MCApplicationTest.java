/*
 * Drives the app in Robolectric against the API and IM services that AppHarness prepares. It
 * checks entering and leaving rooms, room messages and seats, the floating room window, one-to-one
 * calls, call invites, appraisals and app-wide messages. Helpers register accounts with numbers
 * drawn from n, find visible texts in activities, dialogs and window-manager views, advance the
 * looper clock for delayed work, and collect started intents and broadcasts. Static app state such
 * as UserSession.currentRoom, RoomActivity.messageList and RoomVoiceChatFragment.isOnMic is read
 * directly.
 */
package com.me.me13;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.me.me13.activity.*;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.activity.p2p.*;
import com.me.me13.model.UserModel;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.view.scoreview.BubbleSeekBar;
import com.tencent.ImService;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static com.me.me13.UserSession.currentRoom;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rooms, calls and the app-wide messages that MCApplication handles. */
public class MCApplicationTest extends AppHarness {
    /**
     * JUnit makes a new instance for each test, so n restarts at 0. The first login uses
     * 13800000210, whose last four digits, 0210, become the nick through loginNewUser.
     */
    private int n;

    private long login() {
        return loginNewUser("138000002" + (10 + n++), 1);
    }

    /**
     * Registers an account without logging it in and returns its id. It shares n with login, so
     * every account in a test gets its own number.
     */
    private long user(String nick) {
        return store.register("139000002" + (10 + n++), "123456", nick, 2);
    }

    private static View find(View root, Predicate<View> p) {
        List<View> found = views(root, p);
        return found.isEmpty() ? null : found.get(0);
    }

    private static View shown(Object in, String t) {
        // An Activity or a Dialog is searched from its window's decor view, and anything else is
        // taken as the root view itself.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
        // Only visible TextViews count, so the first match top to bottom is what a user would see
        // containing t.
        return find(root, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(t));
    }

    private static void see(Object in, String t) {
        assertNotNull(t, shown(in, t));
    }

    // the last view added to the window manager holding id (call menu, floating room window)
    private static View window(int id) {
        View found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(MCApplication.getInstance().getSystemService("window"))).getViews()) {
            // Later matches overwrite earlier ones, so the most recently added window wins.
            if (v.findViewById(id) != null) found = v;
        }
        return found;
    }

    // waits while the clock moves on, for delayed work (call polling, appraisal, room refresh)
    private static void ticking(BooleanSupplier c) {
        waitFor(() -> {
            // Each round moves the looper clock 300ms ahead, so delayed posts fire within a few
            // rounds, while waitFor still fails after 10 real seconds.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return c.getAsBoolean();
        });
    }

    // the next screen the activity (null: the application) starts, checked to be of the type given
    private static Intent started(Activity a, Class<?> type) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity hands each intent out once, so the one found is kept in the array
        // for the assertion below.
        ticking(() -> (i[0] = a == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : nextStarted(a)) != null);
        return assertStarted(type, i[0]);
    }

    private static Dialog dialog() {
        // The latest dialog may be one already dismissed, so the wait also requires that it is
        // showing.
        ticking(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent sent(String action) {
        Intent[] i = new Intent[1];
        waitFor(() -> {
            // Every broadcast sent so far is scanned, and the last one with the action is
            // returned.
            for (Intent x : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(x.getAction())) i[0] = x;
            return i[0] != null;
        });
        return i[0];
    }

    private static boolean in(int room, long id) {
        return ImService.get().isMember("" + room, "" + id);
    }

    // searches the room by id and taps the result on the search screen
    private static SearchActivity enter(int room) {
        SearchActivity s = start(SearchActivity.class, new Intent());
        View root = s.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText("" + room);
        // Results come back asynchronously, hence the wait on the adapter below.
        s.findViewById(R.id.h_action).performClick();
        ListView list = (ListView) find(root, v -> v instanceof ListView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Tapping the first result makes the search screen start RoomActivity, or only toast when
        // entry fails.
        list.performItemClick(null, 0, 0);
        return s;
    }

    private static ActivityController<RoomActivity> open(int room) {
        // The room screen is built from the very intent the search screen started, so it gets the
        // same extras.
        return Robolectric.buildActivity(RoomActivity.class, started(enter(room), RoomActivity.class)).setup();
    }

    private static void leave(ActivityController<RoomActivity> screen) {
        screen.get().onBackPressed();
        close(screen);
    }

    // RoomActivity.isRunning lasts until the screen is destroyed
    private static void close(ActivityController<RoomActivity> screen) {
        // Lifecycle order matters: pause, then stop, then destroy.
        screen.pause().stop().destroy();
    }

    private static boolean micOn() {
        return !((AudioManager) MCApplication.getInstance().getSystemService("audio")).isMicrophoneMute();
    }

    private static void touch(View v, int action, int x) {
        long now = SystemClock.uptimeMillis();
        // y is half of x, so a drag of 100 in x also moves 50 in y, which the floating-window test
        // checks.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, x / 2, 0));
    }

    private static void manage(int room, long id, int type) {
        // A type 12 group message. In the tests below, body type 1 holds the user on the mic and
        // type 2 kicks them off.
        ImService.get().sendGroup("" + room, "admin", "{\"type\":12,\"body\":{\"userId\":" + id + ",\"type\":" + type + "}}");
    }

    @Test
    public void enteringFromSearchLeavesOtherGroupsOpensRoomAndStartsItsChat() {
        long me = login(), owner = user("owner");
        // Joined beforehand so the test can check that entering a room leaves them.
        ImService.get().joinGroup("600999", "" + me);
        ImService.get().joinGroup("@TGS#other", "" + me); // an id that is no number
        int room = store.createRoom(owner, "roomA", "");
        close(open(room));
        assertEquals(room, currentRoom.getGroup().getGroupId());
        assertFalse(in(600999, me));
        assertFalse(ImService.get().isMember("@TGS#other", "" + me));
        store.roomMessage(room, owner, "hello", false);
        waitFor(() -> RoomActivity.messageList.stream().anyMatch(m -> m.getBody().toString().contains("hello")));
    }

    @Test
    public void enteringAgainReopensAnotherRoomSwitchesOnceAndFailureToasts() {
        long me = login(), owner = user("owner");
        int a = store.createRoom(owner, "roomA", ""), b = store.createRoom(owner, "roomB", "");
        close(open(a));
        // Entering the room already current still starts its screen.
        started(enter(a), RoomActivity.class);
        ActivityController<RoomActivity> screen = open(b);
        assertEquals(b, currentRoom.getGroup().getGroupId());
        waitFor(() -> in(b, me) && !in(a, me));
        // quitting later leaves for good: the switched-to room is not entered again
        screen.get().findViewById(R.id.h_quit).performClick();
        close(screen);
        // The settle and the second check make sure no delayed step enters the room again.
        waitFor(() -> currentRoom == null);
        settle();
        assertNull(currentRoom);
        // A room with a password, entered from search without one, only toasts.
        SearchActivity s = enter(store.createRoom(owner, "locked", "pw"));
        waitForToast("房间密码错误");
        assertNull(currentRoom);
        assertNull(nextStarted(s));
    }

    @Test
    public void roomScreenShowsSeatsMessagesAndMembersAndTheOwnerKicks() {
        long me = login(), guest = user("guest"), g2 = user("g2");
        int room = store.createRoom(me, "myRoom", "");
        store.enterRoom(room, guest);
        store.enterRoom(room, g2);
        // Seat 2 becomes the "2号麦" label checked below.
        store.holdSeat(room, guest, 2);
        ActivityController<RoomActivity> c = open(room);
        RoomActivity screen = c.get();
        see(screen, "myRoom  ID:" + room);
        see(screen, "2号麦\nguest");
        see(screen, "1号麦\n空位");
        store.roomMessage(room, guest, "hello", false);
        ticking(() -> shown(screen.findViewById(R.id.h_messages), "hello") != null);
        // no room font colour: white text on a bubble that is not white
        TextView hello = (TextView) shown(screen.findViewById(R.id.h_messages), "hello");
        assertEquals(Color.WHITE, hello.getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((ColorDrawable) hello.getBackground()).getColor());
        // a text without its sender is listed too
        ImService.get().sendGroup("" + room, "admin", "{\"type\":1,\"body\":{\"text\":\"bare\"}}");
        ticking(() -> shown(screen.findViewById(R.id.h_messages), "bare") != null);
        // held onto a seat (sound 0) and kicked off it while the screen runs: the mic follows
        ((AudioManager) MCApplication.getInstance().getSystemService("audio")).setMicrophoneMute(true);
        store.holdSeat(room, me, 1);
        waitFor(MCApplicationTest::micOn);
        store.kickSeat(room, me);
        waitFor(() -> !micOn());
        View online = screen.findViewById(R.id.h_online);
        waitFor(() -> shown(online, "房主") != null);
        // two kicks in flight: the second answer removes its own member, not the row now at its old place
        List<View> kicks = views(online, v -> v.getId() == R.id.btn_T && v.getVisibility() == View.VISIBLE);
        kicks.get(0).performClick();
        // This spins without idling the main looper. The first kick takes effect on the server,
        // but its reply is not yet handled and both rows are still listed when the second button
        // is tapped.
        for (long t = System.currentTimeMillis() + 300; in(room, guest) || System.currentTimeMillis() < t; ) Thread.onSpinWait();
        kicks.get(1).performClick();
        waitFor(() -> shown(online, "guest") == null && shown(online, "g2") == null && shown(online, "房主") != null);
        // at most 50 messages are kept, the oldest goes first
        for (int i = 1; i <= 50; i++) store.roomMessage(room, me, "m" + i, false);
        // Index 49 is the newest of 50, so the wait ends once m50 has arrived.
        waitFor(() -> RoomActivity.messageList.get(49).getBody().toString().contains("m50"));
        assertEquals(50, RoomActivity.messageList.size());
        // The quote after m1 keeps m10 through m50 from matching. m1 being first means the earlier
        // messages (hello, bare) were dropped.
        assertTrue(RoomActivity.messageList.get(0).getBody().toString().contains("m1\""));
        // the screen still follows once the list is full
        ticking(() -> shown(screen.findViewById(R.id.h_messages), "m50") != null);
        store.roomMessage(room, me, "m51", false);
        ticking(() -> shown(screen.findViewById(R.id.h_messages), "m51") != null);
        close(c);
    }

    @Test
    public void roomMessagesMoveSeatsMicRoomInfoAndCloseTheRoom() {
        long me = login(), owner = user("owner");
        int room = store.createRoom(owner, "roomA", "");
        // The room screen is started but never built, so the seat message below is handled without
        // it.
        started(enter(room), RoomActivity.class);
        // held on seat 3 outside the room screen: asked, and "开始聊天" opens the mic (sound 0)
        store.holdSeat(room, me, 3);
        Dialog d = dialog();
        see(d, "您被房主抱上麦");
        shown(d, "开始聊天").performClick();
        // Seat 3 sits at index 2 of getGroupSeats.
        assertEquals(me, currentRoom.getGroupSeats().get(2).getUser().getUserId());
        assertTrue(micOn());
        store.kickSeat(room, me);
        waitFor(() -> !micOn());
        assertNull(currentRoom.getGroupSeats().get(2).getUser());
        // "下麦" leaves the seat on the server, whose SEAT message empties it here
        store.holdSeat(room, me, 5);
        shown(dialog(), "下麦").performClick();
        // Seat 5 sits at index 4.
        waitFor(() -> currentRoom.getGroupSeats().get(4).getUser() == null);
        settle(); // the seat-down reply, which clears the mic flag, may come after the SEAT message
        // ADMIN_HOLD and ADMIN_KICK move the mic flag, only for the current user
        manage(room, me, 1);
        waitFor(() -> RoomVoiceChatFragment.isOnMic);
        // A manage message about another user must leave this user's mic flag as it is.
        manage(room, owner, 2);
        settle();
        assertTrue(RoomVoiceChatFragment.isOnMic);
        manage(room, me, 2);
        waitFor(() -> !RoomVoiceChatFragment.isOnMic);
        store.updateRoom(room, "renamed");
        waitFor(() -> "renamed".equals(currentRoom.getGroup().getName()));
        store.closeRoom(room, "房间已关闭");
        waitForToast("房间已关闭");
        assertNull(currentRoom);
    }

    @Test
    public void leavingTheScreenShowsFloatingWindowThatDragsReentersAndQuits() {
        long me = login(), owner = user("owner");
        int room = store.createRoom(owner, "roomA", "");
        // The search screen is built first, so there is an activity to resume once the room screen
        // is gone. The floating window is looked for after that resume.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        leave(open(room));
        search.pause().resume();
        View w = window(R.id.text_room_name);
        assertEquals("ID:" + room, text(w, R.id.text_groupId));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(w, MotionEvent.ACTION_DOWN, 10);
        touch(w, MotionEvent.ACTION_MOVE, 110);
        touch(w, MotionEvent.ACTION_UP, 110);
        // The drag of 100 in x (50 in y through touch) moves the window by the same amount.
        assertEquals(x + 100, lp.x);
        assertEquals(y + 50, lp.y);
        // SEAT index 0 carries the owner and refreshes the window, here with the renamed room
        store.updateRoom(room, "renamed");
        // A type 11 seat message.
        ImService.get().sendGroup("" + room, "admin", "{\"type\":11,\"body\":{\"chatUsers\":[{\"index\":0,\"userId\":" + owner + ",\"user\":" + store.user(owner) + "}]}}");
        ticking(() -> text(w, R.id.text_room_name).equals("renamed"));
        // A touch without movement reopens the room, and the search screen in front is what starts
        // it.
        touch(w, MotionEvent.ACTION_DOWN, 20);
        touch(w, MotionEvent.ACTION_UP, 20);
        leave(Robolectric.buildActivity(RoomActivity.class, started(search.get(), RoomActivity.class)).setup());
        // Quitting from the floating window leaves the room and removes the window.
        window(R.id.text_room_name).findViewById(R.id.btn_quit).performClick();
        waitFor(() -> currentRoom == null && window(R.id.text_room_name) == null);
        assertFalse(in(room, me));
    }

    private UserModel model(long id) {
        return JsonUtil.Json2T(store.user(id).toJSONString(), UserModel.class);
    }

    private static void freeSwitch(int value) {
        // AppHarness resets this switch to 1 before each test.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, value);
    }

    private static View menu(Activity call) {
        // The call menu is added to the window manager, not to the activity, so it is looked up
        // through window.
        call.findViewById(R.id.h_action).performClick();
        return window(R.id.text_price);
    }

    @Test
    public void placedCallOpensCallScreenWhoseMenuRechargesReportsAndEnds() {
        long me = login(), to = user("callee");
        store.update(to, "onlineFlag", true);
        store.update(to, "fee", 20);
        // The callee is online, with a fee of 20 and 500 gold for the caller.
        store.update(me, "gold", 500);
        Activity calling = start(CallingForCustomerActivity.class, new Intent().putExtra("user", model(to)).putExtra("source", 7));
        waitFor(() -> UserSession.p2pModel != null);
        long id = UserSession.p2pModel.getChatLogId();
        store.answerCall(id);
        // Answering on the server makes the calling screen start the call screen.
        Intent intent = started(calling, P2PActivity.class);
        // with CHAT_FREESWITCH 1 the menu hides price, balance and recharge
        assertFalse(menu(start(P2PActivity.class, intent)).findViewById(R.id.rl_customer_price).isShown());
        freeSwitch(0);
        P2PActivity call = start(P2PActivity.class, intent);
        settle();
        View m = menu(call);
        assertEquals("20金币/分钟", text(m, R.id.text_price));
        // The expected 480 is the 500 set above less one fee of 20.
        assertEquals("剩余480金币", text(m, R.id.text_balance));
        m.findViewById(R.id.btn_recharge).performClick();
        started(call, RechargeActivity.class);
        boolean speaker = RoomVoiceChatFragment.speakerEnabled;
        call.findViewById(R.id.h_call_speaker).performClick();
        assertEquals(!speaker, RoomVoiceChatFragment.speakerEnabled);
        menu(call).findViewById(R.id.btn_report).performClick();
        Dialog report = dialog();
        ((TextView) report.findViewById(R.id.f_alert_input)).setText("spam");
        report.findViewById(R.id.f_alert_pos).performClick();
        // The report is stored against the callee's id.
        waitFor(() -> store.records("reports").size() == 1 && store.records("reports").getJSONObject(0).getLongValue("userId") == to);
        menu(call).findViewById(R.id.btn_end_conversation).performClick();
        // Ending from the menu moves the server's call state to 2 and finishes the screen.
        waitFor(() -> store.callState(id) == 2);
        assertTrue(call.isFinishing());
    }

    @Test
    public void answeredIncomingCallOpensCallScreenThroughCallMessage() {
        long id = store.call(user("caller"), login(), 7);
        store.answerCall(id);
        // Null means the application, not any activity, started the call screen.
        started(null, P2PActivity.class);
        assertEquals(id, UserSession.p2pModel.getChatLogId());
    }

    @Test
    public void callInviteShowsOneDialogThatPlaysVoiceAndCalls() {
        long me = login(), from = user("amy");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A real 8x8 PNG, so loading the face has image data to decode.
        store.update(from, "face", store.putFile("amy.png", png.toByteArray()));
        String voice = store.putFile("amy.mp3", new byte[16]);
        // Registers the voice file with ShadowMediaPlayer, with a duration of 1000ms and no
        // preparation delay, so it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        store.update(from, "soundRecord", voice);
        store.update(from, "fee", 30);
        store.update(from, "vip", 1);
        freeSwitch(0);
        Activity screen = start(MatchingActivity.class, new Intent());
        store.invite(from, me);
        Dialog d = dialog();
        see(d, "amy对你很有兴趣哦");
        see(d, "30金币/分钟");
        assertTrue(d.findViewById(R.id.text_personal_vip).isShown());
        // A second invite while the dialog is up must not open another dialog.
        store.invite(from, me);
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        d.findViewById(R.id.rectangleimg_head).performClick();
        waitFor(() -> MCApplication.getInstance().musicPlayer.isPlaying());
        d.findViewById(R.id.tv_ok_invite).performClick();
        assertEquals(from, ((UserModel) started(screen, CallingForCustomerActivity.class).getSerializableExtra("user")).getUserId());
    }

    @Test
    public void appraisalAfterCallAsksTagsAndSendsScore() {
        long me = login(), to = user("bea");
        start(MatchingActivity.class, new Intent());
        long id = store.call(me, to, 7);
        store.answerCall(id);
        store.endCall(id);
        Dialog d = dialog();
        // The appraisal starts at a score of 7.
        assertEquals(7f, ((BubbleSeekBar) d.findViewById(R.id.seekbar_label)).getProgressFloat(), 0.01);
        ViewGroup tags = (ViewGroup) d.findViewById(R.id.flowlayout_label);
        assertEquals(8, tags.getChildCount());
        d.findViewById(R.id.tv_commit).performClick();
        // Committing with no tag chosen only toasts.
        assertTrue(toastShown("请选择标签"));
        tags.getChildAt(2).performClick();
        tags.getChildAt(7).performClick();
        // a chosen tag looks chosen
        int chosen = ((ColorDrawable) tags.getChildAt(2).getBackground().getCurrent()).getColor();
        assertNotEquals(((ColorDrawable) tags.getChildAt(0).getBackground().getCurrent()).getColor(), chosen);
        // and its text turns to read on it
        int chosenText = ((TextView) tags.getChildAt(2)).getCurrentTextColor();
        assertNotEquals(chosen, chosenText);
        assertNotEquals(((TextView) tags.getChildAt(0)).getCurrentTextColor(), chosenText);
        d.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> !d.isShowing());
        // The untouched default of 7 is sent as 7.0, with two tags.
        assertEquals("7.0", store.user(to).getString("score"));
        assertEquals(2, store.user(to).getJSONArray("appraisalTags").size());
        // the next appraisal starts with no tag chosen
        id = store.call(me, to, 7);
        store.answerCall(id);
        store.endCall(id);
        Dialog next = dialog();
        // Clears the earlier toast so that only a new one can pass the check.
        ShadowToast.reset();
        next.findViewById(R.id.tv_commit).performClick();
        assertTrue(toastShown("请选择标签"));
    }

    @Test
    public void appMessagesRefreshFreezeNoticeAndReLogin() {
        long me = login();
        Activity matching = start(MatchingActivity.class, new Intent());
        store.update(me, "nick", "newNick");
        // Changing the nick on the server leads the app to broadcast a user-info refresh.
        sent("com.langu.aiai.REFRESH_USERINFO");
        store.freeze(me, false);
        // An unfreeze is passed on as state 0.
        assertEquals("0", sent("com.langu.aiai.FREEZE").getStringExtra("state"));
        store.broadcast("今晚有活动");
        waitFor(() -> shown(matching, "今晚有活动") != null);
        // logged in elsewhere: REENTER_ROOM logs in again, putting the other client off
        boolean[] off = new boolean[1];
        TIMManager other = ImService.get().newClient();
        // The listener fires on the other client when this app logs in again.
        other.setUserStatusListener(() -> off[0] = true);
        other.login("" + me, UserSession.getUser().getUsersig(), null);
        waitFor(() -> off[0]);
        assertTrue(ImService.get().isOnline("" + me));
        // state 0 changed nothing; a frozen account is logged out to the login screen
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        store.freeze(me, true);
        // Freezing makes the application start the login screen, and building it completes the
        // logout.
        start(LoginActivity.class, started(null, LoginActivity.class));
        assertNull(UserSession.getUser());
        assertTrue(matching.isFinishing());
    }
}
