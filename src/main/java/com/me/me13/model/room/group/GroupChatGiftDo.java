package com.me.me13.model.room.group;

import com.me.me13.model.chat.ChatGift;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GroupChatGiftDo {
    private ChatGift gift;
    /**
     * from and to are keyed as written; both are GroupChatUser, not UserModel.
     */
    private GroupChatUser from;
    private GroupChatUser to;

    public ChatGift getGift() { return gift; }
    public void setGift(ChatGift gift) { this.gift = gift; }
    public GroupChatUser getFrom() { return from; }
    public void setFrom(GroupChatUser from) { this.from = from; }
    public GroupChatUser getTo() { return to; }
    public void setTo(GroupChatUser to) { this.to = to; }
}
