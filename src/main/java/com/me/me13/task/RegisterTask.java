/*
 * Shows the login screen's loading state and posts the whole registration form. On success it
 * passes the answer to PhoneLoginTask.registered, the same follow-up the QQ/WeChat registration
 * uses.
 */
package com.me.me13.task;

import com.me.me13.activity.LoginActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Phone registration (code checked again by the server), then login.
public class RegisterTask extends BaseTask {
    public RegisterTask(LoginActivity activity) {
        super(activity);
    }

    public void register(int countryCode, String phone, String password, int sex, String code, int registerType) {
        ((LoginActivity) context).showLoading(context);
        post("/user/register", "countryCode", countryCode, "phone", phone, "password", password,
                "sex", sex, "code", code, "registerType", registerType);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        // Only the success path is overridden here; failures go to BaseTask's own onFail.
        PhoneLoginTask.registered((LoginActivity) context, r);
    }
}
