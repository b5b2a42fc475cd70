/*
 * Fills list rows from a list of string-keyed maps, each row showing a type, a name, a
 * whole-number amount, two label and description pairs, and a picture fetched through the shared
 * image loader. getView builds or reuses a row, then updateViewHolder copies that position's
 * fields into it. update, clear and add replace or change the backing list and then call
 * notifyDataSetChanged, so the list view asks for its rows again.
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
import com.fenteria.android.worker.func.activity.Sc_YouJiShuCai_Activity;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Sc_YouJiShuCai_Adapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Supplies the inflater context, the resources for the placeholder picture and the context for
	 * the image loader.
	 */
	private Sc_YouJiShuCai_Activity sc_YouJiShuCai_Activity;
	/**
	 * Backing rows; getCount and getItem read it without a null check, so it must be set before
	 * the list view asks for rows.
	 */
	private List<Map<String, Object>> collect_info_List;
	private int iId;
	private ImageLoader asyncImageLoader;
	public Sc_YouJiShuCai_Adapter(Sc_YouJiShuCai_Activity sc_YouJiShuCai_Activity,
			List<Map<String, Object>> collect_info_List) {
		this.collect_info_List = collect_info_List;
		this.sc_YouJiShuCai_Activity=sc_YouJiShuCai_Activity;
		asyncImageLoader = ImageLoader.getInstance(sc_YouJiShuCai_Activity);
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Aunt_Deatail_Work_Info_Holder viewHolder;
		// Inflation and the findViewById lookups happen only for a fresh row; a recycled row
		// brings its holder back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(sc_YouJiShuCai_Activity).inflate(
					R.layout.sc_listview_item,null);

			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.sc_item_hand = (ImageView) convertView
					.findViewById(R.id.sc_item_hand);
			
			viewHolder.sc_item_type=(TextView) convertView
					.findViewById(R.id.sc_item_type);
			
			viewHolder.sc_item_name=(TextView) convertView
					.findViewById(R.id.sc_item_name);
			viewHolder.sc_item_jine=(TextView) convertView
					.findViewById(R.id.sc_item_jine);
			
			viewHolder.sc_item_tc=(TextView) convertView
					.findViewById(R.id.sc_item_tc);
			
			viewHolder.sc_item_tc_miaoshu=(TextView) convertView
					.findViewById(R.id.sc_item_tc_miaoshu);
			
			viewHolder.sc_item_zq=(TextView) convertView
					.findViewById(R.id.sc_item_zq);

			viewHolder.sc_item_zq_miaoshu=(TextView) convertView
					.findViewById(R.id.sc_item_zq_miaoshu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// A recycled row still shows the previous item's picture, so it is reset to the
			// default one before the new image is requested.
			viewHolder.sc_item_hand.setImageDrawable(sc_YouJiShuCai_Activity.getResources()
					.getDrawable(R.drawable.touxiang));

		}
		Map<String, Object> map = collect_info_List.get(position);
		Log.e("position", "position"+position);
		updateViewHolder(viewHolder, map);

		return convertView;
	}

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {

		//类型
		String collect_name = (String) data.get("LEIXING");
		viewHolder.sc_item_type.setText(collect_name);
		
		//名称
		String collect_nl = (String) data.get("MINGCHENG");
		viewHolder.sc_item_name.setText(collect_nl);
		
		
		//金额
		Double doublejine=(Double) data.get("MIANZHI");
		String strjine="";
		if (doublejine != null) {
			int intjine=(int) doublejine.doubleValue();
			strjine=String.valueOf(intjine);
		}
		
		System.out.println("strjine====="+"金额"+"===>"+strjine);
		viewHolder.sc_item_jine.setText(strjine);
		
		//套餐
		String miaoshu1 = (String) data.get("MIAOSHU_XIANGMU1");
		viewHolder.sc_item_tc.setText(miaoshu1);
		
		
		//套餐描述
		String miaoshu1_content = (String) data.get("MIAOSHU_NEIRONG1");
		viewHolder.sc_item_tc_miaoshu.setText(miaoshu1_content);
		
		//周期
		String miaoshu2 = (String) data.get("MIAOSHU_XIANGMU2");
		viewHolder.sc_item_zq.setText(miaoshu2);
		
		//周期描述
		String miaoshu2_content = (String) data.get("MIAOSHU_NEIRONG2");
		viewHolder.sc_item_zq_miaoshu.setText(miaoshu2_content);
		
		//头像
		String imgurl = (String) data.get("TUPIAN_URL");
		System.out.println("imgurl======>"+imgurl);
		// The view's tag holds the URL most recently requested for it, set before the load is
		// queued.
		viewHolder.sc_item_hand.setTag(imgurl); 
		asyncImageLoader.addTask(imgurl, viewHolder.sc_item_hand);

	}

	public void update(List<Map<String, Object>> data) {
		collect_info_List = data;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list that is passed in, which then becomes the backing list, so the caller's
	 * list is left empty too.
	 */
	public void clear(List<Map<String, Object>> data) {
		collect_info_List = data;
		collect_info_List.clear();
		notifyDataSetChanged();
	}

	/**
	 * With no list yet, the passed list is adopted as it is; otherwise its rows are appended to
	 * the current list, which may be a list a caller handed to update.
	 */
	public void add(List<Map<String, Object>> data) {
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
	 * Only null counts as no data; an empty list still returns true.
	 */
	public boolean hasData() {
		return collect_info_List != null;
	}

	@Override
	public void onClick(View v) {
	    
	}
}
