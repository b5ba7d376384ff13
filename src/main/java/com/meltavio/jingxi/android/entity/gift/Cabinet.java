/*
 * Data holder for one gift in the gift cabinet: id, name, image path, category name and id, and
 * where it came from, each with a getter and setter and no logic.
 */
package com.meltavio.jingxi.android.entity.gift;

/**
 * 礼物柜中的一件礼物
 */
public class Cabinet {

    private int id;
    private String name;
    private String imgPath;
    private String giftCategry;
    private int giftCategryId;
    /**
     * Source type and user id are strings, unlike the int ids; nothing in this class interprets
     * them.
     */
    private String comeFromType;
    private String comeFromUserId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getGiftCategry() {
        return giftCategry;
    }

    public void setGiftCategry(String giftCategry) {
        this.giftCategry = giftCategry;
    }

    public int getGiftCategryId() {
        return giftCategryId;
    }

    public void setGiftCategryId(int giftCategryId) {
        this.giftCategryId = giftCategryId;
    }

    public String getComeFromType() {
        return comeFromType;
    }

    public void setComeFromType(String comeFromType) {
        this.comeFromType = comeFromType;
    }

    public String getComeFromUserId() {
        return comeFromUserId;
    }

    public void setComeFromUserId(String comeFromUserId) {
        this.comeFromUserId = comeFromUserId;
    }
}
