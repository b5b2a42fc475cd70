/*
 * Displays a list of articles, each row showing a title, a summary, a publish time and a
 * thumbnail, from maps keyed BIAOTI, ZHAIYAO, SHIJIAN and LIANJIEDIZHI. getView inflates or reuses
 * a row, caches its views in a holder stored with setTag, and passes the row's map to
 * updateViewHolder. The thumbnails are loaded through the ImageLoader obtained for the activity.
 * update, add and clear replace or change the backing list, and then notify the list.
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
import com.fenteria.android.worker.func.activity.More_WenZhang_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class More_WenZhang_ListViewAdapter  extends BaseAdapter{

	private List<Map<String, Object>> compact_list;
	private More_WenZhang_Activity more_WenZhang_Activity;
	 private ImageLoader asyncImageLoader;

	public More_WenZhang_ListViewAdapter(More_WenZhang_Activity more_WenZhang_Activity, List<Map<String, Object>> orderList) {
		this.compact_list = orderList;
		this.more_WenZhang_Activity=more_WenZhang_Activity;
		asyncImageLoader=ImageLoader.getInstance(more_WenZhang_Activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return compact_list == null ? 0 : compact_list.size();
	}

	@Override
	public Object getItem(int position) {
		return compact_list == null ? null : compact_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the map's content-based hashCode as the row id, so maps with equal entries share an
		// id.
		return compact_list == null || compact_list.isEmpty() ? 0 : this.compact_list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZiXun_Holder viewhHolder;
		if (convertView == null) {
			// The row layout is inflated only when no recycled view is supplied.
			convertView = LayoutInflater.from(more_WenZhang_Activity).inflate(R.layout.home_zixun_item, null);
			viewhHolder = new ZiXun_Holder();
			
			//home_zixun_item
			viewhHolder.zixun_title=(TextView) convertView.findViewById(R.id.zixun_title);//题目
			viewhHolder.zixun_content=(TextView) convertView.findViewById(R.id.zixun_content);//文章摘要
			viewhHolder.zixun_img=(ImageView) convertView.findViewById(R.id.zixun_img);//图片链接地址
			viewhHolder.zixuan_time=(TextView) convertView.findViewById(R.id.zixuan_time);//时间
			convertView.setTag(viewhHolder);
			
		} else {
			viewhHolder = (ZiXun_Holder) convertView.getTag();
		}
		
		updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position));
		return convertView;
	}

	/**
	 * 文章列表 UI刷新
	 * 
	 * @param viewHolder
	 * @param data
	 */
	@SuppressLint("NewApi")
	private void updateViewHolder(ZiXun_Holder viewHolder, Map<String, Object> data) {
		
		//home_zixun_item
		//题目
		String title=(String) data.get("BIAOTI");
		if(title!=null){
			viewHolder.zixun_title.setText(title);
		}
		//文章摘要
		String content=(String) data.get("ZHAIYAO");
		if(content!=null){
			viewHolder.zixun_content.setText(content);
		}
		//发布时间
		String time=(String) data.get("SHIJIAN");
		if(time!=null){
			viewHolder.zixuan_time.setText(time);
		}
		
		// The placeholder is set on every bind before any download is queued, so a reused row does
		// not show the previous article's picture, and a row without a URL keeps the placeholder.
		viewHolder.zixun_img.setImageResource(R.drawable.vip_moren);
		//缩略图地址
		String url=(String) data.get("LIANJIEDIZHI");
		System.out.println("url====>"+url);
		if(url!=null){
			// The view's tag is set to the same URL that is handed to the loader for this row.
			viewHolder.zixun_img.setTag(url);
			asyncImageLoader.addTask(url, viewHolder.zixun_img);
		}
		String contenturl=(String) data.get("ZIXUN_URL");
		if(contenturl!=null){
			System.out.println("contenturl===========>"+contenturl);
		}
		
		
	}


	public void update(List<Map<String, Object>> data) {
		this.compact_list = data;
		notifyDataSetChanged();
	}

	/**
	 * A null list adopts the given one; otherwise the new articles are appended in place to the
	 * current list.
	 */
	public void add(List<Map<String, Object>> data) {
		if (this.compact_list == null) {
			this.compact_list = data;
		} else {
			this.compact_list.addAll(data);
		}
		
		notifyDataSetChanged();
   	}

	public void update() {
		notifyDataSetChanged();
	}
	
	/**
	 * Adopts the given list and empties it in place, so the caller's list is cleared as well.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.compact_list = data;
		compact_list.clear();
		notifyDataSetChanged();
	}
	/**
	 * True for any non-null list, even an empty one.
	 */
	public boolean hasData() {
		return this.compact_list != null;
	}
}
