/*
 * Defines the integer codes that identify push message types and the string keys for
 * order-notification settings. The type codes run from 1 to 24, skipping 11 and 13, plus 99 for
 * the log upload. Codes 2, 3 and 19 are marked deprecated but remain defined.
 */
package com.velvafen.mobile.android.constants;

public class ConstanceUtils {

    /**
     * 推送的消息类型
     */
    public static final int MESSAGE_TYPE_NOTIFICATION_ORDER = 1;
    @Deprecated
    public static final int MESSAGE_TYPE_VERFIY_STATUS = 2;//资质审查
    @Deprecated
    public static final int MESSAGE_TYPE_GET_LOCATION = 3;
    public static final int MESSAGE_TYPE_COMMON_MSG = 4;
    public static final int MESSAGE_TYPE_NOTIFICATION_OPEN_URL = 5;//通知栏，展示url
    public static final int MESSAGE_TYPE_DIALOG_ORDER_ASSIGN = 6;//收到订单分配的提醒
    public static final int MESSAGE_TYPE_DIALOG_ORDER_CANCELL = 7;
    public static final int MESSAGE_TYPE_DIALOG_ORDER_DETAIL = 8;//可以跳转到仓库详情
    public static final int MESSAGE_TYPE_DIALOG = 9;
    public static final int MESSAGE_TYPE_NOTIFICATION_ORDER_DETAIL = 10;//跳转订单详情
    /**
     * The numbering skips 11 here and 13 before 14. A new type must use a value that no constant
     * in this list already has, because the types are plain ints with nothing to enforce
     * uniqueness.
     */
    public static final int MESSAGE_TYPE_ORDER_CANCEL_SUPPLIER_REPLY = 12;//订单召回
    public static final int MESSAGE_TYPE_DADA_UPDATE_CONFIG = 14;
    public static final int MESSAGE_TYPE_DADA_REGISTER = 15;
    public static final int MESSAGE_TYPE_AUTO_INSURANCE = 16;
    public static final int MESSAGE_TYPE_READ_NOTICE = 17;
    public static final int MESSAGE_TYPE_SAME_CITY_NOTICE = 18;
    @Deprecated
    public static final int MESSAGE_TYPE_AUDIO_NOTIC = 19;
    public static final int MESSAGE_TYPE_URGE = 20;
    public static final int MESSAGE_TYPE_NEW_URGE = 21;
    public static final int MESSAGE_TYPE_BY_ROUTER = 22;
    public static final int MESSAGE_TYPE_FOR_COMPENSATION = 23;
    public static final int MESSAGE_TYPE_FOR_INTERCEPT = 24;

    public static final int MESSAGE_TYPE_UPLOAD_LOG = 99;//上传单个手机的日志

    /**
     * The remaining constants are string tag and preference keys, not message type codes.
     */
    public static final String ORDER_NOTIFICATION_TAG = "order_notification";
    public static final String ORDER_NOTIFICATION_NUM = "order_notification_num";
    public static final String SETTING_ORDER_NOTIFICATION = "setting_order_notification";//设置页新订单提醒开关
    public static final String HARASSMENT_ORDER_NOTIFICATION = "harassment_order_notification";// 轰炸订单打开订单详情标记；
}
