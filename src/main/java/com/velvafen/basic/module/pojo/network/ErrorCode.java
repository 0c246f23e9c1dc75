/*
 * Catalogue of server error codes as String constants. Interface fields are implicitly public
 * static final, so callers refer to ErrorCode.NAME or implement the interface. As Strings, codes
 * match only on exact characters: "301" is not the int 301 and not "0301". Values run from one
 * digit ("5") to eight ("33570001"). Names are not unique keys for values, since "301" appears
 * under two names.
 */
package com.velvafen.basic.module.pojo.network;

public interface ErrorCode {
    String CABINET_DOOR_NOT_CLOSED        = "3500003";
    String STORE_SCAN_ACCEPT_ORDER_GUIDE  = "3330001";
    String SHOP_NO_OPERATION_FETCH        = "3110001";
    /**
     * 拉取任务关闭
     */
    String FETCH_PULLTASK_CLOSE           = "150017";
    /**
     * 拉取任务从来没开启过
     */
    String FETCH_PULLTASK_NEVEROPEN       = "150018";
    /**
     * 拉取任务服务连接中断
     */
    String FETCH_PULLTASK_NOTCONN         = "150019";
    /**
     * 拉取任务没有权限
     */
    String FETCH_PULLTASK_NOTPERMISSION   = "150020";
    /**
     * Single-digit codes sit beside longer ones, and an equals check on "5" does not match "50" or
     * "500".
     */
    String ERROR_SESSION_INVADILE         = "5";
    String ERROR_SECURITY_VERIFY         = "11103501";
    String XYZ_VALIDATION_ERROR           = "6";
    String ERROR_ALREADY_UPLOADED         = "350";
    String ERROR_NO_CONFIG                = "351";
    String ERROR_USER_NOT_EXIST           = "11001";
    String ERROR_VEHICLE_NOT_BIND         = "40004";
    String ERROR_NOT_ADULT                = "7015";
    /**
     * 登陆验证错误
     */
    String LOGIN_FAILED                   = "110";
    /**
     * 登录时用户未注册
     */
    String LOGIN_NOT_REGISTER             = "202";

    /**
     * Distinct from LOGIN_FAILED ("110") and LOGIN_NOT_REGISTER ("202"), so a check for one login
     * code does not cover this pair.
     */
    String ONE_KEY_LOGIN_FAILED = "3301003";

    String ONE_KEY_LOGIN_NOT_REGISTER = "3301004";

    String ERROR_USING_CHEATS             = "11113001";
    /**
     * Same value as EMPTY_LIST below, so a "301" reply matches both names and handlers comparing
     * against either treat it alike.
     */
    String ERROR_ORDER_FETCH              = "301";
    String ERROR_ORDER_FAILED             = "306";
    /**
     * 注册参数不全
     */
    String NO_REGIST_ARGUMENT             = "410";
    String TRANSPORTER_ACCEPT_NEED_PACKAGE = "411";
    /**
     * 转单
     */
    String TRANSFER_ORDER_TRY_AGAIN       = "706";
    /**
     * 开工之前发生的错误
     */
    String ERROR_START_WORK_VERIFY        = "7001";
    String ERROR_REFUND_HAS_TASK          = "8213";
    String ERROR_REFUND_HAS_SITE          = "8216";
    String ERROR_REFUND_HAS_DEBT          = "8219";
    String COMMIT_REFUND_FAIL             = "3358233";
    String ERROR_INTERCEPT_CODE           = "170000";
    String ERROR_RESTRICTED_ACCEPT        = "110003";

    String ERROR_ORDER_CANCAL             = "8107";
    String RDT_SCHOOL_ORDER_FAIL = "210026";
    String RDT_SCHOOL_ORDER_LIST_EMPTY = "210024";
    String RDT_SCHOOL_ORDER_EMPTY = "210025";
    String ERROR_WEAK_ACCEPT_DO_NOT_REMOVE = "20018";
    String ERROR_WEAK_REFUSE_ONLY_TOAST = "20017";
    String NO_DADA_LOCATION               = "318";
    String NOT_NEAR_RECEIVER              = "319";
    String DISTANCE_TOO_SHORT             = "320";

    String NO_GPS                         = "321";
    String CHECK_TASK_TASK_FINISHED       = "96002";
    String CHECK_TASK_TASK_NOT_YOURS      = "96001";
    String VEHICLE_CHECK_TASK_NOT_EXIST      = "96020";
    String ERROR_DEPOSIT_REQUIRED         = "647";
    String ERROR_REGION_INCORRECT         = "611";
    String ERROR_NO_EMDICAL_CERTIFICATE   = "422";
    /**
     * 需要弹窗
     */
    String ERROR_URL_DIALOG               = "424";
    /**
     * 离线培训
     */
    String OFFLINE_TRAINING               = "408";
    String JD_NO_ACTIVATED_PACKAGE        = "160332";
    String ERROR_SHOW_NEW_GUY_CHAIN       = "70000";
    String ERROR_XIANFENG_PLAN_DEPOSIT    = "425";

    /**
     * Its own value beside ERROR_XIANFENG_PLAN_DEPOSIT ("425"); matching one does not match the
     * other.
     */
    String ERROR_XIANFENG_PLAN_DEPOSIT_2    = "427";

    String ERROR_XIANFENG_PLAN_COVERALL   = "429";

    String ERROR_NEED_YISHI               = "40929";

    String ERROR_TWO_WHEEL_KNIGHT_REDIRECT = "40927";

    String ERROR_FOUR_WHEEL_DRIVER_REDIRECT = "60340";

    // 服务费协议费率显示弹窗
    String ERROR_SHOW_PAYMENT_AGREEMENT   = "40901";
    String FETCH_ORDER_HAS_ARRIVE_SHOP_ERROR  = "3330007";

    /**
     *提现费率协议弹窗code
     */
    String ERROR_CASH_WITHDRAWAL_PROTOCOL_CODE="4040";

    /**
     * 提现身份证正面背面弹窗code
     */
    String ERROR_CASH_WITHDRAWAL_NEED_UPLOAD_ID_CARD_BACK_CODE="4041";

    String ERROR_SHORT_OF_REST_MONEY = "4002";

    String ERROR_BANK_DATA_NOT_MIGRATED = "5005";

    String ERROR_NO_BANK_CARD = "5006";

    String DISPATCH_CITY_ORDER_NEED_ONLINE_TRANING = "418";

    String DISPATCH_CITY_ORDER_NEED_OFFLINE_TRANING = "419";

    /**
     *快递强制收货码位完成
     */
    String FORCE_CODE_RECEIVE_CODE_FINISH = "10";

    /**
     *快递强制码位完成
     */
    String FORCE_CODE_POSITION_FINISH = "11";
    /**
     * 未分配订单
     * **/
    String NO_ORDERS = "303";

    String ERROR_WRONG_ORDER_PROCESS   = "361";

    String NOT_ARRIVE_SHOP = "327";

    String NOT_ARRIVE_SHOP_WHEN_FETCH = "328";

    String NOT_SEND_TO_SHOP = "330";

    String ERROR_REQUEST_TIRO   = "480";

    String ERROR_NO_ORDER_PROCESS   = "360";

    String NOT_RETURN_ARRIVE_SHOP   = "329";

    /**
     * Shares "301" with ERROR_ORDER_FETCH; in a chain of comparisons, whichever name is tested
     * first takes the case.
     */
    String EMPTY_LIST = "301";

    String ROUND_TRIP_ORDER_ARRIVE_BLOCK = "11112341";

    String NEED_SELFIE = "60270";

    String ERROR_NEED_UPLOAD_SIGN ="60230";

    String ERROR_TRACK_CHECK_DETAIL = "60263";


    /***返回保险弹窗****/
    String ERROR_NO_AUTO_INSURANCE = "337";

    String ERROR_FREIGHT_NEED_SIGN = "338";

    String JD_NO_OPEN_FETCH_DISPATCH = "60266";

    String JD_NO_OPEN_FETCH_DISPATCH_1 = "60267";

    String JD_NO_OPEN_FETCH_C = "160333";

    String JD_NO_ORDER_CANCEL = "160038";
    // 已取货
    String JD_NO_ORDER_ALREADY_PICK_PU = "160039";
    String JD_NO_OTHER_STATUS_ERROR = "160006";

    String ERROR_JD_SUPPLY_CHAIN_STARTUP = "201012";

    String ERROR_NEW_EXCEPTION_REPORT_ROLL_BACK = "11382000";

    String ERROR_NEW_EXCEPTION_REPORT_RESULT_ROLL_BACK = "11382001";

    String JD_COLLECT_ORDER_SPLIT  = "8403";

    String JD_COLLECT_SYSTEM_ERROR = "8404";

    String ERROR_JD_CONTINUE_SCAN_CODE = "8208";

    /***
     * @des 无权限操作快递单
     */
    String ERROR_COLLECT_ORDER_NOT_YOURS_2  = "8203";

    String RISK_HANDLE_ERROR_CODE = "605";
    /**
     * RISK_HANDLE_ERROR_CODE and this _HARD variant are different codes, "605" and "501".
     */
    String RISK_HANDLE_ERROR_CODE_HARD = "501";

    String ERROR_ACCEPT_NEED_DIALOG= "99999";

    String ERROR_ACCEPT_NEED_TRAIN = "3130001"; //需要培训

    String ERROR_FORBID_KNIGHT_ACCEPT_ORDER = "25000";

    String VIRTUAL_PHONE_UPDATE_BIND_FAIL = "2401";

    String ERROR_COLLECT_ORDER_NOT_YOURS = "60003";

    String ERROR_COLLECT_ORDER_NOT_EXSIT = "60001";

    String ERROR_NEED_ACTIVATE_JD_CARD = "60310";

    String ERROR_NO_BLUETOOTH = "8006";

    /**
     * The V2 name has its own value, "8008", so a check against ERROR_NO_BLUETOOTH's "8006" misses
     * it.
     */
    String ERROR_NO_BLUETOOTH_V2 = "8008";

    String ERROR_NEED_CALL_BEFORE_FINISH = "90020";

    String ERROR_FINISH_ORDER_NO_CALL_RECEIVER = "33570001";

    String ERROR_FINISH_ORDER_GUOBU = "3100336";

    /**
     * The _NEW variant carries a value of its own, "3100337" against "3100336", like the _V2 pairs
     * below.
     */
    String ERROR_FINISH_ORDER_GUOBU_NEW = "3100337";

    String CANCEL_DISTANCE_VERIFY_FAILED = "3100008";

    String EXCEPTION_REPORT_DISTANCE_ERROR = "1008";

    String ERROR_ORDER_LIST_DETAIL_GRAY_DEGRADE = "3000001";

    String ERROR_ORDER_LIST_DETAIL_GRAY_DEGRADE_V2 = "3000002";

    String OFFLINE_PHOTOS_UPLOAD_UNABLE_ERROR = "11362000";

    String TRANSPORTER_ORDER_CONSISTENT_ERROR = "11362002";

    String OVER_MAX_PHOTOS_ERROR = "11362004";
}
