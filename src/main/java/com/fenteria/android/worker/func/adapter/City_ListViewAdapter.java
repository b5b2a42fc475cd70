/*
 * Base list adapter for the city, area and shop pickers. Each row inflates citys_and_shops_item
 * and shows getText(item) in tv_city. The default getText casts to QueryCondition.Item, so
 * subclasses holding other types override it. A null list counts as empty.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.city.QueryCondition;

import java.util.List;

/**
 * 城市、门店选择对话框的列表，每行显示一项的名称
 */
public class City_ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<?> list;

	public City_ListViewAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and the text is set on every call so a reused row never shows
		// its previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citys_and_shops_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_city)).setText(getText(list.get(position)));
		return convertView;
	}

	/**
	 * Override for any other item type; the default cast throws ClassCastException for items that
	 * are not QueryCondition.Item.
	 */
	protected String getText(Object item) {
		return ((QueryCondition.Item) item).getValue();
	}
}
