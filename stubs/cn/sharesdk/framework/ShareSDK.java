package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

// Stand-in for ShareSDK's entry: keeps the app context and hands out the QQ and WeChat platforms.
public class ShareSDK {
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void stopSDK(Context c) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ(context) : new Wechat(context);
    }
}
