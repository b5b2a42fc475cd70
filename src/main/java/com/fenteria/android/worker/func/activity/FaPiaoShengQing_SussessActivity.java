/*
 * Confirmation screen shown after an invoice request is submitted. Each exit (the home button, the
 * header back area and the system back key) finishes this screen and also the screens held in the
 * static fields of FaPiao_LeiXing_XuanZe_Activity and MyFaPiao_Activity. It then calls
 * MainActivity.reset: the home button passes 0, and the other two exits pass 2. Those static
 * fields must point to existing activities when any exit runs.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 
 *功能:发票申请成功
 *
 */
public class FaPiaoShengQing_SussessActivity extends Activity implements
		OnClickListener {

	/**
	 * Points to this same instance and is set in onCreate. The finish calls go through it.
	 */
	private FaPiaoShengQing_SussessActivity faPiaoShengQing_SussessActivity;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text, bacK_home;// 头部标题

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fapiaoshenqing_sussess);
		// 推送
		PushAgent.getInstance(this).onAppStart();

		this.faPiaoShengQing_SussessActivity =this;

		initui();
	}

	// 初始化界面
	private void initui() {

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// 头部标题
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("提交成功");
		
		bacK_home=(TextView) findViewById(R.id.btn_bacK_home);
		
		bacK_home.setOnClickListener(this);

		all_tab_title_back_layout.setOnClickListener(this);
	}
	@Override
	public void onResume()
	{
	    super.onResume();
	    //umeng计数
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
	    super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Home button: closes the invoice flow and resets the main screen with 0.
		case R.id.btn_bacK_home:
			faPiaoShengQing_SussessActivity.finish();
			FaPiao_LeiXing_XuanZe_Activity.faPiao_LeiXing_XuanZe_Activity.finish();
			MyFaPiao_Activity.myFaPiao_Activity.finish();
			MainActivity.reset(0);
			break;

		// Header back behaves like the system back key and resets the main screen with 2.
		case R.id.all_tab_title_back_layout:
			faPiaoShengQing_SussessActivity.finish();
			FaPiao_LeiXing_XuanZe_Activity.faPiao_LeiXing_XuanZe_Activity.finish();
			MyFaPiao_Activity.myFaPiao_Activity.finish();
			MainActivity.reset(2);
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super already finishes this activity; the calls below close the two earlier invoice
		// screens and reset the main screen.
		super.onBackPressed();
		faPiaoShengQing_SussessActivity.finish();
		FaPiao_LeiXing_XuanZe_Activity.faPiao_LeiXing_XuanZe_Activity.finish();
		MyFaPiao_Activity.myFaPiao_Activity.finish();
		MainActivity.reset(2);
	}

}
