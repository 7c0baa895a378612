package com.me.me13.task;

import android.content.Intent;
import android.view.View;

import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.LoginActivity;
import com.me.me13.activity.MainActivity;
import com.me.me13.dao.UserDao;
import com.me.me13.download.DownloadService;
import com.me.me13.im.ImSession;
import com.me.me13.model.UserModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.util.AdvertUtil;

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

    // A registration from the sex page: its "同时体验" line, shown and checked, also downloads the
    // first install advert.
    static void registered(LoginActivity activity, ViewResult r) {
        // The download runs only when the advert row is visible and checked.
        if (activity.isAdvertChecked() && activity.findViewById(R.id.layout_advert).getVisibility() == View.VISIBLE) {
            // Needs at least one install advert, since get(0) throws on an empty list.
            DownloadService.start(AdvertUtil.getInstance().getInstallAD().get(0), activity);
        }
        loggedIn(activity, r);
    }

    // Stores the user, logs the IM session in (which broadcasts LOGIN_SUCCES) and opens the main screen.
    static void loggedIn(LoginActivity activity, ViewResult r) {
        // Dismissed before anything else, so the progress view also goes on the error path.
        activity.dismissLoading();
        UserModel user = r.getData(UserModel.class);
        // A reply without a user stays on the login screen and shows the server's message.
        if (user == null) {
            activity.showToast(r.getMessage());
            return;
        }
        // The session is set before the IM login and the main screen, which read the current user.
        UserSession.setUser(user);
        UserDao.getInstance(activity).saveOrUpdateUser(user);
        // The IM login takes the user id as text, e.g. 1024 becomes "1024".
        ImSession.getInstance().login(user.getUserId() + "", user.getUsersig());
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the login screen, so back does not return to it.
        activity.finish();
    }
}
