/*
 * Shows the signed-in customer's contracts in a pull-to-refresh list, with two drop-down filters
 * and a shortcut that requests payment details and opens a payment screen. Every network call runs
 * on a new background thread. Results come back to the UI thread through `handler` or through
 * `handler_aunt_info`, whose message codes switch the empty-state views, open the filter popups or
 * launch the payment screen. `onResume` calls `ordertype`, which resets paging and clears the list
 * before loading page 0. Later pages are loaded only after `update_adapter` has advanced the page
 * index on a full page of results. Picking a filter stores `leixing` or `zhuangtai`, and both are
 * sent with every contract request.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.HeTong_TypeShaiXuan_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.MyData_Compact_ListViewAdapter;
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
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
import com.fenteria.android.worker.func.widget.XListView.IXListViewListener;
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
 * Acts as its own list listener, HTTP listener and click listener, so the `onRefresh`/`onLoadMore`
 * callbacks and the filter clicks all land in the methods of this class.
 */
public class MyDataCompactActivity extends Activity implements IXListViewListener, HttpResponseListener,
		OnItemClickListener, OnClickListener {
	
	/**
	 * Paging state for the contract request; `onRefresh` and `ordertype` replace it with a fresh
	 * default condition before each reload from the first page.
	 */
	private QueryCondition my_compact_queryCondition;
	private MyData_Compact_ListViewAdapter compact_adapter;
	private RelativeLayout all_tab_title_back_layout;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	/**
	 * Static reference to the live instance, set in `initui`; the background threads use it as
	 * their Context and to reach `runInMainThread`.
	 */
	public static MyDataCompactActivity mydatacompact;
	/**
	 * Index of the last page already requested; `onLoadMore` compares it with the query's page
	 * index to decide whether another page exists.
	 */
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	/**
	 * Selector passed to `mkSearchEmployerQueryStringMap` to build the contract-list parameters
	 * (case 1).
	 */
	private final int my_compact = 1;
	private Session session;
	private Handler handler;
	/**
	 * Last contract-list response, written by the loader thread and then read on the UI thread by
	 * message cases 2 and 3 and by the success runnable.
	 */
	private QueryResult<Map<String, Object>> result1;
	/**
	 * Always 1 here, so `onRefresh` and `onLoadMore` only ever take their case-1 branch.
	 */
	private int refulsh_more_num = 1;
	/**
	 * First data row of the payment-info response; `loadXinXi` writes it before posting
	 * `XIADANXINXI`, and the handler reads it afterwards.
	 */
	private Map<String, Object> map;
	
	  /**
	   * Used both as the parameter selector for the payment-info request and as the handler
	   * message code that launches the payment screen.
	   */
	  private final int XIADANXINXI=4; 
	
	private TextView title_text, title_left;
	private XListView my_data_compact_listview;
	/**
	 * Filter options fetched on demand; `onClick` nulls the other list before fetching, so
	 * `initmPopupWindowView` and the item click can tell which filter is open by which list is
	 * non-null.
	 */
	private List<Map<String, Object>> resultlist_orderleixing;
	private List<Map<String, Object>> resultlist_htzt;
	private RelativeLayout layout_leixing,layout_zhuangtai;
	private TextView order_leixing;
	private TextView order_zhuangtai;
	private PopupWindow popupwindow;
	private HeTong_TypeShaiXuan_ListViewAdapter heTong_TypeShaiXuan_ListViewAdapter;
	private View search_chonse_down_lin_one;
	private View search_chonse_down_lin_two;
	private ListView ordertypeshaixuan_listview;
	/**
	 * Selected filter values; while null they are sent as empty strings, so the request covers all
	 * contracts.
	 */
	private String zhuangtai;
	private String leixing;
	/**
	 * True only until the first contract response arrives, so the blocking progress dialog appears
	 * on the initial load but not on later refreshes.
	 */
	private boolean load=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydatacompact);
		PushAgent.getInstance(this).onAppStart();
		initui();
		// Must exist before `onResume` triggers the first load, because every background result is
		// posted back through this handler.
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		Log.e("onCreate", "onCreate");
		
	}

	private void initui() {
		// Assigned first because the adapter constructor below and all later threads use this
		// static reference as their Context.
		mydatacompact=this;
		 title_text = (TextView) findViewById(R.id.title_text);
		 title_text.setText(getString(R.string.mydata_my_compact));
		 title_left=(TextView) findViewById(R.id.title_left);
		 // The payment shortcut starts hidden; its click handler runs only if the view is made
		 // visible.
		 title_left.setVisibility(View.GONE);
		 title_left.setText("支付服务费");
		 title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("合同跳转到支付=======>");
				loadXinXi();
			}
		});
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		img_zwsu = (ImageView) findViewById(R.id.img_compact_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_compact_zwsu);
		my_data_compact_listview = (XListView) findViewById(R.id.my_data_compact_xlistview);
		my_data_compact_listview.setHeaderDividersEnabled(false);
		my_data_compact_listview.setFooterDividersEnabled(false);
		// Paging starts off and is enabled by `update_adapter` only after a full page of 10 rows
		// arrives.
		my_data_compact_listview.setPullLoadEnable(false);
		my_data_compact_listview.setPullRefreshEnable(true);
		my_data_compact_listview.setXListViewListener(this);
		// The adapter is built over `allcompact_list`, the same list object that loads later clear
		// and append to.
		compact_adapter = new MyData_Compact_ListViewAdapter(mydatacompact, allcompact_list);
		my_data_compact_listview.setAdapter(compact_adapter);
		/**
		 * 筛选条件按钮
		 */
		layout_leixing = (RelativeLayout) findViewById(R.id.layout_leixing);
		// Both filter areas route to `onClick`, which switches on the view id.
		layout_leixing.setOnClickListener(this);
		order_leixing = (TextView) findViewById(R.id.order_leixing);
		layout_zhuangtai = (RelativeLayout) findViewById(R.id.layout_zhuangtai);
		layout_zhuangtai.setOnClickListener(this);
		order_zhuangtai=(TextView) findViewById(R.id.order_zhuangtai);
		search_chonse_down_lin_one=findViewById(R.id.search_chonse_down_lin_one);
		search_chonse_down_lin_two=findViewById(R.id.search_chonse_down_lin_two);
		
	}
	
	//服务费加载信息
		private void loadXinXi() {
			// Requests payment information for a fixed item off the UI thread. On success it
			// stores the first returned row in `map` and posts `XIADANXINXI`, so the handler can
			// build the payment Intent.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					
					try {
						// Uses the POST loader with the case-4 parameters; `transform1` with
						// `RespTransformer` yields a status plus a data list.
						RespProtocol respProtocol = JsonLoader.postJsonLoader("http://www.homecare-service.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
								mkSearchEmployerQueryStringMap(XIADANXINXI),mydatacompact).transform1(RespTransformer.getInstance());
						System.out.println("respProtocol===loadXinXi===>"+respProtocol.toString());
						// Any other status, and any exception, ends the thread silently, so the
						// user sees nothing happen.
						if (respProtocol.getStatus() == 1) {
							System.out.println("status==1========成功===》");
							if (respProtocol.getDataResult().getDataInfo()!=null) {
								   //通知ui上的handler显示ui
								List<Map<String, Object>> dataList = respProtocol.getDataResult().getDataInfo();
								    // Only the first row is used; the handler reads `MINGCHENG`,
								    // `ID`, `YUE` and `SHIFOU_YOUHUIQUAN` from it.
								    map = dataList.get(0);
								    System.out.println("map======??=====>"+map.toString());
									handler_aunt_info.sendEmptyMessage(XIADANXINXI);
							}
						} 
					} catch (Exception e) {
						Log.e("homecare", "request appointment service error!", e);
					}
				}
			});
			thread.start();
		}
		
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// The empty-state image and text are hidden on every resume; message 2 shows them
			// again only when the new load comes back empty.
			img_zwsu.setVisibility(View.INVISIBLE);
			tv_zwsu.setVisibility(View.INVISIBLE);
			MobclickAgent.onResume(this);
			// Reloads from page 0 each time the screen returns, which also picks up the current
			// session user.
			ordertype();
		}
		
	
	  	/**
	  	 * Runs on the main thread. Code 2 shows the empty state, 3 hides it, `XIADANXINXI` opens
	  	 * payment, and 5 and 6 toggle the type and status filter popups.
	  	 */
	  	@SuppressLint("HandlerLeak")
		private Handler handler_aunt_info = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					// Empty state: shown when there is no result or the page count is 0. Both pull
					// gestures are disabled so the user cannot refresh an empty list.
					if (result1 == null || result1.getPageInfo().getPageCount() == 0) {
						img_zwsu.setVisibility(View.VISIBLE);
						tv_zwsu.setVisibility(View.VISIBLE);
						my_data_compact_listview.setPullRefreshEnable(false); 
						my_data_compact_listview.setPullLoadEnable(false);
						Log.e("case2", "case2");
					}
					break;
				case 3:
					// Non-empty result: the empty-state views are hidden and pull-to-refresh is
					// re-enabled, undoing what case 2 did.
					if (result1 == null || result1.getPageInfo().getPageCount() <= 0) {
						
					} else {
						img_zwsu.setVisibility(View.INVISIBLE);
						tv_zwsu.setVisibility(View.INVISIBLE);
						my_data_compact_listview.setPullRefreshEnable(true); 
						Log.e("case3", "case3");
					}
					break;
//				  	  更新服务费
				  case XIADANXINXI:
		       	  String name=(String) map.get("MINGCHENG");
					  System.out.println("名称：==========》"+name);
					  String id="";
					   if (map!=null&&map.get("ID")!=null) {
						 id=map.get("ID").toString();
					}
					  if (id!=null) {
						 // The ID text is cut at the first dot, so a numeric value rendered as
						 // "1234.0" becomes "1234" for the `ddhid` extra.
						 id=id.split("[.]")[0];
					}else {
						id="";
					}
					  System.out.println("id======》"+id);
					  // The balance arrives as a `Double` and is truncated toward zero, so 56.8
					  // becomes the string "56" for the `yue` extra.
					  Double doubleyue=(Double) map.get("YUE");
					  int intyue=(int) doubleyue.doubleValue();
					  String yue = String.valueOf(intyue);
					  System.out.println("yue=====余额===>"+yue);
					  String sf_yhq=(String) map.get("SHIFOU_YOUHUIQUAN");
					  System.out.println("是否优惠券==??==>"+sf_yhq);
					  // The Intent marks the platform-service-fee flow. Only one of the two coupon
					  // extras is added, depending on which of the two literal values the server
					  // sent.
					  if (name != null && id != null) {
							Intent ptfwf_Intent = new Intent(mydatacompact, SaoMiaoZhiFuActivity.class);
							ptfwf_Intent.putExtra("type", name);
							ptfwf_Intent.putExtra("ddhid", id);
							ptfwf_Intent.putExtra("yue", yue);
							ptfwf_Intent.putExtra("ht_pingtaifuwufei", "ht_pingtaifuwufei");
							if (sf_yhq.equals("是")) {
								System.out.println("可以用优惠券支付===========》");
								ptfwf_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
							} else if (sf_yhq.equals("否")) {
								System.out.println("不可以用优惠券支付===========》");
								ptfwf_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
							}
							startActivity(ptfwf_Intent);
						}
					  break;
					  case 5:
					// Opens the type popup if the options were loaded, or closes it if it is
					// already showing. Without options it shows the network-error toast.
					if (resultlist_orderleixing!=null) {
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
						} else {
							// Rebuilt on every open so the popup's adapter matches whichever
							// option list is currently non-null.
							initmPopupWindowView();
							popupwindow.showAsDropDown(layout_leixing, 0, 5);
							bgchange();
							search_chonse_down_lin_one.setVisibility(View.VISIBLE);
						}
					}else {
						showNetworkErrorToast();
					}
					break;
					case 6:
						if (resultlist_htzt!=null) {
							if (popupwindow != null && popupwindow.isShowing()) {
								popupwindow.dismiss();
							} else {
								initmPopupWindowView();
								popupwindow.showAsDropDown(layout_zhuangtai, 0, 5);
								bgchange();
								search_chonse_down_lin_two.setVisibility(View.VISIBLE);
							}
						}else {
							showNetworkErrorToast();
						}
						break;
				}
			}
		};
		
		/**
		 * Shared backing list for the contract adapter; it is cleared on page-0 loads and appended
		 * to for later pages.
		 */
		private List<Map<String, Object>> allcompact_list = new ArrayList<Map<String, Object>>();
		
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		/**
		 * Fetches one page of contracts with the current filters and paging. Results are applied
		 * on the UI thread, and an `IOException` shows a toast and stops the refresh animation.
		 */
		private synchronized void load_my_compact() {
			img_zwsu.setVisibility(View.INVISIBLE);
			tv_zwsu.setVisibility(View.INVISIBLE);
			// The progress dialog is shown only while `load` is still true, which is before the
			// first response.
			if (load) {
				ProcessListDialogUtils.showProcessDialog(mydatacompact);
			}
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The page index inside `my_compact_queryCondition` decides which page
						// this request returns.
						result1 = JsonLoader.getLoader("http://www.homecare-service.example/wcfyonghu/appdatacustomer.svc/mycontract",
								mkSearchEmployerQueryStringMap(my_compact), mydatacompact).transform(
								QueryResultTransformer.getInstance());
						// With no rows on page 0, the list is cleared and message 2 shows the
						// empty state. With no rows on a later page, nothing is changed.
						if (result1 == null || result1.getDataInfo() == null || result1.getDataInfo().isEmpty()) {
							// 无数据
							mydatacompact.runInMainThread(new Runnable() {
								public void run() {
										if (my_compact_queryCondition.getPageInfo().getPageIndex() == 0) {
											load = false;
											loading_compact = true;
											ProcessListDialogUtils.closeProgressDilog();
											handler_aunt_info.sendEmptyMessage(2);
											// Clears stale rows from the previous filter, so an
											// empty page-0 result leaves the list empty as well.
											if (allcompact_list.size() > 0 && allcompact_list != null) {
											   allcompact_list.clear();
											}
										}
								}
							});
						} else {
							mydatacompact.runInMainThread(new Runnable() {
								@Override
								public void run() {
									loading_compact = false;
									List<Map<String, Object>> list = result1.getDataInfo();
									PageInfo pageInfo = my_compact_queryCondition.getPageInfo();
									// Page 0 replaces the list contents, while later pages are
									// appended after the existing rows.
									if (pageInfo.getPageIndex() == 0) {
										if (allcompact_list.size() > 0 && allcompact_list != null) {
											allcompact_list.clear();
										}
									}
									load=false;
									ProcessListDialogUtils.closeProgressDilog();
									handler_aunt_info.sendEmptyMessage(3);
									// Message 3 is queued before the adapter update, but it runs
									// after this runnable finishes, because both execute on the
									// same main looper.
									update_adapter(1, list);
								}
				
							});
						}
					} catch (IOException e) {
						// On a network failure the refresh gesture is re-enabled and the spinner
						// stopped, so the user can pull to retry.
						handler.post(new Runnable() {
							@Override
							public void run() {
								NetWorkUtil.showNetworkErrorToast(mydatacompact);
								ProcessListDialogUtils.closeProgressDilog();
								my_data_compact_listview.setPullRefreshEnable(true); 
								myOnLoad(1);
							}
						});
					}
				}
	
			});
			thread.start();
		}

		// 更新数据
		private void update_adapter(int set, List<Map<String, Object>> list) {

			switch (set) {
			case 1:
				// New rows are always appended. Only page 0 also hands the whole list to the
				// adapter and stops the refresh header.
				if (list != null && list.size() > 0) {
					allcompact_list.addAll(list);
					if (my_compact_queryCondition.getPageInfo().getPageIndex() == 0) {
						compact_adapter.notifyDataSetChanged();
						compact_adapter.update(allcompact_list);
						myOnLoad(1);
					} else {
						compact_adapter.notifyDataSetChanged();
					}
					// Fewer than 10 rows (the page size sent in the request) means this was the
					// last page. A full page enables load-more and advances the page index that
					// `onLoadMore` checks.
					if (list.size() < 10) {
						my_data_compact_listview.setPullLoadEnable(false);
					} else {
						my_data_compact_listview.setPullLoadEnable(true);
						my_compact_queryCondition.getPageInfo().nextPage();
					}
				} else {
					// An empty or null list closes paging and stops the refresh and load-more
					// animations.
					my_data_compact_listview.setPullLoadEnable(false);
					myOnLoad(1);
				}
				break;
			}
		}

		private void myOnLoad(int set) {

			switch (set) {
			case 1:
				my_data_compact_listview.stopRefresh();
				my_data_compact_listview.stopLoadMore();
				// Records the current clock time, formatted for the device locale, as the list's
				// last-refresh label.
				String time = DateUtils.formatDateTime(mydatacompact, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME);
				my_data_compact_listview.setRefreshTime(time);
				break;
			}
		}
		/**
		 * 参数组合Map
		 * 
		 * @param number
		 */
		private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
			// Builds the request data for selector 1 (contract list: page, size 10, user id,
			// filters) or selector 4 (payment info with fixed name, amount 0 and source). Any
			// other selector sends an empty data map.
			Map<String, Object> dataMap = new HashMap<String, Object>();
			switch (number) {
			case 1:
					
					// If `Util.isEmpty` reports the page index as empty, page 0 is sent instead.
					// Both branches use the same page size.
					if (!Util.isEmpty(my_compact_queryCondition.getPageInfo().getPageIndex())) {
						
						
						
						dataMap.put("currentPage", my_compact_queryCondition.getPageInfo().getPageIndex());
						dataMap.put("pageSize", 10);
					} else {
						dataMap.put("currentPage", 0);
						dataMap.put("pageSize", 10);
					}
					dataMap.put("id", session.getUserCustomer().getId());
				
					// Null filters are sent as empty strings instead of being left out, so the
					// request always carries both keys.
					if (leixing!=null) {
						dataMap.put("leixing",leixing);
						System.out.println("类型传参＝＝类型＝leixing＝》"+leixing);
					}else {
						dataMap.put("leixing","");
						System.out.println("类型传参＝＝类型＝===默认全部＝》");
					}
					if (zhuangtai!=null) {
						dataMap.put("zhuangtai", zhuangtai);
						System.out.println("状态传参＝＝类型＝zhuangtai＝》"+zhuangtai);
					} else {
						dataMap.put("zhuangtai", "");
						System.out.println("状态传参＝＝类型＝===默认全部＝》");
					}
					break;
			case 4:
					System.out.println("＝＝传参＝获取下单信息====>");
					dataMap.put("mingcheng", "平台使用费");
					System.out.println("传参===名称==默认传====平台服务费=>");
					dataMap.put("zhifujine", 0);
					System.out.println("传参===面值==默认传0=>");
					dataMap.put("xiadanlaiyuan", "无忧保姆安卓");
					// The user id is added only when present. This reads `session` set in
					// `onCreate`, so the session must be non-null here.
					if (!Util.isEmpty(session.getUserCustomer().getId())){
						dataMap.put("yonghu_id", session.getUserCustomer().getId());
						System.out.println("传参===用户id====>"+session.getUserCustomer().getId());
					}
				break;
			}
			return mkQueryStringMap(dataMap);
		}

		/**
		 * Wraps the data map in a request envelope with fixed version, sign, data type, token and
		 * key values, a new random request id and the current time. The data is serialized as
		 * JSON.
		 */
		private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
			ReqProtocol reqProtocol = new ReqProtocol();
			reqProtocol.setVersion("1.0");
			reqProtocol.setSign("1");
			reqProtocol.setDataType("json");
			reqProtocol.setToken("2");
			TelephonyManager telephonyManager = (TelephonyManager) mydatacompact
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The device identifier from the telephony service becomes the client id of every
			// request.
			String clientId = telephonyManager.getDeviceId();
			reqProtocol.setClientId(clientId);
			reqProtocol.setApiKey("1");
			reqProtocol.setReqId(UUID.randomUUID().toString());
			reqProtocol.setReqTime(new Date().getTime());
			if (dataMap != null) {
				String data = null;
				try {
					// If JSON encoding fails, the error is only logged and the envelope is sent
					// with null data.
					data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
				} catch (IOException e) {
					Log.e("homecare", "query string data encode error", e);
				}
				reqProtocol.setData(data);
			}
			return reqProtocol.toRequestMap();
		}

		@Override
		public void onStatus(int statusCode, String body) {
		}

		/**
		 * Runnable will execute on main thred
		 * 
		 * @param r
		 */
		public void runInMainThread(Runnable r) {
			// Posts to `handler`, which was created on the main thread in `onCreate`, so
			// background threads use this to touch views.
			handler.post(r);
		}

		@Override
		public void onRefresh() {
			// Pull-to-refresh discards the paging state and reloads page 0 with the current
			// filters.
			switch (refulsh_more_num) {
			case 1:
				my_compact_queryCondition = QueryCondition.makeDefaultQueryCondition();
				compact_currentPage = 0;
				my_data_compact_listview.setPullLoadEnable(false);
				load_my_compact();
				break;
			}
		}

		@Override
		public void onLoadMore() {
			switch (refulsh_more_num) {
			case 1:
				// A page is fetched only if `update_adapter` advanced the page index past the last
				// one requested. Otherwise the footer animation is just stopped.
				if (compact_currentPage < my_compact_queryCondition.getPageInfo().getPageIndex()) {
					compact_currentPage = my_compact_queryCondition.getPageInfo().getPageIndex();
					load_my_compact();
				} else {
					myOnLoad(1);
				}
				break;
			}
		}

		/**
		 * Shows a centered long toast with custom text color, closes the progress dialog and
		 * disables pull-to-refresh. Unlike the `IOException` paths, this does not re-enable
		 * refresh.
		 */
		public void showNetworkErrorToast() {
			this.runInMainThread(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(mydatacompact, getString(R.string.app_net_error),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					TextView tv = new TextView(getApplicationContext());
					tv.setText(getString(R.string.app_net_error));
					tv.setTextColor(mydatacompact.getResources().getColor(R.color.app_dark_background));
					toast.setView(tv);
					toast.show();
					ProcessListDialogUtils.closeProgressDilog();
					my_data_compact_listview.setPullRefreshEnable(false); 
				}

			});
		}
		
		

		/**
		 * List item clicks are not handled here.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_leixing:
				// Clearing the status list makes the popup built for message 5 use the type
				// options, and makes its item click set `leixing`.
				resultlist_htzt = null;
				load_ordertype();
				break;
		    case R.id.layout_zhuangtai:
		    	// Clearing the type list makes the next popup and item click work on status values
		    	// instead.
		    	resultlist_orderleixing=null;
				load_hetongzhuangtai();
				break;
			}
		}
		
		
		/**
		 * Hides both underline indicators; callers then show the one under the filter whose popup
		 * just opened.
		 */
		public void bgchange() {
			search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
			search_chonse_down_lin_two.setVisibility(View.INVISIBLE);
		}
		
		/**
		 * 加载合同类型
		 */
		private synchronized void load_ordertype() {
			
			// Fetches the type filter options with an empty data map. Success stores them and
			// posts message 5 to open the popup.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final QueryResult<Map<String, Object>> result = JsonLoader.getLoader("http://www.homecare-service.example/wcfyonghu/appdatacustomer.svc/i_g_hetongleixing", 
								mkSearchEmployerQueryStringMap2(), mydatacompact).transform1(
										QueryResultTransformer.getInstance());	
						// With no options, only a log line is printed and no popup appears.
						if (result == null || result.getDataInfo().isEmpty()) {
							mydatacompact.runInMainThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("没有得到筛选类型============》");
								}
							});
						} else {
							mydatacompact.runInMainThread(new Runnable() {
								@Override
								public void run() {
									resultlist_orderleixing = result.getDataInfo();
									System.out.println("resultlist_orderleixing=======有数据==========获取到筛选类型=======>"+resultlist_orderleixing);
									handler_aunt_info.sendEmptyMessage(5);
								}
							});
						}
					} catch (IOException e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								NetWorkUtil.showNetworkErrorToast(mydatacompact);
								ProcessListDialogUtils.closeProgressDilog();
								my_data_compact_listview.setPullRefreshEnable(true); 
							}
						});
						System.out.println("获取买家列表====网络异常--====》");
					}
				}
			});
			thread.start();
		}
		  private synchronized void load_hetongzhuangtai() {
				
				// Same flow as `load_ordertype`, but for status options, with success posting
				// message 6.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final QueryResult<Map<String, Object>> result = JsonLoader.getLoader("http://www.homecare-service.example/wcfyonghu/appdatacustomer.svc/i_g_hetongzhaungtai", 
									mkSearchEmployerQueryStringMap2(), mydatacompact).transform1(
											QueryResultTransformer.getInstance());	
							if (result == null || result.getDataInfo().isEmpty()) {
								mydatacompact.runInMainThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("没有得到状态============》");
									}
								});
							} else {
								mydatacompact.runInMainThread(new Runnable() {
									@Override
									public void run() {
										resultlist_htzt = result.getDataInfo();
										System.out.println("resultlist_htzt=======有数据==========获取到状态=======>"+resultlist_htzt);
										handler_aunt_info.sendEmptyMessage(6);
									}
								});
							}
						} catch (IOException e) {
							// Failures here are only printed, so the user sees no toast.
							System.out.println("获取====网络异常--====》");
						}
					}
				});
				thread.start();
			}
		  /**
		   * The filter-option endpoints take an envelope with an empty data object.
		   */
		  private Map<String, String> mkSearchEmployerQueryStringMap2() {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				System.out.println("默认传空＝＝＝获取类型,状态");
				return mkQueryStringMap(dataMap);
			}
		  /**
		   * Builds a new focusable popup over whichever option list is non-null. Touching its
		   * content dismisses it, and picking an item applies the filter and reloads.
		   */
		  public void initmPopupWindowView() {
				// 获取自定义布局文件的视图
				View customView = getLayoutInflater().inflate(R.layout.order_type_pop_show, null, false);
				// 创建PopupWindow实例,宽度match_parent，高度wrap_content
				popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// 设置点击pop外部区域可关闭
				popupwindow.setOutsideTouchable(true);
				popupwindow.setFocusable(true);
				ColorDrawable dw = new ColorDrawable(0xB0000000);
				popupwindow.setBackgroundDrawable(dw);
				// 设置pop关闭监听
				customView.setOnTouchListener(new OnTouchListener() {
					// Dismisses the popup and drops the reference. Returning false lets the touch
					// continue to the views inside.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
							popupwindow = null;
						}
						return false;
					}
				});

				ordertypeshaixuan_listview = (ListView) customView.findViewById(R.id.ordertypeshaixuan_listview);
				// Type options take priority when both lists are non-null, though `onClick` nulls
				// one of them before each fetch.
				if (resultlist_orderleixing!=null) {
					 heTong_TypeShaiXuan_ListViewAdapter = new HeTong_TypeShaiXuan_ListViewAdapter(mydatacompact, resultlist_orderleixing);
					 System.out.println("resultlist_orderleixing===>"+resultlist_orderleixing);
				}else if (resultlist_htzt!=null) {
					 heTong_TypeShaiXuan_ListViewAdapter = new HeTong_TypeShaiXuan_ListViewAdapter(mydatacompact, resultlist_htzt);
					 System.out.println("resultlist_htzt===>"+resultlist_htzt);
				}
					ordertypeshaixuan_listview.setAdapter(heTong_TypeShaiXuan_ListViewAdapter);
					ordertypeshaixuan_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							popupwindow.dismiss();
							System.out.println("===onitemclick事件");
							// The selected row's `LEIXING` or `ZHUANGTAI` value becomes the active
							// filter and the label text. The other filter keeps its earlier value.
							if (resultlist_orderleixing!=null) {
								Map<String, Object> item2 = resultlist_orderleixing.get(position);
								leixing = (String) item2.get("LEIXING");
								System.out.println("mingcheng==resultlist_orderleixing=>"+leixing);
								order_leixing.setText(leixing);
							}else if (resultlist_htzt!=null) {
								Map<String, Object> item1 = resultlist_htzt.get(position);
								zhuangtai = (String) item1.get("ZHUANGTAI");
								System.out.println("mingcheng=resultlist_htzt==>"+leixing);
								order_zhuangtai.setText(zhuangtai);
							}
							// Reloads from page 0 so the list reflects the newly chosen filter.
							ordertype();
						}
					});
			}
		  
			/**
			 * Resets paging and the list, then loads page 0. It does nothing unless a session with
			 * a user id exists, so no request goes out without a user id.
			 */
			public void ordertype(){
				compact_currentPage=0;
				my_data_compact_listview.setPullLoadEnable(false);
				// Re-reads the session on every call, so a user who signs in later is picked up on
				// the next resume.
				session= Baomu51ApplicationCustomer.getInstance().getSession();
				if (session!=null) {
				 if (session.getUserCustomer()!=null) {
				  if (session.getUserCustomer().getId() != null) {
					my_compact_queryCondition = QueryCondition.makeDefaultQueryCondition();
					loading_compact=true;
					// The list is cleared before the fetch starts, so stale contracts never stay
					// visible under a new filter.
					allcompact_list.clear();
					compact_adapter.clear(allcompact_list);
					load_my_compact();
				  }
				 }
				}
			}
	}
