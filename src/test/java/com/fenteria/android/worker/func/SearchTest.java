/*
 * Drives nanny search from the home tab with Robolectric and checks the names each list shows, in
 * order. Helpers open a screen by a tap and give it 1500 ms of AppRun time to load, read one
 * TextView per adapter row, tap words in the latest popup, hand a dialog screen's result back to
 * its caller and resume it, and pull or page the lists. Tests cover the city, area and filter
 * bars, sorting and salary range, paging, search by number and by tags, and the ranking.
 */
package com.fenteria.android.worker.func;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.activity.SearchBiaoQianList_Activity;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.seekbarpressure.SeekBarPressure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search nannies, by number, by tags, ranking: from the home tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	static HomeActivity home() throws Exception {
		// HomeActivity is the current tab of the main screen; 500 ms lets it load.
		HomeActivity home = (HomeActivity) AppRun.tab(AppRun.main());
		AppRun.run(500);
		return home;
	}

	/** Taps the view, then lets the screen it opens load. */
	static Activity open(Activity from, View tap) throws Exception {
		// This overload and the next differ only in how the tap is found: by the view given, or by
		// its text anywhere in the window.
		tap.performClick();
		Activity screen = AppRun.next(from);
		AppRun.run(1500);
		return screen;
	}

	/** Taps the word on the screen, then lets the screen it opens load. */
	static Activity open(Activity from, String word) throws Exception {
		AppRun.tap(from.getWindow().getDecorView(), word);
		Activity screen = AppRun.next(from);
		AppRun.run(1500);
		return screen;
	}

	/** The texts of a list's rows under the given id, as its adapter shows them. */
	static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Every adapter position is visited, header and footer included; positions without the id,
		// such as the footer loadMore taps, are skipped, so the result holds data rows only.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list).findViewById(id);
			if (row != null)
				texts.add(((TextView) row).getText().toString());
		}
		return texts;
	}

	/** Taps a word in the popup that opened last, then lets the list reload. */
	static void pick(String word) throws Exception {
		// Only the latest popup is searched, so a second-level popup replaces the first as the
		// target.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.tap(popup, word);
		AppRun.run(1500);
	}

	/** A dialog screen's result goes back to the screen that asked for it, which then resumes. */
	static void result(Activity to, Activity dialog) throws Exception {
		// The dialog's own start intent is passed so the shadow can match the result to the
		// request; the caller is then resumed by hand.
		shadowOf(to).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		new Instrumentation().callActivityOnResume(to);
		AppRun.run(1500);
	}

	/** Pulls the list down past its header and lets go. */
	static void pullDown(View list) throws Exception {
		// A 600-pixel drag straight down from y 0 at x 0, all at event time 0, which the list
		// takes as a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
		AppRun.run(1500);
	}

	/** Taps the "more" footer of the list. */
	static void loadMore(ListView list) throws Exception {
		// The footer is the last adapter position; its first child must be visible before the
		// click.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
		footer.getChildAt(0).performClick();
		AppRun.run(1500);
	}

	@Test
	public void searchFromHomeListsTheCityLoadsTheNextPageAndRefreshes() throws Exception {
		// The first page holds ten names; loadMore appends five (indexes 10 to 14), and pullDown
		// reloads just the first ten.
		Activity search = open(home(), "找阿姨");
		ListView list = (ListView) search.findViewById(R.id.searchEmployerListView);
		assertEquals("北京", ((TextView) search.findViewById(R.id.search_title_text)).getText().toString());
		assertEquals(asList("王阿姨", "李阿姨", "刘阿姨", "陈阿姨", "赵阿姨", "孙阿姨", "周阿姨", "吴阿姨", "郑阿姨", "冯阿姨"),
				rows(list, R.id.search_nurse_name));
		loadMore(list);
		assertEquals(15, rows(list, R.id.search_nurse_name).size());
		assertEquals(asList("褚阿姨", "卫阿姨", "赵阿姨", "钱阿姨", "孙阿姨"), rows(list, R.id.search_nurse_name).subList(10, 15));
		pullDown(list);
		assertEquals(10, rows(list, R.id.search_nurse_name).size());
		// Adapter positions count the header, so position 3 is the third name, 刘阿姨; a tap on her
		// name in a later test gives the same ID 901.0.
		list.performItemClick(null, 3, 0);
		assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("employer").contains("\"ID\":901.0"));
	}

	@Test
	public void choosingACityClearsTheTypeAndReloadsTheListForThatCity() throws Exception {
		HomeActivity home = home();
		// 首页按阿姨类型进入搜索
		((android.widget.GridView) home.findViewById(R.id.ayileixing_gridview)).performItemClick(null, 2, 0);
		Activity search = AppRun.next(home);
		AppRun.run(1500);
		ListView list = (ListView) search.findViewById(R.id.searchEmployerListView);
		// Three nannies of that type; choosing 上海 from the 城市 popup retitles the list and shows
		// 上海's nannies without the type.
		assertEquals(asList("李阿姨", "陈阿姨", "褚阿姨"), rows(list, R.id.search_nurse_name));
		AppRun.tap(search, "城市");
		pick("上海");
		assertEquals("上海", ((TextView) search.findViewById(R.id.search_title_text)).getText().toString());
		assertEquals(asList("蒋阿姨", "沈阿姨", "周阿姨"), rows(list, R.id.search_nurse_name));
	}

	@Test
	public void areaAndFilterBarsNarrowTheListAndNoMatchSaysSo() throws Exception {
		Activity search = open(home(), "找阿姨");
		ListView list = (ListView) search.findViewById(R.id.searchEmployerListView);
		// 标题上的城市名：选区域
		AppRun.tap(search, "北京");
		// The city name opens a district popup; tapping 北京1区 in it opens the sub-area popup, which
		// pick() then uses as the latest.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.tap(popup, "北京1区");
		pick("北京1区东片");
		assertEquals("北京1区东片", ((TextView) search.findViewById(R.id.search_title_text)).getText().toString());
		assertEquals(asList("刘阿姨", "周阿姨", "褚阿姨"), rows(list, R.id.search_nurse_name));
		// The salary bar narrows the three area matches to one, 刘阿姨.
		AppRun.tap(search, "工资");
		pick("4000-5000");
		assertEquals("4000-5000", ((TextView) search.findViewById(R.id.search_chonse_nurse_earnings)).getText().toString());
		assertEquals(asList("刘阿姨"), rows(list, R.id.search_nurse_name));
		AppRun.tap(list, "刘阿姨");
		assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("employer").contains("\"ID\":901.0"));
		// Adding 湖南 as 籍贯 leaves no match: an empty list and a toast.
		AppRun.tap(search, "籍贯");
		pick("湖南");
		assertEquals(0, rows(list, R.id.search_nurse_name).size());
		assertEquals("没有找到符合条件的阿姨", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortAndSalaryWindowsReorderAndNarrowTheList() throws Exception {
		Activity search = open(home(), "找阿姨");
		ListView list = (ListView) search.findViewById(R.id.searchEmployerListView);
		// 排序 and 筛选 open separate screens whose choices come back through result().
		Activity paixu = open(search, "排序");
		AppRun.tap(paixu, "期望工资");
		result(search, paixu);
		assertEquals(asList("褚阿姨", "陈阿姨", "卫阿姨", "李阿姨"), rows(list, R.id.search_nurse_name).subList(0, 4));
		Activity gongzi = open(search, "筛选");
		SeekBarPressure bar = (SeekBarPressure) gongzi.findViewById(R.id.seek);
		// The seek bar's low and high marks are set directly before confirming.
		bar.setProgressLowInt(2);
		bar.setProgressHighInt(3);
		AppRun.tap(gongzi, "点击确定");
		result(search, gongzi);
		assertEquals(asList("赵阿姨", "周阿姨", "郑阿姨", "刘阿姨", "王阿姨", "冯阿姨", "赵阿姨", "钱阿姨", "孙阿姨"), rows(list, R.id.search_nurse_name));
	}

	@Test
	public void searchByNumbersListsThoseNanniesAndOpensOne() throws Exception {
		Activity bianhao = open(home(), "编号搜索");
		// 905 goes in the main field; two taps on search_btn_add add two extra fields, and only
		// the second gets 901.
		AppRun.type(bianhao, R.id.search_editext_bh, "905");
		bianhao.findViewById(R.id.search_btn_add).performClick();
		bianhao.findViewById(R.id.search_btn_add).performClick();
		ViewGroup more = (ViewGroup) bianhao.findViewById(R.id.search_linearLayout);
		// 第一格空着：它传的是它的序号 1（王阿姨的编号），列表页和替身都不算它
		((TextView) more.getChildAt(1).findViewById(R.id.search_item_editText)).setText("901");
		Activity result = open(bianhao, "查找");
		ListView list = (ListView) result.findViewById(R.id.searchbhlist_listview);
		assertEquals(asList("刘阿姨", "周阿姨"), rows(list, R.id.collect_name));
		assertEquals("901", ((TextView) result.findViewById(R.id.thress_bianhao)).getText().toString());
		// This list has no header: position 1 is the second name, 周阿姨.
		list.performItemClick(null, 1, 0);
		Activity detail = AppRun.next(result);
		AppRun.run(1500);
		assertTrue(detail instanceof AuntDetailActivity);
		assertEquals("周阿姨", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void searchByNumberAsksForOneAndShowsTheEmptyResultForNobody() throws Exception {
		Activity bianhao = open(home(), "编号搜索");
		// With no number the search is refused and nothing starts; number 999 then gives an empty
		// list and the tv_yhjzwsu notice.
		AppRun.tap(bianhao, "查找");
		assertEquals("请输入编号", ((TextView) bianhao.findViewById(R.id.toast_error)).getText().toString());
		assertNull(shadowOf(bianhao).getNextStartedActivity());
		AppRun.type(bianhao, R.id.search_editext_bh, "999");
		Activity result = open(bianhao, "查找");
		assertEquals(0, ((ListView) result.findViewById(R.id.searchbhlist_listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_yhjzwsu).getVisibility());
	}

	@Test
	public void searchByTagsOfAChosenTypeListsTheNanniesWithAllOfThem() throws Exception {
		Activity tags = open(home(), "标签搜索");
		ListView types = (ListView) tags.findViewById(R.id.listview);
		// Three types; before one is chosen the flow layout lists three tags.
		assertEquals(3, types.getAdapter().getCount());
		View all = tags.findViewById(R.id.id_flowlayout);
		assertEquals(asList("持健康证", "高级母婴护理证", "育婴师证"), AppRun.texts(all));
		// Confirming with no tag picked is refused.
		AppRun.tap(tags, "确定");
		assertEquals("请选择标签进行搜索", ((TextView) tags.findViewById(R.id.toast_error)).getText().toString());
		// Type position 2 reloads the tag area; picking two tags from it sets the counter to 2.
		types.performItemClick(null, 2, 0);
		AppRun.run(1500);
		AppRun.tap(all, "有耐心");
		AppRun.tap(all, "爱干净");
		assertEquals("2", ((TextView) tags.findViewById(R.id.jishu)).getText().toString());
		Activity list = open(tags, "确定");
		assertTrue(list instanceof SearchBiaoQianList_Activity);
		// The result screen repeats the picked tags and lists the four nannies that have both.
		assertEquals(asList("有耐心", "爱干净"), AppRun.texts(list.findViewById(R.id.bianqian_tishi)));
		ListView found = (ListView) list.findViewById(R.id.searchbhlist_listview);
		assertEquals(asList("王阿姨", "刘阿姨", "赵阿姨", "冯阿姨"), rows(found, R.id.collect_name));
		// 正好满一页（十位）时，再加载的空页留着已列出的阿姨
		for (int i = 0; i < 6; i++) {
			// Six copies of the table's first nanny row, with IDs 2001.0 to 2006.0, take the
			// matches from 4 to 10 after a pull-down.
			Map<String, Object> copy = new HashMap<String, Object>(AppRun.table("baomu").get(0));
			copy.put("ID", 2001.0 + i);
			AppRun.table("baomu").add(copy);
		}
		pullDown(found);
		assertEquals(10, rows(found, R.id.collect_name).size());
		loadMore(found);
		assertEquals(10, rows(found, R.id.collect_name).size());
		// 再搜一次，又从第一页列起
		list.finish();
		Activity again = open(tags, "确定");
		assertEquals(10, rows((ListView) again.findViewById(R.id.searchbhlist_listview), R.id.collect_name).size());
	}

	@Test
	public void rankingListsByPraiseRateAndByTypeAndOpensANanny() throws Exception {
		Activity ranking = open(home(), "排行榜");
		ListView list = (ListView) ranking.findViewById(R.id.order_activity_listview);
		// The default ranking, top three.
		assertEquals(asList("褚阿姨", "刘阿姨", "陈阿姨"), rows(list, R.id.phb_item_name).subList(0, 3));
		// The title 排行榜 opens the type popup; picking 月嫂 retitles the screen and lists four.
		AppRun.tap(ranking, "排行榜");
		pick("月嫂");
		assertEquals("月嫂", ((TextView) ranking.findViewById(R.id.title_text)).getText().toString());
		assertEquals(asList("褚阿姨", "陈阿姨", "沈阿姨", "李阿姨"), rows(list, R.id.phb_item_name));
		// Position 2 is 陈阿姨, the second name, because the header takes position 0.
		list.performItemClick(null, 2, 0);
		Activity detail = AppRun.next(ranking);
		AppRun.run(1500);
		assertEquals("陈阿姨", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
	}
}
