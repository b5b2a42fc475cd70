/*
 * Shows order rows built from a list of maps in the sc_order_item layout. The hosting activity
 * supplies the inflater context, the drawable resources and the ImageLoader instance. getView
 * creates or reuses a holder stored in the view's tag; a recycled row first gets the morenbanner
 * placeholder picture. updateViewHolder then fills product name, payment status, total, creation
 * time and the picture URL from fixed map keys. update, add and clear replace or change the
 * backing list and then call notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Sc_Order_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Sc_Order_Adapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Must not be null while the ListView is bound, since getCount and getItem read it without a
	 * null check; it is kept by reference, so add and clear change the caller's list.
	 */
	private List<Map<String, Object>> collect_info_List;
	private ImageLoader asyncImageLoader;
	private int iId;

	/** 显示ListView的Activity */
	private Sc_Order_Activity sc_Order_Activity;

	public Sc_Order_Adapter(Sc_Order_Activity sc_Order_Activity,
			List<Map<String, Object>> collect_info_List) {
		this.collect_info_List = collect_info_List;
		this.sc_Order_Activity = sc_Order_Activity;
		asyncImageLoader = ImageLoader.getInstance(sc_Order_Activity);
	}

	public int getCount() {
		return collect_info_List.size();
	}

	public Object getItem(int position) {
		return collect_info_List.get(position);
	}

	public long getItemId(int position) {
		// The position itself is the id, so ids shift when rows are added or removed before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(sc_Order_Activity).inflate(
					R.layout.sc_order_item, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.sc_order_item_hand = (ImageView) convertView
					.findViewById(R.id.sc_order_item_hand);
			viewHolder.sc_order_item_name = (TextView) convertView
					.findViewById(R.id.sc_order_item_name);
			viewHolder.sc_order_item_zfzt = (TextView) convertView
					.findViewById(R.id.sc_order_item_zfzt);
			viewHolder.sc_order_item_jine = (TextView) convertView
					.findViewById(R.id.sc_order_item_jine);
			viewHolder.sc_order_item_time = (TextView) convertView
					.findViewById(R.id.sc_order_item_time);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// On a recycled row the old picture is replaced by morenbanner before the new URL is
			// queued, so the previous item's image is not left in place.
			viewHolder.sc_order_item_hand.setImageDrawable(sc_Order_Activity.getResources().getDrawable(R.drawable.morenbanner));
		}

		Map<String, Object> map = collect_info_List.get(position);
		updateViewHolder(viewHolder, map);
		return convertView;
	}

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder, Map<String, Object> data)
	{
		String name = (String) data.get("SHANGPINMINGCHENG");
		// Name, payment status and time are set without null checks, whatever the map holds.
		viewHolder.sc_order_item_name.setText(name);
		
		String zfzt = (String) data.get("ZHIFUZHUANGTAI");
		viewHolder.sc_order_item_zfzt.setText(zfzt);
		
		Double doublejine = (Double) data.get("ZONGJIA");
		if (doublejine != null) {
			// The cast truncates toward zero, so 99.9 shows "99" and -0.5 shows "0"; a null total
			// leaves the recycled row's old amount.
			int intjine = (int) doublejine.doubleValue();
			String jine = String.valueOf(intjine);
			viewHolder.sc_order_item_jine.setText(jine);
		}
		String time = (String) data.get("CREATED_ON");
		viewHolder.sc_order_item_time.setText(time);
		
		String imgurl = (String) data.get("TUPIAN_URL");
		// The URL is stored as the image view's tag and queued even when it is null.
		viewHolder.sc_order_item_hand.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.sc_order_item_hand);
	}

	public void update(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		// The passed list is adopted and then emptied, so the caller's list is cleared too.
		this.collect_info_List.clear();
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (this.collect_info_List == null) {
			// With no list yet, the passed list is adopted rather than copied.
			this.collect_info_List = data;
		} else {
			this.collect_info_List.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True whenever a list is held, even an empty one.
		return collect_info_List == null ? false : true;
	}

	@Override
	public void onClick(View v) {
	}
}
