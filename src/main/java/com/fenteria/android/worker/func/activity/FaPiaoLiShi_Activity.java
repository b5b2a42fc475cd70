/*
 * Shows the signed-in customer's request history as a paged pull-to-refresh list and opens a
 * detail screen for a tapped row. Every load goes through load_my_fapiaolishi, which fetches one
 * page of 10 rows on a worker thread, building its parameters from the shared query condition's
 * page index, and posts the outcome back to the main thread through handler. There the rows are
 * appended to fapiao_list, with page 0 replacing them, and update_adapter advances the page index
 * after a full page. handler_aunt_info then toggles the empty-state views. onRefresh resets the
 * query condition to page 0, while onLoadMore uses fapiao_currentPage to avoid asking twice for
 * the same page.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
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
import com.fenteria.android.worker.func.adapter.FaPiao_LiShi_ListViewAdapter;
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
 * 我的发票申请历史
 */
public class FaPiaoLiShi_Activity extends Activity implements XListView.IXListViewListener,
		HttpResponseListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Created in onCreate on the main thread before the first load; runInMainThread and the
	 * network error path post to it.
	 */
	private Handler handler;
	private TextView title_text;// 表头文字
	private RelativeLayout all_tab_title_back_layout;// 表头返回
	private QueryCondition my_appint_queryCondition;
	/**
	 * Last page index requested by onLoadMore; it lags the query condition's index until a
	 * load-more is issued, which is how repeated pulls for the same page are skipped.
	 */
	private int fapiao_currentPage = 0;
	private boolean loading_compact = true; 
	/**
	 * Written by the worker thread in load_my_fapiaolishi and read afterwards on the main thread
	 * by posted runnables and by handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result2;// 返回后台的数据
	private ImageView img_zwsu2;// 没有数据时的图片
	private TextView tv_zwsu2;// 没有数据时的提示信息
	private Session session;
	private FaPiao_LiShi_ListViewAdapter app_adapter;
	/**
	 * Selector for the switches in update_adapter, myOnLoad and mkSearchEmployerQueryStringMap;
	 * calls passing the literal 1 hit the same case.
	 */
	private final int MYFAPIAO = 1;// 查看我的发票申请历史
	/**
	 * Only assigned here, so onRefresh and onLoadMore always take case 1.
	 */
	private int refulsh_more_num=1;
	private XListView fapiaolishi_listview;// 发票申请历史列表
	private FaPiaoLiShi_Activity faPiaoLiShi_Activity;
	/**
	 * True until the first response is handled; while true, each load shows the blocking progress
	 * dialog, so only the first load shows it.
	 */
	private boolean load=true;
	/**
	 * The same list instance is given to the adapter in initui, and each change to it is followed
	 * by a notify or update call on the adapter.
	 */
	private List<Map<String, Object>> fapiao_list = new ArrayList<Map<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fapiaolishi);
		PushAgent.getInstance(this).onAppStart();   
		initui();
		// 初始化
		handler = new Handler();
		fapiao_currentPage = 0;
		// 首次载入不要上拉加载
		fapiaolishi_listview.setPullLoadEnable(false);
		// Without a user id nothing is requested and my_appint_queryCondition stays null, leaving
		// the list empty with pull-load disabled.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			// 网络加载第一页
			loading_compact=true;
			load_my_fapiaolishi();	
		} 
	}
	@SuppressLint("NewApi")
	private void initui() {
		faPiaoLiShi_Activity=this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("申请历史");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		img_zwsu2 = (ImageView) findViewById(R.id.img_fapiao_zwsu);
		tv_zwsu2 = (TextView) findViewById(R.id.tv_fapiao_zwsu);
		fapiaolishi_listview = (XListView) findViewById(R.id.fapiaolishi_xlistview);
		fapiaolishi_listview.setHeaderDividersEnabled(false);
		fapiaolishi_listview.setFooterDividersEnabled(false);
		fapiaolishi_listview.setPullLoadEnable(false);
		fapiaolishi_listview.setPullRefreshEnable(true);
		fapiaolishi_listview.setXListViewListener(this);
		fapiaolishi_listview.setOnItemClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);	 
		app_adapter = new FaPiao_LiShi_ListViewAdapter(faPiaoLiShi_Activity, fapiao_list);
		fapiaolishi_listview.setAdapter(app_adapter);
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
	private synchronized void load_my_fapiaolishi() {
		// 先隐藏没有数据时的提示
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		if(load){
			ProcessListDialogUtils.showProcessDialog(faPiaoLiShi_Activity);
		}
		// The request runs off the main thread; every view change that follows from its result
		// goes back through handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 得到服务器返回的数据信息
					result2 = JsonLoader.getLoader("http://api.example/wcfyonghu/appdatacustomer.svc/i_g_fapiaoliebiao",
							mkSearchEmployerQueryStringMap(MYFAPIAO),faPiaoLiShi_Activity)
							.transform1(QueryResultTransformer.getInstance());
					System.out.println("result2==========>"+result2);
					// A null result, a null data list and an empty data list are all treated
					// alike, as no rows.
					if (result2 == null || result2.getDataInfo() == null
							|| result2.getDataInfo().isEmpty()) {
						faPiaoLiShi_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// On an empty first page the history is empty, so stale rows are
								// cleared and message 2 may show the empty-state views; an empty
								// later page only ends paging.
								if (my_appint_queryCondition.getPageInfo()
										.getPageIndex() == 0) {
									load=false;
									loading_compact=true;
									ProcessListDialogUtils.closeProgressDilog();
									// The message is queued on the main looper, so it is handled
									// after this runnable finishes.
									handler_aunt_info.sendEmptyMessage(2);
									if(fapiao_list.size()>0 && fapiao_list!=null){
										fapiao_list.clear();
										app_adapter.clear(fapiao_list);
									}
									myOnLoad(1);
								} else {
									fapiaolishi_listview.setPullLoadEnable(false);
									myOnLoad(1);
								}
							}
						});
					} else {
						faPiaoLiShi_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								loading_compact=false;
								List<Map<String, Object>> list = result2.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition.getPageInfo();
								// A first-page response replaces the rows, which is what lets
								// pull-to-refresh show fresh data instead of duplicates.
								if (pageInfo.getPageIndex() == 0 && fapiao_list.size() > 0 && fapiao_list!=null) {
									fapiao_list.clear();
								} 
								load=false;
								// Queued, so handler_aunt_info sees it only after update_adapter
								// below has run.
								handler_aunt_info.sendEmptyMessage(3);
								update_adapter(MYFAPIAO, list);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}
				} catch (IOException e) {
					// On a network failure the dialog is closed, the indicators are stopped and
					// pull-to-refresh is re-enabled, since an earlier empty first page may have
					// turned it off.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(faPiaoLiShi_Activity);
							ProcessListDialogUtils.closeProgressDilog();
							myOnLoad(1);
							fapiaolishi_listview.setPullRefreshEnable(true);
						}
					});
				}
			}
		});
		thread.start();
	}
	@SuppressLint("NewApi")
	private void update_adapter(int set, List<Map<String, Object>> list) {
		// adpter里的数据更新
		switch (set) {
		case MYFAPIAO:
			if (list != null && list.size() > 0) {
				fapiao_list.addAll(list);
				// On page 0 the adapter is also handed the list and the refresh indicator is
				// stopped; later pages only notify.
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
					app_adapter.notifyDataSetChanged();
					app_adapter.update(fapiao_list);
					myOnLoad(1);
				} else {
					app_adapter.notifyDataSetChanged();
				}
				if (list.size() < 10) {// 说明已经到最后一条数据了
					fapiaolishi_listview.setPullLoadEnable(false);
				} else {
					fapiaolishi_listview.setPullLoadEnable(true);
					// The index moves only after a full page, so onLoadMore then finds it ahead of
					// fapiao_currentPage and requests the next page.
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			} else {
				fapiaolishi_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Stops both the refresh header and the load-more footer and stamps the header with the
	 * current time of day; called at the end of the empty, error and first-page paths.
	 */
	private void myOnLoad(int set) {
		switch (set) {
		case MYFAPIAO:
			// ListView的加载和刷新
			fapiaolishi_listview.stopRefresh();
			fapiaolishi_listview.stopLoadMore();
			// 现在的时间
			String time = DateUtils.formatDateTime(faPiaoLiShi_Activity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME);
			fapiaolishi_listview.setRefreshTime(time);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the page request from three values: currentPage from the query condition's page index
	 * (0 if Util.isEmpty reports it empty), a fixed pageSize of 10 that update_adapter relies on,
	 * and the user id from the session, which must be signed in. Runs on the worker thread.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) { 
		case MYFAPIAO:
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo().getPageIndex())) {
				dataMap.put("currentPage",
						my_appint_queryCondition.getPageInfo().getPageIndex());
				dataMap.put("pageSize", 10);
			} else {
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
			break;
		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the parameters in a ReqProtocol envelope with fixed version, sign, type, token and key
	 * values, the device id, a random request id and the current time in milliseconds, then
	 * flattens it with toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// 获取设备ID
		TelephonyManager telephonyManager = (TelephonyManager) faPiaoLiShi_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String device_id = telephonyManager.getDeviceId(); // 得到设备ID
		reqProtocol.setClientId(device_id);
		reqProtocol.setApiKey("1");
		// 获取唯一标识码
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime()); // 请求时间
		if (dataMap != null) {
			String data = null;
			try {
				// The parameters travel as one JSON string; if serialization fails the error is
				// logged and data stays null.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	/**
	 * Relies on handler from onCreate; posted runnables run on the main thread in posting order.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:// 返回
			finish();
			MainActivity.reset(2);// 转到控件2
			break;
		default:
			break;
		}
	}
 
	@Override
	public void onStatus(int statusCode, String body) {
	}
	/**
	 * Restarts from page 0: a fresh default condition, fapiao_currentPage back to 0, and pull-load
	 * off until a response shows a full page. Without a signed-in user only the indicator is
	 * stopped.
	 */
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case 1:
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {
				myOnLoad(1);
				break;
			}
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			fapiao_currentPage = 0;
			fapiaolishi_listview.setPullLoadEnable(false);
			// 加载第一页
			load_my_fapiaolishi(); 
			break;
		default:
			break;
		}
	}
	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case 1:
			// Loads only when update_adapter has moved the page index past the last requested
			// page. After a full first page the index is 1 and fapiao_currentPage is 0, so page 1
			// loads; a second pull before that response finds both at 1 and only stops the footer.
			if (fapiao_currentPage < my_appint_queryCondition.getPageInfo()
					.getPageIndex()) {
				fapiao_currentPage = my_appint_queryCondition.getPageInfo()
						.getPageIndex();// 相等的时候刷新不了
				load_my_fapiaolishi();
			} else {
				myOnLoad(1);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Updates the empty-state views after a load: message 2 follows an empty first page and
	 * message 3 a page with rows. Both read result2's page count, so they must be sent after
	 * result2 is set.
	 */
	private Handler handler_aunt_info = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// When there is no result or the server reports zero pages, the empty-state views
				// are shown and both pulls are disabled.
				if(result2!=null&&result2.getPageInfo().getPageCount()!=0){
					
				}else{
					img_zwsu2.setVisibility(View.VISIBLE);
					tv_zwsu2.setVisibility(View.VISIBLE);
					fapiaolishi_listview.setPullRefreshEnable(false);
					fapiaolishi_listview.setPullLoadEnable(false);	
				}
				break;
			case 3:
				// Hides the empty-state views and re-enables pull-to-refresh when the server
				// reports at least one page.
				if(result2!=null&&result2.getPageInfo().getPageCount()>0){
					img_zwsu2.setVisibility(View.GONE);
					tv_zwsu2.setVisibility(View.GONE);
					fapiaolishi_listview.setPullRefreshEnable(true);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 显示没有网络的提示
	 */
	public void showNetworkErrorToast() {
		// Shows a centred toast whose view is replaced by a plain TextView in the dark background
		// colour, closes the progress dialog and turns off pull-to-refresh. All of it runs through
		// runInMainThread, so it can be called from any thread.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(faPiaoLiShi_Activity,
						faPiaoLiShi_Activity.getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(faPiaoLiShi_Activity.getString(R.string.app_net_error));
				textView.setTextColor(faPiaoLiShi_Activity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				fapiaolishi_listview.setPullRefreshEnable(false);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Row positions run one ahead of fapiao_list, so the first data row, at position 1, maps
		// to index 0.
		Map<String, Object> item_map =fapiao_list.get(position - 1); 
		// The cast requires ID to arrive as a Double; it is truncated to int to compare with getId
		// of the look-state entries.
		Double auntid = (Double) item_map.get("ID");//主键ID 
		int iId=(int) auntid.doubleValue(); 
		String fpls_fplx=(String) item_map.get("FAPIAOLEIXING"); 
		System.out.println("onItemClick===fpls_fplx==>"+fpls_fplx);
		// Every entry with a matching id is marked as looked, so duplicates are all marked.
		for(int i=0;i<Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size();i++){
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId()==iId){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		//发送到详情页面
		Intent intent = new Intent(faPiaoLiShi_Activity,
				FaPiaoLiShi_XiangQing_Activity.class);
		// The whole row map goes to the detail screen as a JSON string under employer. If
		// serialization fails, the error is logged and the screen still starts without either
		// extra.
		try {
			intent.putExtra("employer",
					SingletonHolder.OBJECT_MAPPER.writeValueAsString(item_map));
			intent.putExtra("fpls_fplx", fpls_fplx);
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);		
	}	
}
