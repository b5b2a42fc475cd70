/*
 * Robolectric tests that drive the account screens through their real UI: tab changes, text
 * fields, taps on shown text, and dialogs. AppRun does the system's part by starting activities
 * and letting time pass. Each test starts from freshly loaded Backend tables and reaches its
 * screen through the main tabs or a direct start. It then checks both what the screens show and
 * what the app wrote into the kehu and yanzhengma tables. The shared state is the session on the
 * Application singleton: userId reads it, restart clears it and re-runs onCreate, and AppRun.login
 * fills it before a test opens its tabs.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.After_Login_UerInfoActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.Reg_User_Activity;
import com.fenteria.android.worker.func.activity.RevampJiBenZiLiao_Activity;
import com.fenteria.android.worker.func.activity.RevampMySelfDate_Activity;
import com.fenteria.android.worker.func.activity.Revampbaomuxuqu_Activity;
import com.fenteria.android.worker.func.activity.XiuGaiMiMa_Activity;
import com.fenteria.android.worker.func.activity.ZhaoHuiMiMa_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MoreActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

/** Log in, register, recover and change the password, edit the profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void backend() throws Exception {
		// The tables are reset before every test. Later tests depend on this, for example when
		// they expect the original MIMA after another test changed it.
		AppRun.backend();
	}

	/** A later start: the splash screen, its ad skipped, the five tabs with the home tab. */
	private static TabActivity start() throws Exception {
		// AppRun.main marks the welcome as seen, so every start goes straight through the splash
		// to the tab host.
		TabActivity main = AppRun.main();
		AppRun.tab(main);
		return main;
	}

	/** The process ends and the app starts again: nothing in memory, the Application restores what it kept. */
	private static void restart() {
		Baomu51ApplicationCustomer app = Baomu51ApplicationCustomer.getInstance();
		// The in-memory session is dropped and onCreate runs again, so any logged-in state seen
		// afterwards must come from what the Application kept.
		app.setSession(null);
		app.onCreate();
	}

	/** Taps the tab; a guest on the orders or My tab gets the login screen, which this returns (else null). */
	private static Activity tab(TabActivity main, int tab) throws Exception {
		main.getTabHost().setCurrentTab(tab);
		// The redirect to login is started by the tab host itself, so next(main) finds it. The
		// tab's own activity is not created here.
		return AppRun.next(main);
	}

	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String userId() {
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Returns null both for a guest and for a session without a customer, so
		// assertNull(userId()) covers either case.
		return session == null || session.getUserCustomer() == null ? null : session.getUserCustomer().getId();
	}

	private static Map<String, Object> kehu(String phone) {
		// SHOUJIHAO is stored here as a number. Printing it with %.0f gives all its digits without
		// decimals or an exponent, so an eleven-digit phone held as a double compares equal to the
		// typed text.
		for (Map<String, Object> row : Backend.table("kehu"))
			if (phone.equals(String.format("%.0f", ((Number) row.get("SHOUJIHAO")).doubleValue())))
				return row;
		// Returns null when no customer has the phone; a caller that reads fields from the result
		// then fails on it.
		return null;
	}

	/** The code the stand-in sent to the phone (its log shows it too). */
	private static String smsCode(String phone) {
		List<Map<String, Object>> sent = Backend.table("yanzhengma");
		// Unlike kehu, this table's SHOUJIHAO is compared as the phone string itself. The first
		// matching row is returned.
		for (Map<String, Object> row : sent)
			if (phone.equals(row.get("SHOUJIHAO")))
				return (String) row.get("YANZHENGMA");
		return null;
	}

	/** On a screen with a phone field and 获取验证码: types the phone, asks for the code and returns it. */
	private static String askCode(Activity screen, String phone) throws Exception {
		AppRun.type(screen, R.id.reg_login_phone_edittext, phone);
		AppRun.tap(screen(screen), "获取验证码");
		// Allows 1.5s of real and looper time for the request to reach the Backend and for the
		// reply to come back before the table is read.
		AppRun.run(1500);
		// Returns null when no code was sent, as for the unregistered phone in
		// passwordResetMistakesAreRefused.
		return smsCode(phone);
	}

	/** Taps the row of the list that shows the text, as a finger on that row. */
	private static void pick(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, not taken from the list's children, so
			// rows off the screen are found too. The click receives that fresh row as its view.
			View row = list.getAdapter().getView(i, null, list);
			if (AppRun.texts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// If no row shows the text, the test fails instead of silently tapping nothing.
		fail("no row " + text);
	}

	/** The My tab, then 修改资料. */
	private static Activity profile(TabActivity main) throws Exception {
		// Tab index 2 is the My tab. Unlike tab(main, 2), this starts the tab's own activity, so
		// callers log in first.
		main.getTabHost().setCurrentTab(2);
		Activity my = AppRun.tab(main);
		// Allows half a second for the My screen to load before 修改资料 is tapped.
		AppRun.run(500);
		AppRun.tap(my, "修改资料");
		return AppRun.next(my);
	}

	/**
	 * A password login survives a restart, and the orders tab then opens without a login screen.
	 * Logging out in settings clears the session and returns the host to the home tab. After the
	 * next restart, login is asked for again.
	 */
	@Test
	public void passwordLoginIsKeptAcrossARestartUntilLogoutInSettings() throws Exception {
		TabActivity main = start();
		Activity reg = tab(main, 1);
		assertTrue(reg instanceof RegActivity);
		AppRun.tap(screen(reg), "账号密码登录");
		Activity login = AppRun.next(reg);
		assertTrue(login instanceof Reg_User_Activity);
		AppRun.type(login, R.id.reg_login_phone_edittext, "13800000001");
		AppRun.type(login, R.id.reg_login_pass_edittext, "123456");
		AppRun.tap(screen(login), "登录");
		AppRun.run(1500);
		assertTrue(login.isFinishing());
		assertTrue(reg.isFinishing());
		assertEquals("1", userId());
		// After a successful login the host stays on the orders tab that the guest was heading
		// for.
		assertEquals(1, main.getTabHost().getCurrentTab());

		restart();
		main = start();
		// Null here means no login screen was started, because the restored session counted as
		// logged in.
		assertNull(tab(main, 1));
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals("13800000001", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getProfile().getShoujihao());

		// 我的 → 设置 → 退出登录 → 确定
		main.getTabHost().setCurrentTab(2);
		Activity my = AppRun.tab(main);
		my.findViewById(R.id.img_gr_shezhi).performClick();
		Activity more = AppRun.next(my);
		assertTrue(more instanceof MoreActivity);
		AppRun.tap(screen(more), "退出登录");
		// The confirm dialog is the latest dialog shown. Its 確定 button is searched in the dialog's
		// own decor view because it is not part of the activity's window.
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(more.isFinishing());
		assertNull(userId());
		assertEquals(0, main.getTabHost().getCurrentTab());

		restart();
		main = start();
		assertTrue(tab(main, 1) instanceof RegActivity);
	}

	/**
	 * A new phone logs in by SMS code, which creates its kehu row. The app then opens the profile
	 * form with the nearest branch of the located city preselected, and that branch can be swapped
	 * for another one in the same city. A second code login for the same phone skips the form and
	 * adds no second row.
	 */
	@Test
	public void smsCodeRegistersANewCustomerWhoCompletesTheProfileAtTheNearestBranchThenLogsInByCode() throws Exception {
		TabActivity main = start();
		Activity reg = tab(main, 1);
		String code = askCode(reg, "13912345678");
		assertNotNull(code);
		assertEquals("发送成功", text(reg, R.id.toast_error));
		AppRun.run(1000);
		// After one second the button shows the seconds left, and the regex accepts anything from
		// 50 to 59, so it tolerates timing drift.
		assertTrue(text(reg, R.id.reg_login_getpass_button).matches("\\(5\\d秒\\)发送"));
		assertFalse(reg.findViewById(R.id.reg_login_getpass_button).isEnabled());
		AppRun.type(reg, R.id.reg_login_pass_edittext, code);
		AppRun.tap(screen(reg), "登录");
		AppRun.run(1500);
		assertTrue(reg.isFinishing());
		Map<String, Object> row = kehu("13912345678");
		// The session id is the new row's numeric ID printed as an integer, for example 42.0
		// becomes 42.
		assertEquals(String.format("%.0f", ((Number) row.get("ID")).doubleValue()), userId());

		// 完善资料：定位后显示最近的分公司，可另选本城的一家
		Activity info = AppRun.next(reg);
		assertTrue(info instanceof After_Login_UerInfoActivity);
		// Allows two seconds for the city and branch lookups before the texts are read.
		AppRun.run(2000);
		assertEquals("北京", text(info, R.id.after_login_city_text));
		assertEquals("北京朝阳门店", text(info, R.id.after_login_shop_text));
		AppRun.tap(screen(info), "北京朝阳门店");
		Dialog shops = ShadowDialog.getLatestDialog();
		ListView list = (ListView) shops.findViewById(R.id.citys_and_shops_listview);
		// Only the branches of the shown city are listed, which is two here.
		assertEquals(2, list.getAdapter().getCount());
		pick(list, "北京海淀门店");
		assertEquals("北京海淀门店", text(info, R.id.after_login_shop_text));
		AppRun.type(info, R.id.agter_login_content_name, "刘先生");
		AppRun.type(info, R.id.after_login_user_info_contnet_family_adress, "北京海淀区知春路5号");
		AppRun.tap(screen(info), "先生");
		AppRun.tap(screen(info), "保存");
		AppRun.run(1000);
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
		assertTrue(info.isFinishing());
		// row is the live Map from the Backend table, so it already shows what the save wrote
		// without the table being read again.
		assertEquals("刘先生", row.get("XINGMING"));
		assertEquals("先生", row.get("CHENGHU"));
		assertEquals("北京海淀区知春路5号", row.get("JIATINGDIZHI"));
		assertEquals("北京海淀门店", row.get("SUOSHUGONGSI"));

		// 退出后再用验证码登录：已注册，不再完善资料
		Baomu51ApplicationCustomer.getInstance().deleteSession();
		// With the session deleted, tab 1 sends the user to the code login screen again.
		reg = tab(main, 1);
		AppRun.type(reg, R.id.reg_login_pass_edittext, askCode(reg, "13912345678"));
		AppRun.tap(screen(reg), "登录");
		AppRun.run(1500);
		assertTrue(reg.isFinishing());
		// Null here means no profile form was started for a customer who already exists.
		assertNull(AppRun.next(reg));
		assertEquals(String.format("%.0f", ((Number) row.get("ID")).doubleValue()), userId());
		// Exactly one row with this phone shows that the second login reused the account instead
		// of registering it again.
		int rows = 0;
		for (Map<String, Object> r : Backend.table("kehu"))
			rows += r.get("SHOUJIHAO").equals(row.get("SHOUJIHAO")) ? 1 : 0;
		assertEquals(1, rows);
	}

	/**
	 * A wrong code, an empty password and a wrong password each put their message into toast_error
	 * and leave the screen open with no session.
	 */
	@Test
	public void loginMistakesAreRefusedWithTheAppsMessages() throws Exception {
		TabActivity main = start();
		Activity reg = tab(main, 1);
		// 验证码错了：替身的话
		askCode(reg, "13800000001");
		AppRun.type(reg, R.id.reg_login_pass_edittext, "000000");
		AppRun.tap(screen(reg), "登录");
		AppRun.run(1000);
		assertEquals("验证码错误", text(reg, R.id.toast_error));
		assertFalse(reg.isFinishing());

		AppRun.tap(screen(reg), "账号密码登录");
		Activity login = AppRun.next(reg);
		// 密码没填
		AppRun.type(login, R.id.reg_login_phone_edittext, "13800000001");
		AppRun.tap(screen(login), "登录");
		// There is no wait here because the empty password is refused on the device before any
		// request is sent.
		assertEquals("您输入的密码为空", text(login, R.id.toast_error));
		// 密码错了：app 自己的话
		AppRun.type(login, R.id.reg_login_pass_edittext, "654321");
		AppRun.tap(screen(login), "登录");
		AppRun.run(1500);
		assertEquals("系统没有找到用户信息！", text(login, R.id.toast_error));
		assertFalse(login.isFinishing());
		assertNull(userId());
	}

	/**
	 * Resetting a forgotten password by code stores the new password in kehu, finishes all three
	 * screens, and leaves the user logged in as customer 1.
	 */
	@Test
	public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() throws Exception {
		TabActivity main = start();
		Activity reg = tab(main, 1);
		AppRun.tap(screen(reg), "账号密码登录");
		Activity login = AppRun.next(reg);
		AppRun.tap(screen(login), "忘记密码");
		Activity reset = AppRun.next(login);
		assertTrue(reset instanceof ZhaoHuiMiMa_Activity);
		// On the reset screen the code goes into reg_login_pass_edittext, the same id that the
		// login screens use for the password.
		AppRun.type(reset, R.id.reg_login_pass_edittext, askCode(reset, "13800000001"));
		AppRun.type(reset, R.id.newpassword_edittext, "abc123");
		AppRun.type(reset, R.id.newpassword_edittexttwo, "abc123");
		AppRun.tap(screen(reset), "提交");
		AppRun.run(2000);
		assertEquals("abc123", kehu("13800000001").get("MIMA"));
		assertTrue(reset.isFinishing());
		assertTrue(login.isFinishing());
		assertTrue(reg.isFinishing());
		assertEquals("1", userId());
	}

	/**
	 * The reset screen is started directly, without the tabs. An unregistered phone gets no code,
	 * and mismatched new passwords are refused on the device without changing MIMA.
	 */
	@Test
	public void passwordResetMistakesAreRefused() throws Exception {
		Activity reset = AppRun.start(ZhaoHuiMiMa_Activity.class, null);
		// 没注册的手机号收不到验证码
		assertNull(askCode(reset, "13700000009"));
		assertEquals("该手机号未注册", text(reset, R.id.toast_error));
		// 两次新密码不一致：不提交
		AppRun.type(reset, R.id.reg_login_pass_edittext, askCode(reset, "13800000001"));
		AppRun.type(reset, R.id.newpassword_edittext, "abc123");
		AppRun.type(reset, R.id.newpassword_edittexttwo, "abc124");
		AppRun.tap(screen(reset), "提交");
		AppRun.run(1000);
		assertEquals("两次输入密码不一致！", text(reset, R.id.toast_error));
		assertEquals("123456", kehu("13800000001").get("MIMA"));
		// A code was sent to the registered phone, so the refusal came from the mismatch and not
		// from a missing code.
		assertNotNull(smsCode("13800000001"));
	}

	/**
	 * Changing the password by code writes the new one, ends the session and closes both screens.
	 * The login screen started next accepts the new password and returns to the My tab.
	 */
	@Test
	public void changingThePasswordLogsOutAndTheNewOneLogsIn() throws Exception {
		// The user logs in before start() so that the session exists when the My tab opens.
		AppRun.login("13800000801", "801801");
		TabActivity main = start();
		Activity revamp = profile(main);
		assertTrue(revamp instanceof RevampMySelfDate_Activity);
		AppRun.tap(screen(revamp), "修改密码");
		Activity change = AppRun.next(revamp);
		assertTrue(change instanceof XiuGaiMiMa_Activity);
		AppRun.type(change, R.id.reg_login_pass_edittext, askCode(change, "13800000801"));
		AppRun.type(change, R.id.newpassword_edittext, "new801");
		AppRun.type(change, R.id.newpassword_edittexttwo, "new801");
		AppRun.tap(screen(change), "提交");
		AppRun.run(1500);
		assertEquals("new801", kehu("13800000801").get("MIMA"));
		assertNull(userId());
		assertTrue(change.isFinishing());
		assertTrue(revamp.isFinishing());

		// The login screen is the next started activity left after the change screen finished, so
		// next(change) returns it.
		Activity login = AppRun.next(change);
		assertTrue(login instanceof Reg_User_Activity);
		AppRun.type(login, R.id.reg_login_phone_edittext, "13800000801");
		AppRun.type(login, R.id.reg_login_pass_edittext, "new801");
		AppRun.tap(screen(login), "登录");
		AppRun.run(1500);
		assertTrue(login.isFinishing());
		assertEquals("801", userId());
		// The host returns to tab 2, where profile() left it.
		assertEquals(2, main.getTabHost().getCurrentTab());
	}

	/**
	 * Basic profile edits are written to kehu and shown when the form opens again. The needs
	 * screen shows the stored branch, wage, remark and ticked boxes.
	 */
	@Test
	public void profileEditsShowWhenItOpensAgainBesideTheStatedNeedsAndBranch() throws Exception {
		AppRun.login("13800000801", "801801");
		Activity revamp = profile(start());
		AppRun.tap(screen(revamp), "修改基本资料");
		Activity basic = AppRun.next(revamp);
		assertTrue(basic instanceof RevampJiBenZiLiao_Activity);
		AppRun.run(1000);
		assertEquals("13800000801", text(basic, R.id.revamap_phone));
		assertEquals("陈女士", text(basic, R.id.revamap_name));
		assertEquals("北京北京2区学院路8号", text(basic, R.id.revamap_jtdz));
		AppRun.type(basic, R.id.revamap_name, "陈静");
		AppRun.type(basic, R.id.revamap_jtdz, "北京北京2区学院路9号");
		AppRun.tap(screen(basic), "保存");
		AppRun.run(2000);
		assertTrue(basic.isFinishing());
		Map<String, Object> row = kehu("13800000801");
		assertEquals("陈静", row.get("XINGMING"));
		// The title was not edited in the form, so it keeps its stored value.
		assertEquals("女士", row.get("CHENGHU"));
		assertEquals("北京北京2区学院路9号", row.get("JIATINGDIZHI"));

		AppRun.tap(screen(revamp), "修改基本资料");
		basic = AppRun.next(revamp);
		AppRun.run(1000);
		assertEquals("陈静", text(basic, R.id.revamap_name));
		assertEquals("北京北京2区学院路9号", text(basic, R.id.revamap_jtdz));

		AppRun.tap(screen(revamp), "修改保姆需求");
		Activity needs = AppRun.next(revamp);
		assertTrue(needs instanceof Revampbaomuxuqu_Activity);
		AppRun.run(1000);
		assertEquals("北京海淀门店", text(needs, R.id.tv_xzmd));
		assertEquals("5500", text(needs, R.id.tv_jszggzshow));
		assertEquals("会做南方菜", text(needs, R.id.edt_yhyq));
		int[] boxes = { R.id.cb_zjbm, R.id.cb_bzjbm, R.id.cb_ys, R.id.cb_yes, R.id.cb_cqxqg, R.id.cb_esyx, R.id.cb_esdesj, R.id.cb_ssdsj, R.id.cb_ssdsjsj, R.id.cb_wsys };
		// The labels of ticked boxes are collected in the order of boxes, so the expected string
		// fixes both which boxes are ticked and their order.
		StringBuilder ticked = new StringBuilder();
		for (int id : boxes)
			if (((CheckBox) needs.findViewById(id)).isChecked())
				ticked.append(text(needs, id)).append(' ');
		assertEquals("住家保姆 育儿嫂 30-40岁 ", ticked.toString());

		// 只要一种保姆的客户 1（住家保姆）也勾上那一种
		AppRun.login("13800000001", "123456");
		// The second login replaced the session, so a fresh host and My tab now open for that
		// customer.
		revamp = profile(start());
		AppRun.tap(screen(revamp), "修改保姆需求");
		needs = AppRun.next(revamp);
		AppRun.run(1000);
		assertTrue(((CheckBox) needs.findViewById(R.id.cb_zjbm)).isChecked());
	}
}
