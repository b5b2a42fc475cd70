/*
 * Shows a paged browsing-history list. Each onResume re-reads an id string from a private file
 * and, if found, requests pages of ten items on a background thread. Results come back to the main
 * thread through handler and handler_aunt_info. The PageInfo inside queryCondition holds the page
 * index that mkSearchEmployerQueryStringMap sends. updateListView advances that index after a full
 * page, and onLoadMore compares it with currentPage to decide whether to fetch again. order_list
 * is shared with the adapter and is cleared whenever page 0 comes back, and tapping a row marks it
 * as looked at and opens its detail screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyLiuLanLiShi_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.Clear_LiuLanJiLu_Dialog;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyLiuLanLiShi_Activity extends Activity implements XListView.IXListViewListener, HttpResponseListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_left;
	private TextView title_text;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private XListView CollectListView;

	private QueryCondition queryCondition;
	private QueryResult<Map<String, Object>> result;
	/**
	 * Starts true and is set true again in onResume, so LoadCollectList shows the progress dialog;
	 * the first handled response sets it false, so later refreshes and load-more run without the
	 * dialog.
	 */
	private boolean load = true;
	private boolean isLoading = false;
	private boolean hasMore = true;
	private List<Map<String, Object>> order_list = new ArrayList<Map<String, Object>>();
	private MyLiuLanLiShi_Adapter myliulanlishi_adapter;
	/**
	 * Set in onCreate; the methods below use it as their Context and, from the worker thread, to
	 * post work back to the main thread.
	 */
	public static MyLiuLanLiShi_Activity myliulanlishi_activity = null;
	/**
	 * Last page index a load-more request was issued for; onResume and onRefresh reset it to 0,
	 * and onLoadMore compares it against the PageInfo index.
	 */
	private int currentPage = 0;
	private Handler handler;
	private Session session;
	long exitTime = 0;
	
	private Dialog liulanjilu_Dialog;
	private String id;
	/**
	 * Id text with its last character removed, sent as the id parameter of each request.
	 */
	private String baomuid;
	/**
	 * File contents re-read on every onResume; a null value stops the request and changes which id
	 * value mkSearchEmployerQueryStringMap sends.
	 */
	private String resume_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliulanlishi);
		PushAgent.getInstance(this).onAppStart();
		myliulanlishi_activity = this;
		// Created on the main thread here, so runInMainThread posts to the UI thread; onResume and
		// the worker thread rely on it already existing.
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setText("清除记录");
		title_left.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.liulanlishi_title));
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		img_zwsu.setVisibility(View.GONE);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.GONE);
		CollectListView = (XListView) findViewById(R.id.liulanlishi_activity_listview);
		CollectListView.setOnItemClickListener(this);
		CollectListView.setHeaderDividersEnabled(false);
		CollectListView.setFooterDividersEnabled(false);
		// Load-more stays off until updateListView receives a full page of ten.
		CollectListView.setPullLoadEnable(false);
		CollectListView.setPullRefreshEnable(true);
		CollectListView.setXListViewListener(this);
		// The adapter is given order_list itself, so rows are changed in place and the adapter is
		// then notified.
		myliulanlishi_adapter = new MyLiuLanLiShi_Adapter(myliulanlishi_activity, order_list);
		CollectListView.setAdapter(myliulanlishi_adapter);
		
		// read() returns null when the file cannot be opened or read, which leaves both id and
		// baomuid null.
		id = read();
		System.out.println("id=========>"+id);
		if (id!=null) {
			// Drops the last character of the stored id string; an empty file leaves baomuid null and a
			// one-character file gives an empty baomuid rather than null.
			if (id.length() > 0) {
				baomuid = id.substring(0, id.length()-1);
			}
		}
		System.out.println("onCreate========>");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paging restarts on every resume, so the first load-more afterwards compares against a
		// fresh page index.
		currentPage = 0;
		CollectListView.setPullLoadEnable(false);
		MobclickAgent.onResume(this);
		System.out.println("onResume========>");
		resume_id = read();
		System.out.println("==========resume_id========" + resume_id);
		// Tests the id read in onCreate and resume_id, while the request uses resume_id and baomuid, so a file
		// written after creation is not picked up until the activity is recreated.
		if (id!=null && resume_id!=null) {
			// A fresh default condition each time, so the request starts from page index 0 and its
			// response clears the list.
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			queryCondition.resetPageInfo();
			load = true;
			order_list.clear();
			myliulanlishi_adapter.clear(order_list);
			LoadCollectList();
		}else{
			myliulanlishi_adapter.clear(order_list);
			// No stored id: the list is emptied, the empty-state image and text are shown, and
			// both pull gestures are turned off.
			handler.post(new Runnable() {
				@Override
				public void run() {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					CollectListView.setPullRefreshEnable(false);
					CollectListView.setPullLoadEnable(false);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			myliulanlishi_activity.finish();
			break;
		case R.id.title_left:
			// With an id present, the separate clear-history screen is opened; otherwise a dialog
			// with the no-records layout appears and dismisses itself after 1500 ms.
			if (baomuid!=null) {
				Intent clearIntent = new Intent();
				clearIntent.setClass(myliulanlishi_activity,Clear_LiuLanJiLu_Dialog.class);
				startActivity(clearIntent);
			}else{
				liulanjilu_Dialog = new AlertDialog.Builder(myliulanlishi_activity).create();
				liulanjilu_Dialog.show();
				Window window = liulanjilu_Dialog.getWindow();
				liulanjilu_Dialog.setCanceledOnTouchOutside(true);
				// The content is set after show(), because show() installs the AlertDialog's own
				// layout, which would replace a view set earlier.
				window.setContentView(R.layout.clear_no_liulanjilu_dialog);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (liulanjilu_Dialog != null) {
							liulanjilu_Dialog.dismiss();
						}
					}
				}, 1500);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		System.out.println("onPause========>");
	}

	@Override
	public void onRefresh() {
		// Resets paging to index 0, so the response clears order_list and replaces all rows
		// instead of appending.
		queryCondition.resetPageInfo();
		currentPage = 0;
		CollectListView.setPullLoadEnable(false);
		LoadCollectList();
	}

	@Override
	public void onLoadMore() {
		 // updateListView calls nextPage() after a full page. If the index is then beyond
		 // currentPage, that page is requested and currentPage records it first, so a second swipe
		 // before the response arrives does not request it again. Otherwise only the footer
		 // spinner is stopped.
		 if (currentPage<queryCondition.getPageInfo().getPageIndex()) {
		 currentPage = queryCondition.getPageInfo().getPageIndex();
		 LoadCollectList();
		 }else{
		 myOnLoad();
		 }
	}

	/**
	 * The network call runs on a new thread each time, and every list or view change it causes is
	 * posted back to the main thread.
	 */
	private synchronized void LoadCollectList() {
		if (load) {
			ProcessListDialogUtils.showProcessDialog(myliulanlishi_activity);
		}
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Blocking fetch and transform; the value is stored in the result field, which
					// handler_aunt_info reads later.
					result = JsonLoader.getLoader("http://service.example/wcfyonghu/appdatacustomer.svc/i_g_wodeliulan", mkSearchEmployerQueryStringMap(), myliulanlishi_activity).transform(
							QueryResultTransformer.getInstance());
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						hasMore = true;
						myliulanlishi_activity.runInMainThread(new Runnable() {
							public void run() {
								PageInfo pageInfo = queryCondition.getPageInfo();
								// On page 0 (resume or refresh) the old rows are cleared right
								// before updateListView appends, so rows are replaced, not
								// duplicated.
								if (pageInfo.getPageIndex() == 0) {
									if (order_list.size() > 0 && order_list != null) {
										order_list.clear();
									}
								}
								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
							}
						});
					} else {
						// Empty or missing data: on page 0 the list is emptied and message 2 shows
						// the empty state; on a later page only load-more is turned off.
						hasMore = false;
						PageInfo pageInfo = queryCondition.getPageInfo();
						if (pageInfo.getPageIndex() == 0) {
							myliulanlishi_activity.runInMainThread(new Runnable() {
								public void run() {
									if (queryCondition.getPageInfo().getPageIndex() == 0) {
										load = false;
										handler_aunt_info.sendEmptyMessage(2);
										System.out.println("没有数据=======>");
										if (order_list.size() > 0 && order_list != null) {
											order_list.clear();
										}
										myliulanlishi_adapter.notifyDataSetChanged();
										myOnLoad();
										ProcessListDialogUtils.closeProgressDilog();
									}
								}
							});
						} else {
							myliulanlishi_activity.runInMainThread(new Runnable() {
								public void run() {
									CollectListView.setPullLoadEnable(false);
									myOnLoad();
								}
							});
						}
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
					// On a network failure a toast is shown and pull-to-refresh is re-enabled so
					// the user can retry.
					handler.post(new Runnable() {
						public void run() {
							NetWorkUtil.showNetworkErrorToast(myliulanlishi_activity);
							ProcessListDialogUtils.closeProgressDilog();
							CollectListView.setPullRefreshEnable(true);
							CollectListView.setPullLoadEnable(false);
							myOnLoad();
						}
					});
				} finally {
					// Runs after every outcome. Both handlers were created on the main thread, so
					// message 3 joins the same queue after any runnable posted above and is
					// handled after it.
					isLoading = false;
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}

	/**
	 * Message 2 shows the empty state when there is no result or it reports zero pages; message 3
	 * hides it and re-enables refresh when the page count is above zero.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					CollectListView.setPullRefreshEnable(false);
					CollectListView.setPullLoadEnable(false);
				}
				break;
			case 3:
				if (result != null && result.getPageInfo().getPageCount()>0) {
					CollectListView.setPullRefreshEnable(true);
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Appends one page to order_list. On page 0 it also refreshes the adapter and stops the header
	 * spinner. Example with 23 rows: pages of 10, 10 and 3 arrive; the first two enable load-more
	 * and advance the index, and the third turns load-more off.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			order_list.addAll(result.getDataInfo());
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					myliulanlishi_adapter.notifyDataSetChanged();
					myliulanlishi_adapter.update(order_list);
					myOnLoad();
				} else {
					myliulanlishi_adapter.notifyDataSetChanged();
				}
				// 10 matches the pageSize sent in the request, so a shorter page means there is
				// nothing after it.
				if (result.getDataInfo().size() < 10) {
					CollectListView.setPullLoadEnable(false);
				} else {
					CollectListView.setPullLoadEnable(true);
					queryCondition.getPageInfo().nextPage();
				}
			}
		} else {
			CollectListView.setPullLoadEnable(false);
			myOnLoad();
		}
	}

	/**
	 * Stops both list spinners and stamps the current time (time only) as the header's
	 * last-refresh text.
	 */
	private void myOnLoad() {
		CollectListView.stopRefresh();
		CollectListView.stopLoadMore();
		String time = DateUtils.formatDateTime(myliulanlishi_activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
		CollectListView.setRefreshTime(time);
	}

	/**
	 * Request data is the page index (0 when PageInfo is null) and pageSize 10, plus the id
	 * parameter: baomuid when resume_id is non-null, else the fixed literal shown.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if (queryCondition.getPageInfo() != null) {
			Log.e("aaaaaa", "getPageIndex()"+queryCondition.getPageInfo().getPageIndex());
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize",10);
		}
		if (resume_id!= null) {
			dataMap.put("baom_id_douhaofengejihe", baomuid);
			System.out.println("传参========baomuid=======>"+baomuid);
		} else {
			dataMap.put("baom_id_douhaofengejihe", "123");
			System.out.println("传参========else=======>");
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps dataMap in a ReqProtocol envelope with fixed header values, the device id, a random
	 * UUID request id and the current time in milliseconds. If JSON serialization fails, data is
	 * set to null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager)myliulanlishi_activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id needs the phone-state permission; without it the platform throws a
		// SecurityException.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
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
	 * On the main thread, shows a centered long toast using a custom TextView, closes the progress
	 * dialog and turns off both pull gestures.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(myliulanlishi_activity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(myliulanlishi_activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				CollectListView.setPullRefreshEnable(false);
				CollectListView.setPullLoadEnable(false);
			}
		});
	}

	/**
	 * Posts to the main-thread handler from onCreate, so any thread may call this once onCreate
	 * has run.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点了哪个item======>"+position);
		// Data rows start at position 1 because position 0 is the list's header row. Example:
		// position 1 maps to order_list[0], and positions outside 1..size are ignored.
		if (position < 1 || position > order_list.size()) {
			return;
		}
		Map<String, Object> item = order_list.get(position - 1);
		// The ID entry must be a Double; it is truncated to int (e.g. 42.0 becomes 42) and matched
		// against every entry of the application-wide look-state list.
		Double doubleid = (Double) item.get("ID");
		int intid = (int)(double)doubleid;
		System.out.println("intid====="+">"+intid);
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if (Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId()==intid) {
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		Intent intent = new Intent(myliulanlishi_activity, AuntDetailActivity.class);
		intent.putExtra("myliulanlishi_activity", "myliulanlishi_activity");
		try {
			// If serialization fails, the detail screen starts without the employer extra.
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);
	}
	
	/**
	 * Reads all of baomuid_file from app-private storage, sized by available(), and decodes it
	 * with the platform default charset; any exception gives null.
	 */
	private String read(){
		String s = null;
		try {
			FileInputStream inputSteam = openFileInput("baomuid_file");
			byte[] b = new byte[inputSteam.available()];
			inputSteam.read(b);
			s = new String(b);
		} catch (Exception e) {
		}
		return s;
	}
	
}
