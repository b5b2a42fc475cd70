/*
 * Shows the signed-in customer's saved addresses in a list, with an empty-state image, text and
 * add button when there are none. onResume clears the list and starts LoadOrderList, which fetches
 * on a background thread and posts its results back through handler. On the main thread, the
 * posted code sends a message to handler_aunt_info to toggle the empty-state views, then appends
 * rows through updateListView. The fields result, tbmap and dizhi_list are shared between the
 * worker thread and the main thread, and dizhi_list is the same list object the adapter displays.
 * Both buttons open XuanZeDiZhiZhanShi_Activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.XuanZeDiZhi_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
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

public class XuanZeDiZhi_Activity extends Activity implements HttpResponseListener,View.OnClickListener {
	private TextView title_text;
	private Button btn_xuanzedizhi_tianjia;
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Holds this activity so that anonymous Runnables and listeners can reach it without a
	 * qualified this.
	 */
	private XuanZeDiZhi_Activity xuanzediactivity;
	private ListView dizhiListView;
	/**
	 * When true, the next LoadOrderList shows the progress dialog; it is reset to false once a
	 * response of either kind is handled on the main thread.
	 */
	private boolean load = true;
	private XuanZeDiZhi_ListViewAdapter dizhiAdapter;
	private Handler handler;
	private QueryCondition queryCondition;
	private QueryResult<Map<String,Object>> result;
	private Session session;
	private Map<String, Object> tbmap;
	private ImageView img_zwsu;
	private TextView tv_zwsu;
	private Button btn_zwsu_tianjiadizhi;	
	private boolean isLoading = false;
	private boolean hasMore =true;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzedizhi);
		PushAgent.getInstance(this).onAppStart();	  
		xuanzediactivity=this;
		// Created on the main thread, so every Runnable posted through runInMainThread or
		// handler.post runs on the UI thread.
		handler=new Handler();
		
		img_zwsu=(ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu=(TextView) findViewById(R.id.tv_zwsu);
		btn_zwsu_tianjiadizhi=(Button) findViewById(R.id.btn_zwsu_tianjiadizhi);
		
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xuanzedizhi));
			all_tab_title_back_layout=(RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
			all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					xuanzediactivity.finish();
				}
			});
			btn_xuanzedizhi_tianjia=(Button) findViewById(R.id.btn_xuanzedizhi_tianjia);
			btn_xuanzedizhi_tianjia.setText("编辑修改地址");
			btn_xuanzedizhi_tianjia.setOnClickListener(this);
			btn_zwsu_tianjiadizhi.setOnClickListener(this);
			dizhiListView=(ListView) findViewById(R.id.xz_discount_activity_listview);
			dizhiListView.setHeaderDividersEnabled(false);
			dizhiListView.setFooterDividersEnabled(false);
			// dizhi_list is already non-null here because field initializers run when the object
			// is constructed, before onCreate.
			dizhiAdapter=new XuanZeDiZhi_ListViewAdapter(xuanzediactivity,dizhi_list);
			dizhiListView.setAdapter(dizhiAdapter);	
			Log.e("oncreate============>", "oncreate");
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
		session=Baomu51ApplicationCustomer.getInstance().getSession();
		// Loads only when a user id exists, because mkSearchEmployerQueryStringMap reads that id
		// from the session.
		if(session!=null && session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null){
			// Runs on every resume, including the return from the address screen, so the list is
			// rebuilt from scratch: the page resets, the dialog is re-enabled and the old rows are
			// cleared before fetching.
			queryCondition=QueryCondition.makeDefaultQueryCondition2();
			load=true;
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

	private synchronized void LoadOrderList() {
		if(load){
			ProcessListDialogUtils.showProcessDialog(xuanzediactivity);
		}
		    isLoading = true;
			Thread thread = new Thread(new Runnable() {		
				@Override
				public void run() {
					try {
						// Blocking network call, so it must stay off the main thread; result is
						// stored in a field that the posted Runnables later read.
						result = JsonLoader
								.getLoader(
										"http://api.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodedizhi",
										mkSearchEmployerQueryStringMap(),
												xuanzediactivity).		
										transform(QueryResultTransformer.getInstance());
								// A null or empty data list takes the empty branch, which shows
								// the empty-state views instead of touching the adapter.
								if (result.getDataInfo() != null&& !result.getDataInfo().isEmpty()) {			
									
									xuanzediactivity.runInMainThread(new 	Runnable() {											
											@Override
											public void run() {	
												System.out.println("dizhi_list"+dizhi_list.toString());
												// Keeps the first returned address in tbmap.
												tbmap=result.getDataInfo().get(0);
												Log.e("tbmap=========>", tbmap.toString());
												// Message 1 hides the empty-state image, text and
												// add button.
												handler_aunt_info.sendEmptyMessage(1);
												load=false;
												ProcessListDialogUtils.closeProgressDilog();
												updateListView(result);	
											}
									});
								}else{
									xuanzediactivity.runInMainThread(new 	Runnable() {
										@Override
										public void run() {
											// Message 2 shows the image and text only when the
											// result also has no page info.
											handler_aunt_info.sendEmptyMessage(2);
											System.out.println("数据为空");
											load=false;
											ProcessListDialogUtils.closeProgressDilog();
										}
									});

								}
						} catch (IOException e) {
							// The exception is caught on the worker thread, so the toast and
							// dialog close are posted to the main thread.
							Log.e("IO_EXCEPTION",
								"loading " + getString(R.string.search_employer_data_url), e);	
							handler.post(new Runnable() {
								@Override
								public void run() {
									NetWorkUtil.showNetworkErrorToast(xuanzediactivity);
									ProcessListDialogUtils.closeProgressDilog(); //关闭数据处理的对话框
								}
							});
						}
				}
				
			});
			thread.start();
		}

	 private void updateListView(QueryResult<Map<String, Object>> result) {
		if(result.getDataInfo()!=null&&result.getDataInfo().size()>0){
			dizhi_list.addAll(result.getDataInfo());
			if (result.getDataInfo() != null	&& result.getDataInfo().size() > 0) {		
					// On the first page the adapter is notified and also handed dizhi_list through
					// update; on later pages only the notification is sent, because the adapter
					// already shares the list.
					if(queryCondition.getPageInfo().getPageIndex() == 0){
						dizhiAdapter.notifyDataSetChanged();
						dizhiAdapter.update(dizhi_list);
					}
					else
						dizhiAdapter.notifyDataSetChanged();
					// Advances the page only when at least 10 rows arrived; the request itself
					// always sends currentPage 0 and pageSize 100, whatever queryCondition holds.
					if(result.getDataInfo().size()>=10)
						queryCondition.getPageInfo().nextPage();//设置当前页+1
			     }			
		}
	}
	/**查询用户的地址信息*/
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();		 
		// Assumes the session and its user are non-null; onResume checks this before calling
		// LoadOrderList.
		dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());		
		dataMap.put("dizhi_id", 0);
		dataMap.put("currentPage", 0);
		dataMap.put("pageSize", 100);//每页显示100个
		return mkQueryStringMap(dataMap);
	}
	/**拼接查询参数*/
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol protocol = new ReqProtocol();
		protocol.setVersion("1.0");//版本号
		protocol.setSign("1");//签名信息
		protocol.setDataType("json");//数据类型
		protocol.setToken("2");//TOKEN信息
		// The device id obtained through TelephonyManager becomes the client id of every request.
		TelephonyManager tm = (TelephonyManager) xuanzediactivity.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm.getDeviceId();  
		protocol.setClientId(id);//用户的唯一标识，用于区分
		protocol.setApiKey("1");
		// Each request gets a fresh random request id and the current time in epoch milliseconds.
		protocol.setReqId(UUID.randomUUID().toString());
		protocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// The parameter map is sent as one JSON string; if encoding fails, the error is
				// logged and null is passed to setData.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			protocol.setData(data);
		}
		// The protocol object is flattened into the string map that JsonLoader sends.
		return protocol.toRequestMap();
	}
	
	@Override
	public void onStatus(int statusCode, String body) {
	
	}
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and can change view visibility.
	 */
	private Handler handler_aunt_info = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	        switch (msg.what) {
	        case 1:
	        	// Uses INVISIBLE rather than GONE, so the hidden views still take up layout space.
	        	if(result!=null&&result.getDataInfo()!=null){
		        	//如果有数据，则隐藏图片，同时隐藏文字，同时隐藏添加地址按钮
		        	img_zwsu.setVisibility(View.INVISIBLE);
		        	tv_zwsu.setVisibility(View.INVISIBLE);
		        	btn_zwsu_tianjiadizhi.setVisibility(View.INVISIBLE);
		        	System.out.println("得到地址的数据了。。。。。");  
	        	}
	        	break;	
	        case 2:
	        	 if(result!=null&&result.getPageInfo()==null){
		        	 //如果数据为空，则显示图片，同时显示文字
		        	img_zwsu.setVisibility(View.VISIBLE);
		        	tv_zwsu.setVisibility(View.VISIBLE);
		           }
				break;	
	        
	        default:
	            break;
	        }

	}
	};
	public void showNetworkErrorToast() {
		// Builds a centered toast whose view is a plain TextView in the app's dark background
		// color, then closes any progress dialog.
		runInMainThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(xuanzediactivity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                final TextView textView = new TextView(getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(xuanzediactivity.getResources().getColor(R.color.app_dark_background));
                toast.setView(textView);
                toast.show();
           		ProcessListDialogUtils.closeProgressDilog(); //关闭数据处理的对话框
            }
        });
    }
    
    public void runInMainThread(Runnable runnable) {
    	
    	// Posts through the handler created in onCreate, so calling this before onCreate would
    	// fail on a null handler.
    	handler.post(runnable);
    }

    long exitTime = 0;
    private int balanceIndex=0;
    /**
     * Backing list shared with dizhiAdapter; rows are appended by updateListView and removed
     * through dizhiAdapter.clear in onResume.
     */
    private List<Map<String,Object>> dizhi_list=new ArrayList<Map<String,Object>>();
    private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the empty-state add button and the title-bar button fall through to the same
		// navigation.
		case  R.id.btn_zwsu_tianjiadizhi:
		case  R.id.btn_xuanzedizhi_tianjia:
			System.out.println("点击了添加地址按钮=====跳转到添加界面====改为跳转到个人中心得选则地址界面===》");
			Intent wdbxIntent=new Intent(xuanzediactivity, XuanZeDiZhiZhanShi_Activity.class);
			startActivity(wdbxIntent);
			break;
		default:
			break;
		}
	}

	
	
}
