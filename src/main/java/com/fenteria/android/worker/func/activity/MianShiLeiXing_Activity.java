/*
 * Lists interview question types and opens the answering screen for the chosen one. onCreate hides
 * the empty-state views and calls load_leixing. That method shows a progress dialog, fetches the
 * types on a worker thread, and posts them to the main thread, where they fill the adapter or
 * reveal the empty state. A tap sends the incoming dms_id and the row's CHUTI_LEIXING as ms_type
 * to DaTi_Activity.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MianShiLeiXing_Adapter;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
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
 * 面试类型界面：列出面试题的类型（图片），点击后带着面试id dms_id 和类型 ms_type 进入答题界面。
 */
public class MianShiLeiXing_Activity extends Activity implements HttpResponseListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static reference set in onCreate and used as the Context and listener by the request helpers
	 * and runnables.
	 */
	public static MianShiLeiXing_Activity mianShiLeiXing_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private ImageView img_zwsu;// 暂无数据图标
	private TextView tv_zwsu;// 暂无数据文字
	private ListView listview;
	private MianShiLeiXing_Adapter mianShiLeiXing_Adapter;
	private List<Map<String, Object>> leixing_list = new ArrayList<Map<String, Object>>();
	private Handler handler;
	// 面试id
	private String dms_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianshileixing);
		PushAgent.getInstance(this).onAppStart();
		mianShiLeiXing_Activity = this;
		handler = new Handler();
		dms_id = getIntent().getStringExtra("dms_id");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("面试类型");
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		// Hidden until a response shows there is nothing to list.
		img_zwsu.setVisibility(View.GONE);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		mianShiLeiXing_Adapter = new MianShiLeiXing_Adapter(mianShiLeiXing_Activity, leixing_list);
		listview.setAdapter(mianShiLeiXing_Adapter);
		load_leixing();
	}

	/**
	 * 加载面试类型
	 */
	private synchronized void load_leixing() {
		// The dialog opens before the worker starts and is closed in both the success and failure
		// branches.
		ProcessListDialogUtils.showProcessDialog(mianShiLeiXing_Activity);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.mianshitileixing_info_url,
							mkQueryStringMap(new HashMap<String, Object>()), mianShiLeiXing_Activity)
							.transform1(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							if (result == null || result.getDataInfo() == null || result.getDataInfo().isEmpty()) {
								img_zwsu.setVisibility(View.VISIBLE);
								tv_zwsu.setVisibility(View.VISIBLE);
							} else {
								// Rows are appended. load_leixing runs once per onCreate, so a
								// single instance does not duplicate them.
								leixing_list.addAll(result.getDataInfo());
								mianShiLeiXing_Adapter.update(leixing_list);
							}
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// On failure the list stays empty and the empty-state views stay
							// hidden; only the toast is shown.
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(mianShiLeiXing_Activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 所选的类型就是答题接口的题目类型
		String ms_type = (String) leixing_list.get(position).get("CHUTI_LEIXING");
		Intent intent = new Intent(mianShiLeiXing_Activity, DaTi_Activity.class);
		intent.putExtra("dms_id", dms_id);
		intent.putExtra("ms_type", ms_type);
		startActivity(intent);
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
		TelephonyManager telephonyManager = (TelephonyManager) mianShiLeiXing_Activity.getSystemService(Context.TELEPHONY_SERVICE);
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
