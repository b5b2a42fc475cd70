/*
 * Groups public view fields for an order list row and for the order detail page; it has no logic,
 * so whoever fills it must set each field before the field is used.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class Order_Info_Holder {
	//全部订单
	public LinearLayout layout_dashang;
	public TextView qx_order;
	public TextView order_type;
	public TextView order_time_long;
	public TextView order_item_xs;
	public TextView order_code;
	public TextView order_app_time;
	public TextView tv_dsje;
	
	public TextView order_state;
	public TextView order_time;
	public TextView order_price;
	
	//订单详细页面
	//服务时长
	public LinearLayout layout_fwsc;
	public TextView order_item_fwsc;
	public LinearLayout order_item_xdsj_layout;
	
	public LinearLayout layout_fwsj;
	public TextView order_item_fwsj;
	
}
