/*
 * Shows a fullscreen splash screen and decides where the app goes next. onCreate starts device
 * location and push registration, and starts a background load of the category list. If the
 * welcome switch is on, it fetches a startup ad on a worker thread, and handler_aunt_info then
 * shows or hides the ad and runs a countdown. Otherwise it routes after a short delay. The
 * countdown end, the skip button or a tap on the ad all lead to routeActivity, which opens
 * MainActivity or WelcomeActivity and finishes this screen. Background threads use the static
 * splashactivity and post back through handler and handler_aunt_info, both of which run on the
 * main thread.
 */
package com.fenteria.android.worker.func.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Cnn_MessAge_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.WelcomeActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.CountDownTextViewHelper;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.afinal.simplecache.ACache;
import org.json.JSONObject;

/**
 * app启动欢迎界面
 */
public class SplashActivity extends Activity implements HttpResponseListener,
	LocationHandler, QueryCondition.ChangedListener, InnerData.OnCategoryLoadedListener {

    /**
     * Created in onCreate on the main thread. runInMainThread, the delayed routing and the
     * category error toast all post through it, so any runnable posted here runs on the main
     * looper.
     */
    private Handler handler;
    private ACache mCache;
    private String jichuString;
    private String Tag="SplashActivity";
    File sdDir = null;
    /**
     * Set to true when the user taps the skip button or the ad. The countdown's finish callback
     * reads it and routes only while it is still false.
     */
    private Boolean flag =false;
    
    /** 首页广告图 */
    private TextView tv_timeshow;
    private ImageView img_show,img_tiaozhuan;
    private RelativeLayout layout_djs;
    private LocatingRequestor locatingRequestor;
	private ImageLoader asyncImageLoader;
	/**
	 * The first record of the ad query result. It is assigned on the main thread before message 1
	 * is sent, so the LUNBO case always reads a record that is already set.
	 */
	private Map<String, Object> my_data_info;
	/**
	 * Set in onCreate and used by the worker threads as their Context, and by mkQueryStringMap to
	 * get the telephony service.
	 */
	public static SplashActivity splashactivity;
	/**
	 * Used both to pick the ad request parameters and as the message code that handler_aunt_info
	 * treats as "ad loaded", so it must stay equal to the 1 sent in load_guanggao.
	 */
	private final int LUNBO=0x01;
	private String cache_list;
	private Session session;
	/**
	 * Static, so it outlives this activity. It is built once and reused by later instances.
	 */
	public static QueryCondition queryCondition;
    /**
     * The fullscreen flag is set before setContentView so the window starts without a status bar.
     */
    public void onCreate(Bundle savedInstanceState) {
    	
    	// 隐藏顶部 状态栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        super.onCreate(savedInstanceState);
        /** 设置视图为 activity_splash */
        setContentView(R.layout.activity_splash);
        splashactivity=this;
        session=Baomu51ApplicationCustomer.getInstance().getSession();
        asyncImageLoader = ImageLoader.getInstance(this);
        
        /** 定位*/
        locatingRequestor = new BMapLocationRequestor(this);
        // Results arrive asynchronously in afterLocated or locatingError.
        locatingRequestor.requestLocation(this);
        
        /** 开启友盟推送注册 */
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        PushAgent.getInstance(this).onAppStart();
        UmengRegistrar.getRegistrationId(this);
        
        // Must be created before load_guanggao and initConditions start their threads, because
        // both post back through it.
        handler = new Handler();
        
        // 读取缓存的基础数据
        mCache = ACache.get(this);
		jichuString = mCache.getAsString("jichu_data");
		// Starts the category download on its own thread. This call returns right away.
		initConditions();
        
        /** 获取sd卡根目录 */
        sdDir = Environment.getExternalStorageDirectory();
        System.out.println("SplashActivity===获取根目录===》" + sdDir);
        // Only the last folder level is created. isExist uses mkdir, so the parent directory must
        // already exist.
        String modelPath = sdDir + "/ImgCach";
    	/** 在sd卡下生成 ImgCach 文件夹 */
        isExist(modelPath);
        tv_timeshow=(TextView) findViewById(R.id.tv_timeshow);
        img_show=(ImageView) findViewById(R.id.img_show);
        layout_djs=(RelativeLayout) findViewById(R.id.layout_djs);
        img_tiaozhuan=(ImageView) findViewById(R.id.img_tiaozhuan);
        /**直接跳转*/
        img_tiaozhuan.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				System.out.println("点击了直接跳转===========》");
				/** 页面跳转 */
				routeActivity();
				// routeActivity has already started the next activity when this line runs. The
				// flag then stops the countdown from routing a second time.
				flag=true;
			}
		});  
        
        // 是否第一次进入，显示欢迎界面
        new Welcome();
        // 非第一次进入，这用三秒
        if(Baomu51ApplicationCustomer.getInstance().getWelcome().isKaiguan()){
        	// 获取广告图片
        	load_guanggao();
        	System.out.println("如果不是第一次进入=======获取广告=========>");
        	
        }else {
        	// On this path routeActivity also takes its delayed branch, as long as isKaiguan is
        	// still false. WelcomeActivity therefore opens about 200 + 1000 = 1200 ms after
        	// onCreate.
        	System.out.println("否则进入欢迎界面====不用===获取广告=========>");
        	/** 页面跳转 */
    		handler.postDelayed(new Runnable() {
    			public void run() {
    				routeActivity();
    			}
    		}, 200);
		}
    }
    
    // 三秒延迟
    public void start_time(){
    	// Runs a countdown in tv_timeshow. When it finishes, it routes only if flag is still
    	// false, so a skip or ad tap made earlier is not followed by a second navigation.
    	CountDownTextViewHelper helper_pay = new CountDownTextViewHelper(tv_timeshow, "0秒", 3, 1);
        helper_pay.setOnFinishListener(new CountDownTextViewHelper.OnFinishListener() {

            @Override
            public void finish() {
            	/** 页面跳转 */
                if(flag==false){
        			System.out.println("flag == false=====================>");
        			routeActivity();
                }
            }

        });
        helper_pay.start();
    }
    
	// 获取轮播
	private synchronized void load_guanggao() {
		/** 获取启动页广告 */
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The synchronized lock covers only creating and starting the thread, not the
				// network request itself.
				final String getInfoUrl = "http://www.homehelp.example/wcfyonghu/appdatacustomer.svc/i_g_lunbo";
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(getInfoUrl,
							 mkSearchEmployerQueryStringMap(LUNBO),splashactivity).transform(
									QueryResultTransformer.getInstance());
					// A null result or an empty data list both count as "no ad". They send message
					// 2, which hides the ad area and still starts the countdown.
					if (result != null && !result.getDataInfo().isEmpty()){
						splashactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("有数据====首页广告图片==================》");
								// The record is assigned inside the main-thread runnable, and the
								// message is sent after it on the same looper. The handler
								// therefore never reads a stale or null my_data_info.
								my_data_info = result.getDataInfo().get(0);
								System.out.println("my_data_info=======有数据==========首页广告图片========>"+String.valueOf(my_data_info));
								
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					}else{
						splashactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("没有得到首页广告图片============》");
								handler_aunt_info.sendEmptyMessage(2);
							}
						});
					}
				} catch (IOException e) {
					// Sent straight from the worker thread. handler_aunt_info still handles it on
					// the main thread.
					handler_aunt_info.sendEmptyMessage(2);
				}
			}
		});
		thread.start();
	}

	// 广告查询参数格式化： Map
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		// Only LUNBO adds a parameter. Any other number leaves the map empty, so an empty JSON
		// object is sent as the data.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case LUNBO:
			dataMap.put("leixing", "启动页");
			System.out.println("获取首页广告图片========参数传====启动页===》");
			break;
		}
		return mkQueryStringMap(dataMap);
	}
    
    /**
     * 创建 ImgCach文件夹
     * @param modelPath 文件夹路径
     */
    public static void isExist(String modelPath) {
		// Does nothing if the path already exists. The result of mkdir is not checked.
		File lx = new File(modelPath);
		if (!lx.exists()) { // 如果不存在则创建
			lx.mkdir();
			System.out.println("不存在，创建=====》");
		}
	}
    /**
     * super is never called, so the Activity's default key handling, including the back key, is
     * skipped while the splash is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 启动页不处理按键
        return false;
    }

    
    /** 页面跳转 */
    public void routeActivity() {
    	// 是否第一次进入，显示欢迎界面
        new Welcome();
        // The switch is read again here rather than passed in. When it is on, MainActivity opens
        // at once and the splash finishes.
        if(Baomu51ApplicationCustomer.getInstance().getWelcome().isKaiguan()){
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            SplashActivity.this.finish();
        } else{
        	// Welcome path: WelcomeActivity opens after 1000 ms, and only then does the splash
        	// finish.
        	handler.postDelayed(new Runnable() {
        		public void run() {
        			Intent mainIntent = new Intent(getApplicationContext(), WelcomeActivity.class);
        			startActivity(mainIntent);
                    SplashActivity.this.finish();
        		}
        	}, 1000);
        }

    }
    
    // 页面回调 handler
    private Handler handler_aunt_info = new Handler() {
		// Bound to the main looper because the field is initialised when the activity is
		// constructed. Message 1 means an ad record is available; message 2 means no ad or a
		// network failure.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LUNBO:
				System.out.println("case:"+msg.what+"======获取轮播的handler===>");
				// Missing keys come back as null. Only URL_TUPIAN and URL are checked for null
				// below.
				final String title=(String) my_data_info.get("BIAOTI");	
				System.out.println("title==title===>"+title);
				final String url=(String) my_data_info.get("URL");
				System.out.println("url===url===>"+url);
				
				String url_tupian=(String) my_data_info.get("URL_TUPIAN");
				System.out.println("url_tupian===url_tupian===>"+url_tupian);
				
				// Both branches start the countdown. The difference is whether the ad image area
				// is visible and loaded asynchronously into img_show.
				if(url_tupian!=null){
					// 获取到了 首页广告图片
					layout_djs.setVisibility(View.VISIBLE);
					img_show.setTag(url_tupian);
					asyncImageLoader.addTask(url_tupian, img_show);
					// 开始计时
					start_time();
					System.out.println("获取图片成功====并进行倒计时操作=====图片显示了在倒计时=======》");
				}else{
					// 没有广告图片，隐藏广告界面
					layout_djs.setVisibility(View.GONE);
					// 开始计时
					start_time();
				}
				
				if(url!=null){
					/** 根据接口返回的值状态 url true进行跳转H5界面 给 进入倒计时界面进行点击事件 */
					img_show.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("跳转H5界面========splashactivity=====》");
							// flag is set before routing so the countdown cannot route again. The
							// activity started after routeActivity lands on top of MainActivity or
							// WelcomeActivity.
							flag=true;
							// 页面跳转
							routeActivity();
							if(title.equals("感恩回馈")){
								// With no logged-in customer id, this title sends the user to
								// RegActivity instead of the web page.
								if(session==null||session.getUserCustomer()==null
										||session.getUserCustomer().getId()==null){
									System.out.println("去登陆==splashactivity==》");
									Intent dl_intent=new Intent(splashactivity, RegActivity.class);
									startActivity(dl_intent);
								}else{
									// The customer's phone number is appended directly to the ad
									// URL.
									String cj_url=url+session.getUserCustomer().getProfile().getShoujihao();
									System.out.println("getShoujihao=====??==splashactivity===>"+session.getUserCustomer().getProfile().getShoujihao());
									System.out.println("cj_url=====??=splashactivity====>"+cj_url);
									String fx_url="http://m.homehelp.example/rotateLuckDraw/index.html";
									// 跳转到 转盘抽奖界面
									final Intent intent=new Intent(splashactivity, Cnn_MessAge_Activity.class);
									// For this one lottery URL, the page gets both the
									// phone-suffixed URL and the separate share URL. Any other URL
									// is passed unchanged.
									if(url.equals("http://m.homehelp.example/rotateLuckDrawApp/index.html#")){
										intent.putExtra("fx_url", fx_url);
										intent.putExtra("url", cj_url);
									}else{
										intent.putExtra("url", url);
									}
									intent.putExtra("title", title);
									startActivity(intent);
								}
							}else{
								// 跳转到 H5界面
								final Intent intent=new Intent(splashactivity, Cnn_MessAge_Activity.class);
								intent.putExtra("url", url);
								intent.putExtra("title", title);
								startActivity(intent);
							}
						}
					});
				}else{
					System.out.println("case: "+msg.what+"=====url为空===>");
				}
				break;
				
			// The ad area is hidden, but the countdown still runs, so the app always moves on.
			case 2:
				System.out.println("case: "+msg.what+"=====没有获取轮播，或者是提示了网络异常===>");
				// 隐藏广告界面
				layout_djs.setVisibility(View.GONE);
				// 开始计时
				start_time();
				break;
			}
		}
	};

	/** 初始化信息 */
	private void initConditions() {
		Log.e("splashactivity=========initConditions===>", "initConditions");
		// data load complete event
		InnerData.onCategoryLoadedListener = this;
		if (queryCondition == null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition();
		}
		queryCondition.setChangedListener(this);
		final String categoryUrl = getString(R.string.search_employer_category_url);
		//load all category
		synchronized (this) {
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final QueryResult<Map<String, Object>> queryResult =
								JsonLoader.getLoader(categoryUrl, mkCategoryQueryStringMap(),splashactivity).transform(
										QueryResultTransformer.getInstance()
								);
						// A null result is turned into an IOException so it takes the same toast
						// path as a network failure.
						if (queryResult == null) {
							System.out.println("数据为空了===========》");
							throw new IOException("查找阿姨异常！");
						}
						final List<Map<String, Object>> categoryList = queryResult.getDataInfo();
						// Serialising and caching the list happens only when LogUtil.isDebug() is
						// true. InnerData.setCategoryList below runs either way.
						if (LogUtil.isDebug()) {
							Log.d("homehelp", "InnerData.categoryList set,total count " + categoryList.size());
							
							List<String> cache = new ArrayList<String>();
							for (int i = 0; i < categoryList.size(); i++) {
								// 将集合中的所有数据 转换为json格式
								 JSONObject obj =  new JSONObject(categoryList.get(i));
								 cache.add(obj.toString());
							}
							
							cache_list = cache.toString();
							
							if(cache_list==null){
								System.out.println("SplashActivity==initConditions====没有得到基础数据=======》");
								
							  }else{
						    	System.out.println("SplashActivity===initConditions=====得到看基础数据，并且put======");	
						    	// This evaluates to 604800000 and is passed to ACache as the
						    	// lifetime of the "jichu_data" entry.
						    	int CONFIG_CACHE_MAX_TIMEOUT = 7 * 24 * 60 * 60 * 1000;
						    	mCache.put("jichu_data", cache_list,CONFIG_CACHE_MAX_TIMEOUT);
						     }
						}
						InnerData.setCategoryList(categoryList);
					} catch (final IOException e) {
						Log.e("IO_EXCEPTION", "loading " + categoryUrl, e);
						System.out.println("IOException=====>");
						// The worker thread cannot show a toast itself, so the toast is posted to
						// the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								NetWorkUtil.showNetworkErrorToast(splashactivity);
							}
						});

					}
				}
			});
			thread.start();
		}
		Log.e("HomeActivity", "fangfajiesu===>");
	}

	private Map<String, String> mkCategoryQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("para", "category");
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Every request carries a random reqId and the current time in milliseconds, so no two calls
	 * produce the same map. The data map is serialised to JSON. If that fails, data stays null and
	 * is still set.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("0.1");
		reqProtocol.setSign("sign");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) splashactivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the telephony device id through the static activity reference, so it needs
		// onCreate to have run.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("apiKey");

		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("homehelp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Builds the toast from R.string.nearby_splash_error, then replaces its view with a TextView
	 * showing R.string.app_net_error, so only the second text is shown. initConditions uses
	 * NetWorkUtil's toast, not this one.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				final Toast toast = Toast.makeText(splashactivity, getString(R.string.nearby_splash_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(splashactivity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();

			}
		});
	}

	/**
	 * Valid only after onCreate has created handler.
	 */
	private void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}


	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void locatingError() {
		// Only informs the user. Locating is not stopped here.
		Toast.makeText(splashactivity, "定位出错了！请检查是否开启定位服务！", Toast.LENGTH_SHORT).show();
	}
	public void stopLocating() {
		locatingRequestor.cancelLocating();
	}
	public void requestLocating(LocationHandler locationHandler) {
		locatingRequestor.requestLocation(locationHandler);
	}
	
	//友盟统计
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
    @Override
    protected void onDestroy() {
        // Stops the location requestor before the activity is torn down.
        stopLocating();
		super.onDestroy();
    }
    
	// 定位完成后设置百度城市
	@Override
	public void afterLocated(LocationPoint locationPoint) {
		
	      System.out.println("SplashActivity==定位成功=======afterLocated====>");
			String baiduCity = locationPoint.getCity();
			System.out.println("baiduCity=========>"+baiduCity);
			locationPoint.getLatitude();
			System.out.println("SplashActivity===getLatitude==>"+ locationPoint.getLatitude());
			locationPoint.getLongitude();
			System.out.println("SplashActivity===getLongitude==>"+ locationPoint.getLongitude());
			locationPoint.getAddress();
		// Starts a new Session if the application has none. The session is stored back on both
		// branches below.
		Session session=Baomu51ApplicationCustomer.getInstance().getSession();
		if (session==null) {
			 session= new Session(); 
		 }
     	 // When a city is known, the last city is set only if it is empty, so an existing user
     	 // choice is kept. Locating stops once a city is found.
     	 if(locationPoint.getCity()!=null){
     		System.out.println("locationPoint.getCity() != null");
     		session.setBaiduCity(baiduCity);
     		if(Util.isEmpty(session.getLastCity())){
     			session.setLastCity(baiduCity);
     			Log.e("splastcity==>session.getLastCity", "splastcity"+session.getLastCity());
     			Baomu51ApplicationCustomer.getInstance().saveSessioncity();
     		}
    		 Baomu51ApplicationCustomer.getInstance().setSession(session);
    		 stopLocating();
    	 }else{
    		 // Without a city, both the located city and the last city default to Beijing,
    		 // overwriting any earlier last city. stopLocating is not called on this path, so
    		 // onDestroy stops locating.
    		 System.out.println("没有得到百度地图定位城市====默认北京=====>");
    		 session.setBaiduCity("北京");
    		 Log.e("splastcity","splastcity=else=>"+session.getLastCity());
    		 session.setLastCity("北京");
    		 Baomu51ApplicationCustomer.getInstance().setSession(session);
    	 }
	}

	@Override
	public void onCategoryLoaded() {
		
	}

	@Override
	public void onConditionChanged(QueryCondition condition) {
		
	}
}
