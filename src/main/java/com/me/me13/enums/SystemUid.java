package com.me.me13.enums;

// System accounts that send notices, missed-call records and dynamic notifications.
public enum SystemUid {
    /**
     * getSystem treats exactly these three ids as system accounts.
     */
    SYSTEM(10000L, "小蜜通知"), P2P(10001L, "未接来电"), DYNAMIC(10002L, "动态消息");

    private final long userId;
    /**
     * This is not called name because Enum.name() is final and returns the constant name.
     * getName() returns the display name.
     */
    private final String name_;

    SystemUid(long userId, String name) {
        this.userId = userId;
        this.name_ = name;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name_;
    }

    // null when the id is not a system account
    public static SystemUid getSystem(long userId) {
        for (SystemUid s : values()) {
            if (s.userId == userId) return s;
        }
        return null;
    }
}
