package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.SearchEmployerListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.ComplexQuerySelector;
import com.fenteria.android.worker.func.city.FilterConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.city.SortSelector;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Search screen: a QueryCondition change clears the list and reloads it from the server, and pull
 * to refresh or load more pages through the results. Everything the selectors call back into runs
 * through the static searchauntactivity instance.
 */
public class SearchAuntActivity extends Activity implements View.OnClickListener,CityConditionSelector.OnCitySelected,QueryCondition.ChangedListener,FilterConditionSelector.OnFilterConditionSelectedListener,AreaConditionSelector.OnAreaConditionSelectorListener,XListView.IXListViewListener,SortSelector.OnSortSelectedListener ,AdapterView.OnItemClickListener,InnerData.OnCategoryLoadedListener,HttpResponseListener{
	private boolean listDataAdditive = false;
	private int currentPage = 0;
	private List<Map<String, Object>> employerList = new ArrayList<Map<String,Object>>();
	private String px_updatetime;
	private String px_hpl;
	private String px_zgts;
	private String px_qwgz;
	private String px_gzjy;
	private String str_min;
	private String str_max;
	public static XListView searchEmployerListView;
	private Handler handler;
	SearchEmployerListViewAdapter adapter;
	public static SearchAuntActivity searchauntactivity;
	private QueryCondition queryCondition;
	private CityConditionSelector cityConditionSelector;
	private ComplexQuerySelector complexQuerySelector;
	private FilterConditionSelector filterConditionSelector;
	private AreaConditionSelector areaConditionSelector;

	// 标题
	private TextView search_title_city_text;
	private QueryResult<Map<String, Object>> result;
	private View search_chonse_down_lin_one, search_chonse_down_lin_two, search_chonse_down_lin_three, search_chonse_down_lin_four, search_chonse_down_lin_five;
	private TextView search_chonse_nurse_nengli;
	private TextView search_chonse_nurse_age;
	private TextView search_chonse_nurse_experience;
	private TextView search_chonse_nurse_earnings;
	private TextView search_chonse_nurse_birthplace;
	private SortSelector sortSelector;
	
	public void onCategoryLoaded() {
		// Updating the title and firing the reload are posted to the handler, so they run after
		// the selector wiring below has finished.
		searchauntactivity.runInMainThread(new Runnable() {
			public void run() {
				search_title_city_text.setText(queryCondition.getCity().getValue());
				System.out.println("onCategoryLoaded=========设置城市====??=======>" + queryCondition.getCity().getValue()) ;
				search_title_city_text.setVisibility(View.VISIBLE);
				queryCondition.fireChagned();
			}
		});
		// The selectors are built only once the categories have loaded, so none of them exists
		// before onCategoryLoaded runs.
		this.cityConditionSelector = new CityConditionSelector();
		this.cityConditionSelector.setMainActivity(this.searchauntactivity);
		this.cityConditionSelector.setOnCitySelectedListener(this);

		this.filterConditionSelector = new FilterConditionSelector();
		this.filterConditionSelector.setActivity(this.searchauntactivity);
		this.filterConditionSelector.setQueryCondition(this.queryCondition);
		this.filterConditionSelector.setOnFilterConditionSelectedListener(this);
		
		this.sortSelector = new SortSelector();
		this.sortSelector.setQueryCondition(this.queryCondition);
		this.sortSelector.setActivity(this.searchauntactivity);
		this.sortSelector.setOnSortSelectedListener(this);

		this.complexQuerySelector = new ComplexQuerySelector();
		this.complexQuerySelector.setQueryCondition(this.queryCondition);
		this.complexQuerySelector.setActivity(this.searchauntactivity);

		this.areaConditionSelector = new AreaConditionSelector();
		this.areaConditionSelector.setActivity(this.searchauntactivity);
		this.areaConditionSelector.setQueryCondition(this.queryCondition);
		this.areaConditionSelector.setOnFilterConditionSelectedListener(this);
	}

	/*在主线程中运行*/
	public void runInMainThread(Runnable runnable) {
		// handler must already be set, otherwise posting throws.
		handler.post(runnable);
	}

	public void onStatus(int status, String reason) {
	}
	
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		/* 1.0版接口协议 */
		ReqProtocol proto = new ReqProtocol();
		proto.setVersion("1.0");//版本号
		proto.setSign("1");//签名
		proto.setDataType("json");//data 数据类型
		proto.setToken("2");
		// The device id from TelephonyManager is sent as the client id. Reading it depends on the
		// phone permission.
		final TelephonyManager tm = (TelephonyManager) this.searchauntactivity.getSystemService(TELEPHONY_SERVICE);
		final String clientId = tm.getDeviceId();
		proto.setClientId(clientId);
		proto.setApiKey("1");
		proto.setReqId(UUID.randomUUID().toString());
		proto.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If JSON encoding fails, the error is logged and the data field is set to null
				// instead of aborting the request.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			proto.setData(data);
		}
		// The version, sign, token and api key are fixed values. The request id is a fresh UUID
		// and the time is the current epoch milliseconds.
		return proto.toRequestMap();
	}
	
	
	private void updateListView(QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			
				employerList.addAll(result.getDataInfo());
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				// On page index 0 the adapter is handed the whole list and the refresh header is
				// stopped. Later pages only notify, because the rows were already appended to the
				// same employerList.
				if (this.queryCondition.getPageInfo().getPageIndex() == 0) {
					adapter.notifyDataSetChanged();
					adapter.update(employerList);
					myOnLoad();
				} else {
					adapter.notifyDataSetChanged();
				}
				// A page with fewer than 10 rows is taken as the last one, so load more is turned
				// off. A full page advances the page index, and that advance is what lets
				// onLoadMore fetch again.
				if (result.getDataInfo().size() < 10) {
					searchEmployerListView.setPullLoadEnable(false);//false不加载
				} else {
					searchEmployerListView.setPullLoadEnable(true);//ture显示ListView加载更多
					this.queryCondition.getPageInfo().nextPage();
				}
			}
		} else {
			searchEmployerListView.setPullLoadEnable(false);
				myOnLoad();//数据加载完，没有数据
		}
	}
	
	/**
	 * Result code 1 brings back the sort fields and result code 2 brings back the wage range. Both
	 * clear the list and show the progress dialog, but neither fires a reload here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {	
		if(resultCode==1){
			cleanlist();
			ProcessListDialogUtils.showProcessDialog(searchauntactivity);
			//设置内容
			px_updatetime= data.getExtras().getString("px_updatetime");
			System.out.println("回传========updatetime=更新时间==>" + px_updatetime) ;
			px_hpl= data.getExtras().getString("px_hpl");
			System.out.println("回传========px_hpl=好评率=>" + px_hpl) ;
			px_zgts= data.getExtras().getString("px_zgts");
			System.out.println("回传========px_zgts=在岗天数=>" + px_zgts) ;
			px_qwgz= data.getExtras().getString("px_qwgz");
			System.out.println("回传========px_qwgz=期望工资=>" + px_qwgz) ;
			px_gzjy= data.getExtras().getString("px_gzjy");
			System.out.println("回传========px_gzjy=工作经验=>" + px_gzjy) ;
		}else if(resultCode==2){
			cleanlist();
			ProcessListDialogUtils.showProcessDialog(searchauntactivity);
			str_min=data.getExtras().getString("str_min");
			System.out.println("回传=====str_min==最小值=====》" + str_min) ;
			str_max=data.getExtras().getString("str_max");
			System.out.println("回传=====str_max===最大值=====》" + str_max) ;
			
		}
		
	}

	public void onCitySelected(Item item) {
		setCityTitle(item);
		// A new city clears every dependent filter, including district and area, before paging is
		// reset and the reload is fired.
		this.queryCondition.setCity(item);
		this.queryCondition.setQuyu(null);
		this.queryCondition.setDi(null);
		this.queryCondition.setGongzi(null);
		this.queryCondition.setGongzuojingyan(null);
		this.queryCondition.setJiguan(null);
		this.queryCondition.setLeixing(null);
		this.queryCondition.setNengli(null);
		this.queryCondition.setNianling(null);
		this.queryCondition.setXueli(null);
		listDataAdditive = false;
		currentPage = 0;
		queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
		
		System.out.println("onCitySelected========？？？========>") ;
	}

	private void setCityTitle(Item item) {
		this.search_title_city_text.setText(item.getValue());
		System.out.println("setCityTitle========设置城市？？？========>" + item.getValue()) ;
	}

	public void onConditionChanged(QueryCondition condition) {
		cleanlist();
		ProcessListDialogUtils.showProcessDialog(searchauntactivity);
		loadRemoteEmployers();
	}

	/**
	 * Nothing happens when the list is already empty.
	 */
	private void cleanlist() {
		int size = employerList.size();
		if (size > 0) {
			System.out.println(size);
			/* 为了实现条件变化时重新刷新，页面全部清零后重新更新数据 */
			employerList.removeAll(employerList);
			adapter.notifyDataSetChanged();
			// The adapter is set again so the list view redraws from an empty list. Load more
			// stays off until a new page arrives.
			searchEmployerListView.setAdapter(adapter);
			searchEmployerListView.setPullLoadEnable(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onFilterConditionSelected(Item item) {
		// Any filter change drops the saved sort.
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerSort();
		System.out.println("onFilterConditionSelected========？？？========>") ;
		String code = item.getCode();
		// The item code must look like "tag:code". A code with no colon throws
		// ArrayIndexOutOfBoundsException at codes[1].
		String[]  codes = code.split(":");
		Log.e("code", "code" + code);
		Log.e("codes", "codes" + codes.toString());
		String tag = codes[0];
		String realCode = codes[1];
		System.out.println("onFilterConditionSelected====tag====？？？========>" + tag) ;
		if ("服务员类型".equals(tag)) {
			this.queryCondition.setLeixing(new Item(realCode, item.getValue()));
		} else if ("能力".equals(tag)) {
			this.queryCondition.setNengli(new Item(realCode, item.getValue()));
			search_chonse_nurse_nengli.setText(new Item(realCode,item.getValue()).getValue().toString());
		} else if("工资".equals(tag)){
			this.queryCondition.setGongzi(new Item(realCode, item.getValue()));
			search_chonse_nurse_earnings.setText(new Item(realCode,item.getValue()).getValue().toString());
		} else if("年龄".equals(tag)){
			this.queryCondition.setNianling(new Item(realCode, item.getValue()));
			search_chonse_nurse_age.setText(new Item(realCode,item.getValue()).getValue().toString());
		} else if("工作经验".equals(tag)){
			this.queryCondition.setGongzuojingyan(new Item(realCode, item.getValue()));
			search_chonse_nurse_experience.setText(new Item(realCode,item.getValue()).getValue().toString());
		} else if("学历".equals(tag)){
			this.queryCondition.setXueli(new Item(realCode, item.getValue()));
		} else if("籍贯".equals(tag)){
			this.queryCondition.setJiguan(new Item(realCode, item.getValue()));
			search_chonse_nurse_birthplace.setText(new Item(realCode,item.getValue()).getValue().toString());
		}
		// Every filter change restarts paging from page 0, and fireChagned then reloads through
		// onConditionChanged.
		this.listDataAdditive = false;
		this.currentPage = 0;
		this.queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	}

	public void onAreaConditionSelected(Item item) {
		// This needs the same "tag:code" format as the filter handler. Only tags not listed below
		// are stored as the district via setDi, and the known tags leave the condition unchanged.
		String[] codes = item.getCode().split(":");
		String tag = codes[0];
		String realCode = codes[1];
		if ("服务员类型".equals(tag)) { 
		} else if ("服务员类型".equals(tag) || "服务员类型".equals(tag) ) {

		} else if ("能力".equals(tag)) {
		} else if ("工资".equals(tag)) {
		} else if ("区域".equals(tag)) {
		} else if ("年龄".equals(tag)) {

		} else if ("工作经验".equals(tag)) {

		} else if ("学历".equals(tag)) {

		} else if ("籍贯".equals(tag)) {
		} else if ("区名".equals(tag)) {
		} else{
			this.queryCondition.setDi(new Item(realCode, item.getValue()));
		}

		this.listDataAdditive = false;
		currentPage = 0;
		
		// The title shows the district. If no district has ever been set, getDi() may be null and
		// this line throws.
		search_title_city_text.setText(queryCondition.getDi().getValue());
		 queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	
	}

	public void onSortSelected(Item item) {
		this.listDataAdditive = false;
		Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(item.getValue());
		this.queryCondition.setSort(item);
		this.currentPage = 0;
		this.queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen resets the shared home query to defaults, clears the look states, and
		// deletes the saved sort and wage bounds.
		HomeActivity.queryCondition=QueryCondition.makeDefaultQueryCondition();
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		Baomu51ApplicationCustomer.getInstance().searchlistlookstatelistnull(new ArrayList<LookState>());
		System.out.println("searchAuntActivity=======ondestoy===>") ;
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerSort();
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerGongZiMin();
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerGongZiMax();
		
	}
	
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(searchauntactivity, getString(R.string.app_net_error) , Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView nmtx = new TextView(getApplicationContext());
				nmtx.setText(getString(R.string.app_net_error));
				nmtx.setTextColor(searchauntactivity.getResources().getColor(R.color.app_dark_background));
				toast.setView(nmtx);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
				// After a network error, pull to refresh stays disabled.
				searchEmployerListView.setPullRefreshEnable(false);
			}
		});
	}
	
	public void bgchange(){
		search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_two.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_three.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_four.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_five.setVisibility(View.INVISIBLE);
	}
	
	public void textcorchange(){
		search_chonse_nurse_birthplace.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_earnings.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_experience.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_age.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_nengli.setTextColor(getResources().getColor(R.color.no_login_text));
	}

	/**
	 * Refresh restarts at page 0 and turns load more off until the first page decides whether
	 * there is more.
	 */
	public void onRefresh() {
		ProcessListDialogUtils.closeProgressDilog();
		currentPage = 0;
		queryCondition.resetPageInfo();
		searchEmployerListView.setPullLoadEnable(false);
		loadRemoteEmployers();
	}

	public void onLoadMore() {
			ProcessListDialogUtils.closeProgressDilog();
			// currentPage only falls behind the page index after updateListView has called
			// nextPage(). If they are equal, no further page exists and the footer is just
			// stopped.
			if (currentPage < this.queryCondition.getPageInfo().getPageIndex()) {
				// currentPage is set before the request, so repeated load more gestures do not
				// fetch the same page twice.
				currentPage = this.queryCondition.getPageInfo().getPageIndex();
				loadRemoteEmployers();
			} else {
				myOnLoad();
			}
	}

	/**
	 * This stops both the refresh and load more indicators and stamps the refresh time in the
	 * device time format.
	 */
	private void myOnLoad() {
		searchEmployerListView.stopRefresh();
		searchEmployerListView.stopLoadMore();
		String time1 = DateUtils.formatDateTime(searchauntactivity,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME);
		/*保存下更新时间*/
		searchEmployerListView.setRefreshTime(time1);//保存最后的更新时间
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view adds a header row, so the adapter position is one ahead of the
		// employerList index. A tap at position 3 maps to employerList.get(2).
		Map<String,Object> item =employerList.get(position - 1);
		// The "ID" value is read as a Double and truncated to int, so an ID of 1234.0 becomes
		// 1234. A missing "ID" key gives a NullPointerException on the next line.
		Double auntid=(Double) item.get("ID");
		int iId = (int) auntid.doubleValue();
		// Every look-state entry whose id matches is marked as seen, not only the first one.
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId){

				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);

			}
			
		}
		Intent intent = new Intent(searchauntactivity, AuntDetailActivity.class);
		intent.putExtra("searchauntactivity", "searchauntactivity");
		try {
			// If serialization fails, the detail screen still starts, but without an "employer"
			// extra.
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);
	}

}
