/*
 * Follows the customer's money flows from app start: wallet balances, cashback top-ups, the
 * withdrawal store map, stored-value card activation, membership packages and their explanation
 * pages. AppRun logs in, opens tabs, advances time and moves to each started activity.
 * WXAPIFactory.setNextResult picks the payment answer: 0 leads to a success screen and -2 to a
 * failure screen. After each flow the tests read the backend tables (dingdan, kehu, chuzhika,
 * chuzhikamingxi) to check that the stored state matches what the screens showed.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.ChongZhiFanXian_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ChongZhiFanXian_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.CzkInstructionsActivity;
import com.fenteria.android.worker.func.activity.HuiYuanTaoChan_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.HuiYuanTaoChan_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.Instructions_HuiYuan_Activity;
import com.fenteria.android.worker.func.activity.NoBaiDuDiTu_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.TiXian_Shop_Map_Activity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuFailure_Activity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Wallet, membership packages, stored-value cards, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void backend() throws Exception {
		// Runs before every test, so each one starts from the backend's seeded balances, such as
		// the 220 total the wallet tests expect.
		AppRun.backend();
	}

	/** Starts the app (logged in as the seeded customer, or as a guest) and opens the given tab. */
	private static Activity openTab(boolean login, int tab) throws Exception {
		// The login happens before AppRun.main so that main starts with that session. One test
		// logs in as a different customer first and passes false, so the default customer does not
		// replace it.
		if (login)
			AppRun.login("13800000001", "123456");
		TabActivity main = AppRun.main();
		// Setting the tab before AppRun.tab makes it return that tab's activity; tests use 2 for
		// the My tab and 0 for home.
		main.getTabHost().setCurrentTab(tab);
		Activity shown = AppRun.tab(main);
		AppRun.run(1000);
		return shown;
	}

	/** My tab → 我的储值卡: the wallet, kept so that it can be resumed when the user comes back to it. */
	private static ActivityController<WoDeQianBao_Activity> openWallet() throws Exception {
		Activity my = openTab(true, 2);
		AppRun.tap(my, "我的储值卡");
		// The wallet is built by a controller from the intent the My tab started, rather than
		// through AppRun.next, so tests can later pause and resume it to make it reload its
		// balances.
		ActivityController<WoDeQianBao_Activity> wallet = Robolectric.buildActivity(WoDeQianBao_Activity.class,
				shadowOf(my.getApplication()).getNextStartedActivity()).setup();
		AppRun.run(1000);
		return wallet;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String balances(Activity wallet) {
		// The order is total, top-up, cashback and card balance; the seeded "220/200/20/0" shows
		// the total as the sum 200+20+0.
		return text(wallet, R.id.tv_qbye) + "/" + text(wallet, R.id.tv_qb_czye) + "/" + text(wallet, R.id.tv_qb_fxye) + "/" + text(wallet, R.id.tv_qb_czkye);
	}

	private static Map<String, Object> lastOrder() throws Exception {
		// The order a test has just created is taken to be the last row of dingdan.
		return AppRun.table("dingdan").get(AppRun.table("dingdan").size() - 1);
	}

	/** Taps 立即充值 for the given cashback tier and hands WeChat's answer back to the app. */
	private static Activity topUp(Activity wallet, int tier, int weChatAnswer) throws Exception {
		AppRun.tap(wallet, "充值返现");
		Activity chongzhi = AppRun.next(wallet);
		AppRun.run(1000);
		GridView tiers = (GridView) chongzhi.findViewById(R.id.ayileixing_gridview);
		// The cashback screen offers three tiers. The tier index is passed as the child view, the
		// position and the id.
		assertEquals(3, tiers.getAdapter().getCount());
		tiers.performItemClick(tiers.getChildAt(tier), tier, tier);
		assertTrue(AppRun.click(chongzhi.getWindow().getDecorView(), "立即充值"));
		AppRun.run(1000);
		// The result is set before the payment screen opens so that screen answers with it; after
		// 1500 ms the app has moved on to its result screen, which is returned.
		WXAPIFactory.setNextResult(weChatAnswer);
		Activity weChat = AppRun.next(chongzhi);
		AppRun.run(1500);
		return AppRun.next(weChat);
	}

	@Test
	public void topUpWithCashbackPaidByWeChatRaisesTheWallet() throws Exception {
		ActivityController<WoDeQianBao_Activity> wallet = openWallet();
		assertEquals("220/200/20/0", balances(wallet.get()));
		Activity paid = topUp(wallet.get(), 1, 0);
		assertTrue(paid instanceof ChongZhiFanXian_ZhiFuSussess_Activity);
		assertEquals("1000元", text(paid, R.id.tv_jine));
		assertTrue(AppRun.click(paid.getWindow().getDecorView(), "返回我的钱包"));
		assertTrue(paid.isFinishing());
		// Pausing and resuming makes the wallet reload. Tier 1 adds 1000 to the top-up balance
		// (200 to 1200) and 150 to the cashback balance (20 to 170), so the total goes from 220 to
		// 1370.
		wallet.pause().resume();
		AppRun.run(1000);
		// 充1000返150
		assertEquals("1370/1200/170/0", balances(wallet.get()));
		Map<String, Object> order = lastOrder();
		assertEquals("客户充值", order.get("LEIXING"));
		assertEquals("已支付", order.get("DINGDANZHUANGTAI"));
		// The cashback is also written to chuzhikamingxi, as its first row, with type 返现.
		assertEquals("返现", AppRun.table("chuzhikamingxi").get(0).get("LEIXING"));
	}

	@Test
	public void aCustomerWithoutBalancesSeesZerosInTheWallet() throws Exception {
		// This customer logs in before openTab(false), so the default login is skipped.
		AppRun.login("13800000801", "801801");
		Activity my = openTab(false, 2);
		// The wallet is opened by its view id here, not by its label.
		my.findViewById(R.id.grzx_wdcxk).performClick();
		Activity wallet = AppRun.next(my);
		AppRun.run(1000);
		assertEquals("0/0/0/0", balances(wallet));
	}

	@Test
	public void topUpThatWeChatDoesNotPayLeavesTheWalletAndTheOrderUnpaid() throws Exception {
		ActivityController<WoDeQianBao_Activity> wallet = openWallet();
		// Tier 0 answered with -2: the failure screen shows and nothing is credited.
		Activity failed = topUp(wallet.get(), 0, -2);
		assertTrue(failed instanceof ChongZhiFanXian_ZhiFuFailure_Activity);
		assertTrue(AppRun.click(failed.getWindow().getDecorView(), "返回我的钱包"));
		wallet.pause().resume();
		AppRun.run(1000);
		assertEquals("220/200/20/0", balances(wallet.get()));
		Map<String, Object> order = lastOrder();
		// The table holds numbers as Double, so the expected amount is written as 500.0 for equals
		// to match.
		assertEquals(500.0, order.get("JINE"));
		assertEquals("待支付", order.get("DINGDANZHUANGTAI"));
	}

	@Test
	public void withdrawalFindsTheNearestStoreAndLeadsThereFromItsMarker() throws Exception {
		ActivityController<WoDeQianBao_Activity> wallet = openWallet();
		AppRun.tap(wallet.get(), "余额提现");
		Activity tixian = AppRun.next(wallet.get());
		AppRun.run(1000);
		assertTrue(AppRun.click(tixian.getWindow().getDecorView(), "查看附近门店"));
		Activity map = AppRun.next(tixian);
		assertTrue(map instanceof TiXian_Shop_Map_Activity);
		// 定位在天安门，三家门店里朝阳门店最近
		assertEquals("北京朝阳门店", text(map, R.id.tv_mendianname));
		// The nearest of the three stores and its distance are shown before any marker is touched.
		assertEquals("3.4km", text(map, R.id.tv_juli));
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// The first tap lands 2 px above the map's centre and the second 49 px above it; after the
		// second, the route screen is the next activity.
		float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
		tap(mapView, x, y - 2);
		tap(mapView, x, y - 47 - 2);
		Activity route = AppRun.next(map);
		assertTrue(route instanceof NoBaiDuDiTu_Activity);
		// The address is encoded with Uri.encode, so the check encodes the expected destination
		// the same way.
		assertTrue(route.getIntent().getStringExtra("url").contains("destination=" + Uri.encode("北京朝阳路1号")));
	}

	/**
	 * Dispatches a down and then an up at the same point 10 ms apart, which the view handles as a
	 * tap; there is no move in between.
	 */
	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void storedValueCardActivatesOnceIntoTheRecordsAndTheBalance() throws Exception {
		ActivityController<WoDeQianBao_Activity> wallet = openWallet();
		AppRun.tap(wallet.get(), "钱包记录");
		Activity records = AppRun.next(wallet.get());
		AppRun.run(1000);
		// The records screen opens showing the customer's 220.
		assertEquals("220", text(records, R.id.wdczk_je));
		ListView list = (ListView) records.findViewById(R.id.czk_listview);
		// 只有本人的两条记录
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppRun.click(records.getWindow().getDecorView(), "激活"));
		// Read without running the scheduler, so the empty-password message appears at once,
		// before any request.
		assertEquals("请输入储值卡密码激活", text(records, R.id.toast_error));
		AppRun.type(records, R.id.ed_czkjh, "CZK9999");
		assertTrue(AppRun.click(records.getWindow().getDecorView(), "激活"));
		AppRun.run(1000);
		// The wrong password needs the server's reply, hence the run before the check.
		assertEquals("储值卡密码错误", text(records, R.id.toast_error));
		AppRun.type(records, R.id.ed_czkjh, "CZK1201");
		assertTrue(AppRun.click(records.getWindow().getDecorView(), "激活"));
		AppRun.run(1500);
		// The valid card adds a third record. Its first row shows +300 and a balance of 520
		// (220+300), and the card row turns 已激活.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("+300", ((TextView) first.findViewById(R.id.tv_mx_ls)).getText().toString());
		assertEquals("余额520", ((TextView) first.findViewById(R.id.tv_mx_ye)).getText().toString());
		assertEquals("已激活", AppRun.table("chuzhika").get(0).get("ZHUANGTAI"));
		assertTrue(AppRun.click(records.getWindow().getDecorView(), "激活"));
		AppRun.run(1000);
		// Activating the same card again is refused, and the stored card balance stays at 520.
		assertEquals("该储值卡已激活", text(records, R.id.toast_error));
		assertEquals(520.0, AppRun.table("kehu").get(0).get("CHUZHIKAYUE"));
	}

	@Test
	public void cardActivatedFromTheWalletDialogShowsInItsBalance() throws Exception {
		ActivityController<WoDeQianBao_Activity> wallet = openWallet();
		AppRun.tap(wallet.get(), "充值卡激活");
		// The activation dialog is not in the wallet's view tree, so it is fetched through
		// ShadowDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_czkjh)).setText("CZK1201");
		dialog.findViewById(R.id.czkjh_qd).performClick();
		AppRun.run(1500);
		assertFalse(dialog.isShowing());
		assertEquals("激活成功", text(wallet.get(), R.id.toast_error));
		// The card's 300 appears in the fourth figure and raises the total from 220 to 520; the
		// top-up and cashback balances are unchanged.
		assertEquals("520/200/20/300", balances(wallet.get()));
	}

	@Test
	public void membershipPackagePaidByWeChatGoesIntoTheBalanceAndCannotBePaidTwice() throws Exception {
		Activity home = openTab(true, 0);
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "会员套餐"));
		Activity huiyuan = AppRun.next(home);
		AppRun.run(1000);
		// 套餐说明、会员详情两页
		ViewPager pages = (ViewPager) huiyuan.findViewById(R.id.pj_viewpager);
		RadioGroup tabs = (RadioGroup) huiyuan.findViewById(R.id.pj_rgp);
		// The second radio button moves the pager to page 1, whose fragment is the member-details
		// page.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pages.getCurrentItem());
		assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(1) instanceof Instructions_HuiYuan_Activity);
		ListView list = (ListView) huiyuan.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// 列表只露出第一行：第二行按适配器给出的行取
		View gold = list.getAdapter().getView(1, null, list);
		assertEquals("3000", ((TextView) gold.findViewById(R.id.taocan_jine)).getText().toString());
		// Row 1 is the gold package: 3000 with a 400 coupon.
		assertEquals("送400元优惠券", ((TextView) gold.findViewById(R.id.taocan_yhq)).getText().toString());
		assertTrue(AppRun.click(gold, "充值"));
		AppRun.run(1500);
		Activity zhifu = AppRun.next(huiyuan);
		AppRun.run(500);
		WXAPIFactory.setNextResult(0);
		zhifu.findViewById(R.id.tv_qrzf_quren).performClick();
		Activity weChat = AppRun.next(zhifu);
		AppRun.run(1500);
		Activity paid = AppRun.next(weChat);
		assertTrue(paid instanceof HuiYuanTaoChan_ZhiFuSussess_Activity);
		assertEquals("黄金会员套餐", text(paid, R.id.appoint_sussess_content_lin1));
		// Paying the package adds its 3000 to the seeded 220, giving 3220.
		assertEquals("您已支付成功，账号余额为3220元", text(paid, R.id.tv_hytc_cg_yue));
		Map<String, Object> order = lastOrder();
		assertEquals("会员套餐", order.get("LEIXING"));
		assertEquals("已支付", order.get("DINGDANZHUANGTAI"));
		// 同一订单再付一次，后台不收
		WXAPIFactory.setNextResult(0);
		// zhifu is still open, so its confirm button pays the same order again; the kehu balance
		// staying at 3220 shows nothing more was credited.
		zhifu.findViewById(R.id.tv_qrzf_quren).performClick();
		weChat = AppRun.next(zhifu);
		AppRun.run(1500);
		assertTrue(AppRun.next(weChat) instanceof HuiYuanTaoChan_ZhiFuFailure_Activity);
		assertEquals(3220.0, AppRun.table("kehu").get(0).get("CHUZHIKAYUE"));
		// 套餐送的 400 元优惠券列在我的优惠券的未使用里
		Activity coupons = CouponsTest.coupons();
		// Six unused coupons, the package's own being the row at index 5; texts 2 to 4 are its
		// number, amount and condition.
		assertEquals("未使用(6)", text(coupons, R.id.rd_wsy));
		List<String> quan = AppRun.texts(OrdersTest.rows((ListView) coupons.findViewById(R.id.weishiyong_xlistview)).get(5));
		assertEquals(List.of("编号：1109", "400", "满800元可用"), quan.subList(2, 5));
	}

	@Test
	public void membershipPackageThatWeChatDoesNotPayLeavesTheBalance() throws Exception {
		Activity home = openTab(true, 0);
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "会员套餐"));
		Activity huiyuan = AppRun.next(home);
		AppRun.run(1000);
		assertTrue(AppRun.click(((ListView) huiyuan.findViewById(R.id.listview)).getChildAt(0), "充值"));
		AppRun.run(1500);
		Activity zhifu = AppRun.next(huiyuan);
		// No result is set through WXAPIFactory here. The flow ends on the general
		// ZhiFuFailure_Activity, the order stays unpaid and the balance stays at 220.
		zhifu.findViewById(R.id.tv_qrzf_quren).performClick();
		Activity weChat = AppRun.next(zhifu);
		AppRun.run(1500);
		assertTrue(AppRun.next(weChat) instanceof ZhiFuFailure_Activity);
		assertEquals("待支付", lastOrder().get("DINGDANZHUANGTAI"));
		assertEquals(220.0, AppRun.table("kehu").get(0).get("CHUZHIKAYUE"));
	}

	@Test
	public void aGuestWhoTapsAPackageIsSentToLogIn() throws Exception {
		Activity home = openTab(false, 0);
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "会员套餐"));
		Activity huiyuan = AppRun.next(home);
		AppRun.run(1000);
		assertTrue(AppRun.click(((ListView) huiyuan.findViewById(R.id.listview)).getChildAt(0), "充值"));
		// A guest who taps a package is sent to RegActivity before any order is made.
		assertTrue(AppRun.next(huiyuan) instanceof RegActivity);
	}

	@Test
	public void cardAndBalanceExplanationsPageThroughBothFragments() throws Exception {
		Activity home = openTab(false, 0);
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "抢红包"));
		Activity hongbao = AppRun.next(home);
		assertTrue(AppRun.click(hongbao.getWindow().getDecorView(), "说明"));
		Activity shuoming = AppRun.next(hongbao);
		ViewPager pages = (ViewPager) shuoming.findViewById(R.id.youhuiquan_yue_viewpager);
		((RadioGroup) shuoming.findViewById(R.id.youhuquan_yue_rgp)).getChildAt(1).performClick();
		assertEquals(1, pages.getCurrentItem());
		CzkInstructionsActivity card = (CzkInstructionsActivity) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
		// getView() is non-null only once the fragment has created its view, so this shows the
		// pager really built page 1; inside the pager its own title is hidden.
		assertNotNull(card.getView());
		assertEquals(View.GONE, card.getView().findViewById(R.id.all_title).getVisibility());
	}
}
