/*
 * Adapts a list of map records, one per worker awaiting interview, into list rows showing number,
 * name, interview time and place, plus an avatar loaded asynchronously from a URL built from the
 * worker's id. getView reuses rows through a holder kept in the view's tag, resets the avatar on
 * reuse, then updateViewHolder fills the fields and attaches two click listeners that open other
 * activities with ids read from the same record. The owning activity replaces, empties or appends
 * the backing list through update, clear and add, each followed by notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.activity.Daimianshiayi_Activity;
import com.fenteria.android.worker.func.activity.MianShiLeiXing_Activity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 待面试的阿姨的适配器
 */
public class Daimianshiayi_Adapter extends BaseAdapter implements View.OnClickListener {
	private List<Map<String, Object>> collect_info_List;
	private Daimianshiayi_Activity daimianshiayi_Activity; // 引用上下文
	private ImageLoader asyncImageLoader; // 异步加载图片
	/**
	 * Integer id of the row most recently bound; every call to updateViewHolder overwrites it.
	 */
	private int iId;

	/**
	 * 构造函数，初始化参数
	 * @param daimianshiayi_Activity 上下文
	 * @param collect_info_List 适配的数据
	 */
	public Daimianshiayi_Adapter(Daimianshiayi_Activity daimianshiayi_Activity,
			List<Map<String, Object>> collect_info_List) {
		this.collect_info_List = collect_info_List;
		this.daimianshiayi_Activity = daimianshiayi_Activity;
		this.asyncImageLoader = ImageLoader.getInstance(daimianshiayi_Activity);
	}

	@Override
	public int getCount() {
		// Assumes a non-null list; add and hasData are the only members that test for null.
		return collect_info_List.size();
	}

	@Override
	public Object getItem(int position) {
		return collect_info_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder = null;
		// A fresh row is inflated once and its child views are looked up once into a holder, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(daimianshiayi_Activity).inflate(
					R.layout.daimianshiayi_item_activity, null);

			viewHolder = new Aunt_Deatail_Work_Info_Holder();

			viewHolder.dmsay_hand = (ImageView) convertView
					.findViewById(R.id.dmsay_hand);
			viewHolder.dmsay_bh = (TextView) convertView
					.findViewById(R.id.dmsay_bh);
			viewHolder.dmsay_ckzl = (TextView) convertView
					.findViewById(R.id.dmsay_ckzl);
			viewHolder.dmsay_name = (TextView) convertView
					.findViewById(R.id.dmsay_name);
			viewHolder.dmsay_time = (TextView) convertView
					.findViewById(R.id.dmsay_time);
			viewHolder.dmsay_dizhi = (TextView) convertView
					.findViewById(R.id.dmsay_dizhi);
			viewHolder.tv_txtx = (TextView) convertView
					.findViewById(R.id.tv_txtx);
			
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still shows the previous worker's avatar, so it is reset to the
			// default picture before the new image loads.
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// 复用的视图先恢复默认头像
			viewHolder.dmsay_hand.setImageDrawable(daimianshiayi_Activity
					.getResources().getDrawable(R.drawable.touxiang));
		}
		// 获取显示的位置上的数据
		Map<String, Object> map = collect_info_List.get(position);
		// 添加item的数据,可以封装在方法中
		updateViewHolder(viewHolder, map);
		return convertView;
	}

	/**
	 * 更新用户界面
	 * @param viewHolder 静态类，加载item项
	 * @param data 集合数据
	 */
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			final Map<String, Object> data) {

		// BAOMU_ID is read as a Double and truncated to an int, e.g. 1234.0 becomes 1234, which is
		// shown as the number and used in the avatar URL; a missing key throws on doubleValue.
		Double id = (Double) data.get("BAOMU_ID");
		iId = (int) id.doubleValue();
		String str_id = String.valueOf(iId);

		// 保姆编号
		viewHolder.dmsay_bh.setText(str_id);
		
		String collect_name = (String) data.get("XINGMING");
		// 姓名
		viewHolder.dmsay_name.setText(collect_name);

		String dmsay_time = (String) data.get("SHIJIAN");
		// 面试时间
		viewHolder.dmsay_time.setText(dmsay_time);

		String dmsay_dizhi = (String) data.get("DIDIAN");
		// 面试地点
		viewHolder.dmsay_dizhi.setText(dmsay_dizhi);

		// ==============头像加载=====================
		String imgurl = Constants.touxiangsmall_qianzhui
				+ String.valueOf(iId) + ".jpg";
		System.out.println("imgurl====待面试阿姨头像URL==>" + imgurl);
		//给ImageView的tag设置唯一值 
		viewHolder.dmsay_hand.setTag(imgurl);

		asyncImageLoader.addTask(imgurl, viewHolder.dmsay_hand);// 调用加载图片的异步类
		
		//面试类型
		viewHolder.tv_txtx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reads the record's ID key, not BAOMU_ID, from the map captured for this
				// row, so the listener does not depend on the shared iId; e.g. 57.0 is sent as the
				// string "57" under dms_id.
				Double doubleid = (Double) data.get("ID"); // 获取ID
				System.out.println("doubleid=====获取id==>" + doubleid); // 测试
				int intid = (int) doubleid.doubleValue(); // 将数据类型转换为int
				System.out.println("intid======获取id===>" + intid); // 测试
				String strid = String.valueOf(intid); // 将int类型转换成String类型
				System.out.println("strid=====获取id==>" + strid); // 测试
				Intent dms_intent = new Intent(daimianshiayi_Activity,
						MianShiLeiXing_Activity.class); // 指定跳转
				dms_intent.putExtra("dms_id", strid);
				daimianshiayi_Activity.startActivity(dms_intent); // 启动跳转
				
			}
		});
		
		//查看资料
		viewHolder.dmsay_ckzl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Double doubleid = (Double) data.get("BAOMU_ID"); // 获取ID
				System.out.println("doubleid=====获取保姆id==>" + doubleid); // 测试
				int intid = (int) doubleid.doubleValue(); // 将数据类型转换为int
				System.out.println("intid======获取保姆id===>" + intid); // 测试

				Intent dms_intent = new Intent(daimianshiayi_Activity,
						AuntDetailActivity.class); // 指定跳转
				// Unlike the interview-type listener, the worker id is passed as an int extra,
				// together with a fixed string extra naming this screen.
				dms_intent.putExtra("bm_id", intid);
				dms_intent.putExtra("daimianshiayi_Activity", "daimianshiayi_Activity");

				daimianshiayi_Activity.startActivity(dms_intent); // 启动跳转
				
			}
		});
	}

	/**
	 * 更新数据
	 * @param data 集合数据
	 */
	public void update(List<Map<String, Object>> data) {
		// The new list is adopted as is and rendered from then on.
		this.collect_info_List = data;
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// The passed list becomes the backing list and is then emptied, so the caller's list is
		// emptied too.
		this.collect_info_List = data;
		collect_info_List.clear(); // 清除了
		notifyDataSetChanged(); // 通知控件刷新
	}

	public void add(List<Map<String, Object>> data) {
		// With no list yet the passed one is adopted; otherwise its records are appended to the
		// current list, which may be the caller's original list.
		if (collect_info_List == null) {
			this.collect_info_List = data;
		} else {
			collect_info_List.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {
		// Redraws rows without changing the list, for changes made to the records in place.
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True for any non-null list, even an empty one.
		if (collect_info_List != null)
			return true;
		return false;
	}
}
