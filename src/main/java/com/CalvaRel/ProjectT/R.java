package com.CalvaRel.ProjectT;

public final class R {
    public static final class anim {
        public static final int evvenia_gup_loading_img_rotate = 2130968576;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int evvenia_gup_account_list_cell_bg = 2131034130;
        public static final int evvenia_gup_account_list_click_bg = 2131034131;
        public static final int evvenia_gup_account_list_frame_bg = 2131034129;
        public static final int evvenia_gup_account_login_way_bg = 2131034132;
        public static final int evvenia_gup_account_verification_error_text = 2131034124;
        public static final int evvenia_gup_agreement_highlight_text = 2131034127;
        public static final int evvenia_gup_agreement_normal_text = 2131034128;
        public static final int evvenia_gup_big_button_text = 2131034125;
        public static final int evvenia_gup_floatball_menu_bg = 2131034141;
        public static final int evvenia_gup_floatball_menu_text = 2131034142;
        public static final int evvenia_gup_fogot_password_title = 2131034126;
        public static final int evvenia_gup_head_title_text = 2131034116;
        public static final int evvenia_gup_input_frame_bg = 2131034115;
        public static final int evvenia_gup_input_frame_line = 2131034114;
        public static final int evvenia_gup_input_hint_text = 2131034113;
        public static final int evvenia_gup_input_text = 2131034112;
        public static final int evvenia_gup_loading_bg = 2131034146;
        public static final int evvenia_gup_loading_text = 2131034147;
        public static final int evvenia_gup_login_statusbar_bg = 2131034143;
        public static final int evvenia_gup_login_statusbar_text = 2131034144;
        public static final int evvenia_gup_no_net_retry_tips = 2131034134;
        public static final int evvenia_gup_no_net_retry_title = 2131034133;
        public static final int evvenia_gup_phone_login_line = 2131034120;
        public static final int evvenia_gup_phone_login_normal_line = 2131034119;
        public static final int evvenia_gup_phone_login_normal_text = 2131034117;
        public static final int evvenia_gup_phone_login_text = 2131034118;
        public static final int evvenia_gup_send_code_text = 2131034121;
        public static final int evvenia_gup_verification_phone_text = 2131034123;
        public static final int evvenia_gup_verification_tips_text = 2131034122;
        public static final int evvenia_gup_verify_received_fail = 2131034148;
        public static final int evvenia_gup_visitor_dialog_bg = 2131034135;
        public static final int evvenia_gup_visitor_dialog_btn_cancel = 2131034138;
        public static final int evvenia_gup_visitor_dialog_btn_start = 2131034139;
        public static final int evvenia_gup_visitor_dialog_font_color = 2131034140;
        public static final int evvenia_gup_visitor_dialog_text = 2131034137;
        public static final int evvenia_gup_visitor_dialog_title = 2131034136;
        public static final int evvenia_gup_webview_fail_bg = 2131034145;
    }

    public static final class dimen {
        public static final int evvenia_gup_bg_rotate = 2131099715;
        public static final int evvenia_gup_button_center_width = 2131099658;
        public static final int evvenia_gup_button_height = 2131099659;
        public static final int evvenia_gup_button_margin_bottom = 2131099660;
        public static final int evvenia_gup_button_radius_24 = 2131099716;
        public static final int evvenia_gup_button_width = 2131099657;
        public static final int evvenia_gup_edittext_content_padding_left_right = 2131099656;
        public static final int evvenia_gup_edittext_height = 2131099653;
        public static final int evvenia_gup_edittext_icon = 2131099651;
        public static final int evvenia_gup_edittext_icon_width = 2131099654;
        public static final int evvenia_gup_edittext_margin_left_right = 2131099655;
        public static final int evvenia_gup_edittext_width = 2131099652;
        public static final int evvenia_gup_eys_btn = 2131099662;
        public static final int evvenia_gup_font_12 = 2131099663;
        public static final int evvenia_gup_font_13 = 2131099666;
        public static final int evvenia_gup_font_14 = 2131099664;
        public static final int evvenia_gup_font_15 = 2131099665;
        public static final int evvenia_gup_height = 2131099649;
        public static final int evvenia_gup_line_margin_left = 2131099691;
        public static final int evvenia_gup_line_margin_right = 2131099692;
        public static final int evvenia_gup_login_way_framelayout_margin_left = 2131099697;
        public static final int evvenia_gup_login_way_framelayout_width = 2131099696;
        public static final int evvenia_gup_login_way_scrollview_width = 2131099695;
        public static final int evvenia_gup_login_way_tj_margin_left = 2131099694;
        public static final int evvenia_gup_login_way_width = 2131099693;
        public static final int evvenia_gup_main_height_85 = 2131099669;
        public static final int evvenia_gup_main_margin_bottom = 2131099687;
        public static final int evvenia_gup_main_margin_left = 2131099682;
        public static final int evvenia_gup_main_margin_left_bottom = 2131099684;
        public static final int evvenia_gup_main_margin_right = 2131099683;
        public static final int evvenia_gup_main_margin_top = 2131099681;
        public static final int evvenia_gup_main_margin_top_bottom = 2131099685;
        public static final int evvenia_gup_main_margin_top_line = 2131099686;
        public static final int evvenia_gup_main_tj_height = 2131099671;
        public static final int evvenia_gup_main_tj_width = 2131099670;
        public static final int evvenia_gup_main_width_51 = 2131099667;
        public static final int evvenia_gup_main_width_68 = 2131099668;
        public static final int evvenia_gup_margin_10 = 2131099702;
        public static final int evvenia_gup_margin_11 = 2131099719;
        public static final int evvenia_gup_margin_12 = 2131099703;
        public static final int evvenia_gup_margin_135 = 2131099714;
        public static final int evvenia_gup_margin_15 = 2131099704;
        public static final int evvenia_gup_margin_16 = 2131099705;
        public static final int evvenia_gup_margin_20 = 2131099706;
        public static final int evvenia_gup_margin_21 = 2131099717;
        public static final int evvenia_gup_margin_23 = 2131099718;
        public static final int evvenia_gup_margin_25 = 2131099707;
        public static final int evvenia_gup_margin_27 = 2131099708;
        public static final int evvenia_gup_margin_30 = 2131099709;
        public static final int evvenia_gup_margin_35 = 2131099710;
        public static final int evvenia_gup_margin_4 = 2131099698;
        public static final int evvenia_gup_margin_40 = 2131099711;
        public static final int evvenia_gup_margin_5 = 2131099699;
        public static final int evvenia_gup_margin_50 = 2131099712;
        public static final int evvenia_gup_margin_6_5 = 2131099700;
        public static final int evvenia_gup_margin_8 = 2131099701;
        public static final int evvenia_gup_margin_86 = 2131099713;
        public static final int evvenia_gup_mess_btn = 2131099661;
        public static final int evvenia_gup_switch_img_height = 2131099680;
        public static final int evvenia_gup_switch_img_width = 2131099679;
        public static final int evvenia_gup_switch_margin_left = 2131099674;
        public static final int evvenia_gup_switch_margin_left_bottom = 2131099676;
        public static final int evvenia_gup_switch_margin_left_img = 2131099677;
        public static final int evvenia_gup_switch_margin_right = 2131099675;
        public static final int evvenia_gup_switch_margin_top = 2131099672;
        public static final int evvenia_gup_switch_margin_top_btn = 2131099673;
        public static final int evvenia_gup_switch_width = 2131099678;
        public static final int evvenia_gup_tips_dialog_hight = 2131099689;
        public static final int evvenia_gup_tips_dialog_width = 2131099688;
        public static final int evvenia_gup_title_height = 2131099650;
        public static final int evvenia_gup_webview_img_w_h = 2131099720;
        public static final int evvenia_gup_width = 2131099648;
        public static final int evvenia_gup_withd_100 = 2131099690;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int evvenia_gup_arrow_left = 2130837505;
        public static final int evvenia_gup_loading_bg = 2130837506;
        public static final int evvenia_gup_main_ui_bg = 2130837507;
        public static final int evvenia_gup_net_loading = 2130837508;
        public static final int evvenia_gup_webview_close = 2130837509;
        public static final int evvenia_gup_webview_load_bar = 2130837510;
        public static final int evvenia_gup_webview_load_fail = 2130837511;
        public static final int unity_static_splash = 2130837512;
    }

    public static final class id {
        public static final int evvenia_gup_ac_back = 2131296257;
        public static final int evvenia_gup_detail_tv = 2131296256;
        public static final int evvenia_gup_id_tv_loadingmsg = 2131296262;
        public static final int evvenia_gup_iv_back = 2131296258;
        public static final int evvenia_gup_webview_close_img = 2131296264;
        public static final int evvenia_gup_webview_close_view = 2131296265;
        public static final int evvenia_gup_webview_content = 2131296260;
        public static final int evvenia_gup_webview_loading_dialog_lay = 2131296261;
        public static final int evvenia_gup_webview_retry_tv = 2131296266;
        public static final int evvenia_gup_webview_title = 2131296259;
        public static final int evvenia_gup_webview_title_lay = 2131296263;
    }

    public static final class layout {
        public static final int evvenia_gup_loading = 2130903040;
        public static final int evvenia_gup_webview = 2130903041;
        public static final int evvenia_gup_webview_load_fail = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2131165237;
        public static final int evvenia_gup_captcha_code_hint = 2131165227;
        public static final int evvenia_gup_captcha_refresh = 2131165228;
        public static final int evvenia_gup_captcha_request_failure = 2131165231;
        public static final int evvenia_gup_captcha_sure = 2131165226;
        public static final int evvenia_gup_captcha_title = 2131165225;
        public static final int evvenia_gup_captcha_valid_failure = 2131165230;
        public static final int evvenia_gup_captcha_valid_failure_empty = 2131165229;
        public static final int evvenia_gup_check_support_tips = 2131165236;
        public static final int evvenia_gup_geust_dialog_cancel = 2131165233;
        public static final int evvenia_gup_geust_dialog_start = 2131165234;
        public static final int evvenia_gup_geust_dialog_tips = 2131165232;
        public static final int evvenia_gup_geust_dialog_title = 2131165235;
        public static final int evvenia_gup_giant_account_error = 2131165213;
        public static final int evvenia_gup_giant_account_password_error = 2131165212;
        public static final int evvenia_gup_hint_input_card_info = 2131165186;
        public static final int evvenia_gup_hint_input_passport = 2131165209;
        public static final int evvenia_gup_hint_input_password = 2131165208;
        public static final int evvenia_gup_hint_input_phone_info = 2131165184;
        public static final int evvenia_gup_hint_input_phone_pre_info = 2131165185;
        public static final int evvenia_gup_login_passport_title = 2131165206;
        public static final int evvenia_gup_mobile_account_get_fail = 2131165204;
        public static final int evvenia_gup_mobile_account_title = 2131165195;
        public static final int evvenia_gup_mobile_get_fail = 2131165203;
        public static final int evvenia_gup_mobile_hint_password = 2131165202;
        public static final int evvenia_gup_mobile_login_password_title = 2131165196;
        public static final int evvenia_gup_mobile_login_txt = 2131165199;
        public static final int evvenia_gup_mobile_login_veri_txt = 2131165201;
        public static final int evvenia_gup_mobile_login_verification_title = 2131165197;
        public static final int evvenia_gup_mobile_register_txt = 2131165198;
        public static final int evvenia_gup_mobile_register_veri_txt = 2131165200;
        public static final int evvenia_gup_mobile_send_code_success = 2131165205;
        public static final int evvenia_gup_next_step = 2131165211;
        public static final int evvenia_gup_text_acc_verifi_tips = 2131165215;
        public static final int evvenia_gup_text_acc_verifi_title = 2131165214;
        public static final int evvenia_gup_text_agree = 2131165192;
        public static final int evvenia_gup_text_agree_info = 2131165189;
        public static final int evvenia_gup_text_agree_privacy = 2131165191;
        public static final int evvenia_gup_text_agree_service = 2131165190;
        public static final int evvenia_gup_text_forget_password = 2131165207;
        public static final int evvenia_gup_text_login_info = 2131165210;
        public static final int evvenia_gup_text_recycle_send = 2131165187;
        public static final int evvenia_gup_text_register_and_login = 2131165188;
        public static final int evvenia_gup_text_send_captcha = 2131165194;
        public static final int evvenia_gup_text_service_back = 2131165193;
        public static final int evvenia_gup_text_verify_received_fail = 2131165224;
        public static final int evvenia_gup_toast_input_account = 2131165217;
        public static final int evvenia_gup_toast_input_phone_empty = 2131165216;
        public static final int evvenia_gup_toast_input_phone_error = 2131165218;
        public static final int evvenia_gup_toast_phone_error = 2131165219;
        public static final int evvenia_gup_verifi_code_send = 2131165220;
        public static final int evvenia_gup_webview_data_loding = 2131165221;
        public static final int evvenia_gup_webview_not_content_retry = 2131165223;
        public static final int evvenia_gup_webview_not_content_server = 2131165222;
    }

    public static final class style {
        public static final int UnityThemeSelector = 2131230726;
        public static final int UnityThemeSelector_Translucent = 2131230727;
        public static final int evvenia_gup_AppBaseTheme = 2131230720;
        public static final int evvenia_gup_AppTheme = 2131230721;
        public static final int evvenia_gup_AppThemeNoAnimation = 2131230725;
        public static final int evvenia_gup_loading_main_dialog = 2131230723;
        public static final int evvenia_gup_main_dialog = 2131230722;
        public static final int notAnimation = 2131230724;
    }
}
