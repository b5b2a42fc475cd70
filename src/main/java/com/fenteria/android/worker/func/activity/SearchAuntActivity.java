package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.SearchEmployerListViewAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.FilterConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.SortSelector;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.widget.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAuntActivity extends Activity implements 
				View.OnClickListener,
				CityConditionSelector.OnCitySelected, 
				QueryCondition.ChangedListener,
				FilterConditionSelector.OnFilterConditionSelectedListener,
				AreaConditionSelector.OnAreaConditionSelectorListener,
				XListView.IXListViewListener,
				SortSelector.OnSortSelectedListener,
				AdapterView.OnItemClickListener,
				InnerData.OnCategoryLoadedListener,
				HttpResponseListener {
	
	public static SearchAuntActivity searchauntactivity;

	private QueryCondition queryCondition;
	
	 private boolean load=true;
	// 是否正在加载
	private boolean isLoading = false;
	// 是否还有更多的信息要加载
	private boolean hasMore = true;
	private Handler handler;
	
	private QueryResult<Map<String, Object>> result;
	private List<Map<String, Object>> employerList = new ArrayList<Map<String, Object>>();

	public static XListView searchEmployerListView;
	SearchEmployerListViewAdapter adapter;

	// 加载远程数据
	private synchronized void loadRemoteEmployers() {
		System.out.println("loadRemoteEmployers");
		// The progress dialog appears only until the first response arrives, because both result
		// branches set load to false.
		if (load){
			ProcessListDialogUtils.showProcessDialog(searchauntactivity);
		}
		isLoading = true;
		Thread thread = new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					result = JsonLoader
							.getLoader("http://api.service.example/wcfyonghu/appdatacustomer.svc/listhousemaid",
									mkSearchEmployerQueryStringMap(),searchauntactivity)
							.transform(QueryResultTransformer.getInstance());
					
					// A null result or an empty data list both end paging: hasMore becomes false,
					// the shown list is emptied and message 1 reports no results.
					if (result == null|| result.getDataInfo() == null || result.getDataInfo().isEmpty()){
						hasMore = false;
						
						searchauntactivity.runInMainThread(new Runnable() {
							public void run() {
								load=false;
								
								if ((employerList.size() > 0) && (!employerList.isEmpty())) {
									employerList.clear();
								};
								adapter.notifyDataSetChanged();
								ProcessListDialogUtils.closeProgressDilog();
								
								// 1: no results
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					}else{
						System.out.println("填充列表==========>");

						hasMore = true;

						searchauntactivity.runInMainThread(new Runnable() {
							public void run() {
								// 如果是条件选择时，清除list中以前的显示历史记录
								PageInfo pg = queryCondition.getPageInfo();
								// A page index of 0 means a fresh query or a changed condition, so
								// earlier rows are cleared; later pages are appended to what is
								// already shown.
								if (pg.getPageIndex() == 0 && (employerList.size() > 0)
										&& (!employerList.isEmpty())) {
									employerList.clear();
								}
								load=false;
								// 2: data received
								handler_aunt_info.sendEmptyMessage(2);
								ProcessListDialogUtils.closeProgressDilog();
								// The list is refreshed from result after any clearing above, so a
								// first page replaces the old rows.
								updateListView(result);
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);

					// On a network error the dialog closes and pull-to-refresh is turned off. The
					// rows already shown are kept.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(searchauntactivity);
							ProcessListDialogUtils.closeProgressDilog();
							searchEmployerListView.setPullRefreshEnable(false);
						}
					});
				} finally {					
					// Runs whether the load succeeds or throws, so a failed request does not leave
					// isLoading set and block later loads.
					isLoading = false;
				}
			}

		});
		thread.start();
	}
}
