/*
 * Shows one TextView per row, filled from each map's LEIXING or ZHUANGTAI string, using the
 * xiangmushaixuan_item layout. getView inflates a row only when there is none to recycle, keeps
 * the TextView in a holder stored as the view's tag, and rebinds it through updateViewHolder. The
 * adapter keeps the list by reference, and update, add and clear swap it, extend it or empty it
 * before calling notifyDataSetChanged.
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
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;

import java.util.List;
import java.util.Map;

public class HeTong_TypeShaiXuan_ListViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> app_list;
	private Context context;
	/**
	 * The activity serves as the context for inflating rows.
	 */
	private MyDataCompactActivity mActivity;

	public HeTong_TypeShaiXuan_ListViewAdapter(MyDataCompactActivity mActivity,
			List<Map<String, Object>> order_rList) {
		app_list = order_rList;
		this.mActivity = mActivity;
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
		// The id is the map's hashCode, or 0 when there are no items.
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		My_ChuZhiCa_Holder viewHolder = null;
		if (convertView == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.xiangmushaixuan_item, null);
			viewHolder = new My_ChuZhiCa_Holder();

			viewHolder.xmsx_leixing = (TextView) view
					.findViewById(R.id.xmsx_leixing);
			view.setTag(viewHolder);
		} else {
			viewHolder = (My_ChuZhiCa_Holder) view.getTag();
		}
		// getItem returns the raw map, so the cast assumes every element is a Map<String, Object>.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder,
			Map<String, Object> data) {
		// 类型
		String leixing = (String) data.get("LEIXING");
		if (leixing != null) {
			viewHolder.xmsx_leixing.setText(leixing);
		}

		// 状态
		String zhuangtai = (String) data.get("ZHUANGTAI");
		// Both values go into the same view, so a non-null ZHUANGTAI replaces LEIXING. If both are
		// null, a recycled row keeps its previous text.
		if (zhuangtai != null) {
			viewHolder.xmsx_leixing.setText(zhuangtai);
		}
	}

	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (app_list == null)
			app_list = data;
		else
			app_list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// The given list is adopted and emptied in place, so the caller's list is cleared too.
		// Null throws.
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// This is true for any non-null list, even an empty one.
		return this.app_list != null;
	}
}
