/*
 * Receives the result of a WeChat SDK payment, confirms it with the server, and then opens the
 * matching success or failure screen. onCreate copies every string extra of the launching intent
 * into fields and passes the intent to IWXAPI.handleIntent, which reports the result through
 * onResp. onNewIntent repeats that hand-off for a later intent. onResp chooses a flow only from
 * which fields are null. On error code 0 it starts a background thread that posts a parameter map,
 * built by a mkSearchEmployerQueryStringMap method and wrapped by mkQueryStringMap, to one of
 * three endpoints; otherwise it opens a failure screen at once.
 */
package com.fenteria.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenteria.android.worker.func.activity.ChongZhiFanXian_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ChongZhiFanXian_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.HuiYuanTaoChan_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.HuiYuanTaoChan_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.WeiTuo_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuFailure_Activity;
import com.fenteria.android.worker.func.activity.ZhiFuSussess_Activity;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the SDK event handler given to handleIntent and as the HttpResponseListener given to
 * every JsonLoader.postJsonLoader call, so both callbacks reach this same instance.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, HttpResponseListener {
	
	/**
	 * Used only by the error-code log at the top of onResp; the other log calls pass their own
	 * tags.
	 */
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in onCreate before handleIntent runs; onNewIntent only reaches an already created
     * instance, so api is set by then.
     */
    private IWXAPI api;
    /**
     * Assigned this instance in onCreate. The payment runnables call finish through it, and every
     * request passes it as the listener, so a newer instance replaces it whenever onCreate runs
     * again.
     */
    public static WXPayEntryActivity wxpayentryactivity;
    /**
     * Created in onCreate on the main thread, so it is bound to the main looper. Failure runnables
     * built on the payment thread are posted here so that their startActivity and finish run on
     * the main thread.
     */
    private Handler handler;
    //订单号
    private String dingdanhao;
    /**
     * Each string field below is read once in onCreate from the extra of the same name and may be
     * null. onResp picks its flow only from which fields are null, never from their text. The
     * values themselves are only sent to the server or forwarded to the result screens.
     */
    private String type;
    private String jinr;
    private String sjzfjine;
    private String youhuijuanid;
    private String zhifuactivitywx;
    private String saomiaozhifuactivitywx;
    private String smzf_dingdanhao;//扫描发工资支付的订单号
    private String smzf_type;
    private String smzf_jine;
    private String pingtaifuwufei;
    private String ht_pingtaifuwufei;
    private String yufubaomugongzi;
    private String baoxianactivity;
    private String htsaomiaozhifuactivitywx;//从合同发工资界面过来的
    private String huiyuan_adapter;
    /**
     * Holds the first entry of the data list from the last successful request made with
     * mkSearchEmployerQueryStringMap3; YUE and JINE are read from it.
     */
    private Map<String,Object> my_data_info;
    private String weituozhifu_sussess;//委托支付，成功后跳转单独的成功提示界面
    private String weituozhifu_sussess2;//委托支付
    private String weituozhifu_sussess3;//委托支付
    private String order_daizhifu;//从订单列表  给保姆发工资界面 还没有支付  那边传递过来
    private String appointment_hour_worker_activity;//从预约临时小时工到支付界面
    private String appointment_yuyue_hugong_activity;//从预约护工到支付界面
    private String woDeQianBao_ChongZhi_Activity;//从充值返现过来
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// Built before handleIntent is called at the end of this method, which needs it to decode
    	// the result carried by the intent.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Publishing the instance here lets the runnables in onResp finish the screen through the
		// static field.
		wxpayentryactivity=this;
		
        // Built on the main thread, so work posted to it later runs on the main looper.
        handler = new Handler();
		
		//订单号
		dingdanhao = this.getIntent().getStringExtra("dingdanhao");
		System.out.println("WXPayEntryActivity=====dingdanhao" + dingdanhao);
		
		type = this.getIntent().getStringExtra("type");
		System.out.println("WXPayEntryActivity=====type" + type);

		sjzfjine = this.getIntent().getStringExtra("sjzfjine");
		System.out.println("WXPayEntryActivity=====sjzfjine==>金额" + sjzfjine);
	
		jinr = this.getIntent().getStringExtra("jinr");
		System.out.println("WXPayEntryActivity===jinr====>金额"+jinr);

		youhuijuanid = this.getIntent().getStringExtra("youhuijuanid");
		System.out.println("WXPayEntryActivity===youhuijuanid====" + youhuijuanid);	
		
		
		// Forwarded to the screens of the first success flow, where it is renamed
		// zhifuactivitywxcg, and to the generic failure screen.
		zhifuactivitywx = this.getIntent().getStringExtra("zhifuactivitywx");
		System.out.println("WXPayEntryActivity===zhifuactivitywx====" + zhifuactivitywx);
		
		saomiaozhifuactivitywx = this.getIntent().getStringExtra("saomiaozhifuactivitywx");
		System.out.println("WXPayEntryActivity===saomiaozhifuactivitywx====" + saomiaozhifuactivitywx);
		
		smzf_dingdanhao = this.getIntent().getStringExtra("smzf_dingdanhao");
		System.out.println("WXPayEntryActivity===smzf_dingdanhao====" + smzf_dingdanhao);
		
		smzf_type = this.getIntent().getStringExtra("smzf_type");
		System.out.println("WXPayEntryActivity===smzf_type====" + smzf_type);
		
		smzf_jine  = this.getIntent().getStringExtra("smzf_jine");
		System.out.println("WXPayEntryActivity===smzf_jine====" + smzf_jine);

		huiyuan_adapter = this.getIntent().getStringExtra("huiyuan_adapter");
		System.out.println("WXPayEntryActivity===huiyuan_adapter==??=====>" + huiyuan_adapter);

		weituozhifu_sussess = this.getIntent().getStringExtra("weituozhifu_sussess");
		System.out.println("WXPayEntryActivity====weituozhifu_sussess======??=====>" + weituozhifu_sussess);
		
		weituozhifu_sussess2 = this.getIntent().getStringExtra("weituozhifu_sussess2");
		System.out.println("WXPayEntryActivity====weituozhifu_sussess2======??=====>" + weituozhifu_sussess2);
		
		weituozhifu_sussess3 = this.getIntent().getStringExtra("weituozhifu_sussess3");
		System.out.println("WXPayEntryActivity====weituozhifu_sussess3======??=====>" + weituozhifu_sussess3);
		
		order_daizhifu = this.getIntent().getStringExtra("order_daizhifu");
		System.out.println("WXPayEntryActivity==代表订单列表给保姆发工资待支付过来的===order_daizhifu====" + order_daizhifu);
		
		appointment_hour_worker_activity = this.getIntent().getStringExtra("appointment_hour_worker_activity");
		System.out.println("是否从预约临时小时工到支付界面=======WXPayEntryActivity======>" + appointment_hour_worker_activity);
		
		appointment_yuyue_hugong_activity = this.getIntent().getStringExtra("appointment_yuyue_hugong_activity");
		System.out.println("是否从预约护工到支付界面======WXPayEntryActivity=======>" + appointment_yuyue_hugong_activity);
		
		// pingtaifuwufei, ht_pingtaifuwufei, yufubaomugongzi and baoxianactivity send a successful
		// payment to the ZaiXianJiaoFei flow when any of them is set. baoxianactivity counts only
		// while woDeQianBao_ChongZhi_Activity is null, and only after the earlier flows have not
		// matched.
		pingtaifuwufei  = this.getIntent().getStringExtra("pingtaifuwufei");
		System.out.println("PayDemoActivity===在线缴费，平台服务费====" + pingtaifuwufei);

		ht_pingtaifuwufei  = this.getIntent().getStringExtra("ht_pingtaifuwufei");
		System.out.println("PayDemoActivity===在线缴费，平台服务费==合同==" + ht_pingtaifuwufei);
		
		yufubaomugongzi  = this.getIntent().getStringExtra("yufubaomugongzi");
		System.out.println("PayDemoActivity===在线缴费，预付保姆工资====" + yufubaomugongzi);

		baoxianactivity  = this.getIntent().getStringExtra("baoxianactivity");
		System.out.println("PayDemoActivity===在线缴费，保险费====" + baoxianactivity);
		
		htsaomiaozhifuactivitywx = this.getIntent().getStringExtra("htsaomiaozhifuactivitywx");
		System.out.println("PayDemoActivity===从合同发工资界面过来====" + htsaomiaozhifuactivitywx);

		// When set, this excludes the two flows using mkSearchEmployerQueryStringMap2 and the
		// appointment_yuyue_hugong_activity case of the first flow, and it selects the
		// ChongZhiFanXian screens.
		woDeQianBao_ChongZhi_Activity = this.getIntent().getStringExtra("woDeQianBao_ChongZhi_Activity");
		System.out.println("PayDemoActivity===从充值返现过来====" + woDeQianBao_ChongZhi_Activity);
		
    	// Every field onResp reads is loaded above this call, so the values are in place whether
    	// the SDK calls back at once or later.
    	api.handleIntent(getIntent(), this);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// After setIntent, getIntent returns the new intent, but the fields keep the extras read
		// in onCreate, because only onCreate copies them.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from the SDK are only logged; nothing navigates or finishes here.
		System.out.println("req.checkArgs()=======??=====>"+req.checkArgs());
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		System.out.println("errCode========???====>" + resp.errCode);
		
		// 0 is the SDK's success code. Any other code goes to the else branch, which picks a
		// failure screen without contacting the server.
		if (resp.errCode == 0) {//支付成功了
			 // postJsonLoader returns the parsed response directly, so it waits for the server. It
			 // therefore runs inside this Runnable on a new thread rather than on the main thread,
			 // where Android does not allow network access.
			 final Runnable payRunnable = new Runnable() {
			
					 @Override
		                public void run() {
				    	 // Flows are tried in order and the first match wins, so an intent with
				    	 // appointment_hour_worker_activity takes this flow even if wage or fee
				    	 // extras are also set. This flow posts dingdanhao and the coupon via
				    	 // mkSearchEmployerQueryStringMap.
				    	 if(appointment_hour_worker_activity != null || (appointment_yuyue_hugong_activity != null && woDeQianBao_ChongZhi_Activity == null)){
		            	System.out.println("这个是小时工，护工订单支付==========微信支付=====？？？？===》");
					    // Run through handler both for a status other than 1 and for any
					    // exception, and opens ZhiFuFailure_Activity with the order number.
					    final Runnable failure = new Runnable() {
									
									@Override
									public void run() {
										Log.e("支付失败", "支付失败=======");
										  
										Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZhiFuFailure_Activity.class);
										zfsbIntent.putExtra("dingdanhao", dingdanhao);
										zfsbIntent.putExtra("zhifuactivitywx", zhifuactivitywx);
										zfsbIntent.putExtra("weituozhifu_sussess2", weituozhifu_sussess2);
										startActivity(zfsbIntent);
										wxpayentryactivity.finish();	
										
									}
								};
					    try {
					    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_xiaoshigongzhifu", 
									mkSearchEmployerQueryStringMap(), wxpayentryactivity)
									.transform(RespTransformer.getInstance());
					    	
							// Any status other than 1 counts as a failure, even though the SDK
							// already reported success.
							if(respProtocol.getStatus() != 1){
								handler.post(failure);
				    		}else if(respProtocol.getStatus() == 1){
				    			Log.e("支付成功", "支付成功=======");
				    			
				    			// If any of the three weituozhifu extras is set,
				    			// WeiTuo_ZhiFuSussess_Activity opens instead of the generic
				    			// success screen, and it receives only weituozhifu_sussess.
				    			if(weituozhifu_sussess == null && weituozhifu_sussess2 == null && weituozhifu_sussess3 == null){
				    				 Intent zfcgIntent=new Intent(WXPayEntryActivity.this, ZhiFuSussess_Activity.class);
									    zfcgIntent.putExtra("dingdanhao", dingdanhao);
									    zfcgIntent.putExtra("type",type);
									    zfcgIntent.putExtra("jinr",jinr);
									    zfcgIntent.putExtra("sjzfjine",sjzfjine);
									    zfcgIntent.putExtra("zhifuactivitywxcg", zhifuactivitywx);
									    zfcgIntent.putExtra("appointment_hour_worker_activity", appointment_hour_worker_activity);
									    zfcgIntent.putExtra("appointment_yuyue_hugong_activity", appointment_yuyue_hugong_activity);
									    startActivity(zfcgIntent);
				    					}else{
				    						Intent intent =new Intent(WXPayEntryActivity.this,WeiTuo_ZhiFuSussess_Activity.class);  
						                    intent.putExtra("weituozhifu_sussess", weituozhifu_sussess);
						                    startActivity(intent);	
						                    System.out.println("微信：==不管是从阿姨详情委托支付，还是从订单列表===委托支付成功跳转单独的成功提示界面=====>");
				    					}
								  
								 wxpayentryactivity.finish();
								
				    		}
						} catch(Exception e) {
							// Errors from the request, the transform or the response handling end
							// up here and open the failure screen, so a network error after a
							// successful SDK payment still shows failure.
							Log.e("housekeeping", "request appointment service error!", e);
							handler.post(failure);
						}}else if(smzf_jine != null && htsaomiaozhifuactivitywx != null && pingtaifuwufei == null && ht_pingtaifuwufei == null && yufubaomugongzi == null && baoxianactivity == null && woDeQianBao_ChongZhi_Activity == null){
		        					System.out.println("这个是扫描发工资支付==========微信支付=====？？？？===》");
		        					
		        				    final Runnable failure = new Runnable() {
		        								
		        								@Override
		        								public void run() {
		        									Log.e("支付失败", "支付失败=======");
		        									System.out.println("====wxpayentryactivity===payRunnable=扫描后金额不为空==支付失败==》");
		        										  
		        										Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZhiFuFailure_Activity.class);
		        										zfsbIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
		        										zfsbIntent.putExtra("saomiaozhifuactivitywx", saomiaozhifuactivitywx);
		        										zfsbIntent.putExtra("htsaomiaozhifuactivitywx", htsaomiaozhifuactivitywx);
		        										startActivity(zfsbIntent);
		        										wxpayentryactivity.finish();	
		        										
		        								}
		        							};
		        				    try {
		        				    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_fagongzizhifu", 
		        								mkSearchEmployerQueryStringMap2(), wxpayentryactivity)
		        								.transform(RespTransformer.getInstance());
		        				    	
		        						if(respProtocol.getStatus() != 1){
		        							handler.post(failure);
		        			    		}else if(respProtocol.getStatus() == 1){
		        			    			Log.e("支付成功", "支付成功=======");
		        			    			System.out.println("====wxpayentryactivity===payRunnable=扫描后金额不为空==支付成功==》");
		        							// The success screen receives the scan-payment values
		        							// under their smzf_ keys, with saomiaozhifuactivitywx
		        							// renamed saomiaozhifuactivitywxcg.
		        							Intent zfcgIntent=new Intent(WXPayEntryActivity.this, ZhiFuSussess_Activity.class);
		        							zfcgIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
		        							zfcgIntent.putExtra("smzf_type",smzf_type);
		        							zfcgIntent.putExtra("smzf_jine",smzf_jine);
		        							zfcgIntent.putExtra("saomiaozhifuactivitywxcg", saomiaozhifuactivitywx);
		        							startActivity(zfcgIntent);
		        							
		        							wxpayentryactivity.finish();
		        							
		        			    		}
		        					} catch(Exception e) {
		        						Log.e("housekeeping", "request appointment service error!", e);
		        						handler.post(failure);
		        					}
	        		            
                        }else if(smzf_jine != null && order_daizhifu != null && woDeQianBao_ChongZhi_Activity == null){
							// Reached when smzf_jine and order_daizhifu are set and the flow
							// before did not match, for example because htsaomiaozhifuactivitywx
							// is null. It uses the same endpoint and parameter map and differs
							// only in the extras given to the screens.
							System.out.println("从订单列表，给保姆发工资的待支付过来的==========微信支付=====？？？？===》");
						    final Runnable failure = new Runnable() {
										
										@Override
										public void run() {
											System.out.println("====从订单列表，给保姆发工资的待支付过来的===payRunnable===支付失败==》");
												  
												Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZhiFuFailure_Activity.class);
												zfsbIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
												
												// Whenever order_daizhifu is set, the screens
												// receive it instead of the scan-page markers.
												if(order_daizhifu != null){
												zfsbIntent.putExtra("order_daizhifu",order_daizhifu );
												}else{
												zfsbIntent.putExtra("saomiaozhifuactivitywx", saomiaozhifuactivitywx);
												zfsbIntent.putExtra("htsaomiaozhifuactivitywx", htsaomiaozhifuactivitywx);
												
												}

												startActivity(zfsbIntent);
												wxpayentryactivity.finish();	
												
										}
									};
						    try {
						    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_fagongzizhifu", 
										mkSearchEmployerQueryStringMap2(), wxpayentryactivity)
										.transform(RespTransformer.getInstance());
						    	
								if(respProtocol.getStatus() != 1){
									handler.post(failure);
					    		}else if(respProtocol.getStatus() == 1){
					    			System.out.println("====wxpayentryactivity===payRunnable=扫描后金额不为空==支付成功==》");
										Intent zfcgIntent=new Intent(WXPayEntryActivity.this, ZhiFuSussess_Activity.class);
										zfcgIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
										zfcgIntent.putExtra("smzf_type",smzf_type);
										zfcgIntent.putExtra("smzf_jine",smzf_jine);
										
										if(order_daizhifu != null){
										zfcgIntent.putExtra("order_daizhifu",order_daizhifu );
										}else{
										zfcgIntent.putExtra("saomiaozhifuactivitywxcg", saomiaozhifuactivitywx);
										}
										
										startActivity(zfcgIntent);
									
								  wxpayentryactivity.finish();
									
					    		}
							} catch(Exception e) {
								Log.e("housekeeping", "request appointment service error!", e);
								handler.post(failure);
							}
                        }else if(pingtaifuwufei == null && ht_pingtaifuwufei == null && yufubaomugongzi == null && (baoxianactivity == null || woDeQianBao_ChongZhi_Activity != null)){
            	    	        
                       	    		  // Reached when no fee, wage or insurance extra applies. The
                       	    		  // membership case needs huiyuan_adapter and no ChongZhi
                       	    		  // extra, and the next case needs the ChongZhi extra. If
                       	    		  // neither holds, the thread ends with no request, no screen
                       	    		  // and no finish.
                       	    		  if(jinr != null && sjzfjine == null && huiyuan_adapter != null && woDeQianBao_ChongZhi_Activity == null){
                       	    		  
                       	    			 System.out.println("这个是会员套餐支付=========微信支付======？？？？===》");
                            			  
	    final Runnable failure = new Runnable() {
					
					@Override
					public void run() {
							
						Intent zfsbIntent=new Intent(WXPayEntryActivity.this, HuiYuanTaoChan_ZhiFuFailure_Activity.class);
						zfsbIntent.putExtra("dingdanhao", dingdanhao);  
						startActivity(zfsbIntent);
						wxpayentryactivity.finish();	
						
					}
				};
	    try {
	    	// The membership, ChongZhi and ZaiXianJiaoFei flows all post to this endpoint;
	    	// mkSearchEmployerQueryStringMap3 decides which id and amount are sent.
	    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhizhifu", 
					mkSearchEmployerQueryStringMap3(), wxpayentryactivity)
					.transform(RespTransformer.getInstance());
	    	
			if(respProtocol.getStatus() != 1){
				handler.post(failure);
    		}else if(respProtocol.getStatus() == 1){
    			   // Takes the first entry of the data list. An empty list, or an entry that is
    			   // not a map, throws, and the catch below turns that into the failure screen.
    			   my_data_info = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
	               // YUE is turned into text and cut at its first dot, so 120.50 becomes 120 and
	               // 80 stays 80. If the entry or the key is missing, yue stays empty.
	               String yue = "";
		            if (my_data_info != null && my_data_info.get("YUE") != null) {
		            	  yue = my_data_info.get("YUE").toString(); 
		            	} 
		            if (yue != null) {
		                yue = yue.split("[.]")[0];
		            }else{
		            	yue = "";
		            }
		            
		            System.out.println("yue=======????得到了吗？？？===>" + yue);
    			
				Intent zfcgIntent=new Intent(WXPayEntryActivity.this, HuiYuanTaoChan_ZhiFuSussess_Activity.class);
			    zfcgIntent.putExtra("dingdanhao", dingdanhao);
			    zfcgIntent.putExtra("type",type);
			    zfcgIntent.putExtra("jinr",jinr);
			    zfcgIntent.putExtra("yue",yue);
			    startActivity(zfcgIntent);
			    wxpayentryactivity.finish();
				
    		}
		} catch(Exception e) {
			Log.e("housekeeping", "request appointment service error!", e);
			handler.post(failure);
		}}else if(jinr != null && sjzfjine == null && woDeQianBao_ChongZhi_Activity != null){
        			    		  
        			    			 // Sends the same request as the membership case, but the
        			    			 // success screen gets both YUE and JINE cut to their whole
        			    			 // part, plus the woDeQianBao_ChongZhi_Activity extra.
        			    			 System.out.println("这个是充值返现=========微信支付======？？？？===》");
                     			  
 	    final Runnable failure = new Runnable() {
 					
 					@Override
 					public void run() {
 							
 						Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ChongZhiFanXian_ZhiFuFailure_Activity.class);
 						zfsbIntent.putExtra("woDeQianBao_ChongZhi_Activity", woDeQianBao_ChongZhi_Activity);
 						startActivity(zfsbIntent);
 						wxpayentryactivity.finish();	
 						
 					}
 				};
 	    try {
 	    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhizhifu", 
 					mkSearchEmployerQueryStringMap3(), wxpayentryactivity)
 					.transform(RespTransformer.getInstance());
 	    	
 			if(respProtocol.getStatus() != 1){
 				handler.post(failure);
     		}else if(respProtocol.getStatus() == 1){
     			   my_data_info = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
     			System.out.println("my_data_info===>"+my_data_info);
 	               String yue = "";
 		            if (my_data_info != null && my_data_info.get("YUE") != null) {
 		            	  yue = my_data_info.get("YUE").toString(); 
 		            	} 
 		            if (yue != null) {
 		                yue = yue.split("[.]")[0];
 		            }else{
 		            	yue = "";
 		            }
 		            
 		            System.out.println("yue=======????得到了吗？？？===>" + yue);
 		            
 		           // Trimmed the same way as YUE, so 300.00 becomes 300 and a missing JINE gives
 		           // an empty string.
 		           String jine = "";
		            if (my_data_info != null && my_data_info.get("JINE") != null) {
		            	  jine = my_data_info.get("JINE").toString(); 
		            	} 
		            if (jine != null) {
		            	jine = jine.split("[.]")[0];
		            }else{
		            	jine = "";
		            }
		            
		            System.out.println("jine=======????得到了吗？？？===>" + jine);
     			
 				Intent zfcgIntent=new Intent(WXPayEntryActivity.this, ChongZhiFanXian_ZhiFuSussess_Activity.class);
 			    zfcgIntent.putExtra("woDeQianBao_ChongZhi_Activity", woDeQianBao_ChongZhi_Activity);
 			    zfcgIntent.putExtra("yue",yue);
 			    zfcgIntent.putExtra("jine",jine);
 			    startActivity(zfcgIntent);
 			    wxpayentryactivity.finish();
 				
     		}
 		} catch(Exception e) {
 			Log.e("housekeeping", "request appointment service error!", e);
 			handler.post(failure);
 		}}
                                 }else{
                            			 // Reached when the flows above do not match and a fee,
                            			 // wage or insurance extra is set. The screens receive the
                            			 // smzf_ values under the dingdanhao, type and jinr keys,
                            			 // and htsaomiaozhifuactivitywx under gongzi.
                            			 System.out.println("这个是在线缴费========微信====??======》");
                            			  
                  			    final Runnable failure = new Runnable() {
                  							
                  							@Override
                  							public void run() {
                  								
                  								  Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZaiXianJiaoFei_ZhiFuFailure_Activity.class);
                  								  zfsbIntent.putExtra("dingdanhao", smzf_dingdanhao);
                  								  zfsbIntent.putExtra("pingtaifuwufei", pingtaifuwufei);
                  								  zfsbIntent.putExtra("ht_pingtaifuwufei", ht_pingtaifuwufei);
                  								  zfsbIntent.putExtra("yufubaomugongzi", yufubaomugongzi);
                  								  zfsbIntent.putExtra("baoxianactivity", baoxianactivity);
                  								  zfsbIntent.putExtra("gongzi", htsaomiaozhifuactivitywx);
                  									startActivity(zfsbIntent);
                  									wxpayentryactivity.finish();	
                  								
                  							}
                  						};
                  			    try {
                  			    	RespProtocol respProtocol = JsonLoader.postJsonLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhizhifu", 
                  							mkSearchEmployerQueryStringMap3(), wxpayentryactivity)
                  							.transform(RespTransformer.getInstance());
                  			    	
                  					if(respProtocol.getStatus() != 1){
                  						handler.post(failure);
                      			    		}else if(respProtocol.getStatus() == 1){
                      			    			
                      			    			   // Reading the first entry means an empty data list
                      			    			   // throws and shows the failure screen even when the
                      			    			   // status is 1.
                      			    			   my_data_info = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
                  				    			
                  		    				      Intent zfcgIntent=new Intent(WXPayEntryActivity.this, ZaiXianJiaoFei_ZhiFuSussess_Activity.class);
                      							  zfcgIntent.putExtra("dingdanhao", smzf_dingdanhao);
                      							  zfcgIntent.putExtra("type",smzf_type);
                      							  zfcgIntent.putExtra("jinr", smzf_jine);
                      							  zfcgIntent.putExtra("pingtaifuwufei", pingtaifuwufei);
                     							  zfcgIntent.putExtra("ht_pingtaifuwufei", ht_pingtaifuwufei);
                     							  zfcgIntent.putExtra("yufubaomugongzi", yufubaomugongzi);
                     							  zfcgIntent.putExtra("baoxianactivity", baoxianactivity);
                 								  zfcgIntent.putExtra("gongzi", htsaomiaozhifuactivitywx);
                      							  startActivity(zfcgIntent);
                        							 
                        						  wxpayentryactivity.finish();
                        						  
                      			    		}
                  					} catch(Exception e) {
                  						Log.e("housekeeping", "request appointment service error!", e);
                  						handler.post(failure);
                  					}
                                	            
                             	  }
				  			  }}; 
				  		 //在子线程中请求服务器
				  			 Thread payThread = new Thread(payRunnable);
				  			 // The thread is not kept. onResp returns at once, and the screen
				  			 // stays open until a runnable calls finish.
				  			 payThread.start();     
						} else {
							 // Non-zero code: no request is made, and the failure screen is chosen
							 // and started on the calling thread.
							 System.out.println("微信返回状态码不是0 ，全部是失败==============>");
								// && binds tighter than ||, so this reads as (no ChongZhi extra
								// and jinr set) or (sjzfjine set and pingtaifuwufei null). For
								// example, sjzfjine 50 together with a ChongZhi extra still lands
								// here, and that extra is forwarded.
								if(woDeQianBao_ChongZhi_Activity == null && (jinr != null)  || (sjzfjine != null && pingtaifuwufei == null)){
								
									System.out.println("jinr != null || sjzfjine != null===&& pingtaifuwufei == null=======>");
									Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZhiFuFailure_Activity.class);
									zfsbIntent.putExtra("dingdanhao", dingdanhao);
									zfsbIntent.putExtra("zhifuactivitywx", zhifuactivitywx);
									zfsbIntent.putExtra("woDeQianBao_ChongZhi_Activity", woDeQianBao_ChongZhi_Activity);
									startActivity(zfsbIntent);
									wxpayentryactivity.finish();	
								
									 }else if(pingtaifuwufei != null || ht_pingtaifuwufei != null|| yufubaomugongzi != null || (baoxianactivity != null && woDeQianBao_ChongZhi_Activity == null)){
									   
										 // Reached when a fee, wage or insurance extra is set,
										 // with baoxianactivity counting only without the ChongZhi
										 // extra. As in the success flow, smzf_dingdanhao is sent
										 // as dingdanhao and htsaomiaozhifuactivitywx as gongzi.
										 System.out.println("pingtaifuwufei != null || ht_pingtaifuwufei != null|| yufubaomugongzi != null || baoxianactivity != null=======>");
										Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZaiXianJiaoFei_ZhiFuFailure_Activity.class);
										zfsbIntent.putExtra("dingdanhao", smzf_dingdanhao);
										zfsbIntent.putExtra("pingtaifuwufei",pingtaifuwufei);
										zfsbIntent.putExtra("ht_pingtaifuwufei",ht_pingtaifuwufei);
										zfsbIntent.putExtra("yufubaomugongzi",yufubaomugongzi);
										zfsbIntent.putExtra("baoxianactivity", baoxianactivity);
									    zfsbIntent.putExtra("gongzi", htsaomiaozhifuactivitywx);
										startActivity(zfsbIntent);
										wxpayentryactivity.finish();	
										
									
									 }else if(woDeQianBao_ChongZhi_Activity != null && jinr != null && sjzfjine == null){
											
											// Reached with the ChongZhi extra, jinr set and
											// sjzfjine null when no fee extra applies. It mirrors
											// the failure screen of the ChongZhi success flow.
											Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ChongZhiFanXian_ZhiFuFailure_Activity.class);
											zfsbIntent.putExtra("woDeQianBao_ChongZhi_Activity", woDeQianBao_ChongZhi_Activity);
											startActivity(zfsbIntent);
											wxpayentryactivity.finish();	
											
									 }else{
									   
										 // Fallback for every other combination, such as the scan
										 // and appointment callers. It forwards their markers,
										 // each of which may be null.
										 System.out.println("微信返回状态码不是0 ，其他条件都不满足的情况==============>");
										 Intent zfsbIntent=new Intent(WXPayEntryActivity.this, ZhiFuFailure_Activity.class);
										 zfsbIntent.putExtra("smzf_dingdanhao", smzf_dingdanhao);
										 zfsbIntent.putExtra("saomiaozhifuactivitywx", saomiaozhifuactivitywx);
										 zfsbIntent.putExtra("htsaomiaozhifuactivitywx", htsaomiaozhifuactivitywx);
										 zfsbIntent.putExtra("appointment_hour_worker_activity", appointment_hour_worker_activity);//从预约临时小时工到的
										 zfsbIntent.putExtra("appointment_yuyue_hugong_activity", appointment_yuyue_hugong_activity);//从预约护工到的
										 startActivity(zfsbIntent);
										 wxpayentryactivity.finish();	
									 }
							
						}
	}
	
	/**
	 * Left empty, so status reports through HttpResponseListener are ignored; results come only
	 * from the RespProtocol that postJsonLoader returns.
	 */
	@Override
	  public void onStatus(int statusCode, String responeString) {
	  }
	
	/**
	 * Posts to the main-thread handler. It must not be called before onCreate, because handler is
	 * only assigned there.
	 */
	public void runInMainThread(Runnable runnable) {
	    handler.post(runnable);
	  }
	
	//生成请求参数
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Builds the first flow's parameters: id is dingdanhao, and the coupon goes under
		// youhuiquanbianhao, with 0 when youhuijuanid is null. The fixed zhifufangshi and
		// zhifupingtai values are added before wrapping.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("id",dingdanhao);
		if(youhuijuanid  != null){
		dataMap.put("youhuiquanbianhao",youhuijuanid);
		}else{
			dataMap.put("youhuiquanbianhao","0");
		}

		dataMap.put("zhifufangshi","2");
		dataMap.put("zhifupingtai","2");
		return mkQueryStringMap(dataMap);
	}
	
	//生成请求参数
		private Map<String, String> mkSearchEmployerQueryStringMap2() {
			// Builds the parameters for the two flows using this map: id is smzf_dingdanhao, jine
			// is left out when smzf_jine is null, and no coupon key is sent.
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("id",smzf_dingdanhao);
			
			if(smzf_jine != null){
			dataMap.put("jine", smzf_jine);
			}
			
	
			dataMap.put("zhifufangshi","2");
			dataMap.put("zhifupingtai","2");
			return mkQueryStringMap(dataMap);

		}
	//生成请求参数
	private Map<String, String> mkSearchEmployerQueryStringMap3() {
		// Builds the parameters for the membership, ChongZhi and ZaiXianJiaoFei requests. id
		// prefers smzf_dingdanhao over dingdanhao and is left out when both are null. jine prefers
		// jinr over smzf_jine, so jinr 100 with smzf_jine 200 sends 100.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		
		if(smzf_dingdanhao != null){
		dataMap.put("id",smzf_dingdanhao);
		System.out.println("id======smzf_dingdanhao===>"+smzf_dingdanhao);
		}else if(dingdanhao != null){
        dataMap.put("id",dingdanhao);
        System.out.println("id======dingdanhao===>"+dingdanhao);
		}
		if(jinr != null){
		dataMap.put("jine", jinr);
		System.out.println("jinr=========>"+jinr);
		}else if(smzf_jine != null){
		dataMap.put("jine", smzf_jine);
		System.out.println("smzf_jine=========>"+smzf_jine);
		}
		
		// The coupon key here is youhuiquanid, not the youhuiquanbianhao used by
		// mkSearchEmployerQueryStringMap, and it also defaults to 0.
		if(youhuijuanid  != null){
			dataMap.put("youhuiquanid",youhuijuanid);
			System.out.println("在线支付传参===优惠券id====》" + youhuijuanid);
		}else{
			dataMap.put("youhuiquanid","0");
			System.out.println("在线支付传参===优惠券id==默认传0==》" );
		}

		dataMap.put("zhifufangshi","2");
		dataMap.put("zhifupingtai","2");
		
		return mkQueryStringMap(dataMap);

	}
	
	/**
	 * Wraps a parameter map in a ReqProtocol envelope and returns its request map. version, sign,
	 * dataType, token and apiKey are fixed, while reqId and reqTime change with each call.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		
		// The client id is the device id from TelephonyManager, read fresh on each call, so every
		// request in a flow carries the same value.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		
		reqProtocol.setApiKey("1");
		// A new random UUID and the current time in epoch milliseconds identify and timestamp each
		// request.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		
		if (dataMap != null) {
			String data = null;			
			try {
				// If serialization throws IOException, the exception is dropped and data stays
				// null, so the envelope is still returned, with null data.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	

	
}
