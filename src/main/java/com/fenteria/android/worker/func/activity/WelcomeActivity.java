/*
 * Builds a splash screen in code, with a full-screen image and a "skip" label in the top-right
 * corner. Both views use the same click handler, so a tap anywhere on either one marks the welcome
 * screen as seen, opens MainActivity and closes this screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.main.MainActivity;

/** 第一次打开应用时的欢迎界面 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splsh = new ImageView(this);
		// FIT_XY stretches the image to fill the screen, whatever its aspect ratio.
		splsh.setScaleType(ImageView.ScaleType.FIT_XY);
		splsh.setImageResource(R.drawable.splsh);
		splsh.setOnClickListener(this);
		TextView tiaoguo = new TextView(this);
		tiaoguo.setText("跳过");
		tiaoguo.setBackgroundResource(R.drawable.tiaoguo);
		tiaoguo.setOnClickListener(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(splsh);
		// Added after the image, so the label is drawn on top of it. It is sized to its text and
		// pinned to the top-right corner.
		layout.addView(tiaoguo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}

	/**
	 * 记下已看过欢迎界面，进入首页并弹出首次优惠券提示
	 */
	@Override
	public void onClick(View v) {
		// The same object, with kaiguan set to true, goes to both application calls, so whatever
		// each call keeps holds the seen flag.
		Welcome welcome = new Welcome();
		welcome.setKaiguan(true);
		Baomu51ApplicationCustomer.getInstance().savaWelcome(welcome);
		Baomu51ApplicationCustomer.getInstance().setWelcome(welcome);
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra("welcomeyouhuiquandialog", "welcomeyouhuiquandialog");
		startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
}
