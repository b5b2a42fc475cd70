/*
 * Covers paying a nanny's salary, the platform fee and insurance through the pay screen, which is
 * reached from tab 3, the 在线缴费 list on tab 0, or a started intent. Each test first resets the
 * backend tables through AppRun.backend(). Each test then drives screens in the order a user
 * would: tap, take the next started activity with AppRun.next, and let pending work run with
 * AppRun.run. It then checks the rows the backend keeps: the newest "dingdan" order, the "kehu"
 * balance and the coupon state. 确认 always comes before payBy, because 确认 both records the order
 * and opens the popup of pay ways that payBy taps.
 */
package com.fenteria.android.worker.func;

import static com.fenteria.android.worker.func.OrdersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.BaoXian_Activity;
import com.fenteria.android.worker.func.activity.ChaKan_GongZiDiKouQuan;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_ChongZhi_Activity;
import com.fenteria.android.worker.func.activity.XuanZeDiscountCoupon;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_Activity;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuSussess_Activity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zf.myzxing.CaptureActivity;
import com.zf.myzxing.ShowActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a nanny's salary, the platform fee and insurance from the 无忧支付 tab, and online fees. */
@RunWith(RobolectricTestRunner.class)
public class SalaryAndFeesTest {

	@Before
	public void backend() throws Exception {
		// Every test begins from the same tables, so values such as the 220 balance and the four
		// contracts hold in each test.
		AppRun.backend();
	}

	@After
	public void noCode() {
		// The scan test puts the code text in the "zxing.code" system property. Clearing it here
		// keeps that value from reaching a later test that scans.
		System.clearProperty("zxing.code");
	}

	/** Taps a pay way in the popup that 确认 opens. */
	static void payBy(Activity pay, int way) {
		// The popup is read from the application's latest popup window, so this must follow the 确认
		// tap that opened it. If no popup is open, the call fails with a null dereference rather
		// than tapping nothing.
		shadowOf(pay.getApplication()).getLatestPopupWindow().getContentView().findViewById(way).performClick();
	}

	/** The stand-in's newest order. */
	static Map<String, Object> newest() throws Exception {
		// New orders are appended to the table, so the last row is the one the latest 确认 created.
		// An empty table makes the index -1 and throws.
		return AppRun.table("dingdan").get(AppRun.table("dingdan").size() - 1);
	}

	@Test
	public void aNannysSalaryIsPaidFromHerContractThroughWeChatWhenTheTestSetsItPaid() throws Exception {
		// Tab index 3 holds the 阿姨工资, 平台使用费 and 保险费 entries that these tests tap.
		Activity tab = tab(3);
		AppRun.tap(tab, "阿姨工资");
		Activity contracts = AppRun.next(tab);
		assertTrue(contracts instanceof MyDataCompactActivity);
		AppRun.run(1000);
		ListView list = (ListView) contracts.findViewById(R.id.my_data_compact_xlistview);
		assertEquals(4, rows(list).size());
		// The third contract row is the one whose state button leads to a 6000 salary for nanny 2
		// under contract 1302, as the later assertions check.
		rows(list).get(2).findViewById(R.id.my_compacet_state).performClick();
		Activity pay = AppRun.next(contracts);
		assertTrue(pay instanceof SaoMiaoZhiFuActivity);
		assertEquals("发工资", text(pay.getWindow().getDecorView(), R.id.title_text));
		assertEquals("6000", text(pay.getWindow().getDecorView(), R.id.tv_qrzf_jine));

		AppRun.tap(pay, "确认");
		AppRun.run(1000);
		// The order already exists as unpaid right after 确认, before any pay way is chosen.
		assertEquals("待支付", newest().get("DINGDANZHUANGTAI"));
		// Result 0 makes the WeChat step report success. The insurance and prepaid tests set no
		// result and end on the failure screen.
		WXAPIFactory.setNextResult(0);
		payBy(pay, R.id.queren_fuweixin);
		Activity weixin = AppRun.next(pay);
		AppRun.run(1000);
		Activity done = AppRun.next(weixin);
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("雇主发工资订单", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin1));
		assertEquals("已支付", newest().get("DINGDANZHUANGTAI"));
		assertEquals(6000.0, newest().get("ZONGJIA"));
		assertEquals(2.0, newest().get("BAOMU_ID"));
		assertEquals("1302", newest().get("HETONG_ID"));
		// 返回首页：关掉发工资与合同界面
		AppRun.tap(done, "返回首页");
		assertTrue(pay.isFinishing());
		assertTrue(contracts.isFinishing());
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void aSalaryIsPaidFromTheBalanceByScanningTheNannysCodeFromTheOnlineFees() throws Exception {
		Activity home = tab(0);
		AppRun.tap(home, "在线缴费");
		Activity fees = AppRun.next(home);
		assertTrue(fees instanceof ZaiXianJiaoFei_Activity);
		AppRun.run(1000);
		ListView items = (ListView) fees.findViewById(R.id.zxjf_listview);
		assertEquals(4, items.getAdapter().getCount());
		// The fourth fee item opens a dialog rather than a screen. Its 扫描二维码 button is reached
		// through ShadowDialog.
		items.performItemClick(null, 3, 3);
		// The property is set before the scan starts, so the capture screen reads this code. Its
		// id=2 query ends up as the "dizhis" extra checked below.
		System.setProperty("zxing.code", "http://m.service-one.example/ayiInfor.html?id=2");
		assertTrue(AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "扫描二维码"));
		Activity scan = AppRun.next(fees);
		assertTrue(scan instanceof CaptureActivity);
		// The capture screen hands its result to ShowActivity, and ShowActivity opens the pay
		// screen.
		Activity show = AppRun.next(scan);
		assertTrue(show instanceof ShowActivity);
		Activity pay = AppRun.next(show);
		assertEquals("2", pay.getIntent().getStringExtra("dizhis"));

		AppRun.type(pay, R.id.tv_qrzf_jine, "200");
		AppRun.tap(pay, "查看工资抵扣券");
		Activity deductions = AppRun.next(pay);
		assertTrue(deductions instanceof ChaKan_GongZiDiKouQuan);
		AppRun.run(1000);
		// 满3000元可用的工资抵用券，200元的工资用不了
		List<View> quan = rows((ListView) deductions.findViewById(R.id.my_data_appint_xlistview));
		assertEquals(1, quan.size());
		assertEquals("不可用", text(quan.get(0), R.id.tv_yhq_zt));

		// Worked numbers: the balance is 220 and the salary is 200, so paying from the balance
		// leaves 20, which is the CHUZHIKAYUE value asserted at the end.
		AppRun.tap(pay, "确认");
		AppRun.run(1000);
		assertEquals("可用余额220元", text(pay.getWindow().getDecorView(), R.id.tv_yue));
		payBy(pay, R.id.queren_fu_yue);
		AppRun.run(1000);
		Activity done = AppRun.next(pay);
		assertTrue(done instanceof ZhiFuSussess_Activity);
		assertEquals("200", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin2));
		assertEquals("已支付", newest().get("DINGDANZHUANGTAI"));
		assertEquals(2.0, newest().get("BAOMU_ID"));
		assertEquals(20.0, stored("kehu", 1).get("CHUZHIKAYUE"));
	}

	@Test
	public void thePlatformFeeFromTheTabTakesACouponFitForTheAmountAndIsPaidFromTheBalance() throws Exception {
		Activity tab = tab(3);
		AppRun.tap(tab, "平台使用费");
		AppRun.run(1000);
		Activity pay = AppRun.next(tab);
		View screen = pay.getWindow().getDecorView();
		assertEquals("平台使用费", text(screen, R.id.smzf_fwlx));
		// The pay screen shows the number of an order that already exists when it opens, so the
		// newest row is read before any payment.
		assertEquals(newest().get("DINGDANHAO"), text(screen, R.id.smzf_ddbh));
		AppRun.type(pay, R.id.tv_qrzf_jine, "150");
		AppRun.tap(pay, "选择优惠券");
		Activity coupons = AppRun.next(pay);
		assertTrue(coupons instanceof XuanZeDiscountCoupon);
		AppRun.run(1000);
		ListView list = (ListView) coupons.findViewById(R.id.xz_discount_activity_listview);
		List<View> quan = rows(list);
		assertEquals(2, quan.size());
		assertEquals("立即使用", text(quan.get(0), R.id.tv_yhq_zt));
		assertEquals("不可用", text(quan.get(1), R.id.tv_yhq_zt));
		// Rows are counted after the list's header views, so the first coupon row is at
		// getHeaderViewsCount(). That is the usable one asserted above.
		AppRun.tap(AppRun.row(list, list.getHeaderViewsCount()), "立即使用");
		// PaymentTest.back returns from the coupon screen to the pay screen, which then shows the
		// 50 discount.
		PaymentTest.back(coupons, pay);
		assertEquals("-50元", text(screen, R.id.show_mianzhi));

		AppRun.tap(pay, "确认");
		payBy(pay, R.id.queren_fu_yue);
		AppRun.run(1000);
		Activity done = AppRun.next(pay);
		assertTrue(done instanceof ZaiXianJiaoFei_ZhiFuSussess_Activity);
		assertEquals("平台使用费", text(done.getWindow().getDecorView(), R.id.appoint_sussess_content_lin1));
		// Worked numbers: 150 minus the 50 coupon is 100, taken from the 220 balance, which leaves
		// 120. Coupon row 1101 becomes 已使用.
		assertEquals(120.0, stored("kehu", 1).get("CHUZHIKAYUE"));
		assertEquals("已支付", newest().get("DINGDANZHUANGTAI"));
		assertEquals("已使用", stored("youhuiquan", 1101).get("DANGQIANZHUANGTAI"));
	}

	@Test
	public void insuranceFromTheTabKeepsItsPriceAndWeChatAnswersNotPaid() throws Exception {
		Activity tab = tab(3);
		AppRun.tap(tab, "保险费");
		Activity insurance = AppRun.next(tab);
		assertTrue(insurance instanceof BaoXian_Activity);
		AppRun.run(1000);
		ListView list = (ListView) insurance.findViewById(R.id.bx_listview);
		rows(list).get(1).findViewById(R.id.btn_bxgm).performClick();
		AppRun.run(1000);
		Activity pay = AppRun.next(insurance);
		assertEquals("120", text(pay.getWindow().getDecorView(), R.id.tv_qrzf_jine));
		// The insurance amount comes from the policy row and the field is disabled, so the user
		// cannot change the 120.
		assertFalse(pay.findViewById(R.id.tv_qrzf_jine).isEnabled());
		AppRun.tap(pay, "确认");
		payBy(pay, R.id.queren_fuweixin);
		Activity weixin = AppRun.next(pay);
		AppRun.run(1000);
		assertTrue(AppRun.next(weixin) instanceof ZaiXianJiaoFei_ZhiFuFailure_Activity);
		assertEquals("家政责任险", newest().get("XUYAOLEIXING"));
		assertEquals(120.0, newest().get("ZONGJIA"));
		assertEquals("待支付", newest().get("DINGDANZHUANGTAI"));
		// 从订单页签再付这笔：缴费订单没有地址，支付界面的地址为空
		assertEquals("", text(PaymentTest.pay((String) newest().get("DINGDANHAO")).getWindow().getDecorView(), R.id.tv_dizhi));
	}

	@Test
	public void aPrepaidSalaryFromTheOnlineFeesThatWeChatLeavesUnpaidGoesBackHome() throws Exception {
		Activity home = tab(0);
		AppRun.tap(home, "在线缴费");
		Activity fees = AppRun.next(home);
		AppRun.run(1000);
		((ListView) fees.findViewById(R.id.zxjf_listview)).performItemClick(null, 2, 2);
		AppRun.run(1000);
		Activity pay = AppRun.next(fees);
		assertTrue(pay instanceof SaoMiaoZhiFuActivity);
		AppRun.type(pay, R.id.tv_qrzf_jine, "300");
		AppRun.tap(pay, "确认");
		payBy(pay, R.id.queren_fuweixin);
		Activity weixin = AppRun.next(pay);
		AppRun.run(1000);
		Activity failed = AppRun.next(weixin);
		assertTrue(failed instanceof ZaiXianJiaoFei_ZhiFuFailure_Activity);
		// 返回首页 on the failure screen must finish both it and the pay screen.
		AppRun.tap(failed, "返回首页");
		assertTrue(failed.isFinishing());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void mistakesOnThePayScreenAreRefused() throws Exception {
		// Opening tab 0 first starts the main activity, which the pay screen started directly
		// below presumably expects to exist.
		tab(0);
		// 没填金额
		Intent scanned = new Intent();
		scanned.putExtra("dizhis", "99");
		// A pay screen started with a "dizhis" extra behaves as if that nanny's code had been
		// scanned. "99" matches no nanny in the backend.
		Activity pay = AppRun.start(SaoMiaoZhiFuActivity.class, scanned);
		AppRun.tap(pay, "确认");
		assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
		// 扫到的不是本店的阿姨
		AppRun.type(pay, R.id.tv_qrzf_jine, "300");
		AppRun.tap(pay, "确认");
		AppRun.run(1000);
		assertEquals("没有找到这位阿姨", ShadowToast.getTextOfLatestToast());
		// An unknown nanny stops the flow before the pay-way popup, so no popup window exists at
		// all.
		assertNull(shadowOf(pay.getApplication()).getLatestPopupWindow());
		// 余额不够：去充值
		scanned.putExtra("dizhis", "1");
		pay = AppRun.start(SaoMiaoZhiFuActivity.class, scanned);
		// Worked numbers: 800 is more than the 220 balance. Choosing the balance therefore shows
		// the toast and starts the top-up screen with the "three" marker instead of paying.
		AppRun.type(pay, R.id.tv_qrzf_jine, "800");
		AppRun.tap(pay, "确认");
		AppRun.run(1000);
		payBy(pay, R.id.queren_fu_yue);
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		Intent topUp = shadowOf(pay).getNextStartedActivity();
		assertEquals(WoDeQianBao_ChongZhi_Activity.class.getName(), topUp.getComponent().getClassName());
		assertEquals("woDeQianBao_ChongZhi_Activitythree", topUp.getStringExtra("woDeQianBao_ChongZhi_Activity"));
		// The order made at 确认 stays unpaid when the balance is short.
		assertEquals("待支付", newest().get("DINGDANZHUANGTAI"));
	}
}
