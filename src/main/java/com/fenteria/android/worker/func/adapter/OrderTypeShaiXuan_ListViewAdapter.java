/*
 * Shows a list of maps as rows of the xiangmushaixuan_item layout for OrderActivity, each row
 * displaying the map's LEIXING text. getView inflates a row only when no recycled view is given,
 * and it keeps the row's TextView in a My_ChuZhiCa_Holder set as the tag. updateViewHolder then
 * writes the value into that TextView. update, add and clear change the backing list and call
 * notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.main.OrderActivity;

import java.util.List;
import java.util.Map;

public class OrderTypeShaiXuan_ListViewAdapter extends BaseAdapter {
	private Context context;
	
	private OrderActivity mActivity = null;
	/**
	 * This may be null until update or add sets it, and getCount returns 0 while it is.
	 */
	private List<Map<String, Object>> app_list;

	public OrderTypeShaiXuan_ListViewAdapter(OrderActivity activity,List<Map<String, Object>> list) {
		app_list = list;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return app_list == null ? 0 : app_list.size();
	}

	@Override
	public Object getItem(int position) {
	    return app_list == null ? null : app_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the map's hashCode, so rows with equal contents share an id.
		return app_list ==null || app_list.isEmpty() ? 0 : app_list.get(position).hashCode();
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {

		My_ChuZhiCa_Holder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.xiangmushaixuan_item, null);
			viewHolder = new My_ChuZhiCa_Holder();
			viewHolder.xmsx_leixing = (TextView) convertView.findViewById(R.id.xmsx_leixing);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (My_ChuZhiCa_Holder) convertView.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));

		return convertView;
	}
	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder, Map<String, Object> data) {

		// LEIXING must be a String or absent, because another type makes the cast throw
		// ClassCastException.
		String leixing =  (String) data.get("LEIXING");
		viewHolder.xmsx_leixing.setText(leixing);
	}
	
	public void update(List<Map<String, Object>> list) {
		app_list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list, or adopts the given list when none is held yet.
	 */
	public void add(List<Map<String, Object>> list) {
		if (app_list == null) {
			app_list = list;
		}else {
			app_list.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The passed list is adopted and emptied in place, so the caller's list is cleared as well.
	 */
	public void clear(List<Map<String, Object>> list) {
		app_list = list;
		app_list.clear();
		this.notifyDataSetChanged();
	}
	
	public void update() {
		this.notifyDataSetChanged();
	}

	public boolean hasData() {
		return app_list!=null;
	}
}
