/*
 * Drives the coupon screen of the running app under Robolectric. coupons() reaches it from a tab
 * and waits for its lists, and page() reads the coupon numbers one pager page lists. The tests
 * check the per-state counts against the pages, redeem one code twice, and follow where the
 * explanation entries lead. Stored rows, tab activities and list rows are read through helpers
 * imported statically from OrdersTest.
 */
package com.fenteria.android.worker.func;

import static com.fenteria.android.worker.func.OrdersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MyYouHuiQuan_Activity;
import com.fenteria.android.worker.func.activity.ShuoMing_ChangJianWenTi_H5_Activity;
import com.fenteria.android.worker.func.activity.YouHuQuan_YueEShuoMing2_Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons: unused, used and expired lists with their counts, redeeming a code, the explanations. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/**
	 * JUnit calls this before every test method, so each test begins from what AppRun.backend sets
	 * up. That includes the redeem test, which adds a stored coupon.
	 */
	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/** The 我的 tab, then 我的优惠券. */
	static Activity coupons() throws Exception {
		Activity mine = tab(2);
		AppRun.tap(mine, "我的优惠券");
		Activity coupons = AppRun.next(mine);
		// The instanceof check makes a wrong screen fail here, not later as a missing view or a
		// bad cast.
		assertTrue(coupons instanceof MyYouHuiQuan_Activity);
		// One second of run time lets the coupon lists load before callers read the counts or the
		// pages.
		AppRun.run(1000);
		return coupons;
	}

	/** The coupon numbers listed on a page of the pager. */
	static List<String> page(Activity coupons, int page) {
		// Page indexes follow the state buttons: 0 unused, 1 used, 2 expired, as the first test
		// checks against the counts.
		ViewPager pager = (ViewPager) coupons.findViewById(R.id.youhuiquan_viewpager);
		// the page's fragment as the pager adapter tags it
		View view = ((FragmentActivity) coupons).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView();
		List<String> numbers = new ArrayList<String>();
		// Every page's fragment uses the same list id, so only the tag lookup tells the pages
		// apart. Each row adds the text of its yhq_bianhao view, in list order.
		for (View row : rows((ListView) view.findViewById(R.id.weishiyong_xlistview)))
			numbers.add(text(row, R.id.yhq_bianhao));
		return numbers;
	}

	@Test
	public void myCouponsAreCountedAndListedByState() throws Exception {
		Activity coupons = coupons();
		View screen = coupons.getWindow().getDecorView();
		// The counts are read from the state radio buttons; the five unused ones match the five
		// rows expected on page 0.
		assertEquals("未使用(5)", text(screen, R.id.rd_wsy));
		assertEquals("已使用(1)", text(screen, R.id.rd_ysy));
		assertEquals("已过期(1)", text(screen, R.id.rd_ygq));
		assertEquals(List.of("编号：1101", "编号：1102", "编号：1103", "2张", "编号：1107"), page(coupons, 0));
		assertEquals(List.of("编号：1105"), page(coupons, 1));

		// Clicking the expired button must move the pager to page 2. That also makes the pager
		// create page 2's fragment, which page() has to find by tag.
		coupons.findViewById(R.id.rd_ygq).performClick();
		AppRun.run(1000);
		assertEquals(2, ((ViewPager) coupons.findViewById(R.id.youhuiquan_viewpager)).getCurrentItem());
		assertEquals(List.of("编号：1106"), page(coupons, 2));
	}

	@Test
	public void aCodeIsRedeemedOnceIntoAnUnusedCoupon() throws Exception {
		Activity coupons = coupons();
		// Redeeming works through a dialog, and every step below reads whichever dialog
		// ShadowDialog saw last.
		AppRun.tap(coupons, "兑换");
		// 没填兑换码
		ShadowDialog.getLatestDialog().findViewById(R.id.duihuan_queding).performClick();
		// The empty-code toast is read right after the click, with no run time in between.
		assertEquals("请输入优惠券兑换码", ShadowToast.getTextOfLatestToast());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ed_dhyhj)).setText("WUYOU50");
		ShadowDialog.getLatestDialog().findViewById(R.id.duihuan_queding).performClick();
		AppRun.run(1500);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// The redeemed code becomes coupon 1109, unused and owned by user 1. The id comes back as
		// a double, hence 1.0.
		assertEquals("未使用", stored("youhuiquan", 1109).get("DANGQIANZHUANGTAI"));
		assertEquals(1.0, stored("youhuiquan", 1109).get("YONGHU_ID"));
		// The unused page already lists the new coupon, so the open list refreshes after a
		// redemption.
		assertTrue(page(coupons, 0).contains("编号：1109"));

		// The same code a second time must be refused, so a code can be redeemed only once.
		AppRun.tap(coupons, "兑换");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ed_dhyhj)).setText("WUYOU50");
		ShadowDialog.getLatestDialog().findViewById(R.id.duihuan_queding).performClick();
		AppRun.run(1000);
		assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCouponExplanationsOpen() throws Exception {
		Activity coupons = coupons();
		AppRun.tap(coupons, "使用说明");
		// getNextStartedActivity hands back the intent the tap started without launching that
		// screen, so only its target class and extras are checked.
		Intent shuoming = shadowOf(coupons).getNextStartedActivity();
		assertEquals(ShuoMing_ChangJianWenTi_H5_Activity.class.getName(), shuoming.getComponent().getClassName());
		assertEquals("http://m.homeservice.example/bmshuoming/coupon.html", shuoming.getStringExtra("url"));
		assertEquals("优惠券说明", shuoming.getStringExtra("name"));

		// 抢红包的“说明”：优惠券与余额两页
		Activity home = tab(0);
		AppRun.tap(home, "抢红包");
		Activity hongbao = AppRun.next(home);
		AppRun.tap(hongbao, "说明");
		Activity explained = AppRun.next(hongbao);
		assertTrue(explained instanceof YouHuQuan_YueEShuoMing2_Activity);
		ViewPager pager = (ViewPager) explained.findViewById(R.id.youhuiquan_yue_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Moving to page 1 and reading it back shows the second page can be reached.
		pager.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());
	}
}
