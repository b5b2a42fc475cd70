/*
 * Shows the membership package list above a two-page pager whose pages can be switched by swiping
 * or by the radio buttons. onCreate wires the views and then calls load_taocan. load_taocan
 * fetches the list on a worker thread and hands the result back to the main thread through
 * handler. The request parameters come from mkSearchEmployerQueryStringMap, which wraps the query
 * fields in the envelope built by mkQueryStringMap. The radio group and the pager keep each other
 * in step through onCheckedChanged and onPageSelected.
 */
package com.fenteria.android.worker.func.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Instructions_HuiYuan_Activity;
import com.fenteria.android.worker.func.activity.TaoCanShuoMing_Activity;
import com.fenteria.android.worker.func.adapter.HuiYuan_Adapter;
import com.fenteria.android.worker.func.adapter.MyPingJiaAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.BaseActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 会员套餐：套餐列表，下面是套餐说明和会员详情两页
 */
public class HuiYuanActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener, HttpResponseListener {

	/**
	 * Kept so the anonymous Runnables, where this means the Runnable, can still reach the
	 * activity.
	 */
	private HuiYuanActivity huiYuanActivity;
	/**
	 * Created in onCreate on the main thread, so posts from the loader thread run on the UI
	 * thread, where views and the dialog may be touched.
	 */
	private Handler handler;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private ListView huiyuan_listview;
	private HuiYuan_Adapter huiyuan_adapter;
	private RadioGroup group;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan);
		huiYuanActivity = this;
		handler = new Handler();

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("会员套餐");
		huiyuan_listview = (ListView) findViewById(R.id.listview);
		// Starts with no data; the list fills only after the response to load_taocan arrives.
		huiyuan_adapter = new HuiYuan_Adapter(huiYuanActivity, null);
		huiyuan_listview.setAdapter(huiyuan_adapter);

		group = (RadioGroup) findViewById(R.id.pj_rgp);
		viewPager = (ViewPager) findViewById(R.id.pj_viewpager);
		// Order matters: index 0 pairs with the first radio button and index 1 with the second,
		// because onCheckedChanged maps a button's child position to a page.
		fragments = new ArrayList<Fragment>();
		fragments.add(new TaoCanShuoMing_Activity());
		fragments.add(new Instructions_HuiYuan_Activity());
		((RadioButton) group.getChildAt(0)).setChecked(true);
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new MyPingJiaAdapter(getSupportFragmentManager(), fragments));

		load_taocan();
	}

	// 会员套餐列表
	private void load_taocan() {
		// Closed on both the success path and the IOException path below, always from the main
		// thread.
		ProcessListDialogUtils.showProcessDialog(huiYuanActivity);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_chuzhiliebiao",
							mkSearchEmployerQueryStringMap(), huiYuanActivity).transform(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							// A null result or a null data list leaves the adapter as it was, and
							// the dialog is already closed by then.
							if (result != null && result.getDataInfo() != null) {
								huiyuan_adapter.update(result.getDataInfo());
							}
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(huiYuanActivity);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Only the leixing field is sent; mkQueryStringMap adds the rest of the envelope.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("leixing", "会员套餐");
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) huiYuanActivity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		// Each call gets a fresh random id and a millisecond timestamp, so no two requests share
		// these values.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("huiyuan", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button's id to its child index. For example, checking the second button
		// gives index 1 and shows page 1.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * A swipe checks the matching radio button, which calls onCheckedChanged, and that points back
	 * at the page already shown.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) group.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area in the title bar closes the screen.
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}
}
