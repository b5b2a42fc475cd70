/*
 * Shows the logged-in customer's coupons for one fixed status as a paged pull-to-refresh list,
 * loading them from a remote endpoint. onResume and pull-to-refresh reset the query to page 0 and
 * call load_my_compact, which fetches on a worker thread and posts the result back to the main
 * thread. update_adapter appends rows to the list shared with the adapter and moves to the next
 * page only when a full page of 10 came back. onLoadMore compares compact_currentPage with the
 * query's page index so the same page is not requested twice. handler_aunt_info switches the
 * empty-state image and text on message 2 and off on message 3.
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
import com.fenteria.android.worker.func.adapter.YouHuiQuanYiShiYong_ListViewAdapter;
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
 * Acts as its own list, refresh and HTTP listener; onClick, onStatus and onItemClick have empty
 * bodies.
 */
public class YouHuiQuanYiShiYong_Activity extends BaseFragment implements
		XListView.IXListViewListener, HttpResponseListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View view;
	private Handler handler;

	private XListView weishiyong_listview;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private RelativeLayout all_title;

	/**
	 * Set to this in onCreate so the anonymous Runnables can pass the fragment as the loader
	 * listener and reach runInMainThread and getActivity.
	 */
	private YouHuiQuanYiShiYong_Activity youHuiQuanWeiShiYong_Activity;
	private YouHuiQuanYiShiYong_ListViewAdapter app_adapter;
	/**
	 * Same list instance the adapter wraps, so clear and addAll followed by notifyDataSetChanged
	 * change what is shown; it is changed only inside Runnables posted to the main thread.
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();

	private Session session;
	/**
	 * Written by the worker thread in load_my_compact, then read on the main thread by the posted
	 * Runnables and by handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result2;
	private QueryCondition my_appint_queryCondition;
	/**
	 * Highest page index already requested by load-more; reset to 0 on resume and refresh, and
	 * stepped back by one when a request fails.
	 */
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	private final int my_compact = 1;
	/**
	 * Never reassigned, so onRefresh and onLoadMore always take their my_compact branch.
	 */
	private int refulsh_more_num = my_compact;

	/**
	 * True until the first response or empty result, so the blocking progress dialog appears only
	 * on the first load; later loads rely on the list's refresh header.
	 */
	private boolean load = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_youhuiquanweishiyong, null);
		
		// initUI must run here, before onResume, because onResume and the load path use
		// weishiyong_listview and the empty-state views.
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

		handler = new Handler();
		// onResume and onRefresh read the session again, so a login that happens after creation is
		// picked up.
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

	private void initUI() {

		all_title = (RelativeLayout) view.findViewById(R.id.all_title);
		// Hides the title bar inside the inflated layout.
		all_title.setVisibility(View.GONE);
		
		img_zwsu = (ImageView) view.findViewById(R.id.img_appint_zwsu);
		tv_zwsu = (TextView) view.findViewById(R.id.tv_appint_zwsu);
		weishiyong_listview = (XListView) view
				.findViewById(R.id.weishiyong_xlistview);
		
		weishiyong_listview.setHeaderDividersEnabled(false);
		weishiyong_listview.setFooterDividersEnabled(false);
		// Load-more stays off until update_adapter receives a full page of 10 rows.
		weishiyong_listview.setPullLoadEnable(false);
		weishiyong_listview.setPullRefreshEnable(true);
		weishiyong_listview.setXListViewListener(this);
		weishiyong_listview.setOnItemClickListener(this);

		app_adapter = new YouHuiQuanYiShiYong_ListViewAdapter(getActivity(),allappointment_list);
		weishiyong_listview.setAdapter(app_adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		System.out.println("onResume==5=>");
		
		MobclickAgent.onResume(getActivity());
		// Every resume starts again from page 0, so the first page is fetched and the old rows are
		// cleared when it arrives.
		compact_currentPage = 0;
		weishiyong_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a customer id no request is sent and the list keeps whatever it showed before.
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
		MobclickAgent.onPause(getActivity());
	};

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
	 * Created on the main thread, so its messages run there. Message 2 shows the empty state and
	 * turns off both pull gestures when there is no result or zero pages. Message 3 hides the
	 * empty state and turns refresh back on.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2:
				if (result2 == null || result2.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					weishiyong_listview.setPullRefreshEnable(false);
					weishiyong_listview.setPullLoadEnable(false);
					Log.e("case2", "case2");
				}
				break;

			case 3:
				if (result2 != null && result2.getPageInfo().getPageCount() > 0) {
					img_zwsu.setVisibility(View.GONE);
					tv_zwsu.setVisibility(View.GONE);
					weishiyong_listview.setPullRefreshEnable(true);
					Log.e("case3", "case3");
				}

				break;

			default:
				break;
			}
		};
	};

	private synchronized void load_my_compact() {
		// INVISIBLE keeps the views' layout space during the load; handler_aunt_info later makes
		// them VISIBLE or GONE.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu.setVisibility(View.INVISIBLE);
		
		if(load){
			ProcessListDialogUtils.showProcessDialog(getActivity());
		}
		
		// The network call runs off the main thread, and every view update from it goes through
		// runInMainThread or handler.post.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// The request map is built on the worker thread and reads
					// my_appint_queryCondition and the session at that moment.
					result2 = JsonLoader
							.getLoader(
									"http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_wodeyouhuiquan_xin",
											
									mkSearchEmployerQueryStringMap(1),
									youHuiQuanWeiShiYong_Activity)
							.transform(QueryResultTransformer.getInstance());
					
					// A null result, missing data and an empty data list are all handled as no
					// rows.
					if (result2 == null 
						|| (result2 != null && result2.getDataInfo() == null) 
						|| (result2 != null && result2.getDataInfo().isEmpty())
							) {

						youHuiQuanWeiShiYong_Activity.runInMainThread(new Runnable() {
									@Override
									public void run() {
										
													// Only a first-page empty result clears the rows and
													// shows the empty state. If page 2 comes back empty,
													// the rows already shown stay and only the spinners
													// stop.
													if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0){
														load = false;
														loading_compact = true;
														
														ProcessListDialogUtils.closeProgressDilog();
														handler_aunt_info.sendEmptyMessage(2);
														
														if (allappointment_list.size() > 0 && allappointment_list != null) {
															allappointment_list.clear();
															app_adapter.notifyDataSetChanged();
														}
													}
													// Called in both cases so the refresh header and
													// load-more footer never keep spinning.
													myOnLoad(1);
											
										}
									});
						
					} else {
						
						youHuiQuanWeiShiYong_Activity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								
								loading_compact = false;
								List<Map<String, Object>> list = result2.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition.getPageInfo();
								
								// Page index 0 means a fresh load, so old rows are dropped before
								// appending; for later pages the new rows go after the existing
								// ones.
								if (pageInfo.getPageIndex() == 0) {
									
									if (allappointment_list.size() > 0 && allappointment_list != null) {
										allappointment_list.clear();
									}
								}

								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								handler_aunt_info.sendEmptyMessage(3);
								
								update_adapter(1,list);
								
							}

						});
					}

				} catch (IOException e1) {
					// On failure the page index is not advanced, and compact_currentPage goes back
					// one step. Example: load-more set it to 1 and the request failed, so it
					// becomes 0 while the index stays 1, and the next onLoadMore asks for page 1
					// again.
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(weishiyong_listview.getContext());
							
							ProcessListDialogUtils.closeProgressDilog();
							weishiyong_listview.setPullRefreshEnable(true);
							if (compact_currentPage > 0) {
								compact_currentPage--;
							}
							myOnLoad(1);
						}
					});

				}
			}
		});
		thread.start();
	}

	// 查询已使用的优惠券
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {

		Map<String, Object> dataMap = new HashMap<String, Object>();

		switch (number) {
		case 1:
			// If Util.isEmpty reports the page index as empty, page 0 is requested.
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo()
					.getPageIndex())) {
				dataMap.put("currentPage",
						my_appint_queryCondition.getPageInfo().getPageIndex());
				dataMap.put("pageSize",
						10);
			} else {
				dataMap.put("currentPage",
						0);
				dataMap.put("pageSize",
						10);
			}
			dataMap.put(
					"yonghu_id",
					Baomu51ApplicationCustomer.getInstance().getSession()
							.getUserCustomer().getId());
			// A fixed status value chosen by the server's filter.
			dataMap.put("zhuangtai",
					"\u5df2\u4f7f\u7528");
			break;

		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data map in the protocol envelope, with a new random request id and the current
	 * time in milliseconds for each request. If JSON serialization fails, the error is logged and
	 * a null data field is still set.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {

		// 协议版本号 1.0
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol
				.setVersion("1.0");

		// 签名验证
		reqProtocol
				.setSign("1");

		// 响应结果类别 json
		reqProtocol
				.setDataType("json");

		// 用户身份验证令牌
		reqProtocol.setToken("2");

		// TelephonyManager.getDeviceId() 客户端标识
		TelephonyManager telephonyManager = (TelephonyManager) youHuiQuanWeiShiYong_Activity
				.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);

		// API key
		reqProtocol
				.setApiKey("1");

		// 请求标识：随机Uuid
		reqProtocol.setReqId(UUID.randomUUID().toString());

		// 客户端发送请求时间 long
		reqProtocol.setReqTime(new Date().getTime());

		// 请求体（Data）数据，json
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("homecare",
						"query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Only set 1 is handled. An empty page turns load-more off. A full page of 10 turns it on and
	 * advances the page index; a shorter page is treated as the last. Example: 10 rows on page 0
	 * move the index to 1 with load-more on, while 4 rows leave the index at 0 with load-more off.
	 */
	private void update_adapter(int set, List<Map<String, Object>> list) {

		switch (set) {
		case 1:
			if (list == null || list.size() <= 0) {
				weishiyong_listview.setPullLoadEnable(false);
				myOnLoad(1);
			} else {
				allappointment_list.addAll(list);

				// On the first page the adapter also gets the list through update, and the refresh
				// header is stopped.
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					app_adapter.notifyDataSetChanged();
					app_adapter.update(allappointment_list);
					myOnLoad(1);
				} else {
					app_adapter.notifyDataSetChanged();
				}
				if (list.size() < 10) {
					weishiyong_listview.setPullLoadEnable(false);
				} else {
					weishiyong_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Stops both indicators and stamps the header with the current time, shown as time of day
	 * only.
	 */
	private void myOnLoad(int set) {
		switch (set) {
		case 1:
			weishiyong_listview.stopRefresh();
			weishiyong_listview.stopLoadMore();
			String time = DateUtils.formatDateTime(
					weishiyong_listview.getContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME);

			weishiyong_listview.setRefreshTime(time);
			break;
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case my_compact:
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			// With no logged-in customer, refresh only stops the header spinner and sends no
			// request.
			if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
				myOnLoad(1);
				break;
			}
			// A new default condition restarts at page 0, and load-more is turned off until the
			// reply shows a full page.
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			compact_currentPage = 0;
			weishiyong_listview.setPullLoadEnable(false);
			load_my_compact();
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case my_compact:
			// update_adapter advances the page index only after a full page, so load-more sends a
			// request only when the index has moved past the last page requested; otherwise it
			// just stops the footer.
			if (compact_currentPage < my_appint_queryCondition.getPageInfo().getPageIndex()) {
				compact_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex();
				load_my_compact();
			} else {
				myOnLoad(1);
			}
			break;

		default:
			break;
		}

	}

	public void runInMainThread(Runnable runnable) {
		// Posts to the Handler created in onCreate on the main thread, so the Runnable may touch
		// views.
		handler.post(runnable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Shows a centered long toast with a custom TextView holding the network error string, then
	 * closes the progress dialog and turns pull-to-refresh off.
	 */
	public void showNetworkErrorToast() {
		this.runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						getActivity(),
						YouHuiQuanYiShiYong_Activity.this
								.getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);

				TextView textView = new TextView(getActivity()
						.getApplicationContext());
				textView.setText(YouHuiQuanYiShiYong_Activity.this
						.getString(R.string.app_net_error));
				textView.setTextColor(getActivity().getResources().getColor(
						R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				
				ProcessListDialogUtils.closeProgressDilog();
				weishiyong_listview.setPullRefreshEnable(false);
			}
		});

	}

}
