/*
 * Collects the string keys used to pass or store values between screens, covering orders, tasks,
 * locations, photos, JD and carload scans, and web routing. Only the string value matters when a
 * value is read or written, so two constants with the same string would share one slot. Several
 * constant names differ from their strings: TYPE is "extra_type", EXTRA_JD_ORDER_NO is
 * "jd_delivery_no" and CURRENT_PAGE_POSITION is "postion". Always reuse the constant rather than
 * retyping the literal.
 */
package com.velvafen.mobile.android.constants;

public class Extras {

    public static final String LAST_ORDER_DATE = "last_order_date";
    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_DESCRIPTION_INFO = "extra_description_info";
    public static final String EXTRA_POPINFO = "extra_popinfo";
    public static final String EXTRA_BANK = "extra_bank";
    public static final String EXTRA_FILE_PATH = "extra_file_path";
    /**
     * The stored key is jd_delivery_no, so code that reads the value by literal must use that
     * string, not one built from the constant name.
     */
    public static final String EXTRA_JD_ORDER_NO = "jd_delivery_no";
    public static final String JD_CONTINUE_SCAN_LIST = "jd_continue_scan_list";
    public static final String EXTRA_JD_ORDER_WRONG_MESSAGE = "jd_order_wrong_message";
    public static final String EXTRA_JD_ORDER_FINISH = "jd_order_finish";
    public static final String EXTRA_JD_ORDER_SET = "extra_jd_order_set";
    public static final String EXTRA_LOGIN_OUT = "login_out";
    public static final String EXTRA_IMAGE = "extra_image";
    public static final String EXTRA_AUTO_LOAD = "extra_auto_load";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_REOPEN = "extra_reopen";
    public static final String EXTRA_STATUS_ARRAY = "extra_status_array";
    public static final String EXTRA_TASK_ID = "extra_task_id";
    public static final String EXTRA_TASK = "extra_task";
    public static final String EXTRA_TASKS = "extra_tasks";
    /**
     * Singular and plural forms are distinct keys, such as extra_order and extra_orders, so a list
     * stored under one is not found under the other.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_ORDER = "extra_order";
    public static final String EXTRA_ORDERS = "extra_orders";
    /**
     * extra_lat and extra_lng are separate keys from dada_lat/dada_lng and
     * receiver_lat/receiver_lng, so a value written under one pair is not visible under another.
     */
    public static final String EXTRA_LAT = "extra_lat";
    public static final String EXTRA_LNG = "extra_lng";
    public static final String EXTRA_QR_CODE = "extra_qr_code";
    public static final String ASSIGN_DATA = "assign_order";
    public static final String ASSIGN_TIME = "assign_time";
    public static final String EXTRA_WITHDRAW_STATUS = "extra_withdraw_status";
    public static final String EXTRA_YOUR_URL = "extra_your_url";
    public static final String EXTRA_YOUR_NAME = "extra_your_name";
    public static final String EXTRA_YOUR_ID = "extra_your_id";
    public static final String EXTRA_PHOTO_ID_CARD = "extra_photo_id_card";
    public static final String EXTRA_PHOTO_YOU = "extra_photo_you";
    public static final String EXTRA_PHOTO_TYPE = "extra_photo_type";
    public static final String EXTRA_YOUR_BITMAP = "extra_your_bitmap";
    public static final String EXTRA_POSITIVE_BITMAP = "extra_positive_bitmap";
    public static final String EXTRA_POSITIVE_URL = "extra_positive_url";
    public static final String EXTRA_PHOTO_TAKER = "extra_photo_taker";
    public static final String EXTRA_SEND_CODE = "extra_send_code";
    /**
     * Despite the EXTRA_ prefix in the name, the key is order_fail_type, without extra_.
     */
    public static final String EXTRA_ORDER_FAIL_TYPE = "order_fail_type";

    public static final String DELIVERY_FAILED_REASONS = "delivery_failed_reasons";
    public static final String EXTRA_ORDER_ACTION = "extra_order_action";
    public static final String HISTORY_ADDRESSES = "history_addresses";
    public static final String FEEDBACK_CATEGORIES = "feedback_categories";
    public static final String GETUI_CLIENT_ID = "getui_client_id";
    public static final String EXTRA_LOCATE_TIME = "extra_locate_time";
    /**
     * EXTRA_ACCURACY ("extra_accuracy") and ACCURACY ("accuracy") are two different slots.
     */
    public static final String EXTRA_ACCURACY = "extra_accuracy";
    public static final String EXTRA_LOCATION_PROVIDER = "extra_location_provider";
    public static final String EXTRA_EVALUATION_ENTRY = "evaluation_entry";// 评价来源

    public static final String TYPE = "extra_type";
    /**
     * These keys are bare words, so any other code that writes "from", "message" or "offset" into
     * the same container shares the slot.
     */
    public static final String FROM = "from";
    public static final String MESSAGE = "message";
    public static final String OFFSET = "offset";
    public static final String DADA_LNG = "dada_lng";
    public static final String DADA_LAT = "dada_lat";
    public static final String SOURCE_TYPE = "source_type";
    public static final String PHONE = "extra_phone";
    public static final String POLITE_CONTAINER = "last_polite";

    public static final String ORDER_LISTENER_FIRST_INSTALL = "order_listener_first_install";
    public static final String ORDER_LISTENER_CHANGED = "order_listener_changed";

    public final static String SOURCE_TYPE_NOTIFICATION = "from_notification";

    public final static String REQUEST_CODE = "request_code";
    public static final String IS_SCAN_CODE = "is_scan_code";
    public static final String ITEM_ID = "item_id";
    public static final String CODE_TYPE = "code_type";
    public static final String POSITION = "position";
    public static final String ACCURACY = "accuracy";
    public static final String FINISH_CODE = "finish_code";
    public static final String FORCE_CODE = "force_code";
    public static final String EXTRA_SHOW_FINGER_GUIDE="extra_show_finger_guide";
    public static final String PARCEL_CODE_TYPE = "parcel_code_type";
    public static final String EXTRA_CITY_CODE = "extra_city_code";
    public static final String IS_TO_DETAILS = "is_to_details";
    /**
     * The online and local order keys form parallel single, list and id sets with different
     * strings, so an order stored under ONLINE_ORDER is not read through LOCAL_ORDER.
     */
    public static final String ONLINE_ORDER = "online_order";
    public static final String ONLINE_ORDERS = "online_orders";
    public static final String ONLINE_ORDER_ID = "online_order_id";
    public static final String LOCAL_ORDER = "local_order";
    public static final String LOCAL_ORDERS = "local_orders";
    public static final String LOCAL_ORDER_ID = "local_order_id";
    public static final String FACE_ORDER_NUM = "face_order_num";
    public static final String EARNING_ORDER = "extra_earning_order";
    public static final String RESIDENT_ORDER = "resident_order";
    public static final String DISTANCE = "distance";

    public static final String EXTRA_CASH_INFO = "extra_cash_info";
    public static final String EXTRA_ROUTER_URI = "router_uri";
    /**
     * The key string is spelled postion, which differs from POSITION's "position", so the two
     * never collide.
     */
    public static final String CURRENT_PAGE_POSITION = "postion";
    public static final String IS_FROM_CARLOAD = "is_from_carload";//是否从整车扫码进入
    public static final String EXTRA_TAB_ITEM="tab_item";
    /**
     * The stored key is exactly router_use_toorbar_in_webview, so match it through this constant.
     */
    public static final String EXTRA_ROUTER_USE_TOOLBAR_IN_WEBVIEW = "router_use_toorbar_in_webview";
    public static final String CARLOAD_DISCHARGE_CONTINUE_SCAN_LIST="carload_discharge_continue_scan_list";//整车卸货条码
    public static final String CARLOAD_LUGGAGE_CONTINUE_SCAN_LIST="carload_luggage_continue_scan_list";//整车行李码
    public static final String CITY_EXPRESS_ITEM = "city_express_item";
    public static final String DELIVERY_ID = "delivery_id";



    //用户新人增长相关信息
    public static final String ATTRACT_NEW_USER_INFO = "attract_new_user_info";



    //PoiType
    public static final String APP_POI_TYPE = "app_poi_type";
    /**
     * These keys repeat words used above without the extra_ prefix, such as ORDER against
     * EXTRA_ORDER and ORDER_ID against EXTRA_ORDER_ID. They are separate slots and cannot be
     * swapped for each other.
     */
    public final static String ORDER = "order";
    public final static String ORDER_ID = "order_id";
    public final static String CONTENT = "content";
    public final static String ADDRESS = "address";
    public final static String RECEIVER_ADDRESS = "receiver_address";
    public final static String RECEIVER_LAT = "receiver_lat";
    public final static String RECEIVER_LNG = "receiver_lng";
    public final static String IMAGE_URL = "image_url";
    public static final String FILEPATH_OR_URL = "filepath_or_url";

    public static final String ABNORMAL_CONTENT_SET = "abnormal_content_set";

}
