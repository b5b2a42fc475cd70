/*
 * Holds direct references to one grid cell's views so a recycled cell can be rebound without
 * looking them up again. Home_AYiLeiXing_GridView_Adapter fills only leixing_name and leixing_img.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Home_AYiLeiXing_GridView_Adapter_Holder {

	// 分享有奖
	public ImageView fx_img;
	// 分享有奖
	public ImageView fx_imgnew;
	// 分享有奖
	public TextView fx_czfxje;
	public TextView miaoshu2;
	public TextView leixing_name;
	public ImageView leixing_img;
	public LinearLayout fx_layout;

}
