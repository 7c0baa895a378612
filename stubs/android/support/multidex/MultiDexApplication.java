package android.support.multidex;

import android.app.Application;

/** Stand-in for the support MultiDexApplication: a plain Application (no multidex needed). */
public class MultiDexApplication extends Application {
}
