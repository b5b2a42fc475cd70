/*
 * Fills grid cells of the city_gridview layout with the value of each QueryCondition.Item, one
 * cell per item. getView inflates a cell only when none is recycled, caches its TextView in a
 * Home_City_GridView_Adapter_Holder tag, and rebinds through updateViewHolder. update and add
 * replace or extend the backing list and then notify the grid. With the one-argument constructor,
 * the grid stays empty until one of them supplies a list.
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

import java.util.ArrayList;

public class Home_City_GridView_Adapter extends BaseAdapter implements
		View.OnClickListener {
	private int pos;
	private ArrayList<QueryCondition.Item> employerList;
	private Context context;

	public Home_City_GridView_Adapter(Context context,
			ArrayList<QueryCondition.Item> employerList) {
		this.context = context;
		this.employerList = employerList;
	}
	/**
	 * The list stays null here, so getCount returns 0 until update or add sets one.
	 */
	public Home_City_GridView_Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return employerList == null ? 0 : employerList.size();
	}

	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, or 0 when there is no list or it is empty.
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Home_City_GridView_Adapter_Holder viewHolder = null;
		if (convertView == null) {
			// Set only when a new cell is inflated, not on reuse.
			pos = position;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_gridview, null);
			viewHolder = new Home_City_GridView_Adapter_Holder();
			viewHolder.selector_city = (TextView) convertView
					.findViewById(R.id.selector_city);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Home_City_GridView_Adapter_Holder) convertView
					.getTag();
		}
		// The list is indexed directly; getView runs only when getCount is above zero, so the list
		// is non-null here.
		updateViewHolder(
				viewHolder, employerList.get(position));
		return convertView;
	}

	private void updateViewHolder(Home_City_GridView_Adapter_Holder viewHolder,
			QueryCondition.Item item) {
			// A null value is shown as an empty string, which also clears the text a recycled cell
			// carried.
			viewHolder
					.selector_city
					.setText(item.getValue() == null ? "" : item.getValue());
	}

	public void update(ArrayList<QueryCondition.Item> employerList) {
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	public void add(ArrayList<QueryCondition.Item> employerList) {
		// Appending goes into the current list object, so the list passed in earlier also grows.
		if (this.employerList == null)
			this.employerList = employerList;
		else
			this.employerList.addAll(employerList);
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// An empty list still returns true; only null returns false.
		return this.employerList != null;
	}

	@Override
	public void onClick(View v) {
	}

}
