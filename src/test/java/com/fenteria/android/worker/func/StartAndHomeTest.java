/*
 * Drives the app from SplashActivity through its own routing to the main tab screen under
 * Robolectric. AppRun supplies the backend, the scheduler time and the navigation helpers.
 * First-run tests leave the saved Welcome empty, so the splash routes to WelcomeActivity.
 * Later-run tests mark it as seen, so the splash shows its ad page and countdown before opening
 * MainActivity. The home-tab test then reads the banner, service-type grid, news list and city
 * popup the home screen builds from backend rows.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.WelcomeActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.service.SessionService;
import com.fenteria.android.worker.func.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/** Start and home tab, from the splash screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	/**
	 * Runs before every test, so changes a test makes through AppRun.table, such as clearing
	 * banben, come after this setup.
	 */
	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/**
	 * Saves a Welcome with kaiguan set, which the splash takes to mean the welcome pages were
	 * already shown; without it the splash opens WelcomeActivity, as in the first-run test.
	 */
	private static void welcomeSeen() {
		Welcome seen = new Welcome();
		seen.setKaiguan(true);
		Baomu51ApplicationCustomer.getInstance().savaWelcome(seen);
	}

	/**
	 * Starts as a returning user. At 1500 ms the countdown layout is visible and the ad image is
	 * tagged; after another 4000 ms (5500 in all) the countdown is over and the started activity
	 * is returned. Callers cast the result to TabActivity, so it must be MainActivity.
	 */
	private static Activity laterStart() throws Exception {
		welcomeSeen();
		Activity splash = AppRun.start(SplashActivity.class, null);
		AppRun.run(1500);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_djs).getVisibility());
		// The image view's tag carries the address it was loaded from, so the ad is checked
		// without looking at the bitmap.
		assertEquals("http://www.homehelp.example/tupian/qidongye.png", splash.findViewById(R.id.img_show).getTag());
		AppRun.run(4000);
		return AppRun.next(splash);
	}

	@Test
	public void firstRunShowsTheWelcomeOnceThenTheFiveTabs() throws Exception {
		Activity splash = AppRun.start(SplashActivity.class, null);
		AppRun.run(2000);
		Activity welcome = AppRun.next(splash);
		assertTrue(welcome instanceof WelcomeActivity);
		// Tapping the skip label is what records the welcome as seen, which the kaiguan check
		// below confirms.
		AppRun.tap(welcome.getWindow().getDecorView(), "跳过");
		Activity main = AppRun.next(welcome);
		assertTrue(main instanceof MainActivity);
		assertTrue(SessionService.getwelcome().isKaiguan());
		// A spec exists for tag "4" and none for "5", which bounds the tab count the test name
		// states.
		ShadowTabHost tabs = Shadow.extract(((TabActivity) main).getTabHost());
		assertNotNull(tabs.getSpecByTag("4"));
		assertNull(tabs.getSpecByTag("5"));
	}

	@Test
	public void laterRunShowsTheStartPageAdCountsDownAndOpensMain() throws Exception {
		assertTrue(laterStart() instanceof MainActivity);
	}

	@Test
	public void withoutAVersionRowTheAppStartsAndOffersNoUpdate() throws Exception {
		// With the version table empty the update check finds no row; the app must still reach
		// main, and a further 1000 ms must pass without any alert dialog.
		AppRun.table("banben").clear();
		assertTrue(laterStart() instanceof MainActivity);
		AppRun.run(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theOrdersTabWithoutLoginOpensTheLoginAndStaysHome() throws Exception {
		TabActivity main = (TabActivity) laterStart();
		// AppRun.tab returns the activity of the current tab, which is the home tab at index 0.
		HomeActivity home = (HomeActivity) AppRun.tab(main);
		// Selecting tab 1 while logged out starts RegActivity with extra tab=1, and the host ends
		// up back on tab 0.
		main.getTabHost().setCurrentTab(1);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(RegActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("tab", -1));
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void skippingTheAdOpensMainAtOnce() throws Exception {
		welcomeSeen();
		Activity splash = AppRun.start(SplashActivity.class, null);
		// The skip view is clicked before any scheduler time runs, so main opens without waiting
		// for the countdown, and the splash finishes itself.
		splash.findViewById(R.id.img_tiaozhuan).performClick();
		assertTrue(AppRun.next(splash) instanceof MainActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeTabFillsBannerTypesNewsAndPicksACity() throws Exception {
		HomeActivity home = (HomeActivity) AppRun.tab((TabActivity) laterStart());
		// Gives the home tab 3000 ms of scheduler time so its loads have filled the adapters
		// before they are read.
		AppRun.run(3000);
		// 轮播无尽循环：第 4 页又是第 1 张
		ViewPager banner = (ViewPager) home.findViewById(R.id.home_acc_manager_viewpager);
		((View) banner.getAdapter().instantiateItem(banner, 3)).performClick();
		// Clicking the view built for index 3 starts an activity carrying that banner's target in
		// the "url" extra.
		assertEquals("http://m.service.example/huodong/shoudan.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		// Six service types in the grid and five news rows in the list.
		assertEquals(6, ((GridView) home.findViewById(R.id.ayileixing_gridview)).getAdapter().getCount());
		assertEquals(5, ((ListView) home.findViewById(R.id.home_zixun_listview)).getAdapter().getCount());

		// 标题上的城市名
		AppRun.tap(home.getWindow().getDecorView(), "北京");
		// The city chooser is a PopupWindow, outside the activity's view tree, so it is fetched
		// through the application's shadow.
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		LinearLayout cities = (LinearLayout) popup.getContentView().findViewById(R.id.cs_city_container);
		assertEquals(4, cities.getChildCount());
		AppRun.tap(cities, "上海");
		// Choosing a city updates both the title text and the static HomeActivity.queryCondition
		// that the search reads.
		assertEquals("上海", ((TextView) home.findViewById(R.id.search_title_text)).getText().toString());
		assertEquals("上海", HomeActivity.queryCondition.getCity().getValue());
		AppRun.tap(home.getWindow().getDecorView(), "找阿姨");
		// The started class name is compared without its package by removing everything up to its
		// last dot.
		assertEquals("SearchAuntActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}
}
