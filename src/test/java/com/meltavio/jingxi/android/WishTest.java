/*
 * Tests the wish tabs, wish details, the personal page and the picture picker against the server.
 * people() and myKite() seed users and wishes through direct posts. A pool hooked into NetClient
 * by countRequests() counts the app's unanswered requests, and allAnswered() uses that count to
 * know when lists have loaded. child(), list() and names() find the nested wish fragments inside
 * MainActivity and read their rows.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.activity.wishactivity.MultiImageSelectorActivity;
import com.meltavio.jingxi.android.activity.wishactivity.WishDetailsActivity;
import com.meltavio.jingxi.android.fragment.GiftFragment;
import com.meltavio.jingxi.android.fragment.WishFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.ReceivedFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishFriendFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishMeFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishNewFragment;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.url.MainUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;


/** The wish lists, wish details with the send-gift bar, the personal page, the wish picture. A tall screen lays out every row. */
@Config(qualifiers = "h1600dp")
public class WishTest extends AppTest {

	/**
	 * Server ids filled in by people(), used as request parameters and in assertions.
	 */
	private long me, friend, stranger;

	/** Me (Ann), my friend Bob with the wish Bike, the stranger Cid with the wish Book (and its picture). */
	private void people() throws Exception {
		me = registerUser("13800000001", "secret", "Ann");
		friend = registerUser("13800000002", "secret", "Bob");
		stranger = registerUser("13800000003", "secret", "Cid");
		post("user/addFriend", "myId", "" + me, "friendMobile", "13800000002");
		// Bob accepts Ann's request with type 1, which makes them friends before any wish is made.
		post("user/acceptFriend", "myId", "" + friend, "friendId", "" + me, "type", "1");
		post("wish/makeWish", "userId", "" + friend, "wishName", "Bike", "content", "A red bike", "giftCategryId", "5");
		makeWish(stranger, "Book", "A thick book", "4", picture());
	}

	private static File picture() throws Exception {
		File f = File.createTempFile("album", ".png");
		f.deleteOnExit();
		return png(f);
	}

	/** wish/makeWish with its picture, a multipart post as another client would make it. */
	private static void makeWish(long userId, String name, String content, String category, File img) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[] fields = { "userId", "" + userId, "wishName", name, "content", content, "giftCategryId", category };
		// fields holds name and value pairs, so the loop steps by two.
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--B\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write("--B\r\nContent-Disposition: form-data; name=\"imgObj\"; filename=\"w.png\"\r\n\r\n".getBytes("UTF-8"));
		body.write(Files.readAllBytes(img.toPath()));
		body.write("\r\n--B--\r\n".getBytes("UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(MainUrl.MAIN + "/wish/makeWish").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		try (OutputStream out = c.getOutputStream()) {
			body.writeTo(out);
		}
		// The answer must carry result 1; reading the input stream is also what sends the request.
		assertEquals(1, JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getIntValue("result"));
	}

	/**
	 * Static so that the pool built in countRequests and the static allAnswered share one counter.
	 */
	private static final AtomicInteger pending = new AtomicInteger();

	/** Counts the app's requests still unanswered: NetClient's client runs them on this pool. */
	@Before
	public void countRequests() throws Exception {
		Field f = NetClient.class.getDeclaredField("client");
		f.setAccessible(true);
		((AsyncHttpClient) f.get(null)).setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable r) {
				// The count rises before submission, so a request is counted before it can start.
				pending.incrementAndGet();
				super.execute(r);
			}

			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				// afterExecute runs when the task ends, whether or not it threw, so each finished
				// request lowers the count.
				pending.decrementAndGet();
			}
		});
	}

	/** The people's wishes and my Kite; I log in and open my wishes' tab, and every list has answered. */
	private ActivityController<MainActivity> myKite() throws Exception {
		people();
		post("wish/makeWish", "userId", "" + me, "wishName", "Kite", "content", "A blue kite", "giftCategryId", "5");
		ActivityController<MainActivity> main = logInKept("13800000001", "secret");
		click(main.get().findViewById(R.id.wish_page_tab_me));
		allAnswered();
		return main;
	}

	/** Runs the main looper until every request the app has made is answered. */
	private static void allAnswered() {
		// A zero count only means the network work is done; idling the main looper runs the posted
		// callbacks, which may start new requests, so the count is checked again after idling.
		waitFor(() -> {
			if (pending.get() > 0) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			return pending.get() == 0;
		});
	}

	/**
	 * Searches the child managers of the top-level fragments that are instances of parent for an
	 * exact class match, and returns null if there is none.
	 */
	private static Fragment child(MainActivity main, Class<?> parent, Class<?> cls) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (parent.isInstance(f)) {
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (p.getClass() == cls) {
						return p;
					}
				}
			}
		}
		return null;
	}

	private static ListView list(MainActivity main, Class<?> page) {
		return (ListView) child(main, WishFragment.class, page).getView().findViewById(R.id.wish_listView);
	}

	/** The wish names a page shows, or null when it shows the empty picture instead. */
	private static String[] names(MainActivity main, Class<?> page, int nameId) {
		View v = child(main, WishFragment.class, page).getView();
		// When the empty picture shows, the refresh layout must be hidden.
		if (v.findViewById(R.id.empty).getVisibility() == View.VISIBLE) {
			assertEquals(View.GONE, v.findViewById(R.id.wish_swipeRefreshLayout).getVisibility());
			return null;
		}
		ListView list = (ListView) v.findViewById(R.id.wish_listView);
		// getChildCount counts only laid-out rows, so all rows are read only because the tall
		// screen lays them all out.
		String[] out = new String[list.getChildCount()];
		for (int i = 0; i < out.length; i++) {
			out[i] = text(list.getChildAt(i), nameId);
		}
		return out;
	}

	@Test
	public void listsShowNewestFriendsAndMyWishes() throws Exception {
		MainActivity main = myKite().get();
		// The newest list runs from the latest wish to the first; Bob's friend list holds only
		// Bike, and Ann's own list holds only Kite.
		assertEquals(Arrays.asList("Kite", "Book", "Bike"),
				Arrays.asList(names(main, WishNewFragment.class, R.id.wish_page_newst_item_name)));
		assertEquals(Arrays.asList("Bike"), Arrays.asList(names(main, WishFriendFragment.class, R.id.wish_page_friend_item_name)));
		assertEquals(Arrays.asList("Kite"), Arrays.asList(names(main, WishMeFragment.class, R.id.wish_page_me_item_name)));
	}

	@Test
	public void rowsTappedBeforeTheReloadAnswersOpenTheirWish() throws Exception {
		ActivityController<MainActivity> main = myKite();
		// After the pause and resume done through held, the first row of each of the three lists
		// is tapped, and each tap must start WishDetailsActivity.
		held(() -> main.pause().resume());
		for (Class<?> page : Arrays.asList(WishNewFragment.class, WishFriendFragment.class, WishMeFragment.class)) {
			shadowOf(list(main.get(), page)).performItemClick(0);
			waitForStarted(main.get(), WishDetailsActivity.class);
		}
	}

	@Test
	public void listsWithoutWishesShowTheEmptyPicture() throws Exception {
		registerUser("13800000001", "secret", "Ann");
		MainActivity main = logIn("13800000001", "secret");
		click(main.findViewById(R.id.wish_page_tab_me));
		allAnswered();
		assertNull(names(main, WishNewFragment.class, R.id.wish_page_newst_item_name));
		assertNull(names(main, WishFriendFragment.class, R.id.wish_page_friend_item_name));
		assertNull(names(main, WishMeFragment.class, R.id.wish_page_me_item_name));
	}

	@Test
	public void detailsOfferAGiftForSomeoneElsesWishOnce() throws Exception {
		people();
		MainActivity main = logIn("13800000001", "secret");
		allAnswered();
		ListView newest = list(main, WishNewFragment.class);
		// Row 0 of the newest list is Cid's Book, which was made after Bike.
		shadowOf(newest).performItemClick(0);
		Intent open = waitForStarted(main, WishDetailsActivity.class);
		WishDetailsActivity details = start(WishDetailsActivity.class, open);
		allAnswered();
		assertEquals("Cid", text(details, R.id.wish_details_user_name));
		assertEquals("Book", text(details, R.id.wish_details_item_name_content));
		// Category 4 is shown by name, and the creation time reads as just now.
		assertEquals("图书", text(details, R.id.wish_details_item_type_content));
		assertEquals("A thick book", text(details, R.id.wish_details_item_content));
		assertEquals("刚刚", text(details, R.id.wish_details_crate_time));
		// The wish picture loads asynchronously, so the test waits for a drawable.
		waitFor(() -> ((ImageView) details.findViewById(R.id.wish_details_image)).getDrawable() != null);
		View bar = details.findViewById(R.id.wish_details_bottom_sendgift);
		assertEquals(View.VISIBLE, bar.getVisibility());
		click(bar);
		waitForToast("表示愿意送礼");
		assertEquals(View.GONE, bar.getVisibility());

		// Reopening the same intent must still hide the bar, because the server records Ann's
		// offer.
		WishDetailsActivity again = start(WishDetailsActivity.class, open);
		allAnswered();
		assertEquals("Book", text(again, R.id.wish_details_item_name_content));
		assertEquals(View.GONE, again.findViewById(R.id.wish_details_bottom_sendgift).getVisibility());

		// Cid logs in and must find Ann's offer among the received gifts, and tapping its head
		// image must open Ann's personal page.
		MainActivity owner = logIn("13800000003", "secret");
		click(owner.findViewById(R.id.comm_bottom_gifts_ll));
		allAnswered();
		GridView received = (GridView) child(owner, GiftFragment.class, ReceivedFragment.class).getView()
				.findViewById(R.id.ReceivedGridView);
		assertEquals(1, received.getChildCount());
		assertEquals("[Book]", text(received.getChildAt(0), R.id.gift_received_content));
		assertEquals("Ann", text(received.getChildAt(0), R.id.gift_received_name));
		assertEquals("许愿赠送", text(received.getChildAt(0), R.id.gift_received_way));
		click(received.getChildAt(0).findViewById(R.id.gift_received_headimg));
		assertEquals("" + me, waitForStarted(owner, PersonalActivity.class).getStringExtra("userId"));
	}

	@Test
	public void ownWishHasNoSendGiftBar() throws Exception {
		MainActivity main = myKite().get();
		shadowOf(list(main, WishMeFragment.class)).performItemClick(0);
		WishDetailsActivity details = start(WishDetailsActivity.class, waitForStarted(main, WishDetailsActivity.class));
		allAnswered();
		assertEquals("Kite", text(details, R.id.wish_details_item_name_content));
		assertEquals(View.GONE, details.findViewById(R.id.wish_details_bottom_sendgift).getVisibility());
	}

	@Test
	public void personalPageShowsWishesAndAddsAStranger() throws Exception {
		people();
		// Pen is made after Book, so Pen's row heads the newest list and its head image leads to
		// Cid.
		post("wish/makeWish", "userId", "" + stranger, "wishName", "Pen", "content", "A black pen", "giftCategryId", "7");
		MainActivity main = logIn("13800000001", "secret");
		allAnswered();
		ListView newest = list(main, WishNewFragment.class);
		click(newest.getChildAt(0).findViewById(R.id.wish_page_newest_head_img));
		PersonalActivity page = start(PersonalActivity.class, waitForStarted(main, PersonalActivity.class));
		allAnswered();
		ListView wishes = (ListView) page.findViewById(R.id.personal_list);
		assertEquals(2, wishes.getChildCount());
		assertEquals("A black pen", text(wishes.getChildAt(0), R.id.personal_giftinstructions));
		assertEquals("A thick book", text(wishes.getChildAt(1), R.id.personal_giftinstructions));
		assertEquals("Cid(陌生人)", text(page, R.id.personal_name));
		// A positive width shows that the name was actually laid out.
		assertTrue(page.findViewById(R.id.personal_name).getWidth() > 0);
		click(page.findViewById(R.id.personal_butt_send));
		waitForToast("好友请求已发送");
		JSONObject requests = post("user/queryFriends", "userId", "" + stranger);
		// The friend request must reach the server, and Ann must be the first entry it lists for
		// Cid.
		assertEquals(me, requests.getJSONArray("datas").getJSONObject(0).getLongValue("id"));

		click(main.findViewById(R.id.comm_bottom_friend_ll));
		allAnswered();
		ListView friends = (ListView) main.findViewById(R.id.friends_listview);
		click(friends.getChildAt(0).findViewById(R.id.friends_line));
		// The friend row's start is read from the application, not from MainActivity.
		Intent toFriend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PersonalActivity friendPage = start(PersonalActivity.class, toFriend);
		allAnswered();
		assertEquals("Bob(好友)", text(friendPage, R.id.personal_name));
		assertEquals(View.GONE, friendPage.findViewById(R.id.personal_butt_send).getVisibility());
		assertEquals("A red bike", text(((ListView) friendPage.findViewById(R.id.personal_list)).getChildAt(0),
				R.id.personal_giftinstructions));
	}

	@Test
	public void plusPicksAnAlbumPicture() throws Exception {
		registerUser("13800000001", "secret", "Ann");
		MainActivity main = logIn("13800000001", "secret");
		click(main.findViewById(R.id.wish_add_image));
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), open.getComponent().getClassName());
		// The picker is asked for one picture, with the camera offered.
		assertTrue(open.getBooleanExtra("show_camera", false));
		assertEquals(1, open.getIntExtra("max_select_count", 0));
		assertEquals(1, open.getIntExtra("select_count_mode", 0));

		MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, open);
		// Idling lets the picker show its popup menu before the menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(menu.findViewById(R.id.btn_pick_photo));
		ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		File photo = picture();
		shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picked file's absolute path comes back as the only entry of select_result.
		ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
		assertEquals(Arrays.asList(photo.getAbsolutePath()), picked);
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertFalse(main.isFinishing());

		// A second picker run is cancelled from the popup and must finish with RESULT_CANCELED.
		MultiImageSelectorActivity cancelled = start(MultiImageSelectorActivity.class, open);
		shadowOf(Looper.getMainLooper()).idle();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel));
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}
}
