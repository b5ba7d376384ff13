package com.meltavio.jingxi.android.entity.wish;

/**
 * WishDetailsTimeActivity声明了它的列表，但没有读写任何字段
 */
public class WishTimeBean {
}
