/*
 * Shows one order passed in as a JSON string extra and sends the bottom button to a payment,
 * scan-payment or rebooking screen, chosen by the order's state, total and type. onCreate parses
 * the extra in initUI, fills in the views and shows or hides them by state. When a logged-in
 * customer is in the session, it then starts a background load of the order's evaluation. That
 * load runs on a new thread and posts back through handler; the posted task stores the first
 * record in tbmap and sends message 2 to handler_aunt_info, which draws the comment text and
 * rating icon. The static orderitemzhifuactivity field is set in onCreate, and the loader uses it
 * both as the listener and as the target for posting UI work.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// 订单支付的详情界面
public class OrderItemZhiFUActivity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Set in onCreate. The loader thread and the rebooking intents use it instead of this, so it
	 * always refers to the most recently created instance.
	 */
	public static OrderItemZhiFUActivity orderitemzhifuactivity;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	/**
	 * Created in onCreate on the main thread, so the tasks that runInMainThread posts run there.
	 */
	private Handler handler;
	private Session session;

	private TextView orderitem_ddbh, orderitem_fwlx, orderitem_fwsc,
			orderitem_fwsj, orderitem_fwje, orderitem_zfstate, orderitem_xs,
			orderitem_wmxyn, orderitem_wmxyndfk, orderitem_dsje, orderitem_gzje,
			orderitem_bz;

	private TextView tv_fwsc, tv_fwsj, tv_dsje, tv_gzje, tv_bz, tv_py; // 服务时长，服务时间，打赏金额，工资，备注的标题，以及评语

	private Button btn_orderitmezf; // 立即支付的按钮
	private LinearLayout phone, order_sms, pj_state;

	/**
	 * Filled once from the "employer" extra in initUI. They hold the raw JSON string values and
	 * feed both the views and the extras passed on in onClick.
	 */
	private String id, time, type, city, quyu, dizhi, xiadantime, state,
			leixing, sPhone;
	private ImageView img_pjstate; // 评价的图标
	/**
	 * fwsc starts as "" so that, when FUWUSHICHANG is missing, the split in initUI still yields ""
	 * and the later equals("0") check has a string to work on.
	 */
	private String gz, dsje, bz, fwsc = "";
	/**
	 * Written on the loader thread and then read on the main thread by the posted task and by
	 * handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result;
	private Map<String, Object> tbmap;
	private QueryCondition queryCondition;
	/**
	 * Only yue starts as "". sf_ye and sf_yhq hold whatever SHIFOU_YUEZHIFU and SHIFOU_YOUHUIQUAN
	 * contain after initUI.
	 */
	private String sf_ye, sf_yhq, yue = ""; // 三个变量跟支付的条件有关系

	/**
	 * Holds only the integer part of ZONGJIA. In onClick, the string "0" selects the scan-payment
	 * branch instead of ZhiFuActivity.
	 */
	private String zongjia = ""; // 订单总价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderitemzhifu);
		PushAgent.getInstance(this).onAppStart();
		// Must be assigned before LoadPjList starts, because the loader thread reads this static
		// field.
		orderitemzhifuactivity = this;
		handler = new Handler();
		// initUI runs before the session check, so the order number is already in id when
		// mkSearchEmployerQueryStringMap builds the request.
		initUI();
		session = Baomu51ApplicationCustomer.getInstance()
				.getSession();
		// The evaluation is loaded only for a customer with a non-null id, because that id is sent
		// as the query's "id" field.
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			// queryCondition is reset here, but the request map is built from fixed page values in
			// mkSearchEmployerQueryStringMap.
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			queryCondition.resetPageInfo();
			LoadPjList();
		}
	}

	/**
	 * Parses the order JSON into fields and then sets view text and visibility from state, type,
	 * leixing and the amounts.
	 */
	@SuppressWarnings("unchecked")
	private void initUI() {
		String employerJson = getIntent().getStringExtra("employer");
		try {
			// The JSON is parsed into a plain Map, so numeric values are cast to Double below. A
			// parse IOException is only printed, and the fields keep their initial values.
			Map<String, Object> employer = (Map<String, Object>) SingletonHolder.OBJECT_MAPPER
					.readValue(employerJson, Map.class);
			id = (String) employer.get("DINGDANHAO");
			time = (String) employer.get("FUWUSHIJIAN");
			type = (String) employer.get("XUYAOLEIXING");
			city = (String) employer.get("FUWUCHENGSHI");
			quyu = (String) employer.get("FUWUSHIQU");
			dizhi = (String) employer.get("FUWUJUTIDIZHI");
			xiadantime = (String) employer.get("XIADANSHIJIAN");
			state = (String) employer.get("DINGDANZHUANGTAI");
			leixing = (String) employer.get("LEIXING");
			System.out.println("总类型======leixing=======》" + leixing);

			Double double_gz = (Double) employer.get("GONGZI");
			// The cast drops the fraction, so 120.5 becomes 120 and gz becomes "120". Later, gz
			// equal to "0" keeps the wage row hidden.
			int int_gz = (int) double_gz.doubleValue();
			gz = String.valueOf(int_gz);
			System.out.println("======gz=======》" + gz);
			Double double_dsje = (Double) employer.get("DASHANGJINE");
			int int_dsje = (int) double_dsje.doubleValue();
			dsje = String.valueOf(int_dsje);
			System.out.println("======dsje=======》" + dsje);
			bz = (String) employer.get("BEIZHU");
			System.out.println("======bz=======》" + bz);
			if (employer != null && employer.get("FUWUSHICHANG") != null) {
				fwsc = employer.get("FUWUSHICHANG").toString();
			}
			// Keeps only the text before the first dot, so a value of 3.0 arrives as "3.0" and
			// becomes "3". When fwsc is "0", the duration rows are hidden further down.
			fwsc = fwsc != null ? fwsc.split("[.]")[0] : "";
			Double phones = (Double) employer.get("LIANXIRENSHOUJIHAO");
			// DecimalFormat("0") prints the number with no fraction or grouping, so 12345678.0
			// becomes "12345678". A missing number becomes "无", and that is what the dial and SMS
			// intents then carry.
			sPhone = phones == null ? "无" : new DecimalFormat("0")
					.format(phones);

			if (employer != null && employer.get("ZONGJIA") != null) {
				zongjia = employer.get("ZONGJIA").toString();
			}
			// Applies the same integer-part trim as fwsc, so "58.0" becomes "58". A missing
			// ZONGJIA leaves "".
			zongjia = zongjia != null ? zongjia.split("[.]")[0] : "";
			System.out.println("zongjia=====??===?" + zongjia);

			if (employer != null && employer.get("YUE") != null) {
				yue = employer.get("YUE").toString();
			}
			yue = yue != null ? yue.split("[.]")[0] : "";
			System.out.println("yue===========???==>" + yue);

			// onClick checks this for "是" or "否" and adds a different extra for each. For any
			// other value it adds neither.
			sf_ye = (String) employer.get("SHIFOU_YUEZHIFU"); // --判断是否能用余额支付====是||否
			System.out
					.println("sf_ye==========是否能用余额支付========》" + sf_ye);
			sf_yhq = (String) employer.get("SHIFOU_YOUHUIQUAN");
			System.out.println("sf_yhq==========是否能用优惠券支付========》"
					+ sf_yhq);

		} catch (IOException e) {
			e.printStackTrace();
		}

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.dingdanxiangqing));
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);

		btn_orderitmezf = (Button) findViewById(R.id.btn_orderitmezf);
		btn_orderitmezf.setOnClickListener(this);

		orderitem_ddbh = (TextView) findViewById(R.id.orderitem_ddbh);
		orderitem_ddbh.setText(id);

		orderitem_fwlx = (TextView) findViewById(R.id.orderitem_fwlx);
		orderitem_fwlx.setText(type);

		orderitem_fwsc = (TextView) findViewById(R.id.orderitem_fwsc);
		// The unit suffix depends on type: "护工" gets 天 and every other type gets 小时.
		if (type != null && type.equals("护工")) {
			orderitem_fwsc.setText(fwsc + "天");
		} else {
			orderitem_fwsc.setText(fwsc + "小时");
		}

		orderitem_fwsj = (TextView) findViewById(R.id.orderitem_fwsj);
		orderitem_fwsj.setText(time);

		orderitem_fwje = (TextView) findViewById(R.id.orderitem_fwje);
		orderitem_fwje.setText(zongjia);

		orderitem_zfstate = (TextView) findViewById(R.id.orderitem_zfstate);
		if (state != null) {
			orderitem_zfstate.setText(state);
		}

		tv_fwsc = (TextView) findViewById(R.id.tv_fwsc);
		orderitem_xs = (TextView) findViewById(R.id.orderitem_xs);

		phone = (LinearLayout) findViewById(R.id.phone);
		phone.setOnClickListener(this);

		order_sms = (LinearLayout) findViewById(R.id.order_sms);
		order_sms.setOnClickListener(this);

		orderitem_wmxyn = (TextView) findViewById(R.id.orderitem_wmxyn);
		orderitem_wmxyndfk = (TextView) findViewById(R.id.orderitem_wmxyndfk);

		tv_fwsj = (TextView) findViewById(R.id.tv_fwsj);
		tv_dsje = (TextView) findViewById(R.id.tv_dsje);
		orderitem_dsje = (TextView) findViewById(R.id.orderitem_dsje);

		tv_gzje = (TextView) findViewById(R.id.tv_gzje);
		orderitem_gzje = (TextView) findViewById(R.id.orderitem_gzje);

		tv_bz = (TextView) findViewById(R.id.tv_bz);
		orderitem_bz = (TextView) findViewById(R.id.orderitem_bz);

		// For "待支付" the button keeps its pay label. For "已支付" with one of the two named types, it
		// becomes "再来一单". Any other state removes the button from the layout.
		if (state != null && state.equals("待支付")) {
			btn_orderitmezf.setClickable(true);
		} else if (state != null && state.equals("已支付") && (type.equals("临时小时工") || type.equals("护工"))) {
			btn_orderitmezf.setClickable(true);
			btn_orderitmezf.setText("再来一单");
		} else {
			btn_orderitmezf.setVisibility(View.GONE);
		}

		pj_state = (LinearLayout) findViewById(R.id.pj_state);
		img_pjstate = (ImageView) findViewById(R.id.img_pjstate);
		tv_py = (TextView) findViewById(R.id.tv_py);

		// The evaluation block and rating icon are shown only for "已评价". handler_aunt_info fills
		// them once the loader returns data.
		if (state != null && state.equals("已评价")) {
			pj_state.setVisibility(View.VISIBLE);
			tv_py.setVisibility(View.VISIBLE);
			orderitem_wmxyn.setVisibility(View.VISIBLE);
			orderitem_wmxyndfk.setVisibility(View.VISIBLE);
		}

		if (state != null && state.equals("已完成")) {
			orderitem_wmxyn.setVisibility(View.VISIBLE);
			orderitem_wmxyndfk.setVisibility(View.VISIBLE);
		}

		if (fwsc.equals("0")) {
			tv_fwsc.setVisibility(View.GONE);
			orderitem_xs.setVisibility(View.GONE);
			orderitem_fwsc.setVisibility(View.GONE);
		}

		// 先提示服务时间
		if (type.equals("临时小时工")) {
			tv_fwsj.setText("服务时间 :");
		}

		// 发工资
		if (leixing.equals("发工资")) {
			// For a "发工资" record the time label changes. The wage, note and tip rows are shown
			// only when they hold a value; otherwise they keep their layout visibility.
			tv_fwsj.setText("支付时间 :");

			// The "0" comes from the truncation above, so a wage below 1 also counts as zero and
			// stays hidden.
			if (!gz.equals("0")) { // 工资
				tv_gzje.setVisibility(View.VISIBLE);
				orderitem_gzje.setVisibility(View.VISIBLE);
				orderitem_gzje.setText(gz + "元");
				System.out.println("gz不为空====可见====>");
			} else {
				System.out.println("gz为空====不可见====>");
			}

			if (bz != null) { // 备注
				tv_bz.setVisibility(View.VISIBLE);
				orderitem_bz.setVisibility(View.VISIBLE);
				orderitem_bz.setText(bz);
				System.out.println("bz不为空====可见====>");
			} else {
				System.out.println("bz为空====不可见====>");
			}

			if (!dsje.equals("0")) { // 打赏金额
				tv_dsje.setVisibility(View.VISIBLE);
				orderitem_dsje.setVisibility(View.VISIBLE);
				orderitem_dsje.setText(dsje + "元");
				System.out.println("dsje不为空====可见====>");
			} else {
				System.out.println("dsje为空====不可见====>");
			}
		}
	}

	/**
	 * Handles the contact rows, the bottom button and the back bar. Each branch except dial and
	 * SMS closes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone: // 电话
			MobclickAgent.onEvent(OrderItemZhiFUActivity.this,
					"dingdan_xiangqingdianhua"); // 友盟统计
			// ACTION_DIAL only opens the dialer with sPhone filled in; the user still has to place
			// the call.
			Intent telIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + sPhone));
			startActivity(telIntent);
			break;
		case R.id.order_sms: // 短信
			MobclickAgent.onEvent(OrderItemZhiFUActivity.this,
					"dingdan_xiangqingduanxin"); // 友盟统计
			// The smsto: URI with ACTION_SENDTO opens a messaging app addressed to sPhone.
			Uri smsToUri = Uri.parse("smsto:" + sPhone);
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			startActivity(mIntent);
			break;
		case R.id.btn_orderitmezf: // 重新去支付界面进行支付
			MobclickAgent.onEvent(OrderItemZhiFUActivity.this,
					"dingdan_xiangqinglijizhifu"); // 友盟统计
			// Branches are checked in this order. A non-zero total with "待支付" goes to
			// ZhiFuActivity, and a total of "0" with "待支付" goes to SaoMiaoZhiFuActivity. A
			// non-zero total with "已支付" goes to a booking screen for "临时小时工" or "护工".
			if (!zongjia.equals("0") && state.equals("待支付")) {
				Intent intent = new Intent(OrderItemZhiFUActivity.this,
						ZhiFuActivity.class);
				intent.putExtra("dingdanhao", id);
				intent.putExtra("type", type);
				intent.putExtra("jinr", zongjia);

				String xiangxidizhi = city + quyu + dizhi;
				System.out.println("xiangxidizhi===intnet==>" + xiangxidizhi);
				intent.putExtra("xiangxidizhi", xiangxidizhi);
				intent.putExtra("time", time);

				// For these marker extras the value repeats the key, so only the key's presence
				// carries information.
				intent.putExtra("orderlistview_weituozhifu",
						"orderlistview_weituozhifu");
				intent.putExtra("zaixianjiaofei", "zaixianjiaofei"); // --在线缴费的使用

				if (type.equals("增值服务费")) {
					System.out.println("orderlistview=====>type======类型=========》"
							+ type);
					intent.putExtra("weituozhifu_sussess3",
							"weituozhifu_sussess3");
				}

				// 会员套餐的支付：传入参数进入支付页面
				if (leixing.equals("会员套餐")) {
					intent.putExtra("huiYuan_Adapter", "huiYuan_Adapter");
					System.out.println("==点击了订单详情界面去支付====huiYuan_Adapter===》");
				} else if (leixing.equals("客户充值")) {
					intent.putExtra("kehuchongzhi", "kehuchongzhi");
					System.out.println("==点击了订单详情界面去支付====kehuchongzhi===》");
				}

				// The coupon flag goes under one of two keys, chosen by "是" or "否". For any other
				// value, neither extra is added.
				if (sf_yhq.equals("是")) {
					System.out.println("可以用优惠券支付===========》");
					intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
				} else if (sf_yhq.equals("否")) {
					System.out.println("不可以用优惠券支付===========》");
					intent.putExtra("shifouyhqzhifu_no", sf_yhq);
				}
				startActivity(intent);

			} else if (zongjia.equals("0") && state.equals("待支付")) { // 去扫描页面
				Intent intent = new Intent(OrderItemZhiFUActivity.this,
						SaoMiaoZhiFuActivity.class);
				intent.putExtra("ddhid", id);
				intent.putExtra("type", type);
				// yue is the balance string, already cut to its integer part in initUI.
				intent.putExtra("yue", yue);

				// 标记来自订单界面
				intent.putExtra("order_daizhifu", "order_daizhifu");

				if (sf_ye.equals("是")) {
					System.out.println("可以用余额支付===========》");
					intent.putExtra("shifouyuezhifu_yes", "shifouyuezhifu_yes");
				} else if (sf_ye.equals("否")) {
					System.out.println("不可以用余额支付===========》");
					intent.putExtra("shifouyuezhifu_no", "shifouyuezhifu_no");
				}

				if (sf_yhq.equals("是")) {
					System.out.println("可以用优惠券支付===========》");
					intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
				} else if (sf_yhq.equals("否")) {
					System.out.println("不可以用优惠券支付===========》");
					intent.putExtra("shifouyhqzhifu_no", sf_yhq);
				}
				startActivity(intent);

				// 临时小时工、护工，再来一单重新去预约（下单）
			} else if (!zongjia.equals("0") && state.equals("已支付")
					&& type.equals("临时小时工")) {
				// Rebooking opens a fresh booking screen and passes no data from this order.
				Intent intent = new Intent(OrderItemZhiFUActivity.orderitemzhifuactivity, Appointment_Hour_WorkerActivity.class);
				startActivity(intent);
			} else if (!zongjia.equals("0") && state.equals("已支付")
					&& type.equals("护工")) { // 再来一单
				Intent intent = new Intent(OrderItemZhiFUActivity.orderitemzhifuactivity, Appointment_YuYue_HuGongActivity.class);
				startActivity(intent);
			}
			// finish runs after every branch of the button, so this screen closes even when no
			// branch matched and no screen was started.
			finish();
			break;
		case R.id.all_tab_title_back_layout: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	// 第一步获取网络数据
	private synchronized void LoadPjList() {
		// The request runs off the main thread. synchronized only serializes the starting of
		// threads, not the requests they make.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 第二步根据条件去处理要加载里面的数据
				try {
					String url = "http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodexiaoshigongpingjia";
					// JsonLoader receives the parameter map and this activity as its
					// HttpResponseListener. QueryResultTransformer turns the response body into a
					// QueryResult.
					result = JsonLoader
							.getLoader(url, mkSearchEmployerQueryStringMap(),
									OrderItemZhiFUActivity.orderitemzhifuactivity)
							.transform(QueryResultTransformer.getInstance());
					// Results are shown only when the data list is non-empty, and only its first
					// record is used.
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						// 第三步将数据显示在界面控件上
						OrderItemZhiFUActivity.orderitemzhifuactivity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// tbmap is assigned on the main thread before message 2 is
										// sent, so handler_aunt_info always sees the new record.
										tbmap = result.getDataInfo().get(0);
										handler_aunt_info.sendEmptyMessage(2);
									}
								});
					} else {
						OrderItemZhiFUActivity.orderitemzhifuactivity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("为空");
									}
								});
					}
				} catch (IOException e) {
					// The log text names a string resource, not the URL that was actually
					// requested.
					Log.e("IO_EXCEPTION", "loading "
							+ getString(R.string.search_employer_data_url), e);
				}
			}
		});
		thread.start();
	}

	// 将内容处理到界面上
	public void runInMainThread(Runnable runnable) {
		// Posts to handler, which was created in onCreate and is therefore bound to the main
		// thread's looper.
		handler.post(runnable);
	}

	/**
	 * A field initializer, so it is created during construction on the main thread and uses that
	 * thread's looper. Within this class only message 2 is ever sent.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (result.getPageInfo().getPageCount() == 0) {
					System.out.println("handler_aunt_info====kong======>handler_aunt_info");
				}
				break;
			case 2:
				System.out.println("handler_aunt_info====buweikong======>handler_aunt_info");
				if (tbmap != null) {
					String neirong = (String) tbmap.get("NEIRONG");
					System.out.println("内容====》" + neirong);
					tv_py.setText(neirong);

					String pingfen = "";
					if (tbmap != null && tbmap.get("PINGFEN") != null) {
						pingfen = tbmap.get("PINGFEN").toString();
					}
					// A PINGFEN value of 2.0 becomes "2". The values 1, 2 and 3 select goodlv,
					// sosolv and badlv; any other value leaves the icon unchanged.
					pingfen = pingfen != null ? pingfen.split("[.]")[0] : "";

					System.out.println("评分====》" + pingfen);

					if (pingfen.equals("1")) {
						img_pjstate.setImageDrawable(getResources().getDrawable(
								R.drawable.goodlv)); // 好评
					} else if (pingfen.equals("2")) {
						img_pjstate.setImageDrawable(getResources().getDrawable(
								R.drawable.sosolv)); // 一般
					} else if (pingfen.equals("3")) {
						img_pjstate.setImageDrawable(getResources().getDrawable(
								R.drawable.badlv)); // 差评
					}
				}
				break;
			}
		}
	};

	// 拼接条件 // 需要用UserId做条件
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The query sends fixed values of 10 for currentPage and pageSize, filtered by this order
		// number and the customer id.
		dataMap.put("currentPage", 10);
		dataMap.put("pageSize", 10);
		dataMap.put("dingdanbianhao", id);
		dataMap.put("id", Baomu51ApplicationCustomer.getInstance()
				.getSession().getUserCustomer().getId()); // 通过userId去获取他的数据
		dataMap.put("zhuangtai", "");
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data map in a ReqProtocol envelope with fixed version, sign, token and API key
	 * values. It adds the device id as the client id, plus a new random request id and timestamp
	 * on every call.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(String.valueOf(TELEPHONY_SERVICE));
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// The whole data map becomes one JSON string. If serialization throws, data stays
				// null and is still set on the envelope.
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("housekeeping", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		// toRequestMap turns the envelope into the string map that JsonLoader sends.
		return reqProtocol.toRequestMap();
	}

	/**
	 * Status callbacks from the loader are ignored; the result is taken from the transform return
	 * value in LoadPjList.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls bracket the time this screen is in the
		// foreground for analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
