/*
 * Shows the signed-in customer's unused discount coupons in a pull-to-refresh list, loading them
 * ten at a time from a remote service. onResume and onRefresh reset paging and call
 * load_my_compact. That method runs the request on a new thread and posts the outcome back to the
 * main thread through handler. A page with rows goes through update_adapter, which appends the
 * rows and decides whether load-more stays enabled. An empty page or a failure ends in myOnLoad,
 * which stops the list's spinners, while handler_aunt_info toggles the empty-state image and text
 * from the shared result2.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.DiscountCouponListViewAdapter;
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
import com.fenteria.android.worker.func.util.BaseFragment;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 未使用的优惠券
 */
public class YouHuiQuanWeiShiYong_Activity extends BaseFragment implements
		XListView.IXListViewListener, HttpResponseListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Session session;
	private View view;
	/**
	 * Latest parsed response. It is written on the loader thread and read by the main-thread
	 * runnables and handler_aunt_info, so it must be assigned before those are posted.
	 */
	private QueryResult<Map<String, Object>> result2;
	private XListView weishiyong_listview;
	/**
	 * Supplies the page index sent as currentPage. A fresh default condition replaces it on every
	 * resume and refresh, which restarts paging.
	 */
	private QueryCondition my_appint_queryCondition;
	/**
	 * Backing list shared with the adapter by reference, so clearing or appending here and then
	 * notifying the adapter changes what the list shows.
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();
	private DiscountCouponListViewAdapter app_adapter;
	private Handler handler;
	/**
	 * Page index that the last load-more already requested. onLoadMore compares it with the
	 * condition's page index so the same page is not fetched twice.
	 */
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	/**
	 * True only until the first response arrives, so the blocking progress dialog appears on the
	 * first load and not on later refreshes or load-more.
	 */
	private boolean load = true;
	/**
	 * Self-reference used by the anonymous runnables to reach this fragment's methods.
	 */
	private YouHuiQuanWeiShiYong_Activity youHuiQuanWeiShiYong_Activity;
	private final int my_compact = 1;
	/**
	 * Never reassigned in this class, so onRefresh and onLoadMore always take their my_compact
	 * branch.
	 */
	private int refulsh_more_num = my_compact;
	private RelativeLayout all_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_youhuiquanweishiyong, null);
		initUI();
		System.out.println("onCreateView==3=>");
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach==1=>");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate==2=>");
		youHuiQuanWeiShiYong_Activity = this;
		// Created here during onCreate, and every result from the loader thread is posted through
		// it, so the loader thread itself never touches views.
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("onCreate==4=>");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onCreate==5=>");
	}

	private ImageView img_zwsu;
	private TextView tv_zwsu;

	private void initUI() {
		all_title = (RelativeLayout) view.findViewById(R.id.all_title);
		all_title.setVisibility(View.GONE);
		img_zwsu = (ImageView) view.findViewById(R.id.img_appint_zwsu);
		tv_zwsu = (TextView) view.findViewById(R.id.tv_appint_zwsu);
		weishiyong_listview = (XListView) view
				.findViewById(R.id.weishiyong_xlistview);
		weishiyong_listview.setHeaderDividersEnabled(false);
		weishiyong_listview.setFooterDividersEnabled(false);
		// Load-more stays off until update_adapter receives a full page of ten rows.
		weishiyong_listview.setPullLoadEnable(false);
		// 可以拉动刷新
		weishiyong_listview.setPullRefreshEnable(true);
		// 拉动监听器
		weishiyong_listview.setXListViewListener(this);
		weishiyong_listview.setOnItemClickListener(this);

		app_adapter = new DiscountCouponListViewAdapter(this.getActivity(),
				allappointment_list);
		weishiyong_listview.setAdapter(app_adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume==5=>");
		MobclickAgent.onResume(this.getActivity());
		// 再次刷新的时候要重新在服务器拿到数据
		compact_currentPage = 0;
		weishiyong_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a customer id no request is made, and the list keeps whatever it already showed.
		if (session != null) {
			if (session.getUserCustomer() != null) {
				if (session.getUserCustomer().getId() != null) {
					my_appint_queryCondition = QueryCondition
							.makeDefaultQueryCondition();
					loading_compact = true;
					load_my_compact();
				}
			}
		}
	}

	@Override
	public void onPause() {
		System.out.println("onPause==6=>");
		super.onPause();
		MobclickAgent.onPause(this.getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onPause==7=>");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("onPause==8=>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onPause==9=>");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("onPause==10=>");
	}

	/**
	 * The lock covers only the setup and the thread start. The request itself runs later on the
	 * new thread, so two quick calls can still have two requests in flight.
	 */
	private synchronized void load_my_compact() {
		// Hides the empty-state views while a request is pending; handler_aunt_info decides
		// whether to show them again.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu.setVisibility(View.INVISIBLE);
		if (load) {
			ProcessListDialogUtils.showProcessDialog(this.getActivity());
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result2 = JsonLoader
							.getLoader(
									"http://service.example/wcfyonghu/"
											+ "appdatacustomer.svc/"
											+ "i_g_wodeyouhuiquan_xin",
									mkSearchEmployerQueryStringMap(my_compact),
									youHuiQuanWeiShiYong_Activity)
							.transform(QueryResultTransformer.getInstance());

					// A response with at least one row takes the first branch. A null response or
					// an empty data list takes the second.
					if (result2 != null && result2.getDataInfo() != null
							&& !result2.getDataInfo().isEmpty()) {
						youHuiQuanWeiShiYong_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										loading_compact = false;
										List<Map<String, Object>> my_compact2 = result2
												.getDataInfo();
										PageInfo pageInfo = my_appint_queryCondition
												.getPageInfo();
										// Page 0 means a fresh load, so old rows are dropped
										// before update_adapter appends the new ones, which keeps
										// a refresh from duplicating coupons.
										if (pageInfo.getPageIndex() == 0) {
											if (allappointment_list.size() > 0&&allappointment_list != null) {
												allappointment_list.clear();
											}
										}
										load = false;
										ProcessListDialogUtils
												.closeProgressDilog();
										handler_aunt_info
												.sendEmptyMessage(3);
										update_adapter(my_compact,
												my_compact2);
									}
								});
					} else {
						youHuiQuanWeiShiYong_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// Only an empty first page clears the list and shows the
										// empty state. An empty later page just ends the load-more
										// spinner through myOnLoad.
										if (my_appint_queryCondition
												.getPageInfo()
												.getPageIndex() == 0) {
											load = false;
											loading_compact = true;
											ProcessListDialogUtils
													.closeProgressDilog();

											handler_aunt_info
													.sendEmptyMessage(2);
											if (allappointment_list.size() > 0&&allappointment_list != null) {
												allappointment_list
														.clear();
												app_adapter.notifyDataSetChanged();
											}
										}
										myOnLoad(my_compact);
									}
								});
					}
				} catch (IOException e) {
					// Posted to the main thread because this catch runs on the loader thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(weishiyong_listview.getContext());
							ProcessListDialogUtils.closeProgressDilog();
							weishiyong_listview.setPullRefreshEnable(true);
							// Rolling the counter back lets the same page be requested again. For
							// example, a failed load-more that moved the counter from 0 to 1
							// returns it to 0, so the next onLoadMore still sees 0 below the page
							// index of 1 and retries.
							if (compact_currentPage > 0) {
								compact_currentPage--;
							}
							myOnLoad(my_compact);
						}
					});
				}
			}
		});
		thread.start();
	}

	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Only number 1 fills the map; any other value sends an empty data object.
		switch (number) {
		case 1:
			// Falls back to page 0 when Util.isEmpty reports the page index as empty.
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo()
					.getPageIndex())) {
				dataMap.put("currentPage", my_appint_queryCondition
						.getPageInfo().getPageIndex());
				// The page size of 10 must match the size check in update_adapter that decides
				// whether another page exists.
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}
			// Reads the id from the application session at request time. Callers check that this
			// id is non-null before loading.
			dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance()
					.getSession().getUserCustomer().getId());
			dataMap.put("zhuangtai", "未使用");
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the query in a request envelope with fixed protocol fields, a fresh UUID request
		// id and the current time in epoch milliseconds, then flattens it with toRequestMap.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// Needs the fragment attached to an activity, since the client id comes from that
		// activity's telephony service.
		TelephonyManager tm = (TelephonyManager) youHuiQuanWeiShiYong_Activity
				.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// If encoding fails, the error is logged and data stays null, and the request still
			// goes out with that null data.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	private void update_adapter(int set, List<Map<String, Object>> my_compact2) {
		switch (set) {
		case my_compact:
			if (my_compact2 != null && my_compact2.size() > 0) {
				allappointment_list.addAll(my_compact2);
				// On the first page, the adapter is also handed the whole list through update and
				// the refresh spinner is stopped. Later pages only need a notify because their
				// rows were appended to the shared list.
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					app_adapter.notifyDataSetChanged();
					app_adapter.update(allappointment_list);
					myOnLoad(my_compact);
				} else {
					app_adapter.notifyDataSetChanged();
				}
				// Fewer than 10 rows marks the last page, so 7 rows disables load-more. Exactly 10
				// keeps load-more on and moves the condition on through nextPage, so the following
				// load-more requests the next page.
				if (my_compact2.size() < 10) {
					weishiyong_listview.setPullLoadEnable(false);
				} else {
					weishiyong_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			} else {
				weishiyong_listview.setPullLoadEnable(false);
				myOnLoad(my_compact);
			}
			break;
		}
	}

	/**
	 * Ends both the pull-refresh and load-more animations and stamps the header with the current
	 * time of day. Every completed, empty or failed load ends here.
	 */
	private void myOnLoad(int set) {
		switch (set) {
		case my_compact:
			weishiyong_listview.stopRefresh();
			weishiyong_listview.stopLoadMore();
			// 显示更新时间
			String updateTime = DateUtils.formatDateTime(
					weishiyong_listview.getContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
			weishiyong_listview.setRefreshTime(updateTime);
			break;
		}
	}

	/**
	 * Message 2 follows an empty first page and message 3 a page with rows. Both read result2 to
	 * switch the empty-state views and the pull gestures.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// No response, or a page count of 0, shows the empty-state image and text and
				// turns off both pull gestures. They stay off until a later load with pages
				// re-enables refresh through message 3.
				if (result2 == null) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					weishiyong_listview.setPullRefreshEnable(false);
					weishiyong_listview.setPullLoadEnable(false);
					Log.e("case2", "case2");
				} else {
					if ((result2.getPageInfo().getPageCount()) == 0) {
						img_zwsu.setVisibility(View.VISIBLE);
						tv_zwsu.setVisibility(View.VISIBLE);
						weishiyong_listview.setPullRefreshEnable(false);
						weishiyong_listview.setPullLoadEnable(false);
						Log.e("case2", "case2");
					}
				}
				break;
			case 3:
				// Re-enables pull refresh that message 2 or a failure may have turned off, but
				// only when the response reports at least one page.
				if (result2 != null) {
					if (result2.getPageInfo().getPageCount() > 0) {
						img_zwsu.setVisibility(View.GONE);
						tv_zwsu.setVisibility(View.GONE);
						weishiyong_listview.setPullRefreshEnable(true);
						Log.e("case3", "case3");
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Without a signed-in customer id this only stops the spinner. Otherwise it resets paging
	 * exactly as onResume does and reloads from page 0.
	 */
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case my_compact:
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {
				myOnLoad(my_compact);
				break;
			}
			my_appint_queryCondition = QueryCondition
					.makeDefaultQueryCondition();
			compact_currentPage = 0;
			weishiyong_listview.setPullLoadEnable(false);
			load_my_compact();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case my_compact:
			// Loads only when nextPage has moved the page index past the last requested page.
			// Otherwise it just stops the spinner, so repeated pulls before a new full page
			// arrives do nothing.
			if (compact_currentPage < my_appint_queryCondition.getPageInfo()
					.getPageIndex()) {
				compact_currentPage = my_appint_queryCondition.getPageInfo()
						.getPageIndex();
				load_my_compact();
			} else {
				myOnLoad(my_compact);
			}
			break;
		}
	}

	/**
	 * Posts to the handler created in onCreate, so it must not be called before onCreate.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Shows a centered long toast with a custom text view, then closes the progress dialog and
	 * disables pull refresh, all on the main thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getActivity(),
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getActivity()
						.getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(getActivity().getResources().getColor(
						R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				weishiyong_listview.setPullRefreshEnable(false);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
