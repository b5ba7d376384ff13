/*
 * Checks the start screen's timed redirect, the switching of the bottom tabs, the double back
 * press that exits, and the inflation of every layout resource. The start and tab tests use
 * AppTest's server helpers, while the layout test reads R.layout by reflection.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.loginActivity.EnterActivity;
import com.meltavio.jingxi.android.activity.loginActivity.LoginActivity;
import com.meltavio.jingxi.android.fragment.FriendFragment;
import com.meltavio.jingxi.android.fragment.GiftFragment;
import com.meltavio.jingxi.android.fragment.MyFragment;
import com.meltavio.jingxi.android.fragment.WishFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The launch, the tabs, and every layout inflating. */
public class StartTest extends AppTest {

	@Test
	public void launchOpensLoginWithoutSavedUser() {
		EnterActivity enter = start(EnterActivity.class);
		// Nothing is started after 2.9 s but something is after 3.1 s, which pins the start
		// screen's delay between those times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(enter).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void launchOpensMainWithSavedUser() throws Exception {
		registerUser("13800000001", "secret", "Ann");
		logIn("13800000001", "secret");
		EnterActivity enter = start(EnterActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(enter).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The saved login also restores App.getCurrentUser().
		assertEquals("13800000001", App.getCurrentUser().mobile);
	}

	@Test
	public void tabsShowTheirFragmentsAndBackTwiceExits() throws Exception {
		registerUser("13800000001", "secret", "Ann");
		MainActivity main = logIn("13800000001", "secret");
		int[] tabs = { R.id.comm_bottom_wish_ll, R.id.comm_bottom_friend_ll, R.id.comm_bottom_gifts_ll, R.id.comm_bottom_me_ll };
		Class<?>[] shown = { WishFragment.class, FriendFragment.class, GiftFragment.class, MyFragment.class };
		// Tabs are tapped from last to first, and after each tap only that tab's fragment may be
		// visible; the assertion message names any fragment that breaks this.
		for (int i = tabs.length - 1; i >= 0; i--) {
			click(main.findViewById(tabs[i]));
			for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
				assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], !f.isHidden());
			}
		}
		// The first back press must not finish; the second must.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		int count = 0;
		// Every public field of R.layout is taken as a layout id and inflated into a fresh
		// FrameLayout with attach set to true.
		for (Field f : R.layout.class.getFields()) {
			ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
			inflater.inflate(f.getInt(null), parent, true);
			// Attaching must add a child; the message is the field name, so a failure names the
			// layout.
			assertEquals(f.getName(), 1, parent.getChildCount() > 0 ? 1 : 0);
			count++;
		}
		// The minimum count keeps the test from passing when reflection finds few or no layouts.
		assertTrue(count >= 58);
	}
}
