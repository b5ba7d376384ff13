/*
 * Reads app settings from the private SharedPreferences file "setting"; the full-screen flag reads
 * false when unset.
 */
package com.meltavio.jingxi.android.utils;

import android.content.Context;

/**
 * 应用设置
 */
public class PreferenceUtils {

	/**
	 * The class holds no state, so each call reads preferences fresh.
	 */
	public static final PreferenceUtils instance = new PreferenceUtils();

	private static final String FILE_NAME = "setting";
	private static final String IS_FULL_SCREEN = "isFullScreen";

	/**
	 * 是否全屏，默认否
	 */
	public boolean getIsFullScreen(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(IS_FULL_SCREEN, false);
	}
}
