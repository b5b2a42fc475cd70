/*
 * Shows a list of maps as rows that each hold one image, whose URL comes from the map's
 * LIANJIEDIZHI entry. getView inflates the row layout only for a new view, keeps the ImageView in
 * a holder stored as the tag, and hands the URL to the shared image loader through
 * updateViewHolder. The list is held by reference, so add and clear act on the caller's list, and
 * each mutator calls notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MianShiLeiXing_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class MianShiLeiXing_Adapter extends BaseAdapter {
	private MianShiLeiXing_Activity mActivity;
	private List<Map<String, Object>> app_list;
	private ImageLoader asyncImageLoader;

	public MianShiLeiXing_Adapter(MianShiLeiXing_Activity mActivity,
			List<Map<String, Object>> order_rList) {
		this.app_list = order_rList;
		this.mActivity = mActivity;
		asyncImageLoader = ImageLoader.getInstance(this.mActivity);
	}

	@Override
	public int getCount() {
		return (null == app_list ? 0 : app_list.size());

	}

	@Override
	public Object getItem(int position) {
		return (null == app_list ? null : app_list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (null == app_list || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final View view;
		My_ChuZhiCa_Holder viewHolder;
		if (null == convertView) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.mianshitileixing_item_activity, null);
			viewHolder = new My_ChuZhiCa_Holder();

			// Only the image view is looked up, and the holder reuses its bg_mxtlx field for it.
			viewHolder.bg_mxtlx = (ImageView) view.findViewById(R.id.bg_mstlx);	

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_ChuZhiCa_Holder) view.getTag();
		}
		// Each entry must be a Map<String, Object> whose LIANJIEDIZHI value is a String, or the
		// casts throw ClassCastException.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;

	}

	@SuppressLint("NewApi")
	private void updateViewHolder(
			My_ChuZhiCa_Holder viewHolder, Map<String, Object> data) {
		// 面试图片
		String url = (String) data.get("LIANJIEDIZHI");
		System.out.println("tupian==========>"+url);
		// No default image is set here; a null URL is passed to the loader unchanged, as both the
		// tag and the task.
		viewHolder.bg_mxtlx.setTag(url);
		asyncImageLoader.addTask(url, viewHolder.bg_mxtlx);
	}

	public void update(List<Map<String, Object>> data) {
		app_list = data;
		notifyDataSetChanged();

	}

	/**
	 * New rows go into the list already held; only when none is held is the given list adopted.
	 */
	public void add(List<Map<String, Object>> data) {
		if (null == app_list) {
			app_list = data;
		} else {
			app_list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the given list in place after adopting it, so the caller sees it cleared; data must
	 * be non-null.
	 */
	public void clear(List<Map<String, Object>> data) {
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();

	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Returns true whenever a list is held, even an empty one.
	 */
	public boolean hasData() {
		return app_list == null ? false : true;
	}
}
