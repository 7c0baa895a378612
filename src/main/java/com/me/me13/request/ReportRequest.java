/*
 * Posts a report about a user with a text reason and toasts the server's reply message on success.
 */
package com.me.me13.request;

import android.content.Context;

import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Reports a user with a reason; the server's message is shown.
public class ReportRequest extends BaseTask {
    public ReportRequest(Context context) {
        super(context);
    }

    public void report(String content, long userId) {
        post("/user/report", "userId", userId, "content", content);
    }

    /**
     * This method is another name for report, and the reason is sent as content.
     */
    public void request(String reason, long userId) {
        report(reason, userId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        toast(r.getMessage());
    }
}
