/*
 * Lists address Maps in xuanzedizhi_item rows for XuanZeDiZhi_Activity and lets the user pick one.
 * getView recycles rows through a holder, and updateViewHolder fills the city, SUOZAIQU and DIZHI
 * text and sets a selection listener on xuanze_layout. Tapping a row changes its RadioButton
 * drawable, puts that row's three values into an Intent, sets result code 1 and finishes the
 * activity, which returns the choice to the activity that started it. getCount, getItem and
 * getItemId treat a null list as empty.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.XuanZeDiZhi_Activity;

import java.util.List;
import java.util.Map;

public class XuanZeDiZhi_ListViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> order_rList;
	XuanZeDiZhi_Activity xuanzedizhi_activity;

	public XuanZeDiZhi_ListViewAdapter(
			XuanZeDiZhi_Activity xuanzediscountcoupon,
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
		// The id is the row Map's hashCode, so it follows the map's contents rather than its
		// position.
		return order_rList == null || order_rList.isEmpty() ? 0 : order_rList
				.get(position).hashCode();
	}

	@Override

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 获取组件缓存对象
			convertView = LayoutInflater.from(xuanzedizhi_activity).inflate(
					R.layout.xuanzedizhi_item, null);
			final Discountcoupon_Info_Holder viewHolder = new Discountcoupon_Info_Holder();
			viewHolder.xzdz_city = (TextView) convertView
					.findViewById(R.id.xzdz_chengshi);
			viewHolder.xzdz_quyu = (TextView) convertView
					.findViewById(R.id.xzdz_quyu);
			viewHolder.xzdz_qx = (TextView) convertView
					.findViewById(R.id.xzdz_xiangxidizhi);
			viewHolder.img_xz = (RadioButton) convertView
					.findViewById(R.id.img_xz);
			viewHolder.xuanze_layout = (RelativeLayout) convertView
					.findViewById(R.id.xuanze_layout);
			convertView.setTag(viewHolder);

		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		updateViewHolder((Discountcoupon_Info_Holder) convertView.getTag(), map);

		return convertView;

	}

	private String city = "";
	private String quyu = "";
	private String xiangxidizhi = "";

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void updateViewHolder(final Discountcoupon_Info_Holder viewHolder,
			final Map<String, Object> data) {

		if (data != null && data.get("CHENGSHI") != null) {
			city = data.get("CHENGSHI").toString();
			// The city text gets a suffix appended in this adapter only.
			viewHolder.xzdz_city.setText(city + "市");
		}

		if (data != null && data.get("SUOZAIQU") != null) {
			quyu = data.get("SUOZAIQU").toString();
			viewHolder.xzdz_quyu.setText(quyu);
		}
		if (data != null && data.get("DIZHI") != null) {
			xiangxidizhi = data.get("DIZHI").toString();
			viewHolder.xzdz_qx.setText(xiangxidizhi);
		}

		// A new listener is set on each bind and replaces the one from the recycled row, so the
		// captured data always belongs to the row currently shown.
		viewHolder.xuanze_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				viewHolder.img_xz.setButtonDrawable(R.drawable.checkblv);
				notifyDataSetChanged();

				// The values are read again from the captured map rather than from the shared
				// fields, which hold whichever row was bound last.
				String citys = "";
				if (data != null && data.get("CHENGSHI") != null) {
					citys = data.get("CHENGSHI").toString();
				}
				System.out.println("citys====>" + citys);
				String quyus = "";
				if (data != null && data.get("SUOZAIQU") != null) {
					quyus = data.get("SUOZAIQU").toString();
				}
				System.out.println("quyus====>" + quyus);
				String xiangxidizhis = "";
				if (data != null && data.get("DIZHI") != null) {
					xiangxidizhis = data.get("DIZHI").toString();
				}
				System.out.println("xiangxidizhis====>" + xiangxidizhis);
				// * 指定数据并返回
				Intent intent = new Intent();
				// The shared fields start as "" and are only ever given non-null strings, so this
				// test passes and all three extras are added; a missing key is sent as "".
				if (city != null && quyu != null && xiangxidizhi != null) {
					intent.putExtra("city", citys);
					intent.putExtra("quyu", quyus);
					intent.putExtra("xiangxidizhi", xiangxidizhis);
				}

				// * 调用setResult()方法表示我将Intent对象返回给之前的那个Activity
				xuanzedizhi_activity.setResult(1, intent);
				// * 销毁当前的Activity，回到前一个Activity中去
				xuanzedizhi_activity.finish();
			}
		});

	}

	/**
	 * Keeps the caller's list reference without copying it and refreshes the view.
	 */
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
	 * Appends into the existing list object, or adopts data when none is set.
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

		// Returns true for an empty list, as long as it is not null.
		return order_rList != null;
	}

}
