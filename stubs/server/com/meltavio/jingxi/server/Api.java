// 替身：代替应用自己的服务器（jingxi_server_1.1），供测试和启动器使用，数据都在内存里。
package com.meltavio.jingxi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 应用服务器的替身（测试和启动器用）：各接口的实现，数据保存在内存中。调用方持有 Api.class 的锁。
 */
class Api {

	static final String IMG_HOST = "http://www.gift-server.example:8180";
	static final String[] CATEGORIES = {"数码", "服饰", "美食", "图书", "玩具", "家居", "其他"};

	static class User {
		long id, createTime;
		String accountId, userName, nickName, mobile, password;
		String headImg = "", birthday = "", address = "", remark = "";
		int sex = 1, status = 1;
		/** 收货人信息，null 时用用户自己的 */
		String recvName, recvMobile, recvAddress;
		Set<Long> friends = new LinkedHashSet<Long>();
	}

	static class Request {
		long from, to;
		int type;
	}

	static class Wish {
		long id, userId, createTime;
		String name, content, imgPath;
		int catId;
	}

	/** 送出的一份礼物 */
	static class Group {
		long id, senderId, receiverId, wishId, createTime;
		String receiverMobile, receiverName, giftName, imgPath, catName, content;
		int objType, status, catId;
		JSONArray timeLine = new JSONArray();
	}

	/** 礼物柜里的礼物 */
	static class Gift {
		long id, userId;
		String name, imgPath, catName, content, comeFromType, comeFromUserId;
		int catId;
	}

	static class Comment {
		long id, userId, replyUserId, createtime;
		String sourceId, content;
		int type;
	}

	/** 请求无法完成时带着 msg 回答 result 0 */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	static final Map<Long, User> users = new LinkedHashMap<Long, User>();
	static final List<Request> requests = new ArrayList<Request>();
	/** 手机号 -> 邀请过它的用户 */
	static final Map<String, Set<Long>> invites = new HashMap<String, Set<Long>>();
	static final Map<String, String> codes = new HashMap<String, String>();
	static final List<Wish> wishes = new ArrayList<Wish>();
	static final List<Group> groups = new ArrayList<Group>();
	static final List<Gift> gifts = new ArrayList<Gift>();
	static final List<Comment> comments = new ArrayList<Comment>();
	/** 路径 /58image/... -> 图片 */
	static final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private static long seq;
	private static final Random random = new Random();

	static void reset() {
		users.clear();
		requests.clear();
		invites.clear();
		codes.clear();
		wishes.clear();
		groups.clear();
		gifts.clear();
		comments.clear();
		pictures.clear();
		seq = 0;
	}

	/** path 如 user/login；未知接口返回 null */
	static JSONObject call(String path, Map<String, String> p, Map<String, byte[]> files) {
		try {
			switch (path) {
			case "user/sendMsgCode": return sendMsgCode(p);
			case "user/register": return register(p);
			case "user/login": return login(p);
			case "user/resetPassword": return resetPassword(p);
			case "user/updatePassword": return updatePassword(p);
			case "user/updateUserInfo": return updateUserInfo(p);
			case "user/updateUserHeadImg": return updateUserHeadImg(p, files.get("fileObj"));
			case "user/queryReceiver": return ok(receiver(user(p, "id")));
			case "user/updateReceiverInfo": return updateReceiverInfo(p);
			case "user/queryMyFriend": return friends(p, "");
			case "user/searchUser": return friends(p, s(p.get("info")));
			case "sendGifts/findFriendsById": return friends(p, "");
			case "user/queryFriends": return queryFriends(p);
			case "user/queryNotFriends": return queryNotFriends(p);
			case "user/requestFriend": return requestFriend(p);
			case "user/addFriend": return addFriend(p);
			case "user/acceptFriend": return acceptFriend(p);
			case "user/delFriend": return delFriend(p);
			case "wish/lookWishes": return lookWishes(p);
			case "wish/lookWishGift": return lookWishGift(p);
			case "wish/lookWishSupporters": return lookWishSupporters(p);
			case "wish/lookWish": return lookWish(p);
			case "wish/makeWish": return makeWish(p, files.get("imgObj"));
			case "sendGifts/findGiftCategryAll": return categories();
			case "sendGifts/querySendGifts": return sendGifts(p, files.get("imgObj"));
			case "sendGifts/querySelectSendGifts": return sendGifts(p, null);
			case "sendGifts/delGiftById": return delGift(p);
			case "giftGroup/querySendOrReceiveGift": return sendOrReceive(p);
			case "giftGroup/queryDetails": return details(p);
			case "sendGiftStatus/sendGiftStatus": return giftStatus(p);
			case "sendGiftStatus/sendGift": return shipGift(p);
			case "gift/queryGift": return queryGift(p);
			case "gift/addGift": return addGift(p, files.get("imgObj"));
			case "gift/addGiftForReceive": return addGiftForReceive(p);
			case "evaluation/lookEvaluationes": return lookEvaluations(p);
			case "evaluation/makeEvaluation": return makeEvaluation(p);
			default: return null;
			}
		} catch (Fail f) {
			return answer(0, f.getMessage(), null);
		}
	}

	// ---------------- 用户 ----------------

	static JSONObject sendMsgCode(Map<String, String> p) {
		String mobile = s(p.get("mobile"));
		if (!mobile.matches("1\\d{10}")) {
			return answer(0, "手机号码输入有误", null);
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		sms(mobile, "您的验证码是" + code);
		return answer(1, "验证码已发送", null);
	}

	static JSONObject register(Map<String, String> p) {
		String mobile = s(p.get("mobile"));
		if (byMobile(mobile) != null) {
			return answer(-1, "用户已存在", null);
		}
		if (codes.get(mobile) == null || !codes.get(mobile).equals(p.get("code"))) {
			return answer(0, "验证码不正确", null);
		}
		User u = new User();
		u.id = ++seq;
		u.createTime = System.currentTimeMillis();
		u.accountId = String.valueOf(10000 + u.id);
		u.userName = mobile;
		u.nickName = mobile;
		u.mobile = mobile;
		u.password = s(p.get("password"));
		users.put(u.id, u);
		return answer(1, "注册成功", userJson(u, true));
	}

	static JSONObject login(Map<String, String> p) {
		User u = byMobile(s(p.get("mobile")));
		if (u == null) {
			return answer(-1, "用户不存在", null);
		}
		if (!u.password.equals(p.get("password"))) {
			return answer(0, "密码错误", null);
		}
		return answer(1, "登录成功", userJson(u, true));
	}

	static JSONObject resetPassword(Map<String, String> p) {
		String mobile = s(p.get("mobile"));
		User u = byMobile(mobile);
		if (u == null) {
			return answer(0, "用户不存在", null);
		}
		if (codes.get(mobile) == null || !codes.get(mobile).equals(p.get("sendcode"))) {
			return answer(0, "验证码不正确", null);
		}
		u.password = s(p.get("password"));
		return answer(1, "重置成功", null);
	}

	static JSONObject updatePassword(Map<String, String> p) {
		User u = user(p, "userId");
		if (!u.password.equals(p.get("oldpwd"))) {
			return answer(0, "原密码错误", null);
		}
		u.password = s(p.get("newpwd"));
		return answer(1, "修改成功", null);
	}

	static JSONObject updateUserInfo(Map<String, String> p) {
		User u = user(p, "userId");
		u.nickName = s(p.get("nickName"));
		u.sex = (int) num(p.get("sex"));
		u.birthday = s(p.get("birthday"));
		return answer(1, "修改成功", userJson(u, true));
	}

	static JSONObject updateUserHeadImg(Map<String, String> p, byte[] img) {
		User u = user(p, "userId");
		if (img == null) {
			return answer(0, "没有图片", null);
		}
		u.headImg = store("userHeadImg/userHeadImg_" + u.id + ".jpg", img);
		return answer(1, "上传成功", userJson(u, true));
	}

	static JSONObject updateReceiverInfo(Map<String, String> p) {
		User u = user(p, "userId");
		u.recvName = s(p.get("nickName"));
		u.recvMobile = s(p.get("mobile"));
		u.recvAddress = s(p.get("address"));
		return answer(1, "修改成功", receiver(u));
	}

	/** 收货人信息：用户 JSON，nickName、电话、地址换成收货人的 */
	static JSONObject receiver(User u) {
		JSONObject o = userJson(u, true);
		String name = u.recvName != null ? u.recvName : u.nickName;
		o.put("nickName", name);
		o.put("mobile", recvMobile(u));
		o.put("address", recvAddress(u));
		return o;
	}

	static String recvMobile(User u) {
		return u.recvMobile != null ? u.recvMobile : u.mobile;
	}

	static String recvAddress(User u) {
		return u.recvAddress != null ? u.recvAddress : u.address;
	}

	/** 好友列表，info 不为空时只要昵称、手机号或账号含 info 的 */
	static JSONObject friends(Map<String, String> p, String info) {
		JSONArray a = new JSONArray();
		for (long id : user(p, "userId").friends) {
			User f = users.get(id);
			if (f.nickName.contains(info) || f.mobile.contains(info) || f.accountId.contains(info)) {
				a.add(userJson(f, false));
			}
		}
		return ok(a);
	}

	static JSONObject queryFriends(Map<String, String> p) {
		User me = user(p, "userId");
		JSONArray a = new JSONArray();
		for (int i = requests.size() - 1; i >= 0; i--) {
			Request r = requests.get(i);
			if (r.to == me.id) {
				User f = users.get(r.from);
				JSONObject o = new JSONObject(true);
				o.put("id", f.id);
				o.put("nickName", f.nickName);
				o.put("headImg", f.headImg);
				o.put("mobile", f.mobile);
				o.put("sex", f.sex);
				o.put("type", r.type);
				a.add(o);
			}
		}
		return ok(a);
	}

	static JSONObject queryNotFriends(Map<String, String> p) {
		User me = user(p, "userId");
		JSONArray a = new JSONArray();
		for (String mobile : s(p.get("mobiles")).split(",")) {
			if (mobile.isEmpty()) {
				continue;
			}
			User u = byMobile(mobile);
			JSONObject o = new JSONObject(true);
			o.put("nickName", u == null ? "" : u.nickName);
			o.put("mobile", mobile);
			o.put("headImg", u == null ? "" : u.headImg);
			int type;
			if (u == null) {
				Set<Long> by = invites.get(mobile);
				type = by != null && by.contains(me.id) ? -2 : 0;
			} else if (me.friends.contains(u.id)) {
				type = -1;
			} else {
				type = pending(me.id, u.id) != null ? -2 : 1;
			}
			o.put("type", type);
			a.add(o);
		}
		return ok(a);
	}

	static JSONObject requestFriend(Map<String, String> p) {
		User me = user(p, "myId");
		String mobile = s(p.get("friendMobile"));
		Set<Long> by = invites.get(mobile);
		if (by == null) {
			invites.put(mobile, by = new LinkedHashSet<Long>());
		}
		by.add(me.id);
		sms(mobile, me.nickName + "邀请你一起来送礼物，下载应用用这个手机号注册即可");
		return answer(1, "邀请已发送", null);
	}

	static JSONObject addFriend(Map<String, String> p) {
		User me = user(p, "myId");
		User u = byMobile(s(p.get("friendMobile")));
		if (u == null) {
			return answer(0, "该用户还没有注册", null);
		}
		if (u == me) {
			return answer(0, "不能添加自己", null);
		}
		if (me.friends.contains(u.id)) {
			return answer(0, "你们已经是好友了", null);
		}
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).from == me.id && requests.get(i).to == u.id) {
				requests.remove(i);
			}
		}
		Request r = new Request();
		r.from = me.id;
		r.to = u.id;
		requests.add(r);
		return answer(1, "好友请求已发送", null);
	}

	static JSONObject acceptFriend(Map<String, String> p) {
		User me = user(p, "myId");
		User f = user(p, "friendId");
		Request r = pending(f.id, me.id);
		if (r == null) {
			return answer(0, "没有这个好友请求", null);
		}
		r.type = 1;
		me.friends.add(f.id);
		f.friends.add(me.id);
		return answer(1, "已添加", null);
	}

	static JSONObject delFriend(Map<String, String> p) {
		User me = user(p, "myId");
		User f = user(p, "friendId");
		me.friends.remove(f.id);
		f.friends.remove(me.id);
		return answer(1, "删除成功", null);
	}

	static Request pending(long from, long to) {
		for (Request r : requests) {
			if (r.from == from && r.to == to && r.type == 0) {
				return r;
			}
		}
		return null;
	}

	// ---------------- 心愿 ----------------

	static JSONObject lookWishes(Map<String, String> p) {
		long userId = num(p.get("userId"));
		long viewer = s(p.get("loginUserId")).isEmpty() ? userId : num(p.get("loginUserId"));
		int type = (int) num(p.get("type"));
		User u = users.get(userId);
		List<Wish> list = new ArrayList<Wish>();
		for (int i = wishes.size() - 1; i >= 0; i--) {
			Wish w = wishes.get(i);
			if (type == 0 || type == 1 && u != null && u.friends.contains(w.userId) || type == 2 && w.userId == userId
					|| type == 3 && w.id == num(p.get("wishId"))) {
				list.add(w);
			}
		}
		JSONArray a = new JSONArray();
		for (Wish w : page(list, p)) {
			a.add(wishJson(w, viewer));
		}
		return ok(a);
	}

	static JSONObject wishJson(Wish w, long viewer) {
		User u = users.get(w.userId);
		JSONObject o = new JSONObject(true);
		o.put("wishId", w.id);
		o.put("wishUserId", w.userId);
		o.put("wishName", w.name);
		o.put("content", w.content);
		o.put("giftCategry", category(w.catId, null));
		o.put("giftCategryId", w.catId);
		o.put("imgPath", w.imgPath);
		o.put("createTime", w.createTime);
		o.put("supportCount", wishGifts(w.id).size());
		int count = 0;
		for (Comment c : comments) {
			if (c.type == 2 && c.sourceId.equals(String.valueOf(w.id))) {
				count++;
			}
		}
		o.put("evaluationCount", count);
		o.put("nickName", u.nickName);
		o.put("headImage", u.headImg);
		o.put("sex", u.sex);
		o.put("address", u.address);
		o.put("birthday", u.birthday);
		o.put("mobile", u.mobile);
		o.put("userName", u.userName);
		o.put("relation", u.friends.contains(viewer));
		return o;
	}

	static List<Group> wishGifts(long wishId) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : groups) {
			if (g.objType == 0 && g.wishId == wishId) {
				list.add(g);
			}
		}
		return list;
	}

	static JSONObject lookWishGift(Map<String, String> p) {
		for (Group g : wishGifts(num(p.get("wishId")))) {
			if (g.senderId == num(p.get("userId"))) {
				return answer(1, "已经送过礼物", null);
			}
		}
		return answer(-1, "还没有送礼物", null);
	}

	static JSONObject lookWishSupporters(Map<String, String> p) {
		Set<Long> seen = new LinkedHashSet<Long>();
		JSONArray a = new JSONArray();
		for (Group g : wishGifts(num(p.get("sourceId")))) {
			if (seen.add(g.senderId)) {
				User u = users.get(g.senderId);
				JSONObject o = new JSONObject(true);
				o.put("userId", u.id);
				o.put("headImage", u.headImg);
				o.put("headImg", u.headImg);
				a.add(o);
			}
		}
		return ok(a);
	}

	static JSONObject lookWish(Map<String, String> p) {
		Wish w = wish(num(p.get("wishId")));
		User owner = users.get(w.userId);
		long viewer = num(p.get("userId"));
		List<Group> list = wishGifts(w.id);
		JSONArray a = new JSONArray();
		for (Group g : list) {
			User u = users.get(g.senderId);
			JSONObject o = new JSONObject(true);
			o.put("userId", u.id);
			o.put("userName", u.nickName);
			o.put("headImg", u.headImg);
			o.put("sex", u.sex);
			o.put("createTime", g.createTime);
			o.put("upRelation", String.valueOf(u.friends.contains(viewer)));
			o.put("downRelation", owner.friends.contains(u.id));
			o.put("wishGiftCount", list.size());
			o.put("wishGiftStatus", g.status);
			o.put("timeLine", g.timeLine);
			a.add(o);
		}
		return ok(a);
	}

	static JSONObject makeWish(Map<String, String> p, byte[] img) {
		User u = user(p, "userId");
		Wish w = new Wish();
		w.id = ++seq;
		w.userId = u.id;
		w.name = s(p.get("wishName"));
		w.content = s(p.get("content"));
		w.catId = (int) num(p.get("giftCategryId"));
		w.imgPath = img == null ? "" : store("wish/wish_" + w.id + ".jpg", img);
		w.createTime = System.currentTimeMillis();
		wishes.add(w);
		return answer(1, "许愿成功", wishJson(w, u.id));
	}

	static Wish wish(long id) {
		for (Wish w : wishes) {
			if (w.id == id) {
				return w;
			}
		}
		throw new Fail("心愿不存在");
	}

	// ---------------- 礼物 ----------------

	static JSONObject categories() {
		JSONArray a = new JSONArray();
		for (int i = 0; i < CATEGORIES.length; i++) {
			JSONObject o = new JSONObject(true);
			o.put("id", i + 1);
			o.put("name", CATEGORIES[i]);
			a.add(o);
		}
		return ok(a);
	}

	/** querySendGifts（带图片）和 querySelectSendGifts（图片来自礼物柜或心愿） */
	static JSONObject sendGifts(Map<String, String> p, byte[] img) {
		User from = user(p, "userId");
		Group g = new Group();
		g.id = ++seq;
		g.senderId = from.id;
		g.objType = "0".equals(p.get("kind")) ? 0 : 1;
		Wish w = null;
		if (g.objType == 0) {
			w = wish(num(p.get("wishId")));
			g.wishId = w.id;
			g.receiverId = w.userId;
		} else if ("2".equals(p.get("friendtype"))) {
			String mobile = s(p.get("telphone")).replace(" ", "").replace("-", "");
			User r = byMobile(mobile);
			if (r != null) {
				g.receiverId = r.id;
			} else if (!mobile.isEmpty()) {
				g.receiverMobile = mobile;
			}
		} else if (users.containsKey(num(p.get("friendsId")))) {
			g.receiverId = num(p.get("friendsId"));
		}
		if (g.receiverId == 0 && g.receiverMobile == null) {
			return answer(0, "请添加收礼人", null);
		}
		g.receiverName = s(p.get("friendname"));
		g.giftName = s(p.get("giftName"));
		g.content = s(p.get("content"));
		g.catId = (int) num(p.get("giftCategryId"));
		g.catName = category(g.catId, p.get("className"));
		g.imgPath = img != null ? store("gift/gift_" + g.id + ".jpg", img) : s(p.get("imgPath"));
		if (w != null) {
			g.giftName = g.giftName.isEmpty() ? w.name : g.giftName;
			g.imgPath = g.imgPath.isEmpty() ? w.imgPath : g.imgPath;
		}
		g.createTime = System.currentTimeMillis();
		groups.add(g);
		step(g, 0, from, "", "", "", "");
		if (g.receiverMobile != null) {
			sms(g.receiverMobile, from.nickName + "送给你一份礼物：" + g.giftName + "，下载应用用这个手机号注册即可查收");
		}
		return answer(1, "送礼成功", null);
	}

	/** 收礼人：注册用户，或者还没注册的手机号注册后的用户 */
	static User receiverOf(Group g) {
		return g.receiverId != 0 ? users.get(g.receiverId) : byMobile(g.receiverMobile);
	}

	static JSONObject sendOrReceive(Map<String, String> p) {
		long me = num(p.get("userId"));
		boolean sent = num(p.get("type")) == 1;
		List<Group> list = new ArrayList<Group>();
		for (int i = groups.size() - 1; i >= 0; i--) {
			Group g = groups.get(i);
			User r = receiverOf(g);
			if (sent ? g.senderId == me : r != null && r.id == me) {
				list.add(g);
			}
		}
		JSONArray a = new JSONArray();
		for (Group g : page(list, p)) {
			User other = sent ? receiverOf(g) : users.get(g.senderId);
			JSONObject o = new JSONObject(true);
			o.put("objId", g.id);
			o.put("objType", g.objType);
			o.put("objStatus", g.status);
			o.put("imgName", g.giftName);
			o.put("imgPath", g.imgPath);
			o.put("giftCategry", g.catName);
			o.put("giftCategryId", g.catId);
			o.put("content", g.content);
			o.put("wishId", String.valueOf(g.wishId));
			o.put("userId", other == null ? 0 : other.id);
			o.put("userName", other == null ? (g.receiverName.isEmpty() ? g.receiverMobile : g.receiverName) : other.nickName);
			o.put("userSex", other == null ? 1 : other.sex);
			o.put("userHeadimg", other == null ? "" : other.headImg);
			a.add(o);
		}
		return ok(a);
	}

	static JSONObject details(Map<String, String> p) {
		JSONObject o = new JSONObject(true);
		o.put("timeLine", group(p).timeLine);
		return ok(o);
	}

	/** 收礼人同意(1)、拒绝(-1)、确认收货(3) */
	static JSONObject giftStatus(Map<String, String> p) {
		Group g = group(p);
		int status = (int) num(p.get("status"));
		User r = receiverOf(g);
		if (status == 1) {
			step(g, 1, r, recvMobile(r), recvAddress(r), "", "");
		} else {
			step(g, status, r, "", "", "", "");
		}
		return answer(1, "操作成功", null);
	}

	/** 送礼人发货(2) */
	static JSONObject shipGift(Map<String, String> p) {
		Group g = group(p);
		step(g, 2, users.get(g.senderId), "", "", s(p.get("expressName")), s(p.get("expressNumber")));
		return answer(1, "发货成功", null);
	}

	static void step(Group g, int status, User u, String mobile, String address, String expressName, String expressNumber) {
		g.status = status;
		JSONObject o = new JSONObject(true);
		o.put("sourceId", g.id);
		o.put("status", status);
		o.put("type", g.objType);
		o.put("createDate", System.currentTimeMillis());
		o.put("userId", u.id);
		o.put("userName", u.nickName);
		o.put("userSex", u.sex);
		o.put("userHeadimg", u.headImg);
		o.put("mobile", mobile);
		o.put("address", address);
		o.put("expressName", expressName);
		o.put("expressNumber", expressNumber);
		g.timeLine.add(o);
	}

	/** 参数 objId 或 sourceId 指的礼物 */
	static Group group(Map<String, String> p) {
		long id = num(p.containsKey("objId") ? p.get("objId") : p.get("sourceId"));
		for (Group g : groups) {
			if (g.id == id) {
				return g;
			}
		}
		throw new Fail("礼物不存在");
	}

	static JSONObject queryGift(Map<String, String> p) {
		long me = user(p, "userId").id;
		List<Gift> list = new ArrayList<Gift>();
		for (int i = gifts.size() - 1; i >= 0; i--) {
			if (gifts.get(i).userId == me) {
				list.add(gifts.get(i));
			}
		}
		JSONArray a = new JSONArray();
		for (Gift g : page(list, p)) {
			JSONObject o = new JSONObject(true);
			o.put("id", g.id);
			o.put("name", g.name);
			o.put("imgPath", g.imgPath);
			o.put("giftCategry", g.catName);
			o.put("giftCategryId", g.catId);
			o.put("content", g.content);
			o.put("comeFromType", g.comeFromType);
			o.put("comeFromUserId", g.comeFromUserId);
			a.add(o);
		}
		return ok(a);
	}

	static JSONObject addGift(Map<String, String> p, byte[] img) {
		User u = user(p, "userId");
		if (img == null) {
			return answer(0, "请选择图片", null);
		}
		Gift g = newGift(u, p);
		g.imgPath = store("gift/gift_" + g.id + ".jpg", img);
		g.comeFromType = "0";
		g.comeFromUserId = String.valueOf(u.id);
		return answer(1, "添加成功", null);
	}

	static JSONObject addGiftForReceive(Map<String, String> p) {
		User u = user(p, "userId");
		Group group = group(p);
		Gift g = newGift(u, p);
		g.name = g.name.isEmpty() ? group.giftName : g.name;
		g.imgPath = s(p.get("imgPath")).isEmpty() ? group.imgPath : p.get("imgPath");
		g.comeFromType = "1";
		g.comeFromUserId = String.valueOf(group.senderId);
		step(group, 4, u, "", "", "", "");
		return answer(1, "已加入礼物柜", null);
	}

	static Gift newGift(User u, Map<String, String> p) {
		Gift g = new Gift();
		g.id = ++seq;
		g.userId = u.id;
		g.name = s(p.get("giftName"));
		g.catId = (int) num(p.get("giftClassId"));
		g.catName = category(g.catId, p.get("className"));
		g.content = s(p.get("content"));
		gifts.add(g);
		return g;
	}

	static JSONObject delGift(Map<String, String> p) {
		long id = num(p.get("giftId"));
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).id == id) {
				gifts.remove(i);
				return answer(1, "删除成功", null);
			}
		}
		return answer(0, "礼物不存在", null);
	}

	// ---------------- 评论 ----------------

	static JSONObject lookEvaluations(Map<String, String> p) {
		String sourceId = s(p.get("sourceId"));
		int type = (int) num(p.get("type"));
		JSONArray a = new JSONArray();
		for (Comment c : comments) {
			if (c.type == type && c.sourceId.equals(sourceId)) {
				User u = users.get(c.userId);
				JSONObject o = new JSONObject(true);
				o.put("id", c.id);
				o.put("content", c.content);
				o.put("createtime", c.createtime);
				o.put("sourceId", c.sourceId);
				o.put("type", c.type);
				o.put("userId", u.id);
				o.put("userName", u.nickName);
				o.put("userHeadImg", u.headImg);
				User r = users.get(c.replyUserId);
				if (r != null) {
					o.put("replyUserId", r.id);
					o.put("replyUserName", r.nickName);
					o.put("replyUserHeadImg", r.headImg);
				}
				a.add(o);
			}
		}
		return ok(a);
	}

	static JSONObject makeEvaluation(Map<String, String> p) {
		User u = user(p, "userId");
		if (s(p.get("content")).trim().isEmpty()) {
			return answer(0, "评论内容不能为空", null);
		}
		Comment c = new Comment();
		c.id = ++seq;
		c.userId = u.id;
		c.replyUserId = num(p.get("replyUserId"));
		c.sourceId = s(p.get("sourceId"));
		c.type = (int) num(p.get("type"));
		c.content = p.get("content");
		c.createtime = System.currentTimeMillis();
		comments.add(c);
		return answer(1, "评论成功", null);
	}

	// ---------------- 工具 ----------------

	static JSONObject answer(int result, String msg, Object datas) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("msg", msg);
		o.put("datas", datas == null ? "" : datas);
		return o;
	}

	static JSONObject ok(Object datas) {
		return answer(1, "查询成功", datas);
	}

	static JSONObject userJson(User u, boolean own) {
		JSONObject o = new JSONObject(true);
		o.put("id", u.id);
		o.put("accountId", u.accountId);
		o.put("userName", u.userName);
		o.put("nickName", u.nickName);
		o.put("mobile", u.mobile);
		if (own) {
			o.put("password", u.password);
		}
		o.put("headImg", u.headImg);
		o.put("sex", u.sex);
		o.put("birthday", u.birthday);
		o.put("address", u.address);
		o.put("remark", u.remark);
		o.put("status", u.status);
		o.put("createTime", u.createTime);
		return o;
	}

	static User user(Map<String, String> p, String key) {
		User u = users.get(num(p.get(key)));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	static User byMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	static String category(int id, String given) {
		if (given != null && !given.isEmpty()) {
			return given;
		}
		return id >= 1 && id <= CATEGORIES.length ? CATEGORIES[id - 1] : "";
	}

	/** 保存上传的图片，返回它的完整地址 */
	static String store(String name, byte[] data) {
		pictures.put("/58image/" + name, data);
		return IMG_HOST + "/58image/" + name;
	}

	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = (int) num(p.get("pageSize"));
		if (size <= 0) {
			return list;
		}
		int from = (int) Math.min(list.size(), num(p.get("pageNum")) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	static void sms(String mobile, String text) {
		System.out.println("SMS to " + mobile + ": " + text);
	}

	static String s(String x) {
		return x == null ? "" : x;
	}

	static long num(String x) {
		try {
			return Long.parseLong(s(x).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
