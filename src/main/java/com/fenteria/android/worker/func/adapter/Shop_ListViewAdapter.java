/*
 * Uses the City_ListViewAdapter rows but shows each Shops' getShop() name instead of the default
 * QueryCondition.Item value.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;

import com.fenteria.android.worker.func.data.Shops;

import java.util.List;

/**
 * 门店列表，每行显示门店名称
 */
public class Shop_ListViewAdapter extends City_ListViewAdapter {

	public Shop_ListViewAdapter(Context context, List<Shops> shops) {
		super(context, shops);
	}

	@Override
	protected String getText(Object item) {
		return ((Shops) item).getShop();
	}
}
