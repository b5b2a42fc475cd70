/*
 * Lists the signed-in user's unused vouchers, fetched page by page from a remote service, in an
 * XListView with pull-to-refresh and load-more. onResume resets paging and calls load_my_compact,
 * which runs the request on a worker thread and posts the outcome back to the main thread. A
 * non-empty result goes to update_adapter, while message 2 or 3 on handler_aunt_info shows or
 * hides the empty-state image and text. The page index lives in my_appint_queryCondition's
 * PageInfo and advances only when a full page of 10 arrives. The amount passed in the "jine" extra
 * is sent with every request.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.ChaKanGongZiDiKouQuan_ListViewAdapter;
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
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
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
 * 查看
 * 工资抵扣券
 * 
 * */
public class ChaKan_GongZiDiKouQuan extends Activity implements View.OnClickListener,
     XListView.IXListViewListener,HttpResponseListener
{
	private Session session;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	/**
	 * Self reference, used as the Context inside the anonymous Runnables and helpers where plain
	 * this would mean the Runnable.
	 */
	private ChaKan_GongZiDiKouQuan chaKan_GongZiDiKouQuan;
	private ChaKanGongZiDiKouQuan_ListViewAdapter app_adapter;
	private ImageView img_zwsu2;
	private TextView tv_zwsu2;
	// 我的全部预约列表
	private XListView my_data_my_appoint_listview;
	private Handler handler;

	/**
	 * Its PageInfo index is sent as currentPage and advanced after a full page; onResume and
	 * onRefresh replace it with a fresh default, which restarts at page 0.
	 */
	private QueryCondition my_appint_queryCondition;
	// 压缩列表
	private int compact_currentPage = 0;
	private boolean loading_compact = true;
	/**
	 * Written by the worker thread and read by the posted Runnables and handler_aunt_info to
	 * decide between the list and the empty state.
	 */
	private QueryResult<Map<String, Object>> result2;

	/**
	 * Selector value used as the case label in update_adapter, myOnLoad and
	 * mkSearchEmployerQueryStringMap; refulsh_more_num holds the same value 1.
	 */
	private final int my_compact = 1;
	private int refulsh_more_num = 1;
	/**
	 * The progress dialog appears only while this is true; it turns false after the first answer,
	 * whether data or an empty first page, so later refreshes load without the dialog.
	 */
	private boolean load = true;
	
	//传过来的金额
	private String jine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chakandikouquan);
		PushAgent.getInstance(this).onAppStart();
		initui();
		// Created on the main thread, so runInMainThread posts run on the UI thread; it must exist
		// before load_my_compact, which onResume calls after onCreate.
		handler = new Handler();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		Log.e("onCreate", "onCreate");
	}

	private void initui()
	{
		chaKan_GongZiDiKouQuan = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的优惠券");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		
		// If the extra is absent, jine stays null and is put into the request data as null.
		jine=getIntent().getStringExtra("jine");
		System.out.println("jine===============>"+jine);
		img_zwsu2 = (ImageView) findViewById(R.id.img_appint_zwsu);
		tv_zwsu2 = (TextView) findViewById(R.id.tv_appint_zwsu);

		my_data_my_appoint_listview = (XListView) findViewById(R.id.my_data_appint_xlistview);
		my_data_my_appoint_listview.setHeaderDividersEnabled(false);
		my_data_my_appoint_listview.setFooterDividersEnabled(false);
		// Load-more starts off; update_adapter turns it on only after a full page.
		my_data_my_appoint_listview.setPullLoadEnable(false);
		my_data_my_appoint_listview.setPullRefreshEnable(true);
		// 滑动刷新
		my_data_my_appoint_listview.setXListViewListener(this);

		// allappointment_list is built by its field initializer before onCreate runs, so it is not
		// null here even though it is declared further down.
		app_adapter = new ChaKanGongZiDiKouQuan_ListViewAdapter(
				chaKan_GongZiDiKouQuan, allappointment_list);
		my_data_my_appoint_listview.setAdapter(app_adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		compact_currentPage = 0;
		my_data_my_appoint_listview.setPullLoadEnable(false);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// With no signed-in user id nothing is fetched, and the list keeps whatever it showed
		// before.
		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null)
		{
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			loading_compact = true;
			// The list is cleared and the adapter told, so returning to the screen reloads from
			// page 0 instead of appending.
			allappointment_list.clear();
			app_adapter.clear(allappointment_list);
			load_my_compact();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 查看压缩列表
	 */
	private synchronized void load_my_compact()
	{
		img_zwsu2.setVisibility(View.INVISIBLE);
		tv_zwsu2.setVisibility(View.INVISIBLE);
		if (load)
		{
			ProcessListDialogUtils.showProcessDialog(chaKan_GongZiDiKouQuan);
		}
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Blocking network call, which is why it runs off the main thread; an
					// IOException goes to the catch block below.
					result2 = JsonLoader .getLoader("http://service.example/wcfyonghu/appdatacustomer.svc/i_g_wodeyouhuiquan_xin",
							mkSearchEmployerQueryStringMap(my_compact),
							chaKan_GongZiDiKouQuan).transform(
							QueryResultTransformer.getInstance());
					// Null or empty data takes the else branch below.
					if (result2 != null
							&& result2.getDataInfo() != null
							&& !result2.getDataInfo().isEmpty())
					{
						chaKan_GongZiDiKouQuan.runInMainThread(new Runnable()
						{
							public void run()
							{
								loading_compact = false;
								List<Map<String, Object>> list = result2.getDataInfo();
								PageInfo pageInfo = my_appint_queryCondition
										.getPageInfo();
								// Page 0 means a fresh load or refresh, so old rows are dropped
								// before update_adapter appends the new ones.
								if (pageInfo.getPageIndex() == 0
										&& allappointment_list.size() > 0
										&& allappointment_list != null)
								{
									allappointment_list.clear();
								}
								load = false;
								// Message 3 is queued and runs after this Runnable, so the empty
								// state is hidden after the adapter has been updated.
								handler_aunt_info
										.sendEmptyMessage(3);
								update_adapter(my_compact, list);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					} else
					{
						// 获取不到数据，或者返回空
						chaKan_GongZiDiKouQuan.runInMainThread(new Runnable()
						{
							@Override
							public void run()
							{
								// On a later page an empty answer keeps the rows already shown;
								// only the indicators are stopped by myOnLoad.
								if (my_appint_queryCondition.getPageInfo()
										.getPageIndex() == 0)
								{
									load = false;
									loading_compact = true;
									ProcessListDialogUtils.closeProgressDilog();
									handler_aunt_info
											.sendEmptyMessage(2);
									if (allappointment_list.size() > 0
											&& allappointment_list != null)
									{
										allappointment_list.clear();
										app_adapter.clear(allappointment_list);
									}
								}
								myOnLoad(1);
							}
						});
					}
				} catch (IOException e)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							NetWorkUtil
									.showNetworkErrorToast(chaKan_GongZiDiKouQuan);
							ProcessListDialogUtils.closeProgressDilog();
							myOnLoad(1);
							// Pull-to-refresh stays off until a later successful load sends
							// message 3.
							my_data_my_appoint_listview.setPullRefreshEnable(false);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * 所有页面的list
	 */
	private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();

	/**
	 * 
	 * @param set
	 *            set=1 是刷新压缩列表的
	 */
	private void update_adapter(int set, List<Map<String, Object>> list)
	{
		// For page 0 the adapter gets the whole list and the refresh spinner stops; for later
		// pages a notify is enough. Example: 10 rows on page 0 turn load-more on and call
		// nextPage, while 7 rows mean the last page and turn it off.
		switch (set)
		{
		case my_compact:
			if (list != null && list.size() > 0)
			{
				allappointment_list.addAll(list);
				if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0)
				{
					app_adapter.notifyDataSetChanged();
					app_adapter.update(allappointment_list);
					myOnLoad(1);
				} else
				{
					app_adapter.notifyDataSetChanged();
				}

				// 10 matches the pageSize sent in mkSearchEmployerQueryStringMap; change both
				// together.
				if (list.size() < 10)
				{
					my_data_my_appoint_listview.setPullLoadEnable(false);
				} else
				{
					my_data_my_appoint_listview.setPullLoadEnable(true);
					my_appint_queryCondition.getPageInfo().nextPage();
				}
			} else
			{
				my_data_my_appoint_listview.setPullLoadEnable(false);
				myOnLoad(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time
	 * of day.
	 */
	private void myOnLoad(int set)
	{
		switch (set)
		{
		case my_compact:
			my_data_my_appoint_listview.stopRefresh();
			my_data_my_appoint_listview.stopLoadMore();
			String time = DateUtils.formatDateTime(chaKan_GongZiDiKouQuan,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
			my_data_my_appoint_listview.setRefreshTime(time);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the paging and filter fields and then wraps them through mkQueryStringMap.
	 * session.getUserCustomer() must be non-null here, which onResume checks before the first
	 * load.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number)
		{
		case my_compact:
			// If Util.isEmpty judges the page index empty, page 0 is requested.
			if (!Util.isEmpty(my_appint_queryCondition.getPageInfo()
					.getPageIndex()))
			{
				dataMap.put("currentPage", my_appint_queryCondition.getPageInfo()
						.getPageIndex());
				dataMap.put("pageSize", 10);
			} else
			{
				dataMap.put("currentPage", 0);
				dataMap.put("pageSize", 10);
			}
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
			dataMap.put("zhuangtai", "未使用");
			dataMap.put("mingcheng", "抵用券");
			dataMap.put("jine", jine);
			System.out.println("查看抵用券=====传参===金额===》"+jine);
			break;
		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data as a JSON string in a ReqProtocol with fixed protocol fields, the device id,
	 * a random UUID request id and the current epoch milliseconds. If serialisation fails, data
	 * stays null and the request is still built. getDeviceId needs the READ_PHONE_STATE
	 * permission.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap)
	{
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager phoneMgr = (TelephonyManager) chaKan_GongZiDiKouQuan
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = phoneMgr.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (null != dataMap)
		{
			String data = null;
			try
			{
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e)
			{
				Log.e("client", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	public void runInMainThread(Runnable runnable)
	{
		handler.post(runnable);
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onStatus(int statusCode, String body)
	{

	}

	/**
	 * The new default query condition starts at page 0, so a successful answer clears the list
	 * before the rows are added again.
	 */
	@Override
	public void onRefresh()
	{
		switch (refulsh_more_num)
		{
		case 1:
			my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
			compact_currentPage = 0;
			my_data_my_appoint_listview.setPullLoadEnable(false);
			load_my_compact();
			break;
		default:
			break;
		}
	}

	/**
	 * Example: after a full first page, nextPage has moved the index past compact_currentPage 0,
	 * so that page is requested and recorded; a second pull before it arrives finds them equal and
	 * only stops the indicator.
	 */
	@Override
	public void onLoadMore()
	{
		switch (refulsh_more_num)
		{
		case 1:
			if (compact_currentPage < my_appint_queryCondition
					.getPageInfo().getPageIndex())
			{
				compact_currentPage = my_appint_queryCondition.getPageInfo()
						.getPageIndex();
				load_my_compact();
			} else
			{
				myOnLoad(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field on the main thread, so messages are handled there. What 2 means: no data,
	 * so show the empty state and disable both pulls. What 3 means: data, so hide it and re-enable
	 * refresh.
	 */
	private Handler handler_aunt_info = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2:
				if (result2 == null || result2.getPageInfo().getPageCount() == 0)
				{
					img_zwsu2.setVisibility(View.VISIBLE);
					tv_zwsu2.setVisibility(View.VISIBLE);
					my_data_my_appoint_listview.setPullRefreshEnable(false);
					my_data_my_appoint_listview.setPullLoadEnable(false);
					Log.e("case2", "case2");
				}
				break;
			case 3:
				if (result2 != null && result2.getPageInfo().getPageCount() > 0)
				{
					System.out.println("allappointment_list===========size=====>"
							+ allappointment_list.size());
					img_zwsu2.setVisibility(View.GONE);
					tv_zwsu2.setVisibility(View.GONE);
					my_data_my_appoint_listview.setPullRefreshEnable(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts to the main thread, so it may be called from any thread; it shows a centred long toast
	 * with a custom TextView, closes the dialog and disables pull-to-refresh.
	 */
	public void showNetworkErrorToast()
	{
		runInMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast toast = Toast.makeText(chaKan_GongZiDiKouQuan,
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView v = new TextView(getApplicationContext());
				v.setText(getString(R.string.app_net_error));
				v.setTextColor(chaKan_GongZiDiKouQuan.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(v);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				my_data_my_appoint_listview.setPullRefreshEnable(false);
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Only the system back key reaches this call; the title back layout just finishes.
		MainActivity.reset(2);
	}


}
