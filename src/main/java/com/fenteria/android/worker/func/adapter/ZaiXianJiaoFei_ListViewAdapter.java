/*
 * Lists rows that each show one image, whose address comes from the TUPIAN_URL entry of a map in
 * app_list. getView inflates zaixianjiaofei_item only when no recycled view is passed and keeps
 * its ImageView in a My_ChuZhiCa_Holder on the view tag. updateViewHolder then stores the URL as
 * the image view's tag and hands the URL and view to the shared ImageLoader. update replaces the
 * list reference, while add and clear change the list object in place.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.ZaiXianJiaoFei_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class ZaiXianJiaoFei_ListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> app_list;
	private ZaiXianJiaoFei_Activity mActivity;
	private Context context;
	private ImageLoader asyncImageLoader;

	public ZaiXianJiaoFei_ListViewAdapter(ZaiXianJiaoFei_Activity mActivity,
			List<Map<String, Object>> app_list) {
		this.app_list = app_list;
		this.mActivity = mActivity;
		// One ImageLoader is fetched through getInstance with the activity when the adapter is
		// built, and every row uses it.
		this.asyncImageLoader = ImageLoader.getInstance(mActivity);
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
		return (app_list == null || app_list.isEmpty()) ? 0 : app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		My_ChuZhiCa_Holder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.zaixianjiaofei_item, null);

			viewHolder = new My_ChuZhiCa_Holder();

			viewHolder.bg_zxjf = (ImageView) view.findViewById(R.id.bg_zxjf);

			view.setTag(viewHolder);
		} else {
			viewHolder = (My_ChuZhiCa_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder, Map<String, Object> data) {
		
		String tupian = (String) data.get("TUPIAN_URL");
		System.out.println("tupian==========>" + tupian);

		// The tag is set on each bind, before the load is queued, so a recycled image view carries
		// the URL of the row it now shows.
		viewHolder.bg_zxjf.setTag(tupian);
		asyncImageLoader.addTask(tupian, viewHolder.bg_zxjf);
	}

	public void update(List<Map<String, Object>> data) {
		app_list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (app_list == null) {
			app_list = data;
		} else {
			app_list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the passed list itself; a null argument throws NullPointerException.
	 */
	public void clear(List<Map<String, Object>> data) {
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		return app_list != null;
	}
}
