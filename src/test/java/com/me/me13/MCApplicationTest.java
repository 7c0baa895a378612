package com.me.me13;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.me13.activity.ChatActivity;
import com.me.me13.activity.MatchingActivity;
import com.me.me13.activity.RechargeActivity;
import com.me.me13.activity.fragment.RoomVoiceChatFragment;
import com.me.me13.activity.p2p.CallingForCustomerActivity;
import com.me.me13.activity.p2p.P2PActivity;
import com.me.me13.model.UserModel;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.view.scoreview.BubbleSeekBar;
import com.tencent.ImService;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MCApplicationTest extends AppHarness {

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text));
    }

    // the last view added to the window manager that holds the given id (popups, the floating window)
    private static View window(int id) {
        View found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(MCApplication.getInstance().getSystemService("window"))).getViews()) {
            if (v.findViewById(id) != null) found = v;
        }
        return found;
    }

    // waits while the clock moves on, for the delayed work (call polling, appraisal)
    private static void waitTicking(BooleanSupplier c) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return c.getAsBoolean();
        });
    }

    private static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        waitTicking(() -> (i[0] = a == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : nextStarted(a)) != null);
        return i[0];
    }

    private UserModel user(long id) {
        return JsonUtil.Json2T(store.user(id).toJSONString(), UserModel.class);
    }

    private static Dialog dialog() {
        waitTicking(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void freeSwitch(int value) {
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, value);
    }

    @Test
    public void placedCallOpensCallScreenWhoseMenuRechargesReportsAndEnds() {
        long me = loginNewUser("13800000120", 1);
        long to = store.register("13800000121", "123456", "callee", 2);
        store.update(to, "onlineFlag", true);
        store.update(to, "fee", 20);
        store.update(me, "gold", 500);
        Activity calling = start(CallingForCustomerActivity.class, new Intent().putExtra("user", user(to)).putExtra("source", 7));
        waitFor(() -> UserSession.p2pModel != null);
        long id = UserSession.p2pModel.getChatLogId();
        store.answerCall(id);
        Intent intent = started(calling);
        assertEquals(P2PActivity.class.getName(), intent.getComponent().getClassName());
        // with CHAT_FREESWITCH 1 the menu hides price, balance and recharge
        P2PActivity hidden = start(P2PActivity.class, intent);
        hidden.findViewById(R.id.h_action).performClick();
        assertFalse(window(R.id.text_price).findViewById(R.id.rl_customer_price).isShown());
        freeSwitch(0);
        P2PActivity call = start(P2PActivity.class, intent);
        settle();
        call.findViewById(R.id.h_action).performClick();
        View menu = window(R.id.text_price);
        assertEquals("20金币/分钟", ((TextView) menu.findViewById(R.id.text_price)).getText().toString());
        assertEquals("剩余480金币", ((TextView) menu.findViewById(R.id.text_balance)).getText().toString());
        menu.findViewById(R.id.btn_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted(call).getComponent().getClassName());
        boolean speaker = RoomVoiceChatFragment.speakerEnabled;
        call.findViewById(R.id.h_call_speaker).performClick();
        assertEquals(!speaker, RoomVoiceChatFragment.speakerEnabled);
        call.findViewById(R.id.h_action).performClick();
        window(R.id.text_price).findViewById(R.id.btn_report).performClick();
        View report = dialog().getWindow().getDecorView();
        ((TextView) report.findViewById(R.id.f_alert_input)).setText("spam");
        report.findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> store.records("reports").size() == 1);
        assertEquals(to, store.records("reports").getJSONObject(0).getLongValue("userId"));
        call.findViewById(R.id.h_action).performClick();
        window(R.id.text_price).findViewById(R.id.btn_end_conversation).performClick();
        waitFor(() -> store.callState(id) == 2);
        assertTrue(call.isFinishing());
    }

    @Test
    public void answeredIncomingCallOpensCallScreenThroughCallMessage() {
        long me = loginNewUser("13800000122", 2);
        long from = store.register("13800000123", "123456", "caller", 1);
        long id = store.call(from, me, 7);
        store.answerCall(id);
        assertEquals(P2PActivity.class.getName(), started(null).getComponent().getClassName());
        assertEquals(id, UserSession.p2pModel.getChatLogId());
    }

    @Test
    public void callInviteShowsOneDialogThatPlaysVoiceAndCalls() {
        long me = loginNewUser("13800000124", 1);
        long from = store.register("13800000125", "123456", "amy", 2);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        store.update(from, "face", store.putFile("amy.png", png.toByteArray()));
        String voice = store.putFile("amy.mp3", new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        store.update(from, "soundRecord", voice);
        store.update(from, "fee", 30);
        store.update(from, "vip", 1);
        freeSwitch(0);
        Activity screen = start(MatchingActivity.class, new Intent());
        store.invite(from, me);
        View d = dialog().getWindow().getDecorView();
        assertNotNull(withText(d, "amy对你很有兴趣哦"));
        assertNotNull(withText(d, "30金币/分钟"));
        assertTrue(d.findViewById(R.id.text_personal_vip).getVisibility() == View.VISIBLE);
        store.invite(from, me);
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        d.findViewById(R.id.rectangleimg_head).performClick();
        waitFor(() -> MCApplication.getInstance().musicPlayer.isPlaying());
        d.findViewById(R.id.tv_ok_invite).performClick();
        Intent call = nextStarted(screen);
        assertEquals(CallingForCustomerActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(from, ((UserModel) call.getSerializableExtra("user")).getUserId());
    }

    @Test
    public void appraisalAfterCallAsksTagsAndSendsScore() {
        long me = loginNewUser("13800000126", 1);
        long to = store.register("13800000127", "123456", "bea", 2);
        start(MatchingActivity.class, new Intent());
        long id = store.call(me, to, 7);
        store.answerCall(id);
        store.endCall(id);
        View d = dialog().getWindow().getDecorView();
        assertEquals(7f, ((BubbleSeekBar) d.findViewById(R.id.seekbar_label)).getProgressFloat(), 0.01);
        ViewGroup tags = (ViewGroup) d.findViewById(R.id.flowlayout_label);
        assertEquals(8, tags.getChildCount());
        d.findViewById(R.id.tv_commit).performClick();
        assertTrue(toastShown("请选择标签"));
        tags.getChildAt(2).performClick();
        tags.getChildAt(7).performClick();
        d.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("7.0", store.user(to).getString("score"));
        assertEquals(2, store.user(to).getJSONArray("appraisalTags").size());
    }

    private static Intent sent(String action) {
        Intent[] i = new Intent[1];
        waitFor(() -> {
            for (Intent x : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if (action.equals(x.getAction())) i[0] = x;
            return i[0] != null;
        });
        return i[0];
    }

    @Test
    public void appMessagesRefreshFreezeNoticeReadMarkAndReLogin() {
        long me = loginNewUser("13800000128", 1);
        long peer = store.register("13800000129", "123456", "cat", 2);
        Activity matching = start(MatchingActivity.class, new Intent());
        store.update(me, "nick", "newNick");
        sent("com.langu.aiai.REFRESH_USERINFO");
        store.freeze(me, true);
        assertEquals("1", sent("com.langu.aiai.FREEZE").getStringExtra("state"));
        store.broadcast("今晚有活动");
        waitFor(() -> withText(matching.getWindow().getDecorView(), "今晚有活动") != null);
        store.chat(me, peer, "hi");
        settle();
        Activity chat = start(ChatActivity.class, new Intent().putExtra("peer", peer));
        waitFor(() -> withText(chat.getWindow().getDecorView(), "未读") != null);
        ImService.get().sendC2C("admin", "" + me, "{\"type\":19,\"body\":{\"text\":" + System.currentTimeMillis() + "}}");
        waitFor(() -> withText(chat.getWindow().getDecorView(), "已读") != null);
        // logged in elsewhere: REENTER_ROOM logs this client in again, which puts the other one off
        boolean[] off = new boolean[1];
        TIMManager other = ImService.get().newClient();
        other.setUserStatusListener(() -> off[0] = true);
        other.login("" + me, UserSession.getUser().getUsersig(), null);
        waitFor(() -> off[0]);
        assertTrue(ImService.get().isOnline("" + me));
    }
}
