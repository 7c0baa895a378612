/*
 * Posts the screen's peer id and passes the chat permission and recharge packages from the object
 * reply to ChatActivity.
 */
package com.me.me13.task;

import com.me.me13.activity.ChatActivity;
import com.me.me13.model.ChatPermissionModel;
import com.me.me13.model.RechargeModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

import java.util.List;

// Loads the chat permission for the peer of the screen and the recharge packages.
public class ChatConfigTask extends BaseTask {
    public ChatConfigTask(ChatActivity activity) {
        super(activity);
    }

    public void execute() {
        // The peer id comes from the activity intent's "peer" extra, and 0 is sent when that extra
        // is absent.
        post("/chat/config", "peerId", ((ChatActivity) context).getIntent().getLongExtra("peer", 0));
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ChatActivity activity = (ChatActivity) context;
        ChatPermissionModel permission = r.get("permission", ChatPermissionModel.class);
        // The permission and recharge list only update the screen when present. A null permission
        // or an empty or missing list leaves the screen as it was.
        if (permission != null) {
            activity.onChatPermission(permission);
        }
        List<RechargeModel> recharges = r.getList("recharges", RechargeModel.class);
        if (recharges != null && recharges.size() > 0) {
            activity.setRechargeList(recharges);
        }
    }
}
