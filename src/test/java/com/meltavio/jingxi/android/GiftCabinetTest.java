/*
 * Robolectric tests for the gift comment thread, the gift cabinet, the add-gift form and the
 * TestAPI callbacks, driven through the app's screens while server state is prepared with direct
 * post calls. Before each test two accounts are registered and their ids are kept in ann and bob;
 * seedGift then has bob send ann a gift and reads back the gift group's id, which later posts
 * attach comments or cabinet entries to. Each test logs in, walks the gifts tab with click, starts
 * the activity the last tap launched from the intent waitForStarted returns, and checks views,
 * toasts and server queries. Where an activity must finish, the MainActivity controller is paused
 * first and resumed afterwards, and the test then waits for the list to show the new state.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.giftactivity.AddGiftActivity;
import com.meltavio.jingxi.android.activity.giftactivity.CabinetDetailActivity;
import com.meltavio.jingxi.android.activity.giftactivity.ReceivedDetailActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendDetailActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftActivity;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.fragment.giftfragment.TestAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** Gift comments, the gift cabinet, adding a gift, TestAPI. */
public class GiftCabinetTest extends AppTest {

	/**
	 * Login identifiers of the two accounts; registerUsers registers each value and logIn is later
	 * given the same one.
	 */
	private static final String ANN = "13800000001", BOB = "13800000002";

	/**
	 * Server ids of the two accounts. They are reassigned before every test and used as userId,
	 * friendsId, sourceId owner or replyUserId in posts.
	 */
	private long ann, bob;

	/**
	 * Runs before each test, so every test starts with both accounts present and with fresh ids
	 * that later posts must use.
	 */
	@Before
	public void registerUsers() throws Exception {
		ann = registerUser(ANN, "secret", "Ann");
		bob = registerUser(BOB, "secret", "Bob");
	}

	/** Bob sends Ann a gift (a gift group) named name; returns its id. */
	private long seedGift(String name) throws Exception {
		// Sends with kind 1, wishId 0, friendtype 1 and category id 3. The image path is built
		// from the name, so each seeded gift gets its own path.
		post("sendGifts/querySelectSendGifts", "userId", "" + bob, "kind", "1", "wishId", "0", "friendtype", "1",
				"friendsId", "" + ann, "giftName", name, "giftCategryId", "3", "content", "for you",
				"imgPath", "http://www.gift-server.example:8180/58image/gift/" + name + ".jpg");
		// Reads bob's type 1 list and takes objId from its first entry. That is the new gift only
		// while bob has sent nothing else, and every caller that uses the returned id seeds
		// exactly one gift.
		return post("giftGroup/querySendOrReceiveGift", "type", "1", "userId", "" + bob).getJSONArray("datas")
				.getJSONObject(0).getLongValue("objId");
	}

	/** Waits for the list to hold n rows, then taps row i; returns the row's view. */
	private static View tapRow(AdapterView<?> list, int n, int i) {
		// The adapter fills only after the screen's load, so asking for row i first could index
		// past the rows. getView gets no convertView, so a freshly bound row comes back.
		// performItemClick passes i as both position and id to the list's item listener.
		waitFor(() -> list.getAdapter().getCount() == n);
		View row = list.getAdapter().getView(i, null, list);
		list.performItemClick(row, i, i);
		return row;
	}

	/** Ann opens her received gift and its comment tab. */
	private static ReceivedDetailActivity annsComments() {
		// Walks the path a user takes: gifts tab, received page, the only received row, then the
		// detail screen's comment tab. Because tapRow waits for a count of exactly 1, ann must
		// have exactly one received gift.
		MainActivity main = logIn(ANN, "secret");
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(R.id.gift_received_relative));
		tapRow((AdapterView<?>) main.findViewById(R.id.ReceivedGridView), 1, 0);
		// waitForStarted returns the intent MainActivity launched, and start is handed that
		// intent, so the detail screen sees the extras the row tap put in.
		ReceivedDetailActivity detail = start(ReceivedDetailActivity.class, waitForStarted(main, ReceivedDetailActivity.class));
		click(detail.findViewById(R.id.gift_receivedDetail_relativeTwo));
		return detail;
	}

	@Test
	public void commentsListPostAndReplyOnBothDetailScreens() throws Exception {
		long group = seedGift("Tea");
		// Bob's comment is posted straight to the server, so the list opens with one row before
		// ann writes anything.
		post("evaluation/makeEvaluation", "sourceId", "" + group, "type", "1", "userId", "" + bob, "content", "Enjoy");
		ReceivedDetailActivity detail = annsComments();
		ListView list = (ListView) detail.findViewById(R.id.gift_comment_listview);
		View reply = detail.findViewById(R.id.gift_details_bottom_reply);
		assertEquals(View.VISIBLE, reply.getVisibility());
		waitFor(() -> list.getAdapter().getCount() == 1);

		// No row has been tapped yet, so the bottom box posts a plain comment, and the list grows
		// to two rows.
		type(detail, R.id.gift_details_bottom_content, "Thanks");
		click(reply);
		waitForToast("评论成功");
		// Tapping row 0, bob's comment, turns the box into a reply to him, and the hint then names
		// the writer of that row.
		View row = tapRow(list, 2, 0);
		assertEquals("Bob", text(row, R.id.wish_comment_username));
		assertEquals(" 回复：Bob", ((TextView) detail.findViewById(R.id.gift_details_bottom_content)).getHint().toString());
		type(detail, R.id.gift_details_bottom_content, "Will do");
		click(reply);
		// The reply makes three rows. Row 1, the plain comment, keeps its reply label hidden. Row
		// 2, the reply, shows the label, and the assertion fixes the order in which the screen
		// renders the two names and the text.
		waitFor(() -> list.getAdapter().getCount() == 3);
		View plain = list.getAdapter().getView(1, null, list), answer = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.wish_comment_reply).getVisibility());
		assertEquals("Ann Thanks", text(plain, R.id.wish_comment_username) + " " + text(plain, R.id.wish_comment_content));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.wish_comment_reply).getVisibility());
		assertEquals("Bob Ann： Will do", text(answer, R.id.wish_comment_username) + " "
				+ text(answer, R.id.wish_comment_reply_username) + " " + text(answer, R.id.wish_comment_content));
		// Typed with no new tap after a reply, the fourth comment must again have its reply label
		// hidden.
		type(detail, R.id.gift_details_bottom_content, "Bye");
		click(reply);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.wish_comment_reply).getVisibility());

		// Bob opens the same gift from his sent page. getChildCount of 4 checks that all four
		// comments are actually laid out as rows, not just counted by the adapter.
		MainActivity bobMain = logIn(BOB, "secret");
		click(bobMain.findViewById(R.id.comm_bottom_gifts_ll));
		tapRow((AdapterView<?>) bobMain.findViewById(R.id.gift_send_gridview), 1, 0);
		SendDetailActivity sent = start(SendDetailActivity.class, waitForStarted(bobMain, SendDetailActivity.class));
		click(sent.findViewById(R.id.gift_sendDetail_relativeTwo));
		ListView sentList = (ListView) sent.findViewById(R.id.gift_comment_listview);
		waitFor(() -> sentList.getAdapter().getCount() == 4);
		assertEquals(4, sentList.getChildCount());
	}

	@Test
	public void tappingAReplyAnswersItsWriterByName() throws Exception {
		long group = seedGift("Tea");
		// Ann comments first and bob then replies to her, so row 1 is a reply written by bob.
		post("evaluation/makeEvaluation", "sourceId", "" + group, "type", "1", "userId", "" + ann, "content", "Thanks");
		post("evaluation/makeEvaluation", "sourceId", "" + group, "type", "1", "userId", "" + bob, "content", "Enjoy",
				"replyUserId", "" + ann);
		ReceivedDetailActivity detail = annsComments();
		// Tapping the reply must address the new comment to the reply's writer, bob, not to the
		// user he answered. The hint shows this, and so does the stored replyUserId.
		tapRow((ListView) detail.findViewById(R.id.gift_comment_listview), 2, 1);
		assertEquals(" 回复：Bob", ((TextView) detail.findViewById(R.id.gift_details_bottom_content)).getHint().toString());
		type(detail, R.id.gift_details_bottom_content, "You too");
		click(detail.findViewById(R.id.gift_details_bottom_reply));
		waitForToast("评论成功");
		// Entry 2 is read as the comment just posted, so the test relies on the server listing
		// comments in the order they were made.
		assertEquals(bob, post("evaluation/lookEvaluationes", "sourceId", "" + group, "type", "1").getJSONArray("datas")
				.getJSONObject(2).getLongValue("replyUserId"));
	}

	@Test
	public void cabinetListsSendsAndDeletesAGift() throws Exception {
		long group = seedGift("Tea");
		// Puts the seeded gift into ann's cabinet, linked to the gift group through objId and
		// carrying category 3 and its class name.
		post("gift/addGiftForReceive", "userId", "" + ann, "objId", "" + group, "giftName", "Tea", "giftClassId", "3",
				"className", "美食", "content", "for you", "imgPath", "", "type", "1", "fileType", "img");
		// logInKept hands back the controller, so the test can later pause and resume MainActivity
		// around the delete.
		ActivityController<MainActivity> controller = logInKept(ANN, "secret");
		MainActivity main = controller.get();
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(R.id.gift_cabinet_relative));
		View row = tapRow((AdapterView<?>) main.findViewById(R.id.CabinetGridView), 1, 0);
		// The cabinet grid shows the gift name inside brackets.
		assertEquals("[Tea]", text(row, R.id.gift_cabinet_textView));
		CabinetDetailActivity detail = start(CabinetDetailActivity.class, waitForStarted(main, CabinetDetailActivity.class));
		assertEquals("Tea 美食", text(detail, R.id.gift_cabinetDetail_name) + " "
				+ text(detail, R.id.gift_cabinetDetail_cateary));

		// Sending from the cabinet detail opens SendGiftActivity with the gift's name and class
		// already filled in.
		click(detail.findViewById(R.id.gift_cabinetDetail_send));
		SendGiftActivity send = start(SendGiftActivity.class, waitForStarted(detail, SendGiftActivity.class));
		assertEquals("Tea", text(send, R.id.send_giftname));
		assertEquals("美食", text(send, R.id.send_giftclazz));

		// Main is paused while the delete toast shows and the detail finishes. Resuming it is what
		// the wait for the empty view depends on, and the query confirms that no cabinet gift is
		// left on the server.
		controller.pause();
		click(detail.findViewById(R.id.gift_cabinetDetail_delete));
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		controller.resume();
		waitFor(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, post("gift/queryGift", "userId", "" + ann).getJSONArray("datas").size());
	}

	@Test
	public void cabinetRowTappedBeforeTheReloadAnswersOpensTheGift() throws Exception {
		post("gift/addGiftForReceive", "userId", "" + ann, "objId", "" + seedGift("Tea"), "giftName", "Tea", "giftClassId",
				"3", "className", "美食", "content", "for you", "imgPath", "", "type", "1", "fileType", "img");
		ActivityController<MainActivity> controller = logInKept(ANN, "secret");
		MainActivity main = controller.get();
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(R.id.gift_cabinet_relative));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.CabinetGridView);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// The pause and resume go through held before the tap. The tap on row 0 must still start
		// CabinetDetailActivity with the name extra taken from the listed gift.
		held(() -> controller.pause().resume());
		tapRow(grid, 1, 0);
		assertEquals("Tea", waitForStarted(main, CabinetDetailActivity.class).getStringExtra("name"));
	}

	@Test
	public void addGiftNeedsEachFieldAndPutsItInTheCabinet() throws Exception {
		ActivityController<MainActivity> controller = logInKept(ANN, "secret");
		MainActivity main = controller.get();
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(R.id.gift_cabinet_relative));
		click(main.findViewById(R.id.gift_fragment_sendgiftimg));
		AddGiftActivity add = start(AddGiftActivity.class, waitForStarted(main, AddGiftActivity.class));
		View submit = add.findViewById(R.id.btn_submit);

		// Each submit reports only the first empty field, in the order name, category, message,
		// picture. Filling one field moves the toast on to the next.
		click(submit);
		assertEquals("礼品名不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.gift_add_name, "Kite");
		click(submit);
		assertEquals("礼品类别不能为空", ShadowToast.getTextOfLatestToast());
		click(add.findViewById(R.id.gift_addDetail_categray));
		// The category choices open in a popup, which is reached through the application shadow's
		// latest popup window. Seven rows are expected, and row 4 is the class the form then
		// shows.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tapRow((AdapterView<?>) popup.getContentView().findViewById(R.id.gift_category_list), 7, 4);
		assertEquals("玩具", text(add, R.id.gift_add_clazz));
		click(submit);
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.gift_add_content, "flies high");
		click(submit);
		// showedToast matches any toast shown so far, not only the latest. The zero-entry query
		// then confirms that nothing was saved without a picture.
		assertTrue(ShadowToast.showedToast("请选择图片"));
		assertEquals(0, post("gift/queryGift", "userId", "" + ann).getJSONArray("datas").size());

		// The album pick is answered by hand. The pick intent must be ACTION_PICK on the external
		// image store, and the result carries a file Uri to a PNG written in the cache directory.
		File png = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "kite.png"));
		click(add.findViewById(R.id.gift_addDetail_iamge));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// As in the delete test, main is paused while the form submits and finishes. After the
		// resume, the cabinet grid must list the new gift with the chosen class.
		controller.pause();
		click(submit);
		waitForToast("上传成功");
		assertTrue(add.isFinishing());
		controller.resume();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.CabinetGridView);
		View row = tapRow(grid, 1, 0);
		assertEquals("[Kite]", text(row, R.id.gift_cabinet_textView));
		CabinetDetailActivity detail = start(CabinetDetailActivity.class, waitForStarted(main, CabinetDetailActivity.class));
		assertEquals("玩具", text(detail, R.id.gift_cabinetDetail_cateary));
	}

	@Test
	public void addGiftUploadsTheSecondPhotoTaken() throws Exception {
		MainActivity main = logIn(ANN, "secret");
		click(main.findViewById(R.id.comm_bottom_gifts_ll));
		click(main.findViewById(R.id.gift_cabinet_relative));
		click(main.findViewById(R.id.gift_fragment_sendgiftimg));
		AddGiftActivity add = start(AddGiftActivity.class, waitForStarted(main, AddGiftActivity.class));
		type(add, R.id.gift_add_name, "Kite");
		click(add.findViewById(R.id.gift_addDetail_categray));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tapRow((AdapterView<?>) popup.getContentView().findViewById(R.id.gift_category_list), 7, 4);
		type(add, R.id.gift_add_content, "flies high");
		byte[] second = null;
		// Two photos are taken through the camera option. Each camera intent names its output file
		// in EXTRA_OUTPUT, and the test fills that file before answering with RESULT_OK and no
		// data.
		for (int shot = 0; shot < 2; shot++) {
			click(add.findViewById(R.id.gift_addDetail_iamge));
			click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
			Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
			File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			if (shot == 0) {
				png(out);
			} else {
				// The second shot copies a drawable resource and keeps its bytes. REPLACE_EXISTING
				// lets the copy succeed if this shot reuses the first shot's file.
				Files.copy(add.getResources().openRawResource(R.drawable.men_small), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				second = Files.readAllBytes(out.toPath());
			}
			shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		}
		click(add.findViewById(R.id.btn_submit));
		waitForToast("上传成功");
		// The image stored for ann's first cabinet gift must byte for byte match the second shot,
		// so the form uploads the latest photo and not the first.
		String img = post("gift/queryGift", "userId", "" + ann).getJSONArray("datas").getJSONObject(0).getString("imgPath");
		try (InputStream in = new URL(img).openStream()) {
			assertArrayEquals(second, in.readAllBytes());
		}
	}

	@Test
	public void testApiHandsOnTheReceivedGifts() throws Exception {
		// Two gifts are seeded for ann, Tea and then Kite. TestAPI.test and test1 deliver their
		// results through callbacks, which the array captures.
		seedGift("Tea");
		seedGift("Kite");
		logIn(ANN, "secret");
		Object[] got = new Object[2];
		TestAPI.test(list -> got[0] = list);
		TestAPI.test1(gift -> got[1] = gift);
		// Waits until both callbacks have fired. The list must hold both gifts with Kite, the
		// later seeded one, first. test1's gift must be that same Kite, carrying bob's name and
		// the class of category 3.
		waitFor(() -> got[0] != null && got[1] != null);
		@SuppressWarnings("unchecked")
		List<GiftEntry> list = (List<GiftEntry>) got[0];
		assertEquals(2, list.size());
		assertEquals("Kite Tea", list.get(0).getImgName() + " " + list.get(1).getImgName());
		GiftEntry first = (GiftEntry) got[1];
		assertEquals("Kite Bob 美食", first.getImgName() + " " + first.getUserName() + " " + first.getGiftCategry());
	}
}
