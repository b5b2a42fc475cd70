/*
 * Binds a list of maps, one per notification, to rows that show a title, a hint line and a
 * creation time. getView inflates the row layout only for a new view, caches its three text views
 * in a holder stored as the tag, and fills them through updateViewHolder. The list is shared by
 * reference with the caller, and each mutator finishes with notifyDataSetChanged.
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

public class Message_Notification_ListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, Object>> app_list;
	@SuppressWarnings("unused")
	private int iId;
	public Message_Notification_ListViewAdapter(Context context,List<Map<String, Object>> order_rList) {
		this.app_list = order_rList;
		this.context = context;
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
		// Uses the map's hashCode as the id, so rows with equal contents share an id; a null or
		// empty list gives 0.
		return (null == app_list || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		My_Data_Appoint_Holder viewHolder;
		// Recycled rows keep their holder in the tag, so the three lookups run once per inflated
		// row.
		if (null == convertView) {
			view = LayoutInflater.from(context).inflate(R.layout.message_notification_item, null);
			viewHolder = new My_Data_Appoint_Holder();
				
			// message_notification_title 消息通知title 
			viewHolder.appoint_name = (TextView) view.findViewById(R.id.message_notification_title);
			// message_notification_count 消息通知提示
			viewHolder.appoint_acount = (TextView) view.findViewById(R.id.message_notification_count);
			// message_notification_time 消息通知时间
			viewHolder.appoint_time = (TextView) view.findViewById(R.id.message_notification_time);
						
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_Data_Appoint_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_Data_Appoint_Holder viewHolder,
			Map<String, Object> data) {
		
		// 消息通知标题
		String appoint_name = (String)data.get("BIAOTI");
		// A missing field shows the placeholder "无" rather than an empty string, and every field
		// is always set, so a recycled row never keeps an earlier row's text.
		if(appoint_name !=null){
			viewHolder.appoint_name.setText(appoint_name);
		}else{
			viewHolder.appoint_name.setText("无");
		}
		// 消息通知提示
		String appoint_count = (String)data.get("TISHI");
		if(appoint_count !=null){
			viewHolder.appoint_acount.setText(appoint_count);
		}else{
			viewHolder.appoint_acount.setText("无");
		}
		// 消息通知时间
		String appoint_time = (String) data.get("CREATED_ON");
		if (null != appoint_time) {	
			viewHolder.appoint_time.setText(appoint_time);
		}else{
			viewHolder.appoint_time.setText("无");
		}
	}
	
	public void update(List<Map<String, Object>> data){
		app_list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list already held, which is the caller's list object; a null list is
	 * replaced by the given one.
	 */
	public void add(List<Map<String, Object>> data){
		if (null == app_list){
			app_list = data;
		}else{
			app_list.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The given list becomes the adapter's list and is emptied in place; a null argument throws
	 * NullPointerException.
	 */
	public void clear(List<Map<String, Object>> data){
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}
	
	public void update() {
		notifyDataSetChanged();
	}
    
	/**
	 * True for any non-null list, including an empty one.
	 */
	public boolean hasData(){
		return app_list == null ? false : true;
	}


}
