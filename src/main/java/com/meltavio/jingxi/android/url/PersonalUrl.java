/*
 * Endpoints for the personal wish page and friend lookup; FIND_FRIEND_URL has the same path as
 * URLAdress.ADD_FRIENDS_URL.
 */
package com.meltavio.jingxi.android.url;

public class PersonalUrl {
	/** 个人心愿主界面 */
	public static final String PERSONAL_URL = MainUrl.MAIN + "/wish/lookWishes";
	/** 个人心愿查找好友界面 */
	public static final String FIND_FRIEND_URL = MainUrl.MAIN + "/user/addFriend";
}
