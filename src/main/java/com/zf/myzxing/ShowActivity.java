/*
 * Takes a scanned QR result from the launching intent's extras and either forwards an id taken
 * from it to another screen or, if that fails, shows the result in a WebView. The extras
 * "homeactivity" and "mydatactivity" select the target: OtherAuntDetailActivity receives the id as
 * an int, and SaoMiaoZhiFuActivity receives it as a string. Both routes share the static fields
 * for the raw result and the extracted id. Any exception during extraction switches to the WebView
 * fallback, which loads only http or https addresses.
 */
package com.zf.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 扫描二维码显示的activity
 */
public class ShowActivity extends Activity
{
	/**
	 * Static, so the extracted id outlives this activity and is overwritten by each new scan.
	 */
	public static String dizhis;
	/**
	 * Also static; set from the "msg" extra on every launch that carries extras.
	 */
	public static String dizhi;// 二维码扫描的结果
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private WebView saomiaowebview;
	private String homeactivity;
	private String mydatactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		/*
		 * 友盟消息推送
		 */
		PushAgent.getInstance(this).onAppStart();
		initView();
		initIntent();
	}

	private void initView()
	{
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initIntent()
	{

		// Without extras nothing is read or routed, and the screen stays blank apart from the back
		// bar.
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			dizhi = bd.getString("msg");
			homeactivity = bd.getString("homeactivity");
			System.out.println("showActivity===homeactivity===>" + homeactivity);
			mydatactivity = bd.getString("mydatactivity");
			System.out.println("showActivity===mydatactivity===>" + mydatactivity);
			// Exactly one of the two markers must be present; when both or neither are set, no
			// routing or WebView load happens.
			if ((homeactivity != null) && (mydatactivity == null))
			{
				checkStringContains();
			}
			else if ((mydatactivity != null) && (homeactivity == null))
			{
				saoMiaoZhiFu();
			}
		}
	}

	private void saoMiaoZhiFu()
	{
		try
		{
			System.out.println("saoMiaoZhiFu============>");
			// Takes the text from the first "id" onward and strips "id=". Example: "x?id=42" gives
			// "id=42", then "42". If there is no "id", indexOf returns -1 and substring throws. A
			// null result throws too. Either exception falls into the catch.
			dizhis = dizhi.substring(dizhi.indexOf("id"), dizhi.length()).replaceAll("id=", "");
			System.out.println("dizhis========>" + dizhis);
			Intent intent = new Intent(ShowActivity.this, SaoMiaoZhiFuActivity.class);
			intent.putExtra("dizhis", dizhis);
			startActivity(intent);
			// Finishing removes this screen, so Back from the next screen skips it.
			finish();
		}
		catch (Exception e)
		{
			System.out.println("saoMiaoZhiFu=========Exception===>");
			// The fallback shows the raw scan result in the page instead of forwarding it.
			saomiaowebview = (WebView) findViewById(R.id.saomiaowebview);
			saomiaowebview.getSettings().setJavaScriptEnabled(true);
			saomiaowebview.getSettings().setAllowFileAccess(false);
			saomiaowebview.getSettings().setDefaultTextEncodingName("utf-8");
			saomiaowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			saomiaowebview.getSettings().setLoadWithOverviewMode(true);
			saomiaowebview.getSettings().setBuiltInZoomControls(true);
			saomiaowebview.getSettings().setSupportZoom(true);
			saomiaowebview.requestFocus();
			// A result that is not http or https, such as plain text or null, is never loaded, so
			// the WebView stays empty.
			if (isWebUrl(dizhi))
			{
				saomiaowebview.loadUrl(dizhi);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			saomiaowebview.setWebViewClient(new WebViewClient()
			{
				// 重写shouldOverrideUrlLoading()方法，使点击链接后不使用其他的浏览器打开。
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if (isWebUrl(url))
					{
						view.loadUrl(url);
					}
					// Returning true keeps every link inside this WebView. Links with other
					// schemes are dropped, not opened elsewhere.
					return true;
				}
			});
			// 设置默认显示大小 需要横拉则自行拉
			int mDensity = dm.densityDpi;
			// Example: 240 dpi maps to FAR and 160 dpi to MEDIUM. Any other density, such as 320
			// or 480, falls to CLOSE.
			if (mDensity == 240)
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			else if (mDensity == 160)
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}
			else
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			}
			saomiaowebview.getSettings().setUseWideViewPort(true);
			saomiaowebview.getSettings().setLoadWithOverviewMode(true);
		}
	}

	private void checkStringContains()
	{
		try
		{
			System.out.println("checkStringContains============>");
			// Same extraction as the other route. Here the id must also parse as an int.
			dizhis = dizhi.substring(dizhi.indexOf("id"), dizhi.length()).replaceAll("id=", "");
			System.out.println("dizhis========>" + dizhis);
			Intent intent = new Intent(ShowActivity.this, OtherAuntDetailActivity.class);
			// Text such as "42&x=1" throws NumberFormatException, which also leads to the WebView
			// fallback.
			int intdizhis = Integer.parseInt(dizhis);
			intent.putExtra("dizhis", intdizhis);
			startActivity(intent);
			finish();
		}
		catch (Exception e)
		{
			System.out.println("checkStringContains=====Exception=======>");
			saomiaowebview = (WebView) findViewById(R.id.saomiaowebview);
			saomiaowebview.getSettings().setJavaScriptEnabled(true);
			saomiaowebview.getSettings().setAllowFileAccess(false);
			saomiaowebview.getSettings().setDefaultTextEncodingName("utf-8");
			saomiaowebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			saomiaowebview.getSettings().setLoadWithOverviewMode(true);
			saomiaowebview.getSettings().setBuiltInZoomControls(true);
			saomiaowebview.getSettings().setSupportZoom(true);
			saomiaowebview.requestFocus();
			if (isWebUrl(dizhi))
			{
				saomiaowebview.loadUrl(dizhi);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			saomiaowebview.setWebViewClient(new WebViewClient()
			{
				// 重写shouldOverrideUrlLoading()方法，使点击链接后不使用其他的浏览器打开。
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if (isWebUrl(url))
					{
						view.loadUrl(url);
					}
					return true;
				}
			});
			// 设置默认显示大小 需要横拉则自行拉
			int mDensity = dm.densityDpi;
			if (mDensity == 240)
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}
			else if (mDensity == 160)
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}
			else
			{
				saomiaowebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			}
			saomiaowebview.getSettings().setUseWideViewPort(true);
			saomiaowebview.getSettings().setLoadWithOverviewMode(true);
		}
	}

	private static boolean isWebUrl(String url)
	{
		// Null counts as not a web address, so callers never pass null to loadUrl.
		if (url == null)
		{
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}
}
