/*
 * Data holder for one supporting user's id and head image path; only the image can be read back.
 */
package com.meltavio.jingxi.android.entity.wish;

/**
 * 送礼物支持心愿的用户头像
 */
public class WishHeadImg {

    private String userId;
    private String headImg;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
