/*
 * Binds coupon records, each a map of string keys to values, into rows of a list shown by the
 * XuanZeDiscountCoupon activity so the user can pick one. getView inflates a row only when no
 * recycled view is passed, caches the row's child views in a Discountcoupon_Info_Holder stored as
 * the view tag, and hands the holder and the row's map to updateViewHolder. updateViewHolder turns
 * numeric fields into whole-number text and chooses the status label, colors and clickability from
 * the DANGQIANZHUANGTAI and SHIFOUKESHIYONG values. Tapping a usable row returns its face value
 * and id to the activity's caller and finishes the activity. The list is held by reference, so add
 * and clear change the caller's own list object.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.XuanZeDiscountCoupon;

import java.util.List;
import java.util.Map;

public class XuanZeDiscountCouponListViewAdapter extends BaseAdapter {
	/**
	 * Backing rows; may be null, in which case getCount reports 0 and getItem returns null.
	 */
	private List<Map<String, Object>> order_rList;
	/**
	 * Serves as the inflater context, the source of colors and drawables, and the activity that
	 * receives the selection result.
	 */
	XuanZeDiscountCoupon xuanzediscountcoupon;
	private int index = -1;

	public XuanZeDiscountCouponListViewAdapter(
			XuanZeDiscountCoupon xuanzediscountcoupon,
			List<Map<String, Object>> order_rList) {
		this.order_rList = order_rList;
		this.xuanzediscountcoupon = xuanzediscountcoupon;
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
		// Uses the map's hashCode as the id, so two rows with equal contents get the same id; a
		// null or empty list gives 0 without indexing.
		return (order_rList == null || order_rList.isEmpty()) ? 0 : order_rList.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Discountcoupon_Info_Holder viewHolder = null;
		// A null view means no row is being recycled, so the layout is inflated and its child
		// views are looked up once; recycled rows reuse the holder kept in the tag.
		if (view == null){
			view = LayoutInflater.from(xuanzediscountcoupon).inflate(
					R.layout.xuanzediscountcoupon_item, null);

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
			viewHolder.yhq_yuan = (TextView) view.findViewById(R.id.yhq_yuan);

			viewHolder.layout3 = (LinearLayout) view
					.findViewById(R.id.layout3);

			viewHolder.xuanze_layout = (RelativeLayout) view
					.findViewById(R.id.xuanze_layout);
			viewHolder.tv_yhq_dj = (TextView) view.findViewById(R.id.tv_yhq_dj);

			view.setTag(viewHolder);
		} else {
			viewHolder = (Discountcoupon_Info_Holder) view.getTag();
		}
		Log.e("AAAAA", "AAAAA"+position);
		// Every call rebinds all fields, because a recycled view still shows the previous row's
		// values.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void updateViewHolder(final Discountcoupon_Info_Holder viewHolder,
			final Map<String, Object> data) {
		Log.e("data", "data" + data.toString());
		//优惠券描述
		String miaoshu = (String) data.get("MIAOSHU");
		viewHolder.yhj_miaoshu.setText(miaoshu);
		String endtime = "";
		// A missing key leaves the text empty; the same null check repeats for each field below.
		if (data == null || (data != null && (data.get("YOUXIAOQI") == null))) {

		} else {
			endtime = data.get("YOUXIAOQI").toString();
		}
		viewHolder.yhj_endtime.setText(endtime);
		
		//优惠券名称
		String name = "";
		if (data == null
				|| (data != null && (data.get("MINGCHENG") == null))) {

		} else {
			name = data.get("MINGCHENG").toString();
		}
		//优惠券编号
		String bianhao = "";
		if (data == null || (data != null && (data.get("ID") == null))) {

		} else {
			bianhao = data.get("ID").toString();
		}
		if (bianhao != null) {
			// Keeps only the text before the first dot, so a value whose string form is "12.0"
			// becomes "12"; a string with no dot is kept whole.
			bianhao = bianhao.split("[.]")[0];
		} else {
			bianhao = "";
		}
		
		//优惠券数量
		String shuliang = "";
		if (data == null
				|| (data != null && (data.get("SHULIANG") == null))) {

		} else {
			shuliang = data.get("SHULIANG").toString();
		}
		if (shuliang != null) {
			shuliang = shuliang.split("[.]")[0];
		} else {
			shuliang = "";
		}
		
		// For the name 抵用券 the line shows a count instead of a number, e.g. SHULIANG 3.0 gives
		// "3张"; any other name, or a missing MINGCHENG, shows the id after "编号：".
		if (name.equals("抵用券")) {
			viewHolder.yhq_bianhao.setText(shuliang + "张");
		}else {
			viewHolder.yhq_bianhao.setText("编号：" + bianhao);
		}
		//优惠券叠加说明
		viewHolder.tv_yhq_dj.setText("");
		// The text is cleared just above so a recycled row without MIAOSHU2 does not keep the
		// previous row's text; when present it is prefixed with a full-width comma.
		if (data == null || (data != null && (data.get("MIAOSHU2") == null))) {

		} else {
			String diejia = data.get("MIAOSHU2").toString();
			viewHolder.tv_yhq_dj.setText("，" + diejia);
		}
		//优惠券面值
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
		//优惠券满足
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

		// An empty threshold hides the condition text but keeps its space (INVISIBLE, not GONE);
		// e.g. MANJIANJINE 100.0 shows "满100元可用".
		if (mztj.equals("")) {
			viewHolder.tv_yhq_manzu.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_yhq_manzu.setText("满" + mztj + "元可用");
			viewHolder.tv_yhq_manzu.setVisibility(View.VISIBLE);
		}
		//优惠券是否可使用
		String sfksy = "";
		if (data == null
				|| (data != null && (data.get("SHIFOUKESHIYONG") == null))) {

		} else {
			sfksy = data.get("SHIFOUKESHIYONG").toString();
		}
		if (sfksy != null) {
			sfksy = sfksy.split("[.]")[0];
		} else {
			sfksy = "";
		}
		System.out.println("是否可使用=====sfksy==>" + sfksy);
		//优惠券当前状态
		String zt = (String) data.get("DANGQIANZHUANGTAI");
		System.out.println("使用状态=??=zt==>" + zt);
		// Clickability is set for the status "未使用" with sfksy "1" or "0", and cleared for any
		// other status. "未使用" with another sfksy leaves the recycled clickable state as it was.
		if (zt.equals("未使用") && sfksy.equals("1")) {
			viewHolder.tv_yhq_zt.setText("立即使用");
			viewHolder.xuanze_layout.setClickable(true);
		} else if (zt.equals("未使用") && sfksy.equals("0")) {
			viewHolder.tv_yhq_zt.setText("不可用");
			viewHolder.xuanze_layout.setClickable(false);
		} else if (!zt.equals("未使用")) {
			viewHolder.tv_yhq_zt.setText(zt);
			viewHolder.xuanze_layout.setClickable(false);
		}
		// Only the exact string "1" counts as usable here. setOnClickListener also makes the
		// layout clickable, so in this branch the row ends up clickable whatever the status branch
		// above set.
		if (sfksy.equals("1")) {
			//立即可使用的情况下
			viewHolder.layout3.setBackgroundDrawable(xuanzediscountcoupon
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_yhq_wsy_red));
			viewHolder.yhq_yuan.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.hongse));
			viewHolder.yhj_mianzhi.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.hongse));
			// The listener captures this row's map, and a new listener replaces it each time a
			// usable row is bound.
			viewHolder.xuanze_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("点击了item===========》");
					notifyDataSetChanged();
					// Face value and id are derived again with the same dot-stripping as the row
					// text, so 50.0 and 12.0 are returned as "50" and "12".
					String mianzhi = "";
					if (data == null || (data != null && (data.get("MIANZHI") == null))) {
					} else {
						mianzhi = data.get("MIANZHI").toString();
					}
					if (mianzhi != null) {
						mianzhi = mianzhi.split("[.]")[0];
					} else {
						mianzhi = "";
					}
					String youhuijuanid = "";
					if (data == null || (data != null && (data.get("ID") == null))) {
						
					} else {
						youhuijuanid = data.get("ID").toString();
					}
					if (youhuijuanid != null) {
						youhuijuanid = youhuijuanid.split("[.]")[0];
					} else {
						youhuijuanid = "";
					}
					Intent intent = new Intent();
					intent.putExtra("mianzhi", mianzhi);
					intent.putExtra("youhuijuanid", youhuijuanid);
					// Hands the two extras back with result code 1 to whatever started the
					// activity, then finish closes the selection screen.
					xuanzediscountcoupon.setResult(1, intent);

					xuanzediscountcoupon.finish();
				}
			});
		}else {
			//不可使用的情况下
			viewHolder.xuanze_layout.setOnClickListener(null);
			// Removing the listener leaves the clickable flag as it was, so it is cleared
			// explicitly here.
			viewHolder.xuanze_layout.setClickable(false);
			// Unusable rows get the grey background and the grey color on seven text views.
			viewHolder.layout3.setBackgroundDrawable(xuanzediscountcoupon
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_yhq_ysy));
			viewHolder.yhq_yuan.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhj_mianzhi.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			//以下是描述等文字颜色，都改成灰色
			viewHolder.tv_yhq_manzu.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhj_miaoshu.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.tv_yhq_dj.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhj_endtime.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
			viewHolder.yhq_bianhao.setTextColor(xuanzediscountcoupon
					.getResources().getColor(R.color.chonse_text_color_look));
		}
	}

	/**
	 * Replaces the list reference without copying, then redraws.
	 */
	public void update(List<Map<String, Object>> datas) {
		order_rList = datas;
		notifyDataSetChanged();
	}


	/**
	 * Adopts the given list and empties it, so the caller's list object is cleared too; a null
	 * argument throws NullPointerException.
	 */
	public void clear(List<Map<String, Object>> list_data) {
		this.order_rList = list_data;
		order_rList.clear();
		notifyDataSetChanged();
	}


	/**
	 * With no list yet the given list is adopted by reference; otherwise its items are appended to
	 * the current list, which may be a list the caller still holds.
	 */
	public void add(List<Map<String, Object>> datas) {
		if (order_rList == null) {
			order_rList = datas;
		} else {
			order_rList.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws after the caller has changed the list in place.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, including an empty one.
	 */
	public boolean hasData() {
		return order_rList != null;
	}


}
