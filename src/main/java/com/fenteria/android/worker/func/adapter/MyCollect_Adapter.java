/*
 * Shows a list of saved worker profiles, each a map from upper-case keys to values, as ListView
 * rows held in a view holder. getView inflates or recycles a row, resets its head image to a
 * placeholder on reuse, and passes the row's map to updateViewHolder. updateViewHolder sets the
 * text fields, formats the numeric fields, and queues the head-image download through the shared
 * ImageLoader. update, add and clear replace or extend the backing list.
 */
package com.fenteria.android.worker.func.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MyCollectActivity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MyCollect_Adapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * getCount and getItem use this list directly, so it must be non-null whenever the list view
	 * asks for rows.
	 */
	private List<Map<String, Object>> collect_info_List;

	private MyCollectActivity mycollectactivity;

	/**
	 * Loader instance obtained once for this activity and shared by every row.
	 */
	private ImageLoader asyncImageLoader;

	/**
	 * Holds the id of the row bound most recently; every bind overwrites it.
	 */
	private int iId;

	public MyCollect_Adapter(MyCollectActivity mycollectactivity,
			List<Map<String, Object>> collect_info_List) {
		this.collect_info_List = collect_info_List;
		this.mycollectactivity = mycollectactivity;
		asyncImageLoader = ImageLoader.getInstance(mycollectactivity);
	}

	@Override
	public int getCount() {
		return collect_info_List.size();
	}

	@Override
	public Object getItem(int position) {
		return collect_info_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Aunt_Deatail_Work_Info_Holder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mycollectactivity).inflate(
					R.layout.mycollect_item_activity, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.collect_headimg = (ImageView) convertView
					.findViewById(R.id.collect_headimg);
			viewHolder.collect_name = (TextView) convertView
					.findViewById(R.id.collect_name);
			viewHolder.collect_nl = (TextView) convertView
					.findViewById(R.id.collect_nl);
			viewHolder.collect_age = (TextView) convertView
					.findViewById(R.id.collect_age);
			viewHolder.collect_jg = (TextView) convertView
					.findViewById(R.id.collect_jg);
			viewHolder.collect_jy = (TextView) convertView
					.findViewById(R.id.collect_jy);
			viewHolder.collect_gz = (TextView) convertView
					.findViewById(R.id.collect_gz);
			viewHolder.collect_days = (TextView) convertView
					.findViewById(R.id.collect_days);
			viewHolder.collect_good_comments = (TextView) convertView
					.findViewById(R.id.collect_good_comments);
			viewHolder.collect_chengxin = (TextView) convertView
					.findViewById(R.id.collect_chengxin);
			viewHolder.collect_nurse_animal = (TextView) convertView
					.findViewById(R.id.collect_nurse_animal);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// Resets the image to the placeholder so a recycled row does not show the previous
			// worker's photo while the new one loads.
			viewHolder.collect_headimg.setImageDrawable(mycollectactivity
					.getResources().getDrawable(R.drawable.touxiang));
		}
		Map<String, Object> map = collect_info_List.get(position);

		Log.e("position", "position" + position);

		updateViewHolder(viewHolder, map);

		return convertView;
	}

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {

		// ID is required, because a missing key makes the unboxing throw. The value is truncated:
		// 57.0 gives 57, so the image name is the prefix followed by "57.jpg".
		Double id = (Double) data.get("ID");
		iId = (int) id.doubleValue();

		String collect_name = (String) data.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);
		String collect_nl = (String) data.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);
		String collect_age = (String) data.get("NIANLING");
		viewHolder.collect_age.setText(collect_age);
		String collect_jg = (String) data.get("JIGUAN");
		viewHolder.collect_jg.setText(collect_jg);
		String collect_jy = (String) data.get("GONGZUOJINGYAN");
		viewHolder.collect_jy.setText(collect_jy);
		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId)
				+ ".jpg";
		System.out.println("imgurl====收藏==>" + imgurl);
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);
		// DecimalFormat("0") rounds to a whole number using half-even rounding: 3500.0 shows
		// "3500" and 2999.5 shows "3000". A missing value shows fixed text instead, and "/月" is
		// always appended.
		Double expectedSalary = (Double) data.get("QIWANGGONGZI");
		String sExpectedSalary;
		if (expectedSalary == null) {
			sExpectedSalary = "面谈";
		} else {
			sExpectedSalary = new DecimalFormat("0").format(expectedSalary);
		}
		viewHolder.collect_gz.setText(sExpectedSalary + "/月");
		// The three counters follow one pattern. A missing value prints the label followed by 0;
		// otherwise the label is followed by the rounded whole number, so 12.0 gives the label
		// then 12.
		Double zaigangtianshudouble = (Double) data.get("ZAIGANGTIANSHU");
		String zaigangtianshu;
		if (zaigangtianshudouble == null) {
			zaigangtianshu = "在岗:0";
		} else {
			zaigangtianshu = "在岗:"
					+ new DecimalFormat("0").format(zaigangtianshudouble);
		}
		viewHolder.collect_days.setText(zaigangtianshu);
		Double haopingshudouble = (Double) data.get("HAOPINGSHU");
		String haopingshu;
		if (haopingshudouble == null) {
			haopingshu = "好评:0";
		} else {
			haopingshu = "好评:"
					+ new DecimalFormat("0").format(haopingshudouble);
		}
		viewHolder.collect_good_comments.setText(haopingshu);
		Double chengxinshudouble = (Double) data.get("CHENXING");
		String chengxinText;
		if (chengxinshudouble == null) {
			chengxinText = "诚信:0";
		} else {
			chengxinText = "诚信:"
					+ new DecimalFormat("0").format(chengxinshudouble);
		}
		viewHolder.collect_chengxin.setText(chengxinText);
		String xueli = (String) data.get("XUELI");
		viewHolder.collect_nurse_animal.setText(xueli);

	}

	public void update(final List<Map<String, Object>> data) {
		this.collect_info_List = data;
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and empties it in place, so the caller's list is cleared too.
	 */
	public void clear(final List<Map<String, Object>> data) {
		this.collect_info_List = data;
		this.collect_info_List.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, which is the caller's list by reference, or adopts the
	 * argument when no list is set.
	 */
	public void add(final List<Map<String, Object>> data) {
		if (collect_info_List == null) {
			collect_info_List = data;
		} else {
			collect_info_List.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, including an empty one.
	 */
	public boolean hasData() {
		return collect_info_List != null;
	}

	@Override
	public void onClick(View v) {
		
	}

}
