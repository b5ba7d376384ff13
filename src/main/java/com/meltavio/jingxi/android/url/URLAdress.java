/*
 * Endpoint constants for account and friend features, all under the user controller on the shared
 * base: login, registration with a message code, password change and reset, friends and friend
 * requests, profile and avatar updates, and receiver info.
 */
package com.meltavio.jingxi.android.url;

public class URLAdress {
	/**
	 * MainUrl.MAIN is a compile-time constant, so this concatenation is one too and is inlined
	 * into the classes that use it; those classes must be recompiled when the base changes.
	 */
	public static final String LOGIN_URL = MainUrl.MAIN + "/user/login";
	/** 注册时获取验证码 */
	public static final String REGIST_MSGCODE_URL = MainUrl.MAIN + "/user/sendMsgCode";
	/** 注册 */
	public static final String REGIST_URL = MainUrl.MAIN + "/user/register";
	/** 修改密码 */
	public static final String CHANGE_PWD_URL = MainUrl.MAIN + "/user/updatePassword";
	/** 我的好友 */
	public static final String FRIENDS_URL = MainUrl.MAIN + "/user/queryMyFriend";
	/** 朋友邀请 */
	public static final String QUERY_NOT_FRIENDS_URL = MainUrl.MAIN + "/user/queryNotFriends";
	/** 添加好友 */
	public static final String ADD_FRIENDS_URL = MainUrl.MAIN + "/user/addFriend";
	/** 删除好友 */
	public static final String DEL_FRIENDS_URL = MainUrl.MAIN + "/user/delFriend";
	/** 搜索好友 */
	public static final String SEARCH_FRIENDS_URL = MainUrl.MAIN + "/user/searchUser";
	/** 请求朋友 */
	public static final String REQUEST_FRIENDS_URL = MainUrl.MAIN + "/user/requestFriend";
	/** 通过好友 */
	public static final String ACCEPT_FRIENDS_URL = MainUrl.MAIN + "/user/acceptFriend";
	/** 新朋友 */
	public static final String NEW_FRIENDS_URL = MainUrl.MAIN + "/user/queryFriends";
	/** 更换头像 */
	public static final String AVATAR_URL = MainUrl.MAIN + "/user/updateUserHeadImg";
	/** 修改个人信息 */
	public static final String CHANGE_USERINFO_URL = MainUrl.MAIN + "/user/updateUserInfo";
	/** 重设密码 */
	public static final String RESET_PASSWORD_URL = MainUrl.MAIN + "/user/resetPassword";

	/** 收货人信息 */
	public static final String QUERY_GOODS_URL = MainUrl.MAIN + "/user/queryReceiver";
	/** 修改收货信息 */
	public static final String CHANGE_GOODS_URL = MainUrl.MAIN + "/user/updateReceiverInfo";
}
