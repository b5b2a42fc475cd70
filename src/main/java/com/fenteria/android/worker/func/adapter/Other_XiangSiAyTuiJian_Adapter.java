/*
 * Binds a list of row maps to xsay_adapter rows for OtherAuntDetailActivity, keeping one
 * Aunt_Deatail_Work_Info_Holder per row view so recycled rows skip the view lookups. getView
 * inflates or recycles a row, then updateViewHolder reads String and Double entries from that
 * row's map, formats them into the TextViews and queues the head image on the shared ImageLoader.
 * The list is held by reference: update swaps it, add appends to it in place, and both call
 * notifyDataSetChanged so the list view rebinds.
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
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class Other_XiangSiAyTuiJian_Adapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Used as the Context for inflating rows and reading drawables, and to get the ImageLoader
	 * instance.
	 */
	private OtherAuntDetailActivity auntdetailactivity;		
	private List<Map<String, Object>> work_info_List;
	private ImageLoader asyncImageLoader;		
	/**
	 * Integer ID of the row bound most recently; every updateViewHolder call overwrites it before
	 * building that row's image URL.
	 */
	private int iId;
	
	
	public Other_XiangSiAyTuiJian_Adapter(OtherAuntDetailActivity auntdetailactivity,List<Map<String, Object>> collect_map_list) {
		this.work_info_List = collect_map_list;
		this.auntdetailactivity=auntdetailactivity;
		asyncImageLoader = ImageLoader.getInstance(auntdetailactivity);
	}

	@Override
	public int getCount() {
		return work_info_List.size();
	}

	@Override
	public Object getItem(int position) {
		return work_info_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		Aunt_Deatail_Work_Info_Holder viewHolder;
		// A new row is inflated and its views are found once, then the holder is stored as the
		// row's tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(auntdetailactivity).inflate(R.layout.xsay_adapter, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.collect_headimg = (ImageView) convertView.findViewById(R.id.collect_headimg);
			viewHolder.collect_name = (TextView)convertView.findViewById(R.id.collect_name);
			viewHolder.collect_nl = (TextView)convertView.findViewById(R.id.collect_nl);
			viewHolder.collect_age = (TextView)convertView.findViewById(R.id.collect_age);
			viewHolder.collect_jg = (TextView)convertView.findViewById(R.id.collect_jg);
			viewHolder.collect_jy = (TextView)convertView.findViewById(R.id.collect_jy);
			viewHolder.collect_gz = (TextView)convertView.findViewById(R.id.collect_gz);
			viewHolder.collect_days = (TextView)convertView.findViewById(R.id.collect_days);
			viewHolder.collect_good_comments = (TextView)convertView.findViewById(R.id.collect_good_comments);
			viewHolder.collect_chengxin = (TextView)convertView.findViewById(R.id.collect_chengxin);
			viewHolder.collect_nurse_animal = (TextView)convertView.findViewById(R.id.collect_nurse_animal);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();		
			// A recycled row first gets the default touxiang drawable, so the picture from its
			// previous position is not left showing while the new image loads.
			viewHolder.collect_headimg.setImageDrawable(auntdetailactivity.getResources().getDrawable(R.drawable.touxiang));
		}
	
		Map<String, Object> map = work_info_List.get(position);
		
		Log.e("position", "position"+position);
		updateViewHolder(viewHolder, map);
		
		return convertView;
	}

	
	
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,Map<String, Object> map_get) {
		
		// ID must be present in the map as a Double; it is truncated to int, so 123.0 becomes 123
		// and the URL ends in "123.jpg".
		Double id = (Double) map_get.get("ID");
		iId = (int)id.doubleValue();							
		
		String collect_name = (String)map_get.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);
		
		String collect_nl = (String)map_get.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);
		
		String collect_age = (String)map_get.get("NIANLING");
		viewHolder.collect_age.setText(collect_age);
		
		String collect_jg = (String)map_get.get("JIGUAN");
		viewHolder.collect_jg.setText(collect_jg + "人");
		
		String collect_jy = (String)map_get.get("GONGZUOJINGYAN");
		viewHolder.collect_jy.setText(collect_jy);
		
		
		
		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId) + ".jpg";
		System.out.println("imgurl====收藏==>"+imgurl);
		// The ImageView's tag records the URL most recently requested for it, and the same URL and
		// view go to ImageLoader together.
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);	
		
		
		// A missing QIWANGGONGZI shows "面谈" instead of a number; otherwise DecimalFormat("0")
		// keeps no fraction digits and rounds half-even, so 3500.0 gives "3500/月" and 2999.6 gives
		// "3000/月".
		Double expectedSalary = (Double) map_get.get("QIWANGGONGZI");
		String sExpectedSalary;
		if(expectedSalary == null)
			sExpectedSalary = "面谈";
		else 
			sExpectedSalary = new DecimalFormat("0").format(expectedSalary);
		viewHolder.collect_gz.setText(sExpectedSalary + "/月");		
		
		// The three count fields follow one pattern: null shows the label with 0, and a value such
		// as 7.0 shows "在岗:7".
		Double zaigangtianshudouble = (Double) map_get.get("ZAIGANGTIANSHU");	
		String zaigangtianshu; 
		if(zaigangtianshudouble == null)
			zaigangtianshu = "在岗:0";
		else 
			zaigangtianshu = "在岗:" + new DecimalFormat("0").format(zaigangtianshudouble);
		viewHolder.collect_days.setText(zaigangtianshu);
		
		Double haopingshudouble = (Double) map_get.get("HAOPINGSHU");	
		String haopingshu; 
		if(haopingshudouble == null)
			haopingshu = "好评:0";
		else 
			haopingshu = "好评:" + new DecimalFormat("0").format(haopingshudouble);	
		viewHolder.collect_good_comments.setText(haopingshu);	
		
		Double chengxinshudouble = (Double) map_get.get("CHENGXINZHISHU");	
		String s;
		if(chengxinshudouble == null)
			s = "诚信:0";
		else 
			s = "诚信:" + new DecimalFormat("0").format(chengxinshudouble);			
		viewHolder.collect_chengxin.setText(s);
		
		String xueli = (String)map_get.get("XUELI");
		viewHolder.collect_nurse_animal.setText(xueli);		
		
		
	}

	
	/**
	 * Only the reference is replaced and nothing is copied, so later changes the caller makes to
	 * newlist appear on the next rebind.
	 */
	public void update(List<Map<String, Object>> newlist) {
		work_info_List = newlist;
		notifyDataSetChanged();
	}

	/**
	 * With no list held, newlist is adopted directly; otherwise addAll appends into the list
	 * object received earlier, so the caller's own list grows too.
	 */
	public void add(List<Map<String, Object>> newlist) {
		if (null == work_info_List) {
			work_info_List = newlist;
			Log.e("aunt_deatail_work_map_list", "aunt_deatail_work_map_list"+work_info_List.size());
		} else {
			work_info_List.addAll(newlist);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True whenever a list reference is held, even an empty one.
	 */
	public boolean hasData() {
		return work_info_List != null;
	}

	@Override
	public void onClick(View v) {
	}
	
	
}
