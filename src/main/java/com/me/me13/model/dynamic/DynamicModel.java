package com.me.me13.model.dynamic;

import com.me.me13.model.UserModel;
import java.util.List;

// Model parsed from / written to the API and IM JSON with fastjson.
public class DynamicModel {
    /**
     * All ids, counts and flags are primitives, so missing keys read as 0 or false rather than
     * null.
     */
    private long dynamicId;
    /**
     * userId sits beside userModel; nothing here keeps the two in step.
     */
    private long userId;
    private int type;
    private String text;
    /**
     * imageList and likeUsers are null, not empty, when absent; check before iterating.
     */
    private List<String> imageList;
    private String viewUrl;
    private String videoUrl;
    private String voiceUrl;
    private int voiceTime;
    private UserModel userModel;
    private String location;
    private long createTime;
    /**
     * likes is an int count while likeUsers holds users; nothing here makes the list size equal
     * likes.
     */
    private int likes;
    private int comments;
    private int pageView;
    private List<UserModel> likeUsers;
    /**
     * fastjson maps isHasLike to the key hasLike.
     */
    private boolean hasLike;

    public long getDynamicId() { return dynamicId; }
    public void setDynamicId(long dynamicId) { this.dynamicId = dynamicId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public String getViewUrl() { return viewUrl; }
    public void setViewUrl(String viewUrl) { this.viewUrl = viewUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVoiceUrl() { return voiceUrl; }
    public void setVoiceUrl(String voiceUrl) { this.voiceUrl = voiceUrl; }
    public int getVoiceTime() { return voiceTime; }
    public void setVoiceTime(int voiceTime) { this.voiceTime = voiceTime; }
    public UserModel getUserModel() { return userModel; }
    public void setUserModel(UserModel userModel) { this.userModel = userModel; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getComments() { return comments; }
    public void setComments(int comments) { this.comments = comments; }
    public int getPageView() { return pageView; }
    public void setPageView(int pageView) { this.pageView = pageView; }
    public List<UserModel> getLikeUsers() { return likeUsers; }
    public void setLikeUsers(List<UserModel> likeUsers) { this.likeUsers = likeUsers; }
    public boolean isHasLike() { return hasLike; }
    public void setHasLike(boolean hasLike) { this.hasLike = hasLike; }
}
