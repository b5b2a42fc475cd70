/*
 * Lets a logged-in customer view and edit basic profile data: phone, name, form of address and
 * home address. On create it fetches the current record on a background thread and posts it back
 * through handler. Message 1 on handler_aunt_info then fills the fields and highlights one of the
 * two sex buttons. Tapping a sex button sets xingbie, which, together with the loaded sex string,
 * decides which button label is sent as the form of address when submit posts the edit on another
 * background thread. Both requests wrap a JSON-encoded data map in a ReqProtocol envelope carrying
 * the device id, a random request id and the current time.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RevampJiBenZiLiao_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	private EditText revamap_dl_name ;
	private EditText revamap_phone;
	private EditText revamap_name ;
	private EditText revamap_jtdz;
	private Button revamap_woman ;
	private Button revamap_men;
	/**
	 * Static reference assigned in onCreate and used everywhere as the context, for resource
	 * lookups and to finish the screen; it always points at the most recently created instance.
	 */
	public static RevampJiBenZiLiao_Activity revampjibenziliao_activity;
	private Button btn_revamap_jbzl;
	private ProgressBar dl_progressBar;
	private TextView dl_dl ;
	/**
	 * Taken from the application object in onCreate; mkSearchEmployerQueryStringMap reads the user
	 * id from it at submit time.
	 */
	private Session session;

	/**
	 * Inline error banner that toastError shows for two seconds.
	 */
	private TextView toast_error;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it from worker threads run on
	 * the UI thread.
	 */
	private Handler handler;
	private String sPhone;
	private String name;
	/**
	 * Form of address as loaded from the server; it is the fallback for chenghu when no sex button
	 * was tapped.
	 */
	private String sex;
	/**
	 * Stays 0 until a sex button is tapped, then 1 for the woman button and 2 for the man button.
	 */
	private int xingbie ;
	private String jiatingdizhi;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	/**
	 * First record of the mycenter response; it is assigned on the main thread just before message
	 * 1 is sent, and only handler_aunt_info reads it.
	 */
	private Map<String, Object> my_data_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the screen holds edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_revamapjibenziliao);
		// Must be set before load_my_info, because the loader and the request builders read this
		// static.
		revampjibenziliao_activity = this;
		session = Baomu51ApplicationCustomer.getInstance().getSession();
				
		// Must exist before load_my_info starts its thread, since every result is posted through
		// it.
		handler = new Handler();
		
		System.out.println("oncreate==========>");
		inintUI();
		load_my_info();
		
		
	}


	/**
	 * Binds the views and registers this activity as click listener for the title back area, both
	 * sex buttons and the submit button. It runs before load_my_info, whose message handler writes
	 * into these views.
	 */
	private void inintUI() {

		toast_error = (TextView) findViewById(R.id.toast_error);
		dl_progressBar = (ProgressBar) findViewById(R.id.dl_progressBar);
		dl_dl = (TextView) findViewById(R.id.dl_dl);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xiugaijibenziliaotitle));
		all_tab_title_back_layout =(RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		
		revamap_dl_name = (EditText) findViewById(R.id.revamap_dl_name);
		revamap_phone = (EditText) findViewById(R.id.revamap_phone);
		revamap_name = (EditText) findViewById(R.id.revamap_name);
		revamap_jtdz = (EditText) findViewById(R.id.revamap_jtdz);
		
		revamap_woman = (Button) findViewById(R.id.revamap_woman);
		revamap_woman.setOnClickListener(this);
		
		revamap_men = (Button) findViewById(R.id.revamap_men);
		revamap_men.setOnClickListener(this);
		
		btn_revamap_jbzl = (Button) findViewById(R.id.btn_revamap_jbzl);
		btn_revamap_jbzl.setOnClickListener(this);
		
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.revamap_woman:
		
			// Both buttons are first reset to the unselected look, then the tapped one is painted
			// green, so exactly one shows as selected; xingbie records the choice for submission.
			xingbie = 1;	
			ChangeBg_and_Co_Sex();
			revamap_woman.setBackgroundDrawable(this.revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
			revamap_woman.setTextColor(this.revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
			
			
			break;
		case R.id.revamap_men:
			
			xingbie = 2;
			ChangeBg_and_Co_Sex();
			revamap_men.setBackgroundDrawable(this.revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
			revamap_men.setTextColor(this.revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
			
			
			
			break;
			
		case R.id.btn_revamap_jbzl:
			submitjbzl();
			break;
		// Leaves the screen without sending anything.
		case R.id.all_tab_title_back_layout:
			RevampJiBenZiLiao_Activity.revampjibenziliao_activity.finish();
			break;

		}

	}

	/**
	 * Confirmation shown after a successful save; the screen finishes 1.5 s after it appears.
	 */
	private Dialog back_Dialog;
	/**
	 * Runs on the main thread; what 1 means my_data_info has just been set and the fields can be
	 * filled.
	 */
	private Handler handler_aunt_info = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// 手机
				Double phones = (Double) my_data_info.get("SHOUJIHAO");
				// SHOUJIHAO arrives as a Double, and the "0" pattern prints it as plain digits
				// with no decimal point or exponent, so 1.3800138E10 becomes "13800138000". A
				// missing value becomes a single space, which means sPhone is never null at the
				// checks below.
				sPhone = phones == null ? " " : new DecimalFormat("0")
						.format(phones);
				if(sPhone != null){
					revamap_phone.setText(sPhone);
				}
				
				if(sPhone != null){
					revamap_dl_name.setText(sPhone);
				}
				
				name = (String) my_data_info.get("XINGMING");
				if(name != null){
					revamap_name.setText(name);
				}
				
				// 女士 and 小姐 both highlight the woman button and 先生 highlights the man button. Null
				// or any other value also highlights the woman button, matching the default sent
				// by mkSearchEmployerQueryStringMap.
				sex = (String) my_data_info.get("CHENGHU");
				System.out.println("性别："+ sex);
				if(sex != null && sex.equals("女士")){
					revamap_woman.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
					revamap_woman.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
					
					revamap_men.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.dcbg));
					revamap_men.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.no_login_text));
					
				}else if (sex != null && sex.equals("小姐")){
					revamap_woman.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
					revamap_woman.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
					
					revamap_men.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.dcbg));
					revamap_men.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.no_login_text));
					
				}else if(sex != null && sex.equals("先生")){
					revamap_men.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
					revamap_men.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
					
					revamap_woman.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.dcbg));
					revamap_woman.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.no_login_text));
					
				}else {
					revamap_woman.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.buttongreen));
					revamap_woman.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
					
					revamap_men.setBackgroundDrawable(revampjibenziliao_activity.getResources().getDrawable(R.drawable.dcbg));
					revamap_men.setTextColor(revampjibenziliao_activity.getResources().getColor(R.color.no_login_text));
				}
				
				jiatingdizhi = (String) my_data_info.get("JIATINGDIZHI");
				System.out.println("家庭地址："+ jiatingdizhi);
				if(jiatingdizhi != null){
					revamap_jtdz.setText(jiatingdizhi);
				}
				
				Log.e("case1", "case1");
				break;
						
			default:
				break;
			}

		}
	};
	/**
	 * Greys the submit button, blanks its label and shows the progress views, then sends the edit
	 * from a worker thread. Every outcome is handled on the main thread through handler.
	 */
	public void submitjbzl(){
		((Button) findViewById(R.id.btn_revamap_jbzl)).setBackgroundColor(RevampJiBenZiLiao_Activity.revampjibenziliao_activity.getResources().getColor(R.color.search_item_text_look_color));
		((Button) findViewById(R.id.btn_revamap_jbzl)).setText("  ");
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);
		Thread appointmentThread = new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// mkSearchEmployerQueryStringMap runs here on the worker thread and reads the
					// current EditText contents.
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://api.household.example/wcfyonghu/appdatacustomer.svc/i_p_xiugaiziliao",
									mkSearchEmployerQueryStringMap(),
									RevampJiBenZiLiao_Activity.revampjibenziliao_activity)
							.transform(RespTransformer.getInstance());
				
					// Any status other than 1 shows the server message in the inline banner and
					// restores the button to "提交", so the user can try again.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {					
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_revamap_jbzl.setEnabled(true);// 设为可用
						
								btn_revamap_jbzl.setBackgroundResource(R.drawable.all_button);
								btn_revamap_jbzl.setTextColor(RevampJiBenZiLiao_Activity.revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
								btn_revamap_jbzl.setText("提交");
							
				
							}
						});
						
						//请求返回有数据
					} else if (respProtocol.getStatus() == 1) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								Log.e("message========>", respProtocol.getMessage().toString());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								
								((Button) findViewById(R.id.btn_revamap_jbzl)).setBackgroundColor(RevampJiBenZiLiao_Activity.revampjibenziliao_activity.getResources().getColor(R.color.before_text_viewbg));
								((Button) findViewById(R.id.btn_revamap_jbzl)).setText("保存");
								back_Dialog = new AlertDialog.Builder(revampjibenziliao_activity).create();
								back_Dialog.show();
								Window window = back_Dialog.getWindow();
								back_Dialog.setCanceledOnTouchOutside(true);
								window.setContentView(R.layout.revamp_jbzl_back_dialog);
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {

										RevampJiBenZiLiao_Activity.revampjibenziliao_activity.finish();

									}

								}, 1500);
								
							}
						});
						
						
					}
				} catch (Exception e) {
					// Any exception, whether from the network or from parsing, restores the submit
					// button and shows the shared network error toast.
					Log.e("carehome", "request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							btn_revamap_jbzl.setEnabled(true);// 设为可用
					
							btn_revamap_jbzl.setBackgroundResource(R.drawable.all_button);
							btn_revamap_jbzl.setTextColor(RevampJiBenZiLiao_Activity.revampjibenziliao_activity.getResources().getColor(R.color.main_title_bar_text_color));
							btn_revamap_jbzl.setText("提交");
							NetWorkUtil.showNetworkErrorToast(revampjibenziliao_activity);
						}
					});
					
				}
			}
		});
		appointmentThread.start();
	}
	
	
	/**
	 * 修改雇主资料参数
	 * 
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Builds the data map with keys id, xingming, chenghu and jiatingdizhi. When the session,
		// its user or the user id is null, id is sent as 0.
		Map<String, Object> dataMap = new HashMap<String, Object>();

		if (session == null
				|| session.getUserCustomer() == null
				|| session.getUserCustomer().getId() == null) {
			dataMap.put("id", 0);
			System.out.println("没有得到用户id");
		} else if (session == null
				|| Util.isEmpty(session.getUserCustomer().getId())) {
			
		} else {
			dataMap.put("id", session.getUserCustomer().getId());
			System.out.println("传参===用户id===>" + session.getUserCustomer().getId());
		}
		dataMap.put("xingming", revamap_name.getText().toString());
		System.out.println("传参==姓名===》" +  revamap_name.getText().toString());
		
		// A tap in this session wins (xingbie 1 or 2). Otherwise the loaded sex decides, and
		// otherwise the woman button is used. The value sent is the button text, not the loaded
		// string, so a loaded 小姐 goes out as whatever the woman button reads.
		if(xingbie == 1){
			dataMap.put("chenghu", revamap_woman.getText().toString());
			System.out.println("传参==称呼===1===》" +  revamap_woman.getText().toString());
		}else if(xingbie == 2){
			dataMap.put("chenghu", revamap_men.getText().toString());
			System.out.println("传参==称呼===2===》" +  revamap_men.getText().toString());
		}else if (sex != null && (sex.equals("女士") || sex.equals("小姐"))){
			dataMap.put("chenghu", revamap_woman.getText().toString());
			System.out.println("传参=========女士=======》");
		}else if (sex != null && sex.equals("先生") ){
			dataMap.put("chenghu", revamap_men.getText().toString());
			System.out.println("传参=========先生=======》");
		}else {
			System.out.println("传参======在首次登陆界面没选择性别===默认传女士=======》");
			dataMap.put("chenghu", revamap_woman.getText().toString());
		}
		
		
		dataMap.put("jiatingdizhi", revamap_jtdz.getText().toString());
		System.out.println("传参==家庭地址==》" +  revamap_jtdz.getText().toString());
		return mkQueryStringMap(dataMap);
	}

	
	/**
	 * Fills the fixed envelope fields, the device id from TelephonyManager, a random UUID as
	 * request id and the current time in milliseconds. The data map is serialized with the shared
	 * OBJECT_MAPPER. If encoding throws, the error is logged and data stays null, and the map is
	 * still returned. toRequestMap turns the envelope into string parameters for the loader.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) this.revampjibenziliao_activity
				.getSystemService(this.revampjibenziliao_activity.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A fresh UUID per call gives every request its own id.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("carehome_app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	
	
	/**
	 * Puts both sex buttons back to the unselected dcbg background and no_login_text colour;
	 * callers then paint the chosen one.
	 */
	@SuppressLint("NewApi")
	private void ChangeBg_and_Co_Sex() {

		revamap_woman.setBackgroundDrawable(revampjibenziliao_activity
				.getResources().getDrawable(R.drawable.dcbg));
		revamap_woman.setTextColor(revampjibenziliao_activity.getResources()
				.getColor(R.color.no_login_text));

		revamap_men.setBackgroundDrawable(revampjibenziliao_activity
				.getResources().getDrawable(R.drawable.dcbg));
		
		revamap_men.setTextColor(revampjibenziliao_activity.getResources()
				.getColor(R.color.no_login_text));
	}
	
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics agent sees each visit to
		// this screen.
		MobclickAgent.onPause(this);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	
		MobclickAgent.onResume(this);
		System.out.println("onresume=========>");
		
	}
	
	
	
	/**
	 * Fetches the mycenter record on a new thread, using the query from
	 * mkSearchEmployerQueryStringMapdata. The synchronized modifier covers only starting the
	 * thread; the request itself runs outside the lock.
	 */
	private synchronized void load_my_info() {
		Thread thread = new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {

					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(
									"http://api.household.example/wcfyonghu/appdatacustomer.svc/mycenter",
									mkSearchEmployerQueryStringMapdata(),
									RevampJiBenZiLiao_Activity.revampjibenziliao_activity)
							.transform(QueryResultTransformer.getInstance());

					// A null or empty list posts a no-op, so the fields stay blank.
					if (result.getDataInfo() == null
							|| result.getDataInfo().isEmpty()) {
						RevampJiBenZiLiao_Activity.revampjibenziliao_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
									}
								});
					} else {
						// Only the first record is used. It is assigned on the main thread before
						// the message is sent, so the handler always sees it set.
						RevampJiBenZiLiao_Activity.revampjibenziliao_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										my_data_info = result.getDataInfo().get(0);
										handler_aunt_info
												.sendEmptyMessage(1);
									}
								});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(revampjibenziliao_activity);
						}
					});
				}
			}
		});
		thread.start();
	}
	/**
	 * Adds yonghuid only when the session holds a user id; otherwise the data map is sent empty.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapdata() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			dataMap.put("yonghuid", session.getUserCustomer().getId());
		}
		return mkQueryStringMapdata(dataMap);
	}
	/**
	 * Builds the same envelope as mkQueryStringMap, except that it asks this instance for the
	 * telephony service instead of the static reference.
	 */
	private Map<String, String> mkQueryStringMapdata(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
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
				Log.e("carehome_app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	/**
	 * Shows a centered long toast whose custom TextView shows app_net_error in
	 * app_dark_background. It is posted through runInMainThread, so it can be called from any
	 * thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						RevampJiBenZiLiao_Activity.revampjibenziliao_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tView = new TextView(getApplicationContext());
				tView.setText(getString(R.string.app_net_error));
				tView.setTextColor(RevampJiBenZiLiao_Activity.revampjibenziliao_activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(tView);
				toast.show();
			}
		});
	}
	/**
	 * 在Android UI线程中执行代码。
	 * 
	 * @param task
	 *            待执行的代码
	 */
	public void runInMainThread(Runnable task) {
		// Works from any thread because handler was created on the main thread in onCreate;
		// handler is null before that.
		handler.post(task);
	}

	/**
	 * Must run on the main thread. It shows the banner, and a Handler on the current looper hides
	 * it again after 2000 ms.
	 */
	public void toastError(String text) {
		toast_error.setText(text);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000); // 2秒
	}
	/**
	 * HttpResponseListener callback with an empty body, so status notifications are ignored.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
				
	}

}
