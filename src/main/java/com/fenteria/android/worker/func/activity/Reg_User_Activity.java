/*
 * Drives a phone-and-password login screen. Field listeners keep the clear icons, the field icons
 * and the login button in step with the input. A click on the login button checks the number and
 * the password, then startLogin runs requestLoginService on a background thread.
 * requestLoginService builds the request through mkSearchEmployerQueryStringMap and
 * mkQueryStringMap, posts it, and on success saves the returned session, keeping the previous
 * city. Every UI change from the worker goes through the handler created in onCreate, and the
 * static channelName, filled during onCreate, is sent with each login.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.service.GeTui_IntentService;
import com.fenteria.android.worker.func.service.SessionService;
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
 * @Descritpion 登录
 */
public class Reg_User_Activity extends Activity implements View.OnClickListener, HttpResponseListener {
	private boolean isLoading = false;
	private Session session;
	private ProgressBar dl_progressBar;
	private TextView dl_dlzs, error_tv, tv_wjmm;
	/**
	 * Tab index read from the launching intent; after a successful login, only the values 1 and 2
	 * are passed to MainActivity.reset.
	 */
	private int tab = 0;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private Button reg_login_login_button;
	/**
	 * Static reference set in onCreate; used as the Context for resources, system services and
	 * intents across this class and its listeners.
	 */
	public static Reg_User_Activity reguseractivity;

	private EditText reg_login_phone_edittext, reg_login_pass_edittext;
	private ImageView reg_login_phone_img, reg_login_pass_img;
	private ImageView reg_login_phone_edit_img, reg_login_pass_edit_img;
	/**
	 * Created in onCreate on the main thread, so runnables posted from the login thread run on the
	 * UI thread.
	 */
	private Handler handler;
	// 修改密码传来的参数
	private String XiuGaiMiMa_Activity;
	/**
	 * Static and overwritten by every getChannelName call; stays null when the meta-data key is
	 * missing, and a null value is sent as an empty string.
	 */
	private static String channelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reglogin);
		PushAgent.getInstance(Reg_User_Activity.this).onAppStart();
		// Set before initui and getChannelName run, because the listeners and the channel lookup
		// both use this static reference.
		reguseractivity = Reg_User_Activity.this;
		// Must exist before any login thread starts, since every result from that thread is posted
		// through it.
		handler = new Handler();

		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
		// Defaults to 0 when the extra is absent, which skips the MainActivity reset after login.
		tab = getIntent().getIntExtra("tab", 0);

		// 从个人中心传来的值
		XiuGaiMiMa_Activity = getIntent().getStringExtra("XiuGaiMiMa_Activity");
		System.out.println("XiuGaiMiMa_Activity=======从个人中心修改密码过来的======>" + XiuGaiMiMa_Activity);

		// The return value is discarded; the call matters only because it fills the static
		// channelName before any login.
		getChannelName(reguseractivity);
	}

	/**
	 * Looks up every view and wires the listeners; it must run after setContentView, or the
	 * lookups would find nothing.
	 */
	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.teg_uset_login_title));

		reg_login_phone_img = (ImageView) findViewById(R.id.reg_login_phone_img);
		reg_login_pass_img = (ImageView) findViewById(R.id.reg_login_pass_img);
		reg_login_phone_edittext = (EditText) findViewById(R.id.reg_login_phone_edittext);
		reg_login_pass_edittext = (EditText) findViewById(R.id.reg_login_pass_edittext);
		reg_login_phone_edit_img = (ImageView) findViewById(R.id.reg_login_phone_edit_img);
		reg_login_pass_edit_img = (ImageView) findViewById(R.id.reg_login_pass_edit_img);
		reg_login_login_button = (Button) findViewById(R.id.reg_login_login_button);
		dl_progressBar = (ProgressBar) findViewById(R.id.zc_progressBars);
		dl_dlzs = (TextView) findViewById(R.id.dl_dlzs);
		error_tv = (TextView) findViewById(R.id.toast_error);
		tv_wjmm = (TextView) findViewById(R.id.tv_wjmm);

		all_tab_title_back_layout.setOnClickListener(this);
		reg_login_phone_edit_img.setOnClickListener(this);
		reg_login_pass_edit_img.setOnClickListener(this);
		reg_login_login_button.setOnClickListener(this);
		tv_wjmm.setOnClickListener(this);

		// Both focus listeners call ChangeBeforeEditTextImg, which recomputes the icons for both
		// fields, not only for the field whose focus changed.
		reg_login_phone_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				ChangeBeforeEditTextImg();
			}
		});
		reg_login_pass_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				ChangeBeforeEditTextImg();
			}
		});
		// At exactly 11 characters the number goes through Util.isPhoneNumber: a valid number
		// hides the clear icon, and an invalid one shows the error and restores the idle button.
		// Any other non-empty length shows the clear icon, and an empty field hides it.
		reg_login_phone_edittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 11) {
					if (Util.isPhoneNumber(reg_login_phone_edittext.getText().toString())) {
						reg_login_phone_edit_img.setVisibility(View.GONE);
					} else {
						toastError("您输入的手机号格式不正确");
						dl_progressBar.setVisibility(View.GONE);
						dl_dlzs.setVisibility(View.GONE);
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
						reg_login_login_button.setText("登录");
					}
				}
				if (s.length() >= 1) {
					if (s.length() > 11 || s.length() < 11) {
						reg_login_phone_edit_img.setVisibility(View.VISIBLE);
					}
				} else {
					reg_login_phone_edit_img.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The button is enabled only at 6 or more characters. For example, 5 characters shows the
		// clear icon but keeps the button disabled with the dcbg background, and an empty field
		// also hides the clear icon.
		reg_login_pass_edittext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					if (s.length() >= 6) {
						reg_login_pass_edit_img.setVisibility(View.VISIBLE);
						reg_login_login_button.setEnabled(true);
						reg_login_login_button.setBackgroundResource(R.drawable.all_button);
						reg_login_login_button.setTextColor(reguseractivity.getResources().getColor(R.color.main_title_bar_text_color));
					} else {
						reg_login_pass_edit_img.setVisibility(View.VISIBLE);
						reg_login_login_button.setEnabled(false);
						reg_login_login_button.setBackgroundResource(R.drawable.dcbg);
						reg_login_login_button.setTextColor(reguseractivity.getResources().getColor(R.color.no_login_text));

					}

				} else {
					reg_login_pass_edit_img.setVisibility(View.GONE);
					reg_login_login_button.setEnabled(false);
					reg_login_login_button.setBackgroundResource(R.drawable.dcbg);
					reg_login_login_button.setTextColor(reguseractivity.getResources().getColor(R.color.no_login_text));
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

	/**
	 * 获取登录入参
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Values go into a map of Objects so that mkQueryStringMap can serialize them as one JSON
		// data string; phone and password are read from the fields without trimming.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String version = Baomu51ApplicationCustomer.getInstance().getVersionName();
		String device_token = UmengRegistrar.getRegistrationId(this);
		// Null when no non-loopback address is found, and that null is put into the map unchanged.
		String ip = getIp();
		dataMap.put("shoujihao", reg_login_phone_edittext.getText().toString());// 手机号码
		dataMap.put("mima", reg_login_pass_edittext.getText().toString());// 密码
		dataMap.put("ip", ip);// ip
		dataMap.put("banbenhao", version);// 登录手机版本
		dataMap.put("youmenhao", device_token);// 友盟
		System.out.println("传参====device_token========》" + device_token);
		// A missing channel is sent as an empty string, so the youmengqudao key is always present.
		if (channelName != null) {
			dataMap.put("youmengqudao", channelName);// 友盟
			System.out.println("传参====渠道名称========》" + channelName);
		} else {
			dataMap.put("youmengqudao", "");// 友盟
			System.out.println("传参====渠道名称=====默认chuan'kong'j===》");
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device ID; mkQueryStringMap sends the same value again as the protocol
		// client ID.
		dataMap.put("shebeihao", tm.getDeviceId());
		System.out.println("传参====shebeihao========》" + tm.getDeviceId());
		// Reads the static client_id of GeTui_IntentService at call time, so whatever value it
		// holds at that moment is sent.
		dataMap.put("client_id", GeTui_IntentService.client_id);// 个推
		System.out.println("传参====个推 client_id========》" + GeTui_IntentService.client_id);

		return mkQueryStringMap(dataMap);
	}

	/**
	 * 组装请求协议参数
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// 设置请求对象
		ReqProtocol reqProtocol = new ReqProtocol();
		// 当前协议版本
		reqProtocol.setVersion("1.0");
		// 签名
		reqProtocol.setSign("1");
		// 数据类型
		reqProtocol.setDataType("json");
		// Version, sign, data type, API key and token are fixed literals; only the client ID,
		// request ID, timestamp and data change from call to call.
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) reguseractivity.getSystemService(reguseractivity.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		// 请求的设备编号
		reqProtocol.setClientId(clientId);
		// 接口Key
		reqProtocol.setApiKey("1");
		// 请求的唯一编号
		reqProtocol.setReqId(UUID.randomUUID().toString());
		// 请求时间戳(毫秒)
		reqProtocol.setReqTime(new Date().getTime());

		// 可空，数据(Data)序列化为json字符串传参
		if (null != dataMap) {
			// If serialization throws, data stays null and the request is still built, with null
			// data, instead of being aborted.
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException ex) {
				Log.e("baomu51", "query string data encode error", ex);
			}

			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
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

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause, so the analytics library sees when this
		// screen starts and stops being shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view ID. The two clear icons empty their fields, and that fires the text
		// watchers, which update the icons and the button state.
		switch (view.getId()) {
		case R.id.reg_login_phone_edit_img:
			reg_login_phone_edittext.setText("");
			break;
		case R.id.reg_login_login_button:
			// 友盟
			MobclickAgent.onEvent(Reg_User_Activity.this, "zhanghaodenglu");
			if (reg_login_phone_edittext.getText().toString() != null) {
				// Checks the phone format first, then that the password is not empty; each failure
				// shows its message, restores the 登录 text and hides the progress views.
				if (Util.isPhoneNumber(reg_login_phone_edittext.getText().toString())) {
					if (Util.isEmpty(reg_login_pass_edittext.getText().toString())) {
						toastError("您输入的密码为空");
						dl_progressBar.setVisibility(View.GONE);
						reg_login_login_button.setText("登录");
						dl_dlzs.setVisibility(View.GONE);
					} else {
						startLogin();
					}
				} else {
					toastError("您输入的手机号格式不正确");
					dl_progressBar.setVisibility(View.GONE);
					reg_login_login_button.setText("登录");
					dl_dlzs.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.reg_login_pass_edit_img:
			reg_login_pass_edittext.setText("");
			break;

		case R.id.tv_wjmm:
			// Opens the forgot-password screen on top of this one without finishing the login
			// screen.
			Intent intent = new Intent(reguseractivity, ZhaoHuiMiMa_Activity.class);
			startActivity(intent);
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		}

	}

	/**
	 * Runs on the login thread and blocks on the POST. A non-zero status posts the server message
	 * to the UI and returns false; status 0 saves the new session and returns true. IOExceptions
	 * propagate to startLogin, which shows the busy message.
	 */
	private boolean requestLoginService() throws IOException {
		LoginTransformer.LoginResult loginResult = JsonLoader.postJsonLoader("http://api.service.example/wcfyonghu/appdatacustomer.svc/i_p_denglukehuduan", mkSearchEmployerQueryStringMap(), this).transform1(LoginTransformer.getInstance());
		if (loginResult != null) {
			System.out.println("status========>" + loginResult.getStatus());
		}

		if (loginResult.getStatus() != 0) {
			// 登陆失败
			handler.post(new Runnable() {
				@Override
				public void run() {
					toastError(loginResult.getMessage());
					dl_progressBar.setVisibility(View.GONE);
					reg_login_login_button.setText("登录");
					reg_login_login_button.setBackgroundResource(R.drawable.all_button);
					reg_login_login_button.setTextColor(reguseractivity.getResources().getColor(R.color.main_title_bar_text_color));
					dl_dlzs.setVisibility(View.GONE);
				}
			});

			return false;
		} else {
			// The city is read from the current session before that session is replaced, so it
			// survives login; with no session or no city it falls back to 北京.
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			String baiduCity;
			if (session != null && session.getBaiduCity() != null) {
				baiduCity = session.getBaiduCity();
				System.out.println("baiduCity====>" + baiduCity);
			} else {
				baiduCity = "北京";
				System.out.println("else====baiduCity = 北京=====");
			}
			// Replaces the local session with the server's one, which then gets the carried-over
			// city and is saved through SessionService.
			session = loginResult.getSession();
			session.setBaiduCity(baiduCity);
			SessionService.saveSession(session);

			return true;
		}

	}

	@Override
	public void onStatus(int statusCode, String statusDesc) {
	}

	/**
	 * For each field, focus selects the highlighted drawable and shows the clear icon. An
	 * unfocused field with exactly 11 characters keeps the highlighted drawable, and any other
	 * unfocused field gets the plain drawable.
	 */
	public void ChangeBeforeEditTextImg() {
		if (reg_login_phone_edittext.hasFocus()) {
			reg_login_phone_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_yhm_l));
			reg_login_phone_edit_img.setVisibility(View.VISIBLE);

		} else {
			if (reg_login_phone_edittext.getText().length() == 11) {
				reg_login_phone_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_yhm_l));
				reg_login_phone_edit_img.setVisibility(View.GONE);
			} else {
				reg_login_phone_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_yhm));
				reg_login_phone_edit_img.setVisibility(View.GONE);
			}
		}
		if (reg_login_pass_edittext.hasFocus()) {
			reg_login_pass_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_mm_l));
			reg_login_pass_edit_img.setVisibility(View.VISIBLE);
		} else {
			// An unfocused password of exactly 11 characters keeps the highlighted icon and leaves
			// the clear icon's visibility as it was.
			if (reg_login_pass_edittext.getText().length() == 11) {
				reg_login_pass_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_mm_l));
			} else {
				reg_login_pass_img.setImageDrawable(reguseractivity.getResources().getDrawable(R.drawable.zc_mm));
				reg_login_pass_edit_img.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Hides the keyboard and builds the worker thread, but starts it only after the busy state is
	 * applied, so the busy look is always on screen before any result can be posted back.
	 */
	private void startLogin() {
		System.out.println("startLogin============??==>");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		Thread loginThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					if (requestLoginService()) {
						handler.post(new Runnable() {
							@Override
							public void run() {

								// Both branches finish this screen and reset MainActivity for tab
								// 1 or 2; only a login not started from the password-change flow
								// also finishes the screen held in RegActivity.regactivity.
								if (XiuGaiMiMa_Activity != null) {
									finish();
									if (tab == 1 || tab == 2) {
										MainActivity.reset(tab);
									}
								} else {
									finish();
									if (tab == 1 || tab == 2) {
										MainActivity.reset(tab);
									}
									RegActivity.regactivity.finish();

								}

							}
						});
					}
				} catch (Exception e) {
					// Any exception from the request, parsing or session save, including runtime
					// ones, ends in the generic busy message and an enabled-looking button.
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
							dl_progressBar.setVisibility(View.GONE);
							dl_dlzs.setVisibility(View.GONE);
							reg_login_login_button.setText("登录");
							reg_login_login_button.setBackgroundResource(R.drawable.all_button);
							reg_login_login_button.setTextColor(reguseractivity.getResources().getColor(R.color.main_title_bar_text_color));
						}
					});
				}
			}
		});
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dlzs.setVisibility(View.VISIBLE);
		// The button text is cleared while the progress views are visible; the failure paths set
		// it back to 登录.
		reg_login_login_button.setText("  ");
		reg_login_login_button.setBackgroundResource(R.drawable.dcbg);
		loginThread.start();
	}

	/**
	 * Builds a centered toast with a custom TextView and shows it through the main-thread handler,
	 * so it can be called from any thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(reguseractivity, getString(R.string.app_net_error), 1);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView localTextView = new TextView(getApplicationContext());
				localTextView.setText(getString(R.string.app_net_error));
				localTextView.setTextColor(reguseractivity.getResources().getColor(R.color.app_dark_background));
				toast.setView(localTextView);
				toast.show();
			}
		});
	}

	// 登陆错误信息提示
	public void toastError(String str) {
		// Shows the message in the inline error view for 2000 ms. Each call creates a new Handler,
		// so it must run on a thread with a Looper; the login thread reaches it only through
		// posted runnables.
		error_tv.setText(str);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

	public void runInMainThread(Runnable job) {
		handler.post(job);
	}

	/**
	 * 获取手机ip地址
	 */
	public String getIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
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

	// 获得渠道名称
	public static String getChannelName(Context ctx) {
		// A null context returns early and leaves the previous channelName untouched.
		if (ctx == null) {
			return null;
		}
		// Reset first, so a missing package, missing meta-data or missing key leaves the field
		// null, not a stale value.
		channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 找不到包信息，渠道名保持为空
			e.printStackTrace();
		}
		System.out.println("channelName=============>" + channelName);
		return channelName;
	}

}
