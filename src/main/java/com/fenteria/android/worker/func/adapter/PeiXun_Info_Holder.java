package com.fenteria.android.worker.func.adapter;

import android.widget.TextView;

/**
 * UI组件持有者
 */
public class PeiXun_Info_Holder {
	public TextView px_school;	//培训机构名称 JIGOUMINGCHENG 
	public TextView px_theme;	//班级名称 BANJIMINGCHENG 
	public TextView px_class;	//课程内容 KECHENGNEIRONG 
	public TextView px_data;	//开始日期  KAISHIRIQI 		
}
