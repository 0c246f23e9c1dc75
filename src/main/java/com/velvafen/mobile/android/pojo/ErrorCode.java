/*
 * Gathers server result codes as string constants, so callers compare a response's code text
 * against them with equals rather than as numbers. The interface holds constants only. The values
 * range from one-character codes like "5" to seven-digit ones like "3110001", and one of them is
 * negative.
 */
package com.velvafen.mobile.android.pojo;

public interface ErrorCode {

    String ERROR_NO_BANK_CARD = "5006"; //未绑定银行卡

    String ERROR_BANK_DATA_NOT_MIGRATED = "5005"; //银行卡数据未迁移

    String ERROR_SESSION_INVADILE = "5";

    String ERROR_REFUND_HAS_TASK = "8213"; //退货单身上还有普通，冷链或者美食单子
    String ERROR_REFUND_HAS_SITE = "8216"; //退货单身上还有现场单
    String ERROR_REFUND_HAS_DEBT = "8219"; //退货强运营欠款
    String ERROR_ORDER_CANCAL = "8107"; //京东取消订单
    String JD_COLLECT_ORDER_SPLIT = "8403"; //揽件单需要拆单
    String JD_COLLECT_SYSTEM_ERROR = "8404"; //揽件系统异常

    /**
     * EMPTY_LIST below has the same value "301", so a check against either constant matches
     * exactly the same responses.
     */
    String ERROR_ORDER_FETCH = "301";

    String ERROR_NEED_UPLOAD_SIGN = "60230";
    String NEED_SELFIE = "60270";

    String ERROR_NEED_ACTIVATE_JD_CARD = "60310"; //需要激活京东卡

    String ERROR_URL_DIALOG = "424"; //需要展示url的dialog

    String ERROR_NEED_CALL_BEFORE_FINISH = "90020"; //需要电话沟通后完成订单

    //订单处理失败
    String ERROR_WRONG_ORDER_PROCESS = "361";

    String DISPATCH_CITY_ORDER_NEED_ONLINE_TRANING = "418";

    String DISPATCH_CITY_ORDER_NEED_OFFLINE_TRANING = "419";

    String OFFLINE_TRAINING = "408";

    String TRANSPORTER_ACCEPT_NEED_PACKAGE = "411";

    String NO_REGIST_ARGUMENT = "410";

    String ERROR_REQUEST_TIRO = "480";

    String ERROR_NO_EMDICAL_CERTIFICATE = "422";

    //请上传保险单
    String ERROR_NO_AUTO_INSURANCE = "337";

    //数据已经上传
    String ERROR_ALREADY_UPLOADED = "350";

    //暂无配置信息
    String ERROR_NO_CONFIG = "351";

    //无处理单
    String ERROR_NO_ORDER_PROCESS = "360";

    /**
     * The leading minus sign is part of the string, so this never equals "319"
     * (NOT_NEAR_RECEIVER).
     */
    String COMPENSATE_LOCATION = "-319";

    //取货时未到达商户
    String NOT_ARRIVE_SHOP_WHEN_FETCH = "328";

    //强制完成任务的code码
    String FORCE_CODE_RECEIVE_CODE_FINISH = "10";

    //位置不符
    String FORCE_CODE_POSITION_FINISH = "11";

    String DISTANCE_TOO_SHORT = "320";

    String NO_ORDERS = "303";

    String EMPTY_LIST = "301";

    String NO_GPS = "321";

    String ERROR_START_WORK_VERIFY = "7001";

    //余额不足
    String ERROR_SHORT_OF_REST_MONEY = "4002";

    String NOT_SEND_TO_SHOP = "330";

    String NOT_ARRIVE_SHOP = "327";

    String NOT_RETURN_ARRIVE_SHOP = "329";

    String NOT_NEAR_RECEIVER = "319";

    //京东继续扫码
    String ERROR_JD_CONTINUE_SCAN_CODE = "8208";

    String SHOP_NO_OPERATION_FETCH = "3110001";

    String CANCEL_DISTANCE_VERIFY_FAILED = "3100008";
}
