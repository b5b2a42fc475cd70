/*
 * Caches the public text and image views of one contract row, so they are looked up once when the
 * row is created.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class My_Data_Compact_Holder{
	
	//compact_list
	//头像， 姓名   编码 列表看的数据
	
	public TextView compact_name, compact_code, compact_time,compact_compact_time,compact_acount,compact_state,compact_pjay;
	public ImageView compact_state_img;
	
}
