/*
 * Shows loading and posts the QQ or WeChat id together with password, nick and sex. On success it
 * reuses PhoneLoginTask.registered, so it finishes exactly as a phone registration does.
 */
package com.me.me13.task;

import com.me.me13.activity.LoginActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// QQ/WeChat registration with password, nick and sex, then login.
public class ThirdPartyRegisterTask extends BaseTask {
    public ThirdPartyRegisterTask(LoginActivity activity) {
        super(activity);
    }

    public void register(String qqId, String wechatId, String password, String nick, int sex) {
        ((LoginActivity) context).showLoading(context);
        post("/user/register/third", "qq", qqId, "wechat", wechatId, "password", password, "nick", nick, "sex", sex);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        PhoneLoginTask.registered((LoginActivity) context, r);
    }
}
