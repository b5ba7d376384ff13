package com.meltavio.jingxi.android.entity.gift;

/**
 * CommentAdapter的数据bean，没有被读取的字段
 */
public class Student {
}
