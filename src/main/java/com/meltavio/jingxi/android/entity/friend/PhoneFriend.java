/*
 * Row data for a contacts list: an avatar path, a nickname, a phone number and an integer type,
 * with the nickname set at construction.
 */
package com.meltavio.jingxi.android.entity.friend;

/**
 * ListView的数据bean-通讯录页面
 */

public class PhoneFriend {

    public PhoneFriend(String nickName){
        this.nickName = nickName;
    }

    public int type;
    public String headImg; //图片路径
    public String nickName;
    public String mobile; //手机号码

    public String getPhone() {
        return mobile;
    }

    public void setPhone(String mobile) {
        this.mobile = mobile;
    }

}
