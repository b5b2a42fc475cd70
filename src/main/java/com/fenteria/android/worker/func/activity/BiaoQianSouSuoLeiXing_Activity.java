/*
 * Shows a tag-search screen with three parts: a list of tag types fetched from a remote service on
 * a background thread, a flow of the tags that belong to the chosen type, and a selected-tags area
 * that mirrors the user's picks. Each result comes back through runInMainThread and is stored in a
 * field. handler_aunt_info is then signalled: it fills the type list and requests the sub-tags for
 * the current type, and initData builds views for those sub-tags. Clicking a tag moves it in or
 * out of the selected area, keeps num, tagList and tagtextstringList in step, and allows at most
 * five picks. Confirming joins the picked ids and texts with commas and opens
 * SearchBiaoQianList_Activity with them.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyAdapter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 保母信息
 *
 * 页面--标签搜索
 *
 */
public class BiaoQianSouSuoLeiXing_Activity extends FragmentActivity implements View.OnClickListener,HttpResponseListener,AdapterView.OnItemClickListener{

	private RelativeLayout all_tab_title_back_layout ; //返回
	private TextView title_text ;
	private TextView title_queding ;//确定

	/**
	 * Request selectors for mkSearchEmployerQueryStringMap; any value other than ZIBIAOQIAN adds
	 * no fields, so the BASEINFO request carries an empty JSON object as its data.
	 */
	private final int BASEINFO = 1; //查询阿姨基本信息
	private final int REMEN = 3; //查询热门标签

	/**
	 * Message codes for handler_aunt_info: ALLBIAOQIANHANDLER after the type list arrives,
	 * ZIBIAOQIANALLBIAOQIANHANDLER after the sub-tags arrive; ZIBIAOQIAN is a request selector,
	 * not a message code.
	 */
	private final int ALLBIAOQIANHANDLER = 2; //所有标签类型
	private final int REMENHANDLER = 4; //所有标签
	private final int ZIBIAOQIAN = 5; //所有子标签
	private final int ZIBIAOQIANALLBIAOQIANHANDLER = 6; //所有子标签

	/**
	 * Created in onCreate on the main thread, so runnables posted to it, including runInMainThread
	 * work and network error toasts, run on the UI thread.
	 */
	private Handler handler ;

	private MyFragment myFragment; //默认阿姨籍贯Fragment

	private MyAdapter adapter;

	/**
	 * Tag types from the first request; each map is read for its LEIXING entry and indexed by list
	 * position in onItemClick.
	 */
	private List<Map<String,Object>> aunt_deatail_info_map ;
	/**
	 * Tags of the current type; each map is read for BIAOQIAN text and a numeric ID, and the list
	 * is replaced each time a type is loaded.
	 */
	private List<Map<String,Object>> zibiaoqian_aunt_deatail_info_map ;
	private List<Map<String,Object>> aunt_deatail_info_remen_map ;

	private String str_id ;

	/**
	 * Holds the tag views of the current type; it is emptied before each reload, so views of an
	 * earlier type are dropped even while they are selected.
	 */
	private FlowLayout mFlowLayout ;//全部标签的TAG组布局
	private RenMENFlowLayout remenFlowLayout;
	private TextView alltv ; //提供标签内容，并显示到标签列表中
	private TextView rementv ; 

	private ListView listView ;

	/**
	 * Set in onCreate and used as the Context, the loader callback and the Intent source; static,
	 * so it points at the most recently created instance.
	 */
	public static BiaoQianSouSuoLeiXing_Activity biaoqiansousuo_activity;

	private TextView jishu ;       //已选标签的个数
	private ImageView img_yincang ; //隐藏或者显示已选标签的图标

	private RelativeLayout id_xuanzhogn_layout; //已选标签区域

	private LinearLayout yin_cang; //选择标签做隐藏动作
	/**
	 * True while the selected area is shown; the yin_cang click flips it, but only when at least
	 * one tag is selected.
	 */
	private boolean isyincang = true;

	private XuanZhongFlowLayout XuanZhongFlowLayout;
	private TextView addtv; //选中后标签区域，配合上述标签列表

	/**
	 * Count of selected tags; drives the counter text, the five-tag limit and whether the selected
	 * area is visible. Raised in addTextView, lowered in dleTextView and in the selected-view
	 * click handler.
	 */
	private int num = 0;

	/**
	 * Ids of selected tags in pick order, kept parallel with tagtextstringList; the same id can
	 * appear twice, and the confirm step rejects that case.
	 */
	private List<String> tagList ; //点击标签列表中，传递过来的标签ID

	private List<Map<String,Object>> remennewList ; //专门接收热门标签的时候调用

	private List<Map<String,Object>> quanbunewList;

	private List<String> tagtextstringList ; //点击标签列表中，传递过来的标签文字

	private TextView toast_error;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biaoqiansousuoleixing);

		biaoqiansousuo_activity = this;

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		handler = new Handler();

		initui(); //加载控件

		// Starts the chain: the type list arrives first, and handler_aunt_info then loads the
		// sub-tags of the default type.
		loadRemoteEmployers(); //所有标签类型

		// These lists are only touched by tag clicks, which can happen only after onCreate
		// returns, so creating them after the load starts is fine.
		tagList = new ArrayList<String>();
		tagtextstringList = new ArrayList<String>();

	}

	private void initui() {

		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout) ;
		remenFlowLayout = (RenMENFlowLayout) findViewById(R.id.id_renmen);

		jishu = (TextView) findViewById(R.id.jishu);
		img_yincang = (ImageView) findViewById(R.id.img_yincang);
		id_xuanzhogn_layout = (RelativeLayout) findViewById(R.id.id_xuanzhogn_layout);

		yin_cang = (LinearLayout) findViewById(R.id.yin_cang);

		toast_error = (TextView) findViewById(R.id.toast_error);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.biaoqiansousuo_title_text));

		title_queding = (TextView) findViewById(R.id.title_left);
		title_queding.setVisibility(View.VISIBLE);
		title_queding.setText("确定");

		//关闭已选标签区域
		yin_cang.setOnClickListener(this);
		//返回
		all_tab_title_back_layout.setOnClickListener(this);
		//确定
		title_queding.setOnClickListener(this);

		// num is still 0 here, so the selected area starts hidden.
		if(num == 0) {
			
			id_xuanzhogn_layout.setVisibility(View.GONE);
			
		}else {
			
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Inflates one clickable view per entry of zibiaoqian_aunt_deatail_info_map into mFlowLayout
	 * and wires each with initEvents to its id and text; it runs after the flow was emptied, so
	 * only the current type's tags appear.
	 */
	@SuppressLint("ResourceAsColor")
	public void initData(){

		LayoutInflater mInflater = LayoutInflater.from(this);

		for (int i = 0; i < zibiaoqian_aunt_deatail_info_map.size(); i++) {

			alltv = (TextView) mInflater.inflate(R.layout.tv_remenbiaoqian, mFlowLayout, false);
			alltv.setText(zibiaoqian_aunt_deatail_info_map.get(i).get("BIAOQIAN")+"");

			String alltext = (String) zibiaoqian_aunt_deatail_info_map.get(i).get("BIAOQIAN");

			// The cast needs ID to arrive as a Double, which is how the parsed JSON numbers come
			// in here; for example 12.0 becomes the string "12".
			double id = (Double) zibiaoqian_aunt_deatail_info_map.get(i).get("ID");
			int int_id = (int)id;

			String str_id = String.valueOf(int_id);

			// The second setTag replaces the first, so the view's tag is the label text;
			// dleTextView and the selected-view handler look views up by that text.
			alltv.setTag(str_id);
			alltv.setTag(alltext);

			System.out.println("setTag====alltext==全部标签==用户点中的标签=???=>"+alltext);

			alltv.setTextColor(getResources().getColor(R.color.chonse_text_color));
			alltv.setBackgroundResource(R.drawable.tv_renmen_bg);

			mFlowLayout.addView(alltv);

			// Passes the id and text explicitly, because the view's tag no longer holds the id.
			initEvents(alltv,str_id,alltext);

			mFlowLayout.requestLayout(); //重新更新里面的text view


		}

	}

	/**
	 * Works like initData but reads remennewList into remenFlowLayout, uses initReMenEvents and
	 * uses a different text color.
	 */
	@SuppressLint("ResourceAsColor")
	public void initReMenData(){

		LayoutInflater remenInflater = LayoutInflater.from(this);

		for (int i = 0; i < remennewList.size(); i++) {

			rementv = (TextView) remenInflater.inflate(R.layout.tv_remenbiaoqian, remenFlowLayout, false);
			rementv.setText(remennewList.get(i).get("BIAOQIAN")+"");

			String renmentext = (String) remennewList.get(i).get("BIAOQIAN");

			double id = (Double) remennewList.get(i).get("ID");
			int int_id = (int)id;

			String str_id = String.valueOf(int_id);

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

	/*
	 * 1、点击普通标签TextView后改变背景颜色
	 * 2、未点中的标签，点击后头部区域设置标签名，并添加
	 * 3、点中的标签，点击后头部区域过滤并删除当前标签
	 * 4、选择的所有标签数量大于5个，不再添加并给出提示
	 * 
	 */
	private void initEvents(final TextView tv, final String id,final String textstr) {
		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// 如果tv没有被选中
				if (!tv.isSelected()) {

					// num < 5 still lets the fifth pick through: at num 4 the click adds and num
					// becomes 5, and the next unselected click only shows the limit message.
					if (num < 5) {
						tv.setBackgroundResource(R.drawable.shape_textback);
						tv.setTextColor(Color.WHITE);

						// addTextView raises num, so it must run once for each id added to tagList
						// to keep the count and the lists in step.
						addTextView(tv.getText().toString(),id,textstr);
						v.setSelected(true);

						tagList.add(id);
						tagtextstringList.add(textstr);

						System.out.println("initEvents===第三个参数=textstr===????=>"+textstr);


					} else {

						toastError("最多只能选择5个标签");

					}

					// 如果tv已经被选择了
				} else {
					tv.setBackgroundResource(R.drawable.tv_renmen_bg);
					tv.setTextColor(getResources().getColor(R.color.chonse_text_color));
					v.setSelected(false);

					// The lookup in the selected area uses the tag, which is the label text;
					// List.remove(Object) drops only the first equal id and the first equal text.
					dleTextView(tv.getText().toString(),(String)tv.getTag());
					tagList.remove(id);
					tagtextstringList.remove(textstr);
				}
			}
		});
	}

	/**
	 * Mirrors initEvents for hot tags; it differs only in the text color restored on deselect.
	 */
	private void initReMenEvents(final TextView tv, final String id,final String textstr) {
		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// 如果tv没有被选中
				if (!tv.isSelected()) {

					if (num < 5) {

						tv.setBackgroundResource(R.drawable.shape_textback);
						tv.setTextColor(Color.WHITE);

						addTextView(tv.getText().toString(),id,textstr);
						v.setSelected(true);

						tagList.add(id);
						tagtextstringList.add(textstr); 

						System.out.println("initReMenEvents====textstr===????=>"+textstr);

					} else {

						toastError("最多只能选择5个标签");
					}

					// 如果tv已经被选择了
				} else {
					tv.setBackgroundResource(R.drawable.tv_renmen_bg);
					tv.setTextColor(getResources().getColor(R.color.chonse_down_lin_color));
					v.setSelected(false);

					dleTextView(tv.getText().toString(),(String)tv.getTag());
					tagList.remove(id);
					tagtextstringList.remove(textstr);
				}
			}
		});
	}

	/**
	 * Raises num, updates the counter and the selected-area visibility and icon, then inflates a
	 * view into the selected flow. The view shows the label, is tagged with the text, and is wired
	 * with addinitEvents so that clicking it unselects the tag.
	 */
	private void addTextView(String str,String id,String textstr) {

		num++;
		jishu.setText(num+"");

		if(num == 0) {
			
			id_xuanzhogn_layout.setVisibility(View.GONE);
			img_yincang.setImageResource(R.drawable.xx);
			
		}else {
			
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
			img_yincang.setImageResource(R.drawable.xs);
		}
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		// The selected flow is looked up on every add rather than in initui; dleTextView uses this
		// field, which an earlier add has set.
		XuanZhongFlowLayout = (XuanZhongFlowLayout) findViewById(R.id.id_xuanzhogn);

			addtv = (TextView) mInflater.inflate(R.layout.tv_xuanzhongbiaoqian, XuanZhongFlowLayout, false);



		if (XuanZhongFlowLayout != null) {
			XuanZhongFlowLayout.setVisibility(View.VISIBLE);
		}
		addtv.setTag(id);
		addtv.setTag(textstr);

		System.out.println("settag==textstr==创建选中后标签区域=???"+textstr);

		addtv.setText(str);
		XuanZhongFlowLayout.addView(addtv);

		XuanZhongFlowLayout.requestLayout();

		addinitEvents(addtv,id,textstr);

	}

	/**
	 * Removes the selected-area view whose tag equals the given text, lowers num, updates the
	 * counter, and hides the area when num reaches 0.
	 */
	private void dleTextView(String str,String tag) {
		
		TextView tv2 = (TextView)XuanZhongFlowLayout.findViewWithTag(tag);
		XuanZhongFlowLayout.removeView(tv2);

		num--;
		jishu.setText(num+"");
		if(num == 0) {
			
			id_xuanzhogn_layout.setVisibility(View.GONE);
			img_yincang.setImageResource(R.drawable.xx);
			
		}else {
			
			id_xuanzhogn_layout.setVisibility(View.VISIBLE);
			img_yincang.setImageResource(R.drawable.xs);
		}
		
		XuanZhongFlowLayout.requestLayout();

	}

	/**
	 * Clicking a view in the selected area removes it and its id and text, lowers num, and
	 * restores the look of the matching tag if mFlowLayout still holds one with that text. Only
	 * mFlowLayout is searched; after a type switch the match may be gone, and then only the
	 * selected-area state changes.
	 */
	private void addinitEvents(final TextView tv, final String id,final String textstr) {

		tv.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// remove当前view
				XuanZhongFlowLayout.removeView(tv);
				tagList.remove(id);
				tagtextstringList.remove(textstr);

				TextView tv2 = (TextView)mFlowLayout.findViewWithTag(tv.getTag());
				if (tv2 != null) {
					tv2.setBackgroundResource(R.drawable.tv_renmen_bg);
					tv2.setTextColor(getResources().getColor(R.color.chonse_text_color));
					tv2.setSelected(false);
				}

				num--;
				jishu.setText(num+"");

				if(num == 0) {
					
					id_xuanzhogn_layout.setVisibility(View.GONE);
					img_yincang.setImageResource(R.drawable.xx);
					
				}else {
					
					id_xuanzhogn_layout.setVisibility(View.VISIBLE);
					img_yincang.setImageResource(R.drawable.xs);
				}

				mFlowLayout.requestLayout();

			}
		});
	}


	@Override
	public void onClick(View v) {

		Intent intent ;

		switch (v.getId()) {

		// Toggles the selected area and its icon; with nothing selected both the view and the flag
		// stay as they are.
		case R.id.yin_cang: //隐藏已选择标签区域
			if(isyincang) {

				if(num != 0) {

					id_xuanzhogn_layout.setVisibility(View.GONE);
					img_yincang.setImageResource(R.drawable.xx);
					isyincang = false;

				}

			}else {

				if(num != 0) {

					id_xuanzhogn_layout.setVisibility(View.VISIBLE);
					img_yincang.setImageResource(R.drawable.xs);
					isyincang = true;
				}

			}

			break;

		case R.id.all_tab_title_back_layout: //返回
			finish();
			break;	

		case R.id.title_left: //点击确定

			// Joins the ids with commas and no trailing comma: ["3","7"] gives "3,7", and an empty
			// list gives "".
			StringBuffer strBut = new StringBuffer();
			for (int i = 0; i < tagList.size(); i++) {
				String id = tagList.get(i);
				strBut.append(id);
				if (i < tagList.size() - 1) {
					strBut.append(",");
				}
			}
			System.out.println("---------------strID:" + strBut.toString());
			String biaoqian_id = strBut.toString() ;

			System.out.println("biaoqian_id============>"+biaoqian_id);


			StringBuffer strButtext = new StringBuffer();
			for (int i = 0; i < tagtextstringList.size(); i++) {
				String text = tagtextstringList.get(i);
				strButtext.append(text);
				if (i < tagtextstringList.size() - 1) {
					strButtext.append(",");
				}
			}
			System.out.println("---------text---选中的标签文字？？？---:" + strButtext.toString());
			String biaoqian_text = strButtext.toString() ;

			System.out.println("biaoqian_text============>"+biaoqian_text);

			if (biaoqian_id != null) {

				if(num == 0) {

					id_xuanzhogn_layout.setVisibility(View.GONE);

					toastError("请选择标签进行搜索");

				}else {
					// Picking the same id twice, for example after reloading a type, makes the set
					// smaller than the list: ["3","7","3"] gives a set of 2 against 3 entries, so
					// the search is refused.
					HashSet<String> h = new HashSet<String>(); 

					for (String i : tagList) {
						h.add(i);
					}

					if (h.size() != tagList.size()) {  
						System.out.println("有重复数据");  
						toastError("请删除重复标签");

					}else { 
						System.out.println("没有重复数据==跳转=>"); 

						id_xuanzhogn_layout.setVisibility(View.VISIBLE);
						// Both extras are comma-joined in pick order, so the i-th id matches the
						// i-th text.
						intent = new Intent(biaoqiansousuo_activity, SearchBiaoQianList_Activity.class);
						intent.putExtra("biaoqian_id", biaoqian_id);
						intent.putExtra("biaoqian_text", biaoqian_text);
						startActivity(intent);

					}
				}

			}else {

				toastError("请选择标签进行搜索");
			}

			break;

		default:
			break;
		}


	}

	/**
	 * Fetches the tag types on a new thread; synchronized covers only starting the thread, not the
	 * request. A missing or empty result is only logged. Otherwise the list is stored on the main
	 * thread and ALLBIAOQIANHANDLER is sent. An IOException shows the shared network error toast
	 * through handler.
	 */
	private synchronized void loadRemoteEmployers() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_ayibiaoqianleixing",
							mkSearchEmployerQueryStringMap(BASEINFO),
							biaoqiansousuo_activity)
							.transform(QueryResultTransformer.getInstance());

					if (result == null || result.getDataInfo() == null
							|| result.getDataInfo().isEmpty()) {

						biaoqiansousuo_activity.runInMainThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("没有得到所有标签类型=======>");


							}
						});

					} else {
						biaoqiansousuo_activity.runInMainThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("得到所有标签类型=========》");

								// Assigned on the main thread before the message is sent, so the
								// handler finds the list already set.
								aunt_deatail_info_map = result.getDataInfo();

								handler_aunt_info.sendEmptyMessage(ALLBIAOQIANHANDLER);

							}
						});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(biaoqiansousuo_activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	//获取所有子标签
	private synchronized void loadRemoteEmployersZiBiaoQian() {
		// Fetches all tags of the current leixing on a new thread. On success it replaces the
		// sub-tag list and empties mFlowLayout on the main thread, then signals the handler to
		// rebuild the flow; failures behave as in loadRemoteEmployers.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_huoqusuoyoubiaoqian",  
							mkSearchEmployerQueryStringMap(ZIBIAOQIAN),
							biaoqiansousuo_activity)
							.transform(QueryResultTransformer.getInstance());

					if (result == null || result.getDataInfo() == null
							|| result.getDataInfo().isEmpty()) {

						biaoqiansousuo_activity.runInMainThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("没有得到所有子标签类型=======>");


							}
						});

					} else {
						biaoqiansousuo_activity.runInMainThread(new Runnable() {

							@Override
							public void run() {

								System.out.println("得到所有子标签类型=========》");

								zibiaoqian_aunt_deatail_info_map = result.getDataInfo();
								mFlowLayout.removeAllViews();
								mFlowLayout.invalidate();

								handler_aunt_info.sendEmptyMessage(ZIBIAOQIANALLBIAOQIANHANDLER);

							}
						});
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(biaoqiansousuo_activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Created by the field initializer while the activity is constructed on the main thread. The
	 * type case builds the adapter and resizes the list, and also starts the sub-tag request,
	 * which comes back through the second case to build the tag views.
	 */
	private Handler handler_aunt_info = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case ALLBIAOQIANHANDLER: //所有标签分类

				System.out.println("case===ALLBIAOQIAN===>");

				if(aunt_deatail_info_map != null) {

					System.out.println("size===>"+aunt_deatail_info_map.size());

					for (int i = 0; i < aunt_deatail_info_map.size(); i++) {

						String biaoqian = (String) aunt_deatail_info_map.get(i).get("LEIXING");

						System.out.println("标签=====》"+biaoqian);

					}

					// leixing is still null on the first load, so this request falls back to the
					// default type.
					loadRemoteEmployersZiBiaoQian();

					adapter = new MyAdapter(biaoqiansousuo_activity,aunt_deatail_info_map);
					listView.setAdapter(adapter);
					setListViewHeightBasedOnChildren(listView);

				}

				break;

			case ZIBIAOQIANALLBIAOQIANHANDLER:

				System.out.println("ZIBIAOQIANALLBIAOQIANHANDLER============>");

				for (int i = 0; i < zibiaoqian_aunt_deatail_info_map.size(); i++) {

					String biaoqian = (String) zibiaoqian_aunt_deatail_info_map.get(i).get("BIAOQIAN");

					System.out.println("标签==子===》"+biaoqian);

				}

				initData();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * For ZIBIAOQIAN it asks for page 0 with up to 1000 entries of the chosen type, or of a fixed
	 * default type while no row has been clicked; any other selector leaves the map empty, which
	 * still goes through mkQueryStringMap.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();


		switch (number) {

		case ZIBIAOQIAN: //查询所有子标签类型

			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1000);
			if(leixing!=null) {
				dataMap.put("leixing", leixing);	
				System.out.println("类型不为空===leixing===》"+leixing);
			}else {
				dataMap.put("leixing", "资质学历");	
				System.out.println("默认传参========荣誉评价=====》");
			}
			break;

		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}


	/**
	 * Wraps the payload in a ReqProtocol with fixed version, sign, data type, token and api key,
	 * adds the device id, a fresh random request id and the current time in milliseconds, then
	 * flattens it with toRequestMap. If JSON encoding fails, the error is logged and data is set
	 * to null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager tm = (TelephonyManager) biaoqiansousuo_activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Required by HttpResponseListener; status callbacks are ignored here.
	 */
	@Override
	public void onStatus(int statusCode, String body) {}

	/**
	 * 在设置线程中执行.
	 *
	 * @param runnable
	 *            the runnable
	 */
	public void runInMainThread(Runnable runnable) {
		// handler belongs to the main looper, so the runnable runs on the UI thread after any
		// runnables posted earlier.
		handler.post(runnable);
	}

	/**
	 * Show network error toast.
	 */
	public void showNetworkErrorToast() {
		// Posts a long, centered toast whose view is replaced by a plain TextView showing the
		// network error text in the dark background color.
		runInMainThread(new Runnable() {
			public void run() {

				Toast toast = Toast.makeText(
						biaoqiansousuo_activity, getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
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

	//显示提示语
	public void toastError(String str) {
		// Shows the inline message view and hides it 2000 ms later; a second message within that
		// time replaces the text, but the first timer still hides the view at its own time.
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);
		// The Handler binds to the calling thread's looper, so toastError must be called on the
		// main thread, as it is from the click handlers.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);

	}

	public void onResume() {
		
		super.onResume();
		
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);  
		
		System.out.println("onResume============>");
	}
	
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		
		System.out.println("onPause============>");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mPosition is static, so without this reset it would carry the last clicked row into the
		// next instance.
		mPosition = 0;
		System.out.println("销毁====设置为0");
		
	}

	/**
	 * Last clicked type row; public and static, so other code can read it without an instance.
	 */
	public static int mPosition;
	/**
	 * Type chosen in the list; it stays null until a row is clicked, and until then the sub-tag
	 * request uses the default type.
	 */
	private String leixing;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Records the row, refreshes the list, reads that row's LEIXING and reloads its tags; a
		// row without a LEIXING value starts no request.
		mPosition = position;

		System.out.println("position=======??==>"+position);
		
		adapter.notifyDataSetChanged();

		leixing = (String) aunt_deatail_info_map.get(position).get("LEIXING");

		System.out.println("点击了一级列表的item=========得到的类型是====》"+leixing);

		if(leixing!=null) {

			loadRemoteEmployersZiBiaoQian();

		}

	}

	/** 
	 * 重新计算ListView完整显示所需的高度
	 */  
	private void setListViewHeightBasedOnChildren(ListView listView) {  
		// 获取ListView对应的Adapter 
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) { 
			// pre-condition 
			return;  
		}  

		// Measures each row with unspecified size, since measure(0,0) passes UNSPECIFIED for both
		// sides, and sums the heights. It then adds one divider per row and 5 extra pixels: 3 rows
		// of 100 px with 2 px dividers give 300 + 6 + 5 = 311.
		int totalHeight = 0; 
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
			// listAdapter.getCount()返回数据项的数目
			// listAdapter.getView()得到view
			View listItem = listAdapter.getView(i, null, listView);  
			listItem.measure(0, 0);  
														 // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
		}  

		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		// Counts a divider for every row, which is one more than the number of gaps between rows.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));  

		//listView.getDividerHeight()获取子项间分隔符占用的高度  
		//params.height最后得到整个ListView完整显示需要的高度
		params.height = params.height+5;
		listView.setLayoutParams(params);
	}


}
