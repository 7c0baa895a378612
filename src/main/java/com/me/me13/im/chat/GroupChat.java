package com.me.me13.im.chat;

import com.me.me13.model.room.group.GroupChatDo;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;

// Watches a group (a room's or the broadcast group), joining it if needed: each message's JSON
// goes to onRoomMessage, a failed join or an unreadable message to onGroupError.
public class GroupChat extends ChatWatcher {
    private final GroupChatListener listener;

    public GroupChat(GroupChatListener listener, String groupId, TIMConversationType type) {
        super(listener, groupId, type);
        this.listener = listener;
    }

    @Override
    public void start() {
        // The message listener is registered before the join request is sent.
        super.start();
        TIMGroupManager.getInstance().applyJoinGroup(peer, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // 10013: already a member
                if (code != 10013) {
                    // Any other error goes to onGroupError with a null message.
                    listener.onGroupError(code, desc, null);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    protected void onMessage(TIMMessage msg) {
        // Every message, whether your own or not, marks the group conversation read.
        conversation().setReadMessage();
        for (GroupChatDo chat : parse(msg)) {
            if (chat != null) {
                listener.onRoomMessage(chat);
            } else {
                // Reported with code -1 once per null slot, which includes non-custom elements.
                listener.onGroupError(-1, "unreadable message", msg);
            }
        }
    }
}
