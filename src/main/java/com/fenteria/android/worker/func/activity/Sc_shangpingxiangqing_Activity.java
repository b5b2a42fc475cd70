/*
 * Shows one product, chosen by the "id" extra. load_xiangqing fetches its rows on a worker thread
 * and posts a non-empty result to showShangPin on the main thread. showShangPin fills the header
 * views from the first row and gives all rows to the image-list adapter. name and jine stay null
 * until then, so the buy button does nothing before a successful load. After that it opens
 * Sc_QueRenOrder_Activity with the id, name, amount and the list-screen marker.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Sc_Xq_TuPian_Adapter;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 商品详情：第一行数据显示商品信息，每行的详情图片显示在列表里；立即购买进入确认订单。
 */
public class Sc_shangpingxiangqing_Activity extends Activity implements HttpResponseListener, View.OnClickListener {

	/**
	 * Set to the newest instance in onCreate and used as the Context for the adapter, the requests
	 * and the next screen's Intent.
	 */
	public static Sc_shangpingxiangqing_Activity sc_shangpingxiangqing_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private ImageView sc_xq_img1;// 商品图片
	private TextView sc_xq_jine;// 面值
	private TextView sc_xq_miaoshu1;// 名称
	private TextView sc_xq_miaoshu2;// 套餐
	private TextView sc_xq_miaoshu3;// 套餐描述
	private TextView sc_xq_zq_miaoshu;// 周期
	private TextView sc_xq_zq_neirong;// 周期描述
	private View sc_xq_ljyy;// 立即购买
	private ListView sc_img_listview;// 详情图片
	private Sc_Xq_TuPian_Adapter sc_Xq_TuPian_Adapter;
	private Handler handler;
	// 商品id
	private String id;
	/**
	 * Marker received from the list screen. It is null when this screen is opened without it, and
	 * it is only passed on, never read here.
	 */
	private String sc_YouJiShuCai_Activity;
	// 商品名称、金额，加载成功后才能购买
	private String name;
	/**
	 * The amount as a whole-number string taken from MIANZHI, and the amount passed to order
	 * confirmation.
	 */
	private String jine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_shangpingxiangqing);
		PushAgent.getInstance(this).onAppStart();
		sc_shangpingxiangqing_Activity = this;
		handler = new Handler();
		// May be null if the extra is missing; it is sent in the request as it is.
		id = getIntent().getStringExtra("id");
		sc_YouJiShuCai_Activity = getIntent().getStringExtra("sc_YouJiShuCai_Activity");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("商品详情");
		sc_xq_img1 = (ImageView) findViewById(R.id.sc_xq_img1);
		sc_xq_jine = (TextView) findViewById(R.id.sc_xq_jine);
		sc_xq_miaoshu1 = (TextView) findViewById(R.id.sc_xq_miaoshu1);
		sc_xq_miaoshu2 = (TextView) findViewById(R.id.sc_xq_miaoshu2);
		sc_xq_miaoshu3 = (TextView) findViewById(R.id.sc_xq_miaoshu3);
		sc_xq_zq_miaoshu = (TextView) findViewById(R.id.sc_xq_zq_miaoshu);
		sc_xq_zq_neirong = (TextView) findViewById(R.id.sc_xq_zq_neirong);
		sc_xq_ljyy = findViewById(R.id.sc_xq_ljyy);
		sc_xq_ljyy.setOnClickListener(this);
		sc_img_listview = (ListView) findViewById(R.id.sc_img_listview);
		// The adapter starts with no data; showShangPin fills it later through update.
		sc_Xq_TuPian_Adapter = new Sc_Xq_TuPian_Adapter(sc_shangpingxiangqing_Activity, null);
		sc_img_listview.setAdapter(sc_Xq_TuPian_Adapter);
		load_xiangqing();
	}

	/**
	 * 加载商品详情
	 */
	private synchronized void load_xiangqing() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("id", id);
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.sc_xq_tupian_url_info_url,
							mkQueryStringMap(dataMap), sc_shangpingxiangqing_Activity).transform1(QueryResultTransformer.getInstance());
					// When the result is null or empty, nothing is posted. The views keep their
					// layout defaults and name stays null, so buying stays off.
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Runs on the main thread because handler was created in onCreate.
								showShangPin(result.getDataInfo());
							}
						});
					}
				} catch (IOException e) {
					NetWorkUtil.showNetworkErrorToast(sc_shangpingxiangqing_Activity);
				}
			}
		});
		thread.start();
	}

	/**
	 * The caller only calls this when rows is non-empty. Row 0 supplies the header fields, and the
	 * full list, row 0 included, goes to the image adapter.
	 */
	private void showShangPin(List<Map<String, Object>> rows) {
		Map<String, Object> data = rows.get(0);
		name = (String) data.get("MINGCHENG");
		// MIANZHI arrives as a Double and is truncated toward zero, e.g. 99.9 becomes "99". A
		// missing value throws when it is unboxed.
		jine = String.valueOf((int) ((Double) data.get("MIANZHI")).doubleValue());
		sc_xq_miaoshu1.setText(name);
		sc_xq_jine.setText(jine);
		sc_xq_miaoshu2.setText((String) data.get("MIAOSHU_XIANGMU1"));
		sc_xq_miaoshu3.setText((String) data.get("MIAOSHU_NEIRONG1"));
		sc_xq_zq_miaoshu.setText((String) data.get("MIAOSHU_XIANGMU2"));
		sc_xq_zq_neirong.setText((String) data.get("MIAOSHU_NEIRONG2"));
		String imgurl = (String) data.get("TUPIAN_URL");
		// Without TUPIAN_URL the header image keeps whatever the layout shows.
		if (imgurl != null) {
			sc_xq_img1.setTag(imgurl);
			ImageLoader.getInstance(sc_shangpingxiangqing_Activity).addTask(imgurl, sc_xq_img1);
		}
		sc_Xq_TuPian_Adapter.update(rows);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.sc_xq_ljyy:// 立即购买
			// name is set only by showShangPin, so taps before a successful load are ignored.
			if (name != null) {
				Intent intent = new Intent(sc_shangpingxiangqing_Activity, Sc_QueRenOrder_Activity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("jine", jine);
				// Forwarded even when null, so the next screen gets the same marker this one
				// received.
				intent.putExtra("sc_YouJiShuCai_Activity", sc_YouJiShuCai_Activity);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The same envelope the list screen builds: fixed protocol fields, device id, random request
	 * id, current time and dataMap as JSON. Encoding errors are logged and data is left null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) sc_shangpingxiangqing_Activity.getSystemService(Context.TELEPHONY_SERVICE);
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

	/**
	 * Left empty; the detail request reads its result from the value transform1 returns.
	 */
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
