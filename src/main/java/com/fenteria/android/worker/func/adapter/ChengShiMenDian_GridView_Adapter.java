/*
 * Fills a grid with city cells, each showing a display name and an image fetched by url. getView
 * reuses recycled cells through a holder kept in the view's tag. updateViewHolder sets the name
 * and hands the image url to an ImageLoader instance obtained from the activity. update replaces
 * the held list, add appends to it, and both then call notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.ConnUsActivity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class ChengShiMenDian_GridView_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private ImageLoader asyncImageLoader;

	private ConnUsActivity connUsActivity;

	private List<Map<String, Object>> employerList;

	private int pos;

	public ChengShiMenDian_GridView_Adapter(ConnUsActivity connUsActivity,
			List<Map<String, Object>> resultlist_ayileixing) {

		this.connUsActivity = connUsActivity;

		this.employerList = resultlist_ayileixing;

		// One loader is obtained in the constructor and reused for every cell.
		asyncImageLoader = ImageLoader.getInstance(connUsActivity);

	}

	// 数据条数
	@Override
	public int getCount() {
		return employerList == null ? 0 : employerList.size();
	}

	// 获取对象
	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row map's hashCode, so equal maps give equal ids.
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Home_AYiLeiXing_GridView_Adapter_Holder viewHolder = null;

		// Only a missing convertView causes inflation; recycled cells take their holder from the
		// tag.
		if (convertView == null) {
			pos=position;
			convertView = LayoutInflater.from(connUsActivity).inflate(
					R.layout.chengshimendain_gridviewitem, null);
			viewHolder = new Home_AYiLeiXing_GridView_Adapter_Holder();

			viewHolder.leixing_img = (ImageView) convertView
					.findViewById(R.id.leixing_img); // 网络获取的图片.

			viewHolder.leixing_name = (TextView) convertView
					.findViewById(R.id.leixing_name);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (Home_AYiLeiXing_GridView_Adapter_Holder) convertView
					.getTag();
		}

		Map<String, Object> data = (Map<String, Object>) getItem(position);

		updateViewHolder(viewHolder, data);

		return convertView;
	}

	private void updateViewHolder(
			Home_AYiLeiXing_GridView_Adapter_Holder viewHolder,
			Map<String, Object> data) {

		String leixing_name = (String) data.get("DISPLAY");

		// A null DISPLAY leaves the name text as it was, which for a recycled cell is the earlier
		// cell's name.
		if (leixing_name != null) {
			System.out.println("leixing_name===========>" + leixing_name);
			viewHolder.leixing_name.setText(leixing_name);
		}

		// The placeholder is set before any load, so a recycled cell does not show the previous
		// cell's picture while the new one is fetched; it also stays when CHENGSHITUPIANURL is
		// absent.
		viewHolder.leixing_img.setImageResource(R.drawable.vip_moren);
		String url = (String) data.get("CHENGSHITUPIANURL"); // 图片链接.
		System.out.println("url====>" + url);
		if (url != null) {
			// The url is stored as the image view's tag just before the load task is queued for
			// that view.
			viewHolder.leixing_img.setTag(url);
			asyncImageLoader.addTask(url, viewHolder.leixing_img);
		}
	}

	public void update(List<Map<String, Object>> employerList) {
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> employerList) {
		// With no list held, the given list is adopted as is; otherwise its maps are appended to
		// the held list.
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
		return employerList != null;
	}

	@Override
	public void onClick(View v) {
	}

}
