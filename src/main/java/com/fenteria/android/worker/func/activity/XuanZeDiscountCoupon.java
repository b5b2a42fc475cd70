/*
 * Shows the signed-in customer's unused coupons for the kind of order that opened this screen, and
 * keeps the first coupon's face value and id. onCreate reads the intent extras. Only when the
 * session holds a customer id does it start LoadOrderList, which fetches on a background thread
 * using parameters from mkSearchEmployerQueryStringMap wrapped by mkQueryStringMap. Results go
 * back to the main thread through handler, where updateListView appends them to order_list (the
 * list the adapter shares) and handler_aunt_info derives mianzhi and youhuijuanid and shows or
 * hides the empty placeholder. Pressing back returns result code 1 with both values set to "0".
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.XuanZeDiscountCouponListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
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
 * 选择优惠券
 */
public class XuanZeDiscountCoupon extends Activity implements
		HttpResponseListener {

	private XuanZeDiscountCouponListViewAdapter discountAdapter;
	private ListView discountCouponListview;;
	private Session session;
	private RelativeLayout all_tab_title_back_layout;
	private ImageView img_zwsu;
	private TextView tv_zwsu, title_text, title_left;
	private Handler handler;
	private QueryCondition queryCondition;
	/**
	 * Written on the loader thread and read later on the main thread by the posted runnables and
	 * by the empty-state checks in handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result;
	/**
	 * Same object as this; kept so anonymous listeners and runnables can pass the activity as a
	 * Context and as the response listener.
	 */
	private XuanZeDiscountCoupon xuanzediscountcoupon;
	private boolean load = true;
	/** 是否正在查询数据 */
	private boolean isLoading = false;
	/** 是否可以下滑 */
	private boolean hasMore = true;
	/** 集合中放的订单的集合 */
	private List<Map<String, Object>> order_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	long exitTime = 0;
	private int balanceIndex = 0;
	private String mianzhi = "";// 从优惠券列表过来的面值
	private String youhuijuanid = "";// 从优惠券列表过来的面值Id编号
	private String type;// 跳转过来的类型
	private String zf_ptfwf; // 只有从平台服务费跳过来的说明
	private String yhsr_jine;// 用户输入的金额(无首次从用户输入金额页面过来)

	private Map<String, Object> tbmap;// 第一张优惠券的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzediscountcoupon);
		PushAgent.getInstance(this).onAppStart();
		xuanzediscountcoupon = this;
		// Created here on the main thread, so everything posted through runInMainThread runs on
		// the UI thread; runInMainThread must not be called before this line.
		handler = new Handler();
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("使用优惠券");

		title_left = (TextView) findViewById(R.id.title_left);
		// 返回
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuanzediscountcoupon.finish();
			}
		});

		discountCouponListview = (ListView) findViewById(R.id.xz_discount_activity_listview);
		// 去除listview头部和尾部的分割线
		discountCouponListview.setHeaderDividersEnabled(false);
		discountCouponListview.setFooterDividersEnabled(false);

		// The adapter is given order_list itself, so updateListView only has to append to that
		// list and notify.
		discountAdapter = new XuanZeDiscountCouponListViewAdapter(
				xuanzediscountcoupon, order_list);
		discountCouponListview.setAdapter(discountAdapter);

		type = getIntent().getStringExtra("type");
		System.out.println("type=======类型：=======>" + type);
		zf_ptfwf = getIntent().getStringExtra("zf_ptfwf");

		System.out.println("zf_ptfwf======只有从平台服务过来显示说明=======>" + zf_ptfwf);

		// The rules label is wired only when the caller passed a zf_ptfwf extra; any non-null
		// value enables it.
		if (zf_ptfwf != null) {
			title_left.setText("使用规则");
			title_left.setVisibility(View.INVISIBLE);
			title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("点击了说明====》");
					Intent sm_Intent = new Intent(xuanzediscountcoupon,
							PingTaiFuWuFei_ShuoMing_Activity.class);
					startActivity(sm_Intent);
				}
			});
		}

		yhsr_jine = getIntent().getStringExtra("yhsr_jine");
		System.out.println("用户输入的金额========yhsr_jine===》" + yhsr_jine);

		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a signed-in customer id nothing is requested, because the parameter builder
		// reads that id without checking for null.
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition2();
			load = true;
			LoadOrderList();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		Log.e("onResume============>", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.e("onPause============>", "onPause");
	}

	/**
	 * 加载优惠券列表
	 */
	private synchronized void LoadOrderList() {
		isLoading = true;

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the main thread because the load blocks on network I/O; this
					// activity is also passed to the loader as its response listener.
					result = JsonLoader
							.getLoader(
									"http://www.coupons.example/wcfyonghu/appdatacustomer.svc/i_g_wodeyouhuiquan_xin",
									mkSearchEmployerQueryStringMap(),
									xuanzediscountcoupon).transform(
									QueryResultTransformer.getInstance());

					// A null result, null data or an empty page all take the else branch below,
					// which sends message 2.
					if (result != null
							&& result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty())

					{
						xuanzediscountcoupon.runInMainThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("order_list"
										+ order_list.toString());
								// Only the first coupon is kept in tbmap; message 1 reads it to
								// set mianzhi and youhuijuanid.
								tbmap = result.getDataInfo().get(0);
								Log.e("tbmap=========>", tbmap.toString());
								handler_aunt_info.sendEmptyMessage(1);
								updateListView(result);
							}
						});

					} else {
						xuanzediscountcoupon.runInMainThread(new Runnable() {

							@Override
							public void run() {
								handler_aunt_info.sendEmptyMessage(2);
								System.out.println("数据为空");
							}
						});
					}
				} catch (IOException e) {
					// On an I/O failure only the network error toast and the finally block follow,
					// so order_list is not touched.
					Log.e("IO_EXCEPTION",
							"loading " + getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(xuanzediscountcoupon);
						}
					});
				} finally {
					// Runs on every outcome, so message 3 always fires and hides the placeholder
					// whenever the current result reports at least one page.
					isLoading = false;
					handler_aunt_info.sendEmptyMessage(3);
				}
			}

		});
		thread.start();
	}

	/**
	 * 把订单集合放到出单的集合里面，添加到adapter中去
	 * 
	 * @param jsonResult
	 */
	private void updateListView(QueryResult<Map<String, Object>> jsonResult) {
		if (jsonResult.getDataInfo() != null
				&& jsonResult.getDataInfo().size() > 0) {
			// Appends rather than replaces, so each call adds to what earlier loads put into the
			// shared list.
			order_list.addAll(jsonResult.getDataInfo());
			if (jsonResult.getDataInfo() != null
					&& jsonResult.getDataInfo().size() > 0) {
				// On page index 0 the adapter is also handed the list through update; later pages
				// only need a refresh because the adapter already holds order_list.
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					discountAdapter.notifyDataSetChanged();
					discountAdapter.update(order_list);
				} else {
					discountAdapter.notifyDataSetChanged();
				}
				// A page of 10 or more rows advances the condition's page index; a shorter page
				// leaves it unchanged.
				if (jsonResult.getDataInfo().size() >= 10) {
					queryCondition.getPageInfo().nextPage();
				}
			}
		}
	}

	/**
	 * 获取优惠券列表请求
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// Precondition: the session and its customer must be non-null here, which onCreate checks
		// before loading.
		dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance()
				.getSession().getUserCustomer().getId());

		// 未使用
		dataMap.put("zhuangtai", "未使用");

		// A null or unmatched type falls to the 无忧家政 branch, which is the only one that sends a
		// jine amount.
		if (type != null
				&& (type.equals("临时小时工订单")
				|| type.equals("临时小时工"))) {
			// 临时小时工
			dataMap.put("mingcheng", "临时小时工优惠券");
			System.out.println("传参======类型==临时小时工优惠券=》" + type);
		} else if (type != null
				&& (type.equals("护工")
				|| type.equals("护工订单"))) {
			// 护工
			dataMap.put("mingcheng", "护工优惠券");
			System.out.println("传参======类型==护工优惠券=》" + type);
		} else {
			// 无忧家政
			dataMap.put("mingcheng", "无忧家政优惠券");
			System.out.println("传参====mingcheng==默认==无忧家政优惠券==》" + type);
			// jine carries the amount the user typed, or "0" when no yhsr_jine extra was passed;
			// for example, yhsr_jine "150" sends jine "150".
			if (yhsr_jine != null) {
				dataMap.put("jine", yhsr_jine);
				System.out.println("传参==yhsr_jine====默认==无忧家政优惠券==》"
						+ yhsr_jine);
			} else {
				dataMap.put("jine", "0");
				System.out.println("传参==yhsr_jine====默认===0=无忧家政优惠券==》");

			}

		}

		// Always asks for the first page with up to 100 rows, whatever queryCondition's page index
		// is.
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 100);

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Creates the query string map for the search employer request.
	 * 
	 * @param dataMap
	 *            A map of data to be included in the query string.
	 * 
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the business parameters in a fixed request envelope; only reqId and reqTime change
		// between calls, as a fresh UUID and the current epoch milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");

		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) xuanzediscountcoupon
				.getSystemService(TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		// apiKey写死为1
		reqProtocol.setApiKey("1");
		// reqId设置为UUID
		reqProtocol.setReqId(UUID.randomUUID().toString());

		// reqTime设置为当前时间（以毫秒数表示）
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// The parameter map travels as one JSON string in the data field; if serialization
			// throws, the error is logged and data is set to null.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Required by HttpResponseListener; status callbacks from the loader are ignored here.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}

	public void showNetworkErrorToast() {
		this.runInMainThread(new Runnable() {
			public void run() {
				// Builds a centred long toast whose view is replaced by a plain TextView, so the
				// message is drawn in the app's dark background colour.
				Toast toast = Toast.makeText(xuanzediscountcoupon,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(xuanzediscountcoupon.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
			}
		});
	}

	/**
	 * Queues the runnable on handler's looper, the main thread, so callers on worker threads can
	 * touch views.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * 处理优惠券信息和无数据提示
	 */
	private Handler handler_aunt_info = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 1 follows a non-empty load, message 2 an empty one, and message 3 every
			// attempt; all are handled on the main thread because this handler is created along
			// with the activity.
			switch (msg.what) {
			case 1:

				System.out.println("handler_aunt_info====buweikong======>"
						+ "handler_aunt_info");

				if (tbmap != null && tbmap.get("MIANZHI") != null) {
					mianzhi = tbmap.get("MIANZHI").toString();
				}
				// Keeps only the integer part of the face value, so "20.00" becomes "20"; if
				// MIANZHI is absent, the previous value is kept.
				mianzhi = (mianzhi != null ? mianzhi.split("[.]")[0] : "");

				System.out.println("面值========》" + mianzhi);

				if (tbmap != null && tbmap.get("ID") != null) {
					youhuijuanid = tbmap.get("ID").toString();
				}
				// Applies the same trimming to the id, so "1234.0" gives "1234".
				youhuijuanid = (youhuijuanid != null ? youhuijuanid.split("[.]")[0]
						: "");

				System.out.println("优惠劵编号========》" + youhuijuanid);
				break;
			case 2:

				// 数据为空显示无数据
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					// Only a null result or a page count of zero shows the no-data image and text.
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (result != null && result.getPageInfo().getPageCount() > 0) {
					// Hides them again once a result with at least one page exists.
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 监听返回事件
	 */
	@Override
	public void onBackPressed() {
		// 先设置返回结果再结束，否则结果不会传回
		Intent intent = new Intent();
		// Back always returns result code 1 with "0" for both mianzhi and youhuijuanid, never the
		// values derived from tbmap.
		intent.putExtra("mianzhi", "0");
		intent.putExtra("youhuijuanid", "0");
		xuanzediscountcoupon.setResult(1, intent);
		xuanzediscountcoupon.finish();
	};
}
