/*
 * Lets a customer rate a housekeeper at the end of a contract and attach tags, using the
 * housekeeper's id, contract id and profile fields that arrive as intent extras. On start it
 * fetches the housekeeper's existing tags on a background thread and, through a posted runnable
 * and then a message to a second handler, renders them into one flow layout. Tags the user adds in
 * a separate screen come back through two private files, which are read in onRestart, rendered
 * into a second flow layout and deleted in onDestroy. Submitting runs two posts in strict order:
 * first the ratings and text, then, only after the expected success message, the tags, and then a
 * confirmation dialog whose buttons depend on whether the screen was opened from the salary flow.
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.FlowLayout;
import com.fenteria.android.worker.func.widget.RenMENFlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers itself as the click listener for the submit, back, avatar and add-tag controls, and as
 * the text watcher of the comment box; the five rating bars get their own inner listeners.
 */
public class Compact_PingJiaay_Activity extends Activity implements
		View.OnClickListener, HttpResponseListener, TextWatcher {
	private RadioButton rb;
	private RelativeLayout all_tab_title_back_layout;// 返回按钮
	private TextView title_text;// 标题
	private RadioGroup pj_radioGroup;// 总体评价
	/**
	 * These five hold the chosen star level as a string from "1" to "5"; each stays null until its
	 * bar reports a value in that range, and a null is sent to the server as 5.
	 */
	private String result1 = null;// 技能
	private String result2 = null;// 人品
	private String result3 = null;// 态度
	private String result4 = null;// 责任心
	private String result5 = null;// 质量
	private EditText edittext_pj;// 评价内容
	/**
	 * Stays null until the user picks one of the overall-verdict radio buttons; the request
	 * builder and the success dialog both treat null as the best verdict.
	 */
	private String xzpj;// 总体评价
	private TextView tv_pingjiashow;// 显示评价(好评，中评，差评)
	private TextView tv_tishijiangli;// 提示 (特殊情况 , 根据请假天数 ,请和中介商量提示)
	private TextView editext_sy;// 剩余可输入：字
	private TextView pjay_name;// 用户名
	private TextView pjay_szmd;// 所在区域
	private TextView pjay_phone;// 手机
	private ImageView pjay_hand;// 头像
	private RatingBar jn_ratingbar;// 技能
	private RatingBar rp_ratingbar;// 人品
	private RatingBar td_ratingbar;// 态度
	private RatingBar zrx_ratingbar;// 责任心
	private RatingBar gzzl_ratingbar;// 质量
	private String handurl;// 保姆头像
	private String name;// 保姆用户名
	private String city;// 保姆所在区域
	private String phone;// 电话
	private String id;
	private ImageLoader asyncImageLoader;
	private Dialog feedback_Dialog, feedback_Dialog2;
	private String gongzi;
	private Button btn_fagongzi, btn_gayfgz;
	private ProgressBar dl_progressBar;// 动画
	private TextView dl_dl;// 提交中文字
	private TextView toast_error;
	private FlowLayout mFlowLayout;// 模拟标签ListView
	private RenMENFlowLayout addFlowLayout;
	private Button btn_pjtj, btn_addbiaoqian;
	private TextView alltv, addtv;
	private List<Map<String, Object>> biaoqian_map;
	private List<Map<String, Object>> newList;
	private String bmid, htid;
	private Handler handler;
	/**
	 * Set true while the tag fetch thread runs and cleared in its finally block, whether the fetch
	 * succeeds or throws.
	 */
	private boolean isLoading = false;
	private String type;
	String biaoqianid;
	private String myDataCompactActivityadapter;
	/**
	 * Static reference to the current instance, used as the Context and as the route to the
	 * main-thread handler from the worker threads.
	 */
	private static Compact_PingJiaay_Activity pingjiaactivity;
	private String biaoqian_id;
	/**
	 * Holds the added tag texts split from the tag file; it is rebuilt only when that file can be
	 * read.
	 */
	private List list;
	private int radioButtonId;
	private String biaoqian_text;
	/**
	 * Number of ';' characters in the tag file, taken as the count of added tags; the add button
	 * stops opening the add screen once it reaches 5.
	 */
	private int num;
	/**
	 * Request kinds passed to mkSearchEmployerQueryStringMap to choose which business fields go
	 * into the request body.
	 */
	private final int TIJIAO = 1;
	private final int BIAOQIAN = 2;
	private final int TIJIAOBIAOQIAN = 3;
	// 标签加载成功后展示全部标签
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only BIAOQIAN is handled: it copies every fetched tag map into newList and renders
			// them; a null biaoqian_map leaves the layout empty.
			switch (msg.what) {
			case BIAOQIAN:
				if (biaoqian_map != null) {
					newList = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < biaoqian_map.size(); i++) {
						newList.add((Map) biaoqian_map.get(i));
					}
					System.out.println("quanbunewList====>" + newList.toString());
					initData();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软件盘自动隐藏
		setContentView(R.layout.compact_pingjiaay_activity);
		// Reports the app start to the push agent each time this screen is created.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 合同页面跳过来的数据
		bmid = getIntent().getStringExtra("id");// 保姆ID
		System.out.println("bmid=======》" + bmid);
		htid = getIntent().getStringExtra("htiId");// 合同ID
		name = getIntent().getStringExtra("name");// 保姆名称
		handurl = getIntent().getStringExtra("handurl");// 头像
		city = getIntent().getStringExtra("city");// 所在区域
		phone = getIntent().getStringExtra("phone");// 手机
		gongzi = getIntent().getStringExtra("gongzi");// 发工资的时候
		type = getIntent().getStringExtra("type");
		System.out.println("type=======??==Compact_PingJiaay_Activity=====>"
				+ type);
		myDataCompactActivityadapter = getIntent().getStringExtra(
				"myDataCompactActivityadapter");
		System.out
				.println("myDataCompactActivityadapter===不为空就是从发工资进来=====>"
						+ myDataCompactActivityadapter);
		// Must be set before loadBiaoQian starts, because the worker thread uses this static
		// reference as its Context and to post back to the main thread.
		pingjiaactivity = this;
		asyncImageLoader = ImageLoader.getInstance(this);
		handler = new Handler();
		// initUI has to run first: the fetch callback renders tags into mFlowLayout and shows
		// errors in views that initUI looks up.
		initUI();
		loadBiaoQian();// 加载标签
	}

	private void initUI() {
		// 评价派发标签的ListView
		mFlowLayout = (FlowLayout) findViewById(R.id.pingjiabiaoqian_flowlayout);
		// 添加标签按钮
		btn_addbiaoqian = (Button) findViewById(R.id.btn_addbiaoqian);
		btn_addbiaoqian.setOnClickListener(this);
		// 点击添加标签后
		addFlowLayout = (RenMENFlowLayout) findViewById(R.id.pingjia_addbianqian_flowlayout);
		// 错误toast
		toast_error = (TextView) findViewById(R.id.toast_error);
		// 进度滚动
		dl_progressBar = (ProgressBar) findViewById(R.id.pj_progressBar);
		dl_dl = (TextView) findViewById(R.id.pj_z);
		// 标题
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.pingjiaayi));
		// 返回
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		// 总体评价
		pj_radioGroup = (RadioGroup) findViewById(R.id.pj_radioGroup);
		pj_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Log.e("onCheckedChanged==========>", "onCheckedChanged");
						// Reads the checked button again by id and keeps its label in xzpj; the
						// label text, not the id, later decides the verdict sent.
						radioButtonId = group.getCheckedRadioButtonId();
						System.out.println("radioButtonId======>"
								+ radioButtonId);
						rb = (RadioButton) findViewById(radioButtonId);
						xzpj = rb.getText().toString();
						Log.e("选择了：", xzpj);
						System.out.println("选择了：" + rb.getText());

					}
				});
		// 提交
		btn_pjtj = (Button) findViewById(R.id.btn_pjtj);
		btn_pjtj.setOnClickListener(this);
		// 评价的编辑框
		edittext_pj = (EditText) findViewById(R.id.edittext_pjkf);
		// 设置评价编辑框hint文字的大小
		SpannableString ss = new SpannableString("请输入您对我的评价 , 方便我改进 , 谢谢 !");
		// The hint is shown at 14 density-independent pixels because the span's second argument is
		// true, over the whole hint string.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edittext_pj.setHint(new SpannedString(ss));
		edittext_pj.addTextChangedListener(this);
		// 剩余可输入：字
		editext_sy = (TextView) findViewById(R.id.editext_sy);
		// 用户名
		pjay_name = (TextView) findViewById(R.id.pjay_name);
		pjay_name.setText(name);
		// 所在区域
		pjay_szmd = (TextView) findViewById(R.id.pjay_szmd);
		pjay_szmd.setText(city);
		// 号码
		pjay_phone = (TextView) findViewById(R.id.pjay_phone);
		pjay_phone.setText(phone);
		// 头像
		pjay_hand = (ImageView) findViewById(R.id.pjay_hand);
		// Without an avatar url a bundled default image is used; otherwise the url is stored as
		// the view's tag and handed to the async image loader.
		if (handurl == null) {
			pjay_hand.setImageResource(R.drawable.touxiang);
		} else {
			pjay_hand.setTag(handurl);
			asyncImageLoader.addTask(handurl, pjay_hand);
		}
		pjay_hand.setOnClickListener(this);
		// 技能
		jn_ratingbar = (RatingBar) findViewById(R.id.jn_ratingbar);
		// Each bar has its own listener class, so each writes to a different result field.
		jn_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
		// 人品
		rp_ratingbar = (RatingBar) findViewById(R.id.rp_ratingbar);
		rp_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp2());
		// 态度
		td_ratingbar = (RatingBar) findViewById(R.id.td_ratingbar);
		td_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp3());
		// 责任心
		zrx_ratingbar = (RatingBar) findViewById(R.id.zrx_ratingbar);
		zrx_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp4());
		// 质量
		gzzl_ratingbar = (RatingBar) findViewById(R.id.gzzl_ratingbar);
		gzzl_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp5());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.btn_pjtj:
			// An empty comment never reaches the network; the error banner is shown and the
			// progress views stay hidden.
			if (Util.isEmpty(edittext_pj.getText().toString())) {
				toastError("请输入您的评论");
				dl_progressBar.setVisibility(View.GONE);
				dl_dl.setVisibility(View.GONE);
			} else {
				submityouradvise();
			}
			break;
		// 保姆头像
		case R.id.pjay_hand:
			Intent intent = new Intent(pingjiaactivity, ImageShower.class);
			intent.putExtra("photo_imgd", handurl);
			startActivity(intent);
			break;
		// 添加标签
		case R.id.btn_addbiaoqian:
			System.out.println("点击了添加标签============>");
			// With five tags counted from the tag file no new add screen opens; num is only
			// recounted in onRestart, after returning from that screen.
			if (num < 5) {
				Intent addintent = new Intent(pingjiaactivity,
						PingJiaAYi_AddBiaoQian_Activity.class);
				addintent.putExtra("text", biaoqian_text);
				// The current tag text is passed along so the add screen can show what was already
				// added.
				startActivityForResult(addintent, 1);
			} else {
				toastError("最多添加五条标签,请提交");
			}
			break;
		// 返回
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The returned intent is ignored; added tags are picked up from the private files when the
	 * screen restarts instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 得到评价标签的数据
	 * 
	 * @return
	 */
	private String readBiaoQianText() {
		// available() is used as the full file size, so the whole file is read in one go; any
		// exception, including a missing file, returns null.
		String s = null;
		try {
			FileInputStream inputStream = openFileInput("biaoqiantext_file");
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			s = new String(b);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 得到评价标签的ID
	 * 
	 * @return
	 */
	private String readBiaoQianId() {
		// Same reading method as readBiaoQianText, for the matching tag-id file; null means
		// nothing has been stored yet.
		String s = null;
		try {
			FileInputStream inputStream = openFileInput("biaoqianid_file");
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			s = new String(b);
		} catch (Exception e) {
		}
		return s;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's resume and pause calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
		System.out.println("onResume============>");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		System.out.println("onPause============>");
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart============>");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop============>");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart============>");
		// Runs when returning from the add-tag screen: reloads the stored tag text and ids and
		// redraws the added-tag layout.
		biaoqian_text = readBiaoQianText();
		System.out.println("从文件中读取到的biaoqian_text===onRestart====》"
				+ biaoqian_text);
		if (biaoqian_text != null) {
			String bj = ";";
			// Counts separators as tags, so a stored text "a;b;c;" gives num 3 and allows two more
			// additions.
			num = 0;
			char[] chars = biaoqian_text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (bj.toCharArray()[0] == chars[i]) {
					num++;
					System.out.println("num++===出现了几次？？====>" + num);
				}
			}
		}
		biaoqian_id = readBiaoQianId();
		System.out.println("从文件中读取到的biaoqian_id====onRestart===》"
				+ biaoqian_id);
		// biaoqianid is the value later sent with the tag submission, so tag ids read here are
		// what the server receives.
		biaoqianid = biaoqian_id;
		System.out.println("====把biaoqian_id赋值给biaoqianid====>" + biaoqianid);
		// The added-tag layout is cleared before each redraw so tags are not duplicated; split
		// drops trailing empty pieces, so "a;b;" yields ["a", "b"].
		if (biaoqian_text != null) {
			addFlowLayout.removeAllViews();
			System.out.println("bianqian_text!=null=------onRestart--------");
			list = new ArrayList<String>();
			list = Arrays.asList(biaoqian_text.split(";"));
			System.out.println("list==onRestart==??/" + list.toString());
		}
		if (list != null) {
			System.out.println("list====>" + list);
			initBiaoQianData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy============>");
		// Removing both files when the screen is destroyed means a later rating screen starts with
		// no added tags.
		deleteFile("biaoqiantext_file");
		deleteFile("biaoqianid_file");
	}

	private void initBiaoQianData() {// 评价发点击标签的展示数据
		LayoutInflater addInflater = LayoutInflater.from(this);
		// Inflates one view per added tag into the added-tag flow layout; the layout must already
		// be cleared by the caller to avoid repeats.
		for (int i = 0; i < list.size(); i++) {
			System.out.println("list.size=======>" + list.size());
			addtv = (TextView) addInflater.inflate(R.layout.tv_sousuojihe,
					addFlowLayout, false);
			addtv.setText("" + list.get(i));
			addFlowLayout.addView(addtv);
			addFlowLayout.requestLayout();
		}
	}

	/**
	 * The handler is created in onCreate on the main thread, so posted runnables touch the views
	 * safely from worker threads.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * 调用标签信息
	 */
	private synchronized void loadBiaoQian() {
		// The network call runs on a new thread; every UI change from it goes back through
		// runInMainThread or handler.
		isLoading = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_huoquayibiaoqian";
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(url,
									mkSearchEmployerQueryStringMap(BIAOQIAN),
									pingjiaactivity).transform(
									QueryResultTransformer.getInstance());
					System.out.println("result==标签==>" + result);
					// Only a non-empty data list counts as success; a null result or an empty list
					// takes the failure branch, which only logs.
					if (null != result && null != result.getDataInfo()
							&& !result.getDataInfo().isEmpty()) {
						pingjiaactivity.runInMainThread(new Runnable() {// 活动界面就是这里
							@Override
							public void run() {
								System.out.println("获取标签成功===========》");
								// biaoqian_map is assigned on the main thread before the message
								// is sent, so handleMessage always sees the fetched list.
								biaoqian_map = result.getDataInfo();
								System.out.println("biaoqian_map===获取标签成功===>"
										+ biaoqian_map.toString());
								handler_aunt_info.sendEmptyMessage(BIAOQIAN);
							}
						});
					} else {// 绑定数据失败
						pingjiaactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("获取标签失败===========》");
							}
						});
					}
				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_huoquayibiaoqian", e);
					// An IO failure shows the shared network error toast and closes any progress
					// dialog left open by the list dialog helper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(pingjiaactivity);
							ProcessListDialogUtils.closeProgressDilog();
						}
					});
				} finally {
					// Cleared even when the request throws, so isLoading never stays true after
					// the thread ends.
					isLoading = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * 评价标签提交
	 */
	public void submitBiaoQian() {
		// Second step of submission, started only from submityouradvise after the rating post
		// reports its completion message; it posts the tag ids for this housekeeper.
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_geiayidabiaoqian";

					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									url,
									mkSearchEmployerQueryStringMap(TIJIAOBIAOQIAN),
									pingjiaactivity).transform(
									RespTransformer.getInstance());
					// A status other than 1 shows the server message and puts the submit button
					// back to its clickable green state so the user can retry.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								System.out.println("提交失败==========>");
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_pjtj.setText("提交");
								btn_pjtj.setClickable(true);
								btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								String message = respProtocol.getMessage();
								Log.e("mypingjiakefu=====message========>",
										message.toString());
								// Only this exact success message opens the confirmation dialog;
								// any other message with status 1 leaves the button disabled and
								// the progress views showing.
								if (message.equals("操作成功")) {
									// A null marker means the screen was not opened from the
									// salary flow: the dialog offers "确定" to close the screen plus
									// a visible button that opens the payment screen.
									if (myDataCompactActivityadapter == null) {
										System.out
												.println("myDataCompactActivityadapter==不是从发工资评价界面过来的====null====>");
										feedback_Dialog = new AlertDialog.Builder(
												pingjiaactivity).create();
										feedback_Dialog.show();
										Window window = feedback_Dialog
												.getWindow();
										feedback_Dialog
												.setCanceledOnTouchOutside(false);
										// The dialog content is set after show(), since the
										// dialog's window is used directly for its layout.
										window.setContentView(R.layout.fagongzi_pingjiachenggong_dialog);// 为确认框设置内容
										btn_fagongzi = (Button) feedback_Dialog
												.findViewById(R.id.btn_jixufagongzi);
										btn_fagongzi.setText("确定");
										btn_fagongzi// 确认
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														System.out
																.println("确定==回到列表===》");
														pingjiaactivity
																.finish();
													}
												});
										btn_gayfgz = (Button) feedback_Dialog
												.findViewById(R.id.btn_gayfgz);
										btn_gayfgz.setVisibility(View.VISIBLE);
										btn_gayfgz// 去发工资
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// The payment screen receives the housekeeper id as
														// "dizhis", along with the salary, contract id and
														// type extras from the original intent.
														Intent intent = new Intent(
																pingjiaactivity,
																SaoMiaoZhiFuActivity.class);
														intent.putExtra(
																"dizhis", bmid);
														intent.putExtra(
																"gongzi",
																gongzi);
														intent.putExtra(
																"htiId", htid);
														intent.putExtra("type",
																type);
														startActivity(intent);
														feedback_Dialog
																.dismiss();
													}
												});
										tv_pingjiashow = (TextView) feedback_Dialog
												.findViewById(R.id.tv_pingjiashow);
										tv_tishijiangli = (TextView) feedback_Dialog
												.findViewById(R.id.tishi_jiangli);
										// Mirrors the verdict mapping in the request builder: no
										// choice or an unknown label is shown as the best verdict.
										if (xzpj == null) {
											tv_pingjiashow.setText("您的评价是好评");
											System.out
													.println("xzpj == null??==默认===总体评价====您的评价是好评===》");
										} else if (rb.getText().toString()
												.equals("好评")) {
											tv_pingjiashow.setText("您的评价是好评");
											System.out
													.println("===总体评价====好评==您的评价是好评=》");
										} else if (rb.getText().toString()
												.equals("中评")) {
											tv_pingjiashow.setText("您的评价是中评");
											System.out
													.println("==总体评价====中评===您的评价是中评》");
										} else if (rb.getText().toString()
												.equals("差评")) {
											tv_pingjiashow.setText("您的评价是差评");
											System.out
													.println("===总体评价====差评===您的评价是差评》");
											// The reward hint in the dialog is hidden only for the
											// worst verdict.
											tv_tishijiangli
													.setVisibility(View.GONE);
										} else {
											System.out
													.println("else==默认===总体评价====您的评价是差评===》");
											tv_pingjiashow.setText("您的评价是好评");
										}
									} else {
										// Opened from the salary flow: the main button becomes
										// "继续发工资" and goes straight to the payment screen with the
										// same extras.
										System.out
												.println("myDataCompactActivityadapter===是从发工资评价界面过来的===>");
										feedback_Dialog2 = new AlertDialog.Builder(
												pingjiaactivity).create();
										feedback_Dialog2.show();
										Window window = feedback_Dialog2
												.getWindow();
										feedback_Dialog2
												.setCanceledOnTouchOutside(false);
										window.setContentView(R.layout.fagongzi_pingjiachenggong_dialog);// 为确认框设置内容
										btn_fagongzi = (Button) feedback_Dialog2
												.findViewById(R.id.btn_jixufagongzi);
										btn_fagongzi.setText("继续发工资");
										btn_fagongzi// 确认
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														System.out
																.println("继续发工资=====》");
														Intent intent = new Intent(
																pingjiaactivity,
																SaoMiaoZhiFuActivity.class);
														intent.putExtra(
																"dizhis", bmid);
														intent.putExtra(
																"gongzi",
																gongzi);
														intent.putExtra(
																"htiId", htid);
														intent.putExtra("type",
																type);
														System.out
																.println("type===?"
																		+ type);
														startActivity(intent);
														feedback_Dialog2
																.dismiss();
													}
												});
										tv_pingjiashow = (TextView) feedback_Dialog2
												.findViewById(R.id.tv_pingjiashow);
										tv_tishijiangli = (TextView) feedback_Dialog2
												.findViewById(R.id.tishi_jiangli);
										if (xzpj == null) {
											tv_pingjiashow.setText("您的评价是好评");
											System.out
													.println("xzpj == null??==默认===总体评价====您的评价是好评===》");
										} else if (rb.getText().toString()
												.equals("好评")) {
											tv_pingjiashow.setText("您的评价是好评");
											System.out
													.println("===总体评价====好评==您的评价是好评=》");
										} else if (rb.getText().toString()
												.equals("中评")) {
											tv_pingjiashow.setText("您的评价是中评");
											System.out
													.println("==总体评价====中评===您的评价是中评》");
										} else if (rb.getText().toString()
												.equals("差评")) {
											tv_pingjiashow.setText("您的评价是差评");
											System.out
													.println("===总体评价====差评===您的评价是差评》");
											tv_tishijiangli
													.setVisibility(View.GONE);
										} else {
											System.out
													.println("else==默认===总体评价====您的评价是差评===》");
											tv_pingjiashow.setText("您的评价是好评");
										}
									}
									// After a successful tag post the button is left disabled and
									// relabelled, so the same rating cannot be posted twice from
									// this screen.
									dl_progressBar.setVisibility(View.GONE);
									dl_dl.setVisibility(View.GONE);
									btn_pjtj.setText("已提交");
									btn_pjtj.setClickable(false);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e("hkapp", "request appointment service error!", e);
					// Any exception, including a failed parse, restores the submit button and
					// shows both the inline error and the network toast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							btn_pjtj.setText("提交");
							btn_pjtj.setClickable(true);
							btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							NetWorkUtil.showNetworkErrorToast(pingjiaactivity);
						}
					});
				}
			}
		});
		// The button is disabled and the progress views shown before the thread starts, so a
		// second tap cannot start a parallel post.
		btn_pjtj.setClickable(false);
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);
		btn_pjtj.setText("  ");
		btn_pjtj.setBackgroundResource(R.drawable.dcbg);
		appointmentThread.start();

	}

	/**
	 * 提交评价，成功后提交标签
	 */
	public void submityouradvise() {
		// Hides the keyboard for the currently focused view before the rating post starts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		Thread appointmentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_ayipingjia";

					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(url,
									mkSearchEmployerQueryStringMap(TIJIAO),
									pingjiaactivity).transform(
									RespTransformer.getInstance());
					// Failure restores the button; on status 1 the tag post starts only if the
					// message matches the expected completion text.
					if (respProtocol.getStatus() != 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								toastError(respProtocol.getMessage());
								dl_progressBar.setVisibility(View.GONE);
								dl_dl.setVisibility(View.GONE);
								btn_pjtj.setText("提交");
								btn_pjtj.setClickable(true);
								btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								String message = respProtocol.getMessage();
								Log.e("mypingjiakefu=====message========>",
										message.toString());
								if (message.equals("评价完成")) {
									System.out
											.println("评价成功======去提交标签===>>>");
									// Called on the main thread inside the posted runnable, so
									// submitBiaoQian can change the button and progress views
									// directly before starting its own thread.
									submitBiaoQian();
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e("hkapp", "request appointment service error!", e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastError("系统繁忙，请稍后重试！");
							dl_progressBar.setVisibility(View.GONE);
							dl_dl.setVisibility(View.GONE);
							btn_pjtj.setText("提交");
							btn_pjtj.setClickable(true);
							btn_pjtj.setBackgroundResource(R.drawable.buttongreen);
							NetWorkUtil.showNetworkErrorToast(pingjiaactivity);
						}
					});
				}
			}
		});
		// Same lock on the button as in submitBiaoQian; it stays locked until one of the two
		// requests reports failure or an exception.
		btn_pjtj.setClickable(false);
		dl_progressBar.setVisibility(View.VISIBLE);
		dl_dl.setVisibility(View.VISIBLE);
		btn_pjtj.setText("  ");
		btn_pjtj.setBackgroundResource(R.drawable.dcbg);
		appointmentThread.start();
	}

	/**
	 * @param number
	 *            :1、提交评价，2、获取标签，3、提交标签
	 * @return
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		// 业务参数
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Builds only the business part of the request; mkQueryStringMap wraps it in the protocol
		// envelope.
		switch (number) {
		// 给保姆点提交之后
		case TIJIAO:
			// The rating is keyed by the contract id, while tag requests use the housekeeper id.
			dataMap.put("id", htid);
			System.out.println("传参=用户id==》" + htid);
			dataMap.put("NEIRONG", edittext_pj.getText().toString());
			System.out.println("内容===》" + edittext_pj.getText().toString());
			// An untouched bar sends the number 5, while a touched bar sends its string value, so
			// untouched ratings count as five stars.
			if (result1 != null) {
				dataMap.put("JINENG", result1);
				System.out.println("技能====》" + result1);
			} else if (result1 == null) {
				dataMap.put("JINENG", 5);
				System.out.println("默认==技能====》" + result1);
			}
			if (result2 != null) {
				dataMap.put("RENPIN", result2);
				System.out.println("人品====》" + result2);
			} else if (result2 == null) {
				dataMap.put("RENPIN", 5);
				System.out.println("默认人品====》" + result2);
			}
			if (result3 != null) {
				dataMap.put("TAIDU", result3);
				System.out.println("态度=====》" + result3);
			} else if (result3 == null) {
				dataMap.put("TAIDU", 5);
				System.out.println("默认===态度=====》" + result3);
			}
			if (result4 != null) {
				dataMap.put("ZERENXIN", result4);
				System.out.println("责任心=====》" + result4);
			} else if (result4 == null) {
				dataMap.put("ZERENXIN", 5);
				System.out.println("默认===责任心=====》" + result4);
			}
			if (result5 != null) {
				dataMap.put("ZHILIANG", result5);
				System.out.println("质量=====》" + result5);
			} else if (result5 == null) {
				dataMap.put("ZHILIANG", 5);
				System.out.println("默认===质量=====》" + result5);
			}
			// The verdict is sent as 1, 2 or 3 for the three radio labels; no choice or any other
			// label sends 1.
			if (xzpj == null) {
				dataMap.put("PINGFEN", 1);
				System.out.println("传参==默认===总体评价====好评===》");
			} else if (rb.getText().toString().equals("好评")) {
				dataMap.put("PINGFEN", 1);
				System.out.println("传参===总体评价====好评===》");
			} else if (rb.getText().toString().equals("中评")) {
				dataMap.put("PINGFEN", 2);
				System.out.println("传参==总体评价====中评===》");
			} else if (rb.getText().toString().equals("差评")) {
				dataMap.put("PINGFEN", 3);
				System.out.println("传参===总体评价====差评===》");
			} else {
				dataMap.put("PINGFEN", 1);
				System.out.println("传参==默认===总体评价====好评===》");
			}
			break;
		// 根据保姆ID得到标签
		case BIAOQIAN:
			// The tag fetch needs only the housekeeper id.
			dataMap.put("baomu_id", bmid);
			System.out.println("传参======保姆id==》" + bmid);

			break;
		case TIJIAOBIAOQIAN:
			dataMap.put("baomu_id", bmid);
			System.out.println("传参======保姆id=提交标签=》" + bmid);
			// The customer id is added only when a session with a logged-in customer and a
			// non-null id exists; otherwise the field is left out.
			Session session = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			if (session != null && session.getUserCustomer() != null
					&& (session.getUserCustomer().getId() != null)) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("传参==提交标签====yonghu_id==》"
						+ session.getUserCustomer().getId());
			}
			// The last character of the stored id string is dropped before sending, so a value of
			// six characters sends its first five; with no stored ids "0" is sent.
			if (biaoqianid != null) {
				System.out.println("传参======biaoqianid不为空=========" + biaoqianid);
				String jiequ_biaoqianid = biaoqianid.substring(0,
						biaoqianid.length() - 1);
				System.out.println("jiequ_biaoqianid======>"
						+ jiequ_biaoqianid);
				dataMap.put("biaoqian_id", jiequ_biaoqianid);
				System.out.println("传参======jiequ_biaoqianid====》"
						+ jiequ_biaoqianid);
			} else {
				dataMap.put("biaoqian_id", "0");
				System.out.println("传参======jiequ_biaoqianid==else=》");
			}
			break;
		default:
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 构建查询参数Map
	 * 
	 * @param dataMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// 请求协议
		ReqProtocol reqProtocol = new ReqProtocol();
		// Fixed version, sign, data type, token and api key values are sent with every request
		// from this screen.
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) pingjiaactivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager is used as the client id.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		// UUID
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (null != dataMap) {
			String data = null;
			try {
				// The business map is serialized to a JSON string; if serialization fails the
				// error is logged and the data field is set to null.
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("hkapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		// The envelope is flattened into the string map that JsonLoader sends.
		return reqProtocol.toRequestMap();
	}

	@SuppressLint("ResourceAsColor")
	public void initData() {// 全部标签
		LayoutInflater mInflater = LayoutInflater.from(this);
		// One text view per fetched tag map, showing and tagged with its "BIAOQIAN" value; a map
		// without that key shows "null".
		for (int i = 0; i < newList.size(); i++) {
			alltv = (TextView) mInflater.inflate(R.layout.tv_pingjiabiaoqian,
					mFlowLayout, false);
			alltv.setText("" + newList.get(i).get("BIAOQIAN"));
			String alltext = (String) newList.get(i).get("BIAOQIAN");
			alltv.setTag(alltext);
			System.out
					.println("setTag====alltext==全部标签==用户点中的标签???=>"
							+ alltext);
			alltv.setTextColor(R.color.search_item_text_look_color);
			mFlowLayout.addView(alltv);
			mFlowLayout.requestLayout();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter shows 200 minus the current length, so 35 characters give "还可以输入165字"; past
		// 200 the label keeps its last value.
		if (s.length() <= 200) {
			editext_sy.setText("还可以输入" + (200 - s.length()) + "字");
		}
	}

	/**
	 * 根据一星到五星的级别，从1到5
	 */
	private class OnRatingBarChangeListenerImp implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
			// getProgress gives the star level as an int; a value outside 1 to 5, such as 0,
			// leaves result1 at its previous value.
			int rate = ratingBar.getProgress();// 返回ProgressBar的值
			switch (rate) {
			case 1:
				result1 = "1";
				break;
			case 2:
				result1 = "2";
				break;
			case 3:
				result1 = "3";
				break;
			case 4:
				result1 = "4";
				break;
			case 5:
				result1 = "5";
				break;
			default:
				break;
			}
			System.out.println("result1======>" + result1);
		}
	}

	private class OnRatingBarChangeListenerImp2 implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
			// Same mapping as the first listener, writing the second rating into result2.
			int rate = ratingBar.getProgress();// 返回ProgressBar的值
			switch (rate) {
			case 1:
				result2 = "1";
				break;
			case 2:
				result2 = "2";
				break;
			case 3:
				result2 = "3";
				break;
			case 4:
				result2 = "4";
				break;
			case 5:
				result2 = "5";
				break;
			default:
				break;
			}
			System.out.println("result2======>" + result2);
		}
	}

	private class OnRatingBarChangeListenerImp3 implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
			// Same mapping, writing the third rating into result3.
			int rate = ratingBar.getProgress();// 返回ProgressBar的值
			switch (rate) {
			case 1:
				result3 = "1";
				break;
			case 2:
				result3 = "2";
				break;
			case 3:
				result3 = "3";
				break;
			case 4:
				result3 = "4";
				break;
			case 5:
				result3 = "5";
				break;
			default:
				break;
			}
			System.out.println("result3======>" + result3);
		}
	}

	private class OnRatingBarChangeListenerImp4 implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
			// Same mapping, writing the fourth rating into result4.
			int rate = ratingBar.getProgress();// 返回ProgressBar的值
			switch (rate) {
			case 1:
				result4 = "1";
				break;
			case 2:
				result4 = "2";
				break;
			case 3:
				result4 = "3";
				break;
			case 4:
				result4 = "4";
				break;
			case 5:
				result4 = "5";
				break;
			default:
				break;
			}
			System.out.println("result4======>" + result4);
		}
	}

	private class OnRatingBarChangeListenerImp5 implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float arg1, boolean arg2) {
			// Same mapping, writing the fifth rating into result5.
			int rate = ratingBar.getProgress();// 返回ProgressBar的值
			switch (rate) {
			case 1:
				result5 = "1";
				break;
			case 2:
				result5 = "2";
				break;
			case 3:
				result5 = "3";
				break;
			case 4:
				result5 = "4";
				break;
			case 5:
				result5 = "5";
				break;
			default:
				break;
			}
			System.out.println("result5======>" + result5);
		}
	}

	/**
	 * Required by HttpResponseListener; status callbacks are ignored here.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * 显示错误信息
	 * 
	 * @param str
	 */
	public void toastError(String str) {
		// Shows the message in the inline error view rather than a system toast.
		toast_error.setText(str);
		toast_error.setVisibility(View.VISIBLE);
		// The handler is created on the calling thread, which is the main thread for every caller
		// here; the view hides again after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * 在主线程中显示网络错误提示
	 */
	public void showNetworkErrorToast() {
		// Builds a centered toast with a custom text view on the main thread and also closes any
		// open progress dialog.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast dialog = Toast.makeText(pingjiaactivity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				dialog.setGravity(Gravity.CENTER, 0, 0);
				TextView v = new TextView(getApplicationContext());
				v.setText(getString(R.string.app_net_error));
				v.setTextColor(pingjiaactivity.getResources().getColor(
						R.color.app_dark_background));
				dialog.setView(v);
				dialog.show();
				ProcessListDialogUtils.closeProgressDilog();
			}
		});
	}
}
