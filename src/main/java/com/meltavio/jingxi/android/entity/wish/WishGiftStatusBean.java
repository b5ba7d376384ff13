/*
 * Holds one user's entry for a wish gift: the user's id, name, avatar and sex, a gift count, a
 * numeric status, a time line, a creation date and two relation values. Fields are private with
 * plain getters and setters. An object is either filled through the all-values constructor or
 * built empty and filled by setters.
 */
package com.meltavio.jingxi.android.entity.wish;

public class WishGiftStatusBean {

    private String sourceId;
    /**
     * downRelation is a boolean while upRelation is text, so the two relations are read and set
     * with different types.
     */
    private boolean downRelation;
    private String headImg;
    private int sex;
    private String timeLine;
    private String upRelation;
    private int userId;
    private String userName;
    private String wishGiftCount;
    private int wishGiftStatus;
    /**
     * Primitive long, so it is 0 when never set.
     */
    private long createDate;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isDownRelation() {
        return downRelation;
    }

    public void setDownRelation(boolean downRelation) {
        this.downRelation = downRelation;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }

    public String getUpRelation() {
        return upRelation;
    }

    public void setUpRelation(String upRelation) {
        this.upRelation = upRelation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWishGiftCount() {
        return wishGiftCount;
    }

    public void setWishGiftCount(String wishGiftCount) {
        this.wishGiftCount = wishGiftCount;
    }

    public int getWishGiftStatus() {
        return wishGiftStatus;
    }

    public void setWishGiftStatus(int wishGiftStatus) {
        this.wishGiftStatus = wishGiftStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Sets every field except sourceId, which stays null until setSourceId is called; arguments
     * are positional with createDate first, not in field order, so check the order at each call.
     */
    public WishGiftStatusBean(long createDate, boolean downRelation, String headImg, int sex, String timeLine, String upRelation, int userId, String userName, String wishGiftCount, int wishGiftStatus) {
        this.createDate = createDate;
        this.downRelation = downRelation;
        this.headImg = headImg;
        this.sex = sex;
        this.timeLine = timeLine;
        this.upRelation = upRelation;
        this.userId = userId;
        this.userName = userName;
        this.wishGiftCount = wishGiftCount;
        this.wishGiftStatus = wishGiftStatus;
    }

    /**
     * Leaves strings null, numbers 0 and downRelation false, for filling through the setters.
     */
    public WishGiftStatusBean() {
    }
}
