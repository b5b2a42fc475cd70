/*
 * Shows shops near the user's position on a map, with a pull-up list panel over it. onCreate sets
 * up the map and the panel. It then makes two location requests: one drops an own-position marker,
 * and the other sends its fix to a remote shop service on a background thread. The service's rows
 * return to the main thread through handler_shop_info. There they become Shops objects, which are
 * filtered by the current city into the static list_small_shops that backs both the markers and
 * the list. Choosing another city clears this state and repeats the query, and leaving always
 * returns the shown city as the activity result.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Shop_Info_ListViewAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.ScreenUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yinglan.scrolllayout.ScrollLayout;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @Description: 门店首页列表地图事件
 */
public class Shops_Maps_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Receives the activity's resume, pause and destroy calls, in that order, from the lifecycle
	 * methods below.
	 */
	private MapView mapView;
	/**
	 * Created in onCreate on the main thread, so anything passed to runInMainThread runs on the UI
	 * thread.
	 */
	private Handler handler;
	private RelativeLayout all_tab_title_back_layout;
	private InfoWindow mInfoWindow;
	private TextView text_foot;
	private TextView title_text;
	private ImageView img_gr_shezhi;
	/**
	 * Marker icon for shops; bitmap2 below marks the user's own position. Both are recycled in
	 * onDestroy.
	 */
	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.cs_dingwei);
	BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.cs_dingwei2);
	/**
	 * Starts as the "city" intent extra and is replaced by the city picker's result. Shops are
	 * kept only when their city equals this value exactly.
	 */
	private String city;
	private String zhongdian;
	private ListView listview;
	private ScrollLayout mScrollLayout;
	/**
	 * Raw rows from the service. It is assigned only on the main thread, just before message 1 is
	 * sent, so the handler always sees the latest response.
	 */
	private List<Map<String, Object>> list_map_shops;

	/**
	 * Every parsed shop, for all cities in the response. It grows with each query and is cleared
	 * only when the city changes.
	 */
	private List<Shops> list_shops = new ArrayList<Shops>();
	/**
	 * Shops for the current city. The "shop" extra sent to Shop_Map_Activity is a position in this
	 * list, because the ListView adapter and the markers are both built from it.
	 */
	public static List<Shops> list_small_shops = new ArrayList<Shops>();

	private BaiduMap mBaiduMap;
	/**
	 * Parallel to latlngs and filled in the same order as the list given to addOverlay. The marker
	 * click handler relies on marker i belonging to list_small_shops entry i.
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();
	private List<LatLng> latlngs = new ArrayList<LatLng>();

	/**
	 * Own-position markers and points, kept apart from the shop markers so they are never matched
	 * as shops.
	 */
	private List<Marker> mMarkers2 = new ArrayList<Marker>();
	private List<LatLng> latlngs2 = new ArrayList<LatLng>();

	/**
	 * Fades the panel background as it is dragged and hides the footer hint while it moves.
	 */
	private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
		public void onScrollProgressChanged(float currentProgress) {
			if (currentProgress >= 0) {
				// Clamps scroll progress into 0..255 and inverts it to give the alpha. Progress
				// 0.4 gives 102, so alpha is 153. Progress 1.2 is clamped to 255, so alpha is 0.
				float precent = 255 * currentProgress;
				if (precent > 255) {
					precent = 255;
				} else if (precent < 0) {
					precent = 0;
				}
				mScrollLayout.getBackground().setAlpha(255 - (int) precent);
			}
			// The footer hint is hidden as soon as any scrolling starts. onScrollFinished shows it
			// again only when the panel reaches EXIT.
			if (text_foot.getVisibility() == View.VISIBLE) {
				text_foot.setVisibility(View.GONE);
			}
		}

		@Override
		public void onScrollFinished(ScrollLayout.Status currentStatus) {
			if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
				text_foot.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onChildScroll(int top) {
		}
	};

	/**
	 * Used for the shop query and cancelled after its first fix. locatingRequestor2 is built on
	 * the application context and places the own-position marker. onDestroy cancels both.
	 */
	private LocatingRequestor locatingRequestor;
	private LocatingRequestor locatingRequestor2;
	/**
	 * Static reference set in onCreate. Inner classes and the background thread use it as their
	 * Context and to reach runInMainThread.
	 */
	public static Shops_Maps_Activity shops_map_activity;
	private Shop_Info_ListViewAdapter order_adapter;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mendian_map);

		// Starts the push agent before any view work, on every creation of this screen.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		shops_map_activity = Shops_Maps_Activity.this;
		handler = new Handler();
		locatingRequestor = new BMapLocationRequestor(this);
		locatingRequestor2 = new BMapLocationRequestor(
				getApplicationContext());
		city = getIntent().getStringExtra("city");
		System.out.println("city=====首页选择的城市=====" + city);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		all_tab_title_back_layout.setOnClickListener(this);

		// Without a "city" extra, the title falls back to a fixed default city name. The same name
		// is used as the filter in message 1.
		if (city != null) {
			title_text.setText(city);
		} else {
			title_text.setText("北京");
		}
		img_gr_shezhi = (ImageView) findViewById(R.id.img_gr_shezhi);
		img_gr_shezhi.setImageDrawable(getResources().getDrawable(
				R.drawable.chakanditu));
		img_gr_shezhi.setVisibility(View.VISIBLE);
		img_gr_shezhi.setOnClickListener(shops_map_activity);
		mapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mapView.getMap();
		// Initial zoom level 12. Both overlay routines later recenter the map at this same zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
		mBaiduMap.setMapStatus(msu);

		mapView.showZoomControls(false);

		initViewmScrollLayout();
		// The posted runnable runs on a later main-loop pass, after onCreate has returned, so the
		// own-position request starts after the view setup is finished.
		handler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("111111111111");
				mapView.invalidate();

				MyLocation();
			}
		});
		// The shop query starts right away, independently of the own-position request. Whichever
		// callback finishes last decides where the map is centered.
		submitMyLocation();
	}

	/**
	 * 门店列表点击事件
	 */
	private void initViewmScrollLayout() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
		mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
		text_foot = (TextView) findViewById(R.id.text_foot);

		listview = (ListView) findViewById(R.id.md_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("点击查看门店地图模式----item======》");
				Intent intent = new Intent(shops_map_activity,
						Shop_Map_Activity.class);
				// arg2 is the row position, which is the same as the index in list_small_shops.
				intent.putExtra("shop", arg2);
				startActivity(intent);

			}

		});
		// 设置最小高度
		mScrollLayout.setMinOffset(0);
		// The maximum offset is half the screen height, for example 960 px on a 1920 px screen.
		// The exit offset of 50 dp leaves only a strip showing when the panel is collapsed.
		mScrollLayout.setMaxOffset((int) (ScreenUtil
				.getScreenHeight(this) * 0.5));
		mScrollLayout.setExitOffset(ScreenUtil.dip2px(this, 50));
		mScrollLayout.setIsSupportExit(true);
		mScrollLayout.setAllowHorizontalScroll(true);
		mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
		// The panel starts collapsed with a fully transparent background. Tapping the footer opens
		// it.
		mScrollLayout.setToExit();
		mScrollLayout.getBackground().setAlpha(0);

		// 点击隐藏
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.scrollToExit();
			}
		});

		text_foot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToOpen();
			}
		});

	}

	/**
	 * 添加覆盖物
	 * 
	 * @param list
	 */
	private synchronized void addOverlay(List<Shops> list) {
		System.out.println("addOverlay=======执行了几次======>");

		for (int i = 0; i < list.size(); i++) {
			Double longitude = list.get(i).getJingdu();
			Double latitude = list.get(i).getWeidu();

			// The shop's getWeidu value is passed as latitude and its getJingdu value as
			// longitude.
			LatLng latlng = new LatLng(latitude, longitude);

			OverlayOptions overlayoption = new MarkerOptions()
					.position(latlng).icon(bitmap).zIndex(9)
					.draggable(true);

			Marker marker = (Marker) mBaiduMap.addOverlay(overlayoption);

			mMarkers.add(marker);
			latlngs.add(latlng);
		}

		MapStatus mMapStatus = new MapStatus.Builder().target(latlngs.get(0))
				.zoom(12f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}

	/**
	 * 个人位置
	 */
	private void MyLocation() {
		locatingRequestor2.requestLocation(new LocationHandler() {

			@Override
			public void afterLocated(LocationPoint locationPoint) {
				System.out.println("locatingRequestor2============>");
				for (int i = 0; i < 1; i++) {
					Double Longitude = locationPoint.getLongitude();
					System.out.println("经度==MyLocation====》" + Longitude);
					Double Latitude = locationPoint.getLatitude();
					System.out.println("纬度===MyLocation===》" + Latitude);

					LatLng latlng = new LatLng(Latitude, Longitude);

					OverlayOptions overlayoption = new MarkerOptions()
							.position(latlng).icon(bitmap2).zIndex(10)
							.draggable(true);

					Marker marker = (Marker) mBaiduMap.addOverlay(overlayoption);

					mMarkers2.add(marker);
					latlngs2.add(latlng);

				}
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(latlngs2.get(0)).zoom(12f).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);

			}

			@Override
			public void locatingError() {
			}
		});
	}

	/**
	 * 城市门店
	 */
	private void submitMyLocation() {
		locatingRequestor.requestLocation(new LocationHandler() {

			@Override
			public void afterLocated(LocationPoint locationPoint) {
				if (LogUtil.isDebug()) {
					LogUtil.debug(
							"shopapp",
							"Located : "
									+ locationPoint.getLongitude()
									+ "/"
									+ locationPoint
											.getLatitude());
				}

				System.out.println("个人位置==ConnUsActivity=》"
						+ locationPoint.getLongitude()
						+ "/" + locationPoint
								.getLatitude());
				// Request payload: "chengshi" is fixed at "0", and "jingdu" and "weidu" carry the
				// fix's longitude and latitude. It is serialized to JSON in mkQueryStringMap.
				Map<String, Object> locationMap = new HashMap<String, Object>();

				locationMap.put("chengshi", "0");

				locationMap.put("jingdu",
						locationPoint.getLongitude());
				locationMap.put("weidu",
						locationPoint.getLatitude());

				// The blocking load and transform run off the main thread. All UI and field
				// updates go back through runInMainThread.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							final QueryResult<Map<String, Object>> result = JsonLoader
									.getLoader(
											"http://www.shopservice.example/wcfyonghu/appdatacustomer.svc/i_g_fengongsiliebiao",
											mkQueryStringMap(locationMap),
											shops_map_activity)
									.transform(
											QueryResultTransformer
													.getInstance());

							// A null result, a null data list and an empty data list are all
							// treated the same way, as message 2.
							if (result == null
									|| result.getDataInfo() == null
									|| result.getDataInfo().isEmpty()) {
								shops_map_activity
										.runInMainThread(new Runnable() {

											@Override
											public void run() {
												handler_shop_info
														.sendEmptyMessage(2);
											}
										});
							} else {
								shops_map_activity
										.runInMainThread(new Runnable() {
											@Override
											public void run() {
												list_map_shops = result
														.getDataInfo();
												System.out
														.println("result.getDataInfo()====????===>"
																+ String.valueOf(result
																		.getDataInfo()));
												handler_shop_info
														.sendEmptyMessage(1);
											}
										});
							}
						} catch (IOException e) {
							Log.e("IO_EXCEPTION",
									"loading "
											+ getString(R.string.search_employer_data_url),
									e);

							shops_map_activity.runInMainThread(new Runnable() {
								@Override
								public void run() {
									NetWorkUtil
											.showNetworkErrorToast(shops_map_activity);
								}
							});
						}
					}
				});
				thread.start();
				// Cancelling after the first fix limits each submitMyLocation call to a single
				// query.
				locatingRequestor.cancelLocating();
			}

			@Override
			public void locatingError() {
				System.out
						.println("shops_map_activity====locatingError");
			}
		});
	}

	/**
	 * Wraps dataMap in a ReqProtocol envelope. The envelope holds fixed protocol fields, the
	 * device id as the client id, a new random UUID as the request id, and the current epoch
	 * milliseconds. If JSON encoding fails, the error is logged and data is set to null.
	 * getDeviceId needs the phone-state permission.
	 */
	private Map<String, String> mkQueryStringMap(
			Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) shops_map_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {

			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("shopapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * 门店信息
	 */
	Shops shop;
	/**
	 * Created while the activity is being constructed on the main thread. Message 1 parses
	 * list_map_shops into list_shops and applies the city filter. Message 2 hides the panel and
	 * shows a toast.
	 */
	private Handler handler_shop_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (list_map_shops != null) {
					System.out.println("list_map_shops==case 1:==>"
							+ list_map_shops.size());
					for (int i = 0; i < list_map_shops.size(); i++) {

						shop = new Shops();

						// Numbers come back as Double. ID is unboxed without a null check, so
						// every row must carry it. The int cast truncates, so 17.0 becomes 17.
						Double id = (Double) list_map_shops.get(i).get("ID");
						int iId = (int) id.doubleValue();
						shop.setId(iId);

						String adress = (String) list_map_shops.get(i).get(
								"DIZHI");
						if (adress != null) {
							shop.setDizhi(adress);
						}

						String dianhua = (String) list_map_shops.get(i).get(
								"DIANHUA");
						if (dianhua != null) {
							shop.setDianhua(dianhua);
						}

						// Formatted with the pattern "0", which gives no decimals and no grouping,
						// so 1.5E10 becomes "15000000000".
						Double dzsj = (Double) list_map_shops.get(i).get(
								"DIANZHANGSHOUJI");
						if (dzsj != null) {
							String s = null;
							if (dzsj == null) {
								s = "无";
							} else {
								DecimalFormat df = new DecimalFormat("0");
								s = df.format(dzsj);
							}
							shop.setDz(s);
						}

						String kf1 = (String) list_map_shops.get(i).get(
								"KEFU1");
						if (kf1 != null) {
							shop.setKfone(kf1);
						}

						String kf2 = (String) list_map_shops.get(i).get(
								"KEFU2");
						if (kf2 != null) {
							shop.setKftwo(kf2);
						}

						String kf3 = (String) list_map_shops.get(i).get(
								"KEFU3");
						if (kf3 != null) {
							shop.setKfthree(kf3);
						}

						Double weidu = (Double) list_map_shops.get(i).get(
								"WEIDU");
						if (weidu != null) {
							System.out.println("weidu===>" + weidu);
							shop.setWeidu(weidu);
						}

						Double jingdu = (Double) list_map_shops.get(i).get(
								"JINGDU");
						if (jingdu != null) {
							System.out.println("jingdu===>" + jingdu);
							shop.setJingdu(jingdu);
						}
						// Truncated to int like ID, but only when present. A row without it leaves
						// the shop's city id unset.
						Double chengshiid = (Double) list_map_shops.get(i)
								.get("CHENGSHIID");
						System.out
								.println("chengshiid=====Double=====>"
										+ chengshiid);

						if (chengshiid != null) {
							int ichengshiid = (int) chengshiid.doubleValue();
							System.out
									.println("ichengshiid=====ichengshiid=====>"
											+ ichengshiid);
							shop.setChengshiid(ichengshiid);
						}
						
						String shijianlianjie = (String) list_map_shops.get(i)
								.get("SHIJINGLIANJIE");
						if (shijianlianjie != null) {
							shop.setShijinglianjie(shijianlianjie);
						}

						// This value is what changge_two_shop compares, exactly, with the selected
						// city.
						String chengshi = (String) list_map_shops.get(i).get(
								"CHENGSHI");
						if (chengshi != null) {
							shop.setCity(chengshi);
						}

						System.out.println("chengshi=====case=====>"
								+ chengshi);
						String mingcheng = (String) list_map_shops.get(i).get(
								"MINGCHENG");
						if (mingcheng != null) {
							shop.setShop(mingcheng);
						}

						String juli = (String) list_map_shops.get(i).get(
								"JULI");
						if (juli != null) {
							shop.setJuli(juli);
						}

						// list_shops is appended to, never replaced. Without the clearing done in
						// onActivityResult, a repeated query would add duplicate shops.
						list_shops.add(shop);

					}

					// The panel is shown even when no shop matches the city. The footer then
					// reports a count of 0.
					mScrollLayout.setVisibility(View.VISIBLE);

					System.out.println("city==??===case=======>" + city);
					if (city != null) {
						changge_two_shop(city);
						title_text.setText(city);
					} else {
						changge_two_shop("北京");
						System.out
								.println("city==??===case===百度地图没有获取到城市，默认北京====>");
					}

					text_foot.setText("当前城市共为您找到" + list_small_shops.size()
							+ "家门店，点击或上滑查看列表");
				}
				break;
			// Reached for a null or empty response. The panel is hidden and a short toast says the
			// city has no shop data.
			case 2:
				System.out.println("case 2======没有数据，或异常=====>");
				mScrollLayout.setVisibility(View.GONE);
				Toast.makeText(shops_map_activity, "所在城市门店数据为空",
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	/**
	 * 切换城市
	 */
	public void changge_two_shop(String city) {
		list_small_shops.clear();

		for (Shops shop : list_shops) {
			if (shop.getCity().equals(city)) {
				list_small_shops.add(shop);
			}
		}

		if (list_small_shops != null && list_small_shops.size() > 0) {
			addOverlay(list_small_shops);

			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(final Marker marker) {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
					final View markView = inflater.inflate(
							R.layout.pop_market_info, null);

					TextView shop_name = (TextView) markView
							.findViewById(R.id.shop_name);
					TextView shop_adress = (TextView) markView
							.findViewById(R.id.shop_adress);
					TextView shop_tel = (TextView) markView
							.findViewById(R.id.shop_tel);

					// Finds the index of the tapped marker in mMarkers by identity and opens that
					// shop by index. Returning true consumes the click.
					for (int i = 0; i < list_small_shops.size(); i++) {
						if (marker == mMarkers.get(i)) {
							Intent intent = new Intent(
									shops_map_activity,
									Shop_Map_Activity.class);
							intent.putExtra("shop", i);
							startActivity(intent);
						}
					}
					return true;
				}
			});

			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				/**
				 * 地图单击事件回调函数
				 * 
				 * @param point
				 *            点击的地理坐标
				 */
				public void onMapClick(LatLng point) {
					// Tapping empty map hides any info window and collapses the list panel.
					mBaiduMap.hideInfoWindow();
					System.out.println("点击空白，消失===>");
					mScrollLayout.scrollToExit();

				}

				/**
				 * 地图内 Poi 单击事件回调函数
				 * 
				 * @param poi
				 *            点击的 poi 信息
				 */
				public boolean onMapPoiClick(MapPoi poi) {
					// Returning false leaves POI taps to the map's default handling.
					return false;

				}
			});
			// A new adapter over the static list each time, so the list matches the shops just
			// filtered.
			order_adapter = new Shop_Info_ListViewAdapter(
					shops_map_activity, list_small_shops);
			listview.setAdapter(order_adapter);
			order_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lets the background thread hand work to the UI thread through the handler created in
	 * onCreate.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Recreates the shop requestor only if it is missing. An existing instance is reused.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (locatingRequestor == null) {
			locatingRequestor = new BMapLocationRequestor(this);
		}
	}

	/**
	 * Forwards resume to the map view and to analytics. onPause below mirrors this.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {

		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Frees both marker bitmaps and the map view, and stops both location requests.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bitmap.recycle();
		bitmap2.recycle();
		mapView.onDestroy();
		locatingRequestor.cancelLocating();
		locatingRequestor2.cancelLocating();
	}

	/**
	 * The title area ends the screen with result code 1 and the shown city as "result_city". The
	 * map icon opens the city picker (request code 1), but only after at least one shop row has
	 * loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			Intent intent_city = new Intent();
			intent_city.putExtra("result_city", title_text.getText().toString());

			shops_map_activity.setResult(1, intent_city);

			shops_map_activity.finish();

			break;
		case R.id.img_gr_shezhi:
			System.out.println("点击了选择城市============》");

			if (list_map_shops != null && list_map_shops.size() > 0) {
				Intent intent = new Intent(shops_map_activity,
						Map_XuanZeCity_Activity.class);
				intent.putExtra("dq_city", title_text.getText().toString());
				startActivityForResult(intent, 1);
			}

			break;
		}
	}

	/**
	 * For request 1, reads "result_city". Only when it differs from the current title does it
	 * clear the overlays, the shop lists, the markers and the points, then repeat
	 * submitMyLocation. The title changes only when message 1 arrives.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			city = data.getExtras().getString("result_city");
			System.out.println("city======回传=====>" + city);
			if (city != null) {
				if (title_text.getText().toString() != null
						&& !(city.equals(title_text.getText().toString()))) {
					mapView.invalidate();
					mBaiduMap.clear();
					mBaiduMap = mapView.getMap();
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
					mBaiduMap.setMapStatus(msu);
					list_small_shops.clear();
					list_map_shops.clear();
					list_shops.clear();
					mMarkers.clear();
					latlngs.clear();
					System.out
							.println("选择的是当前城市===执行刷新==list_small_shops.size=》"
									+ list_small_shops.size());
					System.out
							.println("选择的是当前城市===执行刷新==list_map_shops.size=》"
									+ list_map_shops.size());
					submitMyLocation();
				}else{
					System.out.println("选择的还是当前城市===不执行刷新===》");
				}
			}

			break;
		}
	}

	/**
	 * 调到导航
	 */
	private void intentDaoHang() {
		if (isAvilible(this, "com.baidu.BaiduMap")) {// 传入指定应用包名
			try {
				Intent intent = Intent
						.getIntent("intent://map/direction?"
								+ "origin=&"
								+ "destination=" + zhongdian + // 终点坐标
								"&mode=driving" + // 导航路线方式
								"&src=" + "yourCompanyName|yourAppName" + // 开发者信息
								"#Intent;"
								+ "scheme=bdapp;package=com.baidu.BaiduMap;end");
				startActivity(intent); // 启动调用

			} catch (URISyntaxException e) {

				// A malformed intent URI is only logged, and nothing is launched.
				Log.e("intent", e.getMessage());

			}
		} else {
			// 网页版
			String url = "http://api.map.baidu.com/direction?origin="
					+ "" + "&destination=" + zhongdian
					+ "&mode=driving&&output=html";
			Intent intent = new Intent();

			intent.setClass(this, NoBaiDuDiTu_Activity.class);
			intent.putExtra("url", url);
			startActivity(intent);

		}
	}

	/**
	 * 判断地图应用是否存在
	 */
	private boolean isAvilible(Context context, String packagename) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 逐一取出包名
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packagename);
	}

	/**
	 * Required by HttpResponseListener and left empty.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * The back key ends the screen with the same result as the title area. It returns false for
	 * every key, so the default key handling still runs afterward.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("拦截返回键========获取城市======》"+title_text.getText().toString());
			Intent intent_city = new Intent();
			intent_city.putExtra("result_city", title_text.getText().toString());

			shops_map_activity.setResult(1, intent_city);

			shops_map_activity.finish();
		}
		return false;
	}
}
