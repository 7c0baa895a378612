package com.me.me13.model;

import java.io.Serializable;
import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class UserModel implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing fields changes the computed one and
     * older serialized copies stop deserializing.
     */
    private long userId;
    private String usersig;
    private String token;
    private String nick;
    private String face;
    private int sex;
    /**
     * A boxed Long, so a missing birth stays null instead of 0; unboxing it into a long throws
     * when it is null.
     */
    private Long birth;
    private String city;
    private int grade;
    private long wealth;
    private long follows;
    private long charm;
    private boolean hasFollow;
    private boolean real;
    private boolean online;
    private String sign;
    /**
     * vipModel and levelPrivilegeModel must stay Serializable along with this class, or Java
     * serialization of a UserModel fails.
     */
    private VipModel vipModel;
    private String soundRecord;
    private int soundRecordTime;
    private int fee;
    /**
     * score is text, not a number; nothing here parses it.
     */
    private String score;
    private List<AppraisalTagModel> appraisalTags;
    private int groupId;
    private LevelPrivilegeModel levelPrivilegeModel;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUsersig() { return usersig; }
    public void setUsersig(String usersig) { this.usersig = usersig; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public Long getBirth() { return birth; }
    public void setBirth(Long birth) { this.birth = birth; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public long getWealth() { return wealth; }
    public void setWealth(long wealth) { this.wealth = wealth; }
    public long getFollows() { return follows; }
    public void setFollows(long follows) { this.follows = follows; }
    public long getCharm() { return charm; }
    public void setCharm(long charm) { this.charm = charm; }
    /**
     * fastjson derives the key hasFollow from isHasFollow/setHasFollow; renaming either accessor
     * changes the wire key.
     */
    public boolean isHasFollow() { return hasFollow; }
    public void setHasFollow(boolean hasFollow) { this.hasFollow = hasFollow; }
    public boolean isReal() { return real; }
    public void setReal(boolean real) { this.real = real; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public VipModel getVipModel() { return vipModel; }
    public void setVipModel(VipModel vipModel) { this.vipModel = vipModel; }
    public String getSoundRecord() { return soundRecord; }
    public void setSoundRecord(String soundRecord) { this.soundRecord = soundRecord; }
    public int getSoundRecordTime() { return soundRecordTime; }
    public void setSoundRecordTime(int soundRecordTime) { this.soundRecordTime = soundRecordTime; }
    public int getFee() { return fee; }
    public void setFee(int fee) { this.fee = fee; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public List<AppraisalTagModel> getAppraisalTags() { return appraisalTags; }
    public void setAppraisalTags(List<AppraisalTagModel> appraisalTags) { this.appraisalTags = appraisalTags; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public LevelPrivilegeModel getLevelPrivilegeModel() { return levelPrivilegeModel; }
    public void setLevelPrivilegeModel(LevelPrivilegeModel levelPrivilegeModel) { this.levelPrivilegeModel = levelPrivilegeModel; }
}
