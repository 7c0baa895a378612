package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

// Stand-in for ShareSDK's PlatformDb: the platform's sign-in identity, kept in the SharedPreferences file
// "sharesdk" under "<platform>.id", ".name", ".icon" (a test may preset them). Without a preset the id is
// generated at the first sign-in and kept, so it stays the same; ".valid" marks a signed-in account;
// ".answer" ("error" or "cancel", preset by a test) makes showUser fail or be cancelled.
public class PlatformDb {
    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(Context context, String name) {
        this.prefs = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        this.name = name;
    }

    public String getUserId() {
        return prefs.getString(name + ".id", "");
    }

    public String getUserName() {
        return prefs.getString(name + ".name", "");
    }

    public String getUserIcon() {
        return prefs.getString(name + ".icon", "");
    }

    String answer() {
        return prefs.getString(name + ".answer", "");
    }

    boolean isValid() {
        return prefs.getBoolean(name + ".valid", false);
    }

    void setValid(boolean valid) {
        prefs.edit().putBoolean(name + ".valid", valid).commit();
    }

    synchronized void signIn() {
        if (getUserId().isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString(name + ".id", id).commit();
        }
        if (!prefs.contains(name + ".name")) {
            prefs.edit().putString(name + ".name", name + getUserId().substring(0, 6)).commit();
        }
        setValid(true);
    }
}
