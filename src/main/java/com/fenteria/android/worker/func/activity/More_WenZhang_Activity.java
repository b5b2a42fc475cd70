/*
 * Shows a paged, pull-to-refresh list of articles fetched from a web service, and opens a detail
 * screen for a tapped row. Each fetch runs load_my_wenzhang on a new background thread. That
 * thread builds the request through mkSearchEmployerQueryStringMap and mkQueryStringMap, stores
 * the parsed reply in result1, and posts back to the main thread, where update_adapter merges rows
 * into all_morewenzhang_list. Paging state lives in my_queryCondition's page index and in
 * currentPage, which onLoadMore compares to decide whether another page is due. handler_aunt_info
 * toggles the empty-state views, and myOnLoad ends the list's header and footer animations.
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
import com.fenteria.android.worker.func.adapter.More_WenZhang_ListViewAdapter;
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
 * Serves as its own listener for refresh, load-more and item taps; its HttpResponseListener
 * callback onStatus has an empty body.
 */
public class More_WenZhang_Activity extends Activity implements XListView.IXListViewListener,HttpResponseListener,AdapterView.OnItemClickListener{
	
	/**
	 * Set to this in initui and then used as the Context for the dialog, loader, adapter, toast
	 * and intents; being static, it holds the most recently initialised instance.
	 */
	public static More_WenZhang_Activity more_WenZhang_Activity;
	private TextView title_text;
	private RelativeLayout all_tab_title_back_layout;
	private XListView more_wenzhang_listview;
	private Handler handler;
	/**
	 * Index of the page last requested through onLoadMore; it stays below the query's page index
	 * only when a further page is due or a failed page should be retried.
	 */
	private int currentPage = 0;
	private boolean loading = true;
	private QueryCondition my_queryCondition;
	private QueryResult<Map<String,Object>> result1;
	private More_WenZhang_ListViewAdapter more_WenZhang_ListViewAdapter;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	//刷新更多 
	private final int MOREWENZHANG = 0x1;
	/**
	 * Never reassigned, so every switch on it in onRefresh and onLoadMore takes the MOREWENZHANG
	 * branch.
	 */
	private int refulsh_more_num = MOREWENZHANG;
	
	/**
	 * Stays true until a reply is handled, so only the initial load shows the blocking progress
	 * dialog; the network-error path leaves it true.
	 */
	private boolean load = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morwenzhang);
		PushAgent.getInstance(this).onAppStart(); 
		initui();
		handler = new Handler();
	}
	private void initui(){
		more_WenZhang_Activity = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("无忧资讯");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		img_zwsu = (ImageView) findViewById(R.id.img_compact_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_compact_zwsu);
		
		more_wenzhang_listview = (XListView) findViewById(R.id.more_wenzhang_xlistview);
		more_wenzhang_listview.setOnItemClickListener(more_WenZhang_Activity);
		more_wenzhang_listview.setHeaderDividersEnabled(false);
		more_wenzhang_listview.setFooterDividersEnabled(false);
		// Load-more starts off and is switched on by update_adapter only after a full page of ten
		// rows arrives.
		more_wenzhang_listview.setPullLoadEnable(false);
		more_wenzhang_listview.setPullRefreshEnable(true);
		more_wenzhang_listview.setXListViewListener(this);
		my_queryCondition = QueryCondition.makeDefaultQueryCondition();
		more_WenZhang_ListViewAdapter = new More_WenZhang_ListViewAdapter(more_WenZhang_Activity,all_morewenzhang_list);
		more_wenzhang_listview.setAdapter(more_WenZhang_ListViewAdapter);
		load_my_wenzhang();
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
	/**
	 * The lock only covers starting the thread; the network call and its result handling run
	 * afterwards, outside it.
	 */
	private synchronized void load_my_wenzhang(){
		if(load){
			ProcessListDialogUtils.showProcessDialog(more_WenZhang_Activity);
		}
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// Runs on the worker thread and writes the shared result1 field, which the
					// posted runnables and handler_aunt_info later read on the main thread.
					result1 = JsonLoader
							.getLoader("http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_jiazhengzixun",
									mkSearchEmployerQueryStringMap(
											1),more_WenZhang_Activity)
							.transform(
									QueryResultTransformer.getInstance());
					
					if(result1 != null && result1.getDataInfo() != null && !result1.getDataInfo().isEmpty()){
						
						more_WenZhang_Activity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								loading = false;
								final List<Map<String,Object>> list = result1.getDataInfo();
								PageInfo pageInfo = my_queryCondition.getPageInfo();
								// A first-page reply replaces earlier rows, which is how a
								// pull-to-refresh drops the old list before the new rows are
								// appended.
								if(pageInfo.getPageIndex()==0 && all_morewenzhang_list.size() > 0 && all_morewenzhang_list!=null){
									all_morewenzhang_list.clear();
								}
								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								// Message 3 hides the empty-state views and re-enables
								// pull-to-refresh before the rows are added.
								handler_aunt_info.sendEmptyMessage(3);
								update_adapter(1, list);
							}
						});
					}else{
						more_WenZhang_Activity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								
								// An empty reply for a later page only stops the footer, so rows
								// already shown stay. Only an empty first page clears the list and
								// shows the empty state.
								if(my_queryCondition.getPageInfo().getPageIndex() == 0 ){
									load = false;
									loading = true;
									ProcessListDialogUtils.closeProgressDilog();
									// Message 2 shows the empty-state views only when result1 is
									// null or its page count is zero.
									handler_aunt_info.sendEmptyMessage(2);
									if(all_morewenzhang_list.size() > 0 && all_morewenzhang_list!=null){
										all_morewenzhang_list.clear();
									}
									more_WenZhang_ListViewAdapter.notifyDataSetChanged();
									myOnLoad(1);
									
								}else{
									more_wenzhang_listview.setPullLoadEnable(false);
									myOnLoad(1);
								}
							}
						});
					}
				} catch (IOException e) {
					// After a network error the header and footer are stopped, pull-to-refresh
					// stays on and currentPage steps back, so the user can retry from the list.
					handler.post(new Runnable() {

						@Override
						public void run() {
							// 网络错误
							NetWorkUtil.showNetworkErrorToast(more_WenZhang_Activity);
							ProcessListDialogUtils.closeProgressDilog();
							more_wenzhang_listview.setPullRefreshEnable(true);
							myOnLoad(1);
							// Example: onLoadMore set currentPage to 2 for page index 2 and the
							// request failed; stepping back to 1 makes the next onLoadMore see 1 <
							// 2 and fetch page 2 again.
							currentPage = Math.max(0, my_queryCondition.getPageInfo().getPageIndex() - 1);
						}
					});
				}
				
			}
		});
		thread.start();
	}
	
	
	/**
	 * Only set 1 does anything: it appends the page to all_morewenzhang_list and decides from the
	 * row count whether more pages can exist.
	 */
	private void update_adapter(int set,List<Map<String,Object>> list){
		switch (set) {
		case 1:
			if(list != null && list.size()>0){
				all_morewenzhang_list.addAll(list);
				
				if(my_queryCondition.getPageInfo().getPageIndex() == 0){
					more_WenZhang_ListViewAdapter.notifyDataSetChanged();
					// On the first page the header animation is also stopped here; later pages
					// only refresh the adapter.
					more_WenZhang_ListViewAdapter.update(all_morewenzhang_list);
					myOnLoad(1);
				}else{
					more_WenZhang_ListViewAdapter.notifyDataSetChanged();
				}
				// Ten matches the pageSize sent in the request, so a shorter page is the last one.
				// Example: 10 rows on page index 0 call nextPage and enable load-more, while 7
				// rows leave the index unchanged and disable it.
				if(list.size() < 10){
					more_wenzhang_listview.setPullLoadEnable(false);
				}else{
					more_wenzhang_listview.setPullLoadEnable(true);
					my_queryCondition.getPageInfo().nextPage();
				}
			}else{
				more_wenzhang_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Set 1 ends both the pull-to-refresh header and the load-more footer and stamps the header
	 * with the current time of day; other values do nothing.
	 */
	private void myOnLoad(int set){
		switch (set) {
		case 1:
			more_wenzhang_listview.stopRefresh();
			more_wenzhang_listview.stopLoadMore();
			String time = DateUtils.formatDateTime(more_WenZhang_Activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
			more_wenzhang_listview.setRefreshTime(time);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Mode 1 sends the query's current page index with a fixed page size of 10; any other number
	 * leaves the data map empty before mkQueryStringMap wraps it.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			if(!Util.isEmpty(my_queryCondition.getPageInfo().getPageIndex())){
				
				
				PageInfo pageInfo = my_queryCondition.getPageInfo();
				dataMap.put("currentPage", pageInfo.getPageIndex());
				dataMap.put("pageSize", Integer.valueOf(10));
				System.out.println("currentPage====>"+pageInfo.getPageIndex());
				
				
			}else{
				dataMap.put("currentPage", Integer.valueOf(0));
				dataMap.put("pageSize", Integer.valueOf(10));
				
				System.out.println("else==========>");
			}
			break;

		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}
	/**
	 * Wraps the JSON-encoded data in a ReqProtocol envelope. The envelope carries fixed version,
	 * sign, data type, token and API key values, plus the device ID as client ID, a random request
	 * ID and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(
			Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		//获取设备ID 
		TelephonyManager telephonyManager = (TelephonyManager) more_WenZhang_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
		String clientId = telephonyManager.getDeviceId();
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
				// On an encoding failure the request is still built, with its data set to null.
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
	 * handler is created in onCreate on the main thread, so posted runnables run on the UI thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	@Override
	public void onRefresh() {
		switch (refulsh_more_num) {
		case MOREWENZHANG:
			 // Resets paging to a fresh default query condition so the next reply refills the
			 // list; load-more stays off until that reply shows a full page.
			 my_queryCondition = QueryCondition.makeDefaultQueryCondition();
			 currentPage = 0;
			 more_wenzhang_listview.setPullLoadEnable(false);
			 load_my_wenzhang();
			break;

		default:
			break;
		}
	}
	@Override
	public void onLoadMore() {
		switch (refulsh_more_num) {
		case MOREWENZHANG:
			// A new page is fetched only after update_adapter has moved the query's page index
			// past currentPage; otherwise the footer is just stopped.
			if(currentPage < my_queryCondition.getPageInfo().getPageIndex()){
				currentPage = my_queryCondition.getPageInfo().getPageIndex();
				load_my_wenzhang();
			}else{
				myOnLoad(1);
				
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Shows a centred long toast built from a plain TextView in the dark background colour, closes
	 * the progress dialog and turns pull-to-refresh off, all on the main thread.
	 */
	public void showNetworkErrorToast() {
		
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						more_WenZhang_Activity,
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(
						getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(more_WenZhang_Activity
						.getResources().getColor(
								R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				more_wenzhang_listview.setPullRefreshEnable(false);
			}
		});

	}
	//创建变量数据集合
	private List<Map<String,Object>> all_morewenzhang_list = new ArrayList<Map<String,Object>>();
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
		System.out.println("点击了item=========>");
		System.out.println("postion=========>"+postion);
		System.out.println("zixun_map_list==========>"+all_morewenzhang_list);
		// Position is shifted by one because XListView puts a refresh header at position 0; taps
		// on that header or on the load-more footer are ignored.
		if(postion < 1 || postion > all_morewenzhang_list.size()){
			return;
		}
		Map<String, Object> item = all_morewenzhang_list.get(postion-1);
		System.out.println("item==========>"+item);
		// Each row map is read by the keys ZIXUN_URL, BIAOTI, ZHAIYAO and LIANJIEDIZHI; any
		// missing key gives null.
		String contenturl = (String) item.get("ZIXUN_URL");
		System.out.println("contenturl==========>"+contenturl);
		String title = (String) item.get("BIAOTI");
		System.out.println("title========>"+title);
		String content = (String) item.get("ZHAIYAO");
		System.out.println("content========>"+content);
		String imgurl = (String) item.get("LIANJIEDIZHI");
		System.out.println("imgurl========>"+imgurl);
		
		// A row without ZIXUN_URL is ignored; otherwise its four values travel as the url, title,
		// content and imgurl extras.
		if(contenturl!=null){
			//携带标题内容，的切换至WeiXinWenZhang_Activity.java页面
			Intent wenzhang_intent = new Intent(more_WenZhang_Activity,WeiXinWenZhang_Activity.class);
			wenzhang_intent.putExtra("url", contenturl);
			wenzhang_intent.putExtra("title", title);
			wenzhang_intent.putExtra("content", content);
			wenzhang_intent.putExtra("imgurl", imgurl);
			startActivity(wenzhang_intent);
		}
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so its messages are handled
	 * there and may read result1 as the worker left it.
	 */
	private Handler handler_aunt_info = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 2:
				// An empty state needs both an empty reply and a zero or missing page count; then
				// both pull gestures are disabled, so only reopening the screen fetches again.
				if(result1 == null || result1.getPageInfo().getPageCount() == 0 ){
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					more_wenzhang_listview.setPullRefreshEnable(false);
					more_wenzhang_listview.setPullLoadEnable(false);
				}
				break;
			case 3:
				if(result1 != null && result1.getPageInfo().getPageCount() > 0){
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
					more_wenzhang_listview.setPullRefreshEnable(true);
				}
				break;
			}
		}
	};
}
