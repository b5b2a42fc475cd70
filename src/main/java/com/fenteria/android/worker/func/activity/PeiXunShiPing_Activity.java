/*
 * Shows a paged, pull-to-refresh list of training videos. load_shiping fetches one page of up to
 * 10 rows on a worker thread, using a request map built from the current page index. It then posts
 * the UI work to the main thread. That work clears the list when page 0 arrives, appends the rows,
 * and switches the no-data views through messages 2 and 3 on handler_aunt_info. It moves the page
 * index forward only when a full page of 10 arrives. onRefresh restarts from a fresh query
 * condition, while onLoadMore loads only when the page index has moved past the last page
 * requested. Tapping a row opens a web screen with that video's address and description.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.PeiXunShiPing_ListViewAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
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
 * 
 * @Description 培训视频列表
 * 
 * 
 * @className PeiXunShiPing_Activity.java
 */

public class PeiXunShiPing_Activity extends Activity implements
		XListView.IXListViewListener, HttpResponseListener, AdapterView.OnItemClickListener {
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	/* 视频列表 */
	private XListView peixun_listview;
	/* 主线程 handler */
	private Handler handler;
	/* listview adapter */
	private PeiXunShiPing_ListViewAdapter peiXunShiPing_ListViewAdapter;
	/* 当前页码 */
	private int currentPage = 0;
	private boolean loading = true;
	/* 上下文对象 */
	public static PeiXunShiPing_Activity peiXunShiPing_Activity;
	/* 刷新、加载更多的类型 */
	private final int MOREWENZHANG = 1;
	/**
	 * Never reassigned in this class, so onRefresh and onLoadMore always take their MOREWENZHANG
	 * branch.
	 */
	private int refulsh_more_num = MOREWENZHANG;
	/* 是否显示进度框 */
	private boolean load = true;
	/* 没有数据时显示 */
	private ImageView img_zwsu;
	/* 没有数据时显示 */
	private TextView tv_zwsu;
	/* 查询条件 */
	private QueryCondition my_queryCondition;
	/* 查询返回的结果 */
	private QueryResult<Map<String, Object>> result1;
	/**
	 * This single list instance is shared with the adapter and is cleared and appended in place,
	 * so the adapter sees changes once it is notified.
	 */
	private List<Map<String, Object>> shiping_list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morwenzhang);
		PushAgent.getInstance(this).onAppStart();
		// handler is created before initui starts load_shiping, so the worker thread can always
		// post to it, even when a load fails very quickly.
		handler = new Handler();
		initui();
	}

	/**
	 * The static reference is assigned first because the item listener, the adapter and
	 * load_shiping all go through it.
	 */
	private void initui() {
		peiXunShiPing_Activity = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("培训视频");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_zwsu = (ImageView) findViewById(R.id.img_compact_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_compact_zwsu);
		peixun_listview = (XListView) findViewById(R.id.more_wenzhang_xlistview);
		peixun_listview.setOnItemClickListener(peiXunShiPing_Activity);
		peixun_listview.setHeaderDividersEnabled(false);
		peixun_listview.setFooterDividersEnabled(false);
		// Load-more stays off until update_adapter receives a full page of 10 rows.
		peixun_listview.setPullLoadEnable(false);// 初始情况下关闭加载更多功能
		peixun_listview.setPullRefreshEnable(true);
		peixun_listview.setXListViewListener(this);
		my_queryCondition = QueryCondition.makeDefaultQueryCondition();
		peiXunShiPing_ListViewAdapter = new PeiXunShiPing_ListViewAdapter(
				peiXunShiPing_Activity, shiping_list);
		peixun_listview.setAdapter(peiXunShiPing_ListViewAdapter);
		load_shiping();// 加载数据
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 加载培训视频 */
	private synchronized void load_shiping() {
		if (load) {
			ProcessListDialogUtils
					.showProcessDialog(peiXunShiPing_Activity);
		}
		Thread peixun_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A blocking network call on the worker thread. The request carries the page
					// index that my_queryCondition holds at this moment. result1 is then read by
					// the main-thread runnables and by handler_aunt_info.
					result1 = JsonLoader
							.getLoader(
									"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_peixunshipin",
									mkSearchEmployerQueryStringMap(1),peiXunShiPing_Activity)
							.transform(
									QueryResultTransformer.getInstance());
					// An empty or null result for page 0 shows the no-data view. On a later page the
					// progress dialog is closed and the list stops its load-more state.
					if (result1 == null
							|| result1.getDataInfo() == null
							|| result1.getDataInfo()
									.isEmpty()) {
						// The empty-result branch runs on the main thread through the handler,
						// because it touches views.
						peiXunShiPing_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// 第一页就没有数据
										if (my_queryCondition.getPageInfo()
												.getPageIndex() == 0) {
											// Page 0 came back empty. Message 2 shows the no-data
											// image and text, and turns off both pull directions,
											// when result1 is null or its page count is 0.
											load = false;
											loading = true;
											ProcessListDialogUtils
													.closeProgressDilog();
											handler_aunt_info
													.sendEmptyMessage(2);
											// 没有数据，则将列表清空
											if (shiping_list
													.size() > 0
													&& shiping_list != null) {
												shiping_list.clear();
											}
										} else {
											// A later page came back empty, so load-more is turned
											// off and myOnLoad stops the footer animation.
											ProcessListDialogUtils
													.closeProgressDilog();
											peixun_listview
													.setPullLoadEnable(false);
											myOnLoad(1);
										}
									}
								});
					} else {
						peiXunShiPing_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// The success branch, run on the main thread: the list is
										// cleared only when page 0 arrives, so a refresh replaces
										// the rows while load-more appends to them.
										loading = false;
										List<Map<String, Object>> dataInfo = result1
												.getDataInfo();
										PageInfo pageInfo = my_queryCondition
												.getPageInfo();
										// 当查询到第一页并且adapter中的list中有元素则将元素remove掉
										if (pageInfo.getPageIndex() == 0
												&& shiping_list.size() > 0
												&& shiping_list != null) {
											shiping_list.clear();
										}
										load = false;
										ProcessListDialogUtils
												.closeProgressDilog();
										// Message 3 hides the no-data views and turns
										// pull-to-refresh back on when the page count is above 0.
										handler_aunt_info
												.sendEmptyMessage(3);
										// Appends the rows and decides from the row count whether
										// another page may exist.
										update_adapter(1, dataInfo);
									}
								});
					}
				} catch (IOException e) {
					// On a network failure, refresh and load-more are stopped and pull-to-refresh
					// stays on, so the user can retry.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(peiXunShiPing_Activity);
							ProcessListDialogUtils
									.closeProgressDilog();
							peixun_listview
									.setPullRefreshEnable(true);
							myOnLoad(1);
						}
					});
				}
			}
		});
		peixun_thread.start();
	}

	/**
	 * Created during field initialisation, which runs on the main thread when the activity is
	 * built, so its messages are handled on the main thread. Message 2 means the first page was
	 * empty and message 3 means data arrived.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				/*
				 * 没有结果或返回数据pagecount为0，则说明没有数据
				 * 则进行提示
				 */
				if (result1 == null
						|| result1.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					peixun_listview.setPullRefreshEnable(false);
					peixun_listview.setPullLoadEnable(false);
				}
				break;
			case 3:
				if (result1 != null
						&& result1.getPageInfo().getPageCount() > 0) {
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
					peixun_listview.setPullRefreshEnable(true);
				}
				break;
			}
		};
	};

	/* adapter中更新 */
	private void update_adapter(int set, List<Map<String, Object>> dataInfo) {
		switch (set) {
		case 1:
			if (dataInfo != null && dataInfo.size() > 0) {
				shiping_list.addAll(dataInfo);
				if (my_queryCondition.getPageInfo().getPageIndex() == 0) {
					peiXunShiPing_ListViewAdapter
					.notifyDataSetChanged();
					// The adapter receives the same list object that was passed to it in initui.
					peiXunShiPing_ListViewAdapter
							.update(shiping_list);
					myOnLoad(1);
				} else {
					peiXunShiPing_ListViewAdapter
					.notifyDataSetChanged();
				}
				if (dataInfo.size() < 10) {
					peixun_listview.setPullLoadEnable(false);
				} else {
					peixun_listview.setPullLoadEnable(true);
					// Moving the index past currentPage is what lets the next onLoadMore pass its
					// comparison and request this new page.
					my_queryCondition.getPageInfo()
							.nextPage();// 下一页
				}
			} else {
				peixun_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;
		}
	}

	/**
	 * Stops both the header refresh and footer load-more animations, then stamps the header with
	 * the current time of day.
	 */
	private void myOnLoad(int set) {
		switch (set) {
		case 1:
			peixun_listview.stopRefresh();
			peixun_listview.stopLoadMore();
			String week_times = DateUtils.formatDateTime(
					peiXunShiPing_Activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME);
			peixun_listview.setRefreshTime(week_times);// 刷新时间
			break;
		}
	}

	/**
	 * Builds the paging data for the request. Only number 1 fills dataMap; any other value sends
	 * an empty map. When Util.isEmpty reports the page index as empty, page 0 is requested
	 * instead.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			if (!Util.isEmpty(my_queryCondition.getPageInfo()
					.getPageIndex())) {
				PageInfo pageInfo = my_queryCondition.getPageInfo();
				dataMap.put("currentPage", pageInfo.getPageIndex());
				dataMap.put("pageSize", 10);
				System.out
						.println("currentPage====>" + pageInfo.getPageIndex());
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
				System.out.println("else==========>");
			}
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in a ReqProtocol envelope with fixed version, sign, token and apiKey, a new
	 * UUID and the current millisecond time on every call. If JSON encoding fails, the error is
	 * logged and the request still goes out with data set to null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) peiXunShiPing_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null
		// on devices without telephony.
		String clientId = tm.getDeviceId();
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
				Log.e("housekeeper", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Posts to the handler that onCreate created on the main thread, so the runnable may update
	 * views.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * A new default query condition resets the page index. currentPage goes back to 0 so that a
	 * later load-more compares against the fresh index. Load-more stays off until a full page
	 * arrives again.
	 */
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case MOREWENZHANG:
			my_queryCondition = QueryCondition.makeDefaultQueryCondition();
			currentPage = 0;
			peixun_listview.setPullLoadEnable(false);
			load_shiping();
			break;
		}
	}

	/* 加载更多 */
	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case MOREWENZHANG:
			if (currentPage < my_queryCondition.getPageInfo()
					.getPageIndex()) {
				currentPage = my_queryCondition.getPageInfo()
						.getPageIndex();
				load_shiping();
			} else {
				myOnLoad(1);
			}
			break;
		}
	}

	/**
	 * 显示网络请求错误提示
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(peiXunShiPing_Activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(peiXunShiPing_Activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				peixun_listview.setPullRefreshEnable(false);
			}
		});
	}

	/* 点击视频播放观看 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
		System.out.println("点击了item====postion=====>"+postion);
		Map<String, Object> item = shiping_list.get(postion-1);// 减去列表头
		System.out.println("item==========>"+item);
		String youku_url = (String) item.get("YOUKUDIZHI");
		System.out.println("youku_url==========>"+youku_url);
		String name=(String) item.get("MIAOSHU");
		System.out.println("name========>"+name);
		// The web activity receives the video address and description and is started on top of
		// this list.
		Intent yk_Intent=new Intent(peiXunShiPing_Activity, ShuoMing_ChangJianWenTi_H5_Activity.class);
		yk_Intent.putExtra("url", youku_url);// 链接---视频地址
		yk_Intent.putExtra("name", name);// 名字---视频描述
		startActivity(yk_Intent);
	}
}
