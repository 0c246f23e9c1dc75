package com.jd.jrapp.library.legalpermission;

public final class R {
    private R() {

    }


    public static final class color {
        private color() {
        }

        public static final int legal_permission_default_dialog_bg = 0x7f0601e0;
        public static final int legal_permission_split_line = 0x7f0601e1;
        public static final int legal_permission_text_color = 0x7f0601e2;
        public static final int legal_permission_tint_color = 0x7f0601e3;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int legal_permission_default_dialog_bg = 0x7f080d91;
        public static final int legal_permission_ic_alert = 0x7f080d92;
        public static final int legal_permission_ic_install = 0x7f080d93;
        public static final int legal_permission_ic_notification = 0x7f080d94;
        public static final int legal_permission_ic_setting = 0x7f080d95;
    }

    public static final class id {
        private id() {
        }

        public static final int messageText = 0x7f0a0ceb;
        public static final int messageTitle = 0x7f0a0cec;
        public static final int negativeBtn = 0x7f0a0e3a;
        public static final int negativeLayout = 0x7f0a0e3b;
        public static final int permissionIcon = 0x7f0a0ed1;
        public static final int permissionText = 0x7f0a0ed2;
        public static final int permissionsLayout = 0x7f0a0ed4;
        public static final int positiveBtn = 0x7f0a0eef;
        public static final int positiveLayout = 0x7f0a0ef0;
    }

    public static final class layout {
        private layout() {
        }

        public static final int legal_permission_default_dialog_layout = 0x7f0d04f1;
        public static final int legal_permission_permission_item = 0x7f0d04f2;
    }

    public static final class string {
        private string() {
        }

        public static final int legal_permission_access_background_location = 0x7f12055f;
        public static final int legal_permission_activity_recognition = 0x7f120560;
        public static final int legal_permission_audio = 0x7f120561;
        public static final int legal_permission_calendar = 0x7f120562;
        public static final int legal_permission_calllog = 0x7f120563;
        public static final int legal_permission_camera = 0x7f120564;
        public static final int legal_permission_contacts = 0x7f120565;
        public static final int legal_permission_dialog_btn_cancel = 0x7f120566;
        public static final int legal_permission_dialog_btn_grant = 0x7f120567;
        public static final int legal_permission_dialog_btn_grant_iknow = 0x7f120568;
        public static final int legal_permission_dialog_btn_open = 0x7f120569;
        public static final int legal_permission_dialog_msg_function_necessary_grant = 0x7f12056a;
        public static final int legal_permission_dialog_msg_function_necessary_setting = 0x7f12056b;
        public static final int legal_permission_function_necessary_cancel_taoast = 0x7f12056c;
        public static final int legal_permission_function_request_title = 0x7f12056d;
        public static final int legal_permission_goto_setting = 0x7f12056e;
        public static final int legal_permission_image_video = 0x7f12056f;
        public static final int legal_permission_location = 0x7f120570;
        public static final int legal_permission_manage_external_storage = 0x7f120571;
        public static final int legal_permission_nearby_devices = 0x7f120572;
        public static final int legal_permission_not_registered = 0x7f120573;
        public static final int legal_permission_param_null = 0x7f120574;
        public static final int legal_permission_phone_state = 0x7f120575;
        public static final int legal_permission_phone_state_xiaomi = 0x7f120576;
        public static final int legal_permission_post_notification = 0x7f120577;
        public static final int legal_permission_record_audio = 0x7f120578;
        public static final int legal_permission_request_install_packages = 0x7f120579;
        public static final int legal_permission_sensors = 0x7f12057a;
        public static final int legal_permission_sms = 0x7f12057b;
        public static final int legal_permission_storage = 0x7f12057c;
        public static final int legal_permission_system_alert_window = 0x7f12057d;
        public static final int legal_permission_write_settings = 0x7f12057e;
    }

    public static final class style {
        private style() {
        }

        public static final int LegalPermissionDefaultDialog = 0x7f13010f;
    }
}
