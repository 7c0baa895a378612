package com.me.me13.model;

import java.io.Serializable;

// Model parsed from / written to the API and IM JSON with fastjson.
public class UserPhotoDo implements Serializable {
    private long id;
    private String imgUrl;
    /**
     * fastjson maps isAddPhoto to the key addPhoto; an absent key reads false.
     */
    private boolean addPhoto;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public boolean isAddPhoto() { return addPhoto; }
    public void setAddPhoto(boolean addPhoto) { this.addPhoto = addPhoto; }
}
