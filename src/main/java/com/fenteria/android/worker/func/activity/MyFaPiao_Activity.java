/*
 * Shows the signed-in customer's paid orders that have no invoice request yet and lets the user
 * pick one to invoice, with pull-to-refresh and paged load-more. Each load runs on a worker thread
 * that fetches one page of 10 rows into result2, then posts back to the main thread. That code
 * updates the shared fapiao_list, the adapter and the empty-state views. The page index in
 * my_appint_queryCondition advances only after a full page arrives, and fapiao_currentPage records
 * the last page already requested, so load-more never fetches the same page twice.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.My_FaPiao_ListViewAdapter;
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
 * 我的发票
 */

public class MyFaPiao_Activity extends Activity implements XListView.IXListViewListener, HttpResponseListener, android.view.View.OnClickListener{
	
	/**
	 * Static reference set in initui and used as the Context for the adapter, dialogs, loader and
	 * toasts.
	 */
	public static MyFaPiao_Activity myFaPiao_Activity;
	private TextView title_text, title_left;

	private Session session;

	private RelativeLayout all_tab_title_back_layout;

	private My_FaPiao_ListViewAdapter app_adapter;

	private XListView my_fapiao_listview;
	private QueryCondition my_appint_queryCondition;
	/**
	 * Index of the last page that onLoadMore requested; it is compared against the query's page
	 * index to decide whether a new page is due.
	 */
	private int fapiao_currentPage = 0;
	private Handler handler;
	
	private final int MYFAPIAO = 1;
	/**
	 * Selects the branch in every switch below; the shown code only ever holds MYFAPIAO here.
	 */
	private int refulsh_more_num = MYFAPIAO;
	/**
	 * True only for the load started by onResume, so that load shows the blocking progress dialog;
	 * it is cleared once a response is handled, so pull-refresh loads run without the dialog.
	 */
	private boolean load = true;
	/**
	 * The adapter is given this same list, so rows added or cleared here show up after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> fapiao_list = new ArrayList<Map<String, Object>>();

	private ImageView img_zwsu2;
	
	private TextView tv_zwsu2;
	/**
	 * Written by the worker thread, then read by the posted runnables and by handler_aunt_info on
	 * the main thread.
	 */
	private QueryResult<Map<String, Object>> result2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfapiao);

		PushAgent.getInstance(this).onAppStart();
		initui();
		// Created on the main thread, so runInMainThread and the network-error path run their work
		// there.
		handler = new Handler();
	}

	
	private void initui() {
		myFaPiao_Activity = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("选择开票订单");

		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText("申请历史");
		title_left.setVisibility(View.VISIBLE);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);

		img_zwsu2 = (ImageView) findViewById(R.id.img_fapiao_zwsu);
		tv_zwsu2 = (TextView) findViewById(R.id.tv_fapiao_zwsu);
		
		my_fapiao_listview = (XListView) findViewById(R.id.my_fapiao_xlistview);
		my_fapiao_listview.setHeaderDividersEnabled(false);
		my_fapiao_listview.setFooterDividersEnabled(false);
		my_fapiao_listview.setPullLoadEnable(false);
		my_fapiao_listview.setPullRefreshEnable(true);
		my_fapiao_listview.setXListViewListener(this);

		all_tab_title_back_layout.setOnClickListener(this);
		title_left.setOnClickListener(this);

		app_adapter = new My_FaPiao_ListViewAdapter(myFaPiao_Activity,
				fapiao_list);
		my_fapiao_listview.setAdapter(app_adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		fapiao_currentPage = 0;
		my_fapiao_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();

		// Without a signed-in customer id no request is made and the existing list is left as it
		// is.
		if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
			return;
		}

		my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
		load = true;
		fapiao_list.clear();
		app_adapter.clear(fapiao_list);
		
		load_my_fapiao();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 加载可以开发票的所有订单
	 */
	private synchronized void load_my_fapiao() {
		
		// Empty-state views are hidden before every request; message 2 or 3 decides later whether
		// they come back.
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		if (load) {
			ProcessListDialogUtils.showProcessDialog(myFaPiao_Activity);
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking network call kept off the main thread; the query map reads the page
					// index at the moment of the call.
					result2 = JsonLoader.getLoader("http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodedingdan", mkSearchEmployerQueryStringMap(MYFAPIAO), myFaPiao_Activity)
					.transform(QueryResultTransformer.getInstance());
					if (result2 == null || result2.getDataInfo() == null || result2.getDataInfo().isEmpty()) {
						myFaPiao_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								myOnLoad(MYFAPIAO);
								// Only an empty first page shows the empty state and clears the
								// list; an empty later page just stops the load-more spinner.
								if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
									load = false;
									ProcessListDialogUtils.closeProgressDilog();
									handler_aunt_info.sendEmptyMessage(2);
									if (fapiao_list.size() > 0 && fapiao_list != null) {
										fapiao_list.clear();
										app_adapter.notifyDataSetChanged();
									}
								}
							}
						});
					} else {

						myFaPiao_Activity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								load = false;
								List<Map<String, Object>> list = result2.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition.getPageInfo();
								// A first-page result replaces the old rows instead of appending,
								// so a pull-refresh does not duplicate them.
								if (pageInfo.getPageIndex() == 0 && fapiao_list.size() > 0 && fapiao_list != null) {
									fapiao_list.clear();
								}

								load = false;
								handler_aunt_info.sendEmptyMessage(3);
								update_adapter(MYFAPIAO, list);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}

				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(myFaPiao_Activity);
							ProcessListDialogUtils.closeProgressDilog();
							myOnLoad(MYFAPIAO);
							// Rolls the requested-page marker back so the next load-more retries
							// the page: if page 2 fails, fapiao_currentPage becomes 1 and
							// onLoadMore sees 1 < 2 and asks for page 2 again.
							fapiao_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex() - 1;
							my_fapiao_listview.setPullRefreshEnable(true);
						}
					});
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 
	 * @param set
	 *            1：可以开发票的订单
	 * @param list
	 */
	@SuppressWarnings("deprecation")
	private void update_adapter(int set, List<Map<String, Object>> list) {
		switch (set) {
		case MYFAPIAO:
			if (list == null || list.size() <= 0) {
				my_fapiao_listview.setPullLoadEnable(false);
				myOnLoad(MYFAPIAO);
				break;
			} else {
				fapiao_list.addAll(list);
				/* 如果是第一页 */
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					{
						app_adapter.notifyDataSetChanged();
						List<Map<String, Object>> item = fapiao_list;
						app_adapter.update(item);
						myOnLoad(MYFAPIAO);
					}
				} else { // 如果是加载更多
					app_adapter.notifyDataSetChanged();
					myOnLoad(MYFAPIAO);
				}

				// A short page is treated as the last one. For example, 10 rows on page 0 move the
				// index to 1 and turn load-more on, while 7 rows turn it off and leave the index
				// at 0.
				if (list.size() < 10) {
					my_fapiao_listview.setPullLoadEnable(false);
				} else {
					my_fapiao_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			}
			break;
		}
	}
	
	/**
	 * 停止下拉刷新或停止加载更多
	 */
	@SuppressWarnings("deprecation")
	private void myOnLoad(int set) {
		switch (set) {
		case MYFAPIAO:
			my_fapiao_listview.stopRefresh();
			my_fapiao_listview.stopLoadMore();
			// Puts the current time, formatted as a time of day, on the pull header as the last
			// refresh time.
			String time = DateUtils.formatDateTime(myFaPiao_Activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME);
			my_fapiao_listview.setRefreshTime(time);
			break;
		}
	}
	
	/**
	 * 封装查询数据
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case MYFAPIAO:
		{
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo().getPageIndex())) {
				dataMap.put("currentPage", my_appint_queryCondition.getPageInfo().getPageIndex());
				// The page size must match the 10-row threshold in update_adapter, or paging would
				// stop early or never.
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}

			// Relies on the caller's guard that the session and its customer id are non-null.
			dataMap.put("id", session.getUserCustomer().getId());
			dataMap.put("dingdanleixing", 6);
			dataMap.put("zhuangtai", "已支付");
			dataMap.put("fapiaoshenqingzhuantai", "未申请");
			
		}
			break;
		}
		return mkQueryStringMap(dataMap);
	}
	
	/**
	 * 封装查询的数据
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the query in a request envelope with fixed protocol fields.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) myFaPiao_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The client id comes from the telephony device id.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// Each call gets a fresh request id and the current time in milliseconds.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization throws, data stays null and the envelope is still sent, with
				// null data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	
	
	/**
	 * Created during field initialisation on the main thread. Message 2 follows an empty first
	 * page and message 3 follows a non-empty result.
	 */
	private Handler handler_aunt_info = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:

				// The empty state appears only when the server reports zero pages. Both pull
				// gestures are disabled, so only onResume loads again.
				if (result2 == null || result2.getPageInfo().getPageCount() == 0) {
					img_zwsu2.setVisibility(View.VISIBLE);
					tv_zwsu2.setVisibility(View.VISIBLE);
					my_fapiao_listview.setPullRefreshEnable(false);
					my_fapiao_listview.setPullLoadEnable(false);
				}
				break;

			case 3:
				// Hides the empty state and turns pull-refresh back on, in case message 2 had
				// turned it off.
				if (result2 != null && result2.getPageInfo().getPageCount() > 0) {
					img_zwsu2.setVisibility(View.GONE);
					tv_zwsu2.setVisibility(View.GONE);
					my_fapiao_listview.setPullRefreshEnable(true);
				}
				break;
			}
		}
	};

	/**
	 * 在主线程中运行
	 * 
	 * @param action
	 */
	public void runInMainThread(Runnable action) {
		handler.post(action);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		/* 退出订单界面 */
		case R.id.all_tab_title_back_layout:
			this.finish();
			// The title back button and the system back key both call MainActivity.reset(2) when
			// leaving.
			MainActivity.reset(2);
			break;
		case R.id.title_left:
			Intent ls_Intent = new Intent(myFaPiao_Activity,FaPiaoLiShi_Activity.class);
			startActivity(ls_Intent);
			break;

		}
	}

	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	
	/**
	 * 重新刷新listview
	 */
	@Override
	public void onRefresh() {

		switch (refulsh_more_num) {
		case MYFAPIAO:
			// With no signed-in customer only the refresh spinner is stopped.
			if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
				myOnLoad(MYFAPIAO);
				break;
			}
			// A fresh condition restarts paging at page 0. The load flag is not set again, so
			// refreshes run without the progress dialog.
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			fapiao_currentPage = 0;
			my_fapiao_listview.setPullLoadEnable(false);
			load_my_fapiao();
			break;
		}
	}

	/**
	 * listview 加载更多
	 */
	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case MYFAPIAO:
			// Fetches only when update_adapter has moved the index past the last requested page.
			// For example, after page 0 returned 10 rows the index is 1 and fapiao_currentPage is
			// 0, so page 1 is loaded; a second pull before that page arrives finds 1 = 1 and only
			// stops the spinner.
			if (fapiao_currentPage < my_appint_queryCondition.getPageInfo().getPageIndex()) {
				fapiao_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex();
				load_my_fapiao();
			} else {
				myOnLoad(MYFAPIAO);
			}
			break;
		}
	}

	/**
	 * 网络错误时弹出提示
	 */
	public void showNetworkErrorToast() {
		// Builds a centred toast whose view is a plain TextView with the error text. It also
		// closes the progress dialog and disables pull-refresh.
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(myFaPiao_Activity, getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(myFaPiao_Activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();

				ProcessListDialogUtils.closeProgressDilog();
				my_fapiao_listview.setPullRefreshEnable(false);
			}
		});
	}
	
	/*
	 * 手机自带的返回功能
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 MainActivity.reset(2);
	}

}
