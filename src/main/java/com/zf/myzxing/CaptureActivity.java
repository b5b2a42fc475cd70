// Stand-in for the zxing camera scanner, written for this build: there is no camera here. The
// scanned text is taken from the launch Intent's extra "code", or else from the system property
// zxing.code. With a code it goes on to ShowActivity the way a real scan would; without one the
// screen only shows its title and back button.
package com.zf.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码扫描界面：扫描结果 msg 连同来源标志（homeactivity / mydatactivity）交给 ShowActivity 处理。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.ewmsaomiao));
		// The launch extra takes precedence over the property. An empty string still counts as a
		// code and goes on to ShowActivity.
		String code = getIntent().getStringExtra("code");
		if (code == null) {
			code = System.getProperty("zxing.code");
		}
		if (code != null) {
			// Because this runs inside onCreate, the activity starts ShowActivity and finishes
			// before it ever reaches onResume, so the MobclickAgent calls below do not run on that
			// path.
			handleDecode(code);
		}
	}

	/**
	 * 扫描成功：把结果和来源标志交给 ShowActivity
	 */
	private void handleDecode(String result) {
		Intent intent = new Intent(this, ShowActivity.class);
		intent.putExtra("msg", result);
		// The source flags are copied through unchanged. A flag missing from the launch Intent is
		// put as a null String, which ShowActivity then reads as null.
		intent.putExtra("homeactivity", getIntent().getStringExtra("homeactivity"));
		intent.putExtra("mydatactivity", getIntent().getStringExtra("mydatactivity"));
		startActivity(intent);
		// Finishing here removes this screen from the back stack, so pressing back in ShowActivity
		// does not return to it.
		finish();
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
		// The MobclickAgent onResume and onPause calls are paired across the lifecycle so that
		// each visible stretch of the screen is bracketed.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
