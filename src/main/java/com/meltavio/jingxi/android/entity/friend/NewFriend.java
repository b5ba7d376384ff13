/*
 * A Friend plus the requester's phone and an int type flag.
 */
package com.meltavio.jingxi.android.entity.friend;

/**
 * 新朋友（好友请求）的数据bean，请求人的手机号在phone里
 */
public class NewFriend extends Friend {

    public String phone;
    public int type; // 0 未处理，1 已添加

    public NewFriend(String nickName) {
        super(nickName);
    }
}
