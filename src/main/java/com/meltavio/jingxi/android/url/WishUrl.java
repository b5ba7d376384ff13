/*
 * Endpoints for wishes: details, supporter avatars, creating a wish, checking and sending gifts
 * for it, and the wish list.
 */
package com.meltavio.jingxi.android.url;

/**
 * WISH_PAGE has the same path as PersonalUrl.PERSONAL_URL, and WISH_GIFT the same as
 * SendGift.QUERY_SELECT_URL.
 */
public class WishUrl {
	/** 心愿点击详情页 */
	public static final String WISH_DETAILS = MainUrl.MAIN + "/wish/lookWish";
	/** 心愿点赞人头像 */
	public static final String WISH_ZAN_HEADIMG = MainUrl.MAIN + "/wish/lookWishSupporters";

	/** 心愿添加 */
	public static final String WISH_ADD = MainUrl.MAIN + "/wish/makeWish";
	/** 心愿是否赠送礼物 */
	public static final String WISH_ISGIFT = MainUrl.MAIN + "/wish/lookWishGift";
	/** 心愿赠送礼物 */
	public static final String WISH_GIFT = MainUrl.MAIN + "/sendGifts/querySelectSendGifts";
	/** 心愿列表 */
	public static final String WISH_PAGE = MainUrl.MAIN + "/wish/lookWishes";
}
