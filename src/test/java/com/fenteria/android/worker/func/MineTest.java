/*
 * Drives the customer app's My tab end to end under Robolectric, after the setup method calls
 * AppRun.backend before each test. Each test logs a seeded customer in, opens the tab and taps
 * through to the screens it leads to. start and my bring the app up to the tab host and to the
 * loaded My screen. opens, name, rows and row read back which activity a tap started and what a
 * list's adapter shows. Assertions check the views and, through AppRun.table, the rows stored
 * behind them, so a test that submits a form also checks what was written. An AppRun.run wait
 * follows each step that loads data before anything is read.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Cnn_MessAge_Activity;
import com.fenteria.android.worker.func.activity.FaPiao_LeiXing_XuanZe_Activity;
import com.fenteria.android.worker.func.activity.My_Message_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.main.MyDataActivityFragmentManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The My tab and the screens it opens, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * Called before every test; the counts and stored rows asserted below expect the seeded data
	 * this sets up.
	 */
	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	/** The app's start up to the five tabs (welcome seen, start-page ad skipped), the home tab shown. */
	static TabActivity start() throws Exception {
		// AppRun.tab returns the activity of the host's current tab, so calling it here brings up
		// the home tab before a test switches tabs.
		TabActivity main = AppRun.main();
		AppRun.tab(main);
		return main;
	}

	/** Logged in as the given customer, the My tab opened and its summary loaded. */
	static MyDataActivityFragmentManage my(String phone) throws Exception {
		TabActivity main = start();
		// The login has to come before the switch. Without it, selecting tab 2 starts RegActivity
		// and the host stays on tab 0, as the first test checks.
		AppRun.login(phone, "123456");
		main.getTabHost().setCurrentTab(2);
		MyDataActivityFragmentManage my = (MyDataActivityFragmentManage) AppRun.tab(main);
		// Gives the summary request time to answer before callers read the header fields.
		AppRun.run(1500);
		return my;
	}

	static String text(Activity screen, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view and gives the short class name of the screen it starts. */
	static String opens(Activity screen, int id) {
		// getNextStartedActivity removes the intent it returns. Each call therefore reads only
		// what this tap started, and a tap that starts nothing yields null and fails inside name.
		screen.findViewById(id).performClick();
		return name(shadowOf(screen).getNextStartedActivity());
	}

	/** Taps the words that the screen shows and gives the short class name of the screen it starts. */
	static String opens(Activity screen, String words) {
		AppRun.tap(screen, words);
		return name(shadowOf(screen).getNextStartedActivity());
	}

	static String name(Intent started) {
		// The greedy regex drops everything up to the last dot, so both a full class name and a
		// leading-dot short name end as the bare class name.
		return started.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The texts of each data row of a list, as its adapter makes them. */
	static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		// Only data positions are walked. For example, with one header, one footer and a count of
		// 5, i runs 1 to 3 and row is given 0 to 2, which it maps back to positions 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(AppRun.texts(row(list, i - list.getHeaderViewsCount())));
		return rows;
	}

	static View row(ListView list, int i) {
		// Takes an index counted among data rows only and adds the header count to get the adapter
		// position.
		return AppRun.row(list, list.getHeaderViewsCount() + i);
	}

	@Test
	public void myTabShowsTheSummaryAndEachEntranceOpensItsScreen() throws Exception {
		TabActivity main = start();
		main.getTabHost().setCurrentTab(2);
		// The redirect to login is read from the application's shadow rather than the activity's,
		// since that is where this intent is recorded.
		Intent login = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(RegActivity.class.getName(), login.getComponent().getClassName());
		// The tab extra carries the index to return to after login; the host staying on 0 shows
		// the switch was refused until then.
		assertEquals(2, login.getIntExtra("tab", -1));
		assertEquals(0, main.getTabHost().getCurrentTab());
		// 登录后回到"我的"
		Activity sms = AppRun.start(RegActivity.class, login);
		AppRun.tap(sms, "账号密码登录");
		Activity password = AppRun.next(sms);
		AppRun.type(password, R.id.reg_login_phone_edittext, "13800000001");
		AppRun.type(password, R.id.reg_login_pass_edittext, "123456");
		AppRun.tap(password, "登录");
		AppRun.run(1500);
		assertEquals(2, main.getTabHost().getCurrentTab());
		MyDataActivityFragmentManage my = (MyDataActivityFragmentManage) AppRun.tab(main);
		AppRun.run(1500);
		assertEquals("张女士", text(my, R.id.my_data_name));
		assertEquals("13800000001", text(my, R.id.my_data_phone));
		// Appointment and contract counts are shown wrapped in parentheses, and they come from the
		// summary loaded after the wait above.
		assertEquals("(2)", text(my, R.id.my_yy_number));
		assertEquals("(4)", text(my, R.id.my_ht_number));

		// Each entrance is tapped once and must start exactly the named screen. Because every read
		// removes its intent, the order of these lines does not affect the results.
		assertEquals("RevampMySelfDate_Activity", opens(my, "修改资料"));
		assertEquals("MyDataAppintActivity", opens(my, "我的预约"));
		assertEquals("MyDataCompactActivity", opens(my, "我的合同"));
		assertEquals("MyBaoXianAppintActivity", opens(my, "我的保险"));
		assertEquals("XuanZeDiZhiZhanShi_Activity", opens(my, "常用地址"));
		assertEquals("MyYouHuiQuan_Activity", opens(my, "我的优惠券"));
		assertEquals("WoDeQianBao_Activity", opens(my, "我的储值卡"));
		assertEquals("MyPingJiaActivity", opens(my, "我的评价"));
		assertEquals("MyCollectActivity", opens(my, "我的收藏"));
		assertEquals("MyLiuLanLiShi_Activity", opens(my, "我浏览的阿姨"));
		assertEquals("Daimianshiayi_Activity", opens(my, "待面试阿姨"));
		assertEquals("MyFaPiao_Activity", opens(my, "我的发票"));
		assertEquals("FenXiangYouLi_Activity", opens(my, "邀请有礼"));
		// These two entrances are images with no words to tap, so they are clicked by view id.
		assertEquals("Message_Notification_Activity", opens(my, R.id.img_shoucang));
		assertEquals("MoreActivity", opens(my, R.id.img_gr_shezhi));
		assertEquals("GeRenZhongXin_KeFuXiangQing_Activity", opens(my, "查看所属门店"));
	}

	@Test
	public void myAppointmentsListTheCustomersOwn() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		AppRun.tap(my, "我的预约");
		Activity appoint = AppRun.next(my);
		AppRun.run(1000);
		List<List<String>> rows = rows((ListView) appoint.findViewById(R.id.my_data_appint_xlistview));
		// Three appointments are expected; only the first two are compared in full, field by field
		// in the order the row's views give them.
		assertEquals(3, rows.size());
		assertEquals("[1301, 已确认, 王阿姨, 门店面试, 2016-05-22 10:00]", rows.get(0).toString());
		assertEquals("[1302, 未确认, 李阿姨, 视频面试, 2016-05-23 15:00]", rows.get(1).toString());
	}

	@Test
	public void myContractsFilterByTypeAndLeadToPayOrRate() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		AppRun.tap(my, "我的合同");
		Activity contracts = AppRun.next(my);
		AppRun.run(1000);
		ListView list = (ListView) contracts.findViewById(R.id.my_data_compact_xlistview);
		// All four contracts show when no type filter is set.
		assertEquals(4, rows(list).size());
		// 已结束的合同不能支付也不能评价
		View ended = row(list, 1);
		assertEquals(View.GONE, ended.findViewById(R.id.my_compacet_state).getVisibility());
		assertEquals(View.GONE, ended.findViewById(R.id.compact_pjay).getVisibility());

		// 发工资：本月已评价的直接去支付
		AppRun.tap(row(list, 2), "发工资");
		Intent pay = shadowOf(contracts).getNextStartedActivity();
		assertEquals("SaoMiaoZhiFuActivity", name(pay));
		assertEquals("2", pay.getStringExtra("dizhis"));
		assertEquals("6000", pay.getStringExtra("gongzi"));
		assertEquals("1302", pay.getStringExtra("htiId"));
		assertEquals("月嫂", pay.getStringExtra("type"));
		// 没评价的先评价
		AppRun.tap(row(list, 0), "发工资");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发工资前请先评价本月的服务", ((TextView) dialog.findViewById(R.id.tv_pj_miaoshu)).getText().toString());
		dialog.findViewById(R.id.pj_tv_qd).performClick();
		Intent rate = shadowOf(contracts).getNextStartedActivity();
		assertEquals("Compact_PingJiaay_Activity", name(rate));
		assertEquals("13700000001", rate.getStringExtra("phone"));
		assertEquals("1401", rate.getStringExtra("htiId"));

		AppRun.tap(contracts, "合同类型");
		AppRun.run(1000);
		// The type filter opens as a popup, which is found through the application's shadow.
		PopupWindow popup = shadowOf(contracts.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.ordertypeshaixuan_listview);
		assertEquals("[[全部], [住家保姆], [月嫂], [育儿嫂]]", rows(types).toString());
		// Position and id 2 select the third entry, since this popup list has no headers before
		// it.
		types.performItemClick(row(types, 2), 2, 2);
		AppRun.run(1000);
		assertEquals("月嫂", text(contracts, R.id.order_leixing));
		// Only the two contracts of the chosen type remain, and the label above the list shows
		// that type.
		assertEquals(2, rows(list).size());
		assertTrue(rows(list).get(0).contains("1402"));
		assertTrue(rows(list).get(1).contains("1302"));
	}

	@Test
	public void myInsuranceListsPoliciesWithExplanationAndPhone() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		AppRun.tap(my, "我的保险");
		Activity insurance = AppRun.next(my);
		AppRun.run(1000);
		ListView list = (ListView) insurance.findViewById(R.id.my_baoxian_appint_xlistview);
		List<List<String>> rows = rows(list);
		assertEquals(2, rows.size());
		// containsAll checks the policy's fields without depending on the order the row's views
		// hold them.
		assertTrue(rows.get(0).containsAll(Arrays.asList("王阿姨", "家政意外险", "平安保险", "80元", "1年", "2016-05-01", "PA2016050100001")));
		View second = row(list, 1);
		// The second policy shows its second detail block and hides the third.
		assertEquals(View.VISIBLE, second.findViewById(R.id.layout_bxbd2).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.layout_bxbd3).getVisibility());

		// Tapping the phone number first asks in a dialog; only the dial button there starts the
		// tel: intent.
		AppRun.tap(second, "95518");
		Dialog dial = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打:95518", ((TextView) dial.findViewById(R.id.umeng_update_content)).getText().toString());
		dial.findViewById(R.id.morelxkf_boda).performClick();
		assertEquals("tel:95518", shadowOf(insurance).getNextStartedActivity().getData().toString());

		// The info icon opens an explanation screen titled with this policy's product and showing
		// its description.
		second.findViewById(R.id.baoxian_shuoimg).performClick();
		Activity explain = AppRun.next(insurance);
		assertEquals("家政责任险", text(explain, R.id.title_text));
		assertEquals("阿姨工作中给雇主造成的损失，由保险公司赔付", text(explain, R.id.tv_content));
	}

	@Test
	public void insuranceBoughtFromThePaymentTabBecomesAnOrderToPay() throws Exception {
		TabActivity main = start();
		AppRun.login("13800000001", "123456");
		// Tab 3 holds the insurance entry; logging in first keeps the tab switch from redirecting
		// to login.
		main.getTabHost().setCurrentTab(3);
		Activity pay = AppRun.tab(main);
		pay.findViewById(R.id.layout_bxf).performClick();
		Activity products = AppRun.next(pay);
		AppRun.run(1000);
		ListView list = (ListView) products.findViewById(R.id.bx_listview);
		assertEquals("[[家政意外险, 80, 立即购买, 意外险, 18-60岁], [家政责任险, 120, 立即购买, 责任险, 18-65岁]]", rows(list).toString());

		View second = row(list, 1);
		second.findViewById(R.id.img_bxsm).performClick();
		Activity explain = AppRun.next(products);
		// The product's info icon opens a screen whose WebView loads that product's page.
		assertEquals("http://m.service.example/baoxian/zeren.html", shadowOf((WebView) explain.findViewById(R.id.wb)).getLastLoadedUrl());

		// Buying creates an order and then starts payment. The wait lets the order request answer
		// before the started intent is read.
		AppRun.tap(second, "立即购买");
		AppRun.run(1000);
		Intent order = shadowOf(products).getNextStartedActivity();
		assertEquals("SaoMiaoZhiFuActivity", name(order));
		assertEquals("家政责任险", order.getStringExtra("type"));
		assertEquals("120", order.getStringExtra("bx_jine"));
		assertEquals("baoxianactivitytwo", order.getStringExtra("baoxianactivity"));
		assertEquals("是", order.getStringExtra("shifouyhqzhifu_yes"));
		// The newest row of the order table is the one just created: its number matches the ddhid
		// extra, its state is pending payment and it belongs to customer 1.
		Map<String, Object> row = AppRun.table("dingdan").get(AppRun.table("dingdan").size() - 1);
		assertEquals(order.getStringExtra("ddhid"), row.get("DINGDANHAO"));
		assertEquals("待支付", row.get("DINGDANZHUANGTAI"));
		// YONGHU_ID goes through Number so the check holds whether it is stored as an integer or a
		// floating value.
		assertEquals(1.0, ((Number) row.get("YONGHU_ID")).doubleValue(), 0);
	}

	/** The address that the address picker hands back, as it does: city, area and street. */
	static void pickAddress(Activity form) {
		// Tapping the address field must start the picker; its result is then fed back by hand.
		AppRun.tap(form, "选择邮寄地址");
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals("XuanZeDiZhi_Activity", name(picker));
		// Request code 1 with city, area and street extras. The form joins these three, in that
		// order and with no separator, into the mailing address the invoice test checks.
		shadowOf(form).receiveResult(picker, 1, new Intent().putExtra("city", "北京").putExtra("quyu", "北京1区").putExtra("xiangxidizhi", "朝阳路1号"));
	}

	@Test
	public void invoiceAppliedForAnOrderShowsInTheHistoryWithItsDetails() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		AppRun.tap(my, "我的发票");
		Activity orders = AppRun.next(my);
		AppRun.run(1000);
		ListView list = (ListView) orders.findViewById(R.id.my_fapiao_xlistview);
		// Two orders can still be invoiced, each row ending in its apply button.
		assertEquals("[[1301, 临时小时工, 2016-05-14 18:20, 120元, 申请发票], [1302, 临时小时工, 2016-05-11 20:05, 80元, 申请发票]]", rows(list).toString());
		AppRun.tap(row(list, 0), "申请发票");
		Activity form = AppRun.next(orders);
		// The contact phone and recipient are filled in from the logged-in customer's profile.
		assertEquals("13800000001", text(form, R.id.ed_lxrdh));
		assertEquals("张女士", text(form, R.id.ed_sjr));
		// Choosing the special VAT invoice makes the company, tax number, bank and account fields
		// part of the form.
		AppRun.tap(form, "增值税专用发票");
		AppRun.type(form, R.id.ed_qymc, "北京某某科技有限公司");
		AppRun.type(form, R.id.ed_nsrsbh, "91110105MA00000002");
		AppRun.type(form, R.id.ed_khh, "工商银行北京分行");
		AppRun.type(form, R.id.ed_khzh, "0200000000000001");
		pickAddress(form);
		AppRun.tap(form, "提交");
		AppRun.run(1000);
		Activity done = AppRun.next(form);
		assertEquals("提交成功", text(done, R.id.title_text));
		// The newest invoice row records the order id, the invoice type and the joined mailing
		// address.
		Map<String, Object> invoice = AppRun.table("fapiao").get(AppRun.table("fapiao").size() - 1);
		assertEquals("1301", invoice.get("DINGDAN_ID"));
		assertEquals("增值税专用发票", invoice.get("FAPIAOLEIXING"));
		assertEquals("北京北京1区朝阳路1号", invoice.get("KUAIDI_DIZHI"));
		// Applying also marks order 1301 as invoiced in the stored orders.
		assertEquals("已申请", OrdersTest.stored("dingdan", 1301).get("FAPIAOSHENQINGZHUANGTAI"));
		AppRun.tap(done, "返回");
		// The confirmation's back button closes both the order list and the form under it.
		assertTrue(orders.isFinishing() && form.isFinishing());

		AppRun.tap(my, "我的发票");
		orders = AppRun.next(my);
		AppRun.run(1000);
		// With 1301 invoiced, only one order is left to apply for.
		assertEquals(1, rows((ListView) orders.findViewById(R.id.my_fapiao_xlistview)).size());
		AppRun.tap(orders, "申请历史");
		Activity history = AppRun.next(orders);
		AppRun.run(1000);
		list = (ListView) history.findViewById(R.id.fapiaolishi_xlistview);
		List<List<String>> rows = rows(list);
		// The history has the new invoice first, followed by an earlier one for order 1301.
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).containsAll(Arrays.asList("增值税专用发票", "临时小时工", "120元")));
		assertEquals("1301", rows.get(1).get(0));
		// performItemClick takes the adapter position, so the header count is added to the data
		// index 0.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Activity details = AppRun.next(history);
		assertEquals("增值税专用发票", text(details, R.id.tv_fpli_fplx));
		assertEquals("120元", text(details, R.id.tv_fpls_ddje));
		assertEquals("北京某某科技有限公司", text(details, R.id.tv_fpls_fptt));
		assertEquals("工商银行北京分行", text(details, R.id.tv_fpls_khh));
		assertEquals("张女士  13800000001", text(details, R.id.tv_fpls_sjr));
		// The tax-number block shows for the special VAT type.
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_shibiehao).getVisibility());
	}

	@Test
	public void invoiceFormChecksItsFieldsAndTheStandInRefusesAnOrderInvoicedBefore() throws Exception {
		AppRun.login("13800000001", "123456");
		// 已申请过发票的订单（如列表还没刷新时）
		Activity form = AppRun.start(FaPiao_LeiXing_XuanZe_Activity.class, new Intent().putExtra("ddh", "1303"));
		AppRun.tap(form, "提交");
		// Checks run one field at a time: first the company name, then the tax number for the
		// special type only, then the address, then the phone format.
		assertEquals("请输入企业名称", text(form, R.id.toast_error));
		AppRun.type(form, R.id.ed_qymc, "北京某某科技有限公司");
		AppRun.tap(form, "增值税专用发票");
		AppRun.tap(form, "提交");
		assertEquals("请输入纳税人识别号", text(form, R.id.toast_error));
		// Switching back to the ordinary type drops the tax-number check, so the next error is the
		// missing address.
		AppRun.tap(form, "增值税普通发票");
		AppRun.tap(form, "提交");
		assertEquals("请选择邮寄地址", text(form, R.id.toast_error));
		// 选地址回来后，填过的收件人还在
		AppRun.type(form, R.id.ed_sjr, "李会计");
		pickAddress(form);
		// Resuming after the picker returns must not refill the recipient from the profile over
		// what was typed.
		new Instrumentation().callActivityOnResume(form);
		assertEquals("李会计", text(form, R.id.ed_sjr));
		// A seven-digit number fails the phone format check before anything is sent.
		AppRun.type(form, R.id.ed_lxrdh, "1380000");
		AppRun.tap(form, "提交");
		assertEquals("您输入的手机号格式不正确", text(form, R.id.toast_error));
		// The invoice count is taken before the last submit so that the refusal can be shown to
		// add no row.
		int invoices = AppRun.table("fapiao").size();
		AppRun.type(form, R.id.ed_lxrdh, "13800000001");
		AppRun.tap(form, "提交");
		AppRun.run(1000);
		// Every field now passes, and the refusal comes back from the server: no screen opens and
		// the form shows the message instead.
		assertEquals("该订单已申请过发票", text(form, R.id.toast_error));
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(invoices, AppRun.table("fapiao").size());
	}

	@Test
	public void messagesListTheCustomersNotificationsAndAMessagePageOpensItsLinks() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		my.findViewById(R.id.img_shoucang).performClick();
		Activity notices = AppRun.next(my);
		AppRun.run(1000);
		// Two notifications, newest first, each showing title, text and time; the empty-list text
		// stays hidden.
		assertEquals("[[发工资提醒, 本月阿姨工资请在5日前发放, 2016-05-03 09:00:00], [合同生效通知, 您与王阿姨的住家保姆合同已生效, 2016-05-01 09:00:00]]",
				rows((ListView) notices.findViewById(R.id.listview)).toString());
		assertEquals(View.GONE, notices.findViewById(R.id.tv_zwsu).getVisibility());

		// 消息的网页（如首页轮播、推送打开的）：页面里的链接
		Activity page = AppRun.start(Cnn_MessAge_Activity.class,
				new Intent().putExtra("url", "http://m.service.example/huodong/shoudan.html").putExtra("title", "新客户首单立减"));
		assertEquals("新客户首单立减", text(page, R.id.title_text));
		WebView web = (WebView) page.findViewById(R.id.wb);
		assertEquals("http://m.service.example/huodong/shoudan.html", shadowOf(web).getLastLoadedUrl());
		// A link on the same host is loaded inside the page's WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.service.example/huodong/guize.html");
		assertEquals("http://m.service.example/huodong/guize.html", shadowOf(web).getLastLoadedUrl());
		// A link to the other host's personal page finishes this screen and opens the contracts
		// list instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.vendor.example/personal.html");
		assertTrue(page.isFinishing());
		assertEquals("MyDataCompactActivity", name(shadowOf(page).getNextStartedActivity()));
		// The left title icon opens sharing and passes on the page title.
		page.findViewById(R.id.img_title_left).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals("OpenShare", name(share));
		assertEquals("新客户首单立减", share.getStringExtra("lunbo_title"));

		// 消息界面（没有入口调起它）：两页，按选项切换
		Activity messages = AppRun.start(My_Message_Activity.class, new Intent());
		AppRun.run(1000);
		assertEquals("消息", text(messages, R.id.title_text));
		ViewPager pager = (ViewPager) messages.findViewById(R.id.youhuiquan_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		((RadioButton) messages.findViewById(R.id.rd_ysy)).setChecked(true);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void myAdviserShowsProfilePhotosAndReviewsAndCanBeCalledOrRated() throws Exception {
		MyDataActivityFragmentManage my = my("13800000001");
		AppRun.tap(my, "查看所属门店");
		Activity adviser = AppRun.next(my);
		// The screen receives the customer's adviser id 1401 as its kf_id extra.
		assertEquals("1401", adviser.getIntent().getStringExtra("kf_id"));
		AppRun.run(1500);
		assertEquals("李客服", text(adviser, R.id.hpkfxq_name));
		assertEquals("北京朝阳门店", text(adviser, R.id.hpkfxq_mendian));
		// The rating and service counts come from the adviser's profile, loaded during the wait
		// above.
		assertEquals("98%", text(adviser, R.id.hpl));
		assertEquals("126", text(adviser, R.id.fw_dsgz));
		assertEquals("85", text(adviser, R.id.fw_dsay));
		assertEquals("13900001401", text(adviser, R.id.hpkfxq_phone));
		List<List<String>> reviews = rows((ListView) adviser.findViewById(R.id.jq_hpkf_pingjiajilu_xlistview));
		assertEquals(2, reviews.size());
		assertTrue(reviews.get(0).containsAll(Arrays.asList("换阿姨很快，服务周到。", "2016-05-08", "刘先生")));
		ListView photos = (ListView) adviser.findViewById(R.id.aunt_zhengjianzhao_listview);
		assertEquals(View.VISIBLE, photos.getVisibility());
		// One certificate photo is listed, and the photo list is visible.
		assertEquals(1, photos.getAdapter().getCount());

		AppRun.tap(adviser, "拨打客服电话");
		// The dial button of the confirmation dialog starts a tel: intent with the adviser's
		// number.
		ShadowDialog.getLatestDialog().findViewById(R.id.morelxkf_boda).performClick();
		assertEquals("tel:13900001401", shadowOf(adviser).getNextStartedActivity().getData().toString());
		AppRun.tap(adviser, "评价客服");
		Intent rate = shadowOf(adviser).getNextStartedActivity();
		assertEquals("MyPingJiaKeFu_Activity", name(rate));
		// Rating the adviser opens the rating screen with the adviser id.
		assertEquals("1401", rate.getStringExtra("strkfid"));
	}

	@Test
	public void aCustomerWithoutContractsHasNoCountsNoAppointmentsAndNoInsuranceEntrance() throws Exception {
		// 换下有专属客服的顾客（13800000001）后再回到“我的”
		MyDataActivityFragmentManage my = my("13800000001");
		// A second login switches the session to a customer with no contracts. The resume makes
		// the My screen load the summary again for that customer.
		AppRun.login("13800001301", "123456");
		new Instrumentation().callActivityOnResume(my);
		AppRun.run(1500);
		assertEquals("刘先生", text(my, R.id.my_data_name));
		assertEquals("(0)", text(my, R.id.my_ht_number));
		AppRun.tap(my, "查看所属门店");
		// Without an adviser, the store entrance starts nothing.
		assertNull(shadowOf(my).getNextStartedActivity());
		AppRun.tap(my, "我的保险");
		// The insurance entrance also starts nothing for this customer; it shows a dialog instead,
		// which the confirm button closes.
		assertNull(shadowOf(my).getNextStartedActivity());
		Dialog sign = ShadowDialog.getLatestDialog();
		AppRun.tap(sign.getWindow().getDecorView(), "确定");
		assertFalse(sign.isShowing());

		AppRun.tap(my, "我的预约");
		Activity appoint = AppRun.next(my);
		AppRun.run(1000);
		// The appointment list is empty, and its empty-list text is shown in its place.
		assertEquals(0, rows((ListView) appoint.findViewById(R.id.my_data_appint_xlistview)).size());
		assertEquals(View.VISIBLE, appoint.findViewById(R.id.tv_appint_zwsu).getVisibility());
	}
}
