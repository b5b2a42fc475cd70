/*
 * Pays for a product from the wallet balance and then fetches a redemption code for it, using the
 * amount, balance, product id and name passed in the starting intent. A click on the confirm
 * button compares the amount with the balance and, if the balance covers it, postYueZhiFu sends
 * the payment on a worker thread. A status of 1 stores the response's first data item in map and
 * sends message 1 to handler_aunt_info, which on the main thread calls postDuiHuanMa. Its success
 * replaces map and sends message 2, which opens the success screen with the product name and code
 * and finishes this one. Both request bodies come from mkSearchEmployerQueryStringMap, wrapped by
 * mkQueryStringMap.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Open_Sc_QianBaoZhiFu_Activity extends Activity implements View.OnClickListener,HttpResponseListener{


	private ImageView img_qbzf_close;
	// 查询订单的数据
	private Map<String, Object> map;
	// 上一个界面传递过来的数据
	private String jine;
	// 余额
	private String yue;
	// 商品id
	private String id;
	// 商品名称
	private String name;
	/**
	 * Received from the previous screen under the same key and only forwarded, unchanged, to the
	 * success screen.
	 */
	private String sc_YouJiShuCai_Activity;

	// 支付金额
	private TextView tv_qbzf_jine;
	// 可用余额
	private TextView tv_kyye;
	// 点击确定付款按钮
	private Button btn_qbzf_qd;

	/**
	 * Read from the application singleton each time the redemption-code request is built, not in
	 * onCreate.
	 */
	private Session session;

	/**
	 * Created in onCreate on the main thread, so runnables posted from the worker threads run
	 * there and may show a toast or start an activity.
	 */
	private Handler handler;
	// 点击余额支付的标志
	private final int SC_YUEZHIFU = 1;
	// 点击余额支付完成之后调一个获取兑换码的接口的标志===》兑换码
	private final int DUIHUANMA = 2;

	/**
	 * Set to this in onCreate; the worker threads and handler_aunt_info use it as the Context for
	 * requests, toasts and intents.
	 */
	private Open_Sc_QianBaoZhiFu_Activity open_Sc_QianBaoZhiFu_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_sc_qb_activity);
		PushAgent.getInstance(this).onAppStart();
		open_Sc_QianBaoZhiFu_Activity = this;
		
		handler = new Handler();
		// 这个界面有很多数据需要从上一个界面传过来，因此有需要得到这个数据object类型的intent
		Intent intent = getIntent();
		// 支付金额
		jine = intent.getStringExtra("jine");
		System.out.println("jine========>" + jine);
		// 余额
		yue = intent.getStringExtra("yue");
		System.out.println("yue========>" + yue);
		// 商品id
		id = intent.getStringExtra("id");
		System.out.println("id========>" + id);
		// 商品名字
		name = intent.getStringExtra("name");
		System.out.println("name========>" + name);
		sc_YouJiShuCai_Activity = intent.getStringExtra("sc_YouJiShuCai_Activity");
		System.out.println("sc_YouJiShuCai_Activity=====成功界面===>" + sc_YouJiShuCai_Activity);
		// 关闭界面操作
		img_qbzf_close = (ImageView) findViewById(R.id.img_qbzf_close);
		// 支付金额
		tv_qbzf_jine = (TextView) findViewById(R.id.tv_qbzf_jine);
		// 确定付款操作
		btn_qbzf_qd = (Button) findViewById(R.id.btn_qbzf_qd);

		// 支付金额部分
		if (jine != null) {
			// When an extra is missing, its text view keeps the layout's text, and the balance
			// check in onClick is skipped.
			tv_qbzf_jine.setText(jine);
		}
		// 可用余额部分
		tv_kyye = (TextView) findViewById(R.id.tv_kyye);
		if (yue != null) {
			tv_kyye.setText("可用余额" + yue + "元");
		}
		

//		只实现点击事件==》不做其他的事
		img_qbzf_close.setOnClickListener(this);
		btn_qbzf_qd.setOnClickListener(this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Called only for touches that no view consumed; returning true marks them as handled.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
//		点击关闭按钮
		case R.id.img_qbzf_close:
			this.finish();
			break;
//		点击确认付款按钮=====》(余额支付)实现判断的逻辑
		case R.id.btn_qbzf_qd:
			System.out.println("确认付款=========》");
			
//			只有当余额和金额都不为空的情况下，才会进行判断
			if (yue != null && jine != null) {
//			String转化为int类型
			int int_yue = Integer.parseInt(yue);
			System.out.println("确认付款======int_yue===》" + int_yue);
			
			// Both extras must be whole-number strings, as Integer.parseInt accepts no decimal
			// point; with jine "30" and yue "50", 30 <= 50 and the payment is sent, while jine
			// "60" shows the insufficient-balance toast.
			int int_jine = Integer.parseInt(jine);
			System.out.println("确认付款====int_jine=====》" + int_jine);
			
			// Equal amounts pass, so a balance of exactly the price is enough.
			if (int_jine <= int_yue) {
				postYueZhiFu();
			}else{
				Toast.makeText(this, "余额不足", Toast.LENGTH_LONG).show();
			}
			}
			break;

		default:
			break;
		}
	}
//	余额支付接口
	private void postYueZhiFu(){
		Runnable payRunnable = new Runnable() {
			public void run() {
				try {
					// Runs off the main thread because it blocks on the network; the response is
					// transformed before its status is read.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"http://www.app-server.example/wcfyonghu/appdatacustomer.svc/i_p_shangcheng_yuezhifu",
							mkSearchEmployerQueryStringMap(SC_YUEZHIFU), open_Sc_QianBaoZhiFu_Activity).transform(RespTransformer.getInstance());
					// Any status other than 1 is a failure whose server message is shown as a
					// toast on the main thread, and the screen stays open.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							public void run() {

								System.out.println("余额支付方式====支付失败====status==-1=======>");

								int status = respProtocol.getStatus();
								String str_status = String.valueOf(status);
								System.out.println("str_status====>" + str_status);

								String message = respProtocol.getMessage();
								Toast.makeText(open_Sc_QianBaoZhiFu_Activity, message, Toast.LENGTH_LONG).show();
							}
						});
					} else if (respProtocol.getStatus() == 1) {
						System.out.println("余额支付方式====支付成功====status==1=======>");
						// Only the first data item is kept; it is written here on the worker
						// thread, and the message that follows hands control to the main thread.
						map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
						
						// what = 1 makes handler_aunt_info start the redemption-code request.
						handler_aunt_info.sendEmptyMessage(SC_YUEZHIFU);
					}

				} catch (Exception e) {
					// Network or parsing failures are only logged; no toast appears and the screen
					// stays as it was.
					Log.e("HomeService", "request appointment service error!", e);

				}
			}
		};

		// 必须异步调用：将加载数据的操作交给一个子线程去做，然后这个线程会反馈一个消息让界面的主线程做图像处理
		// 等待 http 服务器交互完成后，返回结果集对象，并生成最终要显示的数据集合。
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
//	获取兑换码
	private void postDuiHuanMa() {
		Runnable payRunnable = new Runnable() {
			public void run() {
				try {
					// Sent only after a successful payment, with the same id, amount and name plus
					// the user id.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"http://www.app-server.example/wcfyonghu/appdatacustomer.svc/i_p_goumaiduihuanka",
							mkSearchEmployerQueryStringMap(DUIHUANMA), open_Sc_QianBaoZhiFu_Activity).transform(RespTransformer.getInstance());
					// On failure the failure screen is opened but this screen is not finished, so
					// it is still there when the user comes back.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							public void run() {

								System.out.println("获取兑换码====失败====status==不等于1=======>");

								int status = respProtocol.getStatus();
								String str_status = String.valueOf(status);
								System.out.println("str_status=获取兑换码===>" + str_status);

								Intent sb_intent =new Intent(open_Sc_QianBaoZhiFu_Activity,Sc_QianBao_ZhiFuFailure_Activity.class);
								startActivity(sb_intent);
							}
						});
					} else if (respProtocol.getStatus() == 1) {
						System.out.println("获取兑换码===成功====status==1=======>");
						// Replaces the payment result in map; case 2 of the handler reads the
						// product name and code from this new map.
						map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
						System.out.println("map======??=====>"+map.toString());
						
						handler_aunt_info.sendEmptyMessage(DUIHUANMA);
					}

				} catch (Exception e) {
					Log.e("HomeService", "request appointment service error!", e);

				}
			}
		};

		// 必须异步调用：将加载数据的操作交给一个子线程去做，然后这个线程会反馈一个消息让界面的主线程做图像处理
		// 等待 http 服务器交互完成后，返回结果集对象，并生成最终要显示的数据集合。
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

// 跳转到==余额支付==成功界面
	private Handler handler_aunt_info = new Handler() {
		// Built with the activity instance on the main thread, so both steps handled here run on
		// the main thread; the case numbers match SC_YUEZHIFU and DUIHUANMA.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1:
				System.out.println("余额支付成功后在去调一个接口=====获取兑换码===？？？");
				// Chains the second request, so each successful payment triggers exactly one code
				// request.
				postDuiHuanMa();
				break;
			case 2:
//				 从map中获取商品名称
				String name = (String) map.get("SHANGPINMINGCHENG");
				System.out.println("名称：==========》" + name);

//				从map中获取兑换码
				String duihuanma = (String) map.get("DUIHUANKA_MIMA");
				System.out.println("duihuanma：==========》" + duihuanma);
				// Name and code are null if their keys are absent, and are passed on as they are.
				Intent sc_intent = new Intent(open_Sc_QianBaoZhiFu_Activity,Sc_QianBao_ZhiFuSussess_Activity.class);
				
//				将数据传输到成功界面上
				sc_intent.putExtra("name", name);
				sc_intent.putExtra("duihuanma", duihuanma);
				sc_intent.putExtra("sc_YouJiShuCai_Activity", sc_YouJiShuCai_Activity);
				
				startActivity(sc_intent);
//				将本页面从界面中finish
				open_Sc_QianBaoZhiFu_Activity.finish();
				break;

			default:
				break;
			}

		};
	};

//	传递参数map的封装
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
//		传递参数
		Map<String, Object> dataMap = new HashMap<String, Object>();
//		因为余额支付和获取兑换码的参数不一样，因此通过number确实是哪个方法的参数传递

		switch (number) {
		// 1 builds the payment fields and 2 the code fields; any other value leaves dataMap empty.
		case 1:
//			余额支付接口
//			支付方式传递字段固定为3
			// 订单id
			dataMap.put("id", id);
			System.out.println("余额支付方式====传参===id======》" + id);
			// 订单金额
			dataMap.put("jine", jine);
			System.out.println("余额支付方式====传参===jine======》" + jine);
			// 支付方式3，代表是余额支付
			dataMap.put("zhifufangshi", 3);
			// 支付平台2
			dataMap.put("zhifupingtai", 2);
			// 优惠券
			dataMap.put("youhuiquanid", 0);

			break;
		case 2:
//			获取兑换码接口
			// 订单id
			dataMap.put("dingdan_id", id);
			System.out.println("兑换码====传参===dingdan_id======》" + id);
			// 订单金额
			dataMap.put("jiage", jine);
			System.out.println("兑换码===传参===jiage======》" + jine);
			// 兑换码名称
			dataMap.put("duihuanka_name", name);
			System.out.println("兑换码===传参===duihuanka_name======》" + name);
			// 传递会员id

	          session = Baomu51ApplicationCustomer.getInstance().getSession();
	          
	          // yonghu_id is added only when the session's customer id is not empty by
	          // Util.isEmpty, so the request can be sent without it.
	          if (!Util.isEmpty(session.getUserCustomer().getId())) {
	            dataMap.put("yonghu_id", session.getUserCustomer().getId());
	            System.out.println("兑换码=传参===yonghu_id====>"+session.getUserCustomer().getId());
	          }
	          
			break;

		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}

	
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {

		// Wraps the business fields in a request envelope: fixed version, sign, type, token and
		// api key, the device id from TelephonyManager as client id, a fresh random UUID as
		// request id, and the current time in milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) open_Sc_QianBaoZhiFu_Activity.getSystemService(open_Sc_QianBaoZhiFu_Activity.TELEPHONY_SERVICE);
	    String clientId = telephonyManager.getDeviceId();  
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization throws, data stays null and the envelope is sent with null
				// data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				// ignore
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Reports the screen's resume to the analytics agent, paired with the pause call in
		 // onPause.
		 MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
