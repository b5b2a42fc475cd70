/*
 * Shows an insurance explanation screen titled with the "name" extra. When the "sm_lianjie" extra
 * is non-empty according to Util.isEmpty, that address is loaded into a WebView and the text view
 * is hidden. Otherwise the WebView is hidden and the "beizhu" text is shown, with "无" as the
 * fallback when that extra is absent. The back layout closes the screen, and resume and pause are
 * reported to MobclickAgent.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 保险说明界面：有说明链接 sm_lianjie 时用网页显示，否则显示说明文字 beizhu；标题为保险名称 name。
 */
public class BaoXianShuoMing_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private WebView wb;// 说明网页
	private TextView tv_content;// 说明文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxianshuoming);
		PushAgent.getInstance(this).onAppStart();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		// A missing "name" extra leaves the title text the layout already has.
		String name = getIntent().getStringExtra("name");
		if (name != null) {
			title_text.setText(name);
		}
		wb = (WebView) findViewById(R.id.wb);
		tv_content = (TextView) findViewById(R.id.tv_content);
		String sm_lianjie = getIntent().getStringExtra("sm_lianjie");
		if (!Util.isEmpty(sm_lianjie)) {
			tv_content.setVisibility(View.GONE);
			// The shared setup in ShuoMing_ChangJianWenTi_H5_Activity.initWebView runs before
			// loadUrl, so its settings are in place for the first page load.
			ShuoMing_ChangJianWenTi_H5_Activity.initWebView(wb);
			wb.loadUrl(sm_lianjie);
		} else {
			wb.setVisibility(View.GONE);
			String beizhu = getIntent().getStringExtra("beizhu");
			tv_content.setText(beizhu != null ? beizhu : "无");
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
