/*
 * Drives the booking screen for one aunt. It reads the aunt's id and a set of origin-marker extras
 * from the launching Intent, loads the shop list in the background, and lets the user pick a time,
 * an interview method and, when needed, a shop, then checks the form and posts the booking.
 * Network calls run on plain threads and hand their results back through the Handler created in
 * onCreate, so that Handler and the static QuilkAppointAunt_Activity_2 reference must exist before
 * LoadCitys starts. The time popup writes a "yyyy-MM-dd HH:00" string into yuyue_data_time, which
 * the submit check in onClick parses back into a number and compares with the current hour. After
 * a successful post, the chosen time, the method and all origin extras are forwarded to
 * AppointAunt_SussessActivity.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Shop_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.dialog.DateDialog;
import com.fenteria.android.worker.func.dialog.DateDialog.ChangeUiAppType;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.DatePicker;
import com.fenteria.android.worker.func.widget.TimePicker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 阿姨的立即预约页面
 */
public class QuilkAppointAunt_Activity extends Activity implements OnClickListener, HttpResponseListener,
TextWatcher, ChangeUiAppType {
	/**
	 * Points at the most recently created instance. It is set in onCreate and used as the Context
	 * by the worker threads, dialogs and Intents below, so it must be assigned before any of them
	 * run.
	 */
	public static QuilkAppointAunt_Activity QuilkAppointAunt_Activity_2;
	// 选择地址的布局
	private RelativeLayout quilk_appoint_shop_layout;
	// 时间布局
	private RelativeLayout quilk_appoint_time_layout;
	// 输入时间的文本框
	private TextView yuyue_data_time;
	// 面试方式布局
	private RelativeLayout quilk_appoint_text_type_layout;
	// 文本选择类型
	private TextView quilk_appointaunt_edittext_text_type;
	// 门店的地址
	private EditText quilk_appointaunt_edittext_text_shop;
	// 其他问题
	private EditText quilk_appoint_other_questions;
	// 还可以输入的文本
	private TextView quilk_appoint_other_text_size;
	// 立即预约按钮
	private Button quilk_appoint_next_button;
	// 主线程的Handler
	private Handler handler;
	// 传过来的阿姨的ID
	private int ild;
	private RelativeLayout all_tab_title_back_layout;
	private RelativeLayout Rl_all;
	/**
	 * Time-picker popup, kept so that a second tap on the time row dismisses it instead of opening
	 * another.
	 */
	private PopupWindow pw;
	/**
	 * Captured in initui on every resume. show_DateDialog treats it as "now", so the picker's
	 * current day and hour are those of the last resume, not of the moment the popup opens.
	 */
	private Calendar calendar;
	private TextView toast_error;
	private ProgressBar dl_progressBar;
	private TextView yy_z;
	private TextView title_text, tv_cancel, tv_ok;

	/**
	 * Pending picker selection: selectDate is "yyyy-MM-dd" and selectTime is "HH:00". The
	 * current/select pairs let the OK button reject a time earlier than the captured current time.
	 */
	private String selectDate;
	private int currentDay, selectDay;
	private int currentMinute, selectMinute;
	private int currentHour, selectHour;
	private String selectTime;

	private DatePicker datapicker;
	private TimePicker timepicker;
	/**
	 * Message codes for handler_appoint_info, which switches on chosemesscommit and shop.
	 */
	private final int chosecity = 1;
	private final int chosemesscommit = 2;
	private final int shop = 3;
	private QueryCondition queryCondition;
	/**
	 * Raw rows from the shop-list response. handler_appoint_info turns them into Shops entries
	 * appended to list_shops, which backs the shop dialog.
	 */
	private List<Map<String, Object>> list_map_shops;
	private List<Shops> list_shops = new ArrayList<Shops>();
	/**
	 * Set only by picking a row in Dialog_City_and_Shop. Its id is sent as fengongsi for a "公司面试"
	 * booking.
	 */
	private Shops select_shop;
	private boolean isLoading = false;
	/**
	 * Character budget shown under the remarks box; onTextChanged displays textsize minus the
	 * current length.
	 */
	private int textsize = 200;
	/**
	 * These strings are origin markers read from the launching Intent in initui and passed on
	 * unchanged to AppointAunt_SussessActivity after a successful booking. Each is null when the
	 * launcher did not set it.
	 */
	private String searchBiaoQiaanList_Adapter;
	private String SearchBianHaoList;
	private String SearchBianHaoListAdapter;
	private String searchbiaoqianlist_activity;
	private String searchemployerlistviewadapter;
	private String searchauntactivity;
	private String auntdetailactivity;
	private String mycollectactivity;
	private String myliulanlishi_activity;
	private String nearbybaomuactivity;
	private String otherAuntDetailActivity;
	private String paihangbangactivity;
	private String daimianshiayi_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quilk_appointaunt);
		PushAgent.getInstance(this).onAppStart();
		// Must come before LoadCitys, whose worker thread uses this static reference both as
		// Context and to post back.
		QuilkAppointAunt_Activity_2 = this;
		if (queryCondition == null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition();
		}
		// Created on the main thread, so every runnable posted through it or through
		// runInMainThread touches views on the UI thread. LoadCitys below depends on it already
		// existing.
		handler = new Handler();
		// The only place the shop list is requested, so it is fetched once per instance. Views are
		// bound later, in onResume via initui.
		LoadCitys();
	}

	/**
	 * Runs on every onResume: it re-reads the Intent extras, refreshes calendar and rebinds all
	 * views and listeners. It is the only place the view fields are assigned.
	 */
	private void initui() {
		Intent intent = getIntent();
		// 拿到传过来的阿姨ID
		ild = intent.getIntExtra("baomu_id", 0);
		searchBiaoQiaanList_Adapter = intent.getStringExtra("searchBiaoQiaanList_Adapter");
		System.out.println("QuilkAppointAunt_Activity====searchBiaoQiaanList_Adapter===>" + searchBiaoQiaanList_Adapter);
		searchbiaoqianlist_activity = intent.getStringExtra("searchbiaoqianlist_activity");
		System.out.println("QuilkAppointAunt_Activity====searchbiaoqianlist_activity===>" + searchbiaoqianlist_activity);
		SearchBianHaoListAdapter = intent.getStringExtra("SearchBianHaoListAdapter");
		System.out.println("QuilkAppointAunt_Activity====SearchBianHaoListAdapter===>" + SearchBianHaoListAdapter);
		SearchBianHaoList = intent.getStringExtra("SearchBianHaoList");
		System.out.println("QuilkAppointAunt_Activity====SearchBianHaoList===>" + SearchBianHaoList);
		searchemployerlistviewadapter = intent.getStringExtra("searchemployerlistviewadapter");
		System.out.println("QuilkAppointAunt_Activity====searchemployerlistviewadapter===>" + searchemployerlistviewadapter);
		searchauntactivity = intent.getStringExtra("searchauntactivity");
		System.out.println("QuilkAppointAunt_Activity====searchauntactivity===>" + searchauntactivity);
		auntdetailactivity = intent.getStringExtra("auntdetailactivity");
		System.out.println("QuilkAppointAunt_Activity====auntdetailactivity===>" + auntdetailactivity);
		mycollectactivity = intent.getStringExtra("mycollectactivity");
		System.out.println("QuilkAppointAunt_Activity====mycollectactivity===>" + mycollectactivity);
		myliulanlishi_activity = intent.getStringExtra("myliulanlishi_activity");
		System.out.println("QuilkAppointAunt_Activity====myliulanlishi_activity===>" + myliulanlishi_activity);
		nearbybaomuactivity = intent.getStringExtra("nearbybaomuactivity");
		System.out.println("QuilkAppointAunt_Activity====nearbybaomuactivity===>" + nearbybaomuactivity);
		otherAuntDetailActivity = intent.getStringExtra("otherAuntDetailActivity");
		System.out.println("QuilkAppointAunt_Activity====otherAuntDetailActivity===>" + otherAuntDetailActivity);
		paihangbangactivity = intent.getStringExtra("paihangbangactivity");
		System.out.println("paihangbangactivity====otherAuntDetailActivity===>" + paihangbangactivity);
		daimianshiayi_Activity = intent.getStringExtra("daimianshiayi_Activity");
		System.out.println("daimianshiayi_Activity====otherAuntDetailActivity===>" + daimianshiayi_Activity);

		// 系统的时间
		calendar = Calendar.getInstance();
		// 初始化
		// 选择时间的编辑框
		yuyue_data_time = (TextView) findViewById(R.id.quilk_appointaunt_show_hoursworktime);
		// 根布局
		Rl_all = (RelativeLayout) findViewById(R.id.Rl_all);
		// 返回按钮
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.acitivity_quilk_appoint_aunt_title));
		// 时间选择布局;
		quilk_appoint_time_layout = (RelativeLayout) findViewById(R.id.quilk_appoint_time_layout);
		// 文本选择布局
		quilk_appoint_text_type_layout = (RelativeLayout) findViewById(R.id.quilk_appoint_text_type_layout);
		// 地址选择
		quilk_appoint_shop_layout = (RelativeLayout) findViewById(R.id.quilk_appoint_shop_layout);
		// 文本选择TEXT
		quilk_appointaunt_edittext_text_type = (TextView) findViewById(R.id.quilk_appointaunt_edittext_text_type);
		// 门店的选择
		quilk_appointaunt_edittext_text_shop = (EditText) findViewById(R.id.quilk_appointaunt_edittext_text_shop);
		// 其他的问题
		quilk_appoint_other_questions = (EditText) findViewById(R.id.quilk_appoint_other_questions);
		// 还可以输入的文字
		quilk_appoint_other_text_size = (TextView) findViewById(R.id.quilk_appoint_other_text_size);
		// 立即预约按钮
		quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
		// 错误的提示
		toast_error = (TextView) findViewById(R.id.toast_error);
		// 进度条
		dl_progressBar = (ProgressBar) findViewById(R.id.yy_progressBars);
		// 进度条旁的提示文字
		yy_z = (TextView) findViewById(R.id.yy_z);
		// 返回事件
		all_tab_title_back_layout.setOnClickListener(this);
		// 时间选择事件
		quilk_appoint_time_layout.setOnClickListener(this);
		// 文本选择布局
		quilk_appoint_text_type_layout.setOnClickListener(this);
		// 地址选择的布局
		quilk_appoint_shop_layout.setOnClickListener(this);
		// 文字改变事件
		quilk_appoint_other_questions.addTextChangedListener(this);
		// 提交点击事件
		quilk_appoint_next_button.setOnClickListener(this);
	}

	/**
	 * Fetches the shop list with the chose=1 parameters (chengshi "0") on a new thread. A
	 * non-empty result is stored and turned into Shops through the shop message of
	 * handler_appoint_info. An empty result posts a no-op, and an IOException shows the network
	 * error and restores the submit button's idle look.
	 */
	private synchronized void LoadCitys() {
		isLoading = true;
		final String query_url = "http://api.service.example/wcfyonghu/appdatacustomer.svc/i_g_fengongsiliebiao";

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Blocking call that runs on the worker thread. getLoader sends the chose=1
					// map, and QueryResultTransformer turns the body into a QueryResult of row
					// maps.
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(query_url, mkSearchEmployerQueryStringMap(1),
							QuilkAppointAunt_Activity_2).transform(QueryResultTransformer.getInstance());

					// Both null and empty data leave list_shops empty, which makes
					// Dialog_City_and_Shop do nothing when the shop row is tapped.
					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						// list_map_shops is assigned on the main thread, the same thread that
						// reads it in handler_appoint_info.
						QuilkAppointAunt_Activity_2.runInMainThread(new Runnable() {
							public void run() {
								Log.e("LoadCitys", "LoadCitys" + result.getDataInfo().size());
								list_map_shops = result.getDataInfo();
								handler_appoint_info.sendEmptyMessage(shop);
							}
						});
					} else {
						QuilkAppointAunt_Activity_2.runInMainThread(new Runnable() {
							public void run() {
							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						public void run() {
							NetWorkUtil.showNetworkErrorToast(QuilkAppointAunt_Activity_2);
							// 控件只能在主线程中修改
							dl_progressBar.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							quilk_appoint_next_button.setText("立即预约");
							quilk_appoint_next_button.setBackgroundResource(R.drawable.buttongreen);
						}
					});
				} finally {
					// Reset whether the load succeeded or threw.
					isLoading = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * Posts the booking built from the chose=2 parameters on a worker thread. Status 0 means
	 * success and opens AppointAunt_SussessActivity. Any other status shows the server's message
	 * inline and re-enables the button, and an IOException shows the network error toast and
	 * re-enables it as well.
	 */
	private synchronized void CommitAppoint_Message() {
		isLoading = true;
		final String query_url = "http://api.service.example/wcfyonghu/appdatacustomer.svc/i_p_yuyue";
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// postJsonLoader sends the chose=2 map, and RespTransformer yields the status
					// and message checked below.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(query_url, mkSearchEmployerQueryStringMap(2),
							QuilkAppointAunt_Activity_2).transform(RespTransformer.getInstance());

					if (respProtocol.getStatus() != 0) {
						QuilkAppointAunt_Activity_2.runInMainThread(new Runnable() {

							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								quilk_appoint_next_button.setText("立即预约");
								quilk_appoint_next_button.setBackgroundResource(R.drawable.buttongreen);
								quilk_appoint_next_button.setClickable(true);
							}

						});
					} else {
						QuilkAppointAunt_Activity_2.runInMainThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(QuilkAppointAunt_Activity_2, AppointAunt_SussessActivity.class);
								intent.putExtra("time", yuyue_data_time.getText().toString());
								// For company interviews the success screen shows the method and
								// the chosen shop name joined by a space.
								if (quilk_appointaunt_edittext_text_type.getText().toString().equals("公司面试")) {
									intent.putExtra("texttype",quilk_appointaunt_edittext_text_type.getText().toString() + " "
											+ quilk_appointaunt_edittext_text_shop.getText().toString());
								}else {
									intent.putExtra("texttype",quilk_appointaunt_edittext_text_type.getText().toString());
								}
								Log.e("ccccc", "time" + intent.getStringExtra("time"));
								Log.e("ccccc",quilk_appointaunt_edittext_text_type.getText().toString() + " " + quilk_appointaunt_edittext_text_shop.getText().toString());
								// Passes every origin marker through unchanged.
								intent.putExtra("searchBiaoQiaanList_Adapter", searchBiaoQiaanList_Adapter);
								intent.putExtra("searchbiaoqianlist_activity", searchbiaoqianlist_activity);
								intent.putExtra("SearchBianHaoListAdapter", SearchBianHaoListAdapter);
								intent.putExtra("SearchBianHaoList", SearchBianHaoList);
								intent.putExtra("searchemployerlistviewadapter", searchemployerlistviewadapter);
								intent.putExtra("searchauntactivity", searchauntactivity);
								intent.putExtra("auntdetailactivity", auntdetailactivity);
								intent.putExtra("mycollectactivity", mycollectactivity);
								intent.putExtra("myliulanlishi_activity", myliulanlishi_activity);
								intent.putExtra("nearbybaomuactivity", nearbybaomuactivity);
								intent.putExtra("otherAuntDetailActivity", otherAuntDetailActivity);
								intent.putExtra("paihangbangactivity", paihangbangactivity);
								intent.putExtra("daimianshiayi_Activity", daimianshiayi_Activity);
								startActivity(intent);
								dl_progressBar.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								quilk_appoint_next_button.setText("立即预约");
								quilk_appoint_next_button.setBackgroundResource(R.drawable.buttongreen);
							}
						});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						public void run() {
							NetWorkUtil.showNetworkErrorToast(QuilkAppointAunt_Activity_2);
							// 控件只能在主线程中修改
							dl_progressBar.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							quilk_appoint_next_button.setText("立即预约");
							quilk_appoint_next_button.setBackgroundResource(R.drawable.buttongreen);
							quilk_appoint_next_button.setClickable(true);
						}
					});
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
		// These busy-state changes run on the main thread right after start(). Every result
		// runnable is posted to that thread's queue, so result handling cannot run before them and
		// can then restore the button. Disabling the button blocks a second submit while the
		// request is in flight.
		quilk_appoint_next_button.setClickable(false);
		dl_progressBar.setVisibility(View.VISIBLE);
		yy_z.setVisibility(View.VISIBLE);
		quilk_appoint_next_button.setText("  ");
		quilk_appoint_next_button.setBackgroundResource(R.drawable.dcbg);
	}

	/**
	 * 控件修改的时候事件
	 * @param s
	 * @param start
	 * @param before
	 * @param count
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: 35 characters give "还可以输入165字". Once the length reaches 200 the label is not
		// updated and keeps its last value.
		if (s.length() < 200) {
			quilk_appoint_other_text_size.setText("还可以输入"+(textsize-s.length())+"字");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	/**
	 * chose 1 builds the shop-list query and chose 2 builds the booking body from the current
	 * form; any other value sends an empty data map. Both go through mkQueryStringMap for the
	 * common envelope.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int chose) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (chose) {
		case 1:
			dataMap.put("chengshi", "0");
			break;
		case 2:
			// Company interview: requires select_shop to be non-null. The method and shop name are
			// sent concatenated without a separator, unlike the text on the success screen.
			if (quilk_appointaunt_edittext_text_type.getText().toString().equals("公司面试")) {
				dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
				// 阿姨的ID
				dataMap.put("baomu_id", ild );
				// 预约时间
				dataMap.put("kaishishijian", yuyue_data_time.getText().toString());
				// 面试公司ID
				dataMap.put("fengongsi", select_shop.getId());
				// 面试方式
				dataMap.put("mianshifangshi", quilk_appointaunt_edittext_text_type.getText().toString()+quilk_appointaunt_edittext_text_shop.getText().toString());
				// 备注
				dataMap.put("beizhu", ""+quilk_appoint_other_questions.getText().toString());
			}else {

				dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
				// 阿姨的ID
				dataMap.put("baomu_id", ild );
				// 预约时间
				dataMap.put("kaishishijian", yuyue_data_time.getText().toString());
				// 面试公司ID
				dataMap.put("fengongsi", 0);
				// 面试方式
				dataMap.put("mianshifangshi", quilk_appointaunt_edittext_text_type.getText().toString());
				// 备注
				dataMap.put("beizhu", ""+quilk_appoint_other_questions.getText().toString());
			}
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 *
	 * @param dataMap
	 * @return 请求的参数
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps dataMap in a ReqProtocol with fixed version, sign, dataType, token and apiKey
		// values, then converts it to the flat map the loaders send.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) QuilkAppointAunt_Activity_2.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager becomes the clientId. Reading it requires the
		// phone-state permission.
		String szImei = telephonyManager.getDeviceId();
		reqProtocol.setClientId(szImei);
		reqProtocol.setApiKey("1");
		// A fresh UUID and a millisecond timestamp per call, so each request, including a repeated
		// submit, gets its own id.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If JSON encoding fails, the error is logged and data is set to null instead of
				// aborting.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Shows the network-error text as a centered long toast with a custom TextView and hides the
	 * progress bar. Callable from a worker thread, because the work is posted through
	 * runInMainThread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast
						.makeText(QuilkAppointAunt_Activity_2, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(QuilkAppointAunt_Activity_2.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				dl_progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows message in the inline toast_error view for 2000 ms. Must be called on the main thread:
	 * it touches views and creates its Handler on the calling thread. Each call schedules its own
	 * hide, so a second message shown within 2 s disappears when the first timer fires.
	 */
	public void toastError(String message) {
		toast_error.setText(message);
		toast_error.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}



	/**
	 * Posts to the main-thread Handler from onCreate. Worker threads use this to reach views.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onResume() {
		super.onResume();

		// initui runs here rather than in onCreate, so views and extras are rebound and calendar
		// is re-read each time the screen returns to the foreground.
		initui();

		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * Required by HttpResponseListener. It is left empty, so status callbacks have no effect on
	 * this screen.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quilk_appoint_next_button:// 立即预约

			// Submit path: a time must be set, the chosen hour must be beyond now plus two hours,
			// a method must be chosen, and for "公司面试" a shop name must be present before
			// CommitAppoint_Message runs.
			if (!Util.isEmpty(yuyue_data_time.getText().toString())) {

				/**
				 * 获取预约时间 系统当前时间
				 */
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				System.out.println("获取当前年=======>" + year);
				int month = calendar.get(Calendar.MONTH) + 1;
				System.out.println("获取当前月份=======>" + month);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				System.out.println("获取当前日=======>" + day);
                //当前小时加两个小时
				int hours = calendar.get(Calendar.HOUR_OF_DAY) + 2;
				System.out.println("获取当前小时=======>" + hours);

				// Month, day and hour are zero-padded to two digits so the concatenation keeps a
				// fixed width and compares numerically like the user's value.
				String str_month = "";
				// 月如果小于10的话
				if (month < 10) {
					str_month = "0" + String.valueOf(month);
				} else {
					str_month = String.valueOf(month);
				}
				String str_day = "";
				// 日如果小于10的话
				if (day < 10) {
					str_day = "0" + String.valueOf(day);
				} else {
					str_day = String.valueOf(day);
				}
				String str_hour = "";
				// 小时如果小于10的话
				if (hours < 10) {
					str_hour = "0" + String.valueOf(hours);
				} else {
					str_hour = String.valueOf(hours);
				}

				String datas = String.valueOf(calendar.get(Calendar.YEAR)) + str_month + str_day + str_hour;
				System.out.println("String datas===========>" + datas);
				// 当前年月日小时
				int int_datas = Integer.parseInt(datas);
				System.out.println("int int_datas====系统的===>" + int_datas);
				/**
				 * 用户预约的时间
				 */
				String yhxz_data = yuyue_data_time.getText().toString();
				// 这里需要要截取到小时
				String yhxz_shi;
				if (yhxz_data != null) {
					// yuyue_data_time holds "yyyy-MM-dd HH:00". Splitting on ':' keeps "yyyy-MM-dd
					// HH", and keeping only digits gives the same year+MM+dd+HH layout as
					// int_datas, e.g. "…-03-05 17:00" becomes the year followed by "030517".
					String yhxz_s = yhxz_data.split("[:]")[0];
					yhxz_shi = yhxz_s;
				} else {
					yhxz_shi = "";
				}
				System.out.println("用户选择的日期====截取到了小时=====》" + yhxz_shi);
				yhxz_shi = yhxz_shi.trim();

				String str2 = "";
				if (yhxz_shi != null && !"".equals(yhxz_shi)) {
					for (int i = 0; i < yhxz_shi.length(); i++) {
						if (yhxz_shi.charAt(i) >= 48 && yhxz_shi.charAt(i) <= 57) {
							str2 += yhxz_shi.charAt(i);
						}
					}
				}
				System.out.println("str2==========>" + str2);
				// 用户选择的年月日小时
				int intyhxz_data = Integer.parseInt(str2);
				System.out.println("intyhxz_data====用户选的int====>" + intyhxz_data);
				String yhxz_hour;
				if (yhxz_shi != null) {
					// Takes the hour after the space, e.g. "17" from "yyyy-MM-dd 17".
					String hourm = yhxz_shi.split("[ ]")[1];
					yhxz_hour = hourm;
				} else {
					yhxz_hour = "";
				}
				System.out.println("用户选择的日期====截取了小时==空格==之后=》" + yhxz_hour);
				int int_hours = Integer.parseInt(yhxz_hour);
				System.out.println("int====??====yhxz_hours=====>" + int_hours);
				// Compares whole-hour values strictly against now + 2. At 14:50 the key ends in
				// 16, so 17:00 passes and 16:00 is rejected. Any later day passes, because its day
				// digits sit above the hour digits.
				if (intyhxz_data > int_datas) {
					System.out.println("相当于+2=========》");
					if (!Util.isEmpty(quilk_appointaunt_edittext_text_type.getText().toString())) {

						if (quilk_appointaunt_edittext_text_type.getText().toString().equals("公司面试")) {
							if (!Util.isEmpty(quilk_appointaunt_edittext_text_shop.getText().toString())) {
								CommitAppoint_Message();
							}else {
								toastError("请输入门店信息");
								dl_progressBar.setVisibility(View.GONE);
							}
						}else {
							CommitAppoint_Message();
						}

					}else {
						toastError("请输入面试方式");
						dl_progressBar.setVisibility(View.GONE);
					}
				}else {
					// Reached when the chosen hour is not above the current hour + 2, that is,
					// fewer than three hour steps ahead.
					toastError("预约时间必须是当前时间3小时后");
				}
			}else {
				toastError("请输入预约时间");
				dl_progressBar.setVisibility(View.GONE);
			}


			break;
		case R.id.quilk_appoint_time_layout:// 时间选择
			/*
			 * 选择时间的事件
			 */
			if(pw!=null&&pw.isShowing()){
				pw.dismiss();
			}else{
				show_DateDialog();
			}
			break;
		case R.id.quilk_appoint_text_type_layout:// 选择方式
			// showTextWays writes the chosen method into quilk_appointaunt_edittext_text_type.
			// This activity is registered as the ChangeUiAppType listener on a new DateDialog.
			DateDialog.showTextWays(QuilkAppointAunt_Activity_2, quilk_appointaunt_edittext_text_type);
			DateDialog changuidialog = new DateDialog();
			changuidialog.setUiChangeListener(this);
			break;
		case R.id.quilk_appoint_shop_layout://选择门店
			// Does something only after the shop list has loaded.
			Dialog_City_and_Shop();
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the date/hour popup, seeds its selection from calendar and writes the result to
	 * yuyue_data_time on OK. The window is dimmed to 0.7 alpha while the popup is up, and
	 * colorresume restores it on OK, cancel and dismiss.
	 */
	public void show_DateDialog() {
		final WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.7f;
		getWindow().setAttributes(lp);
		View view = View.inflate(this, R.layout.dialog_select_hour_work_time, null);
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		String strmonth="";
		String strday="";
        // 月如果小于10的话
		if (mMonth<10) {
			strmonth="0"+String.valueOf(mMonth);
			System.out.println("<10====+0===>"+strmonth);
		}else {
			strmonth=String.valueOf(mMonth);
			System.out.println(">10====不用+0===>"+strmonth);
		}
		// 日如果小于10的话
		if (mDay<10) {
			strday="0"+String.valueOf(mDay);
		}else {
			strday=String.valueOf(mDay);
		}
		// The default date is the resume day, zero-padded: month 3, day 5 gives "yyyy-03-05".
		selectDate = calendar.get(Calendar.YEAR) + "-" + strmonth + "-" + strday;
		System.out.println("时间===年月日==???===》" + selectDate);
		//当前的日
		currentDay=calendar.get(Calendar.DAY_OF_MONTH);
		selectDay= currentDay;
		//当前的分钟
		currentMinute=calendar.get(Calendar.MINUTE);
		selectMinute=currentMinute;
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		selectHour=currentHour;
		System.out.println("currentHour========>"+currentHour);
		// 夜间和清晨的默认时间都是08:00
		if (currentHour==7) {
			selectTime = "0" + (currentHour + 1) + ":00";
		}else if (currentHour==6){
			selectTime = "0" + (currentHour + 2) + ":00";
		}else if (currentHour==5){
			selectTime = "0" + (currentHour + 3) + ":00";
		}else if (currentHour==4){
			selectTime = "0" + (currentHour + 4) + ":00";
		}else if (currentHour==3){
			selectTime = "0" + (currentHour + 5) + ":00";
		}else if (currentHour==2){
			selectTime = "0" + (currentHour + 6) + ":00";
		}else if (currentHour==1){
			selectTime = "0" + (currentHour + 7) + ":00";
		}else if (currentHour==0){
			selectTime = "0" + (currentHour + 8) + ":00";
		}else if (currentHour==19){
			selectTime = "0" + (currentHour - 11) + ":00";
		}else if (currentHour==20){
			selectTime = "0" + (currentHour - 12) + ":00";
		}else if (currentHour==21){
			selectTime = "0" + (currentHour - 13) + ":00";
		}else if (currentHour==22){
			selectTime = "0" + (currentHour - 14) + ":00";
		}else if (currentHour==23){
			selectTime = "0" + (currentHour - 15) + ":00";
		}
		else {
			if (currentHour < 10) {
				selectTime = "0" + String.valueOf(currentHour) + ":00";
			} else {
				selectTime = String.valueOf(currentHour) + ":00";
			}
		}
		System.out.println("时间2==默认小时===》" + selectTime);

		datapicker = (DatePicker) view.findViewById(R.id.datapicker);
		timepicker = (TimePicker) view.findViewById(R.id.timepicker);

		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// 日期和小时改变的监听
		datapicker.setOnChangeListener(dp_onchanghelistener);
		timepicker.setOnChangeListener(tp_onchanghelistener);
		// Constructed as focusable; the setFocusable(false) call below overrides that.
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pw.setAnimationStyle(R.style.mianshipickerstyle);
		pw.setBackgroundDrawable(null);
		pw.update();
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw.setTouchable(true);
		pw.setOutsideTouchable(false);
		pw.setFocusable(false);
		// Returning true for ACTION_OUTSIDE consumes touches reported outside the popup; every
		// other event passes through normally.
		pw.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});
		pw.showAtLocation(Rl_all, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				colorresume();
				System.out.println("OnDismissListener=====??======>>>");
			}
		});

		// With the defaults above, only 16:00, 17:00 and 18:00 can match here, that is, when the
		// current hour is 16 to 18. The toast is only a hint and does not block selection.
		if(selectTime.equals("16:00")||selectTime.equals("17:00")||
				selectTime.equals("18:00")||selectTime.equals("19:00")||
				selectTime.equals("20:00")||selectTime.equals("21:00")||
				selectTime.equals("22:00")||selectTime.equals("23:00")||
				selectTime.equals("24:00")||selectTime.equals("25:00")){
			Toast.makeText(this, "请预约明天的阿姨", Toast.LENGTH_LONG).show();
		}

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same day: an hour before the captured current hour is rejected, and so is the
				// same hour with an earlier minute. selectDay is a day of the month only.
				if (selectDay == currentDay) {
					if (selectHour < currentHour) {
						Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
						.show();
						System.out.println("else======小时为过去====>");
					} else if (selectHour == currentHour && selectMinute < currentMinute) {
						Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
						.show();
						System.out.println("else======分钟为过去====>");
					} else {
						System.out.println("else=====日期+时间1=====>");
						// From 19:00 on the same day the field is cleared instead of set, and the
						// submit check then reports the time as missing.
						if(currentHour<=18){
							//selectDate=最新日期 selectTime=正常时间 （08:00）
							yuyue_data_time.setText(selectDate + " " + selectTime);
						}else{
							yuyue_data_time.setText("");
						}
						pw.dismiss();
						colorresume();
					}

				} else {
					System.out.println("else======日期+时间2====>");
					// Other day: the selection is written as is, with no past-time check.
					yuyue_data_time.setText(selectDate + " " + selectTime);
					pw.dismiss();
					colorresume();
				}
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				colorresume();
			}
		});
	}
	/**
	 * Undoes the 0.7 dimming applied in show_DateDialog.
	 */
	public void colorresume() {
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}
	/*
	 * 时间转换选择器
	 */
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
		// Builds selectDate as "year-MM-dd", zero-padding month and day; the month value is used
		// exactly as the picker passes it.
		public void onChange(int year, int month, int day, int day_of_week) {
			selectDay=day;

			String strmonth="";
			String strday="";
            // 月如果小于10的话
			if (month<10) {
				strmonth="0"+String.valueOf(month);
				System.out.println("<10====strmonth===>"+strmonth);
			}else {
				strmonth=String.valueOf(month);
				System.out.println(">10====strmonth===>"+strmonth);
			}
			// 日如果小于10的话
			if (day<10) {
				strday="0"+String.valueOf(day);
				System.out.println("<10====strday===>"+strday);
			}else {
				strday=String.valueOf(day);
				System.out.println(">10====strday===>"+strday);
			}
			selectDate = year+ "-" + strmonth+ "-" + strday;
			System.out.println("selectDate====>"+selectDate);
		};
	};
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		// Only whole hours are selectable; 9 gives "09:00" and selectHour 9.
		public void onChange(int hour) {
			System.out.println("tp_onchanghelistener==onChange===hour==>" + hour);
			if (hour < 10) {
				selectTime = "0" + String.valueOf(hour) + ":00";
				System.out.println("<10====+0===>" + selectTime);
			} else {
				selectTime = String.valueOf(hour) + ":00";
				System.out.println(">10====不用+0===>" + selectTime);
			}
			selectHour = hour;
		};
	};

	/**
	 * 比较两个日期大小的
	 *

	 */
	public static int compare_date(String DATE1, String DATE2) {

		// Returns 1 when DATE1 is later, -1 when it is earlier, and 0 when they are equal or
		// either string fails to parse, so 0 cannot tell equality from bad input.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}
	/**
	 * Does nothing until list_shops has entries, that is, until LoadCitys has returned a non-empty
	 * list. Picking a row stores that Shops in select_shop and shows its name.
	 */
	public void Dialog_City_and_Shop() {

		if (list_shops.size()>0&&list_shops!=null) {
			Shop_ListViewAdapter adapter = new Shop_ListViewAdapter(QuilkAppointAunt_Activity_2, list_shops);

			final Dialog shops_dialog = new Citys_And_Shops_Dialog(QuilkAppointAunt_Activity_2, R.style.citys_and_shops_dialog);
			shops_dialog.show();
			ListView citys_and_shops_listview = (ListView) shops_dialog.findViewById(R.id.citys_and_shops_listview);
			citys_and_shops_listview.setAdapter(adapter);
			citys_and_shops_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					select_shop = list_shops.get(position);
					quilk_appointaunt_edittext_text_shop.setText(list_shops.get(position).getShop());
					shops_dialog.dismiss();
				}
			});
		}
	}

	/**
	 * ChangeUiAppType callback: the shop row is shown only for the value "门店面试" and hidden for any
	 * other value.
	 */
	@Override
	public void changui(String app_value) {
		if (app_value.equals("门店面试")) {
			Log.e("app_value", "app_value"+app_value);
			quilk_appoint_shop_layout.setVisibility(View.VISIBLE);
		}else {
			quilk_appoint_shop_layout.setVisibility(View.GONE);
		}

	}
	/**
	 * Created as a field initializer, so it binds to the main looper when the activity is
	 * constructed. Case chosemesscommit opens the success screen with no extras.
	 */
	private Handler handler_appoint_info = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case chosemesscommit:
				startActivity(new Intent(QuilkAppointAunt_Activity_2, AppointAunt_SussessActivity.class));
				break;
			case shop:
				if (list_map_shops!=null) {
					for (int i = 0; i < list_map_shops.size(); i++) {
						Shops shop = new Shops();
						// Numeric fields are read as Double. ID and CHENGSHIID must be present or
						// the unboxing throws, while WEIDU and JINGDU are optional. The int cast
						// truncates, e.g. 12.0 becomes 12.
						Double id = (Double) list_map_shops.get(i).get("ID");
						int iId = (int) id.doubleValue();
						shop.setId(iId);
						String adress = (String) list_map_shops.get(i).get("DIZHI");
						shop.setDizhi(adress);
						String dianhua = (String) list_map_shops.get(i).get("DIANHUA");
						shop.setDianhua(dianhua);
						Double weidu = (Double) list_map_shops.get(i).get("WEIDU");
						if (weidu != null) {
							shop.setWeidu(weidu);
						}
						Double jingdu = (Double) list_map_shops.get(i).get("JINGDU");
						if (jingdu != null) {
							shop.setJingdu(jingdu);
						}
						Double chengshiid = (Double) list_map_shops.get(i).get("CHENGSHIID");
						int ichengshiid = (int) chengshiid.doubleValue();
						shop.setChengshiid(ichengshiid);
						String shijianlianjie = (String) list_map_shops.get(i).get("SHIJINGLIANJIE");
						shop.setShijinglianjie(shijianlianjie);
						String chengshi = (String) list_map_shops.get(i).get("CHENGSHI");
						shop.setCity(chengshi);
						String mingcheng  = (String) list_map_shops.get(i).get("MINGCHENG");
						shop.setShop(mingcheng);
						// Entries are appended and never cleared. LoadCitys runs once per
						// instance, so the list holds a single copy of the response.
						list_shops.add(shop);
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only logs the static reference; nothing is released here.
		Log.e("QuilkAppointAunt_Activity", "QuilkAppointAunt_Activity" + QuilkAppointAunt_Activity_2);
	}

}
