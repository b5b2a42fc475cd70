/*
 * Shows the share-reward figures and opens the share screen. onCreate binds the views and calls
 * load_jiangli. That method sends a request on a background thread, using parameters built by
 * mkSearchEmployerQueryStringMap and mkQueryStringMap. It takes the first row of the result and
 * posts it through handler to the main thread, where setText writes four values into the text
 * views. Tapping the share image starts OpenShare, and the back layout finishes the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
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
 * 分享有礼：分享奖励说明和累计奖励，点分享去分享
 */
public class FenXiangYouLi_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Holds this activity so the anonymous runnables and the request helpers can pass it as the
	 * Context and as the HttpResponseListener.
	 */
	private FenXiangYouLi_Activity fenXiangYouLi_Activity;
	/**
	 * This handler is created in onCreate on the main thread, so runnables posted to it run on
	 * that thread, where views may be changed.
	 */
	private Handler handler;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	// 邀请人奖励、被邀请人奖励、累计奖励、邀请次数
	private TextView tv_jingli1, tv_jiangli2, tv_leijijiangli, tv_ci;
	private ImageView img_fx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiangyouli);
		PushAgent.getInstance(this).onAppStart();
		fenXiangYouLi_Activity = this;
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("分享有礼");
		tv_jingli1 = (TextView) findViewById(R.id.tv_jingli1);
		tv_jiangli2 = (TextView) findViewById(R.id.tv_jiangli2);
		tv_leijijiangli = (TextView) findViewById(R.id.tv_leijijiangli);
		tv_ci = (TextView) findViewById(R.id.tv_ci);
		img_fx = (ImageView) findViewById(R.id.img_fx);
		all_tab_title_back_layout.setOnClickListener(this);
		img_fx.setOnClickListener(this);
		load_jiangli();
	}

	// 分享奖励描述
	private void load_jiangli() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A blocking request made off the main thread. The activity is passed as the
					// listener, but its onStatus is empty, so status callbacks have no effect
					// here.
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_fenxiangjianglimiaoshu",
							mkSearchEmployerQueryStringMap(), fenXiangYouLi_Activity).transform(QueryResultTransformer.getInstance());
					// A null result, null data or an empty list leaves all four text views
					// unchanged. When several rows arrive, only row 0 is used.
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						final Map<String, Object> map = result.getDataInfo().get(0);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The keys map, in order, to the inviter reward, invitee reward,
								// accumulated reward and invitation count, as listed in the field
								// comment.
								setText(tv_jingli1, map.get("JIANGLI1"));
								setText(tv_jiangli2, map.get("JIANGLI2"));
								setText(tv_leijijiangli, map.get("LEIJIJIANGLI"));
								setText(tv_ci, map.get("CISHU"));
							}
						});
					}
				} catch (IOException e) {
					NetWorkUtil.showNetworkErrorToast(fenXiangYouLi_Activity);
				}
			}
		});
		thread.start();
	}

	// 数字去掉.0
	private void setText(TextView tv, Object value) {
		// A null value leaves the view's earlier text in place. Trimming applies to Double values
		// only: 5.0 shows "5", 5.5 stays "5.5", and a String "5.0" is shown unchanged.
		if (value != null) {
			String s = value.toString();
			tv.setText(value instanceof Double && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s);
		}
	}

	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a logged-in user id, yonghu_id is left out and the data part serializes as an
		// empty object.
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
		}
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// The client id is the device id read from TelephonyManager.
		TelephonyManager tm = (TelephonyManager) fenXiangYouLi_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		// Every request gets a new random request id and the current time in milliseconds.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization throws, the error is logged, data stays null, and the request
				// is still built with null data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("fenxiangyouli", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.img_fx:// 分享
			startActivity(new Intent(fenXiangYouLi_Activity, OpenShare.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Status callbacks from the loader are ignored; results are handled only through the value
	 * returned in load_jiangli.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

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
