/*
 * Drives MainActivity's bottom-bar tabs under Robolectric: most tests seed the shared store with
 * users, rooms, dynamics, chats or adverts, then log a user in and open a tab with tab, click its
 * views and wait for lists to fill. The activity and its controller are built lazily by the first
 * tab call and kept in fields, so store setup and login must come before it. Screens the app opens
 * are read back through next as a short class name plus the long peer extra, so assertions compare
 * one string per started screen. The static path feeds the Media provider, which answers the app's
 * image queries in the photo-picking test.
 */
package com.me.me13.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.MainActivity;
import com.me.me13.adapter.ConversationAdapter;
import com.me.me13.adapter.RoomRecommendAdapter;
import com.me.me13.model.room.RoomModel;
import com.me.me13.util.AdvertUtil;
import com.me.me13.util.PropertiesUtil;
import com.tencent.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import static org.junit.Assert.*;

/** The five tabs of the main screen, each through its views as a user drives them. */
public class TabFragmentsTest extends AppHarness {
    /**
     * Made by the first tab call; tests use it to pause, resume or recreate the activity.
     */
    private ActivityController<MainActivity> c;
    /**
     * Null until tab first runs, then replaced by the recreated activity in
     * homeListsLoadRefreshPageAndSwitch.
     */
    private MainActivity a;
    /**
     * Static so the Media provider instance that Robolectric creates can read it; while it is null
     * every query returns an empty cursor.
     */
    static String path;

    // the media store: every image has the path the test sets
    public static class Media extends ContentProvider {
        /**
         * Ignores uri, projection and selection: the cursor has the DATA column only, with one row
         * holding path, or no row when path is null, so any picked uri resolves to the path the
         * test set last.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Stores nothing; the uri handed back is the given one with /1 appended.
         */
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds and sets up MainActivity on first use, clicks the index-th child of the bottom bar,
     * then returns the first fragment of the activity's fragment manager that is an instance of
     * type; get throws NoSuchElementException when none is, failing the test at this point.
     */
    private <T> T tab(int index, Class<T> type) {
        if (a == null) a = (c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup()).get();
        ((ViewGroup) a.findViewById(R.id.h_main_bar)).getChildAt(index).performClick();
        return type.cast(a.getFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    // the shown views of that id, top to bottom
    private static List<View> all(View v, int id) {
        // Only each view's own visibility flag is tested here; the dynamics test uses isShown
        // where hidden parents matter.
        return views(v, x -> x.getId() == id && x.getVisibility() == View.VISIBLE);
    }

    private static int n(View v, int id) {
        return all(v, id).size();
    }

    /**
     * The intent needs a component, so an implicit one fails on getComponent; the greedy pattern
     * drops everything up to the last dot, so .activity.ChatActivity with peer 7 becomes
     * ChatActivity7 and a screen with no peer extra ends in 0.
     */
    private String next() {
        Intent i = nextStarted(a);
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + i.getLongExtra("peer", 0);
    }

    @Test
    public void homeListsLoadRefreshPageAndSwitch() {
        long me = loginNewUser("13800000030", 2);
        // Twenty-one users, u1 to u21, with numbers 13800000111 to 13800000131.
        for (int i = 1; i <= 21; i++) store.register("138000001" + (i + 10), "1", "u" + i, 1);
        TabHomeFragment home = tab(0, TabHomeFragment.class);
        // Only the new-users list exists at first; the other home fragment is made by the title
        // click further down.
        assertNull(home.mHomeFragment);
        TabMainFragment list = home.mNewFragment;
        IntSupplier count = () -> n(list.recyclerview_list, R.id.h_user_nick);
        Runnable more = () -> list.onBGARefreshLayoutBeginLoadingMore(list.recyclerview_refresh);
        // Page one holds 20 of the 21 users, so one load-more brings the count to 21.
        waitFor(() -> count.getAsInt() == 20);
        assertEquals("u21", text(list.recyclerview_list, R.id.h_user_nick));
        more.run();
        waitFor(() -> count.getAsInt() == 21);
        more.run();
        // A second load-more finds no new user, so there is no count to wait for and settle lets
        // it finish before the count is checked.
        settle();
        assertEquals(21, count.getAsInt());
        // Brings the total to 41, pages of 20, 20 and 1, so asking for page three again adds one
        // row: 21 + 1 = 22.
        for (int i = 22; i <= 41; i++) store.register("138000002" + i, "1", "u" + i, 1);
        more.run(); // page 3 again: 1 user
        waitFor(() -> count.getAsInt() == 22);
        // A pull refresh shows only page one again, 20 rows.
        list.recyclerview_refresh.beginRefreshing();
        waitFor(() -> count.getAsInt() == 20);
        // Covers ids me+1 to me+41, the 41 users registered above when ids run on from the login;
        // frozen users leave the list, so a refresh shows none.
        for (long id = me + 1; id <= me + 41; id++) store.update(id, "frozen", true);
        list.recyclerview_refresh.beginRefreshing();
        waitFor(() -> count.getAsInt() == 0);
        // The title click shows the other home fragment and hides the list; line_1 and line_2 mark
        // which title is selected.
        click(home.titleTv);
        assertTrue(home.mHomeFragment.isVisible() && !list.isVisible());
        assertEquals(View.VISIBLE, home.line_1.getVisibility());
        assertEquals(View.INVISIBLE, home.line_2.getVisibility());
        // the screen made again (a rotation) shows one tab, and its home one list
        a = c.recreate().get();
        for (View box : new View[]{a.findViewById(R.id.h_main_content), a.homeFragment.rootView.findViewById(R.id.ll_home_content)}) {
            assertEquals(1, views(box, v -> v.getParent() == box && v.getVisibility() == View.VISIBLE).size());
        }
    }

    @Test
    public void homeCardPlaysVoiceAndOpensScreens() {
        loginNewUser("13800000031", 1);
        long peer = store.register("13800000032", "1", "vo", 2);
        String url = "http://127.0.0.1:18080/v.mp3";
        store.update(peer, "soundRecord", url);
        // Registers the voice url with ShadowMediaPlayer as a 60000 ms clip with no preparation
        // delay, so playback starts without any server.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        TabHomeFragment home = tab(0, TabHomeFragment.class);
        waitFor(() -> n(home.mHomeFragment.recyclerview_list, R.id.h_user_play) == 1);
        View play = all(home.mHomeFragment.recyclerview_list, R.id.h_user_play).get(0);
        click(play);
        // The first click shows the stop drawable and the second the play drawable again.
        assertEquals(R.drawable.item_home_stop, resId(play.getBackground()));
        click(play);
        assertEquals(R.drawable.item_home_play, resId(play.getBackground()));
        // The play button's parent is the card; the profile screen gets no peer extra, hence the
        // trailing 0.
        click((View) play.getParent());
        assertEquals("PersonInfoActivity0", next());
        click(home.rootView.findViewById(R.id.btn_rank));
        assertEquals("NewRankActivity0", next());
        click(home.more);
        assertTrue(nextStarted(a).getStringExtra("url").endsWith("makeMoney.html"));
        // This user logged in with 1 as second argument sees no price row on the me tab; users
        // logged in with 2 see it, as in meShowsUserAndEntriesOpenTheirScreens.
        assertEquals(View.GONE, tab(4, TabMeFragment.class).layout_charge.getVisibility());
    }

    @Test
    public void broadcastNoticeShowsOnHomeAndSquareUnlessSwitchedOff() {
        loginNewUser("13800000033", 2);
        TabHomeFragment home = tab(0, TabHomeFragment.class);
        store.broadcast("hello all");
        // One broadcast reaches both the home tab's scrolling text and the square fragment's
        // notice, though only tab 0 was clicked.
        waitFor(() -> home.runTextView.getText().toString().contains("hello all"));
        assertEquals(View.VISIBLE, home.noticeLl.getVisibility());
        assertEquals("hello all", a.squareFragment.noticeView.getText().toString());
        // a notice kept while away shows on resume; the switch hides the area
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.SAY_HISWITCH, 0);
        // The switch and the pending text are changed while paused, so the asserts can pass only
        // if resuming reads them.
        c.pause();
        MainActivity.sPendingText = "later";
        c.resume();
        assertEquals("later", home.runTextView.getText().toString());
        assertEquals(View.GONE, home.noticeLl.getVisibility());
    }

    @Test
    public void squarePagesRoomsAndButtons() {
        long owner = store.register("13800000041", "1", "host", 1);
        store.createRoom(owner, "party", null);
        long me = loginNewUser("13800000040", 2);
        TabSquareFragment sq = tab(1, TabSquareFragment.class);
        // The room created before login shows as one bg view in the recommended list.
        waitFor(() -> n(sq.recommendFragment.rootView, R.id.bg) == 1);
        assertEquals("party", text(sq.recommendFragment.rootView, R.id.text_room_name));
        assertEquals(0, n(sq.attentionFragment.rootView, R.id.bg));
        click(sq.Text_2);
        assertEquals(1, sq.viewpager.getCurrentItem());
        assertEquals(View.VISIBLE, sq.view_2.getVisibility());
        assertEquals(View.INVISIBLE, sq.view_1.getVisibility());
        click(sq.rootView.findViewById(R.id.btn_search));
        assertEquals("SearchActivity0", next());
        // With no own room the button leads to creating one; once the user's group id names a room
        // they own, the same button enters it and sets UserSession.currentRoom.
        click(sq.btn_openroom);
        assertEquals("RoomCreateActivity0", next());
        UserSession.getUser().setGroupId(store.createRoom(me, "mine", null));
        click(sq.btn_openroom);
        waitFor(() -> UserSession.currentRoom != null && UserSession.currentRoom.getGroup().getName().equals("mine"));
        // waitFor retries next until the room screen is the one read.
        waitFor(() -> "RoomActivity0".equals(next()));
        // Cleared so the next wait can pass only once the recommended party room is entered.
        UserSession.currentRoom = null;
        click((View) all(sq.recommendFragment.rootView, R.id.bg).get(0).getParent());
        waitFor(() -> UserSession.currentRoom != null && UserSession.currentRoom.getGroup().getName().equals("party"));
        // a room without a group is still listed
        RecyclerView list = new RecyclerView(a);
        RoomRecommendAdapter rooms = new RoomRecommendAdapter(list, a);
        list.setAdapter(rooms);
        rooms.setData(Arrays.asList(new RoomModel()));
        assertEquals(1, n(list, R.id.bg));
    }

    @Test
    public void dynamicsFeedByTypeAndRowActions() {
        long other = store.register("13800000051", "1", "poster", 1);
        long me = loginNewUser("13800000050", 2);
        // Three posts by the other user, of types 0, 1 and 2, and one own type-0 post: the counts
        // below show type 0 as pic-text, 1 as voice and 2 as video.
        store.addDynamic(other, 0, "pic text", "http://127.0.0.1:18080/a.png");
        store.addDynamic(other, 1, "voice");
        store.addDynamic(other, 2, "video");
        store.addDynamic(me, 0, "mine");
        TabDynamicFragment t = tab(2, TabDynamicFragment.class);
        View feed = t.dynamicFragment.rootView;
        waitFor(() -> n(feed, R.id.new_dynamic_item) == 4);
        assertEquals(2, n(feed, R.id.rl_pic_text));
        assertEquals(1, n(feed, R.id.rl_voice));
        assertEquals(1, n(feed, R.id.rl_video));
        // voice and video rows show no text, so a reused row keeps none from before
        assertEquals(2, views(feed, v -> v.getId() == R.id.tv_content && v.isShown()).size());
        // The attention title shows an empty feed, with line_3 marking it.
        click(t.tvTabAttentTitle);
        waitFor(() -> n(feed, R.id.new_dynamic_item) == 0);
        assertEquals(View.VISIBLE, t.line_3.getVisibility());
        click(t.tvTabNewTitle);
        waitFor(() -> n(feed, R.id.new_dynamic_item) == 4);
        // Back on the newest feed, the first row is the user's own post, mine.
        assertEquals("mine", text(feed, R.id.tv_content));
        // Likes the second row, then clicking that row raises its view count to one.
        click(all(feed, R.id.ll_give_zan).get(1));
        View row = all(feed, R.id.new_dynamic_item).get(1);
        waitFor(() -> "1".equals(text(row, R.id.tv_zan_num)));
        click(row);
        waitFor(() -> "浏览1次".equals(text(row, R.id.tv_look_num)));
        // Only the user's own post shows a delete button; confirming in the alert leaves 3 rows.
        assertEquals(1, n(feed, R.id.btn_delete));
        click(all(feed, R.id.btn_delete).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> n(feed, R.id.new_dynamic_item) == 3);
        // a picture-only dynamic keeps no text of the row's earlier item; without its author the call area does nothing
        store.addDynamic(other, 0, null);
        click(t.tvTabNewTitle);
        waitFor(() -> n(feed, R.id.new_dynamic_item) == 4);
        View first = all(feed, R.id.new_dynamic_item).get(0);
        assertEquals("", text(first, R.id.tv_content));
        t.dynamicFragment.getDynamic(0).setUserModel(null);
        click(first.findViewById(R.id.rl_call_user));
        assertNull(nextStarted(a));
    }

    /**
     * Each call opens a fresh release dialog, so getLatestDialog returns the one just shown.
     */
    private void release(TabDynamicFragment t, int button) {
        click(t.more);
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    @Test
    public void dynamicsReleaseDialogOpensPostScreens() {
        Robolectric.setupContentProvider(Media.class, "media");
        loginNewUser("13800000052", 2);
        TabDynamicFragment t = tab(2, TabDynamicFragment.class);
        release(t, R.id.btn_shipin);
        assertEquals("PostVideoActivity0", next());
        release(t, R.id.btn_yuyin);
        assertEquals("PostVoiceActivity0", next());
        // Any non-null current room makes the voice button answer with this toast.
        UserSession.currentRoom = new RoomModel();
        release(t, R.id.btn_yuyin);
        assertTrue(toastShown("您还在房间内无法发动态哦~"));
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pickphoto));
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked uri resolves through Media to this path, and the accepted image starts a
        // screen carrying it as the path extra.
        path = "/sdcard/a.png";
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/7")));
        assertEquals("/sdcard/a.png", nextStarted(a).getStringExtra("path"));
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pickphoto));
        // The same uri now resolves to a .gif path, which gets the toast instead of a new screen.
        path = "/sdcard/b.gif";
        Shadows.shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/7")));
        assertTrue(toastShown("选择图片文件不正确"));
        path = null; // the picked entry is gone
        // Reset so the next toastShown can match only a toast raised by the empty-cursor case.
        ShadowToast.reset();
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pickphoto));
        Shadows.shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/x/8")));
        assertTrue(toastShown("选择图片文件不正确"));
        // With external storage reported mounted, take-photo starts an image-capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_takephoto));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(a).getAction());
    }

    // the list row of that peer's conversation, or -1
    private static int row(ListView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a nick view, such as header rows, are skipped; positions are child
            // indexes, so only laid-out rows count.
            if (n(list.getChildAt(i), R.id.text_nick) > 0 && text(list.getChildAt(i), R.id.text_nick).equals(nick)) return i;
        }
        return -1;
    }

    @Test
    public void messagesConversationsCallRecordsAndAdvert() {
        long me = loginNewUser("13800000060", 2);
        long pal = store.register("13800000061", "1", "pal", 1);
        long fan = store.register("13800000062", "1", "fan", 1);
        store.addAdvert("GameX", "g.x", null, null, null, 3);
        AdvertUtil.getInstance().load();
        // Waits until AdvertUtil holds a message advert before the tab opens.
        waitFor(() -> !AdvertUtil.getInstance().getMessageAD().isEmpty());
        // A hundred unread messages from fan show as 99+.
        for (int i = 0; i < 100; i++) store.chat(fan, me, "m" + i);
        store.chat(pal, me, "hello there");
        // The conversation with 10002 is the one whose row later opens DynamicMessageActivity and
        // whose unread count is then zero.
        ImService.get().sendC2C("10002", "" + me, "{\"type\":1,\"body\":{\"text\":\"liked\"},\"timestamp\":1}");
        ListView list = tab(3, TabMessageFragment.class).recyclerview;
        // Adverts are cleared after the tab opens, yet the ad row below still shows GameX.
        AdvertUtil.getInstance().setAdverts(null);
        waitFor(() -> row(list, "pal") > 0 && row(list, "fan") > 0 && list.getCount() == 5);
        assertEquals("【GameX】GameX", text(list, R.id.tv_desc));
        // No calls yet, so the call badge is invisible; after store.call, a pause and resume
        // reload it to 1.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_call_num).getVisibility());
        store.call(pal, me, 1);
        c.pause().resume();
        waitFor(() -> "1".equals(text(list, R.id.tv_call_num)));
        click(list.findViewById(R.id.rl_call_records));
        assertEquals("CallRecordsActivity0", next());
        click(list.findViewById(R.id.rl_ad));
        assertEquals("AppAdvertActivity0", next());
        list.performItemClick(list.getChildAt(0), 0, 0); // a header row opens nothing
        assertNull(nextStarted(a));
        // A long press on a header row is not consumed.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        View palRow = list.getChildAt(row(list, "pal"));
        waitFor(() -> text(palRow, R.id.text_content).contains("hello there"));
        assertEquals("1", text(palRow, R.id.text_unread_num));
        assertEquals("99+", text(list.getChildAt(row(list, "fan")), R.id.text_unread_num));
        list.performItemClick(palRow, row(list, "pal"), 0);
        assertEquals("ChatActivity" + pal, next());
        // The three conversation rows sit at child positions 2, 3 and 4, summing to 9, so with pal
        // at 2 and fan at 4 the dynamics row is 9 - 2 - 4 = 3.
        int dyn = 9 - row(list, "pal") - row(list, "fan"); // the dynamics account's row
        list.performItemClick(list.getChildAt(dyn), dyn, 0);
        assertEquals("DynamicMessageActivity0", next());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10002").getUnreadMessageNum());
        // a row reused before its last message arrives shows only the conversation it holds now
        ConversationAdapter conv = new ConversationAdapter(a);
        // Position 0 is pal's conversation; rebinding its view to conversation 1 and settling
        // checks that pal's late data does not land in the reused view.
        conv.setData(Arrays.asList(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + pal), TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1")));
        View reused = conv.getView(0, null, list);
        conv.getView(1, reused, list);
        settle();
        assertEquals("", text(reused, R.id.text_nick));
        // Long-pressing pal's row and confirming the alert deletes it, leaving 4 rows.
        list.getOnItemLongClickListener().onItemLongClick(list, palRow, row(list, "pal"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> list.getCount() == 4 && row(list, "pal") < 0);
        ((View) list.getParent()).findViewById(R.id.more).performClick();
        assertEquals("FriendActivity0", next());
    }

    /**
     * Each pair is a view id name on the me tab, resolved at run time with getIdentifier, and the
     * string next must return after clicking it; the name also labels a failing assertion.
     */
    private static final String[][] ENTRIES = {{"layout_recharge", "RechargeActivity0"}, {"layout_vip_center", "VipCenterActivity0"},
            {"layout_task_center", "MissionActivity0"}, {"layout_ad", "AppListActivity0"}, {"layout_feedback", "ChatActivity100000"},
            {"layout_setting", "SettingActivity0"}, {"layout_user_info", "PersonInfoActivity0"}, {"layout_love_rank", "WebViewActivity0"},
            {"layout_friend", "FriendActivity0"}, {"layout_prop", "PropActivity0"}, {"layout_go_recorde", "PersonEditActivity0"},
            {"layout_withdraw", "WebViewActivity0"}};

    @Test
    public void meShowsUserAndEntriesOpenTheirScreens() {
        loginNewUser("13800000020", 2);
        TabMeFragment me = tab(4, TabMeFragment.class);
        // The nick ends in the login number's last four digits, 0020.
        assertEquals("nick0020", me.text_nick.getText().toString());
        assertEquals("LV0", me.levelTv.getText().toString());
        for (String[] e : ENTRIES) {
            click(me.rootView.findViewById(a.getResources().getIdentifier(e[0], "id", a.getPackageName())));
            assertEquals(e[0], e[1], next());
        }
        click(me.rootView.findViewById(R.id.layout_withdraw)); // its token goes over https only
        assertTrue(nextStarted(a).getStringExtra("url").startsWith("https://"));
        // This user is not marked real, so the visible price row answers with a toast; the price
        // test calls setReal(true) first.
        assertEquals(View.VISIBLE, me.layout_charge.getVisibility());
        click(me.layout_charge);
        assertTrue(toastShown("真人认证后，才能设定更高的聊天单价"));
    }

    @Test
    public void mePriceDialogSetsAllowedPriceAndRefusesHigherOne() {
        long id = loginNewUser("13800000022", 2);
        UserSession.getUser().setReal(true);
        TabMeFragment me = tab(4, TabMeFragment.class);
        // A first dialog opens by itself with the me tab, so the price dialog is found by waiting
        // for a newer one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog signIn = ShadowDialog.getLatestDialog();
        click(me.layout_charge);
        waitFor(() -> ShadowDialog.getLatestDialog() != signIn);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup options = (ViewGroup) d.findViewById(R.id.seek_group);
        assertEquals(6, options.getChildCount());
        assertEquals("50金", text(options.getChildAt(3), R.id.text));
        options.getChildAt(3).performClick(); // 50 is above the highest (30) of grade 0
        assertTrue(toastShown("设定失败，请查看规则"));
        // Option 1 is 20, the fee saved and shown by both price labels after commit.
        options.getChildAt(1).performClick();
        d.findViewById(R.id.tv_commit_price).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(20, store.user(id).getIntValue("fee"));
        assertEquals("20金币/分钟", me.tv_price.getText().toString());
        assertEquals("20金币/分钟", me.tv_price_yellow.getText().toString());
    }
}
