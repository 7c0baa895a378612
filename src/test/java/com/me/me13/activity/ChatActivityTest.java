/*
 * Runs ChatActivity end to end. Users, messages, gold and fees are seeded in the harness store, a
 * chat is opened on a peer id, and results are read back from the rendered message column, the
 * peer's own IM client, toasts, dialogs, started intents and store records. The helpers build on
 * each other: users logs me in and registers the peer, open starts the screen and waits for rows,
 * and shown flattens the rows into strings. Several tests set PropertiesUtil switches or
 * MainActivity.sSayHiState before opening a chat.
 */
package com.me.me13.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.model.UserModel;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.PropertiesUtil.SpKey;
import com.me.me13.view.recorder.RecordButton;
import com.tencent.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class ChatActivityTest extends AppHarness {
    /**
     * Set by users(): me is the logged-in user and peer the registered user that most chats open
     * on.
     */
    private long me, peer;

    /**
     * Logs in a new user with the sex given and registers a fixed peer of sex 2; the tests pass 1
     * or 2 to reach sex-dependent screens.
     */
    private void users(int mySex) {
        me = loginNewUser("13800000011", mySex);
        peer = store.register("13800000012", "123456", "peer", 2);
    }

    private ChatActivity chat(int mySex) {
        users(mySex);
        return open(peer);
    }

    /**
     * Peer 0 is exempt from the wait because nothing loads for it, as the peer-zero test shows;
     * any other id waits for at least one row.
     */
    private static ChatActivity open(long id) {
        ChatActivity a = start(ChatActivity.class, new Intent().putExtra("peer", id));
        waitFor(() -> id == 0 || !shown(a).isEmpty());
        settle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * index counts rows from the top of the column, which is child 0 of recyclerview_list; the
     * message body is child 0 of each row's h_chat_content.
     */
    private static View content(ChatActivity a, int index) {
        ViewGroup item = (ViewGroup) ((ViewGroup) a.recyclerview_list.getChildAt(0)).getChildAt(index);
        return ((ViewGroup) item.findViewById(R.id.h_chat_content)).getChildAt(0);
    }

    /** The shown messages, top first: text ("img": picture) and on mine "|" the read mark. */
    private static List<String> shown(ChatActivity a) {
        List<String> out = new ArrayList<>();
        ViewGroup column = (ViewGroup) a.recyclerview_list.getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            View c = content(a, i), read = column.getChildAt(i).findViewById(R.id.h_chat_read);
            // Any body that is not a TextView is reported as img; voice rows are TextViews and so
            // show their text.
            out.add((c instanceof TextView ? ((TextView) c).getText().toString() : "img")
                    + (read.getVisibility() == View.VISIBLE ? "|" + ((TextView) read).getText() : ""));
        }
        return out;
    }

    /** The last message of the peer's conversation with me, in the peer's own IM client. */
    private JSONObject peerSees() {
        // A second client logs in as the peer with the peer's own user signature, so the test
        // reads what was delivered to the peer rather than what my screen shows.
        TIMManager client = ImService.get().newClient();
        client.login("" + peer, ImService.userSig("" + peer), null);
        // Takes element 0 of the newest message as a TIMCustomElem; the chat payload is JSON in
        // its data, decoded as UTF-8.
        TIMCustomElem e = (TIMCustomElem) client.getConversation(TIMConversationType.C2C, "" + me).getLastMsgs(1).get(0).getElement(0);
        return JSONObject.parseObject(new String(e.getData(), StandardCharsets.UTF_8));
    }

    /**
     * getDeclaredField searches only the object's runtime class, not its superclasses, so the name
     * must be declared there.
     */
    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void openingShowsPeerHistoryReadMarksAndPermission() throws Exception {
        users(1);
        // One message each way: mine should carry the unread mark and the peer's none.
        store.chat(me, peer, "mine");
        store.chat(peer, me, "hello");
        ChatActivity a = open(peer);
        assertEquals("peer", a.title_name.getText().toString());
        assertEquals(View.VISIBLE, a.moreTv.getVisibility());
        assertEquals(View.VISIBLE, a.layout_bar_bottom.getVisibility());
        assertEquals(Arrays.asList("mine|未读", "hello"), shown(a));
        // Opening the chat clears my unread count for the peer's conversation in my own IM
        // manager.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + peer).getUnreadMessageNum());
        // the peer opens the chat on his side: the server records it and sends me IM_READ
        api(peer, "/chat/history", null, "peerId", "" + me);
        // Polls the screen that is already open, so the read mark must change without a reopen.
        waitFor(() -> shown(a).get(0).equals("mine|已读"));
        a.finish();
        // Reopening after finish must still show the read mark, so the history loaded on opening
        // carries it too.
        assertEquals(Arrays.asList("mine|已读", "hello"), shown(open(peer)));
        // A frozen peer makes the chat open refused: a toast is shown and the input bar is hidden.
        store.freeze(peer, true);
        ChatActivity refused = open(peer);
        waitForToast("对方账号已被冻结");
        assertEquals(View.GONE, refused.layout_bar_bottom.getVisibility());
    }

    @Test
    public void systemPeersHaveFixedTitleAndNoInputAndPeerZeroLoadsNothing() {
        me = loginNewUser("13800000011", 1);
        store.notice(me, "welcome");
        // Peer 10000 has a fixed title and no input bar, and its history is the notice stored for
        // me.
        ChatActivity a = open(10000);
        assertEquals("小蜜通知", a.title_name.getText().toString());
        assertEquals(View.GONE, a.layout_bar_bottom.getVisibility());
        assertEquals(Arrays.asList("welcome"), shown(a));
        assertEquals("未接来电", open(10001).title_name.getText().toString());
        // Peer 0 gives an empty title and no rows, which is why open skips its wait for this id.
        ChatActivity none = open(0);
        assertTrue(none.title_name.getText().length() == 0 && shown(none).isEmpty());
    }

    @Test
    public void sendingTextTrimsClearsReachesBothSidesAndAsksToRecharge() {
        ChatActivity a = chat(1);
        // Fee 10 against gold 15: one send leaves 15 - 10 = 5, and the recharge dialog is then
        // shown.
        store.update(peer, "fee", 10);
        store.update(me, "gold", 15);
        // A blank text is not sent; the column still holds only the tips row.
        a.ed_text.setText("   ");
        click(a, R.id.btn_send);
        assertEquals(Arrays.asList(a.getString(R.string.room_activity_tips)), shown(a));
        // Spaces around the text are trimmed before sending, and the box is cleared once the send
        // succeeds.
        a.ed_text.setText("  hi there ");
        click(a, R.id.btn_send);
        waitFor(() -> shown(a).contains("hi there|未读"));
        assertEquals("", a.ed_text.getText().toString());
        assertEquals("hi there", peerSees().getJSONObject("body").getString("text"));
        assertEquals(5, UserSession.leftGold);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With no active network the send is refused with a toast and the typed text stays in the
        // box.
        Shadows.shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.ed_text.setText("again");
        click(a, R.id.btn_send);
        assertTrue(toastShown("网络异常,请检查你的网络"));
        assertEquals("again", a.ed_text.getText().toString());
    }

    @Test
    public void rechargeDialogListsPackagesAndShowsThePaymentResult() {
        users(1);
        store.update(peer, "fee", 10);
        ChatActivity a = open(peer);
        // The peer has a fee and my gold is 0, which is checked below; the recharge dialog comes
        // up on opening, without any send.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_select_monkey).performClick();
        ListView list = (ListView) d.findViewById(R.id.lv_select_money);
        // Four packages are listed; position 1 is the 300-gold one.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("300金币", text(d.getWindow().getDecorView(), R.id.tv_select_gold));
        d.findViewById(R.id.tv_pay_alipay).performClick();
        // The store's billing does not pay until billingPays(true), so the first try leaves an
        // unpaid order and my gold at 0.
        waitForToast("支付未完成");
        JSONObject order = store.records("orders").getJSONObject(0);
        // The order records the package picked in the dialog, which the activity holds as
        // selectedRecharge.
        assertEquals(a.selectedRecharge.getId(), order.getLongValue("rechargeId"));
        assertFalse(order.getBooleanValue("paid"));
        assertEquals(0, store.gold(me));
        // the result follows the order's paid flag
        store.billingPays(true);
        d.findViewById(R.id.tv_pay_alipay).performClick();
        waitForToast("支付成功");
        // Once the order is paid, the package's 300 gold is credited.
        assertEquals(300, store.gold(me));
    }

    @Test
    public void emojiPanelInsertsFreeAndLevelEmoji() {
        ChatActivity a = chat(1);
        // The emoji panel opens on the free page; grid item 0 inserts its code into the text box.
        click(a, R.id.rl_biaoqing);
        assertEquals(View.VISIBLE, a.ll_emoticon.getVisibility());
        ((GridView) ((ViewGroup) a.findViewById(R.id.viewpager_free)).getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("[dd_1]", a.ed_text.getText().toString());
        // The level tab moves the pager to page 1, whose grid has four items; item 1 appends its
        // code after the free one.
        click(a, R.id.rl_level_emjoy);
        assertEquals(1, a.vp_emjoyPackage.getCurrentItem());
        GridView level = (GridView) ((ViewGroup) a.findViewById(R.id.viewpager_level)).getChildAt(0);
        assertEquals(4, level.getAdapter().getCount());
        level.performItemClick(null, 1, 1);
        assertEquals("[dd_1][lv_2]", a.ed_text.getText().toString());
        a.vp_emjoyPackage.setCurrentItem(0); // the tabs follow the pager
        assertEquals(a.getResources().getColor(R.color.white_two), ((ColorDrawable) a.rl_free_emjoy.getBackground()).getColor());
        // a chat left before its level emoji come: the late reply finds no screen
        synchronized (store) {
            Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("peer", peer)).setup().pause().stop().destroy();
        }
        // settle lets the delayed reply run; the test passes if handling it throws nothing.
        settle();
    }

    @Test
    public void pictureFromGalleryIsUploadedAndSentOthersRefused() throws Exception {
        ChatActivity a = chat(1);
        click(a, R.id.rl_xiangce);
        // The gallery button asks for a result with request code 2; the camera needs mounted
        // external storage and uses code 1.
        assertEquals(2, Shadows.shadowOf(a).getNextStartedActivityForResult().requestCode);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.rl_takephoto);
        assertEquals(1, Shadows.shadowOf(a).getNextStartedActivityForResult().requestCode);
        File png = new File(a.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] picked = Files.readAllBytes(png.toPath());
        // The pick result is fed in directly with code 2 and the PNG's file Uri.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> shown(a).contains("img|未读"));
        JSONObject sent = peerSees();
        assertEquals(2, sent.getIntValue("type"));
        String url = sent.getJSONObject("body").getString("imgUrl");
        // The message is type 2 and carries the uploaded picture's URL under the API server's
        // files path.
        assertTrue(url.startsWith(ApiServer.URL + "/files/"));
        // a square photo goes downsampled, and the picked file stays as it was
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // The stored file is looked up by the last path segment of the URL.
        byte[] up = store.file(url.substring(url.lastIndexOf('/') + 1));
        BitmapFactory.decodeByteArray(up, 0, up.length, size);
        // 1000 px square in and 500 px wide stored, so the upload halves the width.
        assertEquals(500, size.outWidth);
        assertArrayEquals(picked, Files.readAllBytes(png.toPath()));
        // A .gif pick is refused with a toast, and null result data gives a different error toast.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "p.gif"))));
        assertTrue(toastShown("选择图片文件不正确"));
        a.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(toastShown("选择图片文件出错"));
    }

    @Test
    public void finishedRecordingIsSentAsVoiceAndPlays() throws Exception {
        ChatActivity a = chat(1);
        // The edit-mode toggle makes the text row INVISIBLE, so it keeps its space, and shows the
        // record row.
        click(a, R.id.rl_edit_mode);
        assertEquals(View.INVISIBLE, a.textRl.getVisibility());
        assertEquals(View.VISIBLE, a.recordRl.getVisibility());
        // The recording is a 64-byte file of zeros. Its path and a duration of 3 are written into
        // the recorder's private fields, then the button's listener is fired as if recording had
        // ended.
        File voice = new File(a.getCacheDir(), "v.m4a");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[64]);
        }
        field(a.audioRecorder, "filePath").set(a.audioRecorder, voice.getPath());
        field(a.audioRecorder, "duration").set(a.audioRecorder, 3L);
        ((RecordButton.RecordListener) field(a.recordButton, "listener").get(a.recordButton)).onRecordFinish();
        // The voice row shows the duration in seconds.
        waitFor(() -> shown(a).contains("语音 3″|未读"));
        String url = peerSees().getJSONObject("body").getString("url");
        // Robolectric's media player needs media info registered for the URL, here 3000 ms long,
        // before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each player the app creates is collected, so the tap must create exactly one and it must
        // be playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        content(a, shown(a).size() - 1).performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
    }

    @Test
    public void giftIsSentShownAndPutIntoTheChat() {
        // Switch 0 hides the gift button on the first open; switch 1 shows it on the second.
        PropertiesUtil.getInstance().setInt(SpKey.SEND_GIFTSWITCH, 0);
        users(1);
        assertEquals(View.GONE, open(peer).rl_liwu.getVisibility());
        PropertiesUtil.getInstance().setInt(SpKey.SEND_GIFTSWITCH, 1);
        // 100 gold; the rose costs 10, as the final balance of 90 shows.
        store.update(me, "gold", 100);
        ChatActivity a = open(peer);
        click(a, R.id.rl_liwu);
        assertEquals("送给 peer", text(a.frame_anim, R.id.f_gift_title));
        a.frame_anim.findViewById(R.id.f_gift_send).performClick();
        waitFor(() -> shown(a).contains("[礼物] 玫瑰 x1|未读"));
        // The first text of the animation frame's first child names sender, receiver and gift; the
        // peer receives the message as type 8.
        assertEquals("nick0011 送给 peer 玫瑰", ((TextView) ((ViewGroup) a.frame_anim.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(8, peerSees().getIntValue("type"));
        assertEquals(90, store.gold(me));
    }

    @Test
    public void callingOpensCallScreenDirectlyOrAfterFeeConfirm() {
        // With the free-chat switch at 1 the call button starts the call screen at once, with the
        // peer as the user extra. With 0 nothing starts until the fee dialog is confirmed, and its
        // button shows the peer's fee of 20 per minute.
        PropertiesUtil.getInstance().setInt(SpKey.CHAT_FREESWITCH, 1);
        users(1);
        store.update(peer, "fee", 20);
        store.update(me, "gold", 100);
        ChatActivity a = open(peer);
        click(a, R.id.rl_call_to);
        assertEquals(peer, ((UserModel) nextStarted(a).getSerializableExtra("user")).getUserId());
        PropertiesUtil.getInstance().setInt(SpKey.CHAT_FREESWITCH, 0);
        click(a, R.id.rl_call_to);
        assertNull(nextStarted(a));
        TextView confirm = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_pos);
        assertEquals("立即开启(20金币/分钟)", confirm.getText().toString());
        confirm.performClick();
        assertStarted(CallingForCustomerActivity.class, nextStarted(a));
    }

    @Test
    public void reportNeedsReasonAndReportsPeer() {
        ChatActivity a = chat(1);
        // The more button opens a report dialog. Confirming with empty input only shows a toast;
        // with a reason, exactly one report naming the peer is stored.
        click(a, R.id.tv_more);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.f_alert_pos).performClick();
        assertTrue(toastShown("请输入举报原因"));
        ((TextView) d.findViewById(R.id.f_alert_input)).setText("spam");
        d.findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> store.records("reports").size() == 1);
        JSONObject r = store.records("reports").getJSONObject(0);
        assertEquals(peer + " spam", r.getLongValue("userId") + " " + r.getString("content"));
    }

    @Test
    public void pullLoadsOlderMessagesAboveAndKeepsThePlace() {
        users(1);
        // 25 incoming messages with m1 the oldest; the first page shows the newest 20, m6 to m25.
        for (int i = 1; i <= 25; i++) store.chat(peer, me, "m" + i);
        ChatActivity a = open(peer);
        assertEquals(20, shown(a).size());
        assertEquals("m6", shown(a).get(0));
        // Pull to refresh prepends the older five, m1 to m5, so m6 moves to index 5.
        a.recyclerview_refresh.beginRefreshing();
        settle();
        assertEquals(25, shown(a).size());
        assertEquals(Arrays.asList("m1", "m5", "m6", "m25"), Arrays.asList(shown(a).get(0), shown(a).get(4), shown(a).get(5), shown(a).get(24)));
        // scrolled to the last of the older ones, just above the former top
        assertEquals(((ViewGroup) a.recyclerview_list.getChildAt(0)).getChildAt(4).getTop(), a.recyclerview_list.getScrollY());
    }

    @Test
    public void sayHiDialogOnceAndItsLinkOpensSettings() {
        // State 1 with my sex 2 brings up the say-hi dialog. The first clickable span covers the
        // settings text; tapping it starts SettingActivity and dismisses the dialog.
        MainActivity.sSayHiState = 1;
        ChatActivity a = chat(2);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView link = (TextView) d.findViewById(R.id.tv_setting_sayhai);
        Spanned text = (Spanned) link.getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("我-设置", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        span.onClick(link);
        assertStarted(SettingActivity.class, nextStarted(a));
        assertFalse(d.isShowing());
        // Even with the state set back to 1, a second open adds no dialog; the latest one is still
        // d.
        MainActivity.sSayHiState = 1;
        open(peer);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void levelLinkOpensHelpPage() {
        ChatActivity a = chat(2);
        click(a, R.id.tv_chat_toup_mylevel);
        // The help URL carries my sex as the sex query parameter.
        assertEquals("http://static.host.example/h5_mc/doc.html?sex=2", assertStarted(WebViewActivity.class, nextStarted(a)).getStringExtra("url"));
    }
}
