/*
 * Fetches a list from a remote service and shows it in a ListView. onCreate sets the static
 * activity reference, binds the main-thread handler and calls initUi, which wires the views and
 * starts load_zxjftype. A background thread builds the request through
 * mkSearchEmployerQueryStringMap and mkQueryStringMap, loads and transforms the response, then
 * posts back through runInMainThread. On data it stores the list and sends message 1 to
 * handler_aunt_info, which attaches the adapter.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.BaoXian_ListViewAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaoXian_Activity extends Activity implements View.OnClickListener
																	   ,AdapterView.OnItemClickListener
																	   ,HttpResponseListener{

	private TextView title_text;
	private ListView bx_listview;
	private RelativeLayout all_tab_title_back_layout;
	private Handler handler;
	/**
	 * Set in onCreate and used by the loading thread and the callbacks as the Context and to reach
	 * runInMainThread, so it must be assigned before initUi starts loading.
	 */
	public static BaoXian_Activity baoXian_Activity;
	private String message;
	/**
	 * Passed to mkSearchEmployerQueryStringMap, where case 1 adds the leixing parameter to the
	 * request.
	 */
	private final int BAOXIAN = 1;
	private Map<String, Object> map;
	private String leixing;
	private TextView toast_error;
	private BaoXian_ListViewAdapter baoxian_adapter;
	private String baoxianactivity;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baoXian_Activity = this;
		setContentView(R.layout.activity_baoxian);
		// Created in onCreate on the main thread, so it binds to the main looper. It must exist
		// before initUi, because the loading thread's results and errors are posted through it.
		handler = new Handler();
		initUi();
	}
	private void initUi() {
		all_tab_title_back_layout = (RelativeLayout) this.findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("选择保险");
		toast_error = (TextView) this.findViewById(R.id.toast_error);
		
		bx_listview = (ListView) this.findViewById(R.id.bx_listview);
		bx_listview.setOnItemClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		// This is null when the intent has no such extra. It is handed unchanged to the adapter.
		baoxianactivity = this.getIntent().getStringExtra("baoxianactivity");
		System.out.println("baoxianactivity==========保险界面=======>" + baoxianactivity);
		load_zxjftype();
	}

	// 得到数据
	private synchronized void load_zxjftype() {
		// Every outcome below (empty result, data or IOException) closes this dialog on the main
		// thread.
		ProcessListDialogUtils.showProcessDialog(baoXian_Activity);
		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JsonLoader loader = JsonLoader
							.getLoader(
									"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_chuzhiliebiao",
									mkSearchEmployerQueryStringMap(BAOXIAN),
									baoXian_Activity);
					final QueryResult<Map<String, Object>> result = loader
							.transform(QueryResultTransformer.getInstance());
					// A null result and an empty dataInfo are handled alike: only the dialog is
					// closed, and no adapter is set.
					if (result == null || result.getDataInfo().isEmpty()) {
						baoXian_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("没有得到保险费============》");
								ProcessListDialogUtils.closeProgressDilog();
							}
						});

					} else {
						baoXian_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								ProcessListDialogUtils.closeProgressDilog();
								// The list is assigned on the main thread before message 1 is
								// sent, so handleMessage reads the new value.
								resultlist_baoxian = result.getDataInfo();
								System.out.println("resultlist_baoxian=======有数据==========获取到保险数据=======>"
												+ resultlist_baoxian);
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					}

				} catch (IOException e) {
					// Only IOException is caught here. This post goes through the same handler
					// that runInMainThread uses.
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(baoXian_Activity);
							ProcessListDialogUtils.closeProgressDilog();
						}
					});

					System.out.println("获取买家列表====网络异常--====》");

				}
			}
		});
		loadingThread.start();
	}

	private List<Map<String, Object>> resultlist_baoxian;
	/**
	 * Built during field initialisation on the thread that creates the activity, so handleMessage
	 * runs there. Only what == 1 does anything.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (resultlist_baoxian != null) {

					System.out
							.println("case:1=======不为空====>");
					baoxian_adapter = new BaoXian_ListViewAdapter(
							baoXian_Activity, resultlist_baoxian, baoxianactivity);
					bx_listview.setAdapter(baoxian_adapter);
				}

				break;
			}
		}
	};

	/**
	 * Any number other than 1 leaves dataMap empty, but the empty map is still encoded and sent as
	 * the data field.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			System.out.println("＝＝传参＝获取下单信息====>");
			dataMap.put("leixing", "保险费");
			break;

		}
		return mkQueryStringMap(dataMap);

	}

	/**
	 * Fills the fixed protocol fields. reqId is a fresh random UUID on each call, and reqTime is
	 * the current time in epoch milliseconds. If encoding throws, data stays null and null is set
	 * as the payload.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) baoXian_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String DEVICEID = tm.getDeviceId();
		reqProtocol.setClientId(DEVICEID);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		// The only caller here always passes a non-null map, so this branch is always taken.
		if (null != dataMap) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("workerapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Safe to call from any thread. The action runs on the thread that created handler.
	 */
	public void runInMainThread(Runnable action) {
		handler.post(action);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * Uses a plain TextView in the app's dark background colour as the toast's view, centred on
	 * screen. It also closes the progress dialog.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(baoXian_Activity,
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView view = new TextView(getApplicationContext());
				view.setText(getString(R.string.app_net_error));
				view.setTextColor(baoXian_Activity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(view);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Item clicks are only logged; the position arg2 is not used further.
		System.out.println("arg2========>"+arg2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.all_tab_title_back_layout:
			// Tapping the title back layout closes this screen.
			baoXian_Activity.finish();
			break;
		}
	}
	/**
	 * 报错信息显示 2秒
	 */
	public void toastError(String errer_msg) {
		toast_error.setText(errer_msg);
		toast_error.setVisibility(View.VISIBLE);// 显示
		// The new Handler binds to the calling thread's looper, so call this from the main thread.
		// Each call schedules its own hide after 2000 ms, so a message shown 1 s after another is
		// hidden about 1 s later by the first timer.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);// 2秒
	}
}
