/*
 * Data holder for one wish on its detail page: ids, name, content, creation time, counts, gift
 * category, image paths and the owner's nickname and sex.
 */
package com.meltavio.jingxi.android.entity.wish;

/**
 * 心愿详情页的心愿数据
 */
public class WishDetailsBean {

    private String wishId;
    private String userId;
    private String wishName;
    private String content;
    /**
     * The field and both accessors use the name cerateTime; renaming one without the others breaks
     * the getter and setter pairing.
     */
    private long cerateTime;
    /**
     * Counts are kept as strings, so arithmetic on them needs parsing by the caller.
     */
    private String evaluationCount;
    private String giftCategry;
    private String headImage;
    private String imgPath;
    private String nickName;
    private int sex;
    private String supportCount;

    /**
     * wishId, userId, evaluationCount and supportCount have setters only.
     */
    public void setWishId(String wishId) {
        this.wishId = wishId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCerateTime() {
        return cerateTime;
    }

    public void setCerateTime(long cerateTime) {
        this.cerateTime = cerateTime;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public String getGiftCategry() {
        return giftCategry;
    }

    public void setGiftCategry(String giftCategry) {
        this.giftCategry = giftCategry;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }
}
