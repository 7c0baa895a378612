/*
 * Shows the daily sign-in reward as a dialog built from a SignInModel. The constructor keeps the
 * model and its day count, builder inflates the layout, binds the views through the ViewBinder and
 * fills them, and show displays the dialog. The day count decides which of three day circles is
 * enlarged and what the labels under them read. The model's message appears either as plain text
 * or with a tappable leading part that opens a web page. builder must be called before setType,
 * setCancelable or show, because those use the Dialog it creates.
 */
package com.me.me13.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.me.me13.R;
import com.me.me13.activity.MainActivity;
import com.me.me13.activity.WebViewActivity;
import com.me.me13.request.TaskRewarder;
import com.me.me13.UserSession;
import com.me.me13.model.SignInModel;
import com.me.me13.util.ScreenUtil;

public class NewSignInDialog {


    private Dialog dialog;

    private Display display;

    @Bind(R.id.ll_signin_bg)
    LinearLayout signinLl;

    @Bind(R.id.tv_reward)
    TextView mTvReward;
    /**
     * 背景圆圈
     */
    @Bind(R.id.iv_day_1)
    View iv_day_1;
    @Bind(R.id.bg_day_1)
    TextView bg_day_1;
    @Bind(R.id.iv_day_2)
    View iv_day_2;
    @Bind(R.id.bg_day_2)
    TextView bg_day_2;
    @Bind(R.id.iv_day_3)
    View iv_day_3;
    @Bind(R.id.bg_day_3)
    TextView bg_day_3;
    @Bind(R.id.iv_day_4)
    View iv_day_4;
    @Bind(R.id.text_day_1)
    TextView text_day_1;
    @Bind(R.id.text_day_2)
    TextView text_day_2;
    @Bind(R.id.text_day_3)
    TextView text_day_3;
    @Bind(R.id.layout_bg)
    RelativeLayout mLayoutBg;
    @Bind(R.id.tv_vip_desc)
    TextView vipDesc;
    @Bind(R.id.btn_cancel)
    ImageView btnCancel;
    @Bind(R.id.btn_get)
    TextView btnGet;

    /**
     * Day count taken from the model at construction. setDays reads it to choose the highlight,
     * and nothing here changes it afterwards.
     */
    private int currentDay;

    private SignInModel model;

    private MainActivity activity;

    public NewSignInDialog(MainActivity activity, SignInModel model) {
        this.model = model;
        this.currentDay = model.getCount();
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can size the dialog content from the screen width.
        display = windowManager.getDefaultDisplay();// 获取显示器参数

    }

    public NewSignInDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_sign_in, null);
        // Binding fills every @Bind field and wires both button clicks. It has to come before
        // initView, which reads those fields.
        ButterKnife.bind(this, view);
        initView();

        // 定义Dialog布局和参数
        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(view);
        // 设置Dialog宽度为屏幕宽度的0.85
        mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void initView() {
        // Counts above 7 leave the day row as the layout draws it. Counts of 7 or less go to
        // setDays, which only changes something for counts 1 through 7.
        if (currentDay <= 7) {
            setDays();
        }

        // The reward label is a fixed prefix, then +, then the model's gold amount; a gold value
        // of 20 ends the text with +20.
        mTvReward.setText(String.format("\u91d1\u5e01+%d", model.getGold()));

        // A flag of 1 shows the message as plain text. Any other value shows it with a tappable
        // span, or hides the row when there is no message.
        if (model.getSignGoldAdded() == 1) {
            vipDesc.setVisibility(View.VISIBLE);
            vipDesc.setText(model.getSignMessage());
        } else {
            if (model.getSignMessage() != null) {

                vipDesc.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder(model.getSignMessage());
                // Only the text before the first comma becomes the link; with no comma the whole
                // message is the link.
                int end = model.getSignMessage().indexOf(",");
                if (end < 0) {
                    end = model.getSignMessage().length();
                }
                // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
                // Without it the span would be drawn but never fire.
                vipDesc.setMovementMethod(LinkMovementMethod.getInstance());
                builder.setSpan(new TextClick(), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipDesc.setText(builder);
            } else {
                vipDesc.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Highlights the current day among three circles. Day 1 enlarges the first circle. Days 2
     * through 6 enlarge the middle circle and label the circles with the previous, current and
     * next day. Day 7 enlarges the last circle and labels the circles 5, 6 and 7. Enlarging means
     * setting the circle to 30 dp square through its RelativeLayout params.
     */
    private void setDays() {
        /*** ==================== 签到圆圈 ==================== ***/

        if (currentDay == 1) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bg_day_1
                    .getLayoutParams();
            relativeParams.height = ScreenUtil.dip2px(activity, 30);
            relativeParams.width = ScreenUtil.dip2px(activity, 30);
            bg_day_1.setLayoutParams(relativeParams);
        }

        // On day 7 every step up to the final day is drawn in the highlight color, so both
        // connectors, the middle circle and the last circle are recolored.
        if (currentDay == 7) {
            iv_day_2.setBackgroundColor(Color.rgb(255, 192, 0));
            iv_day_3.setBackgroundColor(Color.rgb(255, 192, 0));
            iv_day_4.setBackgroundResource(R.drawable.bg_sign_last_yellow);
            bg_day_2.setBackgroundResource(R.drawable.bg_yellow_round);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bg_day_3
                    .getLayoutParams();
            relativeParams.height = ScreenUtil.dip2px(activity, 30);
            relativeParams.width = ScreenUtil.dip2px(activity, 30);
            bg_day_3.setLayoutParams(relativeParams);
            bg_day_3.setBackgroundResource(R.drawable.bg_yellow_round);

            // 文字
            text_day_1.setText("5\u5929");
            text_day_2.setText("6\u5929");
            text_day_3.setText("7\u5929");
            text_day_1.setTextColor(Color.rgb(255, 192, 0));
            text_day_2.setTextColor(Color.rgb(255, 192, 0));
            text_day_3.setTextColor(Color.rgb(255, 192, 0));
        }

        // 如果是2、3、4、5、6日
        if (1 < currentDay && currentDay < 7) {
            iv_day_2.setBackgroundColor(Color.rgb(255, 192, 0));
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bg_day_2.getLayoutParams();
            relativeParams.height = ScreenUtil.dip2px(activity, 30);
            relativeParams.width = ScreenUtil.dip2px(activity, 30);
            bg_day_2.setLayoutParams(relativeParams);
            bg_day_2.setBackgroundResource(R.drawable.bg_yellow_round);

            // 左中右文字
            text_day_1.setText(currentDay - 1 + "\u5929");
            text_day_2.setText(currentDay + "\u5929");
            text_day_3.setText(currentDay + 1 + "\u5929");
            text_day_1.setTextColor(Color.rgb(255, 192, 0));
            text_day_2.setTextColor(Color.rgb(255, 192, 0));
        }

    }

    private void setDayPoint(ImageView dayImage, TextView dayText, int currentDay) {
        // 第7天，且当前尚未到第7天时
        if (currentDay == 7 && this.currentDay != 7) {
            dayImage.setImageResource(R.drawable.new_sign_in_7th);
        } else if (currentDay == 7 && this.currentDay == 7) {
            // 第七天，currentDay== 7时
            dayImage.setImageResource(R.drawable.new_sign_in_7);
            dayText.setTextColor(activity.getResources().getColor(R.color.gold));
        } else if (this.currentDay < currentDay) {
            // 还未签到
            dayImage.setImageResource(R.drawable.icon_sign_in_next);
        } else if (this.currentDay == currentDay) {
            // 当前
            dayImage.setImageResource(R.drawable.icon_sign_in_current);
            dayText.setTextColor(activity.getResources().getColor(R.color.gold));
        } else {
            // 已签到
            dayImage.setImageResource(R.drawable.icon_sign_in_next);
            dayText.setText("\u221a");
        }
    }


    /**
     * Claiming only starts the TaskRewarder call for the model's task id; the dialog stays open.
     */
    @OnClick(R.id.btn_get)
    public void onClick() {
        new TaskRewarder(activity).reward(model.getTaskId());
    }

    /**
     * Passes the given window type to the dialog's window, so it needs the Dialog that builder
     * creates.
     */
    public NewSignInDialog setType(int type) {
        dialog.getWindow().setType(type);
        return this;
    }

    public NewSignInDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public NewSignInDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        return this;
    }

    /**
     * Before builder has run there is no dialog, and this reports false instead of failing.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Span over the leading part of the message. A tap opens the web page for the current user's
     * sex with a fixed title, then cancels the dialog.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebViewActivity.start(activity, "http://static.app.example/h5_mc/doc.html?sex=" + UserSession.getUser().getSex(), "\u5982\u4f55\u63d0\u5347\u7b49\u7ea7");
            // cancel, unlike dismiss, also triggers any listener given to setOnCancelListener.
            dialog.cancel();
        }

        /**
         * The empty override keeps the span from applying the default link color and underline, so
         * the text keeps the TextView's own styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
