/*
 * Endpoint constants for the gift screens, each the shared server base plus a controller path
 * under giftGroup, sendGiftStatus, sendGifts or gift. CABINET has the same path as
 * SendGift.CABINET_URL, so both reach one endpoint.
 */
package com.meltavio.jingxi.android.url;

public class GiftUrl {

	/** 礼物主界面 */
	public static final String HOME = MainUrl.MAIN + "/giftGroup/querySendOrReceiveGift";

	/** 收货详情，发货详情 */
	public static final String TimeDetail = MainUrl.MAIN + "/giftGroup/queryDetails";

	/** 收货，发货 */
	public static final String TimeHANDLE = MainUrl.MAIN + "/sendGiftStatus/sendGiftStatus";

	/** 快递信息填写 */
	public static final String EXPRESS = MainUrl.MAIN + "/sendGiftStatus/sendGift";

	/** 查找类别 */
	public static final String CATEGARY = MainUrl.MAIN + "/sendGifts/findGiftCategryAll";

	/** 删除礼物 */
	public static final String DELETEGIFT = MainUrl.MAIN + "/sendGifts/delGiftById";

	/** 添加礼物 */
	public static final String ADDGIFT = MainUrl.MAIN + "/gift/addGift";

	/** 添加收到的礼物 */
	public static final String ADDCABINET = MainUrl.MAIN + "/gift/addGiftForReceive";

	/** 礼物柜查询 */
	public static final String CABINET = MainUrl.MAIN + "/gift/queryGift";
}
