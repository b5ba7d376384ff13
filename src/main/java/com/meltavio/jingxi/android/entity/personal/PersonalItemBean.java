/*
 * Holds one personal-page item as public fields with no behaviour: profile data such as nickname
 * and avatar beside a wish's content, counts and gift category, all text except sex.
 */
package com.meltavio.jingxi.android.entity.personal;

public class PersonalItemBean {
    public String address;
    public String birthday;
    public String mobile;
    public String nickName;
    public String userName;
    public String headImage;
    public String content;
    public String wishId;
    public String wishName;
    public String createTime;
    public String imgPath;
    public int sex;
    public String supportCount;
    public String evaluationCount;
    public String giftCategry;
    public String giftCategryId;
    public String relation;

}
