/*
 * Drives the rating screens with Robolectric and checks both what they show and the rows the
 * backend stored. Replies arrive asynchronously, so until() advances AppRun time 100 ms at a time,
 * up to 5 s, until a condition holds, and fails otherwise. rows() turns each adapter row into its
 * texts, child() finds a view by its text, page() waits for a pager fragment's view and last()
 * reads a table's newest row. Screens are started with the extras their callers pass, and each
 * submit is awaited on the button reading 已提交.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Compact_PingJiaay_Activity;
import com.fenteria.android.worker.func.activity.Coummer_CommentActivity;
import com.fenteria.android.worker.func.activity.GeRenZhongXin_KeFuXiangQing_Activity;
import com.fenteria.android.worker.func.activity.Home_JinQi_Activity;
import com.fenteria.android.worker.func.activity.ImageShower;
import com.fenteria.android.worker.func.activity.MyPingJiaActivity;
import com.fenteria.android.worker.func.activity.MyPingJiaKeFu_Activity;
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
import com.fenteria.android.worker.func.activity.PingJiaAYi_AddBiaoQian_Activity;
import com.fenteria.android.worker.func.activity.PingJiaActivity;
import com.fenteria.android.worker.func.activity.PingJiaAyi_Item_Activity;
import com.fenteria.android.worker.func.activity.PingJiaKeFu_Item_Activity;
import com.fenteria.android.worker.func.main.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Rate a nanny, rate customer service and my ratings, the reputation board. */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/** Lets time pass until the screen shows what the reply brings, at most 5 s. */
	private static void until(BooleanSupplier shown) throws InterruptedException {
		// t counts simulated milliseconds: at most 50 steps of 100 ms, stopping early once the
		// condition is true.
		for (int t = 0; t < 5000 && !shown.getAsBoolean(); t += 100)
			AppRun.run(100);
		// Evaluated once more, so a condition still false at 5000 ms fails the test here.
		assertTrue(shown.getAsBoolean());
	}

	private static Map<String, Object> last(String name) throws Exception {
		// The table is fetched twice, for its size and its last row; an empty table makes the
		// index -1 and throws.
		return AppRun.table(name).get(AppRun.table(name).size() - 1);
	}

	/** The texts of each row of a list as its adapter shows it, header and footer left out. */
	private static List<List<String>> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		// Adapter positions include header and footer views, so only positions from the header
		// count up to count minus footers are read: with one header, three rows and one footer the
		// count is 5 and positions 1 to 3 are read. A null adapter gives an empty list.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			rows.add(AppRun.texts(adapter.getView(i, null, list)));
		return rows;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The child of a tag area or radio group that shows the text. */
	private static View child(View area, String text) {
		// Every child is cast to TextView, so a child of another kind fails with
		// ClassCastException; the first match wins.
		for (int i = 0; i < ((ViewGroup) area).getChildCount(); i++)
			if (text.equals(((TextView) ((ViewGroup) area).getChildAt(i)).getText().toString()))
				return ((ViewGroup) area).getChildAt(i);
		// Not found: the error lists the area's texts.
		throw new AssertionError(text + " not in " + AppRun.texts(area));
	}

	/** The view of a page of a screen's fragment pager. */
	private static View page(Activity screen, int pager, int index) throws InterruptedException {
		// The fragment is the pager adapter's item at index; its view may not exist yet, so the
		// helper waits for it.
		final Fragment fragment = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter()).getItem(index);
		until(() -> fragment.getView() != null);
		return fragment.getView();
	}

	/** The contract list's 评价 button opens the rating with these extras (contract 1401, 王阿姨). */
	private static ActivityController<Compact_PingJiaay_Activity> rateContract() throws Exception {
		// htiId 1401 is stored as the rating's HETONG_ID and id 1 as its BAOMU_ID, as the first
		// test's row check shows; handurl is what the photo tap passes on.
		Intent intent = new Intent().putExtra("name", "王阿姨").putExtra("id", "1").putExtra("htiId", "1401").putExtra("city", "北京")
				.putExtra("phone", "13700000001").putExtra("handurl", "http://www.service.example/tupian/baomu1.png").putExtra("type", "住家保姆");
		// setup() takes the activity through create, start and resume and makes it visible; the
		// controller is returned so a test can cycle its lifecycle later.
		final ActivityController<Compact_PingJiaay_Activity> rating = Robolectric.buildActivity(Compact_PingJiaay_Activity.class, intent).setup();
		// Ready once the nanny's existing tags fill the flow layout.
		until(() -> ((ViewGroup) rating.get().findViewById(R.id.pingjiabiaoqian_flowlayout)).getChildCount() > 0);
		return rating;
	}

	/** The tag picker that the rating's 添加标签 opens, with all the tags loaded. */
	private static Activity addTags(Activity rating) throws Exception {
		AppRun.tap(rating, "添加标签");
		final Activity tags = AppRun.next(rating);
		assertTrue(tags instanceof PingJiaAYi_AddBiaoQian_Activity);
		// The picker is ready once the all-tags area has children.
		until(() -> ((ViewGroup) tags.findViewById(R.id.id_flowlayout)).getChildCount() > 0);
		return tags;
	}

	/** The comments that a nanny's detail screen opens with her baomu_id. */
	private static ListView comments(int baomu) throws Exception {
		// baomu_id goes as an int extra; the list counts as loaded when its adapter is set, even
		// if empty.
		final ListView list = (ListView) AppRun.start(Coummer_CommentActivity.class, new Intent().putExtra("baomu_id", baomu))
				.findViewById(R.id.coummer_comment_listview);
		until(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void rateAContractNannyWithStarsTextAndTagsThenSeeItInHerComments() throws Exception {
		AppRun.login("13800000001", "123456");
		ActivityController<Compact_PingJiaay_Activity> controller = rateContract();
		final Compact_PingJiaay_Activity rating = controller.get();
		assertEquals("王阿姨", text(rating, R.id.pjay_name));
		// 阿姨已有的标签，同名只列一次
		assertEquals(Arrays.asList("做饭好", "爱干净"), AppRun.texts(rating.findViewById(R.id.pingjiabiaoqian_flowlayout)));
		// The photo tap opens ImageShower with handurl passed as photo_imgd.
		rating.findViewById(R.id.pjay_hand).performClick();
		Intent photo = shadowOf(rating).getNextStartedActivity();
		assertEquals(ImageShower.class.getName(), photo.getComponent().getClassName());
		assertEquals("http://www.service.example/tupian/baomu1.png", photo.getStringExtra("photo_imgd"));

		((RatingBar) rating.findViewById(R.id.jn_ratingbar)).setRating(4);
		((RatingBar) rating.findViewById(R.id.rp_ratingbar)).setRating(3);
		// The grade chosen in pj_radioGroup becomes PINGFEN: 中评 is stored as 2 here and 好评 as 1 in
		// the next test.
		child(rating.findViewById(R.id.pj_radioGroup), "中评").performClick();
		AppRun.type(rating, R.id.edittext_pjkf, "做饭好吃，就是有时候来得晚。");

		// 添加标签：热门里选一个、全部里选一个，确定后回到评价
		Activity tags = addTags(rating);
		// Ten hot tags; one pick from them and one from all tags make the counter read 2.
		assertEquals(10, ((ViewGroup) tags.findViewById(R.id.id_renmen)).getChildCount());
		child(tags.findViewById(R.id.id_renmen), "守时").performClick();
		child(tags.findViewById(R.id.id_flowlayout), "普通话标准").performClick();
		assertEquals("2", text(tags, R.id.jishu));
		AppRun.tap(tags, "确定");
		assertTrue(tags.isFinishing());
		// Cycling the rating through pause, stop, restart, start and resume stands for returning
		// from the finished picker; afterwards the added-tag area lists both picks in the order
		// chosen.
		controller.pause().stop().restart().start().resume();
		assertEquals(Arrays.asList("守时", "普通话标准"), AppRun.texts(rating.findViewById(R.id.pingjia_addbianqian_flowlayout)));

		AppRun.tap(rating, "提交");
		// The button text turns to 已提交 once the reply is handled; the dialog then names the chosen
		// grade.
		until(() -> text(rating, R.id.btn_pjtj).equals("已提交"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("您的评价是中评", ((TextView) done.findViewById(R.id.tv_pingjiashow)).getText().toString());

		Map<String, Object> row = last("pingjia");
		// Numbers come back as doubles, so the ids read 1401.0 and 1.0.
		assertEquals(Arrays.asList(1401.0, 1.0, 1.0, "做饭好吃，就是有时候来得晚。"), Arrays.asList(row.get("HETONG_ID"), row.get("BAOMU_ID"),
				row.get("KEHU_ID"), row.get("NEIRONG")));
		// Stars set on jn_ratingbar and rp_ratingbar give JINENG 4 and RENPIN 3; the three
		// untouched bars are sent as 5, and PINGFEN 2 is the 中评 choice.
		assertEquals(Arrays.asList(4.0, 3.0, 5.0, 5.0, 5.0, 2.0), Arrays.asList(row.get("JINENG"), row.get("RENPIN"), row.get("TAIDU"),
				row.get("ZERENXIN"), row.get("ZHILIANG"), row.get("PINGFEN")));
		// 评过后这份合同可以发工资了
		assertEquals(0.0, AppRun.table("hetong").get(0).get("PINGJIAZHUANGTAI"));

		// Nanny 1's list has three rows, the new rating first; the phone 13800000001 is shown
		// masked as 138****0001.
		ListView list = comments(1);
		List<List<String>> shown = rows(list);
		assertEquals(3, shown.size());
		assertEquals(Arrays.asList("做饭好吃，就是有时候来得晚。", "138****0001"), shown.get(0).subList(0, 2));
		// 五项星级的平均分 4.4
		RatingBar stars = (RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.coummer_comment_ratingbar);
		assertEquals(4.5f, stars.getRating(), 0.01f);

		// 再评这位阿姨时，刚打的标签也在她的标签里
		Compact_PingJiaay_Activity again = rateContract().get();
		assertEquals(Arrays.asList("做饭好", "爱干净", "守时", "普通话标准"), AppRun.texts(again.findViewById(R.id.pingjiabiaoqian_flowlayout)));
	}

	@Test
	public void rateAFinishedHourlyOrderAfterTenCharactersThenFilterHerComments() throws Exception {
		AppRun.login("13800000001", "123456");
		// 订单列表里“待评价”带的参数（订单 1401，王阿姨的小时工）
		final Activity rating = AppRun.start(PingJiaActivity.class, new Intent().putExtra("id", "1401").putExtra("types", "临时小时工")
				.putExtra("fwsc", "3").putExtra("times", "2016-05-18 09:00").putExtra("fwje", "120").putExtra("shouji", "4006000001"));
		// The id extra is shown as the order number.
		assertEquals("1401", text(rating, R.id.pj_ddbh));

		// Empty text is refused with 请输入您的意见; "阿姨很准时" has 5 characters, under the minimum of 10,
		// and the button keeps 提交 after both refusals.
		AppRun.tap(rating, "提交");
		assertEquals("请输入您的意见", text(rating, R.id.toast_error));
		AppRun.type(rating, R.id.edittext_pj, "阿姨很准时");
		AppRun.tap(rating, "提交");
		assertEquals("请输入至少10个字符", text(rating, R.id.toast_error));
		assertEquals("提交", text(rating, R.id.btn_pjtj));

		// This text has 14 characters, so it passes the length check.
		AppRun.type(rating, R.id.edittext_pj, "阿姨很准时，活干得又快又好。");
		child(rating.findViewById(R.id.pj_radioGroup), "好评").performClick();
		AppRun.tap(rating, "提交");
		until(() -> text(rating, R.id.btn_pjtj).equals("已提交"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Map<String, Object> row = last("pingjia");
		// DINGDANHAO keeps the text "1401", unlike the contract rating's numeric HETONG_ID.
		assertEquals(Arrays.asList("1401", 1.0, 1.0, 1.0), Arrays.asList(row.get("DINGDANHAO"), row.get("BAOMU_ID"), row.get("KEHU_ID"), row.get("PINGFEN")));
		// 没打星的好评按 5 分记
		assertEquals(5.0, row.get("PINGJUNFEN"));
		// The order row is looked up by its number; get() throws if it is missing.
		Map<String, Object> order = AppRun.table("dingdan").stream().filter(o -> "1401".equals(o.get("DINGDANHAO"))).findFirst().get();
		// The order is marked 已评价 and takes the rating's text and grade.
		assertEquals(Arrays.asList("已评价", "阿姨很准时，活干得又快又好。", 1.0), Arrays.asList(order.get("DINGDANZHUANGTAI"), order.get("NEIRONG"), order.get("PINGFEN")));

		// 好中差筛选：王阿姨的中评只有一条
		final ListView list = comments(1);
		assertEquals("阿姨很准时，活干得又快又好。", rows(list).get(0).get(0));
		assertEquals(3, rows(list).size());
		// The filter belongs to the comments screen, reached through the list's context.
		View filter = ((Activity) list.getContext()).findViewById(R.id.pjfl_radioGroup);
		assertEquals(View.VISIBLE, filter.getVisibility());
		// Picking 中评 reloads the list, so the wait is for the row count to reach 1.
		child(filter, "中评").performClick();
		until(() -> rows(list).size() == 1);
		assertEquals("做事还行，就是来得有点晚。", rows(list).get(0).get(0));

		// 后台拒收（找不到订单）后，提交按钮仍可再点
		final Activity missing = AppRun.start(PingJiaActivity.class, new Intent().putExtra("id", "9999").putExtra("types", "临时小时工"));
		AppRun.type(missing, R.id.edittext_pj, "阿姨很准时，活干得又快又好。");
		AppRun.tap(missing, "提交");
		until(() -> text(missing, R.id.btn_pjtj).equals("提交"));
		assertEquals("没有找到要评价的订单", text(missing, R.id.toast_error));
		assertTrue(missing.findViewById(R.id.btn_pjtj).isClickable());

		// 提交后按返回离开：评价照样记下，回复来时不再在关掉的界面上弹窗
		final Activity left = AppRun.start(PingJiaActivity.class, new Intent().putExtra("id", "1103").putExtra("types", "临时小时工"));
		AppRun.type(left, R.id.edittext_pj, "阿姨很准时，活干得又快又好。");
		// Captured before submitting; the same dialog still being the latest after the reply shows
		// that none was opened on the left screen.
		Dialog shown = ShadowDialog.getLatestDialog();
		AppRun.tap(left, "提交");
		left.onBackPressed();
		until(() -> text(left, R.id.btn_pjtj).equals("已提交"));
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theOrdersTabsFinishedOrderIsRatedUnderItsNanny() throws Exception {
		// Opens the orders tab; tapping order 1103's state opens its rating.
		Activity orders = OrdersTest.tab(1);
		OrdersTest.row((ListView) orders.findViewById(R.id.order_activity_listview), "1103").findViewById(R.id.order_state).performClick();
		final Activity rating = AppRun.next(orders);
		AppRun.type(rating, R.id.edittext_pj, "阿姨来得准时，厨房擦得很干净。");
		child(rating.findViewById(R.id.pj_radioGroup), "好评").performClick();
		// Submitted by clicking the button itself rather than finding it by its text.
		rating.findViewById(R.id.btn_pjtj).performClick();
		until(() -> text(rating, R.id.btn_pjtj).equals("已提交"));
		// 订单 1103 的阿姨是孙阿姨
		Map<String, Object> row = last("pingjia");
		// The row takes the nanny id and name from the order: 904 and 孙阿姨.
		assertEquals(Arrays.asList("1103", 904.0, "孙阿姨"), Arrays.asList(row.get("DINGDANHAO"), row.get("BAOMU_ID"), row.get("XINGMING")));
	}

	@Test
	public void aNannyWithoutCommentsShowsThePlaceholderAndNoFilter() throws Exception {
		// Nanny 9 has no comments: no rows, the placeholder tv_plzwsu shows and the grade filter
		// is gone.
		ListView list = comments(9);
		Activity screen = (Activity) list.getContext();
		assertEquals(0, rows(list).size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_plzwsu).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pjfl_radioGroup).getVisibility());
	}

	@Test
	public void moreThanFiveTagsAreRefusedAndAnEmptyContractRatingIsNotSent() throws Exception {
		AppRun.login("13800000001", "123456");
		int before = AppRun.table("pingjia").size();
		Compact_PingJiaay_Activity rating = rateContract().get();
		// With no text the contract rating is refused with 请输入您的评论 and the button keeps 提交.
		AppRun.tap(rating, "提交");
		assertEquals("请输入您的评论", text(rating, R.id.toast_error));
		assertEquals("提交", text(rating, R.id.btn_pjtj));

		Activity tags = addTags(rating);
		ViewGroup hot = (ViewGroup) tags.findViewById(R.id.id_renmen);
		// Six hot tags tapped: the sixth is refused with the limit message, the counter stops at 5
		// and child 5 stays unselected.
		for (int i = 0; i < 6; i++)
			hot.getChildAt(i).performClick();
		assertEquals("最多只能选择5个标签", text(tags, R.id.toast_error));
		assertEquals("5", text(tags, R.id.jishu));
		assertFalse(hot.getChildAt(5).isSelected());
		// The table size is unchanged, since nothing was submitted after the refusal.
		assertEquals(before, AppRun.table("pingjia").size());
	}

	@Test
	public void rateMyCustomerServiceThenSeeMyRatings() throws Exception {
		AppRun.login("13800000001", "123456");
		// “查看所属门店”带上我的专属客服（mycenter 的 KHDB）
		final Activity kefu = AppRun.start(GeRenZhongXin_KeFuXiangQing_Activity.class, new Intent().putExtra("kf_id", "1401"));
		// The screen is ready once its texts include 李客服.
		until(() -> AppRun.texts(kefu.getWindow().getDecorView()).contains("李客服"));
		AppRun.tap(kefu, "评价客服");
		final Activity rating = AppRun.next(kefu);
		assertTrue(rating instanceof MyPingJiaKeFu_Activity);
		until(() -> text(rating, R.id.pjkf_name).equals("李客服"));
		assertEquals("北京朝阳门店", text(rating, R.id.pjkf_szmd));

		// An empty submit is refused with 请输入您的评价.
		AppRun.tap(rating, "提交");
		assertEquals("请输入您的评价", text(rating, R.id.toast_error));
		// raido_zp, radio_gztd_my and radio_gznl_yb are stored as PINGJIA 2, GONGZUOTAIDU 4 and
		// GONGZUONENGLI 3.
		rating.findViewById(R.id.raido_zp).performClick();
		rating.findViewById(R.id.radio_gztd_my).performClick();
		rating.findViewById(R.id.radio_gznl_yb).performClick();
		AppRun.type(rating, R.id.edittext_pjkf, "回复有点慢，阿姨倒是合适。");
		AppRun.tap(rating, "提交");
		// Waits for the result dialog before waiting for both screens to finish.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// 两秒后关掉评价和客服详情
		until(() -> rating.isFinishing() && kefu.isFinishing());
		Map<String, Object> row = last("kefupingjia");
		assertEquals(Arrays.asList(1.0, 1401.0, 2.0, 4.0, 3.0, "回复有点慢，阿姨倒是合适。"), Arrays.asList(row.get("YONGHU_ID"), row.get("KEFU_ID"),
				row.get("PINGJIA"), row.get("GONGZUOTAIDU"), row.get("GONGZUONENGLI"), row.get("WENZI_PINGJIA")));

		// 我的评价（“我的”页打开）：评价客服一页、评价阿姨一页
		Activity mine = AppRun.start(MyPingJiaActivity.class, new Intent());
		// Both pages use the list id kefulist_xlistview, so each list is found inside its own
		// fragment's view.
		final ListView kefuList = (ListView) page(mine, R.id.pj_viewpager, 0).findViewById(R.id.kefulist_xlistview);
		final ListView ayiList = (ListView) page(mine, R.id.pj_viewpager, 1).findViewById(R.id.kefulist_xlistview);
		until(() -> rows(kefuList).size() == 2 && rows(ayiList).size() == 1);
		assertTrue(rows(kefuList).get(0).containsAll(Arrays.asList("李客服", "北京朝阳门店", "中评", "回复有点慢，阿姨倒是合适。")));
		// The count line updates once the customer-service list holds its two ratings.
		until(() -> text(mine, R.id.tv_pls).equals("共2条评价客服"));
		// performItemClick positions include header views, unlike the indexes of rows(); position
		// 1 opens the rating just submitted.
		kefuList.performItemClick(null, 1, 0);
		Activity item = AppRun.next(mine);
		assertTrue(item instanceof PingJiaKeFu_Item_Activity);
		assertEquals("回复有点慢，阿姨倒是合适。", text(item, R.id.et_item_pjkf));

		// The 评价阿姨 button moves the pager to page 1.
		child(mine.findViewById(R.id.pj_rgp), "评价阿姨").performClick();
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.pj_viewpager)).getCurrentItem());
		assertTrue(rows(ayiList).get(0).containsAll(Arrays.asList("李阿姨", "13700000002", "好评", "月子餐做得好，宝宝照顾得很细心。")));
		ayiList.performItemClick(null, 1, 0);
		item = AppRun.next(mine);
		assertTrue(item instanceof PingJiaAyi_Item_Activity);
		assertEquals("月子餐做得好，宝宝照顾得很细心。", text(item, R.id.pjay_item_edittext_pjkf));
		// pjay_item_zrx_ratingbar reads exactly 4.
		assertEquals(4f, ((RatingBar) item.findViewById(R.id.pjay_item_zrx_ratingbar)).getRating(), 0f);
	}

	@Test
	public void theReputationBoardListsPraisedNanniesAndCustomerService() throws Exception {
		Activity home = AppRun.start(HomeActivity.class, new Intent());
		// The board is opened from 锦旗口碑 on the home screen.
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "锦旗口碑"));
		Activity board = AppRun.next(home);
		assertTrue(board instanceof Home_JinQi_Activity);
		// Both pages use jq_hpay_xlistview, so each list is looked up in its own fragment's view.
		final ListView nannies = (ListView) page(board, R.id.jq_viewpager, 0).findViewById(R.id.jq_hpay_xlistview);
		final ListView kefus = (ListView) page(board, R.id.jq_viewpager, 1).findViewById(R.id.jq_hpay_xlistview);
		until(() -> rows(nannies).size() == 2 && rows(kefus).size() == 2);
		assertTrue(rows(nannies).get(0).containsAll(Arrays.asList("王阿姨", "北京", "张女士一家送来锦旗：勤劳能干，视如家人")));
		// Position 2 opens OtherAuntDetailActivity with the int extra dizhis 2.
		nannies.performItemClick(null, 2, 0);
		Intent detail = shadowOf(board).getNextStartedActivity();
		assertEquals(OtherAuntDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("dizhis", 0));

		// 好评客服 switches the pager to page 1; position 1 then opens customer service 1401, passed
		// as the string kf_id.
		child(board.findViewById(R.id.jq_rgp), "好评客服").performClick();
		assertEquals(1, ((ViewPager) board.findViewById(R.id.jq_viewpager)).getCurrentItem());
		assertTrue(rows(kefus).get(1).containsAll(Arrays.asList("孙客服", "北京海淀门店", "客户满意度第一名", "13900001402")));
		kefus.performItemClick(null, 1, 0);
		Intent kefu = shadowOf(board).getNextStartedActivity();
		assertEquals(GeRenZhongXin_KeFuXiangQing_Activity.class.getName(), kefu.getComponent().getClassName());
		assertEquals("1401", kefu.getStringExtra("kf_id"));
	}
}
