/*
 * Maps each message kind to its wire number, 1 to 20 in declaration order, and back.
 */
package com.me.me13.enums;

// Message type numbers of private chat (ChatDo.type) and room / system IM messages (GroupChatDo.type).
public enum ChatType {
    TEXT(1), IMAGE(2), SOUND(3), GIFT(4), SUPERTEXT(5), NOTIFY(6), NOTIFY_MORE(7), CHAT_GIFT(8), SAY_HI(9),
    BROADCAST(10), SEAT(11), MANAGE(12), UPDATE(13), CLOSE(14),
    CALL(15), CALL_INVITE(16), UPDATEINFO(17), FREEZE(18), IM_READ(19), APPRAISAL(20);

    private final int type;

    ChatType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Searches the constants one by one: 12 gives MANAGE, and a number no constant carries, such
     * as 21, gives null.
     */
    public static ChatType getType(int type) {
        for (ChatType t : values()) {
            if (t.type == type) return t;
        }
        return null;
    }
}
