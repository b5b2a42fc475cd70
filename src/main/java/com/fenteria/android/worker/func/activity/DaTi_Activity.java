/*
 * Loads a set of test questions for the interview id and question type passed in the launching
 * Intent and shows them as pages of a ViewPager. A worker thread posts a JSON request and hands
 * the outcome back to the main thread, where handler_aunt_info either shows an empty-state
 * placeholder or converts the rows into DaTiManager objects. Building the pages then runs through
 * home_acc_manager_handler, which creates the DaTi_Adapter over the static question list. The
 * activity instance, question list, page counter and pager height are kept in public static
 * fields.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.DaTi_Adapter;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.DaTiManager;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DaTi_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Set in onCreate and used as the Context and click listener throughout; each new instance
	 * replaces it.
	 */
	public static DaTi_Activity daTi_Activity;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView toast_error;
	private List<Map<String, Object>> resultlist;
	private DaTi_Adapter daTi_Adapter;
	private ViewPager viewpager;
	private LinearLayout home_acc_manager_viewpager;
	/**
	 * Page counter, raised when the adapter is attached and on every page selection; message 2
	 * jumps the pager to it. Being static and never reset in onCreate, it keeps its value across
	 * instances.
	 */
	public static int home_acc_manager_pager = 0;
	public static int dt_height;
	private Handler handler;
	private ImageLoader imageLoader;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private String dms_id;
	private String ms_type;
	/**
	 * Selector for mkSearchEmployerQueryStringMap; only value 1 adds request parameters.
	 */
	private final int SHITI = 1;
	/**
	 * Rebuilt from the server rows on each successful load and passed to the adapter.
	 */
	public static ArrayList<DaTiManager> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dati);
		PushAgent.getInstance(this).onAppStart();
		daTi_Activity = this;
		// Created on the main thread before initui, because the loader thread started there posts
		// its results through this handler.
		handler = new Handler();
		initui();
	}

	private void initui() {
		toast_error = (TextView) findViewById(R.id.toast_error);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("试题测试");
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);

		// Read before load_timu, since the request parameters come from these fields; a missing
		// extra leaves null.
		dms_id = getIntent().getStringExtra("dms_id");
		ms_type = getIntent().getStringExtra("ms_type");

		// Created here but only added to the layout once questions arrive.
		viewpager = new ViewPager(daTi_Activity);
		all_tab_title_back_layout.setOnClickListener(daTi_Activity);
		load_timu();
	}

	/**
	 * 加载试题
	 */
	private synchronized void load_timu() {
		// Network work stays off the main thread; every view update is posted back through
		// handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader("http://service.example/wcfyonghu/appdatacustomer.svc/i_p_mianshichuti",
							mkSearchEmployerQueryStringMap(SHITI), daTi_Activity).transform(RespTransformer.getInstance());

					// Any status other than 1 shows the server's message and switches to the
					// empty-state views.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								tv_zwsu.setText(respProtocol.getMessage());
								System.out.println("没有得到试题============》");
								handler_aunt_info.sendEmptyMessage(2);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Assigned on the main thread before message 1 is sent, so
								// handler_aunt_info reads the filled list.
								resultlist = respProtocol.getDataResult().getDataInfo();
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					}
				} catch (Exception e) {
					// Any failure, including a parse error, only shows the network toast; the
					// placeholder views stay as they were.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(daTi_Activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * 处理试题
	 */
	private Handler handler_aunt_info = new Handler() {
		// Runs on the main thread. Message 1 hides the placeholder and builds the pages; message 2
		// shows the placeholder.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				img_zwsu.setVisibility(View.INVISIBLE);
				tv_zwsu.setVisibility(View.INVISIBLE);
				System.out.println("case:1======获取试题的handler===>");
				initviewpagerurl(resultlist);
				break;
			case 2:
				System.out.println("case:2======测试题为空===>");
				img_zwsu.setVisibility(View.VISIBLE);
				tv_zwsu.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	private void initviewpagerurl(List<Map<String, Object>> List) {
		list = new ArrayList<DaTiManager>();
		// Each value is concatenated with "", so a missing key becomes the text "null" rather than
		// null, e.g. no XUANXIANG4 gives option D "null".
		for (int i = 0; i < List.size(); i++) {
			DaTiManager cnnimg = new DaTiManager();
			cnnimg.setCeshi_leixing(List.get(i).get("CHUTI_LEIXING") + "");
			cnnimg.setCeshi_tumu(List.get(i).get("TIGAN") + "");
			cnnimg.setDaan_a(List.get(i).get("XUANXIANG1") + "");
			cnnimg.setDaan_b(List.get(i).get("XUANXIANG2") + "");
			cnnimg.setDaan_c(List.get(i).get("XUANXIANG3") + "");
			cnnimg.setDaan_d(List.get(i).get("XUANXIANG4") + "");
			cnnimg.setCeshi_tihao(List.get(i).get("XUHAO") + "");
			cnnimg.setMianshiid(List.get(i).get("MIANSHI_ID") + "");
			cnnimg.setTimuid(List.get(i).get("TIMU_ID") + "");
			cnnimg.setDaan(List.get(i).get("DAAN") + "");
			list.add(cnnimg);
		}
		// Pages are built only when at least one question came back; an empty result leaves the
		// screen unchanged.
		if (list.size() != 0 && list != null)
			initviewpager();
	}

	@SuppressLint("InlinedApi")
	private void initviewpager() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Full display height in pixels, used as the pager height; a 1920-pixel display gives a
		// 1920-pixel pager.
		dt_height = mDisplay.getHeight();
		System.out.println("initviewpager===dt_height=======>" + dt_height);
		home_acc_manager_viewpager = (LinearLayout) findViewById(R.id.dt_layout);
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dt_height);
		viewpager.setLayoutParams(par);
		home_acc_manager_viewpager.addView(viewpager);
		home_acc_manager_viewpager.invalidate();
		imageLoader = ImageLoader.getInstance();
		viewpager.setOnPageChangeListener(onpagerchangelistener);
		// Adapter creation is deferred to a message, so it runs after the current handler message
		// finishes.
		home_acc_manager_handler.sendEmptyMessage(1);
	}

	public Handler home_acc_manager_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Attaching the adapter raises the counter, e.g. from 0 to 1.
			case 1:
				daTi_Adapter = new DaTi_Adapter(daTi_Activity, list, imageLoader, viewpager);
				viewpager.setAdapter(daTi_Adapter);
				home_acc_manager_pager++;
				break;
			case 2:
				viewpager.setCurrentItem(home_acc_manager_pager);
				break;
			}
		};
	};

	private ViewPager.OnPageChangeListener onpagerchangelistener = new ViewPager.OnPageChangeListener() {
		
		// Counts selections instead of storing the position; two swipes after attaching move the
		// counter from 1 to 3.
		public void onPageSelected(int position) {
			home_acc_manager_pager++;
		}
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Drops any queued message 2, so a pending jump is not applied once a scroll state
			// changes.
			home_acc_manager_handler.removeMessages(2);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		}
	}

	/**
	 * 统计时长
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Value 1 adds the interview id and question type; any other value sends an empty data map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			dataMap.put("p_mianshi_id", dms_id);
			System.out.println("获取试题传参==============p_mianshi_id===》" + dms_id);
			dataMap.put("p_timu_leixing", ms_type);
			System.out.println("获取试题传参==============p_timu_leixing===》" + ms_type);
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in the request envelope with fixed version, sign, token and api key, the
	 * device id as client id, a random UUID request id and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) daTi_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// Serialized to JSON; on failure data stays null and the request is still built.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("appclient", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Builds a centered toast with a custom TextView; posted through handler, so it may be called
	 * from any thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(daTi_Activity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(daTi_Activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
			}
		});
	}

	public void runInMainThread(final Runnable runnable) {
		// handler belongs to the main thread, so the runnable runs there.
		handler.post(runnable);
	}

	@Override
	public void onStatus(int statusCode, String url) {

	}

	/**
	 * Shows the message in the inline error view and hides it after 2000 ms; it touches views
	 * directly and creates a Handler, so it must be called on the main thread.
	 */
	public void toastError(String msg) {
		toast_error.setText(msg);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}
}
