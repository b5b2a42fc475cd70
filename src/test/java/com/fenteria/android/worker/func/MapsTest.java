/*
 * Exercises the map screens: nearby nannies on a Baidu map and in lists, the store list and store
 * maps reached from the settings, a nanny's track, and the notice for a nanny without one. Replies
 * arrive over time, so until() polls a condition while AppRun.run lets time pass. tap() turns a
 * latitude and longitude into pixels from the map's current status and sends a touch down and up
 * there. rows() and store() give row texts to compare, while pick(), chooseCity() and result()
 * play the system's part for the city picker. The "baidu.location" property one test sets is
 * cleared after every test.
 */
package com.fenteria.android.worker.func;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.activity.Nearby_Map_Activity;
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
import com.fenteria.android.worker.func.activity.GuiJi_Activity;
import com.fenteria.android.worker.func.activity.Map_XuanZeCity_Activity;
import com.fenteria.android.worker.func.activity.NoBaiDuDiTu_Activity;
import com.fenteria.android.worker.func.activity.Shop_Map_Activity;
import com.fenteria.android.worker.func.activity.ShopsActivity;
import com.fenteria.android.worker.func.activity.Shops_Maps_Activity;
import com.fenteria.android.worker.func.splash.SplashActivity;
import com.fenteria.android.worker.func.main.MoreActivity;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.main.NearbyBaoMuActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby nannies (map and list), stores and their maps, a nanny's track. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Before
	public void backend() throws Exception {
		AppRun.backend();
	}

	@After
	public void defaultFix() {
		// System properties last for the whole JVM, so without this the value "none" would leave
		// every later test with no location.
		System.clearProperty("baidu.location");
	}

	/** Lets time pass until the screen shows what the reply brings, at most 5 s. */
	private static void until(BooleanSupplier shown) throws InterruptedException {
		// The condition is checked every 100 ms of run time, so there are at most 50 steps. The
		// assert after the loop makes a condition still false after 5 s fail the test instead of
		// returning quietly.
		for (int t = 0; t < 5000 && !shown.getAsBoolean(); t += 100)
			AppRun.run(100);
		assertTrue(shown.getAsBoolean());
	}

	/** Taps the map where it shows the point (just above a marker's foot), as a finger does. */
	private static void tap(MapView map, double lat, double lon, int up) throws InterruptedException {
		MapStatus s = map.getMap().getMapStatus();
		// Pixels per degree at this zoom: a 256-pixel tile spans 360 degrees at zoom 0, and the
		// span doubles with each level. With density 1 and zoom 13 that is 256 × 8192 / 360 ≈ 5825
		// px per degree, so 0.01 degree is about 58 px. Latitude uses the same factor.
		double scale = 256 * map.getResources().getDisplayMetrics().density * Math.pow(2, s.zoom) / 360;
		// The status target is the map's centre, so the longitude offset from it is added to half
		// the width; x grows eastward.
		float x = (float) (map.getWidth() / 2.0 + (lon - s.target.longitude) * scale);
		// Screen y grows downward, so a latitude north of the centre is subtracted. up then moves
		// the touch higher still: tests pass 2 to hit a marker and 49 to hit the info window drawn
		// above it.
		float y = (float) (map.getHeight() / 2.0 - (lat - s.target.latitude) * scale) - up;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same spot 50 ms apart make a tap, not a drag. The run that follows
		// lets the map handle the click.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.run(100);
	}

	/** The texts of each row of a list as its adapter shows it, header and footer left out. */
	private static List<List<String>> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		// When a list has headers its adapter counts them too, so the loop starts after them and
		// stops before the footers. A list with no adapter yet gives an empty result, because the
		// null check sits in the loop condition.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
			rows.add(AppRun.texts(adapter.getView(i, null, list)));
		return rows;
	}

	/** The texts of a store's row: its name, address and distance among the row's buttons. */
	private static List<String> store(String name, String address, String distance) {
		// The texts fixed here surround the three arguments, so expected rows of two stores differ
		// only in name, address and distance.
		return Arrays.asList(name, "营业时间请电话咨询", address, "门店视频", "拨打电话", "联系店长", "联系客服1", "联系客服2", "联系客服3", distance, "导航");
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The home tab's 附近阿姨, with the nannies near the fix loaded. */
	private static Nearby_Map_Activity nearby() throws Exception {
		Activity home = AppRun.tab((TabActivity) AppRun.start(MainActivity.class, new Intent()));
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "附近阿姨"));
		final Nearby_Map_Activity map = (Nearby_Map_Activity) AppRun.next(home);
		// The list gets an adapter only once nannies arrive (with no location it stays null, as a
		// later test checks), so this waits for the load.
		until(() -> ((ListView) map.findViewById(R.id.ay_listview)).getAdapter() != null);
		return map;
	}

	@Test
	public void nearbyNanniesShowAsMarkersAndATappedOneOpensItsWindowAndDetails() throws Exception {
		Nearby_Map_Activity nearby = nearby();
		// 定位点（默认北京中心）10km 内的三位阿姨，由近到远；最远的 3.4km，地图级别 13
		assertEquals("共为您找到3位阿姨，点击或上滑查看列表", text(nearby.getWindow().getDecorView(), R.id.text_foot));
		ListView list = (ListView) nearby.findViewById(R.id.ay_listview);
		assertEquals(Arrays.asList(Arrays.asList("赵阿姨", "住家保姆", "河北人", "46", "500.0m", "拨打电话"), Arrays.asList("钱阿姨", "小时工", "安徽人", "39", "2.1km", "拨打电话"),
				Arrays.asList("孙阿姨", "育儿嫂", "四川人", "42", "3.4km", "拨打电话")), rows(list));
		MapView map = (MapView) nearby.findViewById(R.id.mapView);
		// tap() takes its scale from this zoom level.
		assertEquals(13f, map.getMap().getMapStatus().zoom, 0);

		// 点钱阿姨的标记：信息窗口显示她，电话、详情
		tap(map, 39.930, 116.420, 2);
		// The info window has no id of its own, so it is found as the parent of its name view
		// inside the map.
		View window = (View) map.findViewById(R.id.map_show_name).getParent();
		assertEquals(Arrays.asList("钱阿姨", "安徽", "39", "小时工", "拨打电话", "查看详情"), AppRun.texts(window));
		AppRun.tap(window, "拨打电话");
		assertEquals("tel:13700001602", shadowOf(nearby).getNextStartedActivity().getData().toString());
		AppRun.tap(window, "查看详情");
		Intent details = shadowOf(nearby).getNextStartedActivity();
		assertEquals(OtherAuntDetailActivity.class.getName(), details.getComponent().getClassName());
		// The marker's window passes the nanny's id as an int extra to OtherAuntDetailActivity.
		// The list instead passes the whole record as JSON to AuntDetailActivity.
		assertEquals(1602, details.getIntExtra("dizhis", 0));

		// 点地图空白处，窗口收起
		tap(map, 39.900, 116.380, 2);
		// Once the window closes, its views are gone from the map, so the lookup gives null.
		assertNull(map.findViewById(R.id.map_show_name));

		// 列表里点孙阿姨：她的详情
		list.performItemClick(null, 2, 0);
		details = shadowOf(nearby).getNextStartedActivity();
		assertEquals(AuntDetailActivity.class.getName(), details.getComponent().getClassName());
		// Numbers in the record are written as doubles, hence 1603.0.
		assertTrue(details.getStringExtra("employer").contains("\"ID\":1603.0"));
		assertEquals("nearbybaomuactivity", details.getStringExtra("nearbybaomuactivity"));
	}

	@Test
	public void theNearbyListShowsTheNanniesNearTheFixAndOpensTheTappedOne() throws Exception {
		Nearby_Map_Activity nearby = nearby();
		// 地图标题栏的列表图标（地图界面把它设为 GONE）：它的点击处理打开附近保姆列表
		nearby.findViewById(R.id.img_title_dituliebiao).performClick();
		final Activity list = AppRun.next(nearby);
		assertTrue(list instanceof NearbyBaoMuActivity);
		final ListView rows = (ListView) list.findViewById(R.id.nearby_listview);
		// This waits for all three rows, not just an adapter, because this list fills after its
		// own request.
		until(() -> rows(rows).size() == 3);
		assertEquals(Arrays.asList("钱阿姨", "小时工", "安徽人", "39", "2.1km", "拨打电话"), rows(rows).get(1));
		// Item positions count header views, unlike the indexes into rows(). Here position 2 opens
		// the nanny at rows index 1, whose id is 1602.
		rows.performItemClick(null, 2, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(AuntDetailActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getStringExtra("employer").contains("\"ID\":1602.0"));
	}

	@Test
	public void withNoFixTheMapAsksToCheckTheLocationAndShowsNoNanny() throws Exception {
		// The property is set before the screen starts, so its first location attempt already sees
		// it.
		System.setProperty("baidu.location", "none");
		Activity home = AppRun.tab((TabActivity) AppRun.start(MainActivity.class, new Intent()));
		assertTrue(AppRun.click(home.getWindow().getDecorView(), "附近阿姨"));
		Activity nearby = AppRun.next(home);
		until(() -> ShadowDialog.getLatestDialog() != null);
		// The toast follows the dialog, so another 300 ms pass before it is read.
		AppRun.run(300);
		assertEquals("阿姨很忙，联系客服", ShadowToast.getTextOfLatestToast());
		// With no nanny found, the sliding list is hidden and its list never gets an adapter.
		assertEquals(View.GONE, nearby.findViewById(R.id.scroll_down_layout).getVisibility());
		assertNull(((ListView) nearby.findViewById(R.id.ay_listview)).getAdapter());
		// 定位失败的对话框：确定回到首页
		Dialog failed = ShadowDialog.getLatestDialog();
		AppRun.tap(failed.getWindow().getDecorView(), "确定");
		assertFalse(failed.isShowing());
	}

	/** 联系我们 in the settings, with the cities and the stores near the fix loaded, then a city tapped. */
	private static Activity shops(String city) throws Exception {
		Activity more = AppRun.start(MoreActivity.class, new Intent());
		AppRun.tap(more.getWindow().getDecorView(), "联系我们");
		Activity connUs = AppRun.next(more);
		final GridView cities = (GridView) connUs.findViewById(R.id.chengshimendian_gridview);
		// The grid's adapter appears once the cities load. The extra half second is for the stores
		// near the location.
		until(() -> cities.getAdapter() != null);
		AppRun.run(500);
		// pick returns false when no cell shows the city, so a missing city fails here rather than
		// at the cast below.
		assertTrue(pick(cities, city));
		Activity shops = AppRun.next(connUs);
		assertTrue(shops instanceof ShopsActivity);
		return shops;
	}

	@Test
	public void aStoreTappedInTheListOpensThatStoresMapAndItsRoute() throws Exception {
		Activity shops = shops("北京");
		ListView list = (ListView) shops.findViewById(R.id.shops_listview);
		// Distances are measured from the default location, and the nearer store comes first.
		assertEquals(Arrays.asList(store("北京朝阳门店", "北京朝阳路1号", "3.4km"), store("北京海淀门店", "北京中关村大街2号", "10.6km")), rows(list));
		// 一行的导航：网页版路线到这家门店
		AppRun.tap(AppRun.row(list, 0), "导航");
		// The origin is left empty and the destination is the store's address. The screen that
		// opens gets this link as its "url" extra.
		assertEquals("http://api.map.baidu.com/direction?origin=&destination=北京朝阳路1号&mode=driving&&output=html",
				AppRun.next(shops).getIntent().getStringExtra("url"));
		// 联系客服1–3 拨这家门店的客服电话
		AppRun.tap(AppRun.row(list, 0), "联系客服3");
		assertEquals("tel:010-80000013", shadowOf(shops).getNextStartedActivity().getDataString());
		// Position 1 opens the second store on its own map screen.
		list.performItemClick(null, 1, 1);
		Activity store = AppRun.next(shops);
		assertEquals(Arrays.asList("返回", "北京海淀门店", "10.6km", "北京海淀门店", "北京中关村大街2号", "开始导航", "拨打电话", "门店视频"), AppRun.texts(store.getWindow().getDecorView()));
		MapView map = (MapView) store.findViewById(R.id.mapView);
		// The store map is centred on the store.
		assertEquals(39.983, map.getMap().getMapStatus().target.latitude, 0);

		// 开始导航：没有百度地图应用时打开网页版路线
		AppRun.tap(store.getWindow().getDecorView(), "开始导航");
		Activity route = AppRun.next(store);
		assertTrue(route instanceof NoBaiDuDiTu_Activity);
		String url = "http://api.map.baidu.com/direction?origin=&destination=北京中关村大街2号&mode=driving&&output=html";
		// Without the map app, the route opens in a WebView in the same form as the list's link,
		// aimed at this store.
		assertEquals(url, shadowOf((WebView) route.findViewById(R.id.shopmap1)).getLastLoadedUrl());

		// 拨打门店电话
		AppRun.tap(store.getWindow().getDecorView(), "拨打电话");
		// Calling goes through a confirm dialog, and its 拨打 starts the tel: intent.
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
		assertEquals("tel:010-80000002", shadowOf(store).getNextStartedActivity().getData().toString());

		// 装了百度地图：点门店标记，再点它的信息窗口，由百度地图导航
		PackageInfo baiduMap = new PackageInfo();
		baiduMap.packageName = "com.baidu.BaiduMap";
		baiduMap.applicationInfo = new ApplicationInfo();
		baiduMap.applicationInfo.packageName = baiduMap.packageName;
		// Registering a package with this name through the shadow package manager makes the app
		// find the map app installed. From then on the route goes through it.
		shadowOf(store.getPackageManager()).installPackage(baiduMap);
		// The first tap opens the marker's info window; the second, 49 px higher, taps the window
		// itself.
		tap(map, 39.983, 116.316, 2);
		tap(map, 39.983, 116.316, 49);
		Intent app = shadowOf(store).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", app.getPackage());
		// The app link keeps the same empty origin, address destination and driving mode as the
		// web link.
		assertTrue(app.getData().toString().startsWith("bdapp://map/direction?origin=&destination=北京中关村大街2号&mode=driving"));
	}

	@Test
	public void theStoresMapShowsTheListsCityThenTheCityChosen() throws Exception {
		// 城市列表是启动时载入的基础数据
		AppRun.start(SplashActivity.class, null);
		AppRun.run(1500);
		Activity shops = shops("上海");
		// On the store list this icon opens the stores map for the list's city.
		shops.findViewById(R.id.img_gr_shezhi).performClick();
		final Activity shopsMap = AppRun.next(shops);
		// The footer starts with 当前城市 only once the stores of that city are in.
		until(() -> text(shopsMap.getWindow().getDecorView(), R.id.text_foot).startsWith("当前城市"));
		assertEquals("上海", text(shopsMap.getWindow().getDecorView(), R.id.title_text));
		assertEquals("当前城市共为您找到1家门店，点击或上滑查看列表", text(shopsMap.getWindow().getDecorView(), R.id.text_foot));
		// 1055.6 km is the distance from the default location to that store.
		assertEquals(Arrays.asList(store("上海徐汇门店", "上海漕溪北路3号", "1055.6km")), rows((ListView) shopsMap.findViewById(R.id.md_listview)));

		// 选择城市：返回键带回当前城市，不重新加载；选北京则换成北京的门店
		Activity picker = chooseCity(shopsMap);
		assertEquals("上海", text(picker.getWindow().getDecorView(), R.id.tv_city));
		// Back finishes the picker with the result it set, and result() hands that result over.
		picker.onBackPressed();
		result(shopsMap, picker);
		// Backing out keeps the city and does not reload.
		assertEquals("上海", text(shopsMap.getWindow().getDecorView(), R.id.title_text));
		picker = chooseCity(shopsMap);
		assertTrue(pick((GridView) picker.findViewById(R.id.selector_city_gridview), "北京"));
		// Picking a city finishes the picker with it. The map then reloads, awaited by its footer
		// counting two stores.
		result(shopsMap, picker);
		until(() -> text(shopsMap.getWindow().getDecorView(), R.id.text_foot).contains("2家"));
		assertEquals("北京", text(shopsMap.getWindow().getDecorView(), R.id.title_text));

		// 点北京朝阳门店的标记：打开它的门店地图
		MapView map = (MapView) shopsMap.findViewById(R.id.mapView);
		// On this map a store marker starts Shop_Map_Activity at once, with no info window step.
		tap(map, 39.921, 116.443, 2);
		Intent store = shadowOf(shopsMap).getNextStartedActivity();
		assertEquals(Shop_Map_Activity.class.getName(), store.getComponent().getClassName());
		// The "shop" extra indexes the static list Shops_Maps_Activity.list_small_shops. A missing
		// extra gives -1, and get then throws and fails the test.
		assertEquals("北京朝阳门店", Shops_Maps_Activity.list_small_shops.get(store.getIntExtra("shop", -1)).getShop());
	}

	@Test
	public void aNannysTrackShowsHerPlacesAndATappedOneDialsHer() throws Exception {
		// 附近地图的信息窗口打开详情时带的参数（王阿姨）
		Intent intent = new Intent().putExtra("dizhis", 1).putExtra("otherAuntDetailActivity", "otherAuntDetailActivity");
		Activity details = AppRun.start(OtherAuntDetailActivity.class, intent);
		// Two seconds let the details load before the track entry is tapped.
		AppRun.run(2000);
		AppRun.tap(details, "阿姨轨迹");
		Activity track = AppRun.next(details);
		assertTrue(track instanceof GuiJi_Activity);
		MapView map = (MapView) track.findViewById(R.id.guiji_bmapView);
		// The track map opens centred on this latitude.
		assertEquals(39.915, map.getMap().getMapStatus().target.latitude, 0);
		// 点第三个地点，再点它的信息窗口：拨打阿姨的电话
		tap(map, 39.936, 116.451, 2);
		tap(map, 39.936, 116.451, 49);
		assertEquals("tel:4006000001", shadowOf(track).getNextStartedActivity().getData().toString());
		// 点空白处窗口收起，原处再点不再拨号
		tap(map, 39.900, 116.380, 2);
		// With the window closed, this tap lands on the bare map, so nothing starts and the queue
		// yields null.
		tap(map, 39.936, 116.451, 49);
		assertNull(shadowOf(track).getNextStartedActivity());
	}

	@Test
	public void aNannyWithNoTrackGetsANoticeInsteadOfTheMap() throws Exception {
		// Only the id and name are given; this nanny has no track.
		Intent intent = new Intent().putExtra("employer", "{\"ID\":2.0,\"XINGMING\":\"李阿姨\"}");
		Activity details = AppRun.start(AuntDetailActivity.class, intent);
		AppRun.run(2000);
		AppRun.tap(details, "阿姨轨迹");
		// No screen starts; a dialog carrying the notice opens instead.
		assertNull(shadowOf(details).getNextStartedActivity());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(Arrays.asList("该阿姨暂无轨迹"), AppRun.texts(notice.getWindow().getDecorView()));
		// The notice closes by itself within 1.6 s.
		AppRun.run(1600);
		assertFalse(notice.isShowing());
	}

	private static Activity chooseCity(Activity shopsMap) {
		// The icon starts the picker for a result. Robolectric records that start without creating
		// the activity, so the picker is built here from the recorded intent.
		shopsMap.findViewById(R.id.img_gr_shezhi).performClick();
		IntentForResult started = shadowOf(shopsMap).getNextStartedActivityForResult();
		// The picker gets the very intent that was recorded, and result() later uses it to match
		// the request.
		return AppRun.start(Map_XuanZeCity_Activity.class, started.intent);
	}

	/** Taps the cell of a city grid that shows the city. */
	private static boolean pick(GridView grid, String city) {
		for (int i = 0; i < grid.getCount(); i++)
			if (AppRun.texts(grid.getAdapter().getView(i, null, grid)).contains(city))
				return grid.performItemClick(null, i, 0);
		return false;
	}

	/** Hands the picker's result back to the stores map, as the system does when the picker finishes. */
	private static void result(Activity shopsMap, Activity picker) throws InterruptedException {
		assertTrue(picker.isFinishing());
		// receiveResult finds the request by the intent the picker was started with, then delivers
		// the picker's result code and data to onActivityResult. The 200 ms let the map act on the
		// result.
		shadowOf(shopsMap).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppRun.run(200);
	}
}
