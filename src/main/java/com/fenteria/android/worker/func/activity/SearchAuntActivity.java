/*
 * Shows a pageable list of worker profiles from a remote search service, narrowed by city, area,
 * five filter tabs, a sort dialog and a salary dialog. Each selector writes into the
 * QueryCondition shared with HomeActivity and calls fireChagned, which reaches onConditionChanged;
 * that empties the list, shows the progress dialog and calls loadRemoteEmployers. The request body
 * comes from mkSearchEmployerQueryStringMap, is wrapped by mkQueryStringMap and is sent on a
 * background thread. Every resulting UI change is posted back through handler or
 * handler_aunt_info. Pages hold 10 rows: updateListView appends them and advances the page index,
 * and onLoadMore fetches only once that index has moved past currentPage.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.ComplexQuerySelector;
import com.fenteria.android.worker.func.city.FilterConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.city.SortSelector;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each listener interface is served by this one instance; the selectors get it in
 * onCategoryLoaded, and the list, click and category listeners get it in onCreate. onStatus, from
 * HttpResponseListener, does nothing.
 */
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
	
	/**
	 * Set in onCreate. The background load thread, the posted runnables, the selectors and the
	 * dialog helpers all reach the activity through this static, so it points at the most recently
	 * created instance.
	 */
	public static SearchAuntActivity searchauntactivity;

	/**
	 * Taken in onCreate from HomeActivity.queryCondition, so it is the same object the home screen
	 * holds. onDestroy replaces that static with a fresh default condition.
	 */
	private QueryCondition queryCondition;
	
	 /**
	  * True until the first response has been handled on the main thread. While it is true,
	  * loadRemoteEmployers opens the progress dialog itself; onResume reloads only once it has
	  * become false.
	  */
	 private boolean load=true;
	// 是否正在加载
	private boolean isLoading = false;
	// 是否还有更多的信息要加载
	private boolean hasMore = true;
	/**
	 * Created in onCreate on the main thread, so runnables posted through it, by runInMainThread
	 * or the IOException path, touch views on that thread.
	 */
	private Handler handler;
	
	/**
	 * Written by the background thread and then read by the runnable it posts to the main thread;
	 * each load overwrites it.
	 */
	private QueryResult<Map<String, Object>> result;
	/**
	 * The adapter is built over this same list instance. It is therefore emptied and appended in
	 * place, followed by notifyDataSetChanged, and never replaced by a new list.
	 */
	private List<Map<String, Object>> employerList = new ArrayList<Map<String, Object>>();

	/**
	 * Static and set in onCreate, so the runnables and handler_aunt_info can reach the list
	 * without a reference to the activity.
	 */
	public static XListView searchEmployerListView;
	SearchEmployerListViewAdapter adapter;

	// 加载远程数据
	private synchronized void loadRemoteEmployers() {
		// Every load path ends here: the first query from onCategoryLoaded, selector changes,
		// pull-to-refresh, load-more and onResume.
		System.out.println("loadRemoteEmployers");
		// Only loads made while load is still true open the dialog here. Condition changes and
		// dialog results open it themselves before arriving here.
		if (load){
			ProcessListDialogUtils.showProcessDialog(searchauntactivity);
		}
		// Set on the calling thread before the worker starts and cleared in the worker's finally
		// block. This lets onResume skip starting a second load while one is in flight.
		isLoading = true;
		// Network I/O runs off the main thread. The synchronized modifier covers only creating and
		// starting the thread, not the request it makes.
		Thread thread = new Thread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// The parameter map is built on the worker thread when it runs, so it reflects
					// the query condition and the sort and filter fields as they stand at that
					// moment.
					result = JsonLoader
							.getLoader("http://api.service.example/wcfyonghu/appdatacustomer.svc/listhousemaid",
									mkSearchEmployerQueryStringMap(),searchauntactivity)
							.transform(QueryResultTransformer.getInstance());
					
					// A null result or an empty data list both end paging: hasMore becomes false.
					// On the first page the shown list is emptied and message 1 reports no results;
					// on a later page the rows already shown are kept.
					if (result == null|| result.getDataInfo() == null || result.getDataInfo().isEmpty()){
						hasMore = false;
						
						searchauntactivity.runInMainThread(new Runnable() {
							public void run() {
								load=false;
								
								// A page index above 0 means a load-more found nothing further.
								// The footer is disabled and the indicators stop, with no toast
								// and no change to the rows already shown.
								if (queryCondition.getPageInfo() != null && queryCondition.getPageInfo().getPageIndex() > 0) {
									ProcessListDialogUtils.closeProgressDilog();
									searchEmployerListView.setPullLoadEnable(false);
									myOnLoad();
									return;
								}
								// Reached for a first-page query with no results, so rows from the
								// previous query are dropped before message 1 shows the "none
								// found" toast.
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

						// Set back to true on every non-empty response; updateListView then
						// decides from the row count whether load-more stays on.
						hasMore = true;

						searchauntactivity.runInMainThread(new Runnable() {
							public void run() {
								// 如果是条件选择时，清除list中以前的显示历史记录
								PageInfo pg = queryCondition.getPageInfo();
								// Page index 0 means a fresh query or a refresh, so earlier rows
								// are removed before the new ones are appended. For later pages
								// the new rows go after the existing ones.
								if (pg.getPageIndex() == 0 && (employerList.size() > 0)
										&& (!employerList.isEmpty())) {
									employerList.clear();
								}
								// Cleared before message 2 is queued. From now on the dialog is
								// opened by the callers that need it, and onResume may reload an
								// empty list.
								load=false;
								// 2: data received
								handler_aunt_info.sendEmptyMessage(2);
								ProcessListDialogUtils.closeProgressDilog();
								updateListView(result);
							}
						});
					}
				} catch (IOException e) {
					// The string resource is used only in the log text. The request itself was
					// made against the address given to JsonLoader above.
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);

					// On a network error the dialog closes, the indicators stop and pull-to-refresh
					// stays on so the user can retry. The rows already shown are kept.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(searchauntactivity);
							ProcessListDialogUtils.closeProgressDilog();
							myOnLoad();
							searchEmployerListView.setPullRefreshEnable(true);
						}
					});
				} finally {					
					// Runs right after either branch has posted its runnable, so isLoading can
					// already be false before the list on screen has been updated.
					isLoading = false;
				}
			}

		});
		thread.start();
	}

	
	private String px_gzjy;//工作经验
	private String px_updatetime;
	private String px_hpl;
	private String px_zgts;//在岗天数
	private String px_qwgz;//期望工资
	private String zjz;//证件照
	private String pxjl;//培训经历
	
	private String sxxl;//学历
	
	private String zgts;//在岗年限
	private String hpl;//好评率
	private String xz;//星座
	private String sx;//属相
	private String aybx; //保险

	
	/**
	 * 根据当前的查询条件、排序和筛选项构造搜索请求参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {	
		// The page fields are written on both paths: currentPage comes from PageInfo, or is 0 when
		// PageInfo is null. pageSize is fixed at 10, matching the short-page check in
		// updateListView.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if (this.queryCondition.getPageInfo() != null) {
			PageInfo pageInfo = queryCondition.getPageInfo();
			dataMap.put("currentPage", pageInfo.getPageIndex());
			System.out.println("pageInfo.getPageIndex()===>"+pageInfo.getPageIndex());
			dataMap.put("pageSize", 10);
		} else {
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 10);
		}
		//城市
		if (!"0".equals(this.queryCondition.getCity().getCode())) {
			// Reached only when the city code is not "0", so code "0" sends no chengshi key. A
			// code that Integer.parseInt rejects is logged and also sends none.
			String sCode = this.queryCondition.getCity().getCode();
			System.out.println("sCode====>"+sCode);
			try {
				dataMap.put("chengshi", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//类型====leixing
		System.out.println("类型=====getLeixing=传参==类型====??==>"+queryCondition.getLeixing());
		// Each QueryCondition item below follows the same pattern. A null item or NO_LIMIT leaves
		// its key out, and a numeric code is sent as an int. A NumberFormatException is logged and
		// the key is dropped.
		if (this.queryCondition.getLeixing() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getLeixing().getCode())) {
			String sCode =  this.queryCondition.getLeixing().getCode();
			try {
				dataMap.put("leixing", Integer.parseInt(sCode));
				System.out.println("leixing======传参==sCode"+"======>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//能力====nengli
		if (this.queryCondition.getNengli() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getNengli().getCode())) {
			String sCode =  this.queryCondition.getNengli().getCode();
			try {
				dataMap.put("nengli", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//工资====gongzi
		if (this.queryCondition.getGongzi() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getGongzi().getCode())) {
			String sCode =  this.queryCondition.getGongzi().getCode();
			System.out.println("传参===工资===sCode===》"+sCode);
			try {
				dataMap.put("gongzi", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		
//参数================排序 start	
		if (px_updatetime != null) {
			dataMap.put("paixu", 1);
			System.out.println("传参===》更新时间===》"+px_updatetime);			
		}
		if (px_hpl != null) {
			dataMap.put("paixu", 15);//好评率15
			System.out.println("传参===》好评率===》"+px_hpl);			
		}
		if (px_zgts != null) {
			dataMap.put("paixu", 5);//在岗天数5
			System.out.println("传参===》在岗天数===》"+px_zgts);			
		}
		if (px_qwgz != null) {
			dataMap.put("paixu", 3);//期望工资3
			System.out.println("传参===》期望工资===》"+px_qwgz);			
		}
		if (px_gzjy != null) {
			dataMap.put("paixu", 11);//工作经验11
			System.out.println("传参===》工作经验===》"+px_gzjy);			
		}
//参数================排序 end
//参数================筛选 start		
		// 工资筛选窗口选的区间（标签，如 "4000"、"2万"、"不限"）
		if (str_min != null && str_max != null) {
			// Reached only when the salary dialog returned both ends. The labels are sent as the
			// raw strings it returned, not as numbers.
			dataMap.put("gongzimin", str_min);
			dataMap.put("gongzimax", str_max);
		}
		// Every label chain below writes its key on every call. A listed label maps to its value,
		// while "不限", null or any unlisted label sends 0 for numeric keys or an empty string for
		// text keys. For example, "初中" gives xueli 62.
		if (sxxl != null && sxxl.equals("不限")) {
			dataMap.put("xueli", 0);
			System.out.println("传参====学历====》不限===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("小学")) {
			dataMap.put("xueli", 61);
			System.out.println("传参====学历====》小学===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("初中")) {
			dataMap.put("xueli", 62);
			System.out.println("传参====学历====》初中===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("高中")) {
			dataMap.put("xueli", 63);
			System.out.println("传参====学历====》高中===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("中专")) {
			dataMap.put("xueli", 64);
			System.out.println("传参====学历====》中专===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("大专")) {
			dataMap.put("xueli", 65);
			System.out.println("传参====学历====》大专===》"+sxxl);
		} else if (sxxl != null && sxxl.equals("本科")) {
			dataMap.put("xueli", 66);
			System.out.println("传参====学历====》本科===》"+sxxl);
		} else {
			dataMap.put("xueli", 0);		
		    System.out.println("传参====学历====》什么都没选===》");
		}
		
		// The five listed ranges map to 1 through 5 in the order shown, so "3-5年" gives
		// zaigangtianshu 3 and "10年以上" gives 5.
		if (zgts  != null && zgts.equals("不限")) {
			dataMap.put("zaigangtianshu", 0);
			System.out.println("传参====在岗天数====》不限===》"+ zgts);
		} else if (zgts != null && zgts.equals("1年以下")) {
			System.out.println("传参====在岗天数====》一年以下===》"+zgts);
			dataMap.put("zaigangtianshu", 1);
		} else if (zgts != null && zgts.equals("1-3年")) {
			dataMap.put("zaigangtianshu", 2);
			System.out.println("传参====在岗天数====》1-3年===》"+zgts);
		} else if (zgts != null && zgts.equals("3-5年")) {
			dataMap.put("zaigangtianshu", 3);
			System.out.println("传参====在岗天数====》3-5年===》"+zgts);
		} else if (zgts != null && zgts.equals("5-10年")) {
			dataMap.put("zaigangtianshu", 4);
			System.out.println("传参====在岗天数====》5-10年===》"+zgts);
		} else if (zgts != null && zgts.equals("10年以上")) {
			dataMap.put("zaigangtianshu", 5);
			System.out.println("传参====在岗天数====》10年以上===》"+zgts);
		} else {
			dataMap.put("zaigangtianshu", 0);		
		    System.out.println("传参====在岗天数====》什么都没选===》");
		}
		
		// Same 1-to-5 scheme for the rating bands: "60%以下" gives 1, "80%-90%" gives 4 and "90%以上"
		// gives 5.
		if (hpl != null && hpl.equals("不限")) {
			dataMap.put("haopinglv", 0);
			System.out.println("传参====好评率====》 不限===》"+ hpl);
		} else if (hpl != null && hpl.equals("60%以下")) {
			dataMap.put("haopinglv", 1);
			System.out.println("传参====好评率====》 60%以下===》"+ hpl);
		} else if (hpl != null && hpl.equals("60%-70%")) {
			dataMap.put("haopinglv", 2);
			System.out.println("传参====好评率====》 60%--70%===》"+hpl);
		} else if (hpl != null && hpl.equals("70%-80%")) {
			dataMap.put("haopinglv", 3);
			System.out.println("传参====好评率====》 70%--80%===》"+hpl);
		} else if (hpl != null && hpl.equals("80%-90%")) {
			dataMap.put("haopinglv", 4);
			System.out.println("传参====好评率====》 80%--90%===》"+hpl);
		} else if (hpl != null && hpl.equals("90%以上")) {
			dataMap.put("haopinglv", 5);
			System.out.println("传参====好评率====》 90%以上===》"+hpl);
		} else {
			dataMap.put("haopinglv", 0);		
		    System.out.println("传参====好评率====》什么都没选===》");
		}
		
		// For xingzuo, a listed label is sent as the label text itself, so the server receives the
		// same string the selector produced. "不限" and anything unlisted send an empty string.
		if (xz != null && xz.equals("不限")) {
			dataMap.put("xingzuo", "");
			System.out.println("传参====星座====》不限===》"+xz);
		} else if (xz != null && xz.equals("摩羯座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》摩羯===》"+xz);
		} else if (xz != null && xz.equals("水瓶座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》水瓶===》"+xz);
		} else if (xz != null && xz.equals("双鱼座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》双鱼===》"+xz);
		} else if (xz != null && xz.equals("白羊座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》白羊===》"+xz);
		} else if (xz != null && xz.equals("金牛座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》金牛===》"+xz);
		} else if (xz != null && xz.equals("双子座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》双子===》"+xz);
		} else if (xz != null && xz.equals("巨蟹座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》巨蟹===》"+xz);
		} else if (xz != null && xz.equals("狮子座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》狮子===》"+xz);
		} else if (xz != null && xz.equals("处女座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》处女===》"+xz);
		} else if (xz != null && xz.equals("天秤座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》天秤===》"+xz);
		} else if (xz != null && xz.equals("天蝎座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》天蝎===》"+xz);
		} else if (xz != null && xz.equals("射手座")) {
			dataMap.put("xingzuo", xz);
			System.out.println("传参====星座====》射手===》"+xz);
		} else {
			dataMap.put("xingzuo", "");		
		    System.out.println("传参========》什么都没选===》");
		}
		
		// shuxiang follows the same rule: each of the twelve listed labels is forwarded verbatim,
		// and everything else becomes an empty string.
		if (sx != null && sx.equals("不限")) {
			dataMap.put("shuxiang", "");
			System.out.println("传参====属相====》不限===》"+sx);
		} else if (sx != null && sx.equals("鼠")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》鼠===》"+sx);
		} else if (sx != null && sx.equals("牛")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》牛===》"+sx);
		} else if (sx != null && sx.equals("虎")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》虎===》"+sx);
		} else if (sx != null && sx.equals("兔")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》兔===》"+sx);
		} else if (sx != null && sx.equals("龙")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》龙===》"+sx);
		} else if (sx != null && sx.equals("蛇")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相===》蛇===》"+sx);
		} else if (sx != null && sx.equals("马")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》马===》"+sx);
		} else if (sx != null && sx.equals("羊")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》羊===》"+sx);
		} else if (sx != null && sx.equals("猴")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》猴===》"+sx);
		} else if (sx != null && sx.equals("鸡")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》鸡===》"+sx);
		} else if (sx != null && sx.equals("狗")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》狗===》"+sx);
		} else if (sx != null && sx.equals("猪")) {
			dataMap.put("shuxiang", sx);
			System.out.println("传参====属相====》猪===》"+sx);
		} else {
			dataMap.put("shuxiang", "");		
		    System.out.println("传参========》什么都没选===》");
		}
		
		// Only "有" is forwarded verbatim for peixunjingli; "不限", null and any other text all send
		// an empty string.
		if (pxjl != null && pxjl.equals("不限")) {
			dataMap.put("peixunjingli", "");
			System.out.println("传参====培训经历====》不限===》"+pxjl);
		} else if (pxjl != null && pxjl.equals("有")) {
			dataMap.put("peixunjingli", pxjl);
			System.out.println("传参====培训经历====》有===》"+pxjl);
		} else {
			dataMap.put("peixunjingli", "");		
		    System.out.println("传参====培训经历====》什么都没选===》");
		}
		

		
		// zhengjianzhao uses the same rule: only "有" is passed through, and everything else is an
		// empty string.
		if (zjz != null && zjz.equals("不限")) {
			dataMap.put("zhengjianzhao", "");
			System.out.println("传参====证件照====》不限===》"+zjz);
		} else if (zjz != null && zjz.equals("有")) {
			dataMap.put("zhengjianzhao", zjz);
			System.out.println("传参====证件照====》有===》"+zjz);
		} else {
			dataMap.put("zhengjianzhao", "");		
		    System.out.println("传参====证件照====》什么都没选===》");
		}
		
		// baoxian likewise passes only "有" and otherwise sends an empty string.
		if (aybx != null && aybx.equals("不限")) {
			dataMap.put("baoxian", "");
			System.out.println("传参====保险====》不限===》"+aybx);
		} else if (aybx != null && aybx.equals("有")) {
			dataMap.put("baoxian", aybx);
			System.out.println("传参====保险====》有===》"+aybx);
		} else {
			dataMap.put("baoxian", "");		
		    System.out.println("传参====保险====》什么都没选===》");
		}
		
//参数================筛选 end		
//参数================属性 start
		//区域====quyu
		if (this.queryCondition.getQuyu() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getQuyu().getCode())) {
			String sCode =  this.queryCondition.getQuyu().getCode();
			try {
				dataMap.put("qu", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//地====di
		if (this.queryCondition.getDi() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getDi().getCode())) {
			String sCode =  this.queryCondition.getDi().getCode();
			try {
				dataMap.put("di", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//籍贯====jiguan
		if (this.queryCondition.getJiguan() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getJiguan().getCode())) {
			String sCode =  this.queryCondition.getJiguan().getCode();
			try {
				dataMap.put("jiguan", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//工作经验===jingyan
		if (this.queryCondition.getGongzuojingyan() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getGongzuojingyan().getCode())) {
			String sCode =  this.queryCondition.getGongzuojingyan().getCode();
			try {
				dataMap.put("jingyan", Integer.parseInt(sCode));
				System.out.println("jingyan========sCode"+"======??====>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//年龄====nianling
		if (this.queryCondition.getNianling() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getNianling().getCode())) {
			String sCode =  this.queryCondition.getNianling().getCode();
			try {
				dataMap.put("nianling", Integer.parseInt(sCode));
				System.out.println("nianling========sCode"+"======??====>"+sCode);
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
		//学历===xueli
		if (this.queryCondition.getXueli() != null && !QueryCondition.NO_LIMIT.getCode().equals(queryCondition.getXueli().getCode())) {
			// Runs after the sxxl chain, so a xueli item set in the query condition through the
			// filter tabs overwrites the xueli value chosen there.
			String sCode =  this.queryCondition.getXueli().getCode();
			try {
				dataMap.put("xueli", Integer.parseInt(sCode));
			} catch (NumberFormatException nfe) {
				Log.e("baomu51", nfe.getMessage(), nfe);
			}
		}
//参数================属性 end	
		return mkQueryStringMap(dataMap);
	}

	private boolean listDataAdditive = false;
	/**
	 * Page index at which onLoadMore last started a fetch. It is reset to 0 by refresh, onResume
	 * and every selector, so load-more compares against a fresh start.
	 */
	private int currentPage = 0;
	private String str_min;
	private String str_max;
	private CityConditionSelector cityConditionSelector;
	private ComplexQuerySelector complexQuerySelector;
	private FilterConditionSelector filterConditionSelector;
	private AreaConditionSelector areaConditionSelector;

	// 标题
	private TextView search_title_city_text;
	private View search_chonse_down_lin_one, search_chonse_down_lin_two, search_chonse_down_lin_three, search_chonse_down_lin_four, search_chonse_down_lin_five;
	private TextView search_chonse_nurse_nengli;
	private TextView search_chonse_nurse_age;
	private TextView search_chonse_nurse_experience;
	private TextView search_chonse_nurse_earnings;
	private TextView search_chonse_nurse_birthplace;
	private SortSelector sortSelector;
	
	/**
	 * Reached through InnerData's category listener, which onCreate registers and fires. The title
	 * update and the first fireChagned are posted to the main thread, and that fireChagned starts
	 * the first query. The selectors built below all share this queryCondition, so whatever they
	 * write is read by the next request.
	 */
	public void onCategoryLoaded() {
		searchauntactivity.runInMainThread(new Runnable() {
			public void run() {
				search_title_city_text.setText(queryCondition.getCity().getValue());
				System.out.println("onCategoryLoaded=========设置城市====??=======>" + queryCondition.getCity().getValue()) ;
				search_title_city_text.setVisibility(View.VISIBLE);
				queryCondition.fireChagned();
			}
		});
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
		// Requires handler from onCreate. Runnables run on the main thread in the order they were
		// posted.
		handler.post(runnable);
	}

	/**
	 * Status callbacks are ignored; success and failure are handled inside loadRemoteEmployers.
	 */
	public void onStatus(int status, String reason) {
	}
	
	/**
	 * Wraps the parameter map in the request envelope that JsonLoader sends. The map is serialized
	 * to a JSON string and placed in the data field, and toRequestMap turns the envelope into the
	 * parameter map.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		/* 1.0版接口协议 */
		ReqProtocol proto = new ReqProtocol();
		// Version, sign, data type, token and API key are fixed strings, identical on every
		// request.
		proto.setVersion("1.0");//版本号
		proto.setSign("1");//签名
		proto.setDataType("json");//data 数据类型
		proto.setToken("2");
		// Client id is the device id read from TelephonyManager.getDeviceId, which on Android
		// needs the phone-state permission.
		final TelephonyManager tm = (TelephonyManager) this.searchauntactivity.getSystemService(TELEPHONY_SERVICE);
		final String clientId = tm.getDeviceId();
		proto.setClientId(clientId);
		proto.setApiKey("1");
		// Each call gets a new random UUID as request id and the current epoch milliseconds as
		// request time.
		proto.setReqId(UUID.randomUUID().toString());
		proto.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization throws, the error is logged and data stays null, so setData
				// receives null.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			proto.setData(data);
		}
		return proto.toRequestMap();
	}
	
	
	/**
	 * Called only from the success branch, with a non-empty data list. On page 0 the adapter is
	 * given the list and the refresh indicator stops; on later pages the adapter is only notified.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
		if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
			
				employerList.addAll(result.getDataInfo());
			if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
				if (this.queryCondition.getPageInfo().getPageIndex() == 0) {
					adapter.notifyDataSetChanged();
					adapter.update(employerList);
					myOnLoad();
				} else {
					adapter.notifyDataSetChanged();
				}
				// A short page means the server has nothing more: 7 rows turn load-more off.
				// Exactly 10 rows turn it on and advance the page, so a final page of exactly 10
				// leads to one more request. That request comes back empty and is handled by the
				// page-index-above-0 branch.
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
	 * Result code 1 comes from the sort dialog and 2 from the salary dialog; any other code
	 * changes nothing. No request is sent here. cleanlist empties the list, and since
	 * onActivityResult runs before onResume, onResume finds it empty and reloads. For codes 1 and
	 * 2, data and its extras must be non-null.
	 */
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {	
		if(resultCode==1){
			cleanlist();
			ProcessListDialogUtils.showProcessDialog(searchauntactivity);
			//设置内容
			px_updatetime= data.getExtras().getString("px_updatetime");
			System.out.println("回传========updatetime=更新时间==>" + px_updatetime) ;
			// All five px_ fields are reassigned on every result code 1. Bundle.getString returns
			// null for a missing key, so a sort the dialog did not return stops affecting paixu.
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

	/**
	 * A new city invalidates every area and filter item, so each is set to null, which
	 * mkSearchEmployerQueryStringMap treats as not sent. Paging then resets and the change fires a
	 * reload. The px_ sort fields and the salary range are left as they were.
	 */
	public void onCitySelected(Item item) {
		setCityTitle(item);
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

	/**
	 * Every selector ends up here through fireChagned. The list is emptied before loading, so rows
	 * from the old query never sit under the new title or filters.
	 */
	public void onConditionChanged(QueryCondition condition) {
		cleanlist();
		ProcessListDialogUtils.showProcessDialog(searchauntactivity);
		loadRemoteEmployers();
	}

	/**
	 * Acts only when rows exist. Load-more is turned off until the next response shows whether a
	 * full page arrived.
	 */
	private void cleanlist() {
		int size = employerList.size();
		if (size > 0) {
			System.out.println(size);
			/* 为了实现条件变化时重新刷新，页面全部清零后重新更新数据 */
			employerList.removeAll(employerList);
			// The adapter is notified and then set again so the list redraws from its first row.
			adapter.notifyDataSetChanged();
			searchEmployerListView.setAdapter(adapter);
			searchEmployerListView.setPullLoadEnable(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The item code must have the form "tag:code" with a colon. The part before the colon picks
	 * the QueryCondition field, and the part after becomes that item's code. For example, "能力:3"
	 * sets nengli to code "3" and shows the item's value on the ability tab. The saved sort is
	 * deleted first. An unlisted tag changes nothing but still resets paging and reloads.
	 */
	public void onFilterConditionSelected(Item item) {
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerSort();
		System.out.println("onFilterConditionSelected========？？？========>") ;
		String code = item.getCode();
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
		this.listDataAdditive = false;
		this.currentPage = 0;
		this.queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	}

	/**
	 * Uses the same "tag:code" form. Each listed tag leaves the condition unchanged, and only a
	 * tag outside that list sets di. Paging is then reset and a reload fires.
	 */
	public void onAreaConditionSelected(Item item) {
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
		
		// The title shows the current di value, so di must already be set whenever one of the
		// listed tags arrives.
		search_title_city_text.setText(queryCondition.getDi().getValue());
		 queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	
	}

	/**
	 * The chosen value is stored in the application object and in the query condition before
	 * paging resets and the reload fires.
	 */
	public void onSortSelected(Item item) {
		this.listDataAdditive = false;
		Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(item.getValue());
		this.queryCondition.setSort(item);
		this.currentPage = 0;
		this.queryCondition.resetPageInfo();
		this.queryCondition.fireChagned();
	}

	/**
	 * Cleanup on leaving the screen. The shared home query condition goes back to a default, so
	 * the next visit starts unfiltered, and the look-state list is replaced with an empty one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HomeActivity.queryCondition=QueryCondition.makeDefaultQueryCondition();
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		Baomu51ApplicationCustomer.getInstance().searchlistlookstatelistnull(new ArrayList<LookState>());
		System.out.println("searchAuntActivity=======ondestoy===>") ;
		// The saved sort and both salary bounds are deleted from the application object, so they
		// do not carry over to a new search.
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerSort();
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerGongZiMin();
		Baomu51ApplicationCustomer.getInstance().deleteSearchEmployerGongZiMax();
		
	}
	
	/**
	 * Shows the network-error text as a custom TextView centred on screen. It also closes the
	 * progress dialog and turns pull-to-refresh off.
	 */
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
				searchEmployerListView.setPullRefreshEnable(false);
			}
		});
	}
	
	/**
	 * Hides all five tab underlines; showFilter then makes the selected one visible again.
	 */
	public void bgchange(){
		search_chonse_down_lin_one.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_two.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_three.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_four.setVisibility(View.INVISIBLE);
		search_chonse_down_lin_five.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Resets all five tab labels to the unselected colour before one is highlighted.
	 */
	public void textcorchange(){
		search_chonse_nurse_birthplace.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_earnings.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_experience.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_age.setTextColor(getResources().getColor(R.color.no_login_text));
		search_chonse_nurse_nengli.setTextColor(getResources().getColor(R.color.no_login_text));
	}

	/**
	 * Pull-to-refresh starts again from page 0, and load-more stays off until updateListView sees
	 * a full page. No dialog opens unless load is still true.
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
			// Example: after a full first page, if nextPage moved the index from 0 to 1,
			// currentPage 0 < 1, so page 1 is fetched and currentPage becomes 1. A second pull
			// before the next full page sees 1 == 1 and only stops the footer.
			if (currentPage < this.queryCondition.getPageInfo().getPageIndex()) {
				currentPage = this.queryCondition.getPageInfo().getPageIndex();
				loadRemoteEmployers();
			} else {
				myOnLoad();
			}
	}

	/**
	 * Stops both list indicators and stamps the header with the current time, formatted as a time
	 * of day only.
	 */
	private void myOnLoad() {
		searchEmployerListView.stopRefresh();
		searchEmployerListView.stopLoadMore();
		String time1 = DateUtils.formatDateTime(searchauntactivity,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME);
		/*保存下更新时间*/
		searchEmployerListView.setRefreshTime(time1);//保存最后的更新时间
	}

	/**
	 * Opens the detail screen for the tapped row, first marking that row as viewed in the
	 * application's look-state list.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats position as one past the row index, with a header row before the data,
		// so position 1 is employerList index 0.
		Map<String,Object> item =employerList.get(position - 1);
		Double auntid=(Double) item.get("ID");
		// The row's "ID" is read as a Double and truncated to an int; 1024.0 becomes 1024. Every
		// look-state entry with that id is then marked as looked.
		int iId = (int) auntid.doubleValue();
		for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
			if(Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId){

				Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);

			}
			
		}
		Intent intent = new Intent(searchauntactivity, AuntDetailActivity.class);
		intent.putExtra("searchauntactivity", "searchauntactivity");
		try {
			// The whole row map goes to the detail screen as a JSON string under "employer". If
			// serialization fails, the screen still starts, just without that extra.
			intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
		} catch (IOException e) {
			Log.e("baomu51", e.getMessage(), e);
		}
		startActivity(intent);
	}

	/**
	 * Order matters here. searchauntactivity and handler must be set before anything posts work or
	 * loads. The query condition and its listener must be in place before fireCategoryLoaded,
	 * which leads to onCategoryLoaded; that builds the selectors and fires the first query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_aunt);
		searchauntactivity = this;
		handler = new Handler();
		search_title_city_text = (TextView) findViewById(R.id.search_title_text);
		search_chonse_down_lin_one = findViewById(R.id.search_chonse_down_lin_one);
		search_chonse_down_lin_two = findViewById(R.id.search_chonse_down_lin_two);
		search_chonse_down_lin_three = findViewById(R.id.search_chonse_down_lin_three);
		search_chonse_down_lin_four = findViewById(R.id.search_chonse_down_lin_four);
		search_chonse_down_lin_five = findViewById(R.id.search_chonse_down_lin_five);
		search_chonse_nurse_birthplace = (TextView) findViewById(R.id.search_chonse_nurse_birthplace);
		search_chonse_nurse_earnings = (TextView) findViewById(R.id.search_chonse_nurse_earnings);
		search_chonse_nurse_experience = (TextView) findViewById(R.id.search_chonse_nurse_experience);
		search_chonse_nurse_age = (TextView) findViewById(R.id.search_chonse_nurse_age);
		search_chonse_nurse_nengli = (TextView) findViewById(R.id.search_chonse_nurse_nengli);
		// Each id listed here is routed to onClick by its view id.
		int[] clickIds = { R.id.all_tab_title_back_layout, R.id.search_title_chose_city_layout, R.id.search_title_text, R.id.relativelayou_paixu, R.id.relativelayou_shaixuan,
				R.id.search_chose_birthplace_layout, R.id.search_chose_earnings_layout, R.id.search_chose_experience_layout, R.id.search_chose_age_layout, R.id.search_chose_nengli_layout };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		searchEmployerListView = (XListView) findViewById(R.id.searchEmployerListView);
		// Load-more stays off until a full page of 10 arrives; pull-to-refresh is available from
		// the start.
		searchEmployerListView.setPullLoadEnable(false);
		searchEmployerListView.setPullRefreshEnable(true);
		searchEmployerListView.setXListViewListener(this);
		searchEmployerListView.setOnItemClickListener(this);
		adapter = new SearchEmployerListViewAdapter(searchauntactivity, employerList);
		searchEmployerListView.setAdapter(adapter);
		// 与首页共用查询条件，城市和阿姨类型由首页设定
		queryCondition = HomeActivity.queryCondition;
		// Registering here makes every fireChagned on the shared condition call this activity's
		// onConditionChanged.
		queryCondition.setChangedListener(this);
		InnerData.onCategoryLoadedListener = this;
		// Triggers onCategoryLoaded, which posts the title update and the first query to the main
		// thread.
		InnerData.fireCategoryLoaded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);
		// 排序、工资筛选返回后列表已清空，按新条件重新加载
		if (!load && !isLoading && employerList.isEmpty()) {
			// Paging restarts from 0 because the emptied list means any earlier page position no
			// longer applies.
			currentPage = 0;
			queryCondition.resetPageInfo();
			loadRemoteEmployers();
		}
	}

	/**
	 * The city selector opens anchored to the tapped view, and tapping the title opens the area
	 * selector. The back layout finishes the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.search_title_chose_city_layout:
			cityConditionSelector.showSelector(v, search_title_city_text);
			break;
		case R.id.search_title_text:
			areaConditionSelector.showSelector(v, 1);
			break;
		case R.id.relativelayou_paixu:
			// The sort and salary dialogs use request codes 1 and 2, but onActivityResult branches
			// on the result code they return, not on this request code.
			startActivityForResult(new Intent(searchauntactivity, PaiXu_Dialog_Activity.class), 1);
			break;
		case R.id.relativelayou_shaixuan:
			startActivityForResult(new Intent(searchauntactivity, GongZi_ShaiXuan_Activity.class), 2);
			break;
		case R.id.search_chose_birthplace_layout:
			// The numbers 1 to 5 tell the filter selector which list to show. Each pairs with its
			// own underline view and label.
			showFilter(v, 1, search_chonse_down_lin_one, search_chonse_nurse_birthplace);
			break;
		case R.id.search_chose_earnings_layout:
			showFilter(v, 2, search_chonse_down_lin_two, search_chonse_nurse_earnings);
			break;
		case R.id.search_chose_experience_layout:
			showFilter(v, 3, search_chonse_down_lin_three, search_chonse_nurse_experience);
			break;
		case R.id.search_chose_age_layout:
			showFilter(v, 4, search_chonse_down_lin_four, search_chonse_nurse_age);
			break;
		case R.id.search_chose_nengli_layout:
			showFilter(v, 5, search_chonse_down_lin_five, search_chonse_nurse_nengli);
			break;
		}
	}

	/** 筛选栏：标出选中的一项并弹出对应的条件列表 */
	private void showFilter(View v, int canshu, View downLin, TextView text) {
		// Clears the underlines and label colours of all five tabs, marks the given tab, then
		// opens the filter list selected by canshu.
		bgchange();
		textcorchange();
		downLin.setVisibility(View.VISIBLE);
		text.setTextColor(getResources().getColor(R.color.chonse_text_color_look));
		filterConditionSelector.showSelector(v, canshu);
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * its messages are handled there. Messages 1 and 2 come only from the runnables posted in
	 * loadRemoteEmployers.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 没有数据
				// Message 1 is sent only for an empty first page; empty later pages stop quietly
				// in loadRemoteEmployers.
				searchEmployerListView.setPullLoadEnable(false);
				myOnLoad();
				Toast.makeText(searchauntactivity, "没有找到符合条件的阿姨", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 得到了数据
				// Message 2 is queued by the success runnable and handled after it finishes, so
				// pull-to-refresh is re-enabled once the new rows are in the list.
				searchEmployerListView.setPullRefreshEnable(true);
				break;
			}
		}
	};
}
