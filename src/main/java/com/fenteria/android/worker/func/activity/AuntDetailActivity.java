/*
 * Shows one nanny's profile page and the actions taken on it. onCreate reads the nanny id from the
 * launching Intent, then starts eight background loaders: base info, comments, work history,
 * training history, similar nannies, collect status, track and photos. Each loader thread builds
 * its request map, fetches a QueryResult, and posts a runnable to the main thread. That runnable
 * stores the rows in a field and sends a code to handler_aunt_info, whose switch fills the
 * matching views. onClick switches between three info panels, expands the tag list, toggles
 * collect state through two POST calls and opens related screens, mostly through the static
 * auntdetailacitvity instance.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.AuntDetailWork_InfoListViewAdapter;
import com.fenteria.android.worker.func.adapter.PeiXunListViewAdapter;
import com.fenteria.android.worker.func.adapter.XiangSiAyTuiJian_Adapter;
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
 * Implements View.OnClickListener so every clickable view in initui can register `this`, and
 * HttpResponseListener so the instance can be handed to JsonLoader; its onStatus callback does
 * nothing here.
 */
public class AuntDetailActivity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Assigned in onCreate before initui runs, then used as the Context, listener and main-thread
	 * poster by the loaders and dialogs. Opening a similar nanny creates a new instance whose
	 * onCreate overwrites this reference before the old instance finishes.
	 */
	public static AuntDetailActivity auntdetailacitvity = null;// 本页面实例
	public static String TEMP_INFO = "baomuid_info";
	/**
	 * Cleared and refilled by changge_guiji with the track entries whose bmid matches the current
	 * nanny, just before GuiJi_Activity starts. Being static, it outlives this activity instance.
	 */
	public static List<GuiJi_BaoMu> list_small_guiji_baomu = new ArrayList<GuiJi_BaoMu>();
	private ImageView img_pl;// 评论的图
	private ImageView img_shoucang;// 收藏的按钮
	private ImageView img_zwjl;// 暂无经历的图
	private ImageView img_qipao;// 气泡图片
	private ImageView img_zwxsay;// 暂无相似阿姨的图片
	private ImageView img_zwzhaopian;// 暂无照片图
	private RelativeLayout all_tab_title_back_layout; // 返回键所在布局

	private ImageView title_left;// 标题左边图标（分享）
	private TextView title_text;// 标题
	private TextView error_tv; // 错误提示
	private RelativeLayout aunt_deatail_tab_botom_conn;// 联系客服
	private RelativeLayout aunt_deatail_tab_botom_appoint; // 立即预约
	private TextView tv_zwxsay; // 暂无 相似阿姨

	private RelativeLayout aunt_detail_basic_info_layout; // 基本信息一大布局
	private LinearLayout aunt_detail_basic_info_layout_one; // 基本信息内容
	private RelativeLayout aunt_detail_work_info_layout;// 工作信息的布局
	private LinearLayout aunt_detail_work_info_layout_two;// 工作经历内容
	private RelativeLayout aunt_detail_train_info_layout;// 培训经历的布局
	private LinearLayout aunt_detail_basic_info_layout_three;// 培训内容
	/**
	 * Starts as the "ID" from the employer JSON extra or the int extra "bm_id" (0 when both are
	 * absent). The base-info response later overwrites it, and it is read by every request map and
	 * image URL.
	 */
	public int iId;// 保姆id
	private LinearLayout aunt_deatail_comments_content, layout_xsay, aunt_deatail_ckgd_zhaopian;
	private LinearLayout aunt_deatail_comments_layout; // 评论布局

	private ImageView aunt_detail_imghead, bianqian_more; // 用户头像、更多标签按钮
	private ImageView aunt_detail_basin_info_sanjiaoimg, aunt_detail_work_info_sanjiaoimg,
			aunt_detail_train_info_sanjiaoimg; // 基本信息、工作经历、培训经历的三角形
	private TextView aunt_detail_earning, aunt_detail_card, aunt_detail_online_days, aunt_detail_all_experience,
			aunt_detail_all_good_comments, aunt_detail_yuyuecishu, aunt_detail_liulancishu; // 用户预约次数、浏览次数
	private TextView aunt_detail_aunttype, aunt_detali_birthday_place; // 户籍
	private TextView aunt_detail_nation, aunt_detail_marry, aunt_detail_now_city, aunt_detail_age; // 保姆籍贯名族婚姻状况，保姆现住城市，保姆的年龄，保姆的名字
	private TextView aunt_detail_shuxiang, aunt_detail_xingzuo; // 保姆的属相、星座，
	private TextView aunt_detail_max_collage, t1, t2, t3, aunt_detail_train_class, aunt_detail_train_theme; // 学历，培训主题、培训科目
	private TextView aunt_detail_now_state, aunt_detali_adress, aunt_detail_every_mouth_realx; // 当前状态、住址、每月休息天数
	private TextView aunt_detail_myself_idcard, aunt_detail_phone_number, aunt_detail_now_mubiao_city; // 身份证、手机号、保姆目标城市
	private TextView aunt_detali_train_data, aunt_detail_updata_time, aunt_detail_work_abailty; // 更新时间、作用技能
	private TextView aunt_detail_work_experience, aunt_detail_myself_goodpoint, aunt_detail_train_school, aunt_detail_myself_content; // 工作经历、自己的特长，培训学校，自我介绍
	private TextView aunt_detail_goodcomments_text, aunt_detail_googlv_text, aunt_deatail_work_experience_no_data_text,
			aunt_detali_train_no; // 全部评论以及好评率，工作经历没有数据,培训经历无数据
	private TextView aunt_deatail_work_experience_no_zhaopian_text;// 员工无照片数据
	private TextView aunt_deatail_good_comments_nocontent_text; // 暂无评价
	private LinearLayout parentLL, parentLL_more, linearLayout_aybq, linearLayout_aybq_more; // 标签的大布局
	private RelativeLayout layout_guiji; // 用户轨迹的布局
	/**
	 * Each holds only the first row of its result list (base info, collect status), assigned on
	 * the main thread just before the matching handler message is sent.
	 */
	private Map<String, Object> aunt_deatail_info_map, aunt_iscollect_info_map;// 基本信息的map集合、判断是否收藏map集合
	private List<Map<String, Object>> aunt_deatail_train_map, aunt_deatail_work_map_list, aunt_deatail_xsay_map_list,
			aunt_deatail_zhengjianzhao_map_list; // 培训经历的集合、工作经历集合、相似阿姨、员工证件照、
	private Map<String, Object> aunt_deatail_comments_map;// 保姆的评论map集合
	private RatingBar aunt_deatail_ratingbar;// 评论的分数
	private ImageView aunt_deatail_userimg;// 用户头像
	private TextView aunt_deatail_ratingbar_text, aunt_deatail_comment_content, aunt_deatail_name_and_phone,
			aunt_deatail_comment_time;// 评论的分数，评论的内容，变成昵称的手机号，评论的时间

	private MyListAdapter mAdapter;// 员工证件照adapter

	private ListView aunt_dearaic_work_lvli_listview, peixun_listview, aunt_dearaic_xsay_listview, aunt_zhengjianzhao_listview;// 保姆的工作经历列表,培训经历列表,相似阿姨、保姆员工证件照
	private View xsay_lvx;// 相似阿姨列表下划线
	private ArrayList<Button> childBtns;
	private Dialog succeed_Dialog, yuyue_Dialog, fail_Dialog;
	private TextView lxkf_boda, lxkf_quxiao;

	private ACache mCache;

	/**
	 * bmid is set only when the base-info response carries an ID, so it stays null until that
	 * loader finishes; strid is filled from the collect-status row.
	 */
	private String bmid, strid; // 保姆id

	/**
	 * Filled from the base-info response and reused later by the share, call and appointment
	 * actions; each stays null if its key was missing or the response has not arrived.
	 */
	private String name, age, gz, city, type, shuxiang, xingzuo, experience, scontactTelephone, state, iscollect;

	/**
	 * Each loader sets this to true when it starts and back to false in its finally block. With
	 * several loaders running at once, it turns false as soon as the first of them finishes.
	 */
	private boolean isLoading = false;
	/**
	 * smallPorUrl is rebuilt from Constants.touxiangsmall_qianzhui, the id and ".jpg" both when
	 * base info arrives and when sharing.
	 */
	public String smallPorUrl, dataBigPortraitUrl, dataSmallPortraitUrl;
	/**
	 * 跳转来源页面标识
	 */
	private String searchauntactivity, auntdetailactivity, mycollectactivity, myliulanlishi_activity,
			nearbybaomuactivity, searchbiaoqianlist_activity, SearchBianHaoList, paihangbangactivity,
			daimianshiayi_Activity;

	/**
	 * Message codes understood by handler_aunt_info. SETAUNTINFO and SETCOMMENTS share the values
	 * 1 and 2 with BASEINFO and COMMENTS. That is why loadRemoteEmployers can pass SETAUNTINFO as
	 * a request type and send BASEINFO as its message.
	 */
	private final int SETAUNTINFO = 1;
	private final int SETCOMMENTS = 2;
	private final int SETWORKLVLI = 3;
	private final int SETTRAINHISTORY = 4;
	private final int SETAYXSTJ = 5;
	/**
	 * Request-type codes for mkSearchEmployerQueryStringMap; ISCOLLECT, GUIJI and ZHENGJIANZHAO
	 * double as handler message codes. TRAINHISTORY and WORKHISTORY are 3 and 4, while SETWORKLVLI
	 * and SETTRAINHISTORY are 3 and 4 in the other order. The two sets therefore cannot be swapped
	 * for those loaders.
	 */
	private final int BASEINFO = 1;
	private final int COMMENTS = 2;
	private final int TRAINHISTORY = 3;
	private final int WORKHISTORY = 4;
	private final int AYXSTJ = 5;
	private final int ISCOLLECT = 6;// 判断是否收藏
	private final int GUIJI = 7;// 轨迹
	private final int ZHENGJIANZHAO = 8;// 证件照

	/**
	 * Created in onCreate on the main thread. runInMainThread, the error paths and the collect
	 * threads post to it, so it must exist before any loader starts.
	 */
	private Handler handler = null;
	/**
	 * 相似阿姨推荐布局
	 */
	private XiangSiAyTuiJian_Adapter xsay_adapter;
	private PeiXunListViewAdapter peixun_adapter;
	private AuntDetailWork_InfoListViewAdapter work_adaper;
	/**
	 * count is the number of tags split from BIAOQIANJIHE and decides in initButton whether the
	 * short list plus "more" button is used. comment_size is the total count from the comments
	 * page info.
	 */
	private int count, comment_size;
	/**
	 * Toggled by the collect icon in onClick. Its meaning depends on the entry: when
	 * mycollectactivity is null, 1 means the next tap cancels. When entered from the collect list,
	 * 0 means the next tap cancels. The ISCOLLECT message sets it to match.
	 */
	int flag = 0; // 判断是否被收藏
	private ImageLoader asyncImageLoader;
	private String guiji_bmid;
	/**
	 * Every GUIJI message appends one GuiJi_BaoMu per track row to this list; this class never
	 * clears it. changge_guiji then filters it by nanny id.
	 */
	private List<GuiJi_BaoMu> list_small_guiji = new ArrayList<GuiJi_BaoMu>();
	private List<Map<String, Object>> list_map_guiji;
	String json;
	/**
	 * JSON-array text of at most four photo rows, built in lOADING_ZHAOPIAN, parsed by MyTask and
	 * tested for null by the more-photos click.
	 */
	String jsonString;
	String jsonnewlist;

	/**
	 * Order matters here: the layout must be inflated before initui looks up views, and the static
	 * instance and handler must exist before any loader thread posts back. initui must run first
	 * because it sets iId, which every request map reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employer_detail);
		PushAgent.getInstance(this).onAppStart();
		// Set before initui, because initui registers auntdetailacitvity as the click listener for
		// the more-photos layout.
		auntdetailacitvity = this;

		mCache = ACache.get(this);
		handler = new Handler();
		asyncImageLoader = ImageLoader.getInstance(this);
		mycollectactivity = getIntent().getStringExtra("mycollectactivity");
		System.out.println("是否来自我的收藏列表====》" + mycollectactivity);
		myliulanlishi_activity = getIntent().getStringExtra("myliulanlishi_activity");
		System.out.println("是否来自我浏览过的阿姨列表====》" + myliulanlishi_activity);
		initui();
		// Each of these calls starts its own thread and returns at once, so the eight responses
		// can reach handler_aunt_info in any order. Only this first loader shows a progress
		// dialog.
		loadRemoteEmployers();// 保姆基本信息
		LOADING_COMMENTS();// 评论
		lOADING_WORK_INFO();// 工作经历
		LOAD_TRAINING_HISTORY(); // 培训经历
		lOADING_XSAY(); // 相似阿姨
		isCollect();// 判断是否收藏
		Load_GuiJi();// 轨迹
		lOADING_ZHAOPIAN();
	}

	/**
	 * Resolves the nanny id, records which screen opened this one, binds every view and wires
	 * click listeners. It must finish before the loaders run.
	 */
	private void initui() {
		String employerJson = getIntent().getStringExtra("employer");
		if (employerJson != null) {
			try {
				// The employer JSON is parsed into a Map and its "ID" value cast to Double. If the
				// key is absent, iId keeps its previous value and guiji_bmid still becomes its
				// string form, e.g. "0".
				Double id = (Double) SingletonHolder.OBJECT_MAPPER.readValue(employerJson, Map.class).get("ID");
				System.out.println("id==??==>" + id);
				if (id != null) {
					iId = id.intValue();
					System.out.println("iId==??=>" + iId);
				}
				// guiji_bmid is assigned only on this branch; when the activity is opened with
				// "bm_id" instead, it stays null and the track request sends an empty baomu_id.
				guiji_bmid = String.valueOf(iId);
				System.out.println("guiji_bmid===>" + guiji_bmid);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// Defaults to 0 when the extra is missing, and 0 is then sent as baomu_id in every
				// request.
				iId = intent.getIntExtra("bm_id", 0);
				System.out.println("iId====待面试传过来的=??===bm_id===>" + iId);
			}
		}
		// Each source marker is non-null only when the launching screen put that key. The markers
		// are forwarded unchanged to the appointment screen, and some change behaviour here
		// (collect icon, similar-nanny section).
		searchbiaoqianlist_activity = getIntent().getStringExtra("searchbiaoqianlist_activity");
		System.out
				.println("auntdetailactivity=======searchbiaoqianlist_activity=====>" + searchbiaoqianlist_activity);
		SearchBianHaoList = getIntent().getStringExtra("SearchBianHaoList");
		System.out.println("auntdetailactivity=======SearchBianHaoList=====>" + SearchBianHaoList);
		searchauntactivity = getIntent().getStringExtra("searchauntactivity");
		System.out.println("auntdetailactivity=======searchauntactivity=====>" + searchauntactivity);
		auntdetailactivity = getIntent().getStringExtra("auntdetailactivity");
		System.out.println("auntdetailactivity===相似阿姨====auntdetailactivity=====>" + auntdetailactivity);
		nearbybaomuactivity = getIntent().getStringExtra("nearbybaomuactivity");
		System.out
				.println("auntdetailactivity==附近阿姨列表=====nearbybaomuactivity=====>" + nearbybaomuactivity);
		paihangbangactivity = getIntent().getStringExtra("paihangbangactivity");
		System.out.println("auntdetailactivity=======paihangbangactivity=====>" + paihangbangactivity);
		daimianshiayi_Activity = getIntent().getStringExtra("daimianshiayi_Activity");
		System.out.println("auntdetailactivity=======daimianshiayi_Activity=====>" + daimianshiayi_Activity);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.auntdetailactivity_title_text));
		title_left = (ImageView) findViewById(R.id.img_title_left);
		title_left.setVisibility(View.VISIBLE);
		img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
		img_shoucang.setVisibility(View.VISIBLE);
		// Opened from the collect list, the nanny is shown as collected before the collect-status
		// request answers.
		if (mycollectactivity != null) {
			img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
		}
		layout_xsay = (LinearLayout) findViewById(R.id.layout_xsay);
		// Only hides the similar-nanny section; the similar-nanny loader still runs and fills the
		// list behind it.
		if (daimianshiayi_Activity != null) {
			layout_xsay.setVisibility(View.GONE);
			System.out.println("从待面试阿姨到详情界面，不显示相似阿姨=============>");
		}
		aunt_detail_imghead = (ImageView) findViewById(R.id.aunt_detail_imghead);
		img_qipao = (ImageView) findViewById(R.id.img_qipao);
		aunt_detail_earning = (TextView) findViewById(R.id.aunt_detail_earning);
		aunt_detail_card = (TextView) findViewById(R.id.aunt_detail_card);
		aunt_detail_online_days = (TextView) findViewById(R.id.aunt_detail_online_days);
		aunt_detail_all_experience = (TextView) findViewById(R.id.aunt_detail_all_experience);
		aunt_detail_all_good_comments = (TextView) findViewById(R.id.aunt_detail_all_good_comments);
		aunt_detail_yuyuecishu = (TextView) findViewById(R.id.aunt_detail_yuyuecishu);
		aunt_detail_liulancishu = (TextView) findViewById(R.id.aunt_detail_liulancishu);

		// 3个动态布局，基本信息，工作经历、培训经历
		aunt_detail_basic_info_layout = (RelativeLayout) findViewById(R.id.aunt_detail_basic_info_layout);
		aunt_detail_work_info_layout = (RelativeLayout) findViewById(R.id.aunt_detail_work_info_layout);
		aunt_detail_train_info_layout = (RelativeLayout) findViewById(R.id.aunt_detail_train_info_layout);

		aunt_detail_basic_info_layout_one = (LinearLayout) findViewById(R.id.aunt_detail_basic_info_layout_one);
		aunt_detail_work_info_layout_two = (LinearLayout) findViewById(R.id.aunt_detail_work_info_layout_two);
		aunt_detail_basic_info_layout_three = (LinearLayout) findViewById(R.id.aunt_detail_basic_info_layout_three);

		// 基本信息三角形、工作经历三角形、培训经历三角形
		aunt_detail_basin_info_sanjiaoimg = (ImageView) findViewById(R.id.aunt_detail_basin_info_sanjiaoimg);
		aunt_detail_work_info_sanjiaoimg = (ImageView) findViewById(R.id.aunt_detail_work_info_sanjiaoimg);
		aunt_detail_train_info_sanjiaoimg = (ImageView) findViewById(R.id.aunt_detail_train_info_sanjiaoimg);
		// 基本信息
		// 身份证号、手机号、阿姨类型、籍贯、名族、婚姻状况
		aunt_detail_myself_idcard = (TextView) findViewById(R.id.aunt_detail_myself_idcard);
		aunt_detail_phone_number = (TextView) findViewById(R.id.aunt_detail_phone_number);
		aunt_detail_aunttype = (TextView) findViewById(R.id.aunt_detail_aunttype);
		aunt_detali_birthday_place = (TextView) findViewById(R.id.aunt_detali_birthday_place);
		aunt_detail_nation = (TextView) findViewById(R.id.aunt_detail_nation);
		aunt_detail_marry = (TextView) findViewById(R.id.aunt_detail_marry);
		// 当前城市、年龄（岁数）、目标城市、属相、星座
		aunt_detail_now_city = (TextView) findViewById(R.id.aunt_detail_now_city);
		aunt_detail_age = (TextView) findViewById(R.id.aunt_detail_age);
		aunt_detail_now_mubiao_city = (TextView) findViewById(R.id.aunt_detail_now_mubiao_city);
		aunt_detail_shuxiang = (TextView) findViewById(R.id.aunt_detail_shuxiang);
		aunt_detail_xingzuo = (TextView) findViewById(R.id.aunt_detail_xingzuo);
		aunt_detail_max_collage = (TextView) findViewById(R.id.aunt_detail_max_collage);

		// =================================
		// 更新时间、状态、能力技能
		aunt_detail_updata_time = (TextView) findViewById(R.id.aunt_detail_updata_time);
		aunt_detail_now_state = (TextView) findViewById(R.id.aunt_detail_now_state);
		aunt_detail_work_abailty = (TextView) findViewById(R.id.aunt_detail_work_abailty);
		aunt_detail_work_experience = (TextView) findViewById(R.id.aunt_detail_work_experience);
		aunt_detail_myself_goodpoint = (TextView) findViewById(R.id.aunt_detail_myself_goodpoint);
		aunt_detali_adress = (TextView) findViewById(R.id.aunt_detali_adress);
		aunt_detail_every_mouth_realx = (TextView) findViewById(R.id.aunt_detail_every_mouth_realx);
		aunt_detail_myself_content = (TextView) findViewById(R.id.aunt_detail_myself_content);
		aunt_detali_train_no = (TextView) findViewById(R.id.aunt_detali_train_no);
		// ==========================================
		// 评论（全部评论）
		aunt_deatail_comments_layout = (LinearLayout) findViewById(R.id.aunt_deatail_comments_layout);// 全部评论按钮
		aunt_detail_googlv_text = (TextView) findViewById(R.id.aunt_detail_googlv_text);
		aunt_detail_goodcomments_text = (TextView) findViewById(R.id.aunt_detail_goodcomments_text);
		aunt_deatail_comments_content = (LinearLayout) findViewById(R.id.aunt_deatail_comments_content);// 评论内容
		aunt_deatail_ratingbar = (RatingBar) findViewById(R.id.aunt_deatail_ratingbar);
		aunt_deatail_ratingbar_text = (TextView) findViewById(R.id.aunt_deatail_ratingbar_text);
		aunt_deatail_comment_content = (TextView) findViewById(R.id.aunt_deatail_comment_content);
		aunt_deatail_userimg = (ImageView) findViewById(R.id.aunt_deatail_userimg);
		aunt_deatail_name_and_phone = (TextView) findViewById(R.id.aunt_deatail_name_and_phone);
		aunt_deatail_comment_time = (TextView) findViewById(R.id.aunt_deatail_comment_time);
		aunt_deatail_good_comments_nocontent_text = (TextView) findViewById(R.id.aunt_deatail_good_comments_nocontent_text);
		error_tv = (TextView) findViewById(R.id.shoucang_toast_error);
		// ==========================================
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		img_pl = (ImageView) findViewById(R.id.img_pl);
		img_zwjl = (ImageView) findViewById(R.id.img_zwjl);
		xsay_lvx = findViewById(R.id.xsay_lvx);
		img_zwxsay = (ImageView) findViewById(R.id.img_zwxsay);
		tv_zwxsay = (TextView) findViewById(R.id.tv_zwxsay);
		// 动态获取listview的高度
		aunt_dearaic_work_lvli_listview = (ListView) findViewById(R.id.aunt_dearaic_work_lvli_listview);
		// No adapter is set yet, so this call returns without changing the height; the real sizing
		// happens in handler_aunt_info right after setAdapter.
		setListViewHeightBasedOnChildren(aunt_dearaic_work_lvli_listview);
		aunt_dearaic_work_lvli_listview.setClickable(false);

		aunt_dearaic_xsay_listview = (ListView) findViewById(R.id.aunt_dearaic_xsay_listview);
		setListViewHeightBasedOnChildren(aunt_dearaic_xsay_listview);
		aunt_dearaic_xsay_listview.setClickable(true);
		//员工证件照
		img_zwzhaopian = (ImageView) findViewById(R.id.img_zwzhaopian);
		aunt_deatail_work_experience_no_zhaopian_text = (TextView) findViewById(R.id.aunt_deatail_work_experience_no_zhaopian_text);
		aunt_zhengjianzhao_listview = (ListView) findViewById(R.id.aunt_zhengjianzhao_listview);
		setListViewHeightBasedOnChildren(aunt_zhengjianzhao_listview);
		aunt_zhengjianzhao_listview.setClickable(true);
		
		aunt_deatail_ckgd_zhaopian = (LinearLayout) findViewById(R.id.aunt_deatail_ckgd_zhaopian);
		// Registers the static instance, which is this same activity because onCreate assigned it
		// before calling initui.
		aunt_deatail_ckgd_zhaopian.setOnClickListener(auntdetailacitvity);
		
		peixun_listview = (ListView) findViewById(R.id.peixun_listview);
		setListViewHeightBasedOnChildren(peixun_listview);
		peixun_listview.setClickable(false);
		aunt_deatail_work_experience_no_data_text = (TextView) findViewById(R.id.aunt_deatail_work_experience_no_data_text);

		aunt_deatail_tab_botom_conn = (RelativeLayout) findViewById(R.id.aunt_deatail_tab_botom_conn);
		aunt_deatail_tab_botom_appoint = (RelativeLayout) findViewById(R.id.aunt_deatail_tab_botom_appoint);

		// All of these route to the onClick switch, keyed by view id.
		aunt_detail_imghead.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		aunt_detail_work_info_layout.setOnClickListener(this);
		aunt_detail_train_info_layout.setOnClickListener(this);
		aunt_deatail_tab_botom_conn.setOnClickListener(this);// 联系客服
		aunt_detail_basic_info_layout.setOnClickListener(this);
		aunt_deatail_comments_layout.setOnClickListener(this);
		aunt_deatail_tab_botom_appoint.setOnClickListener(this);// 立即预约
		title_left.setOnClickListener(this);// 分享
		img_shoucang.setOnClickListener(this);// 收藏
		layout_guiji = (RelativeLayout) findViewById(R.id.layout_guiji);
		layout_guiji.setOnClickListener(this);

		// 阿姨标签
		linearLayout_aybq = (LinearLayout) findViewById(R.id.linearLayout_aybq);
		linearLayout_aybq_more = (LinearLayout) findViewById(R.id.linearLayout_aybq_more);
		bianqian_more = (ImageView) findViewById(R.id.bianqian_more);
	}

	/**
	 * Chooses how many tags the first layout pass shows, and needs testName and count filled first
	 * (the SETAUNTINFO case does that). Example: "a;b;c;d;e" gives count 5, so only three tags are
	 * laid out and the more button appears. "a;b" gives count 2, so both tags are laid out and the
	 * button is hidden.
	 */
	private void initButton() {
		// 标签
		if (count > 3) {
			parentLL = linearLayout_aybq;
			size = 3;
			initView();
			System.out.println("标签大于4个===========》");
			// 阿姨标签大于3个显示设置图片
			bianqian_more.setVisibility(View.VISIBLE);
			bianqian_more.setOnClickListener(auntdetailacitvity);

		} else {
			bianqian_more.setVisibility(View.GONE);
			parentLL = linearLayout_aybq;
			size = testName.length;
			initView();
			System.out.println("标签小于4个===========》");
		}
	}

	/**
	 * Tags split from BIAOQIANJIHE on ';', in server order; the button layout methods index it
	 * from 0 to size - 1.
	 */
	private String[] testName;

	/**
	 * Number of leading testName entries the next initView or initView_more call lays out; must
	 * not exceed testName.length.
	 */
	private int size; // 要显示的标签个数
	/**
	 * Running width units of the row being built. Both layout methods share it and reset it to 0
	 * whenever they emit a row, so each call starts a fresh row.
	 */
	private int totoalBtns = 0;

	private List<String> list_biaoqian;

	/**
	 * Lays out testName[0..size) as weighted buttons in rows inside parentLL. A label shorter than
	 * 4 chars gets weight 2 and 1 unit, up to 9 chars weight 3 and 2 units, longer weight 4 and 3
	 * units. Example: "ab", "abcde", "abcdefghijk" add 1, 2 and 3 units; the total reaches 6 on
	 * the third label, so all three share one row.
	 */
	private void initView() {
		System.out.println("initView=====size=========>" + size);

		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLayoutParams.setMargins(5, 5, 5, 5);

		childBtns = new ArrayList<Button>();
		for (int i = 0; i < size; i++) {

			String item = testName[i];

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Length counts UTF-16 chars, so each Chinese character counts as one.
			int labellen = item.length();
			if (labellen < 4) {

				lp.weight = 2.0f;

				totoalBtns++;
			} else if (labellen < 10) {

				lp.weight = 3.0f;

				totoalBtns += 2;
			} else {
				lp.weight = 4.0f;

				totoalBtns += 3;
			}

			// Zero width plus a weight makes the row split its width in proportion to the weights:
			// buttons weighted 2, 3 and 4 get 2/9, 3/9 and 4/9 of the row.
			lp.width = 0;

		
			lp.setMargins(5, 5, 5, 5); // 设置Button到父控件的边距

			// Inflated without a parent, so the layout params from the XML root are not applied;
			// the params built above are set explicitly instead.
			Button childBtn = (Button) LayoutInflater.from(this).inflate(R.layout.biaoqian_button, null);
			childBtn.setText(item);
			childBtn.setTag(item);
			childBtn.setLayoutParams(lp);
			// 添加数据到集合
			childBtns.add(childBtn);

			// 一行占满后加入父布局
			if (totoalBtns >= 5) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(rowLayoutParams);

				for (Button vv : childBtns) {
					layout.addView(vv);
				}
				parentLL.addView(layout);

				childBtns.clear();
				totoalBtns = 0;
			}

		}
		// Flushes the last partial row, e.g. a single short tag left after a full row, and resets
		// the unit counter.
		if (!childBtns.isEmpty()) {

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(rowLayoutParams);

			for (Button vv : childBtns) {
				layout.addView(vv);
			}
			parentLL.addView(layout);

			childBtns.clear();
			totoalBtns = 0;
		}

	}

	/**
	 * Same row layout as initView, applied to parentLL_more, but the middle band ends below 7
	 * chars instead of 10. An 8-char label therefore counts 3 units here against 2 in initView,
	 * which can wrap rows differently.
	 */
	private void initView_more() {
		System.out.println("initView_more=====size=========>" + size);

		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLayoutParams.setMargins(5, 5, 5, 5);

		childBtns = new ArrayList<Button>();
		for (int i = 0; i < size; i++) {

			String item = testName[i];

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int labellen = item.length();
			if (labellen < 4) {

				lp.weight = 2.0f;

				totoalBtns++;
			} else if (labellen < 7) {

				lp.weight = 3.0f;

				totoalBtns += 2;
			} else {
				lp.weight = 4.0f;

				totoalBtns += 3;
			}

			lp.width = 0;

			lp.setMargins(5, 5, 5, 5); // 设置Button到父控件的边距

			Button childBtn = (Button) LayoutInflater.from(this).inflate(R.layout.biaoqian_button, null);
			childBtn.setText(item);
			childBtn.setTag(item);
			childBtn.setLayoutParams(lp);
			// 添加数据到集合
			childBtns.add(childBtn);

			if (totoalBtns >= 5) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(rowLayoutParams);

				for (Button vv : childBtns) {
					layout.addView(vv);
				}
				parentLL_more.addView(layout);

				childBtns.clear();
				totoalBtns = 0;
			}

		}
		if (!childBtns.isEmpty()) {

			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(rowLayoutParams);

			for (Button vv : childBtns) {
				layout.addView(vv);
			}
			parentLL_more.addView(layout);

			childBtns.clear();
			totoalBtns = 0;
		}

	}

	// ==================请求 保姆数据===========================start
	private synchronized void isCollect() {
		System.out.println("isCollect========>");
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Runs on the worker thread. The request map, including the device id, is
					// built here too, and JsonLoader gets the activity as its
					// HttpResponseListener.
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_wodeshoucangayi",
									mkSearchEmployerQueryStringMap(ISCOLLECT), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());

					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						// The field is written inside the posted runnable, so it is assigned on
						// the main thread just before handler_aunt_info reads it there.
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("不为空==========>");
								aunt_iscollect_info_map = result.getDataInfo().get(0);
								handler_aunt_info.sendEmptyMessage(ISCOLLECT);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("为空===========》");
							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing",
							e);
					handler.post(new Runnable() {

						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(auntdetailacitvity);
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
	 * The only loader that shows the progress dialog, which it closes on every path. The success
	 * and empty paths close it in their runnables; an IOException closes it through
	 * showNetworkErrorToast. It also checks the result itself for null, which most other loaders
	 * do not.
	 */
	private synchronized void loadRemoteEmployers() {
		ProcessListDialogUtils.showProcessDialog(auntdetailacitvity);
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing",
									mkSearchEmployerQueryStringMap(SETAUNTINFO), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());
					System.out.println("result====>" + result);
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								aunt_deatail_info_map = result.getDataInfo().get(0);
								// BASEINFO has the same value (1) as SETAUNTINFO, so this message
								// reaches the SETAUNTINFO case.
								handler_aunt_info.sendEmptyMessage(BASEINFO);

								ProcessListDialogUtils.closeProgressDilog();

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								ProcessListDialogUtils.closeProgressDilog();
							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing",
							e);
					showNetworkErrorToast();
				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Requests page 0 with page size 3 and hands the whole row list to the SETTRAINHISTORY case.
	 * An empty result leaves the layout's default state in place.
	 */
	private synchronized void LOAD_TRAINING_HISTORY() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayipeixunjilu",
									mkSearchEmployerQueryStringMap(TRAINHISTORY), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());

					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								aunt_deatail_train_map = result.getDataInfo();
								handler_aunt_info.sendEmptyMessage(SETTRAINHISTORY);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								// 暂无数据

							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing",
							e);
				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Requests page 0 with page size 1, so only one comment row is shown. The total count from the
	 * page info supplies the "all comments" number.
	 */
	private synchronized void LOADING_COMMENTS() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayipingjiajilu",
									mkSearchEmployerQueryStringMap(COMMENTS), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());

					if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								// getPageInfo is read only on this success path; the other loaders
								// use the data rows alone.
								comment_size = result.getPageInfo().getTotalCount();
								aunt_deatail_comments_map = result.getDataInfo().get(0);
								handler_aunt_info.sendEmptyMessage(SETCOMMENTS);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								// 暂无评论

							}
						});
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Requests page 0 with page size 1000 so the whole work history comes in one response, then
	 * shows it through the SETWORKLVLI case.
	 */
	private synchronized void lOADING_WORK_INFO() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayishanghujilu",
									mkSearchEmployerQueryStringMap(WORKHISTORY), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());

					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								aunt_deatail_work_map_list = result.getDataInfo();
								System.out.println("工作经历==========???=》" + aunt_deatail_work_map_list.toString());
								handler_aunt_info.sendEmptyMessage(SETWORKLVLI);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("工作信息为空======》");
								// 暂无经历数据

							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);

				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Requests up to five similar nannies. It calls isEmpty on getDataInfo without a separate null
	 * check, unlike the base-info loader.
	 */
	private synchronized void lOADING_XSAY() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayiliebiaoxiangsi",
									mkSearchEmployerQueryStringMap(AYXSTJ), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());
					System.out.println("result===000===>" + result);
					if (result != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								aunt_deatail_xsay_map_list = result.getDataInfo();
								handler_aunt_info.sendEmptyMessage(SETAYXSTJ);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {

							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);

				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	// 保姆证件照请求数据
	private synchronized void lOADING_ZHAOPIAN() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_huoquayitupian",
									mkSearchEmployerQueryStringMap(ZHENGJIANZHAO), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());
					System.out.println("result===证件照===>" + result);

					if (result != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("获取成功===阿姨证件照===========》");
								aunt_deatail_zhengjianzhao_map_list = result.getDataInfo();
								System.out.println("aunt_deatail_zhengjianzhao_map_list.size=====>"+ aunt_deatail_zhengjianzhao_map_list.size());
								int size = aunt_deatail_zhengjianzhao_map_list.size();
								System.out.println("size========>" + size);
								// 最多取前4张照片
								List<String> cache = new ArrayList<String>();
								if(size ==1){
									for (int i = 0; i < 1; i++) {
										// JSONObject wraps the row map, and toString turns it into
										// JSON object text.
										JSONObject jo = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(jo.toString());
										System.out.println("1张照片=============》");
									}
								}else if(size ==2){
									for (int i = 0; i < 2; i++) {
										JSONObject jo = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(jo.toString());
										System.out.println("2张照片=============》");
									}
								}else if(size ==3){
									for (int i = 0; i < 3; i++) {
										JSONObject jo = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(jo.toString());
										System.out.println("3张照片=============》");
									}
								}else if(size ==4){
									for (int i = 0; i < 4; i++) {
										JSONObject jo = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(jo.toString());
										System.out.println("4张照片=============》");
									}
								}else if(size >4){
									for (int i = 0; i < 4; i++) {
										JSONObject jo = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
										cache.add(jo.toString());
										System.out.println("大于4张照片=============》");
									}
									aunt_deatail_ckgd_zhaopian.setClickable(true);
									aunt_deatail_ckgd_zhaopian.setVisibility(View.VISIBLE);
								}
								// List.toString joins the JSON object strings with ", " inside
								// brackets, so two rows become "[{...}, {...}]", which MyTask
								// parses as a JSON array.
								jsonString = cache.toString();
								System.out.println("jsonString======>" + jsonString);
								System.out.println("cache.size=======>" + cache.size());
								handler_aunt_info.sendEmptyMessage(ZHENGJIANZHAO);
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("没有获取到阿姨证件照===========》");

							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);

				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so it
	 * handles messages on the main thread. Each case reads the field that the matching loader
	 * assigned just before sending the message.
	 */
	private Handler handler_aunt_info = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETAUNTINFO:
				// The URL is built from a prefix, the id and ".jpg" and is stored as the view's
				// tag before the image loader task is queued for it.
				smallPorUrl = Constants.touxiangsmall_qianzhui + String.valueOf(iId) + ".jpg";
				if (smallPorUrl != null && !smallPorUrl.equals("")) {
					aunt_detail_imghead.setTag(smallPorUrl);
					// 保姆头像
					asyncImageLoader.addTask(smallPorUrl, aunt_detail_imghead);
				} else {

					aunt_detail_imghead.setImageResource(R.drawable.touxiang);

				}
				name = (String) aunt_deatail_info_map.get("XINGMING");
				if (name != null) {
					title_text.setText(name);
				}
				// 期望工资
				Double doublegz = (Double) aunt_deatail_info_map.get("QIWANGGONGZI");
				if (doublegz != null) {
					gz = doublegz == null ? "面谈" : new DecimalFormat("0").format(doublegz) + "元/月";
					aunt_detail_earning.setText(gz);
				}
				// The server's ID replaces the id taken from the Intent, and bmid is assigned only
				// here; the track click and share read it.
				Double doubleId = (Double) aunt_deatail_info_map.get("ID");
				if (doubleId != null) {
					iId = doubleId.intValue();
					bmid = String.valueOf(iId);
					aunt_detail_card.setText(String.valueOf(iId));
				}
				// Every time base info is shown, the id and a comma are appended to the browse
				// file. Opening the same nanny twice leaves "12,12," for id 12.
				if (bmid != null) {
					String liulan_bmid = bmid;
					System.out.println("AuntDetailActivity=====liulan_bmid=====>" + liulan_bmid);
					// 记录浏览过的保姆id
					write(liulan_bmid + ",");

				}
				// A missing value shows a fixed text with 0; a present one shows only the digits,
				// e.g. 120.0 becomes "120".
				Double WorkingDays = (Double) aunt_deatail_info_map.get("ZAIGANGTIANSHU");
				String ZAIGANGTIANSHU;
				if (WorkingDays == null) {
					ZAIGANGTIANSHU = "总在岗0天";
				} else {
					ZAIGANGTIANSHU = "" + new DecimalFormat("0").format(WorkingDays);
				}
				aunt_detail_online_days.setText(String.valueOf(ZAIGANGTIANSHU));

				// 从事家政
				experience = (String) aunt_deatail_info_map.get("JINGYAN");
				if (experience != null) {
					aunt_detail_all_experience.setText(experience);
				}
				// The same pattern of a fixed text when missing and plain digits when present is
				// used for the good-comment, appointment and view counters.
				Double douhaopinsghu = (Double) aunt_deatail_info_map.get("HAOPINGSHU");
				String haopinshghu;
				if (douhaopinsghu == null) {
					haopinshghu = "0个好评";
				} else {
					haopinshghu = new DecimalFormat("0").format(douhaopinsghu) + "";
				}

				aunt_detail_all_good_comments.setText(String.valueOf(haopinshghu));
				// 预约次数
				Double YUYUECISHU = (Double) aunt_deatail_info_map.get("YUYUECISHU");
				String yuyuecishu;
				if (YUYUECISHU == null) {
					yuyuecishu = "0次预约";
				} else {
					yuyuecishu = new DecimalFormat("0").format(YUYUECISHU) + "";
				}
				aunt_detail_yuyuecishu.setText(String.valueOf(yuyuecishu));
				// 浏览次数
				Double LIULANSHU = (Double) aunt_deatail_info_map.get("LIULANSHU");
				String liulancishu;
				if (LIULANSHU == null) {
					liulancishu = "0次浏览";
				} else {
					liulancishu = new DecimalFormat("0").format(LIULANSHU) + "";
				}
				aunt_detail_liulancishu.setText(String.valueOf(liulancishu));
				// 身份证
				String shenfenzheng = (String) aunt_deatail_info_map.get("SHENFENZHENGHAO");
				if (shenfenzheng != null) {
					aunt_detail_myself_idcard.setText(shenfenzheng);
				}
				// 手机号
				String shoujihao = (String) aunt_deatail_info_map.get("SHOUJIHAO");
				if (shoujihao != null) {
					aunt_detail_phone_number.setText(shoujihao);
				}
				// 阿姨类型
				type = (String) aunt_deatail_info_map.get("LEIXING");
				if (type != null) {
					aunt_detail_aunttype.setText(type);
				}
				// 保姆籍贯
				city = (String) aunt_deatail_info_map.get("JIGUAN");
				if (city != null) {
					aunt_detali_birthday_place.setText(city);
				}
				// 名族
				String minzu = (String) aunt_deatail_info_map.get("MINZU");
				if (minzu != null) {
					aunt_detail_nation.setText(minzu);
				}
				// 婚姻状况
				String hunyinzhuangkuang = (String) aunt_deatail_info_map.get("HUNYINZHUANGKUANG");
				if (hunyinzhuangkuang != null) {
					aunt_detail_marry.setText(hunyinzhuangkuang);
				}
				// 保姆当前城市
				String dangqianchengshi = (String) aunt_deatail_info_map.get("CHENGSHI");
				if (dangqianchengshi != null) {
					aunt_detail_now_city.setText(dangqianchengshi);
				}
				// 目标城市
				String mubiaocity = (String) aunt_deatail_info_map.get("MUBIAOCHENGSHI");
				if (mubiaocity != null) {
					aunt_detail_now_mubiao_city.setText(mubiaocity);
				}
				// 年龄
				age = (String) aunt_deatail_info_map.get("SUISHU");
				if (age != null) {
					aunt_detail_age.setText(age);
				}
				// 属相
				shuxiang = (String) aunt_deatail_info_map.get("SHUXIANG");
				if (shuxiang != null) {
					aunt_detail_shuxiang.setText(shuxiang);
				}
				// 星座
				xingzuo = (String) aunt_deatail_info_map.get("XINGZUO");
				if (xingzuo != null) {
					aunt_detail_xingzuo.setText(xingzuo);
				}
				// 学历
				String XUELI = (String) aunt_deatail_info_map.get("XUELI");
				if (XUELI != null) {
					aunt_detail_max_collage.setText(XUELI);
				}
				// 当前状态
				state = (String) aunt_deatail_info_map.get("ZHUANGTAI");
				if (state != null) {
					aunt_detail_now_state.setText(state);
				}
				// 更新时间
				String GENGXINSHIJIAN = (String) aunt_deatail_info_map.get("GENGXINSHIJIAN");
				if (GENGXINSHIJIAN != null) {
					aunt_detail_updata_time.setText(GENGXINSHIJIAN);
				}
				// 能力技能
				String NENGLI = (String) aunt_deatail_info_map.get("NENGLI");
				if (NENGLI != null) {
					aunt_detail_work_abailty.setText(NENGLI);
				}
				// 自己的特长
				String TECHANG = (String) aunt_deatail_info_map.get("TECHANG");
				if (TECHANG != null) {
					aunt_detail_myself_goodpoint.setText(TECHANG);
				}
				// 住址
				String ZHUZHI = (String) aunt_deatail_info_map.get("ZHUZHI");
				if (ZHUZHI != null) {
					aunt_detali_adress.setText(ZHUZHI);
				}
				// 每月休息天数
				String XIUXITIANSHU = (String) aunt_deatail_info_map.get("XIUXITIANSHU");
				if (XIUXITIANSHU != null) {
					// The rest-day value is a string from the server and is placed between a fixed
					// prefix and an empty suffix.
					aunt_detail_every_mouth_realx.setText("每月休息" + XIUXITIANSHU + "");
				}
				// 自我介绍
				String ZIWOJIESHAO = (String) aunt_deatail_info_map.get("ZIWOJIESHAO");
				if (ZIWOJIESHAO != null) {
					aunt_detail_myself_content.setText(ZIWOJIESHAO);
				}
				// 好评率
				Double doubleHAOPINGLV = (Double) aunt_deatail_info_map.get("HAOPINGLV");
				Integer HAOPINGLV = doubleHAOPINGLV == null ? 0 : doubleHAOPINGLV.intValue();
				String haopinglv;
				if (HAOPINGLV == 0) {
					haopinglv = "好评率0% ";
				} else {
					haopinglv = "好评率" + HAOPINGLV + "% ";
				}

				aunt_detail_googlv_text.setText(haopinglv);
				// 联系人手机
				Double doublelinxirenphone = (Double) aunt_deatail_info_map.get("LIANXIRENSHOUJI");
				if (doublelinxirenphone != null) {
					scontactTelephone = new DecimalFormat("0").format(doublelinxirenphone);
				}
				/**
				 * 标签
				 */
				System.out.println("阿姨标签=====biaoqian===》" + aunt_deatail_info_map.get("BIAOQIANJIHE"));
				// Splitting on ';' turns "a;b;c" into three tags. String.split drops trailing
				// empty strings, but an empty entry in the middle ("a;;b") becomes an empty tag.
				String biaoqian = (String) aunt_deatail_info_map.get("BIAOQIANJIHE");
				if (biaoqian != null) {
					list_biaoqian = Arrays.asList(biaoqian.split(";"));

					System.out.println("list_biaoqian=========>" +
							list_biaoqian + "\nlist_biaoqian.size=====>"+
							list_biaoqian.size());
					count = list_biaoqian.size();
					System.out.println("int===count====>" + count);
					for (int i = 0; i < list_biaoqian.size(); i++) {
						System.out.println("每一个元素：====》" + list_biaoqian.get(i));
					}

					linearLayout_aybq.setVisibility(View.VISIBLE);

					// Copies the tags into testName, which initButton, initView and initView_more
					// index; count must be set first because initButton branches on it.
					testName = new String[list_biaoqian.size()];
					for (int i = 0, j = list_biaoqian.size(); i < j; i++) {
						testName[i] = list_biaoqian.get(i);
						System.out.println("testName[i]========>"+testName[i].toString());
					}
					initButton();

				}
				break;
			// The map was assigned just before this message, so the first branch shows the one
			// comment, its rating and the total. It also makes the layout clickable so the full
			// comment list can be opened.
			case SETCOMMENTS:
				if (aunt_deatail_comments_map != null) {

					aunt_deatail_comments_content.setVisibility(View.VISIBLE);
					img_qipao.setVisibility(View.VISIBLE);
					aunt_deatail_good_comments_nocontent_text.setVisibility(View.GONE);
					img_pl.setVisibility(View.GONE); // 评论图片隐藏
					Double pingjunfen = (Double) aunt_deatail_comments_map.get("PINGJUNFEN"); // 平均分
					if (pingjunfen != null) {
						// RatingBar takes a float, so the average score is narrowed from double.
						Float f = (float) pingjunfen.doubleValue();
						aunt_deatail_ratingbar.setRating(f);
					}
					String content = (String) aunt_deatail_comments_map.get("NEIRONG");
					if (content != null) {
						aunt_deatail_comment_content.setText(content);
					}

					String user_num = (String) aunt_deatail_comments_map.get("SHOUJIHAO");
					if (user_num != null) {
						aunt_deatail_name_and_phone.setText("用户" + user_num);
					}
					String cjsj = (String) aunt_deatail_comments_map.get("CREATED_ON");
					if (cjsj != null) {
						aunt_deatail_comment_time.setText(cjsj);
					}
					// comment_size comes from the page's total count, so the text states all
					// comments although only one is shown.
					String haopinghu = "共有" + comment_size + "条评价,";
					aunt_deatail_comments_layout.setClickable(true);
					if (haopinghu != null) {
						aunt_detail_goodcomments_text.setText(haopinghu);
					}
				} else {
					aunt_deatail_comments_layout.setClickable(false);
					aunt_deatail_comments_content.setVisibility(View.GONE);
					img_qipao.setVisibility(View.GONE);

					aunt_deatail_good_comments_nocontent_text.setVisibility(View.VISIBLE); // 暂无评论显示
				}
				break;
			// The adapter is created only once, so a repeated SETWORKLVLI message leaves the list
			// as it is. Sizing runs after setAdapter because setListViewHeightBasedOnChildren
			// measures the adapter's rows.
			case SETWORKLVLI:
				if (work_adaper == null) {
					if (aunt_deatail_work_map_list.size() > 0 && aunt_deatail_work_map_list != null) {
						work_adaper = new AuntDetailWork_InfoListViewAdapter(auntdetailacitvity,
								aunt_deatail_work_map_list);
						aunt_dearaic_work_lvli_listview.setAdapter(work_adaper);
						setListViewHeightBasedOnChildren(aunt_dearaic_work_lvli_listview);
						System.out
								.println("case:SETWORKLVLI===工资经历====aunt_deatail_work_map_list.size===???=>"
										+ aunt_deatail_work_map_list.size());
						aunt_dearaic_work_lvli_listview.setVisibility(View.VISIBLE);
						aunt_deatail_work_experience_no_data_text.setVisibility(View.GONE);
						img_zwjl.setVisibility(View.GONE); // 暂无经历图片隐藏
					} else {
						aunt_dearaic_work_lvli_listview.setVisibility(View.GONE);
						aunt_deatail_work_experience_no_data_text.setVisibility(View.VISIBLE); // 暂无经历数据
					}
				}
				break;
			// Training rows are sized with setListViewHeight, which counts one divider fewer and
			// adds no extra 5 px, unlike the other lists.
			case SETTRAINHISTORY:
				if (peixun_adapter == null) {
					if (aunt_deatail_train_map.size() > 0 && aunt_deatail_train_map != null) {
						peixun_adapter = new PeiXunListViewAdapter(auntdetailacitvity, aunt_deatail_train_map);
						peixun_listview.setAdapter(peixun_adapter);
						setListViewHeight(peixun_listview);
						peixun_listview.setVisibility(View.VISIBLE);
						aunt_detali_train_no.setVisibility(View.GONE);
					} else {
						peixun_listview.setVisibility(View.GONE);
						aunt_detali_train_no.setVisibility(View.VISIBLE);
					}

				}
				break;
			// Fills the similar-nanny list once. Tapping a row marks every matching id in the
			// app-wide list as looked at. It then opens a new detail page with that row as the
			// employer JSON and the similar-nanny marker, and finishes this page.
			case SETAYXSTJ:
				// 相似阿姨推荐的匹配
				Log.e("case:SETAYXSTJ", "相似阿姨推荐==");
				if (xsay_adapter == null) {

					if (aunt_deatail_xsay_map_list.size() > 0 && aunt_deatail_xsay_map_list != null) {
						xsay_adapter = new XiangSiAyTuiJian_Adapter(auntdetailacitvity, aunt_deatail_xsay_map_list);
						aunt_dearaic_xsay_listview.setAdapter(xsay_adapter);
						setListViewHeightBasedOnChildren(aunt_dearaic_xsay_listview);
						aunt_dearaic_xsay_listview.setVisibility(View.VISIBLE);
						xsay_lvx.setVisibility(View.VISIBLE);
						tv_zwxsay.setVisibility(View.GONE);
						img_zwxsay.setVisibility(View.GONE);

						aunt_dearaic_xsay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_xinagsiayiliebiao");
								System.out.println("auntdetailacitvity===onitemclick事件");
								Map<String, Object> employerInfo = aunt_deatail_xsay_map_list.get(arg2);
								Double id = (Double) employerInfo.get("ID");// 保姆id
								int ayiId = id.intValue();
								// Scans the whole list, so every entry with the same id is marked,
								// not only the first.
								for (int i = 0; i < Baomu51ApplicationCustomer.getInstance()
										.getsearchlookstateslist().size(); i++) {
									if (Baomu51ApplicationCustomer.getInstance()
											.getsearchlookstateslist().get(i).getId() == ayiId) {
										Baomu51ApplicationCustomer.getInstance()
												.getsearchlookstateslist().get(i)
												.setLook(true);
									}
								}

								// The new instance's onCreate replaces the static
								// auntdetailacitvity, and this instance is finished right after
								// startActivity.
								final Intent intent = new Intent(auntdetailacitvity, AuntDetailActivity.class);
								intent.putExtra("auntdetailactivity", "auntdetailactivity");// 标记来自相似阿姨
								try {
									String json = SingletonHolder.OBJECT_MAPPER.writeValueAsString(employerInfo);
									intent.putExtra("employer", json);
								} catch (IOException e) {
									Log.e("NannyApp", e.getMessage(), e);
								}
								startActivity(intent);
								auntdetailacitvity.finish();

							}
						});

					} else {
						aunt_dearaic_xsay_listview.setVisibility(View.GONE);
						tv_zwxsay.setVisibility(View.VISIBLE);
					}
				}

				break;
			// A collect row exists, so the icon shows collected. flag is set so the next tap
			// cancels: 1 for a normal entry and 0 when entered from the collect list, matching the
			// two branches of the img_shoucang click.
			case ISCOLLECT:
				Double doubleid = (Double) aunt_iscollect_info_map.get("ID");
				int id = doubleid.intValue();
				strid = String.valueOf(id);
				System.out.println("strid===case判断是否收藏id====>" + strid);
				if (strid != null) {
					flag = mycollectactivity == null ? 1 : 0; // 收藏（从我的收藏进入时 0 表示已收藏）
					img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
				}
				break;
			// Turns each track row into a GuiJi_BaoMu; fields missing from a row stay unset. The
			// id is converted via intValue so "12.0" becomes "12" and can be compared with bmid in
			// changge_guiji.
			case GUIJI: // 轨迹
				System.out.println("case=====GUIJI");
				if (list_map_guiji != null) {
					for (int i = 0; i < list_map_guiji.size(); i++) {
						GuiJi_BaoMu guijibaomu = new GuiJi_BaoMu();
						Double dobaomuId = (Double) list_map_guiji.get(i).get("BAOMU_ID");
						if (dobaomuId != null) {
							System.out.println("保姆id====轨迹==》" + dobaomuId);
							int baomuid = dobaomuId.intValue();
							String bmid = String.valueOf(baomuid);
							guijibaomu.setBmid(bmid);
						}
						String xingming = (String) list_map_guiji.get(i).get("XINGMING");
						if (xingming != null) {
							System.out.println("姓名=====轨迹=》" + xingming);
							guijibaomu.setName(xingming);
						}
						String jiguan = (String) list_map_guiji.get(i).get("JIGUAN");
						if (jiguan != null) {
							System.out.println("籍贯===轨迹===》" + jiguan);
							guijibaomu.setJg(jiguan);
						}
						String suishu = (String) list_map_guiji.get(i).get("SUISHU");
						if (suishu != null) {
							System.out.println("年龄====轨迹==》" + suishu);
							guijibaomu.setAge(suishu);
						}
						String leixing = (String) list_map_guiji.get(i).get("LEIXING");
						if (leixing != null) {
							System.out.println("类型=====轨迹=》" + leixing);
							guijibaomu.setType(leixing);
						}
						Double dolianxirenphone = (Double) list_map_guiji.get(i)
								.get("LIANXIRENSHOUJI");
						if (dolianxirenphone != null) {
							String lianxishouji;
							if (dolianxirenphone == null) {
								lianxishouji = " ";
							} else {
								// Phone digits are formatted with "0" for the same reason as the
								// contact phone: a large Double prints without exponent or
								// fraction.
								lianxishouji = new DecimalFormat("0").format(dolianxirenphone);
							}
							System.out.println("联系人手机号=====轨迹==》" + lianxishouji);
							guijibaomu.setPhone(lianxishouji);
						}
						Double weidu = (Double) list_map_guiji.get(i).get("WEIDU");
						if (weidu != null) {
							System.out.println("weidu==轨迹=>" + weidu);
							guijibaomu.setWeidu(weidu);
						}
						Double jingdu = (Double) list_map_guiji.get(i).get("JINGDU");
						if (jingdu != null) {
							System.out.println("jingdu=轨迹==>" + jingdu);
							guijibaomu.setJingdu(jingdu);
						}
						String time = (String) list_map_guiji.get(i).get("SHIJIAN");
						if (time != null) {
							System.out.println("时间=====轨迹=》" + time);
							guijibaomu.setTime(time);
						}

						list_small_guiji.add(guijibaomu);
						System.out.println("list_small_guiji===size=CASE==轨迹==>" + list_small_guiji.size());

					}
				}
				break;
			// jsonString was built just before this message. Parsing runs on MyTask's background
			// thread, and the list adapter is set when the task finishes on the main thread.
			case ZHENGJIANZHAO:
				System.out.println("handler_aunt_info=====case:ZHENGJIANZHAO========>");
				if (aunt_deatail_zhengjianzhao_map_list.size() > 0 && aunt_deatail_zhengjianzhao_map_list != null) {
					System.out.println("size===>" + aunt_deatail_zhengjianzhao_map_list.size());
					System.out.println("aunt_deatail_zhengjianzhao_map_list===>" +aunt_deatail_zhengjianzhao_map_list);
					new MyTask().execute();
					aunt_zhengjianzhao_listview.setVisibility(View.VISIBLE);
					img_zwzhaopian.setVisibility(View.GONE);
					aunt_deatail_work_experience_no_zhaopian_text.setVisibility(View.GONE);
				}
				break;
			}

		};
	};

	/**
	 * Builds the JSON body for one loader type and wraps it with mkQueryStringMap. Example:
	 * COMMENTS yields {"baomu_id":iId,"currentPage":0,"pageSize":1}. An unknown type falls to
	 * default and sends an empty object.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int type) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (type) {
		case BASEINFO:
			// 请求基本信息的 参数
			dataMap.put("baomu_id", iId);// 保姆id
			break;
		case COMMENTS:
			// 请求评价信息的参数
			dataMap.put("baomu_id", iId);
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1);
			break;
		case TRAINHISTORY:
			// 请求培训经历的参数
			dataMap.put("baomu_id", iId);
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 3);
			break;
		case WORKHISTORY:
			// 请求工作经历的参数
			dataMap.put("baomu_id", iId);
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 1000);
			break;
		case AYXSTJ: {
			// 相似阿姨推荐参数
			dataMap.put("baomu_id", iId);
			dataMap.put("currentPage", 0);
			dataMap.put("pageSize", 5);
			break;
		}
		case ISCOLLECT: {
			// 判断是否收藏的请求参数
			dataMap.put("baomu_id", iId);
			System.out.println("=====传参===baomu_id===???" + iId);
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null) {
				if (session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
					dataMap.put("yonghu_id", session.getUserCustomer().getId());
					System.out.println("传参========用户id======>" + session.getUserCustomer().getId());
				} else {
					dataMap.put("yonghu_id", 0);
					System.out.println("传参========用户id===else===>");
				}
			}
			break;
		}
		case GUIJI: {
			// The track request uses guiji_bmid, a string, rather than iId. It is null when the
			// page was opened with "bm_id", and then an empty string is sent.
			if (guiji_bmid != null) {
				dataMap.put("baomu_id", guiji_bmid);
				System.out.println("传参=====轨迹======guiji_bmid=》" + guiji_bmid);
			} else {
				dataMap.put("baomu_id", "");
				System.out.println("传参=====轨迹====else==guiji_bmid=》");
			}
			break;
		}
		case ZHENGJIANZHAO:{ //证件照
			dataMap.put("baomu_id", iId);
			System.out.println("传参=====证件照======baomu_id======》"+ iId);
			// leixing 0 is sent with every photo request; other values are not used in this class.
			dataMap.put("leixing", 0);
			System.out.println("传参=====证件照======leixing======》");
			break;
		}
		default:
			break;
		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data map in a ReqProtocol with fixed version, sign, data type, token and api key
	 * values, plus the device id, a new random request id and the current time in milliseconds. If
	 * JSON encoding fails, the error is logged and data is set to null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		// 传客户端ID
		TelephonyManager tm = (TelephonyManager) auntdetailacitvity.getSystemService(Context.TELEPHONY_SERVICE);
		// Called from loader threads, since the request maps are built inside their run methods;
		// getDeviceId needs the phone-state permission.
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// A fresh UUID per request, so two requests built in the same millisecond still get
		// different ids.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		// 处理 data数据部分
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("NannyApp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();

	}

	/**
	 * Loader threads call this to hand results back; the runnable runs later on the main thread
	 * through handler.
	 */
	public void runInMainThread(Runnable r) {
		handler.post(r);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Required by HttpResponseListener; status callbacks passed to JsonLoader are ignored here.
	 */
	@Override
	public void onStatus(int status, String response) {

	}

	/**
	 * Dispatches every click registered in initui and initButton by view id; most branches first
	 * log an analytics event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aunt_detail_imghead: {// 阿姨头像
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_touxiang");
			// Uses the large-image prefix; the head view itself shows the small-image URL.
			String bigPorUrl = Constants.touxiangbig_qianzhui + String.valueOf(iId) + ".jpg";
			final Intent intent = new Intent(auntdetailacitvity, ImageShower.class);
			intent.putExtra("photo_imgd", bigPorUrl);
			startActivity(intent);
			break;
		}
		case R.id.layout_guiji: // 用户轨迹
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_guiji");
			// bmid is null until base info arrives, and changge_guiji then finds no match and
			// shows the no-track dialog.
			changge_guiji(bmid);
			break;
		case R.id.bianqian_more: // 更多标签数据
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_gengduobiaoqian");
			// Replaces the three-tag preview with every tag laid out in the second container. The
			// more button is hidden afterwards, so this layout pass runs only once per page.
			parentLL.setVisibility(View.GONE);
			bianqian_more.setVisibility(View.GONE);
			parentLL_more = linearLayout_aybq_more;

			size = testName.length;
			System.out.println("点击了---更多标签按钮====size===》" + size);
			initView_more();
			linearLayout_aybq_more.setVisibility(View.VISIBLE);
			break;
		// The three panel cases share one pattern: hide all triangles and panels, then show the
		// chosen one and recolour t1 to t3 so the selected title stands out.
		case R.id.aunt_detail_basic_info_layout:
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_jibenxinxi");
			changelayout();
			sanjiao();
			aunt_detail_basic_info_layout_one.setVisibility(View.VISIBLE);
			aunt_detail_basin_info_sanjiaoimg.setVisibility(View.VISIBLE);
			t1.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));
			t3.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t2.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			break;
		case R.id.aunt_detail_work_info_layout:
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_gongzuoxinxi");
			sanjiao();
			changelayout();
			t2.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));
			t1.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t3.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			aunt_detail_work_info_layout_two.setVisibility(View.VISIBLE);
			aunt_detail_work_info_sanjiaoimg.setVisibility(View.VISIBLE);
			break;
		case R.id.aunt_detail_train_info_layout:
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_paixunxinxi");
			sanjiao();
			changelayout();
			t3.setTextColor(getResources().getColor(R.color.search_item_text_unlook_color));
			t2.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));
			t1.setTextColor(getResources().getColor(R.color.basic_text_color_text_title));

			aunt_detail_train_info_sanjiaoimg.setVisibility(View.VISIBLE);
			aunt_detail_basic_info_layout_three.setVisibility(View.VISIBLE);

			break;
		case R.id.aunt_deatail_ckgd_zhaopian:
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_gengduozhaopian");
			System.out.println("查看更多阿姨照片========点击了==》");
			// jsonString is set once photos load; the entry is only made visible when more than
			// four photos exist. The next screen receives the id as a string extra.
			if (jsonString != null) {
				Intent intentgengduo = new Intent(this, ChaKanAYiGengDuoZhaoPian_Activity.class);
				if (iId != 0) {
					String bm_id = String.valueOf(iId);
					System.out.println("iId != 0=======bm_id===" + bm_id);
					intentgengduo.putExtra("baomu_id", bm_id);
				}
				startActivity(intentgengduo);
			}else{
				toastError("此阿姨没有更多证件照");
			}
			break;
		case R.id.aunt_deatail_comments_layout: // 全部评论===========评论布局
			Intent intentcm = new Intent(auntdetailacitvity, Coummer_CommentActivity.class);
			// Unlike the photo screen, the comment screen receives baomu_id as an int extra.
			intentcm.putExtra("baomu_id", iId);
			startActivity(intentcm);
			break;
		case R.id.aunt_deatail_tab_botom_conn: // 联系客服
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_lianxikefu");
			// ACTION_DIAL only fills in the dialer, so no call permission is needed; without a
			// number a toast is shown.
			if (!Util.isEmpty(scontactTelephone)) {
				Intent telIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + scontactTelephone));
				startActivity(telIntent);

			} else {
				Util.ToastUtil.show(auntdetailacitvity, "暂未留手机号");

			}
			break;
		// Requires a logged-in user with an id. Only a state equal to the fixed literal opens the
		// appointment screen, which receives the id and every source marker. Any other state shows
		// the cannot-book dialog. Without a login the registration screen opens, and because the
		// request code is negative, no result is delivered back.
		case R.id.aunt_deatail_tab_botom_appoint:

			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_lijiyuyue");
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {
				System.out.println("state========>" + state);
				if (state != null && state.equals("待岗")) {
					Intent intent = new Intent(auntdetailacitvity, QuilkAppointAunt_Activity.class);
					intent.putExtra("baomu_id", iId);
					intent.putExtra("searchbiaoqianlist_activity", searchbiaoqianlist_activity);
					intent.putExtra("SearchBianHaoList", SearchBianHaoList);
					intent.putExtra("searchauntactivity", searchauntactivity);
					intent.putExtra("auntdetailactivity", auntdetailactivity);
					intent.putExtra("mycollectactivity", mycollectactivity);
					intent.putExtra("myliulanlishi_activity", myliulanlishi_activity);
					intent.putExtra("nearbybaomuactivity", nearbybaomuactivity);
					intent.putExtra("paihangbangactivity", paihangbangactivity);
					intent.putExtra("daimianshiayi_Activity", daimianshiayi_Activity);
					startActivity(intent);
				} else {
					ShowAlertDialog();
				}
			} else {
				final Intent intent = new Intent(auntdetailacitvity, RegActivity.class);
				startActivityForResult(intent, -1);
			}

			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		// Requires a logged-in user; otherwise registration opens. The icon and flag change at
		// once, before the POST finishes; the server reply only decides whether an error text or a
		// confirmation dialog appears.
		case R.id.img_shoucang:
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_shoucang");
			System.out.println("点击了收藏===========》");
			Session session2 = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session2 != null && session2.getUserCustomer() != null
					&& session2.getUserCustomer().getId() != null) {
				if (mycollectactivity == null) {
					if (flag == 0) { // 没收藏
						img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
						CollectSucceed();
						flag = 1;
					} else {
						img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.qxsc));
						CollectCancel();
						flag = 0;
					}
				} else { // 是--我的收藏列表
					if (flag == 0) {
						img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.qxsc));
						CollectCancel();
						flag = 1;
					} else {
						img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.shouc));
						CollectSucceed();
						flag = 0;
					}
				}
			} else {

				// Uses HomeActivity's static instance as the Context instead of this activity.
				final Intent intent = new Intent(HomeActivity.homeactivity, RegActivity.class);
				startActivity(intent);

			}

			break;
		// Passes the fields filled from base info to OpenShare; any of them is null if base info
		// has not arrived or lacked that key.
		case R.id.img_title_left: // 分享
			MobclickAgent.onEvent(auntdetailacitvity, "ayixiangqing_fenxiang");
			smallPorUrl = Constants.touxiangsmall_qianzhui + String.valueOf(iId) + ".jpg";

			Intent shareintent = new Intent();
			// 分享阿姨的数据
			shareintent.putExtra("type", type);
			shareintent.putExtra("name", name);
			shareintent.putExtra("age", age);
			shareintent.putExtra("city", city);
			shareintent.putExtra("gz", gz);
			shareintent.putExtra("photo_imgd", smallPorUrl);
			shareintent.putExtra("bmid", bmid);
			shareintent.putExtra("experience", experience);
			shareintent.setClass(this, OpenShare.class);
			startActivity(shareintent);

			break;
		default:
			break;
		}

	}

	/*
	 * 收藏成功接口
	 */
	public void CollectSucceed() {
		Thread collectsucceedThread = new Thread(new Runnable() {
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_p_shoucangayi",
									mkSearchEmployerQueryStringMap(), auntdetailacitvity)
							.transform(RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {

						handler.post(new Runnable() {

							public void run() {
								String message = respProtocol.getMessage();
								System.out.println("收藏阿姨===失败==message========>" + message.toString());
								toastError(respProtocol.getMessage());
							}
						});
					} else {
						handler.post(new Runnable() {

							public void run() {
								if (respProtocol.getMessage().equals("已收藏")) {
									System.out.println("收藏成功");
									// show() comes first because the custom layout set on the
									// dialog's window afterwards replaces the AlertDialog's
									// default content.
									succeed_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
									succeed_Dialog.show();
									Window window = succeed_Dialog.getWindow();
									succeed_Dialog.setCanceledOnTouchOutside(true);
									window.setContentView(R.layout.shoucangsucceed_dialog);
									// This Handler is created inside a runnable already on the
									// main thread, so the dismiss after 1500 ms also runs there.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											if (succeed_Dialog != null) {
												succeed_Dialog.dismiss();
											}
										}
									}, 1500);
								}
							}
						});
					}

				} catch (Exception e) {
					Log.e("NannyApp", "request appointment service error!", e);
				}
			}
		});
		collectsucceedThread.start();
	}

	// 收藏接口参数
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		System.out.println("用户id======>" + session.getUserCustomer().getId().toString());
		dataMap.put("yonghu_id", session.getUserCustomer().getId());
		dataMap.put("baomu_id", iId);// 保姆id
		return mkQueryStringMap(dataMap);
	}

	/*
	 * 取消收藏接口
	 */

	public void CollectCancel() {
		Thread collectsucceedThread = new Thread(new Runnable() {
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_p_shoucangayiquxiao",
									mkSearchEmployerQueryStringMapCancel(), auntdetailacitvity)
							.transform(RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {

							public void run() {
								String message = respProtocol.getMessage();
								System.out.println("收藏阿姨===失败==message========>" + message.toString());
								toastError(respProtocol.getMessage());
							}
						});
					} else {
						handler.post(new Runnable() {

							public void run() {
								if (respProtocol.getMessage().equals("已取消收藏")) {
									System.out.println("取消收藏成功");
									succeed_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
									if (succeed_Dialog != null) {
										succeed_Dialog.show();
									}
									Window window = succeed_Dialog.getWindow();
									succeed_Dialog.setCanceledOnTouchOutside(true);
									window.setContentView(R.layout.quxiao_shoucangsucceed_dialog);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											succeed_Dialog.dismiss();
										}
									}, 1500);
								}
							}
						});
					}

				} catch (Exception e) {
					Log.e("NannyApp", "request appointment service error!", e);
				}
			}
		});
		collectsucceedThread.start();
	}

	// 取消收藏接口参数
	private Map<String, String> mkSearchEmployerQueryStringMapCancel() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();
		System.out.println("用户id======>" + session.getUserCustomer().getId().toString());
		dataMap.put("yonghu_id", session.getUserCustomer().getId());
		dataMap.put("baomu_id", iId);// 保姆id
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Copies the track entries whose bmid equals strbmid into the static list. Example: entries
	 * for "12", "12" and "7" with strbmid "12" leave two entries, and GuiJi_Activity opens. No
	 * match, including a null strbmid, shows the no-track dialog for 1.5 s.
	 */
	public void changge_guiji(String strbmid) {
		list_small_guiji_baomu.clear();
		for (GuiJi_BaoMu guijibaomu : list_small_guiji) {
			if (guijibaomu.getBmid().equals(strbmid)) {
				list_small_guiji_baomu.add(guijibaomu);
			}
		}
		if (list_small_guiji_baomu != null && list_small_guiji_baomu.size() > 0) {
			Intent intentpost = new Intent(auntdetailacitvity, GuiJi_Activity.class);
			startActivity(intentpost);
		} else {
			System.out.println("没有轨迹=====》");
			final No_GuiJi_Dialog no_guiji_Dialog = new No_GuiJi_Dialog(auntdetailacitvity,
					R.style.ImageloadingDialogStyle);
			no_guiji_Dialog.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (no_guiji_Dialog != null) {
						no_guiji_Dialog.dismiss();
					}

				}
			}, 1500);
		}

	}

	/**
	 * 阿姨轨迹请求数据
	 */
	private synchronized void Load_GuiJi() {
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader("http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_g_ayiguiji",
									mkSearchEmployerQueryStringMap(GUIJI), auntdetailacitvity)
							.transform(QueryResultTransformer.getInstance());

					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {

						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("阿姨轨迹不为空==========》");
								list_map_guiji = result.getDataInfo();
								System.out.println("list_map_guiji===>" + list_map_guiji.toString());
								handler_aunt_info.sendEmptyMessage(GUIJI);

							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {

							public void run() {
								System.out.println("阿姨轨迹为空==========》");
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);

				} finally {
					isLoading = false;
				}

			}
		});

		thread.start();
	}

	/**
	 * Hides all three tab triangles so the caller can show just the selected one.
	 */
	private void sanjiao() {

		aunt_detail_basin_info_sanjiaoimg.setVisibility(View.GONE);
		aunt_detail_work_info_sanjiaoimg.setVisibility(View.GONE);
		aunt_detail_train_info_sanjiaoimg.setVisibility(View.GONE);
	}

	/**
	 * Hides all three info panels before onClick shows the chosen one.
	 */
	private void changelayout() {

		aunt_detail_basic_info_layout_one.setVisibility(View.GONE);

		aunt_detail_work_info_layout_two.setVisibility(View.GONE);

		aunt_detail_basic_info_layout_three.setVisibility(View.GONE);
	}

	/**
	 * Must run on the main thread, which is why the collect threads post to handler first. Each
	 * call schedules its own hide after 2000 ms, so an earlier call's timer can hide a newer
	 * message sooner.
	 */
	public void toastError(String errorStr) {
		error_tv.setText(errorStr);
		error_tv.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				error_tv.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 动态设置listview 的高度
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();
				// 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
			params.height += 5;
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// listParams.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}

	}

	/**
	 * Same measurement, but with one divider fewer and no extra 5 px: three 100 px rows with a 2
	 * px divider give 300 + 4 = 304.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// 计算子项View 的宽高
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listParams.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}

	}

	/**
	 * 显示网络请求错误提示
	 */
	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(auntdetailacitvity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				TextView tv = new TextView(getApplicationContext());
				tv.setText(getString(R.string.app_net_error));
				tv.setTextColor(auntdetailacitvity.getResources().getColor(R.color.app_dark_background));
				toast.setView(tv);
				toast.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});

	}

	/**
	 * Appends the text to the private file "baomuid_file" using the platform default charset.
	 * Successive ids 12 and 7 leave "12,7,". Any exception is caught and dropped.
	 */
	private void write(String result) {
		try {
			FileOutputStream fout = openFileOutput("baomuid_file", MODE_APPEND);
			byte[] bytes = result.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {

		}

	}
	/**
	 * Shows the cannot-book dialog. Its two buttons are looked up after setContentView because
	 * they live in that custom layout.
	 */
	private void ShowAlertDialog() {
		yuyue_Dialog = new AlertDialog.Builder(auntdetailacitvity).create();
		yuyue_Dialog.show();
		Window window = yuyue_Dialog.getWindow();
		yuyue_Dialog.setCanceledOnTouchOutside(true); // 设置点Dialog外部任意区域关闭Dialog
		window.setContentView(R.layout.ayi_bukeyuyue_dialog);
		lxkf_boda = (TextView) yuyue_Dialog.findViewById(R.id.lxkf_boda);
		lxkf_quxiao = (TextView) yuyue_Dialog.findViewById(R.id.lxkf_quxiao);
		lxkf_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});
		// 联系客服接口
		lxkf_boda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				// scontactTelephone is set only when base info carried LIANXIRENSHOUJI; otherwise
				// a message is shown instead of opening the dialer.
				if(scontactTelephone !=null){
				Intent telIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + scontactTelephone));
				startActivity(telIntent);
				}else{
					toastError("此阿姨没有客服代表");
				}
			}
		});
	}
	/**
	 * Checks isShowing so a second tap or a dismiss after closing does nothing.
	 */
	private void dismissDialogMethod() {
		if (yuyue_Dialog != null && yuyue_Dialog.isShowing()) {
			yuyue_Dialog.dismiss();
		}
	}
	
	/**
	 * Parses the photo JSON off the main thread, then binds the parsed list to the photo ListView
	 * back on the main thread.
	 */
	class MyTask extends AsyncTask<Void, Void, MyMessage> {

		@Override
		protected MyMessage doInBackground(Void... params) {
			// jsonString was assigned on the main thread before execute was called, so this
			// background read sees the finished text.
			MyMessage msg = ParseJsonUtils.getMessage(jsonString);
			if(msg != null){
				System.out.println("msg != null==========="+msg.toString());
			}
			return msg;
		}

		@Override
		protected void onPostExecute(MyMessage result) {
			mAdapter = new MyListAdapter(AuntDetailActivity.this,
					result.list);
			aunt_zhengjianzhao_listview.setAdapter(mAdapter);

		}

	}

}
