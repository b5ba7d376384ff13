/*
 * Endpoints used when sending a gift: the plain and filtered gift queries, the friend list and the
 * gift cabinet. QUERY_SELECT_URL has the same path as WishUrl.WISH_GIFT.
 */
package com.meltavio.jingxi.android.url;

public class SendGift {
	/** 无查询 */
	public static final String QUERY_URL = MainUrl.MAIN + "/sendGifts/querySendGifts";
	/** 好友列表 */
	public static final String FRIENDLIST_URL = MainUrl.MAIN + "/sendGifts/findFriendsById";
	/** 礼物柜 */
	public static final String CABINET_URL = MainUrl.MAIN + "/gift/queryGift";
	/** 有查询 */
	public static final String QUERY_SELECT_URL = MainUrl.MAIN + "/sendGifts/querySelectSendGifts";
}
