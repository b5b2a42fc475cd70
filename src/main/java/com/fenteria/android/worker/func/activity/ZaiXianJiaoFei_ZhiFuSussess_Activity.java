/*
 * Shows the payment-success screen: it reads the order number, type, amount and several marker
 * extras from the launching Intent, fills three text lines, and sends the two buttons back to
 * MainActivity while finishing the payment screens that led here. When type is the wage-payment
 * string, it also asks the server on a background thread whether the customer has insurance and a
 * lottery chance. The first result row reaches the main thread through handler, then
 * handler_aunt_info, which may open a buy-insurance dialog, a lottery dialog or both. The back key
 * is swallowed, so the buttons are the only way off the screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
 * 在线缴费成功的界面
 */
public class ZaiXianJiaoFei_ZhiFuSussess_Activity extends Activity implements
		View.OnClickListener, HttpResponseListener {
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Points at this activity so the anonymous listeners and the background thread can use it as
	 * Context and as the HttpResponseListener.
	 */
	private ZaiXianJiaoFei_ZhiFuSussess_Activity zaiXianJiaoFei_ZhiFuSussess_Activity;
	/**
	 * These Intent extras stay null when the caller did not supply them, and onClick uses which of
	 * them is non-null to decide which earlier screens to finish.
	 */
	private String dingdanhao;
	private String type;
	private String jinr;
	private String yufubaomugongzi;
	private String pingtaifuwufei;
	private String baoxianactivity;
	private String order_daizhifu;
	private TextView title_text;
	private Button btn_ckdd;
	private TextView back_home;
	private TextView appoint_sussess_content_lin1;
	private TextView appoint_sussess_content_lin2;
	private TextView appoint_sussess_content_lin3;
	
	private ImageView img_fx;
	/**
	 * Created in onCreate on the main thread; runInMainThread and the network-error path post to
	 * it so UI work leaves the background thread.
	 */
	private Handler handler;
	private String gongzi;
	private String ht_pingtaifuwufei;
	private Session session;

	// ---初始化控件 start---//
	private Dialog callphone_Dialog;
	private TextView btn_qd;
	private TextView btn_qx;
	private TextView  pj_miaoshu;
	// ------end

	private String isbaoxian;
	private String tishi;
	/**
	 * Written on the main thread just before message 1 is sent, and read only in
	 * handler_aunt_info, so both accesses happen on the main thread.
	 */
	private Map<String, Object> my_data_info;

	/**
	 * Selector passed to mkSearchEmployerQueryStringMap; only case 1 adds any parameters.
	 */
	private final int info = 1;

	//luckDraw
	private String ischoujiang;
	private ImageView img_choujiang;
	private ImageView img_close;
	private Dialog choujiang_Dialog;


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuantaochan_zhifusussess);
		PushAgent.getInstance(this).onAppStart();
		// Must be set before load_baoxian runs, because the background thread and the request map
		// use it as Context.
		zaiXianJiaoFei_ZhiFuSussess_Activity = this;
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		
        // initui has to run before the check below, since type is only read from the Intent there.
        initui();
		// The literal is the receiver of equals, so a missing type extra just skips the query
		// instead of throwing.
		if ("雇主发工资订单".equals(type)) {//只有从发工资到支付完成后才会执行。。
			System.out.println("发工资才会执行==========》");
			load_baoxian();
		}
	}

	private void initui() {
		Intent intent = getIntent();
		dingdanhao = intent.getStringExtra("dingdanhao");
		System.out
				.println("HuiYuanTaoChan_ZhiFuSussess_Activity======dingdanhao===>"
						+ dingdanhao);
		type = intent.getStringExtra("type");
		System.out
				.println("HuiYuanTaoChan_ZhiFuSussess_Activity======type===>"
						+ type);
		jinr = intent.getStringExtra("jinr");
		System.out
				.println("HuiYuanTaoChan_ZhiFuSussess_Activity======jinr===>"
						+ jinr);
		pingtaifuwufei = intent.getStringExtra("pingtaifuwufei");
		System.out.println("pingtaifuwufei========平台服务费=====??==?"
				+ pingtaifuwufei);
		ht_pingtaifuwufei = intent.getStringExtra("ht_pingtaifuwufei");
		yufubaomugongzi = intent.getStringExtra("yufubaomugongzi");
		baoxianactivity = intent.getStringExtra("baoxianactivity");
		gongzi = intent.getStringExtra("gongzi");
		order_daizhifu = intent.getStringExtra("order_daizhifu");
		System.out.println("ZaiXianJiaoFei_ZhiFuSussess_Activity==代表是从订单列表待支付到支付界面的====order_daizhifu====>"+order_daizhifu);
		
		
		all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		// The title back layout is hidden, yet its listener is still registered below, and onClick
		// would simply finish for it.
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("支付成功");
		btn_ckdd = (Button) findViewById(R.id.btn_ckdd);
		back_home = (TextView) findViewById(R.id.back_home);
		appoint_sussess_content_lin1 = (TextView) findViewById(R.id.appoint_sussess_content_lin1);
		if(type!=null){
			appoint_sussess_content_lin1.setText(type);
		}
		
		appoint_sussess_content_lin2 = (TextView) findViewById(R.id.appoint_sussess_content_lin2);
		if(jinr!=null){
			appoint_sussess_content_lin2.setText(jinr);
		}
		appoint_sussess_content_lin3 = (TextView) findViewById(R.id.appoint_sussess_content_lin3);
		if(dingdanhao!=null){
			appoint_sussess_content_lin3.setText(dingdanhao);
		}
		
		
		back_home.setOnClickListener(this);
		btn_ckdd.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		
		// 点击分享图标
		img_fx = (ImageView) findViewById(R.id.img_fx);
		img_fx.setOnClickListener(this);
	}

	/**
	 * synchronized only covers starting the thread; the blocking request and JSON transform run on
	 * the new thread, off the main thread.
	 */
	private synchronized void load_baoxian() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// 调用LOADER对象
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(
									"http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_panduankehubaoxian",
									mkSearchEmployerQueryStringMap(info),
									zaiXianJiaoFei_ZhiFuSussess_Activity)
							.transform1(
									QueryResultTransformer.<Map<String, Object>> getInstance());
					System.out.println("result======>" + result);

					// An empty or null result leaves the screen as it is; the else branch posts a
					// runnable that does nothing.
					if (result != null && !result.getDataInfo().isEmpty()) {
						zaiXianJiaoFei_ZhiFuSussess_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// Only the first row of the returned list is used.
										my_data_info = result.getDataInfo()
												.get(0);
										System.out
												.println("my_data_info==获取是否有保险成功===>"
														+ my_data_info);
										// The row is handed on by message what=1, which
										// handler_aunt_info reads to show the dialogs.
										handler_aunt_info.sendEmptyMessage(1);
									}
								});
					} else {
						zaiXianJiaoFei_ZhiFuSussess_Activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() { // 失败的时候执行这个方法

									}
								});
					}

				} catch (IOException e) {
					// Network failures are reported with a toast posted to the main thread,
					// because Toasts must be shown from the UI thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(zaiXianJiaoFei_ZhiFuSussess_Activity);

						}
					});
				}
			}
		});

		thread.start();
	}

	/**
	 * Built during field initialization, which happens on the main thread while the activity is
	 * constructed, so handleMessage and the dialogs it opens run on the UI thread.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println("case 1:==================>");
				isbaoxian = (String) my_data_info.get("SHIFOUYOUXIAO");
				System.out.println("isbaoxian======是还是否========>"
						+ isbaoxian);
				
				tishi = (String) my_data_info.get("TISHI");
				System.out.println("tishi======文案========>"
						+ tishi);
				// Both checks run independently: with SHIFOUYOUXIAO equal to 否 and SHIFOUCHOUJIANG
				// equal to 是, the insurance dialog opens first and the lottery dialog opens over
				// it.
				if (isbaoxian.equals("否")) {
					System.out.println("isbaoxian======是还是否====弹出对话框====>"
							+ isbaoxian);
					ShowAlertDialog();
				}
				
				//luck
				ischoujiang = (String) my_data_info.get("SHIFOUCHOUJIANG");
				System.out.println("ischoujiang======是还是否===抽奖=====>"
						+ ischoujiang);
				if(ischoujiang.equals("是")){
					System.out.println("ischoujiang======是还是否====弹出对话框====>"
							+ ischoujiang);
					Show_ChouJiang_AlertDialog();
				}
				

				break;

			}
		}
	};

	/*
	 * 定义访问服务时查询条件
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		// If there is no session or customer id, dataMap stays empty and is still serialized and
		// sent.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			Session session = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("session.getUserCustomer().getId()==传参===yonghu_id=>"
						+ session.getUserCustomer().getId());
			}
			break;
		}
		return mkQueryStringMap(dataMap);

	}

	/*
	 * 定义访问服务时查询条件
	 */

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Builds the common request envelope: fixed version, sign, token and apiKey values, the
		// device id as clientId, and a fresh request id and timestamp on every call.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) zaiXianJiaoFei_ZhiFuSussess_Activity
				.getSystemService(TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A new random UUID per request, so two calls never share a reqId.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		// Milliseconds since the epoch at the moment the map is built.
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// If serialization throws, data stays null and the request is still built, with a null
			// data field.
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

	/*
	 * 请求结果代码码
	 */
	@Override
	public void onStatus(int statusCode, String bBody) {

	}

	/**
	 * Lets the background thread queue UI work; the runnable runs later on the main thread, not
	 * inside this call.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	private void ShowAlertDialog() {
		callphone_Dialog = new AlertDialog.Builder(
				zaiXianJiaoFei_ZhiFuSussess_Activity).create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the default AlertDialog body; the findViewById calls below depend on that
		// layout already being set.
		callphone_Dialog.show();
		Window window = callphone_Dialog.getWindow();
		// Touching outside does not close the dialog; only the two buttons dismiss it.
		callphone_Dialog.setCanceledOnTouchOutside(false);
		window.setContentView(R.layout.benyue_pingjiaayi_dialog);
		btn_qd = (TextView) callphone_Dialog.findViewById(R.id.pj_tv_qd);
		btn_qd.setText("购买");
		pj_miaoshu = (TextView) callphone_Dialog
				.findViewById(R.id.tv_pj_miaoshu);
		// Shows the TISHI text taken from the server row.
		pj_miaoshu.setText(tishi);
		btn_qx = (TextView) callphone_Dialog.findViewById(R.id.pj_tv_qx);
		btn_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});
		btn_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				
				// This dialog is only opened on the wage-payment path, so type holds that string
				// here and this screen plus the two earlier ones are always finished before the
				// insurance screen starts.
				if(type.equals("雇主发工资订单")){
					finish();
					SaoMiaoZhiFuActivity.saomiaozhifuactivity
							.finish();
					MyDataCompactActivity.mydatacompact.finish();
				}
				
				Intent baoxian_intent = new Intent(
						zaiXianJiaoFei_ZhiFuSussess_Activity,
						BaoXian_Activity.class);
				// The same value that back_home and btn_ckdd test for in baoxianactivity.
				baoxian_intent.putExtra("baoxianactivity",
						"baoxianactivitytwo");
				zaiXianJiaoFei_ZhiFuSussess_Activity
						.startActivity(baoxian_intent);
			}
		});
	}

	// 遮罩关闭
	private void dismissDialogMethod() {
		// The null and isShowing checks make repeated dismiss calls harmless.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}

	//抽奖
	private void Show_ChouJiang_AlertDialog() {
		choujiang_Dialog = new AlertDialog.Builder(
				zaiXianJiaoFei_ZhiFuSussess_Activity).create();
		choujiang_Dialog.show();
		Window window = choujiang_Dialog.getWindow();
		choujiang_Dialog.setCanceledOnTouchOutside(false);
		// Same show-then-set-content order as the insurance dialog, so the image views can be
		// looked up afterwards.
		window.setContentView(R.layout.choujiang_dialog);
		img_choujiang = (ImageView) choujiang_Dialog
				.findViewById(R.id.img_choujiang);
		img_close = (ImageView) choujiang_Dialog.findViewById(R.id.img_close);	
			
		img_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss_ChouJiang_DialogMethod();
						System.out.println("点击了关闭==========》");
					}
				});


		img_choujiang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss_ChouJiang_DialogMethod();
						System.out.println("跳转到抽奖活动界面============》");
						// 分享连接地址---分享 分享链接
						String fx_url = "http://m.housekeeping.example/rotateLuckDraw/index.html";
						// 抽奖链接地址
						String cj_url = "http://m.housekeeping.example/rotateLuckDrawApp/index.html#"+session.getUserCustomer().getProfile().getShoujihao();
						System.out.println("getShoujihao=====??=====>"+session.getUserCustomer().getProfile().getShoujihao());

						System.out.println("cj_url=====??=====>"+cj_url);

						// Passes the personal lottery link, a separate share link and the page
						// title to the web screen.
						Intent intent = new Intent (zaiXianJiaoFei_ZhiFuSussess_Activity, Cnn_MessAge_Activity.class);

						intent.putExtra("url", cj_url);// 抽奖链接

						intent.putExtra("fx_url", fx_url);// 分享链接

						intent.putExtra("title", "感恩回馈");
						zaiXianJiaoFei_ZhiFuSussess_Activity.startActivity(intent);

					}
		});
	}
	// 遮罩关闭
	private void dismiss_ChouJiang_DialogMethod() {
		if (choujiang_Dialog != null && choujiang_Dialog.isShowing()) {
			choujiang_Dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		// back_home and btn_ckdd walk the same chain of markers, and the first match wins;
		// back_home then calls MainActivity.reset(0), while btn_ckdd calls reset(1). If no marker
		// matches, nothing happens and the screen stays open.
		switch (v.getId()) {
		case R.id.img_fx://点击分享
			Intent fx_Intent = new Intent(ZaiXianJiaoFei_ZhiFuSussess_Activity.this,FenXiangYouLi_Activity.class);
			ZaiXianJiaoFei_ZhiFuSussess_Activity.this.startActivity(fx_Intent);
			break;
		case R.id.back_home://如果是平台服务支付成功跳转到首页
			// && binds tighter than ||, so any non-null yufubaomugongzi selects this first branch;
			// the later yufubaomugongzi tests are therefore never what picks a branch.
			if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufei")||yufubaomugongzi!=null) {//代表是平台服务费支付
				
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				ZaiXianJiaoFei_Activity.zaiXianJiaoFei_Activity.finish();
				MainActivity.reset(0);
			} else if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufeitwo")||yufubaomugongzi!=null) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(0);
			} else if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufei3")||yufubaomugongzi!=null) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyYouHuiQuan_Activity.myYouHuiQuan_Activity.finish();
				MainActivity.reset(0);
			} else if (ht_pingtaifuwufei!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(0);
			} else if (baoxianactivity != null
					&& baoxianactivity.equals("baoxianactivity")) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				BaoXian_Activity.baoXian_Activity.finish();
				ZaiXianJiaoFei_Activity.zaiXianJiaoFei_Activity.finish();
				MainActivity.reset(0);
			} else if (baoxianactivity != null
					&& baoxianactivity.equals("baoxianactivitytwo")) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				BaoXian_Activity.baoXian_Activity.finish();
				MainActivity.reset(0);
			} else if(gongzi!=null){//代表是从雇主发工资支付成功，如果是工资支付成功跳转到首页
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(0);
			}else if (order_daizhifu!=null){
				System.out.println("代表是从订单列表待支付到支付界面的==返回首页=order_daizhifu != null==>");
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(0);
			}
			break;
		case R.id.btn_ckdd://点击查看订单
			// Same parse as in back_home: pingtaifuwufei equal to pingtaifuwufei, or any non-null
			// yufubaomugongzi, selects this branch.
			if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufei")||yufubaomugongzi!=null) {//代表是平台服务费支付,如果是平台服务费支付，点击查看订单看完订单列表后销毁
				
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				ZaiXianJiaoFei_Activity.zaiXianJiaoFei_Activity.finish();
				MainActivity.reset(1);
			} else if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufeitwo")||yufubaomugongzi!=null) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
			} else if (pingtaifuwufei != null
					&& pingtaifuwufei.equals("pingtaifuwufei3")||yufubaomugongzi!=null) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyYouHuiQuan_Activity.myYouHuiQuan_Activity.finish();
				MainActivity.reset(1);
			}else if (ht_pingtaifuwufei!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			}else if (baoxianactivity != null
					&& baoxianactivity.equals("baoxianactivity")) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				BaoXian_Activity.baoXian_Activity.finish();
				ZaiXianJiaoFei_Activity.zaiXianJiaoFei_Activity.finish();
				MainActivity.reset(1);
			} else if (baoxianactivity != null
					&& baoxianactivity.equals("baoxianactivitytwo")) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				BaoXian_Activity.baoXian_Activity.finish();
				MainActivity.reset(1);
			} else if(gongzi!=null){//代表是从雇主发工资支付成功
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			}else if (order_daizhifu!=null){
				System.out.println("代表是从订单列表待支付到支付界面的==查看订单=order_daizhifu != null==>");
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
			}
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		}
	}

	// 屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming KEYCODE_BACK by returning true keeps the user from going back into the
		// finished payment flow; every other key still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
