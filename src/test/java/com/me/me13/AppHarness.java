package com.me.me13;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;
import apiserver.ApiStore;

import com.me.me13.im.ImSession;
import com.me.me13.model.UserModel;
import com.me.me13.util.JsonUtil;
import com.tencent.ImService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Shared set-up of the tests: fresh API and IM stand-ins, no user, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ApiStore store;

    @Before
    public void startServers() throws Exception {
        // ButterKnife's click guard is static: a test that ends before it is lifted would block later clicks
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        ApiServer.start();
        ApiServer.reset();
        ImService.get().reset();
        UserSession.setUser(null);
        store = ApiServer.store();
    }

    /** Runs the main looper until the condition holds: replies come back on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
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
        long id = store.register(phone, "123456", "nick" + phone.substring(7), sex);
        UserModel user = JsonUtil.Json2T(store.user(id).toJSONString(), UserModel.class);
        UserSession.setUser(user);
        ImSession.getInstance().login(id + "", user.getUsersig());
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
