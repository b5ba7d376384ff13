package com.meltavio.jingxi.android.entity.wish;

/**
 * 添加心愿图片格子的数据bean，只用到个数
 */
public class WishPhotoBean {
}
