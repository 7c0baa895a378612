package com.me.me13.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.model.UserModel;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.view.recorder.RecordButton;
import com.tencent.ImService;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChatActivityTest extends AppHarness {
    private long me, peer;

    private ChatActivity chat(int mySex) {
        me = loginNewUser("13800000011", mySex);
        peer = store.register("13800000012", "123456", "peer", 2);
        return open(peer);
    }

    private ChatActivity open(long id) {
        ChatActivity a = start(ChatActivity.class, new Intent().putExtra("peer", id));
        settle();
        return a;
    }

    /** The shown messages top to bottom: their text ("img" for a picture) and, on mine, the read mark. */
    private static List<String> shown(ChatActivity a) {
        List<String> out = new ArrayList<>();
        ViewGroup column = (ViewGroup) a.recyclerview_list.getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            View item = column.getChildAt(i), c = ((ViewGroup) item.findViewById(R.id.h_chat_content)).getChildAt(0);
            TextView read = (TextView) item.findViewById(R.id.h_chat_read);
            out.add((c instanceof TextView ? ((TextView) c).getText().toString() : "img")
                    + (read.getVisibility() == View.VISIBLE ? "|" + read.getText() : ""));
        }
        return out;
    }

    /** The last message of the peer's conversation with me, as the peer's own IM client sees it. */
    private JSONObject peerSees() {
        TIMManager client = ImService.get().newClient();
        client.login("" + peer, ImService.userSig("" + peer), null);
        TIMCustomElem e = (TIMCustomElem) client.getConversation(TIMConversationType.C2C, "" + me).getLastMsgs(1).get(0).getElement(0);
        return JSONObject.parseObject(new String(e.getData(), StandardCharsets.UTF_8));
    }

    /** The peer posts to the API as himself. */
    private void asPeer(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("userId", "" + peer);
        c.setRequestProperty("token", store.user(peer).getString("token"));
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void openingShowsPeerHistoryAndReadMarks() throws Exception {
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        store.chat(me, peer, "mine");
        store.chat(peer, me, "hello");
        settle();
        ChatActivity a = open(peer);
        assertEquals("peer", a.title_name.getText().toString());
        assertEquals(View.VISIBLE, a.moreTv.getVisibility());
        assertEquals(View.VISIBLE, a.layout_bar_bottom.getVisibility());
        assertEquals(Arrays.asList("mine|未读", "hello"), shown(a));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + peer).getUnreadMessageNum());
        asPeer("/chat/history", "peerId=" + me + "&time=" + System.currentTimeMillis());
        waitFor(() -> shown(a).get(0).equals("mine|已读"));
        a.finish();
        assertEquals(Arrays.asList("mine|已读", "hello"), shown(open(peer)));
    }

    @Test
    public void systemPeersHaveFixedTitleAndNoInputAndPeerZeroLoadsNothing() {
        me = loginNewUser("13800000011", 1);
        store.notice(me, "welcome");
        settle();
        ChatActivity a = open(10000);
        assertEquals("小蜜通知", a.title_name.getText().toString());
        assertEquals(View.GONE, a.layout_bar_bottom.getVisibility());
        assertEquals(Arrays.asList("welcome"), shown(a));
        assertEquals("未接来电", open(10001).title_name.getText().toString());
        ChatActivity none = open(0);
        assertEquals("", none.title_name.getText().toString());
        assertEquals(0, shown(none).size());
    }

    @Test
    public void emptyChatShowsTipAndRefusedChatHidesInput() {
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        store.freeze(peer, true);
        ChatActivity a = open(peer);
        assertTrue(toastShown("对方账号已被冻结"));
        assertEquals(View.GONE, a.layout_bar_bottom.getVisibility());
        assertEquals(Arrays.asList(a.getString(R.string.room_activity_tips)), shown(a));
    }

    @Test
    public void sendingTextTrimsClearsAndReachesBothSides() {
        ChatActivity a = chat(1);
        a.ed_text.setText("   ");
        click(a, R.id.btn_send);
        assertEquals(1, shown(a).size());
        a.ed_text.setText("  hi there ");
        click(a, R.id.btn_send);
        waitFor(() -> shown(a).get(shown(a).size() - 1).equals("hi there|未读"));
        assertEquals("", a.ed_text.getText().toString());
        assertEquals("hi there", peerSees().getJSONObject("body").getString("text"));
        Shadows.shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.ed_text.setText("again");
        click(a, R.id.btn_send);
        assertTrue(toastShown("网络异常,请检查你的网络"));
        assertEquals("again", a.ed_text.getText().toString());
    }

    @Test
    public void lowBalanceAfterSendingOpensRecharge() {
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        store.update(peer, "fee", 10);
        store.update(me, "gold", 15);
        ChatActivity a = open(peer);
        assertNull(ShadowDialog.getLatestDialog());
        a.ed_text.setText("hi");
        click(a, R.id.btn_send);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(5, UserSession.leftGold);
        assertEquals(5, store.gold(me));
    }

    @Test
    public void rechargeDialogListsPackagesAndPaysUnpaid() {
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        store.update(peer, "fee", 10);
        ChatActivity a = open(peer);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.ll_select_monkey).performClick();
        ListView list = (ListView) d.findViewById(R.id.lv_select_money);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("300金币", ((TextView) d.findViewById(R.id.tv_select_gold)).getText().toString());
        assertEquals("30元", ((TextView) d.findViewById(R.id.tv_select_price)).getText().toString());
        d.findViewById(R.id.tv_pay_alipay).performClick();
        waitFor(() -> store.records("orders").size() == 1);
        settle();
        JSONObject order = store.records("orders").getJSONObject(0);
        assertEquals(a.selectedRecharge.getId(), order.getLongValue("rechargeId"));
        assertFalse(order.getBooleanValue("paid"));
        assertTrue(toastShown("支付未完成"));
        assertEquals(0, store.gold(me));
    }

    @Test
    public void emojiPanelInsertsFreeAndLevelEmoji() {
        ChatActivity a = chat(1);
        click(a, R.id.rl_biaoqing);
        assertEquals(View.VISIBLE, a.ll_emoticon.getVisibility());
        GridView free = (GridView) ((ViewGroup) a.findViewById(R.id.viewpager_free)).getChildAt(0);
        free.performItemClick(null, 0, 0);
        assertEquals("[dd_1]", a.ed_text.getText().toString());
        click(a, R.id.rl_level_emjoy);
        assertEquals(1, a.vp_emjoyPackage.getCurrentItem());
        GridView level = (GridView) ((ViewGroup) a.findViewById(R.id.viewpager_level)).getChildAt(0);
        assertEquals(4, level.getAdapter().getCount());
        level.performItemClick(null, 1, 1);
        assertEquals("[dd_1][lv_2]", a.ed_text.getText().toString());
        int white = a.getResources().getColor(R.color.white), selected = a.getResources().getColor(R.color.white_two);
        assertEquals(selected, ((ColorDrawable) a.rl_level_emjoy.getBackground()).getColor());
        a.vp_emjoyPackage.setCurrentItem(0);
        assertEquals(selected, ((ColorDrawable) a.rl_free_emjoy.getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) a.rl_level_emjoy.getBackground()).getColor());
    }

    @Test
    public void pictureFromGalleryIsUploadedAndSentOthersRefused() throws Exception {
        ChatActivity a = chat(1);
        click(a, R.id.rl_xiangce);
        assertEquals(2, Shadows.shadowOf(a).getNextStartedActivityForResult().requestCode);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(a, R.id.rl_takephoto);
        assertTrue(toastShown("内存卡不存在"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.rl_takephoto);
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File png = new File(a.getCacheDir(), "p.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> shown(a).contains("img|未读"));
        JSONObject sent = peerSees();
        assertEquals(2, sent.getIntValue("type"));
        String url = sent.getJSONObject("body").getString("imgUrl");
        assertTrue(store.file(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "p.gif"))));
        assertTrue(toastShown("选择图片文件不正确"));
        a.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(toastShown("选择图片文件出错"));
    }

    @Test
    public void finishedRecordingIsSentAsVoiceAndPlays() throws Exception {
        ChatActivity a = chat(1);
        click(a, R.id.rl_edit_mode);
        assertEquals(View.INVISIBLE, a.textRl.getVisibility());
        assertEquals(View.VISIBLE, a.recordRl.getVisibility());
        File voice = new File(a.getCacheDir(), "v.m4a");
        try (OutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[64]);
        }
        set(a.audioRecorder, "filePath", voice.getPath());
        set(a.audioRecorder, "duration", 3L);
        ((RecordButton.RecordListener) get(a.recordButton, "listener")).onRecordFinish();
        waitFor(() -> shown(a).contains("语音 3″|未读"));
        String url = peerSees().getJSONObject("body").getString("url");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ViewGroup column = (ViewGroup) a.recyclerview_list.getChildAt(0);
        ((ViewGroup) column.getChildAt(column.getChildCount() - 1).findViewById(R.id.h_chat_content)).getChildAt(0).performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        click(a, R.id.rl_edit_mode);
        assertEquals(View.VISIBLE, a.textRl.getVisibility());
    }

    private static void set(Object o, String field, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static Object get(Object o, String field) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void giftIsSentShownAndPutIntoTheChat() {
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.SEND_GIFTSWITCH, 0);
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        assertEquals(View.GONE, open(peer).rl_liwu.getVisibility());
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.SEND_GIFTSWITCH, 1);
        store.update(me, "gold", 100);
        ChatActivity a = open(peer);
        click(a, R.id.rl_liwu);
        assertEquals("送给 peer", text(a.frame_anim, R.id.f_gift_title));
        a.frame_anim.findViewById(R.id.f_gift_send).performClick();
        waitFor(() -> shown(a).contains("[礼物] 玫瑰 x1|未读"));
        assertEquals("nick0011 送给 peer 玫瑰", ((TextView) ((ViewGroup) a.frame_anim.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(8, peerSees().getIntValue("type"));
        assertEquals(90, store.gold(me));
    }

    @Test
    public void callingOpensCallScreenDirectlyOrAfterFeeConfirm() {
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
        ChatActivity a = chat(1);
        click(a, R.id.rl_call_to);
        Intent call = nextStarted(a);
        assertEquals(CallingForCustomerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(peer, ((UserModel) call.getSerializableExtra("user")).getUserId());
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 0);
        click(a, R.id.rl_call_to);
        assertNull(nextStarted(a));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView confirm = (TextView) d.findViewById(R.id.f_alert_pos);
        assertEquals("立即开启(0金币/分钟)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(CallingForCustomerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void reportNeedsReasonAndReportsPeer() {
        ChatActivity a = chat(1);
        click(a, R.id.tv_more);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.f_alert_pos).performClick();
        assertTrue(toastShown("请输入举报原因"));
        ((TextView) d.findViewById(R.id.f_alert_input)).setText("spam");
        d.findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> store.records("reports").size() == 1);
        JSONObject r = store.records("reports").getJSONObject(0);
        assertEquals(peer, r.getLongValue("userId"));
        assertEquals(me, r.getLongValue("from"));
        assertEquals("spam", r.getString("content"));
    }

    @Test
    public void pullLoadsTheTwentyOlderMessagesAbove() {
        me = loginNewUser("13800000011", 1);
        peer = store.register("13800000012", "123456", "peer", 2);
        for (int i = 1; i <= 45; i++) store.chat(peer, me, "m" + i);
        ChatActivity a = open(peer);
        assertEquals(20, shown(a).size());
        assertEquals("m26", shown(a).get(0));
        a.recyclerview_refresh.a();
        settle();
        List<String> all = shown(a);
        assertEquals(40, all.size());
        assertEquals("m6", all.get(0));
        assertEquals("m26", all.get(20));
        assertEquals("m45", all.get(39));
    }

    @Test
    public void sayHiDialogOnceAndItsLinkOpensSettings() {
        MainActivity.sPendingTab = 1;
        ChatActivity a = chat(2);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView link = (TextView) d.findViewById(R.id.tv_setting_sayhai);
        Spanned text = (Spanned) link.getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("我-设置", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        span.onClick(link);
        assertEquals(SettingActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(d.isShowing());
        MainActivity.sPendingTab = 1;
        open(peer);
        assertTrue(ShadowDialog.getLatestDialog() == d);
        MainActivity.sPendingTab = 0;
    }

    @Test
    public void levelLinkOpensHelpPage() {
        ChatActivity a = chat(2);
        click(a, R.id.tv_chat_toup_mylevel);
        Intent web = nextStarted(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.host.example/h5_mc/doc.html?sex=2", web.getStringExtra("url"));
        assertEquals("如何提升等级", web.getStringExtra("title"));
    }
}
