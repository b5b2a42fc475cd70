/*
 * Collects a feedback text and a phone number, checks them on submit, and posts them to a feedback
 * service on a background thread. onCreate stores the instance in a static field and creates a
 * Handler on the main thread. The worker thread posts its results back through that Handler, for
 * error messages, the success dialog and the delayed close. mkSearchEmployerQueryStringMap fills
 * the feedback fields and passes them to mkQueryStringMap, which wraps them in a ReqProtocol
 * envelope. The progress bar and its label are shown before the thread starts and hidden again
 * when a response or an IOException comes back.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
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

public class Advise_Retroaction_Activity extends Activity implements
		View.OnClickListener, HttpResponseListener, TextWatcher {
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;// 标题
	private EditText more_advise_retroaction_edittext;
	private TextView more_advise_retroaction_edittext_textsize;
	private EditText more_advise_retroaction_phone_edittext;
	private Button more_advise_retroaction_submite;
	/**
	 * Created in onCreate on the main thread, so runnables posted from the worker thread run on
	 * the UI thread.
	 */
	private Handler handler;
	private Session session;
	/**
	 * Static reference to the current instance, set in onCreate. The worker thread and the delayed
	 * runnables reach the activity through it, and it is the Context for the request and the
	 * toasts.
	 */
	private static Advise_Retroaction_Activity advise_retroaction_activity;
	/**
	 * Success dialog, created only when the activity is not finishing.
	 */
	private Dialog feedback_Dialog;
	private ProgressBar dl_progressBar;
	private TextView dl_dl;

	private TextView toast_error;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏（最上面那一行）
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise_retroaction);
		PushAgent.getInstance(this).onAppStart();
		advise_retroaction_activity = Advise_Retroaction_Activity.this;
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}

	private void initui() {
		toast_error = (TextView) findViewById(R.id.toast_error);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.more_advise_retroaction));// 标题
		more_advise_retroaction_edittext = (EditText) findViewById(R.id.more_advise_retroaction_edittext);
		more_advise_retroaction_edittext_textsize = (TextView) findViewById(R.id.more_advise_retroaction_edittext_textsize);
		more_advise_retroaction_phone_edittext = (EditText) findViewById(R.id.more_advise_retroaction_phone_edittext);
		more_advise_retroaction_submite = (Button) findViewById(R.id.more_advise_retroaction_submite);
		dl_progressBar = (ProgressBar) findViewById(R.id.dl_progressBar);
		dl_dl = (TextView) findViewById(R.id.dl_dl);

		// Pre-fills the phone box only when the session, customer, id and a non-empty profile
		// phone number are all present. Otherwise the box keeps its layout content.
		if (session != null) {
			if (session.getUserCustomer() != null) {
				if (session.getUserCustomer().getId() != null) {
					if (session != null) {
						if (!Util.isEmpty(session.getUserCustomer().getProfile()
								.getShoujihao())) {
							more_advise_retroaction_phone_edittext
									.setText(session.getUserCustomer()
											.getProfile().getShoujihao());
						}
					}
				}
			}
		}

		more_advise_retroaction_edittext.addTextChangedListener(this);
		more_advise_retroaction_submite.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			Advise_Retroaction_Activity.this.finish();
			break;
		case R.id.more_advise_retroaction_submite:
			MobclickAgent.onEvent(
					Advise_Retroaction_Activity.this,
					"shezhi_tijiaoyijianfankui");
			// Checks run in order and the first failure shows its message and stops: empty after
			// trim, then length under 10, then phone format. The length check uses the untrimmed
			// text, so "  abc     " (10 characters) passes it even though only 3 are visible.
			if (Util.isEmpty(more_advise_retroaction_edittext.getText()
					.toString().trim())) {
				toastError("请输入您的意见");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			} else if (more_advise_retroaction_edittext.getText().toString()
					.length() < 10) {
				toastError("请输入至少10个字符");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			} else if (!Util.isPhoneNumber(more_advise_retroaction_phone_edittext
					.getText().toString())) {
				toastError("您输入的手机号格式不正确");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			} else {
				submityouradvise();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// Shows 200 minus the current length, so 37 characters read as 163 left and 200 read as 0.
		// Past 200 the label is not updated and keeps its last value.
		if (s.length() <= 200) {
			more_advise_retroaction_edittext_textsize.setText("还可以输入"
					+ (200 - s.length()) + "字");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the feedback fields: source, user id, content, phone and an empty email. The map is
	 * then wrapped by mkQueryStringMap.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		/*
		 * 参数名 类型 说明 yonghu_id int 用户id laiyuan String 来源 shoujihao String 手机号
		 * youxiang String 邮箱 neirong String 内容
		 */
		dataMap.put("laiyuan", "家政保姆安卓");// 来源
		// A logged-in customer with a non-empty id sends that id, and without a customer id the
		// value is 0. A non-null but empty id adds no yonghu_id key at all.
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			if (session != null) {
				if (!Util.isEmpty(session.getUserCustomer().getId())) {
					dataMap.put("yonghu_id", session.getUserCustomer().getId());// 用户id
				}
			}
		} else {
			dataMap.put("yonghu_id", 0);
		}
		dataMap.put("neirong", more_advise_retroaction_edittext.getText()
				.toString()); // 内容
		dataMap.put("shoujihao",
				more_advise_retroaction_phone_edittext.getText().toString());// 手机号
		dataMap.put("youxiang", ""); // 邮箱
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in an envelope with fixed version, sign, data type, token and API key. The
	 * device ID from TelephonyManager is the client id, along with a random UUID request id and
	 * the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) advise_retroaction_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId); // 唯一标示
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// If JSON serialization fails, the error is only logged, and data stays null and is
			// sent as null.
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
	 * Builds a centered toast with a custom TextView and posts it through the Handler, so it can
	 * be called from any thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(
						Advise_Retroaction_Activity.advise_retroaction_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(advise_retroaction_activity
						.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});

	}

	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	public void submityouradvise() {
		// Hides the keyboard using the focused view's window token before the request starts.
		InputMethodManager imm = (InputMethodManager) Advise_Retroaction_Activity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(Advise_Retroaction_Activity.this
				.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The network call runs off the main thread. Each result branch posts its UI work back
		// through the Handler.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_yonghufankui",
							mkSearchEmployerQueryStringMap(),
							advise_retroaction_activity).transform(
							RespTransformer.getInstance());
					// Any status other than 1 counts as failure, and the server's message is shown
					// in the inline error view.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.e("message========>", respProtocol
										.getMessage().toString());
								// Showing a dialog on an activity that is being torn down can
								// fail, so the dialog is only created while the activity is still
								// alive.
								if (!advise_retroaction_activity.isFinishing()) {
									feedback_Dialog = new AlertDialog.Builder(
											advise_retroaction_activity)
											.create();
									feedback_Dialog.show();
									Window window = feedback_Dialog.getWindow();
									feedback_Dialog.setCanceledOnTouchOutside(true);
									// The layout is set on the dialog's window after show(), once
									// the dialog window exists.
									window.setContentView(R.layout.feedback_dialog);
								}
								((Button) findViewById(R.id.more_advise_retroaction_submite))
										.setBackgroundColor(advise_retroaction_activity
												.getResources()
												.getColor(
														R.color.search_item_text_unlook_color));
								((Button) findViewById(R.id.more_advise_retroaction_submite))
										.setText("提交");

								// After 2000 ms the activity closes and MainActivity.reset(3) is
								// called. The button and progress views are restored before this.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Advise_Retroaction_Activity.advise_retroaction_activity
												.finish();
										MainActivity.reset(3);
									}
								}, 2000);
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								more_advise_retroaction_edittext.setText("");
							}
						});
					}

				} catch (final IOException e) {
					Log.e("51baomu", "request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							NetWorkUtil
									.showNetworkErrorToast(advise_retroaction_activity);
						}
					});
				}
			}
		});

		((Button) findViewById(R.id.more_advise_retroaction_submite))
				.setBackgroundColor(advise_retroaction_activity.getResources()
						.getColor(R.color.search_item_text_look_color));
		((Button) findViewById(R.id.more_advise_retroaction_submite))
				.setText("  ");
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);

		// Started only after the busy state is shown, so the UI changes come before any result is
		// posted.
		appointmentThread.start();
	}

	@Override
	public void onStatus(int arg0, String arg1) {

	}

	/**
	 * Shows the message in the layout's inline error view and hides it after 2000 ms. It touches
	 * views and creates a Handler, so it must run on the main thread.
	 */
	public void toastError(String error) {
		toast_error.setText(error);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}
}
