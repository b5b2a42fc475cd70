/*
 * Binds nearby caregivers, each a map of server fields, to rows showing a portrait, name, type,
 * origin, age, distance, rating and a phone button. getView inflates or reuses a row with its
 * views cached in a Nearby_Info_Holder tag. updateViewHolder fills the row, queues the portrait on
 * the shared ImageLoader and sets a tap handler that opens the dialer. The name, URL and text
 * fields are instance fields overwritten on each bind, so they only hold the last row's values.
 * update, add and clear change the list and then ask the list view to redraw.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Nearby_Map_Activity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class NearbyBaoMuLieBiao_Adapter extends BaseAdapter{
	
	private List<Map<String, Object>> order_rList;

	//名字，头像地址，类型，籍贯，年龄
	private String name,dataSmallPortraitUrl,smallPorUrl,nearby_item_type,nearby_item_jg,nearby_item_age;
	
	private Nearby_Map_Activity mActivity;
	
	private ImageLoader asyncImageLoader;
	private int iId;


	public NearbyBaoMuLieBiao_Adapter(Nearby_Map_Activity activity, List<Map<String, Object>> order_rList) {
		super();
		this.order_rList = order_rList;
		this.mActivity = activity;
		// The loader instance is fetched once from the activity and shared by all rows.
		asyncImageLoader = ImageLoader.getInstance(mActivity);
	}
	
	
	@Override
	public int getCount() {
		return order_rList==null ? 0 : order_rList.size();
	}

	@Override
	public Object getItem(int position) {
		return order_rList==null ? null : order_rList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the row's map; a null or empty list gives 0.
		return order_rList==null || order_rList.isEmpty() ? 0 :order_rList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//1、findViewById()方法是非常耗时的方法
		//2、使用ViewHolder记录单元的组件，可以避免多次执行findViewById()方法
		Nearby_Info_Holder viewHolder;
		//如果缓存convertView为空，则需要创建View
		if(convertView==null){
			//条目填充组件view布局
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.nearby_item, null);
			//创建一个ViewHolder保存到tag中，减少findViewById次数
			viewHolder = new Nearby_Info_Holder();
			//头像
			viewHolder.nearby_item__hand = (ImageView) convertView.findViewById(R.id.nearby_item__hand);
			//名字
			viewHolder.name = (TextView) convertView.findViewById(R.id.nearby_item_name);
			//类型
			viewHolder.nearby_item_type = (TextView) convertView.findViewById(R.id.nearby_item_type);
			//籍贯
			viewHolder.nearby_item_jg = (TextView) convertView.findViewById(R.id.nearby_item_jg);
			//年龄
			viewHolder.nearby_item_age = (TextView) convertView.findViewById(R.id.nearby_item_age);
			//距离
			viewHolder.nearby_item_jl = (TextView) convertView.findViewById(R.id.nearby_item_jl);
			//星星
			viewHolder.nearby_item_ratingbar = (RatingBar) convertView.findViewById(R.id.nearby_item_ratingbar);
			
			//电话
			viewHolder.layout_phone = (LinearLayout) convertView.findViewById(R.id.layout_phone);
			
			
			convertView.setTag(viewHolder);
		}else{
			//标签不为空
			viewHolder = (Nearby_Info_Holder) convertView.getTag();
		}

		//获取保姆信息
		Map<String,Object> map = (Map<String, Object>) getItem(position);
		//更新视图
		updateViewHolder(viewHolder,map,position);

		return convertView;
	}
	
	/**
	 * 更新样式
	 */
	@SuppressLint("NewApi") private void updateViewHolder(Nearby_Info_Holder viewHolder, Map<String, Object> data, final int position2){
		
		// The placeholder goes in first because a recycled row still shows the previous portrait,
		// and a row without an ID keeps the placeholder.
		viewHolder.nearby_item__hand.setImageResource(R.drawable.touxiang);//占位
		
		//保姆id
		Double id = (Double) data.get("ID");
		// With ID 57.0 the URL becomes the small-avatar prefix followed by "57.jpg"; it is stored
		// in the image view's tag before the load is queued.
		if(id!=null){
			iId = (int) id.doubleValue();
			System.out.println("id=====>"+iId);
			dataSmallPortraitUrl= Constants.touxiangsmall_qianzhui;
			smallPorUrl = dataSmallPortraitUrl + String.valueOf(iId) + ".jpg";
			//小头像，异步加载
			viewHolder.nearby_item__hand.setTag(smallPorUrl);
			asyncImageLoader.addTask(smallPorUrl, viewHolder.nearby_item__hand);
		}
		//名字
		name = (String) data.get("XINGMING");
		// Each text below is set only when its value exists, so a missing value leaves whatever
		// text the view already had, which on a recycled row is the previous row's.
		if(name!=null){
			viewHolder.name.setText(name);
		}
		//额外的服务类型
		nearby_item_type = (String) data.get("LEIXING");
		if(nearby_item_type!=null){
			viewHolder.nearby_item_type.setText(nearby_item_type);
		}
		//籍贯
		nearby_item_jg = (String) data.get("JIGUAN");
		if(nearby_item_jg!=null){
			// The origin is shown with "人" appended.
			viewHolder.nearby_item_jg.setText(nearby_item_jg+"人");
		}
		//年龄---岁数---------------------------------
		nearby_item_age = (String) data.get("SUISHU");
		if(nearby_item_age!=null){
			viewHolder.nearby_item_age.setText(nearby_item_age);
		}
		//距离单位是km
		Double kmjuli = (Double) data.get("JULI");
		System.out.println("kmjuli======>"+kmjuli);
		// Distances under 1 km are shown in metres and others in km, always with one decimal: 0.35
		// km becomes "350.0m" and 2.36 km becomes "2.4km". A null distance sets nothing.
		DecimalFormat fnum=new DecimalFormat("##0.0");
		if(kmjuli!=null && kmjuli<1){
			//转化为m显示
			Double mjuli = kmjuli*1000;
			System.out.println("mjuli======>"+mjuli);
			String strjuli = fnum.format(mjuli);
			System.out.println("strjuli========>"+strjuli);
			viewHolder.nearby_item_jl.setText(strjuli+"m");
		}else if(kmjuli!=null && kmjuli>=1){
			//直接显示km距离---因为不一定是整值，所以直接显示结果，不需要转化为int类型
			String strjuli = fnum.format(kmjuli);
			System.out.println("strjuli===== >1的情况 ===>"+strjuli);
			viewHolder.nearby_item_jl.setText(strjuli+"km");
		}
		
		//星星.--------->
		Double pingjunfen = (Double) data.get("PINGJUNFEN");
		if(pingjunfen!=null){
			// The average score is narrowed to float for the rating bar, so 4.5 sets 4.5 stars,
			// within the bar's own star count and step.
			Float rating = (float) pingjunfen.doubleValue();
			viewHolder.nearby_item_ratingbar.setRating(rating);
		}
		
		//点击电话图标拨打联系人电话，联系人电话可能为空
		Double phones = (Double) data.get("LIANXIRENSHOUJI");
		final String sPhone;
		// Pattern "0" prints every integer digit instead of the exponent form Double.toString
		// gives for large numbers; a missing number becomes " ", which makes the URI "tel: ".
		if(phones==null){
			sPhone = " ";
		}else{
			sPhone=new DecimalFormat("0").format(phones);
		}
		// The listener is replaced on each bind and captures this row's number, so a recycled row
		// dials the number it now shows. ACTION_DIAL only opens the dialer with the number filled
		// in and does not place the call.
		viewHolder.layout_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开拨号界面
				Intent telIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+sPhone));
				mActivity.startActivity(telIntent);
			}
		});
	}
	
	
	
	/**
	 * 修改后重新更新
	 */
	public void update(List<Map<String, Object>> data){
		this.order_rList = data;
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据集
	 * @param data
	 */
	public void add(List<Map<String, Object>> data){
		// When a list already exists the new rows are appended to it; otherwise the passed list
		// object itself is adopted.
		if(null==this.order_rList){
			this.order_rList = data;
		}else{
			this.order_rList.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新数据
	 */
	public void clear(List<Map<String, Object>> data){
		// The passed list becomes the adapter's list and is emptied in place, so the caller's list
		// is emptied too and a null argument throws.
		this.order_rList = data;
		this.order_rList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 更新ListView
	 */
	public void update(){
		notifyDataSetChanged();
	}
	
	
	/**
	 * 是否有数据集
	 */
	public boolean hasData(){
		return !(order_rList==null);
	}
	
	
	Handler handler_aunt_info = null;
	
	

}
