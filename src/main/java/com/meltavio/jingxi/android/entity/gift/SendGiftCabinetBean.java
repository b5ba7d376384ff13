/*
 * Plain get/set bean for one selectable gift: its id, name, image path, and category name and id.
 */
package com.meltavio.jingxi.android.entity.gift;

public class SendGiftCabinetBean {


    /**
     * Stored as a String here, while GiftEntry keeps the same-named value as an int, so copying
     * between them needs Integer.parseInt and handling of null or non-numeric text.
     */
    private String giftCategryId;
    private String id;
    private String giftCategry;
    private String name;
    private String imgPath;

    public String getGiftCategryId() {
        return giftCategryId;
    }

    public void setGiftCategryId(String giftCategryId) {
        this.giftCategryId = giftCategryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftCategry() {
        return giftCategry;
    }

    public void setGiftCategry(String giftCategry) {
        this.giftCategry = giftCategry;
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
}
