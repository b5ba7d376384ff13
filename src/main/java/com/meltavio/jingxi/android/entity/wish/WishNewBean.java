/*
 * Holds one wish record: the wish text, image path, support and evaluation counts as strings, gift
 * category and its id, the owner's id, nickname, avatar and sex, and a boolean relation flag.
 * Fields are private and reached through getters and setters. It offers an all-values constructor
 * and an empty one, and has the same field set as WishFriendBean with no code shared between the
 * two.
 */
package com.meltavio.jingxi.android.entity.wish;

public class WishNewBean {


    private String content;
    /**
     * Creation time kept as text; nothing in this class parses or checks it.
     */
    private String cerateTime;
    private String evaluationCount;
    private String giftCategry;
    private String headImage;
    private String imgPath;
    private String nickName;
    /**
     * sex is text here, so a value such as "1" is never turned into a number by this class.
     */
    private String sex;
    private String supportCount;
    private String wishId;
    private String wishName;
    private String wishUserId;
    /**
     * Primitive boolean, false after the empty constructor until setRelation is called.
     */
    private boolean relation;
    private String giftCategryId;

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }

    public String getGiftCategryId() {
        return giftCategryId;
    }

    public void setGiftCategryId(String giftCategryId) {
        this.giftCategryId = giftCategryId;
    }

    /**
     * Takes all fourteen fields positionally in declaration order; most are adjacent Strings, so
     * swapping two arguments still compiles and stores values in the wrong fields.
     */
    public WishNewBean(String content, String cerateTime, String evaluationCount, String giftCategry, String headImage, String imgPath, String nickName, String sex, String supportCount, String wishId, String wishName, String wishUserId, boolean relation, String giftCategryId) {
        this.content = content;
        this.cerateTime = cerateTime;
        this.evaluationCount = evaluationCount;
        this.giftCategry = giftCategry;
        this.headImage = headImage;
        this.imgPath = imgPath;
        this.nickName = nickName;
        this.sex = sex;
        this.supportCount = supportCount;
        this.wishId = wishId;
        this.wishName = wishName;
        this.wishUserId = wishUserId;
        this.relation = relation;
        this.giftCategryId = giftCategryId;
    }

    public String getWishUserId() {
        return wishUserId;
    }

    public void setWishUserId(String wishUserId) {
        this.wishUserId = wishUserId;
    }

    /**
     * Leaves every string null and relation false, for filling through the setters.
     */
    public WishNewBean() {
    }


    @Override
    public String toString() {
        // Leaves out wishUserId, relation and giftCategryId, so two beans that differ only in
        // those fields print the same text.
        return "WishNewBean{" +
                "content='" + content + '\'' +
                ", cerateTime='" + cerateTime + '\'' +
                ", evaluationCount='" + evaluationCount + '\'' +
                ", giftCategry='" + giftCategry + '\'' +
                ", headImage='" + headImage + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", supportCount='" + supportCount + '\'' +
                ", wishId='" + wishId + '\'' +
                ", wishName='" + wishName + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCerateTime() {
        return cerateTime;
    }

    public void setCerateTime(String cerateTime) {
        this.cerateTime = cerateTime;
    }

    public String getEvaluationCount() {
        return evaluationCount;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(String supportCount) {
        this.supportCount = supportCount;
    }

    public String getWishId() {
        return wishId;
    }

    public void setWishId(String wishId) {
        this.wishId = wishId;
    }

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }
}
