/*
 * Plain holder of public references to three TextViews and two ImageViews for one row, with no
 * behavior of its own.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ZiXun_Holder {
	public TextView zixun_title;
	public ImageView img_sc_xq;

	public TextView zixun_content;
	
	public TextView zixuan_time;
	
	public ImageView zixun_img;
}
