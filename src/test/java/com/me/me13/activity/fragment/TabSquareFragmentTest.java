package com.me.me13.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class TabSquareFragmentTest extends AppHarness {
    private MainActivity a;

    @Before
    public void enableClicks() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
    }

    private TabSquareFragment square() {
        a = start(MainActivity.class, new Intent());
        ((ViewGroup) a.findViewById(R.id.h_main_bar)).getChildAt(1).performClick();
        return a.squareFragment;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ViewGroup rows(RecommendFragment page) {
        return (ViewGroup) ((ViewGroup) page.rootView.findViewById(R.id.h_list)).getChildAt(0);
    }

    private String next() {
        Intent i = nextStarted(a);
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void pagesListRoomsAndARoomEntersIt() {
        long owner = store.register("13800000041", "1", "host", 1);
        store.createRoom(owner, "party", null);
        loginNewUser("13800000040", 2);
        TabSquareFragment sq = square();
        waitFor(() -> rows(sq.recommendFragment).getChildCount() == 1);
        assertEquals("party", text(sq.recommendFragment.rootView, R.id.text_room_name));
        assertEquals(0, rows(sq.attentionFragment).getChildCount());
        click(sq.rootView, R.id.text_2);
        assertEquals(1, sq.viewpager.getCurrentItem());
        assertEquals(View.VISIBLE, sq.view_2.getVisibility());
        assertEquals(View.INVISIBLE, sq.view_1.getVisibility());
        click(sq.rootView, R.id.text_1);
        assertEquals(View.VISIBLE, sq.view_1.getVisibility());
        ((View) sq.recommendFragment.rootView.findViewById(R.id.bg).getParent()).performClick();
        waitFor(() -> UserSession.currentRoom != null);
        waitFor(() -> "RoomActivity".equals(next()));
    }

    @Test
    public void buttonsSearchCreateOrEnterOwnRoomAndNoticeShows() {
        long me = loginNewUser("13800000042", 1);
        TabSquareFragment sq = square();
        click(sq.rootView, R.id.btn_search);
        assertEquals("SearchActivity", next());
        click(sq.rootView, R.id.btn_openroom);
        assertEquals("RoomCreateActivity", next());
        UserSession.getUser().setGroupId(store.createRoom(me, "mine", null));
        click(sq.rootView, R.id.btn_openroom);
        waitFor(() -> UserSession.currentRoom != null);
        waitFor(() -> "RoomActivity".equals(next()));
        store.broadcast("square news");
        waitFor(() -> "square news".equals(sq.noticeView.getText().toString()));
    }
}
