/*
 * Draws a worker's track on a Baidu map and shows details for each stop. Each stop becomes a
 * marker, and a polyline joins the stops. The stops come from a static list on either
 * AuntDetailActivity or OtherAuntDetailActivity, chosen by whether the "otherauntdetailactivity"
 * extra is present. That list must be filled before this screen starts. addOverlay adds one marker
 * per list entry in list order, so a marker's position in mMarkers is the index of its entry. The
 * marker click handler depends on this to fill a popup with that entry's time, name, age, type and
 * photo. Tapping the popup opens the dialer with the entry's phone number. Tapping an empty part
 * of the map hides the popup. The MapView lifecycle calls are forwarded from the Activity's own
 * lifecycle methods.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.data.GuiJi_BaoMu;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GuiJi_Activity extends Activity implements View.OnClickListener{

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private GuiJi_Activity guiji_activity;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private ImageLoader asyncImageLoader;
	
	private InfoWindow mInfoWindow;
	private String otherauntdetailactivity;	//是阿姨详情 传来的参数	用来判断是附近 地图进入的还是阿姨详情传进来的
	private String smallPorUrl;
	private String dataSmallPortraitUrl;
	
	/**
	 * Parallel to the source list: mMarkers.get(i) is the marker drawn for list entry i.
	 */
	private List<Marker> mMarkers = new ArrayList<Marker>();
	/**
	 * Points collected by addOverlay. addCustomElements reuses the same list as the polyline's
	 * vertices.
	 */
	private List<LatLng> latlngs = new ArrayList<LatLng>();
	/**
	 * Written only by addCustomElements, where it ends up holding the last stop's position.
	 */
	LatLng latlng;
	/**
	 * One shared icon for all markers, created when the Activity is constructed and recycled in
	 * onDestroy.
	 */
	BitmapDescriptor  bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locationpeo);	//普通marker的默认图片

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 使用地图sdk前需先初始化
		 */
		SDKInitializer.initialize(getApplicationContext());
		// The layout contains a MapView, so the Baidu SDK must be initialized before it is
		// inflated.
		setContentView(R.layout.activity_guiji);
		
		guiji_activity = this;
		
		/** 初始化图片三级缓存空间*/
		asyncImageLoader = ImageLoader.getInstance(guiji_activity);
		
		//*********************** 头部空间  ***************************//
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.guiji_title));
		all_tab_title_back_layout.setOnClickListener(this);
		
		//*************************** 地图   ******************************/

		otherauntdetailactivity = getIntent().getStringExtra("otherauntdetailactivity");
		System.out.println("otherauntdetailactivity=======>"+otherauntdetailactivity);

		// 地图初始化
		mapView = (MapView) findViewById(R.id.guiji_bmapView);
		mBaiduMap = mapView.getMap();
		
		// 设置级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        // This zoom of 14 holds only until addOverlay recenters the map at zoom 12 on the first
        // stop.
        mBaiduMap.setMapStatus(msu);
		
        // A null extra means the stops come from AuntDetailActivity. Otherwise they come from
        // OtherAuntDetailActivity. The click handler makes the same choice, so both must read the
        // same list.
        if(otherauntdetailactivity == null){	//为空，正常  AuntDetailactivity  跳转  而来   阿姨详情过来
        	addOverlay(AuntDetailActivity.list_small_guiji_baomu);	//画点 （之前曾经去过的地方）
    		addCustomElements(AuntDetailActivity.list_small_guiji_baomu);//绘线 （轨迹）
    		
    		System.out.println("otherauntdetailactivity==null===========>");
        }else{	//不为空  是附近的地图模块过来的   OtherAuntDetailActivity  跳转  而来     
        	addOverlay(OtherAuntDetailActivity.list_small_guiji_baomu);	//画点 （之前曾经去过的地方）
    		addCustomElements(OtherAuntDetailActivity.list_small_guiji_baomu);//绘线 （轨迹）
    		
    		System.out.println("otherauntdetailactivity==>!=null===========>");
        }
        
        
        
		// 标记点击监听事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// The popup view is inflated fresh on each click and starts with the default avatar.
			// The loop finds the clicked marker by identity in mMarkers. Then the same index i
			// selects its data entry.
			public boolean onMarkerClick(final Marker marker) {
				System.out.println("点击了======》");
				TextView map_show_time, map_show_name, map_show_jg,
						 map_show_age, map_show_type;
				ImageView map_show_hand;
				
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.pop_guiji, null);
				
				map_show_time = (TextView) view.findViewById(R.id.map_show_time);
				map_show_name = (TextView) view.findViewById(R.id.map_show_name);
				map_show_jg = (TextView) view.findViewById(R.id.map_show_jg);
				map_show_age = (TextView) view.findViewById(R.id.map_show_age);
				map_show_type = (TextView) view.findViewById(R.id.map_show_type);
				map_show_hand = (ImageView) view.findViewById(R.id.map_show_hand);
				
				//***********************************  设置默认保姆头像 **********************************//
				
				map_show_hand.setImageResource(R.drawable.touxiang);
								
				if(otherauntdetailactivity == null){	//为空，正常  AuntDetailactivity  跳转  而来   阿姨详情过来
					System.out.println("正常从阿姨详情界面进来的=====》");
					
					// Uses the list's current size against mMarkers, so the list must not have
					// grown since addOverlay ran.
					for(int i = 0; i < AuntDetailActivity.list_small_guiji_baomu.size(); i++){
						if (marker == mMarkers.get(i)) {
							
							map_show_time.setText(AuntDetailActivity.list_small_guiji_baomu.get(i).getTime());
							map_show_name.setText(AuntDetailActivity.list_small_guiji_baomu.get(i).getName());
							map_show_jg.setText(AuntDetailActivity.list_small_guiji_baomu.get(i).getJg());
							map_show_age.setText(AuntDetailActivity.list_small_guiji_baomu.get(i).getAge());
							map_show_type.setText(AuntDetailActivity.list_small_guiji_baomu.get(i).getType());

							// Declared final so the anonymous InfoWindow listener below can
							// capture it.
							final String phone = AuntDetailActivity.list_small_guiji_baomu.get(i)
							.getPhone();
							
							System.out.println("phone==========>" + phone);
							
							/******************************* 从三级缓存加载图片 ******************************/
							String bmid = AuntDetailActivity.list_small_guiji_baomu.get(i)
							.getBmid();
							System.out.println("保姆id=========>" + bmid);
							
							if (bmid != null) {

								// Builds the photo URL from the prefix and the id. For example, an
								// id of 12 gives the prefix followed by "12.jpg". A null id skips
								// loading, so the default avatar remains.
								dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
								smallPorUrl = dataSmallPortraitUrl + bmid + ".jpg";
								
								// Tags the image view with the URL it is waiting for, then queues
								// the load with the shared image loader.
								map_show_hand.setTag(smallPorUrl);

								asyncImageLoader.addTask(smallPorUrl, map_show_hand);
								
							}

							/** 构造经纬度 */
							LatLng ll = marker.getPosition();
							
							// 为弹出的InfoWindow添加点击事件
							mInfoWindow = new InfoWindow(BitmapDescriptorFactory
									.fromView(view), ll, -47,new InfoWindow.OnInfoWindowClickListener() {
								// Util.isEmpty decides whether a number is present. ACTION_DIAL
								// only fills in the dialer, so no call is placed without the user.
								public void onInfoWindowClick() {
									if(!Util.isEmpty(phone)){
										Intent telIntent = new Intent(Intent.ACTION_DIAL,
												Uri.parse("tel:" + phone));
										guiji_activity.startActivity(telIntent);
									}
								}
							});
							// 显示InfoWindow
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
					// Returning true marks the marker click as handled, even when no marker
					// matched.
					return true;
				}else{
					
					System.out.println("是从附近地图模块进来的=====》");
					
					// Same steps as the branch above, with OtherAuntDetailActivity's list as the
					// data source.
					for(int i = 0; i < OtherAuntDetailActivity.list_small_guiji_baomu.size(); i++){
						if (marker == mMarkers.get(i)) {
						
							map_show_time.setText(OtherAuntDetailActivity.list_small_guiji_baomu.get(i).getTime());
							map_show_name.setText(OtherAuntDetailActivity.list_small_guiji_baomu.get(i).getName());
							map_show_jg.setText(OtherAuntDetailActivity.list_small_guiji_baomu.get(i).getJg());
							map_show_age.setText(OtherAuntDetailActivity.list_small_guiji_baomu.get(i).getAge());
							map_show_type.setText(OtherAuntDetailActivity.list_small_guiji_baomu.get(i).getType());

							final String phone = OtherAuntDetailActivity.list_small_guiji_baomu.get(i)
							.getPhone();
							
							System.out.println("phone=====OtherAuntDetailActivity=====>" + phone);
							
							/******************************* 从三级缓存加载图片 ******************************/
							String bmid = OtherAuntDetailActivity.list_small_guiji_baomu.get(i)
							.getBmid();
							System.out.println("保姆id====OtherAuntDetailActivity=====>" + bmid);
							
							if (bmid != null) {

								dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
								smallPorUrl = dataSmallPortraitUrl + bmid + ".jpg";
								
								map_show_hand.setTag(smallPorUrl);

								asyncImageLoader.addTask(smallPorUrl, map_show_hand);
								
							}
							
							/** 构造经纬度 */
							LatLng ll = marker.getPosition();
							
							// 为弹出的InfoWindow添加点击事件
							mInfoWindow = new InfoWindow(BitmapDescriptorFactory
									.fromView(view), ll, -47,new InfoWindow.OnInfoWindowClickListener() {
								
								public void onInfoWindowClick() {
									
									if(!Util.isEmpty(phone)){
										Intent telIntent = new Intent(Intent.ACTION_DIAL,
												Uri.parse("tel:" + phone));
										guiji_activity.startActivity(telIntent);
									}
								}
							});
							// 显示InfoWindow
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
					return true;
				}
				

			}
		});
		// A tap on the empty map closes whichever popup is showing.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {	//点击地图空白处时隐藏InfoWindow
			
			public void onMapClick(LatLng arg0) {
				
				mBaiduMap.hideInfoWindow(); // 隐藏InfoWindow
				System.out.println("点击空白，消失===>");
			
			}

			// Returning false leaves POI taps unhandled by this listener.
			public boolean onMapPoiClick(MapPoi arg0) {
				
				return false;
			}
		});

	}

	/**
	 * 添加点
	 */
	synchronized private void addOverlay(List<GuiJi_BaoMu> list) {

		// Each stop becomes one marker, added in list order. That order is the index pairing that
		// the click handler relies on.
		for (int i = 0; i < list.size(); i++) {
			Double longitude = list.get(i).getJingdu();
			Double latitude = list.get(i).getWeidu();

			LatLng latlng = new LatLng(latitude, longitude);

			OverlayOptions overlayoption = new MarkerOptions().position(latlng)
					.icon(bitmap).zIndex(9).draggable(true);
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayoption);

			mMarkers.add(marker);
			latlngs.add(latlng);
		}

		// Centers on the first stop at zoom 12. The list must hold at least one stop, or get(0)
		// throws IndexOutOfBoundsException.
		MapStatus mMapStatus = new MapStatus.Builder().target(latlngs.get(0))
				.zoom(12).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 添加线
	 */
	synchronized private void addCustomElements(List<GuiJi_BaoMu> list) {
		// The loop only assigns the field latlng, so afterwards it holds the last stop. It is
		// appended to latlngs once more, and the polyline then runs through the points addOverlay
		// collected in list order.
		for (int i = 0; i < list.size(); i++) {
			System.out.println("list.size===>" + list.size());

			Double longitude = list.get(i).getJingdu();
			Double latitude = list.get(i).getWeidu();
			
			latlng = new LatLng(latitude, longitude);
			
			System.out.println("latlng====>" + latlng);
			
		}
		/** 循环遍历之后才添加这条线 */
		latlngs.add(latlng);

		// Draws the track with a line width of 5 through every point in latlngs.
		OverlayOptions ooPolyline = new PolylineOptions().width(5)
				.color(0xAAFF0000).points(latlngs);
		mBaiduMap.addOverlay(ooPolyline);
		
		// Recenters on the same first stop as addOverlay, so the view does not change when this
		// runs second.
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(latlngs.get(0)).zoom(12).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	//******************************* 其他监听  ***************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**************************** 返回键,返回箭头  处理 ***********************/
		case R.id.all_tab_title_back_layout:
			this.finish();
			break;/****************************** 结束 *****************************/

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// MapView needs its own pause, resume and destroy calls, forwarded from the matching
		// Activity methods.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		// Releases the shared marker icon after the map is destroyed. No marker can use it
		// afterwards.
		bitmap.recycle();
		
		System.out.println("onDestroy=======>");
		
		super.onDestroy();
	}
}
