package com.me.me13.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import com.me.me13.util.PropertiesUtil;
import com.tencent.ImService;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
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
}
