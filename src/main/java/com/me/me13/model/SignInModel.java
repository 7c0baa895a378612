package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class SignInModel {
    private int count;
    private int gold;
    /**
     * gold and signGoldAdded are separate JSON keys; nothing here derives one from the other.
     */
    private int signGoldAdded;
    private String signMessage;
    private long taskId;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public int getSignGoldAdded() { return signGoldAdded; }
    public void setSignGoldAdded(int signGoldAdded) { this.signGoldAdded = signGoldAdded; }
    public String getSignMessage() { return signMessage; }
    public void setSignMessage(String signMessage) { this.signMessage = signMessage; }
    public long getTaskId() { return taskId; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
}
