/*
 * Shows the signed-in customer's coupons and lets them redeem a coupon code. Each resume resets
 * paging, clears the shared row list and starts a load on a worker thread. The worker posts its
 * results back to the main thread through handler, where rows are added to order_list, the list
 * the adapter also holds. A successful redemption shows a dialog and sends message 4 to
 * handler_aunt_info2, which reloads from page 0. Every request wraps a JSON data map in a
 * ReqProtocol envelope built by mkQueryStringMap.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.DiscountCouponListViewAdapter;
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
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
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
 * 顾客中心-我的优惠券
 */
public class DiscountCoupon extends Activity implements
		HttpResponseListener {

	/** 返回上一个界面 **/
	private RelativeLayout all_tab_title_back_layout;
	
	/**
	 * 是否正在加载数据
	 */
	private boolean load = true;

	/**
	 * 是否正在加载更多数据
	 */
	private boolean isLoading = false;

	/**
	 * 是否还有更多数据
	 */
	private boolean hasMore = true;

	/**
	 * The adapter created in onCreate holds this same list instance. The code changes it on the
	 * main thread and then calls notifyDataSetChanged or update so the rows show the change.
	 */
	private List<Map<String, Object>> order_list = new ArrayList<Map<String, Object>>();
	
	private List<Map<String,Object>> list= new ArrayList<Map<String,Object>>();

	/**
	 * Its PageInfo sets the currentPage sent to the server and whether a load replaces rows (index
	 * 0) or appends them. It is rebuilt in onResume and after each redemption.
	 */
	private QueryCondition queryCondition;
	/**
	 * Written by the loader thread and read on the main thread by the runnables and by
	 * handler_aunt_info. It keeps the most recent response.
	 */
	private QueryResult<Map<String, Object>> result;

	private int currentPage = 0;

	/** 标题 **/
	private TextView title_text;
	private TextView title_left;

	/** 主线程Handler **/
	private Handler handler;

	private DiscountCouponListViewAdapter discountAdapter;
	/** 优惠券列表 */
	private ListView discountCouponListview;
	
	private Session session; 
	
	/** 优惠码输入框 */
	private EditText ed_dhyhj;
	
	/** 兑换优惠券 */
	private Button btn_dh;
	
	/**
	 * 无数据提示视图
	 */
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	
	/**
	 * Self reference, used as the Context and owner inside the anonymous listeners and runnables.
	 */
	private DiscountCoupon discountcoupon;
	/** 错误提示 */
	private TextView toast_error;
	long  exitTime = 0;
	
	private Dialog dhsuccess_Dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discountcoupon);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		discountcoupon = DiscountCoupon.this;
		// Created in onCreate on the main thread, so runInMainThread and the worker threads post
		// UI work to the main looper. onResume starts loads only after this has run.
		handler = new Handler();
		
		img_zwsu = (ImageView) findViewById(R.id.img_yhjzwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_yhjzwsu);
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.woyouhuijuan));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText(getString(R.string.sysm));
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//优惠券使用说明
				MobclickAgent.onEvent(discountcoupon,"wo_youhuiquanshiyongshuoming");
				Intent intent = new Intent(discountcoupon, InstructionsActivity.class);
				startActivity(intent);
			}
		});
		
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				discountcoupon.finish();
			}
		});
		

		toast_error = (TextView) findViewById(R.id.toast_error);
		
		discountCouponListview = (ListView) findViewById(R.id.discount_activity_listview);
		discountAdapter = new DiscountCouponListViewAdapter(discountcoupon,order_list);
		discountCouponListview.setAdapter(discountAdapter);
		
		ed_dhyhj = (EditText) findViewById(R.id.ed_dhyhj);	
		btn_dh = (Button) findViewById(R.id.btn_dh);
		btn_dh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击兑换
				MobclickAgent.onEvent(discountcoupon,"wo_youhuiquanduihuan");
				// An empty code only shows a local error. Otherwise the code goes to the server on
				// a background thread.
				if(!Util.isEmpty(ed_dhyhj.getText().toString())){
					doAppointment();
				}else{
					toastError("\u8bf7\u8f93\u5165\u4f18\u60e0\u5238");
				}
			}
		});
		
		Log.e("oncreate============>","oncreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("onStart============>","onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onRestart============>","onRestart");
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		currentPage = 0;
		MobclickAgent.onResume(this);
		// A load starts only when the session has a customer id. Without one, the list and the
		// empty hint are left as they were.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		if(session!=null && session.getUserCustomer()!=null && session.getUserCustomer().getId()!=null){
			queryCondition = QueryCondition.makeDefaultQueryCondition2();//查询条件
			load = true;
			// Clearing before the load keeps rows from a previous visit from doubling up with the
			// reloaded page 0.
			order_list.clear();
			LoadOrderList();	
		}
			
		Log.e("onResume============>","onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.e("onPause============>","onPause");
	}

	/** 2: 无数据时显示提示；3: 有数据时隐藏提示 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Shows the empty-state image and text when no response arrived or the server reports
			// zero pages.
			case 2:
				if (result == null
						|| result.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
				} 
				break;

			// Hides the empty-state views only when the server reports at least one page. A null
			// result, for example after a network error, leaves them unchanged.
			case 3:
				if (result != null
						&& result.getPageInfo().getPageCount() > 0) {
				img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				
				break;
			default:
				break;
			}
		}

	};
	
	/** 4: 兑换成功后刷新列表 */
	private Handler handler_aunt_info2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Empties the adapter's rows, resets paging to page 0 and reloads, so the coupon just
			// redeemed appears.
			case 4:
				System.out.println("case:4===>\u5151\u6362\u6210\u529f\u4e86\u3002\u3002\u5237\u65b0\u4e86\u5417\uff1f\uff1f\u3002\u3002");
				discountAdapter.clear(order_list);
				queryCondition = QueryCondition.makeDefaultQueryCondition2();
				LoadOrderList();
				break;
				
			default:
				break;
			}
		}

	};

	/**
	 * 加载优惠券列表
	 */
	private synchronized void LoadOrderList() {
		// Set here and cleared in the worker's finally block, so it is true while a request is
		// running.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking network call, which is why it runs on this worker thread and not on
					// the main thread.
					result = JsonLoader
							.getLoader(
									"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodeyouhuiquan",
									mkSearchEmployerQueryStringMap(),
									discountcoupon).transform(
									QueryResultTransformer.getInstance());
									
					if (result != null
							&& result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						hasMore = true;
						discountcoupon.runInMainThread(new Runnable() {

							@Override
							public void run() {
								PageInfo pageInfo = queryCondition
										.getPageInfo();
								// On page 0 any existing rows are dropped before the new ones are
								// appended, so a reload replaces the list.
								if(pageInfo.getPageIndex()==0 && order_list.size()>0 && order_list!=null){
									order_list.clear();
								}
								load = false;
								updateListView(result);
								System.out.println("order_list"+order_list.toString());
							}
						});

					} else {// 没有数据
						// An empty or missing data list changes the screen only on page 0. There
						// the rows are cleared and the empty hint is shown. An empty later page
						// only sets hasMore to false.
						hasMore = false;
						PageInfo pageInfo = queryCondition.getPageInfo();

						if (pageInfo.getPageIndex() == 0) {
							discountcoupon.runInMainThread(new Runnable() {
								@Override
								public void run() {
									PageInfo pageInfo = queryCondition
											.getPageInfo();
									if(pageInfo.getPageIndex() == 0){
										load = false;
										handler_aunt_info.sendEmptyMessage(2);
										if(order_list.size()>0 && order_list!=null){
											order_list.clear();
										}
										discountAdapter.notifyDataSetChanged();
									}
									
								}
							});
						}

					}
				} catch (IOException e) {
					// Only IOException is caught, which logs and shows the shared network-error
					// toast. The finally block still runs and sends message 3.
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(discountcoupon);

						}
					});
				} finally {
					isLoading = false;
					// Runs after every attempt. Message 3 checks only the page count, so the hint
					// can hide even when this page held no rows.
					handler_aunt_info.sendEmptyMessage(3);
				}

			}
		});
		thread.start();
	}

	private void updateListView(
			QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null
				&& result.getDataInfo().size() > 0) {
			Log.e("page", "page"
					+ queryCondition.getPageInfo().getPageIndex());
			// Rows are appended. Page 0 has already been cleared by the caller's runnable, so the
			// result there is a fresh list.
			order_list.addAll(result.getDataInfo());
			if (result.getDataInfo() != null
					&& result.getDataInfo().size() > 0) {
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					discountAdapter.notifyDataSetChanged();
					// On page 0 the adapter is also handed order_list again through update. Later
					// pages only need the change notification.
					discountAdapter.update(order_list);
				} else {
					discountAdapter.notifyDataSetChanged();
				}
				// The page index advances only when at least 10 rows came back. For example, 12
				// rows on page 0 move the index to 1, while 7 rows leave it at 0.
				if (result.getDataInfo().size() >= 10) {
					queryCondition.getPageInfo().nextPage();
				}

			}

		}

	}

	/**
	 * 创建查询参数
	 * 
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {

		Map<String, Object> dataMap = new HashMap<String, Object>();

		// With a PageInfo, the request asks for the current page index at 100 rows per page.
		// Without one, it asks for page 0 with up to 1000 rows.
		if (queryCondition.getPageInfo() != null) {
			Log.e("getPageIndex", "getPageIndex()"
					+ queryCondition.getPageInfo().getPageIndex());
			dataMap.put("currentPage", queryCondition.getPageInfo()
					.getPageIndex());
			dataMap.put("pageSize", 100);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1000);
		}
		// Reads the customer id straight from the session. onResume checks that the session,
		// customer and id are all present before any load.
		dataMap.put("id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
		// Empty status and name filters are sent along with the id.
		dataMap.put("zhuangtai", "");
		dataMap.put("mingcheng", "");
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(
			Map<String, Object> dataMap) {
		// Fills the fixed envelope fields; only the client id, the request id and the time change
		// between calls.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");

		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) discountcoupon
				.getSystemService(discountcoupon.TELEPHONY_SERVICE);
		// The telephony device id is the client id. Reading it requires the phone-state permission
		// on the device.
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A random UUID and the current time in epoch milliseconds identify each request.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			// If serialization fails, the error is logged and data stays null, and the request map
			// is still built and returned.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("demoapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Replaces the toast's default view with a plain TextView in the dark background colour,
	 * centred on screen. It is posted to the main thread, so it can be called from any thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(discountcoupon,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(discountcoupon.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
			}
		});

	}

	/**
	 * 显示错误提示，2秒后隐藏
	 * 
	 * @param str 提示内容
	 */
	public void toastError(String str) {
		// Must be called on the main thread. The new Handler binds to the calling thread's looper
		// and hides the label 2000 ms later.
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * Queues the runnable on the Handler created in onCreate, so it runs later on the main thread,
	 * never inline.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	
	/**
	 * 用输入的优惠码兑换优惠券
	 */
	public void doAppointment() {
		Thread appointmentThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// POSTs the code and turns the response into a RespProtocol. Status 1 counts
					// as success; any other status shows the server's message.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_youhuimaduihuan",
							mkSearchEmployerQueryStringMap2(),
							discountcoupon).transform(
							RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1)
					{
						handler.post(
	                            new Runnable() {

	                                @Override
	                                public void run() {
	                                    toastError(respProtocol.getMessage());
	                                }
	                            }
	                        );
	                    }
					else{
						handler.post(
								new Runnable() {

                                @Override
                                public void run() {
                                	// The dialog is shown first, then its window content is set to
                                	// the success layout. Touching outside the dialog dismisses
                                	// it.
                                	dhsuccess_Dialog = new AlertDialog.Builder(discountcoupon).create();
                                	dhsuccess_Dialog.show();
                                	Window window = dhsuccess_Dialog.getWindow();
                                	dhsuccess_Dialog.setCanceledOnTouchOutside(true);
                                	window.setContentView(R.layout.yhqdh_success_dialog);
                                 
                                	System.out.println("\u4f18\u60e0\u5238\u5151\u6362\u6210\u529f");
                                	// Asks handler_aunt_info2 to clear the rows and reload from
                                	// page 0.
                                	handler_aunt_info2.sendEmptyMessage(4);
                                }
                            });
					}
				} catch (Exception e) {
					Log.e("demoapp", "request appointment service error!", e);
					handler.post(
                            new Runnable() {

                                @Override
                                public void run() {
                                    toastError("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                                }
                            });
				}
			}
		});
		appointmentThread.start();
	}
	
	/**
	 * 创建兑换参数
	 * 
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap2() {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Uses the customer id from the session set in onResume, or "0" when that id is empty. A
		// null session throws here, inside doAppointment's try block.
		if(!Util.isEmpty(session.getUserCustomer().getId())){
			dataMap.put("id", session.getUserCustomer().getId());
		}else{
			dataMap.put("id", "0");
		}
		
		// The code is sent exactly as typed, with no trimming.
		dataMap.put("youhuima", ed_dhyhj.getText().toString());
		return mkQueryStringMap(dataMap);
	}

}
