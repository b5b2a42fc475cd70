/*
 * Lets a signed-in customer book an hourly home-service visit and hands the created order to
 * ZhiFuActivity. initui finds the views and prefills the address, requests and checkbox from
 * intent extras, and initConditions fills the city and a default area from the shared
 * HomeActivity.queryCondition and the InnerData lists. The user sets a date and hour in a bottom
 * popup, a duration of 2 to 10 hours with plus and minus, a city and area from list dialogs, and
 * an address from intent extras or a picker screen. The book button checks the session and
 * compares the chosen hour against now plus two hours, then doAppointment sends a JSON request on
 * a background thread. Handler callbacks either restore the button and show an error, or open the
 * payment screen and finish. All state is held in fields shared by these steps, and the static
 * self reference serves as the Context throughout.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fenteria.android.worker.func.widget.TimePicker;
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

/**
 * 预约小时工作者
 * 
 */
public class Appointment_Hour_WorkerActivity extends Activity implements
		View.OnClickListener, HttpResponseListener,
		InnerData.OnCategoryLoadedListener, QueryCondition.ChangedListener,
		CityConditionSelector.OnCitySelected,
		AreaConditionSelector.OnAreaConditionSelectorListener {
	/**
	 * Set in onCreate to the newest instance and used as the Context for intents, dialogs,
	 * adapters, resources and the request, so it must be assigned before any click can run.
	 */
	public static Appointment_Hour_WorkerActivity appointment_hour_worker_activity;
	private RelativeLayout all_tab_title_back_layout;// 顶部返回
	private TextView title_text;
	private RelativeLayout Rl_all;
	private RelativeLayout apppintment_hour_worker_time_chose;
	private ImageView appointment_hour_worker_time_delete;
	private ImageView appointment_hour_worker_time_add;
	private TextView appointment_hour_worker_timelong;
	private TextView appointment_hour_worker_city;
	private TextView appointment_hour_worker_qu;
	private TextView appointment_hour_work_adress;
	private CheckBox appointment_hour_worker_checkbox;
	private EditText appointment_hour_worker_other_question;
	private Button appointment_hour_worker_appoint;
	/**
	 * Starts empty and is replaced by the area list that InnerData.CITY_REGION_MAP returns for the
	 * current city. The ARE dialog lists it, and after a city pick its first entry becomes the
	 * shown area.
	 */
	private List<QueryCondition.Item> list_small_ares = new ArrayList<QueryCondition.Item>();
	/**
	 * Holds the list that initConditions reversed. onDestroy reverses it once more, which puts
	 * that list object back in the order it had before this screen opened.
	 */
	private List<QueryCondition.Item> reversed_list_small_ares;

	/**
	 * Created in onCreate on the main thread. The background threads in initConditions and
	 * doAppointment post every UI change through it.
	 */
	private Handler handler;

	/**
	 * Refreshed from the application object in each onResume. Null checks on it and its user
	 * decide whether clicks lead to registration or to booking.
	 */
	private Session session;
	/**
	 * The time popup. It is rebuilt on each opening and set to null when the user touches its
	 * content.
	 */
	private PopupWindow pw;
	private ProgressBar yy_progressBars;
	private TextView yy_z;
	private QueryCondition queryCondition;
	/**
	 * CITY and ARE pick the branch in Dialog_City_and_Shop, while ADD and DELETE pick the branch
	 * in work_time. The two pairs reuse the values 1 and 2 but never meet in the same switch.
	 */
	private final int CITY = 1;
	/**
	 * Booked duration in hours. work_time keeps it between 2 and 10, and it is sent as
	 * yujifuwushichang.
	 */
	private int WORK_TIME = 2;// 2小时工作时长（默认2小时）
	private final int ADD = 1;
	private final int DELETE = 2;
	private final int ARE = 2;

	private boolean isLoading = false;// 是否正在预约
	private TextView tv_ok;
	private TextView tv_cancel;
	private DatePicker datapicker;
	private TimePicker timepicker;
	private CityConditionSelector cityConditionSelector;// 城市选择
	private AreaConditionSelector areaConditionSelector;// 城区选择
	private RelativeLayout layout_xuanzedizhi;
	private TextView yuyue_data_time;
	/**
	 * Read once in initui, so the popup's default date and the current hour and minute it compares
	 * against reflect the time the screen was created, not the time the popup opens.
	 */
	private Calendar calendar;
	/**
	 * First row of the booking response's dataInfo list, read by the success callback in
	 * doAppointment.
	 */
	private Map<String, Object> my_data_info;
	/**
	 * city, quyu and xiangxidizhi are filled only by onActivityResult with resultCode 1; when one
	 * is null, the request sends the text of its city, area or address label instead.
	 */
	private String city;// 回传城市
	private String quyu;// 回传区域
	private String xiangxidizhi;// 回传详细地址
	private TextView toast_error;
	/**
	 * The next three fields hold intent extras read in initui to prefill the address text, the
	 * other-requests text and the checkbox.
	 */
	private String order_xiangxidizhi;
	private String yaoqiu;
	private String caboli;

	public Appointment_Hour_WorkerActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initui, because every findViewById call depends on it.
		setContentView(R.layout.activity_appointment_hour_worker);
		// 友盟推送
		PushAgent.getInstance(this).onAppStart();
		// Assigned before initui and before any listener can fire, because those paths use the
		// static reference as their Context.
		appointment_hour_worker_activity = this;
		initui();
		// The handler must exist before initConditions starts its thread, because that thread
		// immediately posts through it.
		handler = new Handler();
		initConditions();
		System.out.println("onCreate======>");

	}

	@Override
	protected void onStart() {
		System.out.println("onStart======>");
		super.onStart();
	}

	/**
	 * Looks up every view, registers this activity as the click handler for all tappable views,
	 * and copies optional intent extras into the address, requests and checkbox.
	 */
	private void initui() {
		layout_xuanzedizhi = (RelativeLayout) this
				.findViewById(R.id.layout_xuanzedizhi);
		layout_xuanzedizhi.setOnClickListener(this);

		// The snapshot that initmPopupWindowView uses for its default date and the past-time
		// checks.
		calendar = Calendar.getInstance();

		yuyue_data_time = (TextView) this
				.findViewById(R.id.tv_show_hoursworktime);
		Rl_all = (RelativeLayout) this.findViewById(R.id.Rl_all);
		yy_progressBars = (ProgressBar) this.findViewById(R.id.yy_progressBars);
		yy_z = (TextView) this.findViewById(R.id.yy_z);
		toast_error = (TextView) this.findViewById(R.id.toast_error);
		all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text
				.setText(getString(R.string.appointment_hour_worker_text_title));
		apppintment_hour_worker_time_chose = (RelativeLayout) this
				.findViewById(R.id.apppintment_hour_worker_time_chose);
		appointment_hour_worker_time_delete = (ImageView) this
				.findViewById(R.id.appointment_hour_worker_time_delete);
		appointment_hour_worker_time_add = (ImageView) this
				.findViewById(R.id.appointment_hour_worker_time_add);
		appointment_hour_worker_timelong = (TextView) this
				.findViewById(R.id.appointment_hour_worker_timelong);
		appointment_hour_worker_city = (TextView) this
				.findViewById(R.id.appointment_hour_worker_city);
		appointment_hour_worker_qu = (TextView) this
				.findViewById(R.id.appointment_hour_worker_qu);
		appointment_hour_work_adress = (TextView) this
				.findViewById(R.id.appointment_hour_work_adress);
		appointment_hour_work_adress.requestFocus();
		appointment_hour_worker_checkbox = (CheckBox) this
				.findViewById(R.id.appointment_hour_worker_checkbox);
		appointment_hour_worker_other_question = (EditText) this
				.findViewById(R.id.appointment_hour_worker_other_question);
		appointment_hour_worker_other_question.requestFocus();
		appointment_hour_worker_appoint = (Button) this
				.findViewById(R.id.appointment_hour_worker_appoint);

		all_tab_title_back_layout.setOnClickListener(this);
		apppintment_hour_worker_time_chose.setOnClickListener(this);
		appointment_hour_worker_city.setOnClickListener(this);
		appointment_hour_worker_qu.setOnClickListener(this);

		appointment_hour_worker_time_delete.setOnClickListener(this);
		appointment_hour_worker_time_add.setOnClickListener(this);

		appointment_hour_worker_appoint.setOnClickListener(this);

		// A null extra means the caller passed nothing, so the label keeps its layout text.
		order_xiangxidizhi = getIntent().getStringExtra("order_xiangxidizhi");
		System.out.println("Appointment_Hour_WorkerActivity====order_xiangxidizhi========"
				+ order_xiangxidizhi);
		if (order_xiangxidizhi != null) {
			appointment_hour_work_adress.setText(order_xiangxidizhi);
		}

		yaoqiu = getIntent().getStringExtra("yaoqiu");
		System.out
				.println("Appointment_Hour_WorkerActivity====yaoqiu========"
						+ yaoqiu);
		if (yaoqiu != null) {
			appointment_hour_worker_other_question.setText(yaoqiu);
		}

		caboli = getIntent().getStringExtra("caboli");
		System.out
				.println("Appointment_Hour_WorkerActivity====caboli========"
						+ caboli);
		// Only the exact string "是" checks the box. Any other value, or a missing value, leaves
		// the box in its layout state.
		if (caboli != null && caboli.equals("是")) {
			appointment_hour_worker_checkbox.setChecked(true);
		}

	}

	/**
	 * Registers this activity with InnerData and with the shared query condition, then seeds the
	 * city and area labels. The thread only posts a Runnable back through the handler, so all of
	 * the label work runs on the main thread after onCreate returns.
	 */
	private void initConditions() {

		InnerData.onCategoryLoadedListener = this;
		// Shares the static query condition owned by HomeActivity, which must already be set or
		// setChangedListener throws.
		queryCondition = HomeActivity.queryCondition;
		queryCondition.setChangedListener(this);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {

						// The city label changes only when the shared condition holds a city
						// value; otherwise it keeps its layout text.
						if (queryCondition.getCity().getValue() != null) {
							System.out
									.println("getCity().getValue()==========>"
											+ queryCondition.getCity()
													.getValue().toString());
							appointment_hour_worker_city.setText(queryCondition
									.getCity().getValue());
							System.out
									.println("初始化===城市=======》"
											+ queryCondition.getCity()
													.getValue());
						}

						if (queryCondition.getCity().getValue() != null) {
							String city = queryCondition.getCity().getValue();
							System.out.println("初始化=====city===>" + city);
							// Each known city name is tied to a fixed position in
							// InnerData.CITY_LIST and a fixed index into that city's area list.
							// For "北京" it reads CITY_LIST.get(0), shows area 19 as the default
							// label, and only then reverses the list in place, so each index
							// refers to the order before reversal.
							if (city != null && city.equals("北京")
									&& null != InnerData.CITY_LIST) {
								System.out.println("&& null != InnerData.CITY_LIST=====>"+ InnerData.CITY_LIST.toString());
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(0).getCode())
												.get(19).getValue());
								String currentCityCode = InnerData.CITY_LIST.get(0).getCode();
								System.out.println("初始化====北京=currentCityCode===》" + currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("上海")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(1)
														.getCode()).get(19).getValue());
								String currentCityCode = InnerData.CITY_LIST.get(1).getCode();
								System.out.println("初始化==上海===currentCityCode===》"+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("天津")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(2)
														.getCode()).get(18).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(2).getCode();
								System.out.println("初始化==天津===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("成都")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(3)
														.getCode()).get(21).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(3).getCode();
								System.out.println("初始化==成都===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("大连")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(4)
														.getCode()).get(12).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(4).getCode();
								System.out.println("初始化==大连===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("深圳")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(5)
														.getCode()).get(10)
												.getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(5).getCode();
								System.out.println("初始化==深圳===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("长沙")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(6)
														.getCode()).get(7).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(6).getCode();
								System.out.println("初始化==长沙===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("重庆")
									&& null != InnerData.CITY_LIST) {
								appointment_hour_worker_qu
										.setText(InnerData.CITY_REGION_MAP
												.get(InnerData.CITY_LIST.get(7)
														.getCode()).get(17).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(7).getCode();
								System.out.println("初始化==重庆===currentCityCode===》"
										+ currentCityCode);
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								Collections.reverse(list_small_ares); // 颠倒
							} else if (city != null && city.equals("广州")) {
								try {
									appointment_hour_worker_qu.setText(InnerData.CITY_REGION_MAP
											.get(InnerData.CITY_LIST.get(8).getCode())
											.get(4).getValue());
									String currentCityCode = InnerData.CITY_LIST
											.get(8).getCode();
									System.out.println("初始化===广州==currentCityCode===》"
											+ currentCityCode);
									list_small_ares = InnerData.CITY_REGION_MAP
											.get(currentCityCode);
									Collections.reverse(list_small_ares); // 颠倒
								} catch (NullPointerException e) {
									System.out
											.println("广州=====临时小时工====》");
									appointment_hour_worker_qu.setText(" ");
								}
							} else if (city != null && city.equals("青岛")) {
								try {
									appointment_hour_worker_qu.setText(InnerData.CITY_REGION_MAP
											.get(InnerData.CITY_LIST.get(9).getCode())
											.get(1).getValue());
									String currentCityCode = InnerData.CITY_LIST.get(9).getCode();
									System.out.println("初始化==青岛===currentCityCode===》"
													+ currentCityCode);
									list_small_ares = InnerData.CITY_REGION_MAP
											.get(currentCityCode);
									Collections.reverse(list_small_ares); // 颠倒
								} catch (NullPointerException e) {
									System.out.println("catch========>");
									appointment_hour_worker_qu.setText(" ");
								}
							}
						}

						// When the city matched no branch, this keeps the initial empty list, and
						// onDestroy's second reversal has no effect.
						reversed_list_small_ares = list_small_ares;
						// Called only after the area list is in place, so whatever InnerData
						// notifies sees the final list.
						InnerData.fireCategoryLoaded();
					}
				});
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.apppintment_hour_worker_time_chose:
			// 时长
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			} else {
				initmPopupWindowView();
			}
			break;
		case R.id.appointment_hour_worker_time_delete:
			// 限制时长的减号
			work_time(DELETE);
			break;
		case R.id.appointment_hour_worker_time_add:
			// 限制时长的加号
			work_time(ADD);
			break;
		case R.id.appointment_hour_worker_city:
			// 城市选择
			Dialog_City_and_Shop(CITY);
			break;
		case R.id.appointment_hour_worker_qu:
			// 区域选择
			Dialog_City_and_Shop(ARE);
			break;
		case R.id.layout_xuanzedizhi:
			// 选择地址
			System.out.println("点击了选择地址=====》");
			// Without a logged-in user with an id, the address row opens RegActivity. Otherwise it
			// opens the address picker with request code 1, and the pick comes back in
			// onActivityResult.
			if (session == null || session.getUserCustomer() == null
					|| session.getUserCustomer().getId() == null) {
				Intent i = new Intent(
						Appointment_Hour_WorkerActivity.appointment_hour_worker_activity,
						RegActivity.class);
				startActivity(i);
			} else {
				Intent j = new Intent(
						Appointment_Hour_WorkerActivity.appointment_hour_worker_activity,
						XuanZeDiZhi_Activity.class);
				startActivityForResult(j, 1);
			}
			break;
		case R.id.appointment_hour_worker_appoint:
			// 立即预约
			MobclickAgent.onEvent(appointment_hour_worker_activity,
					"shouye_xiaoshigong_lijiyuyue");
			// Logs an analytics event for the book tap before any check, so the event is counted
			// even when validation fails.
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {
				// An empty time label stops here with an error, so the parsing below always gets
				// text.
				if (!Util.isEmpty(yuyue_data_time.getText().toString())) {
					// 当前时间和小时 之间切割空格之后 差2小时以上 才能够下单
					Calendar c = Calendar.getInstance();
					// 得到年、月、日、时
					int year = c.get(Calendar.YEAR);
					System.out.println("获取当前年=======>" + year);

					int month = c.get(Calendar.MONTH) + 1;
					System.out.println("获取当前月份=======>" + month);

					int day = c.get(Calendar.DATE);
					System.out.println("获取当前日=======>" + day);

					// Adds two hours to the current hour. With zero-padding, datas becomes the
					// year followed by MMddHH. At hour 14 its last two digits are 16.
					int hours = c.get(Calendar.HOUR_OF_DAY) + 2;
					System.out.println("获取当前小时=======>" + hours);
					String str_month;
					String str_day;
					String str_hour;

					if (month < 10) {
						str_month = "0" + String.valueOf(month);
					} else {
						str_month = String.valueOf(month);
					}
					if (day < 10) {
						str_day = "0" + String.valueOf(day);
					} else {
						str_day = String.valueOf(day);
					}
					if (hours < 10) {
						str_hour = "0" + String.valueOf(hours);
					} else {
						str_hour = String.valueOf(hours);
					}
					String datas = String.valueOf(c.get(Calendar.YEAR))
							+ str_month + str_day + str_hour;
					System.out.println("String datas===========>" + datas);
					// Parsed as a ten-digit number in the form yyyyMMddHH so that it can be
					// compared numerically with the user's choice.
					int int_datas = Integer.parseInt(datas);
					System.out.println("int int_datas====系统的===>"
							+ int_datas);

					// 切割用户所选的日期时间 得到需要的数据
					String data = yuyue_data_time.getText().toString();
					if (data != null) {
						data = data.split("[:]")[0];
					} else {
						data = "";
					}
					System.out.println("用户选择的日期====截取到了小时=====》" + data);
					data = data.trim(); // 先去掉前后空格
					String str2 = "";
					if (data != null && !"".equals(data)) {
						for (int i = 0; i < data.length(); i++) {
							if (data.charAt(i) >= 48
									&& data.charAt(i) <= 57) {
								str2 += data.charAt(i);
							}
						}
					}
					System.out.println("str2==========>" + str2);

					int intyhxz_data = Integer.parseInt(str2);
					System.out.println("intyhxz_data====用户选的int====>"
							+ intyhxz_data);
					// 用户所选择的小时
					String datas2;
					String yhxz_hour2;
					int yhxz_hours;
					// The text after the space is the hour alone, for example "16". It is parsed
					// into yhxz_hours, which is only printed.
					if (data != null) {
						datas2 = data.split("[ ]")[1];
						yhxz_hour2 = datas2;
					} else {
						datas2 = "";
						yhxz_hour2 = datas2;
					}
					System.out
							.println("用户选择的日期====截取了小时==空格==之后=》" + datas2);

					yhxz_hours = Integer.parseInt(yhxz_hour2);
					System.out.println("int====??====yhxz_hours=====>"
							+ yhxz_hours);

					// 判断用户预约时间大于系统时间
					if (intyhxz_data > int_datas) {
						System.out.println("相当于+2=========》");
						// The address must be non-empty before the request is sent. On failure,
						// the progress views and button text go back to their idle state.
						if (!Util.isEmpty(appointment_hour_work_adress.getText().toString())) {
							// 合法
							doAppointment();
						} else {
							toastError("请选择小区地址");
							yy_progressBars.setVisibility(View.GONE);
							yy_z.setVisibility(View.GONE);
							appointment_hour_worker_appoint
									.setText("立即预约");
						}
					} else {
						// 不合法
						toastError("预约时间必须是当前时间3小时后");
					}

				} else {
					toastError("预约时间为空");
				}
			} else {
				// A visitor with no session who has an address goes to registration. Without an
				// address, the visitor only sees the error.
				if (!Util.isEmpty(appointment_hour_work_adress.getText()
						.toString())) {
					Intent t = new Intent(
							Appointment_Hour_WorkerActivity.appointment_hour_worker_activity,
							RegActivity.class);
					startActivity(t);
				} else {
					toastError("请选择小区地址");
					yy_progressBars.setVisibility(View.GONE);
					yy_z.setVisibility(View.GONE);
					appointment_hour_worker_appoint.setText("立即预约");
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
	 * 时长选择
	 */
	public void initmPopupWindowView() {

		// Dims the whole window to 0.7 alpha while the popup is open. colorresume sets it back to
		// 1 on confirm, on cancel and on dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = (float) 0.7;

		getWindow().setAttributes(lp);
		// 从系统时间取得当前日期和时间，默认为系统日期
		int mMonth;
		int mDay;
		mMonth = calendar.get(Calendar.MONTH) + 1; // 获取月份，默认从0开始，所以要+1
		mDay = calendar.get(Calendar.DAY_OF_MONTH); // 获取日期

		String strmonth;
		String strday;
		if (mMonth < 10) {
			strmonth = "0" + String.valueOf(mMonth);
			System.out.println("<10====+0===>" + strmonth);
		} else {
			strmonth = String.valueOf((mMonth));
			System.out.println(">10====不用+0===>" + strmonth);
		}
		if (mDay < 10) {
			strday = "0" + String.valueOf(mDay);
		} else {
			strday = String.valueOf((mDay));
		}
		// Builds the default date as "yyyy-MM-dd" with a zero-padded month and day, the same
		// format the date listener produces.
		selectDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ strmonth + "-" + strday;
		System.out.println("时间===年月日==???===》" + selectDate);
		// 用于判断日期的
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当日
		currentMinute = calendar.get(Calendar.MINUTE); // 获取分
		currentHour = calendar.get(Calendar.HOUR_OF_DAY); // 获取时
		// The selection starts equal to the snapshot, so confirming without touching the pickers
		// is treated as the current day and hour.
		selectDay = currentDay;
		selectMinute = currentMinute;
		selectHour = currentHour;
		System.out.println("currentHour========>" + currentHour);
		// 0-7点及19-23点默认为08:00
		if (currentHour == 7) {
			selectTime = "0" + (currentHour + 1) + ":" + "00";
		} else if (currentHour == 6) { // 六点
			selectTime = "0" + (currentHour + 2) + ":" + "00";
		} else if (currentHour == 5) {
			selectTime = "0" + (currentHour + 3) + ":" + "00";
		} else if (currentHour == 4) {
			selectTime = "0" + (currentHour + 4) + ":" + "00";
		} else if (currentHour == 3) {
			selectTime = "0" + (currentHour + 5) + ":" + "00";
		} else if (currentHour == 2) {
			selectTime = "0" + (currentHour + 6) + ":" + "00";
		} else if (currentHour == 1) {
			selectTime = "0" + (currentHour + 7) + ":" + "00";
		} else if (currentHour == 0) {
			selectTime = "0" + (currentHour + 8) + ":" + "00";
		} else if (currentHour == 19) { // 七点
			selectTime = "0" + (currentHour - 11) + ":" + "00";
		} else if (currentHour == 20) { // 八点
			selectTime = "0" + (currentHour - 12) + ":" + "00";
		} else if (currentHour == 21) { // 九点
			selectTime = "0" + (currentHour - 13) + ":" + "00";
		} else if (currentHour == 22) { // 十点
			selectTime = "0" + (currentHour - 14) + ":" + "00";
		} else if (currentHour == 23) { // 十一点
			selectTime = "0" + (currentHour - 15) + ":" + "00";
		} else if (currentHour < 10) {
			selectTime = "0" + currentHour + ":" + "00";
		} else {
			selectTime = String.valueOf(currentHour) + ":" + "00";
		}

		System.out.println("时间2==默认小时===》" + selectTime);

		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_select_hour_work_time, null, false);
		// Full width and content height. Because it is outside-touchable and focusable, touching
		// outside or pressing back closes it, and both paths reach the dismiss listener.
		pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.mianshipickerstyle);
		// 实例化一个ColorDrawable颜色为半透明 整个外部设置透明度
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		pw.setBackgroundDrawable(dw);
		// Any touch on the popup content dismisses it and clears pw. Returning false leaves the
		// event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
					pw = null;
				}
				return false;
			}
		});

		// 设置打开和关闭效果
		pw.showAtLocation(Rl_all, Gravity.BOTTOM, 0, 0);

		// Restores full window opacity however the popup closes.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				colorresume();
				System.out.println("OnDismissListener=====??======>>>");
			}
		});
		datapicker = (DatePicker) view.findViewById(R.id.datapicker);

		timepicker = (TimePicker) view.findViewById(R.id.timepicker);

		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		// From here on, the picker listeners overwrite selectDay and selectDate, and selectHour
		// and selectTime.
		datapicker.setOnChangeListener(dp_onchanghelistener);
		timepicker.setOnChangeListener(tp_onchanghelistener);
// Given the default mapping above, only current hours 16 to 18 produce a matching value, so this
// hint appears only then.
if (selectTime.equals("16:00")||selectTime.equals("17:00")||selectTime.equals("18:00")||selectTime.equals("19:00")||selectTime.equals("20:00")||selectTime.equals("21:00")||selectTime.equals("22:00")||selectTime.equals("23:00")||selectTime.equals("24:00")||selectTime.equals("25:00")) {
	Toast.makeText(this, "请预约明天的小时工", Toast.LENGTH_LONG).show();
			}
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Compares only the day of the month, so any other day in the pickers counts as a
				// later day.
				if (selectDay == currentDay) { // 判断选择的日期是当日还是下一天
					// 判断选择的日期小于今天则为过去的时间 不符合条件 如果等于今天
					// 又细化判断小时和分钟
					// 如果选的小时小于当前小时 或者 小时相同而分钟小于当前分钟，则不符合条件
					if (selectHour < currentHour) {
						Toast.makeText(getApplicationContext(),
								"不能选择过去的时间\n        请重新选择", 0).show();
						System.out.println("else======小时为过去====>");
					} else if (selectHour == currentHour
							&& selectMinute < currentMinute) {
						Toast.makeText(getApplicationContext(),
								"不能选择过去的时间\n        请重新选择", 0).show();
						System.out.println("else======分钟为过去====>");
					} else { // 在今天当时小时之后的时间，可以预约
						System.out.println("else=====日期+时间1=====>");

						// On the same day after hour 16, confirming clears the time label, and the
						// book button then reports an empty time.
						if (currentHour <= 16) {
							yuyue_data_time.setText(selectDate + " "
									+ selectTime);
							System.out.println("currentHour <= 16====???");
						} else {
							yuyue_data_time.setText("");
							System.out.println("currentHour <= 16===else=???");
						}
						pw.dismiss();
						colorresume();
					}

				} else {
					System.out.println("else======日期+时间2====>");
					// A different day is accepted without any hour check.
					yuyue_data_time.setText(selectDate + " " + selectTime);
					pw.dismiss();
					colorresume();
				}
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
				colorresume();
			}
		});

	}

	private int currentDay; // 当前日
	private int currentHour; // 当前小时
	private int currentMinute; // 当前分钟
	private int selectDay; // 选择的日
	private int selectHour;// 选择的小时
	private int selectMinute;// 选择的分钟
	private String selectDate; // 选择的日期
	private String selectTime; // 选择的时间
	private String mYear;
	private String mMonth;
	private String mDay;
	private String mWay;
	private String mTime;
	private String mMinute;

	/**
	 * Records the chosen day for the same-day test, and rebuilds selectDate as "yyyy-MM-dd" by
	 * zero-padding the month and day exactly as the picker passes them.
	 */
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
		@Override
		public void onChange(int year, int month, int day, int day_of_week) {
			selectDay = day;// 确定选择日期
			String strmonth;
			String strday;
			if (month < 10) {
				strmonth = "0" + String.valueOf(month);
				System.out.println("<10====strmonth===>" + strmonth);
			} else {
				strmonth = String.valueOf((month));
				System.out.println(">10====strmonth===>" + strmonth);
			}
			if (day < 10) {
				strday = "0" + String.valueOf(day);
				System.out.println("<10====strday===>" + strday);
			} else {
				strday = String.valueOf((day));
				System.out.println(">10====strday===>" + strday);
			}

			selectDate = String.valueOf(year) + "-" + strmonth + "-" + strday;// 确定具体日期
			System.out.println("selectDate====>" + selectDate);

		}
	};

	/**
	 * Only the hour is selectable: selectTime is always "HH:00", and selectMinute is not changed
	 * here.
	 */
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		@Override
		public void onChange(int hour) {
			System.out
					.println("tp_onchanghelistener==onChange===hour==>" + hour);
			if (hour < 10) {
				selectTime = "0" + String.valueOf(hour) + ":" + "00";
				System.out.println("<10====+0===>" + selectTime);
			} else {
				selectTime = String.valueOf(hour) + ":" + "00";
				System.out.println(">10====不用+0===>" + selectTime);
			}
			selectHour = hour;// 确定选择日期小时
		}
	};

	/**
	 * Returns the epoch milliseconds for a "yyyy-MM-dd hh" string. On a parse failure the trace is
	 * printed and d stays null, so getTime throws NullPointerException.
	 */
	public long parseDate(String date) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}

	// 消除按钮弹框的半透明效果
	public void colorresume() {
		// Undoes the 0.7 dimming from initmPopupWindowView.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 1f;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * 城市和商圈选择框
	 */
	public void Dialog_City_and_Shop(int citys_of_shop) {
		// The CITY branch opens a list dialog only when InnerData.CITY_LIST has entries. Otherwise
		// the tap does nothing.
		switch (citys_of_shop) {
		case CITY:
			// 城市
			if (null != InnerData.CITY_LIST && InnerData.CITY_LIST.size() > 0) {
				City_ListViewAdapter cl = new City_ListViewAdapter(
						appointment_hour_worker_activity,
						InnerData.CITY_LIST);

				final Dialog citys_dialog = new Citys_And_Shops_Dialog(
						appointment_hour_worker_activity,
						R.style.citys_and_shops_dialog);
				citys_dialog.show();

				ListView citys_and_shops_listview = (ListView) citys_dialog
						.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(cl);

				citys_and_shops_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// A pick sets the city label and swaps list_small_ares for that
								// city's areas without reversing them. The first area becomes the
								// shown area, or a single space when the city has none.
								appointment_hour_worker_city
										.setText(InnerData.CITY_LIST.get(
												position).getValue());
								String currentCityCode = InnerData.CITY_LIST
										.get(position).getCode();
								// 取出对应城市的商圈到list_small_ares中
								list_small_ares = InnerData.CITY_REGION_MAP
										.get(currentCityCode);
								if (null != list_small_ares
										&& list_small_ares.size() > 0) {
									appointment_hour_worker_qu
											.setText(list_small_ares.get(0)
													.getValue());
								} else {
									// 该城市没有商圈
									appointment_hour_worker_qu.setText(" ");
								}

								Log.e("aaaaaa", "position" + position);
								citys_dialog.dismiss();
							}
						});
			}

			break;
		case ARE:
			// 商圈
			if (null != list_small_ares && list_small_ares.size() > 0) {
				Ares_ListViewAdapter sla = new Ares_ListViewAdapter(
						appointment_hour_worker_activity,
						list_small_ares);

				final Dialog shops_dialog = new Citys_And_Shops_Dialog(
						appointment_hour_worker_activity,
						R.style.citys_and_shops_dialog);
				shops_dialog.show();

				ListView citys_and_shops_listview = (ListView) shops_dialog
						.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(sla);

				citys_and_shops_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// arg2 indexes the same list that fed the adapter, so the label
								// matches the tapped row.
								appointment_hour_worker_qu
										.setText(list_small_ares.get(arg2)
												.getValue());
								shops_dialog.dismiss();
							}
						});
			} else {
				appointment_hour_worker_qu.setText(" ");
				System.out.println("else============>");
			}
			break;
		}

	}

	/**
	 * 限制工作时间选择 加减号量
	 */
	public void work_time(int functions) {
		// Clamps the duration to 2 to 10 and updates the label and icons. ADD at 9 gives 10, and
		// ADD at 10 keeps 10 and shows y_add. DELETE at 3 gives 2, and DELETE at 2 keeps 2 and
		// shows y_subtract.
		switch (functions) {
		case ADD:
			if (WORK_TIME <= 9) {
				WORK_TIME++;
				appointment_hour_worker_time_delete
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(
										R.drawable.y_subtract_l));
				appointment_hour_worker_time_add
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(R.drawable.y_add_l));
				appointment_hour_worker_timelong.setText(WORK_TIME + "小时");
			} else {
				appointment_hour_worker_time_add
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(R.drawable.y_add));
				appointment_hour_worker_timelong.setText(WORK_TIME + "小时");
				appointment_hour_worker_time_delete
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(
										R.drawable.y_subtract_l));
			}
			break;
		case DELETE:
			if (WORK_TIME >= 3) {
				WORK_TIME--;
				appointment_hour_worker_time_add
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(R.drawable.y_add_l));
				appointment_hour_worker_time_delete
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(
										R.drawable.y_subtract_l));
				appointment_hour_worker_timelong.setText(WORK_TIME + "小时");
			} else {
				appointment_hour_worker_time_delete
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(
										R.drawable.y_subtract));
				appointment_hour_worker_timelong.setText(WORK_TIME + "小时");
				appointment_hour_worker_time_add
						.setImageDrawable(appointment_hour_worker_activity
								.getResources().getDrawable(R.drawable.y_add_l));
			}
			break;

		}
	}

	// 立即预约请求
	public void doAppointment() {
		// Runs the network call off the main thread. Every UI change from inside it goes through
		// handler.post.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A blocking POST of the form map from mkSearchEmployerQueryStringMap, whose
					// response is converted by RespTransformer into a RespProtocol.
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"https://www.sample-service.example/wcfyonghu/appdatacustomer.svc/i_p_xiaoshigongyuyue",
									mkSearchEmployerQueryStringMap(),
									appointment_hour_worker_activity).transform(
									RespTransformer.getInstance());

					// Any status other than 1 counts as failure. The button is re-enabled and the
					// server's message is shown.
					if (respProtocol.getStatus() != 1) {
						// 执行到这里说明返回不成功
						handler.post(new Runnable() {
							@Override
							public void run() {
								yy_progressBars.setVisibility(View.GONE);
								yy_z.setVisibility(View.GONE);
								appointment_hour_worker_appoint.setText("立即预约");
								appointment_hour_worker_appoint.setClickable(true);
								toastError(respProtocol.getMessage());
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Reads the first dataInfo row as a map. Its fields become the
								// payment screen's extras.
								my_data_info = (Map<String, Object>) respProtocol.getDataResult()
										.getDataInfo().get(0);

								// FEE, KEYONGYOUHUIQUAN and ID are turned into strings and cut at
								// the first '.', so "35.0" becomes "35". A missing key gives "".
								String keyongyouhuiquan = "";
								if (my_data_info != null
										&& (my_data_info
												.get("KEYONGYOUHUIQUAN")) != null) {
									keyongyouhuiquan = my_data_info.get(
											"KEYONGYOUHUIQUAN").toString();
								}
								if (keyongyouhuiquan != null) {
									keyongyouhuiquan = keyongyouhuiquan
											.split("[.]")[0];
								} else {
									keyongyouhuiquan = "";
								}
								System.out.println("keyongyouhuiquan=====>"
										+ keyongyouhuiquan);
								String jinr = "";
								if (my_data_info != null
										&& (my_data_info.get("FEE")) != null) {
									jinr = my_data_info.get("FEE").toString();
								}
								if (jinr != null) {
									jinr = jinr.split("[.]")[0];
								} else {
									jinr = "";
								}
								System.out.println("jinr==========>" + jinr);
								// 订单号
								String ddhid = "";
								if (my_data_info != null
										&& (my_data_info.get("ID")) != null) {
									ddhid = my_data_info.get("ID").toString();
								}
								if (ddhid != null) {
									ddhid = ddhid.split("[.]")[0];
								} else {
									ddhid = "";
								}
								Log.e("ddhid===========>", ddhid);

								// 服务类型
								String type = (String) my_data_info
										.get("SHANGPINMINGCHENG");
								Log.e("leixing===========>", type);

								// 上门日期；
								String time = (String) my_data_info
										.get("XIADANSHIJIAN");
								Log.e("time===========>", time);
								// 城市
								String city = (String) my_data_info
										.get("CHENGSHI");
								Log.e("city===========>", city);
								// 区域
								String quyu = (String) my_data_info.get("DIQU");
								Log.e("quyu===========>", quyu);
								// 地址
								String dizhi = (String) my_data_info
										.get("DIZHI");
								Log.e("dizhi===========>", dizhi);
								// 详细地址
								String xiangxidizhi = city + quyu + dizhi;
								Log.e("xiangxidizhi========>", xiangxidizhi);
								// 将订单号和金额传给支付页面
								Intent i = new Intent(
										Appointment_Hour_WorkerActivity.appointment_hour_worker_activity,
										ZhiFuActivity.class);
								i.putExtra("dingdanhao", ddhid);
								i.putExtra("jinr", jinr);
								i.putExtra("type", type);
								i.putExtra("keyongyouhuiquan", keyongyouhuiquan);
								i.putExtra("xiangxidizhi", xiangxidizhi);
								i.putExtra("time", time);
								// The marker extra lets ZhiFuActivity know which screen created
								// the order.
								i.putExtra("appointment_hour_worker_activity",
										"appointment_hour_worker_activity");
								// 是否可用优惠券支付
								String sf_yhq = (String) my_data_info
										.get("SHIFOU_YOUHUIQUAN");
								System.out.println("是否优惠券==??==>" + sf_yhq);

								// "是" adds shifouyhqzhifu_yes and "否" adds shifouyhqzhifu_no. Any
								// other value adds neither extra.
								if (sf_yhq.equals("是")) {
									System.out
											.println("可以用优惠券支付===========》");
									i.putExtra("shifouyhqzhifu_yes", sf_yhq);
								} else if (sf_yhq.equals("否")) {
									System.out
											.println("不可以用优惠券支付===========》");
									i.putExtra("shifouyhqzhifu_no", sf_yhq);
								}
								// The booking screen finishes once the payment screen starts, so
								// back does not return to it.
								startActivity(i);
								finish();

							}
						});
					}

				} catch (Exception e) {
					Log.e("sampleapp", "request appointment service error!", e);
					Appointment_Hour_WorkerActivity.this.handler
							.post(new Runnable() {
								@Override
								public void run() {
									toastError("系统繁忙，请稍后重试！");
									appointment_hour_worker_appoint.setClickable(true);
									yy_progressBars.setVisibility(View.GONE);
									yy_z.setVisibility(View.GONE);
									appointment_hour_worker_appoint
											.setText("立即预约");
								}
							});
				}
			}
		});
		appointmentThread.start();
		// The button is locked right after the thread starts, and the progress spinner shows until
		// a callback resets it.
		appointment_hour_worker_appoint.setClickable(false);
		yy_progressBars.setVisibility(View.VISIBLE);
		yy_z.setVisibility(View.VISIBLE);
		appointment_hour_worker_appoint.setText("  ");
		appointment_hour_worker_appoint.setBackgroundResource(R.drawable.dcbg);
	}

	/**
	 * Collects the booking fields into a map that mkQueryStringMap wraps. It expects session and
	 * its user to be non-null, which onClick checks before doAppointment.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// fuwushijian is left out entirely when the time label is empty.
		if (!Util.isEmpty(yuyue_data_time.getText().toString())) {
			String fuwushijian = yuyue_data_time.getText().toString();
			System.out.println("传参======时间===》" + fuwushijian);
			dataMap.put("fuwushijian", fuwushijian);

		}
		dataMap.put("yujifuwushichang", WORK_TIME);
		// 用户的id
		if (!Util.isEmpty(session.getUserCustomer().getId())) {
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
		} else {
			dataMap.put("yonghu_id", "0");
		}

		if (city != null) {
			dataMap.put("chengshi", city);
			System.out.println("传参===城市===city==》" + city);
		} else {
			dataMap.put("chengshi", appointment_hour_worker_city.getText().toString());
		}
		if (quyu != null) {
			dataMap.put("diqu", quyu);
			System.out.println("传参====区域===quyu=》" + quyu);
		} else {
			dataMap.put("diqu", appointment_hour_worker_qu.getText().toString());
		}
		if (xiangxidizhi != null) {
			dataMap.put("xiaoqudizhi", xiangxidizhi);
			System.out.println("传参====详细地址===xiangxidizhi=》" + xiangxidizhi);
		} else {
			dataMap.put("xiaoqudizhi", appointment_hour_work_adress.getText().toString());
		}
		String xuyaocaboli;
		// The checkbox is sent as "是" or "否".
		if (appointment_hour_worker_checkbox.isChecked()) {
			xuyaocaboli = "是";
		} else {
			xuyaocaboli = "否";
		}
		dataMap.put("xuyaocaboli", xuyaocaboli);
		dataMap.put("qitayaoqiu", appointment_hour_worker_other_question
				.getText().toString());
		// 优惠券
		dataMap.put("youhuiquan", "");
		// 广告
		dataMap.put("guanggaozuid", "0");
		// 类型
		String leixing = "1";
		dataMap.put("leixing", leixing);

		dataMap.put("laiyuan", "家政保姆安卓");
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in the request envelope: fixed version, sign, data type, token and API key,
	 * the device id as client id, a random UUID as request id, and the current epoch milliseconds
	 * as the request time.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) appointment_hour_worker_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission at runtime.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// The map is encoded as JSON with the shared ObjectMapper. If encoding fails the
				// error is logged and data stays null, and the request is still built with that
				// null data.
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("sampleapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Required by HttpResponseListener. This screen ignores status callbacks.
	 */
	@Override
	public void onStatus(final int statusCode, final String body) {
	}

	/**
	 * 未正确连接网络时的提示
	 */
	public void showNetworkErrorToast() {
		// Builds a centered toast that uses a plain TextView as its view, posted to the main
		// thread so it can be called from any thread.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(
						appointment_hour_worker_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView view = new TextView(getApplicationContext());
				view.setText(getString(R.string.app_net_error));
				view.setTextColor(appointment_hour_worker_activity
						.getResources().getColor(R.color.app_dark_background));
				toast.setView(view);
				toast.show();
			}
		});

	}

	/**
	 * Requires handler, which means onCreate has already run.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * The next four empty methods satisfy the listener interfaces this class registers for.
	 * Selections are handled through the dialogs instead.
	 */
	@Override
	public void onCategoryLoaded() {
	}

	@Override
	public void onConditionChanged(QueryCondition condition) {
	}

	@Override
	public void onCitySelected(QueryCondition.Item city) {

	}

	@Override
	public void onAreaConditionSelected(QueryCondition.Item n_district) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so a login made in RegActivity takes effect when the user
		// comes back.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		System.out.println("onResume======>");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause======>");
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示错误提示，2秒后隐藏
	 * 
	 * @param str
	 */
	public void toastError(String str) {
		// Shows the message in the in-layout error label and hides it 2000 ms later. Every call
		// site runs on the main thread, which the new Handler needs.
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);

		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy==========>");
		// Reverses the list a second time, undoing the reversal made in initConditions.
		if (reversed_list_small_ares != null) {
			Collections.reverse(reversed_list_small_ares); // 颠倒
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 carries a picked address, read as city, quyu and xiangxidizhi from
		// the extras, which must be present. Any other result, including a cancel, clears the
		// address label.
		if (resultCode == 1) {
			city = data.getExtras().getString("city");
			System.out.println("回传=========城市=====》" + city);
			quyu = data.getExtras().getString("quyu");
			System.out.println("回传============区域====》" + quyu);
			xiangxidizhi = data.getExtras().getString("xiangxidizhi");
			System.out.println("回传===========详细地址====》" + xiangxidizhi);
			appointment_hour_work_adress.setText(city + quyu + xiangxidizhi);
		} else {
			appointment_hour_work_adress.setText("");
			System.out.println("回传===========没选====》");
		}
	}

}
