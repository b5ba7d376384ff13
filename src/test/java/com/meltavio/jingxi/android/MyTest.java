/*
 * Checks the "me" page and the screens reached from it against the server, using the helpers
 * inherited from AppTest. Each test registers a user, logs in, and drives the UI with clicks and
 * typing. Because the screens load and save through asynchronous requests, results are awaited
 * with waitFor or waitForToast rather than read at once. Some results are checked directly on the
 * server with post and fetch. Tests that must return to MainActivity keep its ActivityController,
 * so a pause and resume can make it reload.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.loginActivity.EnterActivity;
import com.meltavio.jingxi.android.activity.loginActivity.LoginActivity;
import com.meltavio.jingxi.android.activity.myactivity.MyGoodsEditActivity;
import com.meltavio.jingxi.android.activity.myactivity.MyPersonEditActivity;
import com.meltavio.jingxi.android.activity.myactivity.MySettingEditActivity;
import com.meltavio.jingxi.android.activity.myactivity.PwdActivity;
import com.meltavio.jingxi.android.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

/** My page, profile edit, receiver edit, settings. */
public class MyTest extends AppTest {

	/**
	 * Each test registers and logs in with this number, and loginResult uses it too.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Image bytes that are written to temp files as album picks and compared byte for byte with
	 * what the server later serves back.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	@Test
	public void myPageShowsUserAndReceiver() throws Exception {
		// registerUser returns the new user's id, which the server call below needs.
		long id = registerUser(PHONE, "secret", "Ann");
		// The receiver info is set on the server before login, so the page can only show it by
		// loading it.
		post("user/updateReceiverInfo", "userId", "" + id, "nickName", "Bob", "mobile", "13900000009", "address", "Elm Road 1");
		MainActivity main = myPage(logIn(PHONE, "secret"));
		// Waiting on the first receiver field covers the asynchronous load; the remaining fields
		// are read after it.
		waitFor(() -> "Bob".equals(text(main, R.id.my_goods_name)));
		assertEquals("13900000009", text(main, R.id.my_goods_phone));
		assertEquals("Elm Road 1", text(main, R.id.my_goods_adress));
		assertEquals("Ann", text(main, R.id.my_nickname));
		// A freshly registered user is expected to show this birthday and an empty address.
		assertEquals("1990-01-01", text(main, R.id.my_birthday));
		assertEquals("", text(main, R.id.my_adress));
	}

	@Test
	public void profileEditShowsOnMyPageAndUploadsAvatar() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		// logInKept keeps the controller so that MainActivity can be paused and resumed after the
		// edit screen closes.
		ActivityController<MainActivity> mainCtl = logInKept(PHONE, "secret");
		MainActivity main = myPage(mainCtl.get());
		click(main.findViewById(R.id.my_layout_person));
		// The edit screen is built from the exact intent MainActivity started, so any extras it
		// carries reach the screen.
		ActivityController<MyPersonEditActivity> editCtl = Robolectric.buildActivity(MyPersonEditActivity.class,
				waitForStarted(main, MyPersonEditActivity.class)).setup();
		MyPersonEditActivity edit = editCtl.get();
		assertEquals("Ann", text(edit, R.id.my_person_nick));
		type(edit, R.id.my_person_nick, "Cat");
		click(edit.findViewById(R.id.my_person_sex));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.my_btn_gender_woman));
		assertEquals("女", text(edit, R.id.my_person_sex));
		click(edit.findViewById(R.id.my_person_birthday));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so month 4 is shown as 05 and the field reads
		// 1995-05-06.
		picker.updateDate(1995, 4, 6);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1995-05-06", text(edit, R.id.my_person_birthday));

		// the album covers the screen while the user picks, and the edits are still there when it comes back
		ShadowActivity.IntentForResult pick = avatarFrom(edit, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = File.createTempFile("album", ".png");
		Files.write(photo.toPath(), PNG);
		// Pausing before the result and resuming after it follows the lifecycle of coming back
		// from the album.
		editCtl.pause();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		editCtl.resume();
		waitForToast("上传成功");
		assertEquals("Cat", text(edit, R.id.my_person_nick));
		assertEquals("女", text(edit, R.id.my_person_sex));
		assertEquals("1995-05-06", text(edit, R.id.my_person_birthday));
		click(edit.findViewById(R.id.my_person_submit));
		waitForToast("修改成功");

		// Finishing the edit screen and then pausing and resuming MainActivity lets the page
		// reload the saved profile.
		edit.finish();
		mainCtl.pause().resume();
		waitFor(() -> "Cat".equals(text(main, R.id.my_nickname)));
		assertEquals("1995-05-06", text(main, R.id.my_birthday));
		// The small avatar is expected to come from the drawable for the sex chosen above.
		assertEquals(R.drawable.woman_small, image(main, R.id.my_image_avatar_small));

		// A fresh login refreshes App.getCurrentUser(), whose headImg must serve exactly the
		// uploaded bytes.
		MainActivity again = myPage(logIn(PHONE, "secret"));
		assertArrayEquals(PNG, fetch(App.getCurrentUser().headImg));
		ImageView avatar = (ImageView) again.findViewById(R.id.my_center_image_avatar);
		// The large avatar loads asynchronously; a one-pixel-wide bitmap shows that the uploaded
		// image was decoded.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1);
	}

	@Test
	public void cameraPhotoAfterAnAlbumPickIsUploaded() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		logIn(PHONE, "secret");
		MyPersonEditActivity edit = start(MyPersonEditActivity.class);
		File album = File.createTempFile("album", ".png");
		Files.write(album.toPath(), PNG);
		// An album upload comes first, so the camera upload below has an earlier avatar to
		// replace.
		shadowOf(edit).receiveResult(avatarFrom(edit, R.id.btn_pick_photo).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		waitForToast("上传成功");

		ShadowActivity.IntentForResult camera = avatarFrom(edit, R.id.btn_take_photo);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is asked to write to a file URI, and that path is read directly below.
		assertEquals("file", output.getScheme());
		// png writes an image at the camera's output path, as a camera app would, and its bytes
		// are kept for comparison.
		byte[] shot = Files.readAllBytes(png(new File(output.getPath())).toPath());
		// The camera result carries no data intent, so the screen must read the photo from the
		// output file.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The avatar URL is read through the server's login answer, not through the app.
		String avatar = post("user/login", "mobile", PHONE, "password", MD5Utils.md5Hex("secret", true)).getJSONObject("datas").getString("headImg");
		// The upload is asynchronous, so the served image is polled until it equals the camera
		// photo.
		waitFor(() -> {
			try {
				return Arrays.equals(shot, fetch(avatar));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The earlier album file must be left unchanged by the camera upload.
		assertArrayEquals(PNG, Files.readAllBytes(album.toPath()));
	}

	@Test
	public void receiverEditShowsOnMyPage() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		ActivityController<MainActivity> mainCtl = logInKept(PHONE, "secret");
		MainActivity main = myPage(mainCtl.get());
		// The receiver phone is expected to default to the user's own number before it is edited.
		waitFor(() -> PHONE.equals(text(main, R.id.my_goods_phone)));
		click(main.findViewById(R.id.my_layout_goods));
		MyGoodsEditActivity edit = start(MyGoodsEditActivity.class, waitForStarted(main, MyGoodsEditActivity.class));
		// The receiver name is expected to start out as the user's nickname.
		assertEquals("Ann", text(edit, R.id.my_goods_nick));
		type(edit, R.id.my_goods_nick, "Bob");
		type(edit, R.id.my_goods_phone, "13900000009");
		type(edit, R.id.my_goods_adress, "Elm Road 1");
		click(edit.findViewById(R.id.my_goods_submit));
		waitForToast("修改信息成功");
		edit.finish();
		mainCtl.pause().resume();
		waitFor(() -> "Bob".equals(text(main, R.id.my_goods_name)));
		assertEquals("13900000009", text(main, R.id.my_goods_phone));
		assertEquals("Elm Road 1", text(main, R.id.my_goods_adress));
	}

	@Test
	public void settingsPushSwitchCacheAndAbout() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		MySettingEditActivity settings = settings(myPage(logIn(PHONE, "secret")));
		click(settings.findViewById(R.id.my_setting_push_tag));
		// The background resource and the stored "push" TAG must both follow the switch after the
		// first tap.
		assertEquals(R.drawable.push_press, shadowOf(settings.findViewById(R.id.my_setting_push_tag).getBackground()).getCreatedFromResId());
		assertEquals(1, settings.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("TAG", 0));
		// A second settings screen reads the stored value, so its tap turns the switch back to 0.
		MySettingEditActivity again = start(MySettingEditActivity.class);
		click(again.findViewById(R.id.my_setting_push_tag));
		assertEquals(R.drawable.push_defult, shadowOf(again.findViewById(R.id.my_setting_push_tag).getBackground()).getCreatedFromResId());
		// The getInt defaults are the opposite of the expected values, so neither check can pass
		// because a key is missing.
		assertEquals(0, again.getSharedPreferences("push", Context.MODE_PRIVATE).getInt("TAG", 1));

		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		new File(cache, "img").mkdirs();
		Files.write(new File(cache, "img/a.jpg").toPath(), PNG);
		// Clearing the cache must leave the cache directory empty, including the img folder
		// written above.
		click(settings.findViewById(R.id.my_setting_cache));
		assertEquals(0, cache.listFiles().length);

		click(settings.findViewById(R.id.my_setting_version));
		waitForToast("这个是1.1版本");
		click(settings.findViewById(R.id.my_setting_agreement));
		waitForToast("跳转到用户协议");
	}

	@Test
	public void passwordChangeReplacesTheOldOne() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		MySettingEditActivity settings = settings(myPage(logIn(PHONE, "secret")));
		click(settings.findViewById(R.id.my_setting_pwd));
		PwdActivity pwd = start(PwdActivity.class, waitForStarted(settings, PwdActivity.class));
		// A wrong old password must produce an error toast and keep the screen open.
		type(pwd, R.id.setting_oldpwd, "wrong");
		type(pwd, R.id.setting_newpwd, "newpass");
		click(pwd.findViewById(R.id.setting_pwd_change_btn));
		waitForToast("原密码错误");
		assertFalse(pwd.isFinishing());
		type(pwd, R.id.setting_oldpwd, "secret");
		click(pwd.findViewById(R.id.setting_pwd_change_btn));
		// With the right old password the screen finishes, and the server is then polled until the
		// new password logs in.
		waitFor(pwd::isFinishing);
		waitFor(() -> loginResult("newpass") == 1);
		// A login through the UI with the old password must now fail.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pwd, "secret");
		click(login.findViewById(R.id.login_commit));
		waitForToast("密码错误");
		logIn(PHONE, "newpass");
	}

	@Test
	public void logOutClosesMainAndNextLaunchGoesToLogin() throws Exception {
		registerUser(PHONE, "secret", "Ann");
		MainActivity main = myPage(logIn(PHONE, "secret"));
		click(main.findViewById(R.id.my_layout_setting));
		// Settings is started for a result, and the request is kept so that its result can be
		// handed back to MainActivity.
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		MySettingEditActivity settings = start(MySettingEditActivity.class, open.intent);
		click(settings.findViewById(R.id.my_btn_out));
		waitForStarted(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logging out must remove the saved user_id from the "startTag" preferences.
		assertNull(settings.getSharedPreferences("startTag", Context.MODE_PRIVATE).getString("user_id", null));
		// Handing the settings result to MainActivity is what must make MainActivity finish.
		shadowOf(main).receiveResult(open.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertTrue(main.isFinishing());

		// With no saved user, the start screen must lead to login after its delay.
		EnterActivity enter = start(EnterActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
	}

	/** The app shows nothing after the password change: another client's login tells when the server has it. */
	private static int loginResult(String password) {
		try {
			return post("user/login", "mobile", PHONE, "password", MD5Utils.md5Hex(password, true)).getIntValue("result");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Taps the "me" tab and returns the same activity, so calls can be chained.
	 */
	private static MainActivity myPage(MainActivity main) {
		click(main.findViewById(R.id.comm_bottom_me_ll));
		return main;
	}

	private static MySettingEditActivity settings(MainActivity main) {
		click(main.findViewById(R.id.my_layout_setting));
		// The settings screen is started for a result, so it is read from the for-result record.
		return start(MySettingEditActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
	}

	/** Taps the avatar and the popup's button, and returns what the screen asks the system for. */
	private static ShadowActivity.IntentForResult avatarFrom(MyPersonEditActivity edit, int button) {
		click(edit.findViewById(R.id.my_person_avatar));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
		return shadowOf(edit).getNextStartedActivityForResult();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so it can be compared
	 * with an R.drawable value.
	 */
	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The response code must be 200 before the body is read.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
