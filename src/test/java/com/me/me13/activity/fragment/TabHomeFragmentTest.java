package com.me.me13.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.activity.MainActivity;
import com.me.me13.util.PropertiesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TabHomeFragmentTest extends AppHarness {

    @Before
    public void enableClicks() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        MainActivity.sPendingText = "";
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    private static List<String> nicks(TabMainFragment list) {
        List<String> out = new ArrayList<>();
        for (View v : all(list.recyclerview_list, R.id.h_user_nick, new ArrayList<>())) out.add(text(v, R.id.h_user_nick));
        return out;
    }

    private static int drawable(View v) {
        return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsLoadRefreshAndPage() {
        long me = loginNewUser("13800000030", 2);
        for (int i = 1; i <= 25; i++) store.register("138000001" + (i < 10 ? "0" : "") + i, "1", "u" + i, 1);
        MainActivity a = start(MainActivity.class, new Intent());
        TabHomeFragment home = a.homeFragment;
        assertNull(home.mHomeFragment);
        TabMainFragment list = home.mNewFragment;
        waitFor(() -> nicks(list).size() == 20);
        assertEquals("u25", nicks(list).get(0));
        list.onBGARefreshLayoutBeginLoadingMore(list.recyclerview_refresh);
        waitFor(() -> nicks(list).size() == 25);
        list.onBGARefreshLayoutBeginLoadingMore(list.recyclerview_refresh);
        settle();
        assertEquals(25, nicks(list).size());
        for (int i = 26; i <= 46; i++) store.register("138000002" + i, "1", "u" + i, 1);
        list.onBGARefreshLayoutBeginLoadingMore(list.recyclerview_refresh); // page 3 again: 6 users
        waitFor(() -> nicks(list).size() == 31);
        list.recyclerview_refresh.a();
        waitFor(() -> nicks(list).size() == 20);
        for (long id = me + 1; id <= me + 46; id++) store.update(id, "frozen", true);
        list.recyclerview_refresh.a();
        waitFor(() -> nicks(list).isEmpty());
        // the other title shows list 1 with its style
        click(home.rootView, R.id.tv_tab_home_title);
        assertTrue(home.mHomeFragment.isVisible() && !list.isVisible());
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.line_1).getVisibility());
        assertEquals(View.INVISIBLE, home.rootView.findViewById(R.id.line_2).getVisibility());
    }

    @Test
    public void cardOpensProfileAndPlaysVoice() {
        loginNewUser("13800000031", 1);
        long peer = store.register("13800000032", "1", "vo", 2);
        String url = "http://127.0.0.1:18080/v.mp3";
        store.update(peer, "soundRecord", url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity a = start(MainActivity.class, new Intent());
        TabMainFragment list = a.homeFragment.mHomeFragment;
        waitFor(() -> nicks(list).size() == 1);
        View play = all(list.recyclerview_list, R.id.h_user_play, new ArrayList<>()).get(0);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.item_home_stop, drawable(play));
        play.performClick();
        assertEquals(R.drawable.item_home_play, drawable(play));
        ((View) play.getParent()).performClick();
        Intent next = nextStarted(a);
        assertEquals("com.me.me13.activity.PersonInfoActivity", next.getComponent().getClassName());
        click(a.homeFragment.rootView, R.id.btn_rank);
        assertEquals("com.me.me13.activity.NewRankActivity", nextStarted(a).getComponent().getClassName());
        click(a.homeFragment.rootView, R.id.more);
        assertTrue(nextStarted(a).getStringExtra("url").endsWith("makeMoney.html"));
    }

    @Test
    public void broadcastNoticeShowsInMarqueeUnlessSwitchedOff() {
        loginNewUser("13800000033", 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        View home = c.get().homeFragment.rootView;
        store.broadcast("hello all");
        waitFor(() -> text(home, R.id.tv_run).contains("hello all"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_notice).getVisibility());
        // a notice kept while away shows on resume; the switch hides the area
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.SAY_HISWITCH, 0);
        c.pause();
        MainActivity.sPendingText = "later";
        c.resume();
        assertEquals("later", text(home, R.id.tv_run));
        assertEquals(View.GONE, home.findViewById(R.id.ll_notice).getVisibility());
    }
}
