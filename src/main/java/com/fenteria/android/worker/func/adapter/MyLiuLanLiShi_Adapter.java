/*
 * Binds a list of caregiver records to the rows of a ListView showing a browsing history, where
 * each record is a map of server fields. getView inflates a row or reuses one, keeping its child
 * views in a holder stored as the view's tag. updateViewHolder then copies the map's values into
 * those views and queues the small portrait for asynchronous loading. The list is held by
 * reference, and update, add and clear replace or change it and then call notifyDataSetChanged so
 * the list view asks for its rows again.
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
import com.fenteria.android.worker.func.activity.MyLiuLanLiShi_Activity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MyLiuLanLiShi_Adapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * getCount reads this list's size with no null check, so it must be set before the adapter is
	 * attached; hasData reports whether it is null.
	 */
	private List<Map<String, Object>> collect_info_List;
	private MyLiuLanLiShi_Activity myliulanlishiactivity;
	/**
	 * Each updateViewHolder call overwrites this with the ID of the row being bound, so it only
	 * ever holds the last bound row's value.
	 */
	private int iId;

	public MyLiuLanLiShi_Adapter(MyLiuLanLiShi_Activity myliulanlishiactivity,
			List<Map<String, Object>> collect_info_List) {
		this.collect_info_List = collect_info_List;
		this.myliulanlishiactivity = myliulanlishiactivity;
		// The loader is fetched once from the activity and reused for every row.
		asyncImageLoader = ImageLoader.getInstance(myliulanlishiactivity);

	}

	@Override
	public int getCount() {
		return collect_info_List.size();
	}

	// 获取当前选项
	@Override
	public Object getItem(int position) {
		return collect_info_List.get(position);
	}

	// 获取当前选项id
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so a row's id changes when rows ahead of it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1、findViewById()方法是非常耗时的方法
		// 2、使用ViewHolder记录单元的组件，可以避免多次执行findViewById()方法
		Aunt_Deatail_Work_Info_Holder viewHolder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			// 条目填充组件view布局
			convertView = LayoutInflater.from(this.myliulanlishiactivity)
					.inflate(R.layout.mycollect_item_activity, null);
			// 创建一个ViewHolder保存到tag中，减少findViewById次数
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			// 保姆头像
			viewHolder.collect_headimg = (ImageView) convertView
					.findViewById(R.id.collect_headimg);
			// 保姆名字
			viewHolder.collect_name = (TextView) convertView
					.findViewById(R.id.collect_name);
			// 保姆能力
			viewHolder.collect_nl = (TextView) convertView
					.findViewById(R.id.collect_nl);
			// 保姆年龄
			viewHolder.collect_age = (TextView) convertView
					.findViewById(R.id.collect_age);
			// 保姆籍贯
			viewHolder.collect_jg = (TextView) convertView
					.findViewById(R.id.collect_jg);
			// 保姆经验
			viewHolder.collect_jy = (TextView) convertView
					.findViewById(R.id.collect_jy);
			// 保姆工资
			viewHolder.collect_gz = (TextView) convertView
					.findViewById(R.id.collect_gz);
			// 保姆在岗天数
			viewHolder.collect_days = (TextView) convertView
					.findViewById(R.id.collect_days);
			// 保姆好评
			viewHolder.collect_good_comments = (TextView) convertView
					.findViewById(R.id.collect_good_comments);
			// 保姆诚信
			viewHolder.collect_chengxin = (TextView) convertView
					.findViewById(R.id.collect_chengxin);
			// 保姆学历
			viewHolder.collect_nurse_animal = (TextView) convertView
					.findViewById(R.id.collect_nurse_animal);

			// Storing the holder as the tag lets the else branch get it back without searching the
			// view tree again.
			convertView.setTag(viewHolder);

		} else {
			// 复用缓存的View，先恢复默认头像
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();

			// A recycled row still shows the previous row's portrait, so it is reset to the
			// default avatar first and the old face doesn't stay until the new image arrives.
			viewHolder.collect_headimg
					.setImageDrawable(myliulanlishiactivity.getResources()
							.getDrawable(R.drawable.touxiang));

		}

		// 获取保姆信息
		Map<String, Object> map = collect_info_List.get(position);
		Log.e("position", "position" + position);
		// 更新视图
		updateViewHolder(viewHolder, map);

		return convertView;
	}

	private ImageLoader asyncImageLoader;

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {
		// The ID arrives as a Double and is truncated to int for the URL, so 57.0 gives 57; a
		// record without "ID" throws a NullPointerException here.
		Double id = (Double) data.get("ID");
		iId = (int) id.doubleValue();
		// 保姆名字
		String collect_name = (String) data.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);
		// 保姆能力
		String collect_nl = (String) data.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);
		// 保姆年龄
		String collect_age = (String) data.get("NIANLING");
		viewHolder.collect_age.setText(collect_age);
		// 保姆籍贯
		String collect_jg = (String) data.get("JIGUAN");
		viewHolder.collect_jg.setText(collect_jg);
		// 保姆经验
		String collect_jy = (String) data.get("GONGZUOJINGYAN");
		viewHolder.collect_jy.setText(collect_jy);

		// 保姆的图片头像：
		// 小头像地址
		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId)
				+ ".jpg";
		System.out.println("imgurl==浏览====>" + imgurl);
		// The URL goes into the image view's tag before the task is queued, so the view carries
		// the address of the row it now shows.
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);
		// 保姆期望工资
		Double expectedSalary = (Double) data.get("QIWANGGONGZI");
		String sExpectedSalary;
		if (expectedSalary == null) {
			sExpectedSalary = "面谈";
		} else {
			sExpectedSalary = new DecimalFormat("0").format(expectedSalary);
		}
		viewHolder.collect_gz.setText(sExpectedSalary + "/月");
		// --------------- 保姆在岗天数 -- 保姆好评 --- 保姆诚信 -----------
		Double zaigangtianshudouble = (Double) data
				.get("ZAIGANGTIANSHU");
		String zaigangtianshu;
		// Each count below falls back to 0 when its key is absent, so a record with no day count
		// shows "在岗:0".
		if (zaigangtianshudouble == null) {
			zaigangtianshu = "在岗:" + 0;
		} else {
			zaigangtianshu = "在岗:"
					+ new DecimalFormat("0").format(zaigangtianshudouble);
		}
		viewHolder.collect_days.setText(zaigangtianshu);
		Double haopingshudouble = (Double) data.get("HAOPINGSHU");
		String haopingshu;
		if (haopingshudouble == null) {
			haopingshu = "好评:" + 0;
		} else {
			haopingshu = "好评:"
					+ new DecimalFormat("0").format(haopingshudouble);
		}
		viewHolder.collect_good_comments.setText(haopingshu);
		Double chengxinshudouble = (Double) data.get("CHENXING");
		String chengxin;
		if (chengxinshudouble == null) {
			chengxin = "诚信:" + 0;
		} else {
			chengxin = "诚信:"
					+ new DecimalFormat("0").format(chengxinshudouble);
		}
		viewHolder.collect_chengxin.setText(chengxin);
		// --------------保姆学历------------------
		String xueli = (String) data.get("XUELI");
		// The education text goes into the view cached from R.id.collect_nurse_animal.
		viewHolder.collect_nurse_animal.setText(xueli);
	}

	@Override
	public void onClick(View v) {
	}

	public void update(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		notifyDataSetChanged();
	}

	/**
	 * clear adopts the passed list and empties it in place, so the caller's own list is emptied
	 * too; a null argument throws.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		this.collect_info_List.clear();
		notifyDataSetChanged();
	}

	/**
	 * add appends to the current list when one exists, and otherwise adopts the passed list object
	 * itself.
	 */
	public void add(List<Map<String, Object>> data) {
		if (null == this.collect_info_List) {
			this.collect_info_List = data;
		} else {
			this.collect_info_List.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Used to redraw after the shared list was changed in place outside this adapter.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		return !(collect_info_List == null);
	}
}
