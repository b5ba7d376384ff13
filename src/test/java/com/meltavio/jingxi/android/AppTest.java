package com.meltavio.jingxi.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.meltavio.jingxi.android.activity.MainActivity;
import com.meltavio.jingxi.android.activity.loginActivity.LoginActivity;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.url.MainUrl;
import com.meltavio.jingxi.android.utils.MD5Utils;
import com.meltavio.jingxi.contacts.StubContactsProvider;
import com.meltavio.jingxi.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the tests: the server stand-in, the contacts stand-in, and the host's part of Robolectric. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/** Keeps the stand-in out of Robolectric's sandbox, so one server serves every sandbox. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("com.meltavio.jingxi.server").build();
		}
	}

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void resetStandIns() {
		StubServer.reset();
		StubContactsProvider.clear();
		Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Runs the main looper until cond holds: the stand-in's answers arrive from other threads. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs action while the app's requests wait, as on a slow network; returns them unsent, for the caller to run. */
	protected static List<Runnable> held(Runnable action) throws Exception {
		Field f = NetClient.class.getDeclaredField("client");
		f.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) f.get(null);
		ExecutorService pool = client.getThreadPool();
		List<Runnable> held = new ArrayList<>();
		client.setThreadPool(new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable r) {
				held.add(r);
			}
		});
		try {
			action.run();
		} finally {
			client.setThreadPool(pool);
		}
		return held;
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity to start another one of the given class and returns its intent. */
	protected static Intent waitForStarted(Activity from, Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A form post to the stand-in, as another client of the server would make it. */
	protected static JSONObject post(String path, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(MainUrl.MAIN + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(bytes);
		}
		return JSON.parseObject(bytes.toString("UTF-8"));
	}

	/** Registers a user through the stand-in (with the password hashed as the app sends it) and returns its id. */
	protected static long registerUser(String mobile, String password, String nickName) throws Exception {
		post("user/sendMsgCode", "mobile", mobile);
		String pwd = MD5Utils.md5Hex(password, true);
		post("user/register", "mobile", mobile, "password", pwd, "code", StubServer.lastCode(mobile));
		long id = post("user/login", "mobile", mobile, "password", pwd).getJSONObject("datas").getLongValue("id");
		post("user/updateUserInfo", "userId", "" + id, "nickName", nickName, "sex", "1", "birthday", "1990-01-01");
		return id;
	}

	/** Logs in through LoginActivity and returns the controller of the MainActivity it opens. */
	protected static ActivityController<MainActivity> logInKept(String mobile, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, mobile);
		type(login, R.id.login_pwd, password);
		click(login.findViewById(R.id.login_commit));
		return Robolectric.buildActivity(MainActivity.class, waitForStarted(login, MainActivity.class)).setup();
	}

	/** Logs in through LoginActivity and returns the MainActivity it opens. */
	protected static MainActivity logIn(String mobile, String password) {
		return logInKept(mobile, password).get();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A small picture file, as the album or the camera would give it. */
	protected static File png(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffff0000);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
