/*
 * Shows the withdrawal screen and finds the nearest shop so the user can open it on a map. On
 * create, when InnerData.TYPE_LIST is set, GetShop asks for the device location. A background
 * thread then sends the coordinates and the customer id to a JSON service. The first record
 * returned is stored on the main thread and handed to handler_shop_info, which copies its fields
 * into string fields and only then makes btn_ckssmd clickable. A click passes those fields as
 * extras to TiXian_Shop_Map_Activity, so the button does nothing until a shop has arrived.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WoDeQianBao_TiXian_Activity extends Activity implements
		HttpResponseListener, OnClickListener {
	/**
	 * Set to this in onCreate; inner classes and helpers use it as the Context and to reach
	 * runInMainThread.
	 */
	private WoDeQianBao_TiXian_Activity woDeQianBao_TiXian_Activity;// 上下文
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Created in onCreate on the main thread. runInMainThread and the IO error path post to it, so
	 * it must exist before GetShop starts.
	 */
	private Handler handler;//主线程Handler
	private TextView title_text;//bar
	private Button btn_ckssmd;// 附近商家
	private LocatingRequestor locatingRequestor;// 百度定位
	private String Latitude;// 纬度
	private String Longitude;// 经度
	private Map<String, Object> list_nearby_shop;//附近商家
	/**
	 * Serves both as the request selector in mkSearchEmployerQueryStringMap and as the message
	 * what that handler_shop_info switches on.
	 */
	private final int NEARBY_SHOP = 4;// 附近商家
	/**
	 * These shop fields are filled from the record in handler_shop_info and sent unchanged as
	 * Intent extras; they stay null until a record arrives.
	 */
	private String weidu;//纬度
	private String jingdu;//经度
	private String mendian;//门店名称
	private String dizhi;//地址
	private String phone;//门店电话
	private String cityid;//城市ID
	private String juli;//距离
	private String videourl;//视频链接
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate==2=>");
		setContentView(R.layout.fragment_wodeqianbao_tixian);
		initUI();
		// Assigned after initUI, which does not use it; everything that does use it runs later.
		woDeQianBao_TiXian_Activity=this;
		handler=new Handler();
		locatingRequestor = new BMapLocationRequestor(
				woDeQianBao_TiXian_Activity);
		// The shop lookup runs only when InnerData.TYPE_LIST is non-null; otherwise the button
		// never becomes clickable.
		if (InnerData.TYPE_LIST != null) {
			GetShop();
		}
	}
	private void initUI(){
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("提现");
		btn_ckssmd = (Button)findViewById(R.id.btn_ckssmd);
		// Stays unclickable, with no listener, until handler_shop_info has a shop record.
		btn_ckssmd.setClickable(false);
	}
	public void onResume() {
		super.onResume();
		System.out.println("onResume==5=>");
		// Starts analytics session tracking; it is paired with the call in onPause.
		MobclickAgent.onResume(woDeQianBao_TiXian_Activity);
	}
	public void onPause() {
		System.out.println("onPause==6=>");
		super.onPause();
		MobclickAgent.onPause(woDeQianBao_TiXian_Activity);
	}
	@Override
	public void onStatus(int statusCode, String body) {
	}
	/***
	 * 获取商家信息
	 */
	private synchronized void GetShop() {
		// 百度定位
		locatingRequestor.requestLocation(new LocationHandler() {			
			@Override
			public void locatingError() {
			}
			@Override
			public void afterLocated(LocationPoint locationPoint) {
				// Coordinates are kept as decimal strings, e.g. 39.9 becomes "39.9".
				// mkSearchEmployerQueryStringMap reads them later on the worker thread.
				Latitude = new StringBuilder(String.valueOf(locationPoint
						.getLatitude())).toString();
				Longitude = new StringBuilder(String.valueOf(locationPoint
						.getLongitude())).toString();
				// Stops further location updates, so only the first fix triggers a request.
				locatingRequestor.cancelLocating();
				if (!Util.isEmpty(Latitude) && !Util.isEmpty(Longitude)) {
					// The network call runs off the main thread, and its results come back through
					// runInMainThread.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								final QueryResult<Map<String, Object>> result = JsonLoader
										.getLoader(
												"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_huoquzuijinfengongsi",
												mkSearchEmployerQueryStringMap(NEARBY_SHOP),
												woDeQianBao_TiXian_Activity)
										.transform(
												QueryResultTransformer
														.getInstance());
								// Only a non-empty result list is used; a null or empty result
								// just prints a message and leaves the button disabled.
								if ((result != null)
										&& (result.getDataInfo() != null)
										&& (!result.getDataInfo().isEmpty())) {
									woDeQianBao_TiXian_Activity
											.runInMainThread(new Runnable() {
												@Override
												public void run() {
													// Only the first record is kept. It is written on
													// the main thread and then read by handler_shop_info
													// on that same thread.
													list_nearby_shop = result
															.getDataInfo().get(
																	0);
													handler_shop_info
															.sendEmptyMessage(NEARBY_SHOP);
												}
											});
								} else {
									woDeQianBao_TiXian_Activity
											.runInMainThread(new Runnable() {
												@Override
												public void run() {
													System.out.println("为空=======》");
												}
											});
								}
							} catch (IOException e) {
								Log.e("IO_EXCEPTION",
										"loading "
												+ getString(R.string.search_employer_data_url),
										e);
								// On IOException the main thread shows a network error toast and
								// closes any open progress dialog.
								handler.post(new Runnable() {
									@Override
									public void run() {
										NetWorkUtil
												.showNetworkErrorToast(woDeQianBao_TiXian_Activity);
										ProcessListDialogUtils
												.closeProgressDilog();
									}
								});
							}
						}
					});
					thread.start();
				}
			}
		});
	}
	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	private Handler handler_shop_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEARBY_SHOP:
				if (list_nearby_shop!=null) {
					Double doubleweidu = (Double) list_nearby_shop.get("WEIDU");
					System.out.println("doubleweidu===>"+doubleweidu);
					// String.valueOf keeps the Double's text, e.g. 39.915 gives "39.915".
					weidu = String.valueOf(doubleweidu);
					System.out.println("weidu===>"+weidu);
					Double doublejingdu = (Double) list_nearby_shop.get("JINGDU");
					System.out.println("doublejingdu===>"+doublejingdu);
					jingdu = String.valueOf(doublejingdu);
					System.out.println("jingdu===>"+jingdu);
					mendian = (String) list_nearby_shop.get("MINGCHENG");
					System.out.println("mendian====NEARBY_SHOP=====>" + mendian);
					dizhi = (String) list_nearby_shop.get("DIZHI");
					System.out.println("dizhi====NEARBY_SHOP=====>" + dizhi);
					phone = (String) list_nearby_shop.get("DIANHUA");
					System.out.println("phone====NEARBY_SHOP=====>" + phone);
					Double doublecityid = (Double) list_nearby_shop.get("CHENGSHIID");
					System.out.println("doublecityid===>"+doublecityid);
					// A missing city id becomes a single space. Otherwise DecimalFormat("0") drops
					// the fraction, e.g. 110000.0 gives "110000".
					cityid =doublecityid==null? " " :new DecimalFormat("0").format(doublecityid);
					System.out.println("cityid===========>"+cityid);
					juli =(String) list_nearby_shop.get("JULI");
					System.out.println("juli====NEARBY_SHOP=====>" + juli);
					videourl =(String) list_nearby_shop.get("SHIJINGLIANJIE");
					System.out.println("videourl====NEARBY_SHOP=====>" + videourl);
					// The button is enabled only here, after every field has been set, so a click
					// always sends a filled record.
					btn_ckssmd.setClickable(true);
					btn_ckssmd.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(woDeQianBao_TiXian_Activity,
									TiXian_Shop_Map_Activity.class);
							intent.putExtra("weidu", weidu);
							intent.putExtra("jingdu", jingdu);
							intent.putExtra("mendian", mendian);
							intent.putExtra("dizhi", dizhi);
							intent.putExtra("phone", phone);
							intent.putExtra("cityid", cityid);
							intent.putExtra("juli", juli);
							intent.putExtra("videourl", videourl);
							startActivity(intent);
						}
					});
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Builds the request parameters for the chosen query. Only NEARBY_SHOP adds fields; any other
	 * value sends an empty JSON object as data.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int set) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		final Session session = Baomu51ApplicationCustomer.getInstance()
				.getSession();
		switch (set) {
		case NEARBY_SHOP:
			// 获取附近商家
			dataMap.put("jingdu", Longitude);
			dataMap.put("weidu", Latitude);
			// The customer id is added only when a session with a user and a user id exists;
			// otherwise the request carries just the coordinates.
			if ((session != null) && (session.getUserCustomer() != null)
					&& (session.getUserCustomer().getId() != null))
				dataMap.put("id", session.getUserCustomer().getId());
			break;
		}
		return mkQueryStringMap(dataMap);
	}
	/**
	 * Wraps the data in a ReqProtocol envelope. It sets fixed version, sign, type, token and key
	 * values, the device id as client id, a fresh random request id and the current time in epoch
	 * milliseconds, then flattens it with toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		final ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) woDeQianBao_TiXian_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId requires the phone-state permission on Android; its result is sent as the
		// client id.
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// If JSON encoding fails, the error is logged and data is set to null instead of
			// aborting the request.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (final IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	/**
	 * Posts to the main-thread handler, so UI work started from the worker thread goes through
	 * here.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back area closes this screen.
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}
	// ======网络异常=====
		public void showNetworkErrorToast() {
			runInMainThread(new Runnable() {
				@Override
				public void run() {
					// ======网络不佳=======
					final Toast toast = Toast.makeText(
							woDeQianBao_TiXian_Activity,
							getString(R.string.app_net_error), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					// 自定义内容
					TextView textView = new TextView(
							woDeQianBao_TiXian_Activity.getApplicationContext());
					textView.setText(getString(R.string.app_net_error));
					textView.setTextColor(woDeQianBao_TiXian_Activity
							.getResources()
							.getColor(R.color.app_dark_background));
					// 设置吐司内容
					toast.setView(textView);
					toast.show();
					ProcessListDialogUtils.closeProgressDilog();
				}
			});
		}
}
