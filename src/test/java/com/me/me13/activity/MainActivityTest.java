/*
 * Robolectric tests for MainActivity's tab bar, its unread-message label and the daily sign-in
 * dialog. Each test logs in a new user and seeds the shared store with data. It then starts the
 * activity and drives it through clicks, waiting for the asynchronous UI updates before asserting.
 */
package com.me.me13.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.dialog.NewSignInDialog;
import com.me.me13.model.SignInModel;
import com.me.me13.util.JsonUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppHarness {

    /**
     * Returns the i-th child of the bottom bar cast to TextView. These tests use index 1 for the
     * square tab and index 3 for the message tab, whose label carries the unread count.
     */
    private static TextView tab(MainActivity a, int i) {
        return (TextView) ((ViewGroup) a.findViewById(R.id.h_main_bar)).getChildAt(i);
    }

    // the view of the tab shown
    private static View shown(MainActivity a) {
        // Returns the first visible child of the content container, or null if none is visible.
        // The callers assume exactly one tab view is visible at a time.
        ViewGroup content = (ViewGroup) a.findViewById(R.id.h_main_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void tabsSwitchAndMessageCountFollowsConversations() {
        long me = loginNewUser("13800000010", 2);
        long peer = store.register("13800000011", "123456", "pal", 1);
        MainActivity a = start(MainActivity.class, new Intent());
        assertTrue(a.homeFragment.isVisible());
        tab(a, 1).performClick();
        assertTrue(a.squareFragment.isVisible());
        assertFalse(a.homeFragment.isVisible());
        // One incoming message from the peer should turn the message tab's label from the bare
        // text into the same text followed by "(1)".
        store.chat(peer, me, "hi");
        waitFor(() -> "消息(1)".equals(tab(a, 3).getText().toString()));
        tab(a, 3).performClick();
        ListView list = (ListView) shown(a).findViewById(R.id.recyclerview_list);
        // The conversation list reaches two rows, and the peer's conversation is the row at index
        // 1 that is clicked below.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // back leaves the message tab on the selected tab with the bar shown
        shown(a).findViewById(R.id.back).performClick();
        // Pressing back on the message tab must not swap out its view. The same ListView instance
        // is still the shown one.
        assertEquals(list, shown(a).findViewById(R.id.recyclerview_list));
        assertEquals(3, a.getSelectedTabIndex());
        assertEquals(View.VISIBLE, a.findViewById(R.id.h_main_bar).getVisibility());
        // a chat opened from the tab and closed refreshes the count
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent chat = assertStarted(ChatActivity.class, nextStarted(a));
        // The conversation is marked read in the IM SDK before the result arrives, so the refresh
        // run from onActivityResult finds zero unread and drops the "(1)".
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + peer).setReadMessage();
        // Delivers onActivityResult as if ChatActivity had finished with RESULT_OK.
        Shadows.shadowOf(a).receiveResult(chat, Activity.RESULT_OK, null);
        assertEquals("消息", tab(a, 3).getText().toString());
    }

    @Test
    public void dailySignInClaimsRewardOnceAndCancelCloses() {
        long me = loginNewUser("13800000012", 2);
        MainActivity a = start(MainActivity.class, new Intent());
        // The sign-in dialog opens asynchronously after start, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("金币+10", text(d.getWindow().getDecorView(), R.id.tv_reward));
        long gold = store.gold(me);
        // The first claim must raise the user's gold by exactly the 10 shown in the reward text.
        d.findViewById(R.id.btn_get).performClick();
        waitForToast("领取成功,金币+10");
        assertEquals(gold + 10, store.gold(me));
        // A second claim on the same day is refused with a toast.
        d.findViewById(R.id.btn_get).performClick();
        waitForToast("今日已领取");
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        // signed today: the next start offers nothing
        ShadowDialog.reset();
        start(MainActivity.class, new Intent());
        // Lets pending work finish, so a dialog opened late would still be caught by the next
        // assertion.
        settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // a message without an ASCII comma still shows
        new NewSignInDialog(a, JsonUtil.Json2T("{\"signMessage\":\"开通VIP，签到奖励翻倍\"}", SignInModel.class)).builder().show();
        assertEquals("开通VIP，签到奖励翻倍", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_vip_desc));
    }
}
