package com.me.me13.task;

import com.me.me13.activity.LoginActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// QQ/WeChat login; the server creates the account on the first sign-in of an id.
public class ThirdPartyLoginTask extends BaseTask {
    public ThirdPartyLoginTask(LoginActivity activity) {
        super(activity);
    }

    public void login(String qqId, String wechatId, String userName, String userIcon) {
        ((LoginActivity) context).showLoading(context);
        post("/user/login/third", "qq", qqId, "wechat", wechatId, "nick", userName, "face", userIcon);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // Uses loggedIn, not registered, because the server answers first and later sign-ins in
        // the same way.
        PhoneLoginTask.loggedIn((LoginActivity) context, r);
    }
}
