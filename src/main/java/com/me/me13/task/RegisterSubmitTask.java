package com.me.me13.task;

import com.me.me13.activity.LoginActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Checks the SMS code; on success the login screen shows the sex-choice form.
public class RegisterSubmitTask extends BaseTask {
    public RegisterSubmitTask(LoginActivity activity) {
        super(activity);
    }

    public void submit(int countryCode, String phone, String code) {
        // This only verifies the code. RegisterTask sends the code again together with the account
        // data.
        post("/sms/verify", "countryCode", countryCode, "phone", phone, "code", code);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ((LoginActivity) context).showRegisterForm();
    }
}
