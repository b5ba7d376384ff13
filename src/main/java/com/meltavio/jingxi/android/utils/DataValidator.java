package com.meltavio.jingxi.android.utils;

/**
 * 输入校验
 */
public class DataValidator {

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobilePhone(String mobile) {
		return mobile.matches("1\\d{10}");
	}
}
