package com.velvafen.module.scanner;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cornerColor = 2130968937;
        public static final int finderText = 2130969167;
        public static final int finderTextColor = 2130969168;
        public static final int finderTextSize = 2130969169;
        public static final int frameColor = 2130969209;
        public static final int laserColor = 2130969333;
        public static final int maskColor = 2130969467;
        public static final int resultPointColor = 2130969736;
        public static final int textLocation = 2130970036;
        public static final int textPadding = 2130970039;
        public static final int zxing_framing_rect_height = 2130970232;
        public static final int zxing_framing_rect_width = 2130970233;
        public static final int zxing_possible_result_points = 2130970234;
        public static final int zxing_preview_scaling_strategy = 2130970235;
        public static final int zxing_result_view = 2130970236;
        public static final int zxing_scanner_layout = 2130970237;
        public static final int zxing_use_texture_view = 2130970238;
        public static final int zxing_viewfinder_laser = 2130970239;
        public static final int zxing_viewfinder_mask = 2130970240;

        private attr() {}
    }

    public static final class color {
        public static final int scan_color_2490fa = 2131100360;
        public static final int scan_color_7F1FB3E2 = 2131100361;
        public static final int scan_color_C0FFBD21 = 2131100362;
        public static final int scan_color_FF1FB3E2 = 2131100363;
        public static final int scan_color_FFC0C0C0 = 2131100364;
        public static final int scan_color_ffffff = 2131100365;
        public static final int scan_zxing_60000000 = 2131100366;
        public static final int scan_zxing_b0000000 = 2131100367;
        public static final int scan_zxing_c0ffbd21 = 2131100368;
        public static final int scan_zxing_ffcc0000 = 2131100369;

        private color() {}
    }

    public static final class dimen {
        public static final int qr_capture_text_size = 2131165833;
        public static final int qr_corner_length = 2131165834;
        public static final int qr_corner_width = 2131165835;
        public static final int qr_tip_padding = 2131165836;
        public static final int radius = 2131165839;

        private dimen() {}
    }

    public static final class id {
        public static final int auto_focus = 2131362026;
        public static final int bottom = 2131362162;
        public static final int centerCrop = 2131362536;
        public static final int continue_collection = 2131362688;
        public static final int decode = 2131362764;
        public static final int decode_failed = 2131362765;
        public static final int decode_succeeded = 2131362766;
        public static final int encode_failed = 2131362941;
        public static final int encode_succeeded = 2131362942;
        public static final int fitCenter = 2131363097;
        public static final int fitXY = 2131363101;
        public static final int launch_product_query = 2131364298;
        public static final int preview_view = 2131365620;
        public static final int quit = 2131365687;
        public static final int restart_preview = 2131365797;
        public static final int return_scan_result = 2131365799;
        public static final int search_book_contents_failed = 2131366107;
        public static final int search_book_contents_succeeded = 2131366108;
        public static final int top = 2131366509;
        public static final int tv_scan_toast = 2131368254;
        public static final int viewfinder_view = 2131368939;
        public static final int zxing_back_button = 2131369040;
        public static final int zxing_barcode_surface = 2131369042;
        public static final int zxing_camera_closed = 2131369043;
        public static final int zxing_camera_error = 2131369044;
        public static final int zxing_decode = 2131369045;
        public static final int zxing_decode_failed = 2131369046;
        public static final int zxing_decode_succeeded = 2131369047;
        public static final int zxing_possible_result_points = 2131369048;
        public static final int zxing_preview_failed = 2131369049;
        public static final int zxing_prewiew_size_ready = 2131369050;
        public static final int zxing_viewfinder_view = 2131369051;

        private id() {}
    }

    public static final class layout {
        public static final int capture = 2131558789;
        public static final int zxing_barcode_scanner = 2131560100;

        private layout() {}
    }

    public static final class raw {
        public static final int beep = 2131820545;

        private raw() {}
    }

    public static final class string {
        public static final int not_support_barcode_type = 2131887733;

        private string() {}
    }

    public static final class styleable {
        public static final int[] ViewfinderView = {
                2130968937,
                2130969167,
                2130969168,
                2130969169,
                2130969209,
                2130969333,
                2130969467,
                2130969736,
                2130970036,
                2130970039 };
        public static final int ViewfinderView_cornerColor = 0;
        public static final int ViewfinderView_finderText = 1;
        public static final int ViewfinderView_finderTextColor = 2;
        public static final int ViewfinderView_finderTextSize = 3;
        public static final int ViewfinderView_frameColor = 4;
        public static final int ViewfinderView_laserColor = 5;
        public static final int ViewfinderView_maskColor = 6;
        public static final int ViewfinderView_resultPointColor = 7;
        public static final int ViewfinderView_textLocation = 8;
        public static final int ViewfinderView_textPadding = 9;
        public static final int[] zxing_camera_preview = {
                2130970232,
                2130970233,
                2130970235,
                2130970238 };
        public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static final int zxing_camera_preview_zxing_use_texture_view = 3;
        public static final int[] zxing_finder = {
                2130970234,
                2130970236,
                2130970239,
                2130970240 };
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
        public static final int[] zxing_view = { 2130970237 };
        public static final int zxing_view_zxing_scanner_layout = 0;

        private styleable() {}
    }
}
