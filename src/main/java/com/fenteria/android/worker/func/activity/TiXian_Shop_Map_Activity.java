/*
 * Shows one shop on a Baidu map, taking its coordinates, texts, phone and video URL from string
 * extras on the launching Intent. onCreate parses the coordinates into a single marker and centres
 * the map on it, while a LocationClient feeds the device position into the map's my-location layer
 * once a second. Tapping the marker opens an info window with the shop texts, and tapping that
 * window or the navigation buttons passes dizhi to intentDaoHang. intentDaoHang opens the Baidu
 * Map app if it is installed, or else NoBaiDuDiTu_Activity with a web route URL. Other buttons
 * play the video, open a dial confirmation dialog or finish, and onDestroy stops location updates
 * and releases the map and the marker icon.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.data.Shops;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves every view that onCreate registers with this activity as its listener.
 */
public class TiXian_Shop_Map_Activity extends Activity implements View.OnClickListener{
	
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private LocationClient locClient;
	/**
	 * The latitude and longitude fields hold the latest device position, written by locListener on
	 * each fix and zero before the first one.
	 */
	private double latitude;
	private double longitude;
	private TextView title_text;
	private TextView title_left;
	private RelativeLayout all_tab_title_back_layout;
	private InfoWindow mInfoWindow;
	private TextView tv_mendianname;
	private TextView tv_mendiandizhi;
	private Marker marker;
	/**
	 * addOverlay parses weidu as latitude and jingdu as longitude with Double.valueOf, so onCreate
	 * throws if either extra is missing or not numeric.
	 */
	private String weidu;
	private String jingdu;
	private String mendian;
	private String dizhi;
	private String phone;
	private TextView tv_juli;
	private String juli;
	private LinearLayout tv_startdaohang;
	private LinearLayout tv_bodadianhua;
	private LinearLayout shop_video_layout;
	private String videourl;
	private String cityid;
	private LinearLayout layout_pop;
	private Dialog dialog;
	/**
	 * This is kept as the dialog context for showPhoneDialog, where plain this would refer to an
	 * anonymous listener.
	 */
	private TiXian_Shop_Map_Activity shops_map_activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shops_map);
		PushAgent.getInstance(this).onAppStart();
		shops_map_activity = this;
		
		weidu = getIntent().getStringExtra("weidu");
		jingdu = getIntent().getStringExtra("jingdu");
		mendian = getIntent().getStringExtra("mendian");
		dizhi = getIntent().getStringExtra("dizhi");
		phone = getIntent().getStringExtra("phone");
		cityid = getIntent().getStringExtra("cityid");
		videourl = getIntent().getStringExtra("videourl");
		juli = getIntent().getStringExtra("juli");
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left = (TextView) findViewById(R.id.title_left);
		// title_left is hidden but still gets a label and a click listener, so its navigation
		// branch in onClick fires only if the view is made visible.
		title_left.setVisibility(View.GONE);
		title_left.setText(this.getString(R.string.map_gps_daohang));
		
		layout_pop = (LinearLayout) findViewById(R.id.layout_pop);
		layout_pop.setVisibility(View.VISIBLE);
		
		all_tab_title_back_layout.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_text.setText(this.getString(R.string.more_shops_adress));
		
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_juli.setText(juli);
		
		shop_video_layout = (LinearLayout)findViewById(R.id.shop_video_layout);
		shop_video_layout.setOnClickListener(this);
		
		mapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mapView.getMap();
		//控制地图显示大小
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// This zoom of 14 is replaced by zoom 12 when addOverlay centres the map on the shop.
		mBaiduMap.setMapStatus(msu);
		mapView.showZoomControls(false);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locClient = new LocationClient(this);
		locClient.registerLocationListener(locListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// A 1000 ms scan span keeps locListener receiving fixes until onDestroy stops the client.
		option.setScanSpan(1000);
		locClient.setLocOption(option);
		locClient.start();

		// The marker icon is a field initializer, so it already exists when this runs inside
		// onCreate.
		addOverlay(ConnUsActivity.list_small_shops);
		
		//Marker的点击事件的回调
		mBaiduMap.setOnMarkerClickListener(new MyOverlayClick());
		
		tv_mendianname = (TextView) findViewById(R.id.tv_mendianname);
		tv_mendiandizhi = (TextView) findViewById(R.id.tv_mendiandizhi);
		tv_mendianname.setText(mendian);
		tv_mendiandizhi.setText(dizhi);
		
		tv_startdaohang = (LinearLayout) findViewById(R.id.tv_startdaohang);
		tv_startdaohang.setOnClickListener(this);
		
		tv_bodadianhua = (LinearLayout) findViewById(R.id.tv_bodadianhua);
		tv_bodadianhua.setOnClickListener(this);
		
		// Tapping empty map closes any open info window, and returning false leaves POI taps
		// unhandled here.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
				System.out.println("点击空白，消失===>");
			}
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
	}
	//初始化图标
	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.cs_dingwei);
	/**
	 * 在传入的门店经纬度处添加覆盖物，并将地图移动到该位置
	 */
	private synchronized void addOverlay(List<Shops> list) {
		// 经纬度
		Double longitude = Double.valueOf(jingdu.toString());
		// LatLng takes latitude first; for example weidu "39.9" and jingdu "116.4" give
		// LatLng(39.9, 116.4).
		Double latitude = Double.valueOf(weidu.toString());
		LatLng latlng = new LatLng(latitude, longitude);
		OverlayOptions overlayoption = new MarkerOptions().position(latlng)
				.icon(bitmap).zIndex(9).draggable(true);
		// The returned Overlay is cast to Marker and kept in the marker field.
		marker = (Marker) (mBaiduMap.addOverlay(overlayoption));

		// 将其移动到屏幕正中央
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(12)
				.build();

		// Centring at zoom 12 also overrides the zoom 14 set earlier in onCreate.
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	// 定位监听
	BDLocationListener locListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are skipped when null; direction is fixed at 100 while accuracy, latitude and
			// longitude come from each fix.
			if (location != null && mBaiduMap != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()) // 精度
						.direction(100)// 手机的方向
						.latitude(location.getLatitude()) // 纬度
						.longitude(location.getLongitude()).build();// 经度
				mBaiduMap.setMyLocationData(locData);

				// 保存
				latitude = location.getLatitude();
				// 经度
				longitude = location.getLongitude();
			}
		}
	};

	//处理点击事件
	class MyOverlayClick implements BaiduMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// A fresh popup view is inflated on every tap, and its texts come from the activity
			// fields rather than the tapped marker, since addOverlay places only one marker.
			Context context = getApplicationContext();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.pop_market_info, null);
			TextView shop_name = (TextView) v.findViewById(R.id.shop_name);
			TextView shop_adress = (TextView) v.findViewById(R.id.shop_adress);
			TextView shop_tel = (TextView) v.findViewById(R.id.shop_tel);
			shop_name.setText(mendian);
			shop_adress.setText(dizhi);
			shop_tel.setText(phone);

			LatLng ll = marker.getPosition();
			// The popup is turned into a bitmap, so its inner views can't take clicks; the whole
			// window reacts only through this listener.
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v),
					ll, -47, new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							
							// 隐藏InfoWindow
							mBaiduMap.hideInfoWindow();
							// Navigation needs dizhi because it becomes the route destination.
							if (dizhi != null) {
								intentDaoHang();
							}
						}
						
					});
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
			// Returning true marks the marker tap as handled.
			return true;
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics calls in onResume and onPause must stay paired to track the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_video_layout:
			System.out.println("点击了门店视频============》");
			// videourl is forwarded as it came in, even when it is null.
			Intent intent2 = new Intent(TiXian_Shop_Map_Activity.this,ShiPinBoFangActivity.class);
			intent2.putExtra("videourl", videourl);
			System.out.println("videourl======??===>"+videourl);
			startActivity(intent2);
			break;
		case R.id.tv_bodadianhua:
			System.out.println("点击了拨打电话============》");
			showPhoneDialog();
		    break;
		case R.id.tv_startdaohang:
			System.out.println("点击了开始导航==========》");
				if (dizhi != null) {
					intentDaoHang();
				}
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.title_left:
			if (dizhi != null) {
				intentDaoHang();
			}
			break;
		default:
			break;
		}
	}
	
	
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			// The flag changes only on success; the start and fail callbacks do nothing.
			mIsEngineInitSuccess = true;
		}
		public void engineInitStart() {
		}
		public void engineInitFail() {
		}
	};
	private boolean mIsEngineInitSuccess = false;
	
	private void showPhoneDialog(){
		// The dialog is shown before setContentView, so the custom layout replaces the content
		// AlertDialog installs on first show, and findViewById then searches that layout.
		dialog = new AlertDialog.Builder(shops_map_activity).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(R.layout.more_lxkf_dialog);

		TextView umeng_update_content = (TextView) dialog
				.findViewById(R.id.umeng_update_content);
		// Without a phone extra the message keeps the layout's own text.
		if (phone != null) {
			umeng_update_content.setText("是否拨打门店电话?");
		}
		TextView tv_boda = (TextView) dialog.findViewById(R.id.morelxkf_boda);
		tv_boda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
				startActivity(intent);
				dismissPhoneDialog();
			}
		});
		TextView tv_quxiao = (TextView) dialog.findViewById(R.id.morelxkf_quxiao);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPhoneDialog();
			}
		});
	}
	
	protected void dismissPhoneDialog() {
		// Checking for null and isShowing lets both buttons call this even when no dialog is open.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	// 根据SD卡具体路径目录
	private String getSdcardDir() {
		// This returns the external storage root path when storage is mounted, and null otherwise.
		String state = Environment.getExternalStorageState(); // 判断SD是否存在
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped before the map is destroyed, so a late fix can't reach a
		// destroyed map.
		locClient.unRegisterLocationListener(locListener);
		locClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// The shared marker icon is recycled only after mapView has been destroyed.
		bitmap.recycle();
	}
	
	private void intentDaoHang() {
		// Whether the Baidu Map package is installed decides between opening the app and opening
		// the web fallback.
		if (isAvilible(this, "com.baidu.BaiduMap")) {// 传入指定应用包名
			try {
				// The intent URI uses the bdapp scheme aimed at the Baidu Map package, with an
				// empty origin and dizhi URL-encoded as destination; for example "A B" becomes
				// "A%20B".
				Intent intent = Intent
						.getIntent(
								"intent://map/direction?"
										+ "origin="
										+ "&"
										+ "destination="
										+ Uri.encode(dizhi)
										+ "&"
										+ "mode=driving&" // 导航路线方式
										+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				startActivity(intent); // 启动调用
			} catch (URISyntaxException e) {
				// A malformed URI is only logged, and nothing is started.
				Log.e("intent", e.getMessage());
			}
		} else {// 未安装
			// The web route uses the same empty origin and encoded destination, and
			// NoBaiDuDiTu_Activity receives it as the "url" extra.
			String url = "http://api.map.baidu.com/direction?" + "origin="
					+ "&" + "destination=" + Uri.encode(dizhi) + "&" + "mode=driving&"
					+ "&output=html";

			Intent intent = new Intent();
			intent.setClass(this, NoBaiDuDiTu_Activity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param packageName
	 *            ：应用包名
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			// The package names are gathered into a list and then searched with contains; a null
			// package list leaves it empty, so the result is false.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}
}
