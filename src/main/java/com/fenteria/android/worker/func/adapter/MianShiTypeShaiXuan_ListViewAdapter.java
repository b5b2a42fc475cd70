/*
 * Feeds the interview-history screen's list of question-type filter options, showing each map's
 * CHUTI_LEIXING value in a single text view. getView reuses rows through a holder tag and binds
 * each through updateViewHolder. update, add and clear manage the backing list the same way as the
 * other list adapters here, and then notify.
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
import com.fenteria.android.worker.func.activity.MianShiLiShi_Activity;

import java.util.List;
import java.util.Map;

public class MianShiTypeShaiXuan_ListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> app_list;
	private Context context;
	private MianShiLiShi_Activity mActivity;
	public MianShiTypeShaiXuan_ListViewAdapter(MianShiLiShi_Activity mActivity,
			List<Map<String, Object>> orderList) {
		this.mActivity = mActivity;
		this.app_list = orderList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view then asks for no rows.
		return app_list == null ? 0 : app_list.size();
	}

	@Override
	public Object getItem(int position) {
		return app_list == null ? null : app_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the map's hashCode, which depends on its entries, so two maps with equal
		// entries get the same id.
		return app_list == null || app_list.isEmpty() ? 0 : this.app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		My_ChuZhiCa_Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.xiangmushaixuan_item, null);
			viewHolder = new My_ChuZhiCa_Holder();
			//项目筛选条件
			viewHolder.xmsx_leixing=(TextView) convertView.findViewById(R.id.xmsx_leixing);//类型
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (My_ChuZhiCa_Holder) convertView.getTag();
		}

		// getItem returns the raw map, which is cast back for binding.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return convertView;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder,
			Map<String, Object> data) {
		//项目筛选条件
		String leixing=(String) data.get("CHUTI_LEIXING");
		if(leixing!=null){
			viewHolder.xmsx_leixing.setText(leixing);
		}
		
	}

	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (this.app_list == null) {
			this.app_list = data;
		} else {
			this.app_list.addAll(data);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Adopts the given list and empties it in place, so the caller's list is cleared too.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, even an empty one.
	 */
	public boolean hasData() {
		return this.app_list != null;
	}
}
