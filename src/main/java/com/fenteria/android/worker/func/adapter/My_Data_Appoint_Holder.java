/*
 * Caches public view references for several row layouts: appointments, invoices, review requests,
 * reviewed staff and staff selection. Each adapter sets only the group its layout contains;
 * My_FaPiao_ListViewAdapter, for example, fills the fp_ fields.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class My_Data_Appoint_Holder{
	
	//appointment_list列表
	//头像， 姓名   编码 列表看的数据

	public TextView appoint_name, appoint_code, appoint_time,tv_rq,appoint_acount,appoint_state,tv_hp,tv_pjnr;
	public ImageView img_hp;
	
	
	//发票列表
	public TextView fp_bh, fp_fwlx, fp_xdsj,fp_jine,fpls_bh,fpls_fwlx,fpls_xdsj,fpls_jine,fpls_fplx,fpls_zt;
	//发票勾选框和条目父布局
	public CheckBox fp_xuanzhong;
	public LinearLayout fp_layout;
	 //评价申请列表
	public TextView jq_hpay_name, jq_hpay_bianhao,jq_hpay_city,jq_hpay_fbtime,jq_hpay_nr;
	public ImageView jq_hpay_hand;
	//评价客服列表
	public TextView jq_hpkf_name, jq_hpkf_phone,jq_hpkf_mendian,jq_hpkf_time,jq_hpkf_nr,jq_hpkfxq_pjjl_yonghu,jq_hpkfxq_pjjl_nr,jq_hpkfxq_pjjl_time;
	
	public ImageView jq_hpkf_hand;
	//评价选择客服列表
	public TextView pjkflist_name, pjkflist_phone,pjkflist_szmd;
	
	public ImageView pjkflist_hand;
}
