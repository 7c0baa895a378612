package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support FragmentActivity: an Activity whose fragments run on the platform FragmentManager. */
public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
