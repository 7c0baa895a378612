package com.me.me13.enums;

// Room management commands (GroupChatManageDo.type): put on / kicked off a seat by an admin or by the seat.
public enum ChatManageType {
    /**
     * These numbers are read from message JSON, so existing constants must keep them.
     */
    ADMIN_HOLD(1), ADMIN_KICK(2), SEAT_HOLD(3), SEAT_KICK(4);

    private final int type;

    ChatManageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null for an unknown number.
     */
    public static ChatManageType getType(int type) {
        for (ChatManageType t : values()) {
            if (t.type == type) return t;
        }
        return null;
    }
}
