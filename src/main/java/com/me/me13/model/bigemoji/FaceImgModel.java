package com.me.me13.model.bigemoji;

// Model parsed from / written to the API and IM JSON with fastjson.
public class FaceImgModel {
    /**
     * faceImgCode, name and imgUrl are independent strings; any may be null when its key is
     * absent.
     */
    private String faceImgCode;
    private String name;
    private String imgUrl;

    public String getFaceImgCode() { return faceImgCode; }
    public void setFaceImgCode(String faceImgCode) { this.faceImgCode = faceImgCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
