/*
 * Shows the customer-service contact assigned to the logged-in user and lets the user rate that
 * contact and post the rating. onCreate sets the static pingjiaactivity and the main-thread
 * handler, wires the views in initUI, then load_my_info fetches the contact on a worker thread.
 * The worker hands the first record back through runInMainThread, and handler_aunt_info fills the
 * views and stores strkfid. The three radio listeners store the chosen buttons and their labels.
 * The submit button starts submityouradvise, whose worker builds the payload from those labels,
 * strkfid and the text box, posts it, and reacts to the reply on the main thread.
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*
 得到的客服中心信息查到当前页面 并进行评价 提交到服务器
 */
public class MyPingJiaKeFu_Activity extends Activity implements View.OnClickListener,HttpResponseListener,
TextWatcher{

	private  TextView dl_dl;
	private ProgressBar dl_progressBar;
	private Handler handler;
	/**
	 * Static reference assigned in every onCreate, so the newest instance wins. Worker threads and
	 * the request builders use it as their Context, and the delayed success runnable and the
	 * dialog buttons finish it.
	 */
	public static MyPingJiaKeFu_Activity pingjiaactivity=null;
	private RadioGroup pj_radioGroup;
	private RadioButton raido_hp;
	private RadioButton raido_zp;
	private RadioButton raido_cp;
	private RadioButton  ztrb; //总体的RadioButton
	/**
	 * radioButtonId and xzpj are written only by the overall-rating listener. xzpj stays null
	 * until the user picks one, and submission treats null as the default overall code 1.
	 */
	private int radioButtonId;
	private String xzpj;
	
	private RadioButton tdrb;  // 工作态度
	/**
	 * Written by the attitude listener; tdxzpj null means nothing picked, and the payload then
	 * sends attitude code 5.
	 */
	private int radioButtonId2;
	private String tdxzpj;
	
	private RadioButton nlrb;  //工作能力  
	/**
	 * Written by the ability listener; nlxzpj null means nothing picked, and the payload then
	 * sends ability code 5.
	 */
	private int radioButtonId3;
	private String nlxzpj;
	
	private TextView  title_text;
	private  RadioGroup gztd_group;
	private  RelativeLayout all_tab_title_back_layout;
	private RadioButton radio_gztd_bmy;
	private RadioButton radio_gztd_yb;
	private RadioButton radio_gztd_my;
	private RadioButton radio_gztd_fcmy;
	private String gztd_bmy;
	private String gztd_yb;
	private String gztd_my;
	private	String gztd_fcmy;
	
	private  RadioGroup gznl_group;
	private RadioButton radio_gznl_bmy;
	private RadioButton radio_gznl_yb;
	private RadioButton radio_gznl_my;
	private RadioButton radio_gznl_fcmy;
	private String gznl_bmy;
	private String gznl_yb;
	private String gznl_my;
	private	String gznl_fcmy;
	
	private  Button btn_pjtj;
	private EditText edittext_pj;
	private  TextView editext_sy;
	private String hp;
	private String zp;
	private String cp;
	private String mrhp;
	
	private TextView pjkf_name;
	private TextView pjkf_szmd;
	private TextView pjkf_phone;
	private ImageView pjkf_hand;//客服头像
	private ImageLoader asyncImageLoader;
	private String kf_handurl;
	private String kf_name;
	private String kf_mendian;
	private  String kf_phone;
	private  TextView fw_dsgz;
	private  TextView fw_dsay;
	private  TextView hpl;
	
	private Map<String,Object>  my_data_info;
	/**
	 * Message code that handler_aunt_info acts on; load_my_info sends it once my_data_info is set.
	 */
	private final int info=1;
	private String id;
	private Dialog callphone_Dialog;
	private  TextView lxkf_qx;
	private TextView lxkf_share;
	/**
	 * Contact id taken from the loaded record with any fractional part cut off. It is sent as
	 * kefu_id, so it is still null if the user submits before the load has finished.
	 */
	private String strkfid;
	
	private TextView toast_error;
	private Dialog feedback_Dialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though the page contains an
		// EditText.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mypingjiakefu_activity);
		PushAgent.getInstance(this).onAppStart(); // 友盟推送
		// Must be set before load_my_info, because the worker thread and the request builder read
		// this static field.
		pingjiaactivity=this;
		asyncImageLoader=ImageLoader.getInstance(this);
		// Created on the main thread, so every runnable posted to it runs on the UI thread. It
		// must exist before load_my_info, whose success and failure paths post to it.
		handler=new Handler();
		initUI();
		load_my_info();
	}
	private void initUI() {
		 toast_error = (TextView) findViewById(R.id.toast_error);
		  dl_progressBar=(ProgressBar)findViewById(R.id.pj_progressBar);
		 dl_dl=(TextView)findViewById(R.id.pj_z);
		
	    title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText(getString(R.string.pingjiakefu));
		
	   all_tab_title_back_layout=(RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
	   all_tab_title_back_layout.setOnClickListener(this);
	   
		//总体评价														
		pj_radioGroup=(RadioGroup)findViewById(R.id.pj_radioGroup);
		
		raido_hp = (RadioButton)findViewById(R.id.raido_hp);   
		raido_zp = (RadioButton)findViewById(R.id.raido_zp); 
		raido_cp = (RadioButton)findViewById(R.id.raido_cp);
		
		// checkedId and getCheckedRadioButtonId give the same id here. The label text is stored
		// because mkSearchEmployerQueryStringMap compares labels, not ids.
		pj_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				/**获取到刚选择的RadioButton的id**/
		        radioButtonId = group.getCheckedRadioButtonId();
		        System.out.println("radioButtonId======>"+radioButtonId);
				//根据id获取到该RadioButton,并显示相应的选择信息
				ztrb = (RadioButton)findViewById(radioButtonId);
				int rbid=ztrb.getId();
				System.out.println("rbid=======>"+rbid);
		        System.out.println("选择了："+ztrb.getText());
		        xzpj=ztrb.getText().toString();
		        Log.e("选择了：", xzpj);
				
			}
		});
		
		//工作态度															
		gztd_group=(RadioGroup)findViewById(R.id.gztd_group);											
		radio_gztd_bmy=(RadioButton)findViewById(R.id.radio_gztd_bmy); 
		radio_gztd_yb=(RadioButton)findViewById(R.id.radio_gztd_yb); 
		radio_gztd_my=(RadioButton)findViewById(R.id.radio_gztd_my); 
		radio_gztd_fcmy=(RadioButton)findViewById(R.id.radio_gztd_fcmy); 
		
		// Same pattern as the overall group; tdrb and tdxzpj are set together, so the null check
		// on tdxzpj also guards the later tdrb.getText() calls.
		gztd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			public void onCheckedChanged(RadioGroup group, int checkedId) {
						
					/**获取到刚选择的RadioButton的id**/
			        radioButtonId2 = group.getCheckedRadioButtonId();
			        System.out.println("radioButtonId2====工作态度==>"+radioButtonId2);
					//根据id获取到该RadioButton,并显示相应的选择信息
					tdrb = (RadioButton)findViewById(radioButtonId2);
					int rbid=tdrb.getId();
					System.out.println("工作态度====rbid==》"+rbid);
					System.out.println("选择了==工作态度=>："+tdrb.getText());
			        tdxzpj=tdrb.getText().toString();
					Log.e("选择了===工作态度==>：", tdxzpj);
			}
		});
		
		//工作能力															
		gznl_group=(RadioGroup)findViewById(R.id.gznl_group);											
		radio_gznl_bmy=(RadioButton)findViewById(R.id.radio_gznl_bmy); 
		radio_gznl_yb=(RadioButton)findViewById(R.id.radio_gznl_yb); 
		radio_gznl_my=(RadioButton)findViewById(R.id.radio_gznl_my); 
		radio_gznl_fcmy=(RadioButton)findViewById(R.id.radio_gznl_fcmy); 
		
		// Same pattern again for ability; nlrb and nlxzpj are always assigned together.
		gznl_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.e("onCheckedChanged=======工作能力===>", "onCheckedChanged");
				/**获取到刚选择的RadioButton的id**/
				radioButtonId3 = group.getCheckedRadioButtonId();
				System.out.println("radioButtonId3====工作能力==>"+radioButtonId3);
					//根据id获取到该RadioButton,并显示相应的选择信息
					nlrb = (RadioButton)findViewById(radioButtonId3);
					int rbid=nlrb.getId();
					System.out.println("工作能力====rbid==》"+rbid);
					System.out.println("选择了==工作能力=>："+nlrb.getText());
					nlxzpj=nlrb.getText().toString();
					Log.e("选择了===工作能力==>：", nlxzpj);
			}
		});
		
	    btn_pjtj=(Button)findViewById(R.id.btn_pjtj);
	    btn_pjtj.setOnClickListener(this);
	    
	    edittext_pj=(EditText)findViewById(R.id.edittext_pjkf);
		
		SpannableString ss = new SpannableString(
				"请输入您对我的评价 , 方便我改进 , 谢谢 !");
		// The true flag makes 14 a dip size. Spanning the whole hint keeps it small regardless of
		// the EditText's own text size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edittext_pj.setHint(new SpannedString(ss));

		// The activity itself is the TextWatcher; only onTextChanged does work, updating the
		// remaining-characters label.
		edittext_pj.addTextChangedListener(this);
	    
	    editext_sy=(TextView)findViewById(R.id.editext_sy);
	    
		//客服信息
		pjkf_name=(TextView)findViewById(R.id.pjkf_name);
		pjkf_szmd=(TextView)findViewById(R.id.pjkf_szmd);
		pjkf_phone=(TextView)findViewById(R.id.pjkf_phone);
		pjkf_hand=(ImageView)findViewById(R.id.pjkf_hand);
		fw_dsgz=(TextView)findViewById(R.id.fw_dsgz);
		fw_dsay=(TextView)findViewById(R.id.fw_dsay);
		hpl=(TextView)findViewById(R.id.hpl);
		
		// Tapping the avatar opens ImageShower with whatever kf_handurl holds at that moment.
		pjkf_hand.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pjtj:
			MobclickAgent.onEvent(this, "shouye_zhuanshukefu_tijiaopingjia");
			// A submission starts only when Util.isEmpty says the text is not empty. Otherwise the
			// inline error shows for two seconds and the progress views are hidden.
			if (!Util.isEmpty(edittext_pj.getText().toString())) {
				submityouradvise();
			} else {
				toastError("请输入您的评价");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			}
			break;
		case R.id.pjkf_hand:
			// kf_handurl is null if the record has not loaded yet or has no avatar URL, and it is
			// passed on unchanged.
			Intent intent = new Intent(pingjiaactivity,
					ImageShower.class);
			intent.putExtra("photo_imgd", kf_handurl);
			startActivity(intent);
			break;

		// Last case, so the missing break causes no fall-through.
		case R.id.all_tab_title_back_layout:
			finish();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	// Paired with onPause so the analytics library can track time spent on this screen.
	MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
	MobclickAgent.onPause(this);
	}
/**
 * synchronized only covers creating and starting the thread. Two calls can still run two requests
 * at the same time.
 */
private synchronized   void load_my_info() {
		
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.homecare.example/wcfyonghu/appdatacustomer.svc/mycenter";
				try {
					// The request carries only yonghuid, and only when the session holds a user
					// id; see mkSearchEmployerQueryStringMapkefu(1).
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(url,mkSearchEmployerQueryStringMapkefu(1),pingjiaactivity)
							.transform(QueryResultTransformer.getInstance());
					// Only the first record of the result list is used. An empty or null result
					// just logs, and the views keep their layout defaults.
					if (result != null && !result.getDataInfo().isEmpty()) {
						pingjiaactivity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								// my_data_info is assigned on the main thread before the message
								// is sent, so handleMessage reads it on the same thread.
								my_data_info=result.getDataInfo().get(0);
								handler_aunt_info.sendEmptyMessage(info);
								System.out.println("load_my_info===获取数据成功====》");
								
							}
						});
					} else {
						pingjiaactivity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								
								System.out.println("load_my_info===没有获取数据====》");
							}
						});
					}
				} catch (IOException e) {
					// Only IOException from loading is caught here, and the network-error toast is
					// shown through the handler.
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil
							.showNetworkErrorToast(pingjiaactivity);
						}
					});
				}
			}
		});
		thread.start();
	}
	/**
	 * Built during field initialization while the activity is constructed on the main thread, so
	 * handleMessage runs there too.
	 */
	private Handler handler_aunt_info = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case info:
				//所属门店
				String szmd=(String)my_data_info.get("SUOSHUMENDIAN");
				// Each value is applied only when present, so a missing key leaves the view's
				// layout text in place.
				if(szmd!=null){
					pjkf_szmd.setText(szmd);
				}
		    	//客服姓名
				String zskf=(String)my_data_info.get("LIANXIRENXINGMING");
				if(zskf!=null){
					pjkf_name.setText(zskf);
				}
				//客服id
				if(my_data_info!=null &&my_data_info.get("KHDB")!=null){
					strkfid = my_data_info.get("KHDB").toString();	
				}
				// split takes a regex, and [.] matches a literal dot. A numeric id such as 12345.0
				// therefore becomes "12345". With no id the value is "".
				strkfid = strkfid !=null ?strkfid.split("[.]")[0]:"";
				System.out.println("客服id======>"+strkfid);
				//联系人手机号
				String kfshouji=null;
				// The phone number may arrive as a String or a Double. DecimalFormat("0") prints a
				// Double without fraction, grouping or exponent, so 1.2345678901E10 becomes
				// "12345678901".
				if(my_data_info.get("LIANXIRENSHOUJIHAO") instanceof String){
					kfshouji=(String)my_data_info .get("LIANXIRENSHOUJIHAO");	
				}
				else if(my_data_info .get("LIANXIRENSHOUJIHAO") instanceof Double){
					kfshouji = new DecimalFormat("0").format(my_data_info .get("LIANXIRENSHOUJIHAO"));	
				}
				System.out.println("客服手机号========》"+kfshouji);
				if(kfshouji!=null){
					pjkf_phone.setText(kfshouji);
				}
				
				//联系人头像
				kf_handurl=(String)my_data_info.get("LIANXIRENTOUXIANG_URL");
				// With no URL the default avatar is shown. Otherwise the view is tagged with the
				// URL and handed to the image loader's task queue.
				if(kf_handurl==null){
				     pjkf_hand.setImageResource(R.drawable.touxiang);
				}
				else{
					pjkf_hand.setTag(kf_handurl);
					asyncImageLoader.addTask(kf_handurl,	pjkf_hand);
				}
				
				 // Counts arrive as Double and are truncated to int before display, so 3.0 shows
				 // as "3".
				 Double doublegz=  (Double)my_data_info.get("YONGHUSHU");
				if(doublegz!=null){
					System.out.println("doublegz===========>"+doublegz);
					 int intgz= (int) doublegz.doubleValue();
					 String strgz=String.valueOf(intgz);
					 System.out.println("strgz======>"+strgz);
					 fw_dsgz.setText(strgz);
				}
			
				 Double doubleay=  (Double)my_data_info.get("BAOMUSHU");
				 if(doubleay!=null){
					 int intay= (int) doubleay.doubleValue();
					 String stray=String.valueOf(intay);
					 fw_dsay.setText(stray);
				 }
				// This value is shown as sent; a non-String value here would fail the cast.
				String strhpl=(String)my_data_info.get("HAOPINGLV");
				 if(strhpl!=null){
					 hpl.setText(strhpl);
				 }
				System.out.println("case1=====handler_aunt_info======>");
				break;

			}
		}
	};
	/**
	 * number picks the payload. Only 1 adds yonghuid, and any other value sends an empty JSON
	 * object.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapkefu(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {
				dataMap.put("yonghuid", session.getUserCustomer().getId());
			}
			break;
		default:
			break;
		}
		
		return mkQueryStringMapkefu(dataMap);
	}
	/**
	 * Builds the request envelope with fixed version, sign, data type, token and API key. It adds
	 * the device id as client id, a random UUID as request id, and the current epoch milliseconds.
	 * If encoding dataMap fails, the error is logged and data is left null.
	 */
	private Map<String, String> mkQueryStringMapkefu(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) pingjiaactivity
				.getSystemService("phone");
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
				Log.e("homecare", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		} 
		return reqProtocol.toRequestMap();
	}
	
	/**
	 * HttpResponseListener callback left empty, so status reports are ignored.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	
	/**
	 * Called on the submit worker thread, and reads the text box, strkfid and the stored radio
	 * choices at that moment.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
				//个人id		   	              
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			dataMap.put("id", session.getUserCustomer().getId());
			System.out.println("传参=用户id==》"+session.getUserCustomer().getId());
		}
		dataMap.put("wenzi_pingjia", edittext_pj.getText().toString());//文字评价
		dataMap.put("kefu_id", strkfid);//客服id
		
		/**提交总体评价***/
		
		
		//总体评价											
		if(xzpj==null){
			dataMap.put("pingjia", 1);
			System.out.println("传参==默认===总体评价====好评===》");
		}
		
		else{
			if(ztrb.getText().toString().equals("好评")){
				dataMap.put("pingjia", 1);
				System.out.println("传参===总体评价====好评===》");
			}
			else if(ztrb.getText().toString().equals("中评")){
				dataMap.put("pingjia", 2);
				System.out.println("传参==总体评价====中评===》");
			}
			
			else if(ztrb.getText().toString().equals("差评")){
				dataMap.put("pingjia", 3);
				System.out.println("传参===总体评价====差评===》");
			}
			else{
				dataMap.put("pingjia", 1);
				System.out.println("传参==默认===总体评价====好评===》");
			}
		
	       }
		
		//工作态度													 
		if(tdxzpj==null){
			dataMap.put("gongzuotaidu", 5);
			System.out.println("传参==默认===工作态度====非常满意===》");
		}
		
		else{
			if(tdrb.getText().toString().equals("不满意")){
				dataMap.put("gongzuotaidu", 2);
				System.out.println("传参===工作态度====不满意===》");
			}
			else  if(tdrb.getText().toString().equals("一般")){
				dataMap.put("gongzuotaidu", 3);
				System.out.println("传参===工作态度====一般===》");
			}
			else  if(tdrb.getText().toString().equals("满意")){
				dataMap.put("gongzuotaidu", 4);
				System.out.println("传参===工作态度====满意===》");
			}
			else if(tdrb.getText().toString().equals("非常满意")){
				dataMap.put("gongzuotaidu", 5);
				System.out.println("传参===工作态度====非常满意===》");
			}
			else{
				dataMap.put("gongzuotaidu", 5);
				System.out.println("传参==默认===工作态度====非常满意===》");
			}
		}
		
		//工作能力
		if(nlxzpj==null){
			dataMap.put("gongzuonengli", 5);
			System.out.println("传参==默认==工作能力====非常满意===》");
		}
		
		else{
			if(nlrb.getText().toString().equals("不满意")){
				dataMap.put("gongzuonengli", 2);
				System.out.println("传参===工作能力====不满意===》");
			}
			else  if(nlrb.getText().toString().equals("一般")){
				dataMap.put("gongzuonengli", 3);
				System.out.println("传参===工作能力===一般===》");
			}
			else  if(nlrb.getText().toString().equals("满意")){
				dataMap.put("gongzuonengli", 4);
				System.out.println("传参===工作能力====满意===》");
			}
			else if(nlrb.getText().toString().equals("非常满意")){
				dataMap.put("gongzuonengli", 5);
				System.out.println("传参===工作能力====非常满意===》");
			}
			else{
				dataMap.put("gongzuonengli", 5);
				System.out.println("传参==默认==工作能力====非常满意===》");
			}
		}

		return mkQueryStringMap(dataMap);
	}
	/**
	 * Builds the same envelope as mkQueryStringMapkefu, around the rating payload.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) pingjiaactivity
				.getSystemService("phone");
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
				Log.e("homecare", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		} 
		return reqProtocol.toRequestMap();
	}
	public void runInMainThread(Runnable runnable) {
		// Lets worker threads run UI code through the handler made in onCreate.
		handler.post(runnable);
	}
	
	
	/**
	 * 服务反馈  上传数据
	 */
	public void submityouradvise(){
		
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		// Hides the keyboard through the currently focused view's window token before the upload
		// starts.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// 上传意见 
		Thread appointmentThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url="http://api.homecare.example/wcfyonghu/appdatacustomer.svc/i_p_pingjiakefurenyuan";
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(url,
							mkSearchEmployerQueryStringMap(),pingjiaactivity)
							.transform(RespTransformer.getInstance());
					// Any status other than 1 shows the server's message inline, hides the
					// progress views and restores the button's text, clickability and green
					// background.
					if (respProtocol.getStatus() != 1) {
						
						handler.post(new Runnable() {

							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_pjtj.setText("完成");
								btn_pjtj.setClickable(true);
								btn_pjtj.setBackgroundResource(
										R.drawable.buttongreen);
							}
						});
					}
						else{
							handler.post(new Runnable() {
			
								@Override
								public void run() {
									String message = respProtocol.getMessage();
									Log.e("mypingjiakefu=====message========>", message.toString());
									
									
									// With status 1, something visible happens only when the
									// message equals this exact text; any other success message is
									// just logged.
									if(message.equals("评价完成")){
										
										// The window content is replaced after show(), once the
										// dialog's window exists, so the custom layout takes the
										// place of the default alert layout.
										feedback_Dialog = new AlertDialog.Builder(pingjiaactivity).create();
										feedback_Dialog.show();

										Window window = feedback_Dialog.getWindow();
										feedback_Dialog.setCanceledOnTouchOutside(true);
										window.setContentView(R.layout.pingjia_back_dialog);
										
										// After 2000 ms it closes this screen and the detail
										// screen held in that class's static field, then calls
										// MainActivity.reset(2).
										new Handler().postDelayed(new Runnable(){    
								           public void run() {    
								        	   pingjiaactivity.finish();
								        	   GeRenZhongXin_KeFuXiangQing_Activity.genZhongXin_KeFuXiangQing_Activity.finish();
												MainActivity.reset(2);
								           }    
								        }, 2000); 
									}
								}
								});
						}
				} catch (Exception e) {
					// Any exception, including a failed transform, restores the submit button and
					// shows the network-error toast on the main thread.
					Log.e("homecare", "request appointment service error!", e);
					handler.post(new Runnable() {

						@Override
						public void run() {
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							btn_pjtj.setText("完成");
							btn_pjtj.setClickable(true);
							btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							NetWorkUtil.showNetworkErrorToast(pingjiaactivity);
						}
					});
				}
			}		
		});
		
		appointmentThread.start();
	}
	
	/***
	 * 弹出对话框
	 */
	private void ShowAlertDialog(){
		// The dialog ignores outside touches, so only its two buttons close it.
		callphone_Dialog = new AlertDialog.Builder(pingjiaactivity).create();
		callphone_Dialog.show();

		Window window = callphone_Dialog.getWindow();
		callphone_Dialog.setCanceledOnTouchOutside(false);
		window.setContentView(R.layout.pingjiachenggong_share_dialog);
		
		lxkf_qx=(TextView)callphone_Dialog.findViewById(R.id.morelxkf_quxiao);
		lxkf_share=(TextView)callphone_Dialog.findViewById(R.id.morelxkf_boda);
		
		lxkf_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel closes the dialog and then does the same three steps as the delayed
				// success path.
				dismissDialogMethod();
				
					pingjiaactivity.finish();
					GeRenZhongXin_KeFuXiangQing_Activity.genZhongXin_KeFuXiangQing_Activity.finish();
					MainActivity.reset(2);
					
				
			}
		});
		
		lxkf_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDialogMethod();
				
				// Share opens OpenShare with an extra whose value names this screen as the source.
				Intent shareintent=new Intent();
			    shareintent.setClass(pingjiaactivity, OpenShare.class);
			    shareintent.putExtra("MyPingJiaKeFuActivity", "MyPingJiaKeFuActivity");
				startActivity(shareintent);
				
			}
		});
	}
	private void dismissDialogMethod() {
		// Dismisses only a dialog that exists and is showing, so calling this twice does nothing
		// the second time.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}
	public void showNetworkErrorToast() {
		// Posted through runInMainThread, so callers on any thread can use it. The toast is
		// centered and uses a plain TextView in place of the default view.
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(pingjiaactivity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(pingjiaactivity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows how many of 200 characters remain; 37 typed characters gives 163. Past 200 the
		// label is not updated and keeps its last value.
		if(s.length()<=200){
			int z=200-s.length();
			editext_sy.setText("还可以输入"+z+"字");
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	public void toastError(String message) {
		toast_error.setText(message);
		toast_error.setVisibility(View.VISIBLE);
		// The Handler is bound to the calling thread's looper, so this must run on the main
		// thread. The message hides itself after 2000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}
}
