/*
 * Hub screen with four tappable rows, each of which needs a logged-in customer: three rows open
 * other screens directly, and the fourth first fetches order details from the server and then
 * opens SaoMiaoZhiFuActivity with them. onClick refreshes the session field. loadXinXi runs the
 * POST on a worker thread, stores the first result row in the shared map field and signals
 * handler_aunt_info, which reads that map on the main thread to build the intent. The static
 * instance set in onCreate serves as click listener, intent Context and request listener, so it
 * must be assigned before initUI runs. Back presses are timed with exitTime so that leaving takes
 * two presses.
 */
package com.fenteria.android.worker.func.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.BaoXian_Activity;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_ChongZhi_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.service.GeTui_IntentService;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WuYouZhiFu_Activity extends Activity implements
		HttpResponseListener, View.OnClickListener {

	/**
	 * Holds the most recently created instance; it is assigned in onCreate and read from onClick,
	 * the request thread and the request builder in place of this.
	 */
	public static WuYouZhiFu_Activity wuYouZhiFu_Activity = null;

	private RelativeLayout all_tab_title_back_layout;

	private TextView title_text;

	private LinearLayout layout_aygz , layout_wyczfx , layout_ptsyf , layout_bxf;

	/**
	 * Created in onCreate, so it is bound to the main thread's looper; the IOException path and
	 * runInMainThread use it to put work back on the UI thread.
	 */
	private Handler handler;

	private Baomu51ApplicationCustomer applicationCustomer;

	private Session session;

	/**
	 * Written by the request thread and read by handler_aunt_info; the message is sent only after
	 * the write, so the handler sees the row from the latest successful response.
	 */
	private Map<String, Object> map;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * is always more than 2000 ms after it.
	 */
	private long exitTime = 0;

	/**
	 * Serves both as the request kind passed to mkSearchEmployerQueryStringMap and as the msg.what
	 * that handler_aunt_info switches on.
	 */
	private final int XIADANXINXI = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wuyouzhifu);
		PushAgent.getInstance(this).onAppStart();
		// 保存本类实例
		wuYouZhiFu_Activity = this;

		handler = new Handler();
		applicationCustomer = (Baomu51ApplicationCustomer) this.getApplication();
		// Registered with the same application object whose exitApp the back-key handler calls.
		applicationCustomer.addActivity(this);
		System.out.println("GeTui_IntentService.client_id===WuYouZhiFu_Activity===??======>" + GeTui_IntentService.client_id);
		// Must follow the static assignment above, since initUI passes that field as the click
		// listener.
		initUI();
	}

	private void initUI() {
		all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		// 不可见返回键
		all_tab_title_back_layout.setVisibility(View.GONE);

		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("无忧支付");

		layout_aygz = (LinearLayout) this.findViewById(R.id.layout_aygz);
		layout_wyczfx = (LinearLayout) this.findViewById(R.id.layout_wyczfx);
		layout_ptsyf = (LinearLayout) this.findViewById(R.id.layout_ptsyf);
		layout_bxf = (LinearLayout) this.findViewById(R.id.layout_bxf);

		// All four rows share the activity as their listener, and onClick tells them apart by view
		// id.
		layout_aygz.setOnClickListener(wuYouZhiFu_Activity);
		layout_wyczfx.setOnClickListener(wuYouZhiFu_Activity);
		layout_ptsyf.setOnClickListener(wuYouZhiFu_Activity);
		layout_bxf.setOnClickListener(wuYouZhiFu_Activity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPause(this);
	}


	@Override
	public void onStatus(int statusCode, String body) {

	}

	@Override
	public void onClick(View v) {

		// Every case re-reads the session from the application and treats a customer with a
		// non-null id as logged in; otherwise RegActivity is started instead of the target screen.
		switch (v.getId()) {
		case R.id.layout_aygz:
			// 阿姨工资

			session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {

				Intent aygz_Intent = new Intent(wuYouZhiFu_Activity,
						MyDataCompactActivity.class);
				startActivity(aygz_Intent);
			} else {
				System.out.println("去登陆====》");
				Intent intent = new Intent(wuYouZhiFu_Activity, RegActivity.class);
				wuYouZhiFu_Activity.startActivity(intent);
			}

			break;

		case R.id.layout_wyczfx:
			// 我要充值

			session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {

				Intent czfx_intent = new Intent(wuYouZhiFu_Activity,
						WoDeQianBao_ChongZhi_Activity.class);
				// The receiving screen gets a fixed marker value under this key.
				czfx_intent.putExtra("woDeQianBao_ChongZhi_Activity",
						"woDeQianBao_ChongZhi_Activitytwo");
				startActivity(czfx_intent);
			} else {
				System.out.println("去登陆====》");
				Intent intent = new Intent(wuYouZhiFu_Activity, RegActivity.class);
				wuYouZhiFu_Activity.startActivity(intent);
			}

			break;

		case R.id.layout_ptsyf:
			// 平台使用费
			
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {

				// No screen opens here; navigation happens later in handler_aunt_info once the
				// request succeeds. The request builder reads the session field that was set just
				// above.
				loadXinXi();
			} else {
				System.out.println("去登陆====》");
				Intent intent = new Intent(wuYouZhiFu_Activity, RegActivity.class);
				wuYouZhiFu_Activity.startActivity(intent);
			}

			break;

		case R.id.layout_bxf:
			// 保险费
			
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {

				Intent baoxian_intent = new Intent(wuYouZhiFu_Activity, BaoXian_Activity.class);
				baoxian_intent.putExtra("baoxianactivity", "baoxianactivitytwo");
				wuYouZhiFu_Activity.startActivity(baoxian_intent);
			} else {
				System.out.println("去登陆====》");
				Intent intent = new Intent(wuYouZhiFu_Activity, RegActivity.class);
				wuYouZhiFu_Activity.startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}


	/** 发送请求 获取下单信息 */
	private void loadXinXi() {
		// The network call blocks, so it runs on a new thread that is started on every tap.
		Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String httpUrl = "http://www.nanny-app.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan";


                    // Posts the request map built for XIADANXINXI and turns the reply into a
                    // RespProtocol through RespTransformer.
                    RespProtocol respProtocol = JsonLoader.postJsonLoader(
                            httpUrl,
                            mkSearchEmployerQueryStringMap(XIADANXINXI),
                            WuYouZhiFu_Activity.wuYouZhiFu_Activity).transform(
                            RespTransformer.getInstance());
                    System.out.println("respProtocol===loadXinXi===>" + respProtocol.toString());
                    // Only status 1 with a non-null data list goes on; any other status ends the
                    // thread with no message and no toast.
                    if (respProtocol.getStatus() == 1) {

                        System.out.println("status==1========成功===》");
                        if (respProtocol.getDataResult().getDataInfo() != null) {
                            // Only the first row of the data list is kept.
                            map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);

                            System.out.println("map======??=====>" + map.toString());
                            // Hands off to the main thread so that the intent is built and started
                            // there.
                            handler_aunt_info.sendEmptyMessage(XIADANXINXI);
                        }

                    }
                } catch (IOException e) {

                    // Only IOException is caught here; the toast and the dialog close are posted
                    // to the main-thread handler because they touch the UI.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            NetWorkUtil.showNetworkErrorToast(wuYouZhiFu_Activity);
                            ProcessListDialogUtils
                                    .closeProgressDilog();

                        }
                    });
                }
            }

        });
        thread.start();
    }

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * which is the main thread; it turns the stored map into extras for SaoMiaoZhiFuActivity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler_aunt_info = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case XIADANXINXI:
				System.out.println("case2:=============>");
				String name = (String) map.get("MINGCHENG");
				System.out.println("名称：=======???===》" + name);

				String id = "";

				if (map != null && map.get("ID") != null) {
					id = map.get("ID").toString();
				}
				if (id != null) {
					// Keeps only the part before the first dot, so an ID that arrives as a number
					// such as 1234.0 becomes 1234.
					id = id.split("[.]")[0];
				} else {
					id = "";
				}

				System.out.println("id==???==XIADANXINXI:==》" + id);

				// YUE is cast to Double and truncated toward zero, so 56.8 is passed on as the
				// string 56.
				Double doubleyue = (Double) map.get("YUE");
				int intyue = doubleyue.intValue();
				String yue = String.valueOf(intyue);
				System.out.println("yue====???=余额===>" + yue);

				String sf_yhq = (String) map.get("SHIFOU_YOUHUIQUAN");
				System.out.println("是否优惠券==?????==>" + sf_yhq);

				String sf_ye = (String) map.get("SHIFOU_YUEZHIFU");

				System.out.println("sf_ye==========是否能用余额支付========》" + sf_ye);

				if (name != null && id != null) {

					Intent ptfwf_Intent = new Intent(
							wuYouZhiFu_Activity, SaoMiaoZhiFuActivity.class);
					ptfwf_Intent.putExtra("type", name);
					ptfwf_Intent.putExtra("ddhid", id);
					ptfwf_Intent.putExtra("yue", yue);
					ptfwf_Intent.putExtra("pingtaifuwufei", "pingtaifuwufeitwo");

					// One of the two balance extras is added only when the value is "是" or "否";
					// any other value adds neither.
					if (sf_ye.equals("是")) {
						System.out.println("可以用余额支付===========》");
						ptfwf_Intent.putExtra("shifouyuezhifu_yes",
								"shifouyuezhifu_yes");
					} else if (sf_ye.equals("否")) {
						System.out.println("不可以用余额支付===========》");
						ptfwf_Intent.putExtra("shifouyuezhifu_no",
								"shifouyuezhifu_no");
					}

					// The coupon flag follows the same rule but stores the received value rather
					// than a fixed marker.
					if (sf_yhq.equals("是")) {
						System.out.println("可以用优惠券支付======???=====》");
						ptfwf_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
					} else if (sf_yhq.equals("否")) {
						System.out.println("不可以用优惠券支付======???=====》");
						ptfwf_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
					}

					startActivity(ptfwf_Intent);

				}

				break;

			default:
				break;

			}

		}
	};

	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		switch (number) {
		case XIADANXINXI:
			System.out.println("＝＝传参＝获取下单信息====>");
			// This request always names the same item with an amount of 0 and a fixed source
			// label.
			dataMap.put("mingcheng", "平台使用费");
			System.out.println("传参===mingcheng====写死传平台使用费==>");
			dataMap.put("zhifujine", 0);
			System.out.println("传参===面值==默认传0=>");
			dataMap.put("xiadanlaiyuan", "无忧保姆安卓");
			// Reads the session field set in onClick; yonghu_id is added only when Util.isEmpty
			// reports the customer id as non-empty.
			if (!Util.isEmpty(session.getUserCustomer().getId())) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("传参===用户id====>" + session.getUserCustomer().getId());
			}

			break;


		default:
			break;
		}
		// Any number other than XIADANXINXI leaves dataMap empty before it is wrapped.
		return mkQueryStringMap(dataMap);
	}


	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Fills the envelope fields; the version, sign, type, token and key are fixed, and only
		// the client id, request id, time and data change between calls.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		String clientId ;
		TelephonyManager tm = (TelephonyManager) wuYouZhiFu_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID from TelephonyManager becomes the client id; on Android, reading it needs
		// the phone-state permission.
		String imei = tm.getDeviceId();

		clientId = imei;
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A fresh random UUID and the current time in milliseconds mark each request.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			// If encoding fails, the error is only logged and data stays null, and that null is
			// still set on the request.
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	/**
	 * Lets other code run work on the main thread through the handler created in onCreate.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	
	// 监听返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				// Example: a press at 10000 ms after one at 9000 ms falls within 2000 ms and
				// exits, while a press at 12500 ms shows the toast again and starts a new window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					// Returning true consumes the first press, so the activity stays open.
					return true;
				} else {
					// After exitApp the method does not return, so the back key also reaches the
					// default handling below.
					applicationCustomer.exitApp();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
}
