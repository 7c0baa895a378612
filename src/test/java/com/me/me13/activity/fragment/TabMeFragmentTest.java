package com.me.me13.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.*;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TabMeFragmentTest extends AppHarness {
    private MainActivity main;

    // ButterKnife's clicks are off until a posted runnable, dropped when a test ends, turns them on
    @Before
    public void enableClicks() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // the me tab of a fresh main screen, the sign-in dialog closed
    private View meTab() {
        main = start(MainActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewGroup) main.findViewById(R.id.h_main_bar)).getChildAt(4).performClick();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.h_main_content);
        for (int i = 0; ; i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        }
    }

    private String opens(View root, int id) {
        click(root, id);
        Intent next = nextStarted(main);
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("peer") ? next.getLongExtra("peer", 0) : "");
    }

    @Test
    public void showsUserAndEntriesOpenTheirScreens() {
        long me = loginNewUser("13800000020", 1);
        View root = meTab();
        assertEquals("nick0020", text(root, R.id.text_nick));
        assertEquals("LV0", text(root, R.id.tv_level));
        assertEquals(View.GONE, root.findViewById(R.id.layout_charge).getVisibility());
        assertEquals("RechargeActivity", opens(root, R.id.layout_recharge));
        assertEquals("VipCenterActivity", opens(root, R.id.layout_vip_center));
        assertEquals("MissionActivity", opens(root, R.id.layout_task_center));
        assertEquals("AppListActivity", opens(root, R.id.layout_ad));
        assertEquals("ChatActivity100000", opens(root, R.id.layout_feedback));
        assertEquals("SettingActivity", opens(root, R.id.layout_setting));
        assertEquals("PersonInfoActivity", opens(root, R.id.layout_user_info));
        assertEquals("WebViewActivity", opens(root, R.id.layout_love_rank));
        assertEquals("FriendActivity", opens(root, R.id.layout_friend));
        assertEquals("PropActivity", opens(root, R.id.layout_prop));
        assertEquals("PersonEditActivity", opens(root, R.id.layout_go_recorde));
        assertEquals("WebViewActivity", opens(root, R.id.layout_withdraw));
    }

    @Test
    public void unverifiedUserMayNotSetPrice() {
        loginNewUser("13800000021", 2);
        View root = meTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_charge).getVisibility());
        click(root, R.id.layout_charge);
        assertTrue(toastShown("真人认证后，才能设定更高的聊天单价"));
    }

    @Test
    public void priceDialogSetsAllowedPriceAndRefusesHigherOne() {
        long me = loginNewUser("13800000022", 2);
        UserSession.getUser().setReal(true);
        View root = meTab();
        ShadowDialog.reset();
        click(root, R.id.layout_charge);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup options = (ViewGroup) d.findViewById(R.id.seek_group);
        assertEquals(6, options.getChildCount());
        assertEquals("50金", text(options.getChildAt(3), R.id.text));
        options.getChildAt(3).performClick(); // 50 is above the highest (30) for grade 0
        assertTrue(toastShown("设定失败，请查看规则"));
        options.getChildAt(1).performClick();
        d.findViewById(R.id.tv_commit_price).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(20, store.user(me).getIntValue("fee"));
        assertEquals("20金币/分钟", text(root, R.id.tv_price));
        assertEquals("20金币/分钟", text(root, R.id.text_call_price));
    }
}
