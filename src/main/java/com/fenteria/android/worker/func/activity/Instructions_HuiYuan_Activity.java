/*
 * A fragment that inflates the member-details layout, hides its built-in title bar, and pairs
 * Umeng resume and pause reports with its own lifecycle.
 */
package com.fenteria.android.worker.func.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/** 会员详情 */
public class Instructions_HuiYuan_Activity extends BaseFragment{
	/** 总布局 */
	private View view;
	/** 标题 */
	private RelativeLayout all_title;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Uses activity_taocanshuoming2, the second description layout; nothing else in this class
		// differs from the package-description fragment.
		view = inflater.inflate(R.layout.activity_taocanshuoming2, null);
		// Must follow the inflate, since initUI searches the inflated view for all_title.
		initUI();
		System.out.println("onCreateView===>");
		return view;
	}

	/** 初始化布局 */
	private void initUI() {
		all_title = (RelativeLayout) view.findViewById(R.id.all_title);
		// GONE removes the title from layout entirely, so the content starts at the top of the
		// fragment.
		all_title.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume===>");
		// getActivity() is the host activity while resumed; Umeng needs a Context for its session
		// records.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		System.out.println("onPause===>");
		super.onPause();
		// Reported after super.onPause, so the pause is recorded for the host activity.
		MobclickAgent.onPause(getActivity());
	}
	
	
}
