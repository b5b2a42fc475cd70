/*
 * Shows a list of R.layout.sc_listview_item rows for ShangCheng_Activity, one per map. Each row
 * has a fixed type label, the MINGCHENG text, the MIANZHI amount as a whole number, two MIAOSHU
 * item/content pairs and an image from TUPIAN_URL. getView inflates a row once and caches its
 * eight views in an Aunt_Deatail_Work_Info_Holder tag, resetting the image on reuse before
 * updateViewHolder rebinds it. The list reference is shared with callers: update swaps it, while
 * add and clear change it in place.
 */
package com.fenteria.android.worker.func.adapter;

import android.util.Log;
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

public class ShangCheng_TuiJian_Adapter extends BaseAdapter implements
		View.OnClickListener {
	private int iId;
	private List<Map<String, Object>> collect_info_List;
	private ShangCheng_Activity mycollectactivity;
	private ImageLoader asyncImageLoader;

	public ShangCheng_TuiJian_Adapter(
			ShangCheng_Activity mycollectactivity,
			List<Map<String, Object>> usertaocanlist) {
		this.collect_info_List = usertaocanlist;

		this.mycollectactivity = mycollectactivity;
		asyncImageLoader = ImageLoader.getInstance(mycollectactivity);
	}

	/**
	 * Requires a non-null list from the constructor or update; a null list throws here.
	 */
	public int getCount() {
		return collect_info_List.size();
	}

	public Object getItem(int position) {
		return collect_info_List.get(position);
	}

	/**
	 * Ids are just positions, so they shift when rows are added or cleared.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mycollectactivity).inflate(
					R.layout.sc_listview_item, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.sc_item_hand = (ImageView) convertView
					.findViewById(R.id.sc_item_hand);
			viewHolder.sc_item_type = (TextView) convertView
					.findViewById(R.id.sc_item_type);
			viewHolder.sc_item_name = (TextView) convertView
					.findViewById(R.id.sc_item_name);
			viewHolder.sc_item_jine = (TextView) convertView
					.findViewById(R.id.sc_item_jine);
			viewHolder.sc_item_tc = (TextView) convertView
					.findViewById(R.id.sc_item_tc);
			viewHolder.sc_item_tc_miaoshu = (TextView) convertView
					.findViewById(R.id.sc_item_tc_miaoshu);
			viewHolder.sc_item_zq = (TextView) convertView
					.findViewById(R.id.sc_item_zq);
			viewHolder.sc_item_zq_miaoshu = (TextView) convertView
					.findViewById(R.id.sc_item_zq_miaoshu);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// The default picture goes back first, so a reused row does not show the previous
			// image while the new one loads.
			viewHolder.sc_item_hand.setImageDrawable(mycollectactivity
					.getResources().getDrawable(R.drawable.touxiang));

		}
		Map<String, Object> map = collect_info_List.get(position);
		Log.e("position", "position" + position);
		updateViewHolder(viewHolder, map);

		return convertView;

	}

	private void updateViewHolder(
			final Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {

		viewHolder.sc_item_type.setText("精品推荐");

		String collect_nl = (String) data.get("MINGCHENG");
		viewHolder.sc_item_name.setText(collect_nl);

		// intValue drops the fraction rather than rounding, so 199.9 shows as "199" and 120.0 as
		// "120".
		Double doublejine = (Double) data.get("MIANZHI");
		int intjine = doublejine.intValue();
		String strjine = String.valueOf(intjine);
		System.out.println("strjine=====金额===>" + strjine);
		viewHolder.sc_item_jine.setText(strjine);
		String miaoshu1 = (String) data.get("MIAOSHU_XIANGMU1");
		viewHolder.sc_item_tc.setText(miaoshu1);
		String miaoshu1_content = (String) data.get("MIAOSHU_NEIRONG1");
		viewHolder.sc_item_tc_miaoshu.setText(miaoshu1_content);
		String miaoshu2 = (String) data.get("MIAOSHU_XIANGMU2");
		viewHolder.sc_item_zq.setText(miaoshu2);
		String miaoshu2_content = (String) data.get("MIAOSHU_NEIRONG2");
		viewHolder.sc_item_zq_miaoshu.setText(miaoshu2_content);
		String imgurl = (String) data.get("TUPIAN_URL");

		System.out.println("imgurl======>" + imgurl);

		// The image view is tagged with the URL just before the load is queued with ImageLoader.
		viewHolder.sc_item_hand.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.sc_item_hand);
	}

	public void update(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		notifyDataSetChanged();

	}

	/**
	 * Adopts the given list and then empties it, so the caller's own list is cleared too and the
	 * view shows no rows.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		collect_info_List.clear();
		notifyDataSetChanged();

	}

	/**
	 * Appends into the current list object in place; with no list yet, the argument is adopted by
	 * reference.
	 */
	public void add(List<Map<String, Object>> data) {

		if (this.collect_info_List == null) {
			this.collect_info_List = data;
		} else {
			this.collect_info_List.addAll(data);
		}

		notifyDataSetChanged();

	}

	public void update() {

		notifyDataSetChanged();
	}

	public boolean hasData() {
		return this.collect_info_List != null;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

}
