/*
 * Hosts the app's bottom tab bar and coordinates start-up work around it. onCreate builds five
 * tabs from a class/icon table and registers a connectivity receiver whose handler can interrupt
 * an app update that is still downloading. It also posts a location request, may start an update
 * check guarded by cache flags, and, for a logged-in customer, starts a background contract query
 * whose first result row reaches handler_aunt_info on the main thread. Background threads touch
 * the UI only through posts to the main-thread handler, via runInMainThread or the static
 * instance. The static tabHost and reset let other screens switch tabs, and the tab listener sends
 * users without a session customer id to RegActivity when they pick tab 1 or 2.
 */
package com.fenteria.android.worker.func.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.appupade.AppUpdate;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.broadcast.NetStateReceiver;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessDialogUtils;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.service.GeTui_IntentService;
import com.fenteria.android.worker.func.service.GeTui_PushService;
import com.fenteria.android.worker.func.util.ClientContext;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.NetUtil;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("deprecation")
@SuppressLint("SdCardPath")
public class MainActivity extends TabActivity implements HttpResponseListener {

	/**
	 * Public and static; null until the first location fix, then overwritten with
	 * locationPoint.getCity() on every fix, even when that city is empty.
	 */
	public static String DEFAULT_CITY = null;

	/**
	 * Created in onCreate around autoGalleryHandler, registered right after and unregistered in
	 * onDestroy; the two calls must stay paired, because unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private NetStateReceiver networkBroadcast;

	/**
	 * First row of the contract query result, assigned on the main thread just before SHIFUOHETONG
	 * is sent, so handler_aunt_info reads it on the same thread without locking.
	 */
	private Map<String, Object> my_data_info;

	private TextView textview;
	private Dialog callphone_Dialog;// 优惠券弹框
	private ImageView img_bxy;
	private ImageView img_mslq;
	private Baomu51ApplicationCustomer applicationCustomer;

	/**
	 * Static so reset can switch tabs without a MainActivity reference; it points at the TabHost
	 * of the most recent initTab call.
	 */
	static TabHost tabHost;
	/**
	 * Holds the last selected tab that is neither 1 nor 2; it is set in the tab-change listener.
	 */
	private int beforetab = 0;
	long exitTime = 0;
	private Handler handler;
	/**
	 * Set in onCreate; worker threads use it as the JsonLoader listener and to post results back
	 * to the main thread.
	 */
	public static MainActivity instance;// 当前的Activity的实例。
	private LocatingRequestor locatingRequestor;
	private PushAgent mPushAgent;

	private String Tag = "MainActivity";

	// 版本更新
	private static final int Message_Stop_Dialog = 4;

	/**
	 * Non-null only after checkUpdate found a network connection, which is why autoGalleryHandler
	 * checks it for null; onDestroy clears it.
	 */
	private AppUpdate appUpdate = null;

	private String custom; // 友盟推送之后发的参数

	/**
	 * Message code for handler_aunt_info, sent only after my_data_info has been filled.
	 */
	private final int SHIFUOHETONG = 1;

	private String welcomeyouhuiquandialog; // 判断是否第一次进入首页的弹框

	// 显示签约合同没有的对话框
	private Button btn_mslq;
	private Button btn_wbxy;
	private Dialog hetong_Dialog;

	/**
	 * Created during field initialisation on the main thread, so its messages run there and can
	 * safely read my_data_info.
	 */
	private android.os.Handler handler_aunt_info = new android.os.Handler() {// 主线程创建Handler来接受子线程的消息
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHIFUOHETONG:
				//先判断是不是1,不为1的话，表示没签合同
				System.out.println("case1:======my_data_info==>" + String.valueOf(my_data_info));
				// The value is cast to Double, so a HETONG entry of any other type throws
				// ClassCastException here; a missing key gives null and skips the check.
				Double hetong = (Double) my_data_info.get("HETONG");
				
				System.out.println("hetong======??===>" + hetong);
				
				
				if (hetong != null) {
					// Truncates toward zero: 1.0 becomes 1 and counts as signed, 0.0 becomes 0 and
					// takes the not-1 branch.
					int inthetong = (int) hetong.doubleValue();
					System.out.println("inthetong======???======>" + inthetong);

					if (inthetong != 1) { // 不为1说明没签约合同 
						System.out.println("得到的合同标记不为1======不用弹出对话框=====》");
					}
				}
				break;
			}
		}
	};
 

	/**
	 * Steps run in order: instance and handler must exist before load_ht and the posted location
	 * request use them, and initTab runs before anything that can call reset.
	 */
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		applicationCustomer = (Baomu51ApplicationCustomer) getApplication();

		applicationCustomer.addActivity(this);

		instance = this;

		// Created on the main thread in onCreate, so it is bound to the main looper; every
		// background result is delivered through it.
		handler = new Handler();

		// 友盟推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();

		initTab();

		// The receiver must be built before registerNetworkReceiver passes it to registerReceiver.
		networkBroadcast = new NetStateReceiver(autoGalleryHandler);
		registerNetworkReceiver();

		locatingRequestor = new BMapLocationRequestor(this);
		// Posting defers the location request until after onCreate returns rather than starting it
		// mid-setup.
		handler.post(new Runnable() {
			public void run() {
				submitMyLocation();
			}
		});

		// The update check starts only when neither "versionUpdate" nor "cancelUpdate" is cached;
		// checkUpdate checks "cancelUpdate" again before starting.
		String updateTag = (String) (new ClientContext().getOverallcache().get("versionUpdate"));
		System.out.println("mainactivity=====updateTag==oncreate====>" + updateTag);
		if (updateTag == null) {
			if (new ClientContext().getOverallcache("cancelUpdate") == null) {
				checkUpdate();
				System.out.println("mainactivity=======oncreate==checkUpdate==>");
			}
		}
		System.out.println("mainactivity=======oncreate====>");

		// 判断是否是第一次打开应用——然后去判断用户有合同没有合同
		welcomeyouhuiquandialog = getIntent().getStringExtra("welcomeyouhuiquandialog");
		System.out.println("mainactivity===welcomeyouhuiquandialog===??=>" + welcomeyouhuiquandialog);

		// Any non-null extra, even an empty string, skips the contract query; otherwise the query
		// runs only when the session holds a customer id.
		if (welcomeyouhuiquandialog != null) {
			System.out.println("第一次打开应用弹出优惠券弹框======》");
		} else {
			//还要判断用户是否有合同
			System.out.println("不是第一次打开应用，不用弹出优惠券弹框====但是判断用户是否有合同，有合同弹出其他提示框==》");
			
			
			//获取session对象
			session1 = Baomu51ApplicationCustomer.getInstance().getSession();
			  
			// The same three-step null chain serves as the logged-in test everywhere in this
			// class.
			if (session1 != null && session1.getUserCustomer() != null && session1.getUserCustomer().getId() != null) {
				
				load_ht(); //加载是否有合同信息方法
				System.out.println("用户id不为空的情况===load_ht===》");
		    }else{
		    	System.out.println("用户id为空的情况===什么都不做===》==》");
		    }
			
		} 

	}

	
	
	/**
	 * 模式0:得到是否签订合同信息
	 */
	private synchronized void load_ht() {

		Thread thread = new Thread(new Runnable() {
			public void run() {

				try {
					// The query map is built on the worker thread, so the session read and
					// getDeviceId happen off the main thread.
					QueryResult<Map<String, Object>> result = JsonLoader.getLoader("http://www.app-service.example/wcfyonghu/appdatacustomer.svc/i_g_panduankehuhetong", mkSearchEmployerQueryStringMap(1), instance)
							.transform1(QueryResultTransformer.getInstance());
					System.out.println("result===获取该用户是否签过合同===>" + result);

					if (result != null && !result.getDataInfo().isEmpty()) {
						instance.runInMainThread(new Runnable() {
							public void run() {
								System.out.println("获取该用户是否签过合同===成功=====》");
								// Assigned before the message is sent so handler_aunt_info never
								// sees a stale row.
								my_data_info = result.getDataInfo().get(0);
								System.out.println("my_data_info=====获取该用户是否签过合同===成功====>" + String.valueOf(my_data_info));

								handler_aunt_info.sendEmptyMessage(SHIFUOHETONG); // 得到了数据
							}
						});
					} else {
						instance.runInMainThread(new Runnable() {
							public void run() {
								System.out.println("获取该用户是否签过合同===失败=====》");
							}
						});
					}

				} catch (IOException e) {
					handler.post(new Runnable() {
						public void run() {
							NetWorkUtil.showNetworkErrorToast(instance);
							ProcessDialogUtils.closeProgressDilog();
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * 传参数
	 * 
	 * @param number
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:

			session1 = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session1 != null && session1.getUserCustomer() != null && session1.getUserCustomer().getId() != null) {
				dataMap.put("kehu_id", session1.getUserCustomer().getId());
				System.out.println("获取合同===传参===用户id====》" + session1.getUserCustomer().getId());
			} else {
				// An empty string keeps the key present, so the request body always carries
				// kehu_id.
				dataMap.put("kehu_id", ""); // 如果用户id为空的情况,传递一个空值
				System.out.println("获取合同===传参===没有用户id==传默认==》");
			}

			break;
		}
		return mkQueryStringMap(dataMap);
	}

	// 判断GPS或网络定位是否开启
	public static final boolean gPSIsOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			System.out.println("gps开启=========》");
			return true;
		}
		System.out.println("gps关闭=========》");
		return false;
	}

	/**
	 * Each row pairs an activity class with an icon resource; a tab's id is its row index as a
	 * string, which onTabChanged parses back to an int, so reordering rows changes which tabs
	 * require login.
	 */
	private void initTab() {
		tabHost = getTabHost();

		Object necessaryItems[][] = { { HomeActivity.class, R.drawable.action_search }, // 首页

				{ OrderActivity.class, R.drawable.action_locate }, // 订单

				{ MyDataActivityFragmentManage.class, R.drawable.action_training_data }, // 我的

				{ WuYouZhiFu_Activity.class, R.drawable.action_more },

				{ ShangCheng_Activity.class, R.drawable.action_nearby },
		};

		for (int index = 0; index < necessaryItems.length; index++) {
			Object[] item = necessaryItems[index];
			@SuppressWarnings("unchecked")
			Class<? extends Activity> activityClass = (Class<? extends Activity>) item[0];
			Intent intent = new Intent(this, activityClass);

			View tab = LinearLayout.inflate(this, R.layout.mainmenu_tab_item, null);
			ImageView iv = (ImageView) tab.findViewById(R.id.tab_imageview_icon);
			// The int resource id was autoboxed into the Object array, so the cast to Integer
			// unboxes it.
			iv.setImageResource((Integer) item[1]);
			tabHost.addTab(tabHost.newTabSpec(index + "").setIndicator(tab).setContent(intent));
		}

		tabHost.setCurrentTab(0);

		// Setting the listener after the tabs are added and tab 0 is selected keeps that setup
		// from running the login check.
		tabHost.setOnTabChangedListener(ontabchangelistener);

	}

	// 静态方法,其中的几个Tab可以操作这个TabHost,所以写成静态
	public static void reset(int tab) {
		// Guards calls made before any MainActivity has built its tabs.
		if(tabHost !=null)
		tabHost.setCurrentTab(tab); 
	}
	

	private Session session1;

	/**
	 * 底部的tab点击事件
	 */
	TabHost.OnTabChangeListener ontabchangelistener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			int tab = Integer.parseInt(tabId);
			System.out.println("tab=======>" + tab);
			session1 = Baomu51ApplicationCustomer.getInstance().getSession();
			// Tabs 1 and 2 need a session customer id. Without one, for example a tap on tab 2
			// calls reset(0), which re-enters this listener with "0" and sets beforetab to 0, then
			// RegActivity starts with tab extra 2.
			if (tab == 1 || tab == 2) {
				if (session1 == null || session1.getUserCustomer() == null || session1.getUserCustomer().getId() == null) { // 没有登录情况，跳到登录页面
																															
					reset(0); // 没登录情况先打开第一个tab
					Intent regIntent = new Intent(HomeActivity.homeactivity, RegActivity.class);
					regIntent.putExtra("tab", tab); // 标记标签
					startActivity(regIntent);
				}
			} else {
				beforetab = tab;
			}
		}
	};

	/**
	 * Requests one fix, updates session city fields from it, then posts the coordinates to the
	 * server on a new thread.
	 */
	private void submitMyLocation() {
		locatingRequestor.requestLocation(new LocationHandler() {
			public void afterLocated(LocationPoint locationPoint) {
				if (LogUtil.isDebug()) {
					LogUtil.debug("baomu51", "Located : " + locationPoint.getLongitude() + "/" + locationPoint.getLatitude());
				}
				System.out.println("个人位置==MainActivity=》" + locationPoint.getLongitude() + "/" + locationPoint.getLatitude());
				final Map<String, Object> submitLocationMap = new HashMap<String, Object>();

				Session session= Baomu51ApplicationCustomer.getInstance().getSession();

				// With no session the "id" key is left out entirely; a session without a customer
				// id sends 0.
				if (session != null) {
					if (session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
						submitLocationMap.put("id", Integer.valueOf(session.getUserCustomer().getId()));
					} else {
						submitLocationMap.put("id", 0);
					}
				}
				submitLocationMap.put("jingdu", locationPoint.getLongitude());
				submitLocationMap.put("weidu", locationPoint.getLatitude());

				DEFAULT_CITY = locationPoint.getCity(); // 定位到当前城市

				System.out.println("MainActivity.DEFAULT_CITY========>" + DEFAULT_CITY);

				// When the fixed city is non-empty, baiduCity is always updated, but lastCity is
				// replaced only if one exists: last city A and fix city B saves B, while a null
				// last city stays null.
				if (!Util.isEmpty(DEFAULT_CITY)) {

					if (session != null && DEFAULT_CITY != null) {

						session.setBaiduCity(DEFAULT_CITY);
						System.out.println("session不等于空====setbaiducity====>");
					}

					// 百度定位的城市赋值给session.setLastCity(baiduCity);
					if (session != null && session.getLastCity() != null) {

						System.out.println("session不等于空====session.getLastCity()====>" + session.getLastCity());
						session.setLastCity(DEFAULT_CITY);
						Baomu51ApplicationCustomer.getInstance().saveSessioncity();
					}
					// Reached even when session is null, so the application's session is set to
					// whatever was read above.
					Baomu51ApplicationCustomer.getInstance().setSession(session);
				}

				// Cancelled after the first fix so this callback handles one location per request.
				locatingRequestor.cancelLocating();
				Runnable runnable = new Runnable() {
					public void run() {
						try {
							RespProtocol resp = JsonLoader.getLoader(getString(R.string.submit_my_location_service), mkQueryStringMap(submitLocationMap), MainActivity.this)
									.transform(RespTransformer.getInstance());
							// Only a non-null response with a non-zero status is logged as an
							// error; a null response goes down the success branch.
							if (resp != null && resp.getStatus() != 0) {
								System.out.println("MainActivity==提交位置信息错误==>" + resp.getMessage());
							} else {
								if (LogUtil.isDebug()) {
									LogUtil.debug("baomu51", "提交位置信息成功！");
								}
								System.out.println("MainActivity==提交位置信息成功！==>");
							}

						} catch (IOException e) {
							Log.e("baomu51", e.getMessage(), e);
							handler.post(new Runnable() {
								public void run() {
									NetWorkUtil.showNetworkErrorToast(instance);
								}
							});
							System.out.println("MainActivity====IOException");
						}
					}
				};
				Thread t = new Thread(runnable);
				t.start();
			}

			// Called instead of afterLocated when no fix is obtained, so no location is submitted.
			public void locatingError() {
				System.out.println("MainActivity====locatingError");
				Toast.makeText(MainActivity.this, "定位出错了！！！请检查是否开启定位服务！！！！！！！！！！", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Rebuilds the requestor if it is missing when the activity becomes visible again.
		if (locatingRequestor == null) {
			locatingRequestor = new BMapLocationRequestor(this);
		}

		// 友盟推送
		initUmengPush();

		System.out.println("mainactivity====onStart=====>");
	}

	/**
	 * 把参数都封装在map里面
	 * 
	 * @param commonMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> commonMap) {

		ReqProtocol reqProtocolSubmitPay = new ReqProtocol();
		reqProtocolSubmitPay.setVersion("0.1");
		reqProtocolSubmitPay.setSign("sign");
		reqProtocolSubmitPay.setDataType("json");
		reqProtocolSubmitPay.setToken("2");

		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission.
		String deviceId = tm.getDeviceId();
		reqProtocolSubmitPay.setClientId(deviceId);
		reqProtocolSubmitPay.setApiKey("apiKey");
		reqProtocolSubmitPay.setReqId(UUID.randomUUID().toString());
		reqProtocolSubmitPay.setReqTime(new Date().getTime());

		if (commonMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(commonMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocolSubmitPay.setData(data);
		}
		return reqProtocolSubmitPay.toRequestMap();
	}

	/**
	 * HttpResponseListener callback; it only logs, and only when the application reports debug
	 * mode.
	 */
	public void onStatus(int statusCode, String statusText) {
		if (Baomu51ApplicationCustomer.getInstance().isDebug()) {
			Log.d("IO_DEBUG", "statusCode = " + statusCode);
			Log.d("IO_DEBUG", statusText);
		}
	}

	/**
	 * Locating is cancelled and the receiver unregistered before super.onDestroy, and appUpdate is
	 * cleared so the handler ignores later stop messages.
	 */
	protected void onDestroy() {
		Log.e("ggggg", "destroy");
		stopLocating();
		unRegisterNetworkReceiver();
		appUpdate = null;
		super.onDestroy();
	}

	public void stopLocating() {
        locatingRequestor.cancelLocating();
    }
	
	public void runInMainThread(final Runnable runnable){
		// Posts to the handler made in onCreate, so the runnable runs on the main thread after the
		// current message finishes.
		handler.post(runnable);
	}
	  
	/**
     * 显示错误提示信息
     */
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            public void run() {
				// The TextView set below replaces the toast's default view, so the text shown is
				// app_net_error rather than nearby_splash_error.
				final Toast toast = Toast.makeText(MainActivity.this, getString(R.string.nearby_splash_error), Toast.LENGTH_LONG);
                // Anchored at the bottom, raised 140 pixels.
                toast.setGravity(Gravity.BOTTOM, 0, 140);
                final TextView v = new TextView(getApplicationContext());
                v.setBackgroundColor(Color.BLACK);
                v.setPadding(10, 10, 10, 10);
                v.setText(getString(R.string.app_net_error));
                v.setTextColor(getResources().getColor(R.color.app_background));
                toast.setView(v);
                toast.show();
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }
    
	
	//自动更新->start
	private void checkUpdate() {
		// Without a network connection nothing starts and appUpdate stays null.
		if (NetUtil.checkNet(this)) {
			appUpdate = new AppUpdate(this, instance, handler);
			if (new ClientContext().getOverallcache("cancelUpdate") == null) { // 判断是否点击取消
				appUpdate.startUpdateAsy("MainActivity");
				System.out.println("checkUpdate==========>");
			}

		}
	}

	// Handler
	// 主要接受子线程发送的数据， 并用此数据配合主线程更新UI
	@SuppressLint("HandlerLeak")
	private Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Message_Stop_Dialog:// 当网络中断时，停止升级并显示重试对话框

				if (appUpdate != null) {
					if (appUpdate.downloadOver == false) {
						appUpdate.interruptDownload();
						appUpdate.retryDialogShow();
						System.out.println("mainactivity=======autoGalleryHandler====>");
					}
				}

				break;
			}
		}
	};
	// 自动更新->End
    
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Push initialisation and intent-service registration run on every resume, not only on
		// first start.
		PushManager.getInstance().initialize(this.getApplicationContext(), GeTui_PushService.class);

		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTui_IntentService.class);
		System.out.println("mainactivity====onresume=====>");
		
		Session sessionIO = Baomu51ApplicationCustomer.getInstance().getSession();
		// Attaches the session customer id to analytics only when logged in; nothing is cleared
		// when logged out.
		if (sessionIO != null && sessionIO.getUserCustomer() != null && sessionIO.getUserCustomer().getId() != null) {
			GrowingIO growingIO = GrowingIO.getInstance();
			growingIO.setCS1("user_id", sessionIO.getUserCustomer().getId());
			System.out.println("主界面===onResume===GrowingIO统计用户属性用户id===不为空默认是登录中的传user_id====》" + sessionIO.getUserCustomer().getId());
		} else {
			System.out.println("主界面===onResume===GrowingIO统计用户属性用户id===为空不用传user_id====》");
		}
	}

	/**
	 * 弹出弹框
	 */
	@SuppressLint("DefaultLocale")
	private void ShowAlertDialog() {
		// The dialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when first shown and would overwrite an earlier setContentView;
		// the findViewById lookups depend on the replaced layout.
		callphone_Dialog = new AlertDialog.Builder(this).create();
		callphone_Dialog.show();
		Window window = callphone_Dialog.getWindow();
		callphone_Dialog.setCanceledOnTouchOutside(true);

		window.setContentView(R.layout.shouci_youhuiquan_dialog);
		img_mslq = (ImageView) callphone_Dialog.findViewById(R.id.img_mslq);
		img_bxy = (ImageView) callphone_Dialog.findViewById(R.id.img_bxy);

		img_bxy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dismissDialogMethod();
			}
		});

		img_mslq.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dismissDialogMethod();
				// The registration screen is opened after the dialog is dismissed, with no tab
				// extra.
				Intent regIntent = new Intent(HomeActivity.homeactivity, RegActivity.class);
				startActivity(regIntent);
			}
		});
	}

	/**
	 * 弹出弹框
	 */
	@SuppressLint("DefaultLocale")
	private void ShowHeTongAlertDialog() {
		// Same show-then-replace order as ShowAlertDialog; both buttons dismiss the dialog and
		// open MyDataCompactActivity.
		hetong_Dialog = new AlertDialog.Builder(instance).create();
		hetong_Dialog.show();
		Window window = hetong_Dialog.getWindow();
		hetong_Dialog.setCanceledOnTouchOutside(true);

		window.setContentView(R.layout.shouye_hetong_dialog);
		btn_mslq = (Button) hetong_Dialog.findViewById(R.id.btn_ht_fagongzi);
		btn_wbxy = (Button) hetong_Dialog.findViewById(R.id.btn_ht_pinglu);

		btn_wbxy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissHeTongDialogMethod();
				
				Intent wdyyIntent = new Intent(instance, MyDataCompactActivity.class);
				startActivity(wdyyIntent);
			}
		});

		btn_mslq.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissHeTongDialogMethod();
				Intent wdyyIntent = new Intent(instance, MyDataCompactActivity.class);
				startActivity(wdyyIntent);
			}
		});
	}

	// 关闭对话框
	private void dismissDialogMethod() {
		// Skips the call when the dialog was never built or is already hidden.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}

	// 关闭对话框
	private void dismissHeTongDialogMethod() {
		if (hetong_Dialog != null && hetong_Dialog.isShowing()) {
			hetong_Dialog.dismiss();
		}
	}

	/**
	 * Called from every onStart. The push payload is split on ";" and only the first field is
	 * used, mapping "3" to tab 2, "0" to tab 0 and "2" to tab 1; for example "3;x" selects tab 2,
	 * and any other first field, or an empty payload, leaves the current tab.
	 */
	public void initUmengPush() {
		System.out.println("mainactivity====initUmengPush=====>");
		// 判断是否进行友盟推送
		String custom = Baomu51ApplicationCustomer.getInstance().getUmengPush();
		System.out.println("custom====??==>" + custom);

		// 0:首页 2:订单 3:我的
		if (custom != null) {

			System.out.println("mainactivity====custom===>" + custom);
			if (custom != null && !"".equals(custom)) {
				String[] customs = custom.split(";");
				if ("3".equals(customs[0])) {
					reset(2); // 3:我的
					System.out.println("得到的customs是3====相等就把位置设置到我的模块==mainactivity====》");

				} else if ("0".equals(customs[0])) {
					reset(0);
					System.out.println("得到的customs是0====相等就把位置设置到首页模块==mainactivity====》");

				} else if ("2".equals(customs[0])) {
					reset(1); // 2:订单
					System.out.println("得到的customs是2====相等就把位置设置到订单模块==mainactivity====》");
				}
			}
		}

	}

	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so analytics sees matching resume and pause events.
		MobclickAgent.onPause(this);
	}

	/**
	 * 注册网络改变监听广播
	 */
	private void registerNetworkReceiver() {
		// Listens for connectivity changes, which NetStateReceiver turns into messages for
		// autoGalleryHandler.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcast, intentFilter);
	}

	/**
	 * 解除网络改变监听广播
	 */
	private void unRegisterNetworkReceiver() {
		unregisterReceiver(networkBroadcast);
	}

}
