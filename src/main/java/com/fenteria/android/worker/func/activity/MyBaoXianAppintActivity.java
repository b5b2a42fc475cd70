/*
 * Shows the signed-in customer's insurance records in a pull-to-refresh list, fetched page by page
 * from a remote JSON endpoint. onResume and onRefresh reset the query condition and call
 * load_my_baoxian, which shows a progress dialog, requests the current page on a new thread and
 * posts the outcome back through handler. Pages with rows are appended to allappointment_list,
 * which the adapter shares, while update_adapter advances the page index and decides whether
 * pull-to-load stays on. handler_aunt_info switches between the empty-state views and the list,
 * and compact_currentPage keeps onLoadMore from requesting the same page twice.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyBaoXian_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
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
 * Acts as its own listener for the list's pull gestures; onStatus from HttpResponseListener has an
 * empty body.
 */
public class MyBaoXianAppintActivity extends Activity implements
		XListView.IXListViewListener, HttpResponseListener {
	private ImageView img_baoxian_zwsu;
	private TextView tv_baoxian_zwsu, title_text;
	private Button btn_qgm_bx;
	/**
	 * Holds this activity so inner runnables and listeners can use it as context.
	 */
	private MyBaoXianAppintActivity mybaoxianappint_activity;
	private XListView mybaoxian_appoint_listview;
	private MyBaoXian_ListViewAdapter baoxian_adapter;

	/**
	 * Latest parsed response, written on the worker thread and read both in the runnables that
	 * thread posts and in handler_aunt_info; each load overwrites it.
	 */
	private QueryResult<Map<String, Object>> result;
	/**
	 * Created in onCreate, so it posts to the main thread; every background result reaches the UI
	 * through it.
	 */
	private Handler handler;
	// 上拉刷新用的判断
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	/**
	 * Carries the page index; it is rebuilt by makeDefaultQueryCondition on every resume and
	 * refresh, which is how paging restarts.
	 */
	private QueryCondition my_appint_queryCondition;
	// 我的保险请求类型
	private final int MY_BAOXIAN = 1;
	// 刷新/加载分支标记
	private int refulsh_more_num = 1;
	// 是否显示加载对话框
	private boolean load = true;

	/**
	 * Read again in onResume so a login made elsewhere is picked up; a null session or missing
	 * customer id means no request is made.
	 */
	private Session session;

	/**
	 * The adapter receives this same list at construction, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();
	private RelativeLayout all_tab_title_back_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybaoxianappint);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mybaoxianappint_activity = this;
		initui();
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();

		System.out.println("onCreate==========>");
	}

	private void initui() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.mydata_my_baoxian));
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving by the title-bar back area calls MainActivity.reset(2), just as the
				// hardware back key does in onBackPressed.
				finish();
				MainActivity.reset(2);
			}
		});
		img_baoxian_zwsu = (ImageView) findViewById(R.id.img_baoxian_zwsu);
		tv_baoxian_zwsu = (TextView) findViewById(R.id.tv_baoxian_zwsu);
		btn_qgm_bx = (Button) findViewById(R.id.btn_qgm_bx);
		mybaoxian_appoint_listview = (XListView) findViewById(R.id.my_baoxian_appint_xlistview);
		mybaoxian_appoint_listview.setHeaderDividersEnabled(false);
		mybaoxian_appoint_listview.setFooterDividersEnabled(false);
		// Load-more starts off and is only turned on by update_adapter after a full page of 10
		// rows.
		mybaoxian_appoint_listview.setPullLoadEnable(false);
		mybaoxian_appoint_listview.setPullRefreshEnable(true);
		mybaoxian_appoint_listview.setXListViewListener(this);
		baoxian_adapter = new MyBaoXian_ListViewAdapter(mybaoxianappint_activity,
				allappointment_list);
		mybaoxian_appoint_listview.setAdapter(baoxian_adapter);

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Empty-state views are hidden before each reload so an old empty message does not sit
		// over new data.
		img_baoxian_zwsu.setVisibility(View.INVISIBLE);
		tv_baoxian_zwsu.setVisibility(View.INVISIBLE);
		btn_qgm_bx.setVisibility(View.INVISIBLE);
		compact_currentPage = 0;
		mybaoxian_appoint_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			loading_compact = true;
			// The list is emptied and handed to the adapter before the request, so old rows vanish
			// on every return to this screen.
			allappointment_list.clear();
			baoxian_adapter.clear(allappointment_list);
			load_my_baoxian();
			System.out.println("onResume===========>");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		System.out.println("onPause===========>");
	}

	/**
	 * 加载我的保险
	 */
	private synchronized void load_my_baoxian() {
		img_baoxian_zwsu.setVisibility(View.INVISIBLE);
		tv_baoxian_zwsu.setVisibility(View.INVISIBLE);
		btn_qgm_bx.setVisibility(View.INVISIBLE);
		// load starts true and turns false once a page with rows or an empty first page arrives,
		// so later reloads show only the list spinner.
		if (load) {
			// 数据读取时进度对话框
			ProcessListDialogUtils
					.showProcessDialog(mybaoxianappint_activity);
		}

		// The network call runs off the main thread; every UI change it causes is posted back
		// through handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks until the page is fetched and parsed; an IOException goes to the
					// catch branch below.
					result = JsonLoader
							.getLoader(
									"http://api.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_wodebaoxian",
									mkSearchEmployerQueryStringMap(MY_BAOXIAN),
									mybaoxianappint_activity)
							.transform(QueryResultTransformer.getInstance());
					if (result != null
							&& result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						mybaoxianappint_activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								loading_compact = false;
								List<Map<String, Object>> list = result
										.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition
										.getPageInfo();
								// A first-page response replaces any rows already present, so a
								// refresh while rows are shown does not duplicate them.
								if (pageInfo.getPageIndex() == 0
										&& allappointment_list.size() > 0
										&& allappointment_list != null) {
									allappointment_list.clear();
								}
								load = false;
								// Message 2 hides the empty views only when the response reports a
								// page count above zero.
								handler_aunt_info.sendEmptyMessage(2);
								update_adapter(MY_BAOXIAN, list);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					} else {
						mybaoxianappint_activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// An empty first page means there are no records, so message 1
								// shows the empty state; an empty later page only ends paging, so
								// load-more is turned off.
								if (my_appint_queryCondition.getPageInfo()
										.getPageIndex() == 0) {
									load = false;
									loading_compact = true;
									ProcessListDialogUtils
											.closeProgressDilog();
									handler_aunt_info.sendEmptyMessage(1);
									if (allappointment_list.size() > 0
											&& allappointment_list != null) {
										allappointment_list.clear();
										baoxian_adapter.notifyDataSetChanged();
									}
									myOnLoad(1);
								} else {
									mybaoxian_appoint_listview.setPullLoadEnable(false);
									myOnLoad(1);
								}
							}
						});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(mybaoxianappint_activity);
							ProcessListDialogUtils.closeProgressDilog();
							// Stepping compact_currentPage one below the page index lets the next
							// pull-up pass the check in onLoadMore and retry that page; for
							// example, index 2 sets it to 1, and 1 < 2 allows the reload.
							compact_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex() - 1;
							mybaoxian_appoint_listview.setPullRefreshEnable(true);
							myOnLoad(1);
						}

					});

				}

			}
		});
		thread.start();
	}

	/**
	 * 更新adapter
	 * 
	 * @param set
	 * @param list
	 */

	private void update_adapter(int set, List<Map<String, Object>> list) {
		// Only set 1 is handled; any other value does nothing.
		switch (set) {
		case 1:
			if (list != null && list.size() > 0) {
				allappointment_list.addAll(list);
				// On the first page the adapter is also given the list through update; later pages
				// only notify, since the rows were appended to the shared list.
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					baoxian_adapter.notifyDataSetChanged();
					baoxian_adapter.update(allappointment_list);
					myOnLoad(1);

				} else {
					baoxian_adapter.notifyDataSetChanged();
					myOnLoad(1);
				}
				// Page size is 10, matching pageSize in the request, so fewer rows marks the last
				// page: 7 rows turns load-more off, while exactly 10 advances the index and leaves
				// it on, even if the next page is empty.
				if (list.size() < 10) {
					mybaoxian_appoint_listview.setPullLoadEnable(false);
				} else {
					mybaoxian_appoint_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			} else {
				mybaoxian_appoint_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ends both the refresh and the load-more animations and stamps the header with the current
	 * time; callers pass 1, and other values do nothing.
	 */
	private void myOnLoad(int set) {
		switch (set) {
		case 1:
			mybaoxian_appoint_listview.stopRefresh();
			mybaoxian_appoint_listview.stopLoadMore();
			String time = DateUtils.formatDateTime(mybaoxianappint_activity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
			mybaoxian_appoint_listview.setRefreshTime(time);
			break;
		default:
			break;
		}
	}

	/**
	 * 组装查询我的保险的data
	 * 
	 * @param number
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case MY_BAOXIAN:
			// The page index goes in as currentPage with a fixed size of 10, which update_adapter
			// relies on to detect the last page.
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo()
					.getPageIndex())) {
				dataMap.put("currentPage", my_appint_queryCondition
						.getPageInfo().getPageIndex());
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}

			// Needs a customer id; onResume and onRefresh check for it before any load starts.
			dataMap.put("id", session.getUserCustomer().getId());
			break;
		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the JSON-encoded data in a ReqProtocol envelope with fixed header fields, a random
	 * request id and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();

		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) mybaoxianappint_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its value is sent as the client id.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If encoding fails the error is logged and data is passed on as null.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Queues the task on the main thread through handler, which exists only after onCreate has
	 * run.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onRefresh() {
		// refulsh_more_num is never changed from 1 in this class, so only case 1 runs.
		switch (refulsh_more_num) {
		case 1:
			// Without a signed-in customer the spinner is stopped and nothing is requested.
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {
				myOnLoad(1);
				break;
			}
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			compact_currentPage = 0;
			mybaoxian_appoint_listview.setPullLoadEnable(false);
			load_my_baoxian();
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case 1:
			// For example, after a full first page nextPage moves the index to 1, so 0 < 1 loads
			// page 1 and sets the guard to 1; a second pull before the reply fails the check and
			// only stops the spinner.
			if (compact_currentPage < my_appint_queryCondition.getPageInfo()
					.getPageIndex()) {
				compact_currentPage = my_appint_queryCondition.getPageInfo()
						.getPageIndex();
				load_my_baoxian();
			} else {
				myOnLoad(1);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 服务器加载失败提示
	 */
	public void showNetworkErrorToast() {
		mybaoxianappint_activity.runInMainThread(new Runnable() {
			@Override
			public void run() {
				// Builds a centered long toast with its own text view, then closes the dialog and
				// turns pull-to-refresh off.
				Toast toast = Toast.makeText(mybaoxianappint_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(mybaoxianappint_activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				mybaoxian_appoint_listview.setPullRefreshEnable(false);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also calls MainActivity.reset(2), as the title-bar back area does.
		MainActivity.reset(2);
	}

	/**
	 * 根据是否有数据切换空状态显示
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The empty state shows when there is no response or its page count is 0, and both
				// pull gestures are turned off, so only a later resume reloads.
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					img_baoxian_zwsu.setVisibility(View.VISIBLE);
					tv_baoxian_zwsu.setVisibility(View.VISIBLE);
					btn_qgm_bx.setVisibility(View.GONE);
					mybaoxian_appoint_listview.setPullRefreshEnable(false);
					mybaoxian_appoint_listview.setPullLoadEnable(false);
					System.out.println("case1:====>没有数据");
					btn_qgm_bx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Opens BaoXian_Activity and finishes this activity.
							Intent baoxian_intent = new Intent(
									mybaoxianappint_activity,
									BaoXian_Activity.class);
							mybaoxianappint_activity
									.startActivity(baoxian_intent);
							mybaoxianappint_activity.finish();
						}
					});
				}
				break;
			case 2:
				// Rows are shown and pull-to-refresh is turned back on only if the response's page
				// count is above zero.
				if (result != null && result.getPageInfo().getPageCount() > 0) {
					img_baoxian_zwsu.setVisibility(View.GONE);
					tv_baoxian_zwsu.setVisibility(View.GONE);
					btn_qgm_bx.setVisibility(View.GONE);
					mybaoxian_appoint_listview.setPullRefreshEnable(true);
					System.out.println("case2:====>有数据");
				}
				break;
			default:
				break;
			}
		};
	};

}
