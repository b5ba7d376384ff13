/*
 * Plain holder for a contact's type, avatar path, nickname and mobile number.
 */
package com.meltavio.jingxi.android.entity.friend;

/**
 * 查询手机通讯录联系人是否为好友的,服务器返回的数据bean
 */
public class QueryNotFriendsBean {
    public int type;
    public String headImg;
    public String nickName;
    public String mobile;
}
