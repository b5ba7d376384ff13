/*
 * Public-field holder for one friend's profile and account record, all as Strings, with no
 * accessors or validation.
 */
package com.meltavio.jingxi.android.entity.gift;

public class SendGiftFriendBean {

    public String address;
    public String remark;
    public String sex;
    public String createTime;
    public String mobile;
    public String nickName;
    public String status;
    public String password;
    public String accountId;
    public String id;
    public String userName;
    public String headImg;
}
