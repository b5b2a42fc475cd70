package com.fenteria.android.worker.func.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one shop row: name, distance, phone, offer details, address and customer
 * service entries.
 */
public class Shop_Holder {

	public TextView shop_name;// 商家名称

	public TextView shop_juli; // 商家距离

	public LinearLayout shop_layout_dh;// 商家电话

	public TextView shop_phone;// 电话内容

	public LinearLayout shop_video_layout;// 优惠信息布局

	public TextView shop_time_long;// 优惠时间

	public TextView shop_content;// 优惠方式

	public RelativeLayout layout_dz;// 地址布局

	public RelativeLayout layout_kfone;// 客服布局

	public RelativeLayout layout_kftwo;// 客服布局

	public RelativeLayout layout_three;// 地址布局

	public TextView tv_dz;// 地址文字

	public LinearLayout shop_layout_phone;// 客服布局

	public TextView tv_kfone;// 客服文字

	public TextView tv_kftwo;// 客服文字

	public TextView tv_kfthree;// 客服文字

}
