package com.me.me13.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.activity.MainActivity;
import com.me.me13.util.AdvertUtil;
import com.tencent.ImService;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class TabMessageFragmentTest extends AppHarness {
    private MainActivity a;

    private ListView messages() {
        ((ViewGroup) a.findViewById(R.id.h_main_bar)).getChildAt(3).performClick();
        return (ListView) a.getFragmentManager().getFragments().stream().filter(f -> f instanceof TabMessageFragment)
                .map(f -> ((TabMessageFragment) f).recyclerview).findFirst().get();
    }

    // the list row of that peer's conversation
    private static int row(ListView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.text_nick);
            if (v != null && text(list.getChildAt(i), R.id.text_nick).equals(nick)) return i;
        }
        return -1;
    }

    private String next() {
        Intent i = nextStarted(a);
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + i.getLongExtra("peer", 0);
    }

    @Test
    public void conversationsShowAndOpenAndDelete() {
        long me = loginNewUser("13800000060", 2);
        long pal = store.register("13800000061", "1", "pal", 1);
        long fan = store.register("13800000062", "1", "fan", 1);
        for (int i = 0; i < 100; i++) store.chat(fan, me, "m" + i);
        store.chat(pal, me, "hello there");
        ImService.get().sendC2C("10002", "" + me, "{\"type\":1,\"body\":{\"text\":\"liked\"},\"timestamp\":1}");
        a = start(MainActivity.class, new Intent());
        ListView list = messages();
        waitFor(() -> row(list, "pal") > 0 && row(list, "fan") > 0 && list.getCount() == 4);
        View palRow = list.getChildAt(row(list, "pal"));
        waitFor(() -> text(palRow, R.id.text_content).contains("hello there"));
        assertEquals("1", text(palRow, R.id.text_unread_num));
        assertEquals("99+", text(list.getChildAt(row(list, "fan")), R.id.text_unread_num));
        list.performItemClick(palRow, row(list, "pal"), 0);
        assertEquals("ChatActivity" + pal, next());
        // the dynamics account: the row left is neither pal nor fan
        int dyn = 6 - row(list, "pal") - row(list, "fan");
        list.performItemClick(list.getChildAt(dyn), dyn, 0);
        assertEquals("DynamicMessageActivity0", next());
        assertEquals(0, TIMManager.getInstance().getConversation(com.tencent.TIMConversationType.C2C, "10002").getUnreadMessageNum());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row(list, "pal")), row(list, "pal"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> list.getCount() == 3 && row(list, "pal") < 0);
        ((View) list.getParent()).findViewById(R.id.more).performClick();
        assertEquals("FriendActivity" + 0, next());
    }

    @Test
    public void callRecordsBannerAndAdvertHeader() {
        long me = loginNewUser("13800000063", 2);
        long caller = store.register("13800000064", "1", "caller", 1);
        store.addAdvert("GameX", "g.x", null, null, null, 3);
        AdvertUtil.getInstance().load();
        waitFor(() -> !AdvertUtil.getInstance().getMessageAD().isEmpty());
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            a = c.get();
            ListView list = messages();
            settle();
            assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_call_num).getVisibility());
            assertEquals("【GameX】GameX", text(list, R.id.tv_desc));
            assertEquals(2, list.getHeaderViewsCount());
            store.call(caller, me, 1);
            c.pause().resume();
            waitFor(() -> "1".equals(text(list, R.id.tv_call_num)));
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_call_num).getVisibility());
            list.findViewById(R.id.rl_call_records).performClick();
            assertEquals("CallRecordsActivity0", next());
            list.findViewById(R.id.rl_ad).performClick();
            assertEquals("AppAdvertActivity0", next());
        } finally {
            AdvertUtil.getInstance().setAdverts(null);
        }
    }
}
