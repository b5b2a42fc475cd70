/*
 * Shows one shop from the static list Shops_Maps_Activity.list_small_shops on a Baidu map. The
 * shop is picked by the "shop" int extra, and the screen lets the user navigate there, dial the
 * shop or play its video. onCreate reads the index and fills the header and info panel from that
 * list entry. It then adds a single marker centred at zoom 12 and starts a location client whose
 * listener keeps the user's location layer and the latitude/longitude fields current. Marker taps
 * show an info window; tapping that window, the navigate button or title_left leads to
 * intentDaoHang, which opens the address in zhongdian in the Baidu Maps app or, failing that, in a
 * web page inside NoBaiDuDiTu_Activity.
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
import com.baidu.navisdk.BaiduNaviManager;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.loc.BNavigatorActivity;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：显示单个门店地址信息的界面
 */
public class Shop_Map_Activity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate; mBaiduMap is the controller taken from mapView and is used for the marker,
     * map status, info window and location layer.
     */
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient locClient;
    /**
     * Written only by locListener on each fix, so longitude and latitude hold the user's last
     * position, not the shop's; both stay 0.0 until the first fix arrives.
     */
    private double longitude;
    private TextView title_left,title_text;
    private LinearLayout layout_pop;
    private double latitude;
    //门店电话
    private String mendianphone;
    //定义一个dialog
    private Dialog dialog;
    private LinearLayout tv_bodadianhua;
    private LinearLayout shop_video_layout;
    private TextView tv_mendianname;
    private TextView tv_mendiandizhi;
    private LinearLayout tv_startdaohang;
    //页面本类的对象
    private Shop_Map_Activity shops_map_activity;
    /**
     * The single marker added by addOverlay; the click listener works from the marker passed to
     * it, not from this field.
     */
    private Marker marker;
    /**
     * Index into Shops_Maps_Activity.list_small_shops, read from the "shop" extra and 0 when that
     * extra is absent.
     */
    private int position;
    private LinearLayout tv_sharedizhi;
    //终点地址
    private String zhongdian;
    private RelativeLayout all_tab_title_back_layout;
    private boolean mIsEngineInitSuccess = false;
    /**
     * Rebuilt on every marker tap; only the latest one is shown, and mBaiduMap.hideInfoWindow
     * removes it.
     */
    private InfoWindow mInfoWindow;
    /**
     * Shows the distance text taken from the shop entry's getJuli.
     */
    private TextView tv_juli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_map);
        // Reports the start to the Umeng push service, as the other screens here do in onCreate.
        PushAgent.getInstance(this).onAppStart();
        shops_map_activity = this;
        //接收地址信息
        position = getIntent().getIntExtra("shop",0);
        System.out.println("getintet===postion===>"+position);
        all_tab_title_back_layout = ((RelativeLayout) findViewById(R.id.all_tab_title_back_layout));
        all_tab_title_back_layout.setVisibility(View.VISIBLE);
        title_text = ((TextView) findViewById(R.id.title_text));
        title_left = ((TextView) findViewById(R.id.title_left));
        // title_left stays hidden, so its case in onClick runs only if the view is made visible
        // again.
        title_left.setVisibility(View.GONE);
        title_left.setText(getString(R.string.map_gps_daohang));
        layout_pop = ((LinearLayout) findViewById(R.id.layout_pop));
        layout_pop.setVisibility(View.VISIBLE);
        all_tab_title_back_layout.setOnClickListener(this);
        title_left.setOnClickListener(this);
        tv_juli = (TextView) findViewById(R.id.tv_juli);
        mapView = (MapView) findViewById(R.id.mapView);
        // Every map call below goes through mBaiduMap, so it has to be fetched right after mapView
        // is found.
        mBaiduMap = mapView.getMap();
        //设置缩放比例级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
        // Initial zoom of 12; addOverlay later re-centres on the shop at the same zoom.
        mBaiduMap.setMapStatus(msu);
        //不显示地图的缩放按钮,默认是显示
        mapView.showZoomControls(false);
        //定位服务的打开
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        locClient = new LocationClient(this);
        //定位结果接受方式
        locClient.registerLocationListener(locListener);
        // GPS on, bd09ll coordinates so fixes match the map's own coordinate system, address data
        // requested, and a scan span of 1000 ms, so locListener receives a fix about once a second
        // after start().
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        //自动刷新时间间隔
        option.setScanSpan(1000);
        //设置定位参数
        locClient.setLocOption(option);
        //开启定位
        locClient.start();
        //在地图上添加覆盖物:如图标文字
        addOverlay(Shops_Maps_Activity.list_small_shops);
        // The shop address becomes the navigation destination. Unlike the lines below, it is read
        // without the Util.isEmpty guard, so the list must hold an entry at position. Every
        // navigation trigger checks zhongdian != null and does nothing when it is null.
        zhongdian = Shops_Maps_Activity.list_small_shops.get(position).getDizhi();
        System.out.println("zhongdian====>"+zhongdian);
        //marker的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                getApplicationContext();
                // The popup view has no parent because it is only rendered into a bitmap for the
                // InfoWindow.
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.pop_market_info, null);
                TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
                TextView shop_adress = (TextView) view.findViewById(R.id.shop_adress);
                TextView shop_tel = (TextView) view.findViewById(R.id.shop_tel);
                // Fills the popup from the entry at position rather than from the tapped marker,
                // which matches because only one marker is added.
                if(!Util.isEmpty(position)){
                    shop_name.setText(Shops_Maps_Activity.list_small_shops.get(position).getShop());
                    shop_adress.setText(Shops_Maps_Activity.list_small_shops.get(position).getDizhi());
                    shop_tel.setText(Shops_Maps_Activity.list_small_shops.get(position).getDianhua());
                }

                LatLng ll = marker.getPosition();
                // fromView turns the view into a static image, so its TextViews cannot take
                // separate clicks; the whole window fires the one listener. -47 is the vertical
                // offset of the window from the marker position.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),ll, -47,new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // Hides the window before leaving the screen, so it is not still open when
                        // the user comes back.
                        mBaiduMap.hideInfoWindow();
                        if (zhongdian!=null){
                            intentDaoHang();
                        }
                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker tap as handled by this listener.
                return true;
            }
        });

        tv_mendianname = (TextView) findViewById(R.id.tv_mendianname);
        tv_mendiandizhi = (TextView) findViewById(R.id.tv_mendiandizhi);
        // Same guard as in the popup; if it fails, mendianphone stays null and the header and
        // panel keep their layout text.
        if(!Util.isEmpty(position)){
            tv_mendianname.setText(Shops_Maps_Activity.list_small_shops.get(position).getShop());
            tv_mendiandizhi.setText(Shops_Maps_Activity.list_small_shops.get(position).getDizhi());
            mendianphone = Shops_Maps_Activity.list_small_shops.get(position).getDianhua();
            System.out.println("门店电话==========》"+mendianphone);
            tv_juli.setText(Shops_Maps_Activity.list_small_shops.get(position).getJuli());
            title_text.setText(Shops_Maps_Activity.list_small_shops.get(position).getShop());
        }

        tv_startdaohang = (LinearLayout) findViewById(R.id.tv_startdaohang);
        tv_startdaohang.setOnClickListener(this);
        tv_bodadianhua = (LinearLayout) findViewById(R.id.tv_bodadianhua);
        tv_bodadianhua.setOnClickListener(this);
        shop_video_layout = (LinearLayout) findViewById(R.id.shop_video_layout);
        shop_video_layout.setOnClickListener(this);
        //监听地图的点击事件，点击空白，弹框消失
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0 ) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }
            //点击地图，信息窗口消失
            @Override
            public void onMapClick(LatLng arg0 ) {
                mBaiduMap.hideInfoWindow();
                System.out.println("点击空白，消失===>");
            }
        });

    }

    //向地图上添加覆盖物
    private synchronized void addOverlay(List<Shops> list) {
        // Adds a marker only for the entry at position and centres the map on it at zoom 12.
        // bitmap is an instance field initialiser, so it already holds the cs_dingwei icon when
        // onCreate calls this.
        if(!Util.isEmpty(position)){
            Double longitude = list.get(position).getJingdu();
            Double latitude = list.get(position).getWeidu();
            // LatLng takes latitude first, so getWeidu supplies latitude and getJingdu longitude.
            LatLng latlng = new LatLng(latitude, longitude);
            //图标
            OverlayOptions overlayoption = new MarkerOptions().position(latlng).icon(bitmap).zIndex(9).draggable(true);
            //在地图上添加marker,并显示
            marker = (Marker) mBaiduMap.addOverlay(overlayoption);
            // Builds the target status with the shop as centre; setMapStatus applies it at once,
            // replacing the zoom set earlier in onCreate.
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(latlng)
                    .zoom(12)
                    .build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    //定义系统所用的图标
    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.cs_dingwei);
    /**
     * MobclickAgent.onResume and onPause are paired so Umeng analytics can time the visit to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

//接收地位的监听器
    BDLocationListener locListener = new BDLocationListener() {
        // Called by locClient about every 1000 ms. Null fixes, or a call before mBaiduMap exists,
        // are ignored. Otherwise the accuracy radius, a fixed direction of 100 and the coordinates
        // go to the map's location layer, and the coordinates are also stored in the fields.
        @Override
        public void onReceiveLocation(BDLocation bdLocation ) {
            //定位结果或地图为null时不处理
            if(bdLocation == null ||mBaiduMap == null) {
            } else {
                MyLocationData locData = new MyLocationData.Builder()
                        //定位精度
                        .accuracy(bdLocation.getRadius())
                        //方向
                        .direction(100)
                        //纬度
                        .latitude(bdLocation.getLatitude())
                        //经度
                        .longitude(bdLocation.getLongitude()).build();
                //设置定位数据
                mBaiduMap.setMyLocationData(locData);
                //拿纬度
                latitude = bdLocation.getLatitude();
                //拿经度
                longitude = bdLocation.getLongitude();
            }
        }
    };

    //导航引擎初始化监听
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
        @Override
        public void engineInitSuccess() {
            mIsEngineInitSuccess = true;
        }

        @Override
        public void engineInitStart() {
        }

        @Override
        public void engineInitFail() {
        }
    };

    @Override
    public void onClick(View v ) {
        switch(v.getId()) {
            case R.id.shop_video_layout:
                System.out.println("点击了门店视频============》");
                // Starts ShiPinBoFangActivity with the link as "videourl" only when Util.isEmpty
                // returns false for it; otherwise the tap does nothing.
                if(!Util.isEmpty(Shops_Maps_Activity.list_small_shops.get(position).getShijinglianjie())){
                    Intent intent2 = new Intent(this,ShiPinBoFangActivity.class);
                    intent2.putExtra("videourl",Shops_Maps_Activity.list_small_shops.get(position).getShijinglianjie());
                    System.out.println("videourl======??===>"+Shops_Maps_Activity.list_small_shops.get(position).getShijinglianjie());
                    startActivity(intent2);
                }
                break;
            case R.id.tv_bodadianhua:
                System.out.println("点击了拨打电话============》");
                // Only opens the confirmation dialog; dialling happens from the dialog's own
                // button.
                showPhoneDialog();
                break;
            case R.id.tv_startdaohang:
                System.out.println("点击了开始导航==========》");
                if (zhongdian!=null){
                    intentDaoHang();
                }
                break;
            case R.id.all_tab_title_back_layout:
                // The back area in the shared title bar closes this screen, and onDestroy then
                // releases the location and map resources.
                finish();
                break;
            case R.id.title_left:
                if (zhongdian!=null){
                    intentDaoHang();
                }
                break;
        }
    }

    //拨打门店电话
    private void showPhoneDialog() {
        // Builds a new dialog on each call and overwrites the field, so dismissPhoneDialog closes
        // the latest one.
        dialog = new AlertDialog.Builder(shops_map_activity).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The layout is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace a content view set earlier.
        dialog.getWindow().setContentView(R.layout.more_lxkf_dialog);
        TextView umeng_update_content = (TextView) dialog.findViewById(R.id.umeng_update_content);
        // Without a phone number, the layout's default text stays in place.
        if(mendianphone!=null) {
            umeng_update_content.setText("是否拨打门店电话?");
        }
        TextView tv_boda = (TextView) dialog.findViewById(R.id.morelxkf_boda);
        tv_boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mendianphone));
                startActivity(intent);
                dismissPhoneDialog();
            }
        });
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.morelxkf_quxiao);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                dismissPhoneDialog();
            }
        });
    }

    /**
     * The null check covers a call made before any dialog was built, and isShowing avoids
     * dismissing one that is already closed.
     */
    protected void dismissPhoneDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    private String getSdcardDir() {
        if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
    private void launchNavigator(Double weidu,Double jingdu) {
        Log.e("ggggg", "导航1");
        Log.e("ggggg", "weidu"+Shops_Maps_Activity.list_small_shops.get(position).getWeidu()+"jingdu"+Shops_Maps_Activity.list_small_shops.get(position).getJingdu()+"mengdian"+Shops_Maps_Activity.list_small_shops.get(position).getShop());
        BaiduNaviManager.getInstance().launchNavigator(
                shops_map_activity,
                weidu, jingdu, "我的位置",
                Shops_Maps_Activity.list_small_shops.get(position).getWeidu(),Shops_Maps_Activity.list_small_shops.get(position).getJingdu(),
                Shops_Maps_Activity.list_small_shops.get(position).getShop(),
                2, //算路方式
                true, // 真实导航
                1, // 在离线策略
                new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
                    @Override
                    public void onJumpToNavigator(Bundle configParams ) {
                        System.out.println("onJumpToNavigator");
                        Intent intent = new Intent(shops_map_activity, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }
                    @Override
                    public void onJumpToDownloader() {
                    }
                });
        Log.e("ggggg", "导航");
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map is destroyed, so locListener cannot push
        // data to a released map.
        locClient.unRegisterLocationListener(locListener);
        locClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
        mapView.onDestroy();
        // The marker icon is recycled last, after the map that draws it has been destroyed.
        bitmap.recycle();
    }

    //意图百度地图导航判断跳出百度地图或者网页
    private void intentDaoHang() {
        // 判断是否安装百度地图,如果已安装,则调起百度MAPI  com.baidu.BaiduMap
        if(isAvilible(Shop_Map_Activity.this, "com.baidu.BaiduMap") == true) {
            // Intent.getIntent parses the intent: URI into an Intent for package
            // com.baidu.BaiduMap with the bdapp scheme. Its map/direction path carries zhongdian
            // as destination and driving mode, with origin left empty. A malformed URI throws
            // URISyntaxException, which is only logged, and nothing starts.
            try {
                Intent intent = Intent.getIntent("intent://map/direction?origin=" +
                        "&destination=" + zhongdian + "&mode=driving&&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);  // 启动调用
            } catch(URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else{
            // Fallback when the app is absent: the web directions URL with the same destination
            // and mode is passed to NoBaiDuDiTu_Activity under the "url" extra.
            String url = "http://api.map.baidu.com/direction?origin=" + "&destination=" +
                    zhongdian + "&mode=driving&&output=html";
            Intent intent = new Intent();
            intent.setClass(this, NoBaiDuDiTu_Activity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
    // 判断是否安装目标应用
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();// 获取所有已安装程序的包信息
        // Flags 0 return basic PackageInfo for each installed package. Their names are collected
        // and checked with contains; for example, if "com.baidu.BaiduMap" is among them the method
        // returns true. A null result leaves the list empty and gives false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null) {
            for(int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
