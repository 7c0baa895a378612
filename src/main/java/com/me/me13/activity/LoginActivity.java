/*
 * Runs the account screen that switches between a phone login form and a phone registration form,
 * and starts login through two third-party platforms via ShareSDK. onCreate binds the views, sets
 * up hint, cursor and space-stripping behaviour on the inputs, and builds the clickable protocol
 * text. All clicks arrive in onViewClicked, which validates input and hands it to a task object:
 * PhoneLoginTask, SendCodeTask, RegisterSubmitTask, RegisterTask, ThirdPartyLoginTask or
 * ThirdPartyRegisterTask. Third-party login fills the shared qqId, wechatId, userName and userIcon
 * fields either straight from a valid platform or from the ShareSDK callbacks, then calls
 * loginWithThirdParty on the UI thread. Registration finishes in submitRegisterBySex, which needs
 * a sex chosen on the rl_box or rl_girl views.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.me.me13.R;
import com.me.me13.task.PhoneLoginTask;
import com.me.me13.task.ThirdPartyLoginTask;
import com.me.me13.task.RegisterTask;
import com.me.me13.task.ThirdPartyRegisterTask;
import com.me.me13.task.RegisterSubmitTask;
import com.me.me13.task.SendCodeTask;
import com.me.me13.UserSession;
import com.me.me13.dao.UserDao;
import com.me.me13.model.AdvertsModel;
import com.me.me13.util.AdvertUtil;
import com.me.me13.util.MCUtil;
import com.me.me13.util.PropertiesUtil;
import com.me.me13.util.StringUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handler.Callback receives the numbered messages sent through UIHandler and shows status toasts;
 * PlatformActionListener receives the user-info results that handlePlatformAuth requests from a
 * platform.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    //--------------------------------------------------------------------------------------------
    //  实例成员
    //--------------------------------------------------------------------------------------------

    @Bind(R.id.loginAccount)    EditText account;
    @Bind(R.id.loginPassword)   EditText password;
    @Bind(R.id.forget_password_tv) TextView mForgetPasswordTv;
    @Bind(R.id.qq_btn)          TextView qq_btn;
    @Bind(R.id.wx_btn)          TextView wx_btn;

    @Bind(R.id.ll_login)    LinearLayout llLogin;
    @Bind(R.id.ll_register) LinearLayout llRegister;
    @Bind(R.id.login_btn)   TextView loginBtn;
    @Bind(R.id.login_redline)    View loginRedline;
    @Bind(R.id.register_redline) View registerRedline;

    @Bind(R.id.ll_et_login)    LinearLayout llEtLogin;
    @Bind(R.id.ll_et_register) LinearLayout llEtRegister;

    @Bind(R.id.regitserAccount)         EditText regitserAccount;
    @Bind(R.id.registPassword)          EditText registPassword;
    @Bind(R.id.btn_register)            TextView btn_register;

    @Bind(R.id.edit_code)               EditText edit_code ;
    @Bind(R.id.edit_ensure_password)    EditText edit_ensure_password ;
    @Bind(R.id.btn_get_code)            TextView btn_get_code;
    @Bind(R.id.text_protocol)           TextView text_protocol;

    @Bind(R.id.check_protocol)          CheckBox check_protocol;
    @Bind(R.id.rl_nextregister)         RelativeLayout rlNextregister;

    @Bind(R.id.layout_advert)           LinearLayout layout_advert;
    @Bind(R.id.tv_advert)               TextView tv_advert;
    @Bind(R.id.img_advert)              ImageView img_advert;

    @Bind(R.id.text_register)           TextView text_register;
    @Bind(R.id.text_login)              TextView text_login;

    @Bind(R.id.iv_box)                  ImageView iv_box;
    @Bind(R.id.iv_box_pickup)           ImageView iv_box_pickup;
    @Bind(R.id.iv_girl)                 ImageView iv_girl;
    @Bind(R.id.iv_girl_pickup)          ImageView iv_girl_pickup;



    /**
     * Shared between the timer thread, which decrements it, and the main-thread handler in
     * startCountdown, which displays it and resets it to 60 once it reaches 0.
     */
    private int countdownSeconds = 60;  // 获取验证码的倒计时秒数


    //--------------------------------------------------------------------------------------------
    //  事件处理
    //--------------------------------------------------------------------------------------------

    public static String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);       // 透明状态栏
        // Must run before any bound field is touched; initInputFields just below and every later
        // step read those fields.
        ButterKnife.bind(this);

        // Runs after bind so the content view exists; 50 is the status bar alpha.
        com.jaeger.library.StatusBarUtil.setTranslucent(this, 50);//沉浸式状态栏

        initInputFields();

        // With the isCloseAll extra true, the current user is cleared from both UserSession and
        // UserDao and the other activities are closed, so this screen starts from a logged-out
        // state.
        if(getIntent().getBooleanExtra("isCloseAll", false)){
            UserSession.setUser(null);
            UserDao.getInstance(this).clear();
            closeOtherActivities(this);
        }
        // Intent extras for the third-party ids, face and nick are only read when registerType
        // equals 2; with the initial value 1 this block is skipped.
        if (registerType==2){
            readIntentExtras();
        }

        showInstallAd();

        initPasswordWatchers();


        // The touch listener shows the cursor and clears the hint on press; the focus listener
        // below restores the hint when the field loses focus while blank. The same pair is
        // repeated for edit_code, registPassword and edit_ensure_password, each with its own hint
        // text.
        regitserAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    regitserAccount.setCursorVisible(true);
                    regitserAccount.setHint("");
                }
                // Returning false leaves the event unconsumed, so the EditText still handles it
                // normally, taking focus and placing the cursor.
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        regitserAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = regitserAccount.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(account)){
                        regitserAccount.setHint("请输入手机号码");
                    }
                }

            }
        });

        edit_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    edit_code.setCursorVisible(true);
                    edit_code.setHint("");
                }
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        edit_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String  edit_codetext= edit_code.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(edit_codetext)){
                        edit_code.setHint("请输入验证码");
                    }
                }

            }
        });

        registPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    registPassword.setCursorVisible(true);
                    registPassword.setHint("");
                }
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        registPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String  registPasswordtext= registPassword.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(registPasswordtext)){
                        registPassword.setHint("请输入6-12位密码");
                    }
                }

            }
        });

        edit_ensure_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    edit_ensure_password.setCursorVisible(true);
                    edit_ensure_password.setHint("");
                }
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        edit_ensure_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String  edit_ensure_passwordtext= edit_ensure_password.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(edit_ensure_passwordtext)){
                        edit_ensure_password.setHint("确认密码");
                    }
                }

            }
        });
        // The text is emptied first so the two appends that follow produce the full sentence
        // without duplicating earlier content.
        text_protocol.setText("");
        text_protocol.append("我已阅读并同意");
        //append前需要先为空
        SpannableStringBuilder builder = new SpannableStringBuilder("使用条款和隐私政策");// 输出文本可变
        //为输出文本添加样式
        builder.setSpan(createProtocolSpan(this), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(0xff,0x50,0xa0)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_protocol.append(builder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // tapping the phrase would not open the protocol page.
        text_protocol.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Also marks the app's first-run flag as false in PropertiesUtil each time this screen is
     * created.
     */
    private void initInputFields() {
        PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.isFirst, false);

        mForgetPasswordTv.setFocusable(true);
        mForgetPasswordTv.setFocusableInTouchMode(true);

        // Cursors start hidden for the login fields and only appear after the touch listeners
        // below see an ACTION_DOWN.
        account.setCursorVisible(false);
        password.setCursorVisible(false);
        account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    account.setCursorVisible(true);
                    account.setHint("");
                }
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account1 = account.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(account1)){
                        account.setHint("请输入手机号码");
                    }
                }

            }
        });

        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 重新获取焦点时，把光标设为显示
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    password.setCursorVisible(true);
                    password.setHint("");
                }
                return false;
            }
        });
        // 失去焦点且内容为空时恢复提示
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String  password1 = password.getText().toString();
                if (!hasFocus){// 这里的公式是fasle代表失去焦点
                    if (StringUtil.isBlank(password1)){
                        password.setHint("请输入密码");
                    }
                }
            }
        });
    }

    /**
     * Both watchers remove every space as it is typed or pasted into the two registration password
     * fields.
     */
    private void initPasswordWatchers() {
        registPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is split on spaces and the pieces are joined back. Example: typing a
                // space after "ab" gives "ab " with start 2; the pieces ["ab"] join to "ab".
                // setText fires this watcher again, but the new text has no space, so it does not
                // loop.
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    String str1="";
                    for(int i=0;i<str.length;i++){
                        str1+=str[i];
                    }

                    registPassword.setText(str1);
                    // The cursor goes back to where the edit began; because earlier spaces were
                    // already removed, the text before start has none, so start never exceeds the
                    // new length.
                    registPassword.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_ensure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    String str1="";
                    for(int i=0;i<str.length;i++){
                        str1+=str[i];
                    }

                    edit_ensure_password.setText(str1);
                    edit_ensure_password.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks that the registration phone field is non-empty and passes StringUtil.isMobileNO
     * before showing a loading indicator and sending the code request; either failure shows a
     * toast and returns with no request.
     */
    private void sendVerifyCode() {

        String phoneNumber = regitserAccount.getText().toString() ;

        if(TextUtils.isEmpty(phoneNumber)){
            showToast("请输入手机号码");
            return;
        }

        if(!StringUtil.isMobileNO(phoneNumber)){
            showToast("输入的号码不符合手机号码规则");
            return ;
        }
        showLoading(this);


        SendCodeTask task = new SendCodeTask(this);
        // Passes the fixed value 86, the phone number, the current time in milliseconds and a
        // random string from MCUtil, along with true.
        task.send(86, phoneNumber, System.currentTimeMillis(), MCUtil.getRandomStr(), true);
    }

    /**
     * Disables the code button, then ticks once per second: the TimerTask runs on the timer's
     * thread and posts an empty message, and the Handler, created on the calling thread, updates
     * the button text.
     */
    public void startCountdown() {
        btn_get_code.setEnabled(false);
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Example: from 60 the first tick runs at once and shows "59秒再获取"; after the tick
                // that brings the counter to 0, this branch restores the label, re-enables the
                // button and sets the counter back to 60.
                if(countdownSeconds>0){
                    btn_get_code.setText(countdownSeconds+"秒再获取");
                }
                else{
                    btn_get_code.setText("获取验证码");
                    btn_get_code.setEnabled(true);
                    countdownSeconds = 60;
                }
            }
        };
        //开启线程进行倒计时并每隔1s发送消息
        final Timer timer = new Timer();
        // A new Timer is created on each call and cancelled, thread and all, when it reaches 0.
        // Starting twice makes two tasks decrement the shared counter.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds --;
                handler.sendEmptyMessage(0);
                if(countdownSeconds==0){
                    timer.cancel();
                }
            }
        },0,1000);//开始间隔0，每间隔1s执行一次
    }

    /**
     * Validates the registration form in order: phone format, non-blank code, non-blank password,
     * password length, matching confirmation and the ticked protocol box. The first failure shows
     * its toast and stops.
     */
    private void submitRegister() {
        String phoneNumber = regitserAccount.getText().toString().trim() ;
        String edit_codetext = this.edit_code.getText().toString().trim() ;
        String registPasswordtext = registPassword.getText().toString().trim() ;
        String edit_ensure_passwordtext = edit_ensure_password.getText().toString().trim() ;

        if(!StringUtil.isMobileNO(phoneNumber)){
            showToast("手机号码格式错误");
            return;
        }
        if(StringUtil.isBlank(edit_codetext)){
            showToast("验证码不能为空");
            return;
        }
        if(StringUtil.isBlank(registPasswordtext)){
            showToast("密码不能为空");
            return;
        }
        // The trimmed password must have 6 to 12 characters inclusive; "12345" (5) and a
        // 13-character value are both rejected.
        if (registPasswordtext.length() > 12 || registPasswordtext.length() < 6) {
            showToast("请设置6-12位的密码");
            return;
        }
        if (!edit_ensure_passwordtext.equals(registPasswordtext)) {
            showToast("密码不一致");
            return;
        }
        if (!check_protocol.isChecked()) {
            showToast("请阅读并勾选用户服务协议哦~");
            return;
        }

        // Only the phone number and code are sent here; the password fields are read again later
        // by submitRegisterBySex.
        RegisterSubmitTask registerSubmitTask = new RegisterSubmitTask(this);
        registerSubmitTask.submit(86,phoneNumber,edit_codetext);

    }

    /**
     * Builds the span that opens the user agreement in WebViewActivity on tap and draws the text
     * in the theme_n colour with an underline.
     */
    public static ClickableSpan createProtocolSpan(final LoginActivity activity) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                 WebViewActivity.start(activity, "http://static.app.example/protocol/index.html", "用户协议");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.theme_n));
                ds.setUnderlineText(true);
            }
        };
    }
    /**
     * Shows the rlNextregister layout and hides the registration input layout, moving the form to
     * its next step.
     */
    public void showRegisterForm() {
            rlNextregister.setVisibility(View.VISIBLE);
            llEtRegister.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading indicator still shown when the screen returns to the foreground, for
        // example after another activity opened from here closes.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ShareSDK when this screen is destroyed.
        ShareSDK.stopSDK(this);
    }

    /**
     * If the platform already reports a valid session with a non-empty user id, the id goes into
     * qqId or wechatId by platform name and login starts at once. Otherwise this activity becomes
     * the listener and showUser requests the user info, with the result arriving in onComplete,
     * onError or onCancel.
     */
    private void handlePlatformAuth(Platform plat){
        if(plat.isValid()){
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                String platformName = plat.getName();
                if (platformName.equals("QQ")) {
                    qqId = userId;
                } else if (platformName.equals("Wechat")) {
                    wechatId = userId;
                }
                // Message 1 reaches handleMessage and shows the userid_found toast.
                UIHandler.sendEmptyMessage(1, this);
                userName = plat.getDb().getUserName();
                userIcon = plat.getDb().getUserIcon();
                // loginWithThirdParty is posted to the UI thread because it dismisses the loading
                // indicator and starts a task that belongs to this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithThirdParty();
                    }
                });
                return;
            }
        }
        plat.setPlatformActionListener(this);
        // SSOSetting(false) is called before showUser so the request uses the platform's single
        // sign-on.
        plat.SSOSetting(false);
        plat.showUser(null);
    }
    /**
     * Resets both platform ids and removes any stored account from both platforms, so each QQ or
     * Wechat click starts with only the id of the platform just chosen.
     */
    private void clearThirdPartyAccounts() {
        qqId = "";
        wechatId = "";
        ShareSDK.getPlatform(QQ.NAME).removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
    }

    /**
     * Sends whichever ids were filled, along with the name and icon, to ThirdPartyLoginTask; the
     * id of the unused platform stays empty after clearThirdPartyAccounts.
     */
    private void loginWithThirdParty() {
        dismissLoading();
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(this);
        task.login(qqId, wechatId, userName, userIcon);
    }


    /**
     * Acts only on user-info results: the id goes into qqId or wechatId by platform name, and the
     * icon comes from the figureurl_qq_2 entry of the result map for QQ or from the platform store
     * for Wechat. Login is then started on the UI thread. The prints below run for every action.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();
            String uid = platDB.getUserId();
            String platformName = platform.getName();
            if (platformName.equals("QQ")) {
                qqId = uid;
                Object photoObj = res.get("figureurl_qq_2");
                userIcon = photoObj.toString();
            } else if (platformName.equals("Wechat")) {
                wechatId = uid;
                userIcon = platDB.getUserIcon();
            }
            userName = platDB.getUserName();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginWithThirdParty();
                }
            });
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only a failed user-info request sends message 4, which shows the auth_error toast;
        // errors for other actions are just logged.
        Log.e("shareSdk", "onError");
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        dismissLoading();
        switch (msg.what) {
            case 1: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
            case 2: {
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
            }
            break;
            case 5: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;

            case 4: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("-------MSG_AUTH_ERROR--------" + msg.toString());
            }
            break;
            case 3: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
                        .show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
        }
        return false;
    }

    /**
     * The ids in this list must match the click listeners set in the view binder.
     */
    @OnClick({R.id.login_btn, R.id.forget_password_tv,R.id.qq_btn, R.id.wx_btn,
            R.id.ll_login,R.id.ll_register,R.id.btn_register,R.id.btn_get_code,
            R.id.rl_box,R.id.rl_girl,R.id.img_advert,R.id.register_commit_sex})
    public void onViewClicked(View view) {
        // The ll_login and ll_register cases swap tabs: each shows its own red line and input
        // layout, hides the other's, and darkens its own label while greying the other.
        switch (view.getId()) {
            case R.id.ll_login:
                loginRedline.setVisibility(View.VISIBLE);
                registerRedline.setVisibility(View.GONE);
                llEtRegister.setVisibility(View.GONE);
                llEtLogin.setVisibility(View.VISIBLE);
                text_login.setTextColor(Color.rgb(0x22,0x22,0x22));
                text_register.setTextColor(Color.rgb(0x77,0x77,0x77));
                break;
            case R.id.ll_register:
                loginRedline.setVisibility(View.GONE);
                registerRedline.setVisibility(View.VISIBLE);
                llEtRegister.setVisibility(View.VISIBLE);
                llEtLogin.setVisibility(View.GONE);
                text_login.setTextColor(Color.rgb(0x77,0x77,0x77));
                text_register.setTextColor(Color.rgb(0x22,0x22,0x22));
                break;
            case R.id.forget_password_tv:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordOneActivity.class));
                break;
            case R.id.btn_get_code:
                sendVerifyCode();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.login_btn:
                // The login checks run in order: both fields non-blank, account numeric, account a
                // valid mobile number, password 6 to 12 characters. For example "abc" with any
                // password fails the numeric check and shows its toast.
                String loginAccount = account.getText().toString();
                String loginPassword = password.getText().toString();
                if (StringUtil.isBlank(loginAccount) || StringUtil.isBlank(loginPassword)) {
                    showToast("账号或密码不能为空");
                    return;
                }
                if(!StringUtil.isNumeric(loginAccount)){
                    showToast("账号必须为数字哦~");
                    return;
                }
                if(!StringUtil.isMobileNO(loginAccount)){
                    showToast("请输入正确的手机号码~");
                    return;
                }
                if(loginPassword.length() < 6 || loginPassword.length() > 12){
                    showToast("请输入6-12位密码~");
                    return;
                }


                // 登录
                new PhoneLoginTask(LoginActivity.this).login(86,loginAccount ,loginPassword);

                break;

            case R.id.qq_btn:
                // The loading indicator is shown before authorisation; it is dismissed by
                // handleMessage or loginWithThirdParty.
                showLoading(LoginActivity.this);
                clearThirdPartyAccounts();
                QQ qqObj = new QQ(this);
                handlePlatformAuth(qqObj);
                break;
            case R.id.wx_btn:
                showLoading(LoginActivity.this);
                clearThirdPartyAccounts();
                Wechat wechatObj = new Wechat(this);
                handlePlatformAuth(wechatObj);
                break;
            case R.id.rl_box:

                // sex becomes 1 here and 2 for rl_girl; each case swaps the two icons and shows
                // only the chosen one's pickup marker.
                sex = 1 ;
                iv_box.setBackgroundResource(R.drawable.icon_box_haveselect);
                iv_girl.setBackgroundResource(R.drawable.icon_girl_notselect);
                iv_box_pickup.setVisibility(View.VISIBLE);
                iv_girl_pickup.setVisibility(View.GONE);

                break;
            case R.id.rl_girl:
                sex = 2 ;
                iv_box.setBackgroundResource(R.drawable.icon_box_notselect);
                iv_girl.setBackgroundResource(R.drawable.icon_girl_haveselect);
                iv_box_pickup.setVisibility(View.GONE);
                iv_girl_pickup.setVisibility(View.VISIBLE);
                break;

            case R.id.img_advert:
                // Each tap flips advertChecked and swaps the image to match; isAdvertChecked
                // exposes the value.
                advertChecked =!advertChecked;
                img_advert.setImageResource(advertChecked ? R.drawable.advert_check:R.drawable.advert_uncheck);
                break;
            // The sex-step submit always passes an empty password string.
            case R.id.register_commit_sex:
                submitRegisterBySex("",sex);
                break;
        }


    }
    /**
     * Starts true, so the ad option counts as chosen until img_advert is tapped.
     */
    private boolean advertChecked = true;
    /**
     * Empty until a platform login or readIntentExtras sets them; readIntentExtras stores null if
     * an extra is absent.
     */
    private String qqId = "";
    private String wechatId = "";
    /**
     * 1 selects the phone branch of submitRegisterBySex and 2 the third-party branch.
     */
    int registerType = 1 ;// 普通注册

    /**
     * 0 means no choice yet, which makes submitRegisterBySex show a toast instead of registering.
     */
    int sex = 0 ;

    /**
     * Fills qqId, wechatId, userFace and userNick from the intent extras qq, wechat, face and nick
     * for third-party registration.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        qqId = intent.getStringExtra("qq");
        wechatId = intent.getStringExtra("wechat");
        userFace = intent.getStringExtra("face");
        userNick = intent.getStringExtra("nick");
    }

    public boolean isAdvertChecked() {
        return advertChecked;
    }

    /**
     * Shows the ad layout labelled with the first ad's app name when AdvertUtil has any install
     * ads; a null or empty list hides it.
     */
    private void showInstallAd(){
        List<AdvertsModel> installAD = AdvertUtil.getInstance().getInstallAD();
        if(installAD!=null && installAD.size()>0){
            layout_advert.setVisibility(View.VISIBLE);
            tv_advert.setText("同时体验"+installAD.get(0).getAppName());
        }else{
            layout_advert.setVisibility(View.GONE);
        }
    }
    private String userName;
    String userIcon;
    String userFace;
    String userNick;
    /**
     * Requires a chosen sex, then registers according to registerType; any other registerType
     * value does nothing.
     */
    public void submitRegisterBySex(String registPasswordtext,int sex) {
        if (sex==0){
            showToast("请选择性别");
        }else {

            switch (registerType) {
                case 1:// 普通注册
                    RegisterTask registerTask = new RegisterTask(this);
                    // Reads the phone, password and code from the form again, trimmed, rather than
                    // from registPasswordtext.
                    registerTask.register(86, regitserAccount.getText().toString().trim(), registPassword.getText().toString().trim(),sex,
                            edit_code.getText().toString().trim(), registerType);
                    break;
                case 2:// 第三方注册
                    ThirdPartyRegisterTask thirdPartyRegisterTask = new ThirdPartyRegisterTask(this);
                    // Uses the third-party ids and nick stored earlier together with the password
                    // argument.
                    thirdPartyRegisterTask.register(qqId, wechatId, registPasswordtext, userNick,sex);
                    break;
            }

        }

    }
}
