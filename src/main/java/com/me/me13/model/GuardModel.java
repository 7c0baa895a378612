package com.me.me13.model;

// Model parsed from / written to the API and IM JSON with fastjson.
public class GuardModel {
    /**
     * The JSON key is userModel, not user as in GroupMemberModel, because fastjson takes it from
     * the getter name.
     */
    private UserModel userModel;
    private long gold;
    private int rank;

    public UserModel getUserModel() { return userModel; }
    public void setUserModel(UserModel userModel) { this.userModel = userModel; }
    public long getGold() { return gold; }
    public void setGold(long gold) { this.gold = gold; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
}
