package com.jd.aips.verify.idcard;

public final class R {
    private R() {}

    public static final class attr {
        public static final int degree = 2130969022;

        private attr() {}
    }

    public static final class color {
        public static final int aips_idvf_confirm_text = 2131099701;
        public static final int idcardBlue = 2131100114;
        public static final int idcard_colorAccent = 2131100115;
        public static final int idcard_colorConfigLine = 2131100116;
        public static final int idcard_colorConfirmTip = 2131100117;
        public static final int idcard_colorLine = 2131100118;
        public static final int idcard_colorPrimary = 2131100119;
        public static final int idcard_disableTextColor = 2131100120;
        public static final int idcard_textColor = 2131100121;
        public static final int idocr_scan_error = 2131100122;
        public static final int idocr_scan_right = 2131100123;

        private color() {}
    }

    public static final class drawable {
        public static final int aips_idvf_bg_button_confirm = 2131230853;
        public static final int aips_idvf_bg_frame_button = 2131230854;
        public static final int aips_idvf_bg_prompt = 2131230855;
        public static final int aips_idvf_ic_warning = 2131230856;
        public static final int aips_idvf_loading = 2131230857;
        public static final int aips_idvf_loading_rotate = 2131230858;
        public static final int idcard_back = 2131233970;
        public static final int idcard_back1 = 2131233971;
        public static final int idcard_guide_country = 2131233973;
        public static final int idcard_guide_face = 2131233974;
        public static final int idcard_result_fail = 2131233975;
        public static final int idcard_result_suss = 2131233976;
        public static final int idcard_safe = 2131233977;
        public static final int idcard_succ = 2131233978;
        public static final int idcard_tip_error = 2131233979;
        public static final int idcard_tip_success = 2131233980;
        public static final int idcard_worm_id_b = 2131233981;
        public static final int idocr_back = 2131233982;
        public static final int idocr_emblem_normal = 2131233983;
        public static final int idocr_emblem_right = 2131233984;
        public static final int idocr_head_normal = 2131233985;
        public static final int idocr_head_right = 2131233986;
        public static final int idocr_reverse = 2131233987;
        public static final int jd_idcardfrontani = 2131234067;

        private drawable() {}
    }

    public static final class id {
        public static final int aips_idvf_loading = 2131361907;
        public static final int aips_idvf_loading_text = 2131361908;
        public static final int aips_idvf_warning = 2131361909;
        public static final int back = 2131362034;
        public static final int back_btn = 2131362035;
        public static final int back_fl = 2131362036;
        public static final int bottom_tip_tv = 2131362171;
        public static final int bottom_tip_tv_icon = 2131362172;
        public static final int bt_result = 2131362250;
        public static final int camera_preview = 2131362455;
        public static final int et_address = 2131362966;
        public static final int et_expiration = 2131362976;
        public static final int et_idcard = 2131362980;
        public static final int et_name = 2131362989;
        public static final int et_nation = 2131362990;
        public static final int et_organs = 2131362993;
        public static final int ib_confirm = 2131363457;
        public static final int ib_retry = 2131363458;
        public static final int ib_start = 2131363459;
        public static final int iv_failImg = 2131363903;
        public static final int iv_result = 2131364117;
        public static final int iv_succImg = 2131364171;
        public static final int ll_address = 2131364540;
        public static final int ll_bottom = 2131364572;
        public static final int ll_expiration = 2131364658;
        public static final int ll_idcard = 2131364692;
        public static final int ll_middle = 2131364763;
        public static final int ll_name = 2131364769;
        public static final int ll_nation = 2131364770;
        public static final int ll_organs = 2131364808;
        public static final int ll_result = 2131364874;
        public static final int main_rl = 2131365061;
        public static final int maskview = 2131365073;
        public static final int poptip_ll = 2131365613;
        public static final int progress_bar = 2131365636;
        public static final int top_tip_tv = 2131366518;
        public static final int tv_bottom = 2131367133;
        public static final int tv_country = 2131367290;
        public static final int tv_face = 2131367439;
        public static final int tv_result = 2131368216;
        public static final int tv_tip = 2131368457;
        public static final int tv_tip1 = 2131368458;
        public static final int tv_title = 2131368471;
        public static final int tv_top_tip = 2131368498;
        public static final int v_line = 2131368785;
        public static final int v_name_address = 2131368791;
        public static final int v_name_expiration = 2131368792;
        public static final int v_name_idcard = 2131368793;
        public static final int v_name_line = 2131368794;
        public static final int v_name_nation = 2131368795;
        public static final int v_name_organs = 2131368796;

        private id() {}
    }

    public static final class layout {
        public static final int activity_complete_page = 2131558487;
        public static final int activity_confirm_page = 2131558492;
        public static final int activity_guide_page = 2131558572;
        public static final int activity_idcard_scanner = 2131558578;
        public static final int activity_result_page = 2131558669;
        public static final int aips_idvf_view_loading = 2131558733;
        public static final int aips_idvf_view_warning = 2131558734;
        public static final int layout_scanner_tip = 2131559631;

        private layout() {}
    }

    public static final class string {
        public static final int aips_idvf_confirm = 2131886166;
        public static final int aips_idvf_try_again = 2131886167;
        public static final int aips_idvf_warning = 2131886168;
        public static final int idcard_back_recognize_success = 2131887202;
        public static final int idcard_back_success = 2131887203;
        public static final int idcard_check_failed = 2131887204;
        public static final int idcard_front_recognize_success = 2131887205;
        public static final int idcard_front_success = 2131887206;
        public static final int idcard_loading = 2131887207;
        public static final int idcard_name = 2131887208;
        public static final int idcard_prompt_adjust_avoid_blurring = 2131887209;
        public static final int idcard_prompt_adjust_avoid_reflective = 2131887210;
        public static final int idcard_prompt_adjust_avoid_shelter = 2131887211;
        public static final int idcard_prompt_adjust_avoid_tilt = 2131887212;
        public static final int idcard_prompt_adjust_place_in_scan_box = 2131887213;
        public static final int idcard_prompt_configuration_changed = 2131887214;
        public static final int idcard_prompt_detect_fail = 2131887215;
        public static final int idcard_prompt_flash = 2131887216;
        public static final int idcard_prompt_no_card = 2131887217;
        public static final int idcard_prompt_place_complete = 2131887218;
        public static final int idcard_prompt_place_in_scan_box = 2131887219;
        public static final int idcard_prompt_scan_bound_out = 2131887220;
        public static final int idcard_prompt_scan_closer = 2131887221;
        public static final int idcard_prompt_scan_timeout = 2131887222;
        public static final int idcard_put_back = 2131887223;
        public static final int idcard_put_front = 2131887224;
        public static final int idcard_reverse_card = 2131887225;
        public static final int idcard_scan_emblem = 2131887226;
        public static final int idcardnetworktip = 2131887227;
        public static final int idconfirmpage_address = 2131887228;
        public static final int idconfirmpage_confirm_btn = 2131887229;
        public static final int idconfirmpage_expiration = 2131887230;
        public static final int idconfirmpage_idcard = 2131887231;
        public static final int idconfirmpage_name = 2131887232;
        public static final int idconfirmpage_nation = 2131887233;
        public static final int idconfirmpage_organs = 2131887234;
        public static final int idconfirmpage_retry_btn = 2131887235;
        public static final int idconfirmpage_top_tip = 2131887236;
        public static final int idguidepage_bottom_tip = 2131887240;
        public static final int idguidepage_btn = 2131887241;
        public static final int idguidepage_country_tip = 2131887242;
        public static final int idguidepage_face_tip = 2131887243;
        public static final int idguidepage_params_invalid = 2131887244;
        public static final int idguidepage_title = 2131887245;
        public static final int idguidepage_top_tip = 2131887246;
        public static final int idresultpage_fail_btn = 2131887247;
        public static final int idresultpage_fail_tip = 2131887248;
        public static final int idresultpage_succ_btn = 2131887249;
        public static final int idresultpage_succ_tip = 2131887250;
        public static final int message_success = 2131887581;
        public static final int title_activity_idguide_page = 2131888708;

        private string() {}
    }

    public static final class style {
        public static final int AipsTheme_IdCardVerify_ProgressBar = 2131951625;

        private style() {}
    }

    public static final class styleable {
        public static final int RotateTextView_degree = 0;
        public static final int[] RotateTextView = {2130969022};

        private styleable() {}
    }
}
