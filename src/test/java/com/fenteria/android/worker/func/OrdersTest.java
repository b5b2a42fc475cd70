/*
 * Exercises the Orders tab under Robolectric against data set up before each test: the order list
 * by type and state, paging, the details screen, cancelling and the rating entry. tab logs the
 * seeded customer in, brings up the tab host, keeps it in the static main and switches to the
 * requested tab. rows, row, pick and orders read the list back through its adapter, and stored
 * finds a row by ID in AppRun.table, so a test checks both the list and the stored data.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.OrderItemZhiFUActivity;
import com.fenteria.android.worker.func.activity.PingJiaActivity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.main.OrderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The orders tab: my orders by type and state, an order's details, cancelling, rating. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/**
	 * Shared by every test and replaced by each call to tab.
	 */
	static TabActivity main;

	/** Logs in as the seeded customer, starts the app past the ad and opens the tab as the user taps it. */
	static Activity tab(int tab) throws Exception {
		// An AssertionError from login is caught and followed by a longer wait. The session check
		// right after still fails the test if the login never completed.
		try {
			AppRun.login("13800000001", "123456");
		} catch (AssertionError coldStart) {
			// the first login of a JVM can take longer than login() waits
			AppRun.run(3000);
		}
		assertEquals("1", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
		main = AppRun.main();
		AppRun.tab(main);
		// The host's home tab is shown first, and then the requested index is selected as a user
		// tap would.
		main.getTabHost().setCurrentTab(tab);
		Activity screen = AppRun.tab(main);
		AppRun.run(1500);
		return screen;
	}

	/** The list's rows as the adapter shows them (headers and footers left out). */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = list.getAdapter();
		// getView with a null convertView builds new row views rather than returning the ones on
		// screen, so taps on them do not reach the list.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
			rows.add(adapter.getView(i, null, list));
		return rows;
	}

	/** The row whose order number is the given one, as the list shows it once scrolled to it. */
	static View row(ListView list, String dingdanhao) {
		// Rows are matched on their order number, and then the view shown on screen at that
		// position is returned. The result is null when there is no match, so a caller's tap then
		// fails.
		List<View> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (dingdanhao.equals(text(rows.get(i), R.id.code_text)))
				return AppRun.row(list, list.getHeaderViewsCount() + i);
		return null;
	}

	/** Taps the list item that shows the text, as a user taps a row. */
	static void pick(ListView list, String text) {
		// Every adapter position is scanned, headers included, and the first one whose texts
		// contain the value is clicked with its position as id.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (AppRun.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.performItemClick(null, i, i);
				return;
			}
		fail("no item " + text);
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static List<String> orders(Activity orders) {
		List<String> numbers = new ArrayList<String>();
		for (View row : rows((ListView) orders.findViewById(R.id.order_activity_listview)))
			numbers.add(text(row, R.id.code_text));
		return numbers;
	}

	/** The stand-in's row with the given ID. */
	static Map<String, Object> stored(String table, Object id) throws Exception {
		// IDs are compared as decimal strings after longValue, so 1101, "1101" and a stored 1101.0
		// all match. get throws NoSuchElementException if no row has that ID.
		return AppRun.table(table).stream().filter(r -> String.valueOf(id).equals(String.valueOf(((Number) r.get("ID")).longValue()))).findFirst().get();
	}

	@Test
	public void theOrdersTabListsMyOrdersByTypeAndState() throws Exception {
		Activity orders = tab(1);
		// 只有我的订单（也有我的页开发票用的小时工订单 13xx），按下单时间新的在前，第一页 10 条；另一位客户的 1108 不在其中
		assertEquals(List.of("1304", "1107", "1106", "1105", "1301", "1104", "1103", "1102", "1302", "1101"), orders(orders));

		AppRun.tap(orders, "订单类型");
		pick((ListView) shadowOf(orders.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ordertypeshaixuan_listview), "护工");
		AppRun.run(1000);
		assertEquals("护工", text(orders.getWindow().getDecorView(), R.id.order_leixing));
		// The type filter leaves the two care-worker orders.
		assertEquals(List.of("1104", "1102"), orders(orders));

		AppRun.tap(orders, "订单状态");
		PopupWindow states = shadowOf(orders.getApplication()).getLatestPopupWindow();
		// click returns false when no view shows the text, which fails here rather than later.
		assertTrue(AppRun.click(states.getContentView(), "待支付"));
		AppRun.run(1000);
		assertEquals(List.of("1102"), orders(orders));
		View row = row((ListView) orders.findViewById(R.id.order_activity_listview), "1102");
		// The row's texts in view order: number, state, duration, type, service time, amount,
		// order time, cancel button, labels and a trailing 0.
		assertEquals(List.of("1102", "待支付", "3天", "护工", "2016-05-22 09:00", "600", "2016-05-12 10:00", "取消订单", "服务时长：", "服务时间：", "0"), AppRun.texts(row));
	}

	static int unlockReceivers(Activity screen) {
		// Counts the receivers registered for the unlock broadcast.
		return shadowOf(screen.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size();
	}

	@Test
	public void theListStopsWithoutALoginAndAfterAnEmptyLastPageAndListensOnceForTheUnlock() throws Exception {
		// 没有登录时下拉刷新，列表停下而不崩；每次回到界面只有一个解锁广播接收器
		ActivityController<OrderActivity> guest = Robolectric.buildActivity(OrderActivity.class).setup();
		SearchTest.pullDown(guest.get().findViewById(R.id.order_activity_listview));
		assertTrue(orders(guest.get()).isEmpty());
		int receivers = unlockReceivers(guest.get());
		// Two pause and resume cycles must leave the count unchanged, so each resume does not add
		// a receiver.
		guest.pause().resume().pause().resume();
		assertEquals(receivers, unlockReceivers(guest.get()));

		// 正好十条订单：第一页满，加载更多拿到空的第二页后停下，十条都在
		AppRun.table("dingdan").removeIf(o -> List.of("1303", "1401").contains(o.get("DINGDANHAO")));
		Activity orders = tab(1);
		ListView list = (ListView) orders.findViewById(R.id.order_activity_listview);
		assertEquals(10, orders(orders).size());
		SearchTest.loadMore(list);
		// The footer is the adapter's last item. Its first child is hidden once the empty second
		// page stops further loading.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
		assertEquals(10, orders(orders).size());
	}

	@Test
	public void aRowOpensTheOrderDetailsWithMyRatingAndPaysFromThere() throws Exception {
		Activity orders = tab(1);
		ListView list = (ListView) orders.findViewById(R.id.order_activity_listview);
		pick(list, "1104");
		Activity rated = AppRun.next(orders);
		// A row tap opens the order details screen.
		assertTrue(rated instanceof OrderItemZhiFUActivity);
		AppRun.run(1000);
		View screen = rated.getWindow().getDecorView();
		assertEquals("已评价", text(screen, R.id.orderitem_zfstate));
		assertEquals("阿姨很细心，照顾老人很周到", text(screen, R.id.tv_py));
		// For a rated order the pay button is hidden and the rating text is shown.
		assertEquals(View.GONE, rated.findViewById(R.id.btn_orderitmezf).getVisibility());
		// 联系：拨打订单上的联系电话
		AppRun.tap(rated, "电话");
		Intent call = shadowOf(rated).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// 预约写下的订单（如 1304）也带着详情要读的工资，详情照样打开
		pick(list, "1304");
		// The details screen for order 1304 shows its amount of 40.
		assertEquals("40", text(AppRun.next(orders).getWindow().getDecorView(), R.id.orderitem_fwje));

		pick(list, "1101");
		Activity unpaid = AppRun.next(orders);
		assertEquals("120", text(unpaid.getWindow().getDecorView(), R.id.orderitem_fwje));
		assertEquals("4小时", text(unpaid.getWindow().getDecorView(), R.id.orderitem_fwsc));
		// Paying passes the order number, amount and address on to ZhiFuActivity, and the details
		// screen finishes itself.
		AppRun.tap(unpaid, "立即支付");
		Intent pay = shadowOf(unpaid).getNextStartedActivity();
		assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1101", pay.getStringExtra("dingdanhao"));
		assertEquals("120", pay.getStringExtra("jinr"));
		assertEquals("北京北京1区朝阳路1号", pay.getStringExtra("xiangxidizhi"));
		assertEquals("是", pay.getStringExtra("shifouyhqzhifu_yes"));
		assertTrue(unpaid.isFinishing());
	}

	@Test
	public void cancellingAnUnpaidOrderAsksThenCancelsItHereAndInTheStandIn() throws Exception {
		Activity orders = tab(1);
		ListView list = (ListView) orders.findViewById(R.id.order_activity_listview);
		// The first dialog is dismissed with its cancel button; the second, for order 1101, is
		// confirmed.
		AppRun.tap(row(list, "1102"), "取消订单");
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.qxoreder_quxiao).performClick();
		AppRun.tap(row(list, "1101"), "取消订单");
		ShadowDialog.getLatestDialog().findViewById(R.id.qxoreder_quding).performClick();
		AppRun.run(1000);
		assertFalse(ask.isShowing());
		assertEquals("已取消", text(row(list, "1101"), R.id.order_state));
		// The cancelled row shows its new state and hides the cancel button while keeping its
		// space.
		assertEquals(View.INVISIBLE, row(list, "1101").findViewById(R.id.qx_order).getVisibility());
		assertEquals("已取消", stored("dingdan", 1101).get("DINGDANZHUANGTAI"));
		// The dismissed cancel leaves order 1102 pending payment.
		assertEquals("待支付", stored("dingdan", 1102).get("DINGDANZHUANGTAI"));
	}

	@Test
	public void aCompletedOrderWaitsForItsRatingAndOpensIt() throws Exception {
		Activity orders = tab(1);
		View done = row((ListView) orders.findViewById(R.id.order_activity_listview), "1103");
		assertEquals("待评价", text(done, R.id.order_state));
		AppRun.tap(done, "待评价");
		// The pending-rating button opens PingJiaActivity with the order id, type, hours and
		// amount.
		Intent rate = shadowOf(orders).getNextStartedActivity();
		assertEquals(PingJiaActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("1103", rate.getStringExtra("id"));
		assertEquals("临时小时工", rate.getStringExtra("types"));
		assertEquals("2", rate.getStringExtra("fwsc"));
		assertEquals("80", rate.getStringExtra("fwje"));
	}
}
