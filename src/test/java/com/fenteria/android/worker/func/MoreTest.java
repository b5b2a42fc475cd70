/*
 * Drives the settings screen, feedback, article and video lists, the salary calculator, invite
 * sharing and red packets through Robolectric. Each test logs in or starts from the home tab
 * through the AppRun helpers, then asserts on views, started intents and rows in the backend
 * tables. The @Before and @After hooks clear the process-wide ClientContext cache so that no test
 * sees cached data from another. The helpers settings, open and fromHome each click an entry, take
 * the activity it started, and advance the clock so its loading has finished before any assertion
 * runs.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AboutUsActivity;
import com.fenteria.android.worker.func.activity.ConnUsActivity;
import com.fenteria.android.worker.func.activity.OpenShare;
import com.fenteria.android.worker.func.activity.ShopsActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.dialog.ClearHuanCun_Dialog;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.main.MoreActivity;
import com.fenteria.android.worker.func.util.ClientContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 更多: settings, feedback, articles and videos, the salary calculator, share and red packets. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Resets the backend through AppRun.backend first, then empties the overall cache, so every
	 * test begins from the same backend rows and an empty cache.
	 */
	@Before
	public void backend() throws Exception {
		AppRun.backend();
		// 全局缓存只在进程内：每个测试如新启动的应用
		new ClientContext().getOverallcache().clear();
	}

	/**
	 * Clears the cache again after each test, so a later test class in the same JVM does not
	 * inherit entries filled here.
	 */
	@After
	public void freshCache() {
		new ClientContext().getOverallcache().clear();
	}

	/** The My tab's settings button; the controller lets the screen pause and resume around the ones it opens. */
	private static ActivityController<MoreActivity> settings(TabActivity main) throws Exception {
		// Index 2 selects the My tab, and AppRun.tab then returns the activity now showing in it.
		main.getTabHost().setCurrentTab(2);
		Activity mine = AppRun.tab(main);
		// 设置按钮只有图标
		mine.findViewById(R.id.img_gr_shezhi).performClick();
		// Under Robolectric the click only records the start intent, so the settings activity is
		// built from that intent and taken through setup. Callers get the controller back so they
		// can pause and resume the screen later.
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		// Runs the clock for 1000 ms so work the screen posts on opening, such as the cache size
		// or the update dialog, is done before callers assert.
		AppRun.run(1000);
		return more;
	}

	/**
	 * Clicks a view found by id, for image-only buttons that have no text to tap. It takes the
	 * activity that click started from AppRun.next and waits 1000 ms for it to load.
	 */
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		Activity next = AppRun.next(from);
		AppRun.run(1000);
		return next;
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * screen has no such view.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// 设置

	@Test
	public void settingsOpenAboutUsContactFaqWeChatShareAndTheServiceLine() throws Exception {
		// The settings screen is reached from the My tab, so the test logs in as the seeded
		// customer first.
		AppRun.login("13800000001", "123456");
		MoreActivity more = settings(AppRun.main()).get();
		assertEquals("设置", text(more, R.id.title_text));

		// Each entry is opened by its label through SearchTest.open, and the about text must be
		// exactly three newline-separated lines.
		Activity about = SearchTest.open(more, "关于我们");
		assertTrue(about instanceof AboutUsActivity);
		assertEquals("当前版本V1.0", text(about, R.id.tv_dqbb));
		assertTrue(text(about, R.id.aboutUsText).startsWith("我们是一家为家庭提供保姆"));
		assertEquals(3, text(about, R.id.aboutUsText).split("\n").length);

		ConnUsActivity conn = (ConnUsActivity) SearchTest.open(more, "联系我们");
		// The extra 1500 ms lets the city grid fill its ten entries before they are counted.
		AppRun.run(1500);
		AdapterView<?> cities = (AdapterView<?>) conn.findViewById(R.id.chengshimendian_gridview);
		assertEquals(10, cities.getAdapter().getCount());
		// Position 1 of the grid is 上海. The click must start ShopsActivity and leave exactly one
		// shop, 上海徐汇门店, in the static list_small_shops.
		cities.performItemClick(null, 1, 1);// 上海
		assertEquals(ShopsActivity.class.getName(), shadowOf(conn).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ConnUsActivity.list_small_shops.size());
		assertEquals("上海徐汇门店", ConnUsActivity.list_small_shops.get(0).getShop());

		Activity faq = SearchTest.open(more, "常见问题");
		assertEquals("常见问题", text(faq, R.id.title_text));
		assertEquals("http://m.housekeeping.example/bmshuoming/changjianwenti.html", shadowOf((WebView) faq.findViewById(R.id.wb)).getLastLoadedUrl());

		assertEquals("关注微信", text(SearchTest.open(more, "关注微信"), R.id.title_text));

		// Sharing from settings goes to OpenShare, and the system chooser it leads to is checked
		// in the invite test.
		AppRun.tap(more, "分享给好友");
		assertEquals(OpenShare.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		AppRun.tap(more, "联系客服");
		// Customer service first shows a dialog, and no intent starts until 拨打 is tapped. The
		// intent is ACTION_DIAL, which opens the dialer without placing the call.
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void clearingTheCacheShowsItsSizeBeforeAndAfter() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// 缓存目录里已有 2KB 图片
		try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "tupian.png"))) {
			// Writing 2048 zero bytes makes the cache 2048 / 1024 = 2 KB, which the screen shows
			// with two decimals as 2.00KB.
			out.write(new byte[2048]);
		}
		ActivityController<MoreActivity> settings = settings(main);
		MoreActivity more = settings.get();
		assertEquals("2.00KB", text(more, R.id.hc_size));

		// The settings screen is paused before the dialog opens and resumed after it closes, and
		// the assertion below expects resume to refresh the size to 0KB without reopening the
		// screen.
		settings.pause();
		Activity clear = SearchTest.open(more, "清除缓存");
		// The clear-cache confirmation is an activity, ClearHuanCun_Dialog, rather than a Dialog,
		// so it is returned by SearchTest.open and it finishes after 确定.
		assertTrue(clear instanceof ClearHuanCun_Dialog);
		assertEquals("2.00KB", text(clear, R.id.tv_hcsize));
		AppRun.tap(clear, "确定");
		assertTrue(clear.isFinishing());
		settings.resume();
		// An empty cache is shown without decimals, as 0KB rather than 0.00KB.
		assertEquals("0KB", text(more, R.id.hc_size));

		// 已是 0KB：只提示，2 秒后自动关闭
		AppRun.tap(more, "清除缓存");
		// With nothing to clear, no activity starts. A plain dialog appears instead, and 2100 ms
		// gives 100 ms of margin over its two-second close.
		assertNull(AppRun.next(more));
		Dialog cleared = ShadowDialog.getLatestDialog();
		assertTrue(cleared.isShowing());
		AppRun.run(2100);
		assertFalse(cleared.isShowing());
	}

	@Test
	public void theNotificationSwitchIsReadAndSavedInTheStandIn() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		MoreActivity more = settings(main).get();
		ToggleButton toggle = (ToggleButton) more.findViewById(R.id.more_work_hour_notification_set);
		// For a logged-in user the toggle is enabled and starts checked.
		assertTrue(toggle.isEnabled());
		assertTrue(toggle.isChecked());

		// The switch is tapped by the text it shows while on, 预约通知：开.
		AppRun.tap(more, "预约通知：开");
		AppRun.run(1000);
		// The kaiguan table keeps the switch as a number in KAIGUAN1, where 0.0 means off. A newly
		// opened settings screen must read it back as unchecked.
		assertEquals(0.0, AppRun.table("kaiguan").get(0).get("KAIGUAN1"));
		assertFalse(((ToggleButton) settings(main).get().findViewById(R.id.more_work_hour_notification_set)).isChecked());
	}

	/** Changes the stand-in's current version (seeded 1.0, the app's own). */
	private static void newVersion(String banben) throws Exception {
		// Edits the first banben row in place, so the next settings screen compares 1.1 with the
		// app's 1.0 and offers the update with GENGXINNEIRONG as the message.
		Map<String, Object> row = AppRun.table("banben").get(0);
		row.put("BANBENHAO", banben);
		row.put("GENGXINNEIRONG", "新增工资计算器");
	}

	@Test
	public void aNewerVersionOffersTheUpdateDialogAndDownloadsIt() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// This must come before settings(), because the update dialog shows as soon as the screen
		// opens.
		newVersion("1.1");
		MoreActivity more = settings(main).get();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("新增工资计算器", shadowOf(update).getMessage().toString());
		// The positive button starts the download, and the 2000 ms run lets the package be written
		// before the install intent is read.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(2000);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A length above zero shows the download wrote a file at the path the install intent
		// names.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void aDeclinedUpdateIsNotOfferedAgainAndTheSameVersionIsTheLatest() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// 同一版本：点“版本更新”提示已是最新
		MoreActivity more = settings(main).get();
		// At the same version, opening settings shows no update dialog, and the check only reports
		// on demand.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppRun.tap(more, "版本更新");
		AppRun.run(1000);
		assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已经是最新版本！"));

		newVersion("1.1");
		settings(main);
		// Declines 1.1, then resets ShadowAlertDialog so an old dialog cannot answer the next
		// check. The third opening must then show no dialog, which means the declined version is
		// not offered again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		settings(main);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logOutFromSettingsEndsTheSession() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		MoreActivity more = settings(main).get();
		AppRun.tap(more, "退出登录");
		// Logging out asks for confirmation first. 确定 must finish settings, drop the session and
		// return main to tab 0.
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(more.isFinishing());
		assertNull(Baomu51ApplicationCustomer.getInstance().getSession());
		assertEquals(0, main.getTabHost().getCurrentTab());
		// 未登录时设置页不显示退出，通知开关不可用
		MoreActivity guest = Robolectric.buildActivity(MoreActivity.class, new Intent()).setup().get();
		assertEquals(View.GONE, guest.findViewById(R.id.more_out_login).getVisibility());
		assertFalse(guest.findViewById(R.id.more_work_hour_notification_set).isEnabled());
	}

	// 意见反馈

	@Test
	public void feedbackIsSentWithThePhoneAndTheUser() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		Activity advise = SearchTest.open(settings(main).get(), "意见反馈");
		// The phone field is prefilled with the logged-in number.
		assertEquals("13800000001", text(advise, R.id.more_advise_retroaction_phone_edittext));
		AppRun.type(advise, R.id.more_advise_retroaction_edittext, "希望能按小时预约护工服务");
		// The counter subtracts the typed length from a limit: the 12-character text leaves 188,
		// so the limit is 200.
		assertEquals("还可以输入188字", text(advise, R.id.more_advise_retroaction_edittext_textsize));
		AppRun.tap(advise, "提交");
		AppRun.run(1000);
		Map<String, Object> row = AppRun.table("fankui").get(0);
		assertEquals("希望能按小时预约护工服务", row.get("NEIRONG"));
		assertEquals("13800000001", row.get("SHOUJIHAO"));
		// The user id is stored as the string "1", not as a number.
		assertEquals("1", row.get("YONGHU_ID"));
		// The text box is emptied as soon as the feedback is sent. The screen finishes only after
		// a further 2000 ms and leaves main on tab 3.
		assertEquals("", text(advise, R.id.more_advise_retroaction_edittext));
		AppRun.run(2000);
		assertTrue(advise.isFinishing());
		assertEquals(3, main.getTabHost().getCurrentTab());
	}

	@Test
	public void feedbackThatIsEmptyShortOrWithABadPhoneIsRefused() throws Exception {
		// Started directly without logging in, so only the input checks run here.
		Activity advise = AppRun.start(com.fenteria.android.worker.func.activity.Advise_Retroaction_Activity.class, new Intent());
		// Each case holds text, phone and expected message: blank text of three spaces counts as
		// empty, 3 characters is under the minimum of 10, and the 11-character text passes so that
		// only the 7-digit phone fails. Each pass overwrites both fields on the same screen.
		String[][] cases = { { "   ", "13800000001", "请输入您的意见" }, { "太慢了", "13800000001", "请输入至少10个字符" },
				{ "预约后一直没有人联系我", "1380000", "您输入的手机号格式不正确" } };
		for (String[] c : cases) {
			AppRun.type(advise, R.id.more_advise_retroaction_edittext, c[0]);
			AppRun.type(advise, R.id.more_advise_retroaction_phone_edittext, c[1]);
			AppRun.tap(advise, "提交");
			// Errors appear inline in the toast_error view, and every refused case leaves the
			// fankui table empty.
			assertEquals(c[2], text(advise, R.id.toast_error));
			assertEquals(View.VISIBLE, advise.findViewById(R.id.toast_error).getVisibility());
		}
		AppRun.run(1000);
		assertTrue(AppRun.table("fankui").isEmpty());
		assertFalse(advise.isFinishing());
	}

	// 文章与培训视频

	private static Activity fromHome(TabActivity main, String rukou) throws Exception {
		// On a freshly started main, the current tab is the home tab. Entries are clicked by their
		// label, and the click must find one.
		Activity home = AppRun.tab(main);
		assertTrue(AppRun.click(home.getWindow().getDecorView(), rukou));
		Activity next = AppRun.next(home);
		AppRun.run(1000);
		return next;
	}

	@Test
	public void articlesListTheNewsAndOpenTheTappedOne() throws Exception {
		Activity wenzhang = fromHome(AppRun.main(), "家政资讯");
		ListView list = (ListView) wenzhang.findViewById(R.id.more_wenzhang_xlistview);
		// The count leaves out the list's header and footer views, which leaves seven articles.
		assertEquals(7, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, 2, 0);
		Activity article = AppRun.next(wenzhang);
		assertEquals("月嫂上户前的准备", text(article, R.id.title_text));
		assertEquals("http://m.service.example/zixun/2.html", shadowOf((WebView) article.findViewById(R.id.wb)).getLastLoadedUrl());
	}

	@Test
	public void trainingVideosPageByTenAndPlayTheTappedOne() throws Exception {
		Activity shipin = fromHome(AppRun.main(), "培训视频");
		ListView list = (ListView) shipin.findViewById(R.id.more_wenzhang_xlistview);
		// The first page holds ten videos, and 查看更多 loads the remaining two, for twelve in all.
		assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// 列表底部“查看更多”
		View footer = AppRun.row(list, list.getCount() - 1);
		assertTrue(AppRun.texts(footer).contains("查看更多"));
		AppRun.tap(footer, "查看更多");
		AppRun.run(1000);
		assertEquals(12, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, 11, 0);
		Activity play = AppRun.next(shipin);
		assertEquals("家常菜十道", text(play, R.id.title_text));
		assertEquals("http://v.service.example/shipin/11.html", shadowOf((WebView) play.findViewById(R.id.wb)).getLastLoadedUrl());
	}

	// 工资计算器

	/**
	 * Taps a picker by what it shows: its value, or before a pick the hint that names it (its text
	 * is sent as the condition, so an unpicked one stays empty).
	 */
	private static boolean tapPicker(View view, String word) {
		// Hidden views, and everything inside them, are never matched.
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// A picker with no value shows only its hint, so the hint is matched until something
			// is picked, and after that its text is matched.
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			// Only views with a click listener match, so a plain label with the same text is
			// passed over.
			if (shown != null && word.equals(shown.toString()) && tv.hasOnClickListeners())
				return tv.performClick();
		}
		// Searches children depth-first and taps only the first match in view order, returning
		// true as soon as one click happens.
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (tapPicker(((android.view.ViewGroup) view).getChildAt(i), word))
					return true;
		return false;
	}

	private static void pick(Activity screen, String word, int row) throws Exception {
		// Fails with the word as the message when no picker shows it.
		assertTrue(word, tapPicker(screen.getWindow().getDecorView(), word));
		Dialog picker = ShadowDialog.getLatestDialog();
		((ListView) picker.findViewById(R.id.citys_and_shops_listview)).performItemClick(null, row, row);
		assertFalse(picker.isShowing());
		// Runs the clock for 800 ms so the average is recomputed before the caller reads it.
		AppRun.run(800);
	}

	@Test
	public void theSalaryCalculatorAveragesTheStandInsWagesForThePickedConditions() throws Exception {
		Activity jisuanqi = fromHome(AppRun.main(), "工资计算器");
		// The defaults are the city 北京 with no other condition picked, which averages 6500.
		assertEquals("北京", text(jisuanqi, R.id.appointment_bm_gzjsq_city));
		assertEquals("6500元/月", text(jisuanqi, R.id.tv_pjgz));
		pick(jisuanqi, "保姆类型", 1);
		assertEquals("住家保姆", text(jisuanqi, R.id.appointment_bm_gzjsq_type));
		// Type row 1, 住家保姆, narrows the average to 5000.
		assertEquals("5000元/月", text(jisuanqi, R.id.tv_pjgz));
		// 选服务项目也重新计算
		pick(jisuanqi, "服务项目", 3);
		assertEquals("5500元/月", text(jisuanqi, R.id.tv_pjgz));
		pick(jisuanqi, "学历", 3);
		// Education row 3 leaves the average at 5500, so this condition changes nothing here.
		assertEquals("5500元/月", text(jisuanqi, R.id.tv_pjgz));
		pick(jisuanqi, "工作经验", 4);
		assertEquals("5年以上", text(jisuanqi, R.id.appointment_bm_gzjsq_gzjy));
		// No wage matches 5年以上, so the screen shows 暂无数据 instead of an amount.
		assertEquals("暂无数据", text(jisuanqi, R.id.tv_pjgz));
		// “不限”不筛选
		pick(jisuanqi, "5年以上", 0);
		assertEquals("5500元/月", text(jisuanqi, R.id.tv_pjgz));
	}

	// 分享有礼、抢红包

	@Test
	public void inviteShowsTheRewardsEarnedAndSharesTheApp() throws Exception {
		AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// Tab 2 is the My tab, where the invite entry is found.
		main.getTabHost().setCurrentTab(2);
		Activity youli = SearchTest.open(AppRun.tab(main), "邀请有礼");
		assertEquals("20元现金券", text(youli, R.id.tv_jingli1));
		assertEquals("10元现金券", text(youli, R.id.tv_jiangli2));
		// The screen shows the total reward, 60, and the number of times, 3.
		assertEquals("60", text(youli, R.id.tv_leijijiangli));
		assertEquals("3", text(youli, R.id.tv_ci));
		// 分享按钮只有图片
		Activity share = open(youli, R.id.img_fx);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, which holds the
		// shared text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("家政服务", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void redPacketsOpenThePickedPacketsPageAndTheRules() throws Exception {
		Activity hongbao = fromHome(AppRun.main(), "抢红包");
		assertEquals("抢红包", text(hongbao, R.id.title_text));
		// 三个红包只有图片
		Activity page = open(hongbao, R.id.img_two);
		assertEquals("抢红包", text(page, R.id.title_text));
		assertEquals("http://m.app-backend.example/coupons.html?id=160", shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
		AppRun.tap(hongbao, "说明");
		// Compares only the simple class name: the regex removes everything up to the last dot, so
		// ".activity.YouHuQuan_YueEShuoMing2_Activity" becomes the bare name.
		assertEquals("YouHuQuan_YueEShuoMing2_Activity", shadowOf(hongbao).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}
}
