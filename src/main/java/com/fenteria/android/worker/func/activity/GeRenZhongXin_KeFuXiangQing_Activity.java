/*
 * Shows one person's details screen, keyed by the "kf_id" intent extra, and fills it from three
 * JSON endpoints called through JsonLoader on plain background threads. Each result is posted back
 * to the main thread through runInMainThread, then passed to handler_aunt_info as a message whose
 * what is one of the three int constants. The details request and the photo request start together
 * in onCreate. The paged record list is first requested only after the details message has been
 * handled, and again on pull-to-refresh or load-more. Paging state is shared between
 * queryCondition's page info, currentPage and pingjiajilu_list, and the photo data reaches MyTask
 * through the jsonString field.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.JinQi_HaoPingKF_PingJiaJiLu_Adapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.ParseJsonUtils;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
import com.fenteria.android.worker.zhengjianzhao.MyListAdapter;
import com.fenteria.android.worker.zhengjianzhao.MyMessage;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 个人中心的客服详情页
 *
 */
public class GeRenZhongXin_KeFuXiangQing_Activity extends Activity implements View.OnClickListener,HttpResponseListener,XListView.IXListViewListener {
	/**
	 * These three values do two jobs: they are the what of messages sent to handler_aunt_info, and
	 * they are the selector that mkSearchEmployerQueryStringMap uses to build each request's
	 * parameters, so they must stay distinct.
	 */
	private final int KEFUXIANGQING=1;//获取客服详细信息
	private final int KEFUPINGJIAJILU=2;//获取客服评价记录
	private final int ZHENGJIANZHAO=3;//证件照

	private RelativeLayout all_tab_title_back_layout;// 返回按钮
	private TextView title_text;// 标题
	private TextView title_left;// 标题左边

	private ImageLoader asyncImageLoader;//图片异步加载类
	private Handler handler;//主线程的handler
	private ImageView jq_hpkfxq_hand;//客服头像
	private TextView grzx_hpkfxq_name;//客服名字
	private TextView grzx_hpkfxq_mendian;//门店
	private TextView jq_hpkfxq_phone;//客服手机号
	private TextView fw_dsgz;//服务雇主数量
	private TextView fw_dsay;//服务阿姨数量
	private RelativeLayout layout_pjkf_phone;//拨打客服电话	
	private TextView hpl;//好评率
	private XListView jq_hpkf_pjjl_xlistview;//评价记录列表
	private ImageView img_zwsu,img_zwzhaopian;//暂无数据
	private TextView tv_zwsu,aunt_deatail_work_experience_no_zhaopian_text;//暂无数据
	private ListView aunt_zhengjianzhao_listview;//证件照
	private LinearLayout aunt_deatail_ckgd_zhaopian;//更多照片

	private MyListAdapter mAdapter;
	private List<Map<String,Object>> aunt_deatail_zhengjianzhao_map_list;//接收到的证件照数据
	private QueryResult<Map<String, Object>> result;
	private Map<String, Object> my_data_info;//服务器返回的信息
	private QueryCondition queryCondition;
	private Dialog callphone_Dialog;// 电话对话框
	private TextView umeng_update_content;
	private TextView lxkf_qx;// 取消
	private TextView lxkf_bd;// 拨打
	private String mendian;
	private String name;
	/**
	 * Assigned in onCreate and used as the Context, click listener and adapter owner throughout,
	 * including from the background-thread runnables.
	 */
	public static GeRenZhongXin_KeFuXiangQing_Activity genZhongXin_KeFuXiangQing_Activity = null;
	/**
	 * Page index of the last load-more request; onLoadMore compares it with the page info so the
	 * same page is not requested twice.
	 */
	private int currentPage=0;
	private JinQi_HaoPingKF_PingJiaJiLu_Adapter pingjiajilu_Adapter;
	/**
	 * Backing list shared with pingjiajilu_Adapter; it is cleared before page 0 is refilled and
	 * appended to for later pages, always on the main thread.
	 */
	private List<Map<String, Object>> pingjiajilu_list = new ArrayList<Map<String,Object>>();
	private String kf_id;
	private String touxiangurl;
	private String sPhone;
	private TextView error_tv;

	/**
	 * Bracketed, comma-separated list of up to four photo records as JSON text, built by
	 * load_zhaopian and parsed by MyTask.
	 */
	private String jsonString;
	/**
	 * Builds the views, wires the listeners and resets paging. It only starts the network loads
	 * when the intent carried a kf_id, so without one the screen stays unfilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenzhongxin_kefuxiangqing_activity);
		genZhongXin_KeFuXiangQing_Activity=this;
		asyncImageLoader = ImageLoader.getInstance(this);//图片异步加载类
		// Created on the main thread, so every runnable posted through runInMainThread or
		// handler.post runs on the UI thread.
		handler = new Handler();
		kf_id=getIntent().getStringExtra("kf_id");
		System.out.println("kf_id========>"+kf_id);
		this.all_tab_title_back_layout = (RelativeLayout) this
				.findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) this
				.findViewById(R.id.title_text);
		title_text.setText("所属门店");
		title_left = (TextView) this
				.findViewById(R.id.title_left);
		title_left.setText("评价客服");
		title_left.setVisibility(View.VISIBLE);
		jq_hpkfxq_hand=(ImageView) this.findViewById(R.id.jq_hpkfxq_hand);
		grzx_hpkfxq_name=(TextView) this.findViewById(R.id.hpkfxq_name);
		grzx_hpkfxq_mendian=(TextView) this.findViewById(R.id.hpkfxq_mendian);
		jq_hpkfxq_phone=(TextView) this.findViewById(R.id.hpkfxq_phone);
		fw_dsgz=(TextView) this.findViewById(R.id.fw_dsgz);
		fw_dsay=(TextView) this.findViewById(R.id.fw_dsay);
		hpl=(TextView) this.findViewById(R.id.hpl);
		queryCondition = QueryCondition.makeDefaultQueryCondition();
		// Starts paging from page 0; mkSearchEmployerQueryStringMap reads this page info for every
		// record-list request.
		queryCondition.resetPageInfo();
		img_zwsu=(ImageView) this.findViewById(R.id.img_appint_zwsu);//暂无数据
		tv_zwsu=(TextView) this.findViewById(R.id.tv_appint_zwsu);//暂无数据

		jq_hpkf_pjjl_xlistview=(XListView) this.findViewById(R.id.jq_hpkf_pingjiajilu_xlistview);
		jq_hpkf_pjjl_xlistview.setHeaderDividersEnabled(false);// 设置为false的时候将不会在headerView上面绘制分隔线
		jq_hpkf_pjjl_xlistview.setFooterDividersEnabled(false);
		// Load-more stays off until updateListView receives a full page of 10 records.
		jq_hpkf_pjjl_xlistview.setPullLoadEnable(false);
		jq_hpkf_pjjl_xlistview.setPullRefreshEnable(true);
		jq_hpkf_pjjl_xlistview.setXListViewListener(this);
		pingjiajilu_Adapter = new JinQi_HaoPingKF_PingJiaJiLu_Adapter(genZhongXin_KeFuXiangQing_Activity, pingjiajilu_list);
		jq_hpkf_pjjl_xlistview.setAdapter(pingjiajilu_Adapter);
		
		img_zwzhaopian=(ImageView) this.findViewById(R.id.img_zwzhaopian);//暂无照片
		aunt_deatail_work_experience_no_zhaopian_text=(TextView) this.findViewById(R.id.aunt_deatail_work_experience_no_zhaopian_text);//暂无照片
		aunt_zhengjianzhao_listview=(ListView) this.findViewById(R.id.aunt_zhengjianzhao_listview);
		setListViewHeightBasedOnChildren(aunt_zhengjianzhao_listview);
		aunt_zhengjianzhao_listview.setClickable(true);
		aunt_deatail_ckgd_zhaopian=(LinearLayout) this.findViewById(R.id.aunt_deatail_ckgd_zhaopian);
		aunt_deatail_ckgd_zhaopian.setOnClickListener(genZhongXin_KeFuXiangQing_Activity);
		error_tv = (TextView)findViewById(R.id.toast_error);

		// The details and photo requests run in parallel; their results reach the handler in
		// whichever order the responses arrive.
		if (kf_id != null) {
			load_kfxiangqing();
			load_zhaopian();
		}
		layout_pjkf_phone=(RelativeLayout) this.findViewById(R.id.layout_pjkf_phone);
		layout_pjkf_phone.setOnClickListener(this);	
		title_left.setOnClickListener(this);

	}

	/**
	 * Fetches the photo records off the main thread, keeps at most four of them as JSON text in
	 * jsonString, and then triggers the ZHENGJIANZHAO message.
	 */
	private synchronized void load_zhaopian() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// This is a blocking network call; an IOException from it lands in the catch
					// block below, and other failures are not caught here.
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.jiazheng.example/wcfyonghu/appdatacustomer.svc/i_g_huoqukefutupian",
									mkSearchEmployerQueryStringMap(ZHENGJIANZHAO),genZhongXin_KeFuXiangQing_Activity).transform(
											QueryResultTransformer.getInstance());
					System.out.println("result===荣誉照===>"+result);

					// No data leaves the photo area untouched, so its placeholder views keep their
					// layout state and only a log line is written.
					if (result == null|| result.getDataInfo().isEmpty()) {// 没有返回有效数据
						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("没有获取到客服荣誉照===========》");

							}
						});
						return;
					}else{

						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取成功===客服荣誉照===========》");
								// Runs on the main thread and reads the captured local result, so
								// later requests cannot change what is copied here.
								aunt_deatail_zhengjianzhao_map_list = result.getDataInfo();
								System.out.println("aunt_deatail_zhengjianzhao_map_list.size=====>"+aunt_deatail_zhengjianzhao_map_list.size());
								int size=aunt_deatail_zhengjianzhao_map_list.size();
								System.out.println("size========>"+size);
								List<String> cache = new ArrayList<String>();
								// Each branch turns map records into JSON strings via JSONObject.
								// Sizes 1 to 4 copy every record; any larger size copies only the
								// first four. For example, 6 records gives a cache of 4 entries
								// and shows the "more" layout.
								if (size==1) {
									for (int i = 0; i < 1; i++) {
										JSONObject obj = new JSONObject(
												aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(obj.toString());
										System.out.println("1张照片=============》");

									}
								}else if (size==2) {
									for (int i = 0; i < 2; i++) {
										JSONObject obj = new JSONObject(
												aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(obj.toString());
										System.out.println("2张照片=============》");

									}
								}else if (size==3) {
									for (int i = 0; i < 3; i++) {
										JSONObject obj = new JSONObject(
												aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(obj.toString());
										System.out.println("3张照片=============》");
									}
								}else if (size==4) {
									for (int i = 0; i < 4; i++) {
										JSONObject obj = new JSONObject(
												aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(obj.toString());
										System.out.println("4张照片=============》");
									}
								}else{
									// Reached only for more than four records, since an empty
									// result returned earlier.
									for (int i = 0; i < 4; i++) {
										JSONObject obj = new JSONObject(
												aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(obj.toString());
										System.out.println("大于4张照片=============》");
									}	
									aunt_deatail_ckgd_zhaopian.setClickable(true);//查看更多照片
									aunt_deatail_ckgd_zhaopian.setVisibility(View.VISIBLE);									
								}
								// List.toString wraps the entries in brackets with ", " between
								// them, which gives the JSON array text that
								// ParseJsonUtils.getMessage is handed.
								jsonString = cache.toString();
								System.out.println("jsonString======>"+jsonString);
								System.out.println("cache.size=======>"+cache.size());
								// The message is sent only after jsonString is set, because the
								// handler's MyTask reads that field.
								handler_aunt_info.sendEmptyMessage(ZHENGJIANZHAO);
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading "+ getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(genZhongXin_KeFuXiangQing_Activity);
						}
					});
				}

			}
		});
		thread.start();
	}

	/**
	 * Fetches the details record behind a progress dialog. Every exit path closes the dialog:
	 * empty result, success and IOException.
	 */
	private synchronized void load_kfxiangqing(){
		ProcessListDialogUtils.showProcessDialog(genZhongXin_KeFuXiangQing_Activity);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Uses transform1, unlike the other two loaders, which use transform.
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.jiazheng.example/wcfyonghu/appdatacustomer.svc/i_g_kefuxiangqing",
									mkSearchEmployerQueryStringMap(KEFUXIANGQING),genZhongXin_KeFuXiangQing_Activity).transform1(
											QueryResultTransformer.getInstance());
					System.out.println("result======>"+result);

					if (result == null|| result.getDataInfo().isEmpty()) {// 没有返回有效数据
						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
						return;
					}else{
						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// Only the first record is used. The handler must run after this
								// assignment because it reads my_data_info directly.
								my_data_info=result.getDataInfo().get(0);
								handler_aunt_info.sendEmptyMessage(KEFUXIANGQING);
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading "+ getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(genZhongXin_KeFuXiangQing_Activity);
						}
					});
				}

			}
		});
		thread.start();
	}

	//获取客服评价记录
	private synchronized void LoadKeFuPingJiaJiLu() {
		// Fetches one page of records for the current page index. The response is stored in the
		// result field, so the posted runnables read whatever that field holds when they run.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					result = JsonLoader
							.getLoader("http://www.jiazheng.example/wcfyonghu/appdatacustomer.svc/i_g_kefushoudaokehupingjialiebiao",
									mkSearchEmployerQueryStringMap(KEFUPINGJIAJILU),genZhongXin_KeFuXiangQing_Activity).transform(
											QueryResultTransformer.getInstance());
					System.out.println("result====获取客服评价记录==>"+result);

					// An empty page at index 0 means there are no records at all: the list is
					// emptied and the placeholder is shown. An empty later page only stops the
					// refresh and load-more indicators.
					if (result == null||result.getDataInfo()==null||result.getDataInfo().isEmpty()) {
						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								if (queryCondition.getPageInfo().getPageIndex() == 0) {
									if (pingjiajilu_list.size() > 0 && pingjiajilu_list != null) {
										pingjiajilu_list.clear(); 
									}
									pingjiajilu_Adapter.notifyDataSetChanged();
									handler_aunt_info.sendEmptyMessage(KEFUPINGJIAJILU);//    没有获取到评价记录时，图标显示
								} 
								myOnLoad();
							}
						});
					}else{
						System.out.println("LoadKeFuPingJiaJiLu===填充列表==获取到客服评价记录===>");
						genZhongXin_KeFuXiangQing_Activity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								// Page 0 comes from a first load or a refresh, so old rows are
								// dropped before the new ones are appended.
								PageInfo pageInfo = queryCondition.getPageInfo();
								if (pageInfo.getPageIndex() == 0) {
									if (pingjiajilu_list.size() > 0 && pingjiajilu_list != null) {
										pingjiajilu_list.clear(); // 获取第一页评价记录时将原来的列表数据清空
									}

								}
								updateListView(result);
							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading "+ getString(R.string.search_employer_data_url), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(genZhongXin_KeFuXiangQing_Activity);
							myOnLoad();
						}
					});
				}
			}
		});
		thread.start();
	}


	/**
	 * 该方法用于更新列表
	 * 
	 * @param result
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {

		// Appends one page to the list, then decides whether more pages may exist. A page of
		// exactly 10 (the pageSize sent) enables load-more and moves the page info on; fewer than
		// 10 means it was the last page.
		if (result.getDataInfo() == null || result.getDataInfo().size() <= 0) {
			jq_hpkf_pjjl_xlistview.setPullLoadEnable(false);
			myOnLoad();
			return;
		}
		pingjiajilu_list.addAll(result.getDataInfo());
		// 这里的data是返回的数据，如果得到不少于10条的数据则允许加载更多数据
		if (result.getDataInfo() == null || result.getDataInfo().size() <= 0)
			return;
		// On page 0 the adapter also receives the list through update and the refresh indicator is
		// stopped; later pages only notify the adapter.
		if (queryCondition.getPageInfo().getPageIndex() == 0) {
			pingjiajilu_Adapter.notifyDataSetChanged();
			pingjiajilu_Adapter.update(pingjiajilu_list);	
			myOnLoad();
		} else {
			pingjiajilu_Adapter.notifyDataSetChanged();
		}
		// Example: the first response has 10 rows, so load-more is enabled and nextPage moves the
		// index; a next response with 4 rows turns load-more off and leaves the index where it is.
		if (result.getDataInfo().size() < 10) {
			jq_hpkf_pjjl_xlistview.setPullLoadEnable(false);
		} else {
			jq_hpkf_pjjl_xlistview.setPullLoadEnable(true);
			// 翻到下一页
			queryCondition.getPageInfo().nextPage();
		}
	}

	/**
	 * Stops both XListView indicators and stamps the header with the current wall-clock time,
	 * formatted as time of day.
	 */
	private void myOnLoad() {

		jq_hpkf_pjjl_xlistview.stopRefresh();
		jq_hpkf_pjjl_xlistview.stopLoadMore();
		// 刷新时显示的时间
		String time = DateUtils.formatDateTime(
				genZhongXin_KeFuXiangQing_Activity, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME);// 显示刷新数据的来的时间
		jq_hpkf_pjjl_xlistview.setRefreshTime(time);// 设置刷新的时间

	}

	/**
	 * Runs on the main thread and handles the three outcomes that the loader threads report.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler_aunt_info = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
			case KEFUXIANGQING: //获取客服详细信息
				System.out.println("case1:====得到了客服详细信息==my_data_info==>"+String.valueOf(my_data_info));
				String phones;
				// A null avatar URL falls back to the bundled drawable. Otherwise the URL is
				// stored as the view's tag before the loader task is added.
				touxiangurl = (String) my_data_info.get("TOUXIANG_URL");
				System.out.println("touxiangurl=========>"+touxiangurl);
				if(touxiangurl!=null){
					jq_hpkfxq_hand.setTag(touxiangurl);
					asyncImageLoader.addTask(touxiangurl, jq_hpkfxq_hand);
				}else{
					jq_hpkfxq_hand.setImageResource(R.drawable.touxiang);//加载默认图片
				}
				name = (String) my_data_info.get("XINGMING");
				System.out.println("name=====???==XINGMING=>"+name);
				if (name!=null) {
					grzx_hpkfxq_name.setText(name);
				}
				String strhpl=(String) my_data_info.get("HAOPINGLV");
				if (strhpl!=null) {
					hpl.setText(strhpl);
				}
				mendian = (String) my_data_info.get("MENDIAN");
				System.out.println("mendian===???===MENDIAN==>"+mendian);
				if (mendian!=null) {
					grzx_hpkfxq_mendian.setText(mendian);
				}
				// The counts arrive as Double and are cast to int, which truncates: 12.0 becomes
				// "12". A field that is missing from the map leaves its view unchanged.
				Double doublegz=(Double) my_data_info.get("FUWUKEHUSHULIANG");
				if (doublegz!=null) {
					System.out.println("doublegz===========>"+doublegz);
					int intgz=(int) doublegz.doubleValue();
					String strgz = String.valueOf(intgz);
					System.out.println("strgz======>"+strgz);
					fw_dsgz.setText(strgz);
				}
				Double doubleay=(Double) my_data_info.get("FUWUAYISHULIANG");
				if (doubleay!=null) {
					int intay=(int) doubleay.doubleValue();
					String stray = String.valueOf(intay);
					fw_dsay.setText(stray);
				}
				// The phone number also arrives as a Double. DecimalFormat("0") prints it without
				// a decimal point or exponent, so 12345678.0 becomes "12345678"; a missing value
				// becomes a single space.
				Double phones1=(Double) my_data_info.get("SHOUJIHAO");	
				phones = phones1 == null ? " " : new DecimalFormat("0").format(phones1);
				sPhone =phones;
				System.out.println("sPhone========>" + sPhone);
				jq_hpkfxq_phone.setText(sPhone);
				// The record list is requested only after the details have been shown, so a failed
				// details load means no records are fetched until the user pulls to refresh.
				LoadKeFuPingJiaJiLu();//获取评价记录
				break;
			// Shows the no-data views and turns off both pull gestures, so the list cannot be
			// refreshed after this.
			case KEFUPINGJIAJILU://没有评价记录
				img_zwsu.setVisibility(View.VISIBLE);
				tv_zwsu.setVisibility(View.VISIBLE);
				jq_hpkf_pjjl_xlistview.setPullRefreshEnable(false);
				jq_hpkf_pjjl_xlistview.setPullLoadEnable(false);
				break;
			case ZHENGJIANZHAO://得到了证件照
				System.out.println("handler_aunt_info=====case:ZHENGJIANZHAO========>");
				if (aunt_deatail_zhengjianzhao_map_list.size()>0 && aunt_deatail_zhengjianzhao_map_list!=null) {
					System.out.println("size===>"+aunt_deatail_zhengjianzhao_map_list.size());
					System.out.println("aunt_deatail_zhengjianzhao_map_list===>"+String.valueOf(aunt_deatail_zhengjianzhao_map_list));
					// The list is made visible and the placeholders are hidden right away; the
					// adapter is attached later, when MyTask finishes.
					new MyTask().execute();
					aunt_zhengjianzhao_listview.setVisibility(View.VISIBLE);
					img_zwzhaopian.setVisibility(View.GONE);
					aunt_deatail_work_experience_no_zhaopian_text.setVisibility(View.GONE);
				}
				break;
			}
		}
	};


	/** 异步加载数据 */
	class MyTask extends AsyncTask<Void, Void, MyMessage> {

		/**
		 * Parses jsonString off the main thread into a MyMessage. A null result leaves the photo
		 * list without an adapter.
		 */
		@Override
		protected MyMessage doInBackground(Void... params) {
			MyMessage msg = ParseJsonUtils.getMessage(jsonString);
			if (msg != null) {
				System.out.println("msg != null==========="+msg.toString());
			}
			return msg;
		}

		@Override
		protected void onPostExecute(MyMessage result) {
			if (result == null) {
				return;
			}
			mAdapter = new MyListAdapter(
					GeRenZhongXin_KeFuXiangQing_Activity.this, result.list);
			aunt_zhengjianzhao_listview.setAdapter(mAdapter);
		}

	}

	/**
	 * Builds the request parameters for one of the three request kinds. All kinds send kefu_id,
	 * and the record list also sends currentPage and a fixed pageSize of 10. Any other number
	 * yields a request with an empty data map.
	 */
	private Map<String,String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case KEFUXIANGQING:
			if (kf_id != null) {
				dataMap.put("kefu_id", kf_id);// 客服ID
				System.out.println("传参====获取客服详细信息===kf_id====》"+kf_id);
			}
			break;        
		case KEFUPINGJIAJILU:
			// Falls back to page 0 when there is no page info, so the request always carries a
			// page number.
			if (queryCondition.getPageInfo() != null) {
				dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex()); // 第几页
				dataMap.put("pageSize", 10); // 每页显示几条
				System.out.println("queryCondition.getPageInfo() != null=========>");
			}else{
				dataMap.put("currentPage", 0); // 第几页
				dataMap.put("pageSize", 10); // 每页显示几条
				System.out.println("queryCondition.getPageInfo() != null======else===>");
			}
			dataMap.put("kefu_id", kf_id);// 客服ID
			System.out.println("获取客服评价记录传参===========kf_id==》"+kf_id);
			break;
		case ZHENGJIANZHAO:
			dataMap.put("kefu_id", kf_id);// 客服ID
			System.out.println("传参=====证件照======kf_id======》"+kf_id);
			break;
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data map in the request envelope. The version, sign, token and api key are fixed
	 * strings, and each call gets a fresh random request id and the current time in milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) genZhongXin_KeFuXiangQing_Activity
				.getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its value is sent as the client id.
		String clientId = telephonyManager.getDeviceId();// 获取手机设备号作为标识编号
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		// If serialization fails, the error is logged and data stays null, so the request still
		// goes out without a data payload.
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("housekeeping", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * 显示网络异常时的提示
	 */
	public void showNetworkErrorToast() {
		// Builds the toast on the main thread, so this method may be called from any thread; the
		// custom TextView replaces the toast's default view and keeps it centered.
		runInMainThread(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(genZhongXin_KeFuXiangQing_Activity,
						getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView v = new TextView(getApplicationContext());// 自定义toast布局
				v.setText(getString(R.string.app_net_error));
				v.setTextColor(genZhongXin_KeFuXiangQing_Activity.getResources().getColor(
						R.color.app_dark_background));
				toast.setView(v);// 设置自定义toast布局为显示的布局了
				toast.show();
			}
		});

	}

	/**
	 * Posts to the handler created in onCreate, which moves work from the loader threads onto the
	 * UI thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The check reads the phone TextView, so before the details arrive it sees whatever text
		// the layout holds.
		case R.id.layout_pjkf_phone://拨打电话
			if (!Util.isEmpty(jq_hpkfxq_phone.getText().toString())) {
				ShowAlertDialog();
			} else {
				Toast.makeText(genZhongXin_KeFuXiangQing_Activity, "客服手机号为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.all_tab_title_back_layout://返回
			genZhongXin_KeFuXiangQing_Activity.finish();
			break;
		case R.id.title_left:
			System.out.println("点击了评价客服========》");
			// The extras are copied from the fields filled by the details handler. If the details
			// have not loaded yet, they are passed as null.
			if (kf_id!=null) {
				Intent intent=new Intent(genZhongXin_KeFuXiangQing_Activity,MyPingJiaKeFu_Activity.class);
				intent.putExtra("kf_name", name);
				intent.putExtra("kf_mendian", mendian);
				intent.putExtra("kf_phone", sPhone);
				intent.putExtra("kf_handurl", touxiangurl);
				intent.putExtra("strkfid", kf_id);
				startActivity(intent);
			}

			break;
		}

	}

	/**
	 * 显示拨号框
	 */
	private void ShowAlertDialog() {
		// The custom layout is set on the window after show(), because an AlertDialog installs its
		// own content when it is first shown, which would replace a layout set earlier.
		callphone_Dialog = new AlertDialog.Builder(
				genZhongXin_KeFuXiangQing_Activity).create();
		callphone_Dialog.show();

		Window window = callphone_Dialog.getWindow();
		callphone_Dialog.setCanceledOnTouchOutside(true);

		window.setContentView(R.layout.more_lxkf_dialog);

		umeng_update_content = (TextView) callphone_Dialog
				.findViewById(R.id.umeng_update_content);
		lxkf_qx = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_quxiao);
		lxkf_bd = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_boda);
		umeng_update_content.setText("是否拨打客服电话");

		lxkf_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismissDialogMethod();
			}
		});
		lxkf_bd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:"
								+ jq_hpkfxq_phone.getText().toString()));
				startActivity(telIntent);
			}
		});

	}

	/** 取消拨号框 */
	private void dismissDialogMethod() {
		// Guards against dismissing a dialog that was never created or is already closed.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}
	/**
	 * A refresh goes back to page 0 and clears currentPage, so the first load-more after it is
	 * allowed again.
	 */
	@Override
	public void onRefresh() {
		queryCondition.resetPageInfo();
		currentPage = 0;
		jq_hpkf_pjjl_xlistview.setPullLoadEnable(false);
		LoadKeFuPingJiaJiLu();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page only when updateListView has moved the page index past the last
		// page requested. A repeated load-more gesture before that response just stops the
		// indicator.
		if (currentPage < queryCondition.getPageInfo().getPageIndex()) {
			currentPage = queryCondition.getPageInfo().getPageIndex();
			LoadKeFuPingJiaJiLu();
		} else {
			myOnLoad();
		}

	}


	/**
	 * 解决嵌套问题
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// Sizes the ListView to the full height of its items so it can sit inside another
		// scrolling view. Without an adapter it changes nothing.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 100 px with a 2 px divider gives 300 + 6 + 5 = 311 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount()));
		params.height += 5;// if without this statement,the listview will be a
		// little short getDividerHeight获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public void toastError(String str) {
		// Shows the text in the inline error view and hides it again 2000 ms later through a new
		// main-thread handler.
		error_tv.setText(str);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

}
