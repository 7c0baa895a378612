/*
 * Drives LoginActivity through phone login, SMS registration and QQ or Wechat sign-in against the
 * harness store. After each path it checks the session user, the started MainActivity, the saved
 * user row and the IM login. Input checks run as tables of field values and expected toasts; each
 * case taps the button and waits for its toast before the next. Some tests reach private state by
 * reflection or through SharedPreferences answers, and the last two tie install adverts loaded
 * through AdvertUtil to the login and registration form.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.dao.UserDao;
import com.me.me13.util.AdvertUtil;
import com.tencent.ImService;

import org.junit.Test;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppHarness {

    private LoginActivity open() {
        return start(LoginActivity.class, new Intent());
    }

    @Test
    public void phoneLoginOpensMainScreenAsThatUser() {
        // register returns the new user id, which is compared with the session user once login
        // completes.
        long id = store.register("13800000001", "123456", "amy", 2);
        LoginActivity activity = open();
        activity.account.setText("13800000001");
        activity.password.setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // The session user is polled, then checked against the id, the MainActivity start, the
        // UserDao row and the IM online state.
        waitFor(() -> UserSession.getUser() != null);
        assertEquals(id, UserSession.getUser().getUserId());
        assertStarted(MainActivity.class, nextStarted(activity));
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
        // The server's message is shown as a toast; the screen neither finishes nor starts
        // another, and no one is logged in.
        waitForToast("手机号或密码错误");
        assertNull(UserSession.getUser());
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void phoneLoginChecksRunInOrder() {
        store.register("13800000003", "123", "cat", 1);
        LoginActivity activity = open();
        // Each row is account, password and expected toast, in the order the checks run: empty
        // field, non-digits, an invalid phone number, then passwords of 3 and 13 characters,
        // outside 6 to 12.
        String[][] cases = {{"", "123456", "账号或密码不能为空"}, {"1380000000a", "1", "账号必须为数字哦~"},
                {"12345678901", "1", "请输入正确的手机号码~"}, {"13800000003", "123", "请输入6-12位密码~"},
                {"13800000003", "1234567890123", "请输入6-12位密码~"}};
        for (String[] c : cases) {
            activity.account.setText(c[0]);
            activity.password.setText(c[1]);
            click(activity.findViewById(R.id.login_btn));
            // Waiting for each toast before the next case keeps each toast matched to its case.
            waitForToast(c[2]);
        }
        settle();
        assertNull(UserSession.getUser());
        assertNull(nextStarted(activity));
    }

    @Test
    public void registrationWithCodeAndSexOpensMainScreen() throws Exception {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.ll_register));
        activity.regitserAccount.setText("13900000001");
        click(activity.findViewById(R.id.btn_get_code));
        // Getting a code starts the countdown; after its first tick the button reads 59 seconds
        // and is disabled.
        waitFor(() -> "59秒再获取".equals(activity.btn_get_code.getText().toString()));
        assertFalse(activity.btn_get_code.isEnabled());
        // the countdown ticks on a timer thread in real seconds: let it near its end
        Field seconds = LoginActivity.class.getDeclaredField("countdownSeconds");
        seconds.setAccessible(true);
        // Setting the private countdown to 2 makes it end within about two ticks, after which the
        // button is enabled again with its first text.
        seconds.setInt(activity, 2);
        waitFor(() -> activity.btn_get_code.isEnabled());
        assertEquals("获取验证码", activity.btn_get_code.getText().toString());

        activity.edit_code.setText(store.smsCode("13900000001"));
        // Spaces typed into either password box are dropped, so both read abc123.
        activity.registPassword.setText("abc 123");
        activity.edit_ensure_password.setText("ab c12 3");
        assertEquals("abc123", activity.registPassword.getText().toString());
        assertEquals("abc123", activity.edit_ensure_password.getText().toString());
        // The protocol box must be ticked; registering then shows rlNextregister, the sex step.
        activity.check_protocol.setChecked(true);
        click(activity.findViewById(R.id.btn_register));
        waitFor(() -> activity.rlNextregister.getVisibility() == View.VISIBLE);
        // Choosing the girl option gives sex 2, checked on the session user.
        click(activity.findViewById(R.id.rl_girl));
        click(activity.findViewById(R.id.register_commit_sex));
        waitFor(() -> UserSession.getUser() != null);
        long id = UserSession.getUser().getUserId();
        assertEquals(2, UserSession.getUser().getSex());
        assertStarted(MainActivity.class, nextStarted(activity));
        waitFor(() -> ImService.get().isOnline(id + ""));

        // the account holds the phone and password typed
        UserSession.setUser(null);
        LoginActivity again = open();
        again.account.setText("13900000001");
        again.password.setText("abc123");
        click(again.findViewById(R.id.login_btn));
        waitFor(() -> UserSession.getUser() != null);
        assertEquals(id, UserSession.getUser().getUserId());
    }

    @Test
    public void registrationRefusesEachMissingStep() {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.btn_get_code));
        waitForToast("请输入手机号码");
        activity.regitserAccount.setText("12345");
        click(activity.findViewById(R.id.btn_get_code));
        waitForToast("输入的号码不符合手机号码规则");
        settle();
        // An invalid number never gets an SMS code stored.
        assertNull(store.smsCode("12345"));

        // Rows are phone, code, password, repeat and toast, and null leaves a field as it was. The
        // order runs phone format, empty code, blank password (a single space counts once spaces
        // are dropped), length 6 to 12, mismatch and protocol box. The last row keeps the fields
        // and sends the wrong code 000000.
        String[][] cases = {{"12345", "", "", "", "手机号码格式错误"}, {"13900000002", "", "", "", "验证码不能为空"},
                {"13900000002", "1", " ", "", "密码不能为空"}, {"13900000002", "1", "12345", "", "请设置6-12位的密码"},
                {"13900000002", "1", "1234567", "1234568", "密码不一致"},
                {"13900000002", "1", "1234567", "1234567", "请阅读并勾选用户服务协议哦~"}, {null, "000000", null, null, "验证码错误"}};
        for (String[] c : cases) {
            if (c[0] != null) activity.regitserAccount.setText(c[0]);
            activity.edit_code.setText(c[1]);
            if (c[2] != null) activity.registPassword.setText(c[2]);
            if (c[3] != null) activity.edit_ensure_password.setText(c[3]);
            // Only the last row, whose phone is null, ticks the protocol box, so each earlier case
            // fails before reaching it.
            activity.check_protocol.setChecked(c[0] == null);
            click(activity.findViewById(R.id.btn_register));
            waitForToast(c[4]);
        }
        settle();
        assertEquals(View.GONE, activity.rlNextregister.getVisibility());

        // showRegisterForm jumps to the sex step; committing with no sex chosen is refused.
        activity.showRegisterForm();
        click(activity.findViewById(R.id.register_commit_sex));
        waitForToast("请选择性别");
        settle();
        assertNull(UserSession.getUser());
    }

    @Test
    public void qqAndWechatSignInOpenMainScreen() {
        // QQ, then Wechat, then QQ again: the second QQ sign-in maps to the same user as the
        // first, Wechat gets a different one, and nicks start with the platform name.
        int[] buttons = {R.id.qq_btn, R.id.wx_btn, R.id.qq_btn};
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            UserSession.setUser(null);
            LoginActivity activity = open();
            click(activity.findViewById(buttons[i]));
            waitFor(() -> UserSession.getUser() != null);
            assertStarted(MainActivity.class, nextStarted(activity));
            assertTrue(UserSession.getUser().getNick().startsWith(i == 1 ? "Wechat" : "QQ"));
            ids[i] = UserSession.getUser().getUserId();
        }
        assertNotEquals(ids[0], ids[1]);
        assertEquals(ids[0], ids[2]);
    }

    @Test
    public void platformErrorOrCancelShowsItsToast() {
        LoginActivity activity = open();
        // These stored answers make the QQ sign-in fail and the Wechat sign-in cancel; neither
        // logs anyone in or starts a screen.
        activity.getSharedPreferences("sharesdk", 0).edit().putString("QQ.answer", "error")
                .putString("Wechat.answer", "cancel").commit();
        click(activity.findViewById(R.id.qq_btn));
        waitForToast("授权失败");
        click(activity.findViewById(R.id.wx_btn));
        waitForToast("授权已取消");
        settle();
        assertNull(UserSession.getUser());
        assertNull(nextStarted(activity));
    }

    @Test
    public void linksOpenForgottenPasswordAndProtocol() {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.forget_password_tv));
        assertStarted(ForgetPasswordOneActivity.class, nextStarted(activity));
        Spanned text = (Spanned) activity.text_protocol.getText();
        // The protocol link is the first clickable span in text_protocol's text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.text_protocol);
        Intent web = nextStarted(activity);
        assertStarted(WebViewActivity.class, web);
        assertEquals("http://static.app.example/protocol/index.html", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));
    }

    @Test
    public void headersSwitchTheForms() {
        // Each header tap shows one form and its underline and hides the other pair.
        LoginActivity activity = open();
        click(activity.findViewById(R.id.ll_register));
        assertEquals(View.VISIBLE, activity.llEtRegister.getVisibility());
        assertEquals(View.GONE, activity.llEtLogin.getVisibility());
        assertEquals(View.VISIBLE, activity.registerRedline.getVisibility());
        assertEquals(View.GONE, activity.loginRedline.getVisibility());
        click(activity.findViewById(R.id.ll_login));
        assertEquals(View.GONE, activity.llEtRegister.getVisibility());
        assertEquals(View.VISIBLE, activity.llEtLogin.getVisibility());
        assertEquals(View.GONE, activity.registerRedline.getVisibility());
        assertEquals(View.VISIBLE, activity.loginRedline.getVisibility());
    }

    @Test
    public void closeAllLogsOut() {
        // With isCloseAll the login screen clears the session and the saved user row and finishes
        // other open activities, while it stays open itself.
        long id = loginNewUser("13800000009", 1);
        ForgetPasswordOneActivity other = start(ForgetPasswordOneActivity.class, new Intent());
        UserDao.getInstance(other).saveOrUpdateUser(UserSession.getUser());
        LoginActivity activity = start(LoginActivity.class, new Intent().putExtra("isCloseAll", true));
        assertNull(UserSession.getUser());
        assertNull(UserDao.getInstance(activity).getUser(id));
        assertTrue(other.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void installAdvertLineShowsFirstAdvert() {
        // With no adverts the install line is hidden; with two place-4 adverts it shows the first
        // one's name.
        AdvertUtil.getInstance().setAdverts(null);
        assertEquals(View.GONE, open().layout_advert.getVisibility());
        store.addAdvert("Sky", "a.sky", null, null, null, 4);
        store.addAdvert("Sea", "a.sea", null, null, null, 4);
        AdvertUtil.getInstance().load();
        waitFor(() -> AdvertUtil.getInstance().getInstallAD().size() == 2);
        LoginActivity activity = open();
        assertEquals(View.VISIBLE, activity.layout_advert.getVisibility());
        assertEquals("同时体验Sky", activity.tv_advert.getText().toString());
    }

    @Test
    public void checkedInstallAdvertDownloadsWithTheRegistration() {
        store.addAdvert("Sky", "a.sky", null, null, "http://localhost/sky.apk", 4);
        AdvertUtil.getInstance().load();
        waitFor(() -> AdvertUtil.getInstance().getInstallAD().size() == 1);
        for (String phone : new String[]{"13900000011", "13900000012"}) {
            UserSession.setUser(null);
            LoginActivity activity = open();
            activity.regitserAccount.setText(phone);
            click(activity.findViewById(R.id.btn_get_code));
            waitFor(() -> store.smsCode(phone) != null);
            activity.edit_code.setText(store.smsCode(phone));
            activity.registPassword.setText("abc123");
            activity.showRegisterForm();
            boolean checked = phone.endsWith("1");
            if (!checked) {
                // the tap only unticks the line: it does not submit the registration
                click(activity.img_advert);
                settle();
                // Unticking swaps the image to the advert_uncheck drawable.
                assertEquals(R.drawable.advert_uncheck, Shadows.shadowOf(activity.img_advert.getDrawable()).getCreatedFromResId());
                assertNull(UserSession.getUser());
            }
            click(activity.findViewById(R.id.rl_girl));
            click(activity.findViewById(R.id.register_commit_sex));
            waitFor(() -> UserSession.getUser() != null);
            // The result is null when no service was started, which is what the unticked case
            // expects.
            Intent download = Shadows.shadowOf(activity).getNextStartedService();
            assertEquals(checked ? "http://localhost/sky.apk" : null, download == null ? null : download.getStringExtra("url"));
        }
    }
}
