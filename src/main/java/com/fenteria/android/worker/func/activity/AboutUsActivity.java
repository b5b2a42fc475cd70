/*
 * Shows an about screen with the app version, opens a website, a microblog page or the phone
 * dialer when rows are tapped, and loads introductory text from a remote service. onCreate stores
 * this instance in a static field and reads the version before initui, which wires every clickable
 * row to onClick and starts the text request. The request runs on a worker thread that builds its
 * parameters with mkQueryStringMap, and the worker posts either the text update or an error toast
 * back through the handler. Analytics are told when the screen resumes and pauses.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AboutUsActivity extends Activity implements View.OnClickListener,
		HttpResponseListener {
	private RelativeLayout all_tab_title_back_layout, about_us_tel_phone_layout;
	private LinearLayout about_us_wap_layout, about_us_sina_layout;
	private TextView title_text, tv_dqbb;
	private static AboutUsActivity aboutusactivity;
	private String version;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set on the window, so this
		// comes before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		PushAgent.getInstance(this).onAppStart();
		// Created on the main thread, so runnables that the worker thread posts to it run on the
		// UI thread and may touch views.
		handler = new Handler();
		// Set before initui because the request started there passes this static instance to
		// JsonLoader and to the error toast.
		aboutusactivity = this;
		version = Baomu51ApplicationCustomer.getInstance().getVersionName();
		initui();
	}

	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		tv_dqbb = (TextView) findViewById(R.id.tv_dqbb);
		// With a null version the label keeps the text from the layout.
		if (version != null) {
			tv_dqbb.setText(("当前版本V" + version));
		}
		title_text.setText(getString(R.string.more_about_us));
		about_us_tel_phone_layout = (RelativeLayout) findViewById(R.id.about_us_tel_phone_layout);
		about_us_wap_layout = (LinearLayout) findViewById(R.id.about_us_wap_layout);
		about_us_sina_layout = (LinearLayout) findViewById(R.id.about_us_sina_layout);
		about_us_wap_layout.setOnClickListener(this);
		about_us_sina_layout.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		about_us_tel_phone_layout.setOnClickListener(this);
		aboutUsContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_wap_layout:
			// 网址
			startWebsite();

			break;
		case R.id.about_us_sina_layout:
			// 打开新浪微博
			startMicroBlog();

			break;
		case R.id.about_us_tel_phone_layout:
			// 打开电话客服
			MobclickAgent.onEvent(this, "shezhi_guanyuwomen_kefurexian");
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:400-555-0100"));
			startActivity(telIntent);
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		}
	}

	private void startWebsite() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://www.homeservice.example");
		intent.setData(content_url);
		startActivity(intent);
	}

	private void startMicroBlog() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://weibo.com/homeservice");
		intent.setData(content_url);
		startActivity(intent);
	}

	public void aboutUsContent() {
		// Android forbids network access on the main thread, so the request runs on its own
		// thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 公司介绍请求
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("para", "aboutus");
					RespProtocol respProtocol = JsonLoader.getLoader(
							"http://www.homeservice.example/wcfyonghu/appdatacustomer.svc/sendbaseinfo",
							mkQueryStringMap(dataMap),
							AboutUsActivity.aboutusactivity).transform(
							RespTransformer.getInstance());
					// A null response leaves the text as it is and shows no toast.
					if (respProtocol != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								TextView tv = (TextView) findViewById(R.id.aboutUsText);
								// Each "|" in the returned data becomes a line break, so "A|B"
								// shows as two lines.
								String aa = respProtocol.getData().replace("|",
										"\n");
								tv.setText(aa);
							}
						});
					}
				} catch (Exception e) {
					// Any exception from building the parameters, loading or transforming ends up
					// here, and the toast is posted to the main thread.
					Log.e("homesvc", "request message service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(aboutusactivity);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Wraps the JSON-encoded data in a request envelope with fixed version, sign, data type, token
	 * and API key, the device id as client id, a random UUID as request id and the current time in
	 * milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("homeservice");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("CustomerApp");
		reqProtocol.setReqId(java.util.UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				// If encoding fails, data stays null and the request is still built, only without
				// its data.
				Log.e("homeservice_app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can measure how long the
		// screen is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
