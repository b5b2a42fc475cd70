/*
 * Fills a grid of recharge options. Each cell shows two description texts, plus a marker image for
 * rows whose VIP value is "VIP0", and has either a selected or an unselected look. clickTemp holds
 * the selected position, set through setSeclection; getView compares each bound position against
 * it. A new selection therefore appears only after the grid redraws, for example through
 * update(holder), which calls notifyDataSetChanged. Binding also writes each row's LIANJIEDIZHI
 * into the static czfx_url, which other code can read without a reference to this adapter.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.WoDeQianBao_ChongZhi_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class ChongZhi_FanXian_GridView_Adapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Overwritten every time a cell is bound, so it holds the link of the cell bound most
	 * recently; that depends on the order in which the grid draws cells, not on the selection.
	 */
	public static String czfx_url;

	private ImageLoader asyncImageLoader;

	private WoDeQianBao_ChongZhi_Activity woDeQianBao_ChongZhi_Activity;

	/**
	 * Position of the selected cell; it starts at 0, so the first cell looks selected until
	 * setSeclection picks another.
	 */
	private int clickTemp = 0;

	private List<Map<String, Object>> employerList;

	private int pos;

	public ChongZhi_FanXian_GridView_Adapter(
			WoDeQianBao_ChongZhi_Activity woDeQianBao_ChongZhi_Activity,
			List<Map<String, Object>> resultlist_ayileixing) {

		this.woDeQianBao_ChongZhi_Activity = woDeQianBao_ChongZhi_Activity;
		this.employerList = resultlist_ayileixing;
		asyncImageLoader = ImageLoader
				.getInstance(woDeQianBao_ChongZhi_Activity);

	}

	// 数据条数
	@Override
	public int getCount() {
		return employerList == null ? 0 : employerList.size();
	}

	// 获取对象
	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	public void setSeclection(int position) {
		// Only stores the value; nothing redraws until notifyDataSetChanged is called.
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Home_AYiLeiXing_GridView_Adapter_Holder viewHolder = null;

		// Cells are inflated only when no recycled view is given, and a recycled cell takes its
		// holder from the tag. The selection look is reapplied on every bind, so reuse never
		// carries over the old look.
		if (convertView == null) {
			pos = position;
			convertView = LayoutInflater.from(woDeQianBao_ChongZhi_Activity)
					.inflate(R.layout.chongzhifanxian_gridview, null);
			viewHolder = new Home_AYiLeiXing_GridView_Adapter_Holder();

			viewHolder.fx_layout = (LinearLayout) convertView
					.findViewById(R.id.fx_layout);
			viewHolder.fx_img = (ImageView) convertView
					.findViewById(R.id.fx_img);
			viewHolder.fx_imgnew = (ImageView) convertView
					.findViewById(R.id.fx_imgnew);
			viewHolder.fx_czfxje = (TextView) convertView
					.findViewById(R.id.fx_czfxje);
			viewHolder.miaoshu2 = (TextView) convertView
					.findViewById(R.id.miaoshu2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Home_AYiLeiXing_GridView_Adapter_Holder) convertView
					.getTag();
		}

		Map<String, Object> data = (Map<String, Object>) getItem(position);
		updateViewHolder(viewHolder, data, position);

		return convertView;
	}

	private void updateViewHolder(
			Home_AYiLeiXing_GridView_Adapter_Holder viewHolder,
			Map<String, Object> data, int position) {

		// Null descriptions leave the recycled cell's previous text in place.
		String miaoshu1 = (String) data.get("MIAOSHU");
		if (miaoshu1 != null) {
			System.out.println("miaoshu1===========>" + miaoshu1);
			viewHolder.fx_czfxje.setText(miaoshu1);
		}

		String miaoshu2 = (String) data.get("MIAOSHU2");
		if (miaoshu2 != null) {
			System.out.println("miaoshu2===========>" + miaoshu2);
			viewHolder.miaoshu2.setText(miaoshu2);
		}

		String isvip = (String) data.get("VIP");
		// "VIP0" shows the marker; any other value, including null, uses GONE, so the marker takes
		// no space.
		if (isvip != null && isvip.equals("VIP0")) {
			System.out.println("isvip===是==VIP0===的全部可见===>" + isvip);
			viewHolder.fx_imgnew.setVisibility(View.VISIBLE);
		} else {
			System.out.println("isvip===不是==VIP0===的全部不可见===>" + isvip);
			viewHolder.fx_imgnew.setVisibility(View.GONE);
		}

		czfx_url = (String) data.get("LIANJIEDIZHI");

		System.out.println("czfx_url==========>" + czfx_url);

		System.out.println("clickTemp ====cc=======??==>" + clickTemp);
		System.out.println("position ======cc=====??==>" + position);
		// Example: after setSeclection(2) and a redraw, the cell at position 2 gets fx_img visible
		// and the shape_fillet_full_0 background, while positions 0, 1 and 3 get fx_img INVISIBLE
		// and shape_fillet_full_1. Text colours are the same in both branches.
		if (clickTemp == position) {
			viewHolder.fx_czfxje.setTextColor(woDeQianBao_ChongZhi_Activity
					.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.fx_img.setVisibility(View.VISIBLE);
			viewHolder.miaoshu2.setTextColor(woDeQianBao_ChongZhi_Activity
					.getResources().getColor(R.color.chonse_text_color));
			viewHolder.fx_layout
					.setBackgroundDrawable(woDeQianBao_ChongZhi_Activity
							.getResources().getDrawable(
									R.drawable.shape_fillet_full_0));

		} else {
			viewHolder.fx_czfxje.setTextColor(woDeQianBao_ChongZhi_Activity
					.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.fx_img.setVisibility(View.INVISIBLE);
			viewHolder.miaoshu2.setTextColor(woDeQianBao_ChongZhi_Activity
					.getResources().getColor(R.color.chonse_text_color));
			viewHolder.fx_layout
					.setBackgroundDrawable(woDeQianBao_ChongZhi_Activity
							.getResources().getDrawable(
									R.drawable.shape_fillet_full_1));

		}

	}

	public void update(List<Map<String, Object>> employerList) {
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> employerList) {
		// An empty held list is kept and appended to; only a null one is replaced by the given
		// list.
		if (this.employerList == null)
			this.employerList = employerList;
		else
			this.employerList.addAll(employerList);
		notifyDataSetChanged();
	}

	public void update(Home_AYiLeiXing_GridView_Adapter_Holder viewHolder) {
		// The holder argument is not read; the call just triggers a redraw.
		notifyDataSetChanged();
	}

	public boolean hasData() {
		return employerList != null;
	}

	@Override
	public void onClick(View v) {
	}

}
