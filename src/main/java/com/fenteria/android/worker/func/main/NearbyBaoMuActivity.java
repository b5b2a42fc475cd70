/*
 * Shows a pull-to-refresh list of nearby entries fetched from a server for the device's current
 * position. Each fetch starts with a location request. When the fix arrives, a background thread
 * builds a request map (page index, page size 10, customer id, longitude, latitude) inside the
 * common protocol envelope, loads and transforms the response, and posts UI changes back to the
 * main thread. The page index in queryCondition and the local currentPage counter together decide
 * whether a pull-up sends another request, and updateListView advances the page only after a full
 * page of 10 rows. Tapping a row marks the matching entry in the application's look-state list and
 * opens a detail screen with the row as JSON.
 */
package com.fenteria.android.worker.func.main;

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
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.adapter.NearbyBaoMu_Adapter;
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
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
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
 * 附近的人  
 */
public class NearbyBaoMuActivity extends Activity implements XListView.IXListViewListener,HttpResponseListener,AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Static reference to the live instance, set in onCreate; the adapter, the dialogs and the
	 * background callbacks use it as their Context.
	 */
	public static NearbyBaoMuActivity nearbybaomuactivity;
	/**
	 * Main-thread handler created in onCreate; runInMainThread and the IO-error path post through
	 * it, so it must exist before submitMyLocation runs.
	 */
	private Handler handler;

	private RelativeLayout all_tab_title_back_layout;

	private ImageView img_title_ditu;

	private TextView title_text;

	private Session session;

	/**
	 * True only until the first response is handled; while it is true, submitMyLocation shows the
	 * progress dialog, and after that the list's own indicators show loading.
	 */
	private boolean load = true;

	/**
	 * Set true when a fetch thread starts and false in that thread's finally block.
	 */
	private boolean isLoading = false;
	private boolean hasMore = true;

	private XListView nearbyListView;
	private NearbyBaoMu_Adapter order_adapter;
	/**
	 * Backing list shared with the adapter and changed only in runnables posted to the main
	 * thread; a page-0 response replaces its rows and later pages append.
	 */
	private List<Map<String, Object>> nearby_list = new ArrayList<Map<String, Object>>();

	private QueryCondition queryCondition;

	/**
	 * Last server response, written by the fetch thread and read by handler_aunt_info for the
	 * empty-state checks.
	 */
	private QueryResult<Map<String, Object>> result;

	/**
	 * Coordinates kept as strings, filled by afterLocated just before the request map is built, so
	 * each request carries the latest fix.
	 */
	private String Longitude;
	private String Latitude;

	private LocatingRequestor locatingRequestor;

	private ImageView img_zwsu;
	private TextView tv_zwsu;

	private long pauseTimeInMillis;

	/**
	 * Highest page index already requested by onLoadMore. Example: after a full first page the
	 * page index becomes 1 while currentPage is 0, so a pull-up loads page 1; if that page has
	 * fewer than 10 rows the index stays 1 and the next pull-up only stops the footer.
	 */
	private int currentPage = 0;

	public boolean needRememberTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbybaomu);
		PushAgent.getInstance(this).onAppStart();

		nearbybaomuactivity = this;

		handler = new Handler();

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.nearbybaomu_title));

		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);

		locatingRequestor = new BMapLocationRequestor(
				getApplicationContext());

		nearbyListView = (XListView) findViewById(R.id.nearby_listview);
		nearbyListView.setOnItemClickListener(this);
		nearbyListView.setHeaderDividersEnabled(false);
		nearbyListView.setFooterDividersEnabled(false);
		// Pull-up stays off until a response returns a full page of 10 rows.
		nearbyListView.setPullLoadEnable(false);
		nearbyListView.setPullRefreshEnable(true);	
		nearbyListView.setXListViewListener(this);

		order_adapter = new NearbyBaoMu_Adapter(nearbybaomuactivity,nearby_list);
		nearbyListView.setAdapter(order_adapter);

		// The page info is reset so the first request asks for page 0.
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		queryCondition.resetPageInfo();

		// The first load starts at once; nothing appears until the location fix arrives.
		submitMyLocation();

		System.out.println("===============onCreate=====>");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
		System.out.println("===============onResume=====>");
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.all_tab_title_back_layout:
			// Back acts only when the list has rows; with an empty list the tap does nothing.
			if(nearby_list != null && nearby_list.size() > 0){
				nearbybaomuactivity.finish();
				MainActivity.reset(0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取范围
	 */
	private void submitMyLocation() {
		if(load){
			ProcessListDialogUtils.showProcessDialog(nearbybaomuactivity);
		}
		//调用百度地图的定位，获取经纬度
		locatingRequestor.requestLocation(new LocationHandler() {

			@SuppressWarnings("static-access")
			@Override
			public void afterLocated(LocationPoint locationPoint) {

				// Concatenating with "" turns the numeric coordinates into strings for the request
				// map.
				Longitude = locationPoint.getLongitude()+"";
				System.out.println("经度==submitMyLocation====》"+Longitude);
				Latitude = locationPoint.getLatitude()+"";
				System.out.println("纬度===submitMyLocation===》"+Latitude);
				isLoading = true;

				// The network call runs off the main thread, and every view change from it goes
				// back through runInMainThread, handler or handler_aunt_info.
				Thread t1 = new Thread(new Runnable() {
					public void run() {
						try {
							result = JsonLoader.getLoader("http://api.example/wcfyonghu/appdatacustomer.svc/i_g_fujin",mkSearchEmployerQueryStringMap(),nearbybaomuactivity).transform(QueryResultTransformer.getInstance());
							// Null or empty data ends paging. The list is cleared and the
							// empty-state message sent only on page 0; an empty later page leaves
							// the existing rows in place.
							if (result.getDataInfo() == null || result.getDataInfo().isEmpty()) {
								hasMore = false;
								PageInfo page = queryCondition.getPageInfo();
								if (page.getPageIndex() == 0) {

									nearbybaomuactivity.runInMainThread(new Runnable() {
										public void run() {
											if (queryCondition.getPageInfo().getPageIndex() == 0) {

												load = false;
												// Message 2 shows the empty-state image and text and
												// disables both pulls when the server reports zero
												// pages.
												handler_aunt_info.sendEmptyMessage(2);

												if(nearby_list.size() > 0 && nearby_list != null){
													nearby_list.clear();
												}
												order_adapter.notifyDataSetChanged();
												ProcessListDialogUtils.closeProgressDilog();
											}
										}
									});

								} 

							}else {
								hasMore = true;
								nearbybaomuactivity.runInMainThread(new Runnable() {
									@Override
									public void run() {
										PageInfo page = queryCondition.getPageInfo();
										// A page-0 response is a refresh, so the old rows are
										// dropped before updateListView appends the new ones.
										if (page.getPageIndex() == 0 && nearby_list.size()>0 && nearby_list != null) {//刷新
											nearby_list.clear();
										}
										load = false;
										ProcessListDialogUtils.closeProgressDilog();
										updateListView(result);
									}
								});

							}
						} catch (IOException e) {
							// On a network failure the rows stay, pull-down stays enabled for a
							// retry, pull-up is disabled and the header and footer indicators are
							// stopped.
							Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
							handler.post(new Runnable() {
								public void run() {

									NetWorkUtil.showNetworkErrorToast(nearbybaomuactivity);
									ProcessListDialogUtils.closeProgressDilog();
									nearbyListView.setPullRefreshEnable(true);
									nearbyListView.setPullLoadEnable(false);
									myOnLoad();
								}

							});
						} finally {
							// Runs after success or failure; message 3 hides the empty-state views
							// and re-enables pull-down when the last result has at least one page.
							isLoading = false;
							handler_aunt_info.sendEmptyMessage(3);
						}
					}
				});
				t1.start();

				//释放资源
				locatingRequestor.cancelLocating();
			}

			// Without a location no request is sent; only the dialog and the refresh indicators
			// are cleared.
			public void locatingError() {
				runInMainThread(new Runnable() {
					public void run() {
						ProcessListDialogUtils.closeProgressDilog();
						myOnLoad();
					}
				});
			}
		});

	}

	/**
	 * Appends the rows and advances paging. A page of exactly the requested size of 10 enables
	 * pull-up and moves the page index forward, and fewer rows mean the last page. Example: 10
	 * rows on page 0 set the index to 1 with pull-up on, while 4 rows leave the index unchanged
	 * with pull-up off.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {

		if(result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			nearby_list.addAll(result.getDataInfo());//nearby_list是那个listview的状态需要说的数据显示

			if(result.getDataInfo() != null && result.getDataInfo().size()>0){

				// On page 0 the adapter also receives the list through update and the refresh
				// indicators are stopped; later pages only need a notify.
				if(queryCondition.getPageInfo().getPageIndex() == 0){
					order_adapter.notifyDataSetChanged();
					order_adapter.update(nearby_list);
					myOnLoad();
				}else{
					order_adapter.notifyDataSetChanged();
				}

				if (result.getDataInfo().size() < 10) {
					nearbyListView.setPullLoadEnable(false);
				} else {
					nearbyListView.setPullLoadEnable(true);
					PageInfo page1 = queryCondition.getPageInfo();
					page1.nextPage();
				}
			}
		}
		else {
			nearbyListView.setPullLoadEnable(false);
			myOnLoad();
		}
	}

	//下拉请求数据
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// currentPage is the zero-based index from queryCondition, or 0 when there is no page
		// info; pageSize 10 must match the threshold in updateListView.
		Map<String, Object> dataMap = new HashMap<String, Object>();

		if (queryCondition.getPageInfo() != null) {
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();//获取客户登录对象

		// An id is set only when a session exists: a customer id is parsed as an integer, a
		// session without one sends 0, and with no session the id key is left out.
		if(session != null){
			if(!(session.getUserCustomer() == null) && !(session.getUserCustomer().getId() == null)){
				dataMap.put("id", Integer.valueOf(session.getUserCustomer().getId()));//用户ID 传参
				System.out.println("传参========id======>"+Integer.valueOf(session.getUserCustomer().getId()));			
			}
			// Without a logged-in customer id the request carries id 0.
			if (!dataMap.containsKey("id")) {
				dataMap.put("id", 0);//用户ID 传参
			}
			System.out.println("传参========id===else===>");			
		}

		dataMap.put("jingdu", Longitude);
		System.out.println("传参========jingdu======>"+Longitude);
		dataMap.put("weidu", Latitude);
		System.out.println("传参========weidu======>"+Latitude);
		return mkQueryStringMap(dataMap);

	}

	//公共参数 ,传参
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the payload in the common envelope: fixed protocol fields, the device id as client
		// id, a fresh random UUID and the current time in ms. The data map is JSON-encoded with
		// the shared mapper, and if encoding fails the error is logged and the data field gets
		// null.
		ReqProtocol protocol = new ReqProtocol();

		protocol.setVersion("1.0");
		protocol.setSign("1");
        protocol.setDataType("json");
		protocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) nearbybaomuactivity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = tm.getDeviceId();
        protocol.setClientId(clientId);
		protocol.setApiKey("1");
		protocol.setReqId(UUID.randomUUID().toString());
		protocol.setReqTime(new Date().getTime());

		if (null != dataMap) {
			String dataEncoded = null;
			try {
				dataEncoded = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			protocol.setData(dataEncoded);
		}
		return protocol.toRequestMap();
	}

	//下拉刷新
	public void onRefresh() {
		// Pull-down restarts from page 0 and resets currentPage so that full pages can be loaded
		// again with pull-up.
		queryCondition.resetPageInfo();
		currentPage = 0;
		nearbyListView.setPullLoadEnable(false);
		submitMyLocation();

	}
	//上拉加载更多
	public void onLoadMore() {
		// Loads only when updateListView has moved the page index past the last requested page;
		// otherwise it only closes the footer.
		if (currentPage  < queryCondition.getPageInfo().getPageIndex()) {
			currentPage = queryCondition.getPageInfo().getPageIndex();
			System.out.println("onLoadMore===currentPage====>"+currentPage);
			submitMyLocation();
		}else {
			myOnLoad();
			System.out.println("onLoadMore=======else==>");
		}
	}

	/**
	 * 下拉刷新与上拉刷新的UI变化
	 */
	private void myOnLoad() {
		//隐藏下拉刷新的控件
		nearbyListView.stopRefresh();
		//隐藏上拉刷新的控件
		nearbyListView.stopLoadMore();

		//以下代码完成显示刷新时间
		String strDateTime = DateUtils.formatDateTime(
				nearbybaomuactivity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME);
		// The list header shows the time of this update, formatted by DateUtils for the device
		// locale.
		nearbyListView.setRefreshTime(strDateTime);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * 处理回调的handler
	 */
	private Handler handler_aunt_info = new Handler() {
		// Runs on the main thread with messages from the fetch thread; message 2 is only sent
		// after result has been assigned from a response.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if(result.getPageInfo().getPageCount() == 0){
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					nearbyListView.setPullRefreshEnable(false);
					nearbyListView.setPullLoadEnable(false);
				}
				break;
			case 3:
				if(result != null && result.getPageInfo().getPageCount()>0){
					nearbyListView.setPullRefreshEnable(true);
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);

				}
				break;
			}
		}

	};

	/**
	 * 提示网络问题.
	 */
	public void showNetworkErrorToast() {
		// Shows the error text centered in a custom TextView, closes the dialog and disables both
		// pull gestures.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(nearbybaomuactivity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				//创建一个Toast提示消息 
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(nearbybaomuactivity.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				nearbyListView.setPullRefreshEnable(false);
				nearbyListView.setPullLoadEnable(false);
			}
		});
	}

	//将任务推至主线程执行
	public void runInMainThread(Runnable task) {
		handler.post(task);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "fujin_ayiliebiao");
		Log.e("position","========position========>"+ position);
		// Subtracting one maps the clicked row to nearby_list, skipping the list's header at
		// position 0.
		Map<String, Object> employer = nearby_list.get(position - 1);
		// The cast shows the ID is held as a Double, so it is truncated to an int to compare with
		// the look-state ids.
		Double auntid = (Double)employer.get("ID");
		int iId = (int) auntid.doubleValue();
		// Each look-state entry with a matching id is marked as viewed; with no match nothing
		// changes.
		for(int i=0;i<Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size();i++){
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);	
			}
		}

		Intent intent = new Intent(nearbybaomuactivity, AuntDetailActivity.class);
		// The extra tells the detail screen which screen opened it; if the row cannot be encoded,
		// the screen starts without the employer extra.
		intent.putExtra("nearbybaomuactivity", "nearbybaomuactivity");
		try {
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER
					.writeValueAsString(employer));
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);

	}

	/**
	 * 确保定位请求器已创建
	 */
	protected void onStart() {
		super.onStart();
		// 初始化数据
		if (locatingRequestor == null) {
			locatingRequestor = new BMapLocationRequestor(
					this);
		}


	}

	@Override
	protected void onDestroy() {
		// Cancels any pending location request before teardown.
		stopLocating();

		super.onDestroy();
	}

	private void stopLocating() {
		locatingRequestor.cancelLocating();
	}
}
