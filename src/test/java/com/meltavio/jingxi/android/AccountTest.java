/*
 * Robolectric tests that drive the account screens through their real views against StubServer.
 * They cover registering with an SMS code, refusing a wrong code or an existing phone, login input
 * checks and server messages, and password reset. askForCode and submitCodeAndPassword chain the
 * registration screens, and each screen is started by hand from the intent the previous one fired,
 * since Robolectric only records started activities. Server state is read back with
 * StubServer.lastCode and direct posts.
 */
package com.meltavio.jingxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.loginActivity.EnterActivity;
import com.meltavio.jingxi.android.activity.loginActivity.LoginActivity;
import com.meltavio.jingxi.android.activity.loginActivity.RegistActivity;
import com.meltavio.jingxi.android.activity.loginActivity.RegistEditCodeActivity;
import com.meltavio.jingxi.android.activity.loginActivity.RegistPwdActivity;
import com.meltavio.jingxi.android.activity.loginActivity.ResetPWdActivity;
import com.meltavio.jingxi.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register, log in, reset the password. */
public class AccountTest extends AppTest {

	/**
	 * submitCodeAndPassword always compares the typed code against this number's code, whatever
	 * phone was given to askForCode.
	 */
	private static final String PHONE = "13900000002";

	/** From LoginActivity's "register" to the code screen, with the phone typed and the box ticked. */
	private static RegistEditCodeActivity askForCode(String phone) {
		LoginActivity login = start(LoginActivity.class);
		click(login.findViewById(R.id.loading_regist));
		RegistActivity regist = start(RegistActivity.class, waitForStarted(login, RegistActivity.class));
		type(regist, R.id.regist_phone, phone);
		// The first send, with the agreement box still unticked, must start nothing.
		click(regist.findViewById(R.id.regist_send_editcode));
		assertNull(shadowOf(regist).getNextStartedActivity());
		((CheckBox) regist.findViewById(R.id.regist_isread_agreement)).setChecked(true);
		click(regist.findViewById(R.id.regist_send_editcode));
		RegistEditCodeActivity code = start(RegistEditCodeActivity.class, waitForStarted(regist, RegistEditCodeActivity.class));
		// Waits until StubServer holds a code for the phone, so callers can read it at once.
		waitFor(() -> StubServer.lastCode(phone) != null);
		return code;
	}

	private static void submitCodeAndPassword(RegistEditCodeActivity code, String sms, String password) {
		type(code, R.id.regist_editcode_edit, sms);
		click(code.findViewById(R.id.regist_editcode_enterpwd));
		RegistPwdActivity pwd = start(RegistPwdActivity.class, waitForStarted(code, RegistPwdActivity.class));
		type(pwd, R.id.regist_pwd_edit, password);
		click(pwd.findViewById(R.id.regist_commit));
		// The password must never appear in a toast, whatever the outcome.
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains(password));
		// Only a correct, non-empty code for PHONE goes on to MainActivity; otherwise the caller
		// waits for the refusal toast itself.
		if (sms.equals(StubServer.lastCode(PHONE)) && !sms.isEmpty()) {
			waitForStarted(pwd, MainActivity.class);
		}
	}

	@Test
	public void registerWithCodeThenLogsIn() {
		RegistEditCodeActivity code = askForCode(PHONE);
		String first = StubServer.lastCode(PHONE);
		TextView resend = code.findViewById(R.id.regist_editcode_time);
		// Sixty seconds of looper time run the resend countdown out, after which the label must
		// read "重新获取".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", resend.getText().toString());
		click(resend);
		// The resend must produce a new code, and the form is then filled with the latest one.
		waitFor(() -> !first.equals(StubServer.lastCode(PHONE)));

		submitCodeAndPassword(code, StubServer.lastCode(PHONE), "pw123456");
		assertEquals(PHONE, App.getCurrentUser().mobile);
	}

	@Test
	public void registerRefusesWrongCodeAndKnownPhone() throws Exception {
		RegistEditCodeActivity code = askForCode(PHONE);
		// Picks a code sure to differ from the real one: "000000", or "111111" when the real code
		// is "000000".
		submitCodeAndPassword(code, "000000".equals(StubServer.lastCode(PHONE)) ? "111111" : "000000", "pw");
		waitForToast("验证码不正确");

		// A phone registered directly on the server must be refused at the final step even with
		// its correct code.
		registerUser("13900000003", "pw", "Bo");
		code = askForCode("13900000003");
		type(code, R.id.regist_editcode_edit, StubServer.lastCode("13900000003"));
		click(code.findViewById(R.id.regist_editcode_enterpwd));
		RegistPwdActivity pwd = start(RegistPwdActivity.class, waitForStarted(code, RegistPwdActivity.class));
		type(pwd, R.id.regist_pwd_edit, "pw");
		click(pwd.findViewById(R.id.regist_commit));
		waitForToast("用户已存在");
	}

	@Test
	public void loginChecksInputAndPasswordAndIsKeptForNextLaunch() throws Exception {
		registerUser(PHONE, "right", "Cy");
		LoginActivity login = start(LoginActivity.class);
		// A ten-digit number starting with 2 fails the phone check, and the toast is checked right
		// after the click without waiting.
		type(login, R.id.login_phone, "2390000000");
		type(login, R.id.login_pwd, "right");
		click(login.findViewById(R.id.login_commit));
		assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pwd, "");
		click(login.findViewById(R.id.login_commit));
		assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pwd, "wrong");
		click(login.findViewById(R.id.login_commit));
		// The wrong-password text comes from the server itself, so the test follows its wording.
		String wrongPassword = post("user/login", "mobile", PHONE, "password", "x").getString("msg");
		waitForToast(wrongPassword);
		type(login, R.id.login_phone, "13911111111");
		click(login.findViewById(R.id.login_commit));
		String unknown = post("user/login", "mobile", "13911111111", "password", "x").getString("msg");
		// An unknown phone must get a different message from a wrong password.
		assertNotEquals(wrongPassword, unknown);
		waitForToast(unknown);
		// None of the failed tries may open another screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		logIn(PHONE, "right");
		for (String file : new String[] { "user_file", "startTag" }) {
			// After a real login, neither preference file may hold a "user_password" key.
			assertFalse(file, RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).contains("user_password"));
		}
		EnterActivity enter = start(EnterActivity.class);
		// Three seconds of looper time let the launch screen move on, and with the saved login it
		// must open MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(enter).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		registerUser(PHONE, "old", "Di");
		LoginActivity login = start(LoginActivity.class);
		click(login.findViewById(R.id.login_forget_pwd));
		ResetPWdActivity reset = start(ResetPWdActivity.class, waitForStarted(login, ResetPWdActivity.class));
		click(reset.findViewById(R.id.login_reset_commit));
		// Submitting the blank form shows the empty-input toast at once.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.login_reset_phone, PHONE);
		click(reset.findViewById(R.id.login_reset_send_editcode));
		// Waits both for the code and for the send button's countdown to show "59秒".
		waitFor(() -> StubServer.lastCode(PHONE) != null
				&& "59秒".equals(text(reset, R.id.login_reset_send_editcode)));
		type(reset, R.id.login_reset_editcode, StubServer.lastCode(PHONE));
		type(reset, R.id.login_reset_pwd, "new");
		click(reset.findViewById(R.id.login_reset_commit));
		waitForToast("重置成功");
		// Success also finishes the reset screen.
		assertTrue(reset.isFinishing());

		// The old password, hashed as the app sends it, must now get result 0 from the server.
		assertEquals(0, post("user/login", "mobile", PHONE, "password",
				com.meltavio.jingxi.android.utils.MD5Utils.md5Hex("old", true)).getIntValue("result"));
		logIn(PHONE, "new");
		assertEquals(PHONE, App.getCurrentUser().mobile);
	}
}
