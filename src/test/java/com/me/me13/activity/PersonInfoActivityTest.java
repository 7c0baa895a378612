package com.me.me13.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.util.PropertiesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoActivityTest extends AppHarness {
    @org.junit.Before
    public void enableTaps() throws Exception {
        // a tap at the end of another test leaves ButterKnife's debouncer waiting for a looper that is gone
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    private static final String PNG = "src/main/res/drawable/bg_personal_audio.png";

    private PersonInfoActivity open(long userId) {
        return open(userId, false);
    }

    /** Opens the profile as a caller does (PersonInfoActivity.start) and waits until it loaded or failed. */
    private PersonInfoActivity open(long userId, boolean fails) {
        Activity host = start(Activity.class, new Intent());
        PersonInfoActivity.start(host, userId);
        PersonInfoActivity a = start(PersonInfoActivity.class, nextStarted(host));
        waitFor(() -> fails ? a.photo_none_text.getVisibility() == View.VISIBLE : !text(a, R.id.tv_id).isEmpty());
        settle();
        return a;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** A tap as the user makes it; the bound listeners ignore a tap right after another until the looper ran. */
    private static void tap(View v) {
        ShadowLooper.idleMainLooper();
        assertTrue(v.performClick());
    }

    /** Another account's request to the API stand-in (a file goes as the multipart part "file"). */
    private String api(long from, String path, byte[] file, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("userId", "" + from);
        c.setRequestProperty("token", store.user(from).getString("token"));
        if (file != null) c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        try (OutputStream out = c.getOutputStream()) {
            if (file != null) {
                out.write("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes("UTF-8"));
                out.write(file);
                out.write("\r\n--xx--\r\n".getBytes("UTF-8"));
            }
            for (int i = 0; i + 1 < kv.length; i += 2) out.write(((i > 0 ? "&" : "") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8")).getBytes("UTF-8"));
        }
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.startsWith("{\"code\":0"));
        return reply;
    }

    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The view with the text in the latest dialog. */
    private static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        for (View v : all(d.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no " + text);
    }

    /** The item views of a photo or gift list. */
    private static List<View> items(View list) {
        List<View> items = new ArrayList<>();
        for (View v : all(list, new ArrayList<>())) if (v.getId() == R.id.h_item_image) items.add((View) v.getParent());
        return items;
    }

    private static String itemText(View list, int i) {
        return ((TextView) items(list).get(i).findViewById(R.id.h_item_text)).getText().toString();
    }

    @Test
    public void someonesProfileShowsAllItsParts() throws Exception {
        long me = loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        String face = store.putFile("face.png", Files.readAllBytes(Paths.get(PNG)));
        store.update(her, "sign", "hello");
        store.update(her, "vip", 1);
        store.update(her, "grade", 7);
        store.update(her, "birth", System.currentTimeMillis() - 20L * 366 * 86400000);
        store.update(her, "face", face);
        store.update(me, "face", face);
        store.update(me, "gold", 1000L);
        api(her, "/photo/upload", Files.readAllBytes(Paths.get(PNG)));
        api(me, "/gift/send", null, "toUserId", "" + her, "giftId", "" + store.addGift("rose", 10, null), "count", "2");
        api(me, "/user/appraise", null, "masterId", "" + her, "score", "9", "tagIds", "1,2,3,4");
        store.addDynamic(her, 1, "old");
        store.addDynamic(her, 0, "pic", face);
        store.addDynamic(her, 1, "voice");
        store.addDynamic(her, 2, "video");
        store.addDynamic(her, 0, "text");
        int room = store.createRoom(her, "lily's room", null);

        PersonInfoActivity a = open(her);
        assertEquals("lily", text(a.getWindow().getDecorView(), R.id.title_name));
        assertEquals("ID:" + her, text(a, R.id.tv_id));
        assertEquals("hello", text(a, R.id.tv_sign));
        assertEquals("20", text(a, R.id.tv_gift));
        assertEquals("7", text(a, R.id.tv_level));
        assertEquals("LV7", text(a, R.id.personal_text_dynamic_level));
        assertEquals("20", text(a, R.id.personal_text_sexandge));
        assertEquals(R.drawable.icon_dynamic_female, resId(a.personal_text_sexandge.getBackground()));
        assertEquals(View.VISIBLE, shown(a, R.id.img_person_vip_icon));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_following));
        assertEquals(View.VISIBLE, shown(a, R.id.layout_call));
        waitFor(() -> resId(a.ivImage.getDrawable()) == -1 && resId(a.img_per_guardian.getDrawable()) == -1);
        // score and the first three tags
        assertEquals(View.VISIBLE, shown(a, R.id.rl_evaluate));
        assertEquals("9.0", text(a, R.id.tv_user_score));
        assertEquals("温柔体贴", text(a, R.id.tv_label_2));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_label_3));
        assertEquals(1, items(a.photo_recyclerView).size());
        assertEquals(View.GONE, shown(a, R.id.photo_none_text));
        assertEquals("rose x2", itemText(a.gift_recyclerView, 0));
        assertEquals(View.GONE, shown(a, R.id.gift_none_text));
        // the newest four dynamics, each by its type
        assertEquals("text", text(a.layout_dynamic_photo_text_1, R.id.tv_dynamic_content));
        assertEquals(R.drawable.btn_perinfo_play, resId(a.layout_dynamic_photo_text_2.findViewById(R.id.tv_dynamic_content).getBackground()));
        assertEquals(View.VISIBLE, a.layout_dynamic_photo_text_3.findViewById(R.id.tv_voice_content).getVisibility());
        assertEquals(View.GONE, a.layout_dynamic_photo_text_3.findViewById(R.id.bg_black_light).getVisibility());
        assertEquals("pic", text(a.layout_dynamic_photo_text_4, R.id.tv_dynamic_content));
        assertEquals(View.GONE, shown(a, R.id.tv_none_dynamic));
        assertEquals("lily's room", text(a, R.id.text_topic));
        assertEquals("ID:" + room, text(a, R.id.text_room_id));
        assertEquals(View.VISIBLE, shown(a, R.id.btn_room_chat));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void emptyProfileShowsTheNoneTextsAndIdZeroOpensNothing() {
        loginNewUser("13800000001", 2);
        long him = store.register("13800000002", "123456", "tom", 1);
        Activity host = start(Activity.class, new Intent());
        PersonInfoActivity.start(host, 0);
        assertNull(nextStarted(host));

        PersonInfoActivity a = open(him);
        assertEquals("他还没有编辑签名~", text(a, R.id.tv_sign));
        assertEquals("", text(a, R.id.personal_text_sexandge));
        assertEquals(R.drawable.icon_dynamic_male, resId(a.personal_text_sexandge.getBackground()));
        assertEquals("TA还没有上传图片", text(a, R.id.photo_none_text));
        assertEquals(View.VISIBLE, shown(a, R.id.photo_none_text));
        assertEquals("TA还没有收到礼物", text(a, R.id.gift_none_text));
        assertEquals(View.VISIBLE, shown(a, R.id.gift_none_text));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_none_dynamic));
        for (int id : new int[]{R.id.rl_evaluate, R.id.img_person_vip_icon, R.id.layout_room, R.id.btn_room_chat, R.id.layout_voice_introduce}) {
            assertEquals(View.GONE, shown(a, id));
        }
        // a tap on a "none" text loads nothing
        tap(a.photo_none_text);
        tap(a.gift_none_text);
        assertEquals(View.GONE, shown(a, R.id.photo_loading_progress));
        assertEquals(View.GONE, shown(a, R.id.gift_loading_progress));
    }

    @Test
    public void failedLoadLeavesRetryButtonsThatLoadAgain() throws Exception {
        loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        api(her, "/photo/upload", Files.readAllBytes(Paths.get(PNG)));
        String token = UserSession.getUser().getToken();
        for (int retry : new int[]{R.id.photo_none_text, R.id.gift_none_text}) {
            UserSession.getUser().setToken("wrong");
            PersonInfoActivity a = open(her, true);
            waitForToast("请先登录");
            assertEquals(View.VISIBLE, shown(a, R.id.gift_none_text));
            assertFalse(text(a, R.id.photo_none_text).isEmpty());
            assertFalse(text(a, R.id.gift_none_text).isEmpty());
            UserSession.getUser().setToken(token);
            tap(a.findViewById(retry));
            waitFor(() -> items(a.photo_recyclerView).size() == 1);
            assertEquals("lily", text(a, R.id.title_name));
            assertEquals(View.GONE, shown(a, R.id.photo_none_text));
            assertEquals("TA还没有收到礼物", text(a, R.id.gift_none_text));
        }
    }

    @Test
    public void voiceIntroPlaysTwoSecondsAfterPreparedUnlessPausedAndPlayButtonToggles() {
        loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        String url = ApiServer.URL + "/files/v.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15300, 0));
        store.update(her, "soundRecord", url);
        store.update(her, "soundRecordTime", 15300);

        PersonInfoActivity a = open(her);
        assertEquals(View.VISIBLE, shown(a, R.id.layout_voice_introduce));
        assertEquals("15″", text(a, R.id.text_voice_long));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNotEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));
        tap(a.layout_voice_introduce);
        assertEquals(R.drawable.iv_personal_voice_play, resId(a.btn_voice_play.getBackground()));
        tap(a.layout_voice_introduce);
        assertEquals(R.drawable.iv_personal_voice_stop, resId(a.btn_voice_play.getBackground()));

        ActivityController<PersonInfoActivity> paused = Robolectric.buildActivity(PersonInfoActivity.class, a.getIntent()).setup();
        waitFor(() -> paused.get().layout_voice_introduce.getVisibility() == View.VISIBLE);
        paused.pause();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNotEquals(R.drawable.iv_personal_voice_stop, resId(paused.get().btn_voice_play.getBackground()));
    }

    @Test
    public void followTapFollowsAndASecondTapUnfollows() {
        long me = loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        PersonInfoActivity a = open(her);
        assertEquals(R.drawable.icon_not_follow, resId(a.tv_following.getBackground()));
        tap(a.tv_following);
        waitFor(() -> resId(a.tv_following.getBackground()) == R.drawable.icon_have_follow);
        assertEquals(1, store.user(her).getIntValue("follows"));
        tap(a.tv_following);
        waitFor(() -> resId(a.tv_following.getBackground()) == R.drawable.icon_not_follow);
        assertEquals(0, store.user(her).getIntValue("follows"));
    }

    @Test
    public void moreSheetBlacklistsAfterAskingAndReportsWithAReason() {
        long me = loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        PersonInfoActivity a = open(her);
        tap(a.findViewById(R.id.img_more));
        inDialog("加入黑名单").performClick();
        inDialog("确定").performClick();
        waitForToast("已加入黑名单");

        tap(a.findViewById(R.id.img_more));
        inDialog("举报").performClick();
        inDialog("确定").performClick();
        waitForToast("请输入举报原因");
        assertEquals(0, store.records("reports").size());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_input)).setText("spam");
        inDialog("确定").performClick();
        waitForToast("举报成功");
        assertEquals(her, store.records("reports").getJSONObject(0).getLongValue("userId"));
        assertEquals("spam", store.records("reports").getJSONObject(0).getString("content"));
        assertEquals("你已将对方拉黑", chatRefusal(me, her));
    }

    /** Puts an image into the MediaStore and picks it in the picker the add item opens, as the user does; waits for the uploaded list. */
    private void pickPhoto(PersonInfoActivity a, int photos) throws Exception {
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (android.database.Cursor c = a.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToNext();
            Files.createDirectories(Paths.get(c.getString(0)).getParent());
            Files.write(Paths.get(c.getString(0)), Files.readAllBytes(Paths.get(PNG)));
        }
        List<View> items = items(a.photo_recyclerView);
        assertEquals("+ 添加", itemText(a.photo_recyclerView, items.size() - 1));
        items.get(items.size() - 1).performClick();
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof GridView) ((GridView) v).performItemClick(((GridView) v).getAdapter().getView(0, null, (GridView) v), 0, 0);
        }
        waitFor(() -> items(a.photo_recyclerView).size() == photos + 1);
        assertEquals("+ 添加", itemText(a.photo_recyclerView, photos));
    }

    private static void deleteFirstPhoto(String toast) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delelte_pic).performClick();
        waitForToast(toast);
    }

    @Test
    public void ownProfileUploadsPreviewsAndDeletesPhotos() throws Exception {
        long me = loginNewUser("13800000001", 1);
        PersonInfoActivity a = open(me);
        assertEquals(View.GONE, shown(a, R.id.photo_none_text));
        pickPhoto(a, 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        items(a.photo_recyclerView).get(0).performClick();
        assertNotEquals(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        items(a.photo_recyclerView).get(0).performLongClick();
        deleteFirstPhoto("删除成功");
        assertEquals(1, items(a.photo_recyclerView).size());

        pickPhoto(a, 1);
        String photoId = com.alibaba.fastjson.JSON.parseObject(api(me, "/user/profile", null, "userId", "" + me))
                .getJSONObject("data").getJSONArray("photos").getJSONObject(0).getString("id");
        api(me, "/photo/delete", null, "photoId", photoId);
        items(a.photo_recyclerView).get(0).performLongClick();
        deleteFirstPhoto("删除失败");
        assertEquals(2, items(a.photo_recyclerView).size());
    }

    @Test
    public void ownProfileHidesTheBarsAndOpensEditorLevelsAndDynamics() {
        long me = loginNewUser("13800000001", 1);
        PersonInfoActivity a = open(me);
        assertEquals(R.drawable.icon_edit_n, resId(((ImageView) a.findViewById(R.id.img_more)).getDrawable()));
        for (int id : new int[]{R.id.layout_bottom, R.id.layout_call, R.id.tv_following}) assertEquals(View.GONE, shown(a, id));
        assertEquals(PersonEditActivity.class.getName(), opened(a, R.id.img_more).getComponent().getClassName());
        assertEquals(MyLevelActivity.class.getName(), opened(a, R.id.layout_level).getComponent().getClassName());
        assertEquals(MyLevelActivity.class.getName(), opened(a, R.id.personal_text_dynamic_level).getComponent().getClassName());
        assertEquals("您还没有发过动态呢!", text(a, R.id.tv_none_dynamic));
        assertEquals(me, opened(a, R.id.tv_none_dynamic).getLongExtra("userId", 0));
    }

    private static Intent opened(Activity a, int id) {
        tap(a.findViewById(id));
        return nextStarted(a);
    }

    private static Intent opened(Activity a, int id, Class<?> screen) {
        Intent intent = opened(a, id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void buttonsOnSomeonesProfileOpenTheirScreens() throws Exception {
        long me = loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        PersonInfoActivity a = open(her);
        assertEquals(her, opened(a, R.id.layout_chat, ChatActivity.class).getLongExtra("peer", 0));
        assertEquals(her, opened(a, R.id.layout_send_gift, GiftActivity.class).getLongExtra("userId", 0));
        assertEquals(her, opened(a, R.id.layout_follow, FansActivity.class).getLongExtra("userId", 0));
        assertEquals(her, opened(a, R.id.layout_dynamic, DynamicPrivateActivity.class).getLongExtra("userId", 0));
        assertEquals("恩爱榜说明", opened(a, R.id.img_per_guardian, WebViewActivity.class).getStringExtra("title"));
        assertNull(opened(a, R.id.layout_level));

        store.update(me, "gold", 100L);
        api(me, "/gift/send", null, "toUserId", "" + her, "giftId", "" + store.addGift("rose", 10, null));
        PersonInfoActivity b = open(her);
        assertEquals(her, opened(b, R.id.img_per_guardian, LoveRankActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void roomAndRoomButtonEnterHerRoom() {
        loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        int room = store.createRoom(her, "lily's room", null);
        PersonInfoActivity a = open(her);
        tap(a.layout_room);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(a)) != null);
        assertEquals(RoomActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(room, UserSession.currentRoom.getGroup().getGroupId());
        assertEquals(RoomActivity.class.getName(), opened(a, R.id.btn_room_chat).getComponent().getClassName());
    }

    @Test
    public void callOpensDirectlyWithTheFreeSwitchOnElseAfterTheFeeQuestion() {
        loginNewUser("13800000001", 1);
        long her = store.register("13800000002", "123456", "lily", 2);
        store.update(her, "fee", 30);
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        PersonInfoActivity a = open(her);
        try {
            Intent call = opened(a, R.id.layout_call, CallingForCustomerActivity.class);
            assertEquals(7, call.getIntExtra("source", 0));
            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 0);
            assertNull(opened(a, R.id.layout_call));
            inDialog("立即开启(30金币/分钟)").performClick();
            assertEquals(CallingForCustomerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        } finally {
            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        }
    }

    @Test
    public void refreshBroadcastReloadsTheUsersInfo() {
        long me = loginNewUser("13800000001", 1);
        PersonInfoActivity a = open(me);
        store.update(me, "nick", "newnick");
        waitFor(() -> text(a, R.id.title_name).equals("newnick"));
    }

    private String chatRefusal(long me, long her) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(api(me, "/chat/config", null, "peerId", "" + her))
                    .getJSONObject("data").getJSONObject("permission").getString("reason");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
