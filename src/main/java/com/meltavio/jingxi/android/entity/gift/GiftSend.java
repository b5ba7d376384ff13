/*
 * Carries the data for a gift or wish exchange between two users as a plain get/set bean: sender
 * and receiver ids, profile fields, wish text and id, gift and category, several status values,
 * group ids and a set of counters. Every field is a String, including the counts, statuses and
 * creation time, so any arithmetic or comparison needs parsing by the caller, and a null or
 * non-numeric value has to be handled there. No method validates input or ties one field to
 * another; each setter stores the reference it is given and each getter returns it.
 */
package com.meltavio.jingxi.android.entity.gift;

public class GiftSend {

    /**
     * userId and toUserId are independent strings; nothing here checks that either is set or that
     * they differ.
     */
    private String userId;
    private String toUserId;
    private String headImg;
    private String fileType;
    private String imgPath;
    private String nickName;
    private String sex;
    private String wishContent;
    private String type;
    private String wishId;
    private String giftId;
    /**
     * Category is kept only as a name here; unlike GiftEntry this class has no numeric category id
     * beside it.
     */
    private String giftCategry;
    private String sourceId;


    /**
     * Three separate status strings; setting one leaves the other two unchanged, so code that
     * needs them consistent must set each one itself.
     */
    private String status;
    private String wishStatus;
    private String sendStatus;



    /**
     * Held as text exactly as received; no date format or time zone is enforced.
     */
    private String createTime;
    private String giftGroupId;
    private String giftGroupUserId;
    /**
     * count and the counters below are numbers stored as text: a count of "3" must go through
     * Integer.parseInt before it can be incremented, and the result turned back into a String
     * before setCount.
     */
    private String count;

    private String myWish;
    private String sendGiftCount;
    private String giveGiftCount;
    private String receivingPackage;
    private String content;
    private String supportCount;
    private String visitCount;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWishContent() {
        return wishContent;
    }

    public void setWishContent(String wishContent) {
        this.wishContent = wishContent;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWishId() {
        return wishId;
    }

    public void setWishId(String wishId) {
        this.wishId = wishId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSourceId() {
        return sourceId;
    }
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMyWish() {
        return myWish;
    }

    public void setMyWish(String myWish) {
        this.myWish = myWish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getSendGiftCount() {
        return sendGiftCount;
    }

    public void setSendGiftCount(String sendGiftCount) {
        this.sendGiftCount = sendGiftCount;
    }

    public String getGiveGiftCount() {
        return giveGiftCount;
    }

    public void setGiveGiftCount(String giveGiftCount) {
        this.giveGiftCount = giveGiftCount;
    }

    public String getReceivingPackage() {
        return receivingPackage;
    }

    public void setReceivingPackage(String receivingPackage) {
        this.receivingPackage = receivingPackage;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGiftGroupId() {
        return giftGroupId;
    }

    public void setGiftGroupId(String giftGroupId) {
        this.giftGroupId = giftGroupId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiftGroupUserId() {
        return giftGroupUserId;
    }

    public void setGiftGroupUserId(String giftGroupUserId) {
        this.giftGroupUserId = giftGroupUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWishStatus() {
        return wishStatus;
    }

    public void setWishStatus(String wishStatus) {
        this.wishStatus = wishStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getGiftCategry() {
        return giftCategry;
    }

    public void setGiftCategry(String giftCategry) {
        this.giftCategry = giftCategry;
    }
}
