/*
 * Robolectric tests for the gifts tab's sent and received pages, for SendGiftActivity with the
 * friend, contact and cabinet screens it starts, and for the time line on both gift detail screens
 * through accept or refuse, shipping, receipt and keeping in the cabinet. Before each test two
 * accounts are registered and made friends through posts. The helpers at the end do the
 * navigation: page opens a tab page once its fragment view exists, row and click wait for list
 * rows and tap them, and answer hands a finished child activity's result back to its starter. When
 * screens are chained, answer must be called from the innermost screen outward. Server state is
 * often set with direct posts and checked by querying bob's or ann's received list.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.giftactivity.ReceivedDetailActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendDetailActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftCabinet;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftFriendList;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftPhoneFriendActivity;
import com.meltavio.jingxi.android.fragment.GiftFragment;
import com.meltavio.jingxi.contacts.StubContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The gift tab's sent and received pages, sending a gift, and both detail screens' time lines. */
public class GiftSendTest extends AppTest {

	/**
	 * Server ids of the two accounts, reassigned before each test.
	 */
	private long ann, bob;

	@Before
	public void twoFriends() throws Exception {
		ann = registerUser("13800000001", "secret", "Ann");
		bob = registerUser("13800000002", "secret", "Bob");
		// Ann's addFriend by bob's login number is followed by bob's acceptFriend with type 1.
		// That makes bob the friend that pickFriend later takes from the first row.
		post("user/addFriend", "myId", "" + ann, "friendMobile", "13800000002");
		post("user/acceptFriend", "myId", "" + bob, "friendId", "" + ann, "type", "1");
	}

	@Test
	public void giftPagesShowSentAndReceivedWithMarksOrEmptyPicture() throws Exception {
		// Ann's sent row shows the bracketed name, the receiver, how the gift was sent and a
		// status drawable. With nothing received, her received page shows the empty view and hides
		// the refresh layout.
		annSendsBob("Teddy", "");
		MainActivity main = logIn("13800000001", "secret");
		View sent = page(main, 0);
		View row = row(sent, R.id.gift_send_gridview, 0);
		assertEquals("[Teddy]", text(row, R.id.gift_send_content));
		assertEquals("Bob", text(row, R.id.gift_send_name));
		assertEquals("主动赠送", text(row, R.id.gift_send_way));
		assertMark(row, R.id.gift_send_status, R.drawable.gift_send_dackstatus);
		View received = page(main, 1);
		waitFor(() -> received.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, received.findViewById(R.id.received_swipeRefreshLayout).getVisibility());
	}

	@Test
	public void sentRowTappedBeforeTheReloadAnswersOpensTheGift() throws Exception {
		annSendsBob("Teddy", "");
		ActivityController<MainActivity> main = logInKept("13800000001", "secret");
		View sent = page(main.get(), 0);
		row(sent, R.id.gift_send_gridview, 0);
		// The pause and resume go through held before the tap. The tap on row 0 must still open
		// SendDetailActivity with the imgName extra of the listed gift.
		held(() -> main.pause().resume());
		click(sent, R.id.gift_send_gridview, 0);
		assertEquals("Teddy", waitForStarted(main.get(), SendDetailActivity.class).getStringExtra("imgName"));
	}

	@Test
	public void sendsAnAlbumPhotoToAFriend() throws Exception {
		// Album path: the pick is answered with a file Uri, a message is added, and the submit
		// must succeed and finish the form.
		SendGiftActivity send = openSendGift(logIn("13800000001", "secret"));
		ShadowActivity.IntentForResult pick = teddyFromAlbum(send);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = png(new File(send.getCacheDir(), "album.png"));
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		message(send, "For you");
		click(send.findViewById(R.id.send_gift_sure));
		waitForToast("送礼成功");
		assertTrue(send.isFinishing());

		// Bob's received list shows the gift as sent. Popup index 4 is stored as giftCategryId 5,
		// and the bytes at imgPath must equal the picked file.
		JSONObject gift = received(bob).getJSONObject(0);
		assertEquals("Teddy", gift.getString("imgName"));
		assertEquals("玩具", gift.getString("giftCategry"));
		assertEquals(5, gift.getIntValue("giftCategryId"));
		assertEquals("For you", gift.getString("content"));
		assertEquals("Ann", gift.getString("userName"));
		try (InputStream in = new URL(gift.getString("imgPath")).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void aPhotoTakenAfterAnAlbumPickIsSentAndTheAlbumPictureKept() throws Exception {
		SendGiftActivity send = openSendGift(logIn("13800000001", "secret"));
		ShadowActivity.IntentForResult pick = teddyFromAlbum(send);
		File album = new File(send.getCacheDir(), "album.png");
		// The album file is a copy of a drawable, and then a camera shot replaces the choice.
		Files.copy(send.getResources().openRawResource(R.drawable.men_small), album.toPath());
		byte[] albumBytes = Files.readAllBytes(album.toPath());
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		click(send.findViewById(R.id.send_gift_img));
		click(latestPopup().getContentView().findViewById(R.id.btn_take_photo));
		ShadowActivity.IntentForResult shot = shadowOf(send).getNextStartedActivityForResult();
		File photo = png(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		byte[] photoBytes = Files.readAllBytes(photo.toPath());
		shadowOf(send).receiveResult(shot.intent, Activity.RESULT_OK, null);
		message(send, "For you");
		click(send.findViewById(R.id.send_gift_sure));
		waitForToast("送礼成功");

		// The sent image must be the shot, while the album file keeps its bytes, so taking the
		// photo must not write over the picked file.
		assertArrayEquals(albumBytes, Files.readAllBytes(album.toPath()));
		try (InputStream in = new URL(received(bob).getJSONObject(0).getString("imgPath")).openStream()) {
			assertArrayEquals(photoBytes, in.readAllBytes());
		}
	}

	@Test
	public void sendsAGiftFromTheCabinet() throws Exception {
		String img = "http://www.gift-server.example:8180/58image/gift/kite.jpg";
		// Bob keeps a kite from Ann in his cabinet
		JSONObject kite = annSendsBob("Kite", img);
		// Bob's cabinet entry points at the gift group through objId and keeps category 5 and the
		// full image URL.
		post("gift/addGiftForReceive", "userId", "" + bob, "giftName", "Kite", "className", "玩具", "giftClassId", "5",
				"content", "", "imgPath", img, "type", "1", "objId", "" + kite.getLongValue("objId"), "fileType", "0");
		SendGiftActivity send = openSendGift(logIn("13800000002", "secret"));
		pickFriend(send);
		click(send.findViewById(R.id.send_gift_addcabinet));
		// The cabinet screen is built from the recorded request. Tapping the first cell and
		// confirming finishes it, and answer feeds its result back, after which the form must show
		// the kept gift's name and class.
		ShadowActivity.IntentForResult req = shadowOf(send).getNextStartedActivityForResult();
		SendGiftCabinet cabinet = start(SendGiftCabinet.class, req.intent);
		click(cabinet, R.id.mcgv, 0);
		click(cabinet.findViewById(R.id.send_mygift_tool_sure));
		answer(send, req, cabinet);
		assertEquals("Kite", text(send, R.id.send_giftname));
		assertEquals("玩具", text(send, R.id.send_giftclazz));
		message(send, "Back to you");
		click(send.findViewById(R.id.send_gift_sure));
		waitForToast("送礼成功");

		// Ann's gift keeps the cabinet entry's image URL unchanged, so sending from the cabinet
		// reuses the stored picture rather than uploading a new one.
		JSONObject gift = received(ann).getJSONObject(0);
		assertEquals("Kite", gift.getString("imgName"));
		assertEquals(img, gift.getString("imgPath"));
		assertEquals(5, gift.getIntValue("giftCategryId"));
		assertEquals("Back to you", gift.getString("content"));
	}

	@Test
	public void leavingTheCabinetWithoutAGiftSendsTheTypedOne() throws Exception {
		SendGiftActivity send = openSendGift(logIn("13800000001", "secret"));
		ShadowActivity.IntentForResult pick = teddyFromAlbum(send);
		File photo = png(new File(send.getCacheDir(), "album.png"));
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Cancelling the cabinet must leave the already typed gift in place, so Teddy is what bob
		// receives.
		click(send.findViewById(R.id.send_gift_addcabinet));
		ShadowActivity.IntentForResult req = shadowOf(send).getNextStartedActivityForResult();
		SendGiftCabinet cabinet = start(SendGiftCabinet.class, req.intent);
		click(cabinet.findViewById(R.id.send_mygift_tool_cancel));
		answer(send, req, cabinet);
		message(send, "For you");
		click(send.findViewById(R.id.send_gift_sure));
		waitForToast("送礼成功");
		assertEquals("Teddy", received(bob).getJSONObject(0).getString("imgName"));
	}

	@Test
	public void eachMissingFieldHasItsToast() throws Exception {
		SendGiftActivity send = openSendGift(logIn("13800000001", "secret"));
		View sure = send.findViewById(R.id.send_gift_sure);
		// Each submit shows only the first missing field, in the order receiver, name, category,
		// message, picture. The final query confirms that nothing reached bob.
		click(sure);
		assertEquals("收礼人不能为空", ShadowToast.getTextOfLatestToast());
		pickFriend(send);
		click(sure);
		assertEquals("礼品名不能为空", ShadowToast.getTextOfLatestToast());
		type(send, R.id.send_giftname, "Teddy");
		click(sure);
		assertEquals("礼品类别不能为空", ShadowToast.getTextOfLatestToast());
		pickCategory(send, 0);
		click(sure);
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
		message(send, "For you");
		click(sure);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertEquals(0, received(bob).size());
	}

	@Test
	public void aContactWhoIsNotAFriendGetsTheSmsDialogAndTheGift() throws Exception {
		// Adds a phone contact whose number no account has yet. The phone-friend screen must list
		// it at row 0.
		StubContactsProvider.add("Cat", "13800000003");
		SendGiftActivity send = openSendGift(logIn("13800000001", "secret"));
		click(send.findViewById(R.id.send_gift_addfriend));
		ShadowActivity.IntentForResult req = shadowOf(send).getNextStartedActivityForResult();
		SendGiftFriendList friends = start(SendGiftFriendList.class, req.intent);
		click(friends.findViewById(R.id.send_gift_addphonefriend));
		ShadowActivity.IntentForResult phoneReq = shadowOf(friends).getNextStartedActivityForResult();
		SendGiftPhoneFriendActivity phone = start(SendGiftPhoneFriendActivity.class, phoneReq.intent);
		click(phone, R.id.friends_phone_listview, 0);
		// Results go back innermost first: the phone list to the friend list, then the friend list
		// to the form, which must then show the contact's name.
		answer(friends, phoneReq, phone);
		answer(send, req, friends);
		assertEquals("Cat", text(send.getWindow().getDecorView(), R.id.send_gift_friendname));
		type(send, R.id.send_giftname, "Scarf");
		pickCategory(send, 1);
		click(send.findViewById(R.id.send_gift_img));
		click(latestPopup().getContentView().findViewById(R.id.btn_take_photo));
		ShadowActivity.IntentForResult shot = shadowOf(send).getNextStartedActivityForResult();
		// The camera option must start ACTION_IMAGE_CAPTURE, and its EXTRA_OUTPUT path is where
		// the test writes the PNG.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		png(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(send).receiveResult(shot.intent, Activity.RESULT_OK, null);
		message(send, "Warm");
		click(send.findViewById(R.id.send_gift_sure));
		// Because the receiver is not a friend, submitting first raises the hint dialog, and the
		// gift is sent only after confirm.
		Dialog sms = ShadowDialog.getLatestDialog();
		assertEquals("你是想要短信通知对方吗？", text(sms.getWindow().getDecorView(), R.id.tv_dialog_hint_content));
		click(sms.findViewById(R.id.tv_dialog_hint_confirm));
		waitForToast("送礼成功");

		// Registering the contact's number afterwards yields an id under which the gift is already
		// listed, so the gift was stored against the number.
		JSONObject gift = received(registerUser("13800000003", "secret", "Cat")).getJSONObject(0);
		assertEquals("Scarf", gift.getString("imgName"));
		assertEquals("Ann", gift.getString("userName"));
	}

	@Test
	public void receiverAcceptsSenderShipsReceiverTakesItAndKeepsIt() throws Exception {
		annSendsBob("Teddy", "");
		// 收礼人同意并给出收货地址
		ReceivedDetailActivity received = openReceived(R.drawable.gift_send_status);
		// timeLine waits for an exact row count, so each step is proved by exactly one more row
		// appearing.
		View line = timeLine(received, 1);
		assertEquals("表示愿意赠送", text(line, R.id.gift_time_way));
		click(line.findViewById(R.id.gift_time_agree));
		Dialog address = ShadowDialog.getLatestDialog();
		// The address dialog must be prefilled with the receiver's login number.
		assertEquals("13800000002", text(address.getWindow().getDecorView(), R.id.tv_dialog_hint_receiverphone));
		click(address.findViewById(R.id.tv_dialog_hint_confirm));
		waitForToast("发送成功");
		assertEquals("接受并发送收货地址", text(timeLine(received, 2), R.id.gift_time_way));
		// 送礼人看到同意，填快递发货
		SendDetailActivity sent = openSent(R.drawable.gift_accept_status);
		View accepted = timeLine(sent, 2);
		assertEquals("13800000002", text(accepted, R.id.tel_timeTv));
		click(accepted.findViewById(R.id.image_car));
		Dialog express = ShadowDialog.getLatestDialog();
		((EditText) express.findViewById(R.id.expressage_number)).setText("SF1001");
		((EditText) express.findViewById(R.id.expressage_company)).setText("顺丰");
		click(express.findViewById(R.id.dialog_send));
		waitForToast("快递发送成功");
		assertEquals("SF1001", text(timeLine(sent, 3), R.id.number_timeTv));
		// 收礼人确认收货，再放进礼物柜
		received = openReceived(R.drawable.gift_sended_status);
		View shipped = timeLine(received, 3);
		assertEquals("顺丰", text(shipped, R.id.company_timeTv));
		click(shipped.findViewById(R.id.received_goods));
		waitForToast("已收货");
		received = openReceived(R.drawable.gift_goods_dackstatus);
		click(timeLine(received, 4).findViewById(R.id.addCabinetTv));
		waitForToast("已加入");
		assertEquals("已加入礼品柜", text(timeLine(received, 5), R.id.gift_time_way));
		// The kept gift carries the name and category 5 from the original send.
		JSONObject kept = post("gift/queryGift", "userId", "" + bob, "pageNum", "0", "pageSize", "20")
				.getJSONArray("datas").getJSONObject(0);
		assertEquals("Teddy", kept.getString("name"));
		assertEquals(5, kept.getIntValue("giftCategryId"));
		// 送礼人的时间轴也有这两步
		MainActivity main = logIn("13800000001", "secret");
		// Ann's time line must reach five rows, and line reads rows 3 and 4, which record receipt
		// and keeping.
		click(page(main, 0), R.id.gift_send_gridview, 0);
		sent = start(SendDetailActivity.class, waitForStarted(main, SendDetailActivity.class));
		assertEquals("已收货并表示感谢", text(line(sent, 5, 3), R.id.gift_time_way));
		assertEquals("对方已加入礼品柜", text(line(sent, 5, 4), R.id.gift_time_way));
	}

	@Test
	public void leavingBeforeTheCabinetAnswersKeepsTheApp() throws Exception {
		String group = annSendsBob("Teddy", "").getString("objId");
		// Status 1, status 2 with express details, then status 3 take the gift to the step where
		// the receiver can add it to the cabinet, so the time line has four rows.
		post("sendGiftStatus/sendGiftStatus", "sourceId", group, "status", "1", "type", "1");
		post("sendGiftStatus/sendGift", "sourceId", group, "status", "2", "type", "1", "expressName", "顺丰", "expressNumber", "SF1");
		post("sendGiftStatus/sendGiftStatus", "sourceId", group, "status", "3", "type", "1");
		MainActivity main = logIn("13800000002", "secret");
		click(page(main, 1), R.id.ReceivedGridView, 0);
		// Built directly, so the test holds the controller and can tear the activity down.
		ActivityController<ReceivedDetailActivity> detail =
				Robolectric.buildActivity(ReceivedDetailActivity.class, waitForStarted(main, ReceivedDetailActivity.class)).setup();
		View add = timeLine(detail.get(), 4).findViewById(R.id.addCabinetTv);
		// held returns the runnables set going by the click instead of running them. The screen is
		// paused, stopped and destroyed before they run, and the add must still end with its
		// toast.
		List<Runnable> adding = held(add::performClick);
		detail.pause().stop().destroy();
		adding.forEach(Runnable::run);
		waitForToast("已加入");
	}

	@Test
	public void refusalEndsIt() throws Exception {
		annSendsBob("Teddy", "");
		ReceivedDetailActivity received = openReceived(R.drawable.gift_send_status);
		// Refusing shows its toast, and the sender's row then shows the refusal with the shipping
		// part hidden.
		click(timeLine(received, 1).findViewById(R.id.gift_time_refuse));
		waitForToast("拒绝");
		SendDetailActivity sent = openSent(R.drawable.gift_neglect_dackstatus);
		View refused = timeLine(sent, 2);
		assertEquals("已拒绝", text(refused, R.id.gift_time_refuse));
		assertEquals(View.GONE, refused.findViewById(R.id.car_lin).getVisibility());
		// The action bar's back button must finish the sent detail with result code 2.
		click(sent.findViewById(R.id.actionbar).findViewById(R.id.btn_back));
		assertTrue(sent.isFinishing());
		assertEquals(2, shadowOf(sent).getResultCode());
	}

	@Test
	public void aRefusalsRowReusedForTheOfferShowsAgreeAndRefuse() throws Exception {
		// A refused gift gives both sides a two-row time line. reused binds one row into the view
		// laid out for the other, so getView must set each part's visibility for its own row.
		teddyAnswered("-1");
		View offer = reused(openReceived(R.drawable.gift_neglect_dackstatus), 2, 0, 1);
		assertEquals(View.VISIBLE, offer.findViewById(R.id.gift_time_agree).getVisibility());
		assertEquals("拒绝", text(offer, R.id.gift_time_refuse));
	}

	@Test
	public void theOffersRowReusedForTheRefusalShowsIt() throws Exception {
		teddyAnswered("-1");
		View refused = reused(openSent(R.drawable.gift_neglect_dackstatus), 2, 1, 0);
		assertEquals(View.VISIBLE, refused.findViewById(R.id.gift_time_refuse).getVisibility());
	}

	@Test
	public void theOffersRowReusedForTheAcceptanceShowsTheCar() throws Exception {
		teddyAnswered("1");
		View accepted = reused(openSent(R.drawable.gift_accept_status), 2, 1, 0);
		assertEquals(View.VISIBLE, accepted.findViewById(R.id.car_lin).getVisibility());
	}

	// ---- helpers ----

	/** Ann gives Bob a toy, as another client of the stand-in would; returns the gift as Bob's list has it. */
	private JSONObject annSendsBob(String name, String imgPath) throws Exception {
		// Sends as ann to bob as a friend, with class name and category id 5. It returns bob's
		// first received entry, which is this gift only while he has received nothing else.
		post("sendGifts/querySelectSendGifts", "userId", "" + ann, "kind", "1", "wishId", "0", "friendtype", "1",
				"friendname", "Bob", "friendsId", "" + bob, "telphone", "666", "giftName", name, "className", "玩具",
				"giftCategryId", "5", "content", "hi", "imgPath", imgPath, "giftId", "", "fileType", "img");
		return received(bob).getJSONObject(0);
	}

	private static JSONArray received(long userId) throws Exception {
		// Type 2 lists the gifts the user received, taking the first page of 20.
		return post("giftGroup/querySendOrReceiveGift", "type", "2", "userId", "" + userId, "pageNum", "0", "pageSize", "20")
				.getJSONArray("datas");
	}

	/** Ann gives Bob a toy and Bob answers it with the status: 1 accepts, -1 refuses. */
	private void teddyAnswered(String status) throws Exception {
		// Status 1 accepts and -1 refuses, posted with type 1 against the gift group's objId.
		post("sendGiftStatus/sendGiftStatus", "sourceId", "" + annSendsBob("Teddy", "").getLongValue("objId"),
				"status", status, "type", "1");
	}

	/** Ann logs in, sees the mark on her first sent gift and opens it. */
	private static SendDetailActivity openSent(int mark) {
		MainActivity main = logIn("13800000001", "secret");
		View page = page(main, 0);
		// The status drawable is checked before the tap, so a wrong mark fails before the detail
		// opens.
		assertMark(row(page, R.id.gift_send_gridview, 0), R.id.gift_send_status, mark);
		click(page, R.id.gift_send_gridview, 0);
		return start(SendDetailActivity.class, waitForStarted(main, SendDetailActivity.class));
	}

	/** Bob logs in, sees the mark on his first received gift and opens it. */
	private static ReceivedDetailActivity openReceived(int mark) {
		MainActivity main = logIn("13800000002", "secret");
		View page = page(main, 1);
		assertMark(row(page, R.id.ReceivedGridView, 0), R.id.gift_received_status, mark);
		click(page, R.id.ReceivedGridView, 0);
		return start(ReceivedDetailActivity.class, waitForStarted(main, ReceivedDetailActivity.class));
	}

	/** The gift tab's page (0 sent, 1 received) once it has loaded. */
	private static View page(MainActivity main, int index) {
		// The gifts tab and the page switch are clicked first. The wait then takes GiftFragment's
		// child fragment at index and stops once that fragment has a view, so index 0 must be the
		// sent page and 1 the received page.
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(index == 0 ? R.id.gift_send_relative : R.id.gift_received_relative));
		View[] found = new View[1];
		waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof GiftFragment) {
					Fragment p = f.getChildFragmentManager().getFragments().get(index);
					found[0] = p.getView();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static SendGiftActivity openSendGift(MainActivity main) {
		// Opens the gifts tab and waits for the sent page before the add button is looked up in
		// MainActivity.
		page(main, 0);
		click(main.findViewById(R.id.gift_fragment_sendgiftimg));
		return start(SendGiftActivity.class, waitForStarted(main, SendGiftActivity.class));
	}

	/** Picks the first friend in SendGiftFriendList. */
	private static void pickFriend(SendGiftActivity send) {
		click(send.findViewById(R.id.send_gift_addfriend));
		// The recorded request's intent starts the friend list, and answer then delivers the first
		// friend back to the form.
		ShadowActivity.IntentForResult req = shadowOf(send).getNextStartedActivityForResult();
		SendGiftFriendList list = start(SendGiftFriendList.class, req.intent);
		click(list, R.id.list_address, 0);
		answer(send, req, list);
	}

	/** Picks the first friend, names the gift Teddy of the fifth category and opens the album; returns its request. */
	private static ShadowActivity.IntentForResult teddyFromAlbum(SendGiftActivity send) {
		pickFriend(send);
		type(send, R.id.send_giftname, "Teddy");
		pickCategory(send, 4);
		click(send.findViewById(R.id.send_gift_img));
		// Category index 4 is the one stored as id 5.
		click(latestPopup().getContentView().findViewById(R.id.btn_pick_photo));
		return shadowOf(send).getNextStartedActivityForResult();
	}

	private static void pickCategory(SendGiftActivity send, int index) {
		click(send.findViewById(R.id.send_gift_addclazz));
		// Taps row index of the popup's category list, where 0 is the first category.
		click(latestPopup().getContentView(), R.id.gift_category_list, index);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types after the message box's fixed leading blanks, as a user does. */
	private static void message(SendGiftActivity send, String text) {
		((EditText) send.findViewById(R.id.send_gift_addmessage)).append(text);
	}

	/** Hands a finished activity's result to the one that started it. */
	private static void answer(Activity to, ShadowActivity.IntentForResult req, Activity from) {
		// Fails unless the child finished itself. After the result code and intent are delivered,
		// idling the main looper runs queued main-thread work, so the starter's views are updated
		// before the next assertion.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(req.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int listId, int position) {
		// The decor view holds every view in the activity's window.
		click(a.getWindow().getDecorView(), listId, position);
	}

	/** Taps a list's row. */
	private static void click(View parent, int listId, int position) {
		// The row comes from the laid-out children, so position must be on screen. Idling
		// afterwards lets the item listener's posted work run.
		AbsListView list = (AbsListView) parent.findViewById(listId);
		View row = row(list, position);
		list.performItemClick(row, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row position of a list once the list has that many rows and is laid out. */
	private static View row(View parent, int listId, int position) {
		return row((AbsListView) parent.findViewById(listId), position);
	}

	private static View row(AbsListView list, int position) {
		// Waits until there are more rows than position, then idles 100 ms for layout. Children
		// are indexed from the first visible position, and getChildAt returns null for a row that
		// is off screen.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The time line's last row, once it has count rows. */
	private static View timeLine(Activity detail, int count) {
		// The last row is count - 1, so a count of 3 reads position 2.
		return line(detail, count, count - 1);
	}

	private static View line(Activity detail, int count, int position) {
		AbsListView list = (AbsListView) detail.findViewById(R.id.gift_time_listview);
		// The count must be exact, so an extra or missing time-line step keeps the wait from
		// passing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return row(list, position);
	}

	/** Binds the time line's position into the row that shows another one, as a list does with a row it reuses. */
	private static View reused(Activity detail, int count, int position, int from) {
		AbsListView list = (AbsListView) detail.findViewById(R.id.gift_time_listview);
		// line returns the laid-out view of row from, and passing it as convertView makes the
		// adapter rebind position into that view.
		return list.getAdapter().getView(position, line(detail, count, from), list);
	}

	private static void assertMark(View row, int id, int drawable) {
		// The shadow of the background drawable reports the resource it was created from, which
		// tells which status drawable the row was given.
		assertEquals(drawable, shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId());
	}
}
