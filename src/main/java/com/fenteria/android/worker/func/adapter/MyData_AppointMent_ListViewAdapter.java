/*
 * Feeds an Android list with appointment rows, each a map of field names to values. getView
 * inflates mydata_appointment_item once per fresh view and caches its five TextViews in a
 * My_Data_Appoint_Holder stored as the view's tag. updateViewHolder then fills those TextViews
 * from the row at that position. The list is held by reference, so update, add and clear change
 * what is shown and then call notifyDataSetChanged to redraw.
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

import java.util.List;
import java.util.Map;

/**
 * @category 我的数据 - 约会的BaseAdapter
 */
public class MyData_AppointMent_ListViewAdapter extends BaseAdapter {

	/** 上下文 **/
	private Context context;
	/** 约会列表 **/
	private List<Map<String, Object>> app_list;
	/** 匹配约会的id **/
	private int iId;

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it appear after the
	 * next notifyDataSetChanged.
	 */
	public MyData_AppointMent_ListViewAdapter(Context context, List<Map<String, Object>> order_rList) {
		this.app_list = order_rList;
		this.context = context;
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
		// Uses the row map's hashCode as the ID, so two rows with equal contents get the same ID;
		// a null or empty list yields 0.
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(position).hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh view is inflated and given a holder; a recycled view already carries its
		// holder as the tag, which updateViewHolder reads back.
		if (convertView == null) {
			// 添加自定义的View视图
			convertView = LayoutInflater.from(context).inflate(R.layout.mydata_appointment_item, null);
			My_Data_Appoint_Holder viewHolder = new My_Data_Appoint_Holder();

			// 匹配约会编码
			viewHolder.appoint_code = (TextView) convertView.findViewById(R.id.code_text);
			// 匹配约会状态
			viewHolder.appoint_state = (TextView) convertView.findViewById(R.id.mydata_my_appointment_state);
			// 匹配约会姓名
			viewHolder.appoint_name = (TextView) convertView.findViewById(R.id.mydata_my_appointment_name);
			// 匹配约会方式
			viewHolder.appoint_acount = (TextView) convertView.findViewById(R.id.madata_my_appointment_acount);
			// 匹配约会时间
			viewHolder.appoint_time = (TextView) convertView.findViewById(R.id.mydata_my_appointment_time);

			
			// 做出Item匹配数据的View视图标识
			convertView.setTag(viewHolder);
		}

		final Map<String, Object> data = (Map<String, Object>) getItem(position);
		updateViewHolder(convertView, data);
		return convertView;
	}

	/**
	 * @param convertView
	 *            带有View视图标识的Item视图
	 * @param data
	 *            下拉列表的单条Item的数据
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private void updateViewHolder(View convertView,final Map<String, Object> data) {
		My_Data_Appoint_Holder viewHolder = (My_Data_Appoint_Holder) convertView.getTag();

		// 获取我的约会ID
		Double id = (Double) data.get("ID");
		// ID must be present as a Double, or the unboxing throws; the cast truncates, so 57.0
		// becomes 57 and is shown as "57". The value also lands in iId, which thus holds the last
		// bound row's ID.
		iId = (int) (double) id;
		viewHolder.appoint_code.setText(iId + "");

		// 获取我的约会状态
		String zhuangtai = (String) data.get("YONGHUZHUANGTAI");
		// The first status gets the yiqueding color and the other three get popbg; a null or other
		// status sets nothing, so the view keeps the text and color from its previous row.
		if (zhuangtai != null && zhuangtai.equals("已确认")) {
			viewHolder.appoint_state.setTextColor(context.getResources().getColor(R.color.yiqueding));
			viewHolder.appoint_state.setText(zhuangtai);
		} else if (zhuangtai != null && zhuangtai.equals("已取消")) {
			viewHolder.appoint_state.setTextColor(context.getResources().getColor(R.color.popbg));
			viewHolder.appoint_state.setText(zhuangtai);
		} else if (zhuangtai != null && zhuangtai.equals("已谈完")) {
			viewHolder.appoint_state.setTextColor(context.getResources().getColor(R.color.popbg));
			viewHolder.appoint_state.setText(zhuangtai);
		} else if (zhuangtai != null && zhuangtai.equals("未确认")) {
			viewHolder.appoint_state.setTextColor(context.getResources().getColor(R.color.popbg));
			viewHolder.appoint_state.setText(zhuangtai);
		}

		// 获取我的约会姓名
		String xingming = (String) data.get("XINGMING");
		viewHolder.appoint_name.setText(xingming);
		// 获取我的约会方式
		String fangshi = (String) data.get("FANGSHI");
		viewHolder.appoint_acount.setText(fangshi);
		// 获取我的约会时间
		String yysj = (String) data.get("YUYUESHIJIAN");
		viewHolder.appoint_time.setText(yysj);
	}

	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	/**
	 * With no list yet, the given list is adopted as is; otherwise its rows are appended to the
	 * current list object.
	 */
	public void add(List<Map<String, Object>> data) {
		if (this.app_list == null) {
			this.app_list = data;
		} else {
			this.app_list.addAll(data);
		}

		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and empties it, so the caller's own list is cleared too; a null
	 * argument throws.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.app_list = data;
		this.app_list.clear();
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
