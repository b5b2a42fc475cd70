/*
 * Collects one required number from a fixed field and up to four optional numbers from rows the
 * user adds at runtime, then starts SearchBianHaoList with them. A single BtnLisener instance
 * handles the add, search and per-row delete buttons. Added rows are tracked in both the
 * LinearLayout and editViews, and the counter i caps how many can exist. On search, each of the
 * four optional slots takes the text of the matching row or, if that row is missing or blank, its
 * own position number, and all four are joined into one comma-separated string.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchBianHaoActivity extends Activity {
	/**
	 * Static reference to the running instance, set in onCreate and used by the back handler and
	 * the analytics calls inside the listener.
	 */
	public static SearchBianHaoActivity searchbianhaoactivity ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.searchbianhao_activity);
		//Push 统计
		PushAgent.getInstance(this).onAppStart();
		searchbianhaoactivity = SearchBianHaoActivity.this;
		initUI();
		// The listener must be created before initWedget, which registers it on the add and search
		// buttons; reversing the order would register a null listener.
		onclicklistener=new BtnLisener();
		//初始化控件
		initWedget();
	}
	private LinearLayout linearLayout;//线性布局，装载动态控件
	private ImageButton btnAdd;//添加动态控件
	private ImageButton btnDel;//删除控件
	private Button btnGet;//查找按钮
	private TextView toast_error;
	private EditText text;
	private RelativeLayout all_tab_title_back_layout;

	private View.OnClickListener onclicklistener;
	/**
	 * Built fresh on each search and always holds exactly one element, the four optional slots
	 * joined with commas.
	 */
	private List<String> addbh;
	private String onebianhao;
	private String qtbianhao1;
	private String qtbianhao2;
	private String qtbianhao3;
	private String qtbianhao4;
	private TextView title_text;
	private ViewGroup viewgroup;
	private EditText search_editext_bh;
	private String item_editext;
	private void initUI() {
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.searchbhtitle));
		//返回
		all_tab_title_back_layout=(RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchbianhaoactivity.finish();
			}
		});
		search_editext_bh=(EditText)findViewById(R.id.search_editext_bh);
	}
	private void initWedget() {
		linearLayout=(LinearLayout)findViewById(R.id.search_linearLayout);
		btnAdd=(ImageButton)findViewById(R.id.search_btn_add);
		//查找按钮，读取所有输入的编号
		btnGet=(Button)findViewById(R.id.search_btn_cz);
		//注册按钮事件
		btnAdd.setOnClickListener(onclicklistener);
		btnGet.setOnClickListener(onclicklistener);
		toast_error = (TextView)findViewById(R.id.toast_error);
	}
	
	/**
	 * Row views in the order they were added; a row's index here decides which optional slot it
	 * fills.
	 */
	private ArrayList<View> editViews = new ArrayList<View>();  
	/**
	 * Inflates one input row, tags its delete button with the row itself so the shared listener
	 * can find what to remove, and appends the row to both the layout and editViews. btnDel and
	 * text are overwritten on each call, so they refer only to the newest row.
	 */
	private void addView() {
		LayoutInflater inflater=LayoutInflater.from(getBaseContext());
		View searchitem = inflater.inflate(R.layout.search_activity_item, null);
		{    
			btnDel=(ImageButton)searchitem.findViewById(R.id.search_item_btn_del);
			text=(EditText)searchitem.findViewById(R.id.search_item_editText);
			//give btn_del a tag,this tag is the parent layout of the btn_del,and it is the current layout;
			btnDel.setTag(searchitem);
			//注册删除按钮
			btnDel.setOnClickListener(onclicklistener);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(searchitem, params);	
		// Row counter checked by the add case; it must move in step with editViews, and the delete
		// case decrements it.
		i++;
		editViews.add(searchitem); 	
		}
	}
	
	/**
	 * Removing from the list shifts later rows down one index. For example, with rows A, B and C,
	 * deleting A makes B fill slot 1 and C fill slot 2 on the next search.
	 */
	private void removeView(View view) {
	        linearLayout.removeView(view);
	        editViews.remove(view);   
	}
	/**
	 * Field-level counter; the search loop declares its own i, which shadows this one within the
	 * loop.
	 */
	int i=0;
	
	protected void onResume() {
		super.onResume();
		//Umeng 统计
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		//Umeng 统计
		MobclickAgent.onPause(this);
	}
	@SuppressWarnings("deprecation")
	public void toastError(String error)
	{
		toast_error.setText(error);
		toast_error.setVisibility(View.VISIBLE);
		// The Handler is created on the UI thread, so the hide runs there about 2000 ms after the
		// message appears.
		new Handler().postDelayed(new Runnable(){  
	        public void run() {  
	        	toast_error.setVisibility(View.GONE);
	        }  
	    }, 2000);
	}
	//监听器接口
	class BtnLisener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			View view;
			switch(v.getId())
	        {
	            case R.id.search_btn_add:
	            	MobclickAgent.onEvent(searchbianhaoactivity, "shouye_biaohaosousuo_tianjia");
	                // Allows at most four added rows: i goes 0 to 3 across four adds, and a fifth
	                // press finds i equal to 4 and is ignored.
	                if(i<4){
	            		addView();
	                }	
	            	break;
	            case R.id.search_btn_cz:
	            	MobclickAgent.onEvent(searchbianhaoactivity, "shouye_biaohaosousuo_sousuo");
	            	
	            	//第一个编号EditeText
	            	String editbianhao=search_editext_bh.getText().toString();
	            	// The fixed field is the only required input; when it is blank nothing is
	            	// collected and only the error text appears.
	            	if(!Util.isEmpty(editbianhao)){
	            		onebianhao=search_editext_bh.getText().toString();
	            		System.out.println("第一个阿姨编号：====》"+onebianhao);	
	            		System.out.println("editViews.size======>"+editViews.size());
		            	// The loop index is not used inside; every pass re-reads rows 0 to 3
		            	// directly. The body runs at least once, so with no rows added every
		            	// qtbianhao field falls back to its position instead of keeping an
		            	// earlier value.
		            	for(int i=0;i<Math.max(1,editViews.size());i++){
		            		if(editViews.size()>=1&&editViews.get(0)!=null){
		        				EditText itembianhao=(EditText)editViews.get(0).findViewById(R.id.search_item_editText);
		        				if(!Util.isEmpty(itembianhao.getText().toString())){
		        					qtbianhao1=itembianhao.getText().toString();
		        					System.out.println("动态添加的编号===1==》"+qtbianhao1);
		        				}else{
		        					// A blank row falls back to its slot number. Example: rows
		        					// holding "A12" and "" with no third or fourth row give
		        					// qtbianhao1 "A12", qtbianhao2 "2", qtbianhao3 "3" and
		        					// qtbianhao4 "4", so the joined string is "A12,2,3,4".
		        					qtbianhao1="1";
		        				}
		        			}else{
		        				System.out.println("动态添加的编号==else=1==》"+qtbianhao1);
		        				qtbianhao1="1";
		        			}
		            		
		            		if(editViews.size()>=2&&editViews.get(1)!=null){
		        				EditText itembianhao=(EditText)editViews.get(1).findViewById(R.id.search_item_editText);
		        				if(!Util.isEmpty(itembianhao.getText().toString())){
		        					qtbianhao2=itembianhao.getText().toString();
		        					System.out.println("动态添加的编号===2==》"+qtbianhao2);
		        				}else{
		        					qtbianhao2="2";
		        				}
		        			}else{
		        				System.out.println("动态添加的编号==else=2==》"+qtbianhao2);
		        				qtbianhao2="2";
		        			}
		            		
		            		if(editViews.size()>=3&&editViews.get(2)!=null){
		        				EditText itembianhao=(EditText)editViews.get(2).findViewById(R.id.search_item_editText);
		        				if(!Util.isEmpty(itembianhao.getText().toString())){
		        					qtbianhao3=itembianhao.getText().toString();
		        					System.out.println("动态添加的编号==3===》"+qtbianhao3);
		        				}else{
		        					qtbianhao3="3";
		        				}	
		        			}else{
		        				System.out.println("动态添加的编号==else=3==》"+qtbianhao3);
		        				qtbianhao3="3";
		        			}
		            		
		            		if(editViews.size()>=4&&editViews.get(3)!=null){
		        				EditText itembianhao=(EditText)editViews.get(3).findViewById(R.id.search_item_editText);
		        				if(!Util.isEmpty(itembianhao.getText().toString())){
		        					qtbianhao4=itembianhao.getText().toString();
		        					System.out.println("动态添加的编号===4==》"+qtbianhao4);
		        				}else{
		        					qtbianhao4="4";
		        				}	
		        			}else{
		        				System.out.println("动态添加的编号==else=4==》"+qtbianhao4);
		        				qtbianhao4="4";
		        			}
		            	}
		            	addbh=new ArrayList<String>();
		            	// All four slots always hold a value at this point, because the loop body
		            	// runs at least once and assigns every slot.
		            	addbh.add(qtbianhao1+","+qtbianhao2+","+qtbianhao3+","+qtbianhao4);
		            	System.out.println("addbh===list<>===>"+addbh.toString());
		            	Intent intent=new Intent(SearchBianHaoActivity.this, SearchBianHaoList.class);
		        		//put the entered numbers on the intent
		                intent.putExtra("onebianhao", onebianhao);
		                intent.putStringArrayListExtra("qtbianhao", (ArrayList<String>) addbh);
		                // Marker extra naming the screen that started the list.
		                intent.putExtra("searchbianhaoactivity", "searchbianhaoactivity");
		                startActivity(intent);
	            	}else{
	            		toastError("请输入编号");
	            	}
	            	break;
	            case R.id.search_item_btn_del:
	            	// The tag set in addView is the whole row, so this removes the row rather than
	            	// just the button.
	            	view=(View)v.getTag();
	            	removeView(view);
	            	// Keeps the counter equal to the number of rows, so the add button can create
	            	// a replacement up to the limit of four.
	            	i--;
	            	// Only the first slot is reset here. The other slots keep earlier values until
	            	// the next search overwrites them.
	            	qtbianhao1="1";
	            	btnAdd.setClickable(true);

	            	break;
	           
	        }
		}
		
	}
}
