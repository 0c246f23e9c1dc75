package com.velvafen.mobile.camera;

public final class R {

    public static final class anim {
        public static final int dialog_in_anim = 2130772006;
        public static final int dialog_out_anim = 2130772007;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099754;
        public static final int purple_200 = 2131100309;
        public static final int purple_500 = 2131100310;
        public static final int purple_700 = 2131100311;
        public static final int selector_camera_btn_blue_txt = 2131100380;
        public static final int selector_camera_btn_white_txt = 2131100381;
        public static final int teal_200 = 2131100402;
        public static final int teal_700 = 2131100403;
        public static final int white = 2131100430;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_size = 2131165321;
        public static final int top_size = 2131165929;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn_camera_shape = 2131231394;
        public static final int bg_btn_primary_new = 2131231423;
        public static final int bg_ff6600_circle = 2131231534;
        public static final int bg_ff6600_round_8 = 2131231537;
        public static final int bg_white_border_999_round_8 = 2131231812;
        public static final int bg_white_round_12 = 2131231820;
        public static final int camera_mask_selfie = 2131231935;
        public static final int car = 2131231940;
        public static final int coat_mask = 2131231972;
        public static final int driver_license_front_mask = 2131232231;
        public static final int goodcar = 2131232278;
        public static final int healthy_certification_mask = 2131232293;
        public static final int i_camera_flash_off = 2131232894;
        public static final int i_camera_flash_on = 2131232895;
        public static final int ic_camera_close = 2131232956;
        public static final int ic_camera_complete = 2131232957;
        public static final int ic_camera_edit_blue_pen = 2131232958;
        public static final int ic_camera_edit_gray_pen = 2131232959;
        public static final int ic_camera_gray_undo = 2131232961;
        public static final int ic_camera_mask_box = 2131232962;
        public static final int ic_camera_position = 2131232965;
        public static final int ic_camera_shutter_highlighted = 2131232966;
        public static final int ic_camera_shutter_normal = 2131232967;
        public static final int ic_camera_storage = 2131232969;
        public static final int ic_camera_white_undo = 2131232970;
        public static final int ic_flash_light_off = 2131233038;
        public static final int ic_flash_light_on = 2131233040;
        public static final int ic_launcher_background = 2131233087;
        public static final int ic_launcher_foreground = 2131233088;
        public static final int ic_photo_requirement = 2131233168;
        public static final int ic_play_voice = 2131233171;
        public static final int ic_torch_off = 2131233268;
        public static final int ic_torch_off_hight = 2131233269;
        public static final int ic_torch_on = 2131233270;
        public static final int icon_back_camera = 2131233354;
        public static final int icon_fail_red = 2131233501;
        public static final int icon_take_photo_common = 2131233851;
        public static final int photo_land_defult = 2131234467;
        public static final int photo_land_driver = 2131234468;
        public static final int photo_land_people = 2131234469;
        public static final int sample_custom_foreground = 2131234628;
        public static final int shape_btn_primary_disable_new = 2131234865;
        public static final int shape_camera_btn_edit_end = 2131234870;
        public static final int shape_camera_btn_edit_finish = 2131234871;
        public static final int shape_camera_btn_edit_start = 2131234872;
        public static final int vehicle_license_front_mask = 2131235034;
        public static final int vehicle_license_sub_front_mask = 2131235035;
        public static final int white_stroke_button = 2131235072;
        public static final int white_stroke_button_4dp = 2131235073;
        public static final int white_stroke_button_4dp_999 = 2131235074;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btCameraSwitch = 2131362191;
        public static final int btReTake = 2131362225;
        public static final int btShutter = 2131362229;
        public static final int btUse = 2131362236;
        public static final int camera_container = 2131362454;
        public static final int clDrag = 2131362578;
        public static final int cl_take_photo_common = 2131362620;
        public static final int fl_photo_sample = 2131363184;
        public static final int guideline = 2131363411;
        public static final int ivClose = 2131363631;
        public static final int ivDragPen = 2131363644;
        public static final int ivEditable = 2131363645;
        public static final int ivFlash = 2131363654;
        public static final int ivForeGround = 2131363655;
        public static final int ivPhotoTaken = 2131363698;
        public static final int ivRevoke = 2131363707;
        public static final int ivTorch = 2131363734;
        public static final int ivTorchCenter = 2131363735;
        public static final int iv_flash_light = 2131363915;
        public static final int iv_photo_content = 2131364060;
        public static final int iv_photo_delete = 2131364061;
        public static final int iv_sample = 2131364126;
        public static final int llBottomButtons = 2131364439;
        public static final int llBottomButtonsTop = 2131364440;
        public static final int llTakenButtons = 2131364517;
        public static final int ll_photo_preview_content = 2131364818;
        public static final int ll_take_photo_operation = 2131364939;
        public static final int main = 2131365059;
        public static final int rc_photos = 2131365705;
        public static final int rlTopButtons = 2131365822;
        public static final int rl_free_container = 2131365841;
        public static final int tvCancel = 2131366597;
        public static final int tvDrag = 2131366655;
        public static final int tvFinish = 2131366677;
        public static final int tv_action_btn = 2131367014;
        public static final int tv_bottom_txt = 2131367141;
        public static final int tv_content = 2131367264;
        public static final int tv_counter = 2131367288;
        public static final int tv_desc = 2131367336;
        public static final int tv_index = 2131367646;
        public static final int tv_left_button = 2131367789;
        public static final int tv_photo_requirement = 2131367999;
        public static final int tv_right_button = 2131368231;
        public static final int tv_title = 2131368471;
        public static final int tv_top_txt = 2131368500;
        public static final int v_clickable_area = 2131368765;
        public static final int view_finder = 2131368879;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_camera_edit_pic = 2131558461;
        public static final int activity_camera_normal = 2131558462;
        public static final int layout_photo_frame = 2131559610;
        public static final int new_layout = 2131559755;
        public static final int view_custom_dialog_content = 2131559922;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689483;
        public static final int ic_launcher_round = 2131689485;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886218;
        public static final int cancel = 2131886379;
        public static final int drag_circle = 2131886668;
        public static final int finish = 2131886833;
        public static final int touch_light_on = 2131888723;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2131951878;
        public static final int Theme_Camera = 2131952102;
        public static final int main_menu_animStyle = 2131952484;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_path = 2132082689;

        private xml() {
        }
    }

    private R() {
    }
}
