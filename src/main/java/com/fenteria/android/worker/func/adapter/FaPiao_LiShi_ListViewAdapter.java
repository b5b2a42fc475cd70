/*
 * Binds a list of string-keyed maps to rows of the my_fapiao_lishi_item layout, one map per row.
 * Each row shows the ID, two text fields, a creation time, and an amount followed by 元. getView
 * inflates a row only when there is none to recycle, caches its five TextViews in a holder stored
 * as the view's tag, and then fills it through updateViewHolder. The adapter keeps the caller's
 * list by reference, so update, add and clear change what is shown and then call
 * notifyDataSetChanged to redraw.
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

import java.util.List;
import java.util.Map;

public class FaPiao_LiShi_ListViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> app_list;
	private Context context;
	/**
	 * Holds the integer ID of the row bound most recently; each bind overwrites it.
	 */
	private int iId;

	public FaPiao_LiShi_ListViewAdapter(Context context,
			List<Map<String, Object>> order_rList) {
		app_list = order_rList;
		this.context = context;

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
		// The id is the map's hashCode, so equal maps share an id. It is 0 when the list is null
		// or empty.
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		My_Data_Appoint_Holder viewHolder = null;
		// A null convertView means no row can be recycled, so a new one is inflated and its holder
		// is built once.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.my_fapiao_lishi_item, null);
			viewHolder = new My_Data_Appoint_Holder();
			viewHolder.fpls_bh = (TextView) view.findViewById(R.id.fpls_bh);
			viewHolder.fpls_fplx = (TextView) view.findViewById(R.id.fpls_fplx);
			viewHolder.fpls_fwlx = (TextView) view.findViewById(R.id.fpls_fwlx);
			viewHolder.fpls_xdsj = (TextView) view.findViewById(R.id.fpls_xdsj);
			viewHolder.fpls_jine = (TextView) view.findViewById(R.id.fpls_jine);

			view.setTag(viewHolder);
		} else {
			viewHolder = (My_Data_Appoint_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_Data_Appoint_Holder viewHolder,
			Map<String, Object> data) {

		// ID must be present as a Double: if it is missing, id is null and doubleValue throws. The
		// cast truncates, so 12.0 becomes 12 and the row shows "12".
		Double id = (Double) data.get("ID");
		iId = (int) id.doubleValue();
		viewHolder.fpls_bh.setText(new StringBuilder().append(iId).toString());

		String fplx = (String) data.get("FAPIAOLEIXING");
		viewHolder.fpls_fplx.setText(fplx);

		String fwlx = (String) data.get("FAPIAONEIRONG");
		viewHolder.fpls_fwlx.setText(fwlx);

		String xdsj = (String) data.get("CREATED_ON");
		viewHolder.fpls_xdsj.setText(xdsj);

		Double price = (Double) data.get("JINE");
		System.out.println("price==JINE==double类型==>" + price);

		if (price != null) {
			// The int cast truncates toward zero, so an amount of 99.9 becomes 99 and is shown as
			// "99元".
			int iprice = (int) price.doubleValue();
			System.out.println("iprice====JINE==int类型====>" + iprice);
			String strprice = String.valueOf(iprice);
			System.out.println("strprice====JINE==string类型====>" + strprice);
			viewHolder.fpls_jine.setText(new StringBuilder()
					.append(strprice).append("元").toString());
		} else {
			System.out.println("else======0====>");
			// A missing JINE value shows "0元" instead of leaving the recycled row's old amount.
			viewHolder.fpls_jine.setText(new StringBuilder().append("0").append("元").append(""));
		}
	}

	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		// The new items are appended into the existing list object, so a list the caller passed in
		// earlier grows as well.
		if (app_list == null)
			app_list = data;
		else
			app_list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// The passed list becomes the adapter's list and is then emptied in place, so the caller's
		// list is cleared too. A null argument throws.
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * This only checks for null, so an empty list still counts as having data.
	 */
	public boolean hasData() {
		return this.app_list != null;
	}

}
