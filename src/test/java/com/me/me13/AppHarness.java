package com.me.me13;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import apiserver.ApiStore;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.me.me13.activity.MainActivity;
import com.me.me13.im.ImSession;
import com.me.me13.model.UserModel;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.PropertiesUtil.SpKey;
import com.tencent.ImService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Shared set-up of the tests: fresh API and IM stand-ins, no user, the app's static state at its
 * start, and waiting for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Taken from ApiServer after the reset, so each test starts from empty data.
     */
    protected ApiStore store;

    @Before
    public void startServers() throws Exception {
        // ButterKnife's click guard is static: a test that ends before it is lifted would block later clicks
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The target is null because the field is static.
        clicks.set(null, true);
        ApiServer.start();
        // The server outlives a test, so reset clears the previous test's accounts and rooms.
        ApiServer.reset();
        ImService.get().reset();
        UserSession.setUser(null);
        // static state outlives a test: PropertiesUtil keeps the first test's preferences, so the
        // switches the tests move go back to their default, 1; no notice or tab is pending
        for (SpKey key : new SpKey[]{SpKey.CHAT_FREESWITCH, SpKey.SEND_GIFTSWITCH, SpKey.SAY_HISWITCH}) {
            PropertiesUtil.getInstance().setInt(key, 1);
        }
        MainActivity.sPendingText = "";
        MainActivity.sSayHiState = 0;
        store = ApiServer.store();
    }

    /** Runs the main looper until the condition holds: replies come back on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s. Each round runs the main looper, then sleeps 20 ms so other threads
        // can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending replies and posted work run for a while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        // Asserts nothing: it only spends 600 ms of wall clock while the looper keeps running.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static boolean toastShown(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> toastShown(text));
    }

    /** Registers an account in the API stand-in and makes it the logged-in user, IM included. */
    protected long loginNewUser(String phone, int sex) {
        // phone needs more than 7 characters. "13800000210" gives the nick "nick0210".
        long id = store.register(phone, "123456", "nick" + phone.substring(7), sex);
        UserModel user = JsonUtil.Json2T(store.user(id).toJSONString(), UserModel.class);
        UserSession.setUser(user);
        ImSession.getInstance().login(id + "", user.getUsersig());
        // IM login finishes later, so this waits until the server sees the user online.
        waitFor(() -> ImService.get().isOnline(id + ""));
        return id;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps like a user: a bound view ignores a tap until the looper ran after the last one. */
    protected static void click(View v) {
        ShadowLooper.idleMainLooper();
        // performClick returns false when the view has no click listener, so an unbound view fails
        // here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The views under root, root included, that match, top to bottom. */
    protected static List<View> views(View root, Predicate<View> match) {
        List<View> out = new ArrayList<>();
        if (match.test(root)) out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), match));
        }
        return out;
    }

    /** The drawable's resource, 0 for none and -1 for one not made from a resource (a loaded image). */
    protected static int resId(Drawable d) {
        return d == null ? 0 : Shadows.shadowOf(d).getCreatedFromResId();
    }

    /** A request of another account to the API stand-in, which must succeed; a file goes as the part "file". */
    protected void api(long from, String path, byte[] file, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // i + 1 < length ignores a trailing key that has no value.
        for (int i = 0; i + 1 < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // With a file the body holds only the "file" part, and kv pairs are not sent.
        RequestBody body = file == null ? form.build() : new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "p.png", RequestBody.create(null, file)).build();
        // Sends as account from, with the token stored for that account.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(ApiServer.URL + path).post(body).header("userId", "" + from)
                .header("token", store.user(from).getString("token")).build()).execute().body().string();
        // Success is a reply that starts with code 0. Otherwise the reply is the failure message.
        assertTrue(reply, reply.startsWith("{\"code\":0"));
    }
}
