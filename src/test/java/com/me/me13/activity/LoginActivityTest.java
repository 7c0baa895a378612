package com.me.me13.activity;

import android.content.Intent;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.dao.UserDao;
import com.tencent.ImService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppHarness {

    private LoginActivity open() {
        return start(LoginActivity.class, new Intent());
    }

    @Test
    public void phoneLoginOpensMainScreenAsThatUser() {
        long id = store.register("13800000001", "123456", "amy", 2);
        LoginActivity activity = open();
        activity.account.setText("13800000001");
        activity.password.setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(() -> UserSession.getUser() != null);
        assertEquals(id, UserSession.getUser().getUserId());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("amy", UserDao.getInstance(activity).getUser(id).getNick());
        waitFor(() -> ImService.get().isOnline(id + ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        store.register("13800000002", "123456", "bob", 1);
        LoginActivity activity = open();
        activity.account.setText("13800000002");
        activity.password.setText("654321");
        activity.findViewById(R.id.login_btn).performClick();
        settle();
        assertNull(UserSession.getUser());
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
