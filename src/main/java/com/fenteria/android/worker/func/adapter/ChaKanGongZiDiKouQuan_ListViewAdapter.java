/*
 * Shows coupon entries in a list, one map per row. getView inflates a row layout only when no
 * recycled view is offered, and caches the row's child views in a holder stored as the view's tag.
 * updateViewHolder then copies map values into those views: description, validity, count, face
 * value, threshold and a secondary description. It also switches the row between a usable style
 * and a greyed style. The list is kept by reference and never copied; update, add and clear
 * replace it or change it, then call notifyDataSetChanged so the attached view redraws.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;

import java.util.List;
import java.util.Map;

public class ChaKanGongZiDiKouQuan_ListViewAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Row data, one map per row keyed by upper-case field names; may be null, which getCount
	 * treats as zero rows.
	 */
	private List<Map<String, Object>> order_rList;

	public ChaKanGongZiDiKouQuan_ListViewAdapter(Context context,
			List<Map<String, Object>> order_rList) {
		super();
		this.order_rList = order_rList;
		this.context = context;
	}

	/**
	 * 数据条数
	 */
	@Override
	public int getCount() {
		return order_rList == null ? 0 : order_rList.size();
	}

	/**
	 * 获取对象
	 */
	@Override
	public Object getItem(int position) {
		// The position goes straight to List.get, so an index outside 0..size-1 throws.
		return order_rList == null ? null : order_rList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the row map's hashCode, so two rows with equal maps share an id, and a
		// row's id changes when its map's contents change.
		return order_rList == null || order_rList.isEmpty() ? 0
				: order_rList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Discountcoupon_Info_Holder viewHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row reuses the holder saved in its tag and skips
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chakandiyongquan_item, null);
			viewHolder = new Discountcoupon_Info_Holder();

			viewHolder.yhj_miaoshu = (TextView) convertView
					.findViewById(R.id.yhq_miaoshu);
			viewHolder.yhj_endtime = (TextView) convertView
					.findViewById(R.id.yhj_endtime);
			viewHolder.yhq_sl = (TextView) convertView
					.findViewById(R.id.yhq_sl);
			viewHolder.yhj_mianzhi = (TextView) convertView
					.findViewById(R.id.yhq_mianzhi);
			viewHolder.tv_yhq_manzu = (TextView) convertView
					.findViewById(R.id.tv_yhq_manzu);
			viewHolder.yhq_yuan = (TextView) convertView
					.findViewById(R.id.yhq_yuan);
			viewHolder.background = (RelativeLayout) convertView
					.findViewById(R.id.background);
			
			viewHolder.tv_yhq_dj=(TextView) convertView.findViewById(R.id.tv_yhq_dj);
			viewHolder.tv_yhq_dj=(TextView) convertView.findViewById(R.id.tv_yhq_dj);
			viewHolder.tv_yhq_zt=(TextView) convertView.findViewById(R.id.tv_yhq_zt);
			viewHolder.layout3=(LinearLayout) convertView.findViewById(R.id.layout3);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (Discountcoupon_Info_Holder) convertView.getTag();
		}
		// The cast is unchecked; each element is expected to be a Map<String, Object>.
		Map<String, Object> data = (Map<String, Object>) getItem(position);

		updateViewHolder(viewHolder, data);

		return convertView;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void updateViewHolder(Discountcoupon_Info_Holder viewHolder,
			Map<String, Object> data) {
		
		Log.e("data", "data"+data.toString());
		// A non-String value under MIAOSHU throws ClassCastException at this cast.
		String yhq_nei_miaoshu= (String) data
				.get("MIAOSHU");// 描述
		viewHolder.yhj_miaoshu.setText(yhq_nei_miaoshu);
	

		String youxiaoqi = "";
		if (data != null && data.get("YOUXIAOQI") != null) {
			youxiaoqi = data.get("YOUXIAOQI").toString();
		}
		viewHolder.yhj_endtime.setText(youxiaoqi);

		String yhq_nei_shuliang = "";
		if (data != null && data.get("SHULIANG") != null) {
			yhq_nei_shuliang = data.get("SHULIANG").toString();
		}
		// Numeric text keeps only the part before the first dot, so "5.0" becomes "5" and the row
		// shows "5张"; a missing value leaves "" and the row shows just "张".
		if(yhq_nei_shuliang!=null){
			yhq_nei_shuliang=yhq_nei_shuliang.split("[.]")[0];
		}else {
			yhq_nei_shuliang="";
		}
		viewHolder.yhq_sl.setText(yhq_nei_shuliang + "张");
		
		String yhq_mianzhi = "";
		if (data != null && data.get("MIANZHI") != null) {
			yhq_mianzhi = data.get("MIANZHI").toString();
		}
		
		// The face value is cut at the dot too: "20.00" shows as "20", and "12.5" shows as "12".
		if(yhq_mianzhi!=null){
			yhq_mianzhi=yhq_mianzhi.split("[.]")[0];
		}else {
			yhq_mianzhi="";
		}
	
		viewHolder.yhj_mianzhi.setText(yhq_mianzhi);

		// Cleared first so a recycled row does not keep the previous row's secondary text when
		// this row has no MIAOSHU2.
		viewHolder.tv_yhq_dj.setText("");
		if (data != null && data.get("MIAOSHU2") != null) {
			String yhq_dijia = data.get("MIAOSHU2").toString();
			viewHolder.tv_yhq_dj.setText("，"+yhq_dijia);
		
		}

		
		String yhq_manzu = "";
		if (data != null && data.get("MANJIANJINE") != null) {
			yhq_manzu = data.get("MANJIANJINE").toString();
		}
		if(yhq_manzu!=null){
			yhq_manzu= yhq_manzu.split("[.]")[0];
		}else {
			yhq_manzu="";
		}
		
		// An absent or empty MANJIANJINE hides the threshold line with INVISIBLE, which keeps its
		// space in the layout; a value such as "100.0" shows as "满100元可用".
		if(!yhq_manzu.equals("")){
			viewHolder.tv_yhq_manzu.setText("满"+yhq_manzu+"元可用");
			viewHolder.tv_yhq_manzu.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_yhq_manzu.setVisibility(View.INVISIBLE);
		}
		String shifuokeshiyong = "";
		if (data != null && data.get("SHIFOUKESHIYONG") != null) {
			shifuokeshiyong = data.get("SHIFOUKESHIYONG").toString();
		}
		// The flag is cut to its integer part before the test below, so "1.0" becomes "1" and
		// counts as usable.
		if(shifuokeshiyong!=null){
			shifuokeshiyong=shifuokeshiyong.split("[.]")[0];
		}else {
			shifuokeshiyong="";
		}
		
		
		System.out.println("shifuokeshiyong======>"+shifuokeshiyong);
		// "0", or any value not ending in "1", styles the row grey as unusable. Any value ending in
		// "1", such as "11", styles it as usable.
		if (!shifuokeshiyong.endsWith("1")) {
			// Both branches set the background, the status text and a colour for each of the same
			// seven text views, so a recycled row never keeps the other state's look.
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_huise));
			viewHolder.yhj_miaoshu.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhj_endtime.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.tv_yhq_manzu.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.tv_yhq_dj.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhq_sl.setTextColor(context.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.tv_yhq_zt.setText("不可用");
			
			} else {	
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_ql));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.xsg_yhq_ql));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.xsg_yhq_ql));
			
			viewHolder.yhj_miaoshu.setTextColor(context.getResources().getColor(R.color.chonse_text_color));
			viewHolder.yhj_endtime.setTextColor(context.getResources().getColor(R.color.chonse_text_color));
			viewHolder.tv_yhq_manzu.setTextColor(context.getResources().getColor(R.color.chonse_text_color));
			viewHolder.tv_yhq_dj.setTextColor(context.getResources().getColor(R.color.chonse_text_color));
			viewHolder.yhq_sl.setTextColor(context.getResources().getColor(R.color.chonse_text_color));
			
			viewHolder.tv_yhq_zt.setText("可使用");
		}

	}

	/**
	 * 刷新数据
	 * 
	 * @param data
	 */
	public void update(List<Map<String, Object>> data) {
		// Replaces the reference rather than copying, so later changes the caller makes to that
		// list show up at the next redraw.
		order_rList = data;
		notifyDataSetChanged();
	}

	// 清空数据
	public void clear(List<Map<String, Object>> data) {
		// Empties the list passed in, which then becomes this adapter's list; afterwards getCount
		// returns 0.
		order_rList = data;
		order_rList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 加载数据，如果原数据为空就覆盖，否则进行原数据上进行添加
	 * 
	 * @param data
	 */
	public void add(List<Map<String, Object>> data) {
		// When no list is held yet, the given list itself becomes the adapter's list; otherwise
		// its rows are appended to the held list, which must therefore be modifiable.
		if (order_rList == null) {
			order_rList = data;
		} else {
			order_rList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void update() {
		// Redraws with the current list, for when the caller has changed the held list's contents
		// directly.
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True once any list reference is held, even an empty one.
		return order_rList != null;
	}

}
