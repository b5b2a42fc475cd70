/*
 * Holds the views of one paihangbang_adapter_item row so PaiHangBang_ListViewAdapter finds them
 * once and reuses them when the row is recycled.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * UI组件持有者
 */
public class PaiHangBang_Info_Holder {
	public ImageView phb_item_headimg;		
	public TextView phb_item_name;	
	public TextView phb_item_workage;	
	public TextView phb_item_age;	
	public TextView phb_item_jiguan;	
	public TextView phb_item_nengli;	
	public TextView phb_item_py;	
	public ImageView img_paiming;
	
}
