/*
 * Posts a chat message serialized as JSON and, on success, passes the returned heartbeat data to
 * ChatActivity before notifying an optional Callback.
 */
package com.me.me13.task;

import com.me.me13.activity.ChatActivity;
import com.me.me13.model.chat.ChatDo;
import com.me.me13.model.p2p.HeartBeatModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.util.JsonUtil;

// Sends a chat message through the server, which delivers it to both sides by IM and charges it.
public class ChatSendTask extends BaseTask {
    public interface Callback {
        void onSuccess();
    }

    private final Callback callback;

    public ChatSendTask(ChatActivity activity, Callback callback) {
        super(activity);
        this.callback = callback;
    }

    public void execute(ChatDo chatDo, long toUserId) {
        // The whole ChatDo is serialized to JSON and sent as the content field.
        post("/chat/send", "toUserId", toUserId, "content", JsonUtil.Object2Json(chatDo));
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ((ChatActivity) context).onHeartBeat(r.getData(HeartBeatModel.class));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
