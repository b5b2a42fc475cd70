/*
 * Fills paihangbang_adapter_item rows for PaiHangBang_Activity from a list of maps. getView
 * inflates or recycles a row through PaiHangBang_Info_Holder. updateViewHolder then copies the
 * non-null string fields, records a LookState for the row's ID when the application flag is set,
 * and queues the head image on the shared ImageLoader. After that, getView picks the rank image
 * from the position. update, add and clear change the held list and each calls
 * notifyDataSetChanged.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.PaiHangBang_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class PaiHangBang_ListViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> order_rList;
	
	
	private PaiHangBang_Activity mActivity;
	
	private int iId;
	private ImageLoader asyncImageLoader;
	private String dataSmallPortraitUrl;
	private String smallPorUrl;

	public PaiHangBang_ListViewAdapter(PaiHangBang_Activity mActivity, List<Map<String, Object>> order_r_List, Handler handler_aunt_info) {
		this.order_rList = order_r_List;
		this.mActivity = mActivity;
		asyncImageLoader = ImageLoader.getInstance(mActivity);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is set.
		return order_rList == null ? 0 : order_rList.size();
	}

	@Override
	public Object getItem(int position) {
		return order_rList == null ? null : order_rList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the map's hashCode, not the position, so rows with equal maps share an ID and
		// a row's ID changes when its map's contents change.
		return order_rList == null || order_rList.isEmpty() ? 0 : order_rList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		PaiHangBang_Info_Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.paihangbang_adapter_item, null);
			viewHolder = new PaiHangBang_Info_Holder();
			
			viewHolder.phb_item_headimg = (ImageView)convertView.findViewById(R.id.phb_item_headimg);	//头像			
			viewHolder.phb_item_name = (TextView)convertView.findViewById(R.id.phb_item_name);
			viewHolder.phb_item_workage = (TextView)convertView.findViewById(R.id.phb_item_workage);
			viewHolder.phb_item_age = (TextView)convertView.findViewById(R.id.phb_item_age);
			viewHolder.phb_item_jiguan = (TextView)convertView.findViewById(R.id.phb_item_jiguan);
			viewHolder.phb_item_nengli = (TextView)convertView.findViewById(R.id.phb_item_nengli);
			viewHolder.phb_item_py = (TextView)convertView.findViewById(R.id.phb_item_py);
			viewHolder.img_paiming = (ImageView) convertView.findViewById(R.id.img_paiming);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PaiHangBang_Info_Holder) convertView.getTag();		
			// Recycled rows get the default touxiang picture back before rebinding, so the
			// previous row's head image is not kept.
			viewHolder.phb_item_headimg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.touxiang));
		}
		
		System.out.println("position======>"+position);
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position), position);
		
		 // Positions 0 to 2 set a medal; later positions clear it so a recycled row shows none.
		 if(position == 0){
			viewHolder.img_paiming.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pai1));	
			 }
		 if (position ==1){
			viewHolder.img_paiming.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pai2));

		 }
		 if (position ==2){
			viewHolder.img_paiming.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pai3));

		 }
		 if (position > 2){
			viewHolder.img_paiming.setImageDrawable(null);
		 }
		return convertView;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(PaiHangBang_Info_Holder viewHolder, Map<String, Object> data, int position2) {
		Double dId = (Double)data.get("ID");
		iId = (int)dId.doubleValue();
		
		// When the application's search-look-state flag is on, each bind passes a new LookState
		// with this ID and look false to searchlistlookstatelist, and it does so again on every
		// rebind of the same row.
		boolean flag = Baomu51ApplicationCustomer.getInstance().getseatchlookstate();
			
		if(flag == true) {
							
				LookState lookstate = new LookState();
				lookstate.setId(iId);
				lookstate.setLook(false);
				Baomu51ApplicationCustomer.getInstance().searchlistlookstatelist(lookstate);			
		}		
		
		String name = (String)data.get("XINGMING");//姓名
		// Each text field is set only when its key maps to a non-null value; a value that is not a
		// String fails the cast.
		if(name != null) {
			viewHolder.phb_item_name.setText(name);	
		}
		String jingyan = (String)data.get("JINGYAN");//工作经验
		if(jingyan != null) {
			viewHolder.phb_item_workage.setText(jingyan);
		}
		String age = (String)data.get("SUISHU");//岁数
		if(age != null) {
			viewHolder.phb_item_age.setText(age);
		}
		String jiguan = (String)data.get("JIGUAN");//籍贯
		if(jiguan != null) {
			viewHolder.phb_item_jiguan.setText(jiguan + "人");
		}
		String nengli = (String)data.get("NENGLI");//能力
		if(nengli != null) {
			viewHolder.phb_item_nengli.setText(nengli);
		}
		String pjy = (String)data.get("TUIJIANLIYOU");//推荐理由
		if(pjy != null) {
			viewHolder.phb_item_py.setText(pjy);
		}
		
		// The default picture is set on every bind, new or recycled, before the download for this
		// ID is queued.
		viewHolder.phb_item_headimg.setImageResource(R.drawable.touxiang);
		// 拼接头像地址
		dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
		smallPorUrl = dataSmallPortraitUrl + String.valueOf(iId) + ".jpg";		
		viewHolder.phb_item_headimg.setTag(smallPorUrl);
		asyncImageLoader.addTask(smallPorUrl, viewHolder.phb_item_headimg);			
	}

	/**
	 * Swaps in newlist by reference without copying it.
	 */
	public void update(List<Map<String, Object>> newlist) {
		order_rList = newlist;
		notifyDataSetChanged();
	}
	/**
	 * Adopts newlist and then empties it, so the very list object passed in is cleared and the
	 * view shows no rows.
	 */
	public void clear(List<Map<String, Object>> newlist) {
		order_rList=newlist;
		order_rList.clear();
		notifyDataSetChanged();
	}
	/**
	 * With no list held, newlist is adopted; otherwise addAll appends into the list object already
	 * held, which the caller may also reference.
	 */
	public void add(List<Map<String, Object>> newlist) {
		if (null == order_rList) {
			order_rList = newlist;
		} else {
			order_rList.addAll(newlist);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// True for any held list, including an empty one.
		return order_rList != null ;
	}	

	
}
