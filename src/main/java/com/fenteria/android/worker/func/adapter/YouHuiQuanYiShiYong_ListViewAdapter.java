/*
 * Shows a read-only list of coupon records, each a map of string keys to values, using the
 * youhuiquan_yishiyong_item layout. getView inflates a row only when no recycled view is passed,
 * keeps the looked-up views in a Discountcoupon_Info_Holder stored as the view tag, and calls
 * updateViewHolder to write the map's fields into them. Rows get no click handling; the status
 * text is shown as given and decides only whether layout3 is visible. The list is kept by
 * reference, so add and clear change the caller's list object.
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
import android.widget.TextView;

import com.fenteria.android.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class YouHuiQuanYiShiYong_ListViewAdapter extends BaseAdapter {
	private List<Map<String, Object>> order_rList;
	/**
	 * Used only to obtain the LayoutInflater.
	 */
	private Context context;

	public YouHuiQuanYiShiYong_ListViewAdapter(Context context,
			List<Map<String, Object>> order_rList) {
		this.order_rList = order_rList;
		this.context = context;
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
		return (order_rList == null || order_rList.isEmpty()) ? 0 : order_rList.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Discountcoupon_Info_Holder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.youhuiquan_yishiyong_item, null);

			viewHolder = new Discountcoupon_Info_Holder();
			// 优惠券描述

			viewHolder.yhj_miaoshu = (TextView) view
					.findViewById(R.id.yhq_miaoshu);
			//有效期
			viewHolder.yhj_endtime = (TextView) view
					.findViewById(R.id.yhj_endtime);
			// 优惠券编号
			viewHolder.yhq_bianhao = (TextView) view
					.findViewById(R.id.yhq_bianhao);
			// 优惠券面值
			viewHolder.yhj_mianzhi = (TextView) view
					.findViewById(R.id.yhq_mianzhi);

			// 优惠券 满足
			viewHolder.tv_yhq_manzu = (TextView) view
					.findViewById(R.id.tv_yhq_manzu);
			// 优惠券是否已使用

			viewHolder.tv_yhq_zt = (TextView) view.findViewById(R.id.tv_yhq_zt);

			viewHolder.layout3 = (LinearLayout) view
					.findViewById(R.id.layout3);
			viewHolder.tv_yhq_dj = (TextView) view.findViewById(R.id.tv_yhq_dj);

			view.setTag(viewHolder);
		} else {
			viewHolder = (Discountcoupon_Info_Holder) view.getTag();
		}
		Log.e("AAAAA", "AAAAA"+position);
		// All fields are rewritten on each call, because recycled rows still hold the previous
		// row's content.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void updateViewHolder(Discountcoupon_Info_Holder viewHolder,
			Map<String, Object> data) {
		Log.e("data", "data" + data.toString());
		// 优惠券描述
		String miaoshu = (String) data.get("MIAOSHU");
		viewHolder.yhj_miaoshu.setText(miaoshu);
		
		String name = "";
		if (data == null
				|| (data != null && (data.get("MINGCHENG") == null))) {

		} else {
			name = data.get("MINGCHENG").toString();
		}
		
		String endtime = "";
		if (data == null || (data != null && (data.get("YOUXIAOQI") == null))) {

		} else {
			endtime = data.get("YOUXIAOQI").toString();
		}
		viewHolder.yhj_endtime.setText(endtime);
		
		//编号
		Double phones = (Double) data.get("ID");
		String bianhao;
		if (phones == null) {
			bianhao = " ";
		} else {
			bianhao = new DecimalFormat("0").format(phones);
		}
		//数量
		String shuliang = "";
		if (data == null
				|| (data != null && (data.get("SHULIANG") == null))) {

		} else {
			shuliang = data.get("SHULIANG").toString();
		}
		if (shuliang != null) {
			// Keeps the text before the first dot, e.g. "3.0" becomes "3" for the 张 count.
			shuliang = shuliang.split("[.]")[0];
		} else {
			shuliang = "";
		}

		
		// The name 抵用券 switches the line to a count; any other or missing name shows the formatted
		// ID.
		if (name.equals("抵用券")) {
			//抵用券
			viewHolder.yhq_bianhao.setText(shuliang + "张");
			
		}else {
			//优惠券
			viewHolder.yhq_bianhao.setText("编号：" + bianhao);
		}
		
		String mianzhi = "";
		if (data == null
				|| (data != null && (data.get("MIANZHI") == null))) {

		} else {
			mianzhi = data.get("MIANZHI").toString();
		}
		if (mianzhi != null) {
			mianzhi = mianzhi.split("[.]")[0];
		} else {
			mianzhi = "";
		}
		viewHolder.yhj_mianzhi.setText(mianzhi);
		String mztj = "";
		
		if (data == null
				|| (data != null && (data.get("MANJIANJINE") == null))) {

		} else {
			mztj = data.get("MANJIANJINE").toString();
		}
		if (mztj != null) {
			mztj = mztj.split("[.]")[0];
		} else {
			mztj = "";
		}

		// With no threshold the text is hidden but keeps its space; e.g. 200.0 shows "满200元可用".
		if (mztj.equals("")) {
			viewHolder.tv_yhq_manzu.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_yhq_manzu.setText("满" + mztj + "元可用");
			viewHolder.tv_yhq_manzu.setVisibility(View.VISIBLE);
		}

		String zt = (String) data.get("DANGQIANZHUANGTAI");
		System.out.println("使用状态==zt==>" + zt);
		viewHolder.tv_yhq_zt.setText(zt);
		// Cleared before the optional MIAOSHU2 text is set, so a recycled row does not keep the
		// previous text.
		viewHolder.tv_yhq_dj.setText("");
		
		if (data == null || (data != null && (data.get("MIAOSHU2") == null))) {

		} else {
			String diejia = data.get("MIAOSHU2").toString();
			viewHolder.tv_yhq_dj.setText("，" + diejia);
		}
		// Only "已过期" makes layout3 invisible. Every other status shows it.
		viewHolder.layout3.setVisibility(View.VISIBLE);
		if (zt.equals("已使用")) {

		} else if (zt.equals("未使用")) {

		} else if (zt.equals("已过期")) {
            viewHolder.layout3.setVisibility(View.INVISIBLE);
		}
	}

	public void update(List<Map<String, Object>> datas) {
		order_rList = datas;
		notifyDataSetChanged();
	}

	/**
	 * Empties the passed list itself; a null argument throws NullPointerException.
	 */
	public void clear(List<Map<String, Object>> list_data) {
		this.order_rList = list_data;
		order_rList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list when none is held; otherwise appends to the current list in place.
	 */
	public void add(List<Map<String, Object>> datas) {
		if (order_rList == null) {
			order_rList = datas;
		} else {
			order_rList.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, even an empty one.
	 */
	public boolean hasData() {
		return order_rList != null;
	}

}
