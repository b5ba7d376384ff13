/*
 * Holds one wish as public fields that can also be read through getters, and is Parcelable so it
 * can be passed between Android components. The Parcel constructor reads the twelve strings and
 * then the liked flag in the same order writeToParcel writes them, and CREATOR links the two.
 * liked travels only through the Parcel: it has no getter or setter and is not part of toString.
 */
package com.meltavio.jingxi.android.entity.wish;

import android.os.Parcel;
import android.os.Parcelable;

public class WishMeBean implements Parcelable{


    /**
     * Starts false on a new object; when unparceled it takes the stored byte instead.
     */
    public boolean liked=false;
    public String content;
    public String cerateTime;
    public String evaluationCount;
    public String giftCategry;
    public String headImage;
    public String imgPath;
    public String nickName;
    /**
     * sex and the counts below are kept as text, so this class never converts them to numbers.
     */
    public String sex;
    public String supportCount;
    public String wishId;
    public String wishName;
    public String wishUserId;


    /**
     * Empty object for callers that fill the public fields or setters themselves.
     */
    public WishMeBean() {
    }

    /**
     * Field order here must match writeToParcel exactly, since a Parcel stores values without
     * names; a new field must go at the same position in both.
     */
    protected WishMeBean(Parcel in) {
        content = in.readString();
        cerateTime = in.readString();
        evaluationCount = in.readString();
        giftCategry = in.readString();
        headImage = in.readString();
        imgPath = in.readString();
        nickName = in.readString();
        sex = in.readString();
        supportCount = in.readString();
        wishId = in.readString();
        wishName = in.readString();
        wishUserId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0, so the flag
        // round-trips unchanged.
        liked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(cerateTime);
        dest.writeString(evaluationCount);
        dest.writeString(giftCategry);
        dest.writeString(headImage);
        dest.writeString(imgPath);
        dest.writeString(nickName);
        dest.writeString(sex);
        dest.writeString(supportCount);
        dest.writeString(wishId);
        dest.writeString(wishName);
        dest.writeString(wishUserId);
        // liked is stored as one byte, 1 for true and 0 for false, and must stay the last value
        // written because the constructor reads it last.
        dest.writeByte((byte) (liked ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR to rebuild objects and arrays; newArray returns
     * an array of nulls for the framework to fill.
     */
    public static final Creator<WishMeBean> CREATOR = new Creator<WishMeBean>() {
        @Override
        public WishMeBean createFromParcel(Parcel in) {
            return new WishMeBean(in);
        }

        @Override
        public WishMeBean[] newArray(int size) {
            return new WishMeBean[size];
        }
    };

    public String getWishUserId() {
        return wishUserId;
    }

    public void setWishUserId(String wishUserId) {
        this.wishUserId = wishUserId;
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

    @Override
    public String toString() {
        // sex and supportCount are printed without quotes unlike the other strings, and wishUserId
        // and liked are not printed.
        return "WishMeBean{" +
                "content='" + content + '\'' +
                ", cerateTime='" + cerateTime + '\'' +
                ", evaluationCount='" + evaluationCount + '\'' +
                ", giftCategry='" + giftCategry + '\'' +
                ", headImage='" + headImage + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", supportCount=" + supportCount +
                ", wishId='" + wishId + '\'' +
                ", wishName='" + wishName + '\'' +
                '}';
    }
}
