package com.me.me13.im.chat;

import com.me.me13.model.room.group.GroupChatDo;
import com.tencent.TIMMessage;

// Receives a group's messages as GroupChatDo; message may be null for errors without one.
public interface GroupChatListener {
    void onRoomMessage(GroupChatDo groupChatDo);

    /**
     * Code -1 marks an element that did not parse. Other codes are join failures, with a null
     * message.
     */
    void onGroupError(int code, String desc, TIMMessage message);
}
