/*
 * Shows a payment-failed screen with a title and one button that closes it; the title-bar back
 * area is hidden, so the button and the system back key are the ways out.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class Sc_QianBao_ZhiFuFailure_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	private RelativeLayout all_tab_title_back_layout;
	
	
	private TextView title_text;
	private Button quilk_appoint_next_button;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_qianbao_zhifu_failure);
		PushAgent.getInstance(this).onAppStart();
		initui();
	}


	/**
	 * Hides the title-bar back area before attaching its click listener, so that listener fires
	 * only if the area is made visible again.
	 */
	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("支付失败");
		
		quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
		quilk_appoint_next_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		
		
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
 
	}

 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
 

	@Override
	public void onStatus(int code, String message) {
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both handled views just finish this screen, which returns to whichever screen is
			// below it in the back stack.
			case R.id.quilk_appoint_next_button: //返回上一页
				finish();
				break;
			case R.id.all_tab_title_back_layout:
				finish();
				break;
		 

		default:
			break;
		}
	}
	
 
}
