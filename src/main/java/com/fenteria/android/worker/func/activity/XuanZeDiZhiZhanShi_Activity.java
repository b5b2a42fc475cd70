/*
 * Shows the signed-in user's saved records in a list, and lets the user add, edit or delete them.
 * Each time the screen resumes it fetches the records from a web service on a background thread.
 * onResume resets the query and the list and calls LoadOrderList, whose worker thread posts back
 * through handler so that updateListView, handler_aunt_info and the adapter are only touched on
 * the main thread. Clicking a row opens the edit screen with that row's fields; long-pressing
 * stores the row's ID in iId and asks for confirmation before deletePost sends it and reloads.
 * Both add buttons open the add screen, and returning from the add or edit screen runs onResume
 * and a fresh load.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.XuanZeDiZhiZhanShi_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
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

/**
 * 选择地址展示页面
 */
public class XuanZeDiZhiZhanShi_Activity extends Activity implements HttpResponseListener,View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{
	/**
	 * Created in onCreate on the main thread, so every Runnable posted to it from the loader
	 * threads runs on the main thread; runInMainThread relies on this.
	 */
	private Handler handler;
	private Session session;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private XuanZeDiZhiZhanShi_Activity xuanzediactivity;
	private ListView dizhiListView;
	/**
	 * Set true by onResume and false by either load outcome; LoadOrderList shows the progress
	 * dialog only while it is true.
	 */
	private boolean load = true;
	private boolean isLoading = false;
	private QueryCondition queryCondition;
	/**
	 * Written by the loader thread and read on the main thread by the posted runnables and
	 * handler_aunt_info.
	 */
	private QueryResult<Map<String, Object>> result;
	/**
	 * Rows shown by the list, each a map keyed by server field names such as ID, CHENGSHI,
	 * SUOZAIQU and DIZHI; updateListView appends to it and the click handlers read it by position.
	 */
	private List<Map<String, Object>> dizhi_list = new ArrayList<Map<String,Object>>();
	private XuanZeDiZhiZhanShi_ListViewAdapter dizhiAdapter;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private Button btn_zwsu_tianjiadizhi,btn_xuanzedizhi_tianjia;
	long exitTime = 0;
	/**
	 * ID of the last clicked or long-pressed row, read by mkSearchEmployerQueryStringMapshanchu
	 * when the delete request is built.
	 */
	private int iId;
	/**
	 * The confirmation dialog currently open, kept so dismissAlerDialog can close it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzedizhi);
		PushAgent.getInstance(this).onAppStart();
		xuanzediactivity = this;
		handler = new Handler();
		
		/**
		 * 展示没有数 数据的ui
		 */
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		btn_zwsu_tianjiadizhi = (Button) findViewById(R.id.btn_zwsu_tianjiadizhi);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xuanzedizhi));
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
             xuanzediactivity.finish();				
			}
		});
		
		btn_xuanzedizhi_tianjia = (Button) findViewById(R.id.btn_xuanzedizhi_tianjia);
		btn_xuanzedizhi_tianjia.setText("添加地址");
		btn_xuanzedizhi_tianjia.setOnClickListener(this);
		btn_zwsu_tianjiadizhi.setOnClickListener(this);
		/**
		 * 与数据库中 的数据适配  进行展示
		 */
		dizhiListView = (ListView) findViewById(R.id.xz_discount_activity_listview);
		dizhiListView.setOnItemLongClickListener(this);
		dizhiListView.setOnItemClickListener(this);
		dizhiListView.setHeaderDividersEnabled(false); 
        dizhiListView.setFooterDividersEnabled(false); 
		dizhiAdapter = new XuanZeDiZhiZhanShi_ListViewAdapter(xuanzediactivity,dizhi_list);
		dizhiListView.setAdapter(dizhiAdapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("onStart============>", "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onRestart============>", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// 登陆查询
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Only a session with a user id is queried, because mkSearchEmployerQueryStringMap reads
		// that id; otherwise the list keeps whatever it already shows.
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition2();
			load = true;
			// Clearing first matters because updateListView only appends with addAll; without it
			// each resume would repeat every row.
			dizhiAdapter.clear(dizhi_list);
			LoadOrderList();
		}
		Log.e("onResume============>", "onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.e("onPause============>", "onPause");
	}

	/**
	 * synchronized on the activity, which guards only starting the thread, not the network call
	 * the thread runs.
	 */
	private synchronized void LoadOrderList() {
		if (load) {
			ProcessListDialogUtils.showProcessDialog(xuanzediactivity);
		}
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking network call on the worker thread; the response body is turned into
					// a QueryResult whose getDataInfo holds the rows.
					result = JsonLoader.getLoader("http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_wodedizhi", mkSearchEmployerQueryStringMap(), xuanzediactivity).transform(
							QueryResultTransformer.getInstance());

					// A null result, null rows or an empty row list all take the else branch,
					// which sends message 2 instead of appending anything.
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						xuanzediactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("dizhi_list"+dizhi_list.toString());
								// Message 1 hides the empty-state image, text and button before
								// the rows are appended.
								handler_aunt_info.sendEmptyMessage(1);
								// Clearing load here means later loads on this screen, such as the
								// reload after a delete, skip the progress dialog until onResume
								// sets it again.
								load = false;
								ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
							}
						});
					} else {

						xuanzediactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								handler_aunt_info.sendEmptyMessage(2);
								System.out.println("数据为空");
								load = false;
								dizhiAdapter.notifyDataSetChanged();
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}
				} catch (IOException e) {
					// Only IOException is caught here; the progress dialog is still closed, on the
					// main thread via handler.
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(xuanzediactivity);
							ProcessListDialogUtils.closeProgressDilog();
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * 更新和显示地址listview信息
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		// 更新UI
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			// Rows are appended, not replaced, so callers must clear the list before a fresh load.
			dizhi_list.addAll(result.getDataInfo());
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				
				// On the first page the adapter is also handed the whole list through update;
				// later pages only need a change notification.
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					
					dizhiAdapter.notifyDataSetChanged();
					dizhiAdapter.update(dizhi_list);
				} else {
					dizhiAdapter.notifyDataSetChanged();
				}
				/**
				 * 返回的数据满10条时翻到下一页
				 */
				if (result.getDataInfo().size() >= 10)
					queryCondition.getPageInfo().nextPage();

			}
		}
	}

	/**
	 * 设置请求数据
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// The request always asks for currentPage 0 with pageSize 100, independent of
		// queryCondition, so one call returns up to 100 rows.
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// Assumes a session with a user; onResume checks this before LoadOrderList runs.
		dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());
		dataMap.put("dizhi_id", 0);// 默认为0
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 100);// 加载页面的条数
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps any payload in the common request envelope used by both the list and delete calls. The
	 * envelope holds fixed protocol fields, the device id as client id, a fresh random request id
	 * and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		/**
		 * 公共抽取
		 */
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		// token 为固定值
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) xuanzediactivity.getSystemService(Context.TELEPHONY_SERVICE);
		String emei = telephonyManager.getDeviceId();
		reqProtocol.setClientId(emei);
		reqProtocol.setApiKey("1");
		// A new UUID per call gives every request a distinct id, so the reload after a delete
		// carries a different one from the delete.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());

		if (dataMap != null) {
			String data = null;
			try {
				// The payload is serialized to a JSON string; if that fails the error is logged
				// and data stays null, which is still set on the envelope.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	public void showNetworkErrorToast() {
		// Posted through handler so it can be called from a worker thread.
		runInMainThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				Toast toast = Toast.makeText(xuanzediactivity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// The toast's default view is replaced by a plain TextView so the text color can
				// come from app_dark_background.
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(xuanzediactivity.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});

	}

	/**
	 * Posts to handler, so the runnable runs later on the main thread even when called from the
	 * main thread itself.
	 */
	public void runInMainThread(Runnable runnable) {
		// 执行主线程
		handler.post(runnable);
	}

	// 将返回的状态用  handler  处理
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case 1 hides the empty-state views whenever rows exist. Case 2 shows the image and
			// text only if result is null or has no page info, so an empty result that carries
			// page info leaves them as they were; the empty-state button is not made visible here.
			switch (msg.what) {
			case 1:
				// 有数据
				if (result != null && result.getDataInfo() != null) {

					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
					btn_zwsu_tianjiadizhi.setVisibility(View.INVISIBLE);
					System.out.println("得到地址的数据了。。。。。");
				}
				break;
			case 2:
				// 无数据
				if (result == null || result.getPageInfo() == null) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		
			// Both the empty-state button and the title-bar button open the add screen; on return,
			// onResume reloads the list, so the new entry appears without extra code.
			switch (v.getId()) {
			case R.id.btn_zwsu_tianjiadizhi:
			case R.id.btn_xuanzedizhi_tianjia:
				MobclickAgent.onEvent(this, "wo_tianjiadizhi");
				System.out.println("点击了添加地址按钮=====跳转到添加界面=》");
				// 跳转到添加界面
				Intent tjdz_intent = new Intent(xuanzediactivity, TianJiaDiZhi_Activity.class);
				startActivity(tjdz_intent);
				break;

			default:
				break;
			}
		
	}
	
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("dizhi_list===========>"+dizhi_list.toString());
		System.out.println("执行了长按方法============》");
		// position indexes dizhi_list directly, which holds because no header views are added to
		// the list.
		Map<String, Object> item = dizhi_list.get(position);
		// 根据关键字取&取值 获取地址的id
		Double auntid = (Double) item.get("ID");
		iId = (int) (double) auntid;
		// 地址所在的城市
		String city = (String) item.get("CHENGSHI");
		String dizhi = (String) item.get("DIZHI");
		System.out.println("当前选中的地址id=======iId====》"+iId);
		System.out.println("当前选中的地址所在城市=====city======》"+city);
		System.out.println("当前选中的地址的所在地址======dizhi=====》"+dizhi);
		
		// 弹出提示
		showAlerDialog();
		
		// Returning true consumes the long press, so onItemClick does not also fire and open the
		// edit screen.
		return true;
	}
	
	/** 展示 提示 */
	private void showAlerDialog() {
		// show must come before setting the content view: the AlertDialog installs its own layout
		// when first shown, which would replace a view set earlier. The findViewById calls below
		// also need delete_dizhi_dialog in place.
		dialog = new AlertDialog.Builder(xuanzediactivity).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);//点击周围能够消失 true
		dialog.getWindow().setContentView(R.layout.delete_dizhi_dialog);// 此处设置加载显示布局
		TextView delete_qd = (TextView) dialog.findViewById(R.id.delete_dizhi_qd);
		delete_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了确定========》");
				// The request runs on a worker thread, and the dialog closes at once without
				// waiting for the reply.
				deletePost();//删除
				dismissAlerDialog();

			}
		});

		TextView delete_qx = (TextView) dialog.findViewById(R.id.delete_dizhi_qx);
		delete_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了取消========》");
				dismissAlerDialog();//消失

			}
		});

	}
	/** 关闭 AlerDialog */
	protected void dismissAlerDialog() {
		// isShowing avoids dismissing a dialog that an outside touch has already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	protected void deletePost() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Posts the delete request carrying iId and turns the reply into a
					// RespProtocol, where status 1 means success.
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader("http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_wodedizhishanchu", mkSearchEmployerQueryStringMapshanchu(), xuanzediactivity).transform(RespTransformer.getInstance());

					// Any other status only logs, and the list is left as it is.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("状态不为1是失败==========》");
								
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("状态为1是成功==========》");
								// On success the list is cleared and the adapter notified before
								// LoadOrderList refetches, so the deleted row disappears before
								// the new rows arrive.
								dizhiAdapter.clear(dizhi_list);
								dizhiAdapter.notifyDataSetChanged();
								LoadOrderList();// 重新加载一次数据
							}
						});
					}
				} catch (Exception e) {
					// Any exception, including a null reply, lands here and shows the network
					// error toast.
					System.out.println("异常==========》");
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(xuanzediactivity);
							ProcessListDialogUtils.closeProgressDilog();
						}
					});
				}

			}
		});
		thread.start();
	}
	
	/**
	 * 设置请求数据  删除地址
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapshanchu() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// iId is read at the moment the worker thread builds the request.
		dataMap.put("id", iId);
		System.out.println("删除地址传参===========id=======》"+iId);
		return mkQueryStringMap(dataMap);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		System.out.println("onItemClick==========>");
		System.out.println("position=====>"+position);
		Map<String, Object> item = dizhi_list.get(position);
		System.out.println("item====>"+item);
		// 根据关键字取&取值 获取地址的id
		Double auntid = (Double) item.get("ID");
		iId = (int) (double) auntid;
		String strid = String.valueOf(iId);
		// 地址所在的城市
		String city = (String) item.get("CHENGSHI");
		// 地址所在的机区
		String qu = (String) item.get("SUOZAIQU");
		// 地址
		String dizhi = (String) item.get("DIZHI");
		System.out.println("当前选中的地址id=======strid====》"+strid);
		System.out.println("当前选中的地址所在城市=====city======》"+city);
		System.out.println("当前选中的地址所在区域=====qu======》"+qu);
		System.out.println("当前选中的地址的所在地址======dizhi=====》"+dizhi);
		// 点击listView所带的参数
		Intent bjdz_intent = new Intent(xuanzediactivity,BianJi_DiZhi_Activity.class);
		bjdz_intent.putExtra("city",city);
		bjdz_intent.putExtra("qu",qu);
		bjdz_intent.putExtra("dizhi",dizhi);
		bjdz_intent.putExtra("strid",strid);
		startActivity(bjdz_intent);
	}
	
}
