/*
 * Shows a form prefilled from the signed-in user's profile record: a store, a wage, remarks, and
 * two groups of checkboxes. onCreate binds the views and calls load_my_info. load_my_info fetches
 * the record on a worker thread, stores the first row in my_data_info on the main thread and sends
 * message 1 to handler_aunt_info. handler_aunt_info copies the fields into the views.
 * mkSearchEmployerQueryStringMap and mkQueryStringMap build the request parameters. The static
 * revampbaomuxuqu_activity, set in onCreate, gives the worker thread and the toast their context
 * and main-thread access.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implementing HttpResponseListener lets the activity pass itself to JsonLoader.getLoader as the
 * listener; onClick serves the title back row.
 */
public class Revampbaomuxuqu_Activity extends Activity implements View.OnClickListener,HttpResponseListener{
	 
	private TextView title_text;
	private RelativeLayout all_tab_title_back_layout;
	private TextView tv_jszggz;
	private TextView tv_jszggzshow;//技师月工资
	private LinearLayout layou_xzmd;
	private TextView tv_xzmd;
	private EditText edt_yhyq;
    
	/**
	 * The first five boxes mirror text tokens from XUYAOBAOMULEIXING. The five from cb_esyx to
	 * cb_wsys mirror the numeric tokens 10, 20, 30, 40 and 50 from BAOMUNIANLING.
	 */
	private CheckBox cb_zjbm;
	private CheckBox cb_bzjbm;
	private CheckBox cb_ys;
	private CheckBox cb_yes;
	private CheckBox cb_cqxqg;
	private CheckBox cb_esyx;
	private CheckBox cb_esdesj;
	private CheckBox cb_ssdsj;
	private CheckBox cb_ssdsjsj;
	private CheckBox cb_wsys;
	
	 
	/**
	 * Holds the first row of the profile response. It is written on the main thread right before
	 * message 1 is sent, and handler_aunt_info reads it.
	 */
	private Map<String, Object> my_data_info;
	private String gz,qtyq,szmd,bmyq,bmage;
	/**
	 * Field initialisation runs while the activity is constructed on the main thread, so this
	 * handler is bound to the main looper and handleMessage may touch views.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 is the only case and is sent only once my_data_info holds a row. A missing
			// text field blanks its view instead of keeping the layout's text.
			case 1:
				//所属门店
				  szmd =(String) my_data_info.get("SUOSHUMENDIAN");
				  if(szmd!=null){
					  tv_xzmd.setText(szmd);
					   
				  }else{
					  tv_xzmd.setText("");
				  }
				  //期望工资  
				  
				  Double  double_gz = (Double) my_data_info.get("QIWANGGONGZI");
				  if(double_gz!=null){
					  double gzDouble = double_gz.doubleValue();
						int	yynumber = (int) gzDouble;
						String yuyuenumber = String.valueOf(yynumber);//期望工资
					  tv_jszggzshow.setText(yuyuenumber);
				  }else{
					  tv_jszggzshow.setText("");
				  }
				  //期望
				  qtyq = (String) my_data_info.get("BEIZHU");
				  if(qtyq!=null){
					  edt_yhyq.setText(qtyq);
				  }else{
					  edt_yhyq.setText("");
					  
				  }
				  
				  //保姆要求：
				  if(my_data_info != null && my_data_info.get("XUYAOBAOMULEIXING") != null){
					  bmyq = my_data_info.get("XUYAOBAOMULEIXING").toString();
					  System.out.println("bmyq==保姆要求==>"+bmyq);
					  List<String> bmyqlist =new ArrayList<String>();
					  
					  

					  // Every run of characters outside the two CJK ranges becomes ":", and split
					  // then yields the CJK words. For example, "住家保姆,月嫂" becomes "住家保姆:月嫂",
					  // giving [住家保姆, 月嫂]. A leading separator produces an empty first piece,
					  // which the length check drops.
					  for( String s :bmyq.replaceAll("[^\u4e00-\u9fa5\uf900-\ufa2d]+", ":").split(":")){
							 if(s.length() > 0)
								bmyqlist.add(s);  
						}
					 System.out.println("bmyqlist========>"+bmyqlist);
					    
					    // Each of the first five tokens is compared against all five labels, so
					    // token order does not matter. [月嫂, 住家保姆] checks cb_ys from index 0 and
					    // cb_zjbm from index 1. Unknown labels check nothing, and tokens past the
					    // fifth are ignored.
					    if(bmyqlist.size()>0){
					    	String zjbm = bmyqlist.get(0);
					    	System.out.println("zjbm====1====="+zjbm);
					    	if(zjbm.equals("住家保姆")){
					    		
					    		cb_zjbm.setChecked(true);  
					    	}
					    	if(zjbm.equals("不住家保姆")){
					    		
					    		cb_bzjbm.setChecked(true);  
					    	}
					    	if(zjbm.equals("月嫂")){
					    		
					    		cb_ys.setChecked(true);  
					    	}
					    	if(zjbm.equals("育儿嫂")){
					    		
					    		cb_yes.setChecked(true);  
					    	}
					    	if(zjbm.equals("小时工")){
					    		
					    		cb_cqxqg.setChecked(true);  
					    	}
					    	
					    }
					    if(bmyqlist.size()>1){
					    
					    	String bzjbm = bmyqlist.get(1);
					    	System.out.println("bzjbm====2====="+bzjbm);
					    	
					    	if(bzjbm.equals("不住家保姆")){
					    		
					    		cb_bzjbm.setChecked(true);  
					    	}
					     	if(bzjbm.equals("住家保姆")){
					    		
					    		cb_zjbm.setChecked(true);  
					    	}
					    	if(bzjbm.equals("月嫂")){
					    		
					    		cb_ys.setChecked(true);  
					    	}
					    	if(bzjbm.equals("育儿嫂")){
					    		
					    		cb_yes.setChecked(true);  
					    	}
					    	if(bzjbm.equals("小时工")){
					    		
					    		cb_cqxqg.setChecked(true);  
					    	}
					    	
					    }
					    if(bmyqlist.size()>2){
					    	String ys = bmyqlist.get(2);
					    	System.out.println("ys====="+"3===="+ys);

					    	if(ys.equals("月嫂")){
					    		
					    		cb_ys.setChecked(true);  
					    	}
					    	if(ys.equals("不住家保姆")){
					    		
					    		cb_bzjbm.setChecked(true);  
					    	}
					    	if(ys.equals("住家保姆")){
					    		
					    		cb_zjbm.setChecked(true);  
					    	}
					    	if(ys.equals("育儿嫂")){
					    		
					    		cb_yes.setChecked(true);  
					    	}
					    	if(ys.equals("小时工")){
					    		
					    		cb_cqxqg.setChecked(true);  
					    	}
					    }
					    
					    if(bmyqlist.size()>3){
					    	
					    	String yes = bmyqlist.get(3);
					    	System.out.println("yes===4======"+yes);
					    	if(yes.equals("育儿嫂")){
					    		
					    		cb_yes.setChecked(true);  
					    	}
					    	if(yes.equals("不住家保姆")){
					    		
					    		cb_bzjbm.setChecked(true);  
					    	}
					    	if(yes.equals("住家保姆")){
					    		
					    		cb_zjbm.setChecked(true);  
					    	}
					    	if(yes.equals("月嫂")){
					    		
					    		cb_ys.setChecked(true);  
					    	}
					    	if(yes.equals("小时工")){
					    		
					    		cb_cqxqg.setChecked(true);  
					    	}
					    }
					    if(bmyqlist.size()>4){
					    	String cqxsg = bmyqlist.get(4);
					    	System.out.println("cqxsg===5======"+cqxsg);

					    	if(cqxsg.equals("小时工")){
					    		
					    		cb_cqxqg.setChecked(true);  
					    	}
					    	if(cqxsg.equals("不住家保姆")){
					    		
					    		cb_bzjbm.setChecked(true);  
					    	}
					    	if(cqxsg.equals("住家保姆")){
					    		
					    		cb_zjbm.setChecked(true);  
					    	}
					    	if(cqxsg.equals("月嫂")){
					    		
					    		cb_ys.setChecked(true);  
					    	}
					    	if(cqxsg.equals("育儿嫂")){
					    		
					    		cb_yes.setChecked(true);  
					    	}
					    }
					    
				  }
				  
				  
				  //保姆年龄：
				  if(my_data_info != null && my_data_info.get("BAOMUNIANLING") != null){
					  // The value is converted with toString, so a number or a string both work
					  // here.
					  bmage = my_data_info.get("BAOMUNIANLING").toString();
					  System.out.println("bmage===保姆年龄=>"+bmage);
					  List<String> bmnllist =new ArrayList<String>();
					  
					  
					  

					  // Every non-digit becomes ",". For example, "20-30岁" becomes "20,30,", which
					  // splits into 20 and 30 because split drops trailing empty pieces. A leading
					  // non-digit gives an empty first piece, which the length check skips.
					  for( String s :bmage.replaceAll("[^0-9]", ",").split(",")){
							 if(s.length() > 0)
								bmnllist.add(s);
							    
							    // These position checks sit inside the loop, so they rerun after
							    // each token. Because they only set boxes to checked, the final
							    // state equals a single pass over the list. Matching is exact, so
							    // "25" or "020" checks nothing, while tokens 20 and 30 check
							    // cb_esdesj and cb_ssdsj.
							    if(bmnllist.size()>0){
							    	String a = bmnllist.get(0);
							    	System.out.println("aaaaaaaa========="+a);

							    	if(a.equals("10")){
							    		cb_esyx.setChecked(true);
							    	}
							    	if(a.equals("20")){
							    		
							    		cb_esdesj.setChecked(true);  
							    	}
							    	if(a.equals("30")){
							    		
							    		cb_ssdsj.setChecked(true);  
							    	}
							    	if(a.equals("40")){
							    		
							    		cb_ssdsjsj.setChecked(true);  
							    	}
							    	if(a.equals("50")){
							    		
							    		cb_wsys.setChecked(true);  
							    	}
							    	
							    }
							    if(bmnllist.size()>1){
							    
							    	String b = bmnllist.get(1);
							    	System.out.println("bbbbbbbb========="+b);
							    	
							    	if(b.equals("20")){
							    		
							    		cb_esdesj.setChecked(true);  
							    	}
							    	if(b.equals("10")){
							    		
							    		cb_esyx.setChecked(true);  
							    	}
							    	if(b.equals("30")){
							    		
							    		cb_ssdsj.setChecked(true);  
							    	}
							    	if(b.equals("40")){
							    		
							    		cb_ssdsjsj.setChecked(true);  
							    	}
							    	if(b.equals("50")){
							    		
							    		cb_wsys.setChecked(true);  
							    	}
							    	
							    }
							    if(bmnllist.size()>2){
							    	String c = bmnllist.get(2);
							    	System.out.println("ccccc========="+c);

							    	if(c.equals("30")){
							    		
							    		cb_ssdsj.setChecked(true);  
							    	}
							    	if(c.equals("20")){
							    		
							    		cb_esdesj.setChecked(true);  
							    	}
							    	if(c.equals("10")){
							    		
							    		cb_esyx.setChecked(true);  
							    	}
							    	if(c.equals("40")){
							    		
							    		cb_ssdsjsj.setChecked(true);  
							    	}
							    	if(c.equals("50")){
							    		
							    		cb_wsys.setChecked(true);  
							    	}
							    }
							    
							    if(bmnllist.size()>3){
							    	
							    	String d = bmnllist.get(3);
							    	System.out.println("ddddd========="+d);
							    	if(d.equals("40")){
							    		
							    		cb_ssdsjsj.setChecked(true);  
							    	}
							    	if(d.equals("20")){
							    		
							    		cb_esdesj.setChecked(true);  
							    	}
							    	if(d.equals("10")){
							    		
							    		cb_esyx.setChecked(true);  
							    	}
							    	if(d.equals("30")){
							    		
							    		cb_ssdsj.setChecked(true);  
							    	}
							    	if(d.equals("50")){
							    		
							    		cb_wsys.setChecked(true);  
							    	}
							    }
							    if(bmnllist.size()>4){
							    	String e = bmnllist.get(4);
							    	System.out.println("eeeeee========="+e);

							    	if(e.equals("50")){
							    		
							    		cb_wsys.setChecked(true);  
							    	}
							    	if(e.equals("20")){
							    		
							    		cb_esdesj.setChecked(true);  
							    	}
							    	if(e.equals("10")){
							    		
							    		cb_esyx.setChecked(true);  
							    	}
							    	if(e.equals("30")){
							    		
							    		cb_ssdsj.setChecked(true);  
							    	}
							    	if(e.equals("40")){
							    		
							    		cb_ssdsjsj.setChecked(true);  
							    	}
							    }
							    
							    
							}
					 System.out.print("bmnllist========>"+bmnllist);
				     
				  }
			
				 
				  break;

				  
			}
		}
		
		
	}; 
	       
									

	
	/**
	 * Created in onCreate on the main thread. runInMainThread and the IOException path post
	 * through it, so neither may run before onCreate.
	 */
	private Handler handler;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance. The worker thread
	 * and the toast use it as their context.
	 */
	public static Revampbaomuxuqu_Activity revampbaomuxuqu_activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ソフトキーボードを常に隠した状態で画面を開く
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.activity_revamapbaomuxuqu);
		
		// This assignment must come before load_my_info, because the worker thread and
		// mkQueryStringMap read this field.
		revampbaomuxuqu_activity = this ;
		handler = new Handler();
		// Views are bound before the load starts, because message 1 writes into them.
		inintUI();
		load_my_info();
		
	}
	
	private void inintUI() {		
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xiugaibaomuxuqiutitle));
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		 
		
		tv_jszggz = (TextView) findViewById(R.id.tv_jszggz);
		tv_jszggz.setOnClickListener(this);
		tv_jszggzshow = (TextView) findViewById(R.id.tv_jszggzshow);
		 
		layou_xzmd = (LinearLayout) findViewById(R.id.layou_xzmd);
		layou_xzmd.setOnClickListener(this);
		tv_xzmd = (TextView) findViewById(R.id.tv_xzmd);
		edt_yhyq = (EditText) findViewById(R.id.edt_yhyq);
		
		cb_zjbm = (CheckBox) findViewById(R.id.cb_zjbm);
		cb_bzjbm= (CheckBox) findViewById(R.id.cb_bzjbm);
		cb_ys = (CheckBox) findViewById(R.id.cb_ys);
		cb_yes = (CheckBox) findViewById(R.id.cb_yes);
		cb_cqxqg = (CheckBox) findViewById(R.id.cb_cqxqg);
		cb_esyx = (CheckBox) findViewById(R.id.cb_esyx);
		cb_esdesj = (CheckBox) findViewById(R.id.cb_esdesj);
		cb_ssdsj = (CheckBox) findViewById(R.id.cb_ssdsj);
		cb_ssdsjsj  = (CheckBox) findViewById(R.id.cb_ssdsjsj);
		cb_wsys = (CheckBox) findViewById(R.id.cb_wsys);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			// Finishes through the static field, which is this instance unless a newer one has
			// been created since.
			revampbaomuxuqu_activity.finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onResume() {
		
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so analytics sees the span while the
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Status callbacks from the listener interface are ignored.
	 */
	@Override public void onStatus(int statusCode, String body) {}
	//我的资料
		private synchronized void load_my_info() {
			
			// The request runs off the main thread. synchronized only covers creating and starting
			// this thread, not the request itself.
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						// The request parameters are built on this worker thread. The transformer
						// turns the response body into a QueryResult whose data list holds the
						// rows.
						final QueryResult<Map<String, Object>> result = JsonLoader.getLoader("http://service.example/wcfyonghu/appdatacustomer.svc/mycenter", mkSearchEmployerQueryStringMap(),revampbaomuxuqu_activity).transform(QueryResultTransformer.getInstance());
						//更新UI要在主线程执行
						if(result.getDataInfo() != null && !result.getDataInfo().isEmpty()){
							
							// The row is stored and the message sent inside one main-thread
							// runnable, so handleMessage always sees my_data_info already set. A
							// null or empty list posts an empty runnable and leaves the form as
							// the layout had it.
							revampbaomuxuqu_activity.runInMainThread(new Runnable(){
								public void run(){
								
									my_data_info =  result.getDataInfo().get(0);
									handler_aunt_info.sendEmptyMessage(1);
								}
							});
						}else{
							revampbaomuxuqu_activity.runInMainThread(new Runnable() {
								@Override
								public void run() {
								  
								}
							});
						}
					} catch (IOException e) {
						// An IOException from the load shows the network error toast from
						// NetWorkUtil, posted to the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								//显示网络错误提示
								NetWorkUtil.showNetworkErrorToast(revampbaomuxuqu_activity);
							}
						});	
					}
				}
			});
			thread.start();
		}

		// 我的资料
		private Map<String, String> mkSearchEmployerQueryStringMap() {
			Map<String, Object> dataMap = new HashMap<String, Object>();
					
		   // If no user with an id is in the session, yonghuid is omitted and the data serialises
		   // as an empty JSON object.
		   Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		   if(session!=null && session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null) {
				dataMap.put("yonghuid", session.getUserCustomer().getId());
				}
			return mkQueryStringMap(dataMap);
		}
		
		private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
			// version, sign, dataType, token and apiKey are fixed. Only clientId, reqId, reqTime
			// and data vary from call to call.
			ReqProtocol reqProtocol = new ReqProtocol();
			reqProtocol.setVersion("1.0");
			reqProtocol.setSign("1"); 
			reqProtocol.setDataType("json");
			reqProtocol.setToken("2");
			TelephonyManager tm = (TelephonyManager) revampbaomuxuqu_activity.getSystemService(Context.TELEPHONY_SERVICE);
			// The client id is the device id reported by TelephonyManager.
			String clientId = tm.getDeviceId();
			reqProtocol.setClientId(clientId);
			reqProtocol.setApiKey("1");
			// Each call gets a new random UUID as its request id.
			reqProtocol.setReqId(UUID.randomUUID().toString());
			// Milliseconds since the epoch at the moment the request is built.
			reqProtocol.setReqTime((new Date()).getTime());
			if (dataMap != null) {
				String data = null;
				try {
					// For example, a map holding yonghuid 42 serialises to {"yonghuid":42}. If
					// encoding fails, the error is logged and the null data is still set. A null
					// dataMap skips setData entirely.
					data = SingletonHolder.OBJECT_MAPPER
							.writeValueAsString(dataMap);
				} catch (IOException e) {
					Log.e("baomu51", "query string data encode error", e);
				}
				reqProtocol.setData(data);
			}
			// Flattens the envelope into the string map that JsonLoader sends.
			return reqProtocol.toRequestMap();
		}
		
		// 显示网络错误的弹出框
		public void showNetworkErrorToast() {
			// Posts through the main-thread handler, so it may be called from any thread once
			// onCreate has run.
			runInMainThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(
							revampbaomuxuqu_activity,
							getString(R.string.app_net_error), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);

					// A plain TextView replaces the default toast layout and carries the
					// app_net_error text in the app_dark_background colour.
					TextView textView = new TextView(getApplicationContext());
					textView.setText(getString(R.string.app_net_error));
					textView.setTextColor(revampbaomuxuqu_activity
							.getResources().getColor(
									R.color.app_dark_background));
					toast.setView(textView);
					toast.show();
				}
			});
		}

		// 在主线程执行
		public void runInMainThread(Runnable runnable) {
			// Queues the runnable on the main looper rather than running it at once, even when
			// called from the main thread.
			handler.post(runnable);
		}
}
