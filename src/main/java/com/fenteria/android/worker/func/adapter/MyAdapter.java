/*
 * Lists tag-search type names taken from each map's LEIXING value. The row whose position equals
 * BiaoQianSouSuoLeiXing_Activity.mPosition is drawn highlighted, and every other row gets a plain
 * #f1f1f1 background and a different text color. The selected index therefore lives in the
 * activity's static field. A change to that field shows only after the rows are bound again, for
 * example after notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.BiaoQianSouSuoLeiXing_Activity;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private BiaoQianSouSuoLeiXing_Activity biaoQianSouSuoLeiXing_Activity;
	private List<Map<String, Object>> list;
	/**
	 * Static, so it is shared by every instance. updateViewHolder sets it to the position of the
	 * row it binds most recently; the highlight test reads the activity's field, not this one.
	 */
	public static int mPosition=0;
	/**
	 * 构造方法
	 */
	public MyAdapter(BiaoQianSouSuoLeiXing_Activity biaoQianSouSuoLeiXing_Activity,List<Map<String, Object>> list) {
		this.biaoQianSouSuoLeiXing_Activity = biaoQianSouSuoLeiXing_Activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is then never called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the map's content-based hashCode.
		return list == null || list.isEmpty() ? 0 : this.list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HuiYuan_Holder viewhHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(biaoQianSouSuoLeiXing_Activity).inflate(
					R.layout.listview_item, null);
			viewhHolder = new HuiYuan_Holder();
			//标签搜索类型
			viewhHolder.biaoqianleixing=(TextView) convertView.findViewById(R.id.tv);//标签类型
			viewhHolder.biaoqian_background=(LinearLayout) convertView.findViewById(R.id.biaoqian_background);//标签背景
			convertView.setTag(viewhHolder);
		} else {
			viewhHolder = (HuiYuan_Holder) convertView.getTag();
		}
		// The position is passed along so that the binder can compare it with the activity's
		// selected index.
		updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position),position);
		return convertView;
	
	}
	/**
	 * 标签类型 UI刷新
	 * 
	 * @param holder
	 * @param data
	 * @param position
	 */
	private void updateViewHolder(HuiYuan_Holder holder, Map<String, Object> data,int position) {
		mPosition=position;
		//标签类型名称
		String name=(String) data.get("LEIXING");
		System.out.println("标签类型名称：====》"+name);
		holder.biaoqianleixing.setText(name);
		System.out.println("mPosition=====>"+mPosition);
		System.out.println("position=====>"+position);
		// 选中项改变背景色和字体颜色
				if (position == BiaoQianSouSuoLeiXing_Activity.mPosition) {
					// For example, if the activity's mPosition is 2, row 2 gets the
					// tongcheng_all_bg01 background and the before_text_viewbg color.
					holder.biaoqian_background.setBackgroundResource(R.drawable.tongcheng_all_bg01);
					holder.biaoqianleixing.setTextColor(biaoQianSouSuoLeiXing_Activity.getResources().getColor(R.color.before_text_viewbg));
				} else {
					// Both branches set the background and the text color, so a recycled row that
					// was highlighted before loses the highlight here.
					holder.biaoqian_background.setBackgroundColor(Color.parseColor("#f1f1f1"));
					holder.biaoqianleixing.setTextColor(biaoQianSouSuoLeiXing_Activity.getResources().getColor(R.color.chonse_text_color));
				}
	}
}
