/*
 * Pairs each member role's permission code with a display label.
 */
package com.me.me13.enums;

// Room member roles by permission code (GroupMemberModel.permiss).
public enum GroupMemberType {
    MEMBER(0, "成员"), ADMIN(1, "管理"), CREATOR(2, "房主");

    private final int type;
    private final String role;

    GroupMemberType(int type, String role) {
        this.type = type;
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public String getRole() {
        return role;
    }

    /**
     * A code of 2 gives CREATOR; any code other than 0, 1 or 2 gives null.
     */
    public static GroupMemberType getGroupMemberByType(int type) {
        for (GroupMemberType t : values()) {
            if (t.type == type) return t;
        }
        return null;
    }
}
