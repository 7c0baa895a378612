package com.me.me13.activity.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.MainActivity;
import com.me.me13.model.room.RoomModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabDynamicFragmentTest extends AppHarness {
    private MainActivity a;
    static String path;

    // the media store: every image has the path the test sets
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void enableClicks() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        UserSession.currentRoom = null;
    }

    private TabDynamicFragment tab() {
        a = start(MainActivity.class, new Intent());
        ((ViewGroup) a.findViewById(R.id.h_main_bar)).getChildAt(2).performClick();
        return (TabDynamicFragment) a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabDynamicFragment).findFirst().get();
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    private static List<View> rows(TabDynamicFragment t, int id) {
        return all(t.dynamicFragment.rootView, id, new ArrayList<>());
    }

    @Test
    public void feedShowsRowsByTypeAndActionsReportBack() {
        long other = store.register("13800000051", "1", "poster", 1);
        long me = loginNewUser("13800000050", 2);
        store.addDynamic(other, 0, "pic text", "http://127.0.0.1:18080/a.png");
        store.addDynamic(other, 1, "voice");
        store.addDynamic(other, 2, "video");
        store.addDynamic(me, 0, "mine");
        TabDynamicFragment t = tab();
        waitFor(() -> rows(t, R.id.new_dynamic_item).size() == 4);
        assertEquals(2, rows(t, R.id.rl_pic_text).size());
        assertEquals(1, rows(t, R.id.rl_voice).size());
        assertEquals(1, rows(t, R.id.rl_video).size());
        click(t.tvTabAttentTitle);
        waitFor(() -> rows(t, R.id.new_dynamic_item).isEmpty());
        assertEquals(View.VISIBLE, t.line_3.getVisibility());
        click(t.tvTabNewTitle);
        waitFor(() -> rows(t, R.id.new_dynamic_item).size() == 4);
        assertEquals("mine", text(rows(t, R.id.new_dynamic_item).get(0), R.id.tv_content));
        // like and forward the second row, delete the own first row
        click(rows(t, R.id.ll_give_zan).get(1));
        waitFor(() -> "1".equals(text(rows(t, R.id.new_dynamic_item).get(1), R.id.tv_zan_num)));
        click(rows(t, R.id.new_dynamic_item).get(1));
        waitFor(() -> "浏览1次".equals(text(rows(t, R.id.new_dynamic_item).get(1), R.id.tv_look_num)));
        assertEquals(1, rows(t, R.id.btn_delete).size());
        click(rows(t, R.id.btn_delete).get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.f_alert_pos).performClick();
        waitFor(() -> rows(t, R.id.new_dynamic_item).size() == 3);
    }

    private View release(TabDynamicFragment t, int button) {
        click(t.more);
        View b = ShadowDialog.getLatestDialog().findViewById(button);
        click(b);
        return b;
    }

    private String next() {
        return nextStarted(a).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void releaseDialogOpensPostScreens() {
        Robolectric.setupContentProvider(Media.class, "media");
        loginNewUser("13800000052", 2);
        TabDynamicFragment t = tab();
        release(t, R.id.btn_shipin);
        assertEquals("PostVideoActivity", next());
        release(t, R.id.btn_yuyin);
        assertEquals("PostVoiceActivity", next());
        UserSession.currentRoom = new RoomModel();
        release(t, R.id.btn_yuyin);
        assertTrue(toastShown("您还在房间内无法发动态哦~"));
        // picture: the gallery, then a png opens the post screen with its path
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pickphoto));
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        path = "/sdcard/a.png";
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent post = nextStarted(a);
        assertEquals("/sdcard/a.png", post.getStringExtra("path"));
        // the camera; a gif is refused
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        release(t, R.id.btn_tuwen);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_takephoto));
        Intent camera = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        path = "/sdcard/b.gif";
        Shadows.shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(toastShown("选择图片文件不正确"));
    }
}
