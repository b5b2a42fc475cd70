/*
 * Lists products of the fixed category held in LEIXING. onCreate binds the adapter to the shared
 * shangpin_list and calls load_shangpin. load_shangpin fetches rows on a worker thread and posts
 * the outcome back through handler, so the list and views change only on the main thread. Tapping
 * a row opens Sc_shangpingxiangqing_Activity with that row's id and a marker extra naming this
 * screen. The detail screen forwards that marker to order confirmation. mkQueryStringMap builds
 * the request envelope that the load sends.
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
import com.fenteria.android.worker.func.adapter.Sc_YouJiShuCai_Adapter;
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
 * 商城有机蔬菜商品列表：点击商品进入商品详情，并带上本界面的标志，支付成功后一起关闭。
 */
public class Sc_YouJiShuCai_Activity extends Activity implements HttpResponseListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Set to the newest instance in onCreate. It serves as the Context for the dialog, the adapter
	 * and the request, and other classes can reach this screen through it.
	 */
	public static Sc_YouJiShuCai_Activity sc_YouJiShuCai_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private ImageView img_zwsu;// 暂无数据图标
	private TextView tv_zwsu;// 暂无数据文字
	private ListView sc_yjsc_listview;
	private Sc_YouJiShuCai_Adapter sc_YouJiShuCai_Adapter;
	/**
	 * Rows from the server, each a map keyed by column names such as "ID". The adapter is built
	 * over this same list, and load_shangpin appends to it.
	 */
	private List<Map<String, Object>> shangpin_list = new ArrayList<Map<String, Object>>();
	private Handler handler;
	/**
	 * Sent as the "leixing" filter and also shown as the title, so the title always names the
	 * category that was requested.
	 */
	private final String LEIXING = "有机蔬菜";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_youjishucai);
		PushAgent.getInstance(this).onAppStart();
		sc_YouJiShuCai_Activity = this;
		// Created on the main thread, so runnables posted from the loader thread run on the UI
		// thread.
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(LEIXING);
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		// The empty-state icon and text stay hidden until a load comes back with no rows.
		img_zwsu.setVisibility(View.GONE);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.GONE);
		sc_yjsc_listview = (ListView) findViewById(R.id.sc_yjsc_listview);
		sc_yjsc_listview.setOnItemClickListener(this);
		sc_YouJiShuCai_Adapter = new Sc_YouJiShuCai_Adapter(sc_YouJiShuCai_Activity, shangpin_list);
		sc_yjsc_listview.setAdapter(sc_YouJiShuCai_Adapter);
		load_shangpin();
	}

	/**
	 * 加载商品列表
	 */
	private synchronized void load_shangpin() {
		// Shown before the thread starts and closed in both the success branch and the IOException
		// branch, so every load ends with the dialog closed.
		ProcessListDialogUtils.showProcessDialog(sc_YouJiShuCai_Activity);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("leixing", LEIXING);
					// A blocking call made on the worker thread. transform1 parses the body into a
					// QueryResult whose rows come from getDataInfo.
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.sc_liebiao_url_info_url,
							mkQueryStringMap(dataMap), sc_YouJiShuCai_Activity).transform1(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							// A null result, null rows or an empty row list all show the empty
							// state and leave shangpin_list unchanged.
							if (result == null || result.getDataInfo() == null || result.getDataInfo().isEmpty()) {
								img_zwsu.setVisibility(View.VISIBLE);
								tv_zwsu.setVisibility(View.VISIBLE);
							} else {
								// addAll appends to whatever is already in the list; this screen
								// loads only once, from onCreate.
								shangpin_list.addAll(result.getDataInfo());
								sc_YouJiShuCai_Adapter.update(shangpin_list);
							}
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(sc_YouJiShuCai_Activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parsed JSON holds numbers as Double, so "ID" is cast to Double and truncated, e.g.
		// 12.0 becomes "12". A row with no "ID" throws when it is unboxed.
		Double doubleid = (Double) shangpin_list.get(position).get("ID");
		Intent intent = new Intent(sc_YouJiShuCai_Activity, Sc_shangpingxiangqing_Activity.class);
		intent.putExtra("id", String.valueOf((int) doubleid.doubleValue()));
		// The detail screen passes this value on unchanged to Sc_QueRenOrder_Activity.
		intent.putExtra("sc_YouJiShuCai_Activity", "sc_YouJiShuCai_Activity");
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

	/**
	 * Builds a new envelope for every request. It holds fixed protocol fields, the
	 * TelephonyManager device id as client id, a random UUID as request id and the current time in
	 * milliseconds. dataMap is written as JSON with the shared ObjectMapper; if that fails, the
	 * error is logged and data stays null, and the request map is still returned.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) sc_YouJiShuCai_Activity.getSystemService(Context.TELEPHONY_SERVICE);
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
	 * Left empty; results are read from the value transform1 returns instead.
	 */
	@Override
	public void onStatus(int statusCode, String bodyString) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent sees each visible period of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
