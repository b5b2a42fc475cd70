/*
 * Displays a red-envelope web page in a WebView. onCreate sets the title and lets the header back
 * area finish the activity. It applies the WebView setup shared through
 * ShuoMing_ChangJianWenTi_H5_Activity.initWebView, then loads the url extra. Page visibility is
 * reported to MobclickAgent in onResume and onPause.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 抢红包的网页界面：加载 QiangHongBao_Activity 传入的 url。
 */
public class QiangHongBao_H5_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuoming_h5);
		PushAgent.getInstance(this).onAppStart();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.qianghongbao_title));
		wb = (WebView) findViewById(R.id.wb);
		// The shared settings are applied before loadUrl, so they are in force for the first page
		// load.
		ShuoMing_ChangJianWenTi_H5_Activity.initWebView(wb);
		String url = getIntent().getStringExtra("url");
		// Without a url extra the WebView stays blank.
		if (url != null) {
			wb.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		}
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
