/*
 * Gives a ViewPager the fragment at each position from a list fixed at construction; a null list
 * means zero pages.
 */
package com.fenteria.android.worker.func.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 各个带选项卡界面的ViewPager页面适配器
 */
public class MyPingJiaAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MyPingJiaAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, so the index is always in range.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
