/*
 * Lists the logged-in user's notifications in pages of 10, with pull-to-refresh and load-more.
 * onCreate loads page 0 when a user id is present; onRefresh reloads page 0 and onLoadMore asks
 * for the page after currentPage. loadTongZhi sends the request on a worker thread and posts the
 * rows back through handler to updateListView. updateListView replaces or extends tongzhi_list,
 * sets load-more and the empty-state views, then stops the list indicators.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Message_Notification_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 消息通知界面：分页加载我的通知，每页10条，下拉刷新、上拉加载更多。
 */
public class Message_Notification_Activity extends Activity implements XListView.IXListViewListener, HttpResponseListener, View.OnClickListener {

	/**
	 * Static reference assigned in onCreate. It is used as the Context and listener by the request
	 * helpers and the posted runnables.
	 */
	public static Message_Notification_Activity message_Notification_Activity;
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private ImageView img_zwsu;// 暂无数据图标
	private TextView tv_zwsu;// 暂无数据文字
	private XListView listview;
	private Message_Notification_ListViewAdapter adapter;
	private List<Map<String, Object>> tongzhi_list = new ArrayList<Map<String, Object>>();
	private Handler handler;
	/**
	 * Read once in onCreate. loadTongZhi reads the user id from it, and the onCreate guard keeps
	 * refresh and load-more disabled when there is no user.
	 */
	private Session session;
	// 当前页
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notification);
		PushAgent.getInstance(this).onAppStart();
		message_Notification_Activity = this;
		handler = new Handler();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("消息通知");
		img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
		tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
		listview = (XListView) findViewById(R.id.listview);
		listview.setHeaderDividersEnabled(false);
		listview.setFooterDividersEnabled(false);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		adapter = new Message_Notification_ListViewAdapter(message_Notification_Activity, tongzhi_list);
		listview.setAdapter(adapter);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Without a user id nothing is requested and pull-to-refresh is turned off. Load-more
		// stays off from the setup above, and the empty-state views keep their layout visibility.
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
			img_zwsu.setVisibility(View.GONE);
			tv_zwsu.setVisibility(View.GONE);
			ProcessListDialogUtils.showProcessDialog(message_Notification_Activity);
			loadTongZhi(0);
		} else {
			listview.setPullRefreshEnable(false);
		}
	}

	@Override
	public void onRefresh() {
		loadTongZhi(0);
	}

	@Override
	public void onLoadMore() {
		// For example, after pages 0 and 1 have loaded, currentPage is 1 and page 2 is requested.
		// If page 2 returns no rows, currentPage stays 1.
		loadTongZhi(currentPage + 1);
	}

	/**
	 * 加载第 page 页通知，第0页替换列表，其它页追加
	 */
	private synchronized void loadTongZhi(final int page) {
		// The synchronized lock covers only starting the thread. Each call runs on its own thread,
		// so overlapping responses are applied in the order they arrive.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("currentPage", page);
					dataMap.put("pageSize", 10);
					dataMap.put("yonghu_id", session.getUserCustomer().getId());
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(Constants.xiaoxitongzhi_info_url,
							mkQueryStringMap(dataMap), message_Notification_Activity).transform(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							// The page number is captured by the closure, so each response is
							// applied as the page it asked for.
							updateListView(page, result == null ? null : result.getDataInfo());
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(message_Notification_Activity);
							// On failure the list and currentPage are unchanged; only the
							// indicators are stopped.
							myOnLoad();
						}
					});
				}
			}
		});
		thread.start();
	}

	private void updateListView(int page, List<Map<String, Object>> rows) {
		// Page 0 clears the list even when the response is empty or null, so a refresh that
		// returns nothing shows the empty state.
		if (page == 0) {
			tongzhi_list.clear();
		}
		if (rows != null && !rows.isEmpty()) {
			currentPage = page;
			tongzhi_list.addAll(rows);
		}
		// The adapter receives the same list instance this activity mutates.
		adapter.update(tongzhi_list);
		// 不足一页说明已经加载完了
		listview.setPullLoadEnable(rows != null && rows.size() >= 10);
		// The empty state depends on the whole list, so a later page coming back empty does not
		// show it while earlier rows remain.
		boolean empty = tongzhi_list.isEmpty();
		img_zwsu.setVisibility(empty ? View.VISIBLE : View.GONE);
		tv_zwsu.setVisibility(empty ? View.VISIBLE : View.GONE);
		myOnLoad();
	}

	private void myOnLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The label shows the time this load finished.
		listview.setRefreshTime(DateUtils.formatDateTime(message_Notification_Activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		}
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) message_Notification_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(telephonyManager.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("appclient", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String bodyString) {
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
}
