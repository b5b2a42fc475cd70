/*
 * Builds the home screen and publishes itself and a fresh shared QueryCondition through static
 * fields for the other screens. onCreate sizes the carousel, fills a four-column entry grid from
 * RUKOU, wires the type grid and news list, and starts three background loads. Each load builds a
 * request map, fetches and transforms JSON on its own thread, and posts non-empty rows to
 * handler_aunt_info, which fills the matching view on the main thread. Taps either open the screen
 * stored in a view's tag or adjust queryCondition before opening search; picking a city also saves
 * it to the session.
 */
package com.fenteria.android.worker.func.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.view.ViewPager;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Appointment_Hour_WorkerActivity;
import com.fenteria.android.worker.func.activity.Appointment_YuYue_HuGongActivity;
import com.fenteria.android.worker.func.activity.BiaoQianSouSuoLeiXing_Activity;
import com.fenteria.android.worker.func.activity.GongZiJiSuanQi_Activity;
import com.fenteria.android.worker.func.activity.Home_JinQi_Activity;
import com.fenteria.android.worker.func.activity.More_WenZhang_Activity;
import com.fenteria.android.worker.func.activity.Nearby_Map_Activity;
import com.fenteria.android.worker.func.activity.PaiHangBang_Activity;
import com.fenteria.android.worker.func.activity.PeiXunShiPing_Activity;
import com.fenteria.android.worker.func.activity.QiangHongBao_Activity;
import com.fenteria.android.worker.func.activity.SearchAuntActivity;
import com.fenteria.android.worker.func.activity.SearchBianHaoActivity;
import com.fenteria.android.worker.func.activity.WeiXinWenZhang_Activity;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_Activity;
import com.fenteria.android.worker.func.adapter.Home_AYiLeiXing_GridView_Adapter;
import com.fenteria.android.worker.func.adapter.Home_Acc_Manager_Adapter;
import com.fenteria.android.worker.func.adapter.Home_ZiXun_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.CnnManagerImg;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zf.myzxing.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 首页 */
public class HomeActivity extends Activity implements HttpResponseListener, View.OnClickListener,
		AdapterView.OnItemClickListener, CityConditionSelector.OnCitySelected {

	/**
	 * Set in onCreate and used by the load threads and adapters as their context; it points at the
	 * most recently created instance.
	 */
	public static HomeActivity homeactivity;
	// 首页、搜索、计算器、预约等界面共用的查询条件
	public static QueryCondition queryCondition;
	// 屏幕高度，轮播图高度取其五分之一
	public static int height;

	/**
	 * Used both as the request kind in mkSearchEmployerQueryStringMap and as Message.what, so each
	 * result reaches the branch matching the request that produced it.
	 */
	private static final int LUNBO = 1;
	private static final int AYILEIXING = 2;
	private static final int ZIXUN = 3;

	// 首页功能入口：名称、图标、界面
	private static final Object[][] RUKOU = {
			{ "找阿姨", R.drawable.zhaoay, SearchAuntActivity.class },
			{ "编号搜索", R.drawable.search, SearchBianHaoActivity.class },
			{ "标签搜索", R.drawable.soso, BiaoQianSouSuoLeiXing_Activity.class },
			{ "附近阿姨", R.drawable.nearby_map_ay, Nearby_Map_Activity.class },
			{ "排行榜", R.drawable.paihangbang, PaiHangBang_Activity.class },
			{ "锦旗口碑", R.drawable.jinqi, Home_JinQi_Activity.class },
			{ "工资计算器", R.drawable.calculator, GongZiJiSuanQi_Activity.class },
			{ "家政资讯", R.drawable.baomuhangqing, More_WenZhang_Activity.class },
			{ "抢红包", R.drawable.home_hongbao, QiangHongBao_Activity.class },
			{ "培训视频", R.drawable.bofang, PeiXunShiPing_Activity.class },
			{ "扫一扫", R.drawable.home_saomiao, CaptureActivity.class },
			{ "小时工", R.drawable.xiaoshigong, Appointment_Hour_WorkerActivity.class },
			{ "预约护工", R.drawable.yuyuehugong, Appointment_YuYue_HuGongActivity.class },
			{ "在线缴费", R.drawable.bg_zxjf, ZaiXianJiaoFei_Activity.class },
			{ "会员套餐", R.drawable.home_add, HuiYuanActivity.class } };

	private TextView search_title_text;
	private ViewPager home_acc_manager_viewpager;
	private Home_AYiLeiXing_GridView_Adapter ayileixing_adapter;
	private Home_ZiXun_Adapter zixun_adapter;
	private CityConditionSelector cityConditionSelector;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always warn.
	 */
	long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		homeactivity = this;
		Baomu51ApplicationCustomer.getInstance().addActivity(this);
		// Replaced on every onCreate, so conditions picked earlier return to defaults whenever
		// this screen is recreated.
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();

		search_title_text = (TextView) findViewById(R.id.search_title_text);
		findViewById(R.id.search_title_chose_city_layout).setOnClickListener(this);
		cityConditionSelector = new CityConditionSelector();
		cityConditionSelector.setMainActivity(this);
		cityConditionSelector.setOnCitySelectedListener(this);

		home_acc_manager_viewpager = (ViewPager) findViewById(R.id.home_acc_manager_viewpager);
		// The layout height is set before the first layout pass; for example a 1920-pixel-tall
		// screen gives a 384-pixel pager.
		home_acc_manager_viewpager.getLayoutParams().height = height / 5;

		GridLayout home_rukou = (GridLayout) findViewById(R.id.home_rukou);
		// Four columns with cells width/4 wide, so the 15 entries fill three full rows plus a
		// fourth row of 3; a 1080-pixel-wide screen gives 270-pixel cells.
		home_rukou.setColumnCount(4);
		for (Object[] item : RUKOU) {
			TextView rukou = new TextView(this);
			rukou.setText((String) item[0]);
			rukou.setGravity(Gravity.CENTER);
			// Index 0 must be a String and index 1 an Integer drawable id, or these casts throw
			// ClassCastException.
			rukou.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) item[1], 0, 0);
			// The target Activity class is kept as the tag; onClick compares it by reference and
			// builds the Intent from it, so adding an entry needs only a new RUKOU row.
			rukou.setTag(item[2]);
			rukou.setOnClickListener(this);
			home_rukou.addView(rukou, width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		GridView ayileixing_gridview = (GridView) findViewById(R.id.ayileixing_gridview);
		// Both adapters start with null data and are filled later by update calls from
		// handler_aunt_info.
		ayileixing_adapter = new Home_AYiLeiXing_GridView_Adapter(homeactivity, null);
		ayileixing_gridview.setAdapter(ayileixing_adapter);
		ayileixing_gridview.setOnItemClickListener(this);

		ListView home_zixun_listview = (ListView) findViewById(R.id.home_zixun_listview);
		zixun_adapter = new Home_ZiXun_Adapter(homeactivity, null);
		home_zixun_listview.setAdapter(zixun_adapter);
		home_zixun_listview.setOnItemClickListener(this);

		// The three loads run on separate threads, so their results may arrive and fill the views
		// in any order.
		load_home(LUNBO, "http://www.homehelp.example/wcfyonghu/appdatacustomer.svc/i_g_lunbo");
		load_home(AYILEIXING, "http://www.service-one.example/wcfyonghu/appdatacustomer.svc/i_g_ayileixinglunbo");
		load_home(ZIXUN, "http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_jiazhengzixun");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 搜索界面退出时会重置查询条件，这里重新显示城市
		search_title_text.setText(queryCondition.getCity().getValue());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 加载轮播图、阿姨类型、家政资讯
	 */
	private void load_home(final int number, final String url) {
		// Built on the calling main thread because mkQueryStringMap uses getSystemService; only
		// the fetch and transform run on the new thread.
		final Map<String, String> params = mkSearchEmployerQueryStringMap(number);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					QueryResult<Map<String, Object>> result = JsonLoader.getLoader(url, params, homeactivity)
							.transform(QueryResultTransformer.getInstance());
					// Null, missing or empty data sends no message, so the view keeps its previous
					// or empty content.
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						// Posting to the handler moves the rows back to the main thread, since
						// views must not be touched from this worker thread.
						handler_aunt_info.obtainMessage(number, result.getDataInfo()).sendToTarget();
					}
				} catch (IOException e) {
					// A network failure shows the shared error toast and sends no message.
					NetWorkUtil.showNetworkErrorToast(homeactivity);
				}
			}
		});
		thread.start();
	}

	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// AYILEIXING adds nothing, so its request data is an empty JSON object; ZIXUN asks for the
		// first page of 5 items, and LUNBO sends leixing 首页.
		switch (number) {
		case LUNBO:
			dataMap.put("leixing", "首页");
			break;
		case ZIXUN:
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 5);
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		// version, sign, dataType, token and apiKey are the same on every home request; only
		// clientId, reqId and reqTime come from the device and the moment.
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		// A random UUID gives each request its own reqId.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		try {
			// If encoding fails only a log line is written, setData is skipped and the map is
			// still returned and sent.
			reqProtocol.setData(SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap));
		} catch (IOException e) {
			Log.e("baomu51", "query string data encode error", e);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Required by HttpResponseListener; status callbacks are ignored on this screen.
	 */
	public void onStatus(int statusCode, String body) {
	}

	@SuppressWarnings("unchecked")
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is the non-empty dataInfo list that load_home posted with this what value.
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
			switch (msg.what) {
			case LUNBO:
				List<CnnManagerImg> imgs = new ArrayList<CnnManagerImg>();
				// Each row becomes one slide, in row order, from its URL_TUPIAN, URL and BIAOTI
				// columns.
				for (Map<String, Object> row : list) {
					CnnManagerImg img = new CnnManagerImg();
					img.setSrc_android((String) row.get("URL_TUPIAN"));
					img.setLink((String) row.get("URL"));
					img.setTitle((String) row.get("BIAOTI"));
					imgs.add(img);
				}
				// A new adapter is set on every carousel result rather than updating the previous
				// one.
				home_acc_manager_viewpager.setAdapter(new Home_Acc_Manager_Adapter(homeactivity, imgs, ImageLoader.getInstance()));
				break;
			case AYILEIXING:
				ayileixing_adapter.update(list);
				break;
			case ZIXUN:
				zixun_adapter.update(list);
				break;
			}
		}
	};

	public void onClick(View v) {
		if (v.getId() == R.id.search_title_chose_city_layout) {
			cityConditionSelector.showSelector(v, search_title_text);
			return;
		}
		// Choosing the aunt search clears the type filter, so the search does not keep a type left
		// from an earlier grid tap.
		if (v.getTag() == SearchAuntActivity.class) {
			queryCondition.setLeixing(QueryCondition.NO_LIMIT);
		}
		// Every tap other than the city layout arrives from a RUKOU cell, so the tag is always a
		// Class here.
		Intent intent = new Intent(homeactivity, (Class<?>) v.getTag());
		if (v.getTag() == CaptureActivity.class) {
			// 扫描结果界面据此打开阿姨详情
			intent.putExtra("homeactivity", "homeactivity");
		}
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The type grid and the news list share this listener; parent.getId tells them apart.
		Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
		if (parent.getId() == R.id.ayileixing_gridview) {
			// 按所点的阿姨类型搜索
			queryCondition.setLeixing(QueryCondition.NO_LIMIT);
			for (Item leixing : InnerData.TYPE_LIST) {
				if (leixing.getValue().equals(item.get("BIAOTI"))) {
					queryCondition.setLeixing(leixing);
				}
			}
			startActivity(new Intent(homeactivity, SearchAuntActivity.class));
		} else {
			// News rows pass ZIXUN_URL, BIAOTI, ZHAIYAO and LIANJIEDIZHI to the article screen as
			// url, title, content and imgurl.
			Intent wenzhang_intent = new Intent(homeactivity, WeiXinWenZhang_Activity.class);
			wenzhang_intent.putExtra("url", (String) item.get("ZIXUN_URL"));
			wenzhang_intent.putExtra("title", (String) item.get("BIAOTI"));
			wenzhang_intent.putExtra("content", (String) item.get("ZHAIYAO"));
			wenzhang_intent.putExtra("imgurl", (String) item.get("LIANJIEDIZHI"));
			startActivity(wenzhang_intent);
		}
	}

	public void onCitySelected(Item item) {
		search_title_text.setText(item.getValue());
		// Updates the shared condition that the search screens read.
		queryCondition.setCity(item);
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		// With no session the city is only kept in memory for this run and is not saved.
		if (session != null) {
			session.setLastCity(item.getValue());
			Baomu51ApplicationCustomer.getInstance().saveSessioncity();
		}
	}

	/**
	 * 再按一次退出程序
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms exits: presses at t and t+1500 ms exit, while
			// presses at t and t+2500 ms each show the toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			}
			// After exitApp the back event still goes on to the superclass handler.
			Baomu51ApplicationCustomer.getInstance().exitApp();
		}
		return super.onKeyDown(keyCode, event);
	}
}
