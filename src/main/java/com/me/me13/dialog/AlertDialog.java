/*
 * Builds an alert whose title, message, input field and buttons are set through chained calls
 * after builder(). Each button records that it was set, and show() reads those flags to choose
 * button backgrounds. It adds a default OK button when none was set. The fields are protected so
 * subclasses can change views directly after builder().
 */
package com.me.me13.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;

// Builder-style alert: title, message, optional input, one or two buttons (PricePickerDialog style).
public class AlertDialog {
    protected Context context;
    protected Dialog dialog;
    protected TextView txt_title;
    protected TextView txt_msg;
    protected EditText edit_input;
    protected Button btn_neg;
    protected Button btn_pos;
    /**
     * Set by setPositiveButton or setNegativeButton and read by show() to choose backgrounds or
     * add a default button.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called first; every field below and the dialog itself are null until it runs.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.f_dialog_alert, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.f_alert_bg);
        txt_title = (TextView) view.findViewById(R.id.f_alert_title);
        txt_msg = (TextView) view.findViewById(R.id.f_alert_msg);
        edit_input = (EditText) view.findViewById(R.id.f_alert_input);
        btn_neg = (Button) view.findViewById(R.id.f_alert_neg);
        btn_pos = (Button) view.findViewById(R.id.f_alert_pos);
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        // 85% of the screen width
        bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        // The title view is made visible only here.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setMsgCenter() {
        txt_msg.setGravity(Gravity.CENTER);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    /**
     * The view's own click handler always dismisses after calling the caller's listener, so a null
     * listener gives a button that only closes the dialog.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // With no button set, an OK button with a null listener is added, so the dialog can still
        // be closed.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton(context.getString(R.string.f_ok), null);
        }
        // Two buttons get matching left and right backgrounds. Otherwise both buttons get the
        // single-button background.
        if (showPosBtn && showNegBtn) {
            btn_pos.setBackgroundResource(R.drawable.btn_dialog_right_selector);
            btn_neg.setBackgroundResource(R.drawable.btn_dialog_left_selector);
        } else {
            btn_pos.setBackgroundResource(R.drawable.btn_dialog_one_selector);
            btn_neg.setBackgroundResource(R.drawable.btn_dialog_one_selector);
        }
        dialog.show();
    }
}
