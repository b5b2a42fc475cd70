/*
 * Displays a salary result passed in the "gongzi" extra, keeping only its ASCII digit characters
 * and appending "元/月". The next button and the title back area just close this screen. Back-home
 * also finishes the calculator screen through its static reference and then calls
 * MainActivity.reset(0).
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 保姆工资计算器结果
 * 
 */
public class BaoMuGongZiResult_SussessActivity extends Activity implements
		OnClickListener, HttpResponseListener {
	// 返回主页
	private TextView btn_gzjs_result_back_home;
	private TextView tv_showgongzi;
	private String gongzi;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private Button btn_bmjs_result_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baomugongzijisuanresult_sussess);
		PushAgent.getInstance(this).onAppStart();
		initui();
	}

	private void initui() {
		// The extra must be present, because the trim on the next line dereferences it before the
		// null check.
		gongzi = getIntent().getStringExtra("gongzi");
		System.out.println("工资=====BaoMuGongZiResult_SussessActivity===》"
				+ gongzi);
		// 去掉空格
		gongzi = gongzi.trim();
		// 取出整型的数字
		String strgongzi = "";
		// Collects only characters '0' to '9' (codes 48 to 57) in order. For example, " 3,500 "
		// trims to "3,500" and becomes "3500", so the view shows "3500元/月". A decimal point is
		// dropped too, so "12.5" becomes "125".
		if (gongzi != null && !"".equals(gongzi)) {
			for (int i = 0; i < gongzi.length(); i++) {
				if (gongzi.charAt(i) >= 48 && gongzi.charAt(i) <= 57) {
					strgongzi += gongzi.charAt(i);
				}
			}
		}
		System.out.println("strgongzi======>" + strgongzi);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.bm_gongzijisuanqi_result_title));
		tv_showgongzi = (TextView) findViewById(R.id.tv_showgongzi);
		// If no digits were found, strgongzi stays empty and only "元/月" is shown.
		tv_showgongzi.setText(strgongzi + "元/月");
		btn_bmjs_result_next = (Button) findViewById(R.id.btn_bmjs_result_next);
		btn_bmjs_result_next.setOnClickListener(this);
		btn_gzjs_result_back_home = (TextView) findViewById(R.id.btn_gzjs_result_back_home);
		btn_gzjs_result_back_home.setOnClickListener(this);
	}

	// 统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Next only closes this result, so the calculator screen beneath becomes visible again.
		case R.id.btn_bmjs_result_next:
			finish();
			break;
		case R.id.btn_gzjs_result_back_home:
			// 返回到首页
			finish();
			// GongZiJiSuanQi_Activity must have set its static field, otherwise this throws after
			// this screen is already scheduled to finish.
			GongZiJiSuanQi_Activity.gongzijisuanqi_activity.finish();
			MainActivity.reset(0);
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}

	}


}
