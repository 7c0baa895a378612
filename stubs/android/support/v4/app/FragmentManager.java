package android.support.v4.app;

/** Stand-in for the support FragmentManager, over a platform android.app.FragmentManager. */
public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(platform.beginTransaction());
    }
}
