/*
 * Test helpers that do the Android system's part for Robolectric. They start activities from the
 * intents that screens sent, start a TabActivity's current tab content, and let real time pass for
 * worker threads while moving the main looper's clock by the same amount. The input helpers act
 * like a finger: type focuses the field and then sets its text, and tap finds the text in the view
 * tree, scrolls it into sight, and clicks the nearest clickable ancestor or the enclosing list.
 * main() and login() combine these into the startup path and the password-login path that
 * AccountTest builds on.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.splash.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Runs the app as Android would under Robolectric: the backend stand-in on this machine, the main
 * looper with real time for the worker threads, and each activity that a screen starts.
 */
public class AppRun {

	/** Starts the backend stand-in once per JVM (its https side binds only once), else reseeds its tables. */
	public static void backend() throws Exception {
		// A system property lasts as long as the JVM, so only the first call starts the server on
		// port 80 and every later call only reloads the tables.
		if (System.getProperty("backend.running") == null) {
			stub.backend.Backend.start(80);
			System.setProperty("backend.running", "true");
		} else {
			stub.backend.Backend.load();
		}
	}

	/** Lets the given time pass, in real time for the worker threads and on the main looper's clock. */
	public static void run(long millis) throws InterruptedException {
		// Time passes in 100ms slices so that worker threads and looper tasks interleave. 1500
		// runs 15 slices, and a remainder rounds up, so 250 runs three slices (300ms).
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible before
		// it is returned.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Starts the activity that the given one started last, as the system would; null if none. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) throws ClassNotFoundException {
		// The queue belongs to the application, so from only supplies it. The intent taken may
		// have been started by any screen, and taking it removes it from the queue.
		Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
		// An intent without a component names no class to start, so it also yields null.
		if (intent == null || intent.getComponent() == null)
			return null;
		// The intent is passed on so that the new activity sees the extras that were sent to it.
		return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * Starts the activity of the tab host's current tab. Robolectric's TabHost keeps the tabs'
	 * intents without starting them, so this does what the system does for a TabActivity.
	 */
	@SuppressWarnings("unchecked")
	public static Activity tab(TabActivity host) throws ClassNotFoundException {
		ShadowTabHost tabs = Shadow.extract(host.getTabHost());
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getContentAsIntent();
		return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * Logs in as a user does from the login screen that a guest is sent to: the other (password)
	 * login, the phone and the password, 登录; then waits for the reply to close the screen.
	 */
	public static void login(String phone, String password) throws Exception {
		// This login starts from RegActivity directly, not through a tab, so it needs no tab host
		// and leaves no host open.
		Activity sms = start(RegActivity.class, new Intent());
		tap(sms, "账号密码登录");
		Activity login = next(sms);
		type(login, R.id.reg_login_phone_edittext, phone);
		type(login, R.id.reg_login_pass_edittext, password);
		tap(login, "登录");
		// the first request of a JVM takes longer
		for (int t = 0; t < 50 && !login.isFinishing(); t++)
			run(100);
		// The loop above polls up to 50 times at 100ms each, five seconds in all, before this
		// assertion fails.
		assertTrue(login.isFinishing());
	}

	/** Types into a field as a user does: the field takes the focus, then the text. */
	public static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.requestFocus();
		// Robolectric keeps the activity's focus apart from its window's
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	/** Taps the first visible view below the given one that shows the text; false if there is none. */
	public static boolean click(View view, String text) {
		// Unlike tap, this does not idle the looper, scroll, or climb to a clickable parent. It
		// clicks the matching TextView itself, and hidden subtrees are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return false;
		// A match whose performClick returns false, such as one with no listener, lets the
		// parent's loop go on to later siblings.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** The row at the position of a list, as the list shows it once a finger has scrolled there. */
	public static View row(AbsListView list, int position) {
		// Idling first lets the list lay out its rows before the visible range is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolls half a list height per step toward the position, for at most 100 steps. The
		// result is the child at the offset from the first visible row: position 10 with row 7
		// first visible gives child 3, or null if the row is still off screen.
		for (int i = 0; i < 100 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()); i++) {
			list.scrollListBy(position < list.getFirstVisiblePosition() ? -list.getHeight() / 2 : list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The texts of the visible TextViews below the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		// Empty texts are left out of the result.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/**
	 * Taps the first visible text below the view as a finger does: its scroll view brings it into
	 * sight, the click goes to the view that shows it or to its nearest ancestor that takes clicks
	 * (or to the list whose row it is), and a disabled one ignores it. The test fails if no shown
	 * text takes the tap, or if the text still lies off the screen (out of a finger's reach).
	 */
	public static void tap(View view, String text) {
		// the screen is laid out before a finger sees it
		shadowOf(Looper.getMainLooper()).idle();
		// The text doubles as the assertion message, so a failure names what could not be tapped.
		assertTrue(text, tapped(view, text));
	}

	/** Taps the first visible text on the screen, as tap(View, String) does. */
	public static void tap(Activity screen, String text) {
		tap(screen.getWindow().getDecorView(), text);
	}

	private static boolean tapped(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView))
					continue;
				// Asks the enclosing scroll views to bring the text into sight immediately, before
				// the check that it is on the screen.
				view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
				assertTrue(text + " is out of reach", view.getGlobalVisibleRect(new Rect()));
				// A disabled target returns false without clicking, so the parent's loop goes on
				// to later matches.
				if (v.hasOnClickListeners())
					return v.isEnabled() && v.performClick();
				// a list's row: the list takes the tap
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				// The list resolves the row's position itself, which takes scrolling into account.
				int position = list.getPositionForView(v);
				return list.performItemClick(v, position, list.getItemIdAtPosition(position));
			}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (tapped(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** A table of the backend stand-in, live: a test reads what the app wrote there, or sets the state it starts from. */
	public static List<Map<String, Object>> table(String name) {
		return stub.backend.Backend.table(name);
	}

	/** A later start (welcome seen): the splash loads the base data, its ad is skipped, the five tabs that it starts. */
	public static TabActivity main() throws Exception {
		// The welcome flag is saved before the splash is built, so the splash already finds it
		// set.
		Welcome seen = new Welcome();
		seen.setKaiguan(true);
		Baomu51ApplicationCustomer.getInstance().savaWelcome(seen);
		Activity splash = start(SplashActivity.class, null);
		// Allows 1.5s for the splash to load its base data before the skip button is pressed.
		run(1500);
		splash.findViewById(R.id.img_tiaozhuan).performClick();
		// The tab host is the next started activity after the splash; the cast fails if that
		// activity is anything else.
		return (TabActivity) next(splash);
	}
}
