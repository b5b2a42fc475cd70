/*
 * Area list for the chosen city; it shows QueryCondition.Item values exactly as
 * City_ListViewAdapter does and adds only a typed constructor.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;

import com.fenteria.android.worker.func.city.QueryCondition;

import java.util.List;

/**
 * 所选城市的区域列表
 */
public class Ares_ListViewAdapter extends City_ListViewAdapter {

	public Ares_ListViewAdapter(Context context, List<QueryCondition.Item> ares) {
		super(context, ares);
	}
}
