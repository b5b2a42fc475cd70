/*
 * Fills grid cells of the ayileixing_gridview layout from string-keyed maps, one cell per map.
 * Each cell shows the BIAOTI text and an image loaded from URL_TUPIAN. getView inflates a cell
 * only when none is recycled, caches its ImageView and TextView in a
 * Home_AYiLeiXing_GridView_Adapter_Holder tag, and rebinds through updateViewHolder. Images are
 * queued on a shared ImageLoader obtained for the home activity, and update and add swap or extend
 * the backing list before notifying the grid.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Home_AYiLeiXing_GridView_Adapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Set to the position of the most recently inflated cell; it is not updated when a cell is
	 * recycled.
	 */
	private int pos;
	private List<Map<String, Object>> employerList;
	private ImageLoader asyncImageLoader;
	private HomeActivity homeActivity;

	public Home_AYiLeiXing_GridView_Adapter(HomeActivity homeActivity,
			List<Map<String, Object>> resultlist_ayileixing) {
		this.homeActivity = homeActivity;
		this.employerList = resultlist_ayileixing;
		// One loader instance, obtained from the activity, serves every cell this adapter binds.
		asyncImageLoader = ImageLoader.getInstance(homeActivity);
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
		// The id is the map's hashCode, so equal maps share an id. It is 0 on a null or empty
		// list.
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Home_AYiLeiXing_GridView_Adapter_Holder viewHolder = null;
		if (convertView == null) {
			pos = position;
			convertView = LayoutInflater.from(homeActivity).inflate(
					R.layout.ayileixing_gridview, null);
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

		String leixing_name = (String) data.get("BIAOTI");
		// When BIAOTI is null, a recycled cell keeps the name it showed before.
		if (leixing_name != null) {
			System.out.println("leixing_name===========>"+ leixing_name);
			viewHolder.leixing_name.setText(leixing_name);
		}

		// The placeholder goes in before any load, so a recycled cell does not show the previous
		// item's picture. If URL_TUPIAN is null, the placeholder stays.
		viewHolder.leixing_img.setImageResource(R.drawable.vip_moren);

		String url = (String) data.get("URL_TUPIAN");
		System.out.println("url====>" + url);
		if (url != null) {
			// The URL is stored on the ImageView itself before the task is queued for that same
			// view.
			viewHolder.leixing_img.setTag(url);
			asyncImageLoader.addTask(url, viewHolder.leixing_img);
		}
	}

	public void update(List<Map<String, Object>> employerList) {
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> employerList) {
		// A null list adopts the argument; otherwise the items are appended to the current list
		// object, which also changes the list originally passed in.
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
		// This reports only that a list is set, not that it has items.
		return this.employerList != null;
	}

	@Override
	public void onClick(View v) {
	}

}
