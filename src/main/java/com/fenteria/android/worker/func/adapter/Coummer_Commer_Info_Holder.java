/*
 * Holds references to one comment row's views (user and phone, content, time and rating bar), so
 * an adapter can refill them without looking them up again.
 */
package com.fenteria.android.worker.func.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

public class Coummer_Commer_Info_Holder {

	public TextView coummer_commer_user_and_phonenum; // 用户-电话.
	public TextView coummer_commer_content; // 评论内容.
	public TextView coummer_commer_time; // 评论时间.
	public RatingBar coummer_commer_ratingbar; //评分的ratingbar.

}
