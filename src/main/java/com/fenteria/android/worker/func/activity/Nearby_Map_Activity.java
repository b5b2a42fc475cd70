/*
 * Shows the user's own position and nearby workers on a map, with a slide-up list below it.
 * onCreate posts two tasks to the main-thread handler. MyLocation drops the user's marker and
 * centres the map. submitMyLocation takes a location fix, then a background thread sends a query
 * with those coordinates; on the main thread the rows become Nearby_BaoMu entries in
 * list_small_shops and are appended raw to nearby_list. handler_aunt_info then draws markers, sets
 * the zoom and fills the list (message 1), or hides the list (message 2). Shared lists and fields
 * are only changed on the main thread, by posting through runInMainThread; the refresh button
 * clears state and repeats both steps.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.fenteria.android.worker.func.adapter.NearbyBaoMuLieBiao_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.data.Nearby_BaoMu;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.main.NearbyBaoMuActivity;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.ScreenUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yinglan.scrolllayout.ScrollLayout;
import com.yinglan.scrolllayout.ScrollLayout.OnScrollChangedListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 附近保姆-地图
 */
public class Nearby_Map_Activity extends Activity implements OnClickListener, HttpResponseListener, OnItemClickListener {
	/**
	 * Holds the most recently created instance. It is used as the Context and listener throughout,
	 * so it is assigned in onCreate before initViewmScrollLayout registers it as the list's item
	 * listener.
	 */
	public static Nearby_Map_Activity nearby_map_activity;
	long exitTime = 0;
	//标题布局
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private ImageView img_title_dituliebiao;
	private ImageView ditu_shuaixin;//刷新按钮
	//地图控件
	private MapView mapView;
	private BaiduMap mBaiduMap;
	View view;//地图view
	private InfoWindow mInfoWindow;
	private LocatingRequestor locatingRequestor;
	private LocatingRequestor locatingRequestor2;
	/**
	 * Index i of this list must match index i of list_small_shops, because the marker click
	 * handler finds the worker by the marker's position in this list.
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();//弹窗标识
	private List<LatLng> latlngs = new ArrayList<LatLng>();
	/**
	 * Markers for the user's own location, kept apart from the worker markers.
	 */
	private List<Marker> mMarkers2 = new ArrayList<Marker>();//弹窗标识(定位点)
	private List<LatLng> latlngs2 = new ArrayList<LatLng>();
	/**
	 * Both icons are recycled in onDestroy, so no marker may be added after that.
	 */
	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locationpeo);//地图上标点标识
	BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.cs_dingwei2);//地图上标点标识(定位)
	//保姆列表主布局
	private ScrollLayout mScrollLayout;
	private ListView nearbyListView; // 信息列表控件
	private TextView text_foot;//底部结果提示文字
	/**
	 * Set to true when a search request starts.
	 */
	private boolean isLoading = false;
	/**
	 * Set to false when the server returns no rows and to true when it returns some.
	 */
	private boolean hasMore = true;
	/**
	 * Cleared once a search result, empty or not, has been handled on the main thread.
	 */
	private boolean load = true;
	private QueryCondition queryCondition;//select查询条件对象 
	private QueryResult<Map<String, Object>> result;//查询结果对象
	/**
	 * Raw rows, appended by updateListView. They back the list adapter, and onItemClick indexes
	 * them by list position.
	 */
	private List<Map<String, Object>> nearby_list = new ArrayList<Map<String, Object>>();
	/**
	 * Rows of the latest result only, replaced on each successful search.
	 */
	private List<Map<String, Object>> nearby_map_list = new ArrayList<Map<String, Object>>();
	/**
	 * Parsed workers in server order, read when adding overlays and when a marker is clicked.
	 */
	private List<Nearby_BaoMu> list_small_shops = new ArrayList<Nearby_BaoMu>();
	/**
	 * Longitude and Latitude hold the last fix as Double.toString text, which the query builder
	 * and the failed-fix check read.
	 */
	private String Longitude;
	private String Latitude;
	/**
	 * First row of the latest result; its JIBIE value chooses the zoom level in handler_aunt_info.
	 */
	private Map<String, Object> my_data_info;
	// 自定义adapter
	private NearbyBaoMuLieBiao_Adapter order_adapter;
	
	private String dataSmallPortraitUrl;//获取服务器头像缩略图
	private String smallPorUrl;//拼接完整地址
	
	//自定义AlertDialog      
	private Dialog Nearby_Dialog;
	private TextView nearby_qd,nearby_qx;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before setContentView, which inflates the layout holding the MapView.
		SDKInitializer.initialize(getApplicationContext());
		System.out.println("onCreate======????======>");
		setContentView(R.layout.activity_fjay_map);
		PushAgent.getInstance(this).onAppStart();
		nearby_map_activity = this;
		asyncImageLoader = ImageLoader.getInstance(nearby_map_activity);
		// Created on the main thread. runInMainThread posts here, so nothing may call it before
		// this line runs.
		handler = new Handler();
		
		// Two separate requestors are used, so each can cancel itself after its first fix without
		// stopping the other.
		locatingRequestor = new BMapLocationRequestor(this.getApplicationContext());
		locatingRequestor2 = new BMapLocationRequestor(this.getApplicationContext());
		
		initViewmScrollLayout();
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.nearby_map_title));
		img_title_dituliebiao = (ImageView) findViewById(R.id.img_title_dituliebiao);
		img_title_dituliebiao.setVisibility(View.GONE);
		img_title_dituliebiao.setOnClickListener(this);
		// The refresh button reuses the img_shoucang view. It starts hidden and not clickable, and
		// submitMyLocation sets it clickable only after a successful search.
		ditu_shuaixin = (ImageView) findViewById(R.id.img_shoucang);
		ditu_shuaixin.setImageDrawable(getResources().getDrawable(R.drawable.ditu_shuaixin));
		ditu_shuaixin.setVisibility(View.GONE);
		ditu_shuaixin.setClickable(false);
		ditu_shuaixin.setOnClickListener(this);
		
		// One popup view, inflated once and reused for every marker click; its child views are
		// refilled each time.
		view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pop_nearby, null);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		mBaiduMap = mapView.getMap();
		
        // Posting defers both steps until onCreate has returned, and the two runnables run in the
        // order they were posted.
        handler.post(new Runnable(){
            @Override
            public void run() {
            	System.out.println("111111111111");
            	mapView.invalidate();
            	MyLocation();	
            }
        });
        
        handler.post(new Runnable(){
            @Override
            public void run() {
            	System.out.println("22222222222");
            	submitMyLocation();
            }
        });
	}
	
	/**
	 * 初始化ScrollLayout
	 */
	private void initViewmScrollLayout() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
		mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
		text_foot = (TextView) findViewById(R.id.text_foot);
		nearbyListView = (ListView) findViewById(R.id.ay_listview);
		//listview的点击事件
		nearbyListView.setOnItemClickListener(nearby_map_activity);
		
		//mScrollLayout设置
		mScrollLayout.setMinOffset(0);
		// The list can open to half the screen height and collapses to a 50 dp exit strip.
		mScrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.5));
		mScrollLayout.setExitOffset(ScreenUtil.dip2px(this, 50));
		mScrollLayout.setIsSupportExit(true);
		mScrollLayout.setAllowHorizontalScroll(true);
		mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
		// The list starts collapsed, with a fully transparent background.
		mScrollLayout.setToExit();
		mScrollLayout.getBackground().setAlpha(0);
		
		//mScrollLayout点击监听
		relativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mScrollLayout.scrollToExit();
			}
		});
		text_foot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mScrollLayout.setToOpen();
			}
		});
		
		
	}
	
	/**
	 * 判断滑动状态，调整背景透明度和底部提示
	 */
	private OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener() {
		// 根据滑动百分比比来设置透明度
		public void onScrollProgressChanged(float currentProgress) {
			// Alpha falls as progress rises. For example, progress 0.4 gives precent 102 and alpha
			// 153, and progress 1 gives alpha 0. Clamping keeps the value within 0–255, and
			// negative progress leaves the alpha unchanged.
			if (currentProgress >= 0) {
				float precent = 255 * currentProgress;
				if (precent > 255) {
					precent = 255;
				} else if (precent < 0) {
					precent = 0;
				}
				mScrollLayout.getBackground().setAlpha(255 - (int) precent);
			}

			// Any scroll hides the footer text. It reappears only when a scroll finishes in the
			// EXIT state.
			if (text_foot.getVisibility() == View.VISIBLE)
				text_foot.setVisibility(View.GONE);
		}

		public void onScrollFinished(ScrollLayout.Status currentStatus) {
			if (currentStatus.equals(ScrollLayout.Status.EXIT))
				text_foot.setVisibility(View.VISIBLE);
		}

		public void onChildScroll(int top) {
		}
	};
	

	/**
	 * Precondition: list is non-empty, because latlngs.get(0) is read after the loop. Each entry
	 * needs both coordinates set, since unboxing a null Double into LatLng throws
	 * NullPointerException.
	 */
	private void addOverlay(List<Nearby_BaoMu> list){
		for(int i=0;i<list.size();i++){
			Double longitude = list.get(i).getJingdu();
			System.out.println("addOverlay==??==longitude==>"+longitude);
			
			Double latitude = list.get(i).getWeidu();
			System.out.println("addOverlay===??=latitude==>"+latitude);
			
			LatLng latlng = new LatLng(latitude, longitude);
			OverlayOptions overlayoption = new MarkerOptions()
					.position(latlng).icon(bitmap).zIndex(10).draggable(true);//draggable属性主要控制用户是否可以通过拖拽更新Marker图标的位置。
			if (null != bitmap) {
				System.out.println("null != bitmap==============>");
				Marker marker = (Marker) mBaiduMap.addOverlay(overlayoption);
				mMarkers.add(marker);
				latlngs.add(latlng);
			}
		}
		
		// Centres on the first point held in latlngs at zoom 12. handler_aunt_info may then change
		// the zoom according to JIBIE.
		MapStatus mMapStatus = new MapStatus.Builder().target(latlngs.get(0))
				.zoom(12).build();// 前面所属目标状态发生变化，并让地图中心在设置的latlng点
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);// 设置新的地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// 响应标识点击事件
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			// Finds the clicked marker's index in mMarkers and fills the shared popup from the
			// same index in list_small_shops. Returning true consumes the click.
			public boolean onMarkerClick(final Marker marker) {
				System.out.println("弹窗点击事件-=====111======》");
				getApplicationContext();
				TextView map_show_name = (TextView) view.findViewById(R.id.map_show_name);
				TextView map_show_jg = (TextView) view.findViewById(R.id.map_show_jg);
				TextView map_show_age = (TextView) view.findViewById(R.id.map_show_age);
				TextView map_show_type = (TextView) view.findViewById(R.id.map_show_type);
				LinearLayout map_show_phone = (LinearLayout) view.findViewById(R.id.map_show_phone);
				ImageView map_show_hand = (ImageView) view.findViewById(R.id.map_show_hand);
				RelativeLayout map_show_qyxq = (RelativeLayout) view.findViewById(R.id.map_show_qyxq);
				// Resets to the default avatar before the asynchronous load starts, so the
				// previous worker's photo does not stay visible.
				map_show_hand.setImageResource(R.drawable.touxiang);
				for(int i = 0 ;i <  list_small_shops.size(); i++){
					if (marker == mMarkers.get(i)) {
						map_show_name.setText((list_small_shops.get(i).getName()));
						map_show_jg.setText(list_small_shops.get(i).getJg());
						map_show_age.setText(list_small_shops.get(i).getAge());
						map_show_type.setText((list_small_shops.get(i).getType()));
						final String phone = list_small_shops.get(i).getPhone();
						System.out.println("phone==========>"+phone);
						final String bmid = list_small_shops.get(i).getBmid();
						System.out.println("保姆id=========>"+bmid);
						if(bmid != null){
							// The avatar URL is the prefix plus bmid plus ".jpg"; for example,
							// bmid "57" gives prefix + "57.jpg". The URL is also stored as the
							// view's tag.
							dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
							smallPorUrl = dataSmallPortraitUrl+bmid+".jpg";
							// 使用异步加载图片
							map_show_hand.setTag(smallPorUrl);
							asyncImageLoader.addTask(smallPorUrl, map_show_hand);
						}
						
						map_show_phone
								.setOnClickListener(new OnClickListener() {

									public void onClick(View v) {
										// 拨打电话
										if(!Util.isEmpty(phone)){
											// ACTION_DIAL opens the dialer with the number filled
											// in and does not place the call; empty numbers are
											// skipped.
											Intent telIntent = new Intent(
													Intent.ACTION_DIAL, Uri
															.parse("tel:"
																	+ phone));
											nearby_map_activity.startActivity(telIntent);
										}
									}
								});
						
						map_show_qyxq.setOnClickListener(new OnClickListener(){
							
							public void onClick(View v) {
								if (nearby_list != null && bmid != null) {
									Intent intent = new Intent(nearby_map_activity,
											OtherAuntDetailActivity.class);
									// bmid was built from a whole number during parsing, so
									// parseInt succeeds; for example, ID 57.0 became "57".
									int intbmid =Integer.parseInt(bmid);
									System.out.println("intbmid======>"+intbmid);
									intent.putExtra("dizhis", intbmid);
									intent.putExtra("otherAuntDetailActivity", "otherAuntDetailActivity");
									startActivity(intent);
								}
								
							}
						});
						
						LatLng ll = marker.getPosition();

						// The popup opens at the clicked marker's position.
						mInfoWindow = new InfoWindow(view, ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}

				return true;
			}
		});
		
		// Tapping empty map space hides the popup and retracts the list.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
				System.out.println("点击空白，消失===>");
				mScrollLayout.scrollToExit();
			}
		});
	}
	
	/**
	 * 定位：显示自己位置
	 */
	private void MyLocation(){
		// Places the user's marker and centres the map on the first point stored in latlngs2, then
		// cancels the requestor so only one fix is taken. Location errors are ignored.
		locatingRequestor2.requestLocation(new LocationHandler() {

			public void afterLocated(LocationPoint locationPoint) {
				System.out.println("locatingRequestor2============>");
				// The loop body runs exactly once.
				for (int i = 0; i < 1; i++) {
					Double Longitude = locationPoint.getLongitude();//经度
					System.out.println("经度==MyLocation===="+"》"+Longitude);
					Double Latitude = locationPoint.getLatitude();//纬度
					System.out.println("纬度===MyLocation==="+"》"+Latitude);
					
					LatLng latlng = new LatLng(Latitude, Longitude);
					OverlayOptions overlayoption = new MarkerOptions()
							.position(latlng).icon(bitmap2).zIndex(10).draggable(true);//draggable属性主要控制用户是否可以通过拖拽更新Marker图标的位置。
						Marker marker = (Marker) mBaiduMap.addOverlay(overlayoption);
						mMarkers2.add(marker);
						latlngs2.add(latlng);
				}
				MapStatus mMapStatus = new MapStatus.Builder().target(latlngs2.get(0))
						.zoom(12).build();// 前面所属目标状态发生变化，并让地图中心在设置的latlng点
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);// 设置新的地图状态
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				locatingRequestor2.cancelLocating();
			}

			public void locatingError() {

			}
		});
	}
	
	/**
	 * 定位：显示附近保姆
	 */
	private void submitMyLocation(){
		//在发送请求阶段， 不允许刷新图片
		ditu_shuaixin.setClickable(false);
		// Asks for a fix; on success it starts the search on a new thread, and on failure it shows
		// the error toast.
		locatingRequestor.requestLocation(new LocationHandler() {

			public void afterLocated(LocationPoint locationPoint) {
				// Appending a double gives its Double.toString text, and the query sends that text
				// as is.
				Longitude = new StringBuilder().append(locationPoint.getLongitude()).toString();
				System.out.println("经度==submitMyLocation===="+"》"+Longitude);
				Latitude = new StringBuilder().append(locationPoint.getLatitude()).toString();
				System.out.println("纬度===submitMyLocation==="+"》"+Latitude);
				isLoading = true;
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							// Blocking network call, kept off the main thread. It sends the
							// parameters from mkSearchEmployerQueryStringMap and turns the
							// response into a QueryResult.
							result = JsonLoader.getLoader("https://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_fujin", mkSearchEmployerQueryStringMap(), nearby_map_activity).transform(QueryResultTransformer.getInstance());
							// Runs after the request returns whatever its outcome. It shows the
							// dialog only when both coordinates read "4.9E-324", the
							// Double.toString text of Double.MIN_VALUE.
							nearby_map_activity.runInMainThread(new Runnable() {

								public void run() {
									// 定位失败!弹出提示框
									if (Longitude.equals("4.9E-324")
											&& Latitude.equals("4.9E-324")) {
										System.out.println("定位失败！弹出提示！");
										ShowAlertDialog();
									}
								}
							});
							System.out.println("result:========>"+String.valueOf(result));
							// A null result, null rows or an empty row list all count as no
							// workers found.
							if(result == null || result.getDataInfo() == null || result.getDataInfo().isEmpty()){
								//为空
								System.out.println("为空==========》");
								//设置是否还有数据，如果服务器过去的数据为空，则设置hasMore为false。
								hasMore = false;
								nearby_map_activity.runInMainThread(new Runnable() {
									public void run() {
										load = false;
										// Old rows are dropped so the list does not show stale
										// results.
										if(nearby_list.size() > 0 && nearby_list != null){
											nearby_list.clear();
										}
										//附近没有阿姨!
										System.out.println("没有附近阿姨！");
										//提示没有结果
										handler_aunt_info.sendEmptyMessage(2);
									}
								});
							}else{
								hasMore = true;
								nearby_map_activity.runInMainThread(new Runnable() {
									public void run() {
										load = false;
										// Each row is read from the JSON map by key. Numbers
										// arrive as Double, so a value of another type would throw
										// ClassCastException at these casts; missing keys leave
										// the field unset.
										nearby_map_list = result.getDataInfo();
										System.out.println("nearby_map_list=======size===>"+nearby_map_list.size());
										if(nearby_map_list != null){
											for (int i = 0; i < nearby_map_list.size(); i++) {
												Nearby_BaoMu nearby_baomu = new Nearby_BaoMu();
												// The ID is made a whole-number string; for example,
												// 57.0 gives "57".
												Double id = (Double) nearby_map_list.get(i).get("ID");
												if(id != null){
													System.out.println("保姆id======》"+id);
													int intid = (int) id.doubleValue();
													String strid = String.valueOf(intid);
													nearby_baomu.setBmid(strid);
												}
												String name = (String) nearby_map_list.get(i).get("XINGMING");
												if(name != null){
													System.out.println("姓名======》"+name);
													nearby_baomu.setName(name);
												}
												String jg = (String) nearby_map_list.get(i).get("JIGUAN");
												if(jg != null){
													System.out.println("籍贯======》"+jg);
													nearby_baomu.setJg(jg);
												}
												String age = (String) nearby_map_list.get(i).get("SUISHU");
												if(age != null){
													System.out.println("年龄======》"+age);
													nearby_baomu.setAge(age);
												}
												
												String type = (String) nearby_map_list.get(i).get("LEIXING");
												if(type != null){
													System.out.println("类型======》"+type);
													nearby_baomu.setType(type);
												}
												
												// The phone is stored as a number. DecimalFormat "0"
												// writes it without decimals or exponent, so 12345.0
												// becomes "12345".
												Double phones = (Double) nearby_map_list.get(i).get("LIANXIRENSHOUJI");
												if(phones != null){
													String s;
													if(phones == null){
														s= " ";
													}else{
														s = new DecimalFormat("0").format(phones);
													}
													System.out.println("联系人手机号======="+"》"+s);
													nearby_baomu.setPhone(s);
													
												}
												Double weidu = (Double) nearby_map_list.get(i).get("WEIDU");
												if(weidu!= null){
													System.out.println("weidu===>"+weidu);
													nearby_baomu.setWeidu(weidu);
												}
												
												Double jingdu = (Double) nearby_map_list.get(i).get("JINGDU");
												if(jingdu != null){
													System.out.println("jingdu===>"+jingdu);
													nearby_baomu.setJingdu(jingdu);
												}
												
												
												
												// Entries are appended, not replaced, so
												// list_small_shops holds everything since the last
												// refresh cleared it.
												list_small_shops.add(nearby_baomu);
												System.out.println("list_small_shops===size=>"+list_small_shops.size());
												
											}
										}
										// Only the first row is used to choose the zoom level.
										my_data_info = result.getDataInfo().get(0);
										System.out.println("my_data_info======只获取第一条数据，用来获取地图F级别=======>"+String.valueOf(my_data_info));
										// The message is handled after this runnable ends, so
										// updateListView has already filled nearby_list by the
										// time case 1 builds the adapter.
										handler_aunt_info.sendEmptyMessage(1);
										updateListView(result);
										//在发送请求 结束后， 允许刷新图片
										ditu_shuaixin.setClickable(true);
									}
								});
							}
						} catch (IOException e) {
							// On a network failure the error is logged and a toast is posted to
							// the main thread.
							Log.e("IO_EXCEPTION", "loading "
									+ getString(R.string.search_employer_data_url),
									e);
							handler.post(new Runnable() {
								public void run() {
									NetWorkUtil
											.showNetworkErrorToast(nearby_map_activity);
								}
							});
						}
					}
				});
				thread.start();
				// Cancelling right after starting the thread limits the search to this single fix.
				locatingRequestor.cancelLocating();
			}

			public void locatingError() {
				showLocatingreeor();
				System.out.println("定位失败!请检查定位设置");
			}
		});
	}
	
	/**
	 * 定位失败-对话框
	 */
	private void ShowAlertDialog(){
		// The custom layout is placed on the window after show(), so it fills the dialog's
		// content. Confirming closes the dialog and calls MainActivity.reset(0).
		Nearby_Dialog = new AlertDialog.Builder(nearby_map_activity).create();
		Nearby_Dialog.show();
		Window window = Nearby_Dialog.getWindow();
		Nearby_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.nearby_error_dialog);
		nearby_qd = (TextView) Nearby_Dialog.findViewById(R.id.nearby_error_qd);
		nearby_qd.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dismissDialogMethod();
				MainActivity.reset(0);
			}
		});
	}
	
	/**
	 * 
	 * 描述：关闭提示对话框
	 */
	private void dismissDialogMethod() {
		// Safe to call at any time; it does nothing unless the dialog exists and is showing.
		if (Nearby_Dialog != null && Nearby_Dialog.isShowing()) {
			Nearby_Dialog.dismiss();
		}
	}
	
	/**
	 * 定位失败!请检查定位设置
	 */
	public void showLocatingreeor() {
		// Toasts can only be shown from the main thread, so this posts. setView replaces the
		// toast's own text, so the TextView's app_net_error text is what appears.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(nearby_map_activity, getString(R.string.nearby_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(nearby_map_activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	/**
	 * 
	 * 描述：后台线程弹出提示对话框--网络不给力
	 */
	public void showNetworkErrorToast() {
		// Posted for the same reason. It shows the same centred app_net_error text.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(nearby_map_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(nearby_map_activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	/**
	 * 创建查询阿姨的查询条件
	 * 
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Asks for one page of up to 500 rows, starting at page 0.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// 页大小
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 500);
		//判断用户是否登录
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		// A signed-in user sends their integer id and a session without a user sends 0. If there
		// is no session at all, no id key is sent.
		if(session != null){
			//登录状态
			if(session.getUserCustomer() != null  && session.getUserCustomer().getId() != null){
				dataMap.put("id", Integer.valueOf(session.getUserCustomer().getId()));//1.当前用户id
				System.out.println("传参========id======>"+Integer.valueOf(session.getUserCustomer().getId()));
			}else{
				//未登录
				dataMap.put("id",0);//1.当前用户id
				System.out.println("传参========id===else===>");
			}
		}
		
		// The coordinates are sent as the strings captured on the last fix.
		dataMap.put("jingdu", Longitude);//2.用户经度
		System.out.println("传参========jingdu======>"+Longitude);
		dataMap.put("weidu", Latitude);//3.用户纬度
		System.out.println("传参========weidu======>"+Latitude);
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 创建查询的查询条件
	 * 
	 * @param dataMap
	 *            数据参数，为空时表示没有参数
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Builds the request envelope with fixed values, the device id as the client id, a random
		// UUID as the request id and the current time in epoch milliseconds. dataMap is serialized
		// to JSON as its data.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) nearby_map_activity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		// If serialization fails, the error is logged and data stays null.
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	
	/**
	 * 更新listview数据
	 * 
	 * @param result
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		// Appends rather than replaces, so rows build up until they are cleared.
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			nearby_list.addAll(result.getDataInfo());
		}
	}

	/**
	 * Handles message 1 (results were parsed) and message 2 (no results). It is created on the
	 * main thread, so its handling runs there.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println("case1=======>");
				if(list_small_shops != null && list_small_shops.size() > 0){
					addOverlay(list_small_shops);
					System.out.println("case1===list_small_shops==size=>"+list_small_shops.size());
					System.out.println("case1===>addOverlay(list_small_shops);");
					System.out.println("case1===>nearby_list=======>"+ String.valueOf(nearby_list));
					// JIBIE selects the zoom: 1 gives 14, 2 gives 13, and 5 gives 12. Other values
					// keep the zoom 12 set by addOverlay. For example, 2.0 becomes "2" and zooms
					// to 13. A missing JIBIE throws NullPointerException when unboxed.
					Double jibie = (Double) my_data_info.get("JIBIE");
					System.out.println("case1："+"=== jibie======》"+ jibie);
					int intjibie = (int) jibie.doubleValue();
					String strjibie = String.valueOf(intjibie);
					if (strjibie.equals("1")) {
						MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
						mBaiduMap.setMapStatus(msu);
						mapView.invalidate();
						System.out.println("case1："+"=== jibie===1===》"+ jibie);
					} else if (strjibie.equals("2")) {
						MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
						mapView.invalidate();
						mBaiduMap.setMapStatus(msu);
						System.out.println("case1："+"=== jibie===2===》"+ strjibie);
						double zoomLevel = mBaiduMap.getMapStatus().zoom;
						System.out.println("case1："+"=== zoomLevel===2===》"+ zoomLevel);
					} else if (strjibie.equals("5")) {
						MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
						mBaiduMap.setMapStatus(msu);
						mapView.invalidate();
						System.out.println("case1："+"=== jibie===5===》"+ jibie);

					}
					
					mScrollLayout.setVisibility(View.VISIBLE);//设置列表显示

					// The footer shows the worker count, for example 8, together with a hint to
					// tap or swipe up.
					text_foot.setText("共为您找到" + list_small_shops.size() + "位阿姨，点击或上滑查看列表");
					order_adapter = new NearbyBaoMuLieBiao_Adapter(nearby_map_activity,nearby_list);
					nearbyListView.setAdapter(order_adapter);
					
				}else{
					
					// Nothing has been parsed, so only a default zoom is set.
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
					mBaiduMap.setMapStatus(msu);
					mapView.invalidate();
					System.out.println("case1："+"=== jibie==默认=5===》");
				}
				break;
			case 2:
				//没有数据
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
				mBaiduMap.setMapStatus(msu);
				System.out.println("case2："+"=== jibie==默认=5===》");
				// Hides the list and shows a short toast; a duration of 0 equals
				// Toast.LENGTH_SHORT.
				mScrollLayout.setVisibility(View.GONE);//隐藏列表
				Toast.makeText(nearby_map_activity, "阿姨很忙，联系客服", 0).show();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	protected void onResume() {
		System.out.println("onResume======???======>");
		// The map view must receive the activity's resume and pause calls; it is made visible
		// again on resume and hidden on pause.
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("onPause=======dssssss???=====>");
		mapView.onPause();
		mapView.setVisibility(View.INVISIBLE);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		System.out.println("onStop=======???=====>");
		// Made visible again on stop, after onPause hid it.
		mapView.setVisibility(View.VISIBLE);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The bitmaps are recycled and the map is destroyed whether or not shop data was loaded.
		locatingRequestor.cancelLocating();
		locatingRequestor2.cancelLocating();
		bitmap.recycle();
		bitmap2.recycle();
		mapView.onDestroy();
		// Only logs whether any worker data was loaded.
		if(list_small_shops.size() > 0){
			System.out.println("onDestroy=====list_small_shops.size() > 0==????=====>");
		}else{
			System.out.println("数据为空=="+"》list_small_shops.size() > 0");
		}
		super.onDestroy();
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Posts to the handler created in onCreate, so the runnable runs on the main thread even when
	 * called from the search thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	private Handler handler;
	private ImageLoader asyncImageLoader; // 异步加载图片

	
	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout://返回按钮
			finish();
			break;
		case R.id.img_shoucang://刷新按钮
			//友盟统计 
			MobclickAgent.onEvent(this, "fujin_shuaxin");
			// Refresh clears the parsed workers, every map overlay (including the user's own
			// marker) and the marker list. It creates a new locatingRequestor2, because the old
			// one cancelled itself after its fix, then re-runs both steps in order.
			handler.post(new Runnable(){
				 @Override
				 public void run() {
					System.out.println("手动刷新======22=====22");
					list_small_shops.clear();
					mBaiduMap.clear();
					mMarkers.clear();
					locatingRequestor2 = new BMapLocationRequestor(getApplicationContext());
					handler.post(new Runnable(){
				            @Override
				            public void run() {
				            	System.out.println("111111111111");
				            	MyLocation();	
				            }
				        });
				       handler.post(new Runnable(){
				            @Override
				            public void run() {
				            	System.out.println("22222222222");
				            	submitMyLocation();
				            }
				        });
					}
				});
			break;
		case R.id.img_title_dituliebiao:
			//友盟统计 
			MobclickAgent.onEvent(this, "fujin_liebiaomoshi");
			// Switches to list mode only when rows have been loaded.
			if(nearby_list != null && nearby_list.size() > 0){
				Intent intent = new Intent(nearby_map_activity,NearbyBaoMuActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * position indexes nearby_list. The row's Double ID, truncated to int, marks each matching
	 * look-state entry as seen, and the whole row is passed to the detail screen as JSON; a
	 * serialization error is only logged.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//友盟统计 
		MobclickAgent.onEvent(this, "fujin_ayiliebiao");
		Log.e("position", "========position========>" + position);
		Map<String, Object> item = nearby_list.get(position);
		System.out.println("item====点击了=====>" + item);
		Double auntid = (Double) item.get("ID");
		int iId = (int) auntid.doubleValue();
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if (Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId) {
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		Intent intent = new Intent(nearby_map_activity, AuntDetailActivity.class);
		intent.putExtra("nearbybaomuactivity", "nearbybaomuactivity");
		try {
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);
		
	}
}
