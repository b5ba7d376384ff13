/*
 * Row data for the wish list as four strings; with no setters or constructor, fields are only
 * filled by code that writes them directly, such as reflection.
 */
package com.meltavio.jingxi.android.entity.wish;

/**
 * WishAdapter一行的数据：标题、描述、时间、电话
 */
public class WishBean {

    private String title;
    private String desc;
    private String time;
    private String phone;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }
}
