/*
 * Drives phone-number-plus-verification-code login for the app. The phone field's watcher enables
 * the code button only for an 11-character number that passes Util.isPhoneNumber. Clicking that
 * button starts two requests in a row. huoqujiekou fetches the code endpoint URL into
 * dongtaijiekou, then hqyzmhandler starts PostYanZhengMa, which posts the phone number to that URL
 * and starts the 60-second countdown threadui. The login button runs startLogin, which sends the
 * phone, code and device details through requestLoginService on a worker thread. It saves the
 * returned session and then opens the profile screen or resets MainActivity. Network work runs on
 * plain threads, and every view change is posted back through the main-thread handler. The static
 * regactivity, set in onCreate, serves as the context and resource source throughout.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fenteria.android.worker.func.service.GeTui_IntentService;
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

/**
 * 
 * 类名:注册登录界面 主要功能:手机号加验证码登录
 */
public class RegActivity extends Activity implements View.OnClickListener,
		HttpResponseListener {

	/**
	 * 返回按钮
	 */
	private RelativeLayout all_tab_title_back_layout;

	/**
	 * title
	 */
	private TextView title_text;

	/**
	 * 手机号图片
	 */
	private ImageView reg_login_phone_img;
	/**
	 * 密码/验证码图片
	 */
	private ImageView reg_login_pass_img;
	/**
	 * 手机号输入框
	 */
	private EditText reg_login_phone_edittext;
	/**
	 * 密码/验证码输入框
	 */
	private EditText reg_login_pass_edittext;
	/**
	 * 删除内容imageview
	 */
	private ImageView reg_login_phone_edit_img;
	/**
	 * 获取验证码按钮
	 */
	private Button reg_login_getpass_button;
	/**
	 * 登录
	 */
	private Button reg_login_login_button;

	/**
	 * 注册按钮
	 */
	private TextView reg_login_other_login_text;
	/**
	 * toast界面显示文本内容
	 */
	private TextView error_tv;
	/**
	 * 登陆时候的进度条
	 */
	private ProgressBar zc_progressBar;
	/**
	 * 登陆时候显示的字
	 */
	private TextView dl_dlz;

	/**
	 * 登录接口返回的是否注册标识
	 */
	private String Intent_set;
	/**
	 * 动态获取验证码的接口地址
	 */
	private String dongtaijiekou;
	/**
	 * 定义handler
	 */
	private Handler handler;
	/**
	 * 判断是否加载完毕
	 */
	private boolean isLoading = false;

	/**
	 * Set in onCreate to the most recently created instance; listeners, request builders and
	 * worker threads read views and resources through it rather than through this.
	 */
	public static RegActivity regactivity;
	private static final String TAG = "RegActivity";

	/**
	 * These match the literal map types 1 (code request) and 2 (login) that callers pass to
	 * mkSearchEmployerQueryStringMap.
	 */
	private final int POSTYANZHENGMA = 1;
	private final int LOGIN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initui, because findViewById returns views only from the
		// inflated content.
		setContentView(R.layout.activity_reglogin);
		PushAgent.getInstance(this).onAppStart();
		// Assigned before initui and getChannelName, because both read regactivity.
		regactivity = this;
		// Created on the main thread, so every Runnable posted to it from a worker thread runs
		// where views may be touched.
		handler = new Handler();
		// Defaults to 0 when the caller passes no "tab" extra; it is forwarded to the register
		// screen and checked after a successful login.
		tab = getIntent().getIntExtra("tab", 0);
		initui();
		// Fills the static channelName that the login request sends; the return value is not
		// needed here.
		RegActivity.getChannelName(RegActivity.regactivity);//channelName
	}

	/**
	 * 初始化控件
	 */
	private void initui() {
		// Looks up every view and wires the listeners; this must run after setContentView.
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.teg_login_title));
		reg_login_phone_img = (ImageView) findViewById(R.id.reg_login_phone_img);
		reg_login_pass_img = (ImageView) findViewById(R.id.reg_login_pass_img);
		reg_login_phone_edittext = (EditText) findViewById(R.id.reg_login_phone_edittext);
		reg_login_pass_edittext = (EditText) findViewById(R.id.reg_login_pass_edittext);
		reg_login_phone_edit_img = (ImageView) findViewById(R.id.reg_login_phone_edit_img);
		reg_login_getpass_button = (Button) findViewById(R.id.reg_login_getpass_button);
		reg_login_login_button = (Button) findViewById(R.id.reg_login_login_button);
		reg_login_other_login_text = (TextView) findViewById(R.id.reg_login_other_login_text);
		// 登陆显示等待
		zc_progressBar = (ProgressBar) findViewById(R.id.zc_progressBar);
		dl_dlz = (TextView) findViewById(R.id.dl_dlz);
		// 错误toast
		error_tv = (TextView) findViewById(R.id.toast_error);

		// 设置监听
		reg_login_getpass_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		reg_login_phone_edit_img.setOnClickListener(this);
		reg_login_login_button.setOnClickListener(this);
		reg_login_other_login_text.setOnClickListener(this);

		reg_login_phone_edittext
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						// Both fields share one refresh, because moving focus changes the icons of
						// both fields at once.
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

		// 为输入框设置变化事件
		reg_login_phone_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("gggggggg", "onTextChanged");
				// Validation runs only at exactly 11 characters. For example, a valid 11-digit
				// entry turns the code button on with the active style, while an invalid one shows
				// an error and keeps the button off.
				if (s.length() == 11) {
					if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
							.toString())) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_getpass_button.setEnabled(true);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.all_button);

						reg_login_getpass_button
								.setTextColor(regactivity
										.getResources()
										.getColor(R.color.main_title_bar_text_color));
					} else {
						toastError("您输入的手机号格式不正确");
						zc_progressBar.setVisibility(View.GONE);
						dl_dlz.setVisibility(View.GONE);
						reg_login_login_button.setText("登录");
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(regactivity
										.getResources()
										.getColor(R.color.no_login_text));
					}

				}
				// 设置键盘抬起后，输入的文本字数小于11位数时，发送验证码按钮变灰，但是显示删除图标
				if (s.length() >= 1) {
					// At exactly 11 characters neither branch runs, so the state set by the first
					// block stays; 12 or more characters turn the button off again.
					if (s.length() > 11) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(regactivity
										.getResources()
										.getColor(R.color.no_login_text));
					} else if (s.length() < 11) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_getpass_button.setEnabled(false);
						reg_login_getpass_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_getpass_button
								.setTextColor(regactivity
										.getResources()
										.getColor(R.color.no_login_text));
					}

				} else {
					// An empty field hides the clear icon and turns the code button off.
					reg_login_phone_edit_img.setVisibility(View.GONE);
					reg_login_getpass_button.setEnabled(false);
					reg_login_getpass_button
							.setBackgroundResource(R.drawable.dcbg);
					reg_login_getpass_button.setTextColor(regactivity.getResources().getColor(R.color.no_login_text));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("gggggggg", "beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("gggggggg", "afterTextChanged");
			}
		});

		// 为密码(验证码)输入框设置监听事件
		reg_login_pass_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			// s：监听到的输入框中发生变化的字符串
			// start:新添字符的起始位置
			// before:变化之前的字符长度
			// count:变化之后与变化之前的长度差
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any length from 1 to 11 enables login (for example, "123456" with length 6); an
				// empty field or 12 or more characters disables it.
				if (s.length() > 0) {
					if(s.length()<12){
						reg_login_login_button.setEnabled(true);
						reg_login_login_button
								.setBackgroundResource(R.drawable.all_button);
						reg_login_login_button
								.setTextColor(regactivity
										.getResources()
										.getColor(R.color.main_title_bar_text_color));
					}else{
						reg_login_login_button.setEnabled(false);
						reg_login_login_button
								.setBackgroundResource(R.drawable.dcbg);
						reg_login_login_button.setTextColor(regactivity
								.getResources()
								.getColor(R.color.no_login_text));
					}
				}else {
					reg_login_login_button.setEnabled(false);
					reg_login_login_button
							.setBackgroundResource(R.drawable.dcbg);
					reg_login_login_button.setTextColor(regactivity
							.getResources().getColor(R.color.no_login_text));
				}
			}

			@Override
			// s：监听到的输入框中发生变化的字符串
			// start:新添字符的起始位置
			// count:应该被替换的子序列的长度
			// after:替换的新子序列的长度
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			// 输入框中变化后的字符串
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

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

	public void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// One click handler serves all five views registered in initui, dispatching on the view
		// id.
		switch (v.getId()) {
		// 清空手机号编辑
		case R.id.reg_login_phone_edit_img:
			reg_login_phone_edittext.setText("");
			break;
		// 获取验证码
		case R.id.reg_login_getpass_button:
			MobclickAgent.onEvent(this, "RegActivityhuoquyanzhengma");
			if (reg_login_phone_edittext.getText().toString() != null) {
				if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
						.toString())) {
					// 设置按钮不可点击；
					reg_login_getpass_button.setEnabled(false);
					huoqujiekou();
				} else {
					toastError("您输入的手机号格式不正确");
					zc_progressBar.setVisibility(View.GONE);
					reg_login_login_button.setText("登录");
					dl_dlz.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.reg_login_login_button:
			// 友盟统计：点击 (登录)
			MobclickAgent.onEvent(this, "yanzhengmadenglu");
			if (reg_login_phone_edittext.getText().toString() != null) {
				if (Util.isPhoneNumber(reg_login_phone_edittext.getText()
						.toString())) {
					// A code of any length is sent once it is non-empty; the length limit is
					// enforced only by the watcher's button state.
					if (!Util.isEmpty(reg_login_pass_edittext.getText()
							.toString())) {
						startLogin();
					} else {
						toastError("您输入的验证码为空");
						zc_progressBar.setVisibility(View.GONE);
						reg_login_login_button.setText("登录");
						dl_dlz.setVisibility(View.GONE);
					}
				} else {
					toastError("您输入的手机号格式不正确");
					zc_progressBar.setVisibility(View.GONE);
					reg_login_login_button.setText("登录");
					dl_dlz.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.reg_login_other_login_text:
			Intent zhuce = new Intent(regactivity, Reg_User_Activity.class);
			// Passes tab through so the register screen can return the user to the same place.
			zhuce.putExtra("tab", tab);
			startActivity(zhuce);
			break;
		case R.id.all_tab_title_back_layout:
			// The title back button only finishes; the hardware back key in onKeyDown also resets
			// MainActivity to tab 0.
			this.finish();
			break;
		}
	}

	/**
	 * 获取动态的验证码接口地址，成功后再去获取验证码
	 */
	public void huoqujiekou() {

		// The request runs off the main thread, because Android throws
		// NetworkOnMainThreadException for network I/O on the UI thread.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("try============>");
					// Posts an empty data map to the fixed lookup endpoint; the reply's data field
					// carries the URL to use for sending the code.
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.app-service.example/wcfyonghu/appdatacustomer.svc/i_p_yzmjkmc",
									mkSearchEmployerQueryStringMapHuoQuJiKou(),
									regactivity).transform(
									RespTransformer.getInstance());
					System.out.println("respProtocol=========>" + respProtocol);
					// On any status other than 1, the server message is shown and the button comes
					// back on only if the current phone text still validates.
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
								String message = respProtocol.getMessage();
								System.out.println("获取接口后缀成功后返回的message========="
										+ "》" + message);
								// Status 1 alone is not enough: the message must also equal the
								// exact success text before the returned data is stored as the
								// endpoint.
								if (message.equals("操作成功")) {
									System.out.println("message是操作成功===========》");
									dongtaijiekou = respProtocol.getData();
									System.out.println("动态的获取验证码的接口=====》"
											+ dongtaijiekou);

									if (dongtaijiekou != null) {
										System.out
												.println("dongtaijiekou不为空======在去真正的获取验证码==》");
										// Runs PostYanZhengMa through hqyzmhandler, and
										// PostYanZhengMa starts its own worker thread for the
										// second request.
										hqyzmhandler.sendEmptyMessage(YANZHENGMA);
									}
								} else {
									toastError(message);
									reg_login_getpass_button.setEnabled(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString()));
								}
							}
						});

					}
				} catch (IOException e) {

					// Any I/O failure shows the shared network toast and turns the button back on,
					// whether or not the phone text is still valid.
					Log.e("51baomu", "request appointment service error!", e);
					System.out.println("catch============>");
					System.out.println("Exception======>" + e.toString());
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(regactivity);
							// 设置按钮可点击
							reg_login_getpass_button.setEnabled(true);
						}
					});
				}
			}

		});

		appointmentThread.start();
	}

	/**
	 * 
	 * 获取验证码
	 * 
	 */
	private synchronized void PostYanZhengMa() {

		Thread yanzhengmaThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("try=======PostYanZhengMa=====>");
					// Map type 1 sends the phone number, with shenfenleixing "-1", to the URL
					// stored by huoqujiekou.
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(dongtaijiekou,
									mkSearchEmployerQueryStringMap(1),
									regactivity).transform(
									RespTransformer.getInstance());

					System.out.println("respProtocol=========>" + respProtocol);

					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								System.out
										.println("获取接口失败========PostYanZhengMa===》");
								// 根据返回的状态码获取响应的响应信息
								toastError(respProtocol.getMessage());
								zc_progressBar.setVisibility(View.GONE);
								dl_dlz.setVisibility(View.GONE);
								reg_login_login_button.setText("登录");
							}
						});
						// The early return skips the success check below; the finally block still
						// runs.
						return;
					}

					if (respProtocol.getStatus() == 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out
										.println("获取接口成功=====PostYanZhengMa======》");
								String message = respProtocol.getMessage();
								System.out
										.println("获取接口成功后返回的message======PostYanZhengMa==="
												+ "》" + message);
								// Setting second to 60 and posting threadui after 1 s starts the
								// countdown; a status-1 reply with any other text changes nothing.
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
							NetWorkUtil
									.showNetworkErrorToast(regactivity);
							reg_login_getpass_button.setEnabled(true);
						}
					});
				} finally {

					// Runs after success, failure and I/O errors alike.
					isLoading = false;

				}
			}
		});

		yanzhengmaThread.start();
	}

	/**
	 * 
	 * 开始登录
	 * 
	 */
	private void startLogin() {

		// 调用系统的软键盘管理类
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		// 隐藏软输入键盘
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// Hides the keyboard first, then runs the login request on a worker thread.
		Thread loginThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (requestLoginService()) {
						handler.post(new Runnable() {
							@Override
							public void run() {

								// A flag of "1" from the server opens the profile-editing screen
								// carrying tab. Otherwise, tab 1 or 2 resets MainActivity to that
								// tab. Every success then finishes this screen.
								if (Intent_set.equals("1")) {
									Intent huiyuan = new Intent(regactivity,
											After_Login_UerInfoActivity.class);
									// 将tab数值传递给编辑个人界面
									huiyuan.putExtra("tab", tab);
									startActivity(huiyuan);
								} else if (tab == 1 || tab == 2) {
									MainActivity.reset(tab);
								}
								finish();
							}
						});
					}
				} catch (Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
							zc_progressBar.setVisibility(View.GONE);
							dl_dlz.setVisibility(View.GONE);
							reg_login_login_button.setText("登录");
						}
					});
				}
			}
		});
		loginThread.start();
		// These lines run on the main thread right after the thread starts. Results posted from
		// the thread run only after this method returns, so a failure reset always lands after
		// this busy state.
		zc_progressBar.setVisibility(View.VISIBLE);
		dl_dlz.setVisibility(View.VISIBLE);
		reg_login_login_button.setText("  ");
		reg_login_login_button.setBackgroundResource(R.drawable.dcbg);

	}

	/**
	 * 
	 * 请求用户登录服务
	 * 
	 * @throws IOException
	 */
	private boolean requestLoginService() throws IOException {
		// Runs on the worker thread. It returns true only when the transformer yields a non-null
		// result with status 1. A null result returns false with no UI change.
		boolean isLoginSuccess = false;
		LoginTransformer.LoginResult loginResult = JsonLoader
				.postJsonLoader(
						"http://www.app-service.example/wcfyonghu/appdatacustomer.svc/i_p_denglukuaisukehuduan",
						mkSearchEmployerQueryStringMap(2), this).transform(
						LoginTransformer.getInstance());

		if (loginResult != null) {
			// 根据返回的状态码获取响应的响应信息
			if (loginResult.getStatus() != 1) {
				// A rejection restores the login button to its active look here, so the caller
				// only handles success.
				handler.post(new Runnable() {
					@Override
					public void run() {
						toastError(loginResult.getMessage());
						zc_progressBar.setVisibility(View.GONE);
						dl_dlz.setVisibility(View.GONE);
						reg_login_login_button.setText("登录");
						reg_login_login_button
								.setBackgroundResource(R.drawable.all_button);

						reg_login_login_button.setTextColor(regactivity
								.getResources().getColor(
										R.color.main_title_bar_text_color));
					}
				});
			} else {

				Session session = Baomu51ApplicationCustomer.getInstance()
						.getSession();
				// Keeps the city from the current session, or the default when none exists, so the
				// fresh server session does not lose it.
				String baiduCity = "北京";
				/* 表示用户重新获取session取位置信息 */
				if (session != null && session.getBaiduCity() != null) {
					baiduCity = session.getBaiduCity();
				}

				// Written on the worker thread and read by the runnable that startLogin posts
				// afterwards.
				Intent_set = loginResult.getShifouzhuce();
				System.out.println("Intent_set====>" + Intent_set);

				session = loginResult.getSession();
				System.out
						.println("loginResult.getSession()====>"
								+ loginResult.getSession());
				session.setBaiduCity(baiduCity);

				// 保存session
				SessionService.saveSession(session);

				isLoginSuccess = true;

			}
		}

		return isLoginSuccess;
	}

	/**
	 * Builds the data map for a request type. Type 1 is the code request (phone plus
	 * shenfenleixing), type 2 is login (phone, code, IP, version, push ids, device id, channel),
	 * and any other value sends an empty map. All types go through mkQueryStringMap.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int map_type) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String version;
		switch (map_type) {
		case 1:
			dataMap.put("shoujihao", reg_login_phone_edittext.getText()
					.toString());
			dataMap.put("shenfenleixing", "-1");
			break;

		case 2:

			version = Baomu51ApplicationCustomer.getInstance().getVersionName();
			System.out.println("version==========>" + version);
			// 版本号，当前登录app的版本号
			String device_token = UmengRegistrar.getRegistrationId(this);// 设备标示号，手机唯一标识
			String ip = getIp();
			dataMap.put("shoujihao", reg_login_phone_edittext.getText()
					.toString());
			dataMap.put("yanzhengma", reg_login_pass_edittext.getText()
					.toString());
			dataMap.put("ip", ip);
			dataMap.put("guanggaozuid", "0");// 广告主id，当前登录者所属广告主的广告主表id，默认为0
			dataMap.put("laiyuan", "家政保姆安卓");
			dataMap.put("leixing", "1");// 类型，手机客户端标示
			dataMap.put("banbenhao", version);
			dataMap.put("youmenhao", device_token);// 手机推送初始化获得（android）
			// 获取手机imei号
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 取得相关系统服务
			// getDeviceId needs the phone-state permission.
			String imei = telephonyManager.getDeviceId(); // 手机的imei号
			dataMap.put("shebeihao", imei);// 设备号，手机唯一标识

			dataMap.put("client_id", GeTui_IntentService.client_id);
			System.out.println("传参====个推 client_id========》"
					+ GeTui_IntentService.client_id);

			// channelName comes from the static value filled by getChannelName in onCreate; an
			// empty string is sent when it is absent.
			if (channelName != null) {
				dataMap.put("youmengqudao", channelName);// 友盟渠道id
				System.out.println("传参====渠道名称========》" + channelName);
			} else {
				dataMap.put("youmengqudao", "");// 友盟渠道id,当前app下载渠道id
				System.out
						.println("传参====渠道名称=====默认chuan'kong===》");
			}

			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 封装请求数据
	 * 
	 * @param dataMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the data in the request envelope: fixed version, sign "1", token "2" and API key
		// "1", the device id as client id, a random UUID as request id, and the current time in
		// milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");

		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");// token，身份标识
		// 获取手机imei号
		TelephonyManager telephonyManager = (TelephonyManager) regactivity
				.getSystemService(Context.TELEPHONY_SERVICE);// 取得相关系统服务
		String imei = telephonyManager.getDeviceId(); // 手机的imei号

		reqProtocol.setClientId(imei);// 客户端 id，客户端id，本次初步设计拟采用安卓手机
		// imei号码，作为唯一客
		// 户标识
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization fails, data stays null and the request is still built with that
				// null data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * The endpoint lookup sends no data fields, only the envelope.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapHuoQuJiKou() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		return mkQueryStringMapHuoQuJieKou(dataMap);
	}

	/**
	 * 封装请求数据
	 * 
	 * @param dataMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMapHuoQuJieKou(
			Map<String, Object> dataMap) {
		// Builds the same envelope as mkQueryStringMap, except for the sign value.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		// sign
		// 签名，供后台判断是否是我方app端请求，区分浏览器
		reqProtocol.setSign("com.baomu51.android");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");// token，身份标识
		// 获取手机imei号
		TelephonyManager telephonyManager = (TelephonyManager) regactivity
				.getSystemService(Context.TELEPHONY_SERVICE);// 取得相关系统服务
		String imei = telephonyManager.getDeviceId(); // 手机的imei号
		reqProtocol.setClientId(imei);// 客户端 id，客户端id，本次初步设计拟采用安卓手机
		// imei号码，作为唯一客
		// 户标识
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Required by HttpResponseListener; the activity is passed as the listener to
	 * JsonLoader.postJsonLoader but does nothing with status callbacks.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * The tab value passed in by the caller; 1 or 2 makes a successful login call
	 * MainActivity.reset with it.
	 */
	private int tab;

	/**
	 * 执行获取验证码线程
	 */
	private final int YANZHENGMA = 0;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there.
	 * Message what 0 starts PostYanZhengMa.
	 */
	private Handler hqyzmhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YANZHENGMA:
				PostYanZhengMa();
				break;
			}
		}

	};

	/**
	 * Seconds left in the countdown; PostYanZhengMa sets it to 60.
	 */
	private int second;
	// 验证码倒计时任务，通过handler在主线程中每秒执行一次
	private Thread threadui = new Thread() {
		// Posted to handler as a Runnable, so each step runs on the main thread.
		public void run() {

			// Decrement first: from 60, the first run shows 59, and each run posts itself again
			// one second later. The 60th run reaches 0 and takes the else branch.
			second--;
			if (second > 0) {
				System.out.println("threadui=========second > 0=====>");
				reg_login_getpass_button.setBackgroundResource(R.drawable.dcbg);
				reg_login_getpass_button.setText("(" + second + "秒)" + "发送");
				reg_login_getpass_button.setTextColor(getResources().getColor(
						R.color.no_login_text));

				reg_login_getpass_button.setEnabled(false);
				// 这里是有一个循环过程， 所以延迟一秒在发送消息
				handler.postDelayed(this, 1000);
			} else {
				System.out.println("threadui=====else====second < 0=====>");
				// The button is restored only when the phone text has 11 characters. Otherwise it
				// stays off with the last countdown text until the phone watcher turns it on
				// again.
				if (reg_login_phone_edittext.getText().length() == 11) {
					System.out.println("threadui=========== 等于11===>");
					reg_login_getpass_button.setText("获取验证码");
					reg_login_getpass_button.setEnabled(true);
					reg_login_getpass_button.setTextColor(getResources()
							.getColor(R.color.main_title_bar_text_color));
					reg_login_getpass_button
							.setBackgroundResource(R.drawable.all_button);

				}
			}

		}

	};

	/**
	 * The focused field always gets the highlighted icon. An unfocused field keeps it only when
	 * its text is exactly 11 characters long. Focusing the code field hides the phone clear icon.
	 */
	public void ChangeBeforeEditTextImg() {

		if (reg_login_phone_edittext.hasFocus()) {

			reg_login_phone_img.setImageDrawable(regactivity.getResources()
					.getDrawable(R.drawable.zc_sj_l));
			reg_login_phone_edit_img.setVisibility(View.VISIBLE);
		} else {
			if (reg_login_phone_edittext.getText().length() == 11) {
				reg_login_phone_img
						.setImageDrawable(regactivity.getResources()
								.getDrawable(R.drawable.zc_sj_l));

			} else {
				reg_login_phone_img.setImageDrawable(regactivity.getResources()
						.getDrawable(R.drawable.zc_sj));
			}
		}

		if (reg_login_pass_edittext.hasFocus()) {
			reg_login_pass_img.setImageDrawable(regactivity.getResources()
					.getDrawable(R.drawable.zc_yzm_l));
			reg_login_phone_edit_img.setVisibility(View.GONE);
		} else {
			if (reg_login_pass_edittext.getText().length() == 11) {
				reg_login_pass_img.setImageDrawable(regactivity.getResources()
						.getDrawable(R.drawable.zc_yzm_l));

			} else {
				reg_login_pass_img.setImageDrawable(regactivity.getResources()
						.getDrawable(R.drawable.zc_yzm));
			}
		}
	}

	/**
	 * 显示网络错误toast
	 */
	public void showNetworkErrorToast() {
		// Goes through runInMainThread, so this can be called from any thread; it also turns the
		// code button back on.
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(regactivity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);

				TextView using_tv_success = new TextView(
						getApplicationContext());
				using_tv_success.setText(getString(R.string.app_net_error));
				using_tv_success.setTextColor(regactivity.getResources()
						.getColor(R.color.app_dark_background));

				toast.setView(using_tv_success);
				toast.show();

				// 设置按钮可点击
				reg_login_getpass_button.setEnabled(true);
			}
		});

	}

	/**
	 * 设置错误文本
	 * 
	 * @param str
	 */
	public void toastError(String str) {
		// Touches a view and creates a Handler on the current looper, so it must be called on the
		// main thread. Each call schedules its own hide, so a message shown 1.5 s after another
		// disappears at the first one's 2 s mark.
		error_tv.setText(str);
		error_tv.setVisibility(View.VISIBLE);
		// 产生一个handler对象
		Handler handler = new Handler();
		// 2秒后隐藏错误文本
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

	public void runInMainThread(Runnable work) {
		// handler belongs to the main looper, so work runs on the UI thread after the current
		// message.
		handler.post(work);
	}

	/**
	 * 获取IP
	 * 
	 * @return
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key resets MainActivity to tab 0 before finishing; super still receives the
		// event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键操作
			MainActivity.reset(0);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by all instances; filled by getChannelName and read when the login map is built.
	 */
	private static String channelName;

	/**
	 * Reads the UMENG_CHANNEL meta-data entry from the manifest. A null context returns null and
	 * leaves the field unchanged.
	 */
	public static String getChannelName(Context ctx) {
		if (ctx == null) {
			return null;
		}
		// Cleared first, so a missing entry or a lookup failure leaves null rather than the value
		// from a previous call.
		channelName = null;
		// 从manifest的meta-data里面获取
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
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
