/*
 * Fills rows of the home_zixun_item layout from string-keyed maps, one row per map. Each row shows
 * a title, a summary and a time from BIAOTI, ZHAIYAO and SHIJIAN, plus an image loaded from
 * LIANJIEDIZHI. getView inflates a row only when none is recycled, caches four views in a
 * ZiXun_Holder tag, and rebinds them through updateViewHolder. Images are queued on a shared
 * ImageLoader obtained for the home activity, and update, add and clear swap, extend or empty the
 * backing list before notifying the list view.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Home_ZiXun_Adapter extends BaseAdapter {

	private HomeActivity homeActivity;
	private List<Map<String, Object>> list;
	private ImageLoader asyncImageLoader;
	/**
	 * The session is read from the application singleton once, when the adapter is created, and is
	 * not refreshed later.
	 */
	private Session session = Baomu51ApplicationCustomer.getInstance().getSession();

	public Home_ZiXun_Adapter(HomeActivity homeActivity,
			List<Map<String, Object>> list) {
		this.homeActivity = homeActivity;
		this.asyncImageLoader = ImageLoader.getInstance(homeActivity);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns the Integer 0 rather than null. getCount is then 0,
		// so getView does not receive it.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null || list.isEmpty() ? 0 : list.get(position)
				.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZiXun_Holder viewhHolder = null;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(homeActivity).inflate(
					R.layout.home_zixun_item, null);
			viewhHolder = new ZiXun_Holder();

			viewhHolder.zixun_title = (TextView) view
					.findViewById(R.id.zixun_title);
			viewhHolder.zixun_content = (TextView) view
					.findViewById(R.id.zixun_content);
			viewhHolder.zixun_img = (ImageView) view
					.findViewById(R.id.zixun_img);
			viewhHolder.zixuan_time = (TextView) view
					.findViewById(R.id.zixuan_time);

			view.setTag(viewhHolder);
		} else {
			viewhHolder = (ZiXun_Holder) view.getTag();
		}
		updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	private void updateViewHolder(ZiXun_Holder viewhHolder,
			Map<String, Object> data) {
		// 标题
		String ljdz = (String) data.get("BIAOTI");
		// A null title, summary or time leaves whatever text a recycled row already showed.
		if (ljdz!=null){
			viewhHolder.zixun_title.setText(ljdz);
		}
		
		// 摘要
		String dlzh = (String) data.get("ZHAIYAO");
		if (dlzh!=null){
			viewhHolder.zixun_content.setText(dlzh);
		}
		
		
		//  时间
		String time = (String) data.get("SHIJIAN");
		if (time!=null){
			viewhHolder.zixuan_time.setText(time);
		}
		
		
		// 图片
		viewhHolder.zixun_img.setImageResource(R.drawable.vip_moren);
		String url = (String) data.get("LIANJIEDIZHI");
		System.out.println("url====>" + url);
		// If LIANJIEDIZHI is null, only the placeholder set above shows. Otherwise the URL is
		// stored on the image view and queued on the shared loader.
		if (url != null) {
			viewhHolder.zixun_img.setTag(url);
			asyncImageLoader.addTask(url, viewhHolder.zixun_img);
		}
		// 详情
		String contenturl = (String) data.get("ZIXUN_URL");
		// ZIXUN_URL is only logged; nothing on the row is bound to it.
		if (contenturl != null) {
			System.out.println("contenturl===========>" + contenturl);
		}

	}

	public void update(List<Map<String, Object>> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		// A null list adopts the argument; otherwise items are appended to the existing list
		// object, which also changes the caller's list.
		if (list == null)
			list = data;
		else
			list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// The passed list is adopted and emptied in place, so the caller sees it cleared. A null
		// argument throws.
		list = data;
		list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// This checks only for null, so an empty list still returns true.
		return this.list != null;
	}

}
