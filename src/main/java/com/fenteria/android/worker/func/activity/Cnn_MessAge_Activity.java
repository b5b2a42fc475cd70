/*
 * Shows a news-style web page in a WebView, with the URL, title and share image address taken from
 * Intent extras. onCreate only wires the title bar and the share icon. The WebView settings, the
 * page load and the navigation client are all set in onResume, so each return to the screen loads
 * the page again. The client catches two fixed addresses and leaves the page for app screens,
 * choosing login or data screen from the Session; any other link opens inside the same WebView.
 * The share icon passes the same three values on to OpenShare.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 新闻类消息详情界面
 *
 */
public class Cnn_MessAge_Activity extends Activity implements View.OnClickListener {
	private String url;                                                  // 获取传值的地址   
	private String title;                                                  // 获取传值的标题
	private String fx_url;                                                  // 获取传值的图片地址  
	private WebView wb;                                                   //显示webview
	private TextView title_text;                                         //标题
    private ImageView img_title_left;                                     //左边的分享
    private RelativeLayout all_tab_title_back_layout;                           //返回键
    /**
     * Read once in onCreate; the navigation client later checks it to tell whether a user is
     * logged in.
     */
    private Session session;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_cnn_message_);
		PushAgent.getInstance(this).onAppStart();
		this.session = Baomu51ApplicationCustomer.getInstance().getSession();//客户端存储用户账户信息
		
		this.all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		this.all_tab_title_back_layout.setOnClickListener(this);
		    wb = (WebView) super.findViewById(R.id.wb);
			url = getIntent().getStringExtra("url");
			System.out.println("Cnn_MessAge_Activity=====活动webview界面==url===>"+url);
			title = getIntent().getStringExtra("title");
			System.out.println("Cnn_MessAge_Activity=====活动webview界面===title==>"+title);
			fx_url = getIntent().getStringExtra("fx_url");
			System.out.println("Cnn_MessAge_Activity=====活动webview界面===fx_url==>"+fx_url);
			title_text = (TextView) super.findViewById(R.id.title_text);
			// With no title extra, the title bar keeps the text set in the layout.
			if(title!=null)
			{
			 title_text.setText(title);
			}
			
			img_title_left = (ImageView) super.findViewById(R.id.img_title_left);
			// Made visible in code; in this screen the icon is the share action.
			img_title_left.setVisibility(View.VISIBLE);
			img_title_left.setOnClickListener(this);
	
	}
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		System.out.println("onResume===url===>"+url);
		// Settings are applied before loadUrl so that the first load already runs with JavaScript
		// and DOM storage enabled.
		wb.getSettings().setJavaScriptEnabled(true);  //支持js访问网页
		wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wb.getSettings().setDefaultTextEncodingName("utf-8");   // 设置编码为UTF-8
		// LOAD_NO_CACHE makes every load, including the one on each resume, fetch from the
		// network.
		wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.getSettings().setLoadWithOverviewMode(true);
		wb.getSettings().setBuiltInZoomControls(false);
		wb.getSettings().setSupportZoom(true);
		wb.requestFocus();
		wb.getSettings().setDomStorageEnabled(true);
		wb.getSettings().setDatabaseEnabled(true);
		wb.loadUrl(url);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();;
		// A new client is set on every resume and replaces the previous one.
		wb.setWebViewClient(new WebViewClient() {

			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url=============>"+url);
				// Comparison is by exact string, so the same page with a query string or another
				// scheme falls through to the in-place load.
				if(url.equals("http://m.vendor.example/huiyuantaocan.html"))
				{
					System.out.println("代表点击了H5立即充值按钮=============》");
					finish();
					// The recharge address closes this screen and calls MainActivity.reset(3).
					MainActivity.reset(3);
				}else if(url.equals("http://m.vendor.example/personal.html"))
				{
					System.out.println("代表点击了发工资=============》");
					finish();
					// A user counts as logged in only when the session, its user customer and that
					// user's id are all non-null; otherwise the register/login screen opens.
					if (session!=null&&session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null) {
							System.out.println("已经登录了=========》");
						Intent intent = new Intent(Cnn_MessAge_Activity.this, MyDataCompactActivity.class);
						startActivity(intent);
						} else
					   {
							System.out.println("去登陆====》");
						Intent intent = new Intent(Cnn_MessAge_Activity.this, RegActivity.class);
						startActivity(intent);
					    }
				}else
				{
					// Other links load in this WebView; returning true in every branch stops the
					// WebView from handling navigation itself.
					view.loadUrl(url);
					System.out.println("点击了其他=============》");
				}
				return true;
			}
		
			
		});

		
		// Default zoom by screen density: 240 dpi gives FAR, 160 gives MEDIUM, and any other
		// value, for example 320 or 480, gives CLOSE.
		int mDensity = dm.densityDpi;
		if (mDensity == 240) {
			wb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			wb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			wb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		wb.getSettings().setUseWideViewPort(true);  //将图片调整到适合webview的大小 
		wb.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小 
		
	}

	@Override public void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	  case R.id.all_tab_title_back_layout:
	    		    finish();
				    break;
				case R.id.img_title_left:
					System.out.println("点击了分享===========>");
					// OpenShare receives the page URL, image address and title under the
					// lunbo_url, fx_url and lunbo_title keys.
					Intent intent = new Intent(this, OpenShare.class);// OpenShare
			    	intent.putExtra("lunbo_url", url);
			    	intent.putExtra("fx_url", fx_url);//分享图片地址
			    	intent.putExtra("lunbo_title", title);
					startActivity(intent);
					
					break;
		    	   }
		
	}


	
	

}
