/*
 * Shows the workers whose numbers match a number search: onCreate reads the main number and up to
 * four extra numbers from the Intent, displays them as labels, and starts LoadOrderList on a
 * background thread. That thread builds a signed request map through
 * mkSearchEmployerQueryStringMap and mkQueryStringMap, loads and transforms the JSON reply into
 * the shared result field, then posts list updates back to the main thread through handler.
 * handler_aunt_info toggles the empty-state image and text from result's page count. Tapping a row
 * marks that worker as viewed in the application-wide list and opens AuntDetailActivity with the
 * row serialized as JSON.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.SearchBianHaoListAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.RenMENFlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SearchBianHaoList extends Activity implements HttpResponseListener,AdapterView.OnItemClickListener {
	private boolean load = true;
	private boolean isLoading = false;
	private boolean hasMore = true;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView one_bianhao,two_bianhao,thress_bianhao,four_bianhao,five_bianhao;
	private ListView searchbhlist_listview;
	private SearchBianHaoListAdapter  discountAdapter;
	private ImageView img_zwsu;
	private TextView title_left,tv_zwsu;
	private RenMENFlowLayout remenFlowLayout;
	private String onebianhao,searchbianhaoactivity;
	private ArrayList<String> qtbianhao;
	private Handler handler;
	/**
	 * Holds the most recently created instance; the loader thread, request builder and click
	 * handler use it as their Context and listener.
	 */
	public static SearchBianHaoList searchbianhaolist;
	/**
	 * Rows backing the adapter; it is only changed on the main thread, through runnables posted to
	 * handler.
	 */
	private List<Map<String, Object>> order_list = new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private Session session;
	private int currentPage = 0;
	private QueryCondition queryCondition;
	/**
	 * Written by the loader thread and read later on the main thread by updateListView and
	 * handler_aunt_info.
	 */
	private QueryResult<Map<String,Object>> result;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		onebianhao = getIntent().getStringExtra("onebianhao");
		System.out.println("searchbianhaolist=====onebianhao=====>"+onebianhao);
		// The extra list is dereferenced unconditionally below, so the launching Intent must
		// supply it.
		qtbianhao = getIntent().getStringArrayListExtra("qtbianhao");
		System.out.println("searchbianhaolist======qtbianhao====>"+qtbianhao.toString());
		searchbianhaoactivity = getIntent().getStringExtra("searchbianhaoactivity");
		System.out.println("searchbianhaolist======searchbianhaoactivity====>"+searchbianhaoactivity);

		// Assigned before any listener or the adapter is created, because they all go through this
		// static reference.
		searchbianhaolist = this;
		handler = new Handler();
		img_zwsu = (ImageView) findViewById(R.id.img_yhjzwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_yhjzwsu);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.searchbhlist));

		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchbianhaolist.finish();
			}
		});

		one_bianhao= (TextView) findViewById(R.id.one_bianhao);
		one_bianhao.setText(onebianhao);
		searchbhlist_listview = (ListView) findViewById(R.id.searchbhlist_listview);
		searchbhlist_listview.setOnItemClickListener(this);
		discountAdapter = new SearchBianHaoListAdapter(searchbianhaolist,order_list);
		searchbhlist_listview.setAdapter(discountAdapter);
		Log.e("oncreate============>", "oncreate");
		currentPage = 0;
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		LoadOrderList();
		// Each pass reads only the first element, which is expected to hold at least four
		// comma-separated parts; fewer parts throw when indexing qtbh.
		for(int i=0;i<qtbianhao.size();i++) {
			if(qtbianhao.get(0)!=null) {
				System.out.println("qtbianhao.get(0)===>"+qtbianhao.get(0).toString());
				String[] qtbh = qtbianhao.get(0).split(",");
				System.out.println("qtbh[0]====>"+qtbh[0].toString());
				System.out.println("qtbh[0].lenght====>"+qtbh[0].length());
				System.out.println("qtbh[1]====>"+qtbh[1].toString());
				System.out.println("qtbh[1].lenght====>"+qtbh[1].length());
				System.out.println("qtbh[2]====>"+qtbh[2].toString());
				System.out.println("qtbh[2].lenght====>"+qtbh[2].length());
				System.out.println("qtbh[3]====>"+qtbh[3].toString());
				System.out.println("qtbh[3].lenght====>"+qtbh[3].length());
				// Part k is shown unless it equals its placeholder k+1 or the text "null"; for
				// "1,7,null,4" only thress_bianhao becomes visible, showing "7".
				if(!(qtbh[0].equals("1")) && !(qtbh[0].equals("null"))) {
					System.out.println("第1个编号显示======》");
					two_bianhao= (TextView) findViewById(R.id.two_bianhao);
					two_bianhao.setVisibility(View.VISIBLE);
					two_bianhao.setText(qtbh[0].toString());
				}
				if(!(qtbh[1].equals("2")) && !(qtbh[1].equals("null"))) {
					System.out.println("第2个编号显示======》");
					thress_bianhao= (TextView) findViewById(R.id.thress_bianhao);
					thress_bianhao.setVisibility(View.VISIBLE);
					thress_bianhao.setText(qtbh[1].toString());
				}
				if(!(qtbh[2].equals("3")) && !(qtbh[2].equals("null"))) {
					System.out.println("第3个编号显示======》");
					four_bianhao= (TextView) findViewById(R.id.four_bianhao);
					four_bianhao.setVisibility(View.VISIBLE);
					four_bianhao.setText(qtbh[2].toString());
				}
				if(!(qtbh[3].equals("4")) && !(qtbh[3].equals("null"))) {
					System.out.println("第3个编号显示======》");
					five_bianhao= (TextView) findViewById(R.id.five_bianhao);
					five_bianhao.setVisibility(View.VISIBLE);
					five_bianhao.setText(qtbh[3].toString());
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("onStart============>", "onStart");
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("onStart============>", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.e("onResume============>", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.e("onPause============>", "onPause");
	}

	/**
	 * Returns at once; the request runs on a new thread, and isLoading stays true until its
	 * finally block clears it.
	 */
	private synchronized void LoadOrderList(){
		this.isLoading = true;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result = JsonLoader.getLoader("http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_ayisousuo",
							mkSearchEmployerQueryStringMap(),
							searchbianhaolist).transform(QueryResultTransformer.getInstance());

					// A non-empty page replaces the list contents; a missing or empty page clears
					// the list and asks handler_aunt_info to show the empty-state views.
					if(result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()){
						hasMore = true;
						System.out.println("填充列表===========>");
						searchbianhaolist.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// Clearing before updateListView keeps the result from being
								// appended after rows of an earlier load.
								if(order_list.size()>0 && order_list != null){
									order_list.clear();
								}
								load = false;
								updateListView(result);
								System.out.println("填充列表=>order_list"+order_list.toString());
							}
						});
					} else {
						System.out.println("数据为空=========》");
						hasMore = false;//数据为空没有更多数据
						searchbianhaolist.runInMainThread(new Runnable() {

							@Override
							public void run() {
								load = false;
								handler_aunt_info.sendEmptyMessage(2);
								if(order_list.size()>0 && order_list != null){
									order_list.clear();
								}
								discountAdapter.notifyDataSetChanged();
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading "+getString(R.string.search_employer_data_url), e);
					// The IOException path only shows a toast; the list and result from any
					// earlier load are left as they were.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(searchbianhaolist);
						}
					});
				} finally {
					// Always runs, so message 3 is sent after every attempt, including failed
					// ones.
					isLoading = false;
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}
	/**
	 * Appends the page's rows to order_list, notifies the adapter, then passes the same list to
	 * the adapter's update.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result){
		if(result.getDataInfo()!=null && result.getDataInfo().size()>0){
			order_list.addAll(result.getDataInfo());
			if(result.getDataInfo()!=null && result.getDataInfo().size()>0){
				discountAdapter.notifyDataSetChanged();
				discountAdapter.update(order_list);
			}
		}
	}
	/**
	 * 编号搜索查询参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(){
		// Always asks for the first page with up to 100 rows, so results are never paged further.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 100);
		// The search word joins the main number with the raw first extra entry, e.g. "12" and
		// "1,7,null,4" give "12,1,7,null,4"; with no extra entry it becomes "12,0", and with no
		// main number no search word is sent.
		if(onebianhao != null && qtbianhao.get(0) != null) {
			dataMap.put("sousuoci", onebianhao+","+qtbianhao.get(0));
		}else if(qtbianhao.get(0) == null && onebianhao != null) {
			dataMap.put("sousuoci", onebianhao+","+"0");
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * 生成查询字符串Map
	 * @param dataMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap){
		// Fills the protocol envelope with fixed values, the device ID as client id, a random
		// request id and the current time in milliseconds, and puts the JSON-encoded dataMap in
		// its data field.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) searchbianhaolist.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission on Android; without it the call can throw
		// or return null.
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if(dataMap != null){
			String data = null;
			try {
				// If JSON encoding fails, the error is logged and data stays null, so the request
				// is still sent without a payload.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	/**
	 * Builds a centered toast whose view is a plain TextView with the error text in the dark
	 * background color, and shows it on the main thread.
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(searchbianhaolist, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				/*
	                 * 设置居中*/
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(searchbianhaolist.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	/**
	 * Queues the runnable on handler, which was created on the main thread in onCreate, so UI
	 * changes from the loader thread run there.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	long exitTime = 0;

	/**
	 * Created during field initialization on the main thread, so its messages are handled on the
	 * main looper.
	 */
	private Handler handler_aunt_info=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 2:
					// Message 2 shows the empty-state views only when the server reports zero
					// pages; a null result leaves them as they are.
					if(result!=null && result.getPageInfo().getPageCount()==0){
						img_zwsu.setVisibility(View.VISIBLE);
						tv_zwsu.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					// Message 3 hides the empty-state views when at least one page exists, undoing
					// an earlier message 2.
					if(result!=null && result.getPageInfo().getPageCount()>0){
						img_zwsu.setVisibility(View.INVISIBLE);
						tv_zwsu.setVisibility(View.INVISIBLE);
					}
					break;

				default:
					break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Log.e("position",
				"========position========>" + position);
		// The position is used directly as an index into order_list, which relies on the adapter
		// listing rows in the same order.
		Map<String, Object>item = order_list.get(position);
		// The cast assumes the parsed JSON stored the ID as a Double; a row with another number
		// type or no ID throws here.
		Double auntid = (Double) item.get("ID");
		int iId = auntid.intValue();

		// Every entry in the application-wide search list with the same integer ID is flagged as
		// viewed; if none matches, nothing is flagged.
		for(int i=0;i<Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size();i++){
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		Intent intent = new Intent(searchbianhaolist, com.fenteria.android.worker.func.activity.AuntDetailActivity.class);
		intent.putExtra("SearchBianHaoList","SearchBianHaoList");
		try {
			// If serialization fails, the activity still starts, but without the employer extra.
			intent.putExtra("employer",SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e1) {
			Log.e("baomu51", e1.getMessage(), e1);
		}
		startActivity(intent);

	}
}
