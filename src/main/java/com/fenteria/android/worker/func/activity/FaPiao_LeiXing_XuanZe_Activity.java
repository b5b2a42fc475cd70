/*
 * Collects invoice details for one order and submits them as an invoice request. The user picks
 * the ordinary or special VAT invoice type, and that choice drives three things: which input rows
 * are visible, which checks run on submit, and which bank fields are sent. The mailing address
 * comes back from a separate address-picker screen through onActivityResult. On submit, a
 * background thread builds the parameter map and posts it as JSON inside a request envelope. It
 * then hands the outcome back to the main thread through the shared Handler.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own click listener and HTTP response listener; the onStatus callback is left empty.
 */
public class FaPiao_LeiXing_XuanZe_Activity extends Activity implements View.OnClickListener,HttpResponseListener {

	/**
	 * Assigned in onCreate and used as the Context for intents, the JSON loader, the telephony
	 * service and toasts; it always refers to the most recently created instance.
	 */
	public static FaPiao_LeiXing_XuanZe_Activity faPiao_LeiXing_XuanZe_Activity;
	/**
	 * Created on the UI thread in onCreate, so runnables posted from the worker thread run on the
	 * main thread.
	 */
	private Handler handler;
	private boolean isLoading = false;
	private Session session;
	private Map<String, Object> my_data_info;
	private RelativeLayout all_tab_title_back_layout;
	
	//标题
	private TextView title_text;
	//发票类型选择框
	private LinearLayout layout_putong,layout_zhuanyong;
	private ImageView img_putong,img_zhuangyong;
	//企业识别号，开户行布局
	private LinearLayout layout_shibiehao,layout_kaihuhang,layout_zhanghu,relayout_dizhi;
	//提交按钮
	private Button btn_fptj;
	//地址
	private TextView tv_dizhi;
	//分隔线
	private View xian_taitou,xian_shibiehao,xian_kaihuhang;
	//企业名称，收件人，联系电话
	private EditText ed_qymc,ed_sjr,ed_lxrdh,ed_nsrsbh,ed_khh,ed_khzh;
	//选择地址回传参数返回地址
		private String dizhi,xiangxidizhi,city,quyu;
		//默认增值税普通普票
		private  String tagString = "增值税普通发票";
		
		//订单id
		private String ddh;
		
		//内容为空提醒
		private TextView toast_error;
		/**
		 * Reads the order id from the "ddh" extra; if the extra is absent, ddh stays null and is
		 * sent that way as P_DINGDAN_ID.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_fapiaoleixingxuanze_activity);
			PushAgent.getInstance(this).onAppStart();
			
			// Set before initui and before any click can fire, because onClick builds its
			// address-picker Intent from this reference.
			faPiao_LeiXing_XuanZe_Activity = this;
			
			Intent intent = getIntent();
			ddh = intent.getStringExtra("ddh");
			
			System.out.println("ddh=====onCreate=======>"+ddh);
			
			initui();
			handler= new Handler();
			
			
			//发票类型选择记录默认发票
			System.out.println("onCreate====增值税普通发票=====tagString======》"+tagString);
		}
		/**
		 * Looks up every view once and registers this activity as the click listener on the back
		 * bar, both type boxes, the address row and the submit button.
		 */
		private void initui() {
			toast_error = (TextView) findViewById(R.id.toast_error);
			
			all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
			
			title_text = (TextView) findViewById(R.id.title_text);
			title_text.setText("发票信息");
			
			layout_putong = (LinearLayout) findViewById(R.id.layout_putong);
			layout_zhuanyong = (LinearLayout) findViewById(R.id.layout_zhuanyong);
			img_putong = (ImageView) findViewById(R.id.img_putong);
			img_zhuangyong = (ImageView) findViewById(R.id.img_zhuanyong);
			
			//分隔线
			xian_taitou = findViewById(R.id.xian_taitou);
			xian_shibiehao = findViewById(R.id.xian_shibiehao);
			xian_kaihuhang = findViewById(R.id.xian_kaihuhang);
			
			//企业识别号，开户行布局
			layout_shibiehao = (LinearLayout) findViewById(R.id.layout_shibiehao);
			layout_kaihuhang = (LinearLayout) findViewById(R.id.layout_kaihuhang);
			layout_zhanghu = (LinearLayout) findViewById(R.id.layout_zhanghu);
			//地址布局
			relayout_dizhi = (LinearLayout) findViewById(R.id.relayout_dizhi);
			
			
			//点击提交
			btn_fptj = (Button) findViewById(R.id.btn_fptj);
			
			//地址
			tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
			
			//输入框
			ed_qymc = (EditText) findViewById(R.id.ed_qymc);
			ed_nsrsbh = (EditText) findViewById(R.id.ed_nsrsbh);
			ed_khh = (EditText) findViewById(R.id.ed_khh);
			ed_khzh = (EditText) findViewById(R.id.ed_khzh);
			ed_sjr = (EditText) findViewById(R.id.ed_sjr);
			ed_lxrdh = (EditText) findViewById(R.id.ed_lxrdh);
			
			
			all_tab_title_back_layout.setOnClickListener(this);
			layout_putong.setOnClickListener(this);
			layout_zhuanyong.setOnClickListener(this);
			relayout_dizhi.setOnClickListener(this);
			btn_fptj.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {

			// Dispatches on the id of the tapped view; the switch covers only the five views
			// registered in initui.
			switch (v.getId()) {
			//选择增值税普通发票
			case R.id.layout_putong:
				// Ordinary invoice: swaps the selected and unselected icons, then hides the
				// tax-id, bank and account rows together with their separators.
				img_putong.setImageDrawable(getResources().getDrawable(R.drawable.fapiaoxz2));
				img_zhuangyong.setImageDrawable(getResources().getDrawable(R.drawable.fapiaoxz1));
				
				xian_taitou.setVisibility(View.GONE);
				xian_shibiehao.setVisibility(View.GONE);
				xian_kaihuhang.setVisibility(View.GONE);
				layout_shibiehao.setVisibility(View.GONE);
				layout_kaihuhang.setVisibility(View.GONE);
				layout_zhanghu.setVisibility(View.GONE);
				
				// The submit checks and the parameter builder both compare against this exact
				// string, so the two literals must stay identical everywhere.
				tagString="增值税普通发票";
				System.out.println("tagString========点击了选择普通发票====>"+tagString);
				
				break;
			//选择专用发票	
			case R.id.layout_zhuanyong:
				img_zhuangyong.setImageDrawable(getResources().getDrawable(R.drawable.fapiaoxz2));
				img_putong.setImageDrawable(getResources().getDrawable(R.drawable.fapiaoxz1));
				
				// Special invoice: shows the extra rows that the ordinary branch hides.
				xian_taitou.setVisibility(View.VISIBLE);
				xian_shibiehao.setVisibility(View.VISIBLE);
				xian_kaihuhang.setVisibility(View.VISIBLE);
				layout_shibiehao.setVisibility(View.VISIBLE);
				layout_kaihuhang.setVisibility(View.VISIBLE);
				layout_zhanghu.setVisibility(View.VISIBLE);
				
				tagString="增值税专用发票";
				System.out.println("tagString========点击了选择专用发票====>"+tagString);
				
				break;
			//选择地址
			case R.id.relayout_dizhi:
				
				System.out.println("点击了选择地址=====》");
				
				// Request code 1 is passed, but onActivityResult checks only the result code.
				Intent intent_dizhi = new Intent(faPiao_LeiXing_XuanZe_Activity,XuanZeDiZhi_Activity.class);
				startActivityForResult(intent_dizhi, 1);
				
				
				break;
			//点击提交
			case R.id.btn_fptj: 
				
				// Each check runs in order and the first failure shows its message and stops. For
				// an ordinary invoice the order is: company name, address, recipient, phone
				// present, phone format. For example, a filled name with no address shows
				// "请选择邮寄地址" and sends nothing. PostFaPiao runs only when every check passes.
				if (tagString.equals("增值税普通发票")) {
					
					if (!Util.isEmpty(ed_qymc.getText().toString())) {
						
						if (!Util.isEmpty(tv_dizhi.getText().toString())) {
							
							if (!Util.isEmpty(ed_sjr.getText().toString())) {
								
								if (!Util.isEmpty(ed_lxrdh.getText().toString())) {
									
									if (Util.isPhoneNumber(ed_lxrdh.getText().toString())) {
										
										//提交发票申请
										PostFaPiao();
									}else {
										toastError("您输入的手机号格式不正确");
									}
									
									
								}else {
									toastError("请输入联系电话");
								}
								
							}else {
								toastError("请输入收件人");
							}
							
						}else {
							toastError("请选择邮寄地址");
						}
					
					}else {
						toastError("请输入企业名称");
					}
				 
				}else if (tagString.equals("增值税专用发票")) {
					// The special invoice inserts taxpayer id, bank and account checks between the
					// company name check and the address check.
					if (!Util.isEmpty(ed_qymc.getText().toString())) {
						
						if (!Util.isEmpty(ed_nsrsbh.getText().toString())) {
							
							if (!Util.isEmpty(ed_khh.getText().toString())) {
								
								if (!Util.isEmpty(ed_khzh.getText().toString())) {
							
									if (!Util.isEmpty(tv_dizhi.getText().toString())) {
										
										if (!Util.isEmpty(ed_sjr.getText().toString())) {
											
											if (!Util.isEmpty(ed_lxrdh.getText().toString())) {
												if (Util.isPhoneNumber(ed_lxrdh.getText().toString())) {
													//提交发票申请
													PostFaPiao();
												}else {
													toastError("您输入的手机号格式不正确");
												}
												
												
											}else {
												toastError("请输入联系电话");
											}
											
										}else {
											toastError("请输入收件人");
										}
										
									}else {
										toastError("请选择邮寄地址");
									}
								
								}else {
									toastError("请输入开户账户");
								}
							}else {
								toastError("请输入开户行");
							}
						}else {
							toastError("请输入纳税人识别号");
						}
						
					}else {
						toastError("请输入企业名称");
					}
					
				}
				
				
				break;
			//返回
			case R.id.all_tab_title_back_layout:
				
				// Closes the screen without sending anything.
				finish();
				
				break;

			default:
				break;
			}
			
		}
		
		
		
		
		
		
		
		//接收选择地址返回的参数
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only result code 1 is handled; any other result leaves the shown address unchanged.
			if (resultCode == 1) {
				//选择地址界面回传：返回选择的内容：地址
				//城市
				city = data.getExtras().getString("city");
				System.out.println("回传=========城市=====》"+city);
				
				//区域
				quyu = data.getExtras().getString("quyu");
				System.out.println("回传============区域====》"+quyu);
				
				//详细地址
				xiangxidizhi = data.getExtras().getString("xiangxidizhi");
				System.out.println("回传===========详细地址====》"+xiangxidizhi);
				
				// The address is joined with no separators: city "A", district "B" and detail "C"
				// give "ABC", which then fills tv_dizhi.
				dizhi = city+quyu+xiangxidizhi;
				System.out.println("回传=======地址拼接======dizhi===》"+dizhi);
				
				if (dizhi != null) {
					//将选择的地址显示到界面上
					tv_dizhi.setText(dizhi);
				}
			}
		}
		
		
		/**
		 *发票申请
		 */
		public void PostFaPiao() { 
			// The request runs off the main thread because the network call blocks. The parameter
			// map is built inside run, so it reads the field values at the moment the thread
			// starts.
			final Thread appointmentThread = new Thread(new Runnable() {

				@Override
				public void run() { 
					try {

						final RespProtocol respProtocol = JsonLoader.postJsonLoader(
								"http://api.service.example/wcfyonghu/appdatacustomer.svc/i_p_shenqingfapiao", mkSearchEmployerQueryStringMap(),faPiao_LeiXing_XuanZe_Activity)
								.transform(RespTransformer.getInstance());
						
						// Status 1 means success; any other status shows the server's message in
						// the error bar.
						if (respProtocol.getStatus() != 1) {
							handler.post(new Runnable() {
								public void run() {
									toastError(respProtocol.getMessage());
								}
							});

						} else {
							handler.post(new Runnable() {
								public void run() {
									
									// On success the success screen opens on top, and this
									// activity stays on the back stack.
									Intent intent = new Intent(faPiao_LeiXing_XuanZe_Activity,FaPiaoShengQing_SussessActivity.class);
									startActivity(intent);
									
								}
							});

						}

					} catch (final Exception e) {
						// Any failure, including a network or parse error, is logged and shown as
						// one generic busy message.
						Log.e("homecareapp", "request appointment service error!", e);
						handler.post(new Runnable() {
							public void run() {
								toastError("系统繁忙，请稍后重试！");
							}
						});

					}
				}
			});

			// Each valid tap on submit starts a separate thread and request.
			appointmentThread.start();

		}
		
		
		
		
		
		/**
		 * 组装发票申请参数
		 */
		private Map<String, String> mkSearchEmployerQueryStringMap() {
			// Every key is always present: the bank-related keys carry the typed text only for the
			// special invoice and an empty string otherwise, and the title is also sent as an
			// empty string when blank.
			Map<String, Object> dataMap = new HashMap<String, Object>();
			
			//订单id
			dataMap.put("P_DINGDAN_ID", ddh);
			System.out.println("传参=======订单id====》"+ddh);
			
			//发票类型
			dataMap.put("P_FAPIAOLEIXING", tagString);
			System.out.println("传参=======发票类型====》"+tagString);
			
			//抬头
			if (!Util.isEmpty(ed_qymc.getText().toString())) {
				dataMap.put("P_TAITOU", ed_qymc.getText().toString());
			}else {
				dataMap.put("P_TAITOU","");
			}
			//识别号
			if (tagString.equals("增值税专用发票")) {
				
				if (!Util.isEmpty(ed_nsrsbh.getText().toString())) {
					dataMap.put("P_NASHUIRENSHIBIEMA", ed_nsrsbh.getText().toString());
				}else {
					dataMap.put("P_NASHUIRENSHIBIEMA", "");
				}
				
			}else {
				dataMap.put("P_NASHUIRENSHIBIEMA", "");
			}
			
			
			//开户行
			if (tagString.equals("增值税专用发票")) {
				
				if (!Util.isEmpty(ed_khh.getText().toString())) {
					dataMap.put("P_KAIHUHANG", ed_khh.getText().toString());
				}else {
					dataMap.put("P_KAIHUHANG","");
				}
				
			}else {
				dataMap.put("P_KAIHUHANG", "");
			}
			
			
			//开户账户
			if (tagString.equals("增值税专用发票")) {
				
				if (!Util.isEmpty(ed_khzh.getText().toString())) {
					dataMap.put("P_KAIHUZHANGHU", ed_khzh.getText().toString());
				}else {
					dataMap.put("P_KAIHUZHANGHU", "");
				}
				
			}else {
				dataMap.put("P_KAIHUZHANGHU", "");
			}
			
			
			
			//邮寄地址
			dataMap.put("P_KUAIDI_DIZHI", tv_dizhi.getText().toString());
			//收件人
			dataMap.put("P_SHOUJIANREN", ed_sjr.getText().toString());
			//联系电话
			dataMap.put("P_LIANXIDIANHUA", ed_lxrdh.getText().toString());
			
			// A fixed source label sent with every request.
			dataMap.put("P_LAIYUAN", "家政助手安卓");
			
			return mkQueryStringMap(dataMap);
		}

		/**
		 * Wraps the data map in a request envelope. Version, sign, token and api key are fixed
		 * values, and the client id is the device id. The request id is a fresh random UUID per
		 * call, and the request time is the current epoch milliseconds.
		 */
		private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
			ReqProtocol reqProtocol = new ReqProtocol();
			reqProtocol.setVersion("1.0");
			reqProtocol.setSign("1");
			reqProtocol.setDataType("json");
			reqProtocol.setToken("2");
			TelephonyManager TelephonyMgr = (TelephonyManager) faPiao_LeiXing_XuanZe_Activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device id needs the phone-state permission. A SecurityException raised
			// here reaches the catch in PostFaPiao, which shows the generic busy message.
			String IMEIDesc = TelephonyMgr.getDeviceId();
			reqProtocol.setClientId(IMEIDesc);
			reqProtocol.setApiKey("1");
			reqProtocol.setReqId(UUID.randomUUID().toString());
			long current = (new Date()).getTime();

			reqProtocol.setReqTime(current);
			if (dataMap != null) {
				String data = null;
				try {
					// If JSON encoding throws, data stays null and the envelope is still returned
					// and sent, with null data.
					data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
				} catch (IOException e) {
					Log.e("apphomecare", "query string data encode error", e);
				}
				reqProtocol.setData(data);
			}
			// The flattened envelope map becomes the POST parameters for JsonLoader.
			return reqProtocol.toRequestMap();
		}

		
		
		
		/**
		 * Shows the network-error string as a centred long toast whose view is a TextView in the
		 * dark background colour. The toast is posted to the main thread, so it can be called from
		 * any thread.
		 */
		public void showNetworkErrorToast() {
			runInMainThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(faPiao_LeiXing_XuanZe_Activity,
							getString(R.string.app_net_error), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					TextView textView = new TextView(getApplicationContext());
					textView.setText(getString(R.string.app_net_error));
					textView.setTextColor(
							faPiao_LeiXing_XuanZe_Activity.getResources().getColor(R.color.app_dark_background));
					toast.setView(textView);
					toast.show();
					return;
				}
			});
		}

		
		@Override
		public void onStatus(int statusCode, String body) {
			
		}
		
		
		/**
		 * Relies on handler being set in onCreate; a call before that would fail on a null
		 * handler.
		 */
		public void runInMainThread(Runnable runnable) {
			handler.post(runnable);
		}
		
		/**
		 * Runs again after returning from the address picker. For a logged-in user with a non-null
		 * id, it fills the phone and recipient from the profile only when those fields are empty,
		 * so anything the user typed is kept.
		 */
		@Override
		public void onResume() {
			super.onResume();
			session = Baomu51ApplicationCustomer.getInstance().getSession();
			//已登录时填入还空着的联系电话和收件人
			if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
			}else {
				if (session != null && !Util.isEmpty(session.getUserCustomer().getProfile().getShoujihao()) && Util.isEmpty(ed_lxrdh.getText().toString())) {
					//联系电话：
					ed_lxrdh.setText(session.getUserCustomer().getProfile().getShoujihao());
				}
				if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getProfile().getName()!= null && Util.isEmpty(ed_sjr.getText().toString())) {
					//姓名
					ed_sjr.setText(session.getUserCustomer().getProfile().getName());
				}
				
			 
			 
			}
			
			System.out.println("onResume======>");
			
			
			// Paired with MobclickAgent.onPause below so analytics sessions start and end with the
			// activity's visibility.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			System.out.println("onPause======>");
			MobclickAgent.onPause(this);
		}
		
		//显示错误提示，2秒后隐藏
		public void toastError(String string) {
			// The error bar is reused for every validation and server message, replacing whatever
			// text was shown.
			toast_error.setText(string);
			toast_error.setVisibility(View.VISIBLE);
			// Each call schedules its own hide after 2000 ms. If one error appears at 0 s and
			// another at 1.5 s, the first timer hides the second one at 2 s, so it is visible for
			// only 0.5 s.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toast_error.setVisibility(View.GONE);
				}
			}, 2000);
		}
}
