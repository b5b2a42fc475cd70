/*
 * Caches public view references for several different list rows in one holder type: balance
 * records, insurance items, quiz questions, surveys and work messages. Each adapter fills only the
 * fields its own layout has and leaves the rest null.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class My_ChuZhiCa_Holder{
	
	// 条目时间、状态、金额
	public TextView czc_item_time,czc_item_state,czc_item_money;
	
	//服务项目类型
	public TextView xmsx_leixing;
	// 保险名字、年龄、费用
	public TextView bx_name,bx_age,bx_fei;
	//保险购买按钮及图片
	public Button btn_bxgm;
	public ImageView bg_mxtlx,img_bxsm,bg_zxjf;
	
	//测试题目、类型、题号
	public TextView ceshi_tumu,ceshi_leixing;
	public TextView ceshi_tihao;
	//问卷调查
	public LinearLayout a_beijing,b_beijing,c_beijing,d_beijing,a_layoutxian,b_layoutxian,c_layoutxian,d_layoutxian,dt_manyi,dt_bumanyi;
	public ImageView a_tupian,b_tupian,c_tupian,d_tupian,dthg_shifoumanyi;
	public TextView a_a,b_b,c_c,d_d,a_timu,b_timu,c_timu,d_timu,cp_type,tv_manyi,tv_bumanyi;
	
	//工作消息
	public TextView tv_mx_type,tv_mx_name,tv_mx_ls,tv_mx_ye;
	
}
