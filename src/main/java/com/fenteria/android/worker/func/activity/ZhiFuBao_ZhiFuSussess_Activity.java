/*
 * Shows a payment-success screen whose three text lines come from the intent extras type, jinr and
 * dingdanhao. When type matches one specific order-type string, load_choujiang queries a remote
 * endpoint on a worker thread with the current user's id. A non-empty result's first row is posted
 * to the main thread and stored in my_data_info, and handler_aunt_info is signalled. If that row's
 * SHIFOUCHOUJIANG field equals a given value, a dialog opens whose image launches
 * Cnn_MessAge_Activity with a URL carrying the user's phone number. The bottom buttons finish this
 * screen and ZhiFuActivity.zhifuactivity, then call MainActivity.reset with 0 or 1, and the back
 * key is swallowed.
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
import android.view.View.OnClickListener;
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

/**支付成功后展示的界面
 */
public class ZhiFuBao_ZhiFuSussess_Activity extends Activity implements OnClickListener,HttpResponseListener {
	private String dingdanhao;
	private Button btn_ckdd;
	private TextView back_home;
	/**
	 * Holds this activity so the anonymous listeners and the worker thread can reach it; it is set
	 * in onCreate before initui runs.
	 */
	private ZhiFuBao_ZhiFuSussess_Activity zhiFuBao_ZhiFuSussess_Activity;
	private TextView appoint_sussess_content_lin1;
	private TextView appoint_sussess_content_lin2;
	private TextView appoint_sussess_content_lin3;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private String type;
	private String jinr;
	
	/**抽奖项目所需 */
	private Dialog callphone_Dialog;
	private ImageView img_choujiang;
	private ImageView img_close;
	private ImageView img_fx;
	/**
	 * Created in onCreate on the main thread; runInMainThread and the IOException path post to it,
	 * so it must exist before load_choujiang starts its thread.
	 */
	private Handler handler;
	private Session session;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu_sussess);
		PushAgent.getInstance(this).onAppStart();
		// Must be assigned before initui, because load_choujiang and mkQueryStringMap dereference
		// it from the worker thread.
		zhiFuBao_ZhiFuSussess_Activity = this;
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		handler = new Handler();
		initui();
	}

	private void initui() {
		Intent intent = getIntent();
		dingdanhao = intent.getStringExtra("dingdanhao");
		System.out.println("ZhiFuSussess_Activity======dingdanhao===>"+dingdanhao);
		type = intent.getStringExtra("type");
		System.out.println("ZhiFuSussess_Activity======type===>"+type);
		jinr = intent.getStringExtra("jinr");
		System.out.println("ZhiFuSussess_Activity======jinr===>"+jinr);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);//返回
		// The back layout is hidden, yet it still gets a click listener below; the case for it in
		// onClick only runs if the layout is made visible.
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);//标题
		title_text.setText("支付成功");
		btn_ckdd= (Button) findViewById(R.id.btn_ckdd);
		back_home= (TextView) findViewById(R.id.back_home);
		appoint_sussess_content_lin1 = (TextView) findViewById(R.id.appoint_sussess_content_lin1);
		// A missing extra leaves the layout's default text in place rather than blanking the line.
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
		img_fx = (ImageView) findViewById(R.id.img_fx);//分享
		img_fx.setOnClickListener(this);
		//  当支付为发工资  则 加载抽奖活动界面
		if("雇主发工资订单".equals(type)){
			System.out.println("发工资才会执行==========》");
			load_choujiang();
		}
	}
	//拉取抽奖信息
		private synchronized void load_choujiang() {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						 // This blocking network call runs off the main thread, and transform1
						 // turns the response body into a QueryResult of row maps.
						 final QueryResult<Map<String, Object>> result = JsonLoader
								.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_panduankehubaoxian",
										mkSearchEmployerQueryStringMap(1),
										zhiFuBao_ZhiFuSussess_Activity).transform1(QueryResultTransformer.getInstance());
						 System.out.println("result===load_choujiang===>"+result);
						 // On a null or empty result, an empty runnable is posted, so no dialog
						 // appears and nothing is reported.
						 if (result != null&&!result.getDataInfo().isEmpty()) {
							zhiFuBao_ZhiFuSussess_Activity.runInMainThread(new Runnable() {
								@Override
								public void run() {
									// my_data_info is written on the main thread before the
									// message is sent, and handleMessage reads it on the same
									// looper afterwards, so the order is kept.
									my_data_info = result.getDataInfo().get(0);
									System.out.println("my_data_info==成功===>"+my_data_info);
										handler_aunt_info.sendEmptyMessage(info);
								}
							});
						} else {
							zhiFuBao_ZhiFuSussess_Activity.runInMainThread(new Runnable() {
								@Override
								public void run() {
									
								}
							});
						}
					} catch (IOException e) {
						// The error is posted to the main thread because a toast must be shown
						// from the UI thread; only IOException is caught here.
						handler.post(new Runnable() {
							@Override
							public void run() {
								//当网络错误的时候 进行的操作
								NetWorkUtil.showNetworkErrorToast(zhiFuBao_ZhiFuSussess_Activity);
							}
						});
					}
				}
			});
			thread.start();
		}

		/**
		 * number selects which fields go into the request; only 1 is handled, so any other value
		 * yields an empty data map.
		 */
		private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			switch (number) {
			case 1://查询是否开启抽奖功能
				Session session = Baomu51ApplicationCustomer.getInstance().getSession();
				// Without a logged-in customer id, yonghu_id is left out and the request goes out
				// with an empty data map.
				if (null != session&&session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null) {
					dataMap.put("yonghu_id",session.getUserCustomer().getId());
					System.out.println("session.getUserCustomer().getId()==传参===yonghu_id=>"+session.getUserCustomer().getId());
				}
				break;
			}
			return mkQueryStringMap(dataMap);
		}

		/**
		 * Builds the request envelope from fixed version, sign, token and apiKey values, the
		 * device id as clientId, a fresh random UUID as reqId and the current epoch milliseconds
		 * as reqTime. The data map is serialized to a string and passed as data.
		 */
		private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
			ReqProtocol reqProtocol = new ReqProtocol();
			reqProtocol.setVersion("1.0");
			reqProtocol.setSign("1");
			reqProtocol.setDataType("json");
			reqProtocol.setToken("2");
			TelephonyManager telephonyManager = (TelephonyManager) zhiFuBao_ZhiFuSussess_Activity.getSystemService(Context.TELEPHONY_SERVICE);
			String clientId = telephonyManager.getDeviceId();
			reqProtocol.setClientId(clientId);
			reqProtocol.setApiKey("1");
			reqProtocol.setReqId(UUID.randomUUID().toString());
			reqProtocol.setReqTime(new Date().getTime());
			if (null != dataMap) {
				String data = null;
				try {
					data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
				} catch (IOException e) {
					// On an encoding failure, data stays null and is still set on the envelope.
					Log.e("baomu51", "query string data encode error", e);
				}
				reqProtocol.setData(data);
			}
			return reqProtocol.toRequestMap();
		}
		
		
		/**在主线程中运行 */
		public void runInMainThread(Runnable runnable) {
			handler.post(runnable);
		}
		
		/**展示抽奖对话框 */	
		private void ShowAlertDialog() {
			// The dialog is shown before its window content is replaced; the findViewById calls
			// below only work after setContentView has installed choujiang_dialog.
			callphone_Dialog = new AlertDialog.Builder(zhiFuBao_ZhiFuSussess_Activity).create();
			callphone_Dialog.show();
			Window window = callphone_Dialog.getWindow();
			callphone_Dialog.setCanceledOnTouchOutside(false);
			window.setContentView(R.layout.choujiang_dialog);
			img_choujiang = (ImageView) callphone_Dialog.findViewById(R.id.img_choujiang);
			img_close = (ImageView) callphone_Dialog.findViewById(R.id.img_close);
			/**设置监听 */
			img_close.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialogMethod();
							System.out.println("点击了关闭==========》");
							
						}
					});
			
			/**跳转到抽奖活动界面
			 */
			img_choujiang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogMethod();
					System.out.println("跳转到抽奖活动界面============》");
					
					String fx_url = "http://m.service-host.example/rotateLuckDraw/index.html";
					/** 抽奖地址+手机号 */
					String cj_url = "http://m.service-host.example/rotateLuckDrawApp/index.html#" + session.getUserCustomer().getProfile().getShoujihao();
					System.out.println("getShoujihao=====??=====>"+session.getUserCustomer().getProfile().getShoujihao());
					System.out.println("cj_url=====??=====>"+cj_url);
					
					/**跳转到抽奖活动界面*/
					Intent intent = new Intent(zhiFuBao_ZhiFuSussess_Activity,Cnn_MessAge_Activity.class);//感恩回馈
					intent.putExtra("url",cj_url);
					//传递的分享地址
					intent.putExtra("fx_url",fx_url);
					intent.putExtra("title", "感恩回馈");
					zhiFuBao_ZhiFuSussess_Activity.startActivity(intent);
					
				}
			});
		}
			
			
			/** 
			 *  处理抽奖信息加载完成的消息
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
						// Skipping this when the activity is finishing avoids showing a dialog for
						// a window that is closing.
						if("是".equals(ischoujiang) && !isFinishing()){
							System.out.println("ischoujiang======是还是否====弹出对话框====>"+ischoujiang);
							//弹出抽奖对话框
							ShowAlertDialog();
						}
						
						break;
					}

				}

			};
			
			/**
			 * Used as a switch case label, so it must stay a final constant initialized with a
			 * literal.
			 */
			private final int info=1;
			/**抽奖对话框所需的数据*/
			private Map<String, Object> my_data_info;
			
			
			/**
			 * The guard covers the case where the dialog was never created because the lottery
			 * query did not return the matching value.
			 */
			private void dismissDialogMethod() {
				// 确保callphone_Dialog不为空且处于显示状态
				if (null != callphone_Dialog&& callphone_Dialog.isShowing()) {
					callphone_Dialog.dismiss();
				}
			}
			
			@Override
			public void onResume() {
				super.onResume();
				MobclickAgent.onResume(this);// 友盟
			}

			@Override
			public void onPause() {
				super.onPause();
				MobclickAgent.onPause(this);// 友盟
			}
			
			/**
			 * Required by HttpResponseListener; status callbacks are ignored.
			 */
			@Override
			public void onStatus(int statusCode, String body) {
				
			}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_fx:
				//分享界面
				Intent fx_Intent = new Intent(this,FenXiangYouLi_Activity.class);
				startActivity(fx_Intent);
				break;
			// Both buttons close this screen and the payment activity, differing only in the
			// argument passed to MainActivity.reset: 0 here, 1 for btn_ckdd.
			case R.id.back_home:
				zhiFuBao_ZhiFuSussess_Activity.finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(0);
				break;
			case R.id.btn_ckdd:
				zhiFuBao_ZhiFuSussess_Activity.finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				break;
				
			case R.id.all_tab_title_back_layout://返回
				finish();
				break;

			default:
				break;
			}	
		}
	    //屏蔽返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

		    // Returning true consumes the back key so it does nothing; every other key goes to the
		    // default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK ) {
		    	return true;
		    }
		    
		    return super.onKeyDown(keyCode, event);
		}
}
