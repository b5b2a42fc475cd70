/*
 * Shows the payment-success screen. initui reads string extras from the launching Intent, decides
 * which order type, amount and order number to display, and keeps the extras that record which
 * payment path led here. When the order is the employer wage-payment type, load_choujiang queries
 * a remote service on a background thread. The first result row is posted back to the main thread,
 * and handler_aunt_info opens a lottery dialog when that row's SHIFOUCHOUJIANG value is 是. The two
 * buttons finish this screen together with the payment screens held in other activities' static
 * fields, then call MainActivity.reset with 0 for home or 1 for the order list.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.fenteria.android.worker.func.main.MainActivity;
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
 * Registered as the HttpResponseListener passed to JsonLoader.getLoader, but its onStatus callback
 * does nothing, so request outcomes are handled only through the returned QueryResult.
 */
public class ZhiFuSussess_Activity extends Activity implements View.OnClickListener,HttpResponseListener{
	private Button btn_ckdd;
	private TextView back_home;
	private TextView title_text;
	private RelativeLayout all_tab_title_back_layout;
	private TextView appoint_sussess_content_lin1,appoint_sussess_content_lin2,appoint_sussess_content_lin3;
	/**
	 * Each field holds the raw Intent extra, or null when the caller did not send it. The path
	 * flags such as zhifuactivitycg or order_daizhifu are only tested for null; their contents are
	 * never read.
	 */
	private String dingdanhao,type,jinr,sjzfjine,appointment_hour_worker_activity,
	appointment_yuyue_hugong_activity,zhifuactivitycg,saomiaozhifuactivitycg,
	htsaomiaozhifuactivitycg,zhifuactivitywxcg,saomiaozhifuactivitywxcg,
	yuezhifufangshi,smzf_dingdanhao,smzf_jine,smzf_type,order_daizhifu;
	private View zhifu_sussess_xian;
	private ImageView zhifu_sussess_img_liucheng;
	private Handler handler;
	private Dialog callphone_Dialog;
	private Session session;
	private ImageView img_fx,img_choujiang,img_close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// handler must exist before initui runs, because load_choujiang's error path and
		// runInMainThread post through it. The two process views must also be looked up first,
		// since initui changes their visibility.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu_sussess);
		/** 友盟消息推送准备 */
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Created on the main thread, so this Handler runs posted runnables on the main looper.
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		zhifu_sussess_xian = this.findViewById(R.id.zhifu_sussess_xian);
		zhifu_sussess_img_liucheng = (ImageView) this.findViewById(R.id.zhifu_sussess_img_liucheng);
		initui();
	}

	private void initui() {
		final Intent intent = getIntent();
		// 是否是从预约临时小时工到支付界面
		appointment_hour_worker_activity = getIntent().getStringExtra(
				"appointment_hour_worker_activity");
		System.out.println("是否从预约临时小时工到支付界面=======ZhiFuSussess_Activity======>"
				+ appointment_hour_worker_activity);

		// 是否是从预约护工到支付界面
		appointment_yuyue_hugong_activity = getIntent().getStringExtra(
				"appointment_yuyue_hugong_activity");
		System.out.println("是否从预约护工到支付界面======ZhiFuSussess_Activity=======>"
				+ appointment_yuyue_hugong_activity);

		// The process line and image are made visible when either appointment extra is present;
		// otherwise they keep whatever visibility the layout gives them.
		if ((appointment_hour_worker_activity != null)
				|| (appointment_yuyue_hugong_activity != null)) {
			System.out.println("流程可见啦===？？？===========》");
			zhifu_sussess_xian.setVisibility(View.VISIBLE);
			zhifu_sussess_img_liucheng.setVisibility(View.VISIBLE);
		}

		// 订单号
		dingdanhao = intent.getStringExtra("dingdanhao");
		System.out.println("ZhiFuSussess_Activity======dingdanhao===>"
				+ dingdanhao);
		// 订单类型
		type = intent.getStringExtra("type");
		System.out.println("ZhiFuSussess_Activity======type===>" + type);
		// 进入支付界面传递的金额
		jinr = intent.getStringExtra("jinr");
		System.out.println("ZhiFuSussess_Activity======jinr===>" + jinr);
		// 实际支付金额
		sjzfjine = intent.getStringExtra("sjzfjine");
		System.out.println("ZhiFuSussess_Activity======sjzfjine===>"
				+ sjzfjine);

		// 从发布界面到支付界面支付宝付款成功传过来的值
		zhifuactivitycg = intent.getStringExtra("zhifuactivitycg");
		System.out.println("ZhiFuSussess_Activity======zhifuactivitycg===>"
				+ zhifuactivitycg);

		// 从扫描界面到支付界面支付宝支付成功
		saomiaozhifuactivitycg = intent.getStringExtra("saomiaozhifuactivitycg");
		System.out.println("ZhiFuSussess_Activity======saomiaozhifuactivitycg===>"
				+ saomiaozhifuactivitycg);

		// 从会透扫描界面到支付界面支付宝支付成功
		htsaomiaozhifuactivitycg = intent.getStringExtra("htsaomiaozhifuactivitycg");
		System.out.println("ZhiFuSussess_Activity======htsaomiaozhifuactivitycg===>"
				+ htsaomiaozhifuactivitycg);

		// 从发布界面到支付界面微信支付成功
		zhifuactivitywxcg = intent.getStringExtra("zhifuactivitywxcg");
		System.out.println("ZhiFuSussess_Activity======zhifuactivitywxcg===>"
				+ zhifuactivitywxcg);

		// 从扫描界面到支付界面微信支付成功
		saomiaozhifuactivitywxcg = intent.getStringExtra("saomiaozhifuactivitywxcg");
		System.out.println("ZhiFuSussess_Activity======saomiaozhifuactivitywxcg===>"
				+ saomiaozhifuactivitywxcg);
		
		// 余额支付传过来的参数
		yuezhifufangshi = intent.getStringExtra("yuezhifufangshi");
		System.out.println("ZhiFuSussess_Activity======yuezhifufangshi===>"
				+ yuezhifufangshi);

		// 扫描界面微信支付、扫描界面支付宝支付成功后传过来的数据
		smzf_dingdanhao = intent.getStringExtra("smzf_dingdanhao");
		System.out.println("ZhiFuSussess_Activity======smzf_dingdanhao===>"
				+ smzf_dingdanhao);

		smzf_type = intent.getStringExtra("smzf_type");
		System.out.println("ZhiFuSussess_Activity======smzf_type===>"
				+ smzf_type);

		smzf_jine = intent.getStringExtra("smzf_jine");
		System.out.println("ZhiFuSussess_Activity======smzf_jine===>" + smzf_jine);

		// 订单列表待支付点击过来的
		order_daizhifu = intent.getStringExtra("order_daizhifu");
		System.out.println("ZhiFuSussess_Activity======order_daizhifu===>" + order_daizhifu);
		
		
		all_tab_title_back_layout = (RelativeLayout) this.findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("支付成功");
		btn_ckdd = (Button) this.findViewById(R.id.btn_ckdd);

		back_home = (TextView) this.findViewById(R.id.back_home);

		appoint_sussess_content_lin1 = (TextView) this.findViewById(R.id.appoint_sussess_content_lin1);
		// type wins over smzf_type. For example, type null and smzf_type "A" shows "A"; if both
		// are null, the layout's text stays.
		if(type!=null){
			appoint_sussess_content_lin1.setText(type);
		}
		if((type==null)&&(smzf_type!=null)){
			appoint_sussess_content_lin1.setText(smzf_type);
		}
		
		appoint_sussess_content_lin2 = (TextView) this.findViewById(R.id.appoint_sussess_content_lin2);

		// If exactly one of jinr and sjzfjine is set, that one is shown; smzf_jine is used only
		// when both are null. With jinr "100" and sjzfjine "95", none of the three conditions hold
		// and the layout's default text remains.
		if((sjzfjine==null)&&(jinr!=null)){
			appoint_sussess_content_lin2.setText(jinr);
		}
		if((sjzfjine!=null)&&(jinr==null)){
			appoint_sussess_content_lin2.setText(sjzfjine);
		}
		if((smzf_jine!=null)&&(jinr==null)&&(sjzfjine==null)){
			appoint_sussess_content_lin2.setText(smzf_jine);
		}
		
		appoint_sussess_content_lin3 = (TextView) this.findViewById(R.id.appoint_sussess_content_lin3);
		// Falls back to smzf_dingdanhao, which may itself be null; TextView.setText(null) shows
		// empty text.
		if(dingdanhao!=null){
			appoint_sussess_content_lin3.setText(dingdanhao);
		}else{
			appoint_sussess_content_lin3.setText(smzf_dingdanhao);
		}
		
		back_home.setOnClickListener(this);
		btn_ckdd.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		
		img_fx = (ImageView) this.findViewById(R.id.img_fx);
		img_fx.setOnClickListener(this);
		
		//发工资弹出抽奖界面
		if(((type!=null)&&(type.equals("雇主发工资订单")))||((smzf_type!=null)&&(smzf_type.equals("雇主发工资订单")))){
			System.out.println("发工资才会执行==========》");
			load_choujiang();
		}
		
	}

	// 获取用户抽奖的状态的接口====================================
		private synchronized void load_choujiang() {

			// The blocking HTTP request runs on this new thread. synchronized only covers creating
			// and starting the thread, so the lock is released before the request finishes.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The request body is built by mkSearchEmployerQueryStringMap(info), which
						// carries yonghu_id, and transform1 turns the response into a QueryResult
						// of row maps. An IOException shows a network-error toast via handler on
						// the main thread.
						final QueryResult<Map<String, Object>> result = JsonLoader
								.getLoader(
										"http://www.service.example/wcfyonghu/"
												+ "appdatacustomer.svc/i_g_panduankehubaoxian",
								mkSearchEmployerQueryStringMap(info),
										ZhiFuSussess_Activity.this)
								.transform1(QueryResultTransformer.getInstance());
						System.out.println("result===load_choujiang===>"+result);
						// Only the first row is used. A null or empty result posts an empty
						// runnable, so no dialog appears.
						if ((result != null) && !result.getDataInfo().isEmpty()) {
							runInMainThread(new Runnable() {
								@Override
								public void run() {
									// my_data_info is assigned on the main thread before the
									// message is sent, so handleMessage, also on the main thread,
									// always sees this row.
									my_data_info = result.getDataInfo().get(0);
									System.out.println("my_data_info==成功===>"+String.valueOf(my_data_info));
									handler_aunt_info.sendEmptyMessage(info);
								}
							});
						} else {
							runInMainThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					} catch (IOException e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								NetWorkUtil
										.showNetworkErrorToast(ZhiFuSussess_Activity.this);
							}
						});
					}
				}
			});
			thread.start();
	}

	/**
	 * number selects the parameters. Only info (1) adds yonghu_id, and only when the session, its
	 * user and the user id are all non-null; otherwise the map stays empty and is serialised as
	 * {}.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			switch (number) {
			case info:
				Session session = Baomu51ApplicationCustomer.getInstance()
						.getSession();
				if ((session != null) && (session.getUserCustomer() != null)) {
					if (session.getUserCustomer().getId() != null) {
						dataMap.put("yonghu_id", session.getUserCustomer()
								.getId());
						System.out.println("session.getUserCustomer().getId()==传参===yonghu_id=>"+session.getUserCustomer().getId());
					}
				}
				break;
			default:
				break;
			}
			return mkQueryStringMap(dataMap);
		}

		/**
		 * Wraps dataMap as a JSON string inside a ReqProtocol envelope with fixed version, sign,
		 * dataType, token and apiKey values, the device id, a random request id and the current
		 * time in milliseconds. If serialisation throws, data stays null and the error is only
		 * logged.
		 */
		private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
			ReqProtocol reqProtocol = new ReqProtocol();
			reqProtocol.setVersion("1.0");
			reqProtocol.setSign("1");
			reqProtocol.setDataType("json");
			reqProtocol.setToken("2");
			// getDeviceId needs the phone-state permission on Android; without it this call can
			// throw.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String clientId = tm.getDeviceId();
			reqProtocol.setClientId(clientId);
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
		 * Runs the runnable on the main thread through the Handler made in onCreate; calling it
		 * before onCreate would hit a null handler.
		 */
		public void runInMainThread(Runnable runnable) {
			handler.post(runnable);
		}

		private Map<String, Object> my_data_info;

		// 抽奖状态查询的消息标识
		private final int info = 1;

		/**
		 * Built during field initialisation on the main thread, so handleMessage runs on the main
		 * looper.
		 */
		private Handler handler_aunt_info = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case info:
					System.out.println("case 1:==================>");
					String ischoujiang = (String) my_data_info.get("SHIFOUCHOUJIANG");
					System.out.println("ischoujiang======是还是否===抽奖=====>"+ischoujiang);
					// Only the exact value 是 opens the dialog; any other string leaves the screen
					// as it is.
					if(ischoujiang.equals("是")){
						System.out.println("ischoujiang======是还是否====弹出对话框====>"+ischoujiang);
						ShowAlertDialog();//显示对话框
					}
					break;
				default:
					break;
				}
			}
		};
	
		private void ShowAlertDialog() {
			// show() comes before setContentView on the window, and the image views are looked up
			// on the dialog afterwards, so findViewById searches the custom choujiang_dialog
			// layout. Touching outside does not cancel it.
			callphone_Dialog = new AlertDialog.Builder(this).create();
			callphone_Dialog.show();
			Window window = callphone_Dialog.getWindow();
			callphone_Dialog.setCanceledOnTouchOutside(false);
			window.setContentView(R.layout.choujiang_dialog);
			
			img_choujiang = (ImageView) callphone_Dialog.findViewById(R.id.img_choujiang);
			img_close = (ImageView) callphone_Dialog.findViewById(R.id.img_close);
			img_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogMethod();
					System.out.println("点击了关闭==========》");
				}
			});
			// Closes the dialog, then opens Cnn_MessAge_Activity. Its url has the user's phone
			// number appended after #, along with a separate share url and a title; this screen
			// stays on the back stack.
			img_choujiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogMethod();
					String fx_url = "http://m.service.example/rotateLuckDraw/index.html";
					System.out.println("跳转到抽奖活动界面============》");
					String cj_url = "http://m.service.example/rotateLuckDrawApp/index.html#"+session.getUserCustomer().getProfile().getShoujihao();
					System.out.println("getShoujihao=====??=====>"+session.getUserCustomer().getProfile().getShoujihao());
					System.out.println("cj_url=====??=====>"+cj_url);
					Intent intent = new Intent(ZhiFuSussess_Activity.this,Cnn_MessAge_Activity.class);
					intent.putExtra("url", cj_url);
					intent.putExtra("fx_url", fx_url);
					intent.putExtra("title", "感恩回馈");
					startActivity(intent);
				}
			});
		}
		
		/**
		 * Dismisses only a dialog that exists and is still showing, so repeated clicks or a
		 * never-shown dialog are ignored.
		 */
		private void dismissDialogMethod() {
			if ((callphone_Dialog != null) && callphone_Dialog.isShowing()) {
				callphone_Dialog.dismiss();
			}
		}
		
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fx:
			// Opens the sharing screen without finishing this one.
			Intent fx_Intent = new Intent(ZhiFuSussess_Activity.this, FenXiangYouLi_Activity.class);
			startActivity(fx_Intent);
			break;
		case R.id.back_home:// 返回首页
			// These are separate ifs, so every path flag that is set runs its block, and with no
			// flag set the button does nothing. Each block relies on the static activity reference
			// it finishes pointing at the screen that led here. Publish-path payments by Alipay,
			// WeChat or balance close ZhiFuActivity. Scan-path payments also close
			// MyDataCompactActivity. order_daizhifu closes only SaoMiaoZhiFuActivity.
			if(zhifuactivitycg!=null){
				//从发布界面到支付界面支付宝付款成功的页面
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(0);
			}
			if(saomiaozhifuactivitycg!=null){
				//从扫描界面到支付界面支付宝支付成功
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(0);
			}
			if(zhifuactivitywxcg!=null){
				//从发布界面到支付界面微信支付成功
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(0);
			}
			if(saomiaozhifuactivitywxcg!=null){
				//从扫描界面到支付界面微信支付成功
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(0);
			}
			if(htsaomiaozhifuactivitycg!=null){
				//从扫描界面到会透支付成功的页面
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(0);
			}
			if(yuezhifufangshi!=null){
				//余额支付成功后返回首页
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(0);
			}
			if(order_daizhifu!=null){
				//订单列表待支付过来的进入支付成功---返回首页
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(0);
				System.out.println("订单列表给保姆发工资待支付过来的=支付成功==返回首页=>");
			}
			break;
		case R.id.btn_ckdd:// 查看订单界面
			// Same path-to-screen mapping as back_home, but reset(1) selects the order list
			// instead of the home tab.
			if(zhifuactivitycg!=null){
				//从发布界面到支付界面支付宝付款成功的页面
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
			}
			if(saomiaozhifuactivitycg!=null){
				//从扫描界面到支付界面支付宝支付成功
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			}
			if(zhifuactivitywxcg!=null){
				//从发布界面到支付界面微信支付成功
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
			}
			if(saomiaozhifuactivitywxcg!=null){
				//从扫描界面到支付界面微信支付成功
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			}
			if(htsaomiaozhifuactivitycg!=null){
				//从扫描界面到会透支付成功的页面
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			}
			if(yuezhifufangshi!=null){
				//余额支付成功后查看订单跳转到订单列表
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
			}
			if(order_daizhifu!=null){
				//订单列表待支付过来的进入支付成功---查看订单
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
				System.out.println("订单列表给保姆发工资待支付过来的==支付成功=查看订单=>");
			}
			break;
		case R.id.all_tab_title_back_layout:// 返回
			// Closes only this screen; the payment screens under it stay open.
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the hardware back key so it never closes this screen; all other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
