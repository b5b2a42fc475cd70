/*
 * Runs a booking form in which the user picks a start and end date from a popup DatePicker, enters
 * a name, taps one of two buttons that set xingbie to "男" or "女", picks a city and region from
 * InnerData lists shown in dialogs, gets an address back from XuanZeDiZhi_Activity, ticks two
 * checkboxes and types extra requests. When the appoint button is pressed, onClick checks the
 * fields one at a time. It compares both dates with today as yyyyMMdd numbers and requires a day
 * count from 1 to 10 before doAppointment runs. doAppointment sends the form from a worker thread,
 * and every result comes back to the main thread through handler; on success it opens
 * ZhiFuActivity with the order extras and finishes. The region list for the starting city is
 * reversed in place in initConditions and reversed back in onDestroy. session is read again in
 * each onResume and must be non-null before the request map is built.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Ares_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.City_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.DatePicker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Appointment_YuYue_HuGongActivity extends Activity implements OnClickListener, HttpResponseListener,
		InnerData.OnCategoryLoadedListener, QueryCondition.ChangedListener, CityConditionSelector.OnCitySelected,
		AreaConditionSelector.OnAreaConditionSelectorListener {

	/**
	 * Set in onCreate to the newest instance and used as the Context for intents, resources,
	 * dialogs and adapters throughout this class.
	 */
	public static Appointment_YuYue_HuGongActivity appointment_yuyue_hugong_activity;
	/**
	 * Shared with HomeActivity through its static field. initConditions registers this activity as
	 * its change listener and reads the current city from it.
	 */
	private QueryCondition queryCondition;
	private Handler handler;
	private TextView appointment_yuyue_hugong_city;
	private TextView appointment_yuyue_hugong_qu;
	private TextView appointment_yuyue_start_data, appointment_yuyue_end_data;
	private Button appointment_yuyue_hugong_appoint, hugong_men, hugong_woman;
	private RelativeLayout all_tab_title_back_layout, layout_xuanzedizhi,
			Rl_all;
	/**
	 * Regions of the currently chosen city, taken from InnerData.CITY_REGION_MAP. The area dialog
	 * in Dialog_City_and_Shop reads from it, and so does the region item click, by position.
	 */
	private List<Item> list_small_ares = new ArrayList<Item>();
	/**
	 * Keeps the list that initConditions reversed, even after the city dialog assigns a different
	 * list to list_small_ares, so that onDestroy can reverse that same list back.
	 */
	private List<Item> reversed_list_small_ares;
	/**
	 * Selector values passed to Dialog_City_and_Shop: CITY opens the city list and ARE opens the
	 * region list of the current city.
	 */
	private final int CITY = 1;
	private final int ARE = 2;
	private boolean isLoading = false;

	private TextView appointment_yuyue_hugong_adress, title_text;
	private EditText appointment_edit_huliren_name,
			appointment_yuyue_hugong_other_question;
	private CheckBox appointment_dyyhl_checkbox, appointment_daojia_checkbox;
	/**
	 * Written only by onActivityResult. When they are non-null, mkSearchEmployerQueryStringMap
	 * sends them in place of the city, region and address labels.
	 */
	private String city, quyu, xiangxidizhi;
	private String order_xiangxidizhi;
	private Session session;

	private PopupWindow pw;
	private TextView tv_ok, tv_cancel, data_number;
	private DatePicker dataPicker;
	private Calendar calendar;
	/**
	 * selectDay and currentDay hold day-of-month values, and selectMinute and currentMinute hold
	 * minute values. Each date dialog resets them all to the calendar captured in initui, and the
	 * OK handlers compare them.
	 */
	private int selectDay;
	private int currentMinute;
	private int selectMinute;
	private int currentDay;
	/**
	 * Always in the form year-MM-dd. It is reset to the calendar date when a dialog opens, updated
	 * by dp_onchanghelistener, and copied into the start or end field when OK is pressed.
	 */
	private String selectDate;

	/**
	 * These are bound to the same view ids as appointment_yuyue_start_data and
	 * appointment_yuyue_end_data, so the dialogs and the submit checks read and write the same two
	 * TextViews.
	 */
	private TextView data_show_start, data_show_end;// 显示所选日期

	
	/**
	 * Inline error banner. toastError fills it, shows it and hides it again after two seconds.
	 */
	private TextView toast_error;
	
	/**
	 * Optional intent extras that pre-fill the form in initui.
	 */
	private String orderxingbie;

	private String yaoqiu;

	private String beihuliren_name;

	private String shifoujiazhong;

	/**
	 * Shown together with yy_z while doAppointment's request is running, and hidden again on every
	 * failure path.
	 */
	private ProgressBar yy_progressBars;

	private TextView  yy_z;

	// 日期选择变化时记录所选日期
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {

		// Pads month and day to two digits so selectDate keeps the fixed yyyy-MM-dd width that the
		// date checks rely on; for example, month 3 and day 7 give the suffix "-03-07". Only the
		// day, not the minute, is stored for the OK handlers to compare.
		@Override
		public void onChange(int year, int month, int day, int day_of_week) {
			String strmonth;
			if (month < 10) {
				strmonth = "0" + String.valueOf(month);
				System.out.println("<10====strmonth===>" + strmonth);
			} else {
				strmonth = String.valueOf(month);
				System.out.println(">10====strmonth===>" + strmonth);
			}
			String strday;
			if (day < 10) {
				strday = "0" + String.valueOf(day);
				System.out.println("<10====strday===>" + strday);
			} else {
				strday = String.valueOf(day);
				System.out.println(">10====strday===>" + strday);
			}
			selectDay = day;
			selectDate = year + "-" + strmonth + "-" + strday;
			System.out.println("selectDate====>" + selectDate);
		}
	};

	/**
	 * The order matters here. The static instance must be set before initui, because the sex
	 * pre-fill branch there uses it for resources, and handler must exist before initConditions,
	 * whose thread posts through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appointment_yuyue_hugong);
		// 消息推送
		PushAgent.getInstance(this).onAppStart();

		// Later code uses this reference as the activity's Context, so it must be set before any
		// of that code runs.
		appointment_yuyue_hugong_activity = this;
		initui();
		handler = new Handler();
		initConditions();
		System.out.println("onCreate======>");
	}

	/**
	 * Binds every view, routes clicks to onClick and then pre-fills the address, extra-requests,
	 * sex and name fields from the launching intent's extras when they are present.
	 */
	private void initui() {
		layout_xuanzedizhi = (RelativeLayout) findViewById(R.id.layout_xuanzedizhi);
		layout_xuanzedizhi.setOnClickListener(this);

		calendar = Calendar.getInstance();

		data_show_start = (TextView) findViewById(R.id.appointment_yuyue_start_data);
		data_show_end = (TextView) findViewById(R.id.appointment_yuyue_end_data);

		Rl_all = (RelativeLayout) findViewById(R.id.Rl_all_hugong);

		yy_progressBars= (ProgressBar) findViewById(R.id.yy_progressBars);
		yy_z = (TextView) findViewById(R.id.yy_z);
		
		toast_error = (TextView) findViewById(R.id.toast_error);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.appointment_yuyue_hugong_text_title));

		appointment_yuyue_start_data = (TextView) findViewById(R.id.appointment_yuyue_start_data);
		appointment_yuyue_end_data = (TextView) findViewById(R.id.appointment_yuyue_end_data);
		appointment_edit_huliren_name = (EditText) findViewById(R.id.appointment_edit_huliren_name);
		hugong_woman = (Button) findViewById(R.id.hugong_woman);
		hugong_men = (Button) findViewById(R.id.hugong_men);
		appointment_yuyue_hugong_city = (TextView) findViewById(R.id.appointment_yuyue_hugong_city);
		appointment_yuyue_hugong_qu = (TextView) findViewById(R.id.appointment_yuyue_hugong_qu);
		appointment_yuyue_hugong_adress = (TextView) findViewById(R.id.appointment_yuyue_hugong_adress);
		// 接受焦点
		appointment_yuyue_hugong_adress.requestFocus();
		appointment_dyyhl_checkbox = (CheckBox) findViewById(R.id.appointment_dyyhl_checkbox);
		appointment_daojia_checkbox = (CheckBox) findViewById(R.id.appointment_daojia_checkbox);
		appointment_yuyue_hugong_other_question = (EditText) findViewById(R.id.appointment_yuyue_hugong_other_question);
		// 接受焦点
		appointment_yuyue_hugong_other_question.requestFocus();
		appointment_yuyue_hugong_appoint = (Button) findViewById(R.id.appointment_yuyue_hugong_appoint);

		data_number = (TextView) findViewById(R.id.data_number);

		appointment_yuyue_start_data.setOnClickListener(this);
		appointment_yuyue_end_data.setOnClickListener(this);

		hugong_woman.setOnClickListener(this);
		hugong_men.setOnClickListener(this);

		all_tab_title_back_layout.setOnClickListener(this);
		appointment_yuyue_hugong_city.setOnClickListener(this);
		appointment_yuyue_hugong_qu.setOnClickListener(this);

		appointment_yuyue_hugong_appoint.setOnClickListener(this);

		order_xiangxidizhi = getIntent().getStringExtra("order_xiangxidizhi");
		System.out
				.println("Appointment_YuYue_HuGongActivity====order_xiangxidizhi========"
						+ order_xiangxidizhi);
		// Only a non-null extra overwrites the address field, so launching without it leaves the
		// layout's own text in place.
		if (order_xiangxidizhi != null) {
			appointment_yuyue_hugong_adress.setText(order_xiangxidizhi);
		}

		yaoqiu = getIntent().getStringExtra("yaoqiu");
		System.out
				.println("Appointment_YuYue_HuGongActivity====yaoqiu========"
						+ yaoqiu);
		if (yaoqiu != null) {
			appointment_yuyue_hugong_other_question.setText(yaoqiu);
		}

		orderxingbie = getIntent().getStringExtra("orderxingbie");
		System.out
				.println("Appointment_YuYue_HuGongActivity====orderxingbie========"
						+ orderxingbie);

		// Only the exact values "男" or "女" highlight a button. Any other value, or no extra at
		// all, leaves xingbie at its initial "男" and recolors neither button.
		if (orderxingbie != null && orderxingbie.equals("男")) {
			xingbie = "男";

			// Both buttons are first reset to gray, so only the button recolored next appears
			// selected; the click handlers in onClick repeat this same sequence.
			ChangeBg_and_Co_Sex();

			hugong_men
					.setBackgroundDrawable(appointment_yuyue_hugong_activity
							.getResources()
							.getDrawable(R.drawable.buttongreen));
			hugong_men.setTextColor(appointment_yuyue_hugong_activity
					.getResources()
					.getColor(R.color.main_title_bar_text_color));

		} else if (orderxingbie != null && orderxingbie.equals("女")) {
			xingbie = "女";

			ChangeBg_and_Co_Sex();

			hugong_woman.setBackgroundDrawable(appointment_yuyue_hugong_activity
					.getResources().getDrawable(R.drawable.buttongreen));
			hugong_woman.setTextColor(appointment_yuyue_hugong_activity
					.getResources()
					.getColor(R.color.main_title_bar_text_color));
		}

		// Pre-fills the name field checked by the submit validation; when the extra is absent the
		// field keeps the layout's text.
		beihuliren_name = getIntent().getStringExtra("beihuliren_name");
		System.out
				.println("Appointment_YuYue_HuGongActivity====beihuliren_name========"
						+ beihuliren_name);
		if (beihuliren_name != null) {
			appointment_edit_huliren_name.setText(beihuliren_name);
		}
		
	}

	/**
	 * Registers this activity as the InnerData and queryCondition listener and then fills the city
	 * and region labels. The thread does nothing except post a runnable to handler, so all the
	 * work below runs later on the main thread, after onCreate has returned.
	 */
	private void initConditions() {
		InnerData.onCategoryLoadedListener = this;
		queryCondition = HomeActivity.queryCondition;
		queryCondition.setChangedListener(this);

		// 加载城市
		Thread thread = new Thread(new Runnable() {

			// The posted runnable reads queryCondition's city name and takes the branch for that
			// name, if any.
			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						appointment_yuyue_hugong_city.setText(queryCondition
								.getCity().getValue());
						System.out.println("初始化===城市=======》"
								+ queryCondition.getCity().getValue());
						String city = queryCondition.getCity().getValue();
						System.out.println("初始化=====city===>" + city);
						// Each recognized city name uses a fixed index into InnerData.CITY_LIST
						// and a fixed index into that city's region list for the default region
						// label, and it reads the label before the list is reversed. For example,
						// if the list had 20 entries, index 19 would be its last one, which the
						// reversal then moves to position 0, the top of the region dialog.
						if (city.equals("北京")) {

							// 加载北京---区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(0).getCode())
											.get(19).getValue());

							// The code of the chosen CITY_LIST entry is the key used to look up
							// its regions in CITY_REGION_MAP.
							String currentCityCode = InnerData.CITY_LIST.get(0)
									.getCode();
							System.out
									.println("初始化====北京=currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							// Reverses the looked-up list in place so the region dialog shows it
							// in reverse order. onDestroy reverses the same list object again,
							// which brings back its earlier order.
							Collections.reverse(list_small_ares);

						} else if (city.equals("上海")) {

							// 加载上海----区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(1).getCode())
											.get(19).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(1)
									.getCode();
							System.out
									.println("初始化==上海===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						} else if (city.equals("天津")) {

							// 加载天津--区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(2).getCode())
											.get(18).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(2)
									.getCode();
							System.out
									.println("初始化==天津===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						} else if (city.equals("成都")) {

							// 加载成都---区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(3).getCode())
											.get(21).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(3)
									.getCode();
							System.out
									.println("初始化==成都===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						} else if (city.equals("大连")) {

							// 加载大连--区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(4).getCode())
											.get(12).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(4)
									.getCode();
							System.out
									.println("初始化==大连===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						} else if (city.equals("深圳")) {

							// 加载 深圳--区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(5).getCode())
											.get(10).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(5)
									.getCode();
							System.out
									.println("初始化==深圳===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						} else if (city.equals("长沙")) {

							// 加载长沙----区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(6).getCode())
											.get(7).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(6)
									.getCode();
							System.out
									.println("初始化==长沙===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);

						}else if(city!=null&&city.equals("重庆")){
							
							// 加载重庆--区
							appointment_yuyue_hugong_qu
									.setText(InnerData.CITY_REGION_MAP.get(
											InnerData.CITY_LIST.get(7).getCode())
											.get(17).getValue());

							String currentCityCode = InnerData.CITY_LIST.get(7)
									.getCode();
							System.out
									.println("初始化==重庆===currentCityCode===》"
											+ currentCityCode);
							list_small_ares = InnerData.CITY_REGION_MAP
									.get(currentCityCode);
							Collections.reverse(list_small_ares);
							
							
						}else if(city!=null&&city.equals("广州")){
							
							// 加载广州--区
							try {
								// In this branch and the next one, a NullPointerException while
								// reading the region (for example, a map entry that is missing) is
								// caught. The region label is set to a blank, and list_small_ares
								// keeps whatever list it held before.
								appointment_yuyue_hugong_qu
								.setText(InnerData.CITY_REGION_MAP.get(
										InnerData.CITY_LIST.get(8).getCode())
										.get(4).getValue());
								
								String currentCityCode = InnerData.CITY_LIST.get(8)
										.getCode();
								System.out
										.println("初始化===广州==currentCityCode===》"
												+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares);
								
							} catch (NullPointerException e) {
								// After the catch, list_small_ares has not been reassigned, so the
								// region dialog will use the previous list, which is the initial
								// empty list on first load.
								System.out.println("广州======预约护工===》"
										);
								appointment_yuyue_hugong_qu.setText(" ");
							}
							
							
						}else if(city!=null&&city.equals("青岛")){
							
							// 加载青岛--区
							try {
								appointment_yuyue_hugong_qu
								.setText(InnerData.CITY_REGION_MAP.get(
										InnerData.CITY_LIST.get(9).getCode())
										.get(1).getValue());
								
								String currentCityCode = InnerData.CITY_LIST.get(9)
										.getCode();
								System.out
										.println("初始化==青岛===currentCityCode===》"
												+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares);
							} catch (NullPointerException e) {
								appointment_yuyue_hugong_qu.setText(" ");
								
							}
							
							
						}

						// Records which list was reversed. If no city name matched, this is the
						// initial empty list, and reversing it again in onDestroy has no effect.
						reversed_list_small_ares = list_small_ares;
						// InnerData.onCategoryLoadedListener was set to this activity above, and
						// its onCategoryLoaded is empty here.
						InnerData.fireCategoryLoaded();
					}
				});
			}
		});
		thread.start();

	}

	/**
	 * Dispatches clicks for the address row, the two date fields, the two sex buttons, the city
	 * and region labels, the appoint button and the back area.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 选择地址
		case R.id.layout_xuanzedizhi:
			System.out.println("点击了选择地址==护工===》");

			// Without a logged-in customer id, the user is sent to RegActivity. Otherwise the
			// address picker opens with request code 1, and onActivityResult handles what it
			// returns.
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {

				startActivity(new Intent(appointment_yuyue_hugong_activity,
						RegActivity.class));

			} else {
				startActivityForResult(new Intent(
						appointment_yuyue_hugong_activity,
						XuanZeDiZhi_Activity.class), 1);
			}

			break;
		case R.id.appointment_yuyue_start_data:
			System.out.println("开始选时间=====》");

			// A second tap on either date field while its popup is showing dismisses the popup
			// instead of opening another one.
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			} else {

				Show_StartDate_Dialog();
			}

			break;
		case R.id.appointment_yuyue_end_data:
			System.out.println("结束选时间====》");

			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			} else {
				Show_Enddate_Dialog();
			}

			break;
		case R.id.hugong_men:

			// xingbie is the value that mkSearchEmployerQueryStringMap sends; the button colors
			// only mirror it.
			xingbie = "男";

			ChangeBg_and_Co_Sex();

			hugong_men
					.setBackgroundDrawable(appointment_yuyue_hugong_activity
							.getResources()
							.getDrawable(R.drawable.buttongreen));
			hugong_men.setTextColor(appointment_yuyue_hugong_activity
					.getResources()
					.getColor(R.color.main_title_bar_text_color));

			break;
		case R.id.hugong_woman:

			xingbie = "女";

			ChangeBg_and_Co_Sex();

			hugong_woman.setBackgroundDrawable(appointment_yuyue_hugong_activity
					.getResources().getDrawable(R.drawable.buttongreen));
			hugong_woman.setTextColor(appointment_yuyue_hugong_activity
					.getResources()
					.getColor(R.color.main_title_bar_text_color));
			break;
		// 加载护工城市
		case R.id.appointment_yuyue_hugong_city:
			// CITY and ARE choose which list Dialog_City_and_Shop shows.
			Dialog_City_and_Shop(CITY);

			break;
		case R.id.appointment_yuyue_hugong_qu:
			Dialog_City_and_Shop(ARE);

			break;
		// 立即预约
		case R.id.appointment_yuyue_hugong_appoint:

			// 立即预约按钮 监听
			MobclickAgent.onEvent(appointment_yuyue_hugong_activity,
					"shouye_hugong_lijiyuyue");

			// A guest who has entered an address is sent to RegActivity to log in, and a guest
			// with an empty address gets an error. The form is sent only after onResume reads a
			// session that has a customer id.
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {

				if (!Util.isEmpty(appointment_yuyue_hugong_adress.getText()
						.toString())) {

					startActivity(new Intent(
							appointment_yuyue_hugong_activity,
							RegActivity.class));

				} else {

					toastError("请输入详细地址");
					yy_progressBars.setVisibility(View.GONE);
					yy_z.setVisibility(View.GONE);
					appointment_yuyue_hugong_appoint.setText("立即预约");

				}

			} else {

				// The fields are checked in order (start date, end date, name, address), and only
				// the first failure is reported. Each empty-field branch also hides the progress
				// views and restores the button text.
				if (!Util.isEmpty(appointment_yuyue_start_data.getText()
						.toString())) {

					if (!Util.isEmpty(appointment_yuyue_end_data.getText()
							.toString())) {

						if (!Util.isEmpty(appointment_edit_huliren_name
								.getText().toString())) {

							if (!Util
									.isEmpty(appointment_yuyue_hugong_adress
											.getText().toString())) {

								// 开始时间 yyyy-MM-dd
								String starttime = appointment_yuyue_start_data
										.getText().toString();

								// Removing the dashes turns a fixed-width yyyy-MM-dd string into a
								// number whose order matches calendar order. For example, month 05
								// day 09 gives the digits 0509, which is larger than month 04 day
								// 30 (0430) within the same year.
								System.out
										.println("点击立即预约==starttime==获得得到的开始时间==>"
												+ starttime);

								// 字符串替换,没有-号格式
								String str_long_time = starttime.replace("-",
										"");
								System.out.println("str_long_time==replace=>"
										+ str_long_time);
								// string---long
								long longtime = Long.parseLong(str_long_time);

								System.out
										.println("longtime===long用户选择开始时间======>"
												+ longtime);

								// 获取当前系统时间 yyyy-MM-dd
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd");
								// Today is formatted the same way, so the two numbers compare
								// digit for digit.
								Date curDate = new Date(System
										.currentTimeMillis());
								String dq_str_time = formatter.format(curDate);

								System.out
										.println("dq_str_time===获取当前时间==>"
												+ dq_str_time);
								// 字符串替换,没有-号格式
								String str_long_dqtime = dq_str_time.replace(
										"-", "");
								System.out
										.println("str_long_dqtime==replace当前时间==>"
												+ str_long_dqtime);
								// string---long
								long dq_longtime = Long
										.parseLong(str_long_dqtime);
								System.out
										.println("dq_longtime==long===当前时间====>"
												+ dq_longtime);

								// 当前时间数字 比开始选择时间数字小为正常
								if (longtime >= dq_longtime) {

									// A start date equal to today passes, because the test above
									// uses >=.
									System.out
											.println("开始时间大于或者等于了当前时间，为正确===》");

									// 结束时间 yyyy-MM-dd
									String endtime = appointment_yuyue_end_data
											.getText().toString();

									System.out
											.println("点击立即预约==endtime===获得选择的结束时间=>"
													+ endtime);

									// 字符串替换,没有-号格式
									String str_end_long_time = endtime
											.replace("-", "");
									System.out
											.println("str_end_long_time===>"
													+ str_end_long_time);
									// string---long
									long end_longtime = Long
											.parseLong(str_end_long_time);

									System.out
											.println("end_longtime=========>"
													+ end_longtime);

									// 获取当前系统时间 yyyy-MM-dd
									SimpleDateFormat formatter_end = new SimpleDateFormat(
											"yyyy-MM-dd");
									Date curDate_end = new Date(System
											.currentTimeMillis());
									String dq_str_time_end = formatter_end
											.format(curDate_end);

									System.out
											.println("dq_str_time_end===>"
													+ dq_str_time_end);
									// 字符串替换,没有-号格式
									String str_long_dqtime_end = dq_str_time_end
											.replace("-", "");
									System.out
											.println("str_long_dqtime_end====>"
													+ str_long_dqtime_end);
									// string---long
									long dq_longtime_end = Long
											.parseLong(str_long_dqtime_end);

									System.out
											.println("dq_longtime_end=========>"
													+ dq_longtime_end);

									// 当前系统时间 比 结束选择时间小为正确
									if (end_longtime >= dq_longtime_end) {

										// Both dates are today or later. The day count comes from
										// data_number, which GetDayNumber last wrote.
										System.out
												.println("结束时间大于或者等于了当前时间，为正确===》");
										// 天数
										String tianshu = data_number.getText()
												.toString();
										System.out.println("tianshu===="
												+ ">" + tianshu);

										// 天数----》int
										int inttianshu = Integer
												.parseInt(tianshu);

										// Counts from 1 to 10 inclusive are sent. Anything else,
										// including the "0" written for an end before the start,
										// shows the error below.
										System.out
												.println("inttianshu========>"
														+ inttianshu);

										// 天数在1到10之间-----进行网络请求
										if (inttianshu <= 10 && inttianshu >= 1) {

											// All checks have passed, so the request is started.
											System.out.println("条件满足============》");

											// 预约操作
											doAppointment();

										} else {
											toastError("预约天数不能为0");
										}

									} else {

										toastError("结束时间不能为过去时间");

									}

								} else {

									toastError("开始时间不能为过去时间");

								}

							} else {
								toastError("请输入详细地址");
								yy_progressBars.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								appointment_yuyue_hugong_appoint.setText("立即预约");
							}

						} else {

							toastError("姓名为空");
							yy_progressBars.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							appointment_yuyue_hugong_appoint.setText("立即预约");
						}

					} else {

						toastError("结束时间为空");
						yy_progressBars.setVisibility(View.GONE);
						yy_z.setVisibility(View.GONE);
						appointment_yuyue_hugong_appoint.setText("立即预约");
					}

				} else {

					toastError("开始时间为空");
					yy_progressBars.setVisibility(View.GONE);
					yy_z.setVisibility(View.GONE);
					appointment_yuyue_hugong_appoint.setText("立即预约");
				}

			}

			break;
		case R.id.all_tab_title_back_layout:

			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the address picker's return. Only resultCode 1 is treated as a picked address, and
	 * the requestCode is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any other result the address field is cleared, while city, quyu and xiangxidizhi
		// keep values from any earlier pick.
		if (resultCode == 1) {
			Bundle b = data.getExtras();

			city = b.getString("city");
			System.out.println("回传======护工===城市=====》" + city);

			quyu = b.getString("quyu");
			System.out.println("回传=======护工======区域====》" + quyu);

			xiangxidizhi = b.getString("xiangxidizhi");
			System.out.println("回传========护工====详细地址====》" + xiangxidizhi);

			// The three parts are joined with no separator, so the values "A", "B" and "C" would
			// display as "ABC".
			appointment_yuyue_hugong_adress.setText(city + quyu + xiangxidizhi);
		} else {
			appointment_yuyue_hugong_adress.setText("");
			System.out.println("没选==============》");
		}
	}

	// 开始时间选择
	public void Show_StartDate_Dialog() {
		// 设置背景透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 70% opacity while the picker is open; colorresume sets it
		// back to full opacity.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		View view = View.inflate(this, R.layout.dialog_select_yuyue_hugong_time, null);
		// 得到月份
		int mMonth = calendar.get(Calendar.MONTH) + 1; // 这个值获取到的月份是从0算起, 因此在使用这个值时需要加1
		// calendar was captured once in initui, so "today" here means the moment the activity was
		// created, not the moment the dialog opens.
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		System.out.println("mDay====》" + mDay);
		String strmonth;
		String strday;
		if (mMonth < 10) {
			strmonth = "0" + String.valueOf(mMonth);

		} else {

			strmonth = String.valueOf(mMonth);
		}

		if (mDay < 10) {
			strday = "0" + String.valueOf(mDay);
		} else {
			strday = String.valueOf(mDay);
		}
		// Starts selectDate at the captured date, so pressing OK without moving the picker writes
		// that date.
		selectDate = calendar.get(Calendar.YEAR) + "-" + strmonth + "-" + strday;
		System.out.println("时间====start==年月日====》" + selectDate);

		// selectDay starts equal to currentDay, and dp_onchanghelistener updates only selectDay.
		selectDay = currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Both minute fields get the same value here, and nothing shown changes either of them
		// afterward.
		selectMinute = currentMinute = calendar.get(Calendar.MINUTE);
		// 控件初始化
		dataPicker = (DatePicker) view.findViewById(R.id.yuyue_hugong_data);
		tv_ok = (TextView) view.findViewById(R.id.hg_data_ok);
		tv_cancel = (TextView) view.findViewById(R.id.hg_data_cancel);

		dataPicker.setOnChangeListener(dp_onchanghelistener);

		// 弹窗
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// The popup is built with focusable true, but setFocusable(false) below replaces that
		// before it is shown.
		pw.setAnimationStyle(R.style.mianshipickerstyle);
		pw.setBackgroundDrawable(null);
		pw.update();
		// Together with the interceptor below, setOutsideTouchable(false) keeps taps outside the
		// popup from closing it, so it closes only through OK, Cancel or a second tap on the date
		// field.
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw.setTouchable(true); // 设置popupwindow可点击
		pw.setOutsideTouchable(false); // 设置popupwindow外部不可点击
		pw.setFocusable(false); // 不获取焦点

		// 拦截弹窗外部的触摸事件
		pw.setTouchInterceptor(new View.OnTouchListener() {
			// Returning true for ACTION_OUTSIDE consumes outside touches, and all other touches
			// pass through to the popup's views.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});

		// The popup is anchored to the bottom of the activity's root layout Rl_all.
		pw.showAtLocation(Rl_all, Gravity.BOTTOM, 0, 0);
		// 关闭时恢复背景
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Restores full opacity however the popup closes, including a dismiss triggered from
			// onClick that skips colorresume.
			@Override
			public void onDismiss() {

				colorresume();

				System.out.println("OnDismissListener=====??======>>>");
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only the day-of-month is compared, so any pick whose day number differs from
				// today's goes straight to the start field. The full-date check against today
				// happens in onClick when the form is submitted.
				if (selectDay == currentDay) {
					if (selectDay < currentDay) {

						Toast.makeText(getApplicationContext(),
								"不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
								.show();

					} else if (selectDay == currentDay) {
						// On an equal day number, the minutes are compared; both were set to the
						// same value when the dialog opened.
						if (selectMinute < currentMinute) {

							Toast.makeText(getApplicationContext(),
									"不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
									.show();

						} else {
							System.out.println("else=====日期+时间1=====>");
							// The date is written before pwdismiss, because pwdismiss recomputes
							// the day count from this field.
							data_show_start.setText(selectDate);
							pwdismiss();
							colorresume();
						}
					}
				} else {

					data_show_start.setText(selectDate);
					pwdismiss();
					colorresume();
				}

			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwdismiss();
				colorresume();

			}
		});
	}

	// 结束时间选择
	public void Show_Enddate_Dialog() {

		// Works the same way as Show_StartDate_Dialog, but OK writes the chosen date into the end
		// field.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		View view = View.inflate(this,
				R.layout.dialog_select_yuyue_hugong_time, null);
		// 得到月份
		int mMonth = calendar.get(Calendar.MONTH) + 1; // 这个值获取到的月份是从0算起,
														// 因此在使用这个值时需要加1
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);

		System.out.println("mDay==end==》" + mDay);

		String strmonth;
		String strday;
		if (mMonth < 10) {
			strmonth = "0" + String.valueOf(mMonth);

		} else {

			strmonth = String.valueOf(mMonth);
		}

		if (mDay < 10) {
			strday = "0" + String.valueOf(mDay);
		} else {
			strday = String.valueOf(mDay);
		}

		selectDate = calendar.get(Calendar.YEAR) + "-" + strmonth + "-"
				+ strday;
		System.out.println("时间===end==年月日===》" + selectDate);
		selectDay = currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		selectMinute = currentMinute = calendar.get(Calendar.MINUTE);
		// 控件初始化
		dataPicker = (DatePicker) view.findViewById(R.id.yuyue_hugong_data);
		tv_ok = (TextView) view.findViewById(R.id.hg_data_ok);
		tv_cancel = (TextView) view.findViewById(R.id.hg_data_cancel);

		dataPicker.setOnChangeListener(dp_onchanghelistener);

		// 弹窗
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pw.setAnimationStyle(R.style.mianshipickerstyle);
		pw.setBackgroundDrawable(null);
		pw.update();
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw.setTouchable(true); // 设置popupwindow可点击
		pw.setOutsideTouchable(false); // 设置popupwindow外部不可点击
		pw.setFocusable(false); // 不获取焦点

		// 拦截弹窗外部的触摸事件
		pw.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});

		pw.showAtLocation(Rl_all, Gravity.BOTTOM, 0, 0);
		// 关闭时恢复背景
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				colorresume();

				System.out.println("OnDismissListener=====??======>>>");
			}
		});

		// The same day-number and minute comparison as the start dialog, with data_show_end as the
		// target field.
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (selectDay == currentDay) {
					if (selectDay < currentDay) {

						Toast.makeText(getApplicationContext(),
								"不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
								.show();

					} else if (selectDay == currentDay) {
						if (selectMinute < currentMinute) {

							Toast.makeText(getApplicationContext(),
									"不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT)
									.show();

						} else {
							System.out.println("else=====日期+时间1=====>");
							data_show_end.setText(selectDate);
							pwdismiss();
							colorresume();
						}
					}
				} else {

					data_show_end.setText(selectDate);
					pwdismiss();
					colorresume();
				}

			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwdismiss();
				colorresume();

			}
		});
	}

	// 使背景恢复
	public void colorresume() {
		// Puts the window opacity back to fully opaque, undoing the dimming set when a picker
		// opens.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	// 取消pw
	public void pwdismiss() {
		// Every OK or Cancel in either picker passes through here, so the day count is recomputed
		// each time a popup closes this way.
		pw.dismiss();
		GetDayNumber();
	}

	// 获取开始结束之间的时间数
	public void GetDayNumber() {

		// Computes an inclusive day count from the two date fields and writes it to data_number,
		// where the submit check reads it.
		System.out.println("GetDayNumber===========>>");

		if (data_show_start.getText() != null
				&& data_show_end.getText() != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			Date beginTime;
			try {
				// If either field does not parse as yyyy-MM-dd, for example while the end date has
				// not been picked, the ParseException is caught and data_number keeps its previous
				// text.
				beginTime = sdf.parse(data_show_start.getText().toString());
				Date endTime = sdf.parse(data_show_end.getText().toString());

				// 间隔天数
				long diff = (endTime.getTime() - beginTime.getTime())
						/ (1000 * 60 * 60 * 24);

				System.out.println("diff =====Start====> " + diff);

				// The +1 makes the count inclusive. Equal dates give 0 + 1 = 1, and a start on day
				// 01 with an end on day 03 of the same month gives 2 + 1 = 3.
				long diffs = diff + 1;

				System.out.println("diffs==Start=>" + diffs);

				// An end date before the start gives a negative difference, so diffs is 0 or less
				// and "0" is written. The submit check then rejects it as outside 1 to 10.
				if (diffs > 0) {
					System.out.println("满足大于0的情况======Start====》");
					String tianshu = String.valueOf(diffs);

					System.out.println("tianshu====Start======>" + tianshu);

					data_number.setText(tianshu);
				} else {

					System.out.println("负数的情况====Start==》");

					data_number.setText("0");

				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Starts as "男", so a form submitted without tapping either button still sends "男" as chenghu.
	 */
	private String xingbie = "男";

	// 改变护工服务状态背景及字体颜色
	private void ChangeBg_and_Co_Sex() {

		// Sets both sex buttons to the gray background and the unselected text color; callers then
		// highlight the chosen button.
		hugong_woman
				.setBackgroundDrawable(appointment_yuyue_hugong_activity
						.getResources().getDrawable(R.drawable.background_gray));
		hugong_woman.setTextColor(appointment_yuyue_hugong_activity
				.getResources().getColor(R.color.no_login_text));

		hugong_men.setBackgroundDrawable(appointment_yuyue_hugong_activity
				.getResources().getDrawable(R.drawable.background_gray));
		hugong_men
				.setTextColor(appointment_yuyue_hugong_activity.getResources()
						.getColor(R.color.no_login_text));

	}

	// 把时间字符串解析为毫秒数
	public long parseDate(String date) {

		// Parses a yyyy-MM-dd string in the default time zone and returns epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return d.getTime();
	}

	// 城市、区域选择对话框
	public void Dialog_City_and_Shop(int i) {
		// CITY shows InnerData.CITY_LIST, and ARE shows the current list_small_ares; each pick
		// updates the labels and closes the dialog.
		switch (i) {
		case CITY:
			// 初始化
			if (InnerData.CITY_LIST.size() > 0 && InnerData.CITY_LIST != null) {
				// The dialog is shown first, and then its ListView is looked up and given the
				// adapter and click handler.
				City_ListViewAdapter adapter = new City_ListViewAdapter(
						appointment_yuyue_hugong_activity,
						InnerData.CITY_LIST);

				final Dialog citys_dialog = new Citys_And_Shops_Dialog(
						appointment_yuyue_hugong_activity,
						R.style.citys_and_shops_dialog);

				citys_dialog.show();
				ListView citys_and_shops_listview = (ListView) citys_dialog
						.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(adapter);
				citys_and_shops_listview
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// 切换城市选择
								appointment_yuyue_hugong_city
										.setText(InnerData.CITY_LIST.get(
												position).getValue());

								// 城市对应的区域
								String currentCityCode = InnerData.CITY_LIST.get(
										position).getCode();
								// The new city's region list is taken straight from the map,
								// without the reversal applied in initConditions.
								// reversed_list_small_ares still points at the startup list.
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);

								// 改变城市时区域联动
								if (list_small_ares != null
										&& list_small_ares.size() > 0) {
									// The region label follows the city change, showing the first
									// region of the new city or a blank when it has none.
									appointment_yuyue_hugong_qu
											.setText(list_small_ares.get(0)
													.getValue());
								} else {
									appointment_yuyue_hugong_qu.setText(" ");
								}

								Log.e("aaaaaa", "position" + position);

								citys_dialog.dismiss();

							}
						});
			}

			break;

		// Without any regions, no dialog opens and the region label is set to a blank.
		case ARE:
			// 初始化
			if (list_small_ares != null && list_small_ares.size() > 0) {
				Ares_ListViewAdapter adapter = new Ares_ListViewAdapter(
						appointment_yuyue_hugong_activity, list_small_ares);

				final Dialog shops_dialog = new Citys_And_Shops_Dialog(
						appointment_yuyue_hugong_activity,
						R.style.citys_and_shops_dialog);
				shops_dialog.show();

				ListView citys_and_shops_listview = (ListView) shops_dialog
						.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(adapter);

				citys_and_shops_listview
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The adapter was built from this same list, so arg2 indexes the
								// row that was tapped.
								appointment_yuyue_hugong_qu
										.setText(list_small_ares.get(arg2)
												.getValue());

								shops_dialog.dismiss();

							}
						});
			} else {
				appointment_yuyue_hugong_qu.setText(" ");
				System.out.println("else============>");

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Shows progress and disables the button on the main thread, then sends the form from a worker
	 * thread. Both the failure and success handling are posted back through handler.
	 */
	public void doAppointment() {

		Thread appointmentThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("try=========>");

					// Both the request map and the network call are made inside this worker
					// thread, and any exception from them goes to the catch below.
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://api.example/wcfyonghu/appdatacustomer.svc/i_p_hugongyuyue",
									mkSearchEmployerQueryStringMap(),
									appointment_yuyue_hugong_activity)
							.transform(RespTransformer.getInstance());// 获取资源

					// Any status other than 1 counts as a failure: the button is re-enabled,
					// progress is hidden and the server's message is shown.
					if (respProtocol.getStatus() != 1) {

						handler.post(new Runnable() {

							@Override
							public void run() {
								System.out.println("respProtocol.getStatus() != 1");
								appointment_yuyue_hugong_appoint.setClickable(true);

								yy_progressBars.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								appointment_yuyue_hugong_appoint.setText("立即预约");

								// 弹出toast
								toastError(respProtocol.getMessage());

							}
						});
					} else {

						// 订单信息 ---》支付页面
						handler.post(new Runnable() {

							// This runnable runs later on the main thread, outside the surrounding
							// try, so the catch below covers only the request and the posting.
							@Override
							public void run() {
								// 解析 信息
								my_data_info = (Map) respProtocol.getDataResult()
										.getDataInfo().get(0);

								// Only the first entry of the result's data info is used. FEE and
								// ID are read as text when they are present, and otherwise stay
								// empty.
								String jinr = "";
								if (my_data_info != null
										&& my_data_info.get("FEE") != null) {
									jinr = my_data_info.get("FEE").toString();
								}
								if (jinr != null) {
									// Keeps the text before the first dot, so a FEE of "120.00"
									// becomes "120". Splitting the empty string leaves it empty.
									jinr = jinr.split("[.]")[0];
								} else {
									jinr = "";
								}
								Log.e("jinr===========>", jinr);

								String ddhid = "";
								if (my_data_info != null
										&& my_data_info.get("ID") != null) {
									ddhid = my_data_info.get("ID").toString();
								}
								if (ddhid != null) {
									ddhid = ddhid.split("[.]")[0];
								} else {
									ddhid = "";
								}
								Log.e("ddhid===========>", ddhid);

								// These fields are cast straight to String and logged, with no
								// null checks.
								String type = (String) my_data_info
										.get("SHANGPINMINGCHENG");
								Log.e("leixing===========>", type);

								String time = (String) my_data_info
										.get("XIADANSHIJIAN");
								Log.e("time===========>", time);

								String city = (String) my_data_info
										.get("CHENGSHI");
								Log.e("city===========>", city);
								
								String quyu = (String) my_data_info
										.get("DIQU");
								Log.e("quyu===========>", quyu);
								
								String dizhi = (String) my_data_info
										.get("DIZHI");
								Log.e("dizhi===========>", dizhi);
								
								// Builds the full address shown on the payment screen by joining
								// city, district and street with no separator.
								String xiangxidizhi = city+quyu+dizhi;
								Log.e("xiangxidizhi========>", xiangxidizhi);

								Intent intent = new Intent(
										appointment_yuyue_hugong_activity,
										ZhiFuActivity.class);
								
								intent.putExtra("dingdanhao", ddhid);
								intent.putExtra("jinr", jinr);
								intent.putExtra("type", type);
								intent.putExtra("xiangxidizhi", xiangxidizhi);
								intent.putExtra("time", time);
								intent.putExtra("appointment_yuyue_hugong_activity", "appointment_yuyue_hugong_activity");
								  
								
								// "是" and "否" choose different extra keys for ZhiFuActivity. Any
								// other value adds neither key.
								String sf_yhq = (String) my_data_info.get("SHIFOU_YOUHUIQUAN");
								System.out.println("是否优惠券==??==>" + sf_yhq);
								
								 if(sf_yhq.equals("是")){
									 System.out.println("可以用优惠券支付==========="+"》");
									 intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
									 
								 }else if(sf_yhq.equals("否")){
									 System.out.println("不可以用优惠券支付==========="+"》");
									 intent.putExtra("shifouyhqzhifu_no", sf_yhq);
									 
								 }
								
								
								startActivity(intent);

								// Finishing removes this form from the back stack, so going back
								// from ZhiFuActivity does not return to it.
								finish();

							}
						});

					}

				} catch (Exception e) {

					System.out.println("eeeeeeeeeeeee===>" + e.toString());

					// Any exception thrown while building or sending the request shows a generic
					// error and puts the button back into its clickable, idle state.
					handler.post(new Runnable() {

						@Override
						public void run() {

							toastError("系统异常，请稍后重试！");

							yy_progressBars.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							appointment_yuyue_hugong_appoint.setText("立即预约");
							appointment_yuyue_hugong_appoint.setClickable(true);
							System.out.println("异常============》");
						}
					});
				}

			}
		});

		appointmentThread.start();

		// These lines run right after start() on the calling thread, putting the button into its
		// busy state while the request is in flight.
		appointment_yuyue_hugong_appoint.setClickable(false);
		yy_progressBars.setVisibility(View.VISIBLE);
		yy_z.setVisibility(View.VISIBLE);
		appointment_yuyue_hugong_appoint.setText("  ");
		appointment_yuyue_hugong_appoint.setBackgroundResource(R.drawable.dcbg);
		
	}
	/**
	 * The first data-info entry from the last successful response, written on the main thread.
	 */
	private Map<String, Object> my_data_info;

	/**
	 * Collects the form into named fields and passes them to mkQueryStringMap. It reads session's
	 * customer id without a null check, so it relies on the login check in onClick.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// 用户ID
		if (!Util.isEmpty(session.getUserCustomer().getId())) {
			// A customer id that Util.isEmpty treats as empty is sent as "0".
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
			System.out.println("传参========用户id===》"
					+ session.getUserCustomer().getId());
		} else {
			dataMap.put("yonghu_id", "0");
			System.out.println("传参========用户id==else=》");
		}
		// 护工开始选择时间
		String starttime = appointment_yuyue_start_data.getText()
				.toString();
		System.out.println("传参=======开始时间==starttime==》" + starttime);
		dataMap.put("kaishiriqi", starttime);
		// 护工结束选择时间
		String endtime = appointment_yuyue_end_data.getText().toString();
		System.out.println("传参=======结束时间==endtime==》" + endtime);
		dataMap.put("jieshuriqi", endtime);
		// 被护理人名字
		String name = appointment_edit_huliren_name.getText().toString();
		System.out.println("传参=======被护理人姓名==name==》" + name);
		dataMap.put("beihulirenxingming", name);

		// chenghu is "男" or "女", taken from xingbie.
		if (xingbie.equals("男")) {
			dataMap.put("chenghu", "男");
			System.out.println("传参=========男======》"
					+ hugong_men.getText().toString());
		} else if (xingbie.equals("女")) {
			dataMap.put("chenghu", "女");
			System.out.println("传参=========女======》"
					+ hugong_woman.getText().toString());
		}

		// Values returned by the address picker take priority. Without them, the visible city
		// label, region label and address text are sent instead.
		if (city != null) {
			dataMap.put("chengshi", city);
			System.out.println("传参===城市==护工=city==》" + city);
		} else {
			dataMap.put("chengshi", appointment_yuyue_hugong_city.getText().toString());
		}
		if (quyu != null) {
			dataMap.put("diqu", quyu);
			System.out.println("传参====区域==护工=quyu=》" + quyu);
		} else {
			dataMap.put("diqu", appointment_yuyue_hugong_qu.getText().toString());
		}
		if (xiangxidizhi != null) {
			dataMap.put("xiaoqudizhi", xiangxidizhi);
			System.out.println("传参====详细地址==护工=xiangxidizhi=》"
					+ xiangxidizhi);
		} else {
			dataMap.put("xiaoqudizhi", appointment_yuyue_hugong_adress.getText().toString());
		}

		String daojiahuli;
		// Each checkbox becomes "是" when checked and "否" otherwise.
		if (appointment_daojia_checkbox.isChecked()) {
			daojiahuli = "是";
			System.out.println("传参====选择了去家===isChecked==》");
		} else {
			daojiahuli = "否";
			System.out.println("传参====没选择去家===else==》");
		}
		dataMap.put("shifoudaojiazhong", daojiahuli);
		System.out.println("是否家中====传参===》" + daojiahuli);

		String quyiyuanhuli;
		if (appointment_dyyhl_checkbox.isChecked()) {
			quyiyuanhuli = "是";
			System.out.println("选择了去医院==isChecked===》");
		} else {
			quyiyuanhuli = "否";
			System.out.println("没选择去医院===else==》");
		}
		dataMap.put("shifoudaoyiyuan", quyiyuanhuli);
		System.out.println("是否医院====传参===》" + quyiyuanhuli);

		if (appointment_yuyue_hugong_other_question.getText().toString() != null) {
			dataMap.put("qitayaoqiu", appointment_yuyue_hugong_other_question
					.getText().toString());
			System.out.println("传参====其他要求===》"
					+ appointment_yuyue_hugong_other_question.getText()
							.toString());
		} else {
			dataMap.put("qitayaoqiu", "");
			System.out.println("传参====其他要求==else=》"
					+ appointment_yuyue_hugong_other_question.getText()
							.toString());
		}

		// The coupon, type and source fields are fixed values for this form.
		dataMap.put("youhuiquan", "");

		dataMap.put("leixing", "2");
		dataMap.put("laiyuan", "家政保姆安卓");

		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the data in a request envelope with fixed version, sign, data type, token and api
		// key values, adding the device id, a fresh random request id and the current time in
		// milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0"); // 协议号
		reqProtocol.setSign("1"); // 签名
		reqProtocol.setDataType("json"); // 数据类型
		reqProtocol.setToken("2");
		// 加入设备ID
		TelephonyManager tm = (TelephonyManager) appointment_yuyue_hugong_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the device id from TelephonyManager and sends it as the client id.
		String clientId = tm.getDeviceId(); // 获取设备ID
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new java.util.Date().getTime());

		// json序列化data
		if (dataMap != null) {

			String data = null;
			try {
				// Serializes the whole data map to one JSON string. If serialization fails, the
				// error is logged and data stays null.
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);// 序列化
			} catch (IOException e) {
				Log.e("appclient", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		// The envelope, with its data field, is converted to the flat string map that
		// JsonLoader.postJsonLoader receives.
		return reqProtocol.toRequestMap();// 序列化成map
	}

	/**
	 * Posts to the handler created in onCreate, so the runnable runs on the main thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Required by HttpResponseListener, and left empty here.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Shows a long, centered toast whose view is a plain TextView carrying the network error text,
	 * with the text color taken from app_dark_background.
	 */
	public void showNetworkErrorToast() {

		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						appointment_yuyue_hugong_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				// Centers the toast and replaces its default view with the TextView built next.
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(appointment_yuyue_hugong_activity
						.getResources().getColor(R.color.app_dark_background));

				toast.setView(textView);
				toast.show();

			}
		});
	}

	/**
	 * Reverses the list reversed in initConditions a second time, bringing back the order it had
	 * before this activity changed it.
	 */
	@Override
	protected void onDestroy() {
		System.out.println("onDestroy==========>");
		if (reversed_list_small_ares != null) {
			Collections.reverse(reversed_list_small_ares);
		}

		super.onDestroy();
	}

	/**
	 * These four callbacks are required by the interfaces this activity implements, and none of
	 * them does anything.
	 */
	@Override
	public void onCategoryLoaded() {

	}

	@Override
	public void onConditionChanged(QueryCondition args) {

	}

	@Override
	public void onCitySelected(Item newValue) {

	}

	@Override
	public void onAreaConditionSelected(Item item) {

	}

	/**
	 * Reads the session again on every resume, so a login completed in RegActivity takes effect
	 * when the user comes back to this form.
	 */
	@Override
	public void onResume() {
		super.onResume();
		session = Baomu51ApplicationCustomer.getInstance().getSession();

		System.out.println("onResume======>");

		// Reports the resume to the MobclickAgent analytics agent; onPause reports the matching
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause======>");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Shows the message in the inline banner instead of a system toast, then hides the banner
	 * after 2000 ms.
	 */
	public void toastError(String str) {
		
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);

		// This local Handler is created on the calling thread's looper, so the hide runs on that
		// same thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { // 延迟2秒后隐藏提示
					public void run() {

						toast_error.setVisibility(View.GONE);

					}
				}, 2000);
		  
	}

}
