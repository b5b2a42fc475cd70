/*
 * Takes a payment amount, either for a wage to a nanny (when the dizhis extra is present) or for
 * an existing order (ddhid), and pays it by account balance or WeChat. Confirming a positive
 * amount either opens the payment-method popup at once, or first posts a wage order on a worker
 * thread; that reply sets smzf_dingdanhao and yue and then opens the popup through handler_zhifu.
 * Balance payment posts on a worker thread, and handler_zhifu picks the result screen from the
 * reply status. WeChat payment hands a packed Intent to ZhiFuActivity.weiXinZhiFu. The click,
 * coupon-result and request code all share jine, mianzhi and youhuijuanid, so jine must be
 * confirmed before any payment request is built.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.FaGongZi_Popupwindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 扫描支付：给保姆发工资（扫码或合同），以及在线缴费（平台服务费、预付保姆工资、保险）、订单列表待支付
 */
public class SaoMiaoZhiFuActivity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Set to the newest instance in onCreate. It is the Context for intents, toasts and the
	 * telephony lookup in mkQueryStringMap, including calls made from worker threads.
	 */
	public static SaoMiaoZhiFuActivity saomiaozhifuactivity;
	/**
	 * Created on the main thread in onCreate; the wage-order thread posts its toasts through it so
	 * they run on the main thread.
	 */
	private Handler handler;
	private Session session;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView smzf_fwlx, smzf_ddbh, tv_yue, show_mianzhi, sm_tishi, tv_qrzf_quren;
	// 支付金额
	private EditText tv_qrzf_jine;
	/**
	 * Rebuilt on each showZhiFuFangShi call; itemsOnClick dismisses whichever instance is current
	 * before acting.
	 */
	private FaGongZi_Popupwindow fagongzi_popupwindow;

	// 发工资：保姆id、合同工资、合同id
	private String dizhis, gongzi, htiId;
	// 在线缴费、订单列表过来的：订单id、余额、保险金额
	private String type, ddhid, yue, bx_jine;
	/**
	 * These extras act as flags by being non-null. The first four, together with bx_jine, make
	 * zaixianjiaofei true and are forwarded to the next screens. order_daizhifu changes which
	 * extras the result screens get.
	 */
	private String pingtaifuwufei, ht_pingtaifuwufei, yufubaomugongzi, baoxianactivity, order_daizhifu;
	/**
	 * A non-null shifouyuezhifu_no refuses balance payment in itemsOnClick; a non-null
	 * shifouyhqzhifu_yes keeps the coupon picker visible.
	 */
	private String shifouyuezhifu_no, shifouyhqzhifu_yes;

	/**
	 * Starts as the ddhid extra and is replaced by the server's order ID once the wage order is
	 * created.
	 */
	private String smzf_dingdanhao;// 支付的订单号
	private String smzf_type;
	/**
	 * Set only when the amount is confirmed, as the integer part of the typed text. zhifujine and
	 * both requests read it, so nothing that uses it may run before confirmation.
	 */
	private String jine;// 输入的金额
	/**
	 * Kept as digit strings because zhifujine parses them; "0" means no coupon was chosen.
	 */
	private String mianzhi = "0";// 优惠券面值
	/**
	 * Sent as youhuiquanid with balance payment and forwarded to WeChat payment; it is reset to
	 * "0" together with mianzhi.
	 */
	private String youhuijuanid = "0";// 优惠券id

	/**
	 * Used both as the request selector in mkSearchEmployerQueryStringMap and as the message code
	 * handled by handler_zhifu.
	 */
	private final int FAGONGZIDINGDAN = 1;
	private final int YUEZHIFU = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saomiaozhifu);
		// Tells the push SDK the app has started, as ZhiFuActivity also does in its onCreate.
		PushAgent.getInstance(this).onAppStart();
		// Assigned before initui and any request, since the listeners and request builders use
		// this static reference as their Context.
		saomiaozhifuactivity = this;
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();

		Intent intent = getIntent();
		dizhis = intent.getStringExtra("dizhis");
		gongzi = intent.getStringExtra("gongzi");
		htiId = intent.getStringExtra("htiId");
		type = intent.getStringExtra("type");
		ddhid = intent.getStringExtra("ddhid");
		yue = intent.getStringExtra("yue");
		bx_jine = intent.getStringExtra("bx_jine");
		pingtaifuwufei = intent.getStringExtra("pingtaifuwufei");
		ht_pingtaifuwufei = intent.getStringExtra("ht_pingtaifuwufei");
		yufubaomugongzi = intent.getStringExtra("yufubaomugongzi");
		baoxianactivity = intent.getStringExtra("baoxianactivity");
		order_daizhifu = intent.getStringExtra("order_daizhifu");
		shifouyuezhifu_no = intent.getStringExtra("shifouyuezhifu_no");
		shifouyhqzhifu_yes = intent.getStringExtra("shifouyhqzhifu_yes");
		System.out.println("SaoMiaoZhiFuActivity===dizhis==>" + dizhis + "===ddhid==>" + ddhid + "===type==>" + type);

		smzf_dingdanhao = ddhid;
		// The wage flow reports its type as the fixed wage-order label; other flows use the type
		// extra, which may be null.
		smzf_type = dizhis != null ? "雇主发工资订单" : type;
		initui();
	}

	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		// The title follows the same dizhis test that later sends confirmation to
		// post_fagongzidingdan.
		title_text.setText(dizhis != null ? "发工资" : "在线支付");
		smzf_fwlx = (TextView) findViewById(R.id.smzf_fwlx);
		smzf_ddbh = (TextView) findViewById(R.id.smzf_ddbh);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		show_mianzhi = (TextView) findViewById(R.id.show_mianzhi);
		sm_tishi = (TextView) findViewById(R.id.sm_tishi);
		tv_qrzf_jine = (EditText) findViewById(R.id.tv_qrzf_jine);
		tv_qrzf_quren = (TextView) findViewById(R.id.tv_qrzf_quren);
		// Shows a numeric keyboard for typed input. The confirm step still drops anything after a
		// decimal point, such as in a prefilled gongzi of "3500.00".
		tv_qrzf_jine.setInputType(InputType.TYPE_CLASS_NUMBER);

		if (type != null) {
			smzf_fwlx.setText(type);
		}
		if (smzf_dingdanhao != null) {
			smzf_ddbh.setText(smzf_dingdanhao);
		}
		showYue();
		// gongzi prefills the wage. bx_jine is applied after it, so when both are present the
		// fixed insurance amount wins and the field is locked.
		if (gongzi != null) {
			tv_qrzf_jine.setText(gongzi);
		}
		// 保险费的金额是定好的
		if (bx_jine != null) {
			tv_qrzf_jine.setText(bx_jine);
			tv_qrzf_jine.setEnabled(false);
		}
		if (shifouyhqzhifu_yes == null) {
			show_mianzhi.setVisibility(View.GONE);
		}
		// 只有发工资才有工资抵扣券
		if (dizhis == null) {
			sm_tishi.setVisibility(View.GONE);
		}

		all_tab_title_back_layout.setOnClickListener(this);
		show_mianzhi.setOnClickListener(this);
		sm_tishi.setOnClickListener(this);
		tv_qrzf_quren.setOnClickListener(this);
	}

	/**
	 * Called at start and again after a wage-order reply, which may carry a fresh YUE; the label
	 * stays unchanged while yue is null.
	 */
	private void showYue() {
		if (yue != null) {
			tv_yue.setText("可用余额" + yue + "元");
		}
	}

	// 是否在线缴费（平台服务费、预付保姆工资、保险）
	private boolean zaixianjiaofei() {
		// Any one of the five extras being non-null counts. handler_zhifu uses this to send
		// balance-payment results to the online-fee success or failure screens.
		return pingtaifuwufei != null || ht_pingtaifuwufei != null || yufubaomugongzi != null || baoxianactivity != null || bx_jine != null;
	}

	// 用了优惠券后实际要付的金额
	private String zhifujine() {
		// Subtracts the coupon value from the confirmed amount and floors the result at zero. For
		// example, jine "100" with mianzhi "30" gives "70", and with mianzhi "120" gives "0". Both
		// must be integer strings, or parseInt throws NumberFormatException.
		int sj = Integer.parseInt(jine) - Integer.parseInt(mianzhi);
		return String.valueOf(sj > 0 ? sj : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.show_mianzhi:// 选择优惠券
			// The picker gets the type and the amount currently typed, not the confirmed jine. Its
			// choice returns through onActivityResult with request code 1.
			Intent yhq_intent = new Intent(saomiaozhifuactivity, XuanZeDiscountCoupon.class);
			yhq_intent.putExtra("type", type);
			yhq_intent.putExtra("yhsr_jine", tv_qrzf_jine.getText().toString().trim());
			// Platform service fee payments, from either extra, add a zf_ptfwf marker for the
			// picker.
			if (pingtaifuwufei != null || ht_pingtaifuwufei != null) {
				yhq_intent.putExtra("zf_ptfwf", "zf_ptfwf");
			}
			startActivityForResult(yhq_intent, 1);
			break;
		case R.id.sm_tishi:// 查看工资抵扣券
			// The voucher screen gets only the typed amount and is started without waiting for a
			// result.
			Intent dkq_intent = new Intent(saomiaozhifuactivity, ChaKan_GongZiDiKouQuan.class);
			dkq_intent.putExtra("jine", tv_qrzf_jine.getText().toString().trim());
			startActivity(dkq_intent);
			break;
		case R.id.tv_qrzf_quren:// 确认金额
			// Keeps the text before the first dot: "88.50" gives "88", while ".5" and empty input
			// both give "", which the check below catches.
			jine = tv_qrzf_jine.getText().toString().trim().split("[.]")[0];
			// isEmpty is tested first so parseInt never sees an empty string; zero and negative
			// amounts are refused too.
			if (Util.isEmpty(jine) || Integer.parseInt(jine) <= 0) {
				Toast.makeText(saomiaozhifuactivity, "请输入支付金额", Toast.LENGTH_SHORT).show();
			} else if (dizhis != null) {
				post_fagongzidingdan();
			} else {
				showZhiFuFangShi();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom result code 1 with data counts; a cancelled picker (RESULT_CANCELED is
		// 0) keeps the earlier coupon.
		if (resultCode != 1 || data == null) {
			return;
		}
		mianzhi = data.getStringExtra("mianzhi");
		youhuijuanid = data.getStringExtra("youhuijuanid");
		// A missing or zero value clears both fields, so later requests send "0" for the coupon id
		// and zhifujine subtracts nothing.
		if (Util.isEmpty(mianzhi) || mianzhi.equals("0")) {
			mianzhi = "0";
			youhuijuanid = "0";
			show_mianzhi.setText("选择优惠券");
		} else {
			show_mianzhi.setText("-" + mianzhi + "元");
		}
	}

	// 选择支付方式
	private void showZhiFuFangShi() {
		// Anchored to the bottom of the window's decor view; item taps go to itemsOnClick.
		fagongzi_popupwindow = new FaGongZi_Popupwindow(saomiaozhifuactivity, itemsOnClick);
		fagongzi_popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup closes on any item, including the refused ones.
			fagongzi_popupwindow.dismiss();
			switch (v.getId()) {
			case R.id.queren_fu_yue:// 余额支付
				// The order's own ban is checked before the balance. Otherwise the post-coupon
				// amount is compared with yue: jine 100, mianzhi 30 and yue 60 give 70 > 60, which
				// opens recharge. A null yue also leads to recharge.
				if (shifouyuezhifu_no != null) {
					Toast.makeText(saomiaozhifuactivity, "该订单不能使用余额支付", Toast.LENGTH_SHORT).show();
				} else if (yue != null && Integer.parseInt(zhifujine()) <= Integer.parseInt(yue)) {
					post_yuezhifu();
				} else {
					Toast.makeText(saomiaozhifuactivity, "余额不足，请先充值", Toast.LENGTH_SHORT).show();
					Intent cz_intent = new Intent(saomiaozhifuactivity, WoDeQianBao_ChongZhi_Activity.class);
					cz_intent.putExtra("woDeQianBao_ChongZhi_Activity", "woDeQianBao_ChongZhi_Activitythree");
					startActivity(cz_intent);
				}
				break;
			case R.id.queren_fuweixin:// 微信支付
				weixinzhifu();
				break;
			case R.id.queren_fuzhifubao:
				Toast.makeText(saomiaozhifuactivity, "暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 微信支付：把订单信息交给WXPayEntryActivity，由它处理微信的支付结果
	 */
	private void weixinzhifu() {
		// The Intent has no target yet; weiXinZhiFu sets WXPayEntryActivity as its class. It
		// carries the confirmed jine and the coupon id rather than the reduced amount.
		Intent wxIntent = new Intent();
		wxIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
		wxIntent.putExtra("smzf_type", smzf_type);
		wxIntent.putExtra("smzf_jine", jine);
		wxIntent.putExtra("youhuijuanid", youhuijuanid);
		// Only the wage flow adds the two wage markers; the fee extras below are forwarded in
		// every case, null or not.
		if (dizhis != null) {
			wxIntent.putExtra("saomiaozhifuactivitywx", "saomiaozhifuactivitywx");
			wxIntent.putExtra("htsaomiaozhifuactivitywx", "htsaomiaozhifuactivitywx");
		}
		wxIntent.putExtra("order_daizhifu", order_daizhifu);
		wxIntent.putExtra("pingtaifuwufei", pingtaifuwufei);
		wxIntent.putExtra("ht_pingtaifuwufei", ht_pingtaifuwufei);
		wxIntent.putExtra("yufubaomugongzi", yufubaomugongzi);
		wxIntent.putExtra("baoxianactivity", baoxianactivity);
		// The order number is also passed as the prepay id of the WeChat request.
		ZhiFuActivity.weiXinZhiFu(saomiaozhifuactivity, smzf_dingdanhao, wxIntent);
	}

	// 发工资先下单
	private void post_fagongzidingdan() {
		// Network work runs off the main thread. Success comes back through handler_zhifu, and
		// error toasts come back through handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_fagongzizhifudingdan",
							mkSearchEmployerQueryStringMap(FAGONGZIDINGDAN), saomiaozhifuactivity).transform(RespTransformer.getInstance());
					// A reply counts as an order only with status 1 and a data list; its first row
					// is read.
					if (respProtocol.getStatus() == 1 && respProtocol.getDataResult() != null
							&& respProtocol.getDataResult().getDataInfo() != null) {
						Map<String, Object> map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
						// The ID may arrive as a decimal, e.g. "2041.0" becomes "2041". These
						// fields are written here on the worker thread and read by handler_zhifu
						// after the message is sent.
						smzf_dingdanhao = map.get("ID").toString().split("[.]")[0];
						// YUE is optional; without it the balance from the Intent stays.
						if (map.get("YUE") != null) {
							yue = map.get("YUE").toString().split("[.]")[0];
						}
						handler_zhifu.sendEmptyMessage(FAGONGZIDINGDAN);
					} else {
						// Copied into a final local so the posted Runnable can capture it.
						final String message = respProtocol.getMessage();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(saomiaozhifuactivity, message, Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					// Any exception, including a missing ID or a bad cast, ends in the generic
					// failure toast.
					Log.e("saomiaozhifu", "request fagongzizhifudingdan error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(saomiaozhifuactivity, "下单失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					});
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
							mkSearchEmployerQueryStringMap(YUEZHIFU), saomiaozhifuactivity).transform(RespTransformer.getInstance());
					// arg1 carries the reply status; handler_zhifu treats 1 as success.
					handler_zhifu.sendMessage(handler_zhifu.obtainMessage(YUEZHIFU, respProtocol.getStatus(), 0));
				} catch (Exception e) {
					Log.e("saomiaozhifu", "request yuezhifu error!", e);
					// A failed request is reported as status 0, so the failure screens open.
					handler_zhifu.sendMessage(handler_zhifu.obtainMessage(YUEZHIFU, 0, 0));
				}
			}
		});
		thread.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the new order number and the possibly updated balance before offering payment
			// methods for that order.
			case FAGONGZIDINGDAN:
				smzf_ddbh.setText(smzf_dingdanhao);
				showYue();
				showZhiFuFangShi();
				break;
			case YUEZHIFU:
				Intent jgIntent;
				// Online-fee flows go to their own success or failure screen by status and get the
				// amount under the key jinr. Other flows split into the general success or failure
				// screens.
				if (zaixianjiaofei()) {
					jgIntent = new Intent(saomiaozhifuactivity, msg.arg1 == 1 ? ZaiXianJiaoFei_ZhiFuSussess_Activity.class : ZaiXianJiaoFei_ZhiFuFailure_Activity.class);
					jgIntent.putExtra("dingdanhao", smzf_dingdanhao);
					jgIntent.putExtra("type", smzf_type);
					jgIntent.putExtra("jinr", jine);
					jgIntent.putExtra("pingtaifuwufei", pingtaifuwufei);
					jgIntent.putExtra("ht_pingtaifuwufei", ht_pingtaifuwufei);
					jgIntent.putExtra("yufubaomugongzi", yufubaomugongzi);
					jgIntent.putExtra("baoxianactivity", baoxianactivity);
				} else if (msg.arg1 == 1) {
					jgIntent = new Intent(saomiaozhifuactivity, ZhiFuSussess_Activity.class);
					jgIntent.putExtra("smzf_type", smzf_type);
					jgIntent.putExtra("smzf_jine", jine);
					// List orders pass order_daizhifu on. Otherwise the key records whether a
					// contract wage (htiId) or a scanned wage was paid, with a fixed value.
					if (order_daizhifu != null) {
						jgIntent.putExtra("order_daizhifu", order_daizhifu);
					} else {
						jgIntent.putExtra(htiId != null ? "htsaomiaozhifuactivitycg" : "saomiaozhifuactivitycg", "saomiaozhifuactivitycg");
					}
				} else {
					jgIntent = new Intent(saomiaozhifuactivity, ZhiFuFailure_Activity.class);
					if (order_daizhifu != null) {
						jgIntent.putExtra("order_daizhifu", order_daizhifu);
					} else {
						jgIntent.putExtra(htiId != null ? "htsaomiaozhifuactivity" : "saomiaozhifuactivity", "saomiaozhifuactivity");
					}
				}
				// Every branch also gets the order number under smzf_dingdanhao.
				jgIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
				startActivity(jgIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the data map for the given selector and wraps it in the request envelope; an unknown
	 * selector sends an empty map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case FAGONGZIDINGDAN:
			dataMap.put("baomu_id", dizhis);
			// hetong_id and yonghu_id are added only when present, so the server gets no null
			// values for them.
			if (htiId != null) {
				dataMap.put("hetong_id", htiId);
			}
			dataMap.put("jine", jine);
			dataMap.put("xiadanlaiyuan", "示例家政安卓");
			if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
			}
			break;
		case YUEZHIFU:
			dataMap.put("id", smzf_dingdanhao);
			// The balance request sends the post-coupon amount, not the typed one.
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
	 * Wraps the data as a JSON string inside a ReqProtocol envelope. The envelope has fixed
	 * version, sign, token and API key fields, the device id as client id, a random request id and
	 * the current time in milliseconds. If JSON encoding fails, the error is logged and the
	 * request goes out with null data.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) saomiaozhifuactivity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("saomiaozhifu", "query string data encode error", e);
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
		// MobclickAgent needs onResume and onPause paired for its session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
