/*
 * Exercises the shop tab: its web page and lists, buying a product through the confirm screen and
 * the wallet pay sheet, and the customer's shop orders. Helpers log in, open the shop tab, tap a
 * row by its text and buy with a given number of extra units. They read state back from the
 * backend tables "shangchengdingdan", "kehu", "chuzhikamingxi" and "shangpin". Wallet payments
 * take from the recharged part YUE_SHIJI before the cashback part YUE_FANXIAN, and CHUZHIKAYUE is
 * their sum. A failed delivery refunds only the payment just made. Login must happen before the
 * screen under test starts, since a guest is sent to register instead.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Open_Sc_QianBaoZhiFu_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.Sc_Order_Activity;
import com.fenteria.android.worker.func.activity.Sc_Order_XiangQing_Activity;
import com.fenteria.android.worker.func.activity.Sc_QianBao_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.Sc_QianBao_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.Sc_QueRenOrder_Activity;
import com.fenteria.android.worker.func.activity.Sc_YouJiShuCai_Activity;
import com.fenteria.android.worker.func.activity.Sc_shangpingxiangqing_Activity;
import com.fenteria.android.worker.func.main.ShangCheng_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop tab, its products paid from the wallet balance, and the shop orders, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/** Starts the app (logged in as the seeded customer, or as a guest) and opens the shop tab. */
	private static ShangCheng_Activity openShop(boolean login) throws Exception {
		// Logging in before AppRun.main() means the app starts with that customer's session.
		// Starting first and logging in afterwards would leave the shop a guest.
		if (login)
			AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// 启动时的版本检查带回商城地址
		AppRun.run(1000);
		// Tab 4 is the shop. The tab is switched only after the startup check has run, so the shop
		// page loads from the address that check returned.
		main.getTabHost().setCurrentTab(4);
		ShangCheng_Activity shop = (ShangCheng_Activity) AppRun.tab(main);
		AppRun.run(1000);
		return shop;
	}

	/** Taps the row of the list or grid that shows the text, as a finger does. */
	private static void tapRow(Activity screen, int id, String text) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter and matched on any of their texts. The click then
			// passes that row view, its position and its adapter id, so the item listener sees
			// what a real tap would give it.
			View row = list.getAdapter().getView(i, null, list);
			if (AppRun.texts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Reaching the end means no row showed the text, and the test fails with the screen named.
		fail(text + " not in " + screen);
	}

	private static List<String> texts(Activity screen) {
		return AppRun.texts(screen.getWindow().getDecorView());
	}

	/** From a product's details: 立即购买, the quantity (taps on +), 提交订单; the wallet pay sheet that opens. */
	private static Activity buy(Activity details, int more) throws Exception {
		AppRun.tap(details, "立即购买");
		Activity confirm = AppRun.next(details);
		// The quantity starts at 1, so more=1 buys 2 units. The order row is written by 提交订单,
		// before any payment.
		for (int i = 0; i < more; i++)
			AppRun.tap(confirm, "+");
		AppRun.tap(confirm, "提交订单");
		AppRun.run(1000);
		return AppRun.next(confirm);
	}

	/** The texts of each order row that the list shows, below its header. */
	private static List<String> orders(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.sc_order_listview);
		List<String> rows = new ArrayList<String>();
		// Skips header and footer views so that only order rows are joined, each as its texts
		// separated by spaces.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(String.join(" ", AppRun.texts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	private static Map<String, Object> row(String table, String column, Object value) {
		// Returns the first matching row, or null when none matches. The table holds numbers as
		// Double, so an id must be passed as 1.0, not 1, for equals to match.
		for (Map<String, Object> row : AppRun.table(table))
			if (value.equals(row.get(column)))
				return row;
		return null;
	}

	private static Map<String, Object> lastOrder() {
		// Orders are appended, so the last row is the one the latest 提交订单 created.
		List<Map<String, Object>> orders = AppRun.table("shangchengdingdan");
		return orders.get(orders.size() - 1);
	}

	@Test
	public void theShopTabLoadsTheShopPageWithItsTypesAndRecommendations() throws Exception {
		ShangCheng_Activity shop = openShop(false);
		assertEquals("http://m.service.example/shangcheng/index.html", shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
		AdapterView<?> types = (AdapterView<?>) shop.findViewById(R.id.sc_leixing_gridview);
		// The type grid and the recommendation list are filled from the backend after the page
		// loads, which is why openShop waits before returning.
		assertEquals(1, types.getAdapter().getCount());
		assertTrue(AppRun.texts(types.getAdapter().getView(0, null, types)).contains("有机蔬菜"));
		AdapterView<?> tuijian = (AdapterView<?>) shop.findViewById(R.id.sc_tuijian_listview);
		assertEquals(2, tuijian.getAdapter().getCount());
		assertEquals("[精品推荐, 深度保洁套餐, 398, 套餐, 全屋深度保洁一次, 周期, 半年内预约]", AppRun.texts(tuijian.getAdapter().getView(1, null, tuijian)).toString());
	}

	@Test
	public void vegetablesBoughtFromTheShopArePaidFromTheWalletAndShowTheirCardsInTheOrders() throws Exception {
		ShangCheng_Activity shop = openShop(true);
		tapRow(shop, R.id.sc_leixing_gridview, "有机蔬菜");
		Activity list = AppRun.next(shop);
		assertTrue(list instanceof Sc_YouJiShuCai_Activity);
		AppRun.run(1000);
		assertEquals(2, ((AdapterView<?>) list.findViewById(R.id.sc_yjsc_listview)).getAdapter().getCount());
		tapRow(list, R.id.sc_yjsc_listview, "有机蔬菜周卡");
		Activity details = AppRun.next(list);
		AppRun.run(1000);
		assertTrue(texts(details).containsAll(List.of("有机蔬菜周卡", "68", "每周配送5斤时令有机蔬菜", "4周")));
		assertEquals(2, ((AdapterView<?>) details.findViewById(R.id.sc_img_listview)).getAdapter().getCount());

		Activity pay = buy(details, 1);
		assertTrue(pay instanceof Open_Sc_QianBaoZhiFu_Activity);
		// Worked numbers: 2 cards at 68 come to 136, shown against the 220 balance.
		assertTrue(texts(pay).containsAll(List.of("136", "可用余额220元")));
		// The order is read before paying. Its map is later seen as 已支付, so the payment updates
		// this same row in place.
		Map<String, Object> order = lastOrder();
		assertEquals(1.0, order.get("YONGHU_ID"));
		assertEquals(2.0, order.get("SHULIANG"));
		assertEquals("未支付", order.get("ZHIFUZHUANGTAI"));
		AppRun.tap(pay, "确认付款");
		AppRun.run(1500);
		Activity paid = AppRun.next(pay);
		assertTrue(paid instanceof Sc_QianBao_ZhiFuSussess_Activity);

		// 先从充值余额里扣，记一条钱包记录
		Map<String, Object> kehu = row("kehu", "ID", 1.0);
		// Worked numbers: YUE_SHIJI 200 minus 136 is 64. YUE_FANXIAN stays 20, and CHUZHIKAYUE is
		// 64 + 20 = 84.
		assertEquals(84.0, kehu.get("CHUZHIKAYUE"));
		assertEquals(20.0, kehu.get("YUE_FANXIAN"));
		assertEquals(64.0, kehu.get("YUE_SHIJI"));
		// The wallet records are kept newest first, so the purchase's -136 entry is at index 0.
		assertEquals(-136.0, AppRun.table("chuzhikamingxi").get(0).get("JINE"));
		assertEquals("已支付", order.get("ZHIFUZHUANGTAI"));
		assertEquals(3.0, row("shangpin", "ID", 1702.0).get("KUCUN"));
		String cards = (String) order.get("DUIHUANKA_MIMA");
		// One card code per unit bought: quantity 2 gives two codes separated by a space.
		assertEquals(2, cards.split(" ").length);
		assertTrue(texts(paid).containsAll(List.of("有机蔬菜周卡", cards)));

		AppRun.tap(paid, "查看订单");
		// 查看订单 closes the whole purchase path, from list to success screen, before opening the
		// orders screen.
		assertTrue(list.isFinishing() && details.isFinishing() && paid.isFinishing());
		Activity orders = AppRun.next(paid);
		assertTrue(orders instanceof Sc_Order_Activity);
		AppRun.run(1000);
		// 本人的三个订单，新的在前
		List<String> rows = orders(orders);
		assertEquals(3, rows.size());
		// The new order comes first, followed by the two seeded orders of this customer.
		assertTrue(rows.get(0).startsWith("有机蔬菜周卡 已支付 136 "));
		((ListView) orders.findViewById(R.id.sc_order_listview)).performItemClick(null, 1, 0);
		Activity detail = AppRun.next(orders);
		assertTrue(detail instanceof Sc_Order_XiangQing_Activity);
		AppRun.run(1000);
		assertTrue(texts(detail).containsAll(List.of("有机蔬菜周卡", "136", cards, "2017-12-31")));
	}

	@Test
	public void theShopOrdersShowAllOrThePaidOnesAndAnUnpaidOneHasNoCard() throws Exception {
		AppRun.login("13800000001", "123456");
		Sc_Order_Activity orders = AppRun.start(Sc_Order_Activity.class, new Intent());
		AppRun.run(1000);
		// 本人的两个订单，另一位客户的不在其中
		assertEquals(List.of("深度保洁套餐 未支付 398 2016-05-12 15:30:00", "有机蔬菜周卡 已支付 68 2016-05-10 10:00:00"), orders(orders));
		AppRun.tap(orders, "已支付");
		AppRun.run(1000);
		assertEquals(List.of("有机蔬菜周卡 已支付 68 2016-05-10 10:00:00"), orders(orders));
		AppRun.tap(orders, "全部");
		AppRun.run(1000);
		assertEquals(2, orders(orders).size());
		((ListView) orders.findViewById(R.id.sc_order_listview)).performItemClick(null, 1, 0);
		Activity unpaid = AppRun.next(orders);
		AppRun.run(1000);
		assertTrue(texts(unpaid).containsAll(List.of("1702", "深度保洁套餐", "398", "未支付", "无")));
		AppRun.tap(unpaid, "复制");
		// An unpaid order has no card, so 复制 must not report a copied code.
		assertNotEquals("兑换码已复制", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecommendationOverTheBalanceIsRefusedOnThePaySheetAndStaysUnpaid() throws Exception {
		ShangCheng_Activity shop = openShop(true);
		tapRow(shop, R.id.sc_tuijian_listview, "深度保洁套餐");
		Activity details = AppRun.next(shop);
		assertTrue(details instanceof Sc_shangpingxiangqing_Activity);
		AppRun.run(1000);
		Activity pay = buy(details, 0);
		assertTrue(texts(pay).containsAll(List.of("398", "可用余额220元")));
		AppRun.tap(pay, "确认付款");
		AppRun.run(1000);
		// Worked numbers: 398 is more than the 220 balance. The sheet refuses, opens no screen,
		// and leaves the order unpaid and the balance untouched.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.next(pay));
		assertEquals("未支付", lastOrder().get("ZHIFUZHUANGTAI"));
		assertEquals(220.0, row("kehu", "ID", 1.0).get("CHUZHIKAYUE"));
	}

	@Test
	public void aSoldOutCardOpensTheFailureScreenAfterThePaymentAndTheMoneyGoesBack() throws Exception {
		ShangCheng_Activity shop = openShop(true);
		tapRow(shop, R.id.sc_leixing_gridview, "有机蔬菜");
		Activity list = AppRun.next(shop);
		AppRun.run(1000);
		tapRow(list, R.id.sc_yjsc_listview, "有机蔬菜月卡");
		Activity details = AppRun.next(list);
		AppRun.run(1000);
		// 早先买月卡时从返现余额付的一笔（记录新的在前，它在最后）：退款只按这次的付款退
		AppRun.table("chuzhikamingxi").add(Map.of("YONGHU_ID", 1.0, "LEIXING", "消费", "YUE_LEIXING", "返现余额", "XIANGMU", "商城：有机蔬菜月卡", "JINE", -20.0));
		Activity pay = buy(details, 0);
		AppRun.tap(pay, "确认付款");
		AppRun.run(1500);
		Activity failed = AppRun.next(pay);
		assertTrue(failed instanceof Sc_QianBao_ZhiFuFailure_Activity);
		// 支付失败：付的 198 退回充值余额，订单未支付
		assertEquals("未支付", lastOrder().get("ZHIFUZHUANGTAI"));
		assertNull(lastOrder().get("DUIHUANKA_MIMA"));
		Map<String, Object> kehu = row("kehu", "ID", 1.0);
		// Worked numbers: the 198 returns to YUE_SHIJI, restoring 200, and YUE_FANXIAN stays 20,
		// so the total is back at 220.
		assertEquals(List.of(220.0, 200.0, 20.0), List.of(kehu.get("CHUZHIKAYUE"), kehu.get("YUE_SHIJI"), kehu.get("YUE_FANXIAN")));
		assertEquals(List.of("退款", 198.0), List.of(AppRun.table("chuzhikamingxi").get(0).get("LEIXING"), AppRun.table("chuzhikamingxi").get(0).get("JINE")));
		AppRun.tap(failed, "返回");
		assertTrue(failed.isFinishing());
	}

	@Test
	public void theConfirmScreenKeepsOneAtLeastWantsAPhoneAndSendsAGuestToLogIn() throws Exception {
		Intent product = new Intent().putExtra("id", "1702").putExtra("name", "有机蔬菜周卡").putExtra("jine", "68");
		Sc_QueRenOrder_Activity guest = AppRun.start(Sc_QueRenOrder_Activity.class, product);
		AppRun.tap(guest, "提交订单");
		// A guest submitting an order is sent to RegActivity rather than having an order written.
		assertEquals(RegActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		AppRun.login("13800000001", "123456");
		Sc_QueRenOrder_Activity confirm = AppRun.start(Sc_QueRenOrder_Activity.class, product);
		assertEquals("13800000001", ((TextView) confirm.findViewById(R.id.sc_xq_order_phone)).getText().toString());
		// The quantity never drops below 1, so tapping - at 1 keeps 1 and the total at 68.
		AppRun.tap(confirm, "-");
		assertTrue(texts(confirm).containsAll(List.of("1", "68")));
		AppRun.type(confirm, R.id.sc_xq_order_phone, "");
		AppRun.tap(confirm, "提交订单");
		AppRun.run(500);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// An empty phone is refused before any order is written, so the table keeps the three
		// orders it started with.
		assertEquals(3, AppRun.table("shangchengdingdan").size());
	}
}
