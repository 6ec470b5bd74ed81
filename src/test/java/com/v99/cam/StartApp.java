/*
 * Drives the app from the manifest's launcher activity to TabMainActivity by polling. Each pass
 * runs the main looper, answers any new permission request with every permission granted, runs
 * IlnkService if the app asked to start it, and switches to the next activity the app started.
 * Once the main screen is current, the looper runs for about one more second. The decor view is
 * then measured, laid out and drawn at the display's size into a PNG.
 */
package com.v99.cam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanviren.IlnkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here (run only when asked: mvn test -Dtest=StartApp).
 * It starts the launcher activity that the manifest names and does the host's part: it allows
 * what the app asks permission for, runs the service the app starts and opens each screen the app
 * starts, running the main looper until the main screen shows. The screen it reached is saved to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * The only check is that the main screen is reached within 30 s of wall-clock time; anything
	 * else ends in the thrown AssertionError.
	 */
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity the manifest marks as MAIN/LAUNCHER, so
		// the start screen is not named in the test.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the first screen is live
		// before the loop begins.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(launcher, launch).setup();
		String mainScreen = "com.v99.cam.ui.aty.TabMainActivity";

		// getLastRequestedPermission keeps returning the same request object, so the one already
		// answered is remembered; without this, the same result would be delivered on every pass.
		ShadowActivity.PermissionsRequest answered = null;
		long end = System.currentTimeMillis() + 30000;
		while (!screen.get().getClass().getName().equals(mainScreen)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the main screen did not show; last screen: " + screen.get().getClass().getName());
			shadowOf(Looper.getMainLooper()).idle();
			Activity aty = screen.get();
			ShadowActivity.PermissionsRequest asked = shadowOf(aty).getLastRequestedPermission();
			if (asked != null && asked != answered) {
				// the user allows
				shadowOf(app).grantPermissions(asked.requestedPermissions);
				// One PERMISSION_GRANTED entry per requested permission, since
				// onRequestPermissionsResult takes two arrays of equal length.
				int[] granted = new int[asked.requestedPermissions.length];
				Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				answered = asked;
				aty.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
			}
			// Each call takes one queued service start; only IlnkService starts are run, and a
			// start for any other service is dropped.
			Intent svc = shadowOf(app).getNextStartedService();
			if (svc != null && IlnkService.class.getName().equals(svc.getComponent().getClassName()))
				Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
			// Intents without a component are skipped. The started class becomes the new screen;
			// the previous controller stays built but is no longer driven.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				screen = Robolectric.buildActivity(cls, next).setup();
			}
			// The real-time sleep lets work on other threads, such as the service's, move on
			// between looper passes.
			Thread.sleep(20);
		}
		// Fifty passes of idle plus a 20 ms sleep, about one second, let work that the main screen
		// posts finish before it is drawn.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		View root = screen.get().getWindow().getDecorView();
		DisplayMetrics dm = screen.get().getResources().getDisplayMetrics();
		// Measured and laid out exactly at the display's pixel size; with w360dp-h640dp at xhdpi
		// (density 2) that is 720 by 1280.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		// Under the NATIVE graphics mode, drawing into this ARGB_8888 bitmap renders real pixels.
		Bitmap shot = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory; mkdirs creates target when it is missing
		// and does nothing otherwise.
		File out = new File("target", "start-screen.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(out)) {
			// The quality argument is ignored for PNG, which is lossless.
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Reached " + screen.get().getClass().getSimpleName() + "; picture: " + out.getAbsolutePath());
	}
}
