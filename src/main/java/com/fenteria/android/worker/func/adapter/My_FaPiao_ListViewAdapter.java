/*
 * Shows a list of orders as invoice rows with a checkbox, and opens the invoice-type selection
 * screen for an order when its row is tapped. getView inflates or reuses a row, with its views
 * cached in a My_Data_Appoint_Holder tag. updateViewHolder fills in the order number, amount,
 * service type and order time from the row's map and sets the tap handler. The list may be null,
 * in which case getCount reports 0 and getItem returns null.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.FaPiao_LeiXing_XuanZe_Activity;

import java.util.List;
import java.util.Map;

public class My_FaPiao_ListViewAdapter extends BaseAdapter{
	
	private List<Map<String, Object>> app_list;
	

	private Context context;
	private int iId;


	public My_FaPiao_ListViewAdapter(Context c, List<Map<String, Object>> order_rList) {
		super();
		this.app_list = order_rList;
		this.context = c;
	}
	
	
	@Override
	public int getCount() {
		return app_list==null ? 0 : app_list.size();
	}

	@Override
	public Object getItem(int position) {
		return app_list==null ? null : app_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the row's map, so two rows with equal maps share an id; a null or
		// empty list gives 0.
		return app_list==null || app_list.isEmpty() ? 0 :app_list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//1、findViewById()方法是非常耗时的方法
		//2、使用ViewHolder记录单元的组件，可以避免多次执行findViewById()方法
		My_Data_Appoint_Holder viewHolder;
		//如果缓存convertView为空，则需要创建View
		if(convertView==null){
			//条目填充组件view布局
			convertView = LayoutInflater.from(this.context).inflate(R.layout.my_fapiao_item, null);
			//创建一个ViewHolder保存到tag中，减少findViewById次数
			viewHolder = new My_Data_Appoint_Holder();
			//订单编号
			viewHolder.fp_bh = (TextView) convertView.findViewById(R.id.fp_bh);
			//发票服务类型
			viewHolder.fp_fwlx = (TextView) convertView.findViewById(R.id.fp_fwlx);
			//发票下单时间
			viewHolder.fp_xdsj = (TextView) convertView.findViewById(R.id.fp_xdsj);
			//发票金额
			viewHolder.fp_jine = (TextView) convertView.findViewById(R.id.fp_jine);
			//发票父布局
			viewHolder.fp_layout = (LinearLayout) convertView.findViewById(R.id.fp_layout);
			//发票勾选
			viewHolder.fp_xuanzhong = (CheckBox) convertView.findViewById(R.id.fp_xuanzhong);
			
			
			
			
			convertView.setTag(viewHolder);
		}else{
			//标签不为空
			viewHolder = (My_Data_Appoint_Holder) convertView.getTag();
		}

		//获取订单信息
		Map<String,Object> map = (Map<String, Object>) getItem(position);
		//更新视图
		updateViewHolder(viewHolder,map);

		return convertView;
	}
	
	/**
	 * 更新样式
	 */
	@SuppressLint("NewApi") private void updateViewHolder(final My_Data_Appoint_Holder viewHolder, final Map<String, Object> data){
			//订单编号
			String bh = (String) data.get("DINGDANHAO");
			// Joining with "" turns a missing order number into the text "null" instead of
			// throwing.
			viewHolder.fp_bh.setText(""+bh);
			
			//金额--价格
			Double price = (Double) data.get("ZONGJIA");//价格有可能为空
			System.out.println("price==ZONGJIA==double类型==>"+price);
			if(price!=null){
				//有数值
				int iprice = (int) (price+0);
				System.out.println("iprice====ZONGJIA==int类型====>"+iprice);
				String strprice = String.valueOf(iprice);
				System.out.println("strprice====ZONGJIA==string类型====>"+strprice);
				viewHolder.fp_jine.setText(strprice+"元");
			}else{
				//没有数值，为null值
				System.out.println("else======0====>");
				viewHolder.fp_jine.setText("0元");
			}
			
			//服务类型
			String fwlx = (String) data.get("XUYAOLEIXING");
			viewHolder.fp_fwlx.setText(fwlx);
			
			
			//下单时间
			String xdsj = (String) data.get("XIADANSHIJIAN");
			viewHolder.fp_xdsj.setText(xdsj);
			
			//父布局点击事件,点击item然后跳转到你所选择的发票类型详情里边
			viewHolder.fp_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("点击了整个item=========>");
					// The box is checked before the test, so the test passes and the selection
					// screen opens with the order number under the extra key "ddh".
					viewHolder.fp_xuanzhong.setChecked(true);//子布局默认勾选（可以点击）
					if(viewHolder.fp_xuanzhong.isChecked()){
						String ddh =(String) data.get("DINGDANHAO");
						Intent fpIntent=new Intent(context,FaPiao_LeiXing_XuanZe_Activity.class);
						fpIntent.putExtra("ddh", ddh);
						context.startActivity(fpIntent);
					}
				}
			});
	}
	
	
	
	
	/**
	 * 修改后重新更新
	 */
	public void update(List<Map<String, Object>> data){
		this.app_list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据集
	 * @param data
	 */
	public void add(List<Map<String, Object>> data){
		// When a list already exists the new rows are appended to it; otherwise the passed list
		// object itself is adopted.
		if(null==this.app_list){
			this.app_list = data;
		}else{
			this.app_list.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新数据
	 */
	public void clear(List<Map<String, Object>> data){
		// The passed list becomes the adapter's list and is emptied in place, so it must be
		// non-null.
		this.app_list = data;
		this.app_list.clear();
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
		return !(app_list==null);
	}
	
	

}
