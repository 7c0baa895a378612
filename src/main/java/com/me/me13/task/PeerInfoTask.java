package com.me.me13.task;

import com.me.me13.activity.ChatActivity;
import com.me.me13.model.p2p.HeartBeatModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;

// Loads the chat price of the peer and my balance, handed to ChatActivity.onHeartBeat.
public class PeerInfoTask extends BaseTask {
    public PeerInfoTask(ChatActivity activity) {
        super(activity);
    }

    public void execute(long peerId) {
        post("/chat/peer", "peerId", peerId);
    }

    @Override
    protected void onSuccess(ViewResult r) {
        ((ChatActivity) context).onHeartBeat(r.getData(HeartBeatModel.class));
    }
}
