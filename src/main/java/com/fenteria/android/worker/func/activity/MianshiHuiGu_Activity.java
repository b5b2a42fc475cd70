/*
 * Shows a review of the questions answered in one interview, given by the "ms_id" extra.
 * load_huigu fetches the rows on a worker thread and posts them to the main thread. There,
 * initviewpager turns each row into a DaTiManager and places a ViewPager driven by
 * MianShiHuiGu_Adapter inside dt_layout, or the empty-state views appear when nothing comes back.
 * The back layout finishes the screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MianShiHuiGu_Adapter;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.DaTiManager;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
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
 * 试题回顾界面：加载一次面试（ms_id）答过的题目，每页一题，显示所选答案和是否满意。
 */
public class MianshiHuiGu_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Static reference set in onCreate and used as the Context and listener by the request helpers
	 * and runnables.
	 */
	public static MianshiHuiGu_Activity mianshiHuiGu_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private ImageView img_zwsu;// 暂无数据图标
	private TextView tv_zwsu;// 暂无数据文字
	private ViewPager viewpager;
	private Handler handler;
	// 面试id
	private String ms_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianshihuigu);
		PushAgent.getInstance(this).onAppStart();
		mianshiHuiGu_Activity = this;
		handler = new Handler();
		ms_id = getIntent().getStringExtra("ms_id");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("试题回顾");
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		// INVISIBLE keeps the views' layout space while the request runs; they become VISIBLE only
		// for an empty result.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.INVISIBLE);
		load_huigu();
	}

	/**
	 * 加载试题回顾
	 */
	private synchronized void load_huigu() {
		// Unlike the other list screens, no progress dialog is shown during this load.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("p_mianshi_id", ms_id);
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.mianshitihuigu_info_url,
							mkQueryStringMap(dataMap), mianshiHuiGu_Activity).transform1(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (result == null || result.getDataInfo() == null || result.getDataInfo().isEmpty()) {
								img_zwsu.setVisibility(View.VISIBLE);
								tv_zwsu.setVisibility(View.VISIBLE);
							} else {
								initviewpager(result.getDataInfo());
							}
						}
					});
				} catch (IOException e) {
					// On failure only the toast is shown. The empty-state views stay invisible and
					// no pager is created.
					NetWorkUtil.showNetworkErrorToast(mianshiHuiGu_Activity);
				}
			}
		});
		thread.start();
	}

	private void initviewpager(List<Map<String, Object>> rows) {
		List<DaTiManager> list = new ArrayList<DaTiManager>();
		for (Map<String, Object> row : rows) {
			DaTiManager daTiManager = new DaTiManager();
			// Appending "" turns a missing value into the string "null". For example, a row
			// without XUANXIANG4 stores "null" as daan_d.
			daTiManager.setCeshi_leixing(row.get("CHUTI_LEIXING") + "");
			daTiManager.setCeshi_tumu(row.get("TIGAN") + "");
			daTiManager.setDaan_a(row.get("XUANXIANG1") + "");
			daTiManager.setDaan_b(row.get("XUANXIANG2") + "");
			daTiManager.setDaan_c(row.get("XUANXIANG3") + "");
			daTiManager.setDaan_d(row.get("XUANXIANG4") + "");
			daTiManager.setCeshi_tihao(row.get("XUHAO") + "");
			daTiManager.setMianshiid(row.get("MIANSHI_ID") + "");
			daTiManager.setTimuid(row.get("TIMU_ID") + "");
			daTiManager.setDaan(row.get("DAAN") + "");
			// Cast instead of concatenated, so a missing SHIFOUMANYI stays null rather than
			// becoming "null".
			daTiManager.setShifoumanyi((String) row.get("SHIFOUMANYI"));
			list.add(daTiManager);
		}
		// The pager is created in code only after data arrives and is added to dt_layout with
		// match-parent size.
		viewpager = new ViewPager(mianshiHuiGu_Activity);
		viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		((LinearLayout) findViewById(R.id.dt_layout)).addView(viewpager);
		// The adapter receives the list, the Universal Image Loader singleton and the pager
		// itself.
		viewpager.setAdapter(new MianShiHuiGu_Adapter(mianshiHuiGu_Activity, list, ImageLoader.getInstance(), viewpager));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		}
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// The client id is the device id read from TelephonyManager; each request also gets a new
		// random request id and the current time.
		TelephonyManager telephonyManager = (TelephonyManager) mianshiHuiGu_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(telephonyManager.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				// If serialization fails, data is set to null and the request is still built.
				Log.e("appclient", "query string data encode error", e);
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
