/*
 * Shows an order's details, which arrive as extras in the launching Intent, and collects a written
 * review and an overall rating, then posts them to a remote service on a background thread.
 * onCreate reads the extras into fields, initUI binds the views and listeners, and the submit
 * click checks the text length before calling submityouradvise. That method disables the button
 * and shows progress, and then the worker thread builds the request through
 * mkSearchEmployerQueryStringMap and mkQueryStringMap. Each outcome is posted back to the UI
 * thread through the handler created in onCreate. The static pingjiaactivity field holds the
 * latest instance and serves as the Context for the request, the dialog and the share screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.main.MainActivity;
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
 * 
 * 功能描述：评价界面，填写意见之后点击提交按钮请求接口
 * 
 */
public class PingJiaActivity extends Activity implements View.OnClickListener,
		HttpResponseListener, TextWatcher {
	

	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Static reference that onCreate sets to the most recent instance; later code in this class
	 * uses it as a Context, so it must be assigned before initUI or any submit runs.
	 */
	public static PingJiaActivity pingjiaactivity;
	/**
	 * Created on the UI thread in onCreate, so runnables posted through runInMainThread run on
	 * that thread.
	 */
	private Handler handler;
	private String id;
	private TextView toast_error, pj_ddbh, pj_fwlx, pj_fwsc, pj_fwsj, pj_fwje, title_text,
			pj_lx;
	private TextView pj_name;
	private Button btn_pjtj;
	private EditText edittext_pj;
	private String shouji, type, fwsc, time, fwje;
	private RadioButton rb,radio_zp,radio_cp,radio_hp;
	private LinearLayout pj_phone, pj_sms;
	private RadioGroup pj_radioGroup;

	/**
	 * Label of the rating radio button last checked; it stays null until the user taps one, and
	 * mkSearchEmployerQueryStringMap treats null as the top rating.
	 */
	private String xzpj;
	private int radioButtonId;

	private TextView editext_sy;
	private ProgressBar dl_progressBar;
	private TextView dl_dl;
	private Dialog callphone_Dialog;
	private TextView lxkf_share,lxkf_qx;
	private Dialog feedback_Dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//软键盘默认隐藏
		setContentView(R.layout.activity_pingjia);
		
		
		PushAgent.getInstance(this).onAppStart(); //友盟推送
		// Each extra is a String and is null when the caller omits it; String.valueOf in the logs
		// prints "null" in that case instead of throwing.
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("types");
		Log.e("PingJiaActivity====>type", String.valueOf(type));
		fwsc = getIntent().getStringExtra("fwsc");
		Log.e("PingJiaActivity====>fwsc", String.valueOf(fwsc));
		time = getIntent().getStringExtra("times");
		Log.e("PingJiaActivity====>time", String.valueOf(time));
		fwje = getIntent().getStringExtra("fwje");
		Log.e("PingJiaActivity====>fwje", String.valueOf(fwje));
		shouji = getIntent().getStringExtra("shouji");
		Log.e("PingJiaActivity====>shouji", String.valueOf(shouji));
		
		// Assigned before initUI so that later request and dialog code reading it finds this
		// instance.
		pingjiaactivity = this;
		handler = new Handler();
		initUI();
	}

	/**
	 * 
	 * @Title: initUI
	 * @Description: 控件初始化
	 * @return void 返回类型
	 */
	private void initUI() {
		toast_error = (TextView) this.findViewById(R.id.toast_error);
		dl_progressBar = (ProgressBar) this.findViewById(R.id.pj_progressBar);
		dl_dl = (TextView) this.findViewById(R.id.pj_z);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText(getString(R.string.zhifutitlexq));
		all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);

		pj_ddbh = (TextView) this.findViewById(R.id.pj_ddbh); // 订单编号
		pj_ddbh.setText(id);
		pj_fwlx = (TextView) this.findViewById(R.id.pj_fwlx); // 服务类型
		pj_fwlx.setText(type);
		pj_fwsc = (TextView) this.findViewById(R.id.pj_fwsc); // 服务时长
		pj_fwsc.setText(fwsc);
		pj_fwsj = (TextView) this.findViewById(R.id.pj_fwsj); // 服务时间
		pj_fwsj.setText(time);
		pj_fwje = (TextView) this.findViewById(R.id.pj_fwje); // 服务金额
		pj_fwje.setText(fwje);

		pj_phone = (LinearLayout) this.findViewById(R.id.pj_phone); // 拨打电话
		pj_phone.setOnClickListener(this);
		pj_sms = (LinearLayout) this.findViewById(R.id.pj_sms); // 发短信
		pj_sms.setOnClickListener(this);

		pj_radioGroup = (RadioGroup) this.findViewById(R.id.pj_radioGroup);
		
		pj_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Log.e("onCheckedChanged==========>", "onCheckedChanged");
						// checkedId and getCheckedRadioButtonId give the same id here; the checked
						// button is looked up again and its label saved so the submit request can
						// map it to a score.
						PingJiaActivity.this.radioButtonId = group
								.getCheckedRadioButtonId();
						System.out.println("radioButtonId======>"
								+ radioButtonId);
						rb = (RadioButton) PingJiaActivity.this
								.findViewById(radioButtonId);
						System.out.println("选择了：" + rb.getText());
						xzpj = rb.getText().toString();
						Log.e("选择了：", xzpj);
						
						
					}
				});
		btn_pjtj = (Button) this.findViewById(R.id.btn_pjtj); // 提交
		btn_pjtj.setOnClickListener(this);
		edittext_pj = (EditText) this.findViewById(R.id.edittext_pj); // 评价内容
		// The activity itself is the TextWatcher, so onTextChanged updates the remaining-character
		// counter on every edit.
		edittext_pj.addTextChangedListener(this);
		editext_sy = (TextView) this.findViewById(R.id.editext_sy);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			this.finish();
			break;
		case R.id.pj_phone: // 拨打电话
			Intent telIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + shouji));
			startActivity(telIntent);
			break;
		case R.id.pj_sms: // 发短信
            Uri smsToUri = Uri.parse("smsto:"+shouji);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            startActivity(smsIntent);
			break;
		case R.id.btn_pjtj: // 提交
			// Two checks run in order: empty text shows one message and text under 10 characters
			// shows another. Only text of 10 or more characters reaches submityouradvise, so a
			// 9-character review is rejected.
			if (!Util.isEmpty(edittext_pj.getText().toString())) {
				if (edittext_pj.getText().toString().length() >= 10) {
					// 调用线程提交评价
					submityouradvise();
				} else {
					toastError("请输入至少10个字符");
					// Hiding the progress views here keeps them off, because no submission was
					// started.
					dl_progressBar.setVisibility(View.GONE);
					dl_dl.setVisibility(View.GONE);
				}
			} else {
				toastError("请输入您的意见");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() { // 加入统计分析
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() { // 加入统计分析
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 
	 * @Title: mkSearchEmployerQueryStringMap
	 * @Description: 评价结果
	 * @return Map<String,String> 返回类型
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Values are Objects so the numbers serialize as JSON numbers, not strings, when
		// OBJECT_MAPPER writes the map.
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// 传过去的参数
		dataMap.put("id", id);
		dataMap.put("NEIRONG", edittext_pj.getText().toString());
		// The five detail scores are always sent as 0; only PINGFEN carries the user's choice.
		dataMap.put("JINENG", 0);
		dataMap.put("ZHILIANG", 0);
		dataMap.put("TAIDU", 0);
		dataMap.put("ZERENXIN", 0);
		dataMap.put("RENPIN", 0);
		
		// PINGFEN mapping: no selection or an unrecognized label gives 1, "好评" gives 1, "中评" gives
		// 2 and "差评" gives 3. For example, choosing the 中评 button sends PINGFEN 2.
		if(xzpj==null){
			dataMap.put("PINGFEN", 1);
			System.out.println("传参==默认===总体评价====好评===》");
		}else {
			//根据总体评价,传递不同参数
			if (rb.getText().toString().equals("好评")) {
				dataMap.put("PINGFEN", 1);
				System.out.println("传参===总体评价====好评===》");
			} else if (rb.getText().toString().equals("中评")) {
				dataMap.put("PINGFEN", 2);
				System.out.println("传参==总体评价====中评===》");
			} else if (rb.getText().toString().equals("差评")) {
				dataMap.put("PINGFEN", 3);
				System.out.println("传参===总体评价====差评===》");
			} else {
				dataMap.put("PINGFEN", 1);
				System.out.println("传参==默认===总体评价====好评===》");
			}
		}
		
		return mkQueryStringMap(dataMap);

	}

	/**
	 * 
	 * @Title: mkQueryStringMap
	 * @Description: 组合新的请求数据
	 * @param dataMap
	 * @return Map<String,String> 返回类型
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the payload in a protocol envelope with fixed version, sign, token and apiKey
		// values, a device id, a random request id and a millisecond timestamp, then flattens it
		// with toRequestMap.
		ReqProtocol reqProtocol = new ReqProtocol();
		// 版本号
		reqProtocol.setVersion("1.0");
		// 签名信息
		reqProtocol.setSign("1");
		// 默认JSON
		reqProtocol.setDataType("json");
		// 令牌
		reqProtocol.setToken("2");
		// 设备ID：
		TelephonyManager telephonyManager = (TelephonyManager) pingjiaactivity.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id reported by TelephonyManager becomes the client id of the request.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		// apiKey
		reqProtocol.setApiKey("1");
		// 请求ID
		reqProtocol.setReqId(UUID.randomUUID().toString());
		// 时间戳
		reqProtocol.setReqTime(new Date().getTime());
		// If serialization throws, data stays null and is passed to setData as null; the error
		// only goes to the log.
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("homecare", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Called from the worker thread; it posts the action to the UI-thread handler, because views
	 * may only be touched on that thread.
	 */
	public void runInMainThread(Runnable action) {
		handler.post(action);
	}

	/**
	 * 
	 * @Title: submityouradvise
	 * @Description: 提交评价
	 * @return void 返回类型
	 */
	public void submityouradvise() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard using the focused view's window token before the network work
		// starts.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// The request runs off the UI thread, and every outcome (error status, success or
		// exception) posts its view changes back through runInMainThread.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader("http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_xiaoshigongpingjia",
									mkSearchEmployerQueryStringMap(),
									pingjiaactivity).transform(
									RespTransformer.getInstance());
					// Status 1 means success; any other value shows the server message and
					// restores the submit button so the user can retry.
					if (respProtocol.getStatus() != 1) {
						runInMainThread(new Runnable() {
							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_pjtj.setText("提交");
								btn_pjtj.setClickable(true);
								btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							}
						});
					} else {
						runInMainThread(new Runnable() {
							@Override
							public void run() {
								String message = respProtocol.getMessage();
								Log.e("pingjiaactivity=====message========>",
										message.toString());
								// The share dialog opens only when the server message equals
								// "评价完成" exactly and the activity is not finishing, which avoids
								// showing a dialog on a closing activity.
								if (message.equals("评价完成") && !isFinishing()) {
									ShowAlertDialog();
								}
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								// On success the button stays unclickable with the submitted
								// label, so the review cannot be sent twice from this screen.
								btn_pjtj.setText("已提交");
								btn_pjtj.setClickable(false);
							}
						});
					}
				} catch (Exception e) {
					Log.e("homecare", "request appointment service error!", e);
					runInMainThread(new Runnable() {
						@Override
						public void run() {
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							btn_pjtj.setText("提交");
							btn_pjtj.setClickable(true);
							btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							NetWorkUtil
									.showNetworkErrorToast(pingjiaactivity);
						}
					});
				}
			}
		});
		// These view changes run on the calling thread before start(), so the button is already
		// disabled when the request begins, which blocks a second tap.
		btn_pjtj.setClickable(false);
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);
		btn_pjtj.setText("  ");
		btn_pjtj.setBackgroundResource(R.drawable.dcbg);
		appointmentThread.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter shows 200 minus the current length, so at 150 characters it reads 50. Beyond
		// 200 characters the label keeps its last value.
		if (s.length() <= 200) {
			editext_sy.setText("还可以输入" + (200 - s.length()) + "字");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * 
	 * @Title: toastError
	 * @Description: 出错信息展示
	 * @param error
	 * @return void 返回类型
	 */
	public void toastError(String error) {
		toast_error.setText(error);
		toast_error.setVisibility(View.VISIBLE);
		// A new Handler on the calling thread hides the error after 2000 ms. Calling again within
		// that window shows the new text, and the earlier runnable still hides it at its own time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 
	 * @Title: ShowAlertDialog
	 * @Description:分享
	 * @return void 返回类型
	 */
	private void ShowAlertDialog() {
		// The dialog is shown first so that its window exists; the custom layout is then set on
		// that window, and the two buttons are looked up from it.
		callphone_Dialog = new AlertDialog.Builder(pingjiaactivity).create();
		callphone_Dialog.show();
		Window window = callphone_Dialog.getWindow();
		// Outside touches do not dismiss the dialog, so the user must pick one of the two buttons.
		callphone_Dialog.setCanceledOnTouchOutside(false);
		window.setContentView(R.layout.pingjiachenggong_share_dialog);
		lxkf_qx = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_quxiao);
		lxkf_share = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_boda);
		
		lxkf_qx.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Cancel closes the dialog, finishes this screen and calls MainActivity.reset with 1.
			dismissDialogMethod();
			pingjiaactivity.finish();
			MainActivity.reset(1);
			
		};
		});
		
		lxkf_share.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Share closes the dialog and opens OpenShare with an extra that marks this screen as
			// the source, and this activity stays open.
			dismissDialogMethod();

			Intent shareintent=new Intent();
			shareintent.setClass(pingjiaactivity, OpenShare.class);
			shareintent.putExtra("pingjiaactivity", "pingjiaactivity");
			startActivity(shareintent);
		};
		});
		
		
	}
	/**
	 * 
	 * @Title: dismissDialogMethod
	 * @Description: 消除dialog
	 * @return void 返回类型
	 */
	private void dismissDialogMethod() {
		// The null and isShowing checks let this run when no dialog was ever created or when it
		// has already closed.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}
}
