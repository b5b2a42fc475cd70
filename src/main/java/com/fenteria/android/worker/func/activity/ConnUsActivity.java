/*
 * Shows a grid of cities and, once a city is tapped, gathers that city's shops and opens
 * ShopsActivity. onCreate starts two independent loads. One gets a location fix from
 * BMapLocationRequestor and posts it to a shop-list service; its rows become Shops objects in
 * list_shops. The other fetches the city list that fills the grid. Both network calls run on plain
 * threads and hand results back through runInMainThread, then through a handler_shop_info message.
 * That is how the UI state changes on the main thread. Every request is wrapped by
 * mkQueryStringMap into ReqProtocol fields.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.ChengShiMenDian_GridView_Adapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.loc.BMapLocationRequestor;
import com.fenteria.android.worker.func.loc.LocatingRequestor;
import com.fenteria.android.worker.func.loc.LocationHandler;
import com.fenteria.android.worker.func.loc.LocationPoint;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 选择城市
 */

public class ConnUsActivity extends Activity implements OnClickListener,
		HttpResponseListener {

	/**
	 * Set in onCreate and used as the Context and main-thread poster by background threads and
	 * listeners. Because it is static, it points at the most recently created instance.
	 */
	public static ConnUsActivity connusactivity;

	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题

	private Handler handler;
	private GridView ayileixing_gridview;
	/**
	 * Created in onCreate, and again in onStart only if it is null. It is cancelled after the
	 * first fix and in onDestroy.
	 */
	private LocatingRequestor locatingRequestor;
	private boolean isLoading = false;
	/**
	 * Raw shop rows from the server. They are assigned on the main thread just before the
	 * MENDIANXINXI message is sent, so the handler always sees them.
	 */
	private List<Map<String, Object>> list_map_shops;
	private List<Map<String, Object>> resultlist_ayileixing;// 保存城市名称和图片
	private ChengShiMenDian_GridView_Adapter chengShiMenDian_GridView_Adapter;
	/**
	 * Public and static, so other classes can reach it. changge_two_shop clears and refills it on
	 * every city tap.
	 */
	public static List<Shops> list_small_shops = new ArrayList<Shops>();
	/**
	 * Only the MENDIANXINXI handling appends to this list. Every row of every shop result is
	 * added.
	 */
	private List<Shops> list_shops = new ArrayList<Shops>();

	private final int MENDIANXINXI = 1;// 门店数据
	/**
	 * Doubles as the argument to mkSearchEmployerQueryStringMap, whose switch matches the literal
	 * 2.
	 */
	private final int CHEGNSHIMENDIAN =2;// 城市门店

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connus);
		PushAgent.getInstance(this).onAppStart();
		// Created on the main thread, so runnables posted here run on the UI thread;
		// runInMainThread relies on this.
		handler = new Handler();

		// Assigned before any load starts, because the background threads and dialogs use this
		// static reference.
		connusactivity = this;
		locatingRequestor = new BMapLocationRequestor(this);// 百度定位
		
		initui();
		
		ayileixing_gridview = (GridView) findViewById(R.id.chengshimendian_gridview);
		// A transparent selector hides the pressed-item highlight on the city grid.
		ayileixing_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	
		// The shop load and the city load run concurrently, and their results can arrive in either
		// order. A city tapped before the shops arrive matches nothing in list_shops, so nothing
		// opens.
		submitMyLocation();// 加载门店
		
		load_chengshimendian();// 加载城市名称和图片
	}

	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);

		title_text.setText("选择城市");

		all_tab_title_back_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.all_tab_title_back_layout:// 返回
			this.finish();
			break;

		}
	}

	/**
	 * Copies every shop whose city equals the tapped name exactly into list_small_shops. For
	 * example, three shops, two of them in the tapped city, give two entries and start
	 * ShopsActivity. Zero matches leave the list empty and nothing is started.
	 */
	public void changge_two_shop(String city){
		list_small_shops.clear();
		for(Shops shop:list_shops){
			if(shop.getCity().equals(city)){
				list_small_shops.add(shop);
			}
		}
		
		if(list_small_shops != null && list_small_shops.size()>0){
			startActivity(new Intent(connusactivity, ShopsActivity.class));
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
			// Re-arms the flag that load_chengshimendian reads to decide whether to show the
			// progress dialog.
			load = true;
	}
	
	private boolean load = true;
	/**
	 * synchronized only covers building and starting the thread. The network work itself runs
	 * unlocked on the new thread.
	 */
	private synchronized void load_chengshimendian() {
		if(load){
			ProcessListDialogUtils.showProcessDialog(connusactivity);
		}
		
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					String qsUrl = "http://www.homeservice.example/wcfyonghu/appdatacustomer.svc/i_g_huoquchengshi";
					// 获取城市名称=====城市图片传参
					Map<String, String> params = mkSearchEmployerQueryStringMap(CHEGNSHIMENDIAN);
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(qsUrl, params,connusactivity)
							.transform(QueryResultTransformer.getInstance());
					// With no result or an empty list, the dialog is closed and the grid stays
					// empty.
					if (result == null||result.getDataInfo().isEmpty()) {
						
						connusactivity.runInMainThread(new Runnable() {
							public void run() {
								System.out.println("====没有获取到城市名称和图片=======load_chengshimendian()=====》");
								load = false;
								ProcessListDialogUtils.closeProgressDilog();// 加载信息对话框消失
							}
						});
						return;
					} else {
						
						connusactivity.runInMainThread(new Runnable() {
							public void run() {
								System.out.println("====获取到城市名称和图片=====load_chengshimendian======》");
								// The list is stored on the main thread before the message is
								// queued, so CHEGNSHIMENDIAN handling reads the fresh value.
								resultlist_ayileixing = result.getDataInfo();
								System.out.println("resultlist_ayileixing=======有数据===="
										+ "结果集======获取到城市名称和图片=======>"+String.valueOf(resultlist_ayileixing));
								
								load = false;
								
								ProcessListDialogUtils.closeProgressDilog();// 加载信息对话框消失
								
								// The message is queued and handled after this runnable returns,
								// still on the main thread.
								handler_shop_info.sendEmptyMessage(CHEGNSHIMENDIAN);
								
								
								
							}
						});
					}

				} catch (IOException e) {
					// An IOException closes the progress dialog and shows the shared network-error
					// toast from NetWorkUtil.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(connusactivity);// 网络错误提示
							ProcessListDialogUtils.closeProgressDilog();
						}

					});
				}
			}
		});
		t.start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the creating thread. As a field initializer
	 * it runs on the main thread during construction.
	 */
	private Handler handler_shop_info = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MENDIANXINXI:// 填充门店展示
				
				if (list_map_shops != null) {

					for (int i = 0; i < list_map_shops.size(); i++) {
						Shops shop = new Shops();
						
						// The code expects numeric JSON fields as Double. The int cast truncates,
						// so 12.0 becomes 12.
						Double id = (Double) list_map_shops.get(i).get("ID");
						int iId = (int) id.doubleValue();
						shop.setId(iId);// 门店ID

						String  adress= (String) list_map_shops.get(i).get("DIZHI");
						if(adress != null){
							shop.setDizhi(adress);// 门店地址
						}
						
						String dianhua= (String) list_map_shops.get(i).get("DIANHUA");
						if(dianhua != null){
							shop.setDianhua(dianhua);// 门店电话
						}
						
						Double  dzsj= (Double) list_map_shops.get(i).get("DIANZHANGSHOUJI");
						if(dzsj != null){
							// DecimalFormat("0") prints the number with no decimals or exponent.
							// For example, 1.23456789E8 becomes "123456789".
							shop.setDz(dzsj==null?"无":  (new DecimalFormat("0").format(dzsj)));// 店长手机
						}
						
						String kf1 = (String) list_map_shops.get(i).get("KEFU1");
						if(kf1 != null){
							shop.setKfone(kf1);// 客服1
						}
						
						String kf2 = (String) list_map_shops.get(i).get("KEFU2");
						if(kf2 != null){
							shop.setKftwo(kf2);// 客服2
						}
						
						String kf3 = (String) list_map_shops.get(i).get("KEFU3");
						if(kf3 != null){
							shop.setKfthree(kf3);// 客服3
						}
						
						Double weidu = (Double) list_map_shops.get(i).get("WEIDU");// 纬度
						if (weidu != null) {
							System.out.println("weidu===>"+weidu);
							shop.setWeidu(weidu);
						}
						
						Double jingdu = (Double) list_map_shops.get(i).get("JINGDU");// 经度
						if (jingdu != null) {
							System.out.println("jingdu===>"+jingdu);
							shop.setJingdu(jingdu);
						}
						
						Double chengshiid = (Double) list_map_shops.get(i).get("CHENGSHIID");// 城市ID
						System.out.println("chengshiid=====Double=====>"+chengshiid);
						if (chengshiid != null) {
							// Truncated to int the same way as ID.
							int ichengshiid = (int) chengshiid.doubleValue();
							System.out.println("ichengshiid=====ichengshiid=====>"+ichengshiid);
							shop.setChengshiid(ichengshiid);// 城市ID
						}
						
						String shijianlianjie = (String) list_map_shops.get(i).get("SHIJINGLIANJIE");// 实景链接
						if(shijianlianjie != null){
							shop.setShijinglianjie(shijianlianjie);// 门店实景链接
						}
						// CHENGSHI sets the city that changge_two_shop compares against the tapped
						// grid item's DISPLAY value.
						String SHIJINGMC = (String) list_map_shops.get(i).get("CHENGSHI");// 城市名称
						if(SHIJINGMC != null){
							shop.setCity(SHIJINGMC);
						}
						String MINGCHENG = (String) list_map_shops.get(i).get("MINGCHENG");// 门店名称
						if(MINGCHENG != null){
							shop.setShop(MINGCHENG);
						}
						
						String juli = (String) list_map_shops.get(i).get("JULI");// 距离
						if(juli != null){
							shop.setJuli(juli);
						}
						
						// Each row is added even when fields are missing; unset fields keep
						// whatever Shops defaults to.
						list_shops.add(shop);
					}

				} 

				
				
				break;
			case CHEGNSHIMENDIAN:// 城市门店名称
				System.out.println("case2：======获取到了城市名称和图片=========》");
			
				if (resultlist_ayileixing != null && resultlist_ayileixing.size() > 0) {
					
					chengShiMenDian_GridView_Adapter = (ChengShiMenDian_GridView_Adapter) ayileixing_gridview
							.getAdapter();
					// The adapter is built and the click listener attached only when the grid has
					// no adapter yet. A later result updates resultlist_ayileixing but does not
					// rebuild the adapter.
					if (chengShiMenDian_GridView_Adapter == null) {// 还没有设置适配器时
						System.out
								.println("home_AYiLeiXing_GridView_Adapter == null============>");
						chengShiMenDian_GridView_Adapter = new ChengShiMenDian_GridView_Adapter(
								connusactivity, resultlist_ayileixing);
						
						ayileixing_gridview
								.setAdapter(chengShiMenDian_GridView_Adapter);
						ayileixing_gridview
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int postion, long id) {
										System.out.println("postion======城市门店点击position==??==>"+postion);
										// The click position indexes resultlist_ayileixing as it
										// is at click time, the list the adapter was created from.
										Map<String, Object> item = resultlist_ayileixing.get(postion);// 点击的列表数据
										System.out
												.println("item=====城市门店点击=====>"
														+ item);
										String cityname = (String) item.get("DISPLAY");
										System.out.println("cityname=====城市名称点击===>"+cityname);
										
										// Navigation to the shop list happens only when
										// InnerData.TYPE_LIST is non-null.
										if(InnerData.TYPE_LIST != null){
											changge_two_shop(cityname);
										}
										
									
									}
								});
					}
				}
				
				break;
			}
		}
	};
	

	/***********************************************************************
	 * <p>
	 * 提交我的当前位置到服务器
	 * </p>
	 * 
	 */
	private void submitMyLocation() {
		// afterLocated gives one fix. The request thread is started and then locating is
		// cancelled, so at most one shop request is normally sent per activity.
		locatingRequestor.requestLocation(new LocationHandler() {
			@Override
			public void afterLocated(LocationPoint point) {
				if (LogUtil.isDebug()) {
					LogUtil.debug("homeservice",
							"Located : " + point.getLongitude() + "/"
									+ point.getLatitude());
				}
				
				System.out.println("个人位置==ConnUsActivity=》"+
						point.getLongitude() + "/"
								+ point.getLatitude() );
				
				final Map<String, Object> dataMap = new HashMap<String, Object>();
				// The request sends city "0" plus the fix as longitude (jingdu) and latitude
				// (weidu), serialized into ReqProtocol data.
				dataMap.put("chengshi", "0");
				dataMap.put("jingdu", point.getLongitude());
				dataMap.put("weidu", point.getLatitude());

				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String qsUrl = "http://www.homeservice.example/wcfyonghu/appdatacustomer.svc/i_g_fengongsiliebiao";
							Map<String, String> params = mkQueryStringMap(dataMap);
							final QueryResult<Map<String, Object>> result = JsonLoader
									.getLoader(qsUrl, params,connusactivity)
									.transform(QueryResultTransformer.getInstance());
							// When the response is empty, no shops are stored and no message is
							// sent, so list_shops stays empty and city taps open nothing.
							if (result == null
									|| result.getDataInfo() == null
									|| result.getDataInfo().isEmpty()) {
								
								connusactivity.runInMainThread(new Runnable() {
									public void run() {
									}
								});
								return;
							} else {

								connusactivity.runInMainThread(new Runnable() {
									public void run() {
										list_map_shops = result.getDataInfo();
										
										handler_shop_info.sendEmptyMessage(MENDIANXINXI);
										
									}
								});
							}
						} catch (IOException e) {
							
							// A network failure on this path is only logged, with no toast and no
							// dialog change. The log text names the string resource, not qsUrl.
							Log.e("IO_EXCEPTION", "loading "
									+ getString(R.string.search_employer_data_url),
										e);
						} finally {
							isLoading = false;
						}
					}
				});
				t.start();
				locatingRequestor.cancelLocating();
			}

			@Override
			public void locatingError() {
				System.out.println("ConnUsActivity====locatingError");

			}
		});
	}

	/**
	 * Every number, including 2, yields an empty data map; the switch only logs.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 2:// 城市名称====城市图片传参
			System.out
					.println("获取城市名称=====城市图片传参======》");
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Fixed version, sign, data type, token and API key go with every request. Each request
		// also gets a new random UUID as its ID and the current time in milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");// 接口版本

		reqProtocol.setSign("1");// 请求签名
		reqProtocol.setDataType("json");// 默认为JSON

		reqProtocol.setToken("2");

		TelephonyManager tm = (TelephonyManager) connusactivity
				.getSystemService(connusactivity.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission on Android. Its value is sent as the
		// client ID.
		String id = tm.getDeviceId();

		reqProtocol.setClientId(id);
		reqProtocol.setApiKey("1");// 授权码

		// 每一次请求，生成一个唯一的请求ID
		reqProtocol.setReqId(UUID.randomUUID().toString());
		// 请求时间
		reqProtocol.setReqTime(new java.util.Date().getTime());

		// 客户端请求数据
		String data = null;
		// A null dataMap skips setData entirely. If serialization fails, the error is logged and
		// data is set to null.
		if (dataMap != null) {
			try {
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
	public void onStatus(int statusCode, String statusText) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate has already created the requestor, so this only acts if the field is null at
		// start.
		if (locatingRequestor == null) {
			locatingRequestor = new BMapLocationRequestor(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so afterLocated does not fire after the activity is gone.
		locatingRequestor.cancelLocating();
	}

	// 网络获取失败，提示。
	public void showNetworkErrorToast() {
		// Posted to the main thread so it can be called from worker threads. A custom TextView
		// replaces the toast's default view, and the progress dialog is closed as well.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(connusactivity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView view = new TextView(getApplicationContext());
				view.setText(getString(R.string.app_net_error));
				view.setTextColor(connusactivity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(view);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});
	}

	public void runInMainThread(Runnable r) {
		// Posts to the main-thread handler created in onCreate; calling it before onCreate would
		// hit a null handler.
		handler.post(r);
	}
	
	public void onPause() {
		super.onPause();		
    // Pairs with MobclickAgent.onResume in onResume for the analytics session.
    MobclickAgent.onPause(this);
	}
}
