package com.me.me13.util;

import android.content.pm.PackageManager;

import com.me.me13.UserSession;
import com.me.me13.model.AdvertsModel;

// Installed-app checks for adverts.
public class AppInfoUtil {
    private static final AppInfoUtil instance = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return instance;
    }

    // true when the advert's app can still be downloaded (it is not installed here)
    public boolean checkApp(AdvertsModel advert) {
        String pkg = advert.getPackageName();
        // With no package name or no application, the advert counts as downloadable.
        if (pkg == null || UserSession.application == null) {
            return true;
        }
        try {
            // Returning normally means the package is installed. An absent package throws
            // NameNotFoundException.
            UserSession.application.getPackageManager().getPackageInfo(pkg, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
