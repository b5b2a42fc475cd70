/*
 * Shows the logged-in customer's records in a paged, pull-to-refresh list fetched from a remote
 * service, with two drop-down filters: a type list loaded from the server and three fixed status
 * buttons. onCreate wires the views and, when the session has a user id, starts two background
 * threads. One fills resultlist_mianshileixing for the type filter, and LoadMianShiLiShi fetches
 * the first page. Each worker thread posts UI work back through handler (runInMainThread), and
 * handler_aunt_info toggles the empty-data icon and text. Paging state lives in queryCondition's
 * PageInfo, which updateListView advances only after a full page of 10 rows, while a filter choice
 * stores str_mianshistate or str_mianshileixing and load_reset_mianshilishi restarts from page 0.
 * Every request goes through mkQueryStringMap, which wraps a JSON data map in a ReqProtocol
 * envelope.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MianShiLiShi_Adapter;
import com.fenteria.android.worker.func.adapter.MianShiTypeShaiXuan_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This one instance is the XListView pull listener, the HTTP status listener, the row click
 * listener and the click listener for both filter layouts and all three status buttons, so onClick
 * must tell them apart by view id.
 */
public class MianShiLiShi_Activity extends Activity implements XListView.IXListViewListener, HttpResponseListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	// 当前Activity实例
	public static MianShiLiShi_Activity mianShiLiShi_Activity;
	// 定义一个handler
	private Handler handler;
	// 返回键
	private RelativeLayout all_tab_title_back_layout;
	// 标题文字
	private TextView title_text;
	// 定义面试类型布局组建
	private RelativeLayout layout_mianshileixing;
	/**
	 * Shows the name of the chosen type, taken from the CHUTI_LEIXING value of the tapped popup
	 * row.
	 */
	private TextView mianshi_leixing;
	// 定义面试状态布局组建
	private RelativeLayout layout_mianshizhuangtai;
	/**
	 * Shows the label of the last status button pressed, which is also the value sent as the
	 * status filter.
	 */
	private TextView mianshi_zhuangtai;
	// 按钮筛选条件分割线
	private View mianshi_search_chonse_down_lin_one;
	/**
	 * lin_one is shown after the type popup opens and lin_two after the status popup opens;
	 * bgchange hides both first, so at most one is visible at a time.
	 */
	private View mianshi_search_chonse_down_lin_two;
	/**
	 * Rebuilt on every open and set to null when its content view is touched, so every read checks
	 * for null first.
	 */
	private PopupWindow popupwindowtype;
	private ListView mianshitypeshaixuan_listview;
	private MianShiTypeShaiXuan_ListViewAdapter mianshitype_adapter;
	/**
	 * Rebuilt on every open like the type popup; the status button handlers dismiss it after
	 * starting a reload.
	 */
	private PopupWindow popupwindowstate;
	/**
	 * These exist only after initStatemPopupWindowView has inflated the status popup, and their
	 * label text becomes the status parameter.
	 */
	private Button btn_qb, btn_ywc, btn_yqx;
	/**
	 * Stays null until the type request returns a non-empty list; while it is null, tapping the
	 * type filter shows the network error toast instead of a popup.
	 */
	private List<Map<String, Object>> resultlist_mianshileixing;
	// 定义和接受返回参数
	private QueryResult<Map<String, Object>> result;
	// 异步请求loading
	private boolean load = true;
	// 定义是否正在请求
	private boolean isLoading = false;
	// 加载更多
	private boolean hasMore = true;
	// 页面图标
	private ImageView img_zwsu;
	// 页面显示文字
	private TextView tv_zwsu;
	// 定义和保存ListView对象
	private XListView MianshilishiListView;
	// 定义和保存面试历史Adapter对象
	private MianShiLiShi_Adapter mianShiLiShi_Adapter;
	// 定义查询条件
	private QueryCondition queryCondition;
	// 保存和定义返回的结果集
	private List<Map<String, Object>> mianshilishi_list = new ArrayList<Map<String, Object>>();
	// 定义当前页面
	private int currentPage = 0;
	// 登录信息
	private Session session;
	long exitTime = 0;
	// 筛选状态
	private String str_mianshistate;
	// 筛选类型
	private String str_mianshileixing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mianshilishi);
		// 推送消息
		PushAgent.getInstance(this).onAppStart();
		// The static reference is set before any listener or thread is created, because callbacks,
		// adapters and worker threads use mianShiLiShi_Activity rather than this.
		mianShiLiShi_Activity = this;
		// Created on the main thread, so runInMainThread posts work to the main looper; it must
		// exist before either load thread starts.
		handler = new Handler();
		// 返回键
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mianShiLiShi_Activity.finish();
			}
		});
		// 标题文字
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("面试历史");
		// 获取图标控件
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		// The empty-data icon and text start hidden; message 2 on handler_aunt_info shows them
		// when the first page comes back empty.
		img_zwsu.setVisibility(View.GONE);
		// 获取文字控件
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		tv_zwsu.setVisibility(View.GONE);

		// findViewById面试布局组建
		layout_mianshileixing = (RelativeLayout) findViewById(R.id.layout_mianshileixing);
		// Both filter layouts send their clicks to this activity's onClick switch.
		layout_mianshileixing.setOnClickListener(this);
		mianshi_leixing = (TextView) findViewById(R.id.mianshi_leixing);
		// findViewById面试状态布局组建
		layout_mianshizhuangtai = (RelativeLayout) findViewById(R.id.layout_mianshizhuangtai);
		layout_mianshizhuangtai.setOnClickListener(this);
		mianshi_zhuangtai = (TextView) findViewById(R.id.mianshi_zhuangtai);
		// findViewById脚标分割线
		mianshi_search_chonse_down_lin_one = findViewById(R.id.mianshi_search_chonse_down_lin_one);
		mianshi_search_chonse_down_lin_two = findViewById(R.id.mianshi_search_chonse_down_lin_two);

		// 获取ListView对象
		MianshilishiListView = (XListView) findViewById(R.id.daimianshi_listview);
		// 添加事件监听
		MianshilishiListView.setOnItemClickListener(this);
		MianshilishiListView.setHeaderDividersEnabled(false);
		MianshilishiListView.setFooterDividersEnabled(false);
		// Load-more stays off until updateListView sees a full page of 10 rows.
		MianshilishiListView.setPullLoadEnable(false);
		MianshilishiListView.setPullRefreshEnable(true);
		MianshilishiListView.setXListViewListener(this);
		// The adapter is built over mianshilishi_list; later code changes that list and then calls
		// notifyDataSetChanged or update on the adapter.
		mianShiLiShi_Adapter = new MianShiLiShi_Adapter(mianShiLiShi_Activity, mianshilishi_list);
		MianshilishiListView.setAdapter(mianShiLiShi_Adapter);
		// 页面默认显示第1页
		currentPage = 0;
		MianshilishiListView.setPullLoadEnable(false);
		// 获得登录信息
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// 判断是否登陆成功
		if ((session != null) && (session.getUserCustomer() != null) && (session.getUserCustomer().getId() != null)) {
			// 设置查询条件
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			// Paging is reset before the first request, and the page index is what
			// mkSearchEmployerQueryStringMap sends as currentPage.
			queryCondition.resetPageInfo();
			// 使用异步请求网络刷新视图
			load = true;
			// 加载筛选类型
			load_mianshitype();
			// 加载面试列表
			LoadMianShiLiShi();
		}

	}

	// 根据结果切换空数据提示的Handler
	private Handler handler_aunt_info = new Handler() {
		// Message 2 is sent after an empty first page, and message 3 is sent in the finally block
		// after every list request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// No result or a page count of 0 shows the empty prompt and turns off both pull
				// gestures; refresh comes back only when a later request reaches case 3 with a
				// page count above 0.
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					img_zwsu.setVisibility(View.VISIBLE);
					tv_zwsu.setVisibility(View.VISIBLE);

					MianshilishiListView.setPullRefreshEnable(false);
					MianshilishiListView.setPullLoadEnable(false);

				}
				break;
			case 3:
				// The prompt is hidden with INVISIBLE rather than GONE, so it keeps its layout
				// space.
				if (result != null && result.getPageInfo().getPageCount() > 0) {
					MianshilishiListView.setPullRefreshEnable(true);
					img_zwsu.setVisibility(View.INVISIBLE);
					tv_zwsu.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	// 加载面试类型列表
	private synchronized void load_mianshitype() {

		// 启动一个线程从服务器端取信息
		Thread thread = new Thread(new Runnable() {
			// Runs the network call off the main thread; the type list and the record list load at
			// the same time on separate threads.
			public void run() {
				// 设置请求网络更新
				try {
					// This local result shadows the field, so the type request never overwrites
					// the list request's result; it uses transform1 rather than transform.
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://api.service.example/wcfyonghu/appdatacustomer.svc/i_g_mianshileixing2",
									mkSearchEmployerQueryStringMap2(), mianShiLiShi_Activity)
							.transform1(QueryResultTransformer.getInstance());
					// Only a non-empty list is kept; on null or empty data the field stays null
					// and the type filter keeps showing the error toast.
					if ((result != null) && (!result.getDataInfo().isEmpty())) {
						// 将从服务器取得的信息显示的UI组建中
						mianShiLiShi_Activity.runInMainThread(new Runnable() {
							public void run() {
								// Assigned on the main thread through the handler, the same thread
								// on which onClick reads it.
								resultlist_mianshileixing = result.getDataInfo();
								System.out.println("resultlist_mianshileixing=======有数据==========获取到筛选类型=======>"
										+ resultlist_mianshileixing);

							}
						});
					} else {
						// 如果返回信息为null或者信息为空
						mianShiLiShi_Activity.runInMainThread(new Runnable() {
							public void run() {
								System.out.println("没有得到筛选类型============》");
							}
						});
					}
				} catch (IOException e) {
					// An IOException is only printed, so the type list stays null and a later
					// type-filter tap shows the error toast.
					System.out.println("获取买家列表====网络异常--====》");
				}
			}
		});
		thread.start();
	}

	// 面试类型列表查询条件
	private Map<String, String> mkSearchEmployerQueryStringMap2() {
		// 构造请求参数DATA的map
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// An empty data map is still passed, so the request carries the same envelope fields as
		// the list request.
		System.out.println("默认传空=＝＝＝获取面试类型");
		return mkQueryStringMap(dataMap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Before login queryCondition is null, so a pull only stops the spinner and sends no
		// request.
		if (queryCondition == null) {
			myOnLoad();
			return;
		}
		// Goes back to the first page; the page-0 branch in LoadMianShiLiShi then clears the old
		// rows before new ones are added.
		queryCondition.resetPageInfo();
		currentPage = 0;
		MianshilishiListView.setPullLoadEnable(false);
		LoadMianShiLiShi();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// 还有下一页未加载
		if (currentPage < queryCondition.getPageInfo().getPageIndex()) {

			// currentPage records the last page index requested, and nextPage in updateListView
			// moves pageIndex past it after a full page. For example, after a 10-row first page
			// the index advances (say to 1) while currentPage is still 0, so this branch requests
			// the next page; after a short page the two stay equal and the else branch only stops
			// the spinner.
			currentPage = queryCondition.getPageInfo().getPageIndex();

			LoadMianShiLiShi();
		} else {
			myOnLoad();
		}
	}

	// 加载面试历史界面加载列表数据
	private synchronized void LoadMianShiLiShi() {

		// load is true from onCreate or load_reset_mianshilishi until a response is handled, so
		// only those loads show the progress dialog, while pull-refresh and load-more run without
		// it.
		if (load) {
			// 调用显示ProgressDialog,显示正在加载
			ProcessListDialogUtils.showProcessDialog(mianShiLiShi_Activity);
		}
		isLoading = true;
		// 启动一个线程从服务器端取信息
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// 设置请求网络更新
				try {
					// The result field is written on this worker thread and read later by
					// main-thread runnables and by handler_aunt_info.
					result = JsonLoader
							.getLoader("http://api.service.example/wcfyonghu/appdatacustomer.svc/i_g_mianshiayiliebiao",
									mkSearchEmployerQueryStringMap(),
									mianShiLiShi_Activity).transform(
									QueryResultTransformer.getInstance());
					if ((result == null) || (result.getDataInfo() == null) || (result.getDataInfo().isEmpty())) {
						hasMore = false;
						PageInfo pageInfo = queryCondition.getPageInfo();
						// An empty page 0 means there are no records at all, so old rows are
						// cleared and the empty prompt shown; an empty later page only switches
						// load-more off.
						if (pageInfo.getPageIndex() == 0) {
							mianShiLiShi_Activity.runInMainThread(new java.lang.Runnable() {
								public void run() {
									// The page index is checked again when the runnable actually
									// runs on the main thread.
									if (queryCondition.getPageInfo().getPageIndex() == 0) {
										load = false;
										handler_aunt_info.sendEmptyMessage(2);
										// 清空保存的数据信息
										if (mianshilishi_list.size() > 0 && mianshilishi_list != null) {
											mianshilishi_list.clear();
										}
										// 更新显示
										mianShiLiShi_Adapter.notifyDataSetChanged();
										myOnLoad();
										// 关闭ProgressDialog
										ProcessListDialogUtils.closeProgressDilog();
									}
								}
							});
						} else {
							mianShiLiShi_Activity.runInMainThread(new Runnable() {
								public void run() {
									MianshilishiListView.setPullLoadEnable(false);
									myOnLoad();
								}
							});
						}
					} else {
						// With data, page 0 clears the old rows first, so a refresh or filter
						// change replaces the list instead of adding to it.
						hasMore = true;
						// 将从服务器取得的信息显示的UI组建中
						mianShiLiShi_Activity.runInMainThread(new Runnable() {
							public void run() {
								PageInfo pageInfo = queryCondition.getPageInfo();
								if (pageInfo.getPageIndex() == 0) {
									if ((mianshilishi_list.size()) > 0 && (mianshilishi_list != null)) {
										mianshilishi_list.clear();
									}
								}
								load = false;
								// 关闭ProgressDialog
								ProcessListDialogUtils.closeProgressDilog();
								// Adds the rows and, after a full page, advances the page index
								// for the next load-more.
								updateListView(result);
							}
						});
					}
				} catch (IOException e) {
					// 网络异常
					Log.e("IO_EXCEPTION", "loading "
							+ MianShiLiShi_Activity.this
									.getString(R.string.search_employer_data_url), e);
					// On a network failure the toast and dialog handling run on the main thread,
					// and pull-refresh stays on so the user can retry by pulling.
					handler.post(new Runnable() {
						public void run() {
							NetWorkUtil.showNetworkErrorToast(mianShiLiShi_Activity);
							// 关闭ProgressDialog
							ProcessListDialogUtils.closeProgressDilog();
							MianshilishiListView.setPullRefreshEnable(true);
							MianshilishiListView.setPullLoadEnable(false);
							myOnLoad();
						}
					});
				} finally {
					// Both handlers use the main looper and this send follows the posts above, so
					// case 3 runs after the list has been updated.
					isLoading = false;
					// 请求结束，更新空数据提示
					handler_aunt_info.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
	}

	// 更新ListView及其Adapter
	private void updateListView(QueryResult<Map<String, Object>> result) {
		// 如果返回不为NULL
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			// 显示到UI组建中
			mianshilishi_list.addAll(result.getDataInfo());
		}
		// A full page of 10 rows turns load-more on and advances the page index, while fewer rows
		// mark the last page: 10 rows leave load-more on with the index moved, 7 rows turn it off
		// and leave the index as it was. The 10 must match pageSize in
		// mkSearchEmployerQueryStringMap.
		if ((result.getDataInfo() != null) && (result.getDataInfo().size() > 0)) {
			// 如果是第1页
			if (queryCondition.getPageInfo().getPageIndex() == 0) {
				// 重新获取数据
				mianShiLiShi_Adapter.notifyDataSetChanged();
				// On the first page the adapter is also handed the whole list through update.
				mianShiLiShi_Adapter.update(mianshilishi_list);
				// 隐藏提示
				myOnLoad();
			} else {
				// 其它页数
				mianShiLiShi_Adapter.notifyDataSetChanged();
			}
			// 如果分页中还有更多的数据
			if (result.getDataInfo().size() < 10) { // 如果集合小于10
				MianshilishiListView.setPullLoadEnable(false);
			} else {
				MianshilishiListView.setPullLoadEnable(true);
				// This is the only place the page index moves forward, and onLoadMore compares
				// against it.
				queryCondition.getPageInfo().nextPage();
			}

		} else { // 获取数据为0条，是说明所有数据已经加载完了
			// No rows at all means everything has been loaded, so the footer stops offering more.
			MianshilishiListView.setPullLoadEnable(false); // 底部不再显示“加载更多”
			myOnLoad();
		}
	}

	// 提示信息
	private void myOnLoad() {
		// Called on every ending path so the pull header and footer animations always stop.
		MianshilishiListView.stopRefresh();
		MianshilishiListView.stopLoadMore();
		// FORMAT_SHOW_TIME formats only the time of day for the "last refreshed" label.
		String time = DateUtils.formatDateTime(
				mianShiLiShi_Activity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME);
		MianshilishiListView.setRefreshTime(time);
	}

	/**
	 * 查询条件
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// 构造请求参数DATA的map
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// A missing PageInfo falls back to page 0; the pageSize of 10 has to match the full-page
		// check in updateListView.
		if(queryCondition.getPageInfo() != null) {
			dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		// Reads the user id straight from the session, so this must only run after the login check
		// done in onCreate or load_reset_mianshilishi.
		dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance()
				.getSession().getUserCustomer().getId());
		// Before any status button is pressed, the default literal "面试历史" is sent as the status.
		if (str_mianshistate != null) {
			// 设置面试状态
			dataMap.put("zhuangtai", str_mianshistate);
			System.out.println("状态传参=====str_mianshistate===》" + str_mianshistate);
		} else {
			// 传递没有点击筛选的默认状态
			dataMap.put("zhuangtai", "面试历史");
			System.out.println("状态传参=====默认===》" + "面试历史");
		}
		// The type key is sent only after a type row has been picked; otherwise the request has no
		// type filter.
		if (str_mianshileixing != null) {
			dataMap.put("chuti_leixing", str_mianshileixing);
			System.out.println("类型传参=====str_mianshileixing===》" + str_mianshileixing);
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 查询条件
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Fixed envelope values shared by both requests; only clientId, reqId, reqTime and data
		// change between calls.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) mianShiLiShi_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager is used as the client id.
		String clientId = telephonyManager.getDeviceId();

		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// Each request gets a fresh random UUID and the current time in milliseconds.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new java.util.Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization fails, the error is logged and data stays null, which is still
				// set on the envelope.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("jobapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * http response status listener.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * 没网络时显示提示
	 */
	public void showNetworkErrorToast() {
		// Shows a centered toast with a custom TextView, closes any progress dialog and turns off
		// both pull gestures; it is used when the type list is not available yet.
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(mianShiLiShi_Activity, getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());

				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(mianShiLiShi_Activity.getResources().getColor(R.color.app_dark_background));

				toast.setView(tv);

				toast.show();
				// 关闭ProgressDialog
				ProcessListDialogUtils.closeProgressDilog();
				MianshilishiListView.setPullRefreshEnable(false);
				MianshilishiListView.setPullLoadEnable(false);
			}
		});
	}

	/**
	 * run runnable in main thread.
	 * 
	 * @param runnable
	 */
	public void runInMainThread(Runnable runnable) {
		// Posts to the handler created in onCreate, so the runnable runs on the main thread.
		handler.post(runnable);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		
		System.out.println("Item点击事件====》");
		System.out.println("点了哪个item======>"+position);
		
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// 在onClick事件内使用switch语句，能直接用case ID的写法来判断
		switch (v.getId()) {
		// 点击面试类型筛选
		case R.id.layout_mianshileixing:
			System.out.println("点击了类型==========》");
			// The type popup opens only once the type list has loaded; a second tap on the same
			// layout closes it.
			if (resultlist_mianshileixing != null) {
				if (popupwindowtype != null && popupwindowtype.isShowing()) {
					popupwindowtype.dismiss();

				} else {
					// The popup and its adapter are rebuilt on each open, always over the current
					// type list.
					initmtypePopupWindowView();
					popupwindowtype.showAsDropDown(v,0,5);
					// bgchange hides both lines, and then only the type line is shown again.
					bgchange();
					mianshi_search_chonse_down_lin_one.setVisibility(View.VISIBLE);
				}

			} else {
				showNetworkErrorToast();

			}

			break;
		case R.id.layout_mianshizhuangtai:
			System.out.println("点击得了状态==========》");
			if (popupwindowstate != null && popupwindowstate.isShowing()) {
				popupwindowstate.dismiss();

			} else {
				// A new status popup is built on each open, which also gives the three buttons
				// fresh references.
				initStatemPopupWindowView();
				popupwindowstate.showAsDropDown(v,0,5);
				bgchange();
				mianshi_search_chonse_down_lin_two.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_qb:

			// 点击获取全部面试状态
			str_mianshistate = btn_qb.getText().toString();
			System.out.println("面试历史状态==全部===》" + str_mianshistate);
			mianshi_zhuangtai.setText(str_mianshistate);
			// 刷新页面
			load_reset_mianshilishi();
			popupwindowstate.dismiss();

			break;

		case R.id.btn_ywc:

			// 面试已完成查询
			str_mianshistate = btn_ywc.getText().toString();
			System.out.println("面试历史状态==已完成===》" + str_mianshistate);
			mianshi_zhuangtai.setText(str_mianshistate);
			// 刷新页面
			load_reset_mianshilishi();
			popupwindowstate.dismiss();

			break;

		case R.id.btn_yqx:
			// 面试已取消查询
			str_mianshistate = btn_yqx.getText().toString();
			System.out.println("面试历史状态==已取消===》" + str_mianshistate);
			mianshi_zhuangtai.setText(str_mianshistate);
			// 刷新页面
			load_reset_mianshilishi();
			popupwindowstate.dismiss();

			break;
		default:
			break;
		}

	}

	/**
	 * 按面试类型筛选
	 */
	public void initmtypePopupWindowView() {

		// 获取筛选类型弹窗布局的视图
		View customView = getLayoutInflater().inflate(
				R.layout.order_type_pop_show, null, false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popupwindowtype = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置点击是否消失
		popupwindowtype.setOutsideTouchable(true);
		// 设置popupWindow可获取焦点
		popupwindowtype.setFocusable(true);
		// 设置颜色
		ColorDrawable dw = new ColorDrawable(0xB0000000);// 半透明
		// A non-null background is set together with outside-touchable, since on older platform
		// versions a PopupWindow without a background ignores outside touches.
		popupwindowtype.setBackgroundDrawable(dw);
		// 触摸popupWindow视图时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the content view closes and drops the popup; returning false lets
				// the touch still reach the list rows or buttons.
				if (popupwindowtype != null && popupwindowtype.isShowing()) {
					popupwindowtype.dismiss();
					popupwindowtype = null;
				}
				return false;
			}
		});
		mianshitypeshaixuan_listview = (ListView) customView
				.findViewById(R.id.ordertypeshaixuan_listview);
		// 将面试类型列表传递到ADAPTER中
		mianshitype_adapter = new MianShiTypeShaiXuan_ListViewAdapter(
				mianShiLiShi_Activity, resultlist_mianshileixing);
		System.out.println("resultlist_mianshileixing===>"+resultlist_mianshileixing);
		// 设置adapter
		mianshitypeshaixuan_listview.setAdapter(mianshitype_adapter);
		mianshitypeshaixuan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						popupwindowtype.dismiss();
						
						System.out.println("===onitemclick事件");
						// The adapter is built on the same list, so the tapped position indexes
						// the same row here; the status filter already chosen is kept.
						Map<String, Object> item = resultlist_mianshileixing.get(arg2);
						str_mianshileixing = (String) item.get("CHUTI_LEIXING");
						System.out.println("mingcheng==str_mianshileixing=>"+ str_mianshileixing);
						mianshi_leixing.setText(str_mianshileixing);
						// 刷新页面
						load_reset_mianshilishi();

					}
				});

	}

	/**
	 * 按面试状态 筛选
	 */
	public void initStatemPopupWindowView() {

		// 获取面试状态弹窗布局的视图
		View customView = getLayoutInflater().inflate(
				R.layout.mianshilishi_state_popupwindow, null, false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popupwindowstate = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置点击是否消失
		popupwindowstate.setOutsideTouchable(true);
		// 设置popupWindow可获取焦点
		popupwindowstate.setFocusable(true);
		// 设置颜色
		ColorDrawable dw = new ColorDrawable(0xB0000000);// 半透明
		popupwindowstate.setBackgroundDrawable(dw);
		// 触摸popupWindow视图时关闭
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowstate != null && popupwindowstate.isShowing()) {
					popupwindowstate.dismiss();
					popupwindowstate = null;
				}
				return false;
			}
		});

		// These buttons use this activity as their click listener, and onClick handles them by
		// their ids.
		btn_qb = (Button) customView.findViewById(R.id.btn_qb);
		btn_ywc = (Button) customView.findViewById(R.id.btn_ywc);
		btn_yqx = (Button) customView.findViewById(R.id.btn_yqx);
		// 事件监听
		btn_qb.setOnClickListener(this);
		btn_ywc.setOnClickListener(this);
		btn_yqx.setOnClickListener(this);

	}

	/**
	 * 隐藏筛选按钮下方的分割线
	 */
	public void bgchange() {
		mianshi_search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
		mianshi_search_chonse_down_lin_two.setVisibility(View.INVISIBLE);

	}

	/**
	 * 重新加载面试列表
	 */
	public void load_reset_mianshilishi() {
		// Starts over from page 0 with a new default query condition, an emptied list and the
		// progress dialog. The chosen status and type fields are kept, so they go with the new
		// request, and nothing happens if no user is logged in.
		currentPage = 0;
		MianshilishiListView.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
			if ((session != null) && (session.getUserCustomer() != null) && (session.getUserCustomer().getId() != null)) {
			// 设置查询条件
			queryCondition = QueryCondition.makeDefaultQueryCondition();
			queryCondition.resetPageInfo();
			// 使用异步请求网络刷新视图
			load = true;
			// 清空保存的数据信息
			mianshilishi_list.clear();
			// 更新显示
			mianShiLiShi_Adapter.clear(mianshilishi_list);
			LoadMianShiLiShi();
		}
	}

}
