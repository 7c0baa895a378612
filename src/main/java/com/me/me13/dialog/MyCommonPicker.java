/*
 * A NumberPicker that styles each EditText child as it is added.
 */
package com.me.me13.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

// NumberPicker with the app's text colour and size.
public class MyCommonPicker extends NumberPicker {
    public MyCommonPicker(Context context) {
        super(context);
    }

    public MyCommonPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The EditText gets opaque dark grey text at 18sp, the same shade as SheetItemColor.Black.
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(0xFF333333);
            ((EditText) child).setTextSize(18);
        }
    }
}
