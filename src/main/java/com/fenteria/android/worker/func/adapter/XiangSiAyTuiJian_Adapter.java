/*
 * Shows records in xsay_adapter rows for AuntDetailActivity, where each record is a Map keyed by
 * uppercase field names. getView recycles convertView through a holder stored as its tag and hands
 * the row to updateViewHolder. updateViewHolder reads fixed keys, formats Double values as whole
 * numbers and queues the avatar download on an ImageLoader. update replaces the list, add appends
 * to it, and both refresh the view.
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
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class XiangSiAyTuiJian_Adapter extends BaseAdapter implements View.OnClickListener{

	private AuntDetailActivity auntdetailactivity;
	/**
	 * getCount and getItem do not check for null, so this list must be set before the list view
	 * asks for rows; add and hasData both handle null.
	 */
	private List<Map<String, Object>> work_info_List;
	private ImageLoader asyncImageLoader;

	public XiangSiAyTuiJian_Adapter(AuntDetailActivity auntdetailactivity,
			List<Map<String, Object>> work_info_List) {
		super();
		this.work_info_List= work_info_List;
		this.auntdetailactivity = auntdetailactivity;
		// The loader is obtained once here and reused for every row's avatar request.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 获取组件缓存对象
			convertView = LayoutInflater.from(auntdetailactivity).inflate(
					R.layout.xsay_adapter, null);
			Aunt_Deatail_Work_Info_Holder viewHolder = new Aunt_Deatail_Work_Info_Holder();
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
			Aunt_Deatail_Work_Info_Holder viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView
					.getTag();
			// On reuse, the avatar is first reset to the touxiang drawable so that the previous
			// row's picture does not remain while the new one loads.
			viewHolder.collect_headimg.setImageDrawable(auntdetailactivity.getResources().getDrawable(R.drawable.touxiang));
		}
		Map<String, Object> map = work_info_List.get(position);
		// Both branches leave a holder in the tag, so reading it back here is valid for new and
		// recycled rows alike.
		updateViewHolder((Aunt_Deatail_Work_Info_Holder) convertView.getTag(), map);
		return convertView;
	}
	private int iId;

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder, Map<String, Object> data) {
		// ID must be a Double: a missing key throws at doubleValue and any other type throws
		// ClassCastException. The cast truncates, so 12.0 gives iId 12.
		Double id=(Double)data.get("ID");
		iId=(int) id.doubleValue();
		String collect_name = (String) data.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);
		String collect_nl = (String) data.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);
		String collect_age = (String) data.get("NIANLING");
		viewHolder.collect_age.setText(collect_age);
		String collect_jg = (String) data.get("JIGUAN");
		// A missing JIGUAN value is shown as the text "null" followed by the suffix.
		viewHolder.collect_jg.setText(collect_jg+"人");
		String collect_jy = (String) data.get("GONGZUOJINGYAN");
		viewHolder.collect_jy.setText(collect_jy);
		

		// 设置缓存地址和显示组件
		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId) + ".jpg";
		System.out.println("imgurl====收藏==>"+imgurl);
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);
		// A missing salary shows fixed text. Otherwise DecimalFormat "0" rounds half-even to a
		// whole number, so 3500.6 becomes "3501", before the suffix is added.
		Double expectedSalary = (Double) data.get("QIWANGGONGZI");
		String sExpectedSalary;
		if (expectedSalary == null) {

			sExpectedSalary = "面谈";
		} else {
			DecimalFormat format = new DecimalFormat("0");
			sExpectedSalary = format.format(expectedSalary);
		}

		viewHolder.collect_gz.setText(sExpectedSalary + "/月");

		// The three counters below follow the same rule and show 0 when their key is absent.
		Double zaigangtianshudouble = (Double) data.get("ZAIGANGTIANSHU");
		String zaigangtianshu;
		if (zaigangtianshudouble == null) {

			zaigangtianshu = "在岗:0";
		} else {
			DecimalFormat format = new DecimalFormat("0");
			zaigangtianshu = "在岗:" + format.format(zaigangtianshudouble);
		}
		viewHolder.collect_days.setText(zaigangtianshu);

		Double haopingshudouble = (Double) data.get("HAOPINGSHU");
		String haopingshu;
		if (haopingshudouble == null) {
			haopingshu = "好评:0";
		} else {
			DecimalFormat format = new DecimalFormat("0");
			haopingshu = "好评:" + format.format(haopingshudouble);
		}
		viewHolder.collect_good_comments.setText(haopingshu);

		Double chengxinshudouble = (Double) data.get("CHENGXINZHISHU");
		String chengxinshu;
		if (chengxinshudouble == null) {
			chengxinshu = "诚信:0";
		} else {
			DecimalFormat format = new DecimalFormat("0");
			chengxinshu = "诚信:" + format.format(chengxinshudouble);
		}
		viewHolder.collect_chengxin.setText(chengxinshu);

		String xueli = (String) data.get("XUELI");
		viewHolder.collect_nurse_animal.setText(xueli);

	}

	public void update(List<Map<String, Object>> data) {
		this.work_info_List = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list object itself, so the list given to the constructor or to
	 * update grows as well; with no list yet, data is adopted and its size is logged.
	 */
	public void add(List<Map<String, Object>> data) {

		if (work_info_List == null) {
			work_info_List = data;
			Log.e("aunt_deatail_work_map_list","aunt_deatail_work_map_list" +work_info_List.size());
		} else {
			work_info_List.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}
	public boolean hasData() {

		// Returns true for an empty list, as long as it is not null.
		return work_info_List != null;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
