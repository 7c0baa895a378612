package com.me.me13.view.gift.panel;

import android.content.Context;

import com.me.me13.UserSession;
import com.me.me13.net.BaseTask;

// Gift list ("/gift/list") and sending a gift to a user ("/gift/send").
public class GiftSendTask extends BaseTask {
    public GiftSendTask(Context context) {
        super(context);
    }

    public void list() {
        post("/gift/list");
    }

    public void send(long giftId, long toUserId) {
        // Always one gift, sent from the logged-in user.
        post("/gift/send", "userId", UserSession.getUser().getUserId(), "toUserId", toUserId, "giftId", giftId, "count", 1);
    }
}
