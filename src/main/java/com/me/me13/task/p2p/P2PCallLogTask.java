package com.me.me13.task.p2p;

import android.content.Context;

import com.me.me13.UserSession;
import com.me.me13.activity.p2p.P2PActivity;
import com.me.me13.model.p2p.P2PModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Fetches the call record of an incoming CALL; it becomes UserSession.p2pModel/chat and the call screen opens.
public class P2PCallLogTask extends BaseTask {
    public P2PCallLogTask(Context context) {
        super(context);
    }

    public void request(long chatLogId) {
        post("/p2p/log", "chatLogId", chatLogId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        P2PModel model = r.getData(P2PModel.class);
        // A null model opens nothing. The same object becomes both p2pModel and chat before the
        // call screen starts.
        if (model != null) {
            UserSession.p2pModel = model;
            UserSession.chat = model;
            P2PActivity.start(context);
        }
    }
}
