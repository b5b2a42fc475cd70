/*
 * Holds one inflated coupon item's child views, so DiscountCouponListViewAdapter looks them up
 * once, keeps this holder in the item's tag and rebinds through it when the item is recycled.
 * Fields the adapter never assigns stay null, so code reading them must assign them first.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Discountcoupon_Info_Holder {

	public TextView yhq_sl;
	
	// 优惠券描述
	public TextView yhj_miaoshu;
	// 优惠券面值
	public TextView yhj_mianzhi;
	
	//优惠券编号
	public TextView yhq_bianhao;
	
	// 优惠券背景
	public LinearLayout layout3;
	//优惠券 状态
	public TextView tv_yhq_zt;
	//满多少元可用
	public TextView tv_yhq_manzu;
	public TextView yhj_tv;
	
	//优惠券有效期
	public TextView yhj_endtime;
	
	public TextView yhj_starttime;
	
	//有效时间
	public TextView yhj_time;
	//名称
	public TextView yhj_name;
	//优惠券状态。使用或者未使用
	public TextView yhj_zt;
	
	public TextView yhq_mianzhi;
	public RadioButton img_xz;
	
	//区县
	public TextView xzdz_qx;
	//城市
	public TextView xzdz_city;
	//区域
	public TextView xzdz_quyu;
	
	//符号
	public TextView yhq_yuan;
	
	public RelativeLayout background;
	public RelativeLayout xuanze_layout;
	
	//面值的其他描述
	public TextView tv_yhq_dj;

}
