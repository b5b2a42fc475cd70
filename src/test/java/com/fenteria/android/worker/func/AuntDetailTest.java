/*
 * Robolectric tests that reach a nanny's detail screen from the search list, a scanned code or the
 * collections list. They check its texts, lists and photos, the delegated background-check order,
 * collecting and uncollecting, and the browsing history. Each test starts after AppRun.backend()
 * and logs in through AppRun.login where the flow needs a customer. Tests check both the screens
 * and the rows AppRun.table returns. The helpers detail, text and collected open a row's detail
 * screen, read a TextView and list the collected nanny ids.
 */
package com.fenteria.android.worker.func;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.ImageShower;
import com.fenteria.android.worker.func.activity.MyCollectActivity;
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.zhengjianzhao.MyBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A nanny's details and my collections and browsing history, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AuntDetailTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/** Opens the nanny in the given row of the search list. */
	static Activity detail(Activity search, int row) throws Exception {
		((ListView) search.findViewById(R.id.searchEmployerListView)).performItemClick(null, row + 1, 0);
		// The click above goes to position row + 1, so row 0 is the item after the list's first
		// position. AppRun.run(2000) is called before returning, so callers assert on the screen
		// after that step.
		Activity detail = AppRun.next(search);
		AppRun.run(2000);
		return detail;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The nanny ids in the stand-in's collections table (shoucang; only the seeded customer collects). */
	static List<Object> collected() throws Exception {
		// Reads BAOMU_ID as any Number and converts it to int, so the result equals lists of int
		// literals such as asList(902, 909).
		List<Object> ids = new java.util.ArrayList<Object>();
		for (Map<String, Object> row : AppRun.table("shoucang"))
			ids.add(((Number) row.get("BAOMU_ID")).intValue());
		return ids;
	}

	@Test
	public void detailShowsInfoTagsCommentsHistoryTrainingSimilarAndPhotos() throws Exception {
		Activity search = SearchTest.open(SearchTest.home(), "找阿姨");
		// a finger's tap puts the screen in touch mode; the details open at their top once the lists filled
		((android.app.Instrumentation) org.robolectric.util.ReflectionHelpers.getField(search, "mInstrumentation")).setInTouchMode(true);
		Activity detail = detail(search, 2);
		// The details screen must sit at scroll position 0 after its lists filled.
		assertEquals(0, ((View) detail.findViewById(R.id.layout_xsay).getParent().getParent()).getScrollY());
		assertEquals("刘阿姨", text(detail, R.id.title_text));
		assertEquals("4800元/月", text(detail, R.id.aunt_detail_earning));
		assertEquals(asList("编号:", "901"), AppRun.texts((View) detail.findViewById(R.id.aunt_detail_card).getParent()));
		assertEquals("好评率98% ", text(detail, R.id.aunt_detail_googlv_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bianqian_more).getVisibility());
		assertEquals(asList("做饭好", "爱干净", "会开车"), AppRun.texts(detail.findViewById(R.id.linearLayout_aybq)));
		assertEquals("共有3条评价,", text(detail, R.id.aunt_detail_goodcomments_text));
		assertEquals("做饭好吃，很细心", text(detail, R.id.aunt_deatail_comment_content));
		assertEquals(2, ((ListView) detail.findViewById(R.id.aunt_dearaic_work_lvli_listview)).getAdapter().getCount());
		assertEquals(2, ((ListView) detail.findViewById(R.id.peixun_listview)).getAdapter().getCount());
		assertEquals(asList("王阿姨", "周阿姨", "冯阿姨", "蒋阿姨", "赵阿姨"),
				SearchTest.rows((ListView) detail.findViewById(R.id.aunt_dearaic_xsay_listview), R.id.collect_name));
		// Opening the detail records its id, followed by a comma, in baomuid_file.
		assertEquals("901,", new String(Files.readAllBytes(new File(detail.getFilesDir(), "baomuid_file").toPath())));
		// 证件照：前 4 张，另有"更多"
		ViewGroup photos = (ViewGroup) ((ListView) detail.findViewById(R.id.aunt_zhengjianzhao_listview)).getAdapter().getView(0, null, null);
		// The first photo row holds four children, while the more screen's first item holds five
		// urls.
		assertEquals(4, ((ViewGroup) photos.getChildAt(0)).getChildCount());
		Activity more = SearchTest.open(detail, "查看更多照片");
		assertEquals(5, ((MyBean) ((ListActivity) more).getListAdapter().getItem(0)).urls.length);
		Activity big = SearchTest.open(detail, detail.findViewById(R.id.aunt_detail_imghead));
		assertTrue(big instanceof ImageShower);
		assertTrue(big.getIntent().getStringExtra("photo_imgd").endsWith("photo-901.jpg"));
		// 还没有评价的新阿姨：好评率 0%
		OrdersTest.stored("baomu", 905).remove("HAOPINGLV");
		detail = detail(search, 6);
		assertEquals("周阿姨", text(detail, R.id.title_text));
		assertEquals("好评率0% ", text(detail, R.id.aunt_detail_googlv_text));
	}

	@Test
	public void aBackgroundCheckFromHerWorkHistoryIsOrderedThenPaid() throws Exception {
		Activity search = SearchTest.open(SearchTest.home(), "找阿姨");
		AppRun.login("13800000001", "123456");
		Activity detail = detail(search, 2);
		ListView history = (ListView) detail.findViewById(R.id.aunt_dearaic_work_lvli_listview);
		// Taps the check button in the first work-history row; the dialog text states the fee of
		// 50.
		history.getAdapter().getView(0, null, history).findViewById(R.id.img_wtdc).performClick();
		AppRun.run(1000);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("委托门店核实阿姨的身份、健康和以往的雇主评价，需支付调查费50元", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		AppRun.tap(dialog.getWindow().getDecorView(), "继续支付");
		AppRun.run(1000);
		android.content.Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals("ZhiFuActivity", pay.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		List<Map<String, Object>> orders = AppRun.table("dingdan");
		// The newest order is taken as the last row of the dingdan table.
		Map<String, Object> order = orders.get(orders.size() - 1);
		assertEquals(asList("委托调查", 50.0, "901"), asList(order.get("MINGCHENG"), order.get("JINE"), order.get("XIANGGUANBIANHAO")));
		// The stored JINE is 50.0, but the pay screen receives "50", and the order ID is passed
		// without any decimal part.
		assertEquals(asList("委托调查", "50", order.get("ID").toString().split("[.]")[0], "weituozhifu_sussess2"),
				asList(pay.getStringExtra("type"), pay.getStringExtra("jinr"), pay.getStringExtra("dingdanhao"), pay.getStringExtra("weituozhifu_sussess2")));
	}

	@Test
	public void aGuestIsSentToLogInThenCollectsAndUncollects() throws Exception {
		Activity search = SearchTest.open(SearchTest.home(), "找阿姨");
		Activity detail = detail(search, 2);
		detail.findViewById(R.id.img_shoucang).performClick();
		// A guest's tap opens RegActivity and leaves the table unchanged.
		assertEquals(RegActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(asList(902, 909), collected());
		AppRun.login("13800000001", "123456");
		detail.findViewById(R.id.img_shoucang).performClick();
		AppRun.run(1000);
		// After login each tap toggles: 901 is appended, then removed.
		assertEquals(asList(902, 909, 901), collected());
		detail.findViewById(R.id.img_shoucang).performClick();
		AppRun.run(1000);
		assertEquals(asList(902, 909), collected());
	}

	@Test
	public void aScannedCodeOpensTheOtherDetailScreen() throws Exception {
		HomeActivity home = SearchTest.home();
		// The scanned text comes from the zxing.code system property, which is cleared in finally
		// so later tests are unaffected.
		System.setProperty("zxing.code", "http://m.service.example/ayi.html?id=902");
		try {
			Activity capture = SearchTest.open(home, "扫一扫");
			// Two AppRun.next hops lead from the capture screen to the detail screen.
			Activity detail = AppRun.next(AppRun.next(capture));
			AppRun.run(2000);
			assertTrue(detail instanceof OtherAuntDetailActivity);
			assertEquals("陈阿姨", text(detail, R.id.title_text));
			assertEquals(1, ((ListView) detail.findViewById(R.id.peixun_listview)).getAdapter().getCount());
			assertEquals(asList("李阿姨", "褚阿姨", "沈阿姨"),
					SearchTest.rows((ListView) detail.findViewById(R.id.aunt_dearaic_xsay_listview), R.id.collect_name));
		} finally {
			System.clearProperty("zxing.code");
		}
	}

	@Test
	public void myCollectionsListTheCollectedNanniesAndOneCanBeUncollected() throws Exception {
		TabActivity main = AppRun.main();
		// 没有登录的顾客下拉刷新，列表停下而不崩
		Activity none = AppRun.start(MyCollectActivity.class, new Intent());
		SearchTest.pullDown(none.findViewById(R.id.collect_activity_listview));
		assertEquals(0, SearchTest.rows((ListView) none.findViewById(R.id.collect_activity_listview), R.id.collect_name).size());
		AppRun.login("13800000001", "123456");
		AppRun.tab(main);
		// Tab index 2 is the screen that offers 我的收藏 and 我浏览的阿姨.
		main.getTabHost().setCurrentTab(2);
		Activity my = AppRun.tab(main);
		AppRun.run(1000);
		Activity collect = SearchTest.open(my, "我的收藏");
		ListView list = (ListView) collect.findViewById(R.id.collect_activity_listview);
		assertEquals(asList("陈阿姨", "褚阿姨"), SearchTest.rows(list, R.id.collect_name));
		// Position 1 is the first row, 陈阿姨, matching the offset used in detail.
		list.performItemClick(null, 1, 0);
		Activity detail = AppRun.next(collect);
		AppRun.run(2000);
		assertEquals("陈阿姨", text(detail, R.id.title_text));
		detail.findViewById(R.id.img_shoucang).performClick();
		AppRun.run(1000);
		// Uncollecting 陈阿姨 leaves only 909.
		assertEquals(asList(909), collected());
	}

	@Test
	public void browsingHistoryListsTheNanniesSeenAndClearingEmptiesIt() throws Exception {
		TabActivity main = AppRun.main();
		AppRun.login("13800000001", "123456");
		Activity search = SearchTest.open(AppRun.tab(main), "找阿姨");
		detail(search, 6).finish();
		detail(search, 2).finish();
		main.getTabHost().setCurrentTab(2);
		Activity my = AppRun.tab(main);
		Activity history = SearchTest.open(my, "我浏览的阿姨");
		ListView list = (ListView) history.findViewById(R.id.liulanlishi_activity_listview);
		// The later-opened nanny (row 2, 刘阿姨) is listed first.
		assertEquals(asList("刘阿姨", "周阿姨"), SearchTest.rows(list, R.id.collect_name));
		Activity clear = SearchTest.open(history, "清除记录");
		AppRun.tap(clear, "确定");
		// Confirming deletes baomuid_file. Passing the clear screen's result back then empties the
		// history list and shows tv_zwsu.
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "baomuid_file").exists());
		SearchTest.result(history, clear);
		assertEquals(0, SearchTest.rows(list, R.id.collect_name).size());
		assertEquals(View.VISIBLE, history.findViewById(R.id.tv_zwsu).getVisibility());
	}
}
