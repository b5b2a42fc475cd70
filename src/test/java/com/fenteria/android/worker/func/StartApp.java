/*
 * Boots the app the way a user would and records where it ends up. Starting from SplashActivity,
 * it follows each newly started activity, gives each one 5000 ms and taps skip on the welcome
 * screen, until nothing new starts. If the last activity is a TabActivity, it is replaced by the
 * activity of its current tab. The final decor view is measured and laid out at its own size, its
 * texts are printed and its drawing is saved as a PNG.
 */
package com.fenteria.android.worker.func;

import android.app.Activity;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenteria.android.worker.func.activity.WelcomeActivity;
import com.fenteria.android.worker.func.splash.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): boots the app from its manifest under Robolectric against the backend
 * stand-in, lets it route itself from the splash screen, then prints the resumed activity with its
 * visible texts and writes target/start.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun.backend();
		Activity activity = AppRun.start(SplashActivity.class, null);
		// Each step moves to whatever the last visited activity started; the walk ends when
		// AppRun.next returns null.
		for (Activity next = activity; next != null; next = AppRun.next(activity)) {
			activity = next;
			System.out.println("[start] " + activity.getClass().getName());
			AppRun.run(5000);
			// 首次启动：在欢迎页上点“跳过”，如用户所为
			if (activity instanceof WelcomeActivity)
				AppRun.click(activity.getWindow().getDecorView(), "跳过");
		}
		// 主界面是 TabActivity：启动当前页签（首页）
		if (activity instanceof TabActivity) {
			activity = AppRun.tab((TabActivity) activity);
			AppRun.run(5000);
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("[start] resumed: " + activity.getClass().getName());
		// Measuring and laying out with EXACTLY specs at the window's current size gives every
		// child bounds before the texts are collected and the view is drawn.
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, screen.getWidth(), screen.getHeight());
		System.out.println("[start] texts: " + AppRun.texts(screen));
		// The ARGB_8888 bitmap is drawn through a Canvas, which renders only because the class
		// runs in native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; try-with-resources closes the file even
		// if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
