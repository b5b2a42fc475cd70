/*
 * Lists recent well-reviewed caregivers: each row shows a number, name, city, review text and
 * publish time read from its map, plus an avatar queued on the shared ImageLoader or a default
 * image when no URL is given. Rows are inflated once and recycled through a My_Data_Appoint_Holder
 * kept as the view tag. update, add and clear change the backing list before notifying the list
 * view.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class JinQi_HaoPingAYi_List_Adapter extends BaseAdapter {
	private ImageLoader asyncImageLoader;

	private List<Map<String, Object>> app_list;// 数据列表
	private Context context;
	private int iId;

	/**
	 * 近期好评阿姨列表的适配器
	 */
	public JinQi_HaoPingAYi_List_Adapter(Context context, List<Map<String, Object>> order_rList) {
		// The caller's list is stored as is; add and clear later modify that same object.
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
		// The row id is the map's hashCode, so it follows the map's contents.
		return (app_list == null || app_list.isEmpty()) ? 0 : app_list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		My_Data_Appoint_Holder viewHolder = null;
		// Views are looked up only for a new row; a recycled convertView brings its holder back
		// through getTag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.fragment_jinqi_haopingayi_item_list, null);
			viewHolder = new My_Data_Appoint_Holder();
			viewHolder.jq_hpay_hand = (ImageView) view.findViewById(R.id.jq_hpay_hand);
			viewHolder.jq_hpay_bianhao = (TextView) view.findViewById(R.id.jq_hpay_bianhao);
			viewHolder.jq_hpay_name = (TextView) view.findViewById(R.id.jq_hpay_name);
			viewHolder.jq_hpay_city = (TextView) view.findViewById(R.id.jq_hpay_city);
			viewHolder.jq_hpay_nr = (TextView) view.findViewById(R.id.jq_hpay_nr);
			viewHolder.jq_hpay_fbtime = (TextView) view.findViewById(R.id.jq_hpay_fbtime);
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
		// BAOMU_ID must be a Double or absent, since any other number type fails the cast; the int
		// cast drops the fraction, so 1024.0 shows as "1024".
		Double bianhao = (Double) data.get("BAOMU_ID");
		// Fields that are missing are cleared, so a recycled row does not keep showing the
		// previous row's text for them.
		if(bianhao!=null){
			int intbh = (int) (bianhao.doubleValue());
			String strbh = String.valueOf(intbh);
			viewHolder.jq_hpay_bianhao.setText(strbh);
		}else{
			viewHolder.jq_hpay_bianhao.setText("");
		}
		String name = (String) data.get("XINGMING");
		if(name!=null){
			viewHolder.jq_hpay_name.setText(name);
		}else{
			viewHolder.jq_hpay_name.setText("");
		}
		String city = (String) data.get("CHENGSHI");
		if(city!=null){
			viewHolder.jq_hpay_city.setText(city);
		}else{
			viewHolder.jq_hpay_city.setText("");
		}
		String neirong = (String) data.get("NEIRONG");
		if(neirong!=null){
			viewHolder.jq_hpay_nr.setText(neirong);
		}else{
			viewHolder.jq_hpay_nr.setText("");
		}
		String time = (String) data.get("FABUSHIJIAN");
		if(time!=null){
			viewHolder.jq_hpay_fbtime.setText(time);
		}else{
			viewHolder.jq_hpay_fbtime.setText("");
		}
		
		String handurl = (String) data.get("LIANJIEDIZHI");
		System.out.println("好评阿姨头像==url===>"+handurl);
		// The URL is set as the view's tag before the load is queued; with no URL, the default
		// avatar replaces any image left from a reused row.
		if(handurl!=null){
			viewHolder.jq_hpay_hand.setTag(handurl);
			asyncImageLoader.addTask(handurl, viewHolder.jq_hpay_hand);
			System.out.println("头像URL不为空========》");
		}else{
			viewHolder.jq_hpay_hand.setImageResource(R.drawable.touxiang);
			System.out.println("头像URL为空==默认头像======》");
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
		// Appends into the held list when one exists, otherwise adopts the argument.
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
		// Empties the very list passed in after adopting it.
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
	 * Checks only that a list is set; an empty list still returns true.
	 */
	public boolean hasData() {
		return app_list != null;
	}

}
