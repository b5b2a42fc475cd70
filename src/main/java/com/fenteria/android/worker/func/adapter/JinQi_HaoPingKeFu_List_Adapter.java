/*
 * Binds a list of maps, one per customer-service staff member, to list rows that show name, store,
 * phone, content, award time and an avatar. getView inflates a row layout only when no recycled
 * view is offered, keeps its child views in a holder stored as the view's tag, and then passes the
 * row's map to updateViewHolder. The adapter holds the list by reference, so add and clear change
 * the caller's list. Every mutator ends with notifyDataSetChanged so the attached list redraws.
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

public class JinQi_HaoPingKeFu_List_Adapter extends BaseAdapter {
	
	private Context context;
	/**
	 * May be null; getCount then reports zero rows and getItem returns null.
	 */
	private List<Map<String, Object>> app_list;
	// 缓存图片的解析器
	private ImageLoader asyncImageLoader;
	@SuppressWarnings("unused")
	private int iId;
	public JinQi_HaoPingKeFu_List_Adapter(Context context,List<Map<String, Object>> order_rList) {
		this.app_list = order_rList;
		this.context = context;
		// Obtained once per adapter and reused for every avatar request made in updateViewHolder.
		asyncImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return (null == app_list ? 0 : app_list.size());
	}

	@Override
	public Object getItem(int position) {
		return (null == app_list ? null : app_list.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the row map's hashCode widened to long, so two rows with equal keys and values
		// get the same id; a null or empty list yields 0.
		return (null == app_list || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		My_Data_Appoint_Holder viewHolder;
		// A row is inflated and its views looked up only once; later calls reuse the holder from
		// the tag and skip the findViewById work.
		if (null == convertView) {
			// Inflated with no parent, so the layout is not attached here; the list adds the
			// returned view itself.
			view = LayoutInflater.from(context).inflate(R.layout.fragment_jinqi_haopinkefu_item_list, null);
			viewHolder = new My_Data_Appoint_Holder();
			viewHolder.jq_hpkf_hand = (ImageView) view.findViewById(R.id.jq_hpkf_hand);	
			viewHolder.jq_hpkf_name = (TextView) view.findViewById(R.id.jq_hpkf_name);				
			viewHolder.jq_hpkf_mendian= (TextView) view.findViewById(R.id.jq_hpkf_mendian);		
			viewHolder.jq_hpkf_phone = (TextView) view.findViewById(R.id.jq_hpkf_phone);
			viewHolder.jq_hpkf_nr = (TextView) view.findViewById(R.id.jq_hpkf_nr);
			viewHolder.jq_hpkf_time = (TextView) view.findViewById(R.id.jq_hpkf_time);
		
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_Data_Appoint_Holder) view.getTag();
		}
		// The map is fetched through getItem, so each entry must be a Map<String, Object> with
		// String values under the text keys.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_Data_Appoint_Holder viewHolder,
			Map<String, Object> data) {
		
		// 服务人员姓名
		String jq_hpkf_name = (String) data.get("XINGMING");
		// A null field clears the old text, so a recycled row does not keep showing values
		// from an earlier row.
		if (null != jq_hpkf_name) {
			viewHolder.jq_hpkf_name.setText(jq_hpkf_name);
		} else {
			viewHolder.jq_hpkf_name.setText("");
		}
		
		// 门店
		String jq_hpkf_mendian = (String) data.get("MENDIAN");
		if (null != jq_hpkf_mendian) {
			viewHolder.jq_hpkf_mendian.setText(jq_hpkf_mendian);
		} else {
			viewHolder.jq_hpkf_mendian.setText("");
		}
		
		// 内容
		String jq_hpkf_nr = (String) data.get("NEIRONG");
		if (null != jq_hpkf_nr) {
			viewHolder.jq_hpkf_nr.setText(jq_hpkf_nr);
		} else {
			viewHolder.jq_hpkf_nr.setText("");
		}
		
		// 获奖时间
		String jq_hpkf_time = (String) data.get("HUOJIANGSHIJIAN");
		if (null != jq_hpkf_time) {
			viewHolder.jq_hpkf_time.setText(jq_hpkf_time);
		} else {
			viewHolder.jq_hpkf_time.setText("");
		}
		
		// 客服手机号码
		String jq_hpkf_phone_str = " ";
		// The phone arrives as a Double, and the cast throws ClassCastException if the map holds
		// any other type; a null value leaves the single-space default.
		Double jq_hpkf_phone = (Double)data.get("SHOUJIHAO");
		if(jq_hpkf_phone == null){
		} else {				
			// The pattern "0" prints the whole number with no decimal point or exponent, so
			// 12345678901.0 becomes "12345678901" rather than "1.2345678901E10".
			jq_hpkf_phone_str = new DecimalFormat("0").format(jq_hpkf_phone);
		}
		viewHolder.jq_hpkf_phone.setText(jq_hpkf_phone_str);
		
		// 客服图片显示
		String url = (String) data.get("LIANJIEDIZHI");
		System.out.println("好评客服头像==url===>"+url);
		// The view is tagged with the URL it is now bound to, and the load is queued on the shared
		// loader rather than run on this thread.
		if (null != url) {	
			viewHolder.jq_hpkf_hand.setTag(url);
			asyncImageLoader.addTask(url, viewHolder.jq_hpkf_hand);
			System.out.println("头像URL不为空==客服======》");	
		}else{
			// With no URL the built-in avatar is set at once, which also replaces any picture a
			// recycled row still shows.
			viewHolder.jq_hpkf_hand.setImageResource(R.drawable.touxiang);
			System.out.println("头像URL为空==默认头像===客服===》");
		}
	}
	
	public void update(List<Map<String, Object>> data){
		app_list = data;
		notifyDataSetChanged();
	}
	
	/**
	 * When a list is already held, the new rows are appended into that same list object; otherwise
	 * the given list is adopted as is.
	 */
	public void add(List<Map<String, Object>> data){
		if (null == app_list){
			app_list = data;
		}else{
			app_list.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Adopts the given list and then empties it, so the caller's list is cleared as well; data
	 * must not be null or clear() throws NullPointerException.
	 */
	public void clear(List<Map<String, Object>> data){
		app_list = data;
		app_list.clear();
		notifyDataSetChanged();
	}
	
	public void update() {
		notifyDataSetChanged();
	}
    
	/**
	 * Reports only whether a list is held, so an empty but non-null list still returns true.
	 */
	public boolean hasData(){
		return app_list == null ? false : true;
	}
}
