/*
 * Drives the app's push handling through Robolectric, from a message's arrival to the screen its
 * notification opens. For Umeng, umeng() starts MyPushIntentService with an intent and advances
 * AppRun by 1000 ms. umengTapped() chains arrival, a send of the shown notification's
 * contentIntent, and a second umeng() run on the service intent that send recorded, then returns
 * the activity intent that results. For Getui, getui() calls
 * GeTui_IntentService.onReceiveMessageData directly and tapped() sends the notification's
 * contentIntent. Shared state is Robolectric's notification list, read at index 0, and its queue
 * of started activities, which drain() empties first.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Cnn_MessAge_Activity;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.PingJiaActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_ChongZhi_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.main.OrderActivity;
import com.fenteria.android.worker.func.service.GeTui_IntentService;
import com.fenteria.android.worker.func.service.MyPushIntentService;
import com.fenteria.android.worker.func.splash.SplashActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages: Umeng hands MyPushIntentService the message, the Application's handlers make the
 * notification and route its tap (custom "<tab>;<screen>"); Getui hands GeTui_IntentService the payload
 * ({title, content, type, value}) and its notification leads to the page. The tests are the push channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Every notification posted so far, from the shadow NotificationManager; the helpers and tests
	 * read index 0 as the one just shown.
	 */
	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Umeng's channel hands MyPushIntentService a message (its JSON as "body"), or the tap on its notification; it works on its own thread. */
	private static void umeng(Intent intent) throws Exception {
		// Runs onCreate, then onStartCommand with flags 0 and start id 1, delivering the intent;
		// the 1000 ms of AppRun.run give the service's own thread time to post or route before the
		// caller looks.
		Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
		AppRun.run(1000);
	}

	/** Forgets the screens started so far (the login's). */
	private static void drain() {
		// Robolectric's getNextStartedActivity removes and returns the oldest recorded start and
		// gives null once none remain, so this loop empties the queue; without it the next read
		// would return an earlier screen instead of the push's.
		while (shadowOf(app()).getNextStartedActivity() != null)
			;
	}

	/** A Umeng message arrives, shows, and the user taps it: the screen it starts, as the system gets it. */
	private static Intent umengTapped(String body) throws Exception {
		drain();
		umeng(new Intent().putExtra("body", body));
		// get(0) throws if the message produced no notification, so every message given here must
		// be one that shows.
		Notification shown = notifications().get(0);
		shown.contentIntent.send();
		// The notification's tap is recorded as a started service, not an activity, so that intent
		// goes back through MyPushIntentService, which decides the screen; null comes back when it
		// starts none.
		umeng(shadowOf(app()).getNextStartedService());
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Getui's channel hands GeTui_IntentService a payload; the notification it shows. */
	private static Notification getui(String payload) throws Exception {
		GeTui_IntentService service = Robolectric.buildService(GeTui_IntentService.class).create().get();
		// The payload goes as its UTF-8 bytes, and a null payload as null bytes; the service is
		// passed as its own context.
		service.onReceiveMessageData(service, new GTTransmitMessage("task1", "msg1", "com.fenteria.android", "cid1",
				payload == null ? null : payload.getBytes("UTF-8")));
		// Null when nothing was posted, which the test of empty pushes asserts.
		return notifications().isEmpty() ? null : notifications().get(0);
	}

	/** Taps a Getui notification: the screen it starts. */
	private static Intent tapped(Notification shown) throws Exception {
		// Drained first so the returned intent is the one this tap started.
		drain();
		shown.contentIntent.send();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void umengMessageTappedOpensTheMyTabAndTheContracts() throws Exception {
		AppRun.login("13800000001", "123456");
		// The custom field "3;hetong" names tab and screen: the first part 3 becomes tab index 2
		// here, as "2;..." becomes index 1 in the next test, and hetong leads to
		// MyDataCompactActivity.
		Intent main = umengTapped("{\"title\":\"合同已生效\",\"text\":\"点开查看合同\",\"builder_id\":1,\"after_open\":\"go_custom\",\"custom\":\"3;hetong\"}");
		// builder_id 1: the app's own notification_view
		TextView title = (TextView) notifications().get(0).contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_title);
		assertEquals("合同已生效", title.getText().toString());
		assertNotNull(notifications().get(0).getSmallIcon());
		// the app runs: straight to MainActivity, which turns to tab 2 (我的)
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Starts MainActivity with the intent the tap produced, the way the system would deliver
		// it.
		TabActivity tabs = (TabActivity) AppRun.start(MainActivity.class, main);
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		// The activity inside the current tab, then the next screen that tab activity starts.
		Activity compact = AppRun.next(AppRun.tab(tabs));
		assertTrue(compact instanceof MyDataCompactActivity);
		// read once: the next visit to the tab opens nothing
		assertNull(Baomu51ApplicationCustomer.getInstance().getUmengPush());
	}

	@Test
	public void umengTapWhenTheAppIsNotRunningGoesThroughTheSplashToTheOrdersRating() throws Exception {
		AppRun.login("13800000001", "123456");
		// only the push process is listed, not the app's own
		ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo("com.fenteria.android:push", 2, null);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
		Intent splash = umengTapped("{\"title\":\"服务已完成\",\"text\":\"请评价小时工\",\"after_open\":\"go_custom\",\"custom\":\"2;xiaoshigongpingjia\"}");
		// builder_id 0: the standard notification
		assertEquals("服务已完成", shadowOf(notifications().get(0)).getContentTitle());
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("2;xiaoshigongpingjia", splash.getStringExtra("custom"));
		// A Welcome with kaiguan set is saved before the splash starts; clicking img_tiaozhuan on
		// the splash then opens MainActivity on tab 1.
		Welcome seen = new Welcome();
		seen.setKaiguan(true);
		Baomu51ApplicationCustomer.getInstance().savaWelcome(seen);
		Activity started = AppRun.start(SplashActivity.class, splash);
		AppRun.run(1000);
		started.findViewById(R.id.img_tiaozhuan).performClick();
		TabActivity tabs = (TabActivity) AppRun.next(started);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		Activity orders = AppRun.tab(tabs);
		assertTrue(orders instanceof OrderActivity);
		// For xiaoshigongpingjia the orders tab goes on to the rating screen.
		assertTrue(AppRun.next(orders) instanceof PingJiaActivity);
	}

	@Test
	public void getuiPageMessageTappedOpensTheWalletTopUp() throws Exception {
		AppRun.login("13800000001", "123456");
		Notification shown = getui("{\"title\":\"充值返现\",\"content\":\"充1000返150\",\"type\":\"page\",\"value\":\"chongzhifanxian\"}");
		// The Getui notification uses the app's own layout too, with the payload's content in
		// notification_text.
		TextView text = (TextView) shown.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_text);
		assertEquals("充1000返150", text.getText().toString());
		// The tap's intent is started as the top-up screen; after 1000 ms its texts hold both
		// amounts of the offer.
		Activity topUp = AppRun.start(WoDeQianBao_ChongZhi_Activity.class, tapped(shown));
		AppRun.run(1000);
		List<String> texts = AppRun.texts(topUp.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("充1000元") && texts.contains("返150元"));
	}

	@Test
	public void getuiTypesLeadToTheAppAWebPageOrTheLoginForAGuest() throws Exception {
		// No login yet: as a guest a page-type push leads to RegActivity instead of the page.
		Intent login = tapped(getui("{\"title\":\"优惠券到账\",\"content\":\"去看看\",\"type\":\"page\",\"value\":\"wodeyouhuiquan\"}"));
		assertEquals(RegActivity.class.getName(), login.getComponent().getClassName());
		// A url push opens Cnn_MessAge_Activity with value as the url extra and the push title as
		// its title extra.
		Intent web = tapped(getui("{\"title\":\"春节不打烊\",\"content\":\"活动\",\"type\":\"url\",\"value\":\"http://m.service.example/huodong/chunjie.html\"}"));
		assertEquals(Cnn_MessAge_Activity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.service.example/huodong/chunjie.html", web.getStringExtra("url"));
		assertEquals("春节不打烊", web.getStringExtra("title"));
		AppRun.start(Cnn_MessAge_Activity.class, web);
		// An app push with an empty value opens MainActivity.
		Intent main = tapped(getui("{\"title\":\"新阿姨\",\"content\":\"打开看看\",\"type\":\"app\",\"value\":\"\"}"));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// a page that the app does not know: shown, but a tap leads nowhere
		AppRun.login("13800000001", "123456");
		// After logging in, an unknown page value still posts a notification, but one with no
		// contentIntent.
		assertNull(getui("{\"title\":\"x\",\"content\":\"y\",\"type\":\"page\",\"value\":\"wodejifen\"}").contentIntent);
	}

	@Test
	public void pushesWithoutTheirContentOpenNothing() throws Exception {
		AppRun.login("13800000001", "123456");
		// A null payload posts nothing; a Umeng message without custom still shows, but its tap
		// starts no screen and leaves no stored push.
		assertNull(getui(null));
		assertNull(umengTapped("{\"title\":\"通知\",\"text\":\"无动作\",\"after_open\":\"go_custom\"}"));
		assertNull(Baomu51ApplicationCustomer.getInstance().getUmengPush());
	}

	@Test
	public void getuiClientIdIsBoundToTheLoggedInCustomer() throws Exception {
		GeTui_IntentService service = Robolectric.buildService(GeTui_IntentService.class).create().get();
		// Before login the client id arrives but no tuisong row appears within 500 ms.
		service.onReceiveClientId(service, "cid-guest");
		AppRun.run(500);
		assertTrue(AppRun.table("tuisong").isEmpty());
		AppRun.login("13800000001", "123456");
		// After login the same call binds the id; the row's YONGHU_ID is compared as text with the
		// session user's id.
		service.onReceiveClientId(service, "cid-1801");
		AppRun.run(1000);
		Map<String, Object> bound = AppRun.table("tuisong").get(0);
		assertEquals("cid-1801", bound.get("CLIENT_ID"));
		assertEquals(Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId(), String.valueOf(bound.get("YONGHU_ID")));
	}
}
