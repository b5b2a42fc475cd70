/*
 * Holds the views of one insurance-policy row, so an adapter looks them up once and reuses them
 * when the row is recycled; the fields are public and are set by whoever inflates the layout.
 */
package com.fenteria.android.worker.func.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class My_BaoXian_Appoint_Holder{
	//保单号、保单地址、保单电话、保险费用、期限、公司、生效时间、保险名字、投保人
	public TextView mybaoxian_my_appointment_bdh,mybaoxian_my_appointment_bdh2,mybaoxian_my_appointment_bdh3,mybaoxian_my_appointment_bdh4,mybaoxian_my_appointment_bdh5,mybaoxian_my_appointment_bddizhi,mybaoxian_my_appointment_bddianhua,mybaoxian_my_appointment_bxfeiyong,mybaoxian_my_appointment_bxqixian,mybaoxian_my_appointment_bxgongsi,mybaoxian_my_appointment_bxshengxiaotime,mybaoxian_my_appointment_bxname,mybaoxian_my_appointment_tbr;
	//保单布局、说明图片、分隔线
	public LinearLayout layout_bxbd1,layout_bxbd2,layout_bxbd3,layout_bxbd4,layout_bxbd5;
	public ImageView baoxian_shuoimg;
	/**
	 * The five policy slots come as numbered sets that line up by index: the number labels,
	 * layouts layout_bxbd1 to 5 and dividers bdh_xian1 to 5.
	 */
	public View bdh_xian1,bdh_xian2,bdh_xian3,bdh_xian4,bdh_xian5;
}
