package com.me.me13.util.stay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Tracks the resumed activity and whether the app is in the foreground.
public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
    private static AppStatusTracker instance;
    private Activity resumed;
    private int started;

    // once for each application (a test run starts several)
    public static void init(Application application) {
        instance = new AppStatusTracker();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static AppStatusTracker getInstance() {
        return instance;
    }

    public Activity getOnResumActivity() {
        return resumed;
    }

    public boolean isForground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
