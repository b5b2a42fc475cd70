/*
 * Shows the signed-in user's wallet balances and opens the recharge, withdrawal, records and help
 * screens. It also activates a recharge card from a dialog. Each onResume refreshes the session
 * and starts a background request built by mkSearchEmployerQueryStringMap and mkQueryStringMap.
 * The first row of the reply goes into my_data_info, and handler_aunt_info then writes the trimmed
 * amounts into the text views. Card activation uses the same pattern: doAppointment sends the
 * typed code, and on success closes the dialog and reloads the balances. Background threads return
 * to the UI through handler, so onCreate must have created it before any load starts.
 */
package com.fenteria.android.worker.func.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyPingJiaAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.BaseActivity;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的钱包
 */
public class WoDeQianBao_Activity extends BaseActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener,HttpResponseListener{
	/**
	 * Set in onCreate and used by the worker threads as the Context, listener and main-thread
	 * poster, so it points at the latest created instance.
	 */
	public static WoDeQianBao_Activity woDeQianBao_Activity;
	//标题栏
	private Handler handler;
	/**
	 * Inline message area used by toastError in place of a system toast; it stays GONE except
	 * during the two-second display window.
	 */
	private TextView toast_error;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView title_left;
	private ImageView img_shuoming;
	//充值金额 充值，返现，充值卡
	private  TextView tv_qbye,tv_qb_czye,tv_qb_fxye,tv_qb_czkye,tv_qb_dyye,tv_cjwt;
	/**
	 * Hold the last formatted balances; czkjine is null until the first successful load and is
	 * passed as an extra to the records screen.
	 */
	private String str_qb_czye,str_qb_fxye,str_qb_czkye,str_qb_dyye,czkjine;
	private EditText ed_czkjh;
	/**
	 * First row of the balance reply; assigned on the main thread just before the INFO message, so
	 * the handler always reads the current row.
	 */
	private Map<String, Object> my_data_info;
	
	//tab
	private ViewPager viewPager;
	private RadioGroup group;
	private ImageView cursor;
	/**
	 * Cursor geometry for the tab indicator: offset is the left margin that centres the bitmap in
	 * half the screen, bmpW its width, currIndex the page the cursor now rests on.
	 */
	private int offset=0;
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	int height;
	int width;
	
	//yemian
	private List<Fragment> fragments;
    public MyPingJiaAdapter mypingjia_adapter;
    private LinearLayout layout_xm;
    private LinearLayout layout_wdqb_czfx,layout_wdqb_yetx,layout_wdqb_czkjh,layout_wdqb_qbjl;
    
    //充值卡激活处理
	private Dialog czkjh_dialog,fxsm_dialog;

	/**
	 * Re-read from the application on every onResume so that mkSearchEmployerQueryStringMap sends
	 * the current user's id.
	 */
	private Session session;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wodeqianbao);
        woDeQianBao_Activity = this;
        handler = new Handler();
		
        toast_error = (TextView) findViewById(R.id.toast_error);
		all_tab_title_back_layout=(RelativeLayout) findViewById(R.id.all_tab_title_back_layout);//返回键
		all_tab_title_back_layout.setOnClickListener(this);
		title_text=(TextView) findViewById(R.id.title_text);	title_text.setText("我的钱包"); 
		title_left=(TextView) findViewById(R.id.title_left);	
		title_left.setText("充值卡激活"); title_left.setVisibility(View.GONE); title_left.setOnClickListener(this);
		img_shuoming=(ImageView) findViewById(R.id.img_shuoming);img_shuoming.setOnClickListener(this);
		
		tv_qbye=(TextView) findViewById(R.id.tv_qbye);
		tv_qb_czye=(TextView) findViewById(R.id.tv_qb_czye);
		tv_qb_fxye=(TextView) findViewById(R.id.tv_qb_fxye);
		tv_qb_czkye=(TextView) findViewById(R.id.tv_qb_czkye);
		tv_qb_dyye=(TextView) findViewById(R.id.tv_qb_dyye);
		tv_cjwt=(TextView) findViewById(R.id.tv_cjwt);
		
		layout_wdqb_czfx=(LinearLayout) findViewById(R.id.layout_wdqb_czfx);
		layout_wdqb_yetx=(LinearLayout) findViewById(R.id.layout_wdqb_yetx);
		layout_wdqb_czkjh=(LinearLayout) findViewById(R.id.layout_wdqb_czkjh);
		layout_wdqb_qbjl=(LinearLayout) findViewById(R.id.layout_wdqb_qbjl);
		
		layout_wdqb_czfx.setOnClickListener(woDeQianBao_Activity);
		layout_wdqb_yetx.setOnClickListener(woDeQianBao_Activity);
		layout_wdqb_czkjh.setOnClickListener(woDeQianBao_Activity);
		layout_wdqb_qbjl.setOnClickListener(woDeQianBao_Activity);
		tv_cjwt.setOnClickListener(woDeQianBao_Activity);
	}
	
	@Override
	protected void onResume() {
		// Must be assigned before load_my_info, because the request map reads this field; with a
		// null session the request carries no user id.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		load_my_info();
		
		System.out.println("onResume====每次都获取余额==");
		super.onResume();
	}

	/**
	 * Makes the cursor half as wide as the width field and shifts its image right by offset. For
	 * example, a 1080-pixel screen and a 60-pixel bitmap give offset = (540 - 60) / 2 = 240.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		lp.width = width / 2;
		cursor.setLayoutParams(lp);
		
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth()	;// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2; // 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	
	}
	/**
	 * Checks the first radio button before the listeners are attached, so this initial selection
	 * does not trigger a page change.
	 */
	public void initView() {
		((RadioButton) group.getChildAt(0)).setChecked(true);//将第0个RadioButton(主页面)设置为选中状态
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		
		mypingjia_adapter = new MyPingJiaAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mypingjia_adapter);
		
	}
	/**
	 * Maps the checked radio button to the page at the same child index, so the order of the
	 * group's children must match the order of the fragments.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	/**
	 * Checking the radio button here re-enters onCheckedChanged, which sets the page already
	 * showing.
	 */
	@Override
	public void onPageSelected(int positon) {
		((RadioButton) group.getChildAt(positon)).setChecked(true);
		
		Animation animation = null;
		// With offset 240 and bmpW 60, one = 540 and two = 1080, so each tab step moves the cursor
		// by half of a 1080-pixel screen.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		switch (positon) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			// 动画开始的X轴位置，动画结束的X轴位置，动画开始的Y轴位置，动画结束的Y轴位置
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		}
		// Recorded before the animation starts so the next page change knows where the cursor
		// currently sits.
		currIndex = positon;
		// Without fillAfter the cursor would snap back to its layout position once the 300 ms
		// translation ends.
		animation.setFillAfter(true);// true:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
		
	}

	private synchronized void load_my_info() {
		// The network call runs off the main thread; every UI change it causes is posted back
		// through runInMainThread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
		            try {
		            	final QueryResult<Map<String, Object>> result = JsonLoader.getLoader("http://www.wallet-service.example/wcfyonghu/appdatacustomer.svc/mycenter",mkSearchEmployerQueryStringMap(1), woDeQianBao_Activity).transform(QueryResultTransformer.getInstance());
		              System.out.println("result======>"+result);
	            	  // A null result or an empty data list both count as failure and show the
	            	  // error toast; only the first row of a non-empty list is used.
	            	  if (result != null && !result.getDataInfo().isEmpty()) {
	            		  woDeQianBao_Activity.runInMainThread(new Runnable() {
	            			  @Override
		            		public void run() {
		            			my_data_info = result.getDataInfo().get(0);
		            			handler_aunt_info.sendEmptyMessage(INFO);
		            		}
		            	  });
	            	  } else {
	            		  woDeQianBao_Activity.runInMainThread(new Runnable() {
	            			  @Override
		            		public void run() {
	            				 Toast.makeText(woDeQianBao_Activity, "获取余额失败",Toast.LENGTH_SHORT).show();
		            		}
		            	  });
	            	  }
		        }catch (IOException e) {
		            ;
		        }
			}
		});
		thread.start();
	}
	/**
	 * Only case 1 adds an entry: yonghuid, and only when the session, its customer and the id are
	 * all non-null. Any other number, or a missing id, sends an empty data map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:
			if(session!=null){
				if(session.getUserCustomer()!=null){
					if (session.getUserCustomer().getId()!=null) {
						dataMap.put("yonghuid", session.getUserCustomer().getId() );
						System.out.println("session.getUserCustomer().getId()==传参====>"+session.getUserCustomer().getId() );
					}
				}
			}
			break;
		}
		return mkQueryStringMap(dataMap);
	}
	/**
	 * Wraps the payload in the request envelope: fixed version, sign, token and api key, the
	 * device id as the client id, a fresh random request id and the current time in milliseconds.
	 * If JSON encoding fails, the error is logged and the data is set to null.
	 */
	private Map<String, String> mkQueryStringMap(final Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		final TelephonyManager tm = (TelephonyManager) woDeQianBao_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		final String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("walletapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	
	/**
	 * Runs the runnable on the thread that created handler (the main thread in onCreate); it is
	 * queued, not run immediately.
	 */
	public void runInMainThread(final Runnable runnable) {
		handler.post(runnable);
	}
	
	/**
	 * Message code shared by the loader thread and handler_aunt_info; it is the only case the
	 * handler acts on.
	 */
	private final int INFO = 1;
	/**
	 * Created during construction of the activity, so it is bound to the main looper and may touch
	 * views.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INFO:
				Double czkye=(Double) my_data_info.get("CHUZHIKAYUE");//充值卡余额
				if (czkye!=null) {
					 czkjine = String.valueOf(czkye);
					System.out.println("czkjine======??=====》"+czkjine);
					// Trims a double's string form for display, and only when a dot is present, so
					// zeros in the integer part survive. For example, "12.50" becomes "12.5",
					// "12.0" becomes "12." and then "12", and "100.0" becomes "100".
					if (czkjine.indexOf(".")>0) {
						czkjine=czkjine.replaceAll("0+?$", "");
						czkjine=czkjine.replaceAll("[.]$", "");
					}
					System.out.println("处理后的余额=====》"+czkjine);
					if (czkjine!=null) {
						 // The top balance field shows CHUZHIKAYUE, while the card balance row
						 // below shows YUE_CHONGZHIKA.
						 tv_qbye.setText(czkjine);
					}
				}
				
				// Each balance key is optional in the reply; when a key is absent its text view
				// keeps the previous value.
				Double czye=(Double) my_data_info.get("YUE_SHIJI");//充值实际余额
				if (czye!=null) {
					 str_qb_czye = String.valueOf(czye);
					System.out.println("str_qb_czye======??=====》"+str_qb_czye);
					if (str_qb_czye.indexOf(".")>0) {
						str_qb_czye=str_qb_czye.replaceAll("0+?$", "");
						str_qb_czye=str_qb_czye.replaceAll("[.]$", "");
					}
					System.out.println("处理后的充值余额=====》"+str_qb_czye);
					if (str_qb_czye!=null) {
						 tv_qb_czye.setText(str_qb_czye);
					}
				}
				Double fxye=(Double) my_data_info.get("YUE_FANXIAN");//返现余额
				if (fxye!=null) {
					str_qb_fxye = String.valueOf(fxye);
					System.out.println("str_qb_fxye======??=====》"+str_qb_fxye);
					if (str_qb_fxye.indexOf(".")>0) {
						str_qb_fxye=str_qb_fxye.replaceAll("0+?$", "");
						str_qb_fxye=str_qb_fxye.replaceAll("[.]$", "");
					}
					System.out.println("处理后的返现余额=====》"+str_qb_fxye);
					if (str_qb_fxye!=null) {
						 tv_qb_fxye.setText(str_qb_fxye);
					}
				}
				Double czkye1=(Double) my_data_info.get("YUE_CHONGZHIKA");//充值卡余额
				if (czkye1!=null) {
					 str_qb_czkye = String.valueOf(czkye1);
					System.out.println("str_qb_czkye======??=====》"+str_qb_czkye);
					if (str_qb_czkye.indexOf(".")>0) {
						str_qb_czkye=str_qb_czkye.replaceAll("0+?$", "");
						str_qb_czkye=str_qb_czkye.replaceAll("[.]$", "");
					}
					System.out.println("处理后的充值卡余额=====》"+str_qb_czkye);
					if (str_qb_czkye!=null) {
						 tv_qb_czkye.setText(str_qb_czkye);
					}
				}
				
				break;
			}
		}
	};

	/**
	 * Routes each clickable view registered in onCreate or at title_left; clicks from any other id
	 * fall through and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.title_left:
			show_czkjh_dialog();
		break;
		case R.id.layout_wdqb_czfx:
			Intent czfx_intent=new Intent(woDeQianBao_Activity, WoDeQianBao_ChongZhi_Activity.class);
			czfx_intent.putExtra("woDeQianBao_ChongZhi_Activity", "woDeQianBao_ChongZhi_Activity");
			startActivity(czfx_intent);
			break;
		case R.id.layout_wdqb_yetx:
			Intent yetx_intent=new Intent(woDeQianBao_Activity, WoDeQianBao_TiXian_Activity.class);
			startActivity(yetx_intent);
			break;
		case R.id.layout_wdqb_czkjh:
			show_czkjh_dialog();
			break;
		case R.id.layout_wdqb_qbjl:
			Intent mx_intent=new Intent(woDeQianBao_Activity, MyChuXuCaActivity.class);
			// Passes the last formatted top balance, or null if no load has succeeded yet.
			mx_intent.putExtra("czkjine", czkjine);
			startActivity(mx_intent);
			break;
		case R.id.tv_cjwt:
			Intent cjwt_intent=new Intent(woDeQianBao_Activity, ShuoMing_ChangJianWenTi_H5_Activity.class);
			String url="http://m.wallet-service.example/ayishuoming/commonQuestion/index.html";
			String name="常见问题";
			cjwt_intent.putExtra("url", url);
			cjwt_intent.putExtra("name", name);
			startActivity(cjwt_intent);
			break;
		}
	}
/**
 * Builds a new dialog on every call and replaces czkjh_dialog and ed_czkjh. show() runs before
 * setContentView because the dialog's window only takes the custom layout once shown. Clearing
 * FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the soft keyboard.
 */
private void show_czkjh_dialog() {
		
		czkjh_dialog = new AlertDialog.Builder(WoDeQianBao_Activity.this).create();
		czkjh_dialog.show();
		czkjh_dialog.setCanceledOnTouchOutside(true);
		czkjh_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		czkjh_dialog.getWindow().setContentView(R.layout.czkjh_dialog);
		TextView czkjh_qx = (TextView) czkjh_dialog.findViewById(R.id.czkjh_qx);
		czkjh_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmiss_czkjh_dialog();
			}
		});
		ed_czkjh = (EditText) czkjh_dialog.findViewById(R.id.ed_czkjh);
		
		TextView czkjh_qd = (TextView) czkjh_dialog.findViewById(R.id.czkjh_qd);
		czkjh_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input never reaches the network; the user gets the inline prompt instead.
				if (!Util.isEmpty(ed_czkjh.getText().toString())) {
					doAppointment();
				}else {
					toastError("请输入充值卡密码");
				}
				
			}
		});
		
	}
	/**
	 * The guard makes this a no-op when the dialog was never created or has already been closed.
	 */
	private void dissmiss_czkjh_dialog() {
		if (czkjh_dialog != null && czkjh_dialog.isShowing()) {
			czkjh_dialog.dismiss();
		}
	}

	/**
	 * Status 1 means success: the server message is shown, the dialog closes and the balances are
	 * reloaded. Any other status shows the server message and closes the dialog. An exception
	 * shows a generic busy message and leaves the dialog open so the user can retry.
	 */
	public void doAppointment() {
		final Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader("http://www.wallet-service.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhikajihuo",mkSearchEmployerQueryStringMap2(), woDeQianBao_Activity).transform(RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("激活失败====》");
								toastError(respProtocol.getMessage());
								dissmiss_czkjh_dialog();
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("激活成功====》");
								toastError(respProtocol.getMessage());
								dissmiss_czkjh_dialog();
								load_my_info();//激活成功，获取余额
							}
						});
					}
				} catch (Exception e) {
					Log.e("appwallet", "request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
						}
					});
				}
			}
		});
		appointmentThread.start();
	}
	/**
	 * Reads the session fresh rather than using the field. It sends "0" as the id when the
	 * customer id is empty, and sends the text typed into ed_czkjh as kami.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap2() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (!Util.isEmpty( session.getUserCustomer().getId())) {
			dataMap.put("id",session.getUserCustomer().getId() );
			System.out.println("用户id===激活传参=>"+session.getUserCustomer().getId());
		}else {
			dataMap.put("id", "0");
		}
		dataMap.put("kami",ed_czkjh.getText().toString());
		System.out.println("用户输入激活密码==激活传参==>");
		return mkQueryStringMap(dataMap);
	}
	/**
	 * Shows an informational dialog whose confirm button only dismisses it; the layout replaces
	 * the content after show() for the same reason as in the activation dialog.
	 */
	private void show_fxsmdialog() {
		fxsm_dialog = new AlertDialog.Builder(WoDeQianBao_Activity.this).create();
		fxsm_dialog.show();
		fxsm_dialog.setCanceledOnTouchOutside(true);
		fxsm_dialog.getWindow().setContentView(R.layout.fxsm_dialog);
		TextView fxsm_queding = (TextView) fxsm_dialog.findViewById(R.id.fxsm_queding);
		fxsm_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmiss_fkxzdialog();
			}
		});
	}
	private void dissmiss_fkxzdialog() {
		if (fxsm_dialog != null && fxsm_dialog.isShowing()) {
			fxsm_dialog.dismiss();
		}
	}
	/**
	 * HttpResponseListener callback left empty; results are handled from the value returned by
	 * transform instead.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	
	/**
	 * Must run on the main thread: it touches views, and the new Handler binds to the calling
	 * thread's looper to hide the message 2000 ms later.
	 */
	public void toastError(String message) {
		toast_error.setText(message);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable(){
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}
}
