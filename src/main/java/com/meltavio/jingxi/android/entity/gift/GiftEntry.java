/*
 * Holds one gift record (image, object id/status/type, owning user's id, name, sex and head image,
 * category name and id, content and wish id) and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel in a fixed sequence, and CREATOR
 * rebuilds an instance through the protected Parcel constructor, which reads them back in that
 * same sequence. A Parcel carries no field names, so the two methods must change together: adding,
 * removing or reordering a field in only one of them shifts every later read.
 */
package com.meltavio.jingxi.android.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftEntry implements Parcelable {
    /**
     * _position is public and also has accessors; it goes into the Parcel near the end, after
     * wishId and before giftCategryId, not in declaration order.
     */
    public int _position;
    private String imgName;
    private String imgPath;
    private int objId;
    private int objStatus;
    private int objType;
    private String userHeadimg;
    private int userId;
    private String userName;
    private int userSex;
    private String giftCategry;
    private String content;
    private String wishId;
    private int giftCategryId;

    public int getGiftCategryId() {
        return giftCategryId;
    }

    public void setGiftCategryId(int giftCategryId) {
        this.giftCategryId = giftCategryId;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getObjStatus() {
        return objStatus;
    }

    public void setObjStatus(int objStatus) {
        this.objStatus = objStatus;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public String getUserHeadimg() {
        return userHeadimg;
    }

    public void setUserHeadimg(String userHeadimg) {
        this.userHeadimg = userHeadimg;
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

    public String getGiftCategry() {
        return giftCategry;
    }

    public void setGiftCategry(String giftCategry) {
        this.giftCategry = giftCategry;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWishId() {
        return wishId;
    }

    public void setWishId(String wishId) {
        this.wishId = wishId;
    }

    public int get_position() {
        return _position;
    }

    public void set_position(int _position) {
        this._position = _position;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are written in exactly the order the Parcel constructor reads them;
        // objId, objStatus and objType are three consecutive ints, so swapping two of them here
        // alone would silently exchange their values rather than fail.
        dest.writeString(this.imgName);
        dest.writeString(this.imgPath);
        dest.writeInt(this.objId);
        dest.writeInt(this.objStatus);
        dest.writeInt(this.objType);
        dest.writeString(this.userHeadimg);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.userSex);
        dest.writeString(this.giftCategry);
        dest.writeString(this.content);
        dest.writeString(this.wishId);
        dest.writeInt(this._position);
        dest.writeInt(this.giftCategryId);
    }

    /**
     * Leaves every String null and every int 0 until the setters fill them.
     */
    public GiftEntry() {
    }

    /**
     * Protected, so outside code gets instances from a Parcel only through CREATOR; the reads
     * mirror writeToParcel one for one.
     */
    protected GiftEntry(Parcel in) {
        this.imgName = in.readString();
        this.imgPath = in.readString();
        this.objId = in.readInt();
        this.objStatus = in.readInt();
        this.objType = in.readInt();
        this.userHeadimg = in.readString();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.userSex = in.readInt();
        this.giftCategry = in.readString();
        this.content = in.readString();
        this.wishId = in.readString();
        this._position = in.readInt();
        this.giftCategryId = in.readInt();
    }

    public static final Parcelable.Creator<GiftEntry> CREATOR = new Parcelable.Creator<GiftEntry>() {
        @Override
        public GiftEntry createFromParcel(Parcel source) {
            return new GiftEntry(source);
        }

        @Override
        public GiftEntry[] newArray(int size) {
            // Only allocates a null-filled array of the requested size for Parcel to fill.
            return new GiftEntry[size];
        }
    };
}
