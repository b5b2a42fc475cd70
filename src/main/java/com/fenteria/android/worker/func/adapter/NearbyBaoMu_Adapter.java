/*
 * Binds a list of maps, one per nearby worker, to rows of the nearby_item layout for
 * NearbyBaoMuActivity. getView inflates a row only when no recycled view is given, caches its
 * child views in a Nearby_Info_Holder stored as the row's tag, and then calls updateViewHolder to
 * copy the map's values into those views. updateViewHolder also builds a portrait URL from the ID
 * and formats the distance. update, add and clear replace or change the backing list, and each one
 * calls notifyDataSetChanged so the list redraws.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.main.NearbyBaoMuActivity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class NearbyBaoMu_Adapter extends BaseAdapter {

	private NearbyBaoMuActivity mActivity = null;
	/**
	 * Backing rows. This may be null until update or add supplies a list, and getCount reports 0
	 * while it is.
	 */
	private List<Map<String, Object>> order_rList;
	/**
	 * These fields are overwritten each time a row is bound, so they only hold values from the row
	 * bound most recently, and nothing outside updateViewHolder reads them.
	 */
	private int iId;
	private String dataSmallPortraitUrl;
	/** 头像地址 */
	private String smallPorUrl;
	private String name;
	private String nearby_item_type;
	private String nearby_item_jg;
	private String nearby_item_age;

	/**
	 * Shared loader obtained from ImageLoader.getInstance with the activity.
	 */
	private ImageLoader asyncImageLoader;
	Handler handler_aunt_info = null;
	
	public NearbyBaoMu_Adapter(NearbyBaoMuActivity activity,List<Map<String, Object>> list) {
		order_rList = list;
		mActivity = activity;
		asyncImageLoader = ImageLoader.getInstance(mActivity);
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
		// The id is the row map's hashCode, so two rows with equal contents get the same id.
		return order_rList ==null || order_rList.isEmpty() ? 0 : order_rList.get(position).hashCode();
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {

		Nearby_Info_Holder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.nearby_item, null);
			viewHolder = new Nearby_Info_Holder();
			viewHolder.nearby_item__hand = (ImageView) convertView.findViewById(R.id.nearby_item__hand);
			viewHolder.name = (TextView) convertView.findViewById(R.id.nearby_item_name);
			viewHolder.nearby_item_type = (TextView) convertView.findViewById(R.id.nearby_item_type);
			viewHolder.nearby_item_jg = (TextView) convertView.findViewById(R.id.nearby_item_jg);
			viewHolder.nearby_item_age = (TextView) convertView.findViewById(R.id.nearby_item_age);
			viewHolder.nearby_item_jl = (TextView) convertView.findViewById(R.id.nearby_item_jl);
			viewHolder.nearby_item_ratingbar = (RatingBar) convertView.findViewById(R.id.nearby_item_ratingbar);
			
			// Storing the holder as the tag lets a recycled convertView skip inflation and
			// findViewById in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Nearby_Info_Holder) convertView.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position),position);
		
		return convertView;
	}
	@SuppressLint("NewApi")
	private void updateViewHolder(Nearby_Info_Holder viewHolder, Map<String, Object> data,final int position2) {

		// The default portrait is set first so a recycled row does not keep the previous worker's
		// photo until the loader supplies the new one.
		viewHolder.nearby_item__hand.setImageResource(R.drawable.touxiang);
		// Numeric values are read as Double, so a value of another type makes the cast throw
		// ClassCastException.
		Double id = (Double) data.get("ID");
		if (id!=null) {
			// The ID is truncated to int, so 123.0 becomes 123 and the URL ends in "123.jpg" after
			// the prefix.
			iId = Integer.valueOf(id.intValue());
			System.out.println("id=====>"+iId);
			dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
			smallPorUrl = dataSmallPortraitUrl+String.valueOf(iId) + ".jpg";
			// The URL is kept as the view's tag and passed to the loader together with the view.
			viewHolder.nearby_item__hand.setTag(smallPorUrl);
			asyncImageLoader.addTask(smallPorUrl, viewHolder.nearby_item__hand);
		}
		
		name = (String) data.get("XINGMING");
		if (name!=null) {
			viewHolder.name.setText(name);
		}
		
		nearby_item_type = (String) data.get("LEIXING");
		if (nearby_item_type!=null) {
			viewHolder.nearby_item_type.setText(nearby_item_type);
		}
		
		nearby_item_jg = (String) data.get("JIGUAN");
		if (nearby_item_jg!=null) {
			viewHolder.nearby_item_jg.setText(nearby_item_jg+"人");
		}
		
		nearby_item_age = (String) data.get("SUISHU");
		if (nearby_item_age!=null) {
			viewHolder.nearby_item_age.setText(nearby_item_age);
		}
		
		// JULI is treated as kilometres, so values under 1 are shown in metres and all others in
		// kilometres.
		Double kmjuli = (Double) data.get("JULI");
		System.out.println("kmjuli======>"+kmjuli);
		// This pattern keeps at least one integer digit and exactly one decimal, so 0.5 becomes
		// "500.0m" and 2.36 becomes "2.4km".
		DecimalFormat fnum = new DecimalFormat("##0.0");
		if (kmjuli!=null && kmjuli.doubleValue()<1) {
			Double mjuli =kmjuli.doubleValue()*1000;
			System.out.println("mjuli======>"+mjuli);
			String strjuli = fnum.format(mjuli); 
			System.out.println("strjuli========>"+strjuli);
			viewHolder.nearby_item_jl.setText(strjuli+"m");
		}else if (kmjuli!=null && kmjuli.doubleValue()>=1) {
			String strjuli = fnum.format(kmjuli);
			System.out.println("strjuli===== >1的情况 ===>"+strjuli);
			viewHolder.nearby_item_jl.setText(strjuli+"km");
		}
		
		Double pingjunfen = (Double) data.get("PINGJUNFEN");
		
		if (pingjunfen!=null) {
			// RatingBar takes a float, so the average score is narrowed from double.
			Float f = (float)pingjunfen.doubleValue();
			viewHolder.nearby_item_ratingbar.setRating(f);
		}

	}
	
	/**
	 * The list reference is replaced without copying, so later changes the caller makes to that
	 * list appear after the next notify.
	 */
	public void update(List<Map<String, Object>> list) {
		order_rList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * The given list is adopted and emptied in place, so the caller's list is cleared too, and a
	 * null argument throws NullPointerException.
	 */
	public void clear(List<Map<String, Object>> list) {
		order_rList = list;
		order_rList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * When no list is held yet, the given list is adopted as is; otherwise its elements are
	 * appended to the current list.
	 */
	public void add(List<Map<String, Object>> list) {
		if (order_rList == null) {
			order_rList = list;
		}else {
			order_rList.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	public void update() {
		this.notifyDataSetChanged();
	}

	/**
	 * This returns true once any list is held, even an empty one.
	 */
	public boolean hasData() {
		return order_rList!=null;
	}
}
