/*
 * Shows the signed-in customer's list of rated items in a pull-to-refresh XListView. It pages
 * through one backend endpoint ten rows at a time. Lifecycle and pull gestures call
 * load_my_compact, which fetches a page on a background thread and posts the result to the main
 * thread. There, update_adapter appends the rows and advances the page index. A successful load
 * then sends message 3 to handler_aunt_info, which starts load_my_count, a second request to the
 * same endpoint that reads only the total count for the header text. allappointment_list is shared
 * with the adapter and is only changed on the main thread.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fenteria.android.worker.func.adapter.PingJiaAyiList_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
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

public class PingJiaayiActivity extends BaseFragment implements XListView.IXListViewListener,HttpResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	private XListView ay_listview;
	private Handler handler;
	/**
	 * Backing list owned by this fragment and handed to the adapter; rows are appended page by
	 * page and cleared only when page index 0 is reloaded.
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private PingJiaayiActivity pingjiaayiactivity;
	/**
	 * Last page response, written by the loader thread and read by the posted main-thread
	 * runnables and by handler_aunt_info; null means the request returned nothing usable.
	 */
	private QueryResult<Map<String, Object>> result2;
	/**
	 * Highest page index already requested by load-more; onLoadMore compares it with the query's
	 * page index so the same page is not fetched twice.
	 */
	private int compact_currentPage = 0;
	private Session session;
	private boolean loading_compact = true;
	private PingJiaAyiList_Adapter app_adapter;
	private QueryCondition my_appint_queryCondition;
	/**
	 * While true, a load shows the blocking progress dialog; it turns false on the first
	 * successful or empty first-page response, so later reloads do not show the dialog.
	 */
	private boolean load = true;
	private final int my_compact = 1;
	/**
	 * Never reassigned in this class, so onRefresh and onLoadMore always take their case 1 branch.
	 */
	private int refulsh_more_num = 1;
	/**
	 * Total count from load_my_count, written on its worker thread and shown when message 4 is
	 * handled.
	 */
	private int int_count;
	private RelativeLayout all_title;
	private TextView tv_pls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_pingjiakefulist, null);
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
		pingjiaayiactivity = this;
		// Created in onCreate on the main thread, so runInMainThread and the network-error post
		// run their work on the UI thread.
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

	private void initUI() {
		all_title = (RelativeLayout) view.findViewById(R.id.all_title);
		all_title.setVisibility(View.GONE);
		img_zwsu = (ImageView) view.findViewById(R.id.img_appint_zwsu);
		tv_zwsu = (TextView) view.findViewById(R.id.tv_appint_zwsu);
		tv_pls = (TextView) view.findViewById(R.id.tv_pls);
		ay_listview = (XListView) view.findViewById(R.id.kefulist_xlistview);
		ay_listview.setHeaderDividersEnabled(false);
		ay_listview.setFooterDividersEnabled(false);
		ay_listview.setPullLoadEnable(false);
		ay_listview.setPullRefreshEnable(true);
		ay_listview.setXListViewListener(this);
		ay_listview.setOnItemClickListener(this);
		app_adapter = new PingJiaAyiList_Adapter(getActivity(),allappointment_list);
		ay_listview.setAdapter(app_adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume==5=>");
		// Paired with the analytics onPause call in onPause so this screen's visible time is
		// recorded.
		MobclickAgent.onResume(getActivity());
		// Every resume restarts paging from page 0 with a fresh default query, so the list reloads
		// each time the screen comes back.
		compact_currentPage = 0;
		ay_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// The request needs the customer id, so loading is skipped entirely unless a session with
		// a user id exists; otherwise the query stays null and the list stays empty.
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
	 * Repeats the list request with the same parameters, parsed with RespTransformer only to read
	 * the total count. On status 0 it stores the count and sends message 4 so the label is set on
	 * the main thread. Other statuses and IOException leave the label unchanged.
	 */
	private synchronized void load_my_count() { 
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				RespProtocol respProtocol = null;
				try {
					respProtocol = JsonLoader
							.getLoader(
									"http://www.app-backend.example/wcfyonghu/appdatacustomer.svc/i_g_wodeayipingjia",
									mkSearchEmployerQueryStringMap(my_compact),
									pingjiaayiactivity)
							.transform(RespTransformer.getInstance());
					if (respProtocol != null) {
						System.out.println("respProtocol=====respProtocol.getStatus()===="+"评价阿姨"+"====>"
								+ respProtocol.getStatus());

						if (respProtocol.getStatus() == 0) {
							System.out.println("成功=====评价阿姨===》");
							int_count = respProtocol.getDataResult().getPageInfo().getTotalCount();
							System.out.println("int_count=====评价阿姨==??====?"+int_count);
							handler_aunt_info.sendEmptyMessage(4);
						} else {
							System.out.println("失败====评价阿姨====》");
						}
					}

				} catch (IOException e) {
				}

			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 2 shows the
	 * empty-state image and text and disables both pull gestures. Message 3 hides them when pages
	 * exist and then fetches the count. Message 4 writes the count label.
	 */
	private Handler handler_aunt_info = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if(result2 != null){
					// With a result but zero pages, this takes the same empty-state path as a null
					// result.
					if(result2.getPageInfo().getPageCount() == 0){
						img_zwsu.setVisibility(View.VISIBLE);
						tv_zwsu.setVisibility(View.VISIBLE);
						ay_listview.setPullRefreshEnable(false);
						ay_listview.setPullLoadEnable(false);
						Log.e("case2", "case2");
					}
				}else if(result2 == null){
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					ay_listview.setPullRefreshEnable(false);
					ay_listview.setPullLoadEnable(false);
					Log.e("case2", "case2");
				}
				break;
			case 3:
				if(result2 != null){
					if(result2.getPageInfo().getPageCount() > 0){
						img_zwsu.setVisibility(View.GONE);
						tv_zwsu.setVisibility(View.GONE);
						ay_listview.setPullRefreshEnable(true);
					}
				}
				load_my_count();
				break;
			case 4:
				System.out.println("case:4=====评价阿姨======>");
				tv_pls.setText("共"+int_count+"条"+"评价阿姨");
				break;
			default:
				break;
			}
		};
	};

	private synchronized void load_my_compact() {
		// Hidden, not gone, while loading, so the layout does not shift; message 2 or 3 decides
		// the final visibility.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu.setVisibility(View.INVISIBLE);
		if (load) {
			ProcessListDialogUtils.showProcessDialog(getActivity());
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result2 = JsonLoader
							.getLoader(
									"http://www.app-backend.example/wcfyonghu/appdatacustomer.svc/i_g_wodeayipingjia",
									mkSearchEmployerQueryStringMap(my_compact),
									pingjiaayiactivity)
							.transform(QueryResultTransformer.getInstance());

					// A response counts as data only when it is non-null and its data list is
					// non-empty; anything else falls into the no-data branch below.
					if (result2 != null && result2.getDataInfo() != null
							&& !result2.getDataInfo().isEmpty()) {
						pingjiaayiactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								loading_compact = false;
								List<Map<String, Object>> list = result2
										.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition
										.getPageInfo();

								// A page-0 response replaces the list instead of appending, which
								// is how refresh and resume discard older rows.
								if (pageInfo.getPageIndex() == 0) {
									if (allappointment_list.size() > 0 && allappointment_list != null) {
										allappointment_list.clear();
								}
								}
								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								handler_aunt_info.sendEmptyMessage(3);
								update_adapter(my_compact, list);
							}
						});
					} else {
						pingjiaayiactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// 没有数据
								if (my_appint_queryCondition.getPageInfo()
										.getPageIndex() == 0) {
									load = false;
									loading_compact = true;
									ProcessListDialogUtils.closeProgressDilog();
									handler_aunt_info.sendEmptyMessage(2);
									if (allappointment_list.size() > 0 && allappointment_list != null) {
										allappointment_list.clear();
								}
								} else {
									ay_listview.setPullLoadEnable(false);
									myOnLoad(1);
								}
							}
						});
					}
				} catch (IOException e) {
					// 网络错误
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(getActivity());
							ProcessListDialogUtils.closeProgressDilog();
							ay_listview.setPullRefreshEnable(true);
							myOnLoad(1);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Builds the request payload. Only selector 1 fills dataMap; any other value sends an empty
	 * payload. Page size is fixed at 10, which update_adapter relies on to detect the last page.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(
			int compact_current) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (compact_current) {
		case 1:
			// When Util.isEmpty reports the page index empty, page 0 is requested instead.
			if (!Util.isEmpty(
					my_appint_queryCondition.getPageInfo().getPageIndex())) {
				dataMap.put("currentPage", my_appint_queryCondition
						.getPageInfo().getPageIndex());
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}
			// Requires a non-null session user, which onResume checks before the first load.
			dataMap.put("id", session.getUserCustomer().getId());
			dataMap.put("dingdanbianhao", 0);
			dataMap.put("zhuangtai", "");

			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the payload in a ReqProtocol envelope with fixed protocol fields, the device id as
	 * client id, a random UUID request id and the current time in milliseconds. If JSON encoding
	 * fails, the error is logged and the data field is sent as null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager phoneMgr = (TelephonyManager) pingjiaayiactivity.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = phoneMgr.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("jobapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Appends a page and decides whether more pages exist. For example, a first page of 10 rows
	 * enables load-more and nextPage advances the index, so the next onLoadMore finds it above
	 * compact_currentPage (0) and fetches. A page of 7 rows disables load-more and the index stays
	 * put.
	 */
	private void update_adapter(int set_adapter,
			List<Map<String, Object>> my_empty_result) {
		switch (set_adapter) {
		case 1:
			if (my_empty_result != null && my_empty_result.size() > 0) {
				allappointment_list.addAll(my_empty_result);
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					// On page 0 the adapter also gets the whole list through update, and the
					// pull-refresh header is stopped; later pages only need a redraw.
					app_adapter.notifyDataSetChanged();
					app_adapter.update(allappointment_list);
					myOnLoad(1);
				} else {
					app_adapter.notifyDataSetChanged();
				}
				if (my_empty_result.size() < 10) {
					ay_listview.setPullLoadEnable(false);
				} else {
					ay_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo()
							.nextPage();
				}
			} else {
				ay_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;
		}
	}

	/**
	 * Ends both the refresh and load-more animations and stamps the header with the current time
	 * of day; it is called on every path that finishes a load.
	 */
	private void myOnLoad(int set_load) {
		switch (set_load) {
		case 1:
			ay_listview.stopRefresh();
			ay_listview.stopLoadMore();
			String time = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME);
			ay_listview.setRefreshTime(time);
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
		// Pull-to-refresh restarts paging with a default query and disables load-more until the
		// first page shows whether more exist.
		switch (refulsh_more_num) {
		case 1:
			my_appint_queryCondition = QueryCondition
					.makeDefaultQueryCondition();
			compact_currentPage = 0;
			ay_listview.setPullLoadEnable(false);
			load_my_compact();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case 1:
			// Loads only if update_adapter has advanced the page index since the last request;
			// otherwise it just stops the load-more animation.
			if (compact_currentPage < my_appint_queryCondition.getPageInfo()
					.getPageIndex()) {
				compact_currentPage = my_appint_queryCondition.getPageInfo()
						.getPageIndex();
				load_my_compact();
			} else {
				myOnLoad(1);
			}
			break;
		}
	}

	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Shows a centered long toast whose custom TextView carries the network-error text, then
	 * closes the progress dialog and disables pull-to-refresh.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(
						pingjiaayiactivity.getActivity(),
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getActivity()
						.getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(getActivity().getResources().getColor(
						R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				ay_listview.setPullRefreshEnable(false);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("onitemclick========position==>" + position);
		// The clicked position is offset by one relative to allappointment_list before indexing
		// it.
		Map<String, Object> map = allappointment_list.get(position-1);
		// The row's "ID" value is cast to Double and truncated to int. Any entry in the
		// application's look-state list with that id is marked as looked at before the detail
		// screen opens.
		Double ID = (Double) map.get("ID");
		int iID = (int) ID.doubleValue();
		System.out.println("iID========>"+iID);
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iID){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}

		}
		Intent intent = new Intent(getActivity(),
				PingJiaAyi_Item_Activity.class);
		try {
			// The whole row map is passed to the detail screen as a JSON string under "employer".
			// If encoding fails, the error is logged and the activity starts without that extra.
			intent.putExtra("employer",
					SingletonHolder.OBJECT_MAPPER.writeValueAsString(map));
		} catch (IOException e) {
			Log.e("jobapp", e.getMessage(), e);
		}
		startActivity(intent);
	}


	
}
