/*
 * Shows one picture per map in sc_xq_tupian_item rows, taking the URL from the XIANGQINGTUPIAN
 * key. getView inflates a row or reuses the holder in its tag, and updateViewHolder either makes
 * the image visible and queues its URL on ImageLoader, or hides the image with GONE when there is
 * no URL. The activity is kept for inflating rows and for getting the loader instance. update, add
 * and clear replace or change the backing list before notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Sc_shangpingxiangqing_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Sc_Xq_TuPian_Adapter extends BaseAdapter {

	/*** 网络加载图片的类 */
	private ImageLoader asyncImageLoader;
	/*** Activity的引用 */
	private Sc_shangpingxiangqing_Activity homeActivity;
	/*** 一个session对象 */
	private Session session = Baomu51ApplicationCustomer.getInstance().getSession();
	/*** list表 */
	private List<Map<String, Object>> list;

	/*** 构造函数 ***/
	public Sc_Xq_TuPian_Adapter(
			Sc_shangpingxiangqing_Activity homeActivity,
			List<Map<String, Object>> list) {
		this.homeActivity = homeActivity;
		asyncImageLoader = ImageLoader.getInstance(homeActivity);
		this.list = list;
	}

	public int getCount() {
		// A null list reports zero rows, so getView is not called for it.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	public long getItemId(int position) {
		return list != null && !list.isEmpty() ? list.get(position).hashCode() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ZiXun_Holder viewhHolder;
		// Inflation and the single findViewById happen only for new rows; recycled rows take the
		// holder from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(homeActivity).inflate(
					R.layout.sc_xq_tupian_item, null);
			viewhHolder = new ZiXun_Holder();
			viewhHolder.img_sc_xq = (ImageView) view
					.findViewById(R.id.img_sc_xq);
			view.setTag(viewhHolder);
		} else {
			view = convertView;
			viewhHolder = (ZiXun_Holder) view.getTag();
		}
		updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	/***
	 * 更新视图，控制显示or隐藏元素
	 * 
	 * @param holder
	 * @param data
	 */
	private void updateViewHolder(ZiXun_Holder holder, final Map<String, Object> data) {
		String url = (String) data.get("XIANGQINGTUPIAN");
		System.out.println("url====>"+url);
		// Visibility is set in both branches because rows are recycled: a row hidden for a missing
		// URL must be made visible again when it is reused for an item that has one.
		if (url != null) {
			holder.img_sc_xq.setVisibility(View.VISIBLE);
			holder.img_sc_xq.setTag(url);
			asyncImageLoader.addTask(url,holder.img_sc_xq);
		} else {
			holder.img_sc_xq.setVisibility(View.GONE);
		}
	}

	/*** 通知适配器进行数据更新 */
	public void update(List<Map<String, Object>> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	/*** 通知适配器进行数据更新 */
	public void add(List<Map<String, Object>> data) {
		// With no list yet, the passed list itself becomes the backing list.
		if (this.list == null) {
			this.list = data;
		} else {
			this.list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/*** 通知适配器进行数据更新 */
	public void clear(List<Map<String, Object>> data) {
		this.list = data;
		// The passed list is adopted and then emptied, so the caller's list is cleared as well.
		this.list.clear();
		notifyDataSetChanged();
	}

	/*** 通知适配器进行重绘 */
	public void update() {
		notifyDataSetChanged();
	}

	/*** 返回适配器中是否有数据 */
	public boolean hasData() {
		// True whenever a list is held, even an empty one.
		return list == null ? false : true;
	}
}
