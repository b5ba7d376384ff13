/*
 * Data holder for one phone contact: mobile number and user name, both strings.
 */
package com.meltavio.jingxi.android.entity.gift;

/**
 * 送礼物时选择的手机联系人
 */
public class SendGiftPhoneFriendBean {

    private String mobile;
    private String userName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
