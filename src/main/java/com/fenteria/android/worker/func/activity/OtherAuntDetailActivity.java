/*
 * Shows the detail page of one worker record to a customer. The id arrives as the int extra
 * 'dizhis', and onCreate starts eight background loaders that each fetch one slice from the remote
 * service: profile, latest comment, work history, training, similar records, collect state, track
 * points and certificate photos. Every loader builds its request through
 * mkSearchEmployerQueryStringMap(int) and mkQueryStringMap, returns to the main thread with
 * runInMainThread, stores its result in a field and sends a what-code to handler_aunt_info, which
 * fills the views. Responses arrive in any order, so each handler case reads only the field its
 * own loader set. Click handling then uses those stored values for dialing, booking, collecting,
 * sharing, tab switching and opening the track and photo screens.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Other_AuntDetailWork_InfoListViewAdapter;
import com.fenteria.android.worker.func.adapter.Other_XiangSiAyTuiJian_Adapter;
import com.fenteria.android.worker.func.adapter.PeiXunListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.GuiJi_BaoMu;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.No_GuiJi_Dialog;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.ParseJsonUtils;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.zhengjianzhao.MyListAdapter;
import com.fenteria.android.worker.zhengjianzhao.MyMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.afinal.simplecache.ACache;
import org.json.JSONObject;

/**
 * 阿姨详情页面
 */

public class OtherAuntDetailActivity extends Activity implements View.OnClickListener,HttpResponseListener{

	private TextView aunt_deatail_comment_content, aunt_deatail_ratingbar_text, aunt_deatail_comment_time, aunt_deatail_name_and_phone;
	private RatingBar aunt_deatail_ratingbar;
	private ImageView aunt_deatail_userimg, img_pl,img_qipao,img_shoucang,img_zwjl,img_zwzhaopian, img_zwxsay;
	private TextView aunt_deatail_good_comments_nocontent_text, aunt_deatail_work_experience_no_data_text,aunt_deatail_work_experience_no_zhaopian_text,tv_zwxsay;
	private ListView aunt_dearaic_work_lvli_listview,aunt_zhengjianzhao_listview,aunt_dearaic_xsay_listview,peixun_listview;
	private LinearLayout aunt_detail_basic_info_layout_one, aunt_detail_work_info_layout_two,
	aunt_detail_basic_info_layout_three, aunt_deatail_comments_content, aunt_deatail_comments_layout,aunt_deatail_ckgd_zhaopian;
	private RelativeLayout all_tab_title_back_layout, aunt_detail_basic_info_layout,
	aunt_detail_work_info_layout, aunt_detail_train_info_layout;
	private TextView aunt_detail_now_city, aunt_detail_now_state, aunt_detail_goodcomments_text;
	private TextView aunt_detail_max_collage, aunt_detail_age, aunt_detali_birthday_place,
	aunt_detali_adress, aunt_detail_every_mouth_realx, aunt_detail_updata_time;
	private TextView aunt_detail_marry, aunt_detail_nation, aunt_detail_aunttype, aunt_detail_phone_number,
	aunt_detail_train_theme, aunt_detali_train_data;
	private TextView aunt_detail_train_school, aunt_detali_train_no, aunt_detail_train_class, aunt_detail_myself_content,
	aunt_detail_work_abailty, aunt_detail_work_experience, aunt_detail_myself_goodpoint, aunt_detail_myself_idcard;
	private ImageView aunt_detail_basin_info_sanjiaoimg, aunt_detail_work_info_sanjiaoimg,
	aunt_detail_train_info_sanjiaoimg, aunt_detail_imghead;
	private TextView aunt_detail_earning, aunt_detail_online_days, aunt_detail_all_good_comments, aunt_detail_all_experience,
	aunt_detail_card, aunt_detail_googlv_text, error_tv;
	// 评论显示，在线天数，所有好评，所有经验,阿姨编号，,上条评论人手机号，
	private TextView aunt_detail_yuyuecishu, aunt_detail_liulancishu, title_text;
	private View xsay_lvx;
	private RelativeLayout aunt_deatail_tab_botom_conn, aunt_deatail_tab_botom_appoint;

	private RelativeLayout layout_guiji;
	/**
	 * Collect toggle state. onClick sets it to 1 after sending a collect request and back to 0
	 * after sending a cancel. The ISCOLLECT handler case also sets it to 1 when the server reports
	 * an existing collect record, so the next tap on the star sends a cancel.
	 */
	int flag = 0;
	/**
	 * Row lists filled by the loaders from QueryResult.getDataInfo(). Each one stays null until
	 * its loader posts a non-empty result, and the handler case that reads it runs only after that
	 * assignment.
	 */
	private List<Map<String, Object>> aunt_deatail_work_map_list,aunt_deatail_train_map,aunt_deatail_zhengjianzhao_map_list,aunt_deatail_xsay_map_list;
	/**
	 * First row of the collect query. It is set only when that query returns rows, and the
	 * ISCOLLECT case reads its ID.
	 */
	private Map<String, Object> aunt_iscollect_info_map;
	/**
	 * aunt_deatail_info_map is the first profile row, and the BASEINFO case reads it field by
	 * field. aunt_deatail_comments_map is the single comment row returned, since the comments
	 * request asks for pageSize 1.
	 */
	private Map<String, Object> aunt_deatail_info_map, aunt_deatail_comments_map;

	private ACache mCache;
	/**
	 * jsonString holds the first few certificate-photo rows as JSON array text built in
	 * lOADING_ZHAOPIAN. MyTask parses it, and the more-photos click opens the gallery only when it
	 * is non-null.
	 */
	String json,jsonString,jsonnewlist;
	private Other_AuntDetailWork_InfoListViewAdapter work_adaper;
	private PeiXunListViewAdapter peixun_adapter;
	private Other_XiangSiAyTuiJian_Adapter xsay_adapter;
	/**
	 * Total comment count taken from the page info of the comments response. It is shown in the
	 * 共有N条评价 heading even though only one comment row is fetched.
	 */
	private int comment_size;
	/**
	 * Set true when a loader starts and false in that loader's finally block. It is therefore
	 * reset whether the request succeeds, returns nothing or throws IOException.
	 */
	private boolean isLoading = false;
	/**
	 * What-codes the loaders send to handler_aunt_info. They share their numbers with the case
	 * labels on the next line (SETAUNTINFO and BASEINFO are both 1, SETAYXSTJ and AYXSTJ are both
	 * 5), which is how each message reaches its case.
	 */
	private final int SETAUNTINFO = 1,SETCOMMENTS=2,SETWORKLVLI=3,SETTRAINHISTORY=4,SETAYXSTJ=5;
	/**
	 * Case labels for handler_aunt_info. isCollect and Load_GuiJi send ISCOLLECT and GUIJI
	 * directly.
	 */
	private final int BASEINFO = 1,COMMENTS=2,TRAINHISTORY=3,WORKHISTORY=4,AYXSTJ= 5,ISCOLLECT=6,GUIJI=7;
	/**
	 * lOADING_ZHAOPIAN sends this as the literal 8, and the ZHENGJIANZHAO case matches it. It is
	 * also request kind 8 in mkSearchEmployerQueryStringMap.
	 */
	private final int ZHENGJIANZHAO = 8;
	private List<String> list_biaoqian;
	private LinearLayout linearLayout_aybq,linearLayout_aybq_more;
	private String name,age,type,city,gz,bmid;
	public String smallPorUrl;
	private String scontactTelephone,experience,state;
	/**
	 * Number of ';'-separated tags from BIAOQIANJIHE. A count above 3 switches initButton to the
	 * collapsed layout with a more button.
	 */
	private int count; // 标签数量
	/**
	 * Tag texts copied from list_biaoqian. initView and initView_more read entries 0 to size-1.
	 */
	private String testName[];
	private ArrayList<Button> childBtns;
	/**
	 * How many entries of testName the next initView or initView_more call lays out. It is 3 when
	 * collapsed, and testName.length when expanded or when there are 3 or fewer tags.
	 */
	private int size;
	/**
	 * Target containers for the tag rows. parentLL is the collapsed layout and parentLL_more the
	 * expanded one; each is assigned just before the layout method that fills it.
	 */
	private LinearLayout parentLL,parentLL_more;
	private ImageView bianqian_more,title_left; //标签更多按钮
	private String auntdetailactivity,mycollectactivity,otherAuntDetailActivity;
	private Dialog succeed_Dialog,fail_Dialog,yuyue_Dialog;
	/**
	 * Static handle to the current instance, set first in onCreate. The loader threads use it as
	 * their Context and to reach runInMainThread, so it must be assigned before any loader starts.
	 * A later instance overwrites it.
	 */
	public static OtherAuntDetailActivity auntdetailacitvity;
	
	/**
	 * Main-thread Handler created in onCreate. runInMainThread posts to it, and the collect
	 * requests post their results to it.
	 */
	private Handler handler;
	private ImageLoader asyncImageLoader;
	public String dataBigPortraitUrl;
	public String dataSmallPortraitUrl;
	private TextView lxkf_boda,t1,t2,t3,lxkf_quxiao;
	/**
	 * Worker id. It starts as the 'dizhis' extra (0 if absent) and is replaced by the ID field of
	 * the profile response in the BASEINFO case. Every request map and portrait URL built
	 * afterwards reads the current value.
	 */
	public int iId;
	public static String TEMP_INFO = "baomuid_info";
	/**
	 * Shared static list that changge_guiji refills with this worker's track points before
	 * starting GuiJi_Activity. The intent carries only a marker string, so the points themselves
	 * are left in this public list.
	 */
	public static List<GuiJi_BaoMu> list_small_guiji_baomu = new ArrayList<GuiJi_BaoMu>();// 小轨迹集合
	/* 阿姨活动轨迹 */
	private List<Map<String, Object>>list_map_guiji;
	/**
	 * The worker id as text for the track request, set in case 7 of
	 * mkSearchEmployerQueryStringMap.
	 */
	private String guiji_bmid;
	/**
	 * Every track point built by the GUIJI case; changge_guiji filters this list by bmid. The
	 * shown code only appends to it.
	 */
	private List<GuiJi_BaoMu> list_small_guiji = new ArrayList<GuiJi_BaoMu>();// 小轨迹集合
	
	/**
	 * Setup order matters here. The static self-reference and handler must exist before the
	 * loaders run, because each loader thread posts its result through
	 * auntdetailacitvity.runInMainThread. initui must also read the intent id before
	 * mkSearchEmployerQueryStringMap puts it into the requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employer_detail);
		PushAgent.getInstance(this).onAppStart();
		auntdetailacitvity = this;
		mCache = ACache.get(this);
		handler = new Handler();
		asyncImageLoader = ImageLoader.getInstance(this);

		initui();
		// Each loader starts its own thread and returns at once. The requests therefore run
		// concurrently and their handler cases can fire in any order. Only loadRemoteEmployers
		// shows the progress dialog.
		loadRemoteEmployers();
		LOADING_COMMENTS();
		lOADING_WORK_INFO();//其他信息：工作经历
		LOAD_TRAINING_HISTORY();//阿姨培训记录....
		lOADING_XSAY();
		isCollect();
		Load_GuiJi();
		lOADING_ZHAOPIAN();

	}

	/**
	 * 初始化view
	 */
	private void initui(){
		//接收intent
		Intent intent = getIntent();
		// When the 'dizhis' extra is missing, iId is 0 and every request is built with baomu_id 0.
		if(intent != null){
			iId = intent.getIntExtra("dizhis", 0);
			otherAuntDetailActivity = getIntent().getStringExtra("otherAuntDetailActivity");
			System.out.println("==地图模式，阿姨详情==》"+otherAuntDetailActivity);
		}
		//阿姨详情主界面
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText(getString(R.string.auntdetailactivity_title_text));
		title_left = (ImageView)findViewById(R.id.img_title_left);
		title_left.setVisibility(View.VISIBLE);
		img_shoucang = (ImageView)findViewById(R.id.img_shoucang);
		img_shoucang.setVisibility(View.VISIBLE);
		if(mycollectactivity != null ){
			img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
		}
		
		aunt_detail_imghead = (ImageView)findViewById(R.id.aunt_detail_imghead);
		img_qipao=(ImageView)findViewById(R.id.img_qipao);
		aunt_detail_earning = (TextView)findViewById(R.id.aunt_detail_earning);
		aunt_detail_card = (TextView)findViewById(R.id.aunt_detail_card);
		aunt_detail_online_days = (TextView)findViewById(R.id.aunt_detail_online_days);
		aunt_detail_all_experience = (TextView)findViewById(R.id.aunt_detail_all_experience);
		aunt_detail_all_good_comments = (TextView)findViewById(R.id.aunt_detail_all_good_comments);
		aunt_detail_yuyuecishu = (TextView)findViewById(R.id.aunt_detail_yuyuecishu); //预约次数
		aunt_detail_liulancishu = (TextView)findViewById(R.id.aunt_detail_liulancishu);
		//基本信息
		aunt_detail_basic_info_layout = (RelativeLayout)findViewById(R.id.aunt_detail_basic_info_layout);
		aunt_detail_work_info_layout = (RelativeLayout)findViewById(R.id.aunt_detail_work_info_layout);
		aunt_detail_train_info_layout = (RelativeLayout)findViewById(R.id.aunt_detail_train_info_layout);
		aunt_detail_basic_info_layout_one = (LinearLayout)findViewById(R.id.aunt_detail_basic_info_layout_one);//基本信息界面
		aunt_detail_work_info_layout_two = (LinearLayout)findViewById(R.id.aunt_detail_work_info_layout_two);//工作经历界面
		aunt_detail_basic_info_layout_three = (LinearLayout)findViewById(R.id.aunt_detail_basic_info_layout_three);//评分和授课结果
		aunt_detail_basin_info_sanjiaoimg = (ImageView)findViewById(R.id.aunt_detail_basin_info_sanjiaoimg);
		aunt_detail_work_info_sanjiaoimg = (ImageView)findViewById(R.id.aunt_detail_work_info_sanjiaoimg);
		aunt_detail_train_info_sanjiaoimg = (ImageView)findViewById(R.id.aunt_detail_train_info_sanjiaoimg);

		aunt_detail_myself_idcard = (TextView)findViewById(R.id.aunt_detail_myself_idcard);//阿姨身份证号
		aunt_detail_phone_number = (TextView)findViewById(R.id.aunt_detail_phone_number);//阿姨电话
		aunt_detail_aunttype = (TextView)findViewById(R.id.aunt_detail_aunttype);//阿姨类型
		aunt_detali_birthday_place = (TextView)findViewById(R.id.aunt_detali_birthday_place);//籍贯
		aunt_detail_nation = (TextView)findViewById(R.id.aunt_detail_nation);//民族
		aunt_detail_marry = (TextView)findViewById(R.id.aunt_detail_marry);//婚姻
		aunt_detail_now_city = (TextView)findViewById(R.id.aunt_detail_now_city);//所在城市
		aunt_detail_age = (TextView)findViewById(R.id.aunt_detail_age);
		aunt_detail_max_collage = (TextView)findViewById(R.id.aunt_detail_max_collage);
		//工作经历时间，阿姨现状，能力，技能，地址
		aunt_detail_updata_time = (TextView)findViewById(R.id.aunt_detail_updata_time);//最后更新时间
		aunt_detail_now_state = (TextView)findViewById(R.id.aunt_detail_now_state);//阿姨现在状态
		aunt_detail_work_abailty = (TextView)findViewById(R.id.aunt_detail_work_abailty);
		aunt_detail_work_experience = (TextView)findViewById(R.id.aunt_detail_work_experience);//阿姨工作经验
		aunt_detail_myself_goodpoint = (TextView)findViewById(R.id.aunt_detail_myself_goodpoint);//特长
		aunt_detali_adress = (TextView)findViewById(R.id.aunt_detali_adress);//阿姨所在住址
		aunt_detail_every_mouth_realx = (TextView)findViewById(R.id.aunt_detail_every_mouth_realx);//阿姨每月休息
		aunt_detail_myself_content = (TextView)findViewById(R.id.aunt_detail_myself_content);
		//评价和课程历史
		aunt_detali_train_no = (TextView)findViewById(R.id.aunt_detali_train_no);
		aunt_deatail_comments_layout = (LinearLayout)findViewById(R.id.aunt_deatail_comments_layout);
		aunt_detail_googlv_text = (TextView)findViewById(R.id.aunt_detail_googlv_text);
		aunt_detail_goodcomments_text = (TextView)findViewById(R.id.aunt_detail_goodcomments_text);
		aunt_deatail_comments_content = (LinearLayout)findViewById(R.id.aunt_deatail_comments_content);//给我们评论的加载内容布局(有评论就显示，没有评论就不显示布局)
		aunt_deatail_ratingbar = (RatingBar)findViewById(R.id.aunt_deatail_ratingbar);
		aunt_deatail_ratingbar_text = (TextView)findViewById(R.id.aunt_deatail_ratingbar_text);
		aunt_deatail_comment_content = (TextView)findViewById(R.id.aunt_deatail_comment_content);
		aunt_deatail_userimg = (ImageView)findViewById(R.id.aunt_deatail_userimg);
		aunt_deatail_name_and_phone = (TextView)findViewById(R.id.aunt_deatail_name_and_phone);
		aunt_deatail_comment_time = (TextView)findViewById(R.id.aunt_deatail_comment_time);
		//没有评论显示布局
		aunt_deatail_good_comments_nocontent_text = (TextView)findViewById(R.id.aunt_deatail_good_comments_nocontent_text);

		// Hidden text view that toastError uses to show short messages for two seconds.
		error_tv = (TextView)findViewById(R.id.shoucang_toast_error);
		
		t1 = (TextView)findViewById(R.id.t1);//基本信息
		t2 = (TextView)findViewById(R.id.t2);//工作经历
		t3 = (TextView)findViewById(R.id.t3);//评分和授课结果
		img_pl = (ImageView)findViewById(R.id.img_pl);
		
		img_zwjl = (ImageView)findViewById(R.id.img_zwjl);
		xsay_lvx=findViewById(R.id.xsay_lvx);
		img_zwxsay = (ImageView)findViewById(R.id.img_zwxsay);
		tv_zwxsay=(TextView)findViewById(R.id.tv_zwxsay);
		//工作经历
		aunt_dearaic_work_lvli_listview = (ListView)findViewById(R.id.aunt_dearaic_work_lvli_listview);
		// No adapter is attached yet, so this call returns at its null check. The handler cases
		// call the height helpers again once adapters exist.
		setListViewHeightBasedOnChildren(aunt_dearaic_work_lvli_listview);
		aunt_dearaic_work_lvli_listview.setClickable(false);
		//证件照
		img_zwzhaopian = (ImageView)findViewById(R.id.img_zwzhaopian);
		aunt_deatail_work_experience_no_zhaopian_text = (TextView)findViewById(R.id.aunt_deatail_work_experience_no_zhaopian_text);
		aunt_zhengjianzhao_listview = (ListView)findViewById(R.id.aunt_zhengjianzhao_listview);
		setListViewHeightBasedOnChildren(aunt_zhengjianzhao_listview);
		aunt_zhengjianzhao_listview.setClickable(true);
		aunt_deatail_ckgd_zhaopian=(LinearLayout)findViewById(R.id.aunt_deatail_ckgd_zhaopian);//证件照布局
		aunt_deatail_ckgd_zhaopian.setOnClickListener(auntdetailacitvity);
		//相似阿姨推荐
		aunt_dearaic_xsay_listview = (ListView)findViewById(R.id.aunt_dearaic_xsay_listview);
		setListViewHeightBasedOnChildren(aunt_dearaic_xsay_listview);
		aunt_dearaic_xsay_listview.setClickable(true);
		//培训记录
		peixun_listview = (ListView)findViewById(R.id.peixun_listview);
		setListViewHeightBasedOnChildren(peixun_listview);
		peixun_listview.setClickable(false);
		//无数据显示，工作经历.
		aunt_deatail_work_experience_no_data_text = (TextView)findViewById(R.id.aunt_deatail_work_experience_no_data_text);
		//底部电话、立即预约
		aunt_deatail_tab_botom_conn = (RelativeLayout)findViewById(R.id.aunt_deatail_tab_botom_conn); //打电话
		aunt_deatail_tab_botom_appoint = (RelativeLayout)findViewById(R.id.aunt_deatail_tab_botom_appoint); //立即预约
		
		aunt_detail_imghead.setOnClickListener(this); // 点击头像链接大图
		all_tab_title_back_layout.setOnClickListener(this);
		aunt_detail_work_info_layout.setOnClickListener(this);
		aunt_detail_train_info_layout.setOnClickListener(this);
		aunt_deatail_tab_botom_conn.setOnClickListener(this);
		aunt_detail_basic_info_layout.setOnClickListener(this);
		aunt_deatail_comments_layout.setOnClickListener(this);
		aunt_deatail_tab_botom_appoint.setOnClickListener(this);
		title_left.setOnClickListener(this); //分享按钮
		img_shoucang.setOnClickListener(this); //收藏按钮
		layout_guiji= (RelativeLayout)findViewById(R.id.layout_guiji);
		layout_guiji.setOnClickListener(this);
		//标签
		linearLayout_aybq = (LinearLayout)findViewById(R.id.linearLayout_aybq);
		linearLayout_aybq_more = (LinearLayout)findViewById(R.id.linearLayout_aybq_more);
		bianqian_more = (ImageView)findViewById(R.id.bianqian_more);
	}
	/**
	 * 初始化标签
	 */
	private void initButton() {
		// With more than 3 tags, only the first 3 are laid out into linearLayout_aybq and the more
		// icon is shown; tapping it lays out all of them in linearLayout_aybq_more. For tags
		// 'a;b;c;d', count is 4, so size is 3 here and becomes 4 after the tap.
		if(count>3){
			parentLL = linearLayout_aybq;
			size = 3;
			initView(); //先显示3个在下来加载
			System.out.println("标签大于4个===========》");
			bianqian_more.setVisibility(View.VISIBLE);
			bianqian_more.setOnClickListener(auntdetailacitvity);
		}else{
			bianqian_more.setVisibility(View.GONE);
			parentLL = linearLayout_aybq;
			// With 3 or fewer tags, all of them are laid out at once and the more icon is hidden.
			size =  testName.length;
			initView();
			System.out.println("标签小于4个===========》");
		} 
			
	}

	/**
	 * linearLayout 实现
	 */
	private int totoalBtns = 0;

	/**
	 * Packs buttons for testName[0..size) into horizontal rows of parentLL. Each tag adds 1, 2 or
	 * 3 units to totoalBtns depending on its text length, and a row closes once the total reaches
	 * 5; leftover buttons form a last row. Example with lengths 2, 5, 5: the units run 1, 3, 5, so
	 * all three share one row and the total resets to 0.
	 */
	private void initView() {
			System.out.println("initView=====size=========>"+size);
			LinearLayout.LayoutParams childLLParams = null;
			childLLParams = new LinearLayout.LayoutParams
							(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			childLLParams.setMargins(5, 5, 5, 5);
			// 装载按钮的集合
			childBtns = new ArrayList<Button>();
			LinearLayout horizLL;
	
			for (int i = 0; i < size; i++) {
				String item = testName[i];
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams
									(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int length = item.length();
				// Weight grows with text length, and width is set to 0 below. Within a row, each
				// button's share of the width is its weight over the row's total weight: weights
				// 2, 3, 3 give 2/8, 3/8 and 3/8.
				if (length < 4) {
					itemParams.weight = 2;// <4
					totoalBtns += 1;
				} else if (length < 10) {
					itemParams.weight = 3;// [4,10)
					totoalBtns += 2;
				} else {
					itemParams.weight = 4;// >=10
					totoalBtns += 3;
				}
				// A zero width lets the weights alone decide each button's width inside the
				// horizontal row.
				itemParams.width = 0;
				itemParams.setMargins(5, 5, 5, 5);
	
				// 设置按钮属性
				Button childBtn = (Button) LayoutInflater.from(this).inflate(R.layout.biaoqian_button,null);
				childBtn.setText(item);
				childBtn.setTag(item);
				childBtn.setLayoutParams(itemParams);
				// 存储到集合
				childBtns.add(childBtn);
	
			        // A row closes at 5 units or more, so it can hold up to 7 units when the last
			        // tag added is a long one (4 units before it plus 3).
			        if (totoalBtns >= 5) { 
			        	// 第一塞
						horizLL = new LinearLayout(this);
						horizLL.setOrientation(LinearLayout.HORIZONTAL);
						horizLL.setLayoutParams(childLLParams);
						for (Button addBtn : childBtns) {
							horizLL.addView(addBtn);
						}
						parentLL.addView(horizLL);
						// childBtns and totoalBtns are reset together, so the next row starts from
						// zero units.
						childBtns.clear(); // 清理
						totoalBtns = 0; // 重置
					}
				}
	
				// 设置剩余distance | 例[2,2,(3)]
				if (!childBtns.isEmpty()) {
					// Buttons that never reached 5 units still need a row. With lengths 2, 2, 5
					// the total is 4 after the loop, and all three buttons land here. totoalBtns
					// is reset so the next layout call starts counting from zero.
					horizLL = new LinearLayout(this);
					horizLL.setOrientation(LinearLayout.HORIZONTAL);
					horizLL.setLayoutParams(childLLParams);
					for (Button addBtn : childBtns) {
						horizLL.addView(addBtn);
					}
					parentLL.addView(horizLL);
					childBtns.clear(); // 清理
					totoalBtns = 0;
				}
	}
	/**
	 * 更多布局
	 */
	private void initView_more() {
		// Same packing as initView, but into parentLL_more, and tags of length 7 to 9 already
		// count 3 units with weight 4. Lengths 7 and 8 give 3 + 3 = 6 units and close the row
		// after the second tag, where initView would count 2 + 2 = 4 and keep the row open.
		System.out.println("initView_more=====size=========>"+size);
		LinearLayout.LayoutParams childLLParams = null;
		childLLParams = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		childLLParams.setMargins(5, 5, 5, 5);
		// 装载按钮的集合
		childBtns = new ArrayList<Button>();
		LinearLayout horizLL;
	
		for (int i = 0; i < size; i++) {
			String item = testName[i];
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams
								(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int length = item.length();
			if (length < 4) {
				itemParams.weight = 2;// <4
				totoalBtns += 1;
			} else if (length < 7) {
				itemParams.weight = 3;// [4,7)
				totoalBtns += 2;
			} else {
				itemParams.weight = 4;// >=7
				totoalBtns += 3;
			}
			itemParams.width = 0;
			itemParams.setMargins(5, 5, 5, 5);
	
			// 设置按钮属性
			Button childBtn = (Button) LayoutInflater.from(this).inflate(R.layout.biaoqian_button,null);
			childBtn.setText(item);
			childBtn.setTag(item);
			childBtn.setLayoutParams(itemParams);
			// 存储到集合
			childBtns.add(childBtn);
	
		        if (totoalBtns >= 5) { 
		        	// 第一塞
					horizLL = new LinearLayout(this);
					horizLL.setOrientation(LinearLayout.HORIZONTAL);
					horizLL.setLayoutParams(childLLParams);
					for (Button addBtn : childBtns) {
						horizLL.addView(addBtn);
					}
					parentLL_more.addView(horizLL);
					childBtns.clear(); // 清理
					totoalBtns = 0; // 重置
				}
			}
	
			// 设置剩余distance | 例[2,2,(3)]
			if (!childBtns.isEmpty()) {
				horizLL = new LinearLayout(this);
				horizLL.setOrientation(LinearLayout.HORIZONTAL);
				horizLL.setLayoutParams(childLLParams);
				for (Button addBtn : childBtns) {
					horizLL.addView(addBtn);
				}
				parentLL_more.addView(horizLL);
				childBtns.clear(); // 清理
				totoalBtns = 0;
			}
	}
	/**
	 * 使用线程获取照片
	 */
	private synchronized void lOADING_ZHAOPIAN() {
		// Loads certificate photos (request kind 8) on a new thread. On a non-empty result, the
		// main-thread runnable keeps the rows, turns at most the first 4 into JSON strings for
		// jsonString and sends message 8. That message starts MyTask, which parses them into the
		// photo list.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				    final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
                            "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_huoquayitupian",
                            mkSearchEmployerQueryStringMap(8), auntdetailacitvity).transform(
                            QueryResultTransformer.getInstance());
	
					System.out.println("result===证件照===>"+result);
					// A null result or an empty data list goes to the else branch. jsonString then
					// stays null, and the more-photos click shows the no-photo message.
					if (result != null && !result.getDataInfo().isEmpty()) {
						auntdetailacitvity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								System.out.println("获取成功===阿姨证件照===========》");
								aunt_deatail_zhengjianzhao_map_list = result
										.getDataInfo();
								
								System.out.println("aunt_deatail_zhengjianzhao_map_list.size=====>"+aunt_deatail_zhengjianzhao_map_list.size());
								JSONObject obj1;
								JSONObject obj2;
								JSONObject obj3;
								JSONObject obj4;
								
								// Sizes 1 to 4 each copy exactly that many rows. Any larger size
								// copies only the first 4 and also reveals the more-photos layout:
								// for 6 rows, cache gets rows 0 to 3 and
								// aunt_deatail_ckgd_zhaopian becomes visible and clickable.
								int size = aunt_deatail_zhengjianzhao_map_list.size();
								System.out.println("size========>"+size);
								List<String> cache = new ArrayList<String>();
								  if(size==1){
									  for (int i = 0; i < 1; i++) {
										  // new JSONObject(Map) builds an object from the row map,
										  // and toString gives its JSON text.
										  obj1 = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										  cache.add(obj1.toString());
										  System.out.println("1张照片=============》"); 
									  }
								  }else if(size==2){
									  for (int i = 0; i < 2; i++) {
										  obj2 = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										  cache.add(obj2.toString());
										  System.out.println("2张照片=============》");
									  }
								  }else if(size ==3){
									  for (int i = 0; i < 3; i++) {
										  obj3 = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										  cache.add(obj3.toString());
										  System.out.println("3张照片=============》");
									  }
								  }else if(size ==4){
									  for (int i = 0; i < 4; i++) {
										  obj4 = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										  cache.add(obj4.toString());
										  System.out.println("4张照片=============》");
									  }  
								  }else{
									  for (int i = 0; i < 4; i++) {
										  obj4 = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										  cache.add(obj4.toString());
										  System.out.println("大于4张照片=============》");
									  }
									  aunt_deatail_ckgd_zhaopian.setClickable(true);
					  	              aunt_deatail_ckgd_zhaopian.setVisibility(View.VISIBLE);
								  }
							
								// List.toString joins the element strings as '[a, b]'. Each
								// element is already JSON object text, so the result reads as a
								// JSON array: two rows give '[{...}, {...}]'.
								jsonString =cache.toString();
								System.out.println("jsonString======>"+jsonString);
								System.out.println("cache.size=======>"+cache.size());
								handler_aunt_info.sendEmptyMessage(8);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
	
							@Override
							public void run() {
								System.out.println("没有获取到阿姨证件照===========》");
							}
						});
					}
				} catch (IOException e) {
					// A failed request is only logged, and the photo section keeps its empty-state
					// views.
					Log.e("IO_EXCEPTION", "loading "
							+ getString(R.string.search_employer_data_url), e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	/**
	 * Asks the server whether the current user has collected this worker, using request kind 6.
	 * That kind sends yonghu_id 0 when the session has no user id. Any returned row means
	 * collected and leads to the ISCOLLECT case.
	 */
	private synchronized void isCollect() {
		System.out.println("isCollect======other==>");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_wodeshoucangayi",
									mkSearchEmployerQueryStringMap(6),auntdetailacitvity).transform(QueryResultTransformer.getInstance());
					
                                        if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
                                       
                                               auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("不为空==========>");
									aunt_iscollect_info_map = result.getDataInfo().get(0);
									System.out.println("aunt_iscollect_info_map=====>"+aunt_iscollect_info_map.toString());
									handler_aunt_info.sendEmptyMessage(ISCOLLECT);
								
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
	
							@Override
							public void run() {
								System.out.println("为空===========》");
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing", e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	/**
	 * 获取阿姨详情相关信息
	 */
	private synchronized void loadRemoteEmployers() {
		// 显示progress
		ProcessListDialogUtils.showProcessDialog(auntdetailacitvity);
		// The progress dialog opened above is closed on every path, always from the main thread:
		// after a non-empty result, after an empty one and after an IOException.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing",
									mkSearchEmployerQueryStringMap(1), auntdetailacitvity ).transform(QueryResultTransformer.getInstance());
	
					System.out.println("result====>"+result);
					if (result.getDataInfo() != null
									&& !result.getDataInfo().isEmpty()) {
							auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
									// Only the first row is kept; the BASEINFO case reads its
									// fields.
									aunt_deatail_info_map = result
											.getDataInfo().get(0);
									Log.e("data", "aunt_deatail_info_map"+aunt_deatail_info_map.toString());
									handler_aunt_info
											.sendEmptyMessage(SETAUNTINFO);
									ProcessListDialogUtils.closeProgressDilog();
								}
							});
					} else {
							auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								ProcessListDialogUtils.closeProgressDilog();
						}
						});
					}
				  } catch (IOException e) {
						Log.e("IO_EXCEPTION","loading http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing", e);
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
				    } finally {
						isLoading = false;
				    }
			}
		});
		thread.start();
	}
	/**
	 * 获取阿姨培训经历相关信息
	 */
	private synchronized void LOAD_TRAINING_HISTORY() {
		// Loads up to 3 training records (request kind 3: page 0, pageSize 3). It then sends
		// SETTRAINHISTORY, whose case attaches PeiXunListViewAdapter.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayipeixunjilu",
									mkSearchEmployerQueryStringMap(3),auntdetailacitvity).transform(QueryResultTransformer.getInstance());
	
					// When the list is missing or empty, no message is sent and the training views
					// keep their initial state.
					if (result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						
						auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								aunt_deatail_train_map = result
										.getDataInfo();
								
								Log.e("data", "aunt_deatail_train_map"+aunt_deatail_train_map.toString());
								handler_aunt_info
										.sendEmptyMessage(SETTRAINHISTORY);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing", e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	/**
	 * 获取阿姨评论信息
	 */
	private synchronized void LOADING_COMMENTS() {
		// Loads one comment row (request kind 2: page 0, pageSize 1) together with the total count
		// from the page info.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayipingjiajilu",
									mkSearchEmployerQueryStringMap(2),auntdetailacitvity).transform(QueryResultTransformer.getInstance());
	
					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						auntdetailacitvity.runInMainThread(new Runnable() {
							
							@Override
							public void run() {
								// The count comes from the page info, not from the row list, which
								// holds at most one row here.
								comment_size = result.getPageInfo().getTotalCount();
								aunt_deatail_comments_map = result.getDataInfo().get(0);
								
								Log.e("data", "aunt_deatail_comments_map"+ aunt_deatail_comments_map.toString());
								handler_aunt_info.sendEmptyMessage(SETCOMMENTS);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION","loading "+ getString(R.string.search_employer_data_url), e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	/**
	 * 阿姨工作经历
	 */
	private synchronized void lOADING_WORK_INFO() {
		// Loads up to 100 work-history rows (request kind 4) in a single page.
		// setListViewHeightBasedOnChildren later sizes the list to fit all of them.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>>result = JsonLoader
							.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayishanghujilu",
									mkSearchEmployerQueryStringMap(4),auntdetailacitvity).transform(QueryResultTransformer.getInstance());
	
					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								aunt_deatail_work_map_list = result.getDataInfo();
								
								Log.e("lOADING_WORK_INFO", "lOADING_WORK_INFO"+ result.getDataInfo().toString());
								Log.e("lOADING_WORK_INFOsize","lOADING_WORK_INFO"+result.getDataInfo().size());
								
								handler_aunt_info.sendEmptyMessage(SETWORKLVLI);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading "+ getString(R.string.search_employer_data_url), e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 相似阿姨推荐
	 */
	private synchronized void lOADING_XSAY() {
		// Loads up to 5 similar records (request kind 5) for the recommendation list. A null
		// result or an empty list sends no message.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                    final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
                            "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayiliebiaoxiangsi",
                            mkSearchEmployerQueryStringMap(5), auntdetailacitvity).transform(
                            QueryResultTransformer.getInstance());
	
					System.out.println("result===000===>"+result);
					
					if (result != null && !result.getDataInfo().isEmpty()) {
	
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								aunt_deatail_xsay_map_list = result.getDataInfo();
								
								Log.e("阿姨详情推荐", "SETAYXSTJ===》"+result.getDataInfo().toString());
								handler_aunt_info.sendEmptyMessage(SETAYXSTJ);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
	
							@Override
							public void run() {
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	
	/**
	 * 按请求类型生成查询参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		// Builds the data map for one request kind and wraps it with mkQueryStringMap. The kinds
		// follow their callers: 1 profile, 2 comments, 3 training, 4 work history, 5 similar
		// records, 6 collect state, 7 track, 8 photos. Any other number yields an empty data map,
		// and every paged kind asks for page 0 with its own pageSize.
		Map<String, Object> dataMap = new HashMap<String, Object>();
	
		switch (number) {
		case 1:
			dataMap.put("baomu_id", iId);
			break;
		case 2:
			dataMap.put("baomu_id", iId);//保姆id
			// Pages are counted from 0 here, so page 0 with pageSize 1 asks for the first comment
			// page of one row.
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1);
			break;
		case 3:
			dataMap.put("baomu_id", iId);//保姆id
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 3);
			break;
	        case 4:
			dataMap.put("baomu_id", iId);//保姆id
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 100);
			break;
	        case 5:
			dataMap.put("baomu_id", iId);//保姆id
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 5);
			break;
		case 6:
			dataMap.put("baomu_id", iId);
			System.out.println("=====传参===baomu_id===???"+iId);
			//登陆后，传当前用户id
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		    // With no session, yonghu_id is left out entirely. With a session but no user or user
		    // id, it is sent as 0.
		    if(session!=null){
			if(session.getUserCustomer()!=null && session.getUserCustomer().getId()!=null){
					dataMap.put("yonghu_id", session.getUserCustomer().getId());
					System.out.println("传参========用户id======>"+session.getUserCustomer().getId());
			}else{
					dataMap.put("yonghu_id", 0); //如果用户未登录，传递的值id
					System.out.println("传参========用户id===else===>");
			}
		    }
			break;
		case 7:
			// The track request sends the id as a string, while the other kinds put the int
			// itself.
			guiji_bmid = String.valueOf(iId);
			System.out.println("guiji_bmid======>"+guiji_bmid);
			if(guiji_bmid!=null){
				dataMap.put("baomu_id",guiji_bmid );
				System.out.println("传参=====轨迹======guiji_bmid=》"+guiji_bmid);
			}else{
				dataMap.put("baomu_id","");
				System.out.println("传参=====轨迹====else==guiji_bmid=》");
			}
			break;
		case 8:
			// Kind 8 adds leixing 0 next to baomu_id. It has no break, so control runs into
			// default, which only breaks.
			dataMap.put("baomu_id", iId);
			System.out.println("传参=====证件照======baomu_id======》"+iId);
			dataMap.put("leixing", 0);
			System.out.println("传参=====证件照======leixing======》");
		default:
			break;
		}
		 
		return mkQueryStringMap(dataMap);
	}
	
	/**
	 * Create search employer data querystring map
	 * 
	 * @param dataMap
	 *            	Request data
	 * @return Employer data querystring map
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the data map in a ReqProtocol envelope. The envelope carries fixed version, sign,
		// dataType, token and apiKey values, the device id as clientId, a random UUID as reqId and
		// the current time in milliseconds. toRequestMap then flattens it, with the data map
		// travelling as one JSON string.
		ReqProtocol reqProtocol = new ReqProtocol();
	
	        reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// The device id from the telephony service becomes the clientId of every request sent from
		// this page.
		TelephonyManager phoneMgr = (TelephonyManager) auntdetailacitvity.getSystemService("phone");
		String clientId = phoneMgr.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A fresh UUID is generated on each call, so two requests built in the same millisecond
		// still get distinct reqIds.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
	
		// If JSON encoding fails, the error is logged and data stays null. The envelope is still
		// returned, with setData(null).
		if (dataMap != null) {
		    String data = null;
		    try {
			data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
		    } catch (IOException e) {
			Log.e("worker_app", "query string data encode error", e);
		    }
		    reqProtocol.setData(data);
		}
	
		return reqProtocol.toRequestMap();
	}
	
	/**
	 * 界面handel类(更新ui)
	 */
	private Handler handler_aunt_info = new Handler(){
		
		// handler_aunt_info is created as a field while the Activity is constructed on the main
		// thread, so it dispatches on the main looper. Each case reads the field its loader set
		// just before sending. Because the loaders already run those runnables on the main thread,
		// the message adds one more main-thread hop before the views are filled.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BASEINFO:
				/** aunt_info **/
				/** 头像 **/
				
				dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
				// The avatar URL is the small-portrait prefix, then the id, then '.jpg'; for
				// prefix P and id 25 it is P25.jpg. It uses iId as it stands before the ID field
				// below overwrites it.
				smallPorUrl = String.valueOf(dataSmallPortraitUrl)+String.valueOf(iId)+".jpg";
				
				if (smallPorUrl != null && !smallPorUrl.equals("")) { 
				    aunt_detail_imghead.setTag(smallPorUrl);
				    asyncImageLoader.addTask(smallPorUrl, aunt_detail_imghead);
				} else {
				    aunt_detail_imghead.setImageResource(R.drawable.touxiang);
				}
				
				/** 姓名 **/
				name = (String) aunt_deatail_info_map.get("XINGMING");
				title_text.setText(name);
				/** 意向工资 **/
				Double expectedSalary = (Double) aunt_deatail_info_map.get("QIWANGGONGZI");
				// Expected salary arrives as a Double, and DecimalFormat("0") rounds it to a whole
				// number: 4500.0 becomes '4500元/月'. A missing value shows '面谈' instead.
				gz = expectedSalary == null ? "面谈" : new DecimalFormat("0").format(expectedSalary) + "元/月";
				aunt_detail_earning.setText(gz);
				/** 保姆卡 **/
				Double id = (Double) aunt_deatail_info_map.get("ID");
				// Numbers in the parsed JSON come back as Double, so the ID is cast to int: 25.0
				// becomes 25. From here on, iId, bmid and the card text all use the server's id.
				iId = (int)id.doubleValue();
				bmid = String.valueOf(iId);
				aunt_detail_card.setText(String.valueOf(iId));
				//点击阿姨主界面---写入到文件下次通过文件读取
				if(bmid != null ){
					String liulan_bmid = bmid;
					System.out.println("AuntDetailActivity=====liulan_bmid=====>"+liulan_bmid);
					write(liulan_bmid+",");
				}
				/** 总在岗天数 **/
				Double workingDays = (Double) aunt_deatail_info_map.get("ZAIGANGTIANSHU");
				// When a value is present, only the number is shown ('30' for 30.0); the '总在岗0天'
				// wording appears only when the value is missing. The good-comment, booking and
				// view counts below follow the same pattern.
				String sworkingDays = workingDays == null ? "总在岗0天" : "" + new DecimalFormat("0").format(workingDays);
				aunt_detail_online_days.setText(String.valueOf(sworkingDays));
				/** 所有经验 **/
				experience = (String) aunt_deatail_info_map.get("JINGYAN");
				aunt_detail_all_experience.setText(experience);
				/** 所有好评 **/
				Double feedbackNum = (Double) aunt_deatail_info_map.get("HAOPINGSHU");
				String ifeedbackNum = feedbackNum == null ? "0个好评" : ""+new DecimalFormat("0").format(feedbackNum);
				aunt_detail_all_good_comments.setText(String.valueOf(ifeedbackNum));
				/** 预约次数 **/
				Double doubleyycs = (Double) aunt_deatail_info_map.get("YUYUECISHU");
				String syycs = doubleyycs == null ? "0次预约" : ""+new DecimalFormat("0").format(doubleyycs);
				aunt_detail_yuyuecishu.setText(String.valueOf(syycs));
				/**阿姨浏览次数**/
				Double doublellci = (Double) aunt_deatail_info_map.get("LIULANSHU");
				String sllcishu = doublellci == null ? "0次浏览" : ""+new DecimalFormat("0").format(doublellci);
				aunt_detail_liulancishu.setText(String.valueOf(sllcishu));
				/** 阿姨身份证号  **/
				String sfzh = (String) aunt_deatail_info_map.get("SHENFENZHENGHAO");
				aunt_detail_myself_idcard.setText(sfzh);
				/** 阿姨电话 联系人手机  **/
				String sjh = (String) aunt_deatail_info_map.get("SHOUJIHAO");
				aunt_detail_phone_number.setText(sjh);
				/** 阿姨类型 **/
				type = (String) aunt_deatail_info_map.get("LEIXING");
				aunt_detail_aunttype.setText(type);
				/** 籍贯 **/
				city = (String) aunt_deatail_info_map.get("JIGUAN");
				aunt_detali_birthday_place.setText(city);
				/** 民族**/
				String minzu = (String) aunt_deatail_info_map.get("MINZU");
				aunt_detail_nation.setText(minzu);
				/** 婚姻 **/
				String hunyin = (String) aunt_deatail_info_map.get("HUNYINZHUANGKUANG");
				aunt_detail_marry.setText(hunyin);
				/** 所在城市 **/
				String dangqianchengshi = (String) aunt_deatail_info_map.get("CHENGSHI");
				aunt_detail_now_city.setText(dangqianchengshi);
				/** 阿姨年龄 **/
				age = (String) aunt_deatail_info_map.get("SUISHU");
				aunt_detail_age.setText(age);
				/** 阿姨学历 **/
				String degree = (String) aunt_deatail_info_map.get("XUELI");
				aunt_detail_max_collage.setText(degree);
				/** 阿姨现在状态 **/
				state = (String) aunt_deatail_info_map.get("ZHUANGTAI");
				aunt_detail_now_state.setText(state);
				/** 最后更新时间 **/
				String updateTime = (String) aunt_deatail_info_map.get("GENGXINSHIJIAN");
				aunt_detail_updata_time.setText(updateTime);
				/** 阿姨能力 **/
				String capability = (String) aunt_deatail_info_map.get("NENGLI");
				aunt_detail_work_abailty.setText(capability);
				/** 特长 **/
				String speciality = (String) aunt_deatail_info_map.get("TECHANG");
				aunt_detail_myself_goodpoint.setText(speciality);
				/** 初始化住址 **/
				String homeAdd = (String) aunt_deatail_info_map.get("ZHUZHI");
				aunt_detali_adress.setText(homeAdd);
				/** 每月休息 **/
				String relax = (String) aunt_deatail_info_map.get("XIUXITIANSHU");
				aunt_detail_every_mouth_realx.setText("每月休息" + relax);
				/** 自我介绍 **/
				String selfIntroduce = (String) aunt_deatail_info_map.get("ZIWOJIESHAO");
				aunt_detail_myself_content.setText(selfIntroduce);
				/** 好评率 **/
				Double feedbackRate = (Double) aunt_deatail_info_map.get("HAOPINGLV");
				// The rate is truncated, not rounded: 96.7 gives 96 and the text '好评率96% '.
				Integer ifeedbackRate = feedbackRate == null ? 0 : (int) feedbackRate.doubleValue();
				String googlv  = ifeedbackRate == 0 ?  "好评率0% " : "好评率" + ifeedbackRate+"% ";
				aunt_detail_googlv_text.setText(googlv);
				/** 联系人电话 **/
				Double contactTelephone = (Double) aunt_deatail_info_map.get("LIANXIRENSHOUJI");
				// Formatting with '0' writes the phone number as plain digits. Double.toString
				// would use exponent form for values of ten million and up, such as
				// 1.2345678901E10. A missing value leaves scontactTelephone null, which the dial
				// button and the contact dialog both check.
				scontactTelephone = contactTelephone == null ? null : new DecimalFormat("0").format(contactTelephone);
				
				/** 保姆标签 大于3个时先显示3个，点更多显示全部**/
				String biaoqian= (String) aunt_deatail_info_map.get("BIAOQIANJIHE");
				System.out.println("阿姨标签=====biaoqian===》"+biaoqian);
				// Tags are split on ';', so 'a;b;c' gives 3 tags and a layout without the more
				// icon. 'a;b;' gives only 2, because split drops trailing empty strings. Without a
				// BIAOQIANJIHE field the tag area is left unchanged.
				if(biaoqian != null){
					list_biaoqian = Arrays.asList(biaoqian.split(";"));
					System.out.println("list_biaoqian=========>"
							+ String.valueOf(list_biaoqian)+ "\nlist_biaoqian.size=====>"
							+ list_biaoqian.size());
	
					count = list_biaoqian.size();
					System.out.println("int===count====>"+ count);

					for (int i = 0; i < list_biaoqian.size(); i++) {
						System.out.println("每一个元素：====》"+ list_biaoqian.get(i));
					}
	
					linearLayout_aybq.setVisibility(View.VISIBLE); //标签显示
					testName = new String[list_biaoqian.size()]; // 用来存储Button 标签内容
					for (int i = 0, j = list_biaoqian.size(); i < j; i++) {
						testName[i] = list_biaoqian.get(i);
						System.out.println("testName[i]========>"
								+ testName[i].toString());
					}
					// initButton must run after testName and count are filled, because it picks
					// the layout from count and reads testName.
					initButton();
				}
				break;
			case COMMENTS:
				// COMMENTS is sent only after a non-empty comment result, so the map has been set
				// by this point. PINGJUNFEN is unboxed directly, so it has to be present in that
				// row.
				if(aunt_deatail_comments_map != null){
					/*change comments_nocontent_layout */
					aunt_deatail_comments_content.setVisibility(View.VISIBLE);
					img_qipao.setVisibility(View.VISIBLE);
					aunt_deatail_good_comments_nocontent_text.setVisibility(View.GONE);
					img_pl.setVisibility(View.GONE);
					/* 评论 */
					Double dratingbar = (Double) aunt_deatail_comments_map.get("PINGJUNFEN");
					float ratingbar = (float)dratingbar.doubleValue();
					aunt_deatail_ratingbar.setRating(ratingbar);
					/* 评论内容 */
					String content = (String) aunt_deatail_comments_map.get("NEIRONG");
					aunt_deatail_comment_content.setText(content);
					/* 评论人 */
					String shoujihao = (String) aunt_deatail_comments_map.get("SHOUJIHAO");
					aunt_deatail_name_and_phone.setText("用户"+shoujihao);
					/* 评论时间 */
					String cjsj = (String) aunt_deatail_comments_map.get("CREATED_ON");
					aunt_deatail_comment_time.setText(cjsj);
					/* 到查看全部评价界面 */
					String haopinghu =  "共有"+comment_size+"条评价,";
					aunt_deatail_comments_layout.setClickable(true);
					aunt_detail_goodcomments_text.setText(haopinghu);
				}else{
					/* 此阿姨没有评论 */
					/* 点击事件 */
					aunt_deatail_comments_layout.setClickable(false);
					aunt_deatail_comments_content.setVisibility(View.GONE);
					/* 没有评论显示布局 */
					img_qipao.setVisibility(View.GONE);
					aunt_deatail_good_comments_nocontent_text.setVisibility(View.VISIBLE);
				}
				break;
			case SETTRAINHISTORY:
				// The adapter check makes this case one-shot: a second SETTRAINHISTORY message
				// leaves the existing list alone. setListViewHeight sizes the list to its rows so
				// it shows in full inside the scrolling page.
				if(peixun_adapter==null){
					if(aunt_deatail_train_map.size()>0&&aunt_deatail_train_map!=null){
						peixun_adapter = new PeiXunListViewAdapter(auntdetailacitvity,aunt_deatail_train_map);
						peixun_listview.setAdapter(peixun_adapter);
						setListViewHeight(
								peixun_listview);
						Log.e("aunt_deatail_peixun_map_list","aunt_deatail_peixun_map_list"+aunt_deatail_train_map.size());
						peixun_listview.setVisibility(View.VISIBLE);
						aunt_detali_train_no.setVisibility(View.GONE);
		
					}else{
						peixun_listview.setVisibility(View.GONE);
						aunt_detali_train_no.setVisibility(View.VISIBLE);
					}
				}
				break;
			case SETWORKLVLI:
				if(work_adaper==null){
					// Same one-shot pattern for work history. The height helper used here adds a
					// divider for every row plus 5 pixels, unlike setListViewHeight above.
					if(aunt_deatail_work_map_list.size()>0&&aunt_deatail_work_map_list!=null){
						work_adaper = new Other_AuntDetailWork_InfoListViewAdapter(auntdetailacitvity,aunt_deatail_work_map_list);
						aunt_dearaic_work_lvli_listview.setAdapter(work_adaper);
						setListViewHeightBasedOnChildren(
								aunt_dearaic_work_lvli_listview);
						Log.e("aunt_deatail_work_map_list","aunt_deatail_work_map_list"+aunt_deatail_work_map_list.size());
						aunt_dearaic_work_lvli_listview.setVisibility(View.VISIBLE);
						aunt_deatail_work_experience_no_data_text.setVisibility(View.GONE);
						img_zwjl.setVisibility(View.GONE);
		
					}else{
						aunt_dearaic_work_lvli_listview.setVisibility(View.GONE);
						aunt_deatail_work_experience_no_data_text.setVisibility(View.VISIBLE);
					}
				}
				break;
			case AYXSTJ:
				Log.e("case:SETAYXSTJ", "相似阿姨推荐==");
				// One-shot setup of the similar-records list, including its item click handler.
				if(xsay_adapter==null){
					if(aunt_deatail_xsay_map_list.size()>0&&aunt_deatail_xsay_map_list!=null){
						xsay_adapter = new Other_XiangSiAyTuiJian_Adapter(auntdetailacitvity,aunt_deatail_xsay_map_list);
						aunt_dearaic_xsay_listview.setAdapter(xsay_adapter);
						setListViewHeightBasedOnChildren(aunt_dearaic_xsay_listview);
						
						aunt_dearaic_xsay_listview.setVisibility(View.VISIBLE);
						xsay_lvx.setVisibility(View.VISIBLE);
						tv_zwxsay.setVisibility(View.GONE);
						img_zwxsay.setVisibility(View.GONE);
						
						// Tapping a similar record opens AuntDetailActivity with that row as JSON
						// in the 'employer' extra, then finishes this page, so Back does not come
						// back here.
						aunt_dearaic_xsay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 点击相似阿姨推荐条目，进入阿姨主界面
								Map<String, Object> map_xsay = aunt_deatail_xsay_map_list
										.get(position);
								Double auntid = (Double) map_xsay.get("ID");
								// This local iId shadows the field, so the field keeps this page's
								// own id.
								int iId = (int) auntid.doubleValue();
								// 修改阿姨列表可查看状态======对于条目是阿姨点击过的可查看
								for (int i = 0; i < Baomu51ApplicationCustomer
										.getInstance()
										.getsearchlookstateslist().size(); i++) {
									if (Baomu51ApplicationCustomer
											.getInstance()
											.getsearchlookstateslist().get(i)
											.getId() == iId) {
										Baomu51ApplicationCustomer
												.getInstance()
												.getsearchlookstateslist()
												.get(i).setLook(true);
									}
								}
								// 给阿姨点击详情页面传阿姨信息
								Intent intent = new Intent(
										auntdetailacitvity,
										com.fenteria.android.worker.func.activity.AuntDetailActivity.class);
								intent.putExtra("auntdetailactivity", "auntdetailactivity");
								try {
									
									intent.putExtra(
											"employer",
											SingletonHolder.OBJECT_MAPPER
													.writeValueAsString(map_xsay));
								} catch (IOException e) {
									Log.e("worker_app", e.getMessage(), e);
								}
								startActivity(intent);
								auntdetailacitvity.finish();
							}
						});
						
					}else{
						aunt_dearaic_xsay_listview.setVisibility(View.GONE);
						tv_zwxsay.setVisibility(View.VISIBLE);
					}
				}
				break;
			case ISCOLLECT:
				// Any row in the collect response counts as collected. The star switches to the
				// collected drawable and flag becomes 1, so the next tap sends a cancel.
				Double doubleid = (Double) aunt_iscollect_info_map.get("ID");
				int iid = (int) doubleid.doubleValue();
				String strid = String.valueOf(iid);
				System.out.println("strid===case判断是否收藏id====>"+strid);
				if(strid != null){
					img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
					flag = 1;
				}
				break;
			case GUIJI:
				System.out.println("case===????==GUIJI");
				 // Turns every track row into a GuiJi_BaoMu, copies only the fields that are
				 // present, and appends it to list_small_guiji. The phone is formatted with '0' to
				 // keep plain digits. BAOMU_ID goes through int to string, so 25.0 becomes '25'
				 // and matches bmid in changge_guiji.
				 if (list_map_guiji != null) {// 有轨迹
					for (int i = 0; i < list_map_guiji.size(); i++) {
						GuiJi_BaoMu guiji_baomu = new GuiJi_BaoMu();
						Double id1=(Double)list_map_guiji.get(i).get("BAOMU_ID");
						if(id1 != null){
							System.out.println("保姆id====轨迹==》"+id1);
							int intid = (int)id1.doubleValue();
							String strId = String.valueOf(intid);
							guiji_baomu.setBmid(strId);
						}
						String names=(String)list_map_guiji.get(i).get("XINGMING");
						if(names!=null){
							System.out.println("姓名=====轨迹=》"+names);
							guiji_baomu.setName(names);
						}
						String jg=(String) list_map_guiji.get(i).get("JIGUAN");//籍贯
						if(jg !=null){
							System.out.println("籍贯===轨迹===》"+jg);
							guiji_baomu.setJg(jg);
						}
						String ages=(String) list_map_guiji.get(i).get("SUISHU");
						if(ages !=null){
							System.out.println("年龄====轨迹==》"+ages);
							guiji_baomu.setAge(ages);
						}
						String type=(String) list_map_guiji.get(i).get("LEIXING");
						if(type !=null){
							System.out.println("类型=====轨迹=》"+type);
							guiji_baomu.setType(type);
						}
						Double phone=(Double) list_map_guiji.get(i).get("LIANXIRENSHOUJI");
						if(phone != null){
							String sphone = phone == null? " " : new DecimalFormat("0").format(phone);
							System.out.println("联系人手机号=====轨迹==》"+sphone);
							guiji_baomu.setPhone(sphone);
						}
						Double weidu = (Double) list_map_guiji.get(i).get("WEIDU");
						if(weidu !=null){
							System.out.println("weidu==轨迹=>"+weidu);
							guiji_baomu.setWeidu(weidu);
						}
						Double jingdu = (Double) list_map_guiji.get(i).get("JINGDU");
						if(jingdu !=null){
							System.out.println("jingdu=轨迹==>"+jingdu);
							guiji_baomu.setJingdu(jingdu);
						}
						String time = (String) list_map_guiji.get(i).get("SHIJIAN");
						if(time !=null){
							System.out.println("时间=====轨迹=》"+time);
							guiji_baomu.setTime(time);
						}
						list_small_guiji.add(guiji_baomu);
						System.out.println("list_small_guiji===size=CASE==轨迹==>"+list_small_guiji.size());
					}
				}
				break;
			case ZHENGJIANZHAO:
				System.out.println("handler_aunt_info=====case:ZHENGJIANZHAO========>");
				// Starts MyTask to parse jsonString into the photo list and swaps the empty-state
				// views for the list. The adapter itself is attached later, in onPostExecute.
				if(aunt_deatail_zhengjianzhao_map_list.size()>0&& aunt_deatail_zhengjianzhao_map_list != null){
					System.out.println("size===>"+aunt_deatail_zhengjianzhao_map_list.size());
					System.out.println("aunt_deatail_zhengjianzhao_map_list===>"+aunt_deatail_zhengjianzhao_map_list.toString());
					new MyTask().execute();//显示listview
					aunt_zhengjianzhao_listview.setVisibility(View.VISIBLE);
					img_zwzhaopian.setVisibility(View.GONE);
					aunt_deatail_work_experience_no_zhaopian_text.setVisibility(View.GONE);
				}
			default:
				break;
			}
		}	
	};
	/**
	 * Posts to the main-thread handler created in onCreate. Worker threads call this so that views
	 * and fields are only touched on the main thread.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs so the analytics library can time
		// this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Required by HttpResponseListener; this page ignores status callbacks.
	 */
	@Override
	public void onStatus(int msg, String message) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aunt_detail_imghead: { //点击头像链接大图
			dataBigPortraitUrl = Constants.touxiangbig_qianzhui;
			// The large portrait URL follows the same rule as the small one, with the big prefix:
			// prefix, then the current iId, then '.jpg'.
			String bigPorUrl = String.valueOf(dataBigPortraitUrl)+String.valueOf(iId)+".jpg";
			Intent intent = new Intent(auntdetailacitvity,ImageShower.class); 
			intent.putExtra("photo_imgd", bigPorUrl);
			startActivity(intent);
			break;
		}
		case R.id.layout_guiji:
			// bmid is null until the profile response has arrived. In that case no track point
			// matches and the no-track dialog shows.
			changge_guiji(bmid); // 改变轨迹集合 展示
			break;
		case R.id.bianqian_more:
			// Replaces the collapsed tag rows with all tags: size becomes testName.length and
			// initView_more fills linearLayout_aybq_more. The icon is hidden, so it cannot be
			// tapped a second time.
			parentLL.setVisibility(View.GONE);
			bianqian_more.setVisibility(View.GONE);
			parentLL_more = linearLayout_aybq_more;
			size = testName.length;
			System.out.println("点击了---更多标签按钮====size===》"+size);
			initView_more(); //more标签布局显示
			linearLayout_aybq_more.setVisibility(View.VISIBLE); //显示
			break;
		case R.id.aunt_detail_basic_info_layout:
			// Each tab handler hides all three panels and markers with changelayout and sanjiao,
			// then shows its own panel and marker and highlights its title. The two helpers touch
			// different views, so the order in which they are called does not matter.
			changelayout();
			sanjiao();
			aunt_detail_basic_info_layout_one.setVisibility(View.VISIBLE);
			aunt_detail_basin_info_sanjiaoimg.setVisibility(View.VISIBLE);
			t1.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));//基本信息 选中颜色
			t3.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t2.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			break;
		case R.id.aunt_detail_work_info_layout:
			sanjiao();
			changelayout();
			t2.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));//工作经历
			t1.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t3.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			aunt_detail_work_info_layout_two.setVisibility(View.VISIBLE);
			aunt_detail_work_info_sanjiaoimg.setVisibility(View.VISIBLE);
			break;
		case R.id.aunt_detail_train_info_layout:
			sanjiao();
			changelayout();
			t3.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));
			t2.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t1.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			aunt_detail_train_info_sanjiaoimg.setVisibility(View.VISIBLE);
			aunt_detail_basic_info_layout_three.setVisibility(View.VISIBLE);
			break;
		case R.id.aunt_deatail_ckgd_zhaopian://查看更多阿姨照片
			MobclickAgent.onEvent(this, "ayixiangqing_gengduozhaopian");
			System.out.println("查看更多阿姨照片========点击了==》");
			// jsonString is set only after a non-empty photo response, so it serves as the
			// has-photos test. When iId is 0, no baomu_id extra is sent.
			if(jsonString !=null){
				Intent intentgengduo = new Intent(this, ChaKanAYiGengDuoZhaoPian_Activity.class);
				if(iId != 0){
					String bm_id = String.valueOf(iId);
					System.out.println("iId != 0=======bm_id==="+bm_id);
					intentgengduo.putExtra("baomu_id", bm_id);
				}
				startActivity(intentgengduo);
			}else{
				toastError("此阿姨没有更多证件照");
			}
			break;
		case R.id.aunt_deatail_comments_layout:
			Intent intentcm = new Intent(auntdetailacitvity,
					com.fenteria.android.worker.func.activity.Coummer_CommentActivity.class);
			// The comments page receives the id as an int extra, while the photo page gets it as a
			// string.
			intentcm.putExtra("baomu_id", iId);
			startActivity(intentcm);
			break;
		case R.id.aunt_deatail_tab_botom_conn://打电话
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			if(!Util.isEmpty(scontactTelephone)){
				Intent telIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + scontactTelephone));
				startActivity(telIntent);
			}else{
				Util.ToastUtil.show(auntdetailacitvity, "该保姆暂未留手机号");
			}
			
			break;
		case R.id.aunt_deatail_tab_botom_appoint://立即预约
			// Booking needs a logged-in user with an id and a worker whose ZHUANGTAI is exactly
			// '待岗'. A logged-in user facing any other state gets the contact dialog. A missing
			// session, user or id opens RegActivity instead.
			Session sessiongz = Baomu51ApplicationCustomer.getInstance().getSession();
			if(sessiongz!=null){
				if(sessiongz.getUserCustomer() !=null){
					if(sessiongz.getUserCustomer().getId() != null){
						System.out.println("state========>"+state);
						if(state!=null && state.equals("待岗")){
							Intent intent1 = new Intent(auntdetailacitvity,QuilkAppointAunt_Activity.class);
							intent1.putExtra("baomu_id", iId);
							intent1.putExtra("auntdetailactivity", auntdetailactivity);
							intent1.putExtra("mycollectactivity", mycollectactivity);
							intent1.putExtra("otherAuntDetailActivity", otherAuntDetailActivity);
							startActivity(intent1);
						}else{
							ShowAlertDialog();
						}
						
					}else{// 用户未登陆
						Intent intent = new Intent(auntdetailacitvity,RegActivity.class);
						// A negative request code makes startActivityForResult behave like
						// startActivity, so no result comes back to this page.
						startActivityForResult(intent, -1);
					}
				}else{// 用户未登陆
					Intent intent = new Intent(auntdetailacitvity,RegActivity.class);
					startActivityForResult(intent, -1);
				}
			}else{// 用户未登陆
				Intent intent = new Intent(auntdetailacitvity,RegActivity.class);
				startActivityForResult(intent, -1);
			}
			break;
		case R.id.all_tab_title_back_layout: //返回上一界面
			finish();
			break;
		case R.id.img_shoucang: //收藏跳转界面
			System.out.println("点击了收藏===========》");
			// Tapping the star alternates between CollectSucceed and CollectCancel according to
			// flag, after the same three-level login check used for booking. The icon changes at
			// once, before the server answers.
			Session user = Baomu51ApplicationCustomer.getInstance().getSession();
			if(user!=null){
				if(user.getUserCustomer() !=null){
					if(user.getUserCustomer().getId() != null){
						// mycollectactivity decides which value of flag means collected. When it
						// is null, flag 0 sends a collect and 1 sends a cancel; when it is set,
						// the mapping is reversed.
						if(mycollectactivity == null){
							if(flag == 0){
								img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
								CollectSucceed();
								flag = 1;
							}else{
								img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.qxsc));
								CollectCancel();
								flag = 0;
							}
						}else{
							if(flag == 0){
								img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.qxsc));
								CollectCancel();
								flag = 1;
							}else{
								img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
								CollectSucceed();
								flag = 0;
							}
						}
					}else{// 用户未登陆
						// Here the registration screen is started with HomeActivity's static
						// instance as the context, while the booking path uses this page.
						Intent intent = new Intent(HomeActivity.homeactivity,RegActivity.class);
						startActivity(intent);
					}
				}else{// 用户未登陆
					Intent intent = new Intent(HomeActivity.homeactivity,RegActivity.class);
					startActivity(intent);
				}
			}else{// 用户未登陆
				Intent intent = new Intent(HomeActivity.homeactivity,RegActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_title_left:
			// Apart from the portrait URL, which is rebuilt here from iId, the extras come from
			// fields set in the BASEINFO case. They are null until the profile has arrived.
			dataSmallPortraitUrl = Constants.touxiangsmall_qianzhui;
			smallPorUrl = String.valueOf(dataSmallPortraitUrl)+String.valueOf(iId)+".jpg";
			Intent shareintent = new Intent();
			shareintent.putExtra("type", type);
			shareintent.putExtra("name", name);
			shareintent.putExtra("age", age);
			shareintent.putExtra("city", city);
			shareintent.putExtra("gz", gz);
			shareintent.putExtra("photo_imgd", smallPorUrl);
			shareintent.putExtra("bmid", bmid);
			shareintent.putExtra("experience", experience);
			shareintent.setClass(OtherAuntDetailActivity.this, OpenShare.class);
			startActivity(shareintent);
			break;
		default:
			break;
		}
	}
	/**
	 * 收藏阿姨到个人中心我的收藏
	 */
	public void CollectSucceed () {
		// Posts a collect request with the user id and worker id on a new thread. A status other
		// than 1 shows the server message through toastError. Status 1 with the message '已收藏'
		// shows a dialog that closes itself after 1500 ms. Any exception, including one from the
		// parameter builder, shows the network error toast.
		Thread collectsucceedThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_p_shoucangayi",
									mkSearchEmployerQueryStringMap(), auntdetailacitvity)
							.transform(RespTransformer.getInstance());
	
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.e("收藏阿姨===失败==message========>",
										respProtocol.getMessage().toString());
								toastError(respProtocol.getMessage());
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								String message = respProtocol.getMessage();
								Log.e("收藏=====message========>", message.toString());
								if (message.equals("已收藏")) {
									System.out.println("收藏成功");
									succeed_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
									succeed_Dialog.show();
									Window window = succeed_Dialog.getWindow();
									succeed_Dialog.setCanceledOnTouchOutside(true);
									window.setContentView(R.layout.shoucangsucceed_dialog);
									// A new Handler is built here on the main thread, since this
									// runnable runs there through handler.post.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											succeed_Dialog.dismiss();
										}
									}, 1500);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e("app_worker", "request appointment service error!", e);
					// Error handling is posted to the main thread because it shows a toast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil
									.showNetworkErrorToast(auntdetailacitvity);
							ProcessListDialogUtils.closeProgressDilog();
						}
					});
				}
			}
		});
		collectsucceedThread.start();
	}
	
	/**
	 * 收藏请求参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		// Assumes a logged-in session with a user id; onClick calls CollectSucceed only after
		// checking that. A null anywhere here throws inside the request thread's try block.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		System.out.println("用户id======>" + session.getUserCustomer().getId().toString());
		dataMap.put("yonghu_id", session.getUserCustomer().getId());
		dataMap.put("baomu_id", iId);
		return mkQueryStringMap(dataMap);
	}
	
	/**
	 * 取消收藏,从个人中心我的收藏删除
	 */
	public void CollectCancel () {
		// Mirror of CollectSucceed for the cancel request. Success is recognised by the message
		// '已取消收藏', and exceptions are only logged, with no toast.
		Thread collectsucceedThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_p_shoucangayiquxiao",
									mkSearchEmployerQueryStringMapCancel(), auntdetailacitvity)
							.transform(RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.e("取消收藏阿姨==失败===message========>",
										respProtocol.getMessage().toString());
								toastError(respProtocol.getMessage());
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								String message = respProtocol.getMessage();
								Log.e("收藏=====message========>", message.toString());
								if (message.equals("已取消收藏")) {
									System.out.println("取消收藏成功");
									succeed_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
									if (succeed_Dialog != null) {
										succeed_Dialog.show();
									}
									Window window = succeed_Dialog.getWindow();
									succeed_Dialog.setCanceledOnTouchOutside(true);
									window.setContentView(R.layout.quxiao_shoucangsucceed_dialog);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											succeed_Dialog.dismiss();
										}
									}, 1500);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e("app_worker", "request appointment service error!", e);
				}
			}
		});
		collectsucceedThread.start();
	}
	/**
	 * 取消收藏请求参数
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMapCancel() {
		// Builds the same yonghu_id and baomu_id pair as the collect request, with the same
		// logged-in precondition.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance()
				.getSession();
		System.out.println("用户id======>"
				+ session.getUserCustomer().getId().toString());
		dataMap.put("yonghu_id", session.getUserCustomer().getId());
		dataMap.put("baomu_id", iId);
		return mkQueryStringMap(dataMap);
	}
	/**
	 * 点击轨迹按钮改变集合，显示轨迹布局
	 * @param bmid 由不同的保姆id决定
	 */
	public void changge_guiji(String bmid) {
		// Rebuilds the static list from scratch on each call, keeping only the points whose bmid
		// equals the given id. GuiJi_Activity opens only when at least one point matched;
		// otherwise the no-track dialog shows.
		list_small_guiji_baomu.clear();
		for (GuiJi_BaoMu guiji : list_small_guiji) {
			if (guiji.getBmid().equals(bmid)) {
				list_small_guiji_baomu.add(guiji);
			}
		}
		if (list_small_guiji_baomu != null && list_small_guiji_baomu.size() > 0) {
			Intent intent = new Intent(auntdetailacitvity, GuiJi_Activity.class);
			intent.putExtra("otherauntdetailactivity",
					"otherauntdetailactivity");
			startActivity(intent);
		} else {
			System.out.println("没有轨迹=====》");
			No_GuiJi_Dialog no_guiji_Dialog = new No_GuiJi_Dialog(
					auntdetailacitvity, R.style.ImageloadingDialogStyle);
			no_guiji_Dialog.show();// 轨迹为空dialog
		}
	}
	/**
	 * 阿姨的活动轨迹
	 */
	private synchronized void Load_GuiJi() {
		// Loads track points with request kind 7. A null result, a null list or an empty list all
		// take the else branch, so only a non-empty list reaches the GUIJI case.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                    final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
                            "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_ayiguiji",
                            mkSearchEmployerQueryStringMap(7), auntdetailacitvity).transform(
                            QueryResultTransformer.getInstance());
		            if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
                        auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("阿姨轨迹不为空==========》");
								list_map_guiji = result.getDataInfo();
								System.out.println("list_map_guiji===>"+ list_map_guiji.toString());
								handler_aunt_info.sendEmptyMessage(GUIJI);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("阿姨轨迹为空==========》");
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading "
									+ getString(R.string.search_employer_data_url),
							e);
				} finally {
					isLoading = false;
				}
			}
		});
		thread.start();
	}
	/**
	 * 隐藏所有三角标记
	 */
	private void sanjiao() {
		// Hides every tab marker. The tab click handlers call this before showing their own
		// marker.
		aunt_detail_basin_info_sanjiaoimg.setVisibility(View.GONE);
		aunt_detail_work_info_sanjiaoimg.setVisibility(View.GONE);
		aunt_detail_train_info_sanjiaoimg.setVisibility(View.GONE);
	}
	/**
	 * 修改布局
	 */
	private void changelayout() {
		// Hides all three panels, so that only the one shown next stays visible.
		aunt_detail_basic_info_layout_one.setVisibility(View.GONE);
		aunt_detail_work_info_layout_two.setVisibility(View.GONE);
		aunt_detail_basic_info_layout_three.setVisibility(View.GONE);
	}
	/**
	 * 吐出
	 * 
	 * @param message
	 */
	public void toastError(String message) {
		// Shows the message in error_tv and hides it again after 2000 ms.
		error_tv.setText(message);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}
	/**
	 * 当ListView在ScrollView中时，需要用此方法来固定Listview高度
	 *
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sizes a ListView to the sum of its row heights, so that it shows all rows inside the
		// outer scrolling layout. Without an adapter nothing changes.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 将ListView的最终高度设置为所有item的总高度，再加上ListView子项间分隔符的和
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter
						.getCount()));
		// Adds one divider per row plus 5 pixels: 3 rows of 100 px with a 2 px divider give 300 +
		// 6 + 5 = 311.
		params.height += 5; // if without this statement,the listview will be a
							// little short
		listView.setLayoutParams(params);
	}
	/**
	 * 固定listView的高度
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Counts dividers only between rows: 3 rows of 100 px with a 2 px divider give 300 + 4 =
		// 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * 保存阿姨id到文件
	 * **/
	private void write(String content) {
		try {
			// MODE_APPEND adds to the app-private file instead of replacing it, so ids pile up
			// across visits. Any exception is swallowed, and that write is lost.
			FileOutputStream fos = openFileOutput("baomuid_file",
					MODE_APPEND);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
		}
	}
	/**
	 * 阿姨不可预约时的提示对话框
	 */
	private void ShowAlertDialog() {
		// The custom layout is set on the window after show(). The two buttons are looked up after
		// that, so they come from ayi_bukeyuyue_dialog.
		yuyue_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
		yuyue_Dialog.show();
		Window window = yuyue_Dialog.getWindow();
		yuyue_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.ayi_bukeyuyue_dialog);
		lxkf_boda = (TextView)yuyue_Dialog.findViewById(R.id.lxkf_boda);
		lxkf_quxiao = (TextView)yuyue_Dialog.findViewById(R.id.lxkf_quxiao);
		lxkf_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});

		lxkf_boda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				// Dials the contact number when one was parsed from LIANXIRENSHOUJI; otherwise it
				// shows a message in error_tv.
				if(scontactTelephone !=null ){
					Intent telIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + scontactTelephone));
					startActivity(telIntent);
				}else{
					toastError("此阿姨没有客服代表");
				}
			}
		});
	}
	/**
	 * Dismisses the dialog only when it exists and is showing, so repeated taps do nothing extra.
	 */
	private void dismissDialogMethod() {
		if (yuyue_Dialog != null && yuyue_Dialog.isShowing())
			yuyue_Dialog.dismiss();
	}
	/**
	 * Parses jsonString into a MyMessage off the main thread, then attaches a MyListAdapter over
	 * its list on the main thread. The ZHENGJIANZHAO case starts it after lOADING_ZHAOPIAN has set
	 * jsonString.
	 */
	class MyTask extends AsyncTask<Void, Void, MyMessage> {

		@Override
		protected MyMessage doInBackground(Void... params) {
			MyMessage msg = ParseJsonUtils.getMessage(jsonString);
			if (msg != null) {
				System.out.println("msg != null==========="+msg.toString());
			}
			return msg;
		} 

		@Override
		protected void onPostExecute(MyMessage result) {
			// onPostExecute runs on the main thread, which is why the adapter is attached here. It
			// reads result.list without a null check, so it relies on getMessage returning a
			// message.
			mAdapter = new MyListAdapter(OtherAuntDetailActivity.this, result.list);
			aunt_zhengjianzhao_listview.setAdapter(mAdapter);
		}
	}
	/**
	 * Photo list adapter; each MyTask run replaces it.
	 */
	private MyListAdapter mAdapter;

}
