/*
 * Lets the user choose up to five tags and then opens a tag-based search with them. onCreate
 * starts a background fetch of every tag from a remote service. The result is posted to the main
 * thread, and handler_aunt_info splits it into ten hot tags and the remaining tags, then inflates
 * a clickable TextView for each. Clicking a tag moves it into a "selected" flow layout and appends
 * its id and text to two parallel lists, with num holding the count. The confirm button joins both
 * lists with commas and passes them as extras to SearchBiaoQianList_Activity.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.FlowLayout;
import com.fenteria.android.worker.func.widget.RenMENFlowLayout;
import com.fenteria.android.worker.func.widget.XuanZhongFlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BiaoQianSouSuo_Activity extends Activity implements OnClickListener,
		HttpResponseListener {
	/**
	 * Assigned in onCreate before the fetch starts, because the background thread, the request
	 * builder and the Intent use it as their Context.
	 */
	public static BiaoQianSouSuo_Activity biaoqiansousuo_activity;
	/**
	 * Request type that mkSearchEmployerQueryStringMap switches on to choose paging parameters.
	 */
	private final int BASEINFO = 0x001;
	private final int REMEN = 0x003;
	/**
	 * Message code that handler_aunt_info acts on to split the fetched tags and build their views.
	 */
	private final int ALLBIAOQIANHANDLER = 0x002;
	private final int REMENHANDLER = 0x004;
	private RelativeLayout id_xuanzhogn_layout;
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Created on the main thread in onCreate, before loadRemoteEmployers runs, so that
	 * runInMainThread and the IOException path can post work back to the UI thread.
	 */
	private Handler handler;
	private FlowLayout mFlowLayout;// 全部标签区域
	private RenMENFlowLayout remenFlowLayout;// 热门标签区域
	private XuanZhongFlowLayout XuanZhongFlowLayout; //选中之后的布局
	private TextView alltv;
	private TextView rementv;
	private TextView addtv;
	/**
	 * Count of currently selected tags, kept between 0 and 5 by the click handlers; it drives the
	 * counter text, the visibility of the selected area and the five-tag cap.
	 */
	private int num = 0;
	private TextView jishu;
	private LinearLayout yin_cang;// 隐藏
	private ImageView img_yincang;
	/**
	 * True while the selected area is shown expanded; the collapse button flips it only when num
	 * is not 0.
	 */
	private boolean isyincang = true;
	private TextView title_text;
	private TextView title_queding;
	private TextView toast_error;

	/**
	 * Full server result in server order: the first ten entries become hot tags and the rest go to
	 * the full tag area.
	 */
	private List<Map<String, Object>> aunt_deatail_info_map;//全部标签。

	private List<Map<String, Object>> quanbunewList;
	private List<Map<String, Object>> remennewList;
	private List<Map<String, Object>> aunt_deatail_info_remen_map;
	/**
	 * Selected ids in click order; tagtextstringList keeps the matching texts in the same order,
	 * so both join into aligned comma-separated strings on confirm.
	 */
	private List<String> tagList;// 点中的标签赋值
	private List<String> tagtextstringList;
	private String str_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1. 设置活动视图
		setContentView(R.layout.activity_biaoqiansousuo);
		biaoqiansousuo_activity = this;
		// 2. 设置Umeng推送
		PushAgent.getInstance(this).onAppStart();
		// 3. 创建Handler
		handler = new Handler();
		// 初始化ui
		initui();

		// 4. 加载所有标签
		loadRemoteEmployers();
		
		// Created after the fetch has started, yet present before any tag can be clicked, because
		// tag views are built only from a runnable posted to the main thread, which runs after
		// onCreate returns.
		tagList = new ArrayList<String>();
		tagtextstringList= new ArrayList<String>();

	}

	private void initui() {

		// 全部标签区域
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		// 热门标签区域
		remenFlowLayout = (RenMENFlowLayout) findViewById(R.id.id_renmen);
		// 选中数量
		jishu = (TextView) findViewById(R.id.jishu);
		img_yincang = (ImageView) findViewById(R.id.img_yincang);
		id_xuanzhogn_layout = (RelativeLayout) findViewById(R.id.id_xuanzhogn_layout);
		yin_cang = (LinearLayout) findViewById(R.id.yin_cang);//隐藏类
		toast_error = (TextView) findViewById(R.id.toast_error);//错误类型提示
		// 上边的title
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.biaoqiansousuo_title_text));// 标签搜索
		title_queding = (TextView) findViewById(R.id.title_left);
		// 设置title_queding显示并设置内容
		title_queding.setVisibility(View.VISIBLE);
		title_queding.setText("确定");

		// 3. 设置点击事件
		yin_cang.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		title_queding.setOnClickListener(this);
		
		// num is still 0 when initui runs from onCreate, so the selected area starts hidden.
		if (num==0) {//没有选中标签值
			id_xuanzhogn_layout.setVisibility(View.GONE);
		}else{
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 赋值全部标签内容
	 */
	@SuppressLint("ResourceAsColor")
	public void initData() {

		LayoutInflater mInflater = LayoutInflater.from(this);
		// Builds one tag view per entry in quanbunewList, which holds server entries from index 10
		// onward.
		for (int i = 0; i < this.quanbunewList.size(); i++)// 全部标签条目
		{
			alltv = (TextView) mInflater.inflate(R.layout.tv_allbiaoqian,
					mFlowLayout, false); 
	
			alltv.setText(""+this.quanbunewList.get(i).get("BIAOQIAN"));	
			String alltext=(String) this.quanbunewList.get(i).get("BIAOQIAN");
			// The ID value must be a Double in the parsed map, or the cast throws
			// ClassCastException; for example 12.0 becomes 12 and then "12".
			double id=(double) (this.quanbunewList.get(i).get("ID"));
			int int_id=(int) id;
			String str_id=String.valueOf(int_id);
			alltv.setTag(str_id); 
			// This second setTag replaces the first, so the view's tag is the label text;
			// dleTextView and addinitEvents find views by that text, not by id.
			alltv.setTag(alltext); 
			System.out.println("setTag====alltext==全部标签==用户点中的标签=???=>"+alltext);
			//改变字体颜色
			alltv.setTextColor(R.color.search_item_text_look_color);
			mFlowLayout.addView(alltv);
			// The id and text are captured by the click listener and later added to or removed
			// from the selection lists.
			initEvents(alltv,str_id,alltext);
			mFlowLayout.requestLayout();
		}

	}

	/**
	 * 内容显示为热门标签
	 */
	@SuppressLint("ResourceAsColor")
	public void initReMenData() {

		LayoutInflater remenInflater = LayoutInflater.from(this);
		// Same construction as initData, but for the hot-tag list and with the hot style applied.
		for (int i = 0; i < this.remennewList.size(); i++)// 热门标签条目
		{
			rementv = (TextView) remenInflater.inflate(
					R.layout.tv_remenbiaoqian, remenFlowLayout, false);
			rementv.setText(""+remennewList.get(i).get("BIAOQIAN"));
			String renmentext=(String) this.remennewList.get(i).get("BIAOQIAN");
			double id=(double) this.remennewList.get(i).get("ID");
			int int_id=(int) id;
			String str_id=String.valueOf(int_id);
			rementv.setTag(str_id);
			rementv.setTag(renmentext);
			System.out.println("setTag====rementv==热门标签===用户点中的标签==???=>"+renmentext);
			rementv.setTextColor(getResources().getColor(R.color.chonse_down_lin_color));
			rementv.setBackgroundResource(R.drawable.tv_renmen_bg);
			remenFlowLayout.addView(rementv);
			initReMenEvents(rementv,str_id,renmentext);
			remenFlowLayout.requestLayout();
		}

	}

	/**
	 * Toggles one tag in the full area, using the view's selected state to decide between adding
	 * and removing it.
	 */
	private void initEvents(final TextView tv, final String id,final String textstr) {
		// 设置监听器
		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {

				if (!tv.isSelected()) {//如果没有选中
					// With five tags already chosen, a sixth click shows the inline error and
					// leaves the tag unselected.
					if (num<5) {// num>= 0 && num < 5
						tv.setBackgroundResource(R.drawable.shape_textback);
						tv.setTextColor(Color.WHITE);// 设置内容颜色为白色
						addTextView(tv.getText().toString(),id,textstr);//给组件赋值
						v.setSelected(true);
						tagList.add(id);//向链表中加入数据
						tagtextstringList.add(textstr);//向链表中加入数据
						System.out.println("initEvents===第三个参数=textstr===????=>"+textstr);
					} else {
						toastError("最多只能选择5个标签");
					}

				} else {// 选中就消失
					tv.setBackgroundResource(R.drawable.tv_bg);//setBackgroundResource
					tv.setTextColor(R.color.search_item_text_look_color);//设置文本颜色
					v.setSelected(false);
                    // Removes the chip whose tag equals this view's text and decrements num; both
                    // list removals then drop the first equal element.
                    dleTextView(tv.getText().toString(),(String) tv.getTag());
                    tagList.remove(id);//删除添加的数据
                    tagtextstringList.remove(textstr);//从链表中移除数据

				}
			}
		});
	}

	/**
	 * Mirrors initEvents for hot tags; a deselected hot tag gets back the hot background and color
	 * rather than the plain ones.
	 */
	private void initReMenEvents(final TextView tv, final String id,final String textstr) {
		// 设置监听器
		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				if (!tv.isSelected()) {
					if (num< 5) {
						tv.setBackgroundResource(R.drawable.shape_textback);
						tv.setTextColor(Color.WHITE);//设置文本颜色
						addTextView(tv.getText().toString(),id,textstr);
						v.setSelected(true);
						tagList.add(id);//向链表中加入数据
						tagtextstringList.add(textstr);//向链表中加入数据
						System.out.println("initReMenEvents====textstr===????=>"+textstr);
					} else {
						toastError("最多只能选择5个标签");
					}
				} else {
					
					tv.setBackgroundResource(R.drawable.tv_renmen_bg);
					tv.setTextColor(getResources().getColor(R.color.chonse_down_lin_color));
					v.setSelected(false);
                dleTextView(tv.getText().toString(),(String) tv.getTag());
				tagList.remove(id);//向链表中移除数据
				tagtextstringList.remove(textstr);//从链表中移除数据
                    
				}
			}

		});
	}

	// 添加 增加xuanzhong的area
	private void addTextView(String text,String id,String textstr) {
		// The count goes up first, so the counter shows the new total; the third pick, for
		// example, displays 3.
		num++;
		jishu.setText(num + "");
		if (num == 0) {
			id_xuanzhogn_layout.setVisibility(View.GONE);
			// 收起
			img_yincang.setImageResource(R.drawable.xx);
		} else {
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
			// 展开
			img_yincang.setImageResource(R.drawable.xs);
		}

		LayoutInflater mInflater = LayoutInflater.from(this);
		// The selected-area layout is looked up here and kept in a field; dleTextView and
		// addinitEvents use that field, and both can only be reached after at least one add.
		XuanZhongFlowLayout = (XuanZhongFlowLayout) findViewById(R.id.id_xuanzhogn);
		addtv = (TextView) mInflater.inflate(R.layout.tv_xuanzhongbiaoqian,
				XuanZhongFlowLayout, false);
		
		if (XuanZhongFlowLayout != null){  
			XuanZhongFlowLayout.setVisibility(View.VISIBLE);
		}
		
		addtv.setTag(id);
		// As with the source views, the tag ends up as the text, which lets dleTextView and
		// addinitEvents match this chip to its source tag.
		addtv.setTag(textstr); 
		System.out.println("settag==textstr==创建选中后标签区域=???"+textstr);
		addtv.setText(text);
		XuanZhongFlowLayout.addView(addtv);
		XuanZhongFlowLayout.requestLayout();
		/** 点击图片，移除资源，并且数量要减1,重新layout一下 */
		addinitEvents(addtv,id,textstr);
	}
	
	/*
	 * 点击selected时,标签栏减一个条目
	 */
	private void dleTextView(String text, String tag) {
		// Looks up the chip by its text tag in the selected layout and removes it.
		TextView tv2 = (TextView) XuanZhongFlowLayout.findViewWithTag(tag);
		 XuanZhongFlowLayout.removeView(tv2);
		num--;
		jishu.setText(num + ""); 
		if (num == 0) {
			id_xuanzhogn_layout.setVisibility(View.GONE);
			// 收起
			img_yincang.setImageResource(R.drawable.xx);
		} else {
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
			// 展开
			img_yincang.setImageResource(R.drawable.xs);
		}
		XuanZhongFlowLayout.requestLayout();  
	}

	// 选中之后布局的回复条目内容
	private void addinitEvents(final TextView tv, final String id,final String textstr) {
		// 设置监听器
		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				
				// Removes the chip and its id and text from both lists, then restores the original
				// tag in whichever area holds a view with the same tag.
				XuanZhongFlowLayout.removeView(tv);
				tagList.remove(id);//向链表中移除数据
				tagtextstringList.remove(textstr);//从链表中移除数据

				// Both areas are searched because the chip may have come from either;
				// findViewWithTag returns null where no view matches.
				TextView tv2 = (TextView) mFlowLayout.findViewWithTag(tv.getTag());
				if (tv2 != null) {
					tv2.setBackgroundResource(R.drawable.tv_bg);// 回复上边的内容
					tv2.setTextColor(R.color.search_item_text_look_color);
					tv2.setSelected(false);
				}
				
				TextView tvremen = (TextView) remenFlowLayout.findViewWithTag(tv.getTag());
				if (tvremen != null) {
					tvremen.setBackgroundResource(R.drawable.tv_renmen_bg);// 回复下边的内容
					tvremen.setTextColor(getResources().getColor(R.color.chonse_down_lin_color));
					tvremen.setSelected(false);
				}
				// Decrements the count here rather than through dleTextView, since the chip has
				// already been removed directly.
				num = num - 1;
				jishu.setText(num + "");
				if (num == 0) {
					id_xuanzhogn_layout.setVisibility(View.GONE);
					// 收起
					img_yincang.setImageResource(R.drawable.xx);
				} else {
					id_xuanzhogn_layout.setVisibility(View.VISIBLE);
					// 展开
					img_yincang.setImageResource(R.drawable.xs);
				}
				mFlowLayout.requestLayout();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yin_cang:

			// Collapses or expands the selected area; with nothing selected the click does nothing
			// and isyincang keeps its value.
			if (isyincang) {
				if (num != 0) {//移除题目全部展示的区域
					id_xuanzhogn_layout.setVisibility(View.GONE);
					// 收起
					img_yincang.setImageResource(R.drawable.xx);
					isyincang = false;
				}
			} else {

				if (num != 0) {
					id_xuanzhogn_layout.setVisibility(View.VISIBLE);
					// 展开
					img_yincang.setImageResource(R.drawable.xs);
					isyincang = true;
				}

			}

			break;
		case R.id.all_tab_title_back_layout:

			finish();

			break;
		case R.id.title_left://筛选出来的标签
			// Joins ids in selection order; picking tags 3, 7 and 12 yields "3,7,12".
			StringBuffer strBut = new StringBuffer();
			for (int i = 0; i < tagList.size(); i++) {
				String id = tagList.get(i);//循环获取id数据
				strBut.append(id);
				if (i < tagList.size() - 1) {
					strBut.append(",");
				}
				}
			System.out.println("---------------strID:"+ strBut.toString());
			String biaoqian_id = strBut.toString();//把id值赋值给biaoqian_id。
			System.out.println("biaoqian_id============>"+biaoqian_id );
		
			 // Builds the texts in the same order as the ids, so the two extras line up position
			 // by position.
			 StringBuffer strButtext = new StringBuffer();  
		        for (int i=0;i<tagtextstringList.size();i++) {  
		        	String text = tagtextstringList.get(i);  
		        	strButtext.append(text);  
		            if (i < tagtextstringList.size() - 1) {  
		            	strButtext.append(",");  
		            }  
		        }  
		        System.out.println("---------text---选中的标签文字？？？---:"+ strButtext.toString());

		        String biaoqian_text = strButtext.toString();//把标签文字赋值给biaoqian_text。
				System.out.println("biaoqian_text============>"+biaoqian_text );
  
			if (biaoqian_id != null) {
				// With no selection the user gets an inline error instead of navigation.
				if (num == 0) {
					
					id_xuanzhogn_layout.setVisibility(View.GONE); 
					toastError("请选择标签进行搜索");
					
				}else{
				id_xuanzhogn_layout.setVisibility(View.VISIBLE);
				// The search screen receives the ids and texts as comma-separated strings under
				// "biaoqian_id" and "biaoqian_text".
				Intent intent = new Intent(
						biaoqiansousuo_activity,
						SearchBiaoQianList_Activity.class);
				intent.putExtra("biaoqian_id", biaoqian_id);// 选中之后标签ID
				intent.putExtra("biaoqian_text", biaoqian_text);// 选中之后标签文字
				startActivity(intent);
					}
				} else {
					toastError("请选择标签进行搜索");// 错误类型
				}

			break;
		}

	}

	/**
	 * 加载所有标签
	 */
	private synchronized void loadRemoteEmployers() {
		// 异步获取所有标签
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(
									"http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_huoqusuoyoubiaoqian",
									mkSearchEmployerQueryStringMap(BASEINFO), //网络请求条件
									biaoqiansousuo_activity)
							.transform(QueryResultTransformer.getInstance());
					// Tag views are built only for a non-null, non-empty result; otherwise the
					// screen just logs and stays empty.
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						biaoqiansousuo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("得到所有标签=========》");
										// The field is set on the main thread before the message
										// is sent, so handleMessage reads the new list.
										aunt_deatail_info_map = result
												.getDataInfo();// 全部标签
										handler_aunt_info
												.sendEmptyMessage(ALLBIAOQIANHANDLER); // ALLBIAOQIANHANDLER ===2
									
									}
								});
					} else {
						biaoqiansousuo_activity
								.runInMainThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("没有得到所有标签=======>");
									}
								});
					}
				} catch (IOException e) {
					// Only IOException leads to the network-error toast; any other exception
					// thrown on this thread is not caught here.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(biaoqiansousuo_activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity, normally the main thread.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ALLBIAOQIANHANDLER: // 2
				System.out.println("case===ALLBIAOQIAN===>");
				if (aunt_deatail_info_map != null) {
					System.out.println("size===>"+aunt_deatail_info_map.size());
					for (int i = 0; i < aunt_deatail_info_map.size(); i++) {
						String biaoqian = (String) aunt_deatail_info_map.get(i).get("BIAOQIAN");
						System.out.println("标签=====》"+biaoqian);
					}
				
				//存入热门标签（前10个）
					remennewList=new ArrayList<Map<String, Object>>(); 
					// The first ten entries become hot tags; with 25 tags the hot area gets
					// indexes 0–9 and the full area 10–24, and with 8 tags the full area stays
					// empty.
					for (int i = 0; i < 10 && i < aunt_deatail_info_map.size(); i++) {
						remennewList.add(aunt_deatail_info_map.get(i));
					}
					System.out.println("remennewList====>"+remennewList.toString());
					initReMenData(); 

				//存入整个标签
					quanbunewList=new ArrayList<Map<String, Object>>(); 
					for (int i = 10; i < aunt_deatail_info_map.size(); i++) {
						quanbunewList.add(aunt_deatail_info_map.get(i));
					}
					System.out.println("quanbunewList====>"+quanbunewList.toString());
					initData();                                    
					
				}

				break;
			}
		}
	};

	/**
	 * 构造查询所有标签的请求参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		
		Map<String, Object> dataMap = new HashMap<String, Object>();

		switch (number) {
		case BASEINFO:
			
			// BASEINFO requests page 0 with a page size of 1000; any other number sends an empty
			// data map.
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1000);

			break;

		}
		return mkQueryStringMap(dataMap);
	}

	private Map<String, String> mkQueryStringMap( Map<String, Object> dataMap) {
		// Fills a request envelope with fixed protocol fields, the device id from
		// TelephonyManager, a random UUID as request id and the current time in epoch
		// milliseconds.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) biaoqiansousuo_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			// If serialization fails, the error is logged and the request is still sent with null
			// data.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("hk_app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		// The envelope is flattened into the key-value map that JsonLoader sends as request
		// parameters.
		return reqProtocol.toRequestMap();
	}

	@Override
	public void onStatus(int statusCode, String body) {
	} //实现网络请求接口HttpResponseListener

	/**
	 * 使得runnable在UI线程上执行
	 * 
	 * @param runnable
	 */
	public void runInMainThread(Runnable runnable) {
		// Posts to the main-thread handler from onCreate, so the runnable runs on the UI thread
		// even when called from the loader thread.
		handler.post(runnable);
	}

	/**
	 * 显示请求网络错误信息
	 */
	public void showNetworkErrorToast() {
		// Shows a centered long toast whose view is a plain TextView with the network-error string
		// and a dark color.
		runInMainThread(new Runnable() {
			@Override
			public void run() {

				Toast toast = Toast.makeText(biaoqiansousuo_activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);

				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(biaoqiansousuo_activity.getResources()
						.getColor(R.color.app_dark_background));
				toast.setView(textView);

				toast.show();

			}
		});

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// umeng监控开始
		MobclickAgent.onResume(this);
		System.out.println("onResume============>");

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// umeng监控暂停
		MobclickAgent.onPause(this);
		System.out.println("onPause============>");

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the message in the inline error view and hides it after 2000 ms; each call schedules
	 * its own hide, independent of earlier calls.
	 */
	public void toastError(String message) {//前端显示错误提示
		toast_error.setText(message);
		toast_error.setVisibility(View.VISIBLE);
		Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable() {// 2秒后自动消失
					@Override
					public void run() {
						toast_error.setVisibility(View.GONE);
					}
				}, 2000);
	}
}
