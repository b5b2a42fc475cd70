/*
 * Shows the shop screen: a category grid and a recommended list loaded from the server, plus a
 * WebView opened at the shop address taken from BackShellService. onCreate shows a progress dialog
 * that a timer closes after 3 seconds, then initUI wires the views, starts load_shangpin on a
 * background thread and loads the web page. load_shangpin sends two requests to the same URL with
 * different payloads built by mkQueryStringMap and posts the results to the adapters on the main
 * thread. The back key steps back through the web history unless the last followed URL equals the
 * Constants shop address; otherwise two presses within 2 seconds exit the app.
 */
package com.fenteria.android.worker.func.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Sc_YouJiShuCai_Activity;
import com.fenteria.android.worker.func.activity.Sc_shangpingxiangqing_Activity;
import com.fenteria.android.worker.func.adapter.ShangCheng_LeiXing_GridView_Adapter;
import com.fenteria.android.worker.func.adapter.ShangCheng_TuiJian_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.appupade.BackShellService;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessDialogUtils;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 商城调用到WEB界面展示商品信息
 */
public class ShangCheng_Activity extends Activity {

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private WebView webView;
	private String tagurl;

	private long exitTime = 0;
	private Baomu51ApplicationCustomer applicationCustomer;
	private Session session;
	// 商城地址由启动时的版本检查带回（Constants 里的副本在类初始化时已定）
	private String shangchengdizhi_denglu_url = BackShellService.shangchengdizhi;
	// 商品类型（有机蔬菜进入商品列表）和精品推荐（进入商品详情）
	private GridView sc_leixing_gridview;
	private ListView sc_tuijian_listview;
	private List<Map<String, Object>> leixing_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> tuijian_list = new ArrayList<Map<String, Object>>();
	private ShangCheng_LeiXing_GridView_Adapter leiXing_Adapter;
	private ShangCheng_TuiJian_Adapter tuiJian_Adapter;
	/**
	 * Main-thread handler used by load_shangpin to post results; onCreate uses a separate local
	 * handler for the dialog timer.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.shangcheng_activity);

		session = Baomu51ApplicationCustomer.getInstance().getSession();

		// The dialog closes after a fixed 3000 ms, whether or not the data or the page has
		// finished loading.
		ProcessDialogUtils.showProcessDialog(this);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				ProcessDialogUtils.closeProgressDilog();
				}
		}, 3000);

		initUI();

	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initUI() {

		applicationCustomer = (Baomu51ApplicationCustomer) this.getApplication();
		// Registers the activity with the application object, whose exitApp is called from
		// onKeyDown.
		applicationCustomer.addActivity(this);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// The back bar is hidden; leaving is handled in onKeyDown.
		all_tab_title_back_layout.setVisibility(View.GONE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("无忧商城");

		sc_leixing_gridview = (GridView) findViewById(R.id.sc_leixing_gridview);
		leiXing_Adapter = new ShangCheng_LeiXing_GridView_Adapter(this, leixing_list);
		sc_leixing_gridview.setAdapter(leiXing_Adapter);
		sc_leixing_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a category whose MINGCHENG equals this literal opens a screen; taps on
				// other categories do nothing.
				if ("有机蔬菜".equals(leixing_list.get(position).get("MINGCHENG"))) {
					startActivity(new Intent(ShangCheng_Activity.this, Sc_YouJiShuCai_Activity.class));
				}
			}
		});
		sc_tuijian_listview = (ListView) findViewById(R.id.sc_tuijian_listview);
		tuiJian_Adapter = new ShangCheng_TuiJian_Adapter(this, tuijian_list);
		sc_tuijian_listview.setAdapter(tuiJian_Adapter);
		sc_tuijian_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShangCheng_Activity.this, Sc_shangpingxiangqing_Activity.class);
				// The ID is held as a Double and passed on as an integer string, so 12.0 becomes
				// "12".
				intent.putExtra("id", String.valueOf((int) ((Double) tuijian_list.get(position).get("ID")).doubleValue()));
				startActivity(intent);
			}
		});
		load_shangpin();

		//WebView
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setAllowFileAccess(true);//启用或禁止WebView访问文件数据
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);//设置适应于屏幕
		webView.getSettings().setJavaScriptEnabled(true);//添加webView启用JS脚本
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);//启用或禁用插件
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//将缓存方式设置为只不加载缓存
		webView.getSettings().setBuiltInZoomControls(true);//设置显示图标控制
		webView.getSettings().setSupportZoom(true);//设置支持缩放
		webView.setVerticalScrollBarEnabled(false);//不显示webview的滚动条
		webView.getSettings().getLightTouchEnabled();
		webView.requestFocus();//获取焦点
		webView.requestFocusFromTouch();//当webview被加载，或者被点击时// 使该webview可以获得焦点

		// Returning true consumes long presses, so the WebView's default long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Every link opens in this WebView and is remembered in tagurl, which onKeyDown compares
		// with the shop address.
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				System.out.println("shouldOverrideUrlLoading======url====>"+url);
				tagurl = url;
				view.loadUrl(url);
				return true;
			}

		});
		//使用高密度屏幕，可以设置放大操作

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;

		// The default zoom follows screen density: 240 dpi gets FAR, 160 dpi MEDIUM and any other
		// density CLOSE.
		if (densityDpi == 240) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (densityDpi == 160) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		// Both branches load the same address and differ only in their log output; a null address
		// leaves the WebView empty.
		if(session != null && !(session.getUserCustomer() == null) && !(session.getUserCustomer().getId() == null)){
			System.out.println("加载商城========用户id====不为空========》");
			if(shangchengdizhi_denglu_url != null){
				String url = shangchengdizhi_denglu_url;
				System.out.println("替换过的URL======》"+url);
				webView.loadUrl(url);
			}
		}else {
			System.out.println("加载商城========用户id====为空========》");
			if(shangchengdizhi_denglu_url != null){
				String url = shangchengdizhi_denglu_url;
				System.out.println("替换过的URL===用户为空===》"+url);
				webView.loadUrl(url);
			}
		}
		System.out.println("商城登录URL=======shangchengdizhi_denglu_url====》"+shangchengdizhi_denglu_url);
	}

	/**
	 * 加载商品类型和精品推荐
	 */
	private void load_shangpin() {
		// The two requests run one after the other on this thread; if the first throws
		// IOException, the second is skipped and no UI update is posted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("leixing", "商品类型");
					final QueryResult<Map<String, Object>> leixing = JsonLoader.getLoader(Constants.sc_liebiao_url_info_url,
							mkQueryStringMap(dataMap), null).transform1(QueryResultTransformer.getInstance());
					// The map is reused, and clearing it leaves only the tuijian key in the second
					// payload.
					dataMap.clear();
					dataMap.put("tuijian", "是");
					final QueryResult<Map<String, Object>> tuijian = JsonLoader.getLoader(Constants.sc_liebiao_url_info_url,
							mkQueryStringMap(dataMap), null).transform1(QueryResultTransformer.getInstance());
					// The adapter lists change only on the main thread; a null result or null data
					// leaves that list as it is, and each call appends rather than replaces.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (leixing != null && leixing.getDataInfo() != null) {
								leixing_list.addAll(leixing.getDataInfo());
								leiXing_Adapter.update(leixing_list);
							}
							if (tuijian != null && tuijian.getDataInfo() != null) {
								tuijian_list.addAll(tuijian.getDataInfo());
								tuiJian_Adapter.update(tuijian_list);
							}
						}
					});
				} catch (IOException e) {
					Log.e("shopapp", "load shangpin error", e);
				}
			}
		}).start();
	}

	/**
	 * Builds the same envelope: fixed fields, the device id, a new UUID per call and the current
	 * time in ms. If encoding fails, the error is logged and the data is never set.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(telephonyManager.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		try {
			reqProtocol.setData(SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap));
		} catch (IOException e) {
			Log.e("shopapp", "query string data encode error", e);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("tagurl====>"+tagurl);
		System.out.println("Constants.shangchengdizhi====>"+Constants.shangchengdizhi);
		boolean flag = true;
		//若返回键keyCode==KeyEvent.KEYCODE_BACK、浏览网页的>历史页面不为空并且当前页面不是登陆页面Url。则
		if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && (tagurl == null || !tagurl.equals(Constants.shangchengdizhi)))
		{
			//webView返回键
			webView.goBack(); // Web网页后退
			System.out.println("webView.goBack();// 返回前一个页面");
		}
		else {
			System.out.println("else=========双击退出===》");
			//点的是返回键时，两次之内退出
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){

				// A first press, or one more than 2000 ms after the last, shows the hint and
				// records the time, while a second press within 2000 ms calls exitApp. Example: a
				// press at t=0 shows the hint, a press at t=1500 exits, and a press at t=2500
				// would instead show the hint again.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					return flag;
				} else {
					applicationCustomer.exitApp();
				}
			}
			// Keys other than back, and the back press that called exitApp, go to the default
			// Activity handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag ;
	}

	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ondestroy=====清理缓存===>");
		// Clears the WebView cache, disk files included, when the activity is destroyed.
		webView.clearCache(true);
	}
}
