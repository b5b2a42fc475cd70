/*
 * Drives a password-recovery screen where the user enters a phone number, a verification code and
 * a new password twice. Getting a code takes two requests on worker threads: huoqujiekou fetches
 * an endpoint address, and PostYanZhengMa posts the phone number to that address and starts a
 * 60-second countdown on the button. Submitting runs submitPassword, then startLogin, which logs
 * in with the new password, caches the session and closes the registration screens. Worker threads
 * touch views only through handler or hqyzmhandler, which both run on the main thread, and the
 * static zhaoHuiMiMa_Activity reference serves as their Context.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.LoginTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.service.SessionService;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ZhaoHuiMiMa_Activity extends Activity implements
		View.OnClickListener, HttpResponseListener {
	/**
	 * Set in onCreate, so it points at the most recently created instance. The request builders
	 * and button styling use it as their Context and Resources source.
	 */
	public static ZhaoHuiMiMa_Activity	zhaoHuiMiMa_Activity;
	private boolean				isLoading			= false;
	private TextView				title_text;
	private ImageView				reg_login_phone_img;
	private ImageView				reg_login_pass_img;
	private ImageView				newpassword_img;
	private ImageView				newpassword_imgtwo;
	private EditText				reg_login_phone_edittext;
	private EditText				reg_login_pass_edittext;
	private EditText				newpassword_edittext;
	private EditText				newpassword_edittexttwo;
	private ImageView				reg_login_phone_edit_img;
	private ImageView				newpassword_close_img, newpassword_close_imgtwo;
	private Button					reg_login_getpass_button;
	private Button					reg_login_login_button;
	private ProgressBar				zc_progressBar;
	private TextView				dl_dlz;
	private RelativeLayout			all_tab_title_back_layout;
	private TextView				error_tv;
	/**
	 * Seconds left on the resend countdown. It is set to 60 after a code is sent, and threadui
	 * decrements it once per tick.
	 */
	private int						second;
	/**
	 * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI
	 * thread. This is how worker threads update views, and it also drives the countdown.
	 */
	private Handler					handler;
	/**
	 * POSTYANZHENGMA, LOGIN and TIJIAO choose which body mkSearchEmployerQueryStringMap builds.
	 * LOGIN and TIJIAO are also reused as message codes for hqyzmhandler.
	 */
	private final int				POSTYANZHENGMA		= 1;
	private final int				LOGIN				= 2;
	private final int				TIJIAO				= 3;
	/**
	 * Endpoint address taken from the data field of the first request's response. PostYanZhengMa
	 * posts to it, so it must be non-null before YANZHENGMA is sent.
	 */
	private String					dongtaijiekou;
	private String					Intent_set;
	/**
	 * Read from the launching intent with 0 as the default, and passed to MainActivity.reset after
	 * a successful login.
	 */
	private int						tab					= 0;
	/**
	 * Message code that makes hqyzmhandler send the code. It is 0, so it does not collide with
	 * POSTYANZHENGMA (1), which is only a body selector.
	 */
	private final int				YANZHENGMA			= 0;

	/**
	 * Built when the activity object is constructed on the main thread, so its messages run there.
	 * YANZHENGMA starts the code-send request, TIJIAO starts the login, and LOGIN is accepted but
	 * does nothing.
	 */
	private Handler					hqyzmhandler		= new Handler() {
															@Override
															public void handleMessage(Message msg) {
																switch (msg.what) {
																	case YANZHENGMA:
																		PostYanZhengMa();
																		break;

																	case LOGIN:
																		break;

																	case TIJIAO:
																		startLogin();
																		System.out.println("TIJIAO=== 提交成功后，登陆");
																		break;
																}

															}
														};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initui, because initui looks up every view by id.
		setContentView(R.layout.activity_zhaohuimima);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// The static reference is assigned before getChannelName and before any request can start,
		// because both read it.
		zhaoHuiMiMa_Activity = this;
		handler = new Handler();
		tab = getIntent().getIntExtra("tab", 0);
		initui();
		// Fills the static channelName, which the LOGIN request body reads later.
		ZhaoHuiMiMa_Activity.getChannelName(zhaoHuiMiMa_Activity);

	}

	/**
	 * Binds views and click targets. Every focus change on the four fields re-runs
	 * ChangeBeforeEditTextImg, and text watchers keep the get-code button and clear icons in step
	 * with the input.
	 */
	private void initui() {
		// ----------------标题-----------------
		all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("找回密码");
		// ----------------内容------------------
		reg_login_phone_img = (ImageView) this
				.findViewById(R.id.reg_login_phone_img);
		reg_login_pass_img = (ImageView) this
				.findViewById(R.id.reg_login_pass_img);
		newpassword_img = (ImageView) this.findViewById(R.id.newpassword_img);
		newpassword_imgtwo = (ImageView) this.findViewById(R.id.newpassword_imgtwo);
		reg_login_phone_edittext = (EditText) this
				.findViewById(R.id.reg_login_phone_edittext);
		reg_login_pass_edittext = (EditText) this
				.findViewById(R.id.reg_login_pass_edittext);
		newpassword_edittext = (EditText) this
				.findViewById(R.id.newpassword_edittext);
		newpassword_edittexttwo = (EditText) this
				.findViewById(R.id.newpassword_edittexttwo);
		reg_login_phone_edit_img = (ImageView) this
				.findViewById(R.id.reg_login_phone_edit_img);
		newpassword_close_img = (ImageView) this
				.findViewById(R.id.newpassword_close_img);
		newpassword_close_imgtwo = (ImageView) this
				.findViewById(R.id.newpassword_close_imgtwo);

		reg_login_getpass_button = (Button) this
				.findViewById(R.id.reg_login_getpass_button);
		reg_login_login_button = (Button) this
				.findViewById(R.id.reg_login_login_button);
		zc_progressBar = (ProgressBar) this.findViewById(R.id.zc_progressBar);
		dl_dlz = (TextView) this.findViewById(R.id.dl_dlz);
		error_tv = (TextView) this.findViewById(R.id.toast_error);
		reg_login_getpass_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		reg_login_phone_edit_img.setOnClickListener(this);
		newpassword_close_img.setOnClickListener(this);
		newpassword_close_imgtwo.setOnClickListener(this);
		reg_login_login_button.setOnClickListener(this);
		reg_login_phone_edittext
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						ChangeBeforeEditTextImg();

					}
				});
		reg_login_pass_edittext
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						ChangeBeforeEditTextImg();

					}
				});
		newpassword_edittext
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						ChangeBeforeEditTextImg();

					}
				});
		newpassword_edittexttwo
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						ChangeBeforeEditTextImg();

					}
				});

		// The get-code button is enabled only when the text is exactly 11 characters and passes
		// Util.isPhoneNumber. For example, 10 or 12 characters disable it, 11 invalid characters
		// disable it and show an error, and empty text also hides the clear icon.
		reg_login_phone_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("gggggggg", "onTextChanged");
				// The error appears only at exactly 11 characters, so the user is not warned while
				// still typing.
				if (s.length() == 11) {
					if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
							.toString())) {

						reg_login_phone_edit_img.setVisibility(View.VISIBLE);

						reg_login_getpass_button.setEnabled(true);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.all_button);
						reg_login_getpass_button
								.setTextColor(zhaoHuiMiMa_Activity
										.getResources().getColor(
												R.color.main_title_bar_text_color));
					} else {
						toastError("您输入的手机号格式不正确");
						zc_progressBar.setVisibility(View.GONE);
						dl_dlz.setVisibility(View.GONE);

						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(zhaoHuiMiMa_Activity
										.getResources().getColor(
												R.color.no_login_text));

					}
				}
				if (s.length() >= 1) {
					if (s.length() > 11) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);

						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(zhaoHuiMiMa_Activity
										.getResources().getColor(
												R.color.no_login_text));
					}
					if (s.length() < 11) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);

						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(zhaoHuiMiMa_Activity
										.getResources().getColor(
												R.color.no_login_text));
					}
				} else {
					reg_login_phone_edit_img.setVisibility(View.GONE);

					reg_login_getpass_button.setEnabled(false);
					reg_login_getpass_button
							.setBackgroundResource(R.drawable.dcbg);
					reg_login_getpass_button
							.setTextColor(zhaoHuiMiMa_Activity.getResources()
									.getColor(R.color.no_login_text));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("gggggggg", "beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.e("gggggggg", "afterTextChanged");

			}
		});
		reg_login_pass_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// The clear icon shows whenever the field has any text and hides when it is empty; both
		// length branches give the same result.
		newpassword_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					if (s.length() >= 6) {
						newpassword_close_img.setVisibility(View.VISIBLE);
					} else {
						newpassword_close_img.setVisibility(View.VISIBLE);
					}
				} else {
					newpassword_close_img.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		// Same visibility rule as the first new-password field, applied to the confirmation
		// field's own clear icon.
		newpassword_edittexttwo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					if (s.length() >= 6) {
						newpassword_close_imgtwo.setVisibility(View.VISIBLE);
					} else {
						newpassword_close_imgtwo.setVisibility(View.VISIBLE);
					}
				} else {
					newpassword_close_imgtwo.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	// ----------------------------------实现生命周期-----------------

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// ----------------------------------实现生命周期-----------------
	@Override
	public void onResume() {
		// -----------------UMENG数据统计
		super.onResume();
		// Analytics session tracking, paired with the onPause call so each visible period is
		// recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// ---------------UMENG数据统计
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// ----------------------------点击事件--------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.reg_login_phone_edit_img : {
				reg_login_phone_edittext.setText("");
				break;
			}
			// Disabling the button before the request blocks repeated taps while it runs. The
			// failure paths in huoqujiekou re-enable it if the number is still valid, and on
			// success the countdown keeps it disabled.
			case R.id.reg_login_getpass_button : {
				// -----------------UMENG数据统计
				MobclickAgent
						.onEvent(this, "zhaoHuiMiMa_Activityhuoquyanzhengma");
				// ---------------UMENG数据统计
				if (reg_login_phone_edittext.getText().toString() != null) {
					if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
							.toString())) {

						reg_login_getpass_button.setEnabled(false);

						huoqujiekou();

					} else {
						toastError("您输入的手机号格式不正确");
						zc_progressBar.setVisibility(View.GONE);
						reg_login_login_button.setText("提交");
						dl_dlz.setVisibility(View.GONE);
					}
				}
				break;
			}
			case R.id.reg_login_login_button : {
				// -----------------UMENG数据统计
				MobclickAgent.onEvent(this, "yanzhengmadenglu");
				// ---------------UMENG数据统计
				if (!Util.isEmpty(reg_login_phone_edittext.getText().toString())) {
					if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
							.toString())) {
						if (!Util.isEmpty(reg_login_pass_edittext.getText()
								.toString())) {
							if (!Util.isEmpty(newpassword_edittext.getText()
									.toString())) {
								if (!Util.isEmpty(newpassword_edittexttwo
										.getText().toString())) {
									if (newpassword_edittext
											.getText()
											.toString()
											.equals(newpassword_edittexttwo
													.getText().toString())) {
										// Only reached when both password fields hold identical
										// non-empty text, so the TIJIAO body can send either
										// field.
										submitPassword();
									} else {
										toastError("两次输入密码不一致！");
										zc_progressBar.setVisibility(View.GONE);
										reg_login_login_button.setText("提交");
										dl_dlz.setVisibility(View.GONE);
									}
								} else {
									toastError("您再次输入的新密码为空");
									zc_progressBar.setVisibility(View.GONE);
									reg_login_login_button.setText("提交");
									dl_dlz.setVisibility(View.GONE);
								}
							} else {
								toastError("您输入的新密码为空");
								zc_progressBar.setVisibility(View.GONE);
								reg_login_login_button.setText("提交");
								dl_dlz.setVisibility(View.GONE);
							}
						} else {
							toastError("您输入的验证码为空");
							zc_progressBar.setVisibility(View.GONE);
							reg_login_login_button.setText("提交");
							dl_dlz.setVisibility(View.GONE);
						}
					} else {
						toastError("您输入的手机号格式不正确");
						zc_progressBar.setVisibility(View.GONE);
						reg_login_login_button.setText("提交");
						dl_dlz.setVisibility(View.GONE);
					}
				} else {
					toastError("您输入的手机号为空");
					zc_progressBar.setVisibility(View.GONE);
					reg_login_login_button.setText("提交");
					dl_dlz.setVisibility(View.GONE);
				}

				break;
			}
			case R.id.newpassword_close_img : {
				newpassword_edittext.setText("");
				break;
			}
			case R.id.newpassword_close_imgtwo : {
				newpassword_edittexttwo.setText("");
				break;
			}
			case R.id.all_tab_title_back_layout : {// 标题的返回按钮
				finish();
				break;
			}

		}

	}

	// ------------------获取接口后缀--------------------------
	public void huoqujiekou() {

		Thread appointmentThread = new Thread((new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("try============>");

					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_yzmjkmc",
									mkSearchEmployerQueryStringMapHuoQuJiKou(),
									zhaoHuiMiMa_Activity).transform(
											RespTransformer.getInstance());
					System.out.println("respProtocol=========>"
							+ respProtocol);
					// --------------------判断获取接口后缀status----------------
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取接口后缀失败===========》");
								toastError(respProtocol.getMessage());
								reg_login_getpass_button.setEnabled(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString()));
							}
						});

					} else if (respProtocol.getStatus() == 1) {

						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取接口后缀成功===========》");
								String message = respProtocol
										.getMessage();//得到的实现请求的结果
								System.out
										.println("获取接口后缀成功后返回的message=========》"
												+ message);
								// Even with status 1, the message must equal the fixed success
								// text. Otherwise it is shown as an error and the button is
								// re-enabled only for a valid number.
								if (message.equals("操作成功")) {
									System.out
											.println("message是操作成功===========》");
									dongtaijiekou = respProtocol
											.getData();

									System.out.println("动态的获取验证码的接口=====》"
											+ dongtaijiekou);
									// With a null address nothing more happens, so no code request
									// is made.
									if (dongtaijiekou != null) {
										System.out
												.println("dongtaijiekou不为空======在去真正的获取验证码==》");
										// Routed through hqyzmhandler so PostYanZhengMa is started
										// from the main thread after dongtaijiekou has been
										// assigned there.
										hqyzmhandler.sendEmptyMessage(YANZHENGMA);
									}

								} else {
									toastError(message);
									reg_login_getpass_button.setEnabled(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString()));
								}

							}
						});

					}

				} catch (Exception e) {
					Log.e("51baomu",
							"request appointment service error!", e);
					System.out.println("catch============>");
					System.out.println("Exception======>" + e.toString());

					// Posted so the error label is only changed on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {

							toastError("异常，请稍后重试！");
						}
					});
				}

			}

		}));

		appointmentThread.start();

	}

	// ------------------获取接口后缀--------------------------

	// -------------------发送验证码--------------------------
	private synchronized void PostYanZhengMa() {
		Thread yanzhengmaThread = new Thread((new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("try=======PostYanZhengMa=====>");
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							dongtaijiekou,
							mkSearchEmployerQueryStringMap(POSTYANZHENGMA),
							zhaoHuiMiMa_Activity).transform(RespTransformer.getInstance());

					System.out.println("respProtocol=========>"
							+ respProtocol);
					// -------------------------判断获取验证码接口的status---------------
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取接口失败========PostYanZhengMa===》");
								toastError(respProtocol.getMessage());
								zc_progressBar.setVisibility(View.GONE);
								dl_dlz.setVisibility(View.GONE);
								reg_login_login_button.setText("提交");
							}
						});
						// Leaves run early on failure; the finally block still resets isLoading.
						return;
					} else if (respProtocol.getStatus() == 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取接口成功=====PostYanZhengMa======》");
								String message = respProtocol
										.getMessage();//得到的实现请求的结果
								System.out
										.println("获取接口成功后返回的message======PostYanZhengMa===》"
												+ message);
								// Starts the countdown: second becomes 60 and threadui first runs
								// one second later. Each tick decrements before drawing, so the
								// first label shows 59, and after 60 ticks (about a minute) second
								// reaches 0 and the button is restored.
								if (message.equals("操作成功")) {
									toastError("发送成功");
									second = 60;
									handler.postDelayed(threadui, 1000);

								}
							}
						});
					}

				} catch (IOException e) {

					System.out.println("Exception===PostYanZhengMa===>"
							+ e.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only IOException is caught here, and it is reported through
							// NetWorkUtil rather than the inline error label.
							NetWorkUtil
									.showNetworkErrorToast(zhaoHuiMiMa_Activity);
						}
					});

				} finally {
					// Runs after both success and failure, once the request has returned or
					// thrown.
					isLoading = false;
				}
			}
		}));

		yanzhengmaThread.start();

	}

	// ---------------提交密码修改------------------------
	public void submitPassword() {
		Thread appointmentThread = new Thread((new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_xiugaimima",
									mkSearchEmployerQueryStringMap(TIJIAO),
									zhaoHuiMiMa_Activity).transform1(RespTransformer.getInstance());
					// ------- 判断修改密码的status----------------------
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								toastError(respProtocol.getMessage());
							}
						});

					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("成功=======submitPassword===>");

								// Success is handed to hqyzmhandler, not started here, so
								// startLogin runs on the main thread, where it hides the keyboard
								// and updates views.
								hqyzmhandler.sendEmptyMessage(TIJIAO);

							}
						});
					}

				} catch (Exception e) {
					Log.e("51baomu",
							"request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {

							// Any exception, including a parse failure, only shows a busy message;
							// the submit button's text and progress indicator are left as they
							// are.
							toastError("系统繁忙，请稍后重试！");
						}
					});

				}
			}
		}));

		appointmentThread.start();

	}

	/**
	 * Must run on the main thread: it hides the soft keyboard using the focused view's window
	 * token, then starts the login thread. It shows the progress indicator and blanks the submit
	 * text right after starting the thread, so the indicator appears while the request runs.
	 */
	private void startLogin() {
		// -------------隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// ---------------------隐藏键盘-------------

		Thread loginThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (requestLoginService()) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// These static references are dereferenced directly, so those
								// screens must have set them before this point.
								finish();
								Reg_User_Activity.reguseractivity.finish();
								RegActivity.regactivity.finish();

								System.out.println("tab===startLogin==>" + tab);
								// tab values 0, 1 and 2 reset MainActivity to that tab; any other
								// value skips the reset.
								if (tab == 1 || tab == 2||tab==0) {
									MainActivity.reset(tab);
								}

							}
						});
					}
				} catch (Exception e) {
					// Any exception from requestLoginService, including an IOException, ends here
					// and restores the submit button.
					handler.post(new Runnable() {
						@Override
						public void run() {

							toastError("系统繁忙，请稍后重试！");
							zc_progressBar.setVisibility(View.GONE);
							dl_dlz.setVisibility(View.GONE);
							reg_login_login_button.setText("提交");
						}
					});
				}
			}
		});

		loginThread.start();

		// ---------动画-------
		zc_progressBar.setVisibility(View.VISIBLE);
		dl_dlz.setVisibility(View.VISIBLE);
		reg_login_login_button.setText("  ");

	}

	// ---------验证码按钮倒计时------------

	private Thread	threadui	= new Thread() {
										@Override
										public void run() {
											--second;
											if (second > 0) {
												reg_login_getpass_button
														.setBackgroundResource(R.drawable.dcbg);
												reg_login_getpass_button
														.setText("(" + second
																+ "秒)发送");
												reg_login_getpass_button
														.setTextColor(getResources()
																.getColor(
																		R.color.no_login_text));
												reg_login_getpass_button
														.setEnabled(false);
												handler.postDelayed(this, 1000);

											} else {
												// When the countdown ends, the button is restored
												// only if the phone text is exactly 11 characters.
												// Otherwise it stays disabled until the text watcher
												// enables it again.
												if (reg_login_phone_edittext
														.getText().length() == 11) {
													reg_login_getpass_button
															.setText("获取验证码");
													reg_login_getpass_button
															.setEnabled(true);
													reg_login_getpass_button
															.setTextColor(getResources()
																	.getColor(
																			R.color.main_title_bar_text_color));
													reg_login_getpass_button
															.setBackgroundResource(R.drawable.all_button);
												}

											}
										}
									};

	/**
	 * Runs on the login worker thread. Unlike the other calls, a status of 0 means success here.
	 * On failure it posts the server message and returns false; on success it caches a session and
	 * returns true.
	 */
	private boolean requestLoginService() throws IOException {
		LoginTransformer.LoginResult loginResult = JsonLoader
				.postJsonLoader(
						"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_denglukehuduan",
						mkSearchEmployerQueryStringMap(LOGIN),
						ZhaoHuiMiMa_Activity.this).transform1(LoginTransformer.getInstance());
		if (loginResult != null) {
			System.out.println("status========>" + loginResult.getStatus());
		}
		if (loginResult.getStatus() != 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					toastError(loginResult.getMessage());

					zc_progressBar.setVisibility(View.GONE);
					dl_dlz.setVisibility(View.GONE);

				}
			});
			return false;
		} else {
			// -------------拿到登录成功返回的session值
			Session session = null;

			// The city is taken from the application's current session when one is set, otherwise
			// a fixed default is used. It is copied onto the new session so logging in again keeps
			// it.
			Session session1 = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			String baiduCity = null;
			if (session1 != null && session1.getBaiduCity() != null) {
				baiduCity = session1.getBaiduCity();
				System.out.println("baiduCity====>" + baiduCity);

			} else {
				baiduCity = "北京";
				System.out.println("else====baiduCity = 北京=====");
			}
			session = loginResult.getSession();

			session.setBaiduCity(baiduCity);
			// Persists the session returned by the login; only then does startLogin close the
			// screens.
			SessionService.saveSession(session);// 缓存Session

			return true;
		}
	}

	// ------------HTTP请求-短信发送请求-------------------

	private Map<String, String> mkSearchEmployerQueryStringMap(int map_type) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (map_type) {
			case POSTYANZHENGMA :
				dataMap.put("shoujihao", reg_login_phone_edittext.getText()
						.toString());
				dataMap.put("shenfenleixing", "-1");
				dataMap.put("leixing", "1");
				break;
			case LOGIN :

				String version = Baomu51ApplicationCustomer.getInstance()
						.getVersionName();
				String device_token = UmengRegistrar
						.getRegistrationId(ZhaoHuiMiMa_Activity.this);

				String ip = getIp();
				dataMap.put("shoujihao", reg_login_phone_edittext.getText()
						.toString());
				// Logs in with the confirmation field, which equals the new password that
				// submitPassword just sent.
				dataMap.put("mima", newpassword_edittexttwo.getText()
						.toString());
				dataMap.put("ip", ip);

				dataMap.put("banbenhao", version);
				dataMap.put("youmenhao", device_token);
				// Sends an empty string when the manifest has no channel meta-data, so the key is
				// always present.
				if (channelName != null) {
					dataMap.put("youmengqudao", channelName);
					System.out.println("传参====渠道名称========》"
							+ channelName);
				} else {

					dataMap.put("youmengqudao", "");
					System.out.println("传参====渠道名称=====默认chuan'kong'j===》");
				}

				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The device id is needed by this body and again as clientId in the envelope, so
				// both steps read the telephony service.
				String m_szImei = tm.getDeviceId();

				dataMap.put("shebeihao", m_szImei);
				break;

			case TIJIAO :
				dataMap.put("shoujihao", reg_login_phone_edittext.getText()
						.toString());
				dataMap.put("xinmima", newpassword_edittexttwo.getText()
						.toString());
				dataMap.put("yanzhengma", reg_login_pass_edittext.getText()
						.toString());

				break;
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in a ReqProtocol envelope with fixed version, sign, token and key values, a
	 * random request id and the current time in epoch milliseconds. The data is written as JSON;
	 * if that fails, only a log entry is made and the data stays null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		final ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) zhaoHuiMiMa_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		String clientId = telephonyManager.getDeviceId();

		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * The endpoint-address request carries an empty data map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapHuoQuJiKou() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		return mkQueryStringMapHuoQuJieKou(dataMap);
	}

	/**
	 * Builds the same envelope as mkQueryStringMap except for a different sign value.
	 */
	private Map<String, String> mkQueryStringMapHuoQuJieKou(
			Map<String, Object> dataMap) {
		final ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("com.baomu51.android");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) zhaoHuiMiMa_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	// --------------------------实现接口的实现----------------------

	@Override
	public void onStatus(int statusCode, String body) {
	}

	// ------------------EditText边线改变------------------
	public void ChangeBeforeEditTextImg() {
		if (reg_login_phone_edittext.hasFocus()) {

			reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity
					.getResources().getDrawable(R.drawable.zc_sj_l));
			reg_login_phone_edit_img.setVisibility(View.VISIBLE);

		} else {
			if (reg_login_phone_edittext.getText().length() == 11) {
				reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_sj_l));
			} else {

				reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_sj));
			}

		}

		if (reg_login_pass_edittext.hasFocus()) {
			reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity
					.getResources().getDrawable(R.drawable.zc_yzm_l));
			reg_login_phone_edit_img.setVisibility(View.GONE);

		} else {
			if (reg_login_pass_edittext.getText().length() >= 6) {
				reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_yzm_l));
			} else {

				reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_yzm));
			}

		}
		if (newpassword_edittext.hasFocus()) {
			newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity
					.getResources().getDrawable(R.drawable.zc_mm_l));
			newpassword_close_img.setVisibility(View.VISIBLE);
		} else {
			if (newpassword_edittext.getText().length() >= 6) {
				newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_mm_l));
			} else {
				newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_mm));
			}
		}
		if (newpassword_edittexttwo.hasFocus()) {
			newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity
					.getResources().getDrawable(R.drawable.zc_mm_l));
			newpassword_close_imgtwo.setVisibility(View.VISIBLE);
		} else {
			if (newpassword_edittexttwo.getText().length() >= 6) {
				newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_mm_l));
			} else {
				newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity
						.getResources().getDrawable(R.drawable.zc_mm));
			}
		}

	}

	/**
	 * Posts through handler so it can be called from any thread. The toast replaces the default
	 * view with a TextView tinted by a color resource.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {

				Toast toast = Toast.makeText(zhaoHuiMiMa_Activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView to = new TextView(getApplicationContext());
				to.setText(getString(R.string.app_net_error));
				to.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(to);
				toast.show();
			}
		});
	}

	/**
	 * Must be called on the main thread because it changes a view, and new Handler() binds to the
	 * calling thread's Looper. Each call hides the label 2 seconds after it was made.
	 */
	public void toastError(String text) {
		error_tv.setText(text);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Returns the host address of the first non-loopback address found, walking the interfaces in
	 * enumeration order, so it may be IPv4 or IPv6. It returns null when no such address exists or
	 * when enumeration throws SocketException.
	 */
	public String getIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("baomu51", ex.toString());
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
			// The back key resets MainActivity to tab 0 and finishes this screen; super still
			// receives the key afterwards.
			MainActivity.reset(0);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Written by getChannelName during onCreate and read when the LOGIN body is built.
	 */
	private static String	channelName	= null;

	/**
	 * Reads the channel name from the application's manifest meta-data under the key shown. It
	 * clears the cached value first, so a missing package, missing meta-data or missing key all
	 * leave it null; a null context returns null and keeps the old value.
	 */
	public static String getChannelName(Context ctx) {
		if (ctx == null) {
			return null;
		}
		channelName = null;
		// 从AndroidManifest.xml的meta-data中获取渠道名称
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				applicationInfo = packageManager.getApplicationInfo(
						ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						channelName = applicationInfo.metaData
								.getString("UMENG_CHANNEL");
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("channelName=============>" + channelName);
		return channelName;
	}

}
