package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

// Stand-in for ShareSDK's Platform; no third-party service is reached. showUser signs in with the local
// identity of the platform (see PlatformDb) and answers on a worker thread through the listener with
// onComplete(platform, ACTION_USER_INFOR, res); res holds "nickname" (and "figureurl_qq_2" for QQ). A preset
// "<platform>.answer" of "error" or "cancel" (see PlatformDb) answers with onError or onCancel instead.
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        db = new PlatformDb(context, getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.setValid(false);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, true turns off client sign-on and authorizes through a web page.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        Thread thread = new Thread(() -> {
            String answer = db.answer();
            if (listener != null && answer.equals("error")) {
                listener.onError(this, ACTION_USER_INFOR, new Exception("sign-in failed"));
                return;
            }
            if (listener != null && answer.equals("cancel")) {
                listener.onCancel(this, ACTION_USER_INFOR);
                return;
            }
            db.signIn();
            HashMap<String, Object> res = new HashMap<>();
            res.put("nickname", db.getUserName());
            userInfo(res);
            if (listener != null) {
                listener.onComplete(this, ACTION_USER_INFOR, res);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    protected void userInfo(HashMap<String, Object> res) {
    }
}
