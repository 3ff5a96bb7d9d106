package com.galbevel.gamesdk;

public final class R {
    public static final class anim {
        public static final int evvenia_gup_loading_img_rotate = 0x7f040000;
    }
    public static final class drawable {
        public static final int app_icon = 0x7f020000;
        public static final int evvenia_gup_arrow_left = 0x7f020001;
        public static final int evvenia_gup_loading_bg = 0x7f020002;
        public static final int evvenia_gup_main_ui_bg = 0x7f020003;
        public static final int evvenia_gup_net_loading = 0x7f020004;
        public static final int evvenia_gup_webview_close = 0x7f020005;
        public static final int evvenia_gup_webview_load_bar = 0x7f020006;
        public static final int evvenia_gup_webview_load_fail = 0x7f020007;
        public static final int unity_static_splash = 0x7f020008;
    }
    public static final class dimen {
        public static final int evvenia_gup_bg_rotate = 0x7f060043;
        public static final int evvenia_gup_margin_135 = 0x7f060042;
        public static final int evvenia_gup_margin_86 = 0x7f060041;
        public static final int evvenia_gup_margin_50 = 0x7f060040;
        public static final int evvenia_gup_margin_40 = 0x7f06003f;
        public static final int evvenia_gup_margin_35 = 0x7f06003e;
        public static final int evvenia_gup_margin_30 = 0x7f06003d;
        public static final int evvenia_gup_margin_27 = 0x7f06003c;
        public static final int evvenia_gup_margin_25 = 0x7f06003b;
        public static final int evvenia_gup_margin_20 = 0x7f06003a;
        public static final int evvenia_gup_margin_16 = 0x7f060039;
        public static final int evvenia_gup_margin_15 = 0x7f060038;
        public static final int evvenia_gup_margin_12 = 0x7f060037;
        public static final int evvenia_gup_margin_10 = 0x7f060036;
        public static final int evvenia_gup_webview_img_w_h = 0x7f060048;
        public static final int evvenia_gup_login_way_framelayout_width = 0x7f060030;
        public static final int evvenia_gup_login_way_framelayout_margin_left = 0x7f060031;
        public static final int evvenia_gup_login_way_scrollview_width = 0x7f06002f;
        public static final int evvenia_gup_login_way_tj_margin_left = 0x7f06002e;
        public static final int evvenia_gup_login_way_width = 0x7f06002d;
        public static final int evvenia_gup_line_margin_left = 0x7f06002b;
        public static final int evvenia_gup_line_margin_right = 0x7f06002c;
        public static final int evvenia_gup_withd_100 = 0x7f06002a;
        public static final int evvenia_gup_tips_dialog_hight = 0x7f060029;
        public static final int evvenia_gup_tips_dialog_width = 0x7f060028;
        public static final int evvenia_gup_main_margin_bottom = 0x7f060027;
        public static final int evvenia_gup_main_margin_top_line = 0x7f060026;
        public static final int evvenia_gup_main_margin_top_bottom = 0x7f060025;
        public static final int evvenia_gup_main_margin_left_bottom = 0x7f060024;
        public static final int evvenia_gup_main_margin_right = 0x7f060023;
        public static final int evvenia_gup_main_margin_left = 0x7f060022;
        public static final int evvenia_gup_main_margin_top = 0x7f060021;
        public static final int evvenia_gup_switch_img_height = 0x7f060020;
        public static final int evvenia_gup_switch_img_width = 0x7f06001f;
        public static final int evvenia_gup_switch_width = 0x7f06001e;
        public static final int evvenia_gup_switch_margin_left_img = 0x7f06001d;
        public static final int evvenia_gup_switch_margin_left_bottom = 0x7f06001c;
        public static final int evvenia_gup_switch_margin_right = 0x7f06001b;
        public static final int evvenia_gup_switch_margin_left = 0x7f06001a;
        public static final int evvenia_gup_switch_margin_top_btn = 0x7f060019;
        public static final int evvenia_gup_switch_margin_top = 0x7f060018;
        public static final int evvenia_gup_main_tj_width = 0x7f060016;
        public static final int evvenia_gup_main_tj_height = 0x7f060017;
        public static final int evvenia_gup_main_height_85 = 0x7f060015;
        public static final int evvenia_gup_main_width_68 = 0x7f060014;
        public static final int evvenia_gup_main_width_51 = 0x7f060013;
        public static final int evvenia_gup_font_15 = 0x7f060011;
        public static final int evvenia_gup_font_14 = 0x7f060010;
        public static final int evvenia_gup_font_13 = 0x7f060012;
        public static final int evvenia_gup_font_12 = 0x7f06000f;
        public static final int evvenia_gup_mess_btn = 0x7f06000d;
        public static final int evvenia_gup_eys_btn = 0x7f06000e;
        public static final int evvenia_gup_margin_11 = 0x7f060047;
        public static final int evvenia_gup_margin_21 = 0x7f060045;
        public static final int evvenia_gup_margin_23 = 0x7f060046;
        public static final int evvenia_gup_button_radius_24 = 0x7f060044;
        public static final int evvenia_gup_button_margin_bottom = 0x7f06000c;
        public static final int evvenia_gup_button_height = 0x7f06000b;
        public static final int evvenia_gup_button_center_width = 0x7f06000a;
        public static final int evvenia_gup_button_width = 0x7f060009;
        public static final int evvenia_gup_edittext_content_padding_left_right = 0x7f060008;
        public static final int evvenia_gup_edittext_margin_left_right = 0x7f060007;
        public static final int evvenia_gup_edittext_icon_width = 0x7f060006;
        public static final int evvenia_gup_edittext_height = 0x7f060005;
        public static final int evvenia_gup_edittext_width = 0x7f060004;
        public static final int evvenia_gup_edittext_icon = 0x7f060003;
        public static final int evvenia_gup_height = 0x7f060001;
        public static final int evvenia_gup_title_height = 0x7f060002;
        public static final int evvenia_gup_width = 0x7f060000;
        public static final int evvenia_gup_margin_4 = 0x7f060032;
        public static final int evvenia_gup_margin_5 = 0x7f060033;
        public static final int evvenia_gup_margin_6_5 = 0x7f060034;
        public static final int evvenia_gup_margin_8 = 0x7f060035;
    }
    public static final class color {
        public static final int evvenia_gup_visitor_dialog_bg = 0x7f050017;
        public static final int evvenia_gup_no_net_retry_tips = 0x7f050016;
        public static final int evvenia_gup_no_net_retry_title = 0x7f050015;
        public static final int evvenia_gup_floatball_menu_text = 0x7f05001e;
        public static final int evvenia_gup_floatball_menu_bg = 0x7f05001d;
        public static final int evvenia_gup_account_login_way_bg = 0x7f050014;
        public static final int evvenia_gup_account_list_click_bg = 0x7f050013;
        public static final int evvenia_gup_account_list_cell_bg = 0x7f050012;
        public static final int evvenia_gup_account_list_frame_bg = 0x7f050011;
        public static final int evvenia_gup_visitor_dialog_font_color = 0x7f05001c;
        public static final int evvenia_gup_visitor_dialog_btn_start = 0x7f05001b;
        public static final int evvenia_gup_visitor_dialog_btn_cancel = 0x7f05001a;
        public static final int evvenia_gup_visitor_dialog_text = 0x7f050019;
        public static final int evvenia_gup_visitor_dialog_title = 0x7f050018;
        public static final int evvenia_gup_agreement_highlight_text = 0x7f05000f;
        public static final int evvenia_gup_agreement_normal_text = 0x7f050010;
        public static final int evvenia_gup_fogot_password_title = 0x7f05000e;
        public static final int evvenia_gup_big_button_text = 0x7f05000d;
        public static final int evvenia_gup_account_verification_error_text = 0x7f05000c;
        public static final int evvenia_gup_phone_login_line = 0x7f050008;
        public static final int evvenia_gup_phone_login_normal_line = 0x7f050007;
        public static final int evvenia_gup_verification_phone_text = 0x7f05000b;
        public static final int evvenia_gup_verification_tips_text = 0x7f05000a;
        public static final int evvenia_gup_send_code_text = 0x7f050009;
        public static final int evvenia_gup_loading_bg = 0x7f050022;
        public static final int evvenia_gup_loading_text = 0x7f050023;
        public static final int evvenia_gup_verify_received_fail = 0x7f050024;
        public static final int evvenia_gup_phone_login_normal_text = 0x7f050005;
        public static final int evvenia_gup_phone_login_text = 0x7f050006;
        public static final int evvenia_gup_head_title_text = 0x7f050004;
        public static final int evvenia_gup_input_text = 0x7f050000;
        public static final int evvenia_gup_input_hint_text = 0x7f050001;
        public static final int evvenia_gup_input_frame_line = 0x7f050002;
        public static final int evvenia_gup_input_frame_bg = 0x7f050003;
        public static final int evvenia_gup_login_statusbar_text = 0x7f050020;
        public static final int evvenia_gup_login_statusbar_bg = 0x7f05001f;
        public static final int evvenia_gup_webview_fail_bg = 0x7f050021;
    }
    public static final class string {
        public static final int evvenia_gup_geust_dialog_title = 0x7f070033;
        public static final int evvenia_gup_check_support_tips = 0x7f070034;
        public static final int app_name = 0x7f070035;
        public static final int evvenia_gup_geust_dialog_start = 0x7f070032;
        public static final int evvenia_gup_geust_dialog_cancel = 0x7f070031;
        public static final int evvenia_gup_geust_dialog_tips = 0x7f070030;
        public static final int evvenia_gup_captcha_request_failure = 0x7f07002f;
        public static final int evvenia_gup_captcha_valid_failure = 0x7f07002e;
        public static final int evvenia_gup_captcha_valid_failure_empty = 0x7f07002d;
        public static final int evvenia_gup_captcha_refresh = 0x7f07002c;
        public static final int evvenia_gup_captcha_code_hint = 0x7f07002b;
        public static final int evvenia_gup_captcha_sure = 0x7f07002a;
        public static final int evvenia_gup_captcha_title = 0x7f070029;
        public static final int evvenia_gup_hint_input_card_info = 0x7f070002;
        public static final int evvenia_gup_hint_input_phone_pre_info = 0x7f070001;
        public static final int evvenia_gup_hint_input_phone_info = 0x7f070000;
        public static final int evvenia_gup_text_recycle_send = 0x7f070003;
        public static final int evvenia_gup_text_register_and_login = 0x7f070004;
        public static final int evvenia_gup_text_agree_info = 0x7f070005;
        public static final int evvenia_gup_text_agree_service = 0x7f070006;
        public static final int evvenia_gup_text_agree_privacy = 0x7f070007;
        public static final int evvenia_gup_text_agree = 0x7f070008;
        public static final int evvenia_gup_text_service_back = 0x7f070009;
        public static final int evvenia_gup_text_send_captcha = 0x7f07000a;
        public static final int evvenia_gup_mobile_account_title = 0x7f07000b;
        public static final int evvenia_gup_mobile_login_password_title = 0x7f07000c;
        public static final int evvenia_gup_mobile_login_verification_title = 0x7f07000d;
        public static final int evvenia_gup_mobile_register_txt = 0x7f07000e;
        public static final int evvenia_gup_mobile_login_txt = 0x7f07000f;
        public static final int evvenia_gup_mobile_register_veri_txt = 0x7f070010;
        public static final int evvenia_gup_mobile_login_veri_txt = 0x7f070011;
        public static final int evvenia_gup_mobile_hint_password = 0x7f070012;
        public static final int evvenia_gup_mobile_get_fail = 0x7f070013;
        public static final int evvenia_gup_mobile_account_get_fail = 0x7f070014;
        public static final int evvenia_gup_mobile_send_code_success = 0x7f070015;
        public static final int evvenia_gup_login_passport_title = 0x7f070016;
        public static final int evvenia_gup_text_forget_password = 0x7f070017;
        public static final int evvenia_gup_hint_input_password = 0x7f070018;
        public static final int evvenia_gup_hint_input_passport = 0x7f070019;
        public static final int evvenia_gup_next_step = 0x7f07001b;
        public static final int evvenia_gup_text_login_info = 0x7f07001a;
        public static final int evvenia_gup_giant_account_password_error = 0x7f07001c;
        public static final int evvenia_gup_giant_account_error = 0x7f07001d;
        public static final int evvenia_gup_text_acc_verifi_title = 0x7f07001e;
        public static final int evvenia_gup_text_acc_verifi_tips = 0x7f07001f;
        public static final int evvenia_gup_toast_input_account = 0x7f070021;
        public static final int evvenia_gup_toast_input_phone_empty = 0x7f070020;
        public static final int evvenia_gup_toast_input_phone_error = 0x7f070022;
        public static final int evvenia_gup_toast_phone_error = 0x7f070023;
        public static final int evvenia_gup_verifi_code_send = 0x7f070024;
        public static final int evvenia_gup_webview_data_loding = 0x7f070025;
        public static final int evvenia_gup_webview_not_content_server = 0x7f070026;
        public static final int evvenia_gup_webview_not_content_retry = 0x7f070027;
        public static final int evvenia_gup_text_verify_received_fail = 0x7f070028;
    }
    public static final class layout {
        public static final int evvenia_gup_loading = 0x7f030000;
        public static final int evvenia_gup_webview = 0x7f030001;
        public static final int evvenia_gup_webview_load_fail = 0x7f030002;
    }
    public static final class style {
        public static final int UnityThemeSelector = 0x7f080006;
        public static final int UnityThemeSelector_Translucent = 0x7f080007;
        public static final int evvenia_gup_AppBaseTheme = 0x7f080000;
        public static final int evvenia_gup_AppTheme = 0x7f080001;
        public static final int evvenia_gup_AppThemeNoAnimation = 0x7f080005;
        public static final int evvenia_gup_loading_main_dialog = 0x7f080003;
        public static final int evvenia_gup_main_dialog = 0x7f080002;
        public static final int notAnimation = 0x7f080004;
    }
    public static final class attr {
    }
    public static final class id {
        public static final int evvenia_gup_detail_tv = 0x7f090000;
        public static final int evvenia_gup_ac_back = 0x7f090001;
        public static final int evvenia_gup_iv_back = 0x7f090002;
        public static final int evvenia_gup_webview_title = 0x7f090003;
        public static final int evvenia_gup_webview_content = 0x7f090004;
        public static final int evvenia_gup_webview_loading_dialog_lay = 0x7f090005;
        public static final int evvenia_gup_id_tv_loadingmsg = 0x7f090006;
        public static final int evvenia_gup_webview_title_lay = 0x7f090007;
        public static final int evvenia_gup_webview_close_img = 0x7f090008;
        public static final int evvenia_gup_webview_close_view = 0x7f090009;
        public static final int evvenia_gup_webview_retry_tv = 0x7f09000a;
    }
}
