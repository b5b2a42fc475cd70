/*
 * Shows a fixed rules page for the platform-fee coupon: onCreate inflates the layout, sets the
 * title and makes the header back area close the screen, while onResume and onPause report this
 * page to MobclickAgent.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 平台服务费优惠券使用规则说明
 */
public class PingTaiFuWuFei_ShuoMing_Activity extends Activity {

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingtaifuwufei_shuoming);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("使用规则");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics session for this page opens and
		// closes with it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
