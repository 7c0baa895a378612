package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

// Stand-in for ShareSDK's QQ platform; its user info also holds the icon as "figureurl_qq_2".
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void userInfo(HashMap<String, Object> res) {
        res.put("figureurl_qq_2", getDb().getUserIcon());
    }
}
