/*
 * Holds the child views of one nearby_item row so the adapter looks them up once per inflated row
 * and reuses them when the row is recycled.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class Nearby_Info_Holder {
	
	public ImageView nearby_item__hand;//头像
	public TextView name;//姓名
	public TextView nearby_item_type;//工作类型
	public TextView nearby_item_jg;//籍贯
	public TextView nearby_item_age;//年龄
	public TextView nearby_item_jl;//距离
	
	public RatingBar nearby_item_ratingbar;//评价
	public LinearLayout layout_phone;//拨打电话
}
