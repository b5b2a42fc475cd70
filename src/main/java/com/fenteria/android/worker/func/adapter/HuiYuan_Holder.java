/*
 * Holder for one membership package row's views, filled once when the row is inflated and kept as
 * the row view's tag for reuse.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HuiYuan_Holder {
	/** 套餐面值  */
	public TextView mianzhi;
	/** 套餐标签类型  */
	public TextView biaoqianleixing;
	/** 套餐优惠券  */
	public TextView taocan_fanquan;
	/** 套餐充值  */
	public TextView taocan_cz;
	/** 标签背景  */
	public LinearLayout biaoqian_background;
	/** 图片  */
	public ImageView img_name;
}
