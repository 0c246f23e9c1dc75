package com.velvafen.mobile.delivery.pojo;

/**
 * Groups result codes as String constants. As interface fields they are implicitly public static
 * final, and as strings they must be compared with equals, not ==.
 */
public interface ErrorCode {
    // 强制点确认收货并改为已完成
    String FORCE_CODE_RECEIVE_CODE_FINISH = "10";

    String FORCE_CODE_POSITION_FINISH = "11";

    /** 请求列表错误码 */
    String EMPTY_LIST = "301";
    /** 没有新的订单 */
    String NO_ORDERS = "303";
    /** 拉取任务关闭 */
    String FETCH_PULLTASK_CLOSE = "150017";
    /** 拉取任务尚未开放 */
    String FETCH_PULLTASK_NEVEROPEN = "150018";
    /** 拉取任务尚未同步，请稍后获取 */
    String FETCH_PULLTASK_NOTCONN = "150019";
    /** 暂无拉取权限 */
    String FETCH_PULLTASK_NOTPERMISSION = "150020";

    /** 会话失效(用户未登录或登录过期) */
    String ERROR_SESSION_INVADILE = "5";
    /**
     * Has the same value as EMPTY_LIST, so a check against either constant matches the same code.
     */
    String ERROR_ORDER_FETCH = "301";
    String LOGIN_FAILED = "110";
    String LOGIN_NOT_REGISTER = "202";
    String CHECK_TASK_TASK_NOT_YOURS = "96001";
    String CHECK_TASK_TASK_FINISHED = "96002";

    /**
     * Values differ in length, from one digit up to seven, so they are matched as whole strings
     * and never by prefix.
     */
    String EXCEPTION_REPORT_DISTANCE_ERROR = "1008";

    String ERROR_REQUEST_TIRO = "480";

    //采集单页面错误码
    String ERROR_COLLECT_ORDER_NOT_EXSIT = "60001";
    String ERROR_COLLECT_ORDER_NOT_YOURS = "60003";
    /**
     * A second code under a similar name to ERROR_COLLECT_ORDER_NOT_YOURS; each value must be
     * checked on its own.
     */
    String ERROR_COLLECT_ORDER_NOT_YOURS_2 = "8203";




    String TRANSPORTER_ACCEPT_NEED_PACKAGE = "411";
    String ERROR_ORDER_CANCAL = "8107";
    String ERROR_REFUND_HAS_SITE = "8216";
    String ERROR_REFUND_HAS_DEBT = "8219";
    String ERROR_TRACK_CHECK_DETAIL = "60263";
    String ERROR_NEED_UPLOAD_SIGN = "60230";
    String ERROR_NEED_ACTIVATE_JD_CARD = "60310";
    //已经在申请退款中了
    String ERROR_REFUND_HAS_TASK = "8213";

    /*JD开通取货码回调错误码*/
    String JD_NO_ORDER_CANCEL = "160038";
    /**
     * These JD_NO_ constants are grouped under the comment above, but their values do not all
     * start the same way, so each has to be matched in full.
     */
    String JD_NO_ORDER_ALREADY_PICK_PU = "160039";
    String JD_NO_OTHER_STATUS_ERROR = "160006";
    String JD_NO_ACTIVATED_PACKAGE = "160332";
    String JD_NO_OPEN_FETCH_C = "160333";

    String ERROR_NEED_CALL_BEFORE_FINISH = "90020";

    //转单尝试失败
    String TRANSFER_ORDER_TRY_AGAIN = "706";

    String JD_COLLECT_ORDER_SPLIT = "8403";
    String JD_COLLECT_SYSTEM_ERROR = "8404";
    String ERROR_NO_EMDICAL_CERTIFICATE = "422";

    /** 没有订单推送配置  */
    String ERROR_NO_ORDER_PROCESS = "360";

    /** 订单推送配置错误 */
    String ERROR_WRONG_ORDER_PROCESS = "361";
    /**无定位信息*/
    String NO_DADA_LOCATION = "318";
    /**与收货人距离过远*/
    String NOT_NEAR_RECEIVER = "319";
    String ERROR_NO_CONFIG = "351";
    String OFFLINE_TRAINING = "408";
    String ERROR_ALREADY_UPLOADED = "350";

    String NEED_SELFIE = "60270";

    String XYZ_VALIDATION_ERROR = "6";

    /**
     * The minus sign is part of the string, so this never equals NOT_NEAR_RECEIVER's "319".
     */
    String COMPENSATE_LOCATION = "-319";

    /**银行卡无效(无银行卡)*/
    String ERROR_NO_BANK_CARD = "5006";

    String ERROR_JD_CONTINUE_SCAN_CODE = "8208";

    //定向单已定向
    String ERROR_XIANFENG_PLAN_COVERALL = "429";
    //定向单未指派，需要交保证金
    String ERROR_XIANFENG_PLAN_DEPOSIT = "425";
    /**
     * A second value next to ERROR_XIANFENG_PLAN_DEPOSIT; a check for either case has to test both
     * strings.
     */
    String ERROR_XIANFENG_PLAN_DEPOSIT_2 = "427";

    String ERROR_URL_DIALOG = "424";
    String DISPATCH_CITY_ORDER_NEED_ONLINE_TRANING = "418";
    String DISPATCH_CITY_ORDER_NEED_OFFLINE_TRANING = "419";

    String DISTANCE_TOO_SHORT = "320";
    String NO_GPS = "321";
    /**
     * 没有注册参数
     */
    String NO_REGIST_ARGUMENT = "410";

    String NOT_SEND_TO_SHOP = "330";
    String NOT_RETURN_ARRIVE_SHOP = "329";
    String NOT_ARRIVE_SHOP_WHEN_FETCH = "328";
    String NOT_ARRIVE_SHOP = "327";
    String CANCEL_DISTANCE_VERIFY_FAILED = "3100008";
    String ERROR_BANK_DATA_NOT_MIGRATED = "5005";

    String ERROR_NO_AUTO_INSURANCE = "337";
    String ERROR_REGION_INCORRECT = "611";

    /** 开学季  */
    String RDT_SCHOOL_ORDER_EMPTY = "210025";
    String RDT_SCHOOL_ORDER_LIST_EMPTY = "210024";
    String RDT_SCHOOL_ORDER_FAIL = "210026";

    /** 余额不足 */
    String ERROR_SHORT_OF_REST_MONEY = "4002";

    /** 一键登录骑士未注册 */
    String ONE_KEY_LOGIN_NOT_REGISTER = "3301004";
    /** 一键登录失败 */
    String ONE_KEY_LOGIN_FAILED = "3301003";

    /** 虚拟号绑定失败 */
    String VIRTUAL_PHONE_UPDATE_BIND_FAIL = "2401";

    String COMMIT_REFUND_FAIL = "3358233";
    String SHOP_NO_OPERATION_FETCH = "3110001";

    /**
     * The interface has no methods, so any class that implements it only inherits these constants.
     */
    String ERROR_START_WORK_VERIFY = "7001";

}
