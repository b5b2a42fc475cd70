/*
 * Shows peixun_item rows from a list of maps, with one PeiXun_Info_Holder per row view. getView
 * inflates a row once and stores the holder as its tag, then updateViewHolder writes
 * JIGOUMINGCHENG, BANJIMINGCHENG and KECHENGNEIRONG as given and KAISHIRIQI cut at its first
 * space. update replaces the held list, add appends to it in place, and both call
 * notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenteria.android.R;

import java.util.List;
import java.util.Map;

public class PeiXunListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> order_rList;
	/**
	 * Scratch value for the formatted KAISHIRIQI; it carries data only within a single
	 * updateViewHolder call.
	 */
	private String pxdata;
	private Context context;
	public PeiXunListViewAdapter(Context context, List<Map<String, Object>> order_r_List) {
		this.order_rList = order_r_List;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return order_rList == null ? 0 : order_rList.size();
	}
	@Override
	public Object getItem(int position) {
		return order_rList == null ? null : order_rList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The ID is the map's hashCode rather than the position, so it follows the map's contents.
		return order_rList == null || order_rList.isEmpty() ? 0 : order_rList.get(position).hashCode();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		PeiXun_Info_Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.peixun_item, null);
			viewHolder = new PeiXun_Info_Holder();
			viewHolder.px_school = (TextView)convertView.findViewById(R.id.px_school);//培训机构名称 JIGOUMINGCHENG 
			viewHolder.px_theme = (TextView)convertView.findViewById(R.id.px_theme);//班级名称 BANJIMINGCHENG 
			viewHolder.px_class = (TextView)convertView.findViewById(R.id.px_class);//课程内容 KECHENGNEIRONG 
			viewHolder.px_data = (TextView)convertView.findViewById(R.id.px_data);//开始日期  KAISHIRIQI 			
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (PeiXun_Info_Holder) convertView.getTag();
		}
	
		Log.e("AAAAA", "AAAAA"+position);
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		
		return convertView;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(PeiXun_Info_Holder viewHolder, Map<String, Object> data) {
		Log.e("data", "data"+data.toString());
		String school = (String)data.get("JIGOUMINGCHENG");//培训机构名称 JIGOUMINGCHENG 
		viewHolder.px_school.setText(school);
		String theme = (String)data.get("BANJIMINGCHENG");//班级名称 BANJIMINGCHENG 
		viewHolder.px_theme.setText(theme);
		String classs = (String)data.get("KECHENGNEIRONG");//课程内容 KECHENGNEIRONG 
		viewHolder.px_class.setText(classs);
		// KAISHIRIQI can be any object and its toString is used; the next step keeps the text
		// before the first space, so "12 34" shows "12", text with no space is shown whole, and a
		// missing value shows an empty string.
		if (data!=null&&data.get("KAISHIRIQI")!=null) {
			pxdata = data.get("KAISHIRIQI").toString();
		} else {
			pxdata = null;
		}
		pxdata = pxdata!=null?pxdata.split(" ")[0]:"";
		viewHolder.px_data.setText(pxdata);		
	}
	
	public void update(List<Map<String, Object>> newlist) {
		order_rList = newlist;
		notifyDataSetChanged();
	}
	public void add(List<Map<String, Object>> newlist) {
		if (null == order_rList) {
			order_rList = newlist;
		} else {
			// addAll appends into the held list object itself, so the list the caller passed in
			// earlier grows as well.
			order_rList.addAll(newlist);
		}
		notifyDataSetChanged();
	}
	public void update() {
		notifyDataSetChanged();
	}	
	public boolean hasData() {
		return order_rList != null;
	}
}
