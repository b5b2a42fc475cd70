/*
 * Shows an order passed in by Intent extras, fetches the account balance on start, and pays the
 * order by WeChat or by balance, with an optional coupon. onCreate builds the views and then
 * starts load_yue, whose worker thread stores yue and posts YUE so handler_zhifu can update the
 * balance label. Confirming either packs the order into an Intent for the static weiXinZhiFu, or
 * posts a balance payment. weiXinZhiFu sends a signed pay request through the WeChat SDK and opens
 * WXPayEntryActivity. The balance reply status picks a failure, delegated-pay success or general
 * success screen. Wherever an amount is paid, sjzfjine from the coupon result takes the place of
 * jinr.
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
import android.view.View;
import android.widget.ImageView;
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
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.weixinpay.ConstantsWx;
import com.fenteria.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 支付界面：显示订单，可选优惠券，用微信或余额支付
 */
public class ZhiFuActivity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Set to the newest instance in onCreate; it is the Context for intents, toasts and the
	 * telephony lookup, including on worker threads.
	 */
	public static ZhiFuActivity zhifuactivity;
	private Handler handler;
	private Session session;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView tv_ddlx, tv_ddbh, tv_ddje, tv_xiadantime, tv_dizhi, tv_fwje;
	// 选择优惠券
	private TextView show_mianzhi;
	// 余额支付（显示可用余额）
	private TextView tv_yezf;
	// 确认支付
	private TextView tv_qrzf_quren;
	private RelativeLayout relative_weixin, relative_yue;
	/**
	 * Check marks for the two payment rows; xuanZeZhiFuFangShi keeps exactly one of them visible.
	 */
	private ImageView queren_weixin, queren_yue;

	// 上一个界面传过来的
	private String dingdanhao, type, jinr, time, xiangxidizhi;
	/**
	 * Flags set by being non-null: either huiYuan_Adapter or kehuchongzhi hides balance payment,
	 * and both are forwarded to WeChat payment.
	 */
	private String huiYuan_Adapter, kehuchongzhi;
	/**
	 * Any non-null value sends a successful balance payment to WeiTuo_ZhiFuSussess_Activity.
	 */
	private String weituozhifu_sussess, weituozhifu_sussess2, weituozhifu_sussess3;
	private String appointment_hour_worker_activity, appointment_yuyue_hugong_activity;
	private String shifouyhqzhifu_yes;
	/**
	 * zaixianjiaofei and fagongzi make weixinzhifu add the same smzf_ extras that
	 * SaoMiaoZhiFuActivity sends.
	 */
	private String zaixianjiaofei, fagongzi;

	private String mianzhi = "0";// 优惠券面值
	private String youhuijuanid = "0";// 优惠券id
	/**
	 * Null until a coupon with a non-zero value is chosen; zhifujine falls back to jinr while it
	 * is null.
	 */
	private String sjzfjine;// 用了优惠券后的实际支付金额
	/**
	 * Null until load_yue succeeds; while null, balance payment reports too little balance.
	 */
	private String yue;// 余额
	private boolean yuezhifu = false;// 是否选了余额支付

	/**
	 * Request selectors for mkSearchEmployerQueryStringMap and message codes for handler_zhifu.
	 */
	private final int YUE = 1;
	private final int YUEZHIFU = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifu);
		PushAgent.getInstance(this).onAppStart();
		zhifuactivity = this;
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();

		Intent intent = getIntent();
		dingdanhao = intent.getStringExtra("dingdanhao");
		type = intent.getStringExtra("type");
		jinr = intent.getStringExtra("jinr");
		time = intent.getStringExtra("time");
		xiangxidizhi = intent.getStringExtra("xiangxidizhi");
		huiYuan_Adapter = intent.getStringExtra("huiYuan_Adapter");
		kehuchongzhi = intent.getStringExtra("kehuchongzhi");
		weituozhifu_sussess = intent.getStringExtra("weituozhifu_sussess");
		weituozhifu_sussess2 = intent.getStringExtra("weituozhifu_sussess2");
		weituozhifu_sussess3 = intent.getStringExtra("weituozhifu_sussess3");
		appointment_hour_worker_activity = intent.getStringExtra("appointment_hour_worker_activity");
		appointment_yuyue_hugong_activity = intent.getStringExtra("appointment_yuyue_hugong_activity");
		shifouyhqzhifu_yes = intent.getStringExtra("shifouyhqzhifu_yes");
		zaixianjiaofei = intent.getStringExtra("zaixianjiaofei");
		fagongzi = intent.getStringExtra("fagongzi");
		System.out.println("ZhiFuActivity===dingdanhao==>" + dingdanhao + "===jinr==>" + jinr + "===type==>" + type);

		initui();
		// Started after initui, since its result message writes to tv_yezf.
		load_yue();
	}

	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("确认支付");
		tv_ddlx = (TextView) findViewById(R.id.tv_ddlx);
		tv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
		tv_ddje = (TextView) findViewById(R.id.tv_ddje);
		tv_xiadantime = (TextView) findViewById(R.id.tv_xiadantime);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_fwje = (TextView) findViewById(R.id.tv_fwje);
		show_mianzhi = (TextView) findViewById(R.id.show_mianzhi);
		tv_yezf = (TextView) findViewById(R.id.tv_yezf);
		tv_qrzf_quren = (TextView) findViewById(R.id.tv_qrzf_quren);
		relative_weixin = (RelativeLayout) findViewById(R.id.relative_weixin);
		relative_yue = (RelativeLayout) findViewById(R.id.relative_yue);
		queren_weixin = (ImageView) findViewById(R.id.queren_weixin);
		queren_yue = (ImageView) findViewById(R.id.queren_yue);

		if (type != null) {
			tv_ddlx.setText(type);
		}
		if (dingdanhao != null) {
			tv_ddbh.setText(dingdanhao);
		}
		if (jinr != null) {
			// Both amounts start at jinr; tv_fwje is later rewritten with the post-coupon amount.
			tv_ddje.setText(jinr + "元");
			tv_fwje.setText(jinr + "元");
		}
		if (time != null) {
			tv_xiadantime.setText(time);
		}
		if (xiangxidizhi != null) {
			tv_dizhi.setText(xiangxidizhi);
		}
		// 只有可以用优惠券的订单才显示选择优惠券
		if (shifouyhqzhifu_yes == null) {
			show_mianzhi.setVisibility(View.GONE);
		}
		// 会员套餐、充值是往余额里充钱，不能用余额支付
		if (huiYuan_Adapter != null || kehuchongzhi != null) {
			// With the row hidden it cannot be tapped, so yuezhifu stays false and confirmation
			// goes to WeChat.
			relative_yue.setVisibility(View.GONE);
		}
		// WeChat is the default choice.
		xuanZeZhiFuFangShi(false);

		all_tab_title_back_layout.setOnClickListener(this);
		show_mianzhi.setOnClickListener(this);
		relative_weixin.setOnClickListener(this);
		relative_yue.setOnClickListener(this);
		tv_qrzf_quren.setOnClickListener(this);
	}

	/**
	 * One flag drives both marks; INVISIBLE rather than GONE keeps the rows' layout from shifting.
	 */
	private void xuanZeZhiFuFangShi(boolean yue) {
		yuezhifu = yue;
		queren_weixin.setVisibility(yue ? View.INVISIBLE : View.VISIBLE);
		queren_yue.setVisibility(yue ? View.VISIBLE : View.INVISIBLE);
	}

	// 实际要付的金额
	private String zhifujine() {
		// For example, jinr "100" with a 30 coupon gives sjzfjine "70"; with no coupon, jinr
		// itself is returned.
		return sjzfjine != null ? sjzfjine : jinr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.show_mianzhi:// 选择优惠券
			Intent yhq_intent = new Intent(zhifuactivity, XuanZeDiscountCoupon.class);
			yhq_intent.putExtra("type", type);
			// The picker gets the original jinr even after a coupon was applied.
			yhq_intent.putExtra("yhsr_jine", jinr);
			startActivityForResult(yhq_intent, 1);
			break;
		case R.id.relative_weixin:
			xuanZeZhiFuFangShi(false);
			break;
		case R.id.relative_yue:
			xuanZeZhiFuFangShi(true);
			break;
		case R.id.tv_qrzf_quren:// 确认支付
			// Without an amount or an order number the tap does nothing and shows no message.
			if (jinr == null || jinr.equals("") || dingdanhao == null) {
				break;
			}
			if (!yuezhifu) {
				weixinzhifu();
			} else if (yue != null && Integer.parseInt(zhifujine()) <= Integer.parseInt(yue)) {
				post_yuezhifu();
			} else {
				Toast.makeText(zhifuactivity, "余额不足", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择优惠券返回：面值和优惠券id，面值为0表示不用优惠券
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with data is required, and jinr must be present because it is parsed
		// below.
		if (resultCode != 1 || data == null || jinr == null || jinr.equals("")) {
			return;
		}
		mianzhi = data.getStringExtra("mianzhi");
		youhuijuanid = data.getStringExtra("youhuijuanid");
		// No value, or zero, clears the coupon and sjzfjine, so zhifujine goes back to jinr.
		if (mianzhi == null || mianzhi.equals("") || mianzhi.equals("0")) {
			mianzhi = "0";
			youhuijuanid = "0";
			sjzfjine = null;
			show_mianzhi.setText("选择优惠券");
		} else {
			// Floors at zero: jinr 100 with mianzhi 120 gives -20, and so "0".
			int sj = Integer.parseInt(jinr) - Integer.parseInt(mianzhi);
			sjzfjine = String.valueOf(sj > 0 ? sj : 0);
			show_mianzhi.setText("-" + mianzhi + "元");
		}
		tv_fwje.setText(zhifujine() + "元");
	}

	/**
	 * 微信支付：把订单信息交给WXPayEntryActivity，由它处理微信的支付结果
	 */
	private void weixinzhifu() {
		Intent wxIntent = new Intent();
		wxIntent.putExtra("dingdanhao", dingdanhao);
		wxIntent.putExtra("type", type);
		wxIntent.putExtra("jinr", jinr);
		// sjzfjine may be null here, meaning no coupon.
		wxIntent.putExtra("sjzfjine", sjzfjine);
		wxIntent.putExtra("youhuijuanid", youhuijuanid);
		wxIntent.putExtra("zhifuactivitywx", "zhifuactivitywx");
		wxIntent.putExtra("huiyuan_adapter", huiYuan_Adapter);
		// kehuchongzhi travels under the key woDeQianBao_ChongZhi_Activity.
		wxIntent.putExtra("woDeQianBao_ChongZhi_Activity", kehuchongzhi);
		wxIntent.putExtra("weituozhifu_sussess", weituozhifu_sussess);
		wxIntent.putExtra("weituozhifu_sussess2", weituozhifu_sussess2);
		wxIntent.putExtra("weituozhifu_sussess3", weituozhifu_sussess3);
		wxIntent.putExtra("appointment_hour_worker_activity", appointment_hour_worker_activity);
		wxIntent.putExtra("appointment_yuyue_hugong_activity", appointment_yuyue_hugong_activity);
		// 从订单列表来的小时工、护工订单，按类型走小时工、护工订单的支付
		if (appointment_hour_worker_activity == null && appointment_yuyue_hugong_activity == null) {
			// Only when neither extra was passed does the type text choose one; a type matching
			// neither adds nothing.
			if ("临时小时工".equals(type))
				wxIntent.putExtra("appointment_hour_worker_activity", "appointment_hour_worker_activity");
			else if ("护工".equals(type))
				wxIntent.putExtra("appointment_yuyue_hugong_activity", "appointment_yuyue_hugong_activity");
		}
		// 订单列表、订单详情来的发工资、在线缴费（不是会员套餐、充值）订单：像扫码支付界面一样交订单号、类型和金额，发工资走订单列表发工资的支付，在线缴费走缴费的支付
		if (fagongzi != null || zaixianjiaofei != null && huiYuan_Adapter == null && kehuchongzhi == null) {
			wxIntent.putExtra("smzf_dingdanhao", dingdanhao);
			wxIntent.putExtra("smzf_type", type);
			wxIntent.putExtra("smzf_jine", zhifujine());
			// Key and value are the same string: order_daizhifu for a wage, pingtaifuwufei for a
			// fee.
			wxIntent.putExtra(fagongzi != null ? "order_daizhifu" : "pingtaifuwufei", fagongzi != null ? "order_daizhifu" : "pingtaifuwufei");
		}
		weiXinZhiFu(zhifuactivity, dingdanhao, wxIntent);
	}

	/**
	 * 发起微信支付请求，然后带着支付信息打开WXPayEntryActivity
	 */
	public static void weiXinZhiFu(Activity activity, String dingdanhao, Intent wxIntent) {
		// A new API object is created and registered on each call; the passed order number becomes
		// the prepay id.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, ConstantsWx.APP_ID);
		api.registerApp(ConstantsWx.APP_ID);
		PayReq req = new PayReq();
		req.appId = ConstantsWx.APP_ID;
		req.partnerId = ConstantsWx.MCH_ID;
		req.prepayId = dingdanhao;
		req.packageValue = "Sign=WXPay";
		// The nonce is a random UUID without dashes, 32 hex characters; the timestamp is in whole
		// seconds.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The sign string lists the six fields in ascending key order joined by &, then appends
		// the key from ConstantsWx. md5 hashes it to uppercase hex.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + ConstantsWx.API_KEY);
		// sendReq's result is only printed; the Intent below is started whatever it returns.
		System.out.println("微信支付====sendReq===>" + api.sendReq(req));
		// Fills in the target the callers left empty, so every caller's extras reach
		// WXPayEntryActivity.
		wxIntent.setClass(activity, WXPayEntryActivity.class);
		activity.startActivity(wxIntent);
	}

	/**
	 * Hashes the UTF-8 bytes and appends each digest byte as two uppercase hex digits. %02X on a
	 * negative byte gives its unsigned value (-1 gives FF), so the 16 bytes make 32 characters. On
	 * an exception it logs and returns what was appended, possibly an empty string.
	 */
	private static String md5(String s) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b));
			}
		} catch (Exception e) {
			Log.e("weixinpay", "sign error", e);
		}
		return sb.toString();
	}

	// 获取余额
	private void load_yue() {
		// Fetches the order details with a GET on a worker thread and stores YUE from the first
		// row. An empty list or a missing YUE sends no message, leaving the label unchanged.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_dingdanxiangqing",
							mkSearchEmployerQueryStringMap(YUE), zhifuactivity).transform(QueryResultTransformer.getInstance());
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()
							&& result.getDataInfo().get(0).get("YUE") != null) {
						// Keeps the integer part only, e.g. "236.50" becomes "236".
						yue = result.getDataInfo().get(0).get("YUE").toString().split("[.]")[0];
						handler_zhifu.sendEmptyMessage(YUE);
					}
				} catch (IOException e) {
					Log.e("zhifu", "load yue error", e);
				}
			}
		});
		thread.start();
	}

	// 余额支付
	private void post_yuezhifu() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_yuezhifu",
							mkSearchEmployerQueryStringMap(YUEZHIFU), zhifuactivity).transform(RespTransformer.getInstance());
					// arg1 carries the reply status; handler_zhifu treats 1 as success.
					Message msg = handler_zhifu.obtainMessage(YUEZHIFU, respProtocol.getStatus(), 0);
					handler_zhifu.sendMessage(msg);
				} catch (Exception e) {
					// A failed request only logs; no message is sent, so no result screen opens.
					Log.e("zhifu", "request yuezhifu error!", e);
				}
			}
		});
		thread.start();
	}

	/**
	 * Created with the activity on the main thread, so its handling may update views and start
	 * activities.
	 */
	private Handler handler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case YUE:
				tv_yezf.setText("余额支付（可用余额" + yue + "元）");
				break;
			case YUEZHIFU:
				// Any status other than 1 opens the failure screen with the order number.
				if (msg.arg1 != 1) {
					Intent zfsbIntent = new Intent(zhifuactivity, ZhiFuFailure_Activity.class);
					zfsbIntent.putExtra("dingdanhao", dingdanhao);
					zfsbIntent.putExtra("yuezhifufangshi", "yuezhifufangshi");
					startActivity(zfsbIntent);
				} else if (weituozhifu_sussess != null || weituozhifu_sussess2 != null || weituozhifu_sussess3 != null) {
					Intent wtIntent = new Intent(zhifuactivity, WeiTuo_ZhiFuSussess_Activity.class);
					wtIntent.putExtra("weituozhifu_sussess", weituozhifu_sussess);
					wtIntent.putExtra("weituozhifu_sussess2", weituozhifu_sussess2);
					wtIntent.putExtra("weituozhifu_sussess3", weituozhifu_sussess3);
					startActivity(wtIntent);
				} else {
					Intent zfcgIntent = new Intent(zhifuactivity, ZhiFuSussess_Activity.class);
					zfcgIntent.putExtra("dingdanhao", dingdanhao);
					zfcgIntent.putExtra("type", type);
					zfcgIntent.putExtra("jinr", jinr);
					zfcgIntent.putExtra("sjzfjine", sjzfjine);
					zfcgIntent.putExtra("yuezhifufangshi", "yuezhifufangshi");
					zfcgIntent.putExtra("appointment_hour_worker_activity", appointment_hour_worker_activity);
					zfcgIntent.putExtra("appointment_yuyue_hugong_activity", appointment_yuyue_hugong_activity);
					startActivity(zfcgIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The YUE selector sends the order id and, when the session has one, the user id. The YUEZHIFU
	 * selector sends the post-coupon amount and the coupon id.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case YUE:
			dataMap.put("id", dingdanhao);
			if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
			}
			break;
		case YUEZHIFU:
			dataMap.put("id", dingdanhao);
			dataMap.put("jine", zhifujine());
			dataMap.put("youhuiquanid", youhuijuanid);
			// 支付方式3代表余额支付
			dataMap.put("zhifufangshi", 3);
			dataMap.put("zhifupingtai", 2);
			break;
		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Same envelope as in SaoMiaoZhiFuActivity: fixed version, sign, token and API key, the device
	 * id as client id, a random request id and the time in milliseconds. If encoding fails, the
	 * data is null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) zhifuactivity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("zhifu", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause for MobclickAgent's session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
