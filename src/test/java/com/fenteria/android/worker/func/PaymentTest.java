/*
 * Drives the pay flow of unpaid orders from start to finish. pay opens an order's pay screen from
 * the orders tab. The tests then tap through coupons, the balance or WeChat, and check both the
 * screens reached and the rows the backend stored. Each test starts from the backend seeded in
 * @Before, so amounts such as the 220 balance hold in every test. paidThroughWeChat wraps the
 * WeChat route with a success answer queued, and back replays an activity result by hand, because
 * Robolectric does not route a finished screen's result to its starter by itself.
 */
package com.fenteria.android.worker.func;

import static com.fenteria.android.worker.func.OrdersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.activity.XuanZeDiscountCoupon;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.activity.ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuSussess_Activity;
import com.fenteria.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from the orders tab: coupon, wallet balance, WeChat through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void backend() throws Exception {
		// Reseeds the backend before each test, so balances and order states changed by one test
		// never carry over to the next.
		AppRun.backend();
	}

	/** The orders tab, then a tap on the state label of an unpaid order: its pay screen. */
	static Activity pay(String dingdanhao) throws Exception {
		// Tab index 1 is the orders tab. The row is found by its order number and its "待支付" label
		// is tapped, which works only while the order is still unpaid.
		Activity orders = tab(1);
		AppRun.tap(row((ListView) orders.findViewById(R.id.order_activity_listview), dingdanhao), "待支付");
		Activity pay = AppRun.next(orders);
		// Gives the pay screen a second to load the order and the balance before the caller reads
		// its fields.
		AppRun.run(1000);
		return pay;
	}

	/** Hands the result that a finished screen set back to the screen that started it for one. */
	static void back(Activity from, Activity to) {
		// Hands the starter the finished screen's intent, result code and result data, as
		// returning to it would. Without this call the pay screen never gets the chosen coupon.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void anOrderPaidWithACouponFromTheBalanceLowersItAndUsesTheCoupon() throws Exception {
		Activity pay = pay("1101");
		View screen = pay.getWindow().getDecorView();
		assertTrue(pay instanceof ZhiFuActivity);
		assertEquals("余额支付（可用余额220元）", text(screen, R.id.tv_yezf));
		assertEquals("120元", text(screen, R.id.tv_fwje));

		AppRun.tap(pay, "选择优惠券");
		Activity coupons = AppRun.next(pay);
		assertTrue(coupons instanceof XuanZeDiscountCoupon);
		AppRun.run(1000);
		// 临时小时工的订单只列出我未使用的临时小时工优惠券
		ListView list = (ListView) coupons.findViewById(R.id.xz_discount_activity_listview);
		// Only one of the customer's coupons fits this order, so the list holds exactly one data
		// row. The row index is offset by the header count.
		assertEquals(1, rows(list).size());
		View coupon = AppRun.row(list, list.getHeaderViewsCount());
		assertEquals("编号：1102", text(coupon, R.id.yhq_bianhao));
		AppRun.tap(coupon, "立即使用");
		assertTrue(coupons.isFinishing());
		back(coupons, pay);
		// Worked through, the 120 fee less the 20 coupon leaves 100 to pay.
		assertEquals("-20元", text(screen, R.id.show_mianzhi));
		assertEquals("100元", text(screen, R.id.tv_fwje));

		AppRun.tap(pay, "余额支付（可用余额220元）");
		AppRun.tap(pay, "确认支付");
		AppRun.run(1000);
		Activity done = AppRun.next(pay);
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("1101", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin3));
		// The balance drops from 220 by the 100 paid after the coupon, to 120. The same payment
		// marks both the order and the coupon as used.
		assertEquals(120.0, stored("kehu", 1).get("CHUZHIKAYUE"));
		assertEquals("已支付", stored("dingdan", 1101).get("DINGDANZHUANGTAI"));
		assertEquals("已使用", stored("youhuiquan", 1102).get("DANGQIANZHUANGTAI"));

		// 查看订单：关掉支付界面，回到订单页签
		AppRun.tap(done, "查看订单");
		assertTrue(pay.isFinishing());
		assertEquals(1, main.getTabHost().getCurrentTab());
	}

	@Test
	public void aBalanceTooSmallIsRefusedOnTheScreenAndByTheStandIn() throws Exception {
		Activity pay = pay("1102");
		AppRun.tap(pay, "余额支付（可用余额220元）");
		AppRun.tap(pay, "确认支付");
		AppRun.run(500);
		// Order 1102 costs more than the 220 shown, so the screen refuses with a toast and starts
		// no next screen.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// 界面上显示的余额够，而余额在别处已用掉：替身拒绝，订单仍待支付
		pay = pay("1101");
		// The stored balance is lowered after the pay screen has loaded. The screen still offers
		// 220 while the backend holds only 100, so the refusal has to come from the backend.
		stored("kehu", 1).put("YUE_SHIJI", 80.0);
		stored("kehu", 1).put("CHUZHIKAYUE", 100.0);
		AppRun.tap(pay, "余额支付（可用余额220元）");
		AppRun.tap(pay, "确认支付");
		AppRun.run(1000);
		Activity failed = AppRun.next(pay);
		assertTrue(failed instanceof ZhiFuFailure_Activity);
		assertEquals("1101", text(failed.getWindow().getDecorView(), R.id.sb_ddbh));
		// A refused payment changes nothing: the balance stays at 100 and the order stays unpaid.
		assertEquals(100.0, stored("kehu", 1).get("CHUZHIKAYUE"));
		assertEquals("待支付", stored("dingdan", 1101).get("DINGDANZHUANGTAI"));
	}

	@Test
	public void weChatPayIsAnsweredNotPaidByTheStandIn() throws Exception {
		Activity pay = pay("1304");
		assertEquals("北京北京1区朝阳路1号", text(pay.getWindow().getDecorView(), R.id.tv_dizhi));
		// No answer is queued with WXAPIFactory.setNextResult here, so the WeChat screen reports
		// the order as not paid.
		AppRun.tap(pay, "确认支付");
		Activity weixin = AppRun.next(pay);
		assertTrue(weixin instanceof WXPayEntryActivity);
		assertEquals("1304", weixin.getIntent().getStringExtra("dingdanhao"));
		AppRun.run(500);
		Activity failed = AppRun.next(weixin);
		assertTrue(failed instanceof ZhiFuFailure_Activity);
		assertEquals("待支付", stored("dingdan", 1304).get("DINGDANZHUANGTAI"));
		// 重新支付：关掉支付界面，回到订单页签
		AppRun.tap(failed, "重新支付");
		assertTrue(pay.isFinishing());
	}

	/** The unpaid order's pay screen from the orders tab, 确认支付 through WeChat answered paid: the screen that the answer opens. */
	static Activity paidThroughWeChat(String dingdanhao) throws Exception {
		Activity pay = pay(dingdanhao);
		assertTrue(pay instanceof ZhiFuActivity);
		// Queued before the tap so that the WeChat screen's answer leads to the success screen, as
		// these tests show for 0.
		WXAPIFactory.setNextResult(0);
		AppRun.tap(pay, "确认支付");
		Activity weixin = AppRun.next(pay);
		AppRun.run(1000);
		// The WeChat screen opens the result screen only after its answer, hence the wait before
		// reading the next started screen.
		return AppRun.next(weixin);
	}

	@Test
	public void anHourlyOrderFromTheOrdersTabIsPaidThroughWeChatWhenTheTestSetsItPaid() throws Exception {
		// 种子的小时工订单 1304（类型临时小时工）走小时工订单的支付
		Activity done = paidThroughWeChat("1304");
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("已支付", stored("dingdan", 1304).get("DINGDANZHUANGTAI"));
		// WeChat paid, so the wallet balance stays at 220.
		assertEquals(220.0, stored("kehu", 1).get("CHUZHIKAYUE"));
	}

	@Test
	public void aFeeOrderFromTheOrdersTabIsPaidThroughWeChatWhenTheTestSetsItPaid() throws Exception {
		// Order 1107 is seeded in another state. Setting it unpaid makes the orders tab show its
		// pay label.
		stored("dingdan", 1107).put("DINGDANZHUANGTAI", "待支付");
		Activity done = paidThroughWeChat("1107");
		assertTrue(done instanceof ZaiXianJiaoFei_ZhiFuSussess_Activity);
		View screen = done.getWindow().getDecorView();
		assertEquals(List.of("平台使用费", "200", "1107"), List.of(text(screen, R.id.appoint_sussess_content_lin1), text(screen, R.id.appoint_sussess_content_lin2),
				text(screen, R.id.appoint_sussess_content_lin3)));
		assertEquals("已支付", stored("dingdan", 1107).get("DINGDANZHUANGTAI"));
	}

	@Test
	public void aPricedSalaryOrderFromTheOrdersTabIsPaidThroughWeChatWhenTheTestSetsItPaid() throws Exception {
		// With a total price set, the salary order goes to the regular pay screen, and the success
		// screen shows that 4500.
		stored("dingdan", 1105).put("ZONGJIA", 4500.0);
		Activity done = paidThroughWeChat("1105");
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("4500", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin2));
		assertEquals("已支付", stored("dingdan", 1105).get("DINGDANZHUANGTAI"));
	}

	@Test
	public void anUnpricedSalaryOrderIsPaidThroughWeChatWhenTheTestSetsItPaid() throws Exception {
		Activity pay = pay("1105");
		// Without ZONGJIA set, the same order opens the screen where the amount is typed in.
		assertTrue(pay instanceof SaoMiaoZhiFuActivity);
		View screen = pay.getWindow().getDecorView();
		assertEquals("可用余额220元", text(screen, R.id.tv_yue));
		AppRun.type(pay, R.id.tv_qrzf_jine, "3000");
		AppRun.tap(pay, "确认");
		WXAPIFactory.setNextResult(0);
		// The confirm tap opens a popup window rather than a screen, so its WeChat button is
		// reached through the application's shadow.
		shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queren_fuweixin).performClick();
		Activity weixin = AppRun.next(pay);
		AppRun.run(1000);
		Activity done = AppRun.next(weixin);
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("3000", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin2));
		assertEquals("已支付", stored("dingdan", 1105).get("DINGDANZHUANGTAI"));
		// The typed 3000 becomes the order's stored total. The balance is untouched because WeChat
		// paid.
		assertEquals(3000.0, stored("dingdan", 1105).get("ZONGJIA"));
		assertEquals(220.0, stored("kehu", 1).get("CHUZHIKAYUE"));
	}
}
