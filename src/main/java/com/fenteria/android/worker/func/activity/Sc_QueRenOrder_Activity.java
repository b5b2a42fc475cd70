/*
 * Confirms a shop purchase. onCreate reads the product id, name and unit price from the intent and
 * fills the phone field from the logged-in profile. The plus and minus buttons change the
 * quantity. Submitting checks login and the phone number before postXiaDan places the order. A
 * successful order opens Open_Sc_QianBaoZhiFu_Activity with the total, the returned balance and
 * the order id, so payment happens there.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 确认订单：选择数量、填写手机号，提交订单后用钱包余额支付（Open_Sc_QianBaoZhiFu_Activity）。
 */
public class Sc_QueRenOrder_Activity extends Activity implements HttpResponseListener, View.OnClickListener {

	/**
	 * Holds the most recently created instance, used as the Context for intents, toasts and system
	 * services.
	 */
	public static Sc_QueRenOrder_Activity sc_QueRenOrder_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private TextView sc_xq_order_name;// 商品名称
	private View sc_xq_order_add;// 加
	private View sc_xq_order_delete;// 减
	private TextView sc_xq_order_num;// 数量
	private EditText sc_xq_order_phone;// 手机号
	private TextView sc_xq_order_z_jine;// 总金额
	private View sc_xq_order_tjdd;// 提交订单
	private Handler handler;
	private Session session;
	// 商品id、名称、单价
	private String id;
	private String name;
	/**
	 * Unit price as a whole number, parsed from the jine extra; every total is num times danjia.
	 */
	private int danjia;
	/**
	 * Starts at 1 and never drops below 1; there is no upper limit.
	 */
	private int num = 1;
	/**
	 * Passed through unchanged to the payment screen.
	 */
	private String sc_YouJiShuCai_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_querenorder);
		PushAgent.getInstance(this).onAppStart();
		sc_QueRenOrder_Activity = this;
		handler = new Handler();
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		danjia = Integer.parseInt(getIntent().getStringExtra("jine"));
		sc_YouJiShuCai_Activity = getIntent().getStringExtra("sc_YouJiShuCai_Activity");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("确认订单");
		sc_xq_order_name = (TextView) findViewById(R.id.sc_xq_order_name);
		sc_xq_order_name.setText(name);
		sc_xq_order_add = findViewById(R.id.sc_xq_order_add);
		sc_xq_order_add.setOnClickListener(this);
		sc_xq_order_delete = findViewById(R.id.sc_xq_order_delete);
		sc_xq_order_delete.setOnClickListener(this);
		sc_xq_order_num = (TextView) findViewById(R.id.sc_xq_order_num);
		sc_xq_order_phone = (EditText) findViewById(R.id.sc_xq_order_phone);
		sc_xq_order_z_jine = (TextView) findViewById(R.id.sc_xq_order_z_jine);
		sc_xq_order_tjdd = findViewById(R.id.sc_xq_order_tjdd);
		sc_xq_order_tjdd.setOnClickListener(this);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// The phone is filled in only when a profile exists; otherwise the user types it.
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getProfile() != null) {
			sc_xq_order_phone.setText(session.getUserCustomer().getProfile().getShoujihao());
		}
		showNum();
	}

	/**
	 * Refreshes both quantity and total together. For example, 3 items at 25 show 75.
	 */
	private void showNum() {
		sc_xq_order_num.setText(String.valueOf(num));
		sc_xq_order_z_jine.setText(String.valueOf(num * danjia));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.sc_xq_order_add:
			num++;
			showNum();
			break;
		case R.id.sc_xq_order_delete:
			// Decrement stops at 1, so the order always has at least one item.
			if (num > 1) {
				num--;
				showNum();
			}
			break;
		case R.id.sc_xq_order_tjdd:// 提交订单
			// The session is read again here, so a login finished on RegActivity after this screen
			// opened is picked up.
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			// Without a logged-in user id, the user is sent to RegActivity and no order is placed.
			if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
				startActivity(new Intent(sc_QueRenOrder_Activity, RegActivity.class));
			} else if (!Util.isPhoneNumber(sc_xq_order_phone.getText().toString().trim())) {
				Toast.makeText(sc_QueRenOrder_Activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				postXiaDan();
			}
			break;
		}
	}

	/**
	 * 下单，成功后带着订单id和余额去钱包支付
	 */
	private void postXiaDan() {
		// Parameters are built on the main thread before the worker starts, so the phone field and
		// session are read there.
		final Map<String, String> params = mkXiaDanQueryStringMap();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(Constants.huiyuantaocanxinxi_info_url, params,
							sc_QueRenOrder_Activity).transform(RespTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null response is treated as a network error.
							if (respProtocol == null) {
								NetWorkUtil.showNetworkErrorToast(sc_QueRenOrder_Activity);
							} else if (respProtocol.getStatus() != 1) {
								Toast.makeText(sc_QueRenOrder_Activity, respProtocol.getMessage(), Toast.LENGTH_LONG).show();
							} else {
								Map<String, Object> map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
								Intent intent = new Intent(sc_QueRenOrder_Activity, Open_Sc_QianBaoZhiFu_Activity.class);
								// The total is recomputed from the current num and danjia,
								// matching what was sent to the server.
								intent.putExtra("jine", String.valueOf(num * danjia));
								// YUE arrives as a Double and is passed as a whole-number string,
								// so 80.5 becomes "80".
								intent.putExtra("yue", String.valueOf((int) ((Double) map.get("YUE")).doubleValue()));
								// The order id drops any fractional part, so 456.0 becomes 456.
								intent.putExtra("id", map.get("ID").toString().split("[.]")[0]);
								intent.putExtra("name", name);
								intent.putExtra("sc_YouJiShuCai_Activity", sc_YouJiShuCai_Activity);
								startActivity(intent);
							}
						}
					});
				} catch (IOException e) {
					NetWorkUtil.showNetworkErrorToast(sc_QueRenOrder_Activity);
				}
			}
		});
		thread.start();
	}

	/**
	 * Needs a session user with an id, which onClick checks before postXiaDan runs. The total and
	 * quantity are sent as integers, and the phone is sent trimmed.
	 */
	private Map<String, String> mkXiaDanQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("mingcheng", name);
		dataMap.put("zhifujine", num * danjia);
		dataMap.put("xiadanlaiyuan", "无忧保姆安卓");
		dataMap.put("yonghu_id", session.getUserCustomer().getId());
		dataMap.put("pingtai", "无忧商城");
		dataMap.put("shangpin_id", id);
		dataMap.put("shuliang", num);
		dataMap.put("shoujihao", sc_xq_order_phone.getText().toString().trim());
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Builds the same envelope as mkQueryStringMap elsewhere: constant version, sign, token and
	 * api key, the device id, a random request id and the current time. It encodes dataMap as JSON
	 * and logs the error, leaving data null, if encoding fails.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) sc_QueRenOrder_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(telephonyManager.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("shopapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String bodyString) {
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
}
