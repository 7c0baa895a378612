package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class LevelPrivilegeModel implements Serializable {
    /**
     * Must stay Serializable: UserModel is Serializable and holds this in a field.
     */
    private String roomFontColorCode;

    public String getRoomFontColorCode() { return roomFontColorCode; }
    public void setRoomFontColorCode(String roomFontColorCode) { this.roomFontColorCode = roomFontColorCode; }
}
