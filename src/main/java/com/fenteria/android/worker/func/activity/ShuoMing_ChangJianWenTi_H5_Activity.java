/*
 * Shows a web page whose address comes from the "url" extra, under a title from the "name" extra.
 * initWebView holds the WebView setup. It is static and package-visible so that
 * WeiXinWenZhang_Activity configures its view the same way.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 说明、常见问题的网页界面：加载传入的 url，标题显示 name（也用来播放培训视频的网页）。
 */
public class ShuoMing_ChangJianWenTi_H5_Activity extends Activity implements View.OnClickListener {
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
		String name = getIntent().getStringExtra("name");
		// A missing name keeps the layout's default title, and a missing url leaves the page
		// blank.
		if (name != null) {
			title_text.setText(name);
		}
		wb = (WebView) findViewById(R.id.wb);
		initWebView(wb);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			wb.loadUrl(url);
		}
	}

	/**
	 * 网页内的链接在本界面打开；WebChromeClient 让网页里的视频可以播放。
	 */
	static void initWebView(WebView wb) {
		WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Pages always come from the network, never from the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Used with overview mode, so a page lays out at the width of its viewport and starts
		// zoomed out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		wb.setWebChromeClient(new WebChromeClient());
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, whatever its scheme, is loaded in this same view; returning true
				// tells WebView the navigation has been dealt with.
				view.loadUrl(url);
				return true;
			}
		});
		wb.requestFocus();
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
