/*
 * Steps through the app one started activity at a time and hands each one to save() to be drawn at
 * a fixed size. Only the intent that the previous activity started is carried from one round to
 * the next, so the walk ends at the first screen that starts nothing.
 */
package com.meltavio.jingxi.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.meltavio.jingxi.contacts.StubContactsProvider;
import com.meltavio.jingxi.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (the host): opens the manifest's launcher activity against the server
 * and contacts stand-ins, lets its 3 s pass, follows each activity it opens and saves a screenshot of each to target/screens/.
 * Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		StubServer.start();
		// Contacts queries made by the app go to StubContactsProvider, which is registered under
		// the real contacts authority, so a screen that reads contacts finds the single entry
		// added next.
		Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
		StubContactsProvider.add("Bob", "13800000002");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The cap of five rounds ends the walk even if the screens keep starting one another.
		for (int screen = 1; intent != null && screen <= 5; screen++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			save(activity, screen + "-" + cls.getSimpleName());
			// The extra three seconds of looper time let delayed starts fire before the next
			// intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// getNextStartedActivity returns null when nothing was started, and that ends the
			// loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// EXACTLY specs force a 720 by 1280 layout whatever the window size, so the layout matches
		// the bitmap created below.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs creates target/screens the
		// first time it is needed.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
