/*
 * Shows the signed-in customer's stored-value card balance and detail list, and activates a new
 * card from a code the user types. onCreate builds the views, then loadRemoteEmployers fetches the
 * list on a background thread and passes the outcome to the main thread through the shared
 * handler, where updateListView appends rows to czk_list, the list the adapter shows.
 * doAppointment posts the typed code in the same way; on success it shows a dialog and sends
 * message 3 to handler_aunt_info, which empties the list and fetches it again. Both requests build
 * their parameters with mkQueryStringMap, which wraps a small map in a ReqProtocol envelope.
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.ChuZhiCa_ListViewAdapter;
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

public class MyChuXuCaActivity extends Activity implements
		HttpResponseListener, View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text, title_left,toast_error;
	/**
	 * Reference to this activity, used as the context inside the anonymous listeners and runnables
	 * where this would mean the inner object.
	 */
	private MyChuXuCaActivity mychuxucaactivity;
	/**
	 * Balance text handed in by the launching screen under the "czkjine" extra and shown as
	 * received, without formatting or parsing.
	 */
	private String czkjine;
	private Button btn_chongzhi;
	private TextView wdczk_je;
	private EditText ed_czkjh;
	private Button btn_jh;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private ListView czk_listview;
	private ChuZhiCa_ListViewAdapter czk_adapter;
	/**
	 * Rows backing the adapter, changed only inside runnables posted to handler or messages
	 * handled by handler_aunt_info, so every change happens on the main thread.
	 */
	private List<Map<String, Object>> czk_list = new ArrayList<Map<String, Object>>();

	private QueryCondition queryCondition;
	/**
	 * Written by the loader thread and read later by cases 1 and 2 of handler_aunt_info, which use
	 * its page count to decide whether the empty hint shows.
	 */
	private QueryResult<Map<String, Object>> result;
	private Dialog jhsuccess_Dialog;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run there; runInMainThread
	 * and the background threads depend on it.
	 */
	private Handler handler;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mychuxuca);
		PushAgent.getInstance(this).onAppStart();
		mychuxucaactivity=this;
		// The handler must exist before loadRemoteEmployers starts, because the loader thread
		// posts its result or its network error through it.
		handler=new Handler();
		initui();
		loadRemoteEmployers();
	}
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	private void initui() {
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		btn_chongzhi.setOnClickListener(this);
		czkjine = getIntent().getStringExtra("czkjine");
		System.out.println("mychuxucaactivity==czkjine==>" + czkjine);
		wdczk_je = (TextView) findViewById(R.id.wdczk_je);
		wdczk_je.setText(czkjine);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.wodechuzhika));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText(getString(R.string.sysm));
		// Hidden at start, so its click listener has no effect until something makes the view
		// visible.
		title_left.setVisibility(View.GONE);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mychuxucaactivity,
						"wo_chuzhikashiyongshuoming");
				Intent intent = new Intent(mychuxucaactivity,
						ShuoMing_ChangJianWenTi_H5_Activity.class);
				String url = "http://m.service.example/bmshuoming/balance.html";
				String name = "余额说明";
				intent.putExtra("url", url);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		});
		all_tab_title_back_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mychuxucaactivity.finish();
					}
				});
		toast_error=(TextView)findViewById(R.id.toast_error);
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		czk_listview = (ListView) findViewById(R.id.czk_listview);
		czk_adapter = new ChuZhiCa_ListViewAdapter(mychuxucaactivity, czk_list);
		czk_listview.setAdapter(czk_adapter);

		ed_czkjh = (EditText) findViewById(R.id.ed_czkjh);
		btn_jh = (Button) findViewById(R.id.btn_jh);
		btn_jh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mychuxucaactivity, "wo_chuzhikajihuo");
				// An empty code never reaches the server; the two-second error banner appears
				// instead.
				if (!Util.isEmpty(ed_czkjh.getText().toString())) {
					doAppointment();
				} else {
					toastError("请输入储值卡密码激活");
				}
			}
		});
	}

	/**
	 * synchronized only covers starting the thread; the request itself runs unsynchronized, so two
	 * calls can run two fetches at once.
	 */
	private synchronized void loadRemoteEmployers() {
		System.out.println("loadRemoteEmployers=======>");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// One request for every row: the parameter map asks for page 0 with a page
					// size of 1000.
					result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodechuzhika",
							mkSearchEmployerQueryStringMap(),
							mychuxucaactivity).transform(
							QueryResultTransformer.getInstance());
					// A null result or an empty data list counts as "no cards": the empty hint is
					// requested and the visible list is cleared, so stale rows do not stay after a
					// reload that returns nothing.
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						mychuxucaactivity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("储值卡明细列表数据不为空===========》");
								updateListView(result);
							}
						});
					} else {
						mychuxucaactivity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("储值卡明细列表数据为空===========》");
								handler_aunt_info.sendEmptyMessage(1);
								if (czk_list.size() > 0 && czk_list != null) {
									czk_list.clear();
								}
								czk_adapter.notifyDataSetChanged();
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
							NetWorkUtil.showNetworkErrorToast(mychuxucaactivity);
						}
					});
				}

			}
		});
		t.start();
	}

	// 1: show the empty hint, 2: hide it, 3: reload the list after a card was activated
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// With no result or a page count of 0, the empty-state image and text are shown.
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				if (result != null && result.getPageInfo().getPageCount() > 0) {
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				System.out.println("只有激活成功了，才走case3:======激活成功====>");
				// updateListView appends with addAll instead of replacing, so the old rows are
				// handed to the adapter's clear before the reload, or they would stay ahead of the
				// new ones.
				czk_adapter.clear(czk_list);
				loadRemoteEmployers();
				break;
			}
		}
	};

	public void doAppointment() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhikajihuo",
									mkSearchEmployerQueryStringMap2(),
									mychuxucaactivity).transform(
									RespTransformer.getInstance());
					// Only status 1 counts as an activated card; any other status shows the
					// server's own message in the error banner.
					if (respProtocol.getStatus() != 1) {
						handler.post(
								new Runnable() {

									@Override
									public void run() {
										toastError(respProtocol.getMessage());
									}
								});
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// The custom layout is set on the dialog's window after show(),
								// once the dialog has built its own content; tapping outside
								// closes it.
								jhsuccess_Dialog = new AlertDialog.Builder(
										mychuxucaactivity).create();
								jhsuccess_Dialog.show();
								Window window = jhsuccess_Dialog.getWindow();
								jhsuccess_Dialog.setCanceledOnTouchOutside(true);
								window.setContentView(R.layout.chuzhikajh_success_dialog);
								System.out.println("激活成功====》");
								// The reload starts while the success dialog is still open, so the
								// list behind it refreshes with the new card.
								handler_aunt_info.sendEmptyMessage(3);
							}
						});
					}
				} catch (Exception e) {
					Log.e("homeservice", "request appointment service error!", e);
					handler.post(new Runnable() {

						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
						}
					});
				}
			}
		});
		t.start();
	}

	/**
	 * Activation parameters: the customer id, or "0" when the session has none, and "kami", the
	 * code exactly as typed.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap2() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		Baomu51ApplicationCustomer baomu51Application = Baomu51ApplicationCustomer
				.getInstance();
		Session session = baomu51Application.getSession();
		if (!Util.isEmpty(session.getUserCustomer().getId())) {
			dataMap.put("id", session.getUserCustomer().getId());
			System.out.println("用户id====>" + session.getUserCustomer().getId());
		} else {
			dataMap.put("id", "0");
		}
		dataMap.put("kami", ed_czkjh.getText().toString());
		return mkQueryStringMap(dataMap);
	}

	/**
	 * List parameters; for a signed-in user the map holds id, an empty zhuangtai, currentPage 0
	 * and pageSize 1000 before it is wrapped in the envelope.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		Baomu51ApplicationCustomer baomu51Application = Baomu51ApplicationCustomer
				.getInstance();
		Session session = baomu51Application.getSession();
		if (!Util.isEmpty(session.getUserCustomer().getId())) {
			dataMap.put("id", session.getUserCustomer().getId());
			System.out.println("储值卡明细列表-用户id====>"
					+ session.getUserCustomer().getId());
		} else {
			dataMap.put("id", "0");
		}
		dataMap.put("zhuangtai", "");
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 1000);

		return mkQueryStringMap(dataMap);
	}

	/**
	 * The envelope fields are fixed, apart from clientId, which is the device id from
	 * TelephonyManager, reqId, a new random UUID each call, and reqTime, the current time in epoch
	 * milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManage = (TelephonyManager) mychuxucaactivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String CliendId = telephonyManage.getDeviceId();
		reqProtocol.setClientId(CliendId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			// The whole map is written as one JSON string into the data field; if that fails, data
			// stays null and the request still goes out without it.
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

	/**
	 * Appends the fetched rows to czk_list and tells the adapter; it never removes rows, so
	 * callers clear the list first when they reload.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			czk_list.addAll(result.getDataInfo());
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				Log.e("ccccccc", "1111");
				czk_adapter.notifyDataSetChanged();
				czk_adapter.update(czk_list);
			}
		}
	}
	
	/**
	 * Shows the message in the inline banner and hides it 2000 ms later; the hiding Handler is
	 * bound to the calling thread, so this is only called on the main thread.
	 */
	public void toastError(String str){
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}
	
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast
						.makeText(mychuxucaactivity,
								getString(R.string.app_net_error),
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor((mychuxucaactivity.getResources()
						.getColor(R.color.app_dark_background)));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	/**
	 * Runs r on the main thread through the handler made in onCreate; calling it before onCreate
	 * would hit a null handler.
	 */
	public void runInMainThread(Runnable r) {
		handler.post(r);
	}

	@Override
	public void onStatus(int code, String errmsg) {

	}

	@Override
	public void onClick(View v) {
				// The recharge button closes this screen and the wallet screen held in
				// WoDeQianBao_Activity's static field, then calls MainActivity.reset(3).
				switch (v.getId()) {
				case R.id.btn_chongzhi:
					mychuxucaactivity.finish();
					WoDeQianBao_Activity.woDeQianBao_Activity.finish();
					MainActivity.reset(3);
					break;

				default:
					break;
				}

	}
}
