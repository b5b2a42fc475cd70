/*
 * Collects a newly registered user's name, gender, home address, city and branch, then posts them
 * to the server. onCreate starts LoadCitys, which fetches every branch on a worker thread and
 * hands the rows to the main thread. There, handler_shop_info turns the rows into Shops objects,
 * filters them by the default city through changge_two_shop, and calls GetShop. GetShop locates
 * the device and asks for the nearest branch, and that answer preselects its city and branch. The
 * save button validates the form and calls CommitAppoint_Message; success opens a dialog that
 * finishes the activity.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.City_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.Shop_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.main.MainActivity;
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

//注册成功后完善个人信息
public class After_Login_UerInfoActivity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * The title bar's left text acts as the back action, which opens the same closing dialog that
	 * follows a successful save.
	 */
	private TextView title_left, title_text;
	/**
	 * Holds this instance so anonymous inner classes and worker threads can reach the activity's
	 * methods and resources directly.
	 */
	private After_Login_UerInfoActivity after_login_userinfo_activity;
	private RelativeLayout after_login_user_info_city_layout,
			after_login_user_info_shop_layout;
	/**
	 * Hidden in initui, so the only way back is through title_left.
	 */
	private RelativeLayout all_tab_title_back_layout;// 标题
	private TextView after_login_city_text, after_login_shop_text;
	private ImageView after_login_ctiy_img, after_login_shop_img;
	private EditText agter_login_content_name,
			after_login_user_info_contnet_family_adress;
	private Button after_login_content_woman, after_login_content_men,
			after_login_user_info_save;
	/**
	 * Main-thread handler that receives CITY_AND_SHOP after branches load and NEARBY_SHOP after
	 * the nearest-branch lookup.
	 */
	private Handler handler_shop_info;
	private Button btn_qd;
	/**
	 * The closing dialog built by ShowAlertDialog; dismissDialogMethod checks it before
	 * dismissing.
	 */
	private Dialog callphone_Dialog;

	/**
	 * error_tv is the inline error line used by toastError; bc_z and bc_progressBars form the busy
	 * indicator shown on the save button while a submit is running.
	 */
	private TextView error_tv, bc_z;
	private ProgressBar bc_progressBars;
	/**
	 * Supplies the device position that GetShop sends in the nearest-branch query.
	 */
	private LocatingRequestor locatingRequestor;
	/**
	 * Both coordinates are stored as decimal strings by GetShop and read by
	 * mkSearchEmployerQueryStringMap for the NEARBY_SHOP request.
	 */
	private String Latitude;
	private String Longitude;

	public static QueryCondition queryCondition;
	private boolean isLoading = false;

	/**
	 * Created on the main thread in onCreate, so Runnables posted through runInMainThread or
	 * handler.post run on the UI thread.
	 */
	private Handler handler;
	/**
	 * These codes serve three roles: CITY and SHOP pick the dialog in Dialog_City_and_Shop,
	 * CITY_AND_SHOP and NEARBY_SHOP are message codes for handler_shop_info, and
	 * LOAD_CITY_AND_SHOPS, NEARBY_SHOP and Commite_Info pick the request body in
	 * mkSearchEmployerQueryStringMap.
	 */
	private final int CITY = 1, SHOP = 2, CITY_AND_SHOP = 3, NEARBY_SHOP = 4,
			LOAD_CITY_AND_SHOPS = 5, Commite_Info = 6;
	private int shopid;
	/**
	 * Raw branch rows from the server, keyed by upper-case field names; they are converted into
	 * list_shops on CITY_AND_SHOP.
	 */
	private List<Map<String, Object>> list_map_shops;
	/**
	 * Every branch across all cities; changge_two_shop filters it into list_small_shops.
	 */
	private List<Shops> list_shops = new ArrayList<Shops>();
	/**
	 * Branches of the currently shown city; the shop dialog lists them, and the submit request
	 * looks up the chosen branch's id here.
	 */
	private List<Shops> list_small_shops = new ArrayList<Shops>();
	/**
	 * First row of the nearest-branch response; its ID and CHENGSHIID fields drive the NEARBY_SHOP
	 * preselection.
	 */
	private Map<String, Object> list_nearby_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_login_activity);
		PushAgent.getInstance(this).onAppStart();
		after_login_userinfo_activity = this;
		// Read again when the closing dialog is confirmed: values 1 and 2 are passed to
		// MainActivity.reset, and the default 0 skips that call.
		tab = getIntent().getIntExtra("tab", 0);
		initui();
		locatingRequestor = new BMapLocationRequestor(After_Login_UerInfoActivity.this);
		LoadCitys();// 获取全部城市和公司
		handler = new Handler();
		handler_shop_info = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Runs after GetShop's lookup. It sets the city label to the city whose code
				// matches the branch's CHENGSHIID, refilters that city's branches, then selects
				// the branch with a matching ID. If no ID matches, the first branch chosen by
				// changge_two_shop stays on screen.
				case NEARBY_SHOP:
					if (InnerData.CITY_LIST.size() > 0
							&& InnerData.CITY_LIST != null) {
						if (list_nearby_shop != null) {
							// The code expects numeric fields to arrive as Double and truncates
							// them to int, so 12.0 becomes 12.
							Double id = (Double) list_nearby_shop.get("ID");
							int Id = (int) (id.doubleValue());

							Double chengshiid = (Double) list_nearby_shop
									.get("CHENGSHIID");
							Log.e("aa", "Id" + Id + "chengshiid" + chengshiid);
							int chengshi1id = (int) (chengshiid.doubleValue());
							for (int i = 0; i < InnerData.CITY_LIST.size(); i++) {
								Log.e("cccc", "code"
										+ InnerData.CITY_LIST.get(i).getCode()
										+ "value"
										+ InnerData.CITY_LIST.get(i).getValue());
							}
							for (int i = 0; i < InnerData.CITY_LIST.size(); i++) {
								// The city code is compared as text, so an id of 12 matches only a
								// code of exactly "12", not "12.0".
								if (InnerData.CITY_LIST.get(i).getCode()
										.equals(chengshi1id + "")) {
									Log.e("aa", "value"
											+ InnerData.CITY_LIST.get(i)
													.getValue());
									after_login_city_text
											.setText(InnerData.CITY_LIST.get(i)
													.getValue());
									changge_two_shop(InnerData.CITY_LIST.get(i)
											.getValue());
								}
							}

							// list_small_shops has just been refilled for the matched city, so
							// this only searches that city's branches.
							for (int j = 0; j < list_small_shops.size(); j++) {
								if ((list_small_shops.get(j).getId()) == Id) {
									after_login_shop_text
											.setText(list_small_shops.get(j)
													.getShop());
								}
							}

						}

					}
					break;

				// Runs once the branch rows have arrived from LoadCitys. It builds one Shops
				// object per row, filters them for the default city, and only then starts the
				// location lookup, so GetShop always sees a filled list_shops.
				case CITY_AND_SHOP:

					if (list_map_shops != null) {
						for (int i = 0; i < list_map_shops.size(); i++) {
							Shops shop = new Shops();
							// ID, CHENGSHIID, WEIDU and JINGDU are cast from Double; a missing or
							// non-numeric field would throw here on the main thread.
							int iId = (int) ((Double) list_map_shops.get(i)
									.get("ID")).doubleValue();
							shop.setId(iId);
							String adress = (String) list_map_shops.get(i).get(
									"DIZHI");
							shop.setDizhi(adress);
							String dianhua = (String) list_map_shops.get(i)
									.get("DIANHUA");
							shop.setDianhua(dianhua);
							shop.setWeidu((Double) list_map_shops.get(i).get(
									"WEIDU"));
							shop.setJingdu((Double) list_map_shops.get(i).get(
									"JINGDU"));
							int ichengshiid = (int) ((Double) list_map_shops
									.get(i).get("CHENGSHIID")).doubleValue();
							shop.setChengshiid(ichengshiid);
							String shijianlianjie = (String) list_map_shops
									.get(i).get("SHIJINGLIANJIE");
							shop.setShijinglianjie(shijianlianjie);
							String chengshi = (String) list_map_shops.get(i)
									.get("CHENGSHI");
							shop.setCity(chengshi);
							String mingcheng = (String) list_map_shops.get(i)
									.get("MINGCHENG");
							shop.setShop(mingcheng);
							list_shops.add(shop);
						}

					}

					// The filtering and the nearby lookup happen only when InnerData.TYPE_LIST has
					// been loaded, because QueryCondition.getDefaultCity is then used as the
					// starting city.
					if (InnerData.TYPE_LIST != null) {
						changge_two_shop(QueryCondition.getDefaultCity()
								.getValue());
						// 获取附近区域的公司
						GetShop();
					}
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Binds the views and routes every clickable control to onClick.
	 */
	private void initui() {
		// toast
		error_tv = (TextView) findViewById(R.id.zc_toast_error);
		bc_progressBars = (ProgressBar) findViewById(R.id.bc_progressBars);
		bc_z = (TextView) findViewById(R.id.bc_z);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.GONE);// 屏蔽左上角
		title_text = (TextView) findViewById(R.id.title_text);
		title_text
				.setText(getString(R.string.after_login_userinfo_content_title_text));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left
				.setText(getString(R.string.after_login_userinfo_content_title_right_text));
		title_left.setVisibility(View.VISIBLE);
		after_login_city_text = (TextView) findViewById(R.id.after_login_city_text);
		after_login_shop_text = (TextView) findViewById(R.id.after_login_shop_text);
		after_login_ctiy_img = (ImageView) findViewById(R.id.after_login_ctiy_img);
		after_login_shop_img = (ImageView) findViewById(R.id.after_login_shop_img);
		after_login_user_info_city_layout = (RelativeLayout) findViewById(R.id.after_login_user_info_city_layout);
		after_login_user_info_shop_layout = (RelativeLayout) findViewById(R.id.after_login_user_info_shop_layout);
		agter_login_content_name = (EditText) findViewById(R.id.agter_login_content_name);
		after_login_user_info_contnet_family_adress = (EditText) findViewById(R.id.after_login_user_info_contnet_family_adress);
		after_login_content_woman = (Button) findViewById(R.id.after_login_content_woman);
		after_login_content_men = (Button) findViewById(R.id.after_login_content_men);
		after_login_user_info_save = (Button) findViewById(R.id.after_login_user_info_save);
		all_tab_title_back_layout.setOnClickListener(this);
		title_left.setOnClickListener(this);
		after_login_content_woman.setOnClickListener(this);
		after_login_content_men.setOnClickListener(this);
		after_login_user_info_city_layout.setOnClickListener(this);
		after_login_user_info_shop_layout.setOnClickListener(this);
		after_login_user_info_save.setOnClickListener(this);
	}

	/**
	 * 网络错误Toast
	 */
	public void showNetworkErrorToast() {
		// Toasts must be shown from the UI thread, so the custom centred toast, whose text view is
		// coloured from app_dark_background, is posted through handler.
		runInMainThread(new Runnable() {

			@Override
			public void run() {

				Toast toast = Toast.makeText(after_login_userinfo_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView t = new TextView(getApplicationContext());
				t.setText(getString(R.string.app_net_error));
				t.setTextColor(after_login_userinfo_activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(t);
				toast.show();
			}

		});
	}

	/**
	 * Shows the message in the inline error line for 2000 ms. The new Handler belongs to the
	 * calling thread, so this must be called from the main thread, as every caller here does.
	 */
	public void toastError(String str) {
		error_tv.setText(str);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * Lets worker threads hand UI work to the main thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// On every resume the city label is reset to the default city's name, provided
		// InnerData.TYPE_LIST is loaded.
		if (InnerData.TYPE_LIST != null) {
			this.after_login_city_text.setText(QueryCondition.getDefaultCity()
					.getValue());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Part of HttpResponseListener; these calls use the loader's return values instead, so nothing
	 * is done here.
	 */
	@Override
	public void onStatus(int statusCode, final String body) {
	}

	/**
	 * 1 means the woman button is selected and 2 the man button; the submit sends the chosen
	 * button's own text as chenghu. It defaults to 1.
	 */
	private int xingbie = 1;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.after_login_user_info_city_layout:// 选择城市
			Dialog_City_and_Shop(CITY);
			break;
		case R.id.after_login_user_info_shop_layout:// 选择公司
			Dialog_City_and_Shop(SHOP);
			break;
		case R.id.after_login_content_woman:// 性别 女
			// ChangeBg_and_Co_Sex first greys both buttons, then only the chosen one is turned
			// green, so exactly one looks selected.
			xingbie = 1;
			ChangeBg_and_Co_Sex();
			after_login_content_woman.setBackgroundDrawable(after_login_userinfo_activity.getResources().getDrawable(R.drawable.buttongreen));// 设置背景颜色
			after_login_content_woman.setTextColor(after_login_userinfo_activity.getResources().getColor(R.color.main_title_bar_text_color));
			break;
		case R.id.after_login_content_men:// 性别 man
			xingbie = 2;
			ChangeBg_and_Co_Sex();
			after_login_content_men.setBackgroundDrawable(after_login_userinfo_activity.getResources().getDrawable(R.drawable.buttongreen));// 设置背景颜色
			after_login_content_men.setTextColor(after_login_userinfo_activity.getResources().getColor(R.color.main_title_bar_text_color));
			break;
		// The checks run in order: city and branch, then name, then address. The first empty field
		// shows its message and resets the busy indicator. An empty branch label happens when the
		// chosen city has no branches, because changge_two_shop then blanks it.
		case R.id.after_login_user_info_save:// 保存按钮
			if (Util.isEmpty(after_login_city_text.getText().toString()) || Util.isEmpty(after_login_shop_text.getText().toString())) {
				toastError("当前的网络有问题");
				bc_progressBars.setVisibility(View.GONE);
				bc_z.setVisibility(View.GONE);
				after_login_user_info_save.setText("保存");
			} else {
				if (Util.isEmpty(agter_login_content_name.getText().toString())) {
					toastError("请填写您的姓名");
					bc_progressBars.setVisibility(View.GONE);
					bc_z.setVisibility(View.GONE);
					after_login_user_info_save.setText("保存");
				} else {
					if (Util.isEmpty(after_login_user_info_contnet_family_adress.getText().toString())) {
						toastError("请填写家庭地址");
						bc_progressBars.setVisibility(View.GONE);
						bc_z.setVisibility(View.GONE);
						after_login_user_info_save.setText("保存");
					} else {
						// 提交个人信息
						CommitAppoint_Message();
					}
				}

			}
			break;
		case R.id.title_left:// 返回
			ShowAlertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 性别
	 */
	@SuppressLint("NewApi")
	private void ChangeBg_and_Co_Sex() {
		after_login_content_woman.setBackgroundDrawable(after_login_userinfo_activity.getResources().getDrawable(R.drawable.background_gray));
		after_login_content_woman.setTextColor(after_login_userinfo_activity.getResources().getColor(R.color.no_login_text));
		after_login_content_men.setBackgroundDrawable(after_login_userinfo_activity.getResources().getDrawable(R.drawable.background_gray));
		after_login_content_men.setTextColor(after_login_userinfo_activity.getResources().getColor(R.color.no_login_text));
	}

	/**
	 * 选择城市和公司dialog
	 */
	public void Dialog_City_and_Shop(int type) {
		Dialog citys_dialog;
		Dialog shops_dialog;
		switch (type) {
		case CITY:
			if (InnerData.CITY_LIST.size() > 0 && InnerData.CITY_LIST != null) {
				City_ListViewAdapter city_adapter = new City_ListViewAdapter(
						this.after_login_userinfo_activity,
						InnerData.CITY_LIST);
				citys_dialog = new Citys_And_Shops_Dialog(
						after_login_userinfo_activity, R.style.citys_and_shops_dialog);
				citys_dialog.show();
				ListView citys_and_shops_listview = (ListView) citys_dialog.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(city_adapter);
				citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Picking a city also refills the branch list and preselects that city's
						// first branch, so the two labels stay consistent.
						after_login_city_text.setText(InnerData.CITY_LIST.get(position).getValue());
						// 城市改变时重新填充该城市的公司
						changge_two_shop(InnerData.CITY_LIST.get(position).getValue());
						citys_dialog.dismiss();
					}
				});
			}
			break;
		case SHOP:
			// Branch choices come from the current city only, so the city must be chosen first.
			if (list_small_shops.size() > 0 && list_small_shops != null) {
				Shop_ListViewAdapter shops_adapter = new Shop_ListViewAdapter(
						after_login_userinfo_activity, list_small_shops);
				shops_dialog = new Citys_And_Shops_Dialog(
						after_login_userinfo_activity,
						R.style.citys_and_shops_dialog);
				shops_dialog.show();
				ListView citys_and_shops_listview = (ListView) shops_dialog
						.findViewById(R.id.citys_and_shops_listview);
				citys_and_shops_listview.setAdapter(shops_adapter);
				citys_and_shops_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								after_login_shop_text
										.setText(list_small_shops.get(arg2)
												.getShop());
								shops_dialog.dismiss();

							}
						});
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 当城市选项发生改变时，重新进行公司选项的填充
	 */
	public void changge_two_shop(String city) {
		list_small_shops.clear();
		for (Shops shop : list_shops) {
			if (shop.getCity().equals(city)) {
				list_small_shops.add(shop);
			}
		}
		if (list_small_shops.size() > 0) {
			after_login_shop_text.setText(list_small_shops.get(0).getShop());
		} else {
			after_login_shop_text.setText("");
		}

		Log.e("list_small_shops", "list_small_shops" + list_small_shops.size());
	}

	/**
	 * 城市和公司的数据加载
	 */
	private synchronized void LoadCitys() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_fengongsiliebiao",
									mkSearchEmployerQueryStringMap(LOAD_CITY_AND_SHOPS),
									after_login_userinfo_activity)
							.transform(QueryResultTransformer.getInstance());
					if (result.getDataInfo() == null
							|| result.getDataInfo().isEmpty()) {
						after_login_userinfo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										toastError("暂时没有工作履历信息");
										bc_progressBars.setVisibility(View.GONE);
										bc_z.setVisibility(View.GONE);
										after_login_user_info_save.setText("保存");
									}
								});
					} else {
						after_login_userinfo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										Log.e("LoadCitys", "LoadCitys"
												+ result.getDataInfo().size());
										// list_map_shops is assigned on the main thread, just
										// before the message is sent, so handler_shop_info reads
										// it on the same thread.
										list_map_shops = result.getDataInfo();
										handler_shop_info
												.sendEmptyMessage(CITY_AND_SHOP);
									}
								});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(after_login_userinfo_activity);
						}
					});
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * 定位并获取最近的公司
	 */
	private synchronized void GetShop() {
		isLoading = true;
		locatingRequestor.requestLocation(new LocationHandler() {
			@Override
			public void afterLocated(LocationPoint locationPoint) {
				// The coordinates are stored before the worker thread starts, because
				// mkSearchEmployerQueryStringMap reads these fields to build the request.
				Latitude = locationPoint.getLatitude() + "";
				Longitude = locationPoint.getLongitude() + "";
				locatingRequestor.cancelLocating();
				if (!Util.isEmpty(Latitude) && !Util.isEmpty(Longitude)) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								final QueryResult<Map<String, Object>> result = JsonLoader
										.getLoader(
												"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_huoquzuijinfengongsi",
												mkSearchEmployerQueryStringMap(NEARBY_SHOP),
												after_login_userinfo_activity)
										.transform(
												QueryResultTransformer
														.getInstance());
								if (result.getDataInfo() == null
										|| result.getDataInfo().isEmpty()) {
									after_login_userinfo_activity
											.runInMainThread(new Runnable() {
												@Override
												public void run() {

												}
											});
								} else {
									after_login_userinfo_activity
											.runInMainThread(new Runnable() {
												@Override
												public void run() {
													list_nearby_shop = result
															.getDataInfo()
															.get(0);
													// 根据附近公司来确定城市和公司之间的关系
													handler_shop_info
															.sendEmptyMessage(NEARBY_SHOP);
												}
											});
								}
							} catch (IOException e) {
								Log.e("IO_EXCEPTION",
										"loading "
												+ getString(R.string.search_employer_data_url),
										e);
								handler.post(new Runnable() {
									@Override
									public void run() {
										NetWorkUtil
												.showNetworkErrorToast(after_login_userinfo_activity);
									}
								});
							} finally {
								isLoading = false;
							}
						}
					});
					thread.start();
				}
			}

			@Override
			public void locatingError() {

			}
		});
	}

	/**
	 * Builds the request body for one of three calls. The branch list sends chengshi "0". The
	 * nearest branch sends jingdu, weidu and the session user's id. The submit sends the branch
	 * id, user id, name, gender text and home address.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int set) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		switch (set) {
		case LOAD_CITY_AND_SHOPS:// 加载城市和公司数据
			dataMap.put("chengshi", "0");
			break;

		case NEARBY_SHOP:// 获取最近的公司
			dataMap.put("jingdu", Longitude);
			dataMap.put("weidu", Latitude);
			dataMap.put("id", session.getUserCustomer().getId());
			break;
		case Commite_Info:// 提交个人信息
			// The branch id is found by checking which current-city branch name ends with the
			// displayed label. If several match, the last one wins; if none do, fengongsi is left
			// out.
			for (Shops shop : list_small_shops) {
				if (shop.getShop().endsWith(after_login_shop_text.getText().toString())) {
					dataMap.put("fengongsi", shop.getId());
				}
			}
			dataMap.put("id", session.getUserCustomer().getId());
			dataMap.put("xingming", agter_login_content_name.getText().toString());
			if (xingbie == 1) {
				dataMap.put("chenghu", after_login_content_woman.getText().toString());
			} else if (xingbie == 2) {
				dataMap.put("chenghu", after_login_content_men.getText().toString());
			}
			dataMap.put("jiatingzhuzhi", after_login_user_info_contnet_family_adress.getText().toString());
			break;
		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in the fixed request envelope. It adds a random UUID as the request id, the
	 * current time in milliseconds and the telephony device id as the client id. The data map is
	 * serialised to JSON with the shared ObjectMapper.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) after_login_userinfo_activity.getSystemService(Context.TELEPHONY_SERVICE);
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
				// If serialisation fails, the error is only logged and data stays null, so the
				// request is still sent without a data payload.
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 提交注册补充信息
	 */
	private synchronized void CommitAppoint_Message() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_zhucebuchong",
									mkSearchEmployerQueryStringMap(Commite_Info),
									after_login_userinfo_activity).transform(
									RespTransformer.getInstance());
					// Status 1 is the only value treated as success.
					if (respProtocol.getStatus() != 1) {
						after_login_userinfo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										toastError(respProtocol.getMessage());
										bc_progressBars.setVisibility(View.GONE);
										bc_z.setVisibility(View.GONE);
										after_login_user_info_save.setText("保存");
										after_login_user_info_save.setClickable(true);
									}
								});
					} else {
						after_login_userinfo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										bc_progressBars.setVisibility(View.GONE);
										bc_z.setVisibility(View.GONE);
										after_login_user_info_save.setText("保存");
										// On success the button keeps the disabled dcbg background
										// and stays unclickable, so the form cannot be sent twice.
										after_login_user_info_save
												.setBackgroundResource(R.drawable.dcbg);
										ShowAlertDialog();
									}
								});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(after_login_userinfo_activity);
							bc_progressBars.setVisibility(View.GONE);
							bc_z.setVisibility(View.GONE);
							after_login_user_info_save.setText("保存");
							after_login_user_info_save.setClickable(true);
						}
					});
				} finally {
					isLoading = false;
				}
			}

		});
		thread.start();
		after_login_user_info_save.setClickable(false);// 不可以点击
		bc_progressBars.setVisibility(View.VISIBLE);
		bc_z.setVisibility(View.VISIBLE);
		after_login_user_info_save.setText("  ");
		after_login_user_info_save.setBackgroundResource(R.drawable.dcbg);
	}

	private int tab = 0;

	/**
	 * Builds the closing dialog, which cannot be cancelled by touching outside it. Its confirm
	 * button dismisses the dialog, calls MainActivity.reset for tab 1 or 2, and finishes this
	 * activity.
	 */
	private void ShowAlertDialog() {
		callphone_Dialog = new AlertDialog.Builder(
				after_login_userinfo_activity).create();
		callphone_Dialog.show();
		Window windowphone1 = callphone_Dialog.getWindow();
		callphone_Dialog.setCanceledOnTouchOutside(false);
		// The custom layout is set on the window after show(), so btn_qd can only be looked up
		// after this line.
		windowphone1.setContentView(R.layout.shouci_logintishi_dialog);
		btn_qd = (Button) callphone_Dialog.findViewById(R.id.btn_qd);
		btn_qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我知道了,进首页

				dismissDialogMethod();
				if (tab == 1 || tab == 2) {
					MainActivity.reset(tab);
				}
				after_login_userinfo_activity.finish();
			}
		});
	}

	/**
	 * Dismisses the closing dialog only if it exists and is currently showing, so calling it at
	 * any other time does nothing.
	 */
	private void dismissDialogMethod() {
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}
}
