/*
 * Shows entries from a list of maps in home_zixun_item rows for PeiXunShiPing_Activity, reusing
 * the ZiXun_Holder type. getView inflates or recycles a row. updateViewHolder then puts MIAOSHU,
 * SHICHANG and SHIJIAN into the title, content and time views and loads the LIANJIEDIZHI image
 * through the shared ImageLoader. update, add and clear change the held list and each calls
 * notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.PeiXunShiPing_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class PeiXunShiPing_ListViewAdapter extends BaseAdapter{			
	private List<Map<String, Object>> compact_list;
	private  PeiXunShiPing_Activity peiXunShiPing_Activity;
	private ImageLoader asyncImageLoader;	
	
	public PeiXunShiPing_ListViewAdapter(PeiXunShiPing_Activity peiXunShiPing, List<Map<String, Object>> order_rList) {
		this.compact_list = order_rList;
		this.peiXunShiPing_Activity = peiXunShiPing;
		asyncImageLoader = ImageLoader.getInstance(peiXunShiPing_Activity);
	}
	
	@Override
	public int getCount() {
		return compact_list == null ? 0 : compact_list.size();
	}
	@Override
	public Object getItem(int position) {
		return compact_list == null ? null : compact_list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return compact_list == null || compact_list.isEmpty() ? 0 : compact_list.get(position).hashCode();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		// view starts as the recycled row and is replaced only when none was given, so one
		// variable is returned on both paths.
		View view = convertView;
		ZiXun_Holder viewhHolder;
		if (convertView == null) {
			view = LayoutInflater.from(peiXunShiPing_Activity).inflate(R.layout.home_zixun_item, null);
			viewhHolder = new ZiXun_Holder();
			
			viewhHolder.zixun_title = (TextView)view.findViewById(R.id.zixun_title);
			viewhHolder.zixun_content = (TextView)view.findViewById(R.id.zixun_content);
			viewhHolder.zixun_img = (ImageView)view.findViewById(R.id.zixun_img);
			viewhHolder.zixuan_time = (TextView)view.findViewById(R.id.zixuan_time);
			view.setTag(viewhHolder);
		} else {	
			viewhHolder = (ZiXun_Holder) view.getTag();		
		}
		
		updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position));
		
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(ZiXun_Holder viewHolder, Map<String, Object> data) {			
		
		String title = (String)data.get("MIAOSHU");//描述
		// A text view is updated only when its key holds a non-null String.
		if(title != null) {
			viewHolder.zixun_title.setText(title);
		}
		
		String content = (String)data.get("SHICHANG");//时长		
		if(content != null) {
			viewHolder.zixun_content.setText(content);
		}		
	
		String time = (String)data.get("SHIJIAN");//时间
		if(time != null) {
			viewHolder.zixuan_time.setText(time);
		}
		
		// Every bind resets the image to vip_moren first; when LIANJIEDIZHI is null, no load is
		// queued and that default stays.
		viewHolder.zixun_img.setImageResource(R.drawable.vip_moren);
		String url = (String)data.get("LIANJIEDIZHI");
		System.out.println("url====>"+url);
		if(url != null) {				
			viewHolder.zixun_img.setTag(url);
			asyncImageLoader.addTask(url, viewHolder.zixun_img);			
		}					
	}

	
	public void update(List<Map<String, Object>> newlist) {
		compact_list = newlist;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> newlist) {
		if (null == compact_list) {
			compact_list = newlist;
		} else {
			compact_list.addAll(newlist);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}
	
	/**
	 * Adopts newlist and then empties it, so the caller's list object is cleared and the view
	 * shows no rows.
	 */
	public void clear(List<Map<String, Object>> newlist) {
		compact_list=newlist;
		compact_list.clear();
		notifyDataSetChanged();
	}

	/**
	 * True for any held list, even an empty one.
	 */
	public boolean hasData() {
		return compact_list != null;
	}
}
