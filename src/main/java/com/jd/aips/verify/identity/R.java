package com.jd.aips.verify.identity;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int aspectRatio = 0x7f04008a;
        public static final int autoFocus = 0x7f04008f;
        public static final int cameraAdjustType = 0x7f0400e3;
        public static final int cameraFace = 0x7f0400e4;
        public static final int clipScreen = 0x7f040121;
        public static final int flash = 0x7f040256;
        public static final int rotation = 0x7f04048e;
        public static final int zoom = 0x7f040676;

        private attr() {
        }
    }

    public static final class color {
        public static final int aips_backgroundColor = 0x7f060032;
        public static final int aips_backgroundColorDialog = 0x7f060033;
        public static final int aips_colorPrimary = 0x7f060034;
        public static final int aips_vf_agreement_color = 0x7f060036;

        private color() {
        }
    }

    public static final class dimen {
        public static final int large = 0x7f070162;
        public static final int medium = 0x7f070192;
        public static final int normal = 0x7f070267;
        public static final int small = 0x7f070299;
        public static final int text_size_10 = 0x7f0702c4;
        public static final int text_size_11 = 0x7f0702c5;
        public static final int text_size_12 = 0x7f0702c6;
        public static final int text_size_13 = 0x7f0702c7;
        public static final int text_size_14 = 0x7f0702c8;
        public static final int text_size_15 = 0x7f0702c9;
        public static final int text_size_16 = 0x7f0702ca;
        public static final int text_size_17 = 0x7f0702cb;
        public static final int text_size_18 = 0x7f0702cc;
        public static final int text_size_19 = 0x7f0702cd;
        public static final int text_size_20 = 0x7f0702ce;
        public static final int text_size_21 = 0x7f0702cf;
        public static final int text_size_22 = 0x7f0702d0;
        public static final int text_size_23 = 0x7f0702d1;
        public static final int text_size_24 = 0x7f0702d2;
        public static final int text_size_25 = 0x7f0702d3;
        public static final int text_size_26 = 0x7f0702d4;
        public static final int text_size_28 = 0x7f0702d5;
        public static final int text_size_29 = 0x7f0702d6;
        public static final int text_size_30 = 0x7f0702d7;
        public static final int text_size_31 = 0x7f0702d8;
        public static final int text_size_32 = 0x7f0702d9;
        public static final int text_size_33 = 0x7f0702da;
        public static final int text_size_34 = 0x7f0702db;
        public static final int text_size_35 = 0x7f0702dc;
        public static final int text_size_7 = 0x7f0702dd;
        public static final int text_size_8 = 0x7f0702de;
        public static final int text_size_9 = 0x7f0702df;
        public static final int xlarge = 0x7f070323;
        public static final int xxlarge = 0x7f070324;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int aips_bg_dialog_content = 0x7f080068;
        public static final int aips_bg_dialog_panel = 0x7f080069;
        public static final int aips_bg_loading = 0x7f08006a;
        public static final int aips_ic_back = 0x7f080083;
        public static final int aips_ic_close = 0x7f080084;
        public static final int aips_progress = 0x7f08008b;
        public static final int jdcn_identity_agree_check_icon = 0x7f080d15;
        public static final int jdcn_identity_privacy_agr_back = 0x7f080d16;
        public static final int jdcn_identity_privacy_agr_faceicon = 0x7f080d17;
        public static final int jdcn_identity_privacy_agr_next = 0x7f080d18;
        public static final int verify_dialog_roundcorners = 0x7f0810e6;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aips_choice_dialog = 0x7f0a006f;
        public static final int aips_choice_message = 0x7f0a0070;
        public static final int aips_choice_negative = 0x7f0a0071;
        public static final int aips_choice_positive = 0x7f0a0072;
        public static final int aips_iv_confirm = 0x7f0a0076;
        public static final int aips_iv_webview = 0x7f0a0077;
        public static final int aips_line = 0x7f0a0078;
        public static final int aips_loading = 0x7f0a0079;
        public static final int aips_loading_text = 0x7f0a007a;
        public static final int aips_progressbar = 0x7f0a007b;
        public static final int aips_prompt_confirm = 0x7f0a007c;
        public static final int aips_prompt_dialog = 0x7f0a007d;
        public static final int aips_prompt_message = 0x7f0a007e;
        public static final int aips_spin_kit = 0x7f0a007f;
        public static final int aips_v_line = 0x7f0a0080;
        public static final int aips_vf_loading = 0x7f0a0081;
        public static final int aips_vf_permission = 0x7f0a0082;
        public static final int aips_vf_permission_confirm = 0x7f0a0083;
        public static final int aips_vf_permission_prompt = 0x7f0a0084;
        public static final int auto = 0x7f0a00e5;
        public static final int dialog_pri_agr_container = 0x7f0a0402;
        public static final int dialog_prv_agr_container = 0x7f0a0403;
        public static final int front = 0x7f0a05cc;
        public static final int heightFirst = 0x7f0a0664;
        public static final int identity_privacy_agr_back = 0x7f0a069c;
        public static final int identity_privacy_agr_container = 0x7f0a069d;
        public static final int identity_privacy_agr_icon = 0x7f0a069e;
        public static final int identity_privacy_agreement = 0x7f0a069f;
        public static final int identity_privacy_desc = 0x7f0a06a0;
        public static final int identity_privacy_face_icon = 0x7f0a06a1;
        public static final int identity_privacy_next = 0x7f0a06a2;
        public static final int identity_privacy_title = 0x7f0a06a3;
        public static final int largerFirst = 0x7f0a09c8;
        public static final int none = 0x7f0a0e51;
        public static final int off = 0x7f0a0e6f;
        public static final int on = 0x7f0a0e70;
        public static final int r0 = 0x7f0a0f38;
        public static final int r180 = 0x7f0a0f39;
        public static final int r270 = 0x7f0a0f3a;
        public static final int r90 = 0x7f0a0f3b;
        public static final int rear = 0x7f0a0f6b;
        public static final int smallerFirst = 0x7f0a1142;
        public static final int view_line = 0x7f0a1bbe;
        public static final int vf_close = 0x7f0a1b75;
        public static final int vf_content_main = 0x7f0a1b76;
        public static final int vf_faq_back_btn = 0x7f0a1b77;
        public static final int vf_title_tv = 0x7f0a1b78;
        public static final int widthFirst = 0x7f0a1c18;

        private id() {
        }
    }

    public static final class layout {
        public static final int aips_activity_launcher = 0x7f0d0149;
        public static final int aips_activity_web = 0x7f0d014a;
        public static final int aips_dialog_choice = 0x7f0d014b;
        public static final int aips_dialog_prompt = 0x7f0d014c;
        public static final int aips_view_loading = 0x7f0d0150;
        public static final int aips_vf_view_permission = 0x7f0d014f;
        public static final int vf_activity_launcher = 0x7f0d05c8;
        public static final int vf_activity_privacy_agreement = 0x7f0d05c9;
        public static final int vf_dialog_privacy_agreement = 0x7f0d05ca;

        private layout() {
        }
    }

    public static final class raw {
        public static final int fragment = 0x7f110006;
        public static final int vertex = 0x7f11002a;

        private raw() {
        }
    }

    public static final class string {
        public static final int aips_vf_agree_agreement_first = 0x7f120059;
        public static final int aips_vf_agree_continue = 0x7f12005a;
        public static final int aips_vf_call_api_frequently = 0x7f12005b;
        public static final int aips_vf_continue = 0x7f12005c;
        public static final int aips_vf_env_warning = 0x7f12005d;
        public static final int aips_vf_loading = 0x7f12005e;
        public static final int aips_vf_params_illegality = 0x7f12005f;
        public static final int aips_vf_permission_tips = 0x7f120060;
        public static final int aips_vf_user_cancel = 0x7f120061;
        public static final int aips_vf_user_choose_redirect = 0x7f120062;
        public static final int aips_vf_user_no_camera_permission = 0x7f120063;
        public static final int aips_vf_work_fail = 0x7f120064;
        public static final int risk_identity_agree_agreement_first = 0x7f120851;
        public static final int risk_identity_agree_continue = 0x7f120852;
        public static final int risk_identity_call_api_frequently = 0x7f120853;
        public static final int risk_identity_cancel = 0x7f120854;
        public static final int risk_identity_confirm = 0x7f120855;
        public static final int risk_identity_continue = 0x7f120856;
        public static final int risk_identity_env_warning = 0x7f120857;
        public static final int risk_identity_i_know = 0x7f120858;
        public static final int risk_identity_params_illegality = 0x7f120859;
        public static final int risk_identity_system_error = 0x7f12085a;
        public static final int risk_identity_try_again = 0x7f12085b;
        public static final int risk_identity_user_cancel = 0x7f12085c;
        public static final int risk_identity_user_choose_redirect = 0x7f12085d;
        public static final int risk_identity_user_no_camera_permission = 0x7f12085e;
        public static final int risk_identity_work_fail = 0x7f12085f;

        private string() {
        }
    }

    public static final class style {
        public static final int AipsBaseTheme = 0x7f130005;
        public static final int AipsTheme = 0x7f130006;
        public static final int AipsTheme_Dialog = 0x7f130007;
        public static final int AipsTheme_Transparent = 0x7f13000a;
        public static final int AipsTheme_VerifyDialog = 0x7f13000b;
        public static final int Aips_SpinKitView = 0x7f13000c;
        public static final int Widget_CameraView = 0x7f1302a9;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CameraView_aspectRatio = 0x00000001;
        public static final int CameraView_autoFocus = 0x00000002;
        public static final int CameraView_cameraAdjustType = 0x00000003;
        public static final int CameraView_cameraFace = 0x00000004;
        public static final int CameraView_clipScreen = 0x00000005;
        public static final int CameraView_flash = 0x00000006;
        public static final int CameraView_rotation = 0x00000007;
        public static final int CameraView_zoom = 0x00000008;
        public static final int[] CameraView;
        public static final int CameraView_android_adjustViewBounds = 0;

        static {
            int[] attrs = new int[9];
            attrs[0] = 0x0101011e;
            attrs[1] = 0x7f04008a;
            attrs[2] = 0x7f04008f;
            attrs[3] = 0x7f0400e3;
            attrs[4] = 0x7f0400e4;
            attrs[5] = 0x7f040121;
            attrs[6] = 0x7f040256;
            attrs[7] = 0x7f04048e;
            attrs[8] = 0x7f040676;
            CameraView = attrs;
        }

        private styleable() {
        }
    }
}
