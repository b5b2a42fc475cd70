// Stand-in for the Baidu navigation SDK's navigator screen, written for this build: the navi
// stand-in has no engine, so this screen only shows its title and back button. The Bundle it is
// started with (onJumpToNavigator's configParams) is not read.
package com.fenteria.android.worker.func.loc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;

/**
 * 百度导航界面
 */
public class BNavigatorActivity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all_tab_title_back_layout and title_text, or the calls below
		// throw NullPointerException.
		setContentView(R.layout.activity_bnavigator);
		// The back layout is the only view given this listener, so it is the only case onClick
		// handles.
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		// Only a fixed string resource is shown; the starting intent's extras are never read here.
		title_text.setText(getString(R.string.map_gps_daohang));
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		}
	}
}
