/*
 * Shows a two-tab message screen in which a ViewPager of two fragments and a RadioGroup stay in
 * step, with a cursor image that slides under the selected tab. onCreate reads the screen width,
 * then InitImageView, initList and initView run in that order: the cursor size needs the width,
 * and the adapter needs the fragment list. Checking a radio button moves the pager, and selecting
 * a page checks the matching button, so either control drives the other. A worker thread can fetch
 * the counts for both tabs and post them to the main thread, where they are stored in my_data_info
 * and shown on the button labels by handler_aunt_info.
 */
package com.fenteria.android.worker.func.activity;

import android.content.Context;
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
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyPingJiaAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.BaseActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class My_Message_Activity extends BaseActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener, View.OnClickListener ,HttpResponseListener{

	private ViewPager viewPager;
	private RadioGroup group;
	/**
	 * Index of the previously selected page; onPageSelected reads it to pick where the cursor
	 * animation starts.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private List<Fragment> fragments;
	private ImageView cursor;
	/**
	 * Left margin in pixels that centres the cursor bitmap inside one third of the screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	private TextView title_text;
	/**
	 * Static handle to the running instance, set in onCreate; the worker thread and the request
	 * builder reach the activity through it.
	 */
	public static My_Message_Activity my_Message_Activity;
	private Handler handler;
	/**
	 * First row of the count query; set on the main thread before message 1 is sent, and read by
	 * handler_aunt_info.
	 */
	private Map<String, Object> my_data_info;
	private RadioButton rd_wsy;
	private RadioButton rd_ysy;
	private Session session;
	int width;
	int height;
	
	private RelativeLayout all_tab_title_back_layout;
	
	private MyPingJiaAdapter mypingjia_adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		PushAgent.getInstance(this).onAppStart();
		
		my_Message_Activity  = this;
		handler = new Handler();
		
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("消息");
		all_tab_title_back_layout.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.youhuiquan_viewpager);
		group = (RadioGroup) findViewById(R.id.youhuiquan_rgp);
		rd_wsy = (RadioButton) findViewById(R.id.rd_wsy);
		rd_ysy = (RadioButton) findViewById(R.id.rd_ysy);
		
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// Must be read before InitImageView, which sizes the cursor from this width.
		width = dm.widthPixels;
		
		System.out.println("屏幕宽度===》"+width);
		
		InitImageView();
		initList();
		initView();
	}
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) cursor.getLayoutParams();  
		lp.width=width / 3;
		cursor.setLayoutParams(lp);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
		System.out.println("bmpW========??==>"+bmpW);
		DisplayMetrics dm = new DisplayMetrics();
		System.out.println("dm========??==>"+dm);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		System.out.println("screenW==========>"+screenW);
		// Example: with screenW 1080 and bmpW 60, each tab is 360 wide, so offset = (360 - 60) / 2
		// = 150.
		offset = (screenW / 3 - bmpW) / 2;
		System.out.println("offset==========>"+offset);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public void initList() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new YouHuiQuanWeiShiYong_Activity());
		fragments.add(new YouHuiQuanYiShiYong_Activity());
	}

	public void initView() {
		((RadioButton) group.getChildAt(0)).setChecked(true);
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		mypingjia_adapter = new MyPingJiaAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mypingjia_adapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The child index of the checked button is used as the page index, so the button order in
		// the layout must match the order of the fragments list.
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

	@Override
	public void onPageSelected(int positon) {

		((RadioButton) group.getChildAt(positon)).setChecked(true);
		Animation animation = null;
		// 两个相邻页面的偏移量

		int one = offset * 2 + bmpW;
		int two = one * 2;
		switch (positon) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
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
		// Updated only after the switch, because the cases read the previous page to choose the
		// start position.
		currIndex = positon;
		// fillAfter keeps the cursor at its end position; without it the view would jump back once
		// the 300 ms animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);

		cursor.startAnimation(animation);
		
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.all_tab_title_back_layout:
			
			finish();
			
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		System.out.println("onResume=======??=====>");
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may set button text.
	 */
	private Handler handler_aunt_info = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				// The count is cast to Double, so any other stored type throws ClassCastException;
				// the int cast drops the fraction, so 3.0 gives the label 未使用(3).
				Double wsy = (Double)my_data_info.get("WEISHIYONG");
				if(wsy != null)
				{
					int intwsy = (int)wsy.doubleValue();
					String strwsy = String.valueOf(intwsy);
					rd_wsy.setText("未使用"+"("+strwsy+")");
				}
				Double ysy = (Double)my_data_info.get("YISHIYONG");
				if(ysy != null)
				{
					int intysy = (int)ysy.doubleValue();
					String strysy = String.valueOf(intysy);
					rd_ysy.setText("已使用"+"("+strysy+")");
				}
				break;
				default:
					break;
			}
			
		}
	};
	private synchronized void load_my_info() {

		// The network call runs off the main thread; every UI change is posted back through
		// runInMainThread or handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							
							"http://www.jobsite.example/wcfyonghu/appdatacustomer.svc/i_g_youhuiquanshuliang",
							mkSearchEmployerQueryStringMap(),
							my_Message_Activity)
							.transform1(QueryResultTransformer.getInstance());
					System.out.println("result===??===>"+result);
					// A null or empty result leaves both labels unchanged.
					if (result==null||result.getDataInfo().isEmpty()) {
						
						my_Message_Activity.runInMainThread(new Runnable() {

							
							@Override
							public void run() {
								
								
							}
						});
					} else {

						my_Message_Activity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								
								// Only the first row of the result is used.
								my_data_info = result.getDataInfo().get(0);
								System.out.println("my_data_info===??===>"+String.valueOf(my_data_info));
								handler_aunt_info.sendEmptyMessage(1);
								
							}
						});
					}
				} catch (IOException e) {

					
					// The error toast is posted to the main thread because this catch block runs
					// on the worker thread.
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(my_Message_Activity);
						}
					});
				}
			}
		});

		thread.start();
	}
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		
		// With no session, no customer, or no customer id, yonghu_id is left out and the request
		// is sent with an empty data map.
		if (session != null && session.getUserCustomer()!= null) 
		{
			if(session.getUserCustomer().getId() != null)
			{
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("session.getUserCustomer().getId()==传参==??==>"+session.getUserCustomer().getId());
			}
			
		}
		return mkQueryStringMap(dataMap);
	}
	/**
	 * Wraps the data in a request envelope: fixed version, sign, token and apiKey values, the
	 * device id as client id, a random UUID as request id, and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) 	my_Message_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				// If serialization fails, data stays null and setData still receives it.
				Log.e("worker_app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}
	public void runInMainThread(Runnable runnable) {
		// handler was created in onCreate on the main thread, so every runnable posted here runs
		// on the UI thread.
		handler.post(runnable);
	}
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
}
