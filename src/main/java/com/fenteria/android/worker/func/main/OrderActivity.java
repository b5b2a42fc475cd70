/*
 * Shows the signed-in customer's orders as a paged, pull-to-refresh list that can be filtered by
 * order type and status. onCreate wires the views and starts a background fetch of the order
 * types. onResume, and ordertype() after a filter pick, reset the query and call LoadOrderList.
 * That method runs the request on a worker thread and posts the result back through handler, where
 * updateListView appends rows and advances the page. The filter popups write leixing/inttypeid and
 * orderstate, which mkSearchEmployerQueryStringMap reads for each request. The static
 * orderacitvity is the context the worker threads use, and order_list is the list shown by the
 * adapter.
 */
package com.fenteria.android.worker.func.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.OrderItemZhiFUActivity;
import com.fenteria.android.worker.func.activity.PingJiaActivity;
import com.fenteria.android.worker.func.adapter.OrderTypeShaiXuan_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.OrederListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.Order_ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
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
 * One object serves as the list's pull listener, the loader's response listener, the row click
 * listener and the click listener for both header tabs and all seven status buttons, so `this` is
 * passed for each.
 */
public class OrderActivity extends Activity implements XListView.IXListViewListener,HttpResponseListener,AdapterView.OnItemClickListener,View.OnClickListener{

	
	//ui控件
	private XListView OrderListView;
	private RelativeLayout layout_leixing;
	private RelativeLayout layout_zhuangtai;
	
	//数据集合
	private List<Map<String,Object>> order_list=new ArrayList<Map<String,Object>>();
	private OrederListViewAdapter order_adapter;
	
	//其他
	private RelativeLayout all_tab_title_back_layout;
	private TextView order_leixing;
	private TextView order_zhuangtai;
	//无数据提示
	private TextView tv_zwsu;
	private ImageView img_zwsu;
	private Button btn_zwsu;
	private View search_chonse_down_lin_one;
	private View search_chonse_down_lin_two;
	private ImageView order_chose_img_one;
	private ImageView order_chose_img_two;
	
	/**
	 * Set in onCreate to the newest instance; worker threads use it as their Context and to post
	 * back to the main thread.
	 */
	static public OrderActivity orderacitvity;
	private ListView ordertypeshaixuan_listview;
	private PopupWindow popupwindow;
	private OrderTypeShaiXuan_ListViewAdapter ordertype_adapter;
	private Map<String,Object> item;
	/**
	 * Written by the LoadOrderList worker thread, then read by the posted runnables and by
	 * handler_aunt_info cases 2 and 3.
	 */
	private QueryResult<Map<String,Object>> result;
	/**
	 * While true, the next LoadOrderList shows the blocking progress dialog. Full resets set it to
	 * true, and the first processed response sets it to false, so pull-refresh and load-more run
	 * without the dialog.
	 */
	private boolean load=true;// 加载数据对话框初始化标志位
	
	private Handler handler;
	
	private boolean isLoading = false;
	private boolean hasMore = true;
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	//查询参数条件对象
	private QueryCondition queryCondition;
	//当前第几页
	private int currentPage=0;
	/**
	 * Stays null until load_ordertype gets a non-empty answer; the type tab refuses to open its
	 * popup while it is null.
	 */
	private List<Map<String, Object>> resultlist_orderleixing;

	//记录订单类型的id变量
	private int inttypeid;
	//订单类型
	private String leixing;
	private String ordertype;
	//订单状态
	private String orderstate;
	private Button btn_qbstate_order;
	private Button btn_dzf_order;
	private Button btn_yzf_order;
	private Button btn_dpj_order;
	private Button btn_ypj_order;
	private Button btn_ywc_order;
	private Button btn_yqx_order;
	private PopupWindow popupwindowstate;
	
	//返回键按下时间
	long exitTime = 0;
	
	private Baomu51ApplicationCustomer applicationCustomer;
	private Session session;
	private TextView title_text;
	private Button btn_all_order;
	private ImageView title_imgsanjiao;
	
	private Button btn_hg_order;
	private Button btn_lsxsg_order;
	private Button btn_hytc_order;
	private Button btn_bmfgz_order;
	private Button btn_zzfwf_order;
	//屏幕解锁标识，解锁后恢复时不重新加载
	private boolean isCreated=false;
	//锁屏广播，onResume注册，onPause注销
	private BroadcastReceiver mBatInfoReceiver;
	
	/**
	 * handler and orderacitvity must be set before load_ordertype starts, because its thread posts
	 * to handler and uses orderacitvity as context. handler_aunt_info already exists here, since
	 * field initializers run during construction.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		applicationCustomer = (Baomu51ApplicationCustomer) getApplication();
		applicationCustomer.addActivity(this);
		//友盟推送声明
		PushAgent.getInstance(this).onAppStart();
		
		orderacitvity=this;
		// 创建handler
		handler = new Handler();
		
		all_tab_title_back_layout=(RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		//设置隐藏
		all_tab_title_back_layout.setVisibility(View.GONE);
		
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText("订单");
		title_text.setOnClickListener(OrderActivity.this);
		
		layout_leixing=(RelativeLayout) findViewById(R.id.layout_leixing);
		layout_leixing.setOnClickListener(this);
		order_leixing=(TextView)findViewById(R.id.order_leixing);
		
		layout_zhuangtai=(RelativeLayout) findViewById(R.id.layout_zhuangtai);
		layout_zhuangtai.setOnClickListener(this);
		order_zhuangtai=(TextView)findViewById(R.id.order_zhuangtai);
		
		search_chonse_down_lin_one=findViewById(R.id.search_chonse_down_lin_one);
		search_chonse_down_lin_two=findViewById(R.id.search_chonse_down_lin_two);
		
		order_chose_img_one=(ImageView)findViewById(R.id.order_chose_img_one);
		order_chose_img_two=(ImageView)findViewById(R.id.order_chose_img_two);
		
		img_zwsu=(ImageView)findViewById(R.id.img_zwsu);
		tv_zwsu=(TextView)findViewById(R.id.tv_zwsu);
		btn_zwsu=(Button)findViewById(R.id.btn_zwsu);
		
		
		OrderListView=(XListView) findViewById(R.id.order_activity_listview);
		OrderListView.setOnItemClickListener(this);
		
		OrderListView.setHeaderDividersEnabled(false);
		OrderListView.setFooterDividersEnabled(false);
		// 第一次初始时设置上拉加载更多不可用
		OrderListView.setPullLoadEnable(false);
		OrderListView.setPullRefreshEnable(true);
		OrderListView.setXListViewListener(this);
		
		// The adapter receives handler_aunt_info, whose case 4 calls notifyDataSetChanged on it.
		order_adapter=new OrederListViewAdapter(orderacitvity, order_list, handler_aunt_info);
		OrderListView.setAdapter(order_adapter);
		
		System.out.println("oncreate====orderacitvity==>");
		
		//加载类型
		load_ordertype();
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart====orderacitvity==>");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart====orderacitvity==>");
	}
	/**
	 * 获取订单筛选类型
	 */
	private synchronized void load_ordertype() {
		// synchronized covers only creating and starting the thread, not the network call. Two
		// calls can therefore still fetch at the same time.
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				QueryResult<Map<String, Object>> result;
				try {
					result = JsonLoader.getLoader(i_g_dingdanleixing, mkSearchEmployerQueryStringMap2(),
							orderacitvity).transform1(QueryResultTransformer.getInstance());
					// A null or empty answer leaves resultlist_orderleixing null, so the type
					// popup stays unavailable.
					if (result != null && !result.getDataInfo().isEmpty()) {
						orderacitvity.runInMainThread(new Runnable() {
		
							public void run() {
								// Assigned on the main thread so that onClick, which runs there
								// too, reads a fully set value.
								OrderActivity.this.resultlist_orderleixing = result.getDataInfo();
								System.out.println("resultlist_orderleixing=======有数据==========获取到筛选类型=======>"
										+ String.valueOf(resultlist_orderleixing));
							}
						});
					} else {
						// 没有需求信息获取失败
						OrderActivity.orderacitvity.runInMainThread(new Runnable() {
		
							public void run() {
								System.out.println("没有得到筛选类型============》");
							}
						});
					}
				} catch (IOException e) {
					// 断网信息
					handler.post(new Runnable() {
		
						public void run() {
							//断网提示
							NetWorkUtil.showNetworkErrorToast(OrderActivity.orderacitvity);
							Order_ProcessListDialogUtils.closeProgressDilog();
							OrderListView.setPullRefreshEnable(true);
							OrderListView.setPullLoadEnable(false);
							
						}
					});
					System.out.println("获取买家列表====网络异常--====》");
				}
			}
		});
		thread.start();
	}
	/*
	 * 订单筛选参数传递
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap2() {
		// The type list request sends no filter fields, only the common envelope added by
		// mkQueryStringMap.
		Map<String, Object> dataMap = new HashMap<String, Object>();// 查询参数
		System.out.println("默认传空＝＝＝获取订单类型");
		return mkQueryStringMap(dataMap);
	}
	 
	@Override
	public void onClick(View v) {
		// Both header tabs toggle their popup. Each status button copies its own label into
		// orderstate, shows it in the header, reloads the list, then closes the popup.
		switch (v.getId()) {
		case R.id.layout_leixing:
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_leixing");
			// A second tap while the popup is showing just dismisses it.
			if (this.resultlist_orderleixing != null) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();

				} else {
					// The popup is rebuilt on every open, so its adapter always wraps the current
					// resultlist_orderleixing.
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
					
					// bgchange hides both underlines first, so only the underline of the tab just
					// opened is visible.
					bgchange();
					
					search_chonse_down_lin_one.setVisibility(View.VISIBLE);
				}
			} else {
				// 断网提示
				showNetworkErrorToast();
			}
			break;
			
		case R.id.layout_zhuangtai:
			System.out.println("点击得了状态==========》");
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtai");
			if (popupwindowstate != null && popupwindowstate.isShowing()) {
				popupwindowstate.dismiss();

			} else {
				initStatemPopupWindowView();
				popupwindowstate.showAsDropDown(v, 0, 5);
				
				bgchange();
				
				search_chonse_down_lin_two.setVisibility(View.VISIBLE);
				
			}
			
			break;
		
		case R.id.btn_qbstate_order:
				MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaiquanbu");
				// The label text is what mkSearchEmployerQueryStringMap compares against. It must
				// match one of the literals there exactly, or the request falls back to the
				// all-status value "".
				orderstate=btn_qbstate_order.getText().toString();
				System.out.println("订单状态==全部===》"+orderstate);
				
				order_zhuangtai.setText(orderstate);
				
				ordertype();
				
				// The reload started by ordertype() runs on its own thread, so the popup closes
				// before any data arrives.
				popupwindowstate.dismiss();
				break;
		
		case R.id.btn_dzf_order:
			
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaidaizhifu");
			orderstate=btn_dzf_order.getText().toString();
			System.out.println("订单状态==待支付===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			
			ordertype();
			
			popupwindowstate.dismiss();
			break;
		
		
		case R.id.btn_yzf_order:
			
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaiyizhifu");
			orderstate=btn_yzf_order.getText().toString();
			System.out.println("订单状态==已支付===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			
			ordertype();
			popupwindowstate.dismiss();
			break;
		
		case R.id.btn_dpj_order:
			
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaidaipingjia");
			orderstate=btn_dpj_order.getText().toString();
			System.out.println("订单状态==待评价===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			ordertype();
			
			
			popupwindowstate.dismiss();
			break;
			
		case R.id.btn_ypj_order:
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaiyipingjia");
	
			orderstate=btn_ypj_order.getText().toString();
			System.out.println("订单状态==已评价===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			ordertype();
			
			
			popupwindowstate.dismiss();
			break;
			
		case R.id.btn_ywc_order:
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaiyiwancheng");
			orderstate=btn_ywc_order.getText().toString();
			System.out.println("订单状态==已完成===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			
			ordertype();
			
			popupwindowstate.dismiss();
			break;
			
		case R.id.btn_yqx_order:
			MobclickAgent.onEvent(OrderActivity.this, "dingdan_zhuangtaiyiquxiao");
			orderstate=btn_yqx_order.getText().toString();
			System.out.println("订单状态==已取消===》"+orderstate);
			
			order_zhuangtai.setText(orderstate);
			ordertype();
			
			
			popupwindowstate.dismiss();
			break;

		default:
			break;
		}
		
	}
	//隐藏两个筛选下划线
	public void bgchange(){
		
		// Both underlines are hidden, not removed, so the layout does not shift when one is shown
		// again.
		search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
		
		search_chonse_down_lin_two.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * 订单全部刷新
	 */
	public void ordertype(){
		// 第一次初始时设置上拉加载更多不可用
		currentPage=0;
		// Load-more stays off until updateListView sees a full page for the new query.
		OrderListView.setPullLoadEnable(false);
		
		// Only a session with a customer id triggers a reload. Without one, the header label
		// changes but the list is left as it was.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			// 设置查询条件对象
			this.queryCondition = QueryCondition.makeDefaultQueryCondition();
			// 根据页面条件,重新设置页码
			queryCondition.resetPageInfo();
			// The progress dialog is shown again because a filter change replaces the whole list.
			load=true;
			// 初始化列表
			order_list.clear();
			order_adapter.clear(order_list);
			
			// 根据搜索条件加载数据
			LoadOrderList();
			
		}
	}
	
	
	/**
	 * 订单类型筛选初始化PopUpWindow
	 */
	 public void initmPopupWindowView() {
		 
	     // # 获取Popwindow显示的View对象
	     View customView=getLayoutInflater().inflate(R.layout.order_type_pop_show, null,false);
	     //PopupWindow从布局文件中进行初始化
	 	 popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	     // # 允许外部触摸并可获得焦点
	     popupwindow.setOutsideTouchable(true);
	     popupwindow.setFocusable(true);
	     //半透明背景
	     ColorDrawable dw = new ColorDrawable(0xb0000000);
	     //设置弹出窗体的背景
	     this.popupwindow.setBackgroundDrawable(dw);
	     
	     // A touch reaching the popup's root view dismisses it and nulls the field, so the next
	     // tap on layout_leixing builds a new popup. Returning false leaves the event unconsumed.
	     customView.setOnTouchListener(new View.OnTouchListener() {  
             public boolean onTouch(View v, MotionEvent event) {  
                  
                 if(popupwindow != null && popupwindow.isShowing()) {  
                	 
                	 popupwindow.dismiss();  
                	 popupwindow = null;
                     
                 }
              return false;  
     
             }  
		 }); 
	     
	    // The click handler below indexes this same list by the clicked position, so positions map
	    // one to one onto resultlist_orderleixing.
	    ordertypeshaixuan_listview=(ListView) customView.findViewById(R.id.ordertypeshaixuan_listview);
	    ordertype_adapter=new OrderTypeShaiXuan_ListViewAdapter(OrderActivity.orderacitvity, resultlist_orderleixing);
	    
	    System.out.println("resultlist_orderleixing===>"+resultlist_orderleixing);
	    
	    ordertypeshaixuan_listview.setAdapter(ordertype_adapter);
	    
	    //订单类型点击事件
	    ordertypeshaixuan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
	    		popupwindow.dismiss();
	    		
	    		System.out.println("===onitemclick事件");
	    		// 获得点击位置对应的item
				Map<String, Object> item = resultlist_orderleixing.get(arg2);
				
				// A non-null leixing is what makes mkSearchEmployerQueryStringMap send inttypeid
				// instead of 0.
				leixing=(String) item.get("LEIXING");
				
				System.out.println("mingcheng===>"+leixing);
				order_leixing.setText(leixing);
				
				
				//记录订单类型的id
				Double typeid=(Double) item.get("LEIXING_ID");
				// The id arrives as a Double and is cut to an int, e.g. 3.0 becomes 3. When it is
				// absent, inttypeid keeps its earlier value.
				if(typeid!=null){
					inttypeid=(int)(double)typeid;
					
					System.out.println("inttypeid=====>"+inttypeid);
				}
				
				//订单刷新
				ordertype();

				
			}
		});

	 }
	 /**
	  * 显示状态  popupwindow
	  */
	 public void initStatemPopupWindowView() {
		 
		 
		 
	     // # 获取Popwindow显示的View对象
	     View customView=getLayoutInflater().inflate(R.layout.order_state_popupwindow_show, null,false);
	     
	 	 // Built like the type popup, but with a fixed layout of seven status buttons instead of a
	 	 // server-fed list.
	 	 popupwindowstate = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	     // # 允许外部触摸并可获得焦点
	     popupwindowstate.setOutsideTouchable(true);
	     popupwindowstate.setFocusable(true);
	     //半透明背景
	     ColorDrawable dw = new ColorDrawable(0xb0000000);
	     //设置弹出窗体的背景
	     this.popupwindowstate.setBackgroundDrawable(dw);
	     
	     
	     customView.setOnTouchListener(new View.OnTouchListener() {  
             public boolean onTouch(View v, MotionEvent event) {  
                  
                 // Touching the root view closes and nulls the popup, so the status tab's next tap
                 // rebuilds it.
                 if(popupwindowstate != null && popupwindowstate.isShowing()) {  
                	 
                	 popupwindowstate.dismiss();  
                	 popupwindowstate = null;
                     
                 }
              return false;  
     
             }  
		 }); 
	   
	    //button绑定
	    btn_qbstate_order=(Button) customView.findViewById(R.id.btn_qbstate_order);
	    // These fields are re-bound on every rebuild; onClick reads their text, so it always sees
	    // the buttons of the latest popup.
	    btn_dzf_order=(Button) customView.findViewById(R.id.btn_dzf_order);
	    btn_yzf_order=(Button) customView.findViewById(R.id.btn_yzf_order);
	    btn_dpj_order=(Button) customView.findViewById(R.id.btn_dpj_order);
	    btn_ypj_order=(Button) customView.findViewById(R.id.btn_ypj_order);
	    btn_ywc_order=(Button) customView.findViewById(R.id.btn_ywc_order);
	    btn_yqx_order=(Button) customView.findViewById(R.id.btn_yqx_order);
	    
	    //设置监听器
	    btn_qbstate_order.setOnClickListener(this);
	    btn_dzf_order.setOnClickListener(this);
	    btn_yzf_order.setOnClickListener(this);
	    btn_dpj_order.setOnClickListener(this);
	    btn_ypj_order.setOnClickListener(this);
	    btn_ywc_order.setOnClickListener(this);
	    btn_yqx_order.setOnClickListener(this);
	    
	 }
	 
	 
	 
	/*
	 * Activity周期
	 * 
	 */

	@Override
	protected void onResume() {
		// On each resume, paging is reset and the screen-state receiver registered. The list
		// reloads unless isCreated is set, and a pending push payload is handled.
		super.onResume();
		// 第一次初始时设置上拉加载更多不可用
		currentPage=0;
		OrderListView.setPullLoadEnable(false);
		MobclickAgent.onResume(this);
		
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		
		
		final String TAG = null;
		//手机锁屏==定义广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Of the three screen actions, only ACTION_USER_PRESENT changes state: it sets isCreated,
		// which suppresses the reload in onResume until onPause clears it.
		mBatInfoReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
				if (Intent.ACTION_SCREEN_ON.equals(action)) { 
					Log.d(TAG, "screen is on...");
					System.out.println("screen is on...===========锁屏状态====屏幕变亮==未解锁===>");
					
					
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					Log.d(TAG, "screen is off...");
					System.out.println("screen is off...===========锁屏状态===屏幕变黑=====>");
					
					
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					Log.d(TAG, "screen is unlock...");
					System.out.println("screen is unlock...========屏幕亮，解锁=========>");
					isCreated=true;
				}
			}
		};
		
		// onPause unregisters this exact instance. Each onResume builds a new receiver, so the two
		// calls must stay paired.
		registerReceiver(mBatInfoReceiver, filter);
		
		//手机锁屏===end
	
		
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			
			// The reload check runs now, right after registering, so only an unlock received while
			// the activity is already resumed can skip a reload here.
			if(!isCreated){
				System.out.println("=======满足条件，执行加载=====>");
				// 设置查询条件对象
				this.queryCondition = QueryCondition.makeDefaultQueryCondition();
				// 根据页面条件,重新设置页码
				queryCondition.resetPageInfo();
				load=true;
				// 初始化列表
				order_list.clear();
				order_adapter.clear(order_list);
				// 根据搜索条件加载数据
				LoadOrderList();
				
			}else{
				System.out.println("=======不满足条件，什么都不执行=====>");
				
			}
	
		}
		
		//友盟推送跳转
				String custom = Baomu51ApplicationCustomer.getInstance().getUmengPush();
				System.out.println("custom==orderacitvity=>"+custom);
				// The payload is cleared before dispatch, so it is acted on only once. Its second
				// ';'-separated field selects the screen, e.g. "x;hugongpingjia" opens
				// PingJiaActivity; the payload must contain at least one ';'.
				if(custom!=null){
					String[] customs = custom.split(";");
					//设置为空
					Baomu51ApplicationCustomer.getInstance().setUmengPush(null);
					//判断推送内容
					if("xiaoshigongpingjia".equals(customs[1])){
						System.out.println("跳转到小时工评价界面=====订单模块=====通知========》");
						Intent pj_htIntent=new Intent(OrderActivity.orderacitvity, PingJiaActivity.class);
						startActivity(pj_htIntent);
						
					}else if("hugongpingjia".equals(customs[1])){
						System.out.println("跳转到护工评价界面=====订单模块=====通知========》");
						Intent pj_htIntent=new Intent(OrderActivity.orderacitvity, PingJiaActivity.class);
						startActivity(pj_htIntent);
						
					}
				}
	
		
		System.out.println("onresume=========orderacitvity====>");
	}

	@Override
	protected void onPause() {
		// Clearing isCreated here means the next resume reloads unless another unlock arrives
		// first.
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(mBatInfoReceiver);
		System.out.println("onPause=========orderacitvity====>");
		isCreated=false;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop=========orderacitvity====>");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy=========orderacitvity====>");
		
	}
	
	// 下拉刷新
	@Override
	public void onRefresh() {
		// Before any logged-in load there is no queryCondition, so the spinner is just stopped.
		// Otherwise the page goes back to 0 and, with load now false, the reload runs without the
		// dialog.
		if (queryCondition == null) {
			myOnLoad();
			return;
		}
		queryCondition.resetPageInfo();
		//提交后点击下拉刷新，下次上拉加载更多要置为false
		currentPage=0;
		OrderListView.setPullLoadEnable(false);
		LoadOrderList();
		
	}

	
	
	// 上拉加载
	@Override
	public void onLoadMore() {
		// currentPage records the last page index requested. A new page is fetched only after
		// updateListView's nextPage() has changed the index; until then, repeated pulls just stop
		// the footer. queryCondition is non-null here because load-more is enabled only in
		// updateListView.
		if (currentPage < queryCondition.getPageInfo().getPageIndex()) {
			currentPage = queryCondition.getPageInfo().getPageIndex();
			LoadOrderList();
		}else {
			myOnLoad();
		}
		
	}
	/*
	 * 初始化订单列表
	 */
	private synchronized void LoadOrderList() {
		// 显示进度框
		if(load){
			Order_ProcessListDialogUtils.showProcessDialog(orderacitvity);
		}
		isLoading = true;

		// 启动更新数据线程
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The request uses the page index, type and status current when the thread starts;
				// the answer goes into the shared result field.
				try {
					// 调用数据加载器
					result = JsonLoader.getLoader(i_g_wodedingdan, mkSearchEmployerQueryStringMap(),
							orderacitvity).transform(QueryResultTransformer.getInstance());
					
					
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						
						hasMore = true;
						System.out.println("LoadOrderList===填充列表=====>");
						
						orderacitvity.runInMainThread(new Runnable() {

							public void run() {
								// 获取数据请求成功,显示列表
								// 初始化分页信息
								PageInfo pageInfo = queryCondition.getPageInfo();

								
								// 如果是首页则初始化数据
								if (pageInfo.getPageIndex() == 0) {
									// Page 0 means a refresh or reset, so old rows are dropped and
									// the new page replaces them instead of being appended.
									if(order_list.size()>0&&order_list!=null){
										order_list.clear();
									}
								
								}
								
								// The initial load is finished, so later loads skip the dialog.
								load=false;
								Order_ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
								
								
							}
						});
					} else {
						hasMore = false;
						//没有数据，请求成功
						orderacitvity.runInMainThread(new Runnable() {
							
							public void run() {
								// An empty page 0 clears the list and sends message 2, which shows
								// the empty-state view if the server reports zero pages. An empty
								// later page means the previous page was the last, so load-more is
								// switched off.
								if (queryCondition.getPageInfo().getPageIndex() == 0) {
									
									load=false;
									//用来判断是否有数据，没有数据显示提示
									handler_aunt_info.sendEmptyMessage(2);
									
									if(order_list.size()>0&&order_list!=null){
										order_list.clear();
									}
									
									order_adapter.notifyDataSetChanged();
									Order_ProcessListDialogUtils.closeProgressDilog();

								} else {
									OrderListView.setPullLoadEnable(false);
									myOnLoad();
								}

							}
						});
					}

				} catch (IOException e) {
					// On network failure an error toast is posted, the progress dialog is closed
					// and load-more is disabled. The finally block still runs after this return.
					Log.e("IO_EXCEPTION", "loading "
							+ getString(R.string.search_employer_data_url), e);

					// 网络异常提示
					handler.post(new Runnable() {

						public void run() {
							NetWorkUtil.showNetworkErrorToast(orderacitvity);
							Order_ProcessListDialogUtils.closeProgressDilog();
							OrderListView.setPullRefreshEnable(true);
							OrderListView.setPullLoadEnable(false);
							myOnLoad();
						}
					});
					return;
				} finally {
					isLoading = false;
					// Both handlers live on the main looper, so message 3 is handled after the
					// runnable already posted above. The empty-state view is therefore hidden only
					// after the list has been updated.
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();// 开始线程

	}
	/**
	 * 更新列表
	 * 
	 * @param result
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		// Appends the page. On page 0 it also stops the refresh header. A page with fewer than 10
		// rows is the last one; exactly 10 enables load-more and advances the page. Example: 25
		// orders arrive as 10, 10, 5, and load-more is off after the third. The 10 must match
		// pageSize in mkSearchEmployerQueryStringMap.
		if(result.getDataInfo()!=null&&result.getDataInfo().size()>0){
			order_list.addAll(result.getDataInfo());
			
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				if (queryCondition.getPageInfo().getPageIndex() == 0) {
					order_adapter.notifyDataSetChanged();
					order_adapter.update(order_list);
					myOnLoad();
					
				}else{
					order_adapter.notifyDataSetChanged();
				}
				
				if (result.getDataInfo().size() < 10) {
					// **不设置隐藏进度条全部加载完，会自动弹出加载更多。
					OrderListView.setPullLoadEnable(false);
				} else {
					OrderListView.setPullLoadEnable(true);
					queryCondition.getPageInfo().nextPage();
				}
				
			}
		}else{
			//如果为null直接隐藏
			OrderListView.setPullLoadEnable(false);
			myOnLoad();
		}
		
	}
	/**
	 * Stops both the header and footer spinners and stamps the current time as the last refresh
	 * time; called wherever a request or pull gesture ends without new data to show.
	 */
	private void myOnLoad() {
		OrderListView.stopRefresh();
		OrderListView.stopLoadMore();
		String time = DateUtils.formatDateTime(orderacitvity, System
				.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
		OrderListView.setRefreshTime(time);
	}
	//我的订单
	private static final String i_g_wodedingdan = "http://www.service-portal.example/wcfyonghu/appdatacustomer.svc/i_g_wodedingdan";
	
	//获取订单类型
	private static final String i_g_dingdanleixing = "http://www.service-portal.example/wcfyonghu/appdatacustomer.svc/i_g_dingdanleixing";
	
	/*
	 * 我的订单传参
	 * 
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Example: type id 3 chosen, status "已支付", first page → currentPage 0, pageSize 10, the
		// customer id, dingdanleixing 3, zhuangtai "已支付". With no type chosen dingdanleixing is 0,
		// and with "全部" or no status zhuangtai is "".
		Map<String, Object> dataMap = new HashMap<String, Object>();// 查询参数
		// 设置分页页码
		if (queryCondition.getPageInfo() != null) {//根据页码加载数据
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		}else {//无分页信息时从首页加载
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		
		// Needs a session with a customer; callers reach here only after that check has created
		// queryCondition.
		dataMap.put("id", Baomu51ApplicationCustomer.getInstance().getSession()
				.getUserCustomer().getId());
		
		//订单类型
		if(leixing!=null){
			dataMap.put("dingdanleixing", inttypeid);
			System.out.println("类型传参＝＝类型＝inttypeid＝》"+inttypeid);
		}else{
			dataMap.put("dingdanleixing", 0);
			System.out.println("类型传参＝＝类型＝===默认全部＝》");
		}
		
		//订单状态
		if(orderstate!=null&&orderstate.equals("全部")){
			dataMap.put("zhuangtai", "");
			System.out.println("传参===状态=全部===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("待支付")){
			dataMap.put("zhuangtai", "待支付");
			System.out.println("传参====订单状态===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("已支付")){
			dataMap.put("zhuangtai", "已支付");
			System.out.println("传参====订单状态===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("待评价")){
			dataMap.put("zhuangtai", "待评价");
			System.out.println("传参====订单状态===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("已评价")){
			dataMap.put("zhuangtai", "已评价");
			System.out.println("传参====订单状态===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("已完成")){
			dataMap.put("zhuangtai", "已完成");
			System.out.println("传参====订单状态===》"+orderstate);
		}else if(orderstate!=null&&orderstate.equals("已取消")){
			dataMap.put("zhuangtai", "已取消");
			System.out.println("传参====订单状态===》"+orderstate);
		}else{
			dataMap.put("zhuangtai", "");
			System.out.println("else=====状态====全部===>");
		}
		
		
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in a ReqProtocol envelope: fixed literal fields, the device id as client id,
	 * a random UUID per request and the current time in milliseconds. If JSON encoding fails, data
	 * stays null and the request is still built.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) orderacitvity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission.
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
				Log.e("appclient", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	/**
	 * Status callbacks are ignored; failures reach this class only as IOException in the worker
	 * threads.
	 */
	public void onStatus(int statusCode, String body) {
		
	}

	// 显示Toast
	public void showToastText(final String message) {
		// Posted to the main thread so it can be called from worker threads; the custom TextView
		// replaces the default toast look.
		runInMainThread(new Runnable() {

			public void run() {
				Toast toast = Toast.makeText(OrderActivity.orderacitvity, message,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);

				TextView textView = new TextView(getApplicationContext());
				textView.setText(message);
				textView.setTextColor(orderacitvity.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	// 网络错误Toast
	public void showNetworkErrorToast() {
		// Besides the toast, this closes the progress dialog and turns off both pull-refresh and
		// load-more, unlike the worker threads' IOException handlers, which leave pull-refresh
		// enabled.
		runInMainThread(new Runnable() {

			public void run() {
				// 显示网络错误Toast
				Toast toast = Toast.makeText(orderacitvity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 140);
				TextView textView = new TextView(getApplicationContext());
				textView.setBackgroundColor(Color.BLACK);
				textView.setPadding(10, 10, 10, 10);
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(orderacitvity.getResources().getColor(R.color.app_background));
				toast.setView(textView);
				toast.show();

				Order_ProcessListDialogUtils.closeProgressDilog();
				OrderListView.setPullRefreshEnable(false);
				OrderListView.setPullLoadEnable(false);
			}
		});

	}

	// Toast在主线程进行
	public void runInMainThread(Runnable runnable) {
		// Works from any thread only after onCreate has created handler on the main thread.
		handler.post(runnable);
	}
	
	/**
	 * Created during construction on the main thread, so its messages run on the main looper in
	 * order with the runnables posted to handler.
	 */
	private Handler handler_aunt_info=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			//判断数据是否为空
			case 2:
				// The empty-state view is shown only when the server itself reports zero pages.
				// Both pull gestures are then disabled, so the user cannot refresh from this
				// state.
				if(result!=null&&result.getPageInfo().getPageCount()==0){
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);
					btn_zwsu.setVisibility(View.INVISIBLE);
					OrderListView.setPullRefreshEnable(false);
					OrderListView.setPullLoadEnable(false);
				}
				
				break;
				
			//判断获取List成功
			case 3:
				// Any non-empty answer hides the empty-state view and re-enables pull-refresh,
				// undoing case 2.
				if(result!=null&&result.getPageInfo().getPageCount()>0){
					OrderListView.setPullRefreshEnable(true);
					
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
					btn_zwsu.setVisibility(View.INVISIBLE);
					
				}
				
				break;
				
			case 4:
				//listview刷新
				order_adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 再按一次退出程序
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit the app. Example: presses at t and t+1500 exit; a
		// press at t+2500 only shows the toast again. exitTime starts at 0, so the first press
		// always shows the toast and is consumed.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				applicationCustomer.exitApp();
			}

		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 订单列表点击监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("onItemClick==========>");
		System.out.println("position=====>"+position);
		MobclickAgent.onEvent(OrderActivity.this, "dingdan_dingdanliebiao");
		
		// The -1 skips XListView's header row, so position n maps to order_list entry n-1.
		Map<String,Object> item = order_list.get(position-1);
		
		String auntid=(String) item.get("DINGDANHAO");
		System.out.println("onItemClick===auntid==>"+auntid);
		// DINGDANHAO must be a numeric string here, or parseInt throws.
		int iId=Integer.parseInt(auntid);
		//从所有列表中查询是否存在，存在显示灰色
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId()==iId){
				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
			}
		}
		
		Intent intent = new Intent(orderacitvity, OrderItemZhiFUActivity.class);
		//组装参数
		try {
			// The whole row map goes to the next screen as JSON in the "employer" extra. If
			// encoding fails the extra is missing, but the activity still starts.
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER
					.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("appclient", e.getMessage(), e);
		}
		
		startActivity(intent);
		
	}

	
	
	
}
