/*
 * Robolectric tests for the booking flows: an hourly worker, a carer, a nanny's interview, the
 * saved service addresses, and the interview quiz with its history and review. The tests drive the
 * forms through taps, popup wheel pickers and list dialogs. They then read backend tables directly
 * to check the row a booking appended (dingdan, mianshi, dizhi, dati), or to check that the count
 * stayed the same when a form refused its input. A finished picker's result is handed to its
 * caller by the back helper, and address builds on it for every form that needs a saved address.
 * Expected dates come from day(), built from the current clock, so the assertions hold on any day
 * the tests run.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AppointAunt_SussessActivity;
import com.fenteria.android.worker.func.activity.Appointment_Hour_WorkerActivity;
import com.fenteria.android.worker.func.activity.Appointment_YuYue_HuGongActivity;
import com.fenteria.android.worker.func.activity.BianJi_DiZhi_Activity;
import com.fenteria.android.worker.func.activity.CeShiSussess_Activity;
import com.fenteria.android.worker.func.activity.DaTi_Activity;
import com.fenteria.android.worker.func.activity.Daimianshiayi_Activity;
import com.fenteria.android.worker.func.activity.MianShiLeiXing_Activity;
import com.fenteria.android.worker.func.activity.MianShiLiShi_Activity;
import com.fenteria.android.worker.func.activity.MianshiHuiGu_Activity;
import com.fenteria.android.worker.func.activity.QuilkAppointAunt_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.TianJiaDiZhi_Activity;
import com.fenteria.android.worker.func.activity.XuanZeDiZhiZhanShi_Activity;
import com.fenteria.android.worker.func.activity.XuanZeDiZhi_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking an hourly worker, a carer or a nanny's interview, service addresses, interviews and the quiz. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void backend() throws Exception {
		// The seeded rows, such as the customer 13800000001 and that customer's two saved
		// addresses, must be in place before each test.
		AppRun.backend();
	}

	/** A later run of the app (welcome seen): the splash loads the base data, then home; the customer logs in. */
	private static HomeActivity home() throws Exception {
		// guest() only opens the home tab; logging in afterwards gives the customer whose
		// addresses and interviews the tests below expect.
		HomeActivity home = guest();
		AppRun.login("13800000001", "123456");
		return home;
	}

	private static HomeActivity guest() throws Exception {
		// AppRun.tab returns the activity of the main screen's current tab, which at start is the
		// home screen.
		return (HomeActivity) AppRun.tab(AppRun.main());
	}

	private static String text(Activity screen, int id) {
		// The id must name a TextView on the screen, or the cast or the null view throws.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Turns a date or hour wheel (the picker's only child) to the given item. */
	private static void wheel(View picker, int item) {
		((WheelView) ((ViewGroup) picker).getChildAt(0)).setCurrentItem(item);
	}

	/** Opens the carer form's start or end day, picks the day and confirms it. */
	private static void carerDay(Activity form, int field, int item) {
		// The click opens a popup window, and the application's latest popup is the day picker.
		form.findViewById(field).performClick();
		View picker = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
		// The day is set on the wheel first, then the ok button carries it to the form.
		wheel(picker.findViewById(R.id.yuyue_hugong_data), item);
		picker.findViewById(R.id.hg_data_ok).performClick();
	}

	private static String day(int days) {
		// days * 86400000L is computed in long arithmetic; as an int product, 25 days would
		// already overflow (2,160,000,000 > 2,147,483,647). The date is formatted in the default
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** The picker finishes with a result; the system hands it to the screen that asked for it. */
	private static void back(Activity caller, Activity picker) {
		// Handing on a result from a screen that never finished would hide a picker that failed,
		// so the finish is checked first.
		assertTrue(picker.isFinishing());
		// receiveResult hands the caller the picker's starting intent with its result code and
		// result data, as on a real return.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks the given row of the saved addresses for the booking form. */
	private static void address(Activity form, int row) throws Exception {
		// The picker is expected to show exactly the logged-in customer's two seeded addresses.
		AppRun.tap(form, "选择地址");
		Activity picker = AppRun.next(form);
		assertTrue(picker instanceof XuanZeDiZhi_Activity);
		AppRun.run(1000);
		ListView list = (ListView) picker.findViewById(R.id.xz_discount_activity_listview);
		assertEquals(2, list.getChildCount());
		// Each row has its own 选择 button, and tapping it finishes the picker with that address.
		AppRun.tap(list.getChildAt(row), "选择");
		back(form, picker);
	}

	/** Taps the row of a city or area (or store) dialog. */
	private static void pick(int position) {
		// City, area and store choices all open a dialog with the same citys_and_shops_listview,
		// so one helper serves all of them.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.citys_and_shops_listview);
		// The laid-out child is passed with its position, and the position is also passed as the
		// id argument.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The row of a list that shows the text, as the list shows it once scrolled there. */
	private static View row(ListView list, String text) {
		// Every adapter item is built off-screen to find the text, including rows not laid out
		// yet; AppRun.row then returns the row as the list lays it out.
		for (int i = 0; i < list.getCount(); i++)
			if (AppRun.texts(list.getAdapter().getView(i, null, list)).contains(text))
				return AppRun.row(list, i);
		// The failure message lists the texts visible in the list.
		throw new AssertionError(text + " not in " + AppRun.texts(list));
	}

	/** The pages of a pager that are laid out now, by their question number. */
	private static View page(ViewPager pager, String tihao) {
		// A pager keeps only the pages near the current one as children, so a page is found by its
		// shown question number rather than by child index.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (((TextView) pager.getChildAt(i).findViewById(R.id.ceshi_tihao)).getText().toString().equals(tihao))
				return pager.getChildAt(i);
		throw new AssertionError("no question " + tihao);
	}

	private static List<Map<String, Object>> table(String name) {
		// Reads the named backend table directly, for checks that the screens do not show.
		return stub.backend.Backend.table(name);
	}

	@Test
	public void hourWorkerBookedFromHomeGoesOnToPayment() throws Exception {
		HomeActivity home = home();
		AppRun.tap(home, "小时工");
		Appointment_Hour_WorkerActivity form = (Appointment_Hour_WorkerActivity) AppRun.next(home);
		// The short wait lets the form fill in its city.
		AppRun.run(300);
		assertEquals("北京", text(form, R.id.appointment_hour_worker_city));
		// 明天 10 点
		AppRun.tap(form, "选择服务时间");
		View picker = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
		// Date item 1 and time item 2 give tomorrow at 10:00, as the text check below shows.
		wheel(picker.findViewById(R.id.datapicker), 1);
		wheel(picker.findViewById(R.id.timepicker), 2);
		picker.findViewById(R.id.tv_ok).performClick();
		assertEquals(day(1) + " 10:00", text(form, R.id.tv_show_hoursworktime));
		// Row 1 is the customer's 北京5区 address; its parts are joined into the form's address text.
		address(form, 1);
		assertEquals("北京北京5区中关村大街8号", text(form, R.id.appointment_hour_work_adress));
		// One tap on the add button shows 3 hours, which the order stores as 3.0.
		form.findViewById(R.id.appointment_hour_worker_time_add).performClick();
		assertEquals("3小时", text(form, R.id.appointment_hour_worker_timelong));
		// 勾选框没有点击监听（performClick 回 false），点它的字就勾上：下的单上记“是”
		AppRun.click(form.getWindow().getDecorView(), "需要擦玻璃");
		AppRun.type(form, R.id.appointment_hour_worker_other_question, "请带清洁工具");
		AppRun.tap(form, "立即预约");
		AppRun.run(1500);

		// The order appended by 立即预约 is the last dingdan row; it waits for payment and holds the
		// chosen time, length, window cleaning and note.
		Map<String, Object> order = table("dingdan").get(table("dingdan").size() - 1);
		assertEquals(day(1) + " 10:00", order.get("FUWUSHIJIAN"));
		assertEquals(3.0, order.get("FUWUSHICHANG"));
		assertEquals("是", order.get("SHIFOUCABOLI"));
		assertEquals("请带清洁工具", order.get("FUWUQITAYAOQIU"));
		assertEquals("待支付", order.get("DINGDANZHUANGTAI"));
		// Payment receives the order number, the 120 amount, the service type and the address as
		// string extras, and the form then finishes.
		Intent pay = shadowOf(form.getApplication()).getNextStartedActivity();
		assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.get("DINGDANHAO"), pay.getStringExtra("dingdanhao"));
		assertEquals("120", pay.getStringExtra("jinr"));
		assertEquals("临时小时工", pay.getStringExtra("type"));
		assertEquals("北京北京5区中关村大街8号", pay.getStringExtra("xiangxidizhi"));
		assertEquals("是", pay.getStringExtra("shifouyhqzhifu_yes"));
		assertNotNull(pay.getStringExtra("appointment_hour_worker_activity"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void hourWorkerFormRefusesAnEmptyTimeOrAddress() throws Exception {
		HomeActivity home = home();
		// The count taken before booking shows that no order is added when the form refuses.
		int before = table("dingdan").size();
		AppRun.tap(home, "小时工");
		Activity form = AppRun.next(home);
		// With nothing filled in, the time check comes first; once a time is picked, the address
		// check follows.
		AppRun.tap(form, "立即预约");
		assertEquals("预约时间为空", text(form, R.id.toast_error));
		AppRun.tap(form, "选择服务时间");
		View picker = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
		wheel(picker.findViewById(R.id.datapicker), 2);
		picker.findViewById(R.id.tv_ok).performClick();
		AppRun.tap(form, "立即预约");
		assertEquals("请选择小区地址", text(form, R.id.toast_error));
		// The wait gives any background save time to run before the count is compared.
		AppRun.run(500);
		assertEquals(before, table("dingdan").size());
	}

	@Test
	public void aGuestWhoBooksIsSentToLogIn() throws Exception {
		HomeActivity home = guest();
		// As a guest the form still checks its input first: an empty address stops it, and
		// choosing an address opens login instead of the picker.
		AppRun.tap(home, "预约护工");
		Activity form = AppRun.next(home);
		AppRun.tap(form, "立即预约");
		assertEquals("请输入详细地址", text(form, R.id.toast_error));
		AppRun.tap(form, "选择地址");
		assertTrue(AppRun.next(form) instanceof RegActivity);
	}

	@Test
	public void carerBookedFromHomeGoesOnToPayment() throws Exception {
		HomeActivity home = home();
		AppRun.tap(home, "预约护工");
		Appointment_YuYue_HuGongActivity form = (Appointment_YuYue_HuGongActivity) AppRun.next(home);
		AppRun.run(300);
		assertEquals("北京", text(form, R.id.appointment_yuyue_hugong_city));
		// Start item 1 and end item 3 make the form count 3 days; at the 540 total that is 180 per
		// day.
		carerDay(form, R.id.appointment_yuyue_start_data, 1);
		carerDay(form, R.id.appointment_yuyue_end_data, 3);
		assertEquals(day(1), text(form, R.id.appointment_yuyue_start_data));
		assertEquals("3", text(form, R.id.data_number));
		AppRun.type(form, R.id.appointment_edit_huliren_name, "赵大爷");
		// The 女 choice is stored in CHENGHU.
		AppRun.tap(form, "女");
		// 勾选框没有点击监听（performClick 回 false），点它的字就勾上：下的单上记“是”
		AppRun.click(form.getWindow().getDecorView(), "到医院护理");
		// Row 0 is the 北京1区 address, which reaches payment with its unit and room.
		address(form, 0);
		AppRun.tap(form, "立即预约");
		AppRun.run(1500);

		Map<String, Object> order = table("dingdan").get(table("dingdan").size() - 1);
		assertEquals(540.0, order.get("ZONGJIA"));
		assertEquals(3.0, order.get("FUWUSHICHANG"));
		assertEquals("赵大爷", order.get("BEIHULIREN"));
		assertEquals("女", order.get("CHENGHU"));
		assertEquals("是", order.get("SHIFOUDAOYIYUAN"));
		// The home-care box was left unticked, so its field is 否.
		assertEquals("否", order.get("SHIFOUDAOJIAZHONG"));
		Intent pay = shadowOf(form.getApplication()).getNextStartedActivity();
		assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("540", pay.getStringExtra("jinr"));
		assertEquals("护工", pay.getStringExtra("type"));
		assertEquals("北京北京1区朝阳路1号3单元502", pay.getStringExtra("xiangxidizhi"));
		// The carer form sends its flag under shifouyhqzhifu_no with 否, where the hourly form used
		// shifouyhqzhifu_yes with 是.
		assertEquals("否", pay.getStringExtra("shifouyhqzhifu_no"));
		assertNotNull(pay.getStringExtra("appointment_yuyue_hugong_activity"));
	}

	@Test
	public void aCarerBookedAgainFromAPaidOrderSendsItsCityDistrictAndAddress() throws Exception {
		// Order 1102 is marked paid so that its row in orders tab 1 offers 再来一单.
		OrdersTest.stored("dingdan", 1102).put("DINGDANZHUANGTAI", "已支付");
		Activity orders = OrdersTest.tab(1);
		AppRun.tap(OrdersTest.row((ListView) orders.findViewById(R.id.order_activity_listview), "1102"), "再来一单");
		Activity form = AppRun.next(orders);
		AppRun.run(300);
		// The new form opens with the old order's address already filled in, so no address is
		// picked.
		assertEquals("北京北京1区朝阳路1号", text(form, R.id.appointment_yuyue_hugong_adress));
		carerDay(form, R.id.appointment_yuyue_start_data, 1);
		carerDay(form, R.id.appointment_yuyue_end_data, 2);
		AppRun.tap(form, "立即预约");
		AppRun.run(1500);

		Map<String, Object> order = table("dingdan").get(table("dingdan").size() - 1);
		// The person cared for, the city, the district and the street come from the old order
		// rather than new input; the district must match what the form shows.
		assertEquals("张老先生", order.get("BEIHULIREN"));
		assertEquals("北京", order.get("FUWUCHENGSHI"));
		assertEquals(text(form, R.id.appointment_yuyue_hugong_qu), order.get("FUWUSHIQU"));
		assertTrue(((String) order.get("FUWUJUTIDIZHI")).endsWith("朝阳路1号"));
	}

	@Test
	public void carerFormRefusesAnEmptyNameAndAnEndBeforeTheStart() throws Exception {
		HomeActivity home = home();
		int before = table("dingdan").size();
		AppRun.tap(home, "预约护工");
		Activity form = AppRun.next(home);
		// Start item 3 and end item 1 put the end before the start, and the form shows 0 days
		// rather than a negative count.
		carerDay(form, R.id.appointment_yuyue_start_data, 3);
		carerDay(form, R.id.appointment_yuyue_end_data, 1);
		assertEquals("0", text(form, R.id.data_number));
		address(form, 0);
		AppRun.tap(form, "立即预约");
		// The name is checked before the day count, so the 0-day error appears only once a name is
		// typed.
		assertEquals("姓名为空", text(form, R.id.toast_error));
		AppRun.type(form, R.id.appointment_edit_huliren_name, "赵大爷");
		AppRun.tap(form, "立即预约");
		assertEquals("预约天数不能为0", text(form, R.id.toast_error));
		AppRun.run(500);
		assertEquals(before, table("dingdan").size());
	}

	/** The quick booking as the nanny's detail screen opens it for a nanny who is free (待岗). */
	private static QuilkAppointAunt_Activity quick(int baomu) throws Exception {
		// The baomu_id extra is the only input the form gets, as when the detail screen opens it.
		return time(AppRun.start(QuilkAppointAunt_Activity.class, new Intent().putExtra("baomu_id", baomu)));
	}

	/** Picks tomorrow 10:00 on the interview form. */
	private static QuilkAppointAunt_Activity time(Activity screen) throws Exception {
		QuilkAppointAunt_Activity form = (QuilkAppointAunt_Activity) screen;
		// The wait lets the form load the nanny before the time picker opens.
		AppRun.run(1000);
		AppRun.tap(form, "选择时间");
		View picker = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
		// These are the same wheel items as on the hourly form: tomorrow at 10:00.
		wheel(picker.findViewById(R.id.datapicker), 1);
		wheel(picker.findViewById(R.id.timepicker), 2);
		picker.findViewById(R.id.tv_ok).performClick();
		return form;
	}

	@Test
	public void quickBookingOfACompanyInterviewShowsItsSuccess() throws Exception {
		// 王阿姨（搜索列表第一行）的详情页上点"立即预约"
		Activity detail = AuntDetailTest.detail(SearchTest.open(home(), "找阿姨"), 0);
		// The detail screen's 立即预约 opens the quick booking form, and time() sets it to tomorrow at
		// 10:00.
		QuilkAppointAunt_Activity form = time(SearchTest.open(detail, "立即预约"));
		AppRun.tap(form, "面试方式");
		// Item 0 of the way dialog is 公司面试, which shows the store row; pick(1) then selects the
		// second store.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("公司面试", text(form, R.id.quilk_appointaunt_edittext_text_type));
		assertEquals(View.VISIBLE, form.findViewById(R.id.quilk_appoint_shop_layout).getVisibility());
		AppRun.tap(form, "选择门店");
		pick(1);
		assertEquals("北京海淀门店", text(form, R.id.quilk_appointaunt_edittext_text_shop));
		AppRun.type(form, R.id.quilk_appoint_other_questions, "希望会做面食");
		AppRun.tap(form, "立即预约");
		AppRun.run(1500);

		Activity done = AppRun.next(form);
		assertTrue(done instanceof AppointAunt_SussessActivity);
		// The success screen shows the time, the way and store, and the customer's phone, each on
		// its own line.
		assertEquals(day(1) + " 10:00", text(done, R.id.appoint_sussess_content_lin1));
		assertEquals("公司面试 北京海淀门店", text(done, R.id.appoint_sussess_content_lin2));
		assertEquals("13800000001", text(done, R.id.appoint_sussess_content_lin3));
		Map<String, Object> interview = table("mianshi").get(table("mianshi").size() - 1);
		// BAOMU_ID is stored as a number, 1.0, and DIDIAN joins way and store with no space,
		// unlike the success screen.
		assertEquals(1.0, interview.get("BAOMU_ID"));
		assertEquals("王阿姨", interview.get("XINGMING"));
		assertEquals("待面试", interview.get("ZHUANGTAI"));
		assertEquals("公司面试北京海淀门店", interview.get("DIDIAN"));
		assertEquals("2", interview.get("FENGONGSI"));
		assertEquals("希望会做面食", interview.get("BEIZHU"));
		// 约好的阿姨在待面试阿姨里
		Activity waiting = AppRun.start(Daimianshiayi_Activity.class, new Intent());
		AppRun.run(1000);
		assertTrue(AppRun.texts(row((ListView) waiting.findViewById(R.id.daimianshi_listview), day(1) + " 10:00")).contains("王阿姨"));
	}

	@Test
	public void quickBookingRefusesAMissingWayAndANannyAtWork() throws Exception {
		// home() is called only to log in; its screen is not used.
		home();
		int before = table("mianshi").size();
		// For nanny 1 with no way chosen, the form stops with an error message.
		QuilkAppointAunt_Activity form = quick(1);
		AppRun.tap(form, "立即预约");
		assertEquals("请输入面试方式", text(form, R.id.toast_error));
		// 李阿姨已上户：后台不接受预约
		form = quick(2);
		AppRun.tap(form, "面试方式");
		// Item 1 is the other way, which hides the store row, so no store is needed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(View.GONE, form.findViewById(R.id.quilk_appoint_shop_layout).getVisibility());
		AppRun.tap(form, "立即预约");
		AppRun.run(1500);
		// The backend refuses nanny 2 and its message shows on the form; no screen starts and no
		// interview row is added.
		assertEquals("该阿姨暂不能预约", text(form, R.id.toast_error));
		assertNull(AppRun.next(form));
		assertEquals(before, table("mianshi").size());
	}

	@Test
	public void addressesAreListedAddedEditedAndDeleted() throws Exception {
		home();
		// The controller is kept so that the test can pause and resume the screen later.
		ActivityController<XuanZeDiZhiZhanShi_Activity> controller = Robolectric.buildActivity(XuanZeDiZhiZhanShi_Activity.class, new Intent()).setup();
		XuanZeDiZhiZhanShi_Activity mine = controller.get();
		AppRun.run(1000);
		ListView list = (ListView) mine.findViewById(R.id.xz_discount_activity_listview);
		// The list shows the two seeded addresses, each as city, district and street.
		assertEquals(2, list.getChildCount());
		assertEquals("[北京, 北京5区, 中关村大街8号]", AppRun.texts(list.getChildAt(1)).toString());

		// 添加：上海、第 3 个区
		AppRun.tap(mine, "添加地址");
		Activity add = AppRun.next(mine);
		assertTrue(add instanceof TianJiaDiZhi_Activity);
		AppRun.tap(add, "选择城市");
		// City item 1 is 上海, which fills the district with 上海1区 until an area is chosen; area item
		// 2 then gives 上海3区.
		pick(1);
		assertEquals("上海1区", text(add, R.id.tv_quyu));
		AppRun.tap(add, "选择区域");
		pick(2);
		// The street is typed with spaces around it, and the saved row holds it trimmed.
		AppRun.type(add, R.id.ed_xiangxidizhi, " 漕溪北路88号 ");
		AppRun.tap(add, "保存地址");
		AppRun.run(1000);
		assertTrue(add.isFinishing());
		// Pausing and resuming plays the return from the add screen; the list reloads and shows
		// the third address at the end.
		controller.pause().resume();
		AppRun.run(1000);
		assertEquals(3, list.getChildCount());
		assertEquals("[上海, 上海3区, 漕溪北路88号]", AppRun.texts(list.getChildAt(2)).toString());

		// 修改第一个
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity edit = AppRun.next(mine);
		assertTrue(edit instanceof BianJi_DiZhi_Activity);
		assertEquals("北京1区", text(edit, R.id.tv_quyu));
		assertEquals("朝阳路1号3单元502", text(edit, R.id.ed_xiangxidizhi));
		AppRun.type(edit, R.id.ed_xiangxidizhi, "朝阳路2号");
		AppRun.tap(edit, "保存地址");
		AppRun.run(1000);
		assertTrue(edit.isFinishing());
		controller.pause().resume();
		AppRun.run(1000);
		assertEquals("[北京, 北京1区, 朝阳路2号]", AppRun.texts(list.getChildAt(0)).toString());

		// 长按删除第二个
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// Long-pressing the second row opens a confirm dialog, and delete_dizhi_qd confirms the
		// delete.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_dizhi_qd).performClick();
		AppRun.run(1500);
		assertEquals(2, list.getChildCount());
		// The table keeps the edited first row and the new one, which is tied to user 1.
		List<Map<String, Object>> rows = table("dizhi");
		assertEquals(2, rows.size());
		assertEquals("朝阳路2号", rows.get(0).get("DIZHI"));
		assertEquals("漕溪北路88号", rows.get(1).get("DIZHI"));
		assertEquals("1", rows.get(1).get("YONGHU_ID"));
	}

	@Test
	public void anEmptyAddressListOffersToAddOne() throws Exception {
		// Customer 13800001301 has no saved addresses, so the list shows its empty state with its
		// own add button.
		Activity mine = SearchTest.open(MineTest.my("13800001301"), "常用地址");
		AppRun.tap(mine.findViewById(R.id.btn_zwsu_tianjiadizhi), "添加地址");
		assertTrue(AppRun.next(mine) instanceof TianJiaDiZhi_Activity);
	}

	@Test
	public void anAddressWithoutCityOrDetailIsNotSavedNorOneThatIsGone() throws Exception {
		home();
		Activity add = AppRun.start(TianJiaDiZhi_Activity.class, new Intent());
		// With no city chosen, saving fails on the city first.
		AppRun.tap(add, "保存地址");
		assertEquals("请选择城市", text(add, R.id.toast_error));
		AppRun.tap(add, "选择城市");
		pick(0);
		// A detail made only of spaces counts as empty.
		AppRun.type(add, R.id.ed_xiangxidizhi, "  ");
		AppRun.tap(add, "保存地址");
		assertEquals("请输入详细的小区地址", text(add, R.id.toast_error));
		// 已在别处删除的地址：后台回“地址不存在”，界面留下
		Activity edit = AppRun.start(BianJi_DiZhi_Activity.class, new Intent().putExtra("city", "北京").putExtra("qu", "北京1区")
				.putExtra("dizhi", "朝阳路1号").putExtra("strid", "1099"));
		// Address 1099 does not exist; the backend's 地址不存在 shows on the screen, the screen stays
		// open, and the table keeps its two rows.
		AppRun.tap(edit, "保存地址");
		AppRun.run(1000);
		assertEquals("地址不存在", text(edit, R.id.toast_error));
		assertFalse(edit.isFinishing());
		assertEquals(2, table("dizhi").size());
	}

	@Test
	public void interviewQuizFromTheWaitingListShowsTheScore() throws Exception {
		home();
		Activity waiting = AppRun.start(Daimianshiayi_Activity.class, new Intent());
		AppRun.run(1000);
		ListView list = (ListView) waiting.findViewById(R.id.daimianshi_listview);
		// This first lookup only checks that 王阿姨 is waiting; the quiz itself starts from the
		// tv_txtx button in 李阿姨's row.
		row(list, "王阿姨");
		row(list, "李阿姨").findViewById(R.id.tv_txtx).performClick();
		Activity types = AppRun.next(waiting);
		assertTrue(types instanceof MianShiLeiXing_Activity);
		// The types screen receives that interview's id, 1002.
		assertEquals("1002", types.getIntent().getStringExtra("dms_id"));
		AppRun.run(1000);
		ListView typeList = (ListView) types.findViewById(R.id.listview);
		assertEquals(2, typeList.getChildCount());
		// The first type is 住家保姆, as the score screen later shows.
		typeList.performItemClick(typeList.getChildAt(0), 0, 0);
		Activity quiz = AppRun.next(types);
		assertTrue(quiz instanceof DaTi_Activity);
		AppRun.run(1500);
		// The pager is the first child added to dt_layout once the questions load.
		ViewPager pager = (ViewPager) ((ViewGroup) quiz.findViewById(R.id.dt_layout)).getChildAt(0);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("做饭前您会先做什么？", ((TextView) page(pager, "1").findViewById(R.id.ceshi_tumu)).getText().toString());
		for (int i = 1; i <= 10; i++) {
			// Every answer is 满意 except question 4, giving 9 of 10, which is the 90% checked
			// below.
			AppRun.tap(page(pager, String.valueOf(i)), i == 4 ? "不满意" : "满意");
			AppRun.run(500);
			// the frame a phone draws ends the pager's turn to the next question
			pager.computeScroll();
		}

		// Answering the tenth question starts the score screen.
		Activity score = AppRun.next(quiz);
		assertTrue(score instanceof CeShiSussess_Activity);
		AppRun.run(1000);
		assertEquals("住家保姆", text(score, R.id.tv_cg_type));
		assertEquals("90%", text(score, R.id.tv_datilu));
		assertEquals("10", text(score, R.id.tv_zongtishu));
		assertEquals("9", text(score, R.id.tv_manyishu));
		// Row 1 of mianshi is interview 1002, now marked 已完成 with the quiz type.
		Map<String, Object> interview = table("mianshi").get(1);
		assertEquals("已完成", interview.get("ZHUANGTAI"));
		assertEquals("住家保姆", interview.get("CHUTI_LEIXING"));
		// Once the answers are saved, dati is expected to hold 20 rows.
		assertEquals(20, table("dati").size());
		score.findViewById(R.id.btn_wcce).performClick();
		// The finish button closes the score, quiz and type screens together.
		assertTrue(score.isFinishing() && quiz.isFinishing() && types.isFinishing());
	}

	@Test
	public void interviewHistoryFiltersByStateAndTypeAndReviewsTheAnswers() throws Exception {
		home();
		Activity waiting = AppRun.start(Daimianshiayi_Activity.class, new Intent());
		AppRun.run(1000);
		AppRun.tap(waiting, "面试历史");
		Activity history = AppRun.next(waiting);
		assertTrue(history instanceof MianShiLiShi_Activity);
		AppRun.run(1000);
		ListView list = (ListView) history.findViewById(R.id.daimianshi_listview);
		// Without a filter, the history holds both cancelled and finished interviews.
		row(list, "已取消");
		row(list, "已完成");

		AppRun.tap(history, "面试状态");
		// The state filter is a popup; click returns true when a view with that text took the
		// click.
		assertTrue(AppRun.click(shadowOf(history.getApplication()).getLatestPopupWindow().getContentView(), "已取消"));
		AppRun.run(1000);
		assertEquals("已取消", text(history, R.id.mianshi_zhuangtai));
		row(list, "王阿姨");
		AppRun.tap(history, "面试状态");
		// The state is reset to 全部 before filtering by type, which keeps the two filters apart.
		AppRun.click(shadowOf(history.getApplication()).getLatestPopupWindow().getContentView(), "全部");
		AppRun.run(1000);
		AppRun.tap(history, "面试类型");
		AppRun.run(200);
		ListView types = (ListView) shadowOf(history.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ordertypeshaixuan_listview);
		// The type popup lists two types, and item 1 is 月嫂.
		assertEquals(2, types.getChildCount());
		types.performItemClick(types.getChildAt(1), 1, 1);
		AppRun.run(1000);
		assertEquals("月嫂", text(history, R.id.mianshi_leixing));
		View done = row(list, "李阿姨");
		// The finished 李阿姨 interview shows its score, 80%.
		assertTrue(AppRun.texts(done).contains("80%"));

		AppRun.tap(done, "试题回顾");
		Activity review = AppRun.next(history);
		assertTrue(review instanceof MianshiHuiGu_Activity);
		AppRun.run(1000);
		ViewPager pager = (ViewPager) ((ViewGroup) review.findViewById(R.id.dt_layout)).getChildAt(0);
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("新生儿洗澡的水温是？", ((TextView) page(pager, "1").findViewById(R.id.ceshi_tumu)).getText().toString());
		// The review of question 1 shows the hdmy drawable, checked by the resource it was created
		// from, and its picture view is visible.
		assertEquals(R.drawable.hdmy, shadowOf(((android.widget.ImageView) page(pager, "1").findViewById(R.id.dthg_shifoumanyi)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, page(pager, "1").findViewById(R.id.b_tupian).getVisibility());
	}

	@Test
	public void aQuizWithoutQuestionsAndAReviewWithoutAnswersShowTheirEmptyState() throws Exception {
		home();
		// Interview 1001 has no 育儿嫂 questions, so the quiz shows its empty text.
		Activity quiz = AppRun.start(DaTi_Activity.class, new Intent().putExtra("dms_id", "1001").putExtra("ms_type", "育儿嫂"));
		AppRun.run(1000);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_zwsu).getVisibility());
		assertEquals("暂无该类型的试题", text(quiz, R.id.tv_zwsu));
		// Interview 1004 has no answers, so the review shows its empty image and adds no pager.
		Activity review = AppRun.start(MianshiHuiGu_Activity.class, new Intent().putExtra("ms_id", "1004"));
		AppRun.run(1000);
		assertEquals(View.VISIBLE, review.findViewById(R.id.img_zwsu).getVisibility());
		assertEquals(0, ((ViewGroup) review.findViewById(R.id.dt_layout)).getChildCount());
	}
}
