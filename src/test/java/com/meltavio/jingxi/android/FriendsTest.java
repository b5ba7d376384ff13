/*
 * Robolectric tests of the friends tab and the phone contacts screen. Each test builds its
 * accounts and friendships by posting straight to the server, then drives the logged-in app
 * through views and dispatched touch events. friendsOf registers Ann at 13800000001 and one
 * account per name, makes each a friend of hers, logs her in and opens the friends tab. contacts
 * opens the phone contacts screen from there, and texts reads one view from each laid-out row.
 * Contacts come from StubContactsProvider, which the base class clears before each test.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.friendactivity.FriendNewActivity;
import com.meltavio.jingxi.android.activity.friendactivity.FriendPhoneActivity;
import com.meltavio.jingxi.contacts.StubContactsProvider;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The friends list and its count, search, delete, new friends, phone contacts, the index bar. */
public class FriendsTest extends AppTest {

	@Test
	public void addAndAcceptMakeFriends() throws Exception {
		long ann = registerUser("13800000001", "secret", "Ann");
		registerUser("13800000002", "secret", "Bob");
		post("user/addFriend", "myId", "" + ann, "friendMobile", "13800000002");
		ActivityController<MainActivity> bob = logInKept("13800000002", "secret");
		friendsTab(bob.get());
		TextView count = bob.get().findViewById(R.id.friends_new_count);
		// Ann's pending request must show as a count of 1 on Bob's friends tab.
		waitFor(() -> "1".equals(count.getText().toString()));
		click(bob.get().findViewById(R.id.friends_new));
		Intent opened = waitForStarted(bob.get(), FriendNewActivity.class);
		// Bob's main screen is paused while the request screen is up and resumed after it closes,
		// which must bring the count back to 0.
		bob.pause();
		FriendNewActivity requests = start(FriendNewActivity.class, opened);
		ListView list = requests.findViewById(R.id.friends_new_listview);
		waitFor(() -> texts(list, R.id.friends_new_name).equals(Arrays.asList("Ann")));
		assertEquals(Arrays.asList("接受"), texts(list, R.id.friends_new_state));
		click(list.getChildAt(0).findViewById(R.id.friends_new_state));
		// Accepting turns the row's button to "已添加".
		waitFor(() -> texts(list, R.id.friends_new_state).equals(Arrays.asList("已添加")));
		click(requests.findViewById(R.id.btn_back));
		assertTrue(requests.isFinishing());
		bob.resume();
		waitFor(() -> "0".equals(count.getText().toString()));

		// Ann, logged in afresh, must now see Bob as her only friend.
		MainActivity annMain = friendsTab(logIn("13800000001", "secret"));
		ListView friends = annMain.findViewById(R.id.friends_listview);
		waitFor(() -> texts(friends, R.id.friends_name).equals(Arrays.asList("Bob")));
	}

	@Test
	public void searchNarrowsTheList() throws Exception {
		MainActivity main = friendsOf("Bob", "Bella", "Carl");
		ListView list = main.findViewById(R.id.friends_listview);
		waitFor(() -> texts(list, R.id.friends_name).size() == 3);
		type(main, R.id.friends_search_edit, "B");
		// "B" keeps Bob and Bella in their list order, and "Bo" then keeps only Bob.
		waitFor(() -> texts(list, R.id.friends_name).equals(Arrays.asList("Bob", "Bella")));
		type(main, R.id.friends_search_edit, "Bo");
		waitFor(() -> texts(list, R.id.friends_name).equals(Arrays.asList("Bob")));
	}

	@Test
	public void anEarlierSearchAnsweringLastIsDropped() throws Exception {
		MainActivity main = friendsOf("Bob", "Bella", "Carl");
		ListView list = main.findViewById(R.id.friends_listview);
		waitFor(() -> texts(list, R.id.friends_name).size() == 3);
		// Both search requests are held unsent and then run newest first, so the older "B" reply
		// arrives last and must not overwrite the "Bo" result.
		List<Runnable> searches = held(() -> {
			type(main, R.id.friends_search_edit, "B");
			type(main, R.id.friends_search_edit, "Bo");
		});
		searches.get(1).run();
		searches.get(0).run();
		// No waitFor is needed: the held runnables ran on this thread, and texts idles the main
		// looper before reading.
		assertEquals(Arrays.asList("Bob"), texts(list, R.id.friends_name));
	}

	@Test
	public void swipeAndDeleteRemovesTheFriend() throws Exception {
		MainActivity main = friendsOf("Bob", "Carl");
		ListView list = main.findViewById(R.id.friends_listview);
		waitFor(() -> texts(list, R.id.friends_name).size() == 2);
		View row = list.getChildAt(0);
		View delete = row.findViewById(R.id.tv_delete);
		swipeLeft(main, row);
		// After the swipe, the row's content is shifted left by exactly the delete button's width,
		// uncovering it.
		assertEquals(-delete.getWidth(), row.findViewById(R.id.friends_line).getLeft());
		click(delete);
		waitFor(() -> texts(list, R.id.friends_name).equals(Arrays.asList("Carl")));
		// The server must confirm that the current user has only one friend left.
		assertEquals(1, post("user/queryMyFriend", "userId", "" + App.getCurrentUser().id).getJSONArray("datas").size());
	}

	@Test
	public void contactsShowInviteAddAndAdded() throws Exception {
		MainActivity main = friendsOf("Carl");
		registerUser("13800000002", "secret", "Bob");
		// Spaced and dashed numbers must be matched in digits-only form, and a contact with no
		// number is left out.
		StubContactsProvider.add("Bob", "138 0000 0002");
		StubContactsProvider.add("Carl", "13700000000");
		StubContactsProvider.add("Dan", "139-0000-0009");
		StubContactsProvider.add("Eve", null);
		ListView list = contacts(main);
		// Bob is registered but not a friend ("添加"), Carl is a friend ("已添加") and Dan is not
		// registered ("邀请"), in contacts order.
		waitFor(() -> texts(list, R.id.friends_phone_state).equals(Arrays.asList("添加", "已添加", "邀请")));
		assertEquals(Arrays.asList("Bob", "Carl", "Dan"), texts(list, R.id.friends_phone_name));
		assertEquals(Arrays.asList("13800000002", "13700000000", "13900000009"), texts(list, R.id.friends_phone_call));
		// Every cursor opened on the provider must be closed by now.
		assertEquals(0, StubContactsProvider.openCursors);
		click(list.getChildAt(2).findViewById(R.id.friends_phone_state));
		waitFor(() -> texts(list, R.id.friends_phone_state).get(2).equals("等待验证"));
		click(list.getChildAt(0).findViewById(R.id.friends_phone_state));
		// Inviting Dan and adding Bob both turn their rows to "等待验证".
		waitFor(() -> texts(list, R.id.friends_phone_state).equals(Arrays.asList("等待验证", "已添加", "等待验证")));
		JSONArray asked = post("user/queryNotFriends", "userId", "" + App.getCurrentUser().id, "mobiles",
				"13800000002,13900000009").getJSONArray("datas");
		// The server now reports type -2 for both numbers.
		assertEquals(-2, asked.getJSONObject(0).getIntValue("type"));
		assertEquals(-2, asked.getJSONObject(1).getIntValue("type"));
	}

	@Test
	public void aReusedRowShowsNoContactsNameForANumberOutsideTheContacts() throws Exception {
		MainActivity main = friendsOf();
		// A comma-separated entry gives one row per number, so Amy yields 13800000005 and 12 ahead
		// of Bob.
		StubContactsProvider.add("Amy", "13800000005,12");
		StubContactsProvider.add("Bob", "13800000002");
		ListView list = contacts(main);
		waitFor(() -> texts(list, R.id.friends_phone_call).equals(Arrays.asList("13800000005", "12", "13800000002")));
		// Rebinding position 1, the "12" row, onto the view currently showing Bob must leave the
		// name empty rather than keep the old one.
		assertEquals("", text(list.getAdapter().getView(1, list.getChildAt(2), list), R.id.friends_phone_name));
	}

	@Test
	public void refusedAddShowsTheServersMessageAndKeepsTheRow() throws Exception {
		MainActivity main = friendsOf();
		long bob = registerUser("13800000002", "secret", "Bob");
		StubContactsProvider.add("Bob", "13800000002");
		ListView list = contacts(main);
		waitFor(() -> texts(list, R.id.friends_phone_state).equals(Arrays.asList("添加")));
		post("user/addFriend", "myId", "" + bob, "friendMobile", "13800000001");
		// Bob and Ann become friends on the server while the screen still shows "添加", so the tap
		// is refused with the server's message.
		post("user/acceptFriend", "myId", "" + App.getCurrentUser().id, "friendId", "" + bob, "type", "1");
		click(list.getChildAt(0).findViewById(R.id.friends_phone_state));
		waitForToast("你们已经是好友了");
		// The refused row keeps its "添加" button.
		assertEquals(Arrays.asList("添加"), texts(list, R.id.friends_phone_state));
	}

	@Test
	public void indexBarJumpsToTheFirstFriendOfALetter() throws Exception {
		MainActivity main = friendsOf("Abe", "Ada", "Ben", "Bo", "Cal", "Cy", "Dee", "Don", "Eve", "Eli", "Fay", "Flo");
		ListView list = main.findViewById(R.id.friends_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		View bar = main.findViewById(R.id.quickIndexBar);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		float x = at[0] + bar.getWidth() / 2f;
		// The centre of the third of 26 equal slots: for a 520 px bar, y lies 50 px below its top.
		float y = at[1] + bar.getHeight() * 2.5f / 26; // C
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		// Cal is the fifth friend, after Abe, Ada, Ben and Bo, so position 4 must scroll to the
		// top, and the letter overlay must show C.
		waitFor(() -> list.getFirstVisiblePosition() == 4);
		assertEquals("Cal", text(list.getChildAt(0), R.id.friends_name));
		assertEquals("C", text(main, R.id.friends_word));
	}

	/** Ann (logged in, on the friends tab) with friends of these names. */
	private static MainActivity friendsOf(String... names) throws Exception {
		long ann = registerUser("13800000001", "secret", "Ann");
		for (int i = 0; i < names.length; i++) {
			// For i = 3 this gives 13700000003.
			String mobile = "1370000" + String.format("%04d", i);
			long id = registerUser(mobile, "secret", names[i]);
			post("user/addFriend", "myId", "" + ann, "friendMobile", mobile);
			// Ann sends the request, and the friend accepts it with type 1.
			post("user/acceptFriend", "myId", "" + id, "friendId", "" + ann, "type", "1");
		}
		return friendsTab(logIn("13800000001", "secret"));
	}

	private static MainActivity friendsTab(MainActivity main) {
		click(main.findViewById(R.id.comm_bottom_friend_ll));
		return main;
	}

	/** Opens the phone contacts from the friends tab; returns their list. */
	private static ListView contacts(MainActivity main) {
		click(main.findViewById(R.id.friends_phone_contacts));
		// The contacts screen is started by hand from the intent the friends tab fired.
		FriendPhoneActivity phone = start(FriendPhoneActivity.class, waitForStarted(main, FriendPhoneActivity.class));
		return phone.findViewById(R.id.friends_phone_listview);
	}

	/** The text of the given view in each shown row. */
	private static List<String> texts(ListView list, int id) {
		// Idles first so pending replies show; only rows currently laid out are read, not the
		// whole adapter.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(text(list.getChildAt(i), id));
		}
		return out;
	}

	/** Drags the row from right to left as a finger would, then lets it settle. */
	private static void swipeLeft(Activity a, View row) {
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float y = at[1] + row.getHeight() / 2f;
		float x = at[0] + row.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 30 px carry the finger 300 px left over 100 ms, and the UP at x - 300
			// ends where the last move did.
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
		// One second of looper time lets the row settle into its final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
