/*
 * Public fields that cache one aunt-list row's child views, so an adapter can find them once, keep
 * them in the row's tag and reuse them.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuntListItemViewHolder {

	/** 预约和客服电话 */
	public Button wyyy, lxdh_num, dx_icon;
	public ImageView search_nurse_headimg, search_img_bx;
	public LinearLayout search_nurse_qulike_appointment_layout;
	public TextView search_item_bh, search_nurse_online_chengxin,
			search_nurse_online_days, search_nurse_online_nengli,
			search_nurse_good_comments, search_nurse_age,
			search_nurse_workage, search_nurse_earning, search_nurse_name,
			search_nurse_constellation, search_nurse_animal,
			search_nurse_birthdayplace;

}
