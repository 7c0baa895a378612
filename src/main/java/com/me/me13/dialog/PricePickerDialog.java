/*
 * Shows a dialog for picking one entry from a list of price strings with a scrolling picker, plus
 * an optional message and up to two buttons. The caller constructs it with the prices, calls
 * builder to inflate the layout and fill the picker, then calls any setters, then show. show lays
 * out the buttons from what the setters recorded. Each change of the picked entry is parsed as an
 * integer and passed to the OnPriceChangedListener, if one is registered.
 */
package com.me.me13.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.me.me13.R;

/**
 * 价格选择弹窗
 */
public class PricePickerDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private LinearLayout lLayout_bg;
    private Display display;
    private MyCommonPicker mPricePicker;

    /**
     * Flags set by the setters and read only by setLayout when show runs. Nothing they control
     * becomes visible before then.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private OnPriceChangedListener onPriceChangedListener;

    /**
     * Labels for the picker, one per index. Each must parse as a decimal integer, because the
     * change listener converts the picked one with Integer.parseInt.
     */
    String[] prices = null;

    public PricePickerDialog(Context context,String[] prices) {
        this.context = context;
        this.prices = prices;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public PricePickerDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_price_picker, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        mPricePicker = (MyCommonPicker) view.findViewById(R.id.np_price);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        mPricePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The index range 0 to length − 1 maps each picker position to one entry of prices.
        // NumberPicker rejects a negative maximum, so the array needs at least one entry.
        mPricePicker.setMaxValue(prices.length - 1);
        mPricePicker.setMinValue(0);
        mPricePicker.setDisplayedValues(prices);
        mPricePicker.setOnValueChangedListener(mOnValueChangeListener);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);

        // 设置Dialog宽度为屏幕宽度的0.85
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * The text is set now, but the message only becomes visible when show calls setLayout.
     */
    public PricePickerDialog setMsg(String msg) {
        showMsg = true;
        // An empty message falls back to the default label.
        if ("".equals(msg)) {
            txt_msg.setText("\u5185\u5bb9");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public PricePickerDialog setMsgCenter() {
        txt_msg.setGravity(Gravity.CENTER);
        return this;
    }


    public PricePickerDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * A tap first calls the caller's listener and then dismisses the dialog. An empty text gets a
     * default label.
     */
    public PricePickerDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("\u786e\u8ba4");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PricePickerDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("\u53d6\u6d88");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Chooses the buttons from the flags. With neither set, a lone positive button with a default
     * label appears and only dismisses. With both set, each button takes its side-specific
     * background. With one set, that button alone shows with the single-button background.
     */
    private void setLayout() {
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("\u786e\u8ba4");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.btn_dialog_one_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.btn_dialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.btn_dialog_left_selector);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.btn_dialog_one_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.btn_dialog_one_selector);
        }
    }

    public void setOnPriceChangedListener(
            OnPriceChangedListener onPriceChangedListener) {
        this.onPriceChangedListener = onPriceChangedListener;
    }

    /**
     * Fires only when the value changes, not for the initial selection. Example: with prices
     * {"10", "20", "50"}, a scroll to index 2 reports 50.
     */
    private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            notifyPriceChanged(prices[mPricePicker.getValue()]);
        }
    };

    /**
     * 金额监听事件
     */
    private void notifyPriceChanged(String price) {
        // With no listener registered, changes are ignored.
        if (onPriceChangedListener != null) {
            onPriceChangedListener.onPriceChanged(Integer.parseInt(price));
        }
    }

    public interface OnPriceChangedListener {
        public void onPriceChanged(int money);
    }

    /**
     * setLayout runs on every show, so builder and any setters must have been called first.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
