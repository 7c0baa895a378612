package com.me.me13.model.rank;

// Model parsed from / written to the API and IM JSON with fastjson.
public class RankUserModel {
    /**
     * A separate flat class, not a UserModel, so these keys sit at the top level of each entry.
     */
    private long userId;
    private String face;
    private String nick;
    private int sex;
    /**
     * Boxed Long like UserModel.birth, so a missing birth stays null; unboxing null throws.
     */
    private Long birth;
    private int grade;
    private long value;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public Long getBirth() { return birth; }
    public void setBirth(Long birth) { this.birth = birth; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public long getValue() { return value; }
    public void setValue(long value) { this.value = value; }
}
