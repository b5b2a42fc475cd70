/*
 * Shows address records, each a Map read by the keys CHENGSHI, SUOZAIQU and DIZHI, in
 * xuanzedizhizhanshi_itme rows for XuanZeDiZhiZhanShi_Activity, with no click handling. getView
 * recycles convertView through a holder and lets updateViewHolder fill three text views. getCount,
 * getItem and getItemId treat a null list as empty.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.XuanZeDiZhiZhanShi_Activity;

import java.util.List;
import java.util.Map;

public class XuanZeDiZhiZhanShi_ListViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> order_rList;
	XuanZeDiZhiZhanShi_Activity xuanzedizhi_activity;

	public XuanZeDiZhiZhanShi_ListViewAdapter(
			XuanZeDiZhiZhanShi_Activity xuanzediscountcoupon,
			List<Map<String, Object>> order_rList) {
		super();
		this.order_rList = order_rList;
		this.xuanzedizhi_activity = xuanzediscountcoupon;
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
		// The id is the row Map's hashCode, so maps with equal contents share an id, and editing a
		// map changes its id.
		return order_rList == null || order_rList.isEmpty() ? 0 : order_rList
				.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 获取组件缓存对象
			convertView = LayoutInflater.from(xuanzedizhi_activity).inflate(
					R.layout.xuanzedizhizhanshi_itme, null);
			Discountcoupon_Info_Holder viewHolder = new Discountcoupon_Info_Holder();
			viewHolder.xzdz_city = (TextView) convertView
					.findViewById(R.id.xzdz_chengshi);
			viewHolder.xzdz_quyu = (TextView) convertView
					.findViewById(R.id.xzdz_quyu);
			viewHolder.xzdz_qx = (TextView) convertView
					.findViewById(R.id.xzdz_xiangxidizhi);

			convertView.setTag(viewHolder);

		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		updateViewHolder((Discountcoupon_Info_Holder) convertView.getTag(), map);

		return convertView;

	}

	/**
	 * These shared fields are overwritten on each bind and keep the last bound row's values.
	 */
	private String city="";
	private String quyu="";
	private String xiangxidizhi="";
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void updateViewHolder(Discountcoupon_Info_Holder viewHolder,
			Map<String, Object> data) {

		// Each text view is set only when its key is present, so a recycled row keeps the earlier
		// row's text for any key missing here.
		if (data != null && data.get("CHENGSHI") != null) {
			city = data.get("CHENGSHI").toString();
			viewHolder.xzdz_city.setText(city);
		}

		if (data != null && data.get("SUOZAIQU") != null) {
			quyu = data.get("SUOZAIQU").toString();
			viewHolder.xzdz_quyu.setText(quyu);
		}
		if (data != null && data.get("DIZHI") != null) {
			xiangxidizhi = data.get("DIZHI").toString();
			viewHolder.xzdz_qx.setText(xiangxidizhi);
		}
	
	}

	public void update(List<Map<String, Object>> data) {
		this.order_rList = data;
		notifyDataSetChanged();
	}

	/**
	 * Adopts and then empties the given list, so the caller's object is cleared too; null throws.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.order_rList = data;

		order_rList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends into the existing list object, or adopts data when there is none yet.
	 */
	public void add(List<Map<String, Object>> data) {
		if (order_rList == null) {
			order_rList = data;
		} else {
			order_rList.addAll(data);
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
