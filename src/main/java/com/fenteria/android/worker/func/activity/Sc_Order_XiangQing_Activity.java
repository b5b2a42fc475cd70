/*
 * Shows one shop order. onCreate reads the order id and payment status from the intent, binds the
 * views and calls load_xiangqing. That method fetches the order by id on a background thread and
 * posts the first returned record to showDingDan on the main thread. The redemption code that
 * showDingDan stores is what the copy button puts on the clipboard.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 商城订单详情：显示订单商品、金额、时间和兑换码，兑换码可复制。
 */
public class Sc_Order_XiangQing_Activity extends Activity implements HttpResponseListener, View.OnClickListener {

	/**
	 * Holds the most recently created instance, used as the Context for requests, toasts and the
	 * image loader.
	 */
	public static Sc_Order_XiangQing_Activity sc_Order_XiangQing_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private TextView sc_xq_order_ddh;// 订单号
	private ImageView sc_xq_order_hand;// 商品图片
	private TextView sc_xq_order_name;// 商品名称
	private TextView sc_xq_order_jine;// 金额
	private TextView sc_xq_order_time;// 下单时间
	private TextView sc_xq_order_dhmm;// 兑换码
	private TextView sc_xq_order_dhqx;// 兑换期限
	private View sc_order_fz;// 复制兑换码
	private Handler handler;
	// 订单id、支付状态
	private String id;
	/**
	 * Shown in the code field in place of a code when the order has none yet.
	 */
	private String zfzt;
	/**
	 * Stays null until showDingDan finds a code, and the copy button does nothing while it is
	 * null.
	 */
	private String duihuanma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_order_xiangqing);
		PushAgent.getInstance(this).onAppStart();
		sc_Order_XiangQing_Activity = this;
		handler = new Handler();
		id = getIntent().getStringExtra("id");
		zfzt = getIntent().getStringExtra("zfzt");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.dingdanxiangqing));
		sc_xq_order_ddh = (TextView) findViewById(R.id.sc_xq_order_ddh);
		// The order number is shown from the intent at once, before the details arrive.
		sc_xq_order_ddh.setText(id);
		sc_xq_order_hand = (ImageView) findViewById(R.id.sc_xq_order_hand);
		sc_xq_order_name = (TextView) findViewById(R.id.sc_xq_order_name);
		sc_xq_order_jine = (TextView) findViewById(R.id.sc_xq_order_jine);
		sc_xq_order_time = (TextView) findViewById(R.id.sc_xq_order_time);
		sc_xq_order_dhmm = (TextView) findViewById(R.id.sc_xq_order_dhmm);
		sc_xq_order_dhqx = (TextView) findViewById(R.id.sc_xq_order_dhqx);
		sc_order_fz = findViewById(R.id.sc_order_fz);
		sc_order_fz.setOnClickListener(this);
		load_xiangqing();
	}

	/**
	 * 加载订单详情
	 */
	private synchronized void load_xiangqing() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					// The lookup sends only the order id.
					dataMap.put("id", id);
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.sc_order_xq_url_info_url,
							mkQueryStringMap(dataMap), sc_Order_XiangQing_Activity).transform1(QueryResultTransformer.getInstance());
					// A missing or empty result leaves the screen showing just the order number.
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Runs on the main thread through handler, because showDingDan
								// writes to views.
								showDingDan(result.getDataInfo().get(0));
							}
						});
					}
				} catch (IOException e) {
					NetWorkUtil.showNetworkErrorToast(sc_Order_XiangQing_Activity);
				}
			}
		});
		thread.start();
	}

	private void showDingDan(Map<String, Object> data) {
		sc_xq_order_name.setText((String) data.get("SHANGPINMINGCHENG"));
		// ZONGJIA is read as a Double and shown without decimals, so 59.9 is shown as 59. A
		// missing total leaves the field untouched.
		Double zongjia = (Double) data.get("ZONGJIA");
		if (zongjia != null) {
			sc_xq_order_jine.setText(String.valueOf((int) zongjia.doubleValue()));
		}
		sc_xq_order_time.setText((String) data.get("CREATED_ON"));
		duihuanma = (String) data.get("DUIHUANKA_MIMA");
		// 未支付的订单还没有兑换码，显示支付状态
		sc_xq_order_dhmm.setText(duihuanma != null ? duihuanma : zfzt);
		// A missing validity period is shown as 无.
		String youxiaoqi = (String) data.get("YOUXIAOQI");
		sc_xq_order_dhqx.setText(youxiaoqi != null ? youxiaoqi : "无");
		String imgurl = (String) data.get("TUPIAN_URL");
		if (imgurl != null) {
			// The image URL is stored as the view's tag and then queued with ImageLoader; with no
			// URL the layout image stays.
			sc_xq_order_hand.setTag(imgurl);
			ImageLoader.getInstance(sc_Order_XiangQing_Activity).addTask(imgurl, sc_xq_order_hand);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.sc_order_fz:// 复制兑换码
			// Copies only once a code has been loaded.
			if (duihuanma != null) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(duihuanma);
				Toast.makeText(sc_Order_XiangQing_Activity, "兑换码已复制", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Builds the same envelope as the other screens: constant version, sign, token and api key,
	 * the device id, a random request id and the current time. dataMap is encoded as JSON, and
	 * data is left null if encoding fails.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) sc_Order_XiangQing_Activity.getSystemService(Context.TELEPHONY_SERVICE);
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
