/*
 * Binds a list of interview-history records, each a map keyed by uppercase field names, to list
 * rows that show a candidate number, question type, status, name, time, place, satisfaction,
 * result and an avatar. getView inflates a row or reuses a recycled one, then passes its holder
 * and the record's map to updateViewHolder. updateViewHolder fills the texts, queues the avatar
 * download through the shared ImageLoader, and wires the row's two buttons. One button opens
 * MianshiHuiGu_Activity with the record's ID, and the other opens the record's recording URL in an
 * audio player. update, add and clear swap or change the backing list and then notify the list.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.MianShiLiShi_Activity;
import com.fenteria.android.worker.func.activity.MianshiHuiGu_Activity;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class MianShiLiShi_Adapter extends BaseAdapter implements View.OnClickListener {

	private List<Map<String, Object>> collect_info_List;
	private MianShiLiShi_Activity mianShiLiShi_Activity;
	 /**
	  * Overwritten by every updateViewHolder call with the BAOMU_ID of the row being bound, then
	  * used for that row's number text and avatar URL.
	  */
	 private int iId;
	 /**
	  * Obtained from ImageLoader.getInstance with the activity, and used for every avatar in this
	  * list.
	  */
	 private ImageLoader asyncImageLoader;
	public MianShiLiShi_Adapter(MianShiLiShi_Activity mianShiLiShi_Activity, List<Map<String, Object>> collect_info_List) {
		this.collect_info_List=collect_info_List;
		this.mianShiLiShi_Activity=mianShiLiShi_Activity;
		asyncImageLoader=ImageLoader.getInstance(mianShiLiShi_Activity);
	}

	@Override
	public int getCount() {
		// The list is dereferenced without a null check, so it must be non-null whenever the list
		// view asks for a count.
		return collect_info_List.size();
	}

	@Override
	public Object getItem(int position) {
		return collect_info_List.get(position);
	
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder;
		// Rows are inflated only when no recycled view is offered; the holder stored with setTag
		// saves the findViewById lookups on later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(mianShiLiShi_Activity).inflate(
					R.layout.mianshilishi_item_activity, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			//面试历史
			viewHolder.msls_hand=(ImageView) convertView.findViewById(R.id.msls_hand);//头像
			viewHolder.msls_leixing=(TextView) convertView.findViewById(R.id.msls_leixing);//出题类型
			viewHolder.msls_bh=(TextView) convertView.findViewById(R.id.msls_bh);//编号
			viewHolder.msls_zhuangtai=(TextView) convertView.findViewById(R.id.msls_zhuangtai);//测评状态
			viewHolder.msls_name=(TextView) convertView.findViewById(R.id.msls_name);//姓名
			viewHolder.msls_time=(TextView) convertView.findViewById(R.id.msls_time);//面试时间
			viewHolder.msls_dizhi=(TextView) convertView.findViewById(R.id.msls_dizhi);//面试地址
			viewHolder.msls_manyilu=(TextView) convertView.findViewById(R.id.msls_manyilu);//满意程度
			viewHolder.msls_mianshijieguo=(TextView) convertView.findViewById(R.id.msls_mianshijieguo);//面试结果
			viewHolder.layout_shitihuigu=(LinearLayout) convertView.findViewById(R.id.layout_shitihuigu);//面试试题回顾
			viewHolder.layout_luyinbofang=(LinearLayout) convertView.findViewById(R.id.layout_luyinbofang);//面试录音播放
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
		
			// A reused row first gets the default avatar back, so the previous record's picture is
			// not shown while this record's image loads.
			viewHolder.msls_hand.setImageDrawable(mianShiLiShi_Activity.getResources().getDrawable(R.drawable.touxiang));
			}
		Map<String, Object> map = collect_info_List.get(position);
		updateViewHolder(viewHolder, map);
		return convertView;
	}

	/**
	 * 更新界面
	 * 
	 */
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,final Map<String, Object> data) {
		// 面试历史
		Double id=(Double) data.get("BAOMU_ID");
		// Numeric fields arrive as Double, so BAOMU_ID must be present and a Double; for example
		// 12.0 is cut to 12 and shown as "12".
		iId=(int) id.doubleValue();
		final String str_id=String.valueOf(iId);
		viewHolder.msls_bh.setText(str_id);
		String msls_leixing=(String) data.get("CHUTI_LEIXING");
		viewHolder.msls_leixing.setText(msls_leixing);
		String msls_zhuangtai=(String) data.get("ZHUANGTAI");
		viewHolder.msls_zhuangtai.setText(msls_zhuangtai);
		String msls_name=(String) data.get("XINGMING");
		viewHolder.msls_name.setText(msls_name);
		String msls_time=(String) data.get("SHIJIAN");
		viewHolder.msls_time.setText(msls_time);
		
		String msls_dizhi=(String) data.get("DIDIAN");
		viewHolder.msls_dizhi.setText(msls_dizhi);
		
		String msls_manyilu=(String) data.get("MANYILV");
		// Satisfaction and result are cleared when missing, so a recycled row does not keep the
		// old row's text.
		if(msls_manyilu!=null){
			viewHolder.msls_manyilu.setText(msls_manyilu);
		}else{
			viewHolder.msls_manyilu.setText("");
		}
		
		
		String msls_mianshijieguo=(String) data.get("JIEGUO");
		if(msls_mianshijieguo!=null){
			viewHolder.msls_mianshijieguo.setText(msls_mianshijieguo);
		}else{
			viewHolder.msls_mianshijieguo.setText("");
		}
		
		// The avatar URL is the small-avatar prefix followed by the id and ".jpg", so id 12 gives
		// the prefix plus "12.jpg".
		final String imgurl=Constants.touxiangsmall_qianzhui
				+String.valueOf(iId)+".jpg";
		System.out.println("imgurl====待面试阿姨头像URL==>"+imgurl);
		viewHolder.msls_hand.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.msls_hand);
		
		// Listeners are set again on every bind so that a recycled row's buttons act on this row's
		// map, which the anonymous classes capture.
		viewHolder.layout_shitihuigu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the interview record's ID, not BAOMU_ID, and hands it to
				// MianshiHuiGu_Activity as the string extra "ms_id".
				Double id=(Double) data.get("ID");
				int iId=(int) id.doubleValue();
				String ms_id=String.valueOf(iId);
				System.out.println("点击了试题回顾===ms_id====》"+ms_id);
				if(ms_id!=null){
					Intent intent=new Intent(mianShiLiShi_Activity,MianshiHuiGu_Activity.class);
					intent.putExtra("ms_id", ms_id);
					mianShiLiShi_Activity.startActivity(intent);
				}
			}
		});
		
		viewHolder.layout_luyinbofang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String	luyin_url=(String) data.get("LUYIN");
					System.out.println("点击了录音播放==luyin_url============>"+luyin_url);
					if(luyin_url!=null){
						Intent intent=new Intent();
						Uri uri=Uri.parse(luyin_url);
						intent.setDataAndType(uri, "audio/*");
						intent.setAction(Intent.ACTION_VIEW);
						mianShiLiShi_Activity.startActivity(intent);
					}else{
						Toast.makeText(mianShiLiShi_Activity, "该次面试没有录音", 0).show();
					}
			}
		});
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list appear after the next notify.
	 */
	public void update(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Adopts the given list and empties it in place, so the caller's list is cleared as well.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.collect_info_List = data;
		collect_info_List.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null list adopts the given one; otherwise the new records are appended to the current list
	 * in place, which may be a list the caller still holds.
	 */
	public void add(List<Map<String, Object>> data) {
		if (this.collect_info_List == null) {
			this.collect_info_List = data;
		} else {
			this.collect_info_List.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, including an empty one.
	 */
	public boolean hasData() {
		return this.collect_info_List != null;
	}

	@Override
	public void onClick(View v) {
	}

}
