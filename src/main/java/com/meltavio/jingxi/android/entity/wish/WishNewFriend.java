/*
 * Data holder for one step on a wish gift's timeline, with the same user and delivery fields as
 * TimeLine but a string status, an int createDate and no type.
 */
package com.meltavio.jingxi.android.entity.wish;

/**
 * 心愿礼物时间轴上的一步（状态为字符串）
 */
public class WishNewFriend {

    private int sourceId;
    private String status;
    /**
     * An int here, where TimeLine keeps the creation time as a long.
     */
    private int createDate;
    private int userId;
    private String userName;
    private int userSex;
    private String userHeadimg;
    private String mobile;
    private String address;
    private String expressName;
    private String expressNumber;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    /**
     * userId can be set but not read back through this class.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserHeadimg() {
        return userHeadimg;
    }

    public void setUserHeadimg(String userHeadimg) {
        this.userHeadimg = userHeadimg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }
}
