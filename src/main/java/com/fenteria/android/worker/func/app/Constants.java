/*
 * Holds the app-wide constants: tuning numbers, fragment and log tags, and the address of every
 * server endpoint the client calls. Almost every endpoint is a pair of fields: a short path
 * segment, and a full URL made by appending that segment to one of two base addresses, basicurl or
 * basicurl_new. Each pair is built only from literals and other constants, so the full URLs are
 * compile-time constants that the compiler copies into every class that reads them. Editing one
 * here has no effect on a caller until that caller is recompiled. A few fields are instead read
 * from BackShellService when Constants initializes, or left mutable for other code to write.
 */
package com.fenteria.android.worker.func.app;

import com.fenteria.android.worker.func.appupade.BackShellService;

/**
 * @ClassName: Constants
 * @Description: 项目常量管理类
 */
public class Constants {

	/**
	 * A plain int with no unit recorded here. Like the other final primitives and literals in this
	 * block, it is inlined into readers at compile time, so changing it needs a rebuild of every
	 * class that uses it.
	 */
	public static final int ACCELERATION_THRESHOLD = 15;
	/**
	 * Written with Unicode escapes so the source file stays pure ASCII whatever encoding it is
	 * compiled with. The compiler turns the escapes into the real characters before the string
	 * exists, so the runtime value holds those characters, not backslash sequences.
	 */
	public static final String CITY = "\u5317\u4eac";
	/**
	 * An ordinary reverse-domain style string; nothing in this class registers or uses it.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Fragment tags whose values do not always match their field names, for example
	 * FRAGMENT_TAG_SEARCH_AUNT is "search" and FRAGMENT_TAG_MY_DATA is "my". Code that finds a
	 * fragment by tag must therefore use the constant rather than retype the name.
	 */
	public static final String FRAGMENT_TAG_LOGIN = "login";
	public static final String FRAGMENT_TAG_MORE = "more";
	public static final String FRAGMENT_TAG_MY_DATA = "my";
	public static final String FRAGMENT_TAG_NEARBY = "near";
	public static final String FRAGMENT_TAG_SEARCH_AUNT = "search";
	/**
	 * These three tags are numeric strings, not ints, so they must be compared with equals. An int
	 * from elsewhere only matches after it is turned back into text, e.g. 2 must become "2" to
	 * equal FRAGMENT_TAG_TUISONG_MY_ORDER. The values used are "0", "2" and "3"; there is no "1".
	 */
	public static final String FRAGMENT_TAG_TUISONG_MY_DATA = "3";
	public static final String FRAGMENT_TAG_TUISONG_MY_HOME = "0";
	public static final String FRAGMENT_TAG_TUISONG_MY_ORDER = "2";
	/**
	 * Log tags; the debug tag's value differs from its field name, so log filters must use the
	 * value, not the name.
	 */
	public static final String LOG_TAG_DEBUG = "serviceone";
	public static final String LOG_TAG_IO_DEBUG = "IO_DEBUG";
	public static final String LOG_TAG_IO_EXCEPTION = "IO_EXCEPTION";
	/**
	 * Default map zoom as an int; it is inlined into callers like the other constants.
	 */
	public static final int MAP_VIEW_DEFAULT_ZOOM = 12;
	/**
	 * The three durations are long literals, so they can be passed to any method taking a long
	 * without a cast. No unit is recorded here, so callers must supply them where the callee
	 * expects the same unit.
	 */
	public static final long SHAKING_INTERVAL = 5000L;
	public static final long SPLASH_TIME = 2000L;
	public static final long VIBRATION_TIME = 500L;

	/* ------- HOST（服务器地址）　-------- */
	public static final String basicurl = "http://www.service-one.example/wcfyonghu/appdatacustomer.svc/";
	//新接口
	public static final String basicurl_new = "http://api.service-one.example/v1/Yonghu/";
	/**
	 * Unlike the fields around it, UPDATE is neither final nor a constant: it is one shared,
	 * mutable int for the whole process, starting at 0, and any class may overwrite it. Reading it
	 * forces Constants to initialize, which reading the compile-time constants never does.
	 */
	public static int UPDATE = 0;

	/*-------服务器地址　－－－－－－－－－－－－－－－－－－－－－－－－－新接口－－－－－－－－－－－－－－－*/
	 //会员充值返现
  		public final static String chongzhifanxian_url_new = "Yonghuchongzhi";
	 	/**
	 	 * The only URL here built on basicurl_new rather than basicurl. Traced through, it is
	 	 * basicurl_new followed directly by "Yonghuchongzhi", because basicurl_new already ends
	 	 * with a slash and the segment has none. chongzhifanxian_info_url further down uses the
	 	 * other base and a different segment, so the two are separate endpoints.
	 	 */
	 	public static final String chongzhifanxian_url_new_url =basicurl_new+chongzhifanxian_url_new;
	 	/*---------------------------------	服务器地址　--------------------------------*/

	public static String gengxin = "";

	/* ************* 商城地址 ************** */
	public static final String shangchengdizhi = BackShellService.shangchengdizhi;

	/**
	 * From here on, each pair is a segment plus basicurl + segment. basicurl ends with a slash and
	 * no segment starts with one, so this pair yields basicurl immediately followed by
	 * "sendbaseinfo". A new segment written with a leading slash would put two slashes in the URL.
	 */
	public static final String about_us_content_baseic_url = "sendbaseinfo";
	public static final String about_us_content_info_url = basicurl
			+ about_us_content_baseic_url;

	/**
	 * Segments follow no single form: most start with "i_g_" or "i_p_", but some, such as
	 * "category", "listhousemaid", "mycenter" and "changepassword", do not. Copy each value
	 * exactly; do not rebuild it from the field name.
	 */
	public static final String
            add_biaoqian_url = "i_p_geiayidabiaoqian";
	public static final String add_biaoqian_info_url = basicurl
			+ add_biaoqian_url;

	public static final String
            advise_retroaction_basic_url = "i_p_yonghufankui";
	public static final String
            advise_retroaction_info_url = basicurl
			+ advise_retroaction_basic_url;

	public static final String
            after_login_userinfo_getshop_basic_url = "i_g_huoquzuijinfengongsi";
	public static final String
            after_login_userinfo_getshop_info_url = basicurl
			+ after_login_userinfo_getshop_basic_url;

	public static final String
            appointment_hour_work_basic_url = "i_p_xiaoshigongyuyue";
	public static final String
            appointment_hour_work_info_url = basicurl
			+ appointment_hour_work_basic_url;

	/**
	 * The segment field and the full URL field are spelled differently, autoupdate_basic_url and
	 * autonpdate_url, so a search for one name will not find the other.
	 */
	public static final String autoupdate_basic_url = "i_g_zidonggengxin";
	public static final String autonpdate_url = basicurl
			+ autoupdate_basic_url;

	/**
	 * This segment has the same value as auntlist_basic_url below, so aunt_deataic_ayxs_info and
	 * auntlist_url resolve to the same full URL. Changing one pair does not move the other.
	 */
	public static final String aunt_deataic_ayxs_info_basic_url = "i_g_ayiliebiaoxiangsi";
	public static final String aunt_deataic_ayxs_info = basicurl
			+ aunt_deataic_ayxs_info_basic_url;

	/**
	 * The segment fields in this group use the prefix aunt_deataic while most of their full URL
	 * fields use aunt_deatail. Keep both spellings in mind when searching.
	 */
	public static final String aunt_deataic_comments_basic_url = "i_g_ayipingjiajilu";
	public static final String aunt_deatail_comments_info = basicurl
			+ aunt_deataic_comments_basic_url;

	public static final String
            aunt_deataic_train_history_basic_url = "i_g_ayipeixunjilu";
	public static final String
            aunt_deatail_train_history_info_url = basicurl
			+ aunt_deataic_train_history_basic_url;

	public static final String
            aunt_deataic_work_info_basic_url = "i_g_ayishanghujilu";
	public static final String
            aunt_deatail_work_info = basicurl
			+ aunt_deataic_work_info_basic_url;

	/**
	 * The full URL is basicurl followed by "category", with no "i_" prefix, unlike most endpoints
	 * here.
	 */
	public static final String aunthome_basic_url = "category";
	public static final String aunthome_url = basicurl
			+ aunthome_basic_url;

	/**
	 * Same segment value as aunt_deataic_ayxs_info_basic_url above; the two full URLs are equal
	 * strings.
	 */
	public static final String
            auntlist_basic_url = "i_g_ayiliebiaoxiangsi";
	public static final String
            auntlist_url = basicurl
			+ auntlist_basic_url;
	
	/**
	 * A separate search endpoint, "listhousemaid", distinct from auntlist_url despite the shared
	 * name stem.
	 */
	public static final String auntlist_basic_url_search = "listhousemaid";
	public static final String
            auntlist_info_url_search = basicurl
			+ auntlist_basic_url_search;

	public static final String aunt_deatail_info_basic_url = "i_g_ayixiangqing";
	public static final String aunt_deatail_info_url = basicurl
			+ aunt_deatail_info_basic_url;

	/**
	 * The segment is named is_collect_url but the full URL is iscollect_info_url, without the
	 * underscore.
	 */
	public static final String is_collect_url = "i_g_wodeshoucangayi";
	public static final String iscollect_info_url = basicurl
			+ is_collect_url;

	/**
	 * The read endpoint here and the write endpoint below differ only in their i_g_ and i_p_
	 * prefixes and endings; use the matching field for each.
	 */
	public static final String more_bro_button_basic_info = "i_g_kaiguanzhuangtai";
	public static final String more_bro_button_info_url = basicurl
			+ more_bro_button_basic_info;

	public static final String
            more_set_bro_button_basic_info = "i_p_kaiguangtongzhi";
	public static final String
            more_set_bro_button_info_url = basicurl
			+ more_set_bro_button_basic_info;

	/**
	 * The three my_data endpoints use bare lowercase segments, without the "i_" prefix.
	 */
	public static final String
            my_data_info_center_basic_url = "mycenter";
	public static final String
            my_data_info_center_info_url = basicurl
			+ my_data_info_center_basic_url;

	public static final String
            my_data_my_appoint_basic_url = "myreservation";
	public static final String
            my_data_my_appoint_info_url = basicurl
			+ my_data_my_appoint_basic_url;

	public static final String
            my_data_my_compact_basic_url = "mycontract";
	public static final String
            my_data_my_compact_info_url = basicurl
			+ my_data_my_compact_basic_url;

	public static final String
            hour_work_orders_basic_url = "i_g_wodedingdan";
	public static final String
            hour_work_orders_info_url = basicurl
			+ hour_work_orders_basic_url;

	public static final String
            quilk_appoint_mess_basic_url = "i_p_yuyue";
	public static final String
            quilk_appoint_mess_info_url = basicurl
			+ quilk_appoint_mess_basic_url;

	public static final String
            quilk_appoint_shops_basic_url = "i_g_fengongsiliebiao";
	public static final String
            quilk_appoint_shops_info_url = basicurl
			+ quilk_appoint_shops_basic_url;

	/**
	 * The login-flow endpoints below are separate server paths: one for the code request, one for
	 * normal login, one for quick login and one for the follow-up profile step.
	 */
	public static final String
            reg_login_get_pass_basic_url = "i_g_huoquyanzhengma";
	public static final String
            reg_login_get_pass_info_url = basicurl
			+ reg_login_get_pass_basic_url;

	public static final String
            reg_login_user_login_basic_url = "i_p_denglukehuduan";
	public static final String
            reg_login_user_login_info_url = basicurl
			+ reg_login_user_login_basic_url;

	public static final String
            reg_login_quilk_login_basic_url = "i_p_denglukuaisukehuduan";
	public static final String
            reg_login_quilk_login_info_url = basicurl
			+ reg_login_quilk_login_basic_url;

	public static final String
            reg_login_user_login_userinf_basic_info = "i_p_zhucebuchong";
	public static final String
            reg_login_user_login_userinf_info_url = basicurl
			+ reg_login_user_login_userinf_basic_info;

	/**
	 * This segment and zhaohuipassword_url further down are distinct endpoints, "i_p_xiugaiziliao"
	 * for profile data and "i_p_xiugaimima" for password.
	 */
	public static final String revamp_jbzl_url = "i_p_xiugaiziliao";
	public static final String revamp_jbzl_info_url = basicurl
			+ revamp_jbzl_url;

	public static final String zhifubao_siyao_url = "i_p_alipayRSASign";
	public static final String zhifubao_siyao_info_url = basicurl
			+ zhifubao_siyao_url;

	/**
	 * A second password endpoint, "changepassword", separate from zhaohuipassword_info_url; the
	 * two are not aliases.
	 */
	public static final String revamppassword_url = "changepassword";
	public static final String revamppassword_info_url = basicurl
	+ revamppassword_url;

	/**
	 * The address-book group below adds, lists, edits and deletes through four separate segments.
	 */
	public static final String chuzhikamingxiliebiao_url = "i_g_wodechuzhika";
	public static final String chuzhikamingxiliebiao_info_url = basicurl
	+ chuzhikamingxiliebiao_url;
	
	public static final String tianjiadizhi_url = "i_p_wodedizhixinzeng";
	public static final String tianjiadizhi_info_url = basicurl
	+ tianjiadizhi_url;
	
	public static final String dizhi_url = "i_g_wodedizhi";
	public static final String dizhi_info_url = basicurl
	+ dizhi_url;
	
	public static final String xiugaidizhi_url = "i_p_wodedizhixiugai";
	public static final String xiugaidizhi_info_url = basicurl
	+ xiugaidizhi_url;
	
	public static final String shanchu_dizhi_url = "i_p_wodedizhishanchu";
	public static final String shanchu_dizhi_info_url = basicurl
	+ shanchu_dizhi_url;
	
	/**
	 * The two insurance endpoints differ: one lists records, the other is a separate check
	 * endpoint.
	 */
	public static final String mybaoxian_url = "i_g_wodebaoxian";
	public static final String mybaoxian_info_url = basicurl
	+ mybaoxian_url;
	
	public static final String shifouyoubaoxian_url = "i_g_panduankehubaoxian";
	public static final String shifouyoubaoxian_info_url = basicurl
	+ shifouyoubaoxian_url;
	
	public static final String shifuoqianguohetong_url = "i_g_panduankehuhetong";
	public static final String shifuoqianguohetong_info_url = basicurl
	+ shifuoqianguohetong_url;//是否签过合同
	
	public static final String paihangbang_url = "i_g_paihangbang";
	public static final String paihangbang_info_url = basicurl
	+ paihangbang_url;//排行榜
	
	public static final String hugongyuyue_url = "i_p_hugongyuyue";
	
	public static final String hugongyuyue_info_url = basicurl
	+ hugongyuyue_url;//护工预约
	
	/**
	 * Compare i_g_wodeyouhuiquan_xin further down; the two segments differ only by the "_xin"
	 * suffix and are separate endpoints.
	 */
	public static final String my_youhuijuan_url = "i_g_wodeyouhuiquan";
	public static final String my_youhuijuan_info_url = basicurl
	+ my_youhuijuan_url;
	
	/**
	 * This segment has the same value as huiyuantaocan_url below, so zaixianjiaofei_info_url and
	 * huiyuantaocan_info_url are equal strings.
	 */
	public static final String zaixianjiaofei_url = "i_g_chuzhiliebiao";
	public static final String zaixianjiaofei_info_url = basicurl
	+ zaixianjiaofei_url;
	
	/**
	 * The card activation endpoint is separate from the card detail list above.
	 */
	public static final String chuzhikajihuo_url = "i_p_chuzhikajihuo";
	public static final String chuzhikajihuo_info_url = basicurl
	+ chuzhikajihuo_url;
	
	//优惠券兑换
	public static final String youhuiquanduihuan_url="i_p_youhuimaduihuan";
	/**
	 * Qualifying basicurl with the class name still forms a compile-time constant, so this URL is
	 * inlined exactly like the unqualified ones.
	 */
	public final static String youhuiquanduihuan_info_url = Constants.basicurl + youhuiquanduihuan_url;
	
	public static final String appstart = "i_p_appstart";
	public static final String appstart_info_url = basicurl
	+ appstart;//应用启动次数
	
	/** 待面试阿姨列表  */
	public static final String daimianshiayiliebiao_url = "i_g_mianshiayiliebiao";
	/**
	 * The interview endpoints are spread through this class: list here, questions below, then
	 * review, result, types and answers much later.
	 */
	public static final String daimianshiayiliebiao_info_url = basicurl
	+ daimianshiayiliebiao_url;
	/** 会员套餐liebiao */
	public static final String huiyuantaocan_url = "i_g_chuzhiliebiao";
	/**
	 * Same segment as zaixianjiaofei_url above; both fields produce one URL.
	 */
	public static final String huiyuantaocan_info_url = basicurl
	+ huiyuantaocan_url;
	/** 会员套餐支付 */
	public static final String huiyuantaocanzhifu_url = "i_p_chuzhizhifu";
	public static final String huiyuantaocanzhifu_info_url = basicurl
	+ huiyuantaocanzhifu_url;
	/** 非会员套餐下单 */
	public static final String huiyuantaocanxinxi_url = "i_p_chuzhixiadan";
	/**
	 * Despite its field name, this full URL is built from the "i_p_chuzhixiadan" segment.
	 */
	public static final String huiyuantaocanxinxi_info_url = basicurl
	+ huiyuantaocanxinxi_url;
	/** 优惠券 最大面值 */
	public static final String zuidayouhuiquanmianzhi_url = "i_g_youhuiquanxiangqing";
	public static final String zuidayouhuiquanmianzhi_info_url = basicurl
	+ zuidayouhuiquanmianzhi_url;
	/** 面试出题 */
	public static final String mianshiti_url = "i_p_mianshichuti";
	public static final String mianshiti_info_url = basicurl
	+ mianshiti_url;
	
	/** 可用优惠券数量 */
	public static final String youhuiquanshuliang = "i_g_youhuiquanshuliang";
	/**
	 * The segment field shares the name youhuiquanshuliang without a _url suffix; the full URL
	 * adds _info_url to it.
	 */
	public final static String youhuiquanshuliang_info_url = Constants.basicurl + youhuiquanshuliang;
	
	/** 分享奖励描述 */
	public static final String fxyl_url = "i_g_fenxiangjianglimiaoshu";
	public final static String fxyl_info_url = Constants.basicurl + fxyl_url;
	
	/** 增加抽奖次数 */
	public static final String i_p_choujianghuodong = "i_p_zengjiachoujiangcishu";
	/**
	 * The field i_p_choujianghuodong holds a different string, "i_p_zengjiachoujiangcishu", so its
	 * name is not its value. Use the field, not its name, when building a request.
	 */
	public final static String i_p_choujianghuodong_info_url = Constants.basicurl + i_p_choujianghuodong;
	
	/** 我的优惠券 */
	public static final String i_g_wodeyouhuiquan_xin = "i_g_wodeyouhuiquan_xin";
	/**
	 * Here the field name and the value are the same string, unlike the field just above.
	 */
	public final static String i_g_wodeyouhuiquan_xin_info_url = Constants.basicurl + i_g_wodeyouhuiquan_xin;
	/** 评价客服接口 */
	public static final String pingjiakefu_url = "i_p_pingjiakefurenyuan";
	/**
	 * The evaluation endpoints come in post/list pairs, one pair for service staff and one for
	 * aunts, plus a tag lookup.
	 */
	public final static String pingjiakefu_info_url = Constants.basicurl + pingjiakefu_url;
	
	/** 获取评价客服记录* */
	public static final String pingjiakefulist_url = "i_g_wodepingjiakefurenyuanjilu";
	public final static String pingjiakefulist_info_url = Constants.basicurl
							+ pingjiakefulist_url;
	
	/** 评价阿姨接口  */
	public static final String pingjiaay_url = "i_p_ayipingjia";
	public final static String pingjiaay_info_url = Constants.basicurl
							+ pingjiaay_url;
	/** 评价阿姨获取标签接口 * */
	public static final String pingjiaayi_biaoqian_url = "i_g_huoquayibiaoqian";
	/**
	 * Declared without the class-name qualifier's effect on the value: this URL is basicurl +
	 * "i_g_huoquayibiaoqian", like the others.
	 */
	public static final String pingjiaayi_biaoqian_info_url = Constants.basicurl
							+ pingjiaayi_biaoqian_url;
	
	/** 获取评价阿姨记录 */
	public static final String pingjiaaylist_url = "i_g_wodeayipingjia";
	public final static String pingjiaaylist_info_url = Constants.basicurl
							+ pingjiaaylist_url;
	
	/** 工资计算器接口 */
	public static final String gongzijisuanqi_url = "i_p_gongzijisuanqi";
	public final static String gongzijisuanqi_info_url = Constants.basicurl
							+ gongzijisuanqi_url;
	
	/** 劳动合同接口 */
	public static final String hetongleixing_url = "i_g_hetongleixing";
	public final static String hetongleixing_info_url = Constants.basicurl + hetongleixing_url;
	
	/** 电子发票接口 */
	public static final String fapiao_url = "i_p_shenqingfapiao";
	public final static String fapiao_info_url = Constants.basicurl + fapiao_url;
	
	/** 找保姆合同状态 */
	public static final String hetongzhuangtai_url = "i_g_hetongzhaungtai";
	public final static String hetongzhuangtai_info_url = Constants.basicurl
							+ hetongzhuangtai_url;
	
	/**
	 * No doc comment on this pair; it is the collect endpoint, and quxiao_shoucangayi_url further
	 * down is its cancel counterpart.
	 */
	public static final String shoucangayi_url = "i_p_shoucangayi";
	public final static String shoucangayi_info_url = Constants.basicurl
							+ shoucangayi_url;
	/** 快速预约阿姨接口 */
	public static final String kuaisuyuyue_ayi_url = "i_p_kuaisuyuyueayi";
	public final static String kuaisuyuyue_ayi_info_url = Constants.basicurl
							+ kuaisuyuyue_ayi_url;
	
	/**
	 * The shop block uses short sc_ prefixes, and its full URL fields end in _url_info_url, except
	 * sc_dhk_info_url.
	 */
	public static final String sc_liebiao_url = "i_g_shangpinliebiao";
	public final static String sc_liebiao_url_info_url = Constants.basicurl
							+ sc_liebiao_url;
	public static final String sc_xq_tupian_url = "i_g_shangpinxiangqing";
	public final static String sc_xq_tupian_url_info_url = Constants.basicurl
							+ sc_xq_tupian_url;
	public static final String sc_huoquduihuanma_url = "i_p_goumaiduihuanka";
	public final static String sc_huoquduihuanma_url_info_url = Constants.basicurl
							+ sc_huoquduihuanma_url;
	public static final String sc_order_url = "i_g_shangchengdingdanliebiao";
	public final static String sc_order_url_info_url = Constants.basicurl
							+ sc_order_url;
	public static final String sc_order_xq_url = "i_g_shangchengdingdanxiangqing";
	public final static String sc_order_xq_url_info_url = Constants.basicurl
							+ sc_order_xq_url;
	public static final String sc_dhk_url = "i_p_shangcheng_yuezhifu";
	public final static String sc_dhk_info_url = Constants.basicurl
							+ sc_dhk_url;
	/**
	 * The field name says dianshitai while the segment value says diantai; follow the value.
	 */
	public static final String wuyoudianshitai_url = "i_g_wuyoudiantai";
	public final static String wuyoudianshitai_info_url = Constants.basicurl + wuyoudianshitai_url;
	
	public static final String dashangjine = "i_g_dashang";
	public final static String dashangjine_info_url = Constants.basicurl + dashangjine;
	
	/**
	 * A full address, not a segment, and not built on basicurl. It ends with an "id=" query
	 * parameter that has no value, so a caller must append one, e.g. an id of 7 gives this string
	 * followed by "7".
	 */
	public static final String  ay_h5="http://m.service-one.example/ayiInfor.html?id=";
	
	/** 新增查询标签 */
	public static final String chaxunbiaoqian_url = "i_g_biaoqiansousuo";
	public final static String chaxunbiaoqian_info_url = Constants.basicurl
							+ chaxunbiaoqian_url;
	
	/** 新增多编号搜索阿姨 */
	public static final String duobianhaosousuoay_url = "i_g_ayisousuo";
	public final static String duobianhaosousuoay_info_url = Constants.basicurl
							+ duobianhaosousuoay_url;
	
	/**   运营接口开始 */
	public static final String jinqi_url="i_g_jinqiyunying";
	/**
	 * The operations group below uses the jinqi_ prefix for all three endpoints, though only the
	 * first segment contains that word.
	 */
	public final static String jinqi_info_url=Constants.basicurl
								+jinqi_url;
	/**   客服详情 */
	public static final String jinqi_kefuxiangqing_url="i_g_kefuxiangqing";
	public final static String jinqi_kefuxiangqing_info_url=Constants.basicurl
								+jinqi_kefuxiangqing_url;
	/**   客服收到的评价列表 */
	public static final String jinqi_kefuxiangqing_pjjl_url="i_g_kefushoudaokehupingjialiebiao";
	public final static String jinqi_kefuxiangqing_pjjl_info_url=Constants.basicurl
								+jinqi_kefuxiangqing_pjjl_url;
	/**   运营接口结束 */
	
	public static final String
    chongzhifanxian_url = "i_g_yh_chongzhifanxian_xin";
	/**
	 * Uses basicurl with a "_xin" segment, unlike chongzhifanxian_url_new_url, which uses
	 * basicurl_new.
	 */
	public static final String
    chongzhifanxian_info_url = basicurl
		  + chongzhifanxian_url;
	
	/** 阿姨证件照 */
	public static final String ayi_zhengjianzhao_url = "i_g_huoquayitupian";
	public final static String ayi_zhengjianzhao_info_url = Constants.basicurl
							+ ayi_zhengjianzhao_url;
	
	/** 家政资讯 */
	public static final String jiazheng_zixun_url = "i_g_jiazhengzixun";
	public final static String jiazheng_zixun_info_url = Constants.basicurl
							+ jiazheng_zixun_url;
	
	/** 阿姨类型轮播 */
	public static final String ayileixing_url = "i_g_ayileixinglunbo";
	public final static String ayileixing_info_url = Constants.basicurl
							+ ayileixing_url;
	
	/** 阿姨标签类型 */
	public static final String biaoqianleixing_url = "i_g_ayibiaoqianleixing";
	public final static String biaoqianleixing_info_url = Constants.basicurl
							+ biaoqianleixing_url;
	
	/** 我的浏览 */
	public static final String bmliulanlishi_url = "i_g_wodeliulan";
	public final static String bmliulanlishi_info_url = Constants.basicurl
							+ bmliulanlishi_url;
	
	/** 获取城市 */
	public static final String chengshimendian_url = "i_g_huoquchengshi";
	public final static String chengshimendian_info_url = Constants.basicurl
							+ chengshimendian_url;
	
	/** 发票列表 */
	public static final String fapiaolisi_url = "i_g_fapiaoliebiao";
	/**
	 * The segment field is fapiaolisi_url but the full URL field is fapiaolishi_info_url, spelled
	 * differently.
	 */
	public final static String fapiaolishi_info_url = Constants.basicurl
							+ fapiaolisi_url;
	
	/** 阿姨轨迹 */
	public static final String guiji_url = "i_g_ayiguiji";
	public final static String guiji_info_url = Constants.basicurl
							+ guiji_url;
	
	/** 轮播 */
	public static final String huoqulunbo_url = "i_g_lunbo";
	public final static String huoqulunbo_info_url = Constants.basicurl
							+ huoqulunbo_url;
	
	/** 我的小时工评价 */
	public static final String huoqupingjia_url = "i_g_wodexiaoshigongpingjia";
	public final static String huoqupingjia_info_url = Constants.basicurl
							+ huoqupingjia_url;
	
	/** 获取所有标签 */
	public static final String huoqusuoyoubiaoqian_url = "i_g_huoqusuoyoubiaoqian";
	public final static String huoqusuoyoubiaoqian_info_url = Constants.basicurl
							+ huoqusuoyoubiaoqian_url;
	
	/** 获取验证码接口名称 */
	public static final String huoquyanzhengmahouzui_url = "i_p_yzmjkmc";
	public final static String huoquyanzhengmahouzui_info_url = Constants.basicurl
							+ huoquyanzhengmahouzui_url;
	
	/** 订单详情 */
	public static final String huoquyue_url = "i_g_dingdanxiangqing";
	public final static String huoquyue_info_url = Constants.basicurl
							+ huoquyue_url;
	
	/** 客服获奖照 */
	public static final String kefu_huojiangzhao_url = "i_g_huoqukefutupian";
	/**
	 * This segment has the same value as kefu_rongyuzhao_url below. Both full URLs are identical,
	 * so any split between the two image kinds must come from request parameters, not the path.
	 */
	public final static String kefu_huojiangzhao_info_url = Constants.basicurl
							+ kefu_huojiangzhao_url;
	
	/** 客服荣誉照 */
	public static final String kefu_rongyuzhao_url = "i_g_huoqukefutupian";
	/**
	 * The segment is kefu_rongyuzhao_url but the full URL is named kefu_rongruzhao_info_url.
	 */
	public final static String kefu_rongruzhao_info_url = Constants.basicurl
							+ kefu_rongyuzhao_url;
	
	/** 试题回顾 */
	public static final String mianshitihuigu_url = "i_g_shitihuigu";
	public final static String mianshitihuigu_info_url = Constants.basicurl
							+ mianshitihuigu_url;
	
	/** 面试结果 */
	public static final String mianshitijiegou_url = "i_g_mianshijieguo";
	public final static String mianshitijiegou_info_url = Constants.basicurl
							+ mianshitijiegou_url;
	
	/** 面试类型 */
	public static final String mianshitileixing_url = "i_g_mianshileixing";
	public final static String mianshitileixing_info_url = Constants.basicurl
							+ mianshitileixing_url;
	public static final String mianshitileixing_url2 = "i_g_mianshileixing2";
	/**
	 * A second interview-type endpoint whose segment adds "2"; it is a separate path, not an alias
	 * of the one above.
	 */
	public final static String mianshitileixing_info_url2 = Constants.basicurl
							+ mianshitileixing_url2;
	
	/** 面试答题 */
	public static final String mianshitipostdaan_url = "i_p_mianshidati";
	public final static String mianshitipostdaan_info_url = Constants.basicurl
							+ mianshitipostdaan_url;
	
	/** 我的收藏 */
	public static final String mycollect_url = "i_g_wodeshoucang";
	public final static String mycollect_info_url = Constants.basicurl
							+ mycollect_url;
	
	/** 附近 */
	public static final String nearby_url = "i_g_fujin";
	/**
	 * As with every basicurl pair, the result is basicurl + "i_g_fujin", with exactly one slash
	 * between them.
	 */
	public final static String nearby_info_url = Constants.basicurl
							+ nearby_url;
	
	/** 订单类型 */
	public static final String ordertype_url = "i_g_dingdanleixing";
	public final static String ordertype_info_url = Constants.basicurl
							+ ordertype_url;
	
	/** 培训视频 */
	public static final String peixunshiping_url = "i_g_peixunshipin";
	public final static String peixunshiping_info_url = Constants.basicurl
							+ peixunshiping_url;
	
	/** 小时工评价 */
	public static final String pingjia_url = "i_p_xiaoshigongpingjia";
	public final static String pingjia_info_url = Constants.basicurl
							+ pingjia_url;
	
	/** 取消收藏阿姨 */
	public static final String quxiao_shoucangayi_url = "i_p_shoucangayiquxiao";
	public final static String quxiao_shoucangayi_info_url = Constants.basicurl
							+ quxiao_shoucangayi_url;
	
	/** 取消小时工订单 */
	public static final String quxiaodingdan_url = "i_p_xiaoshigongquxiao";
	public final static String quxiaodingdan_info_url = Constants.basicurl
							+ quxiaodingdan_url;
	
	/** 发工资支付订单 */
	public static final String saomiaozhifu_url = "i_p_fagongzizhifudingdan";
	/**
	 * Both wage-payment endpoints below are separate paths: one for the order, one for the
	 * payment.
	 */
	public final static String saomiaozhifu_info_url = Constants.basicurl
							+ saomiaozhifu_url;
	
	/** 发工资支付 */
	public static final String saomiaozhifusucceed_url = "i_p_fagongzizhifu";
	public final static String saomiaozhifusucceed_info_url = Constants.basicurl
							+ saomiaozhifusucceed_url;
	
	/** 小时工支付 */
	public static final String xiaoshigongzhifubao_url = "i_p_xiaoshigongzhifu";
	public final static String xiaoshigongzhifubao_info_url = Constants.basicurl
							+ xiaoshigongzhifubao_url;
	
	/** 我的通知 */
	public static final String xiaoxitongzhi_url = "i_g_wodetongzhi";
	public final static String xiaoxitongzhi_info_url = Constants.basicurl
							+ xiaoxitongzhi_url;
	
	/** 余额支付 */
	public static final String yuezhifu_url = "i_p_yuezhifu";
	public final static String yuezhifu_info_url = Constants.basicurl
							+ yuezhifu_url;
	
	/** 修改密码 */
	public static final String zhaohuipassword_url = "i_p_xiugaimima";
	public final static String zhaohuipassword_info_url = Constants.basicurl
							+ zhaohuipassword_url;
	
	/** 子标签 */
	public static final String zibiaoqian_url = "i_g_huoqusuoyoubiaoqian";
	/**
	 * Same segment as huoqusuoyoubiaoqian_url, so zibiaoqian_info_url and
	 * huoqusuoyoubiaoqian_info_url are equal strings.
	 */
	public final static String zibiaoqian_info_url = Constants.basicurl
							+ zibiaoqian_url;
	
	/** 头像图片前缀 */
	public static String touxiangsmall_qianzhui = BackShellService.touxiangtupianqianzhui
							+ "photosmall-";
	/**
	 * Both avatar prefixes are built at class initialization by appending to
	 * BackShellService.touxiangtupianqianzhui. touxiangsmall_qianzhui is not final and can be
	 * reassigned at run time, while this one cannot. Each ends with a hyphen, so anything appended
	 * attaches with no separator.
	 */
	public static final String touxiangbig_qianzhui = BackShellService.touxiangtupianqianzhui
							+ "photo-";
	
	/**
	 * Returns its argument unchanged: the same reference, with null passed through. It is an
	 * instance method on a class whose other members are all static, so a caller needs a Constants
	 * object to use it.
	 */
	public String getStringurl(String url) {
		return url;
	}
}
