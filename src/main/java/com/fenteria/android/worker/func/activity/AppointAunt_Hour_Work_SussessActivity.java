/*
 * Shows the confirmation screen after an hourly-work appointment, displaying the order number
 * passed as the "dingdanhao" intent extra. Two buttons close this screen and, when set,
 * Appointment_Hour_WorkerActivity's static instance, then call MainActivity.reset with 0 or 1.
 * Another button opens FenXiangYouLi_Activity.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AppointAunt_Hour_Work_SussessActivity extends Activity implements
		View.OnClickListener, HttpResponseListener {

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;// 标题
	private Button appoint_hour_work_next_button;
	private TextView bacK_home;
	private TextView appoint_hour_work_code;// 订单号
	private ImageView img_fx;

	/**
	 * Holds this instance and is assigned in onCreate.
	 */
	private AppointAunt_Hour_Work_SussessActivity appointaunt_hour_work_sussessactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointaunt_hour_work_sussess);
		PushAgent.getInstance(this).onAppStart();
		appointaunt_hour_work_sussessactivity = AppointAunt_Hour_Work_SussessActivity.this;
		initui();
	}

	private void initui() {
		Intent intent = getIntent();
		intent.getStringExtra("dingdanhao");
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.acitivity__appoint_hour_work_title));// 标题
		appoint_hour_work_code = (TextView) findViewById(R.id.appoint_hour_work_code);
		// The order number replaces the layout text only when the extra is non-empty.
		if (!Util.isEmpty(intent.getStringExtra("dingdanhao"))) {
			appoint_hour_work_code.setText(intent.getStringExtra("dingdanhao"));
		}
		appoint_hour_work_next_button = (Button) findViewById(R.id.appoint_hour_work_next_button);
		bacK_home = (TextView) findViewById(R.id.bacK_home);
		bacK_home.setOnClickListener(this);
		appoint_hour_work_next_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);

		img_fx = (ImageView) findViewById(R.id.img_fx);
		img_fx.setOnClickListener(this);

	}

	/**
	 * Analytics session tracking is paired with the onPause call below.
	 */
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
	public void onStatus(int arg0, String arg1) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			AppointAunt_Hour_Work_SussessActivity.this.finish();
			break;
		// Closes the appointment screen through its static reference, switches MainActivity to tab
		// 0 and closes this screen. The appointment screen is closed only when that field is set.
		case R.id.bacK_home:
			if (Appointment_Hour_WorkerActivity.appointment_hour_worker_activity != null) {
				Appointment_Hour_WorkerActivity.appointment_hour_worker_activity
						.finish();
			}
			MainActivity.reset(0);
			AppointAunt_Hour_Work_SussessActivity.this.finish();
			break;
		// Follows the same path as the home button, but calls MainActivity.reset(1) instead of
		// reset(0).
		case R.id.appoint_hour_work_next_button:
			if (Appointment_Hour_WorkerActivity.appointment_hour_worker_activity != null) {
				Appointment_Hour_WorkerActivity.appointment_hour_worker_activity
						.finish();
			}
			MainActivity.reset(1);
			AppointAunt_Hour_Work_SussessActivity.this.finish();
			break;
		// Opens FenXiangYouLi_Activity without finishing this screen, so pressing back returns
		// here.
		case R.id.img_fx:
			Intent fx_Intent = new Intent(this, FenXiangYouLi_Activity.class);
			startActivity(fx_Intent);
			break;
		default:
			break;
		}
	}

}
