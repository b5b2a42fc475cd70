/*
 * Shows a paged ranking list loaded from a remote service, with a drop-down under the title for
 * switching category. onResume and each category choice reset paging and call LoadOrderList, which
 * runs the request on a worker thread and posts the outcome back through handler. updateListView
 * appends rows and advances the page index only when a full page of 10 arrives, and onLoadMore
 * checks for that advance before it fetches again. The chosen category label in ordertype becomes
 * a numeric type code in the request, handler_aunt_info switches the empty-state views after each
 * load, and tapping a row opens a detail screen with that row as JSON.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.PaiHangBang_ListViewAdapter;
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

public class PaiHangBang_Activity extends Activity implements XListView.IXListViewListener,HttpResponseListener,AdapterView.OnItemClickListener, View.OnClickListener{

	private XListView OrderListView;
	private PaiHangBang_ListViewAdapter paihangbang_adapter;
	private Map<String, Object> item;
	private Baomu51ApplicationCustomer applicationCustomer;

	/**
	 * Set to the current instance in onCreate. It serves as the Context, listener and posting
	 * target for every method here, including runnables running on the worker thread.
	 */
	public static PaiHangBang_Activity paihangbang_activity;
	/**
	 * Controls whether LoadOrderList shows the progress dialog. Every reset sets it to true, and
	 * the first response sets it to false, so later pull-to-refresh loads run without the dialog.
	 */
	private boolean load = true;
	private boolean isLoading = false;
	private boolean hasMore = true;
	private TextView title_text;
	private RelativeLayout all_tab_title_back_layout;
	private PopupWindow popupwindow;
	private Button btn_zonghepaihangbang,btn_zhujiabaomu,btn_buzhujiabaomu,btn_yuesao,btn_xiaoshigong,btn_yueesao;
	private Button btn_zwsu;
	private List<Map<String, Object>> order_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private ImageView title_imgsanjiao;
	private QueryCondition queryCondition;
	private Handler handler;
	private ImageView img_zwsu;
	/**
	 * The page index last fetched through onLoadMore. It is compared with the query's page index
	 * to tell whether updateListView has advanced past it.
	 */
	private int currentPage = 0 ;
	private TextView tv_zwsu;
	/**
	 * Text of the category button last tapped, or null before any choice.
	 * mkSearchEmployerQueryStringMap maps it to the request's type code, and it keeps its value
	 * across onResume.
	 */
	private String ordertype;
	long exitTime = 0; 
	/**
	 * Written by the worker thread in LoadOrderList and read by the main-thread runnables and by
	 * handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result;
	private Session session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paihangbang);
		applicationCustomer = (Baomu51ApplicationCustomer)getApplication();
		applicationCustomer.addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		paihangbang_activity = this;
		// Created on the main thread, so everything posted through runInMainThread runs on the UI
		// thread. It must exist before the first LoadOrderList, which onResume triggers.
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		all_tab_title_back_layout.setOnClickListener(paihangbang_activity);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText(getString(R.string.paihangbang_all));
		title_imgsanjiao = (ImageView)findViewById(R.id.title_imgsanjiao);
		title_imgsanjiao.setVisibility(View.VISIBLE);
		title_text.setOnClickListener(this);

		img_zwsu = (ImageView)findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView)findViewById(R.id.tv_zwsu);
		btn_zwsu = (Button)findViewById(R.id.btn_zwsu);
		OrderListView = (XListView)findViewById(R.id.order_activity_listview);
		OrderListView.setOnItemClickListener(this);
		OrderListView.setHeaderDividersEnabled(false);
		OrderListView.setFooterDividersEnabled(false);
		// Pull-up loading stays off until updateListView sees a full page.
		OrderListView.setPullLoadEnable(false);
		OrderListView.setPullRefreshEnable(true);
		OrderListView.setXListViewListener(this);
		// The adapter is given the same order_list instance, so changes made here show up after
		// notifyDataSetChanged.
		paihangbang_adapter = new PaiHangBang_ListViewAdapter(paihangbang_activity, order_list,handler_aunt_info);
		OrderListView.setAdapter(paihangbang_adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_zonghepaihangbang:
				// Each category case works the same way: it stores the button text, shows it as
				// the title, reloads from page 0 and closes the popup. The button text must match
				// a label in mkSearchEmployerQueryStringMap, or the request falls back to type
				// "1".
				ordertype = btn_zonghepaihangbang.getText().toString();
				System.out.println("综合排行榜=====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.btn_zhujiabaomu:
				ordertype = btn_zhujiabaomu.getText().toString();
				System.out.println("住家保姆=====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.btn_buzhujiabaomu:
				ordertype = btn_buzhujiabaomu.getText().toString();
				System.out.println("不住家保姆=====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.btn_yuesao:
				ordertype = btn_yuesao.getText().toString();
				System.out.println("月嫂=====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.btn_yueesao:
				ordertype = btn_yueesao.getText().toString();
				System.out.println("育儿嫂====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.btn_xiaoshigong:
				ordertype = btn_xiaoshigong.getText().toString();
				System.out.println("小时工====》"+ordertype);
				title_text.setText(ordertype);
				ordertype();
				popupwindow.dismiss();
				break;
			case R.id.all_tab_title_back_layout:
				paihangbang_activity.finish();
				break;
			case R.id.title_text:
				// Tapping the title toggles the popup. Each opening inflates a fresh popup, which
				// then appears 5 pixels below the title.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
				}
				break;
		}

	}
	
	//筛选条件
		public void ordertype(){
			// Performs the same reset as onResume: page 0, a fresh default query, the dialog
			// enabled and an empty list. Rows from the previous category therefore never mix with
			// the new ones.
			currentPage = 0 ;
			OrderListView.setPullLoadEnable(false);
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			queryCondition.resetPageInfo();
			load = true;
			order_list.clear();
			paihangbang_adapter.clear(order_list);
			LoadOrderList();
		}
	
	@SuppressWarnings("deprecation")
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.paihangbang_popupwindow_show, null, false);
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		// A semi-transparent black background is set so that outside touches can dismiss the
		// popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);
		// Any touch reaching the popup's root view dismisses it and drops the reference, so the
		// next title tap builds a new one. Returning false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		btn_zonghepaihangbang = (Button)customView.findViewById(R.id.btn_zonghepaihangbang);
		btn_zhujiabaomu = (Button)customView.findViewById(R.id.btn_zhujiabaomu);
		btn_buzhujiabaomu = (Button)customView.findViewById(R.id.btn_buzhujiabaomu);
		btn_yuesao = (Button)customView.findViewById(R.id.btn_yuesao);
		btn_yueesao = (Button)customView.findViewById(R.id.btn_yueesao);
		btn_xiaoshigong = (Button)customView.findViewById(R.id.btn_xiaoshigong);
		btn_zonghepaihangbang.setOnClickListener(this);
		btn_zhujiabaomu.setOnClickListener(this);
		btn_buzhujiabaomu.setOnClickListener(this);
		btn_yuesao.setOnClickListener(this);
		btn_yueesao.setOnClickListener(this);
		btn_xiaoshigong.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads from the first page with the current category.
		currentPage = 0 ;
		OrderListView.setPullLoadEnable(false);
		MobclickAgent.onResume(this);
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		queryCondition.resetPageInfo();
		load = true;
		order_list.clear();
		paihangbang_adapter.clear(order_list);
		LoadOrderList();
		System.out.println("onresume=========paihangbang_activity====>");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Unlike the category reset, this does not clear order_list. The old rows are removed in
		// the success runnable once page 0 answers, and because load stays false no dialog
		// appears.
		queryCondition.resetPageInfo();
		currentPage = 0;
		OrderListView.setPullLoadEnable(false);
		LoadOrderList();
	}

	@Override
	public void onLoadMore() {
		// The page index is ahead of currentPage only if the last response was a full page.
		// Otherwise nothing is fetched and the spinners are simply stopped.
		if(currentPage  < queryCondition.getPageInfo().getPageIndex()){
			currentPage = queryCondition.getPageInfo().getPageIndex();
			LoadOrderList();
		}else {
			myOnLoad();
		}
	}
	
	private synchronized void LoadOrderList(){
		// The progress dialog appears only for the first load after a reset.
		if(load){
			ProcessListDialogUtils.showProcessDialog(paihangbang_activity);
		}
		isLoading = true;
		final Thread thread = new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					// A blocking network call on the worker thread. It sends the page and category
					// parameters and turns the body into a QueryResult.
					result = JsonLoader.getLoader("http://www.nanny-ranks.example/wcfyonghu/appdatacustomer.svc/i_g_paihangbang", mkSearchEmployerQueryStringMap(), paihangbang_activity).transform(QueryResultTransformer.getInstance());
					if(result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()){
						System.out.println("LoadOrderList===填充列表=====>");
						hasMore = true;
						paihangbang_activity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								PageInfo pageInfo = queryCondition.getPageInfo();
							    // On page 0, existing rows are dropped before the new ones are
							    // appended, which is how a pull-to-refresh replaces the list.
							    if(pageInfo.getPageIndex() == 0 && order_list.size() > 0 && order_list != null){
							    	order_list.clear();
							    }
							    load = false;
							    ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
							}
						});
					}else{
						hasMore = false;
						paihangbang_activity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								// An empty answer counts only on page 0. There it clears the list
								// and sends message 2 to show the empty state. An empty later page
								// leaves the list unchanged.
								if(queryCondition.getPageInfo().getPageIndex() == 0){
									load = false;
									handler_aunt_info.sendEmptyMessage(2);
									if(order_list.size() > 0 && order_list != null){
										order_list.clear();
									}
									paihangbang_adapter.notifyDataSetChanged();
									ProcessListDialogUtils.closeProgressDilog();
								}
							}
						});
					}
				} catch (IOException e) {
					// When the request fails, the handler posts an error toast, closes the dialog,
					// keeps refresh enabled, turns load-more off and stops the spinners.
					Log.e("IO_EXCEPTION","loading "+ getString(R.string.search_employer_data_url) , e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(paihangbang_activity);
							ProcessListDialogUtils.closeProgressDilog();
							OrderListView.setPullRefreshEnable(true);
							OrderListView.setPullLoadEnable(false);
							myOnLoad();
						}
					});
				} finally {
					// Runs after every attempt, whether it succeeded or failed, so message 3 can
					// hide the empty-state views whenever the result reports pages.
					isLoading = false;
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}
	
	private void updateListView(QueryResult<Map<String, Object>> result){
		// Rows are always appended to order_list. Only on page 0 does the adapter also receive
		// update and the spinners stop.
		if(result.getDataInfo() != null && result.getDataInfo().size() > 0){
			order_list.addAll(result.getDataInfo());
			if(result.getDataInfo() != null && result.getDataInfo().size() > 0){
				if(queryCondition.getPageInfo().getPageIndex() == 0){
					paihangbang_adapter.notifyDataSetChanged();
					paihangbang_adapter.update(order_list);
					myOnLoad();
				}else {
					paihangbang_adapter.notifyDataSetChanged();
				}
				// A full page decides paging. For example, 10 rows enable pull-up and call
				// nextPage, so the next onLoadMore sees a higher index and fetches. With 7 rows
				// pull-up is turned off and the index stays put.
				if(result.getDataInfo().size()<10){
					OrderListView.setPullLoadEnable(false);
				}else{
					OrderListView.setPullLoadEnable(true);
					queryCondition.getPageInfo().nextPage();
				}
			}
		}else{
			OrderListView.setPullLoadEnable(false);
			myOnLoad();
		}
	}
	
	private void myOnLoad() {
		OrderListView.stopRefresh();
		OrderListView.stopLoadMore();
		// The refresh header is stamped with the current time of day.
		String time = DateUtils.formatDateTime(paihangbang_activity,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
		OrderListView.setRefreshTime(time);
	}
	
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if(queryCondition.getPageInfo() != null){
			// The page index comes from the query condition, with page 0 used if there is no page
			// info. The page size is fixed at 10 to match the full-page check in updateListView.
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		}else{
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
			// Category labels map to type codes "1" to "6". A null or unknown label sends "1", as
			// it does on the first load before any choice.
			if(ordertype != null&&ordertype.equals("综合排行榜")){
				dataMap.put("leixing", "1");
				System.out.println("传参====综合排行榜==》"+ordertype);
			}else 
			if(ordertype != null&&ordertype.equals("住家保姆")){
				dataMap.put("leixing", "2");
				System.out.println("传参====住家保姆===》"+ordertype);
			}else 
			if(ordertype != null&&ordertype.equals("不住家保姆")){
				dataMap.put("leixing", "3");
				System.out.println("传参====不住家保姆===》"+ordertype);
			}else
			if(ordertype != null&&ordertype.equals("月嫂")){
				dataMap.put("leixing", "4");
				System.out.println("传参====月嫂===》"+ordertype);
			}else
			if(ordertype != null&&ordertype.equals("育儿嫂")){
				dataMap.put("leixing", "5");
				System.out.println("传参====育儿嫂===》"+ordertype);
			}else
			if(ordertype != null&&ordertype.equals("小时工")){
				dataMap.put("leixing", "6");
				System.out.println("传参====小时工===》"+ordertype);
			}else{
				dataMap.put("leixing", "1");
				System.out.println("else=====综合排行榜=======>");
			}
		return mkQueryStringMap(dataMap);
	}
	
	private Map<String, String> mkQueryStringMap(Map<String,Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		// Builds the request envelope. Version, sign, data type, token and API key are fixed
		// values, and the device ID serves as the client ID.
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) paihangbang_activity.getSystemService(TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// Each request gets a random UUID as its ID, and the current epoch milliseconds as its
		// time.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		
		if (dataMap != null) {
			String data = null;
			try {
				// The parameter map is sent as a JSON string. If serialization throws, the error
				// is logged and the data is set to null.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		Map<String, String> queryStringMap = reqProtocol.toRequestMap();
		return queryStringMap;
	}
	
	public void showToastText(final String message) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				final Toast toast = Toast.makeText(paihangbang_activity, message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(message);
				textView.setTextColor(paihangbang_activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}
	
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				// Besides showing the centered error text, this closes the dialog and disables
				// both pull gestures.
				final Toast toast = Toast.makeText(paihangbang_activity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(paihangbang_activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				OrderListView.setPullRefreshEnable(false);
				OrderListView.setPullLoadEnable(false);
			}
		});
	}
	
	@Override
	public void onStatus(int statusCode, String body) {
	}
	
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	
	/**
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread. Message 2 means page 0 came back empty, 3 is sent after every load, and 4 only
	 * redraws the list.
	 */
	private Handler handler_aunt_info = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// The empty state is shown only when the last result reports zero pages. The
				// branches below only decide whether the order button appears and where it leads.
				if(result != null && result.getPageInfo().getPageCount() == 0){
				
				if (ordertype != null&&ordertype.equals("护工")) {
					System.out.println("护工======去下单======》");
					btn_zwsu.setVisibility(View.VISIBLE);
					btn_zwsu.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(paihangbang_activity,Appointment_YuYue_HuGongActivity.class);
							startActivity(intent);
						}
					});
				}else 
				if (ordertype != null&&ordertype.equals("临时小时工")) {
					System.out.println("临时小时工=======去下单=====》");
					btn_zwsu.setVisibility(View.VISIBLE);
					btn_zwsu.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(paihangbang_activity,Appointment_Hour_WorkerActivity.class);
							startActivity(intent);
						}
					});
				}else
				if (ordertype != null&&ordertype.equals("全部")) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					btn_zwsu.setVisibility(View.INVISIBLE);
				}else
				if (ordertype != null&&ordertype.equals("保姆发工资")) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					btn_zwsu.setVisibility(View.INVISIBLE);
				}
				
				// The image and text are made visible whichever label branch ran, and both pull
				// gestures are then disabled.
				img_zwsu.setVisibility(View.VISIBLE);
				tv_zwsu.setVisibility(View.VISIBLE);
			
				OrderListView.setPullRefreshEnable(false);
				OrderListView.setPullLoadEnable(false);
				}
				break;
			case 3:
				// Once the result reports at least one page, refresh is re-enabled and all
				// empty-state views are hidden.
				if(result != null && result.getPageInfo().getPageCount() > 0){
					OrderListView.setPullRefreshEnable(true);
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
					btn_zwsu.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
				paihangbang_adapter.notifyDataSetChanged();
			default:
				break;
			}
		};
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position counts the list header row
		Map<String, Object> item = order_list.get(position-1);
		// The row's ID is read as a Double and truncated to an int so it can be compared with the
		// IDs in the shared look-state list.
		Double auntid= (Double) item.get("ID");
		int iId = (int)auntid.doubleValue();
		// Every entry in the application-wide look-state list whose ID matches is marked as
		// looked.
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		Intent intent = new Intent(paihangbang_activity,AuntDetailActivity.class);
		intent.putExtra("paihangbangactivity", "paihangbangactivity");
		try {
			// The tapped row goes to the detail screen as a JSON string under "employer", with a
			// fixed tag extra marking this screen as the caller.
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("baomu51",e.getMessage(), e);
		}
		startActivity(intent);
	}
}
