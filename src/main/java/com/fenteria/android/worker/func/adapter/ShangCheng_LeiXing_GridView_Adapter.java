/*
 * Fills a grid of R.layout.shangcheng_leixing_gridview cells for ShangCheng_Activity from a list
 * of maps. Each cell shows the MINGCHENG text and an image loaded from TUPIAN_URL through the
 * shared ImageLoader. getView inflates a cell once and keeps its two views in a
 * Home_AYiLeiXing_GridView_Adapter_Holder tag, while update, add and update() change the list or
 * redraw it.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.main.ShangCheng_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class ShangCheng_LeiXing_GridView_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private List<Map<String, Object>> employerList;
	private ShangCheng_Activity sCheng_Activity;
	private int pos;
	private ImageLoader asyncImageLoader;

	public ShangCheng_LeiXing_GridView_Adapter(
			ShangCheng_Activity sCheng_Activity,
			List<Map<String, Object>> resultlist_ayileixing) {
		this.sCheng_Activity = sCheng_Activity;
		employerList = resultlist_ayileixing;
		asyncImageLoader = ImageLoader.getInstance(sCheng_Activity);

	}

	/**
	 * A null list yields zero cells.
	 */
	public int getCount() {
		return employerList == null ? 0 : employerList.size();

	}

	public Object getItem(int position) {
		return employerList == null ? null : employerList
				.get(position);
	}

	/**
	 * The id is the item map's hashCode, or 0 when there are no items.
	 */
	public long getItemId(int position) {
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Home_AYiLeiXing_GridView_Adapter_Holder viewHolder;

		if (convertView == null) {
			pos = position;
			convertView = LayoutInflater.from(sCheng_Activity).inflate(
					R.layout.shangcheng_leixing_gridview, null);
			viewHolder = new Home_AYiLeiXing_GridView_Adapter_Holder();
			viewHolder.leixing_img = (ImageView) convertView
					.findViewById(R.id.leixing_img);
			viewHolder.leixing_name = (TextView) convertView
					.findViewById(R.id.leixing_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Home_AYiLeiXing_GridView_Adapter_Holder) convertView
					.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return convertView;

	}

	private void updateViewHolder(
			Home_AYiLeiXing_GridView_Adapter_Holder viewHolder,
			Map<String, Object> data) {
		// MINGCHENG is written only when present, so a null value leaves the reused cell's
		// previous text in place.
		String leixing_name = (String) data.get("MINGCHENG");
		if (null != leixing_name) {
			System.out.println("leixing_name===========>" + leixing_name);
			viewHolder.leixing_name.setText(leixing_name);
		}

		// The placeholder goes in first, so a reused cell does not keep another item's picture; it
		// stays when TUPIAN_URL is missing.
		viewHolder.leixing_img.setImageResource(R.drawable.vip_moren);

		String leixing_img = (String) data.get("TUPIAN_URL");
		System.out.println("url====>" + leixing_img);

		if (leixing_img != null) {
			viewHolder.leixing_img.setTag(leixing_img);
			asyncImageLoader.addTask(leixing_img, viewHolder.leixing_img);
		}
	}

	public void update(List<Map<String, Object>> employerList) {
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the existing list object, which the caller that first supplied it also holds.
	 * With no list yet, the argument is adopted.
	 */
	public void add(List<Map<String, Object>> employerList) {

		if (this.employerList == null) {
			this.employerList = employerList;
		} else {
			this.employerList.addAll(employerList);
		}

		notifyDataSetChanged();
	}

	public void update() {

		notifyDataSetChanged();
	}

	public boolean hasData() {
		return this.employerList != null;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

}
