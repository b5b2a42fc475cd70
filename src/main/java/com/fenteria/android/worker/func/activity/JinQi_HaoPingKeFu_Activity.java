/*
 * Fragment that lists highly rated customer-service staff in pages of 10. onResume calls
 * onRefresh, which resets queryCondition and calls load_kefu. load_kefu fetches the page named by
 * queryCondition's page index on a background thread and posts the rows to updateListView on the
 * main thread. updateListView advances that page index after a full page, and onLoadMore compares
 * currentPage with the index to decide whether to fetch again. Tapping a row opens
 * GeRenZhongXin_KeFuXiangQing_Activity with the row's KEFU_ID.
 */
package com.fenteria.android.worker.func.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.JinQi_HaoPingKeFu_List_Adapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.BaseFragment;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** 锦旗口碑——好评客服 */
public class JinQi_HaoPingKeFu_Activity extends BaseFragment implements
		XListView.IXListViewListener, HttpResponseListener, AdapterView.OnItemClickListener {

	private View view;
	private XListView jq_hpkf_xlistview;
	private ImageView img_zwsu;// 未找到数据时显示的图片
	private TextView tv_zwsu;// 未找到数据时显示的提示语
	/**
	 * Backing list shared with kefu_adapter. It is changed only in updateListView, which runs on
	 * the main thread, followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> kefu_list = new ArrayList<Map<String, Object>>();
	private JinQi_HaoPingKeFu_List_Adapter kefu_adapter;
	private QueryCondition queryCondition;
	/**
	 * The page index most recently handed to load_kefu by onLoadMore. It is compared with
	 * queryCondition's index, which advances only after a full page, so the same page is not
	 * requested twice.
	 */
	private int currentPage = 0;
	/**
	 * Stays true until the first successful response is handled, so the progress dialog appears
	 * for that first load and not for later refreshes or pages.
	 */
	private boolean load = true;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_jingqi_haopingayi_list, null);
		view.findViewById(R.id.all_title).setVisibility(View.GONE);
		img_zwsu = (ImageView) view.findViewById(R.id.img_appint_zwsu);
		tv_zwsu = (TextView) view.findViewById(R.id.tv_appint_zwsu);
		jq_hpkf_xlistview = (XListView) view.findViewById(R.id.jq_hpay_xlistview);
		jq_hpkf_xlistview.setHeaderDividersEnabled(false);
		jq_hpkf_xlistview.setFooterDividersEnabled(false);
		jq_hpkf_xlistview.setPullLoadEnable(false);
		jq_hpkf_xlistview.setPullRefreshEnable(true);
		jq_hpkf_xlistview.setXListViewListener(this);
		jq_hpkf_xlistview.setOnItemClickListener(this);
		kefu_adapter = new JinQi_HaoPingKeFu_List_Adapter(getActivity(), kefu_list);
		jq_hpkf_xlistview.setAdapter(kefu_adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads from the start every time the fragment resumes.
		onRefresh();
	}

	private synchronized void load_kefu() {
		// The empty-state views are hidden while a request is in flight; updateListView decides
		// whether they show again.
		img_zwsu.setVisibility(View.INVISIBLE);
		tv_zwsu.setVisibility(View.INVISIBLE);
		if (load) {
			ProcessListDialogUtils.showProcessDialog(getActivity());
		}
		// Parameters are built on the calling thread before the worker starts, so the page index
		// sent is the one current at request time.
		final Map<String, String> params = mkQueryStringMap();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.jiazheng-app.example/wcfyonghu/appdatacustomer.svc/i_g_jinqiyunying",
									params, JinQi_HaoPingKeFu_Activity.this)
							.transform1(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							load = false;
							ProcessListDialogUtils.closeProgressDilog();
							updateListView(result == null ? null : result.getDataInfo());
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(getActivity());
							ProcessListDialogUtils.closeProgressDilog();
							// Setting currentPage one below the requested index makes the next
							// onLoadMore request the same page again. For example, if page 2
							// fails, currentPage becomes 1 and load-more retries page 2; if page 0
							// fails, currentPage becomes -1.
							currentPage = queryCondition.getPageInfo().getPageIndex() - 1;
							jq_hpkf_xlistview.setPullRefreshEnable(true);
							myOnLoad();
						}
					});
				}
			}
		});
		thread.start();
	}

	private void updateListView(List<Map<String, Object>> list) {
		// Read before nextPage runs below, so this reflects the page that was just requested.
		boolean firstPage = queryCondition.getPageInfo().getPageIndex() == 0;
		if (firstPage) {
			kefu_list.clear();
		}
		if (list != null) {
			kefu_list.addAll(list);
		}
		kefu_adapter.notifyDataSetChanged();
		// Exactly 10 rows, the pageSize sent in mkQueryStringMap, means another page may exist.
		// For example, page 0 returning 10 rows moves the index to 1 and enables load-more, while
		// 7 rows leaves the index alone and disables load-more.
		if (list != null && list.size() == 10) {
			jq_hpkf_xlistview.setPullLoadEnable(true);
			queryCondition.getPageInfo().nextPage();
		} else {
			jq_hpkf_xlistview.setPullLoadEnable(false);
		}
		// 第一页没有数据，显示暂无数据
		boolean empty = firstPage && kefu_list.isEmpty();
		img_zwsu.setVisibility(empty ? View.VISIBLE : View.GONE);
		tv_zwsu.setVisibility(empty ? View.VISIBLE : View.GONE);
		// With an empty first page, pull-to-refresh is disabled, and a reload then happens only
		// through onResume.
		jq_hpkf_xlistview.setPullRefreshEnable(!empty);
		myOnLoad();
	}

	private Map<String, String> mkQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The page index is sent as currentPage. The pageSize of 10 must match the size check in
		// updateListView.
		dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
		dataMap.put("pageSize", 10);
		// Limits the query to the role value 客服.
		dataMap.put("jiaose", "客服");

		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		try {
			reqProtocol.setData(SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap));
		} catch (IOException e) {
			// If serialization fails, the error is logged, no data is set, and the request map is
			// still returned.
			Log.e("housekeep_app", "query string data encode error", e);
		}
		return reqProtocol.toRequestMap();
	}

	private void myOnLoad() {
		// Stops both the refresh and load-more indicators, whichever one triggered the load, and
		// stamps the refresh label with the current time.
		jq_hpkf_xlistview.stopRefresh();
		jq_hpkf_xlistview.stopLoadMore();
		jq_hpkf_xlistview.setRefreshTime(DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
	}

	@Override
	public void onStatus(int statusCode, String status) {
	}

	@Override
	public void onRefresh() {
		// A fresh default condition replaces the old one, so paging state from earlier loads is
		// dropped along with currentPage.
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		currentPage = 0;
		jq_hpkf_xlistview.setPullLoadEnable(false);
		load_kefu();
	}

	@Override
	public void onLoadMore() {
		// A fetch happens only when updateListView has moved the index past currentPage. Otherwise
		// the pull indicator is just stopped.
		if (currentPage < queryCondition.getPageInfo().getPageIndex()) {
			currentPage = queryCondition.getPageInfo().getPageIndex();
			load_kefu();
		} else {
			myOnLoad();
		}
	}

	/**
	 * 跳转至客服详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有头部，数据下标需减一；点击头部或底部时忽略
		if (position - 1 < 0 || position - 1 >= kefu_list.size() || kefu_list.get(position - 1).get("KEFU_ID") == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), GeRenZhongXin_KeFuXiangQing_Activity.class);
		// KEFU_ID may arrive as a number such as 123.0. Splitting on the literal dot and keeping
		// the first part sends "123".
		intent.putExtra("kf_id", kefu_list.get(position - 1).get("KEFU_ID").toString().split("[.]")[0]);
		startActivity(intent);
	}
}
