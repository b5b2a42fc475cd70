/*
 * Feeds a ListView with comment rows taken from a list of string-keyed maps, each row showing a
 * rating, the comment text, the "SHOUJIHAO" value and the "CREATED_ON" time. Callers replace the
 * list with update(List), append with add, or empty it with clear, and each of these calls
 * notifyDataSetChanged so the list redraws. getView inflates a row only once, keeps its child
 * views in a holder stored as the view's tag, and refills that holder from the map at the
 * requested position on every call.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Coummer_CommentActivity;

import java.util.List;
import java.util.Map;

public class Coummer_Commnet_ListViewAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 其他Activity
	@SuppressWarnings("unused")
	private Coummer_CommentActivity mActivity;
	// 用户数据列表
	private List<Map<String, Object>> employerList;

	/**
	 * 构造方法。
	 */
	public Coummer_Commnet_ListViewAdapter(Context context, Coummer_CommentActivity mActivity) {
		this.context = context;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so no rows show before the first update or
		// add.
		return employerList == null ? 0 : employerList.size();
	}

	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row map's hashCode, so two rows with equal content get the same id.
		return (employerList == null || employerList.isEmpty()) ? 0 : employerList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Coummer_Commer_Info_Holder viewHolder;
		// Only a new row is inflated and searched with findViewById; a recycled row reuses the
		// holder stored in its tag below.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_commer_comment_info_item, null);
			viewHolder = new Coummer_Commer_Info_Holder();
			viewHolder.coummer_commer_ratingbar = (RatingBar) view.findViewById(R.id.coummer_comment_ratingbar);
			viewHolder.coummer_commer_content = (TextView) view.findViewById(R.id.coummer_comment_content);
			viewHolder.coummer_commer_user_and_phonenum = (TextView) view.findViewById(R.id.coummer_comment_name_and_phone);
			viewHolder.coummer_commer_time = (TextView) view.findViewById(R.id.coummer_comment_comment_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Coummer_Commer_Info_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(Coummer_Commer_Info_Holder viewHolder, Map<String, Object> data) {
		//评论等级
		Double pingjunfen = (Double) data.get("PINGJUNFEN");
		// The "PINGJUNFEN" entry must be a non-null Double, because the cast and unboxing throw
		// otherwise; it is narrowed to float for RatingBar, e.g. 4.5 becomes 4.5f.
		Float f = (float)pingjunfen.doubleValue();
		viewHolder.coummer_commer_ratingbar.setRating(f);
		//评论内容
		String content = (String) data.get("NEIRONG");
		viewHolder.coummer_commer_content.setText(content);
		//用户和电话号码
		String shoujihao = (String) data.get("SHOUJIHAO");
		viewHolder.coummer_commer_user_and_phonenum.setText(shoujihao);
		//评论时间
		String cjsj = (String) data.get("CREATED_ON");
		viewHolder.coummer_commer_time.setText(cjsj);
	}

	public void update(List<Map<String, Object>> data) {
		this.employerList = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (this.employerList == null) {
			this.employerList = data;
		} else {
			// Appends into the list object already held, which is the one passed to update or an
			// earlier add, so the caller's list grows too.
			this.employerList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// Adopts the passed list and empties it in place, so the caller's list is cleared as well;
		// afterwards hasData returns true while getCount returns 0.
		this.employerList = data;
		this.employerList.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True once any list has been set, even an empty one, because it does not look at the
		// size.
		return this.employerList != null;
	}
}
