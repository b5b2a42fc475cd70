package com.fenteria.android;

public final class R {

	public static final class style {
		/**
		 * Base application theme.
		 */
		public static final int AppBaseTheme = 0x7f070000;
		/**
		 * Application theme.
		 */
		public static final int AppStartTheme = 0x7f070066;
		public static final int take_photo_anim = 0x7f070001;
		public static final int CustomCheckBoxTheme = 0x7f070002;
		public static final int AnimBottom = 0x7f070003;
		public static final int MyDialogStyleBottom = 0x7f070005;
		public static final int popwin_anim_style = 0x7f070004;
		public static final int Gongzi_DialogStyleBottom = 0x7f070008;
		public static final int PaiXu_DialogStyleBottom = 0x7f070006;
		public static final int paixu_Anim_scale = 0x7f070007;
		public static final int gongzi_Anim_scale = 0x7f070009;
		public static final int dialog = 0x7f07000a;

		public static final int Transparent = 0x7f07000b;
		public static final int main_tab_theme_width_and_height = 0x7f07000c;
		public static final int all_title_back_theme_width_and_height = 0x7f07000d;
		public static final int all_tab_tltle_width_and_height = 0x7f07000e;
		public static final int main_tab_theme_text = 0x7f07000f;
		public static final int main_tab_theme_img = 0x7f070010;
		public static final int all_tab_title = 0x7f070011;
		public static final int all_tab_title2 = 0x7f070012;
		public static final int all_tab_title_back = 0x7f070013;
		public static final int home_tab_city_text = 0x7f070014;
		public static final int search_nurse_title_text = 0x7f070015;
		public static final int home_activity_nurse_type_layout_theame = 0x7f070016;
		public static final int home_activity_nurse_every = 0x7f070017;
		public static final int home_activity_nurse_every_img = 0x7f070018;
		public static final int search_activity_chonse_layout_theme = 0x7f07001a;
		public static final int search_activity_chonse_textview_theme = 0x7f07001b;
		public static final int search_activity_chonse_img_theme = 0x7f07001c;
		public static final int search_activity_chonse_vertical_line = 0x7f07001d;
		public static final int search_activity_chonse_horizontal_line = 0x7f07001e;
		public static final int search_activity_chonse_horizontal_line2 = 0x7f07001f;
		public static final int search_activity_chonse_horizontal_line3 = 0x7f070020;
		public static final int search_item_lin1_text = 0x7f070021;
		public static final int search_item_lin2_text = 0x7f070022;
		public static final int search_item_lin3_text = 0x7f070023;
		public static final int auntdetailacitvity_share_text = 0x7f070024;
		public static final int auntdetailacitvity_realtivlayout_one = 0x7f070025;
		public static final int auntdetailacitvity_text_one = 0x7f070027;
		public static final int auntdetailacitvity_text_two = 0x7f070028;
		public static final int auntdetailacitvity_realtivlayout_two = 0x7f070029;
		public static final int auntdetailacitvity_title_vertical_line = 0x7f07002b;
		public static final int auntdetailacitvity_title_vertical_line2 = 0x7f07002c;
		public static final int auntdetailacitvity_text_three = 0x7f07002a;
		public static final int auntdetailacitvity_realtivlayout_three = 0x7f070030;
		public static final int auntdetailacitvity_title_hor_line = 0x7f07002d;
		public static final int auntdetailacitvity_title_hor_line_home_pop = 0x7f07002e;
		public static final int auntdetailacitvity_text_four = 0x7f070031;
		public static final int auntdetailacitvity_title_hor_img = 0x7f07002f;
		public static final int auntdeatilactivity_goodcommentslayout_title = 0x7f070032;
		public static final int auntdeatilactivity_goodcommentslayout_title_before_view = 0x7f070033;
		public static final int auntdeatilactivity_goodcommentslayout_title_textview = 0x7f070034;
		public static final int auntdeatilactivity_ratingbar_text = 0x7f070037;
		public static final int auntdeatilactivity_worklvli_title = 0x7f070038;
		public static final int auntdetailacitvity_no_content = 0x7f070039;
		public static final int auntdetailacitvity_no_content2 = 0x7f07003a;
		public static final int auntdetailacitvity_realtivlayout_one2 = 0x7f070026;
		public static final int aunt_deatail_tab_buttom_layout = 0x7f07003b;
		public static final int aunt_deatail_tab_buttom_layout2 = 0x7f07003c;
		public static final int aunt_deatail_tab_buttom_text = 0x7f07003d;
		public static final int MyDialog = 0x7f070062;
		public static final int auntdeatilactivity_work_info_item_text = 0x7f070040;
		public static final int quilk_quilk_activity_layout = 0x7f070041;
		public static final int quilk_quilk_activity_layout_relalayout = 0x7f070042;
		public static final int quilk_quilk_activity_layout_relalayout_img= 0x7f070043;
		public static final int quilk_quilk_activity_layout_relalayout_textview = 0x7f070044;
		public static final int quilk_quilk_activity_layout_relalayout_textviewcontent = 0x7f070045;
		public static final int quilk_quilk_activity_layout_relalayout_content_finalimg = 0x7f070046;
		public static final int quilk_quilk_activity_comment_edittext_style_and_all = 0x7f070047;
		public static final int roomRatingBar = 0x7f070063;
		public static final int more_all_linrealayout = 0x7f070060;
		public static final int more_all_linrealayout2 = 0x7f070061;
		public static final int all_text = 0x7f07005f;
		public static final int ImageloadingDialogStyle = 0x7f07003e;
		public static final int quilk_quilk_activity_comment_edittext_style_and_all2 = 0x7f070048;
		public static final int quilk_quilk_activity_comment_edittext_size_textviewstyle_and_all = 0x7f070049;
		public static final int all_button = 0x7f07004a;
		public static final int appoint_sussess_acitivity_content_linlayout = 0x7f07004d;
		public static final int appoint_sussess_acitivity_content_key = 0x7f07004e;
		public static final int reg_login_phone_pass_laylauout = 0x7f070050;
		public static final int reg_login_phone_pass_img = 0x7f070051;
		public static final int reg_login_phone_pass_edittext = 0x7f070052;
		public static final int after_login_user_info_layout = 0x7f070053;
		public static final int after_login_user_info_city_text = 0x7f070054;
		public static final int after_login_user_info_city_img = 0x7f070055;
		public static final int after_login_user_info_content_layout = 0x7f070056;
		public static final int appoint_sussess_acitivity_content_value = 0x7f07004f;
		public static final int after_login_user_info_content_text = 0x7f070057;
		public static final int after_login_user_info_content_button = 0x7f070058;
		public static final int all_button2 = 0x7f07004b;
		public static final int all_search_editext = 0x7f07004c;
		public static final int appointment_hour_work_relalayout2 = 0x7f07005c;
		public static final int kuaisuxiadan_relalayout = 0x7f07005b;
		public static final int appointment_hour_work_relalayout = 0x7f07005a;
		public static final int appointment_hour_work_img = 0x7f07005d;
		public static final int appointment_hour_work_text = 0x7f07005e;
		public static final int citys_and_shops_dialog = 0x7f070059;

		public static final int Transparent_wx = 0x7f070068;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f070069;
		public static final int umeng_socialize_action_bar_item_im = 0x7f07006a;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f07006b;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f07006c;
		public static final int umeng_socialize_popup_dialog = 0x7f07006d;

		public static final int CustomProgressStyle = 0x7f070019;

		public static final int mianshipickerstyle = 0x7f070065;
		public static final int MianShiDialogStyle = 0x7f070064;
		public static final int MyRatingBar = 0x7f070035;
		public static final int MyRatingBar2 = 0x7f070036;
		public static final int ImageloadingDialogStyle2 = 0x7f07003f;
		
		public static final int fapiaocheckboxstyle = 0x7f070067;

		public static final int Theme_UMDialog = 0x7f070071;
		public static final int Theme_UMDefault = 0x7f070072;
		public static final int umeng_socialize_shareboard_animation = 0x7f070070;
		public static final int umeng_socialize_dialog_animations = 0x7f07006e;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f07006f;
		public static final int umeng_socialize_divider = 0x7f070073;
		public static final int umeng_socialize_list_item = 0x7f070074;

		public static final int umeng_socialize_edit_padding = 0x7F070075;
	}

	public static final class styleable {
		public static final int ScrollLayout_minOffset = 0x00000000;
		public static final int ScrollLayout_maxOffset = 0x00000001;
		public static final int ScrollLayout_exitOffset = 0x00000002;
		public static final int ScrollLayout_mode = 0x00000003;
		public static final int ScrollLayout_allowHorizontalScroll = 0x00000004;
		public static final int ScrollLayout_isSupportExit = 0x00000005;
		public static final int[] ScrollLayout = new int[] {0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
		public static final int SeekBarPressure_minValue = 0x00000000;
		public static final int SeekBarPressure_maxValue = 0x00000001;
		public static final int SeekBarPressure_duration = 0x00000002;
		public static final int SeekBarPressure_width = 0x00000003;
		public static final int SeekBarPressure_height = 0x00000004;
		public static final int[] SeekBarPressure = new int[] { 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
	}
}
