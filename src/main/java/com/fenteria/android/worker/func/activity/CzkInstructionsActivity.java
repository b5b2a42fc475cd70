/*
 * Fragment that inflates the instructions layout, hides its title bar and reports resume and pause
 * to the analytics agent.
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

public class CzkInstructionsActivity extends BaseFragment  {

	private View view;
    private RelativeLayout all_title;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root, and the view is not attached here.
		view=inflater.inflate(R.layout.activity_czkinstructions,null);
		initUI();
		System.out.println("onCreateView===>");
		return view;
	}

	private void initUI() {
        // 标题
        all_title= (RelativeLayout)view.findViewById(R.id.all_title);
		all_title.setVisibility(View.GONE);
    }
    
	///////////// 统计
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume===>");
		// Analytics is keyed to the host activity, since MobclickAgent takes a Context.
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		System.out.println("onPause===>");
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
