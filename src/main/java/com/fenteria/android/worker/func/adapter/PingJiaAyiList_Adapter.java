/*
 * Fills list rows from a list of maps, one map per row, using the fragment_item_pingjiakefulist
 * layout. getView inflates a row only when the ListView offers no recycled view. It caches the
 * looked-up child views in a holder stored as the view's tag. updateViewHolder then copies name,
 * phone, city, rating, date and text from fixed map keys into those views and queues the avatar
 * URL with the shared ImageLoader. update, add and clear replace or change the backing list and
 * then call notifyDataSetChanged, so the ListView asks for its rows again.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PingJiaAyiList_Adapter extends BaseAdapter {
	/**
	 * Held by reference, not copied: add appends into the very list passed to the constructor or
	 * to update, and clear empties the list it is handed.
	 */
	private List<Map<String, Object>> app_list;
	private ImageLoader asyncImageLoader;
	private int iId;
	private Context context;

	public PingJiaAyiList_Adapter(Context context,
			List<Map<String, Object>> order_rList) {
		app_list = order_rList;
		this.context = context;
		 asyncImageLoader = ImageLoader.getInstance(context);
	}

	public int getCount() {
		return app_list == null ? 0 : app_list.size();
	}

	public Object getItem(int position) {
		return app_list == null ? null : app_list.get(position);
	}

	public long getItemId(int position) {
		// The id is the row map's hashCode, so it follows the map's contents rather than its
		// position; a null or empty list gives 0.
		return app_list != null && !app_list.isEmpty() ? app_list.get(position).hashCode() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		My_Data_Appoint_Holder viewHolder;
		// A null convertView means no row can be recycled, so the layout is inflated and each
		// child is looked up once; later calls reuse the holder from the tag and skip
		// findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_item_pingjiakefulist, null);
			viewHolder = new My_Data_Appoint_Holder();
			viewHolder.pjkflist_hand = (ImageView) view.findViewById(R.id.pjkflist_hand);
			viewHolder.pjkflist_name = (TextView) view.findViewById(R.id.pjkflist_name);
			viewHolder.pjkflist_szmd = (TextView) view.findViewById(R.id.pjkflist_szmd);
			viewHolder.pjkflist_phone = (TextView) view.findViewById(R.id.pjkflist_phone);
			viewHolder.img_hp = (ImageView) view.findViewById(R.id.img_hp);
			viewHolder.tv_hp = (TextView) view.findViewById(R.id.tv_hp);
			viewHolder.tv_rq = (TextView) view.findViewById(R.id.tv_rq);
			viewHolder.tv_pjnr = (TextView) view.findViewById(R.id.tv_pjnr);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_Data_Appoint_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_Data_Appoint_Holder viewHolder,
			Map<String, Object> data) {
		String name = (String) data.get("XINGMING");
		// Null fields are skipped, so a recycled row keeps the text it showed for its previous
		// item.
		if (name != null) {
			viewHolder.pjkflist_name.setText(name);
		}
		String str_phone;
		// The phone must be stored as a Double, or this cast throws ClassCastException;
		// DecimalFormat("0") prints it with no decimals or grouping, so 13800000000.0 becomes
		// "13800000000".
		Double dphone = (Double) data.get("SHOUJIHAO");
		if (dphone == null) {
			str_phone = ("无");
		} else {
			DecimalFormat df = new DecimalFormat("0");
			str_phone = df.format(dphone);
		}
		if (str_phone != null) {
			viewHolder.pjkflist_phone.setText(str_phone);
		}
		String chengshi =  (String) data.get("CHENGSHI");
		if (chengshi != null) {
			viewHolder.pjkflist_szmd.setText(chengshi);
		}
		String str_hp;
		Double d_hp = (Double) data.get("PINGFEN");
		System.out.println("d_hp===========>" + d_hp);
		if (d_hp == null) {
			str_hp = "无";
		} else {
			DecimalFormat df = new DecimalFormat("0");
			// The "0" pattern rounds half-even to a whole number, so 1.0 gives "1", 2.5 gives "2"
			// and 1.5 gives "2".
			str_hp = df.format(d_hp);
		}
		// Only "1", "2" and "3" choose an icon and a label; "无" or any other number leaves img_hp
		// and tv_hp as a recycled row last set them.
		if (str_hp != null && str_hp.equals("1")) {
			System.out.println("这是好评===============》");
			viewHolder.img_hp.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.star_01_lv));
			viewHolder.tv_hp.setText("好评");
		} else if (str_hp != null && str_hp.equals("2")) {
			System.out.println("这是中评===============》");
			viewHolder.img_hp.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.star_02_lv));
			viewHolder.tv_hp.setText("中评");
		} else if (str_hp != null && str_hp.equals("3")) {
			System.out.println("这是差评===============》");
			viewHolder.img_hp.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.star_03_lv));
			viewHolder.tv_hp.setText("差评");
		}
		String str_rq = (String) data.get("RIQI");
		if (str_rq != null) {
			viewHolder.tv_rq.setText(str_rq);
		}
		String str_pjnr = (String) data.get("NEIRONG");
		if (str_pjnr != null) {
			viewHolder.tv_pjnr.setText(str_pjnr);
		}
		String url = (String) data.get("IMGURL");
		// The avatar view's tag is set to the URL before the load task is queued for that same
		// view; the URL is queued even when it is null.
		viewHolder.pjkflist_hand.setTag(url);
		asyncImageLoader.addTask(url, viewHolder.pjkflist_hand);
	}

	public void update(List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		if (this.app_list == null) {
			// With no list yet, the passed list itself becomes the backing list instead of being
			// copied.
			this.app_list = data;
		} else {
			this.app_list.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		this.app_list = data;
		// The list passed in becomes the backing list and is then emptied, so the caller's list is
		// cleared too.
		this.app_list.clear();
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True whenever a list is held, even an empty one.
		return app_list == null ? false : true;
	}
}
