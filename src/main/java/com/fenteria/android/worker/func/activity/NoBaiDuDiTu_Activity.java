/*
 * Shows the page named by the launching intent's "url" extra in a WebView, with a back bar that
 * closes the activity and a title bar that reports loading progress. All settings (JavaScript, DOM
 * storage, file access, zoom, automatic and network images, plugins) are applied before loadUrl,
 * so they already hold for the first load.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;

public class NoBaiDuDiTu_Activity extends Activity {

	private TextView titlebar;
	private WebView shopmap;
	private String url;
	private TextView  title_text;
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * The deprecation suppression covers setPluginsEnabled, which is called further down.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nobaiduditu_activity);
		shopmap = (WebView) this.findViewById(R.id.shopmap1);
		titlebar = (TextView) this.findViewById(R.id.titlebar1);
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("导航");
		// getStringExtra returns null when the launching intent has no "url" extra.
		url = getIntent().getStringExtra("url");
		System.out.println("url"+"==========>"+url);
		shopmap.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = shopmap.getSettings();
		// 设置可以使用localStorage
		webSettings.setDomStorageEnabled(true);
		// Shows loading state in the title bar. Once progress reaches 100 it shows the loaded
		// state.
		shopmap.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100; any value below 100 shows the loading text.
				if (newProgress == 100) {
					titlebar.setText("加载完成");
				} else {
					titlebar.setText("加载中....");
				}
			}
		});
		// 支持在webview中运行javascript
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		// Network images are allowed, so map tiles from the network load along with local or
		// cached images.
		webSettings.setBlockNetworkImage(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginsEnabled(true);
		shopmap.loadUrl(url);
	}
}
