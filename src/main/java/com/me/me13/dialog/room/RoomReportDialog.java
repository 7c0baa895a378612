/*
 * Reuses AlertDialog's views as a report form with a title, Cancel and OK buttons, and a text
 * input in place of the message.
 */
package com.me.me13.dialog.room;

import android.content.Context;
import android.view.View;

import com.me.me13.R;
import com.me.me13.dialog.AlertDialog;

// Asks for a report reason: report(reason) on submit, error(message) when the reason is empty.
public class RoomReportDialog extends AlertDialog {
    public interface OnReportListener {
        void report(String content);

        void error(String error);
    }

    private final String title;
    private final OnReportListener listener;

    public RoomReportDialog(Context context, String title, OnReportListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    public void showDialog() {
        // The OK button gets a null listener here because its click handler is replaced below.
        builder().setTitle(title).setNegativeButton(context.getString(R.string.f_cancel), null)
                .setPositiveButton(context.getString(R.string.f_ok), null);
        txt_msg.setVisibility(View.GONE);
        edit_input.setVisibility(View.VISIBLE);
        // replaces the dismissing listener: an empty reason keeps the dialog open
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty.
                String reason = edit_input.getText().toString().trim();
                if (reason.length() == 0) {
                    // The listener from the constructor is called without a null check.
                    listener.error(context.getString(R.string.f_report_empty));
                } else {
                    // The dialog closes before report runs.
                    dismiss();
                    listener.report(reason);
                }
            }
        });
        show();
    }
}
