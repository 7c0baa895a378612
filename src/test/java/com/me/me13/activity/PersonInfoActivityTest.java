/*
 * Robolectric tests for the profile screen, covering both another user's profile and the user's
 * own. A @Before step logs in one user and registers a second one. Most tests seed profile data
 * through the store or HTTP calls to the API, then open the screen through
 * PersonInfoActivity.start from a plain host activity and wait for loading to finish. The helpers
 * find views by id, by text inside the latest dialog, or by the item views of photo and gift
 * lists. Most checks look at visibility, text, drawable resources or the intent of the next
 * started activity.
 */
package com.me.me13.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.music.MusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class PersonInfoActivityTest extends AppHarness {
    /**
     * A path relative to the working directory, so the tests must run from the module root for the
     * file reads to succeed.
     */
    private static final Path PNG = Paths.get("src/main/res/drawable/bg_personal_audio.png");
    private long me, her;

    @Before
    public void twoUsers() {
        // Only this user is logged in. The second user is just registered, so "her" profile is
        // always someone else's.
        me = loginNewUser("13800000001", 1);
        her = store.register("13800000002", "123456", "lily", 2);
    }

    /** Opens the profile as callers do (PersonInfoActivity.start) and waits until it loaded (or failed). */
    private PersonInfoActivity open(long userId, boolean fails) {
        // The intent that PersonInfoActivity.start builds is captured from this host with
        // nextStarted and then used to launch the real activity.
        Activity host = start(Activity.class, new Intent());
        PersonInfoActivity.start(host, userId);
        PersonInfoActivity a = start(PersonInfoActivity.class, nextStarted(host));
        // A failing load is detected when the photo retry text becomes visible. A successful one
        // is detected when the ID text is filled in.
        waitFor(() -> fails ? a.photo_none_text.getVisibility() == View.VISIBLE : !text(a, R.id.tv_id).isEmpty());
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void shown(Activity a, int visibility, int... ids) {
        // The resource entry name serves as the assertion message, so a failure names the view
        // that had the wrong visibility.
        for (int id : ids) assertEquals(a.getResources().getResourceEntryName(id), visibility, a.findViewById(id).getVisibility());
    }

    private static Intent opened(Activity a, int id) {
        // Returns the intent of the activity started by the click, or null if nothing started.
        // Some tests assert that null.
        click(a.findViewById(id));
        return nextStarted(a);
    }

    private static Intent opened(Activity a, int id, Class<?> screen) {
        return assertStarted(screen, opened(a, id));
    }

    private static View inDialog(String text) {
        // Throws AssertionError if the latest dialog is not showing, or if no TextView in it has
        // exactly the given text. If several match, the first one found is used.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<View> found = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (found.isEmpty()) throw new AssertionError("no " + text);
        return found.get(0);
    }

    /** The item views of a photo or gift list. */
    private static List<View> items(View list) {
        List<View> items = new ArrayList<>();
        // Each item is the parent of a view with id h_item_image, so the list holds item root
        // views in traversal order.
        for (View v : views(list, v -> v.getId() == R.id.h_item_image)) items.add((View) v.getParent());
        return items;
    }

    /** The media player of the profile's voice intro. */
    private static MediaPlayer player(PersonInfoActivity a) {
        try {
            // Reads the private musicPlayer field of the activity, then the private player field
            // of MusicPlayer. Renaming either field breaks this helper. Reflection failures are
            // rethrown as AssertionError.
            Field music = PersonInfoActivity.class.getDeclaredField("musicPlayer"), player = MusicPlayer.class.getDeclaredField("player");
            music.setAccessible(true);
            player.setAccessible(true);
            return (MediaPlayer) player.get(music.get(a));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String itemText(View list, int i) {
        return text(items(list).get(i), R.id.h_item_text);
    }

    @Test
    public void someonesProfileShowsAllItsPartsAndIdZeroOpensNothing() throws Exception {
        Activity host = start(Activity.class, new Intent());
        // Asks for a profile with user id 0, and the assertion below checks that no activity is
        // started for it.
        PersonInfoActivity.start(host, 0);
        assertNull(nextStarted(host));
        String face = store.putFile("face.png", Files.readAllBytes(PNG));
        store.update(her, "sign", "hello");
        store.update(her, "vip", 1);
        store.update(her, "grade", 7);
        // The 20L keeps the product a long: 20 × 366 × 86,400,000 = 632,448,000,000 ms would
        // overflow int. Using 366-day years keeps the computed age at 20 despite leap days,
        // matching the "20" asserted below.
        store.update(her, "birth", System.currentTimeMillis() - 20L * 366 * 86400000);
        store.update(her, "face", face);
        store.update(me, "face", face);
        store.update(me, "gold", 100L);
        api(her, "/photo/upload", Files.readAllBytes(PNG));
        // Two roses at price 10 each; the "20" asserted for tv_gift equals 10 × 2.
        api(me, "/gift/send", null, "toUserId", "" + her, "giftId", "" + store.addGift("rose", 10, null), "count", "2");
        // A score of 9 gives the "9.0" asserted below, and four tag ids make the third label
        // visible.
        api(me, "/user/appraise", null, "masterId", "" + her, "score", "9", "tagIds", "1,2,3,4");
        // The types are added in the order 1, 0, 1, 2, 0. The newest four, newest first, are 0, 2,
        // 1, 0, which fill slots 1 to 4 asserted below. The oldest type-1 dynamic is dropped.
        for (int type : new int[]{1, 0, 1, 2, 0}) store.addDynamic(her, type, "d" + type, face);
        int room = store.createRoom(her, "lily's room", null);

        PersonInfoActivity a = open(her, false);
        assertEquals("lily", text(a, R.id.title_name));
        assertEquals("ID:" + her, text(a, R.id.tv_id));
        assertEquals("hello", text(a, R.id.tv_sign));
        assertEquals("20", text(a, R.id.tv_gift));
        assertEquals("LV7", text(a, R.id.personal_text_dynamic_level));
        assertEquals("20", text(a, R.id.personal_text_sexandge));
        assertEquals(R.drawable.icon_dynamic_female, resId(a.personal_text_sexandge.getBackground()));
        shown(a, View.VISIBLE, R.id.img_person_vip_icon, R.id.tv_following, R.id.layout_call, R.id.rl_evaluate, R.id.tv_label_3, R.id.btn_room_chat);
        shown(a, View.GONE, R.id.photo_none_text, R.id.gift_none_text, R.id.tv_none_dynamic);
        // Waits until resId returns -1 for both the avatar and the guardian image, meaning neither
        // still shows the resource drawable it started with.
        waitFor(() -> resId(a.ivImage.getDrawable()) == -1 && resId(a.img_per_guardian.getDrawable()) == -1);
        assertEquals("9.0", text(a, R.id.tv_user_score));
        assertEquals(1, items(a.photo_recyclerView).size());
        assertEquals("rose x2", itemText(a.gift_recyclerView, 0));
        // the newest four dynamics, each shown by its type
        assertEquals("d0", text(a.layout_dynamic_photo_text_1, R.id.tv_dynamic_content));
        assertEquals(R.drawable.btn_perinfo_play, resId(a.layout_dynamic_photo_text_2.findViewById(R.id.tv_dynamic_content).getBackground()));
        assertEquals(View.VISIBLE, a.layout_dynamic_photo_text_3.findViewById(R.id.tv_voice_content).getVisibility());
        assertEquals("d0", text(a.layout_dynamic_photo_text_4, R.id.tv_dynamic_content));
        assertEquals("ID:" + room, text(a, R.id.text_room_id));
    }

    @Test
    public void failedLoadLeavesRetryButtonsThatLoadAgainAndAnEmptyProfileShowsNoneTexts() {
        // The real token is saved so each pass can break the session and then restore it before
        // retrying.
        String token = UserSession.getUser().getToken();
        // The loop runs twice, once with the photo retry text and once with the gift retry text.
        // This checks that each of them reloads the profile.
        for (int retry : new int[]{R.id.photo_none_text, R.id.gift_none_text}) {
            // An invalid token makes the profile load fail with the log-in toast, leaving both
            // retry texts in place.
            UserSession.getUser().setToken("wrong");
            PersonInfoActivity a = open(her, true);
            waitForToast("请先登录");
            shown(a, View.VISIBLE, R.id.gift_none_text);
            assertEquals("加载失败,点击重试", text(a, retry));
            UserSession.getUser().setToken(token);
            click(a.findViewById(retry));
            waitFor(() -> text(a, R.id.title_name).equals("lily"));
            assertEquals("TA还没有上传图片", text(a, R.id.photo_none_text));
            assertEquals("TA还没有收到礼物", text(a, R.id.gift_none_text));
            shown(a, View.VISIBLE, R.id.photo_none_text, R.id.gift_none_text, R.id.tv_none_dynamic);
            shown(a, View.GONE, R.id.img_person_vip_icon, R.id.layout_room, R.id.btn_room_chat, R.id.layout_voice_introduce);
            assertEquals("他还没有编辑签名~", text(a, R.id.tv_sign));
            // With no appraisal stored, the score shows 7.0.
            assertEquals("7.0", text(a, R.id.tv_user_score));
            shown(a, View.INVISIBLE, R.id.tv_label_1);
            // Once loading has succeeded, the text shows a "none" message, and clicking it must
            // not start a reload: both progress bars stay gone.
            click(a.findViewById(retry)); // a "none" text is no retry
            shown(a, View.GONE, R.id.photo_loading_progress, R.id.gift_loading_progress);
        }
    }

    @Test
    public void voiceIntroPlaysTwoSecondsAfterPreparedUnlessPausedAndPlayButtonToggles() {
        String url = ApiServer.URL + "/files/v.mp3";
        // Registers the URL with ShadowMediaPlayer at 15300 ms, so the intro player can prepare.
        // The label shows whole seconds, 15300 ms giving "15″".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15300, 0));
        store.update(her, "soundRecord", url);
        store.update(her, "soundRecordTime", 15300);

        PersonInfoActivity a = open(her, false);
        assertEquals("15″", text(a, R.id.text_voice_long));
        // After 1.5 s the intro is not playing yet. After a further 1.5 s (3 s in all) it is,
        // which brackets the two-second delay.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNotEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));
        // Each tap on the intro layout toggles between the play and stop icons.
        click(a.layout_voice_introduce);
        assertEquals(R.drawable.iv_personal_voice_play, resId(a.btn_voice_play.getBackground()));
        click(a.layout_voice_introduce);
        assertEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));
        // a refresh binds a new intro player and releases the one before
        MediaPlayer old = player(a);
        // Changing the logged-in user's nick triggers the refresh. The refresh rebinds this
        // profile's intro player and releases the old one, whose shadow state becomes END.
        store.update(me, "nick", "x"); // REFRESH_USERINFO
        waitFor(() -> player(a) != old);
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(old).getState());

        // A second instance is built from the same intent, and setup runs it through create, start
        // and resume. It is paused before the 2 s delay runs out, so the intro never starts.
        ActivityController<PersonInfoActivity> paused = Robolectric.buildActivity(PersonInfoActivity.class, a.getIntent()).setup();
        waitFor(() -> paused.get().layout_voice_introduce.getVisibility() == View.VISIBLE);
        paused.pause();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNotEquals(R.drawable.iv_personal_voice_stop, resId(paused.get().btn_voice_play.getBackground()));
    }

    @Test
    public void followTapFollowsAndASecondTapUnfollows() {
        PersonInfoActivity a = open(her, false);
        assertEquals(R.drawable.icon_not_follow, resId(a.tv_following.getBackground()));
        click(a.tv_following);
        waitFor(() -> resId(a.tv_following.getBackground()) == R.drawable.icon_have_follow);
        // Reads the target user's follow count in the store, which goes from 0 to 1 and back to 0
        // below.
        assertEquals(1, store.user(her).getIntValue("follows"));
        click(a.tv_following);
        waitFor(() -> resId(a.tv_following.getBackground()) == R.drawable.icon_not_follow);
        assertEquals(0, store.user(her).getIntValue("follows"));
    }

    @Test
    public void moreSheetBlacklistsAfterAskingAndReportsWithAReason() {
        PersonInfoActivity a = open(her, false);
        click(a.findViewById(R.id.img_more));
        inDialog("加入黑名单").performClick();
        // Blacklisting waits for the confirm button in a second dialog before it is sent.
        inDialog("确定").performClick();
        waitForToast("已加入黑名单");

        click(a.findViewById(R.id.img_more));
        inDialog("举报").performClick();
        // Confirming with an empty reason is refused with a toast, and the input dialog stays open
        // for the text typed next.
        inDialog("确定").performClick();
        waitForToast("请输入举报原因");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_input)).setText("spam");
        inDialog("确定").performClick();
        waitForToast("举报成功");
        // Exactly one report is stored, naming the viewed user and the typed reason.
        assertEquals(1, store.records("reports").size());
        JSONObject report = store.records("reports").getJSONObject(0);
        assertEquals(her, report.getLongValue("userId"));
        assertEquals("spam", report.getString("content"));
    }

    @Test
    public void ownProfileUploadsPreviewsAndDeletesPhotos() throws Exception {
        PersonInfoActivity a = open(me, false);
        // On the user's own profile the photo list holds an add item instead of the "none" text.
        shown(a, View.GONE, R.id.photo_none_text);
        assertEquals("+ 添加", itemText(a.photo_recyclerView, 0));
        // an image in the MediaStore, picked in the picker the add item opens
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (Cursor c = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToNext();
            Files.createDirectories(Paths.get(c.getString(0)).getParent());
            Files.write(Paths.get(c.getString(0)), Files.readAllBytes(PNG));
        }
        items(a.photo_recyclerView).get(0).performClick();
        // Clicks the first item of each GridView in the picker dialog, using a view made by the
        // adapter itself.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof GridView)) {
            ((GridView) v).performItemClick(((GridView) v).getAdapter().getView(0, null, (GridView) v), 0, 0);
        }
        // The uploaded photo is placed before the add item, which moves to index 1.
        waitFor(() -> items(a.photo_recyclerView).size() == 2);
        assertEquals("+ 添加", itemText(a.photo_recyclerView, 1));

        items(a.photo_recyclerView).get(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the preview, not the picker again
        assertTrue(views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof GridView).isEmpty());

        String token = UserSession.getUser().getToken();
        // The first pass breaks the token so the delete fails, and the second restores it so the
        // delete succeeds. The token is set after the long-click but before the delete button is
        // pressed.
        for (String result : new String[]{"删除失败", "删除成功"}) {
            items(a.photo_recyclerView).get(0).performLongClick();
            UserSession.getUser().setToken(result.equals("删除失败") ? "wrong" : token);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delelte_pic).performClick();
            waitForToast(result);
        }
        // After the successful delete, only the add item is left.
        assertEquals(1, items(a.photo_recyclerView).size());
        assertEquals("+ 添加", itemText(a.photo_recyclerView, 0));
    }

    @Test
    public void ownProfileHidesTheBarsAndOpensEditorLevelsAndDynamics() {
        PersonInfoActivity a = open(me, false);
        // On the user's own profile, the more button shows the edit icon and opens the editor.
        assertEquals(R.drawable.icon_edit_n, resId(((ImageView) a.findViewById(R.id.img_more)).getDrawable()));
        assertEquals(R.drawable.icon_dynamic_male, resId(a.personal_text_sexandge.getBackground()));
        shown(a, View.GONE, R.id.layout_bottom, R.id.layout_call, R.id.tv_following, R.id.rl_evaluate);
        opened(a, R.id.img_more, PersonEditActivity.class);
        opened(a, R.id.layout_level, MyLevelActivity.class);
        opened(a, R.id.personal_text_dynamic_level, MyLevelActivity.class);
        assertEquals("您还没有发过动态呢!", text(a, R.id.tv_none_dynamic));
        assertEquals(me, opened(a, R.id.tv_none_dynamic, DynamicPrivateActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void buttonsOnSomeonesProfileOpenTheirScreensAndRoom() throws Exception {
        PersonInfoActivity a = open(her, false);
        assertEquals(her, opened(a, R.id.layout_chat, ChatActivity.class).getLongExtra("peer", 0));
        assertEquals(her, opened(a, R.id.layout_send_gift, GiftActivity.class).getLongExtra("userId", 0));
        assertEquals(her, opened(a, R.id.layout_follow, FansActivity.class).getLongExtra("userId", 0));
        assertEquals(her, opened(a, R.id.layout_dynamic, DynamicPrivateActivity.class).getLongExtra("userId", 0));
        // With no gifts yet, the guardian image opens a web page with the ranking's explanation.
        // After a gift it opens LoveRankActivity instead, as checked below.
        assertEquals("恩爱榜说明", opened(a, R.id.img_per_guardian, WebViewActivity.class).getStringExtra("title"));
        // The level layout opens nothing on another user's profile.
        assertNull(opened(a, R.id.layout_level));

        store.update(me, "gold", 100L);
        api(me, "/gift/send", null, "toUserId", "" + her, "giftId", "" + store.addGift("rose", 10, null));
        int room = store.createRoom(her, "lily's room", null);
        PersonInfoActivity b = open(her, false);
        assertEquals(her, opened(b, R.id.img_per_guardian, LoveRankActivity.class).getLongExtra("userId", 0));
        click(b.layout_room);
        // A one-element array lets the lambda store the intent, since locals captured by a lambda
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(b)) != null);
        assertStarted(RoomActivity.class, started[0]);
        // Entering the room also records it as the session's current room.
        assertEquals(room, UserSession.currentRoom.getGroup().getGroupId());
        opened(b, R.id.btn_room_chat, RoomActivity.class);
    }

    @Test
    public void callOpensDirectlyWithTheFreeSwitchOnElseAfterTheFeeQuestion() {
        // The fee of 30 shows up in the confirm button text asserted below.
        store.update(her, "fee", 30);
        // With the free switch on, the call screen opens directly with source 7.
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        PersonInfoActivity a = open(her, false);
        assertEquals(7, opened(a, R.id.layout_call, CallingForCustomerActivity.class).getIntExtra("source", 0));
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 0);
        // With the switch off, the click starts nothing until the fee question is answered.
        assertNull(opened(a, R.id.layout_call));
        inDialog("立即开启(30金币/分钟)").performClick();
        assertStarted(CallingForCustomerActivity.class, nextStarted(a));
    }

    @Test
    public void refreshBroadcastReloadsTheUsersInfo() {
        PersonInfoActivity a = open(me, false);
        store.update(me, "nick", "newnick"); // the server's UPDATEINFO, which the app broadcasts as REFRESH_USERINFO
        waitFor(() -> text(a, R.id.title_name).equals("newnick"));
        // someone else's profile reloads that user, not the one logged in
        PersonInfoActivity b = open(her, false);
        // Only the open profile of the logged-in user picks up the new nick. The other profile
        // keeps showing "lily".
        store.update(me, "nick", "newer");
        waitFor(() -> text(a, R.id.title_name).equals("newer"));
        settle();
        assertEquals("lily", text(b, R.id.title_name));
    }
}
