/*
 * Lets the user edit one saved address made of a city, a district inside that city and a free-text
 * street line, prefilled from the launching intent's extras. Tapping the city or district row
 * opens a list dialog fed from the shared InnerData tables. Picking a city reloads
 * list_small_ares, which the district dialog then shows, and defaults the district to that list's
 * first entry. Saving checks the three fields, then posts them with the address id on a worker
 * thread, which hands every view change back through the handler made in onCreate.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Ares_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.City_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * 功能 : 编辑地址
 * 
 */

public class BianJi_DiZhi_Activity extends Activity implements View.OnClickListener,HttpResponseListener {
	
	private TextView 			title_text;					//标题名称
	private RelativeLayout 		all_tab_title_back_layout;	//返回
	/**
	 * Holds this activity so anonymous listeners and the worker thread can use it as a Context and
	 * call finish on it.
	 */
	private BianJi_DiZhi_Activity 	bianJi_DiZhi_Activity;
	/**
	 * Created on the main thread in onCreate, so runnables posted to it run on the UI thread;
	 * postDiZhi's worker thread depends on this to update views.
	 */
	private Handler 			handler;
	private Session				session;	
	private Button 				btn_baocuidizhi;	//保存地址
	private RelativeLayout 		tianjiacity_layout,tianjiaquyu_layout;
	private TextView 			toast_error; 		//错误消息提示
	private ProgressBar			yy_progressBars;	//进度条
	private TextView			yy_z;
	private TextView			tv_city,tv_quyu;	//显示城市和区域的控件
	private EditText			ed_xiangxidizhi;	//详细地址
	/**
	 * strid is sent unchanged as "id" on save and stays null if the extra was absent.
	 */
	private String 				city,qu,dizhi,strid;//城市，区域，具体地址，地址id
	/**
	 * CITY and ARE pick the branch taken in Dialog_City_and_Shop.
	 */
	private final 	int 		CITY 		= 1;
	private final 	int			ARE 		= 2;
	
	//商圈需要
	private List<QueryCondition.Item> 			list_small_ares = new ArrayList<QueryCondition.Item>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bianjidizhi);
		
		bianJi_DiZhi_Activity = this;
		handler 	= new Handler();
		session 	= Baomu51ApplicationCustomer.getInstance().getSession();
		// Extras are read before initUi, which copies only the non-null ones into the views.
		city 		= getIntent().getStringExtra("city");
		System.out.println("city====编辑地址界面===>"+city);
		qu 			= getIntent().getStringExtra("qu");
		System.out.println("qu====编辑地址界面===>"+qu);
		dizhi 		= getIntent().getStringExtra("dizhi");
		System.out.println("dizhi====编辑地址界面===>"+dizhi);
		strid 		= getIntent().getStringExtra("strid");
		System.out.println("strid====编辑地址界面===>"+strid);
		// After the views are prefilled, inintCityData loads the districts of the first entry of
		// InnerData.CITY_LIST, whatever the city extra was, so until a city is picked the district
		// dialog offers that first city's districts.
		initUi();
		
		//初始化数据
		inintCityData();
	}

	//初始化城市数据
	private void inintCityData() {
		// CITY_LIST must be non-empty here, since get(0) throws on an empty list; a code with no
		// entry in CITY_REGION_MAP leaves list_small_ares null, which the district dialog treats
		// as having no districts.
		String currentCityCode	= InnerData.CITY_LIST.get(0).getCode();
		System.out.println("初始化=====currentCityCode===》"+currentCityCode);
		list_small_ares			= InnerData.CITY_REGION_MAP.get(currentCityCode);
	}

	//初始化UI
	private void initUi() {
		
		/*** 标题栏 */
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("编辑地址");
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		
		// The back row only closes the activity; nothing is saved.
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bianJi_DiZhi_Activity.finish();
			}
		});
		/** 标题栏  */
		
		
		toast_error 			= (TextView) findViewById(R.id.toast_error);		//错误消息提示
		yy_progressBars 		= (ProgressBar) findViewById(R.id.yy_progressBars);	//保存的进度条
		yy_z 					= (TextView) findViewById(R.id.yy_z);				
		tianjiacity_layout 		= (RelativeLayout) findViewById(R.id.tianjiacity_layout);
		tianjiacity_layout.setOnClickListener(this);
		tianjiaquyu_layout 		= (RelativeLayout) findViewById(R.id.tianjiaquyu_layout);
		tianjiaquyu_layout.setOnClickListener(this);
		ed_xiangxidizhi			= (EditText) findViewById(R.id.ed_xiangxidizhi);
		tv_city					= (TextView) findViewById(R.id.tv_city);
		tv_quyu					= (TextView) findViewById(R.id.tv_quyu);
		
		// A null extra leaves the layout's default text, and that text is what the save check
		// later sees.
		if (city != null) {
			tv_city.setText(city);
		}
		if (qu != null) {
			tv_quyu.setText(qu);
		}
		if (dizhi != null) {
			ed_xiangxidizhi.setText(dizhi);
		}
		
		/**btns*/
		btn_baocuidizhi			= (Button) findViewById(R.id.btn_baocuidizhi);
		btn_baocuidizhi.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tianjiacity_layout:		//添加城市
			System.out.println("点击了添加城市======》");
			Dialog_City_and_Shop(CITY);
			break;
		case R.id.tianjiaquyu_layout:		//添加区域
			System.out.println("点击了添加区域======》");
			Dialog_City_and_Shop(ARE);
			break;
		case R.id.btn_baocuidizhi:			//保存地址
			// Checks run in the order city, district, street; the first empty field is reported
			// and no request is sent. Only the street text is trimmed before the check.
			if (Util.isEmpty(tv_city.getText().toString())) {
				System.out.println("请选择城市");
				toastError("请选择城市");
			} else if(Util.isEmpty(tv_quyu.getText().toString())){
				System.out.println("请选择区域");
				toastError("请选择区域");
			} else if(Util.isEmpty(ed_xiangxidizhi.getText().toString().trim())){
				System.out.println("请输入详细的小区地址");
				toastError("请输入详细的小区地址");
				// Resets the progress views and the button label so the button is back in its idle
				// state.
				yy_progressBars.setVisibility(View.GONE);
				yy_z.setVisibility(View.GONE);
				btn_baocuidizhi.setText("保存地址");
			} else{
				postDiZhi();
			}
			break;

		default:
			break;
		}
	}

	//提交地址
	private void postDiZhi() {
		// The request runs on a new thread so the blocking post stays off the UI thread; the
		// payload is built inside run, so the view text is read on this thread.
		Thread appointmentThread;
		appointmentThread	= new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("run===========>");
				try {
					// The reply is turned into a RespProtocol, whose status decides the branch: 1
					// is success, and any other value shows the server's message.
					final RespProtocol respProtocol = JsonLoader.postJsonLoader
							("http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_wodedizhixiugai", mkSearchEmployerQueryStringMap(), bianJi_DiZhi_Activity).transform(RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {
						// Views may only be touched on the main thread, so each outcome is posted
						// through handler.
						handler.post(new Runnable() {
							@Override
							public void run() {
								yy_progressBars.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								btn_baocuidizhi.setText("保存地址");
								toastError(respProtocol.getMessage());
								System.out.println("postDiZhi===！=1 ====失败==》");
							}
						});
					} else if (respProtocol.getStatus() == 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("postDiZhi==========成功===========》");
								// Disables the button and shows progress just before finish closes
								// the screen.
								btn_baocuidizhi.setClickable(false);
								yy_progressBars.setVisibility(View.VISIBLE);
								yy_z.setVisibility(View.VISIBLE);
								btn_baocuidizhi.setText("");
								btn_baocuidizhi.setBackgroundResource(R.drawable.dcbg);
								bianJi_DiZhi_Activity.finish();
							}

						});
					}

				} catch (IOException e) {
					// On IOException the outer runnable first resets the progress views and label,
					// then the nested post, which runs after it, shows the network toast and
					// closes the shared progress dialog.
					handler.post(new Runnable() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									NetWorkUtil.showNetworkErrorToast(bianJi_DiZhi_Activity);
									ProcessListDialogUtils.closeProgressDilog();
								}
							});
							yy_progressBars.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							btn_baocuidizhi.setText("保存地址");
						}
					});
				}
			}
		});
		appointmentThread.start();
		
	}
	
	/**
	 * Builds the four fields sent on save: the address id, the displayed city and district text,
	 * and the trimmed street line, all read at call time.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("id", 		strid);
		dataMap.put("chengshi", 	tv_city.getText().toString());
		dataMap.put("suozaiqu", 	tv_quyu.getText().toString());
		dataMap.put("dizhi",		ed_xiangxidizhi.getText().toString().trim());
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps dataMap in a ReqProtocol envelope with fixed header values, a fresh random UUID as the
	 * request id and the current time in epoch milliseconds, then flattens it with toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) bianJi_DiZhi_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its result becomes the client id.
		String clientId = telephonyManager.getDeviceId();

		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());

		// With a null dataMap no data is set; if JSON encoding fails the error is logged and data
		// is set to null.
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51",
						"query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	/**
	 * 
	 * Dialog_City_and_Shop   
	 * 描述:显示城市列表或区域列表dialog
	 */
	public void Dialog_City_and_Shop(int type){
		
		// Each branch builds the adapter from the same list that onItemClick later indexes, so a
		// tapped position maps straight to a list entry.
		switch (type) {
		case CITY:
			
			// With no cities loaded no dialog opens and the tap does nothing.
			if (InnerData.CITY_LIST != null && InnerData.CITY_LIST.size() > 0) {
				City_ListViewAdapter adapter=new City_ListViewAdapter(bianJi_DiZhi_Activity, InnerData.CITY_LIST);
				final Dialog citys_dialog=new Citys_And_Shops_Dialog(bianJi_DiZhi_Activity, R.style.citys_and_shops_dialog);
				citys_dialog.show();
				ListView citys_and_shops_listview=(ListView) citys_dialog.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(adapter);
				citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Shows the chosen city's value and looks up its districts by code,
						// replacing list_small_ares for later district dialogs.
						tv_city.setText(InnerData.CITY_LIST.get(position).getValue());
						String currentCityCode	= InnerData.CITY_LIST.get(position).getCode();
						// 获取选中城市的区域列表
						list_small_ares			= InnerData.CITY_REGION_MAP.get(currentCityCode);
						
						/**
						 * 默认显示区域的第一项
						 */
						if (list_small_ares != null && list_small_ares.size() > 0) {
							// Example: a city whose districts are [A, B] shows A; a city with none
							// shows a single space.
							tv_quyu.setText(list_small_ares.get(0).getValue());
						} else {
							tv_quyu.setText(" ");
						}
						
						citys_dialog.dismiss();
					}
				});
			}
			break;
		case ARE:
			
			// The dialog shows list_small_ares as it stands when the row is tapped.
			if (list_small_ares != null && list_small_ares.size() > 0) {
				Ares_ListViewAdapter adapter=new Ares_ListViewAdapter(bianJi_DiZhi_Activity, list_small_ares);
				final Dialog shops_dialog=new Citys_And_Shops_Dialog(bianJi_DiZhi_Activity, R.style.citys_and_shops_dialog);
				shops_dialog.show();
				ListView citys_and_shops_listview=(ListView) shops_dialog.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(adapter);
				citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the list_small_ares field at tap time to turn the position into a
						// district value.
						tv_quyu.setText(list_small_ares.get(position).getValue());
						shops_dialog.dismiss();
					}
				});
			} else {
				// With no districts to choose from, the district text becomes a single space.
				tv_quyu.setText(" ");
				System.out.println("else============>");
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume======>");
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause======>");
		MobclickAgent.onPause(this);
	}

	/**
	 * Status callbacks from HttpResponseListener are ignored here; postDiZhi handles the reply
	 * itself.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	
	/**
	 * Lets any thread run code on the UI thread through the handler made in onCreate.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	
	/**
	 * 
	 * toastError   
	 * 描述:错误消息提示
	 */
	public void toastError(String meString) {
		// Shows the message in the inline error view for 2000 ms. A new Handler binds to the
		// calling thread's looper, so this must be called on the main thread. If two calls
		// overlap, the earlier timer hides the newer message sooner.
		toast_error.setText(meString);
		toast_error.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/*** showNetworkErrorToast: 当网络出错的时候显示提示框 */

	public void showNetworkErrorToast() {
		// Builds a centered long toast whose view is a plain TextView in the dark background
		// color, then closes the shared progress dialog; postDiZhi uses NetWorkUtil's version
		// instead.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						bianJi_DiZhi_Activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,0,0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(bianJi_DiZhi_Activity
						.getResources().getColor(
								R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});
	}

}
