package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

/** Stand-in for the support FragmentActivity: an Activity whose fragments run on the platform FragmentManager. */
public class FragmentActivity extends Activity {
    /**
     * Gives the platform manager, unlike the support class, which has its own.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
