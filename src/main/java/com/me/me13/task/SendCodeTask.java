package com.me.me13.task;

import com.me.me13.activity.LoginActivity;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Asks the server for an SMS code; on success the login screen starts its countdown.
public class SendCodeTask extends BaseTask {
    public SendCodeTask(LoginActivity activity) {
        super(activity);
    }

    public void send(int countryCode, String phone, long timestamp, String randomStr, boolean register) {
        post("/sms/send", "countryCode", countryCode, "phone", phone, "timestamp", timestamp,
                "random", randomStr, "register", register);
    }

    /**
     * The loading view is dismissed only here. On failure, BaseTask's onFail runs, since this
     * class does not override it.
     */
    @Override
    protected void onSuccess(ViewResult r) {
        ((LoginActivity) context).dismissLoading();
        ((LoginActivity) context).startCountdown();
    }
}
