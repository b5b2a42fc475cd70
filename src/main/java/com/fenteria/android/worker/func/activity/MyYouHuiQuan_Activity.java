/*
 * Shows the signed-in customer's coupons in three tabs (unused, used, expired), one fragment per
 * tab in a ViewPager. A RadioGroup and a sliding cursor image stay in step with the pager. On
 * every resume a background thread fetches the per-category counts and hands the first record to
 * handler_aunt_info, which writes the counts into the radio labels. A title button opens a
 * redemption dialog; confirming a non-empty code posts it with the user id on another thread, then
 * toasts the outcome and, on success, rebuilds the cursor, fragment list and adapter. Both
 * requests wrap a JSON payload in the envelope built by mkQueryStringMap, and the worker threads
 * reach the screen through the static myYouHuiQuan_Activity.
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
import android.view.Display;
import android.view.View;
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
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyYouHuiQuan_Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		HttpResponseListener {

	/**
	 * Left margin in pixels that centres the cursor bitmap inside one third of the screen; set in
	 * InitImageView and used as the tab-0 position in onPageSelected.
	 */
	private int offset = 0;
	
	int width;
	/**
	 * bmpW is the pixel width of the cursor drawable; currIndex is the page the cursor sits under,
	 * and onPageSelected updates it after choosing the animation.
	 */
	private int bmpW, currIndex = 0;

	// 页卡集合
	private List<Fragment> fragments;
	/**
	 * initView recreates this adapter, so each successful redemption gets a fresh one over new
	 * fragments.
	 */
	private MyPingJiaAdapter mypingjia_adapter;

	int height;
	private RadioGroup group;
	private RadioButton rd_wsy,rd_ysy,rd_ygq;

	private ViewPager viewPager;
	private ImageView cursor;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text, title_left;
	private TextView youhuiquan_shuoming;
	/**
	 * Set in onCreate to the current instance; background threads use it as the Context for
	 * loaders, toasts and the device lookup.
	 */
	public static MyYouHuiQuan_Activity myYouHuiQuan_Activity;
	/**
	 * Created in onCreate on the main thread, so anything posted here runs on the UI thread.
	 */
	private Handler handler;
	private EditText ed_dhyhj;
	private Dialog dialog;
	private Session session;
	/**
	 * First record of the counts response, assigned on the main thread just before message 1 is
	 * sent.
	 */
	private Map<String, Object> my_data_info;
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each count is cast to Double and truncated, so 3.0 becomes "未使用(3)"; a missing
				// key leaves that label unchanged.
				Double wsy = (Double) my_data_info.get("WEISHIYONG");
				if (wsy != null) {
					int intwsy = (int) wsy.doubleValue();
					String strwsy = String.valueOf(intwsy);
					rd_wsy.setText("未使用(" + strwsy + ")");
				}
				Double ysy = (Double) my_data_info.get("YISHIYONG");
				if (ysy != null) {
					int intysy = (int) ysy.doubleValue();
					String strysy = String.valueOf(intysy);
					rd_ysy.setText("已使用(" + strysy + ")");
				}
				Double ygq = (Double) my_data_info.get("YIGUOQI");
				if (ygq != null) {
					int intygq = (int) ygq.doubleValue();
					String strygq = String.valueOf(intygq);
					rd_ygq.setText("已过期(" + strygq + ")");
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myyouhuiquan);
		PushAgent.getInstance(this).onAppStart();
		
		// This must be set before onResume starts load_my_info, because the worker thread reads
		// it.
		myYouHuiQuan_Activity = this;
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.woyouhuijuan));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText("兑换");
		title_left.setVisibility(View.VISIBLE);
		youhuiquan_shuoming = (TextView) findViewById(R.id.youhuiquan_shuoming);
		
		title_left.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		youhuiquan_shuoming.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.youhuiquan_viewpager);
		group = (RadioGroup) findViewById(R.id.youhuiquan_rgp);
		rd_wsy = (RadioButton) findViewById(R.id.rd_wsy);
		rd_ysy = (RadioButton) findViewById(R.id.rd_ysy);
		rd_ygq = (RadioButton) findViewById(R.id.rd_ygq);
		
		// 获取分辨率宽
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// InitImageView reads this width, so it must be set before that call.
		width = dm.widthPixels;
		System.out.println("屏幕宽度===》" + width);
		// InitImageView needs width, and initView needs the list that initList builds, so this
		// order matters.
		InitImageView();
		initList();
		initView();
	}

	/**
	 * 初始化动画
	 * */
	@SuppressWarnings("deprecation")
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor view is one tab wide, a third of the screen.
		lp.width = width / 3;
		cursor.setLayoutParams(lp);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.a).getWidth();
		System.out.println("bmpW========??==>" + bmpW);
		DisplayMetrics dm = new DisplayMetrics();
		System.out.println("dm========??==>" + dm);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		System.out.println("screenW==========>" + screenW);
		// For example, a 1080-pixel screen and a 60-pixel bitmap give (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;
		System.out.println("offset==========>" + offset);
		Matrix matrix = new Matrix();
		// Shifting the image by offset puts the bitmap under the centre of the first tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 把所有的子页卡添加进集合
	 */
	public void initList() {
		// Fragment order must match the radio button order, because both listeners map between
		// them by index.
		fragments = new ArrayList<Fragment>();
		fragments.add(new YouHuiQuanWeiShiYong_Activity());
		fragments.add(new YouHuiQuanYiShiYong_Activity());
		fragments.add(new YouHuiQuanYiGuoQi_Activity());
	}

	/**
	 * 添加视图和监听器
	 */
	public void initView() {
		((RadioButton) group.getChildAt(0)).setChecked(true);
		// The first button is checked before the listener is attached, so no page switch is
		// triggered here.
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		// 给ViewPager设置适配器
		mypingjia_adapter = new MyPingJiaAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(mypingjia_adapter);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index of the child whose id matches becomes the page index; this assumes the group
		// holds only the three buttons, in page order.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				viewPager.setCurrentItem(i);

			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int positon) {
		((RadioButton) group.getChildAt(positon)).setChecked(true);
		Animation animation = null;
		// With offset 150 and bmpW 60, one is 360, one tab width, and two is 720.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		// Each case animates from the old tab's x position to the new one's; tab 0 starts from
		// offset when moving away and goes to 0 when returning.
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
		default:
			break;

		}
		currIndex = positon;
		// A view animation does not move the view, so fillAfter keeps the cursor drawn at its end
		// position.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youhuiquan_shuoming://使用说明
			System.out.println("点击了使用说明========》");
			// Opens the usage notes in the in-app web page, passing the page address and title as
			// extras.
			Intent intent = new Intent(this, ShuoMing_ChangJianWenTi_H5_Activity.class);// 打开网页
			String url = "http://m.homeservice.example/bmshuoming/coupon.html";
			String name = "优惠券说明";
			intent.putExtra("url", url);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.all_tab_title_back_layout://返回
			finish();
			break;
		case R.id.title_left: //兑换
			System.out.println("点击了兑换========>");
			showDuiHuanDialog();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause are paired across onResume and onPause.
		MobclickAgent.onResume(this);
		System.out.println("onResume=======??=====>");
		// The counts reload every time the screen returns to the front.
		load_my_info();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void showDuiHuanDialog() {
		dialog = new AlertDialog.Builder(MyYouHuiQuan_Activity.this).create();
		dialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom layout bring up the soft
		// keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(true);
		// The custom layout is set on the window after show(), once the dialog's window exists,
		// and replaces the default AlertDialog content.
		dialog.getWindow().setContentView(R.layout.dialog_showduihuan);
		ed_dhyhj = (EditText) dialog.findViewById(R.id.dialog_ed_dhyhj);
		TextView duihuan_queding = (TextView) dialog.findViewById(R.id.duihuan_queding);
		duihuan_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// doAppointment reads ed_dhyhj from its worker thread after the dialog closes, so
				// the field still has to point at this EditText.
				if (!Util.isEmpty(ed_dhyhj.getText().toString())) {
					dismissDuiHuanDialog();
					doAppointment();
				} else {
					Toast.makeText(MyYouHuiQuan_Activity.this, "请输入优惠券兑换码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView duihuan_quxiao = (TextView) dialog.findViewById(R.id.duihuan_quxiao);
		duihuan_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDuiHuanDialog();
			}
		});
	}

	protected void dismissDuiHuanDialog() {
		// The guard makes this a no-op when no dialog was created or it is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The lock covers only creating and starting the thread; the request itself runs outside it.
	 */
	private synchronized void load_my_info() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Sends the user id to the counts endpoint and turns the body into a
					// QueryResult holding a list of maps.
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.homeservice.example/wcfyonghu/appdatacustomer.svc/i_g_youhuiquanshuliang",
									mkSearchEmployerQueryStringMap(),
									myYouHuiQuan_Activity)
							.transform1(
									QueryResultTransformer.getInstance());
					System.out.println("result===??===>"+ result);
					// A null or empty result posts an empty Runnable, so the labels keep their
					// previous counts.
					if (result == null || result.getDataInfo().isEmpty()) {
						myYouHuiQuan_Activity
								.runInMainThread(new Runnable() {
									public void run() {
									}
								});
					} else {
						myYouHuiQuan_Activity
								.runInMainThread(new Runnable() {
									public void run() {
										// Only the first record is used.
										my_data_info = result.getDataInfo().get(0);
										System.out.println("my_data_info===??===>"+String.valueOf(my_data_info));
										handler_aunt_info.sendEmptyMessage(1);
									}
								});
					}
				} catch (final IOException e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(myYouHuiQuan_Activity);
						}
					});
				}
			}
		});
		thread.start();
	}
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance()
				.getSession();
		// With no signed-in user, the payload is sent without yonghu_id.
		if (session != null && session.getUserCustomer() != null && 
				session.getUserCustomer().getId() != null) {
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
			System.out.println("session.getUserCustomer().getId()==传参==??==>"+session.getUserCustomer().getId());
		}
		return mkQueryStringMap(dataMap);
	}
	public void doAppointment() {
		Thread appointmentThread = new Thread(new Runnable() {
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"https://www.homeservice.example/wcfyonghu/appdatacustomer.svc/i_p_youhuimaduihuan",
							mkSearchEmployerQueryStringMap2(),
							myYouHuiQuan_Activity)
							.transform(RespTransformer.getInstance());
					// Status 1 means success; any other status shows the server's message.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(myYouHuiQuan_Activity,
										respProtocol.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								System.out.println("优惠券兑换成功");
								Toast.makeText(myYouHuiQuan_Activity,"兑换成功",Toast.LENGTH_SHORT).show();
								// Rebuilding creates new fragments and a new adapter, so the tabs
								// reload their lists and the cursor is measured again.
								InitImageView();
								initList();
								initView();
							}
						});
					}
				} catch (Exception e) {
					Log.e("homeservice",
							"request appointment service error!", e);
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(myYouHuiQuan_Activity, "兑换失败",Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		appointmentThread.start();
	}
	private Map<String, String> mkSearchEmployerQueryStringMap2() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		session=Baomu51ApplicationCustomer.getInstance().getSession();
		// An empty user id is sent as "0".
		if (!Util.isEmpty(session.getUserCustomer().getId())) {
			dataMap.put("id", session.getUserCustomer().getId());
			System.out.println("兑换id======传参======》"+session.getUserCustomer().getId());
		} else {
			dataMap.put("id", "0");
		}
		// The code is read from the dialog's EditText at the moment the request is built.
		dataMap.put("youhuima", ed_dhyhj.getText().toString());
		System.out.println("兑换youhuima======传参======》"+ed_dhyhj.getText().toString());
		return mkQueryStringMap(dataMap);
	}
	private Map<String, String> mkQueryStringMap(
			Map<String, Object> dataMap) {
		// The envelope fields are fixed values; only the data string, request id and time change
		// per call.
		final ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) myYouHuiQuan_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID from TelephonyManager is used as the client id.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// Each call gets a random request id and a millisecond timestamp.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization fails, the error is logged, data stays null and the request is
				// still built.
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("homeservice", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Lets worker threads queue UI work on the main-thread handler created in onCreate.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
}
