/*
 * Holds public references to row views for several list item layouts, grouped by field-name
 * prefix, with one view type per field. It has no constructor logic or behaviour, so every field
 * stays null until a caller assigns it, typically from findViewById, and reads it back when
 * binding a row.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class Aunt_Deatail_Work_Info_Holder {
	
	/**
	 * Each declaration line groups fields sharing a prefix. A field whose layout lacks the
	 * matching view simply stays null.
	 */
	public TextView work_adress,work_time, work_jieshutime,work_aunt_type,tv_txtx;
	public ImageView work_aunt_type_img,search_img_bx;
	public TextView msls_name,msls_time,msls_manyilu,msls_leixing, msls_bh,
	msls_dizhi,msls_mianshijieguo,msls_zhuangtai;
	public ImageView msls_hand;
	public TextView xsay_name,xsay_nl,xsay_jg,xsay_age,xsay_jy, xsay_type,xsay_hp,xsay_zgts;
	public ImageView xsay_sxay_headimg;
	public RatingBar xs_ratingbar;
	public TextView collect_name,collect_nl,collect_jg,collect_age,collect_jy,
	collect_type, collect_nurse_animal, collect_hp,collect_zgts,collect_gz,
	collect_chengxin,collect_good_comments,collect_days;
	public ImageView collect_headimg;
	public LinearLayout layout_luyinbofang;
	public TextView sc_item_zq,sc_item_zq_miaoshu,sc_item_tc,sc_item_tc_miaoshu, 
	sc_item_type, sc_item_jine;
	public ImageView sc_item_hand;
	public TextView sc_item_name;
	public TextView dmsay_time,dmsay_name,dmsay_bh,dmsay_dizhi,dmsay_ckzl;
	public ImageView dmsay_hand,img_wtdc;
	public RatingBar collect_ratingbar;
	public TextView sc_order_item_name, sc_order_item_jine,sc_order_item_zfzt, sc_order_item_time;
	public ImageView sc_order_item_hand;
	public LinearLayout layout_shitihuigu;
}
