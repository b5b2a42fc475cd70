/*
 * Lists wallet transaction records; each row shows a time, two type names, the amount and the
 * balance after it. getView reuses recycled rows through a holder in the view's tag.
 * updateViewHolder formats the two Double amounts, trimming trailing zeros and colouring the
 * amount by its sign. add, update and clear change the held list reference or its contents, then
 * call notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MyChuXuCaActivity;

import java.util.List;
import java.util.Map;

public class ChuZhiCa_ListViewAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, Object>> app_list;

	private MyChuXuCaActivity mActivity;

	public ChuZhiCa_ListViewAdapter(MyChuXuCaActivity mActivity,
			List<Map<String, Object>> order_rList) {

		this.app_list = order_rList;

		this.mActivity = mActivity;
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
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Either a freshly inflated row or the recycled convertView; this is what getView returns.
		View view;

		My_ChuZhiCa_Holder viewHolder = null;

		if (convertView == null) {

			view = LayoutInflater.from(mActivity).inflate(
					R.layout.chuzhica_item, null);

			viewHolder = new My_ChuZhiCa_Holder();

			viewHolder.czc_item_time = (TextView) view
					.findViewById(R.id.czc_item_time);
			viewHolder.tv_mx_name = (TextView) view
					.findViewById(R.id.tv_mx_name);
			viewHolder.tv_mx_type = (TextView) view
					.findViewById(R.id.tv_mx_type);
			viewHolder.tv_mx_ls = (TextView) view.findViewById(R.id.tv_mx_ls);
			viewHolder.tv_mx_ye = (TextView) view.findViewById(R.id.tv_mx_ye);

			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (My_ChuZhiCa_Holder) view.getTag();

		}
		Map<String, Object> data = (Map<String, Object>) getItem(position);

		updateViewHolder(viewHolder, data);

		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder,
			Map<String, Object> data) {

		String time = (String) data.get("JINGSHOUSHIJIAN");
		viewHolder.czc_item_time.setText(time);
		String mx_name = (String) data.get("LEIXING");
		viewHolder.tv_mx_name.setText(mx_name);

		String mx_type = (String) data.get("YUE_LEIXING");
		viewHolder.tv_mx_type.setText(mx_type);
		String xiangmu=(String) data.get("XIANGMU");
		System.out.println("xiangmu===>"+xiangmu);
		// JINE must hold a Double or nothing; any other type, such as Integer, throws
		// ClassCastException at this cast.
		Double mx_ls = (Double) data.get("JINE");
		// Cleared first so a recycled row with no amount shows nothing rather than the previous
		// row's value.
		viewHolder.tv_mx_ls.setText("");

		if (mx_ls != null) {
			String str_mx_ls = String.valueOf(mx_ls);
			System.out.println("str_mx_ls======??=====》" + str_mx_ls);
			// Zero or negative amounts are shown untrimmed with the "元" suffix, so -20.0 reads
			// "-20.0元"; positive amounts get a leading "+" and no suffix.
			if (str_mx_ls != null && mx_ls <= 0) {
				viewHolder.tv_mx_ls.setText(str_mx_ls+"元");
				viewHolder.tv_mx_ls.setTextColor(mActivity.getResources().getColor(R.color.before_text_viewbg));
			}else {
			
				// Trimming example: 100.0 becomes "100." after the first pattern removes the
				// trailing zero, then "100" once the final dot is dropped, so the row shows
				// "+100"; 12.50 becomes "+12.5".
				if (str_mx_ls.indexOf(".") > 0) {
					str_mx_ls = str_mx_ls.replaceAll("0+?$", "");// 去掉多余的0
					str_mx_ls = str_mx_ls.replaceAll("[.]$", "");// 如最后一位是.则去掉
				}
				viewHolder.tv_mx_ls.setTextColor(mActivity.getResources().getColor(R.color.chengse));
				viewHolder.tv_mx_ls.setText("+"+str_mx_ls);	
			}
		
		}

		// The balance has the same Double-or-null requirement as the amount.
		Double mx_ye = (Double) data.get("YONGHUYUE");
		viewHolder.tv_mx_ye.setText("");
		if (mx_ye != null) {
			String str_mx_ye=String.valueOf(mx_ye);

			System.out.println("str_mx_ye======??=====》" + str_mx_ye);

			// Trimmed the same way as the amount: 1500.0 shows as "余额1500", and 8.25 shows as
			// "余额8.25".
			if (str_mx_ye.indexOf(".") > 0) {
				str_mx_ye = str_mx_ye.replaceAll("0+?$", "");// 去掉多余的0
				str_mx_ye = str_mx_ye.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
			System.out.println("处理后的金额===str_mx_ye==》" + str_mx_ye);
			if (str_mx_ye != null) {

				viewHolder.tv_mx_ye.setText("余额" + str_mx_ye);

			}
		}
	}

	/**
	 * 加载数据，如果原数据为空就覆盖，否则进行原数据上进行添加 需要在这个app_list上面添加数据
	 * 
	 * @param data
	 */
	public void add(List<Map<String, Object>> data) {
		// With no list held, the given list itself is adopted; otherwise its rows are appended to
		// the held list.
		if (app_list == null)
			app_list = data;
		else
			app_list.addAll(data);

		notifyDataSetChanged();
	}

	// 刷新数据
	public void update(List<Map<String, Object>> data) {
		app_list = data;
		notifyDataSetChanged();
	}

	// 清空数据
	public void clear(List<Map<String, Object>> data) {
		// Empties the passed list, which becomes the held list, so the caller's list is cleared as
		// well.
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True for any held list, including an empty one.
		return app_list != null;
	}

}
