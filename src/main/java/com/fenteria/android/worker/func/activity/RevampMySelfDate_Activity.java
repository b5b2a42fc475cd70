/*
 * Shows a settings menu whose three rows each log an analytics event, then open a screen for
 * editing basic details, changing the password, or viewing requirements; the title bar's back row
 * finishes the screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class RevampMySelfDate_Activity extends Activity implements View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Static reference set in onCreate; used as the Context for the intents and as the target of
	 * finish.
	 */
	public static RevampMySelfDate_Activity revampmyselfdate_activity;
	private TextView title_text;
	private RelativeLayout layout_xgjbzl, layout_xggrmm, layout_xgbmxq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revamapdate);
		revampmyselfdate_activity = RevampMySelfDate_Activity.this;
		// 友盟推送
		PushAgent.getInstance(this).onAppStart();
		// Must follow setContentView, since the view lookups depend on the inflated layout.
		inintUI();
	}

	private void inintUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.xiugaiziliao));

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);

		layout_xgjbzl = (RelativeLayout) findViewById(R.id.layout_xgjbzl);
		layout_xgjbzl.setOnClickListener(this);

		layout_xggrmm = (RelativeLayout) findViewById(R.id.layout_xggrmm);
		layout_xggrmm.setOnClickListener(this);

		layout_xgbmxq = (RelativeLayout) findViewById(R.id.layout_xgbmxq);
		layout_xgbmxq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the password branch uses this variable; the other branches build their own local
		// intents.
		Intent intent;
		switch (v.getId()) {
		// 修改基本资料
		case R.id.layout_xgjbzl:
			// The event is logged before the screen starts, so every tap is counted even if the
			// new screen fails to open.
			MobclickAgent.onEvent(RevampMySelfDate_Activity.this, "wo_xiugaigerenziliao");
			Intent jbzlIntent = new Intent(revampmyselfdate_activity, RevampJiBenZiLiao_Activity.class);
			startActivity(jbzlIntent);
			break;
		// 修改密码
		case R.id.layout_xggrmm:
			MobclickAgent.onEvent(RevampMySelfDate_Activity.this, "wo_xiugaigerenmima");
			intent = new Intent(revampmyselfdate_activity, XiuGaiMiMa_Activity.class);
			startActivity(intent);
			break;
		// 阿姨需求
		case R.id.layout_xgbmxq:
			MobclickAgent.onEvent(RevampMySelfDate_Activity.this, "wo_chakanbaomuxuqiu");
			Intent bmxqIntent = new Intent(revampmyselfdate_activity, Revampbaomuxuqu_Activity.class);
			startActivity(bmxqIntent);
			break;
		// 头部返回按钮
		case R.id.all_tab_title_back_layout:
			// Finishes through the static reference, which onCreate set to this same instance.
			revampmyselfdate_activity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Pairs with MobclickAgent.onResume so the analytics library can time this screen.
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

}
