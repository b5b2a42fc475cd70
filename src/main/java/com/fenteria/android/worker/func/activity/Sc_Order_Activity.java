/*
 * Shows the signed-in customer's shop orders in a pull-to-refresh list, filtered by payment status
 * through two tabs, and opens an order's detail screen on tap. Each load runs on a background
 * thread. It builds a request from the page index in queryCondition, the current filter and the
 * session user id, fetches one page of ten, and posts the outcome back to the main thread, where
 * order_list and the adapter are updated. queryCondition, currentPage, order_list and result are
 * shared by these steps, and a sequence number lets only the newest load change them. A tab switch
 * or a resume clears the list and starts again from page 0.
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
import com.fenteria.android.worker.func.adapter.Sc_Order_Adapter;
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

/**
 * Acts as its own listener for the list's pull gestures, row taps and tab clicks; the HTTP
 * listener callback onStatus is left empty.
 */
public class Sc_Order_Activity extends Activity implements XListView.IXListViewListener,HttpResponseListener,AdapterView.OnItemClickListener,View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;
	/******************************title_text************************************/
	private TextView title_text;
	/**
	 * Empty-state image and text: hidden at start, shown by message 2 when page 0 has no orders,
	 * and hidden again by message 3 once a result reports pages.
	 */
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	
	private RelativeLayout layout_sc_all;
	private TextView sc_order_all;
	
	private RelativeLayout layout_sc_yzf;
	private TextView sc_order_yzf;
	
	
	/**
	 * Underline markers for the two tabs; bgchange hides both and onClick shows the one chosen.
	 */
	private View search_chonse_down_lin_one,search_chonse_down_lin_two;
	private XListView sc_order_listview;
	private Sc_Order_Adapter sc_Order_Adapter;
	
	/**
	 * Set to the latest created instance in onCreate and used in this class as the Context for
	 * dialogs, the adapter, intents and system services.
	 */
	public static Sc_Order_Activity sc_Order_Activity;
	/**
	 * True while the next load should show the blocking progress dialog; set by each reset and
	 * cleared once page 0 has been shown, so refreshes and later pages load without the dialog.
	 */
	private boolean load = true;

	private Session session;
	private boolean isLoading = false;
	/**
	 * Counts load requests. Each load keeps its own number, and its main-thread callbacks return
	 * early when a newer load has started, so a late reply for an old filter or page cannot
	 * overwrite the list.
	 */
	private int loadSeq = 0;
	private boolean hasMore = true;
	private Handler handler;
	/**
	 * Backing rows for the adapter; each map is one order, read in onItemClick through its
	 * DINGDAN_ID and ZHIFUZHUANGTAI keys.
	 */
	private List<Map<String, Object>> order_list = new ArrayList<Map<String,Object>>();
	private QueryCondition queryCondition;
	private QueryResult<Map<String, Object>> result;
	/**
	 * Page index last requested through load-more; onLoadMore compares it with the page index in
	 * queryCondition to decide whether a new page is due.
	 */
	private int currentPage = 0;
	 
	long exitTime = 0;
	/**
	 * Payment-status filter sent with every request; it holds one of the two tab values and is
	 * changed only in onClick.
	 */
	private String zhifuzhuangtai="全部";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_order);
		PushAgent.getInstance(this).onAppStart();
		sc_Order_Activity = this;
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// The back area in the title bar finishes this screen.
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sc_Order_Activity.finish();
			}
		});
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("商城订单");
		
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		img_zwsu.setVisibility(View.GONE);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.GONE);
		
		layout_sc_all = (RelativeLayout) findViewById(R.id.layout_sc_all);
		layout_sc_all.setOnClickListener(this);
		sc_order_all = (TextView) findViewById(R.id.sc_order_all);
		
		layout_sc_yzf = (RelativeLayout) findViewById(R.id.layout_sc_yzf);
		layout_sc_yzf.setOnClickListener(this);
		sc_order_yzf = (TextView) findViewById(R.id.sc_order_yzf);
		
		
		search_chonse_down_lin_one = findViewById(R.id.search_chonse_down_lin_one);
		search_chonse_down_lin_two = findViewById(R.id.search_chonse_down_lin_two);
		
		sc_order_listview = (XListView) findViewById(R.id.sc_order_listview);
		sc_order_listview.setOnItemClickListener(this);
		sc_order_listview.setHeaderDividersEnabled(false);
		sc_order_listview.setFooterDividersEnabled(false); 
		// Load-more stays off until a full page of ten has arrived; updateListView turns it on.
		sc_order_listview.setPullLoadEnable(false);
		sc_order_listview.setPullRefreshEnable(true);
		sc_order_listview.setXListViewListener(this);
		sc_Order_Adapter = new Sc_Order_Adapter(sc_Order_Activity,order_list);
		sc_order_listview.setAdapter(sc_Order_Adapter);
	}   
	
	@Override
	protected void onResume() {
		super.onResume();
		currentPage = 0;
		sc_order_listview.setPullLoadEnable(false);
		MobclickAgent.onResume(this);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Orders are reloaded on every resume, but only when the session has a customer with an
		// id, because the request needs that id; otherwise the list keeps what it showed before.
		if (session != null && session.getUserCustomer()!=null &&session.getUserCustomer().getId()!=null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			queryCondition.resetPageInfo();
			load = true;
			clear_Order_List();
		}
	 
	}

	//清空订单数据
	public void clear_Order_List() {
		// Resets to page 0 with a fresh query condition, empties order_list and the adapter, and
		// starts a load with the progress dialog; it runs on resume and on each tab switch.
		currentPage = 0;
		sc_order_listview.setPullLoadEnable(false);
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		queryCondition.resetPageInfo();
		load = true; 
		if (order_list!=null &&order_list.size()>0) {
			order_list.clear();
			sc_Order_Adapter.clear(order_list);
		}

		LoadSC_Order_List();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	 
	@Override
	public void onRefresh() {
		// A refresh restarts at page 0 without clearing the list first. The success path clears
		// order_list before adding page 0, so the old rows stay visible until the new ones arrive,
		// and an empty reply clears them as well.
		queryCondition.resetPageInfo();
		currentPage = 0;
		sc_order_listview.setPullLoadEnable(false);
		 
		LoadSC_Order_List();
	}

	@Override
	public void onLoadMore() {
		// A new page is fetched only after updateListView has moved the page index past
		// currentPage. For example, page 0 returns ten rows and nextPage advances the index;
		// currentPage 0 is now below it, so the next page is loaded. A second pull before that
		// reply finds the two equal and only stops the footer.
		if (currentPage<queryCondition.getPageInfo().getPageIndex()){
			currentPage = queryCondition.getPageInfo().getPageIndex();
			LoadSC_Order_List();
		}else{
			myOnLoad();
		}

	}
	
	private synchronized void LoadSC_Order_List() {
		if (load) {
			 ProcessListDialogUtils.showProcessDialog(sc_Order_Activity);
		}
		isLoading = true;
		// The number is taken on the calling thread before the worker starts, so this load's
		// number is fixed before any reply is compared with loadSeq.
		final int seq = ++loadSeq;
		 
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				 
					// A blocking network call on the worker thread; it returns the parsed page or
					// throws IOException, which is handled below.
					final QueryResult<Map<String, Object>> loaded = JsonLoader
							.getLoader(
									"http://api.example/wcfyonghu/appdatacustomer.svc/i_g_shangchengdingdanliebiao",
									mkSearchEmployerQueryStringMap(), sc_Order_Activity)
									.transform1(QueryResultTransformer.getInstance());
					// A page with rows goes to updateListView on the main thread; on page 0 the
					// list is cleared first, so a refresh replaces rows instead of appending them.
					if (loaded != null && loaded.getDataInfo() != null && !loaded.getDataInfo().isEmpty()) {
						hasMore = true;
						sc_Order_Activity.runInMainThread(new Runnable(){
							@Override
							public void run() {
								// Drops this reply if another load has started since.
								if (seq != loadSeq) return;
								result = loaded;
								PageInfo pageInfo = queryCondition.getPageInfo();
								if (pageInfo.getPageIndex() == 0 && order_list!=null && order_list.size()>0) {
									order_list.clear();
								}
								// Later loads skip the progress dialog until the next reset.
								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
							}
							
						});
					} else {
						// An empty page 0 means no orders for this filter. Message 2 shows the
						// empty placeholder. An empty later page turns load-more off, stops the
						// footer and leaves the list as it is.
						hasMore = false;
						PageInfo pageInfo = queryCondition.getPageInfo();
						if (pageInfo.getPageIndex() == 0) {
							sc_Order_Activity.runInMainThread(new Runnable() {
								public void run() {
									if (seq != loadSeq) return;
									result = loaded;
									if (queryCondition.getPageInfo().getPageIndex() == 0) {
										load = false;
										handler_aunt_info.sendEmptyMessage(2);
										if (order_list!=null&&order_list.size()>0) {
											order_list.clear();
										}
										sc_Order_Adapter.notifyDataSetChanged();
										ProcessListDialogUtils.closeProgressDilog();
									}
								}
							});
						} else {
							sc_Order_Activity.runInMainThread(new Runnable() {
								public void run() {
									if (seq != loadSeq) return;
									result = loaded;
									sc_order_listview.setPullLoadEnable(false);
									myOnLoad();
								}
							});
						}
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading " + getString(R.string.search_employer_data_url), e);
					// On a network failure this shows the error toast, closes the dialog, keeps
					// pull-to-refresh available so the user can retry, turns load-more off and
					// stops the header and footer.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(sc_Order_Activity);
							ProcessListDialogUtils.closeProgressDilog();
							sc_order_listview.setPullRefreshEnable(true);
							sc_order_listview.setPullLoadEnable(false);
							myOnLoad();
						}
					});
				} finally {
					// Runs after every attempt, whether it succeeded or threw IOException, so
					// message 3 can hide the empty placeholder whenever the current result has
					// pages.
					isLoading = false;
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}
	
	
	/**
	 * Handles empty-state messages on the main thread, reading the shared result field. Message 2
	 * shows the placeholder and turns off both pull gestures when there is no result or it reports
	 * zero pages. Message 3 turns refresh back on and hides the placeholder when the result
	 * reports at least one page.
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
					sc_order_listview.setPullRefreshEnable(false);
					sc_order_listview.setPullLoadEnable(false);
				}
				break;
			case 3:
				if (result != null && result.getPageInfo().getPageCount() > 0) {
					sc_order_listview.setPullRefreshEnable(true);
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};

	/**
	 * Appends one page to order_list and refreshes the adapter. A page of fewer than ten rows is
	 * treated as the last one and turns load-more off. A full page of ten turns it on and advances
	 * queryCondition to the next page index for onLoadMore. For example, ten rows on page 0 leave
	 * load-more on with the index moved forward, while seven rows turn it off.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			order_list.addAll(result.getDataInfo());

			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				// On page 0 the adapter is also handed the list and the pull-to-refresh header is
				// stopped.
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					sc_Order_Adapter.notifyDataSetChanged();
					sc_Order_Adapter.update(order_list);
					myOnLoad();
				} else {
					sc_Order_Adapter.notifyDataSetChanged();
				}
				// This threshold must match the pageSize of 10 sent in
				// mkSearchEmployerQueryStringMap.
				if (result.getDataInfo().size() < 10) {
					sc_order_listview.setPullLoadEnable(false);
				} else {
					sc_order_listview.setPullLoadEnable(true);
					queryCondition.getPageInfo().nextPage();
				}
			}

		} else {

			sc_order_listview.setPullLoadEnable(false);
			myOnLoad();
		}
	}
	
	/**
	 * Ends both the refresh header and the load-more footer and stamps the header with the current
	 * time of day.
	 */
	private void myOnLoad() {
		sc_order_listview.stopRefresh();
		sc_order_listview.stopLoadMore();
		String time = DateUtils.formatDateTime(sc_Order_Activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME);
		sc_order_listview.setRefreshTime(time);
	}

	/**
	 * Builds the data part of the request: the page index from queryCondition (0 if it has no page
	 * info), a page size of 10, the session customer's id, the current payment filter and a fixed
	 * platform label. It needs a session with a customer, which onResume checks before the first
	 * load.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if (queryCondition.getPageInfo() != null) {
			  
			Log.e("aaaaaa", "getPageIndex()" + queryCondition.getPageInfo().getPageIndex());
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
		
		dataMap.put("zhifuzhuangtai", zhifuzhuangtai);//支付状态
		System.out.println("传参===========zhifuzhuangtai===》"+zhifuzhuangtai);
		dataMap.put("pingtai", "无忧商城");//平台
		
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data map in the request envelope, with fixed protocol fields, the device id as
	 * client id, a random UUID as request id and the current time in milliseconds. The data map is
	 * serialized to a JSON string by the shared object mapper; if that fails, the error is logged
	 * and the data field is left null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) sc_Order_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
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
				Log.e("shopapp", "query string data encode error", e);
			}

			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int code, String message) {

	}

	/**
	 * Shows the network error as a centered long toast built from a plain TextView, closes the
	 * progress dialog and turns off both pull gestures. It goes through runInMainThread, so it can
	 * be called from a worker thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(sc_Order_Activity,
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView vv = new TextView(getApplicationContext());
				vv.setText(getString(R.string.app_net_error));
				vv.setTextColor(sc_Order_Activity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(vv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				sc_order_listview.setPullRefreshEnable(false);
				sc_order_listview.setPullLoadEnable(false);
			}
		});
	}
	
	/**
	 * Puts both tabs in their unselected state; onClick then colors and underlines the one chosen.
	 */
	public void bgchange(){
		sc_order_all.setTextColor(sc_Order_Activity.getResources().getColor(R.color.basic_text_color_text_content));
		sc_order_yzf.setTextColor(sc_Order_Activity.getResources().getColor(R.color.basic_text_color_text_content));
		
		search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_two.setVisibility(View.INVISIBLE);
	 
	}

	/**
	 * Posts to the Handler created in onCreate, which runs the task on the main thread; the worker
	 * in LoadSC_Order_List uses this for every change to the list.
	 */
	public void runInMainThread(Runnable r) {
		handler.post(r);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		
		System.out.println("Item点击事件====》");
		System.out.println("点了哪个item======>"+position);
		// Row positions are treated as one ahead of order_list, so the row at position 3 opens the
		// order at index 2.
		Map<String, Object> item = order_list.get(position-1);
		// The order id is read as a Double and truncated to an int, so 1234.0 is passed as the
		// extra "1234"; the payment status is passed to the detail screen unchanged.
		Double  doubleid=(Double) item.get("DINGDAN_ID");
		int intid = (int) doubleid.doubleValue();
		System.out.println("intid=====>"+intid);
		String str_id = String.valueOf(intid);
		System.out.println("======str_id======>"+str_id);
		String zfzt=(String)item.get("ZHIFUZHUANGTAI");
		System.out.println("======zfzt==支付状态====>"+zfzt);
		Intent dd_intent = new Intent(sc_Order_Activity, Sc_Order_XiangQing_Activity.class);
		dd_intent.putExtra("id", str_id);
		dd_intent.putExtra("zfzt", zfzt);
		startActivity(dd_intent);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter is set before clear_Order_List because the request built by the load reads
		// it.
		case R.id.layout_sc_all: //全部
			zhifuzhuangtai="全部";
			bgchange();
			search_chonse_down_lin_one.setVisibility(View.VISIBLE);
			sc_order_all.setTextColor(sc_Order_Activity.getResources()
					.getColor(R.color.chonse_down_lin_color));
			clear_Order_List();
			break;
		case R.id.layout_sc_yzf: //已支付
			zhifuzhuangtai="已支付";
			bgchange();
			search_chonse_down_lin_two.setVisibility(View.VISIBLE);
			sc_order_yzf.setTextColor(sc_Order_Activity.getResources()
					.getColor(R.color.chonse_down_lin_color));
			clear_Order_List();
	 
			break;

	 
		default:
			break;
		}
		
	}

}
