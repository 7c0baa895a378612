/*
 * Builds a full-width bottom sheet whose item rows and cancel row each close it. builder()
 * inflates the layout and creates the Dialog. Later calls add rows or set flags, and show()
 * displays it. Each row passes its 1-based position to its listener.
 */
package com.me.me13.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.util.ScreenUtil;

// Builder-style bottom sheet of text items with a cancel row.
public class ActionSheetDialog {
    /**
     * Each constant holds a hex colour string that addSheetItem turns into a colour with
     * Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    /**
     * Row container filled by addSheetItem; its current child count gives each new row its index.
     */
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before every other method, since dialog and items are created here and are null
     * until then.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.f_dialog_action_sheet, null);
        // A minimum width of the full screen width makes the sheet span the screen.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        items = (LinearLayout) view.findViewById(R.id.f_sheet_items);
        view.findViewById(R.id.f_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    // which is 1-based, in the order the items were added
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is fixed when the row is added: after two rows, a third gets which = 3.
        final int which = items.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // A null colour falls back to Blue.
        item.setTextColor(Color.parseColor((color != null ? color : SheetItemColor.Blue).color));
        item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // Dismisses after the listener returns, and also when no listener was given.
                dialog.dismiss();
            }
        });
        // Each row is 45dp high, converted to pixels for the current screen density.
        items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(context, 45)));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
