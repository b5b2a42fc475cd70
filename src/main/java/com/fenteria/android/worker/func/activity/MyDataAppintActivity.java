/*
 * Shows the signed-in customer's appointments in a pull-to-refresh XListView, fetching them ten
 * rows per page from a remote service. onResume and onRefresh reset the query to page zero and
 * call load_my_compact. That method sends the request on a background thread and posts the outcome
 * to the main thread through handler. update_adapter appends each page to allappointment_list, the
 * list the adapter was built on, and advances the query's page index only after a full page.
 * onLoadMore compares that index with compact_currentPage to decide whether another request is
 * due, and handler_aunt_info shows or hides the empty-state views.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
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
import com.fenteria.android.worker.func.adapter.MyData_AppointMent_ListViewAdapter;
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

public class MyDataAppintActivity extends Activity implements XListView.IXListViewListener,HttpResponseListener,View.OnClickListener{
	private TextView title_text;
	private Handler handler;
	/**
	 * Last page index requested by load-more; onLoadMore fires a request only once the query's
	 * page index has moved past it.
	 */
	private int compact_currentPage=0;
	private boolean loading_compact=true;
	/**
	 * Only flag value the switches below act on; other values fall through to no-ops.
	 */
	private final int my_compact=1;
	private MyDataAppintActivity myappint;
	private QueryCondition my_appint_queryCondition;
	private MyData_AppointMent_ListViewAdapter app_adapter;
	private QueryResult<Map<String, Object>> result2;
	private XListView my_data_my_appoint_listview;
	/**
	 * Never reassigned here, so onRefresh and onLoadMore always take case 1.
	 */
	private int refulsh_more_num=1;
	/**
	 * True until the first response arrives; only that first load shows the blocking progress
	 * dialog, and later loads rely on the list's own indicators.
	 */
	private boolean load=true;
	/**
	 * The adapter is built over this instance, so it must be cleared and refilled, never replaced,
	 * or the adapter stops seeing changes.
	 */
	private List<Map<String,Object>>allappointment_list=new ArrayList<Map<String,Object>>();
	private ImageView img_zwsu2;
	private TextView tv_zwsu2;
	private RelativeLayout all_tab_title_back_layout;
	private Session session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydataappint);
		PushAgent.getInstance(this).onAppStart();
		initui();
		// Created on the main thread, so everything posted to it, including runInMainThread work,
		// runs on the UI thread.
		handler=new Handler();
		session=Baomu51ApplicationCustomer.getInstance().getSession();
		Log.e("onCreate", "onCreate");
		
	}
	private void initui()
	{
		myappint=this;
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.mydata_my_appoint));
		img_zwsu2=(ImageView) findViewById(R.id.img_appint_zwsu);
		tv_zwsu2=(TextView) findViewById(R.id.tv_appint_zwsu);
		all_tab_title_back_layout=(RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDataAppintActivity.this.finish();
				MainActivity.reset(2);

			}
		});
		my_data_my_appoint_listview=(XListView) findViewById(R.id.my_data_appint_xlistview);
		my_data_my_appoint_listview.setHeaderDividersEnabled(false);
		my_data_my_appoint_listview.setFooterDividersEnabled(false);
		// Load-more stays off until update_adapter sees a full page of ten rows.
		my_data_my_appoint_listview.setPullLoadEnable(false);
		my_data_my_appoint_listview.setPullRefreshEnable(true);
		my_data_my_appoint_listview.setXListViewListener(this);
		app_adapter=new MyData_AppointMent_ListViewAdapter(myappint, allappointment_list);
		my_data_my_appoint_listview.setAdapter(app_adapter);

	}
		

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		// Every resume restarts from page zero, so coming back to this screen reloads the whole
		// list.
		compact_currentPage=0;
		my_data_my_appoint_listview.setPullLoadEnable(false);
		session=Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a customer id, no request is made and the list is left as it was;
		// mkSearchEmployerQueryStringMap dereferences this id.
		if(session!=null&&session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null){
			my_appint_queryCondition=QueryCondition.makeDefaultQueryCondition();
			loading_compact=true;
			allappointment_list.clear();
			app_adapter.clear(allappointment_list);
			Log.e("onResume", "onResume");
			load_my_compact();
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private synchronized void load_my_compact()
	{
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		// Only the first load shows the progress dialog.
		if(load){
			ProcessListDialogUtils.showProcessDialog(myappint);
		}
		Thread thread=new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the main thread; result2 is a shared field that handler_aunt_info
					// later reads on the main thread to pick the empty state.
					result2=JsonLoader.getLoader("http://api.example/wcfyonghu/appdatacustomer.svc/myreservation", mkSearchEmployerQueryStringMap(1), myappint).transform(QueryResultTransformer.getInstance());
					// A null result or an empty data list is treated as no rows for the current
					// page.
					if(result2!=null&&result2.getDataInfo()!=null&&!result2.getDataInfo().isEmpty()){
						myappint.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								loading_compact=false;
								List<Map<String,Object>> list=result2.getDataInfo();
								PageInfo pageInfo=my_appint_queryCondition.getPageInfo();
								// Page zero replaces what is shown rather than appending to it.
								if(pageInfo.getPageIndex()==0){
									if(allappointment_list.size()>0&&allappointment_list!=null)
									{
										allappointment_list.clear();
									}
									
								}
								load=false;
								handler_aunt_info.sendEmptyMessage(3);
								update_adapter(my_compact, list);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}else{
						myappint.runInMainThread(new Runnable() {

							@Override
							public void run() {
								myOnLoad(my_compact);
								// An empty first page shows the empty hint; an empty later page
								// only stops the loading indicator.
								if(my_appint_queryCondition.getPageInfo().getPageIndex()==0){
									load=false;
									loading_compact=true;
									ProcessListDialogUtils.closeProgressDilog();
									handler_aunt_info.sendEmptyMessage(2);
									if(allappointment_list.size()>0&&allappointment_list!=null)
									{
										allappointment_list.clear();
										app_adapter.notifyDataSetChanged();
									}

								}
							}
						});

					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(myappint);
							ProcessListDialogUtils.closeProgressDilog();
							// Rolls compact_currentPage back one so a later load-more asks for the
							// same page again, e.g. page index 2 sets it to 1, and 1 < 2 lets
							// onLoadMore reload page 2.
							compact_currentPage=my_appint_queryCondition.getPageInfo().getPageIndex()-1;
							my_data_my_appoint_listview.setPullRefreshEnable(true);
							myOnLoad(my_compact);
							
						}
					});
				}
			}
		});
		thread.start();
	}

	
	private void update_adapter(final int flag,List<Map<String,Object>>list){
		switch (flag) {
			case my_compact:
				if(list!=null&&list.size()>0){
					allappointment_list.addAll(list);
					if(my_appint_queryCondition.getPageInfo().getPageIndex()==0){
						app_adapter.notifyDataSetChanged();
						app_adapter.update(allappointment_list);
						myOnLoad(my_compact);
					}else{
						app_adapter.notifyDataSetChanged();
						myOnLoad(my_compact);
					}

					// Fewer than ten rows marks the last page; exactly ten advances the page
					// index, e.g. ten rows on page 0 move it to 1. A final page of exactly ten
					// still allows one more request, which comes back empty.
					if(list.size()<10){
						my_data_my_appoint_listview.setPullLoadEnable(false);

					}else{
						my_data_my_appoint_listview.setPullLoadEnable(true);
						my_appint_queryCondition.getPageInfo().nextPage();

					}
				}else{
					my_data_my_appoint_listview.setPullLoadEnable(false);
					myOnLoad(my_compact);

				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time
	 * of day; called on every outcome so no spinner is left running.
	 */
	private void myOnLoad(int my_Aduit_Set) {
		switch (my_Aduit_Set) {
			case my_compact:
				my_data_my_appoint_listview.stopRefresh();
				my_data_my_appoint_listview.stopLoadMore();
				String time=DateUtils.formatDateTime(myappint, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
				my_data_my_appoint_listview.setRefreshTime(time);
				break;
			default:
				break;
		}
	}
	private Map<String,String> mkSearchEmployerQueryStringMap(int flag){
		Map<String,Object> dataMap=new HashMap<String,Object>();
		switch (flag) {
			case my_compact:
				if(!Util.isEmpty(my_appint_queryCondition.getPageInfo().getPageIndex())){
					dataMap.put("currentPage",my_appint_queryCondition.getPageInfo().getPageIndex());
					// Page size ten matches the fewer-than-ten last-page check in update_adapter.
					dataMap.put("pageSize", 10);
				}else{
					dataMap.put("currentPage", 0);
					dataMap.put("pageSize", 10);
				}
				// Needs a session with a customer id; the callers check this before loading.
				dataMap.put("id", session.getUserCustomer().getId());
				dataMap.put("zhuangtai", "");
				break;

			default:
				break;
		}
		return mkQueryStringMap(dataMap);
	}



	
	/**
	 * Wraps the JSON-encoded dataMap in a ReqProtocol envelope with fixed version, sign, token and
	 * apiKey values, the device ID as client id, a random request id and the current time in
	 * milliseconds.
	 */
	private Map<String,String> mkQueryStringMap(Map<String,Object> dataMap){
		ReqProtocol reqProtocol=new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager=(TelephonyManager)myappint.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device ID needs the phone-state permission on Android.
		String clientId=telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if(dataMap!=null){
			String data=null;
			try {
				// If encoding fails, the error is logged, data stays null, and the request is
				// still built with null data.
				data=SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error",e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Posts to handler, so the runnable runs later on the main thread, not right away.
	 */
	public  void runInMainThread(Runnable runnable){
		handler.post(runnable);
	}
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
			case 1:
				// With no signed-in customer, only the pull indicator is stopped.
				if(session==null||session.getUserCustomer()==null||session.getUserCustomer().getId()==null){
					myOnLoad(my_compact);
					break;
				}
				my_appint_queryCondition=QueryCondition.makeDefaultQueryCondition();
				compact_currentPage=0;
				my_data_my_appoint_listview.setPullLoadEnable(false);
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
				// A request is made only when update_adapter has advanced the page index past the
				// last requested page, e.g. compact_currentPage 0 and index 1 loads page 1; equal
				// values just stop the indicator.
				if(compact_currentPage<my_appint_queryCondition.getPageInfo().getPageIndex()){
					compact_currentPage=my_appint_queryCondition.getPageInfo().getPageIndex();
					load_my_compact();

				}else{
					myOnLoad(my_compact);
				}
				break;

			default:
				break;
		}
	}
	/**
	 * Posts a centred long toast whose view is a plain TextView with the network error text, then
	 * closes the progress dialog and turns pull-to-refresh off.
	 */
	public void showNetworkErrorToast(){
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast=Toast.makeText(myappint, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv=new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(myappint.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				my_data_my_appoint_listview.setPullRefreshEnable(false);
			}
		});
	}
	
	// 2: no appointments, show the empty hint; 3: data loaded, hide it
	private Handler handler_aunt_info=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					// No response or a page count of zero shows the empty image and text and
					// disables both pulls; pull-to-refresh stays off until a later case 3 turns it
					// back on.
					if (result2==null||result2.getPageInfo().getPageCount()==0) {
						img_zwsu2.setVisibility(View.VISIBLE);
						tv_zwsu2.setVisibility(View.VISIBLE);
						my_data_my_appoint_listview.setPullRefreshEnable(false);
						my_data_my_appoint_listview.setPullLoadEnable(false);
						Log.e("case2", "case2");
					}
					break;
				case 3:
					// Hides the empty views with GONE rather than INVISIBLE, so they take no
					// layout space once data exists.
					if(result2!=null&&result2.getPageInfo().getPageCount()>0){
						img_zwsu2.setVisibility(View.GONE);
						tv_zwsu2.setVisibility(View.GONE);
						my_data_my_appoint_listview.setPullRefreshEnable(true);
						Log.e("case3", "case3");
					}
					break;

				default:
					break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Makes the same MainActivity.reset(2) call as the title bar's back control, so both ways
		// of leaving this screen behave alike.
		MainActivity.reset(2);
	}
	

}
