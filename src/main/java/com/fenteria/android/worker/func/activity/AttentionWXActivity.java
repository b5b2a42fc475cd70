/*
 * Shows a fixed screen titled with R.string.more_attention_wx whose only control is the title bar
 * back area, which closes it. Start, resume and pause are reported to the push and analytics
 * libraries.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AttentionWXActivity extends Activity implements OnClickListener,
		HttpResponseListener {
	/**
	 * Set to each newly created instance in onCreate, so it holds the latest one.
	 */
	private static AttentionWXActivity attentionwxactivity;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_attention_wx);
		attentionwxactivity = this;
		initui();
	}

	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.more_attention_wx));
		all_tab_title_back_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The HTTP status callback is left empty; this screen makes no requests that need a response.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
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

}
