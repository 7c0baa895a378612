package com.me.me13.task;

import android.content.Intent;

import com.me.me13.UserSession;
import com.me.me13.activity.LoginActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.dao.UserDao;
import com.me.me13.im.ImSession;
import com.me.me13.model.UserModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Phone/password login; also holds the login-success steps shared by the registration tasks.
public class PhoneLoginTask extends BaseTask {
    public PhoneLoginTask(LoginActivity activity) {
        super(activity);
    }

    public void login(int countryCode, String phone, String password) {
        ((LoginActivity) context).showLoading(context);
        post("/user/login", "countryCode", countryCode, "phone", phone, "password", password);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        loggedIn((LoginActivity) context, r);
    }

    // Stores the user, logs the IM session in (which broadcasts LOGIN_SUCCES) and opens the main screen.
    static void loggedIn(LoginActivity activity, ViewResult r) {
        activity.dismissLoading();
        UserModel user = r.getData(UserModel.class);
        if (user == null) {
            activity.showToast(r.getMessage());
            return;
        }
        UserSession.setUser(user);
        UserDao.getInstance(activity).saveOrUpdateUser(user);
        ImSession.getInstance().login(user.getUserId() + "", user.getUsersig());
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
