/*
 * A fragment that shows a pull-to-refresh, paged list of records fetched as JSON from a remote
 * service and opens a detail screen when a row is tapped. onResume and onRefresh replace the query
 * condition and call load_my_compact. That method fetches on a background thread, using
 * mkSearchEmployerQueryStringMap and mkQueryStringMap to build the request, and posts the outcome
 * back through handler. On the main thread, update_adapter appends rows and advances the page,
 * myOnLoad stops the list indicators, and handler_aunt_info toggles the empty-state views from
 * result2. The adapter is built on allappointment_list itself, so appending to that list and
 * notifying is what shows new rows.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.JinQi_HaoPingAYi_List_Adapter;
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

public class JinQi_HaoPingAYi_Activity extends BaseFragment implements
		XListView.IXListViewListener, HttpResponseListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private XListView jq_hpay_xlistview;
	private View view;
	private Session session;
	private JinQi_HaoPingAYi_Activity JinQi_HaoPingAYi_Activity;
	/**
	 * Backing list shared with app_adapter; it is cleared only when a page-0 result arrives and is
	 * otherwise appended to.
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();
	private ImageView img_zwsu;//未找到数据时显示的图片
	private TextView tv_zwsu;//未找到数据时显示的提示语
	/**
	 * Page index last requested by load-more; onLoadMore compares it with the condition's page
	 * index so that one page is not requested twice.
	 */
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	/**
	 * Starts true so the first load shows the progress dialog; a received result on page 0, or any
	 * non-empty result, sets it false, while a network failure leaves it unchanged.
	 */
	private boolean load = true;
	/**
	 * Replaced by a new object on every resume or refresh; in-flight results compare against it by
	 * identity to detect that they are stale.
	 */
	private QueryCondition my_appint_queryCondition;
	private Handler handler;
	private JinQi_HaoPingAYi_List_Adapter app_adapter;
	private final int HAOPINGAYI = 0x01;
	private RelativeLayout all_title;
	/**
	 * Never reassigned, so the switches in onRefresh and onLoadMore always take the HAOPINGAYI
	 * case.
	 */
	private int refulsh_more_num = HAOPINGAYI;
	/**
	 * Latest loader result, written only on the main thread and read by handler_aunt_info for its
	 * page count.
	 */
	private QueryResult<Map<String, Object>> result2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initUI looks up views inside this inflated layout, so it must run after the inflate and
		// before onResume touches the list view.
		view = inflater.inflate(R.layout.fragment_jingqi_haopingayi_list, null);			
		initUI();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Self reference used by the anonymous runnables to reach fragment methods and the hosting
		// activity.
		JinQi_HaoPingAYi_Activity = this;
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
	}

	

	private void initUI() {
		all_title=(RelativeLayout) view.findViewById(R.id.all_title);
		all_title.setVisibility(View.GONE);
		
		img_zwsu=(ImageView) view.findViewById(R.id.img_appint_zwsu);
		tv_zwsu=(TextView) view.findViewById(R.id.tv_appint_zwsu);
		jq_hpay_xlistview = (XListView) view
				.findViewById(R.id.jq_hpay_xlistview);
		jq_hpay_xlistview.setHeaderDividersEnabled(false);
		jq_hpay_xlistview.setFooterDividersEnabled(false);
		jq_hpay_xlistview.setPullLoadEnable(false);// 设置上拉不可用
		jq_hpay_xlistview.setPullRefreshEnable(true);
		jq_hpay_xlistview.setXListViewListener(this);
		jq_hpay_xlistview.setOnItemClickListener(this);
		app_adapter = new JinQi_HaoPingAYi_List_Adapter(getActivity(),
				allappointment_list);
		jq_hpay_xlistview.setAdapter(app_adapter);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume==5=>");
		MobclickAgent.onResume(getActivity()); // 统计时长
		compact_currentPage = 0;
		jq_hpay_xlistview.setPullLoadEnable(false);// 设置上拉不可用
		my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
		loading_compact = true;

		load_my_compact();
	}

	private synchronized void load_my_compact() {
		// Empty-state views are hidden at the start of every load; message 2 shows them again only
		// when the result has no pages.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu.setVisibility(View.INVISIBLE);

		if (load) {
			ProcessListDialogUtils.showProcessDialog(getActivity());
		}
		// The condition is captured here so that each posted runnable can tell whether a refresh
		// replaced it while the request ran.
		final QueryCondition condition = my_appint_queryCondition;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Blocking network call, so it runs off the main thread; an IOException from
					// it goes to the catch below, which reports the failure on the main thread
					// through handler.
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(
									"http://www.jiazheng-app.example/wcfyonghu/appdatacustomer.svc/i_g_jinqiyunying",
									mkSearchEmployerQueryStringMap(1),
									JinQi_HaoPingAYi_Activity)
							
							.transform1(
									QueryResultTransformer
											.getInstance());
					System.out.println("result2=======>"+result);
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {

						
						JinQi_HaoPingAYi_Activity
								.runInMainThread(new Runnable() {

									@Override
									public void run() {
										// Example: the user refreshes while page 2 is loading, so
										// a new condition is installed and the old page-2 result
										// is dropped here.
										if (condition != my_appint_queryCondition) {
											return;
										}
										result2 = result;
										loading_compact = false;
										System.out.println("锦旗阿姨不为空========》");
										List<Map<String, Object>> list = result
												.getDataInfo();
										PageInfo pageInfo = my_appint_queryCondition
												.getPageInfo();
										// Page 0 means a fresh load, so the old rows are removed
										// before the new ones are appended and a refresh replaces
										// the list.
										if (pageInfo.getPageIndex() == 0 && allappointment_list.size()>0&& allappointment_list != null) {
											allappointment_list.clear();
										}
										load = false;
										ProcessListDialogUtils
												.closeProgressDilog();
										// Message 3 hides the empty-state views and re-enables
										// pull-to-refresh when result2 reports at least one page.
										handler_aunt_info
												.sendEmptyMessage(3);
										update_adapter(HAOPINGAYI, list);
									}
								});
					} else {
						JinQi_HaoPingAYi_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										if (condition != my_appint_queryCondition) {
											return;
										}
										result2 = result;

										// An empty or missing result on a later page only stops
										// the footer and turns load-more off: the list stays and
										// the progress dialog is not closed here. Only page 0
										// clears the list and shows the empty state.
										if (my_appint_queryCondition
												.getPageInfo().getPageIndex() == 0) {
											// Sets loading_compact back to true, so the next
											// request is treated like a first load again.
											load = false;
											loading_compact = true;
											ProcessListDialogUtils
													.closeProgressDilog();
											handler_aunt_info
													.sendEmptyMessage(2);
											System.out.println("锦旗阿姨为空========》");
											if (allappointment_list.size()>0&& allappointment_list != null) {
												allappointment_list.clear();
												app_adapter.notifyDataSetChanged();
											}
										} else {
											jq_hpay_xlistview.setPullLoadEnable(false);
										}
										myOnLoad(HAOPINGAYI);
									}
								});
					}
				} catch (IOException e) {
					// On a network failure the dialog and the indicators are stopped and the page
					// can be asked for again.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(getActivity());
							ProcessListDialogUtils.closeProgressDilog();
							// Example: if page 2 fails, compact_currentPage becomes 1; 1 is less
							// than 2, so the next onLoadMore passes its check and asks for page 2
							// again.
							compact_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex() - 1;
							jq_hpay_xlistview.setPullRefreshEnable(true);
							myOnLoad(HAOPINGAYI);
						}
					});
				}

			}
		});
		thread.start();
	}
	/**
	 * Only number 1 produces a filled payload; any other number yields an envelope whose data is a
	 * JSON object with no fields.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {

		case 1:
			if (!Util.isEmpty(my_appint_queryCondition
					.getPageInfo().getPageIndex())) {

				// The page size of 10 sent here must match the threshold in update_adapter that
				// decides whether another page exists.
				dataMap.put("currentPage",my_appint_queryCondition.getPageInfo().getPageIndex());
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize",  10);
			}
			dataMap.put("jiaose","阿姨");
			break;

		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}
	/**
	 * Wraps the payload in a ReqProtocol envelope with fixed protocol fields, and converts the
	 * result to request parameters with toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) JinQi_HaoPingAYi_Activity
				.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the telephony service from the hosting activity, so this requires the fragment to
		// be attached.
		String deviceId = tm.getDeviceId();
		reqProtocol.setClientId(deviceId);
		reqProtocol.setApiKey("1");
		// A fresh random id and the current time in milliseconds are stamped on every request.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());

		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("housekeep_app", "query string data encode error", e);
			}
			// If JSON encoding failed above, data is still null here and the envelope is sent
			// without a payload.
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}
	/**
	 * Runs on the main thread after a non-empty result; appends rows, then decides from the row
	 * count whether load-more stays on.
	 */
	private void update_adapter(int set, List<Map<String, Object>> list) {
		switch (set) {
		case HAOPINGAYI:
			if (list != null && list.size() > 0) {
				allappointment_list.addAll(list);
				if (my_appint_queryCondition.getPageInfo()
						.getPageIndex() == 0) {
					app_adapter.notifyDataSetChanged();
					// Only page 0 hands the full list to the adapter and stops the refresh
					// indicator; later pages rely on notifyDataSetChanged alone.
					app_adapter.update(allappointment_list);
					myOnLoad(HAOPINGAYI);
				} else {
					app_adapter.notifyDataSetChanged();
				}
				// Example: 10 rows enable load-more and advance the page; 7 rows mean the last
				// page was reached, so load-more is turned off and the page index stays put.
				if (list.size() < 10)

				{
					jq_hpay_xlistview.setPullLoadEnable(false);
				} else {
					jq_hpay_xlistview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo()
							.nextPage();

				}
			} else {
				jq_hpay_xlistview.setPullLoadEnable(false);
				myOnLoad(HAOPINGAYI);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 结束刷新和加载，并设置刷新时间
	 */
	private void myOnLoad(int set) {

		// Stops both the pull-down and the pull-up indicators, then labels the header with the
		// current time of day formatted for the locale.
		switch (set) {
		case HAOPINGAYI:
			jq_hpay_xlistview.stopRefresh();
			jq_hpay_xlistview.stopLoadMore();
			if (DateUtils.formatDateTime(
					JinQi_HaoPingAYi_Activity.getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME) != null) {
				String time = DateUtils.formatDateTime(
						JinQi_HaoPingAYi_Activity.getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME);
				jq_hpay_xlistview.setRefreshTime(time);// 设置刷新的时间

				System.out.println("time========不为空");
			} else {
				System.out.println("time========为空");
			}

			break;

		default:
			break;
		}

	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStatus(int statusCode, String status) {

	}
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case HAOPINGAYI:
			// A new default condition makes any in-flight result stale and restarts paging from
			// its default page.
			my_appint_queryCondition = QueryCondition
					.makeDefaultQueryCondition();
			compact_currentPage = 0;
			jq_hpay_xlistview.setPullLoadEnable(false);// 设置上拉不可用
			load_my_compact();
			break;
		default:

			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case HAOPINGAYI:
			// Example: after a full page 0, nextPage has advanced the index past 0, so the first
			// pull-up requests it; a second pull-up before the result arrives finds the two equal
			// and only stops the indicator.
			if (compact_currentPage < my_appint_queryCondition
					.getPageInfo().getPageIndex()) {
				compact_currentPage = my_appint_queryCondition
						.getPageInfo().getPageIndex();
				load_my_compact();
			} else {
				myOnLoad(HAOPINGAYI);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts to the handler created in onCreate, so the runnable runs on the thread that created
	 * it, which is the main thread for fragment callbacks.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Shows a centered long toast with a custom text view, closes the progress dialog and turns
	 * pull-to-refresh off.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getActivity(),
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getActivity()
						.getApplicationContext());
				textView.setText(getString(R.string.app_net_error));

				textView.setTextColor(getActivity().getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				jq_hpay_xlistview.setPullRefreshEnable(false);
			}
		});
	}
	/**
	 * This handler is created when the fragment is constructed, so it is bound to the main looper.
	 * It reads result2, which was last set on the main thread from a loader's result.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2:
				// Shows the empty state and disables both pulls only when there is no result or it
				// reports zero pages; otherwise the views stay as load_my_compact left them.
				if (result2==null || result2.getPageInfo().getPageCount()==0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					jq_hpay_xlistview.setPullRefreshEnable(false);
					jq_hpay_xlistview.setPullLoadEnable(false);
					
				} 
				break;

			case 3:
				if (result2!=null&& result2.getPageInfo().getPageCount() > 0) {
					img_zwsu.setVisibility(View.GONE);
					tv_zwsu.setVisibility(View.GONE);
					jq_hpay_xlistview.setPullRefreshEnable(true);
					
				} 
				break;

			}
		};
	};;
	
	/**
	 * 跳转至阿姨详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("onitemclick========position==>"+position);
		// 列表带有头部，数据下标需减一；点击头部或底部时忽略
		if (position - 1 < 0 || position - 1 >= allappointment_list.size()) {
			return;
		}
		Map<String, Object> map=allappointment_list.get(position-1);
		// The row's id is read as a Double, as numbers in the parsed map are stored; for example
		// 1234.0 becomes 1234.
		Double  ids=(Double) map.get("BAOMU_ID");
		int iID=(int) ids.doubleValue();
		System.out.println("iID========>"+iID);
		
		// Every entry in the application-wide list whose id matches is marked as looked at before
		// the detail screen opens.
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId()==iID){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		} 
		Intent intent = new Intent(getActivity(),OtherAuntDetailActivity.class);
		intent.putExtra("dizhis", iID);
		intent.putExtra("otherAuntDetailActivity", "otherAuntDetailActivity");
		
		try {
			// The whole row is passed as JSON; if encoding fails the extra is left out and the
			// detail screen is still started.
			intent.putExtra("employer",SingletonHolder.OBJECT_MAPPER.writeValueAsString(map));
		} catch (IOException e) {
			Log.e("housekeep_app", e.getMessage(), e);
		}
		startActivity(intent);
		
	}



}
