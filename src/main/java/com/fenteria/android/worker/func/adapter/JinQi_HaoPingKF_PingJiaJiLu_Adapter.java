/*
 * Shows review records: each row gives the review text, its date and the reviewer's name from the
 * keys WENZI_PINGJIA, RIQI and XINGMING. Rows are inflated once and reused through a
 * My_Data_Appoint_Holder stored as the view tag. update, add and clear replace or change the
 * backing list and notify the list view.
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
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class JinQi_HaoPingKF_PingJiaJiLu_Adapter extends BaseAdapter {
	private ImageLoader asyncImageLoader;

	private List<Map<String, Object>> app_list;// 数据列表
	private Context context;
	private int iId;

	/**
	 * 近期好评客服评价记录的适配器
	 */
	public JinQi_HaoPingKF_PingJiaJiLu_Adapter(Context context, List<Map<String, Object>> order_rList) {
		// Stores the caller's list itself; add and clear later modify that object.
		app_list = order_rList;
		this.context = context;
		this.asyncImageLoader = ImageLoader.getInstance(context);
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
		// Uses the row map's hashCode as the id, or 0 when there is no data.
		return (app_list == null || app_list.isEmpty()) ? 0 : app_list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		My_Data_Appoint_Holder viewHolder = null;
		// Only a fresh row is inflated and its three text views looked up; recycled rows reuse the
		// tagged holder.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.jingqi_kf_pingjiajilu_item_list, null);
			viewHolder = new My_Data_Appoint_Holder();
			viewHolder.jq_hpkfxq_pjjl_nr = (TextView) view.findViewById(R.id.jq_hpkfxq_pjjl_nr);
			viewHolder.jq_hpkfxq_pjjl_time = (TextView) view.findViewById(R.id.jq_hpkfxq_pjjl_time);
			viewHolder.jq_hpkfxq_pjjl_yonghu = (TextView) view.findViewById(R.id.jq_hpkfxq_pjjl_yonghu);
			
			
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_Data_Appoint_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_Data_Appoint_Holder viewHolder, final Map<String, Object> data) {
		
		String neirong = (String) data.get("WENZI_PINGJIA");
		// Review text and date are set only when present; a missing value leaves whatever the
		// reused row last showed.
		if(neirong!=null){
			viewHolder.jq_hpkfxq_pjjl_nr.setText(neirong);
		}
		String time = (String) data.get("RIQI");
		if(time!=null){
			viewHolder.jq_hpkfxq_pjjl_time.setText(time);
		}
		String xingming = (String) data.get("XINGMING");
		// The name view is hidden when XINGMING is missing and shown again when the row
		// is reused for a named review.
		if(xingming!=null){
			viewHolder.jq_hpkfxq_pjjl_yonghu.setText(xingming);
			viewHolder.jq_hpkfxq_pjjl_yonghu.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE still takes up the view's layout space, unlike GONE.
			viewHolder.jq_hpkfxq_pjjl_yonghu.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param data
	 */
	public void add(List<Map<String, Object>> data) {
		// Appends into the held list when there is one, otherwise adopts the argument, then
		// redraws.
		if (this.app_list == null)
			this.app_list = data;
		else
			this.app_list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 * 
	 * @param data
	 */
	public void clear(List<Map<String, Object>> data) {
		// Adopts the argument and clears it, so the caller's list is emptied.
		this.app_list = data;
		this.app_list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 刷新列表
	 */
	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Returns true for an empty list; only a null list gives false.
	 */
	public boolean hasData() {
		return app_list != null;
	}

}
