/*
 * Shows the static common-problems screen. It inflates its layout, sets the title from a string
 * resource and closes itself when the title-bar back area is tapped. It keeps no data and makes no
 * requests.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;

/**
 * 常见问题界面
 */
public class CommonProblem_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;                // 返回

	private TextView title_text;                                      //标题

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonproblem);
		initUI();
	}

	/**
	 * Must run after setContentView so that the lookups find the views in the inflated layout.
	 */
	private void initUI() {
		this.all_tab_title_back_layout = (RelativeLayout) super.findViewById(R.id.all_tab_title_back_layout);
		this.all_tab_title_back_layout.setOnClickListener(this);
		
		this.title_text = (TextView) super.findViewById(R.id.title_text);
		this.title_text.setText(getString(R.string.more_cjwt_title));//常见问题
	}

	/**
	 * Only the back area is registered, so every other click falls through the switch and does
	 * nothing.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
			// 返回上层
			case R.id.all_tab_title_back_layout:
				finish();
			break;
		}
	}

}
