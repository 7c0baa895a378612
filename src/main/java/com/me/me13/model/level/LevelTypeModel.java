package com.me.me13.model.level;

// Model parsed from / written to the API and IM JSON with fastjson.
public class LevelTypeModel {
    private String name;
    private int codeType;
    /**
     * nextLevel, unLockLevel and hold are plain ints; nothing here orders them against each other.
     */
    private int nextLevel;
    /**
     * The key keeps the capital L, unLockLevel, from getUnLockLevel.
     */
    private int unLockLevel;
    private int hold;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCodeType() { return codeType; }
    public void setCodeType(int codeType) { this.codeType = codeType; }
    public int getNextLevel() { return nextLevel; }
    public void setNextLevel(int nextLevel) { this.nextLevel = nextLevel; }
    public int getUnLockLevel() { return unLockLevel; }
    public void setUnLockLevel(int unLockLevel) { this.unLockLevel = unLockLevel; }
    public int getHold() { return hold; }
    public void setHold(int hold) { this.hold = hold; }
}
