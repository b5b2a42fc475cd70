/*
 * Lets a signed-in customer change their password using three fields: old password, new password,
 * and the new password again. Text and focus listeners update each field's clear icon and the
 * submit button while the user types. On submit, onClick checks the fields, and submitPassword
 * posts a JSON request on a background thread, built by mkSearchEmployerQueryStringMap and
 * mkQueryStringMap from the session's user id and the field texts. Every UI change after the
 * request is posted back through the main-thread handler. On success a dialog appears and the
 * screen closes 1.5 seconds later; on error the button is restored.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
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

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// 修改密码界面
public class RevampPassWord_Activity extends Activity implements OnClickListener, HttpResponseListener {
	/**
	 * Created in onCreate on the main thread, so anything posted to it, including from the request
	 * thread, runs on the UI thread.
	 */
	private Handler handler = null;
	private EditText old_password;
	private ImageView old_password_img;
	private EditText new_password;
	private ImageView new_password_img;
	private Button btn_revamppassword;
	private ProgressBar dl_progressBar;
	private TextView dl_dl;
	private RelativeLayout all_tab_title_back_layout;
	private TextView toast_error;
	private ImageView password_img1;
	private ImageView password_img2;
	private ImageView password_img3;

	/**
	 * Assigned in onCreate and read by the listeners, the request thread and the request builder.
	 * It holds the most recently created instance and is also passed to the loader as the
	 * HttpResponseListener.
	 */
	public static RevampPassWord_Activity revamppassword_activity;

	private EditText new_passwordtwo;
	private ImageView new_passwordtwo_img;
	/**
	 * Success dialog built in submitPassword; the screen finishes shortly after it is shown.
	 */
	private Dialog back_Dialog;
	/** 用户保存用户选择信息的类 **/
	private Session session;
	// 带图片TextView的顶部标题
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard stays hidden when the screen opens, until the user taps a field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_revamp_password);
		// Must be set before inintUI, because the watchers and icon logic dereference this static
		// reference.
		revamppassword_activity = this;
		// 获取单例session
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		handler = new Handler();
		inintUI();
	}

	// 初始化界面
	private void inintUI() {
		toast_error = (TextView) findViewById(R.id.toast_error);
		dl_progressBar = (ProgressBar) findViewById(R.id.dl_progressBar);
		dl_dl = (TextView) findViewById(R.id.dl_dl);
		old_password_img = (ImageView) findViewById(R.id.old_password_img);
		old_password_img.setOnClickListener(this);
		new_password_img = (ImageView) findViewById(R.id.new_password_img);
		new_password_img.setOnClickListener(this);
		new_passwordtwo_img = (ImageView) findViewById(R.id.new_passwordtwo_img);
		new_passwordtwo_img.setOnClickListener(this);

		password_img1 = (ImageView) findViewById(R.id.password_img1);
		password_img2 = (ImageView) findViewById(R.id.password_img2);
		password_img3 = (ImageView) findViewById(R.id.password_img3);
		
		

		// 标题内容
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xiugaipasswordtitle));
		// 关闭界面按钮
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);

		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		new_passwordtwo = (EditText) findViewById(R.id.new_passwordtwo);
		btn_revamppassword = (Button) findViewById(R.id.btn_revamppassword);
		btn_revamppassword.setOnClickListener(this);

		
		
		// A focus change in any one field recomputes the icons of all three fields through
		// ChangeBeforeEditTextImg.
		old_password.setOnFocusChangeListener(new OnFocusChangeListener() {
			

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				ChangeBeforeEditTextImg();
			}
		});

		new_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				ChangeBeforeEditTextImg();
			}
		});

		new_passwordtwo.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				ChangeBeforeEditTextImg();
			}
		});
		
	
		
		// 输入旧密码
		old_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// At 6 or more characters this enables the button but does not restore its active
				// background or colour; only the repeat-field watcher does that. Each watcher sets
				// the button from its own field alone, so the last field edited decides the button
				// state. For example, 6 characters in the old field followed by 3 in the repeat
				// field leaves the button disabled.
				if (s.length() > 0) {
					if (s.length() >= 6) {
						old_password_img.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(true);

					} else {
						btn_revamppassword.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(false);
						btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
						btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));

					}

				} else {
					// Emptying the field hides its clear icon and disables and greys the button.
					old_password_img.setVisibility(View.GONE);
					btn_revamppassword.setEnabled(false);
					btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
					btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 输入新密码
		new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the old-password watcher: the clear icon appears at 6 or more
				// characters, and fewer disables and greys the button.
				if (s.length() > 0) {
					if (s.length() >= 6) {
						new_password_img.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(true);

					} else {
						btn_revamppassword.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(false);
						btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
						btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));

					}

				} else {
					new_password_img.setVisibility(View.GONE);
					btn_revamppassword.setEnabled(false);
					btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
					btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 再次输入新密码
		new_passwordtwo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					// The only branch that gives the button its active background and text colour,
					// so the button looks active only after the repeat field reaches 6 characters.
					if (s.length() >= 6) {
						new_passwordtwo_img.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(true);
						btn_revamppassword.setBackgroundResource(R.drawable.all_button);
						btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.main_title_bar_text_color));

					} else {
						btn_revamppassword.setVisibility(View.VISIBLE);
						btn_revamppassword.setEnabled(false);
						btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
						btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));

					}

				} else {
					new_passwordtwo_img.setVisibility(View.GONE);
					btn_revamppassword.setEnabled(false);
					btn_revamppassword.setBackgroundResource(R.drawable.dcbg);
					btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.no_login_text));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		

	}

	@Override
	public void onClick(View v) {
		// Handles clicks on the three clear icons, the submit button and the title-bar back area.
		switch (v.getId()) {
		case R.id.old_password_img:// 输入框右侧的叉
			// Clearing the text fires the watcher with length 0, which hides this icon and
			// disables the button.
			old_password.setText("");
			break;
		case R.id.new_password_img:// 输入框右侧的叉
			new_password.setText("");
			break;

		case R.id.new_passwordtwo_img:// 输入框右侧的叉
			new_passwordtwo.setText("");
			break;
		case R.id.btn_revamppassword:// 提交按钮
			// Checks run in order: old, new, repeat, then match. The first failure shows its
			// message. No minimum length is checked here; the 6-character rule only works through
			// button enabling.
			if (!Util.isEmpty(old_password.getText().toString())) {
				if (!Util.isEmpty(new_password.getText().toString())) {
					if (!Util.isEmpty(new_passwordtwo.getText().toString())) {
						// Exact String comparison, so letter case and spaces must match.
						if (new_password.getText().toString().equals(new_passwordtwo.getText().toString())) {
							submitPassword();

						} else {
							toastError("两次输入密码不一致！");
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
						}
					} else {
						toastError("请重复输入新密码！");
						dl_progressBar.setVisibility(View.GONE);
						dl_dl.setVisibility(View.GONE);
					}
				} else {
					toastError("请输入新密码！");
					dl_progressBar.setVisibility(View.GONE);
					dl_dl.setVisibility(View.GONE);
				}
			} else {
				toastError("请输入旧密码！");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			}
			break;
		case R.id.all_tab_title_back_layout:// 关闭界面按钮
			revamppassword_activity.finish();
			break;

		default:
			break;
		}

	}

	// 提交
	public void submitPassword() {
		((Button) findViewById(R.id.btn_revamppassword)).setBackgroundColor(revamppassword_activity.getResources().getColor(R.color.search_item_text_look_color));
		((Button) findViewById(R.id.btn_revamppassword)).setText("  ");
		// The button label is blanked and the spinner with its text shown until
		// btn_revamppasswordisok puts the label back on any outcome.
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);
		// The request runs off the main thread because Android forbids network calls on the UI
		// thread. All view updates below go through handler.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The activity itself is the listener; its onStatus does nothing, so the
					// result is read only from the transformed response.
					HttpResponseListener directPostHttpResponseListener = revamppassword_activity;
					// The request map is built here on the worker thread. An exception while
					// building, sending or transforming goes to the catch block.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader("https://www.homeservice.example/wcfyonghu/appdatacustomer.svc/changepassword", mkSearchEmployerQueryStringMap(),
							directPostHttpResponseListener).transform(RespTransformer.getInstance());

					// Any non-zero status counts as failure: the server's message is shown and the
					// button restored.
					if (respProtocol.getStatus() != 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_revamppasswordisok();
							}
						});

					} else if (respProtocol.getStatus() == 0) {

						// Status 0 is success: progress is hidden and the button restored before
						// the dialog appears.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.e("message========>", respProtocol.getMessage().toString());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_revamppasswordisok();
								// Stops here if the activity is already closing, so no dialog is
								// attached to a window that is going away.
								if (revamppassword_activity.isFinishing()) {
									return;
								}
								back_Dialog = new AlertDialog.Builder(revamppassword_activity).create();
								back_Dialog.show();
								// The custom layout is installed after show(), so it replaces the
								// alert's default content.
								Window window = back_Dialog.getWindow();
								back_Dialog.setCanceledOnTouchOutside(true);
								window.setContentView(R.layout.revamp_password_back_dialog);
								// Finishes the screen 1500 ms after the dialog appears, using a
								// Handler created on the main thread.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										revamppassword_activity.finish();
									}
								}, 1500);

							}
						});
					}
				} catch (Exception e) {
					// Any exception, whether from the network or from parsing, gets the same
					// generic network-error toast.
					Log.e("homeservice", "request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							NetWorkUtil.showNetworkErrorToast(revamppassword_activity);
							btn_revamppasswordisok();
						}
					});
				}
			}
		});
		appointmentThread.start();
	}

	// button 可点击
	public void btn_revamppasswordisok() {
		// Restores the enabled state, active style and "保存" label. Every outcome of submitPassword
		// calls this.
		btn_revamppassword.setEnabled(true);
		btn_revamppassword.setBackgroundResource(R.drawable.all_button);
		btn_revamppassword.setTextColor(revamppassword_activity.getResources().getColor(R.color.main_title_bar_text_color));
		((Button) findViewById(R.id.btn_revamppassword)).setText("保存");
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	// 构造提交数据
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// With no session, user, or user id, id 0 is sent.
		if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
			dataMap.put("id", 0);
			System.out.println("没有得到用户id");
		} else {
			// Otherwise the id is added only when Util.isEmpty rejects it as empty; an empty id
			// leaves the "id" key out of the map.
			if (session != null && !Util.isEmpty(session.getUserCustomer().getId())) {
				dataMap.put("id", session.getUserCustomer().getId());
				System.out.println("用户id===>" + session.getUserCustomer().getId());

			}
		}
		dataMap.put("jiumima", old_password.getText().toString());
		// The new password comes from the repeat field, which onClick has already checked equals
		// new_password.
		dataMap.put("xinmima", new_passwordtwo.getText().toString());
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// The envelope fields are fixed values; only clientId, reqId, reqTime and data change per
		// request.
		ReqProtocol msg = new ReqProtocol();
		msg.setVersion("1.0");
		msg.setSign("1");
		msg.setDataType("json");
		msg.setToken("2");
		TelephonyManager tm = (TelephonyManager) revamppassword_activity.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its result becomes the request's clientId.
		String clientId = tm.getDeviceId();
		msg.setClientId(clientId);
		msg.setApiKey("1");
		// A fresh random id and the current time in milliseconds are set on every call.
		msg.setReqId(UUID.randomUUID().toString());
		msg.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If JSON encoding fails, the error is logged, data stays null, and the request is
				// still built with null data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("servicehome", "query string data encode error", e);
			}
			msg.setData(data);
		}
		return msg.toRequestMap();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the MobclickAgent analytics session; onResume starts it again, so the two calls
		// stay paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	
	
	
	/*
	 * Change  图片
	 */
	private void ChangeBeforeEditTextImg(){

		// A field's icon is highlighted while it has focus or when its text is exactly 11
		// characters long; otherwise it is plain. Focus also shows the clear icon.
		if (old_password.hasFocus()) {
			password_img1.setImageDrawable(revamppassword_activity.getResources()
					.getDrawable(R.drawable.zc_mm_l));
			old_password_img.setVisibility(View.VISIBLE);

		} else if (old_password.getText().length() == 11) {
			password_img1.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm_l));
			old_password_img.setVisibility(View.GONE);

		} else {
			password_img1.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm));
			old_password_img.setVisibility(View.GONE);

		}

		if (new_password.hasFocus()) {
			password_img2.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm_l));
			new_password_img.setVisibility(View.VISIBLE);

		} else if (new_password.getText().length() == 11) {
			// Unlike the old-password branch, the 11-character case here leaves the clear icon's
			// visibility as it was.
			password_img2.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm_l));

		} else {
			password_img2.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm));
			new_password_img.setVisibility(View.GONE);

		}
		
		if (new_passwordtwo.hasFocus()) {
			password_img3.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm_l));
			new_passwordtwo_img.setVisibility(View.VISIBLE);

		} else if (new_passwordtwo.getText().length() == 11) {
			password_img3.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm_l));

		} else {
			password_img3.setImageDrawable(revamppassword_activity
					.getResources().getDrawable(R.drawable.zc_mm));
			new_passwordtwo_img.setVisibility(View.GONE);

		}
	}


	// 在主线程中执行任务
	public void runInMainThread(Runnable runnable) {
		// Posts the runnable to the main-thread handler, so callers on other threads can update
		// views.
		handler.post(runnable);
	}

	// 提示错误信息
	public void toastError(String errorInfo) {
		// Shows the message in the layout's text view. Each call schedules its own hide after 2000
		// ms, so two errors 1500 ms apart leave the second visible only 500 ms. Call this on the
		// main thread.
		toast_error.setText(errorInfo);
		toast_error.setVisibility(View.VISIBLE);
		// 错误提示的处理
		Handler dhandler = new Handler();
		dhandler.postDelayed(new Runnable() {
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

}
