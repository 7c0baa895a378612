/*
 * Posts a recharge order for a pay way and package and shows on ChatActivity whether the reply
 * marks it paid.
 */
package com.me.me13.task;

import com.me.me13.activity.ChatActivity;
import com.me.me13.enums.PayWay;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Creates a recharge order; the billing stand-in always answers unpaid.
public class PayTask extends BaseTask {
    public PayTask(ChatActivity activity) {
        super(activity);
    }

    public void execute(PayWay payWay, long rechargeId, int source) {
        // The enum's getType value is what is sent as payWay.
        post("/pay/order", "payWay", payWay.getType(), "rechargeId", rechargeId, "source", source);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ((ChatActivity) context).showToast(Boolean.TRUE.equals(r.get("paid", Boolean.class)) ? "支付成功" : "支付未完成");
    }
}
