/*
 * Declares shared string constants for tracking the verification flow. EVENT_* and STEP values
 * name steps and events such as requests, camera and flash changes, bundle and model loading, and
 * exits. KEY_*, API_* and PROCESS_TIME values name the fields that go with them, such as codes,
 * timings, tokens and sizes. The interface has no methods, so each field is implicitly public,
 * static and final and is read as a compile-time constant.
 */
package com.jd.aips.verify.tracker;

import common.annotation.ClassMarker;

@ClassMarker
public interface VerifyTracker {


    //事件名
    //流程步骤
    String STEP = "step";
    //流程开始
    String EVENT_ENTER = "enter";
    //流程结束
    String EVENT_END = "end";

    String EVENT_TRY_AGAIN = "try_again";

    //权限申请
    String EVENT_CHECK_CAMERA = "checkCamera";
    /**
     * "request" is a separate string from request_begin, request_end and request_fail, so the
     * plain event and its three stages never match each other.
     */
    String EVENT_REQUEST = "request";
    //服务器请求开始
    String EVENT_REQUEST_BEGIN = "request_begin";
    //服务器请求完成
    String EVENT_REQUEST_END = "request_end";
    //服务器请求失败
    String EVENT_REQUEST_FAIL = "request_fail";
    //检测场景不一致
    String EVENT_SCENE_ERROR = "scene_error";
    //流程中止
    String EVENT_KILLED = "killed";
    //流程异常退出
    String EVENT_CRASH = "crash";
    //流程通过
    String EVENT_PASS = "pass";
    /**
     * Unlike most event values, "allpass" and "allreject" have no underscore between words, so
     * matching on them needs these exact strings.
     */
    String EVENT_ALL_PASS = "allpass";
    String EVENT_ALL_REJECT = "allreject";
    String EVENT_ADDLINFO_REJECT = "addlinfo_reject";
    String EVENT_ADDLINFO_PASS = "addlinfo_pass";
    /**
     * This value carries an "fs_risk_" prefix, which no other event value in this interface has.
     */
    String EVENT_NETWORK_WARN = "fs_risk_network_warn";
    //流程暂停
    String EVENT_PAUSE = "pause";
    //流程继续运行
    String EVENT_RESUME = "resume";
    /**
     * EVENT_TIMEOUT and KEY_TIMEOUT both hold "timeout", so this event name and that field key
     * compare equal as strings.
     */
    String EVENT_TIMEOUT = "timeout";

    String EVENT_CAMERA_OPEN = "camera_open";
    String EVENT_CAMERA_CLOSE = "camera_close";
    String EVENT_CAMERA_CREATE = "camera_create";
    String EVENT_CAMERA_START_PREVIEW = "camera_start_preview";
    String EVENT_CAMERA_STOP_PREVIEW = "camera_stop_preview";
    String EVENT_CAMERA_PREVIEW_SIZE_CHANGED = "camera_preview_size_changed";
    String EVENT_CAMERA_FAIL = "camera_fail";

    //loadbundle 开始
    String EVENT_LOAD_BUNDLE = "load_bundle";

    String EVENT_LOAD_BUNDLE_FAIL = "load_bundle_fail";
    String EVENT_LOAD_BUNDLE_SUCCESS = "load_bundle_success";

    /**
     * The constant's name and its value differ in wording, and the string stored is
     * "verify_btn_ck".
     */
    String EVENT_FACE_BEGIN = "verify_btn_ck";

    String EVENT_LOAD_SO_FAIL = "load_so_fail";

    String EVENT_LOAD_MODEL_FAIL = "load_model_fail";
    String EVENT_LOAD_MODEL_SUCCESS = "load_model_success";

    String EVENT_CHECK_FLASH = "check_flash";
    String EVENT_FLASH_ON = "flash_on";
    String EVENT_FLASH_OFF = "flash_off";
    String EVENT_FLASH_AUTHORITY = "flash_authority";
    String EVENT_FLASH_NOAUTHORITY = "flash_noauthority";

    String EVENT_END_FLASH = "end_flash";


    /**
     * 拒绝
     */
    String EVENT_REJECT = "reject";

    /**
     * 风控
     */
    String EVENT_RISK = "risk";

    /**
     * "authority" and "noauthority" differ from the flash_authority and flash_noauthority values
     * only by the missing prefix, so these are distinct strings.
     */
    String EVENT_AUTHORITY = "authority";

    String EVENT_NO_AUTHORITY = "noauthority";
    //未授权唤醒nfc的拒绝事件
    String EVENT_NOAUTHORITY_NFC = "noauthority_nfc";

    String EVENT_DECRYPT_FAIL = "decrypt_fail";
    String EVENT_ENCRYPT_FAIL = "encrypt_fail";
    String EVENT_FORMAT_EXCEPTION = "format_exception";

    String EVENT_EXIT = "exit";

    String EVENT_EXIT_BUTTON = "exit_button";


    //CONFIGURATION_CHANGED事件
    String EVENT_CONFIGURATION_CHANGED = "configuration_changed";
    //允许重复进入的业务，重新进入
    String EVENT_REPEAT_LAUNCH = "enter_moreHit";

    //离业务中止时间点的间隔
    String PROCESS_TIME = "process_time";

    //服务器请求所用的时间
    String API_TIME = "api_time";
    //服务器请求返回码
    String API_CODE = "code";
    //本步骤中止所用的时间，超时时间
    String KEY_TIMEOUT = "timeout";
    //本步骤所做的次数
    String KEY_TIMES = "times";
    //时间戳
    String KEY_TIMESTAMP = "timestamp";
    String KEY_SIZE = "size";

    //跳转到哪一步
    String EVENT_REDIRECT = "redirect";
    String EVENT_ENTER_AUTHORITY_PAGE = "enter_authority_page";

    //发生错误的原因
    String KEY_CAUSE = "cause";
    String KEY_TOKEN = "token";
    String KEY_BUNDLE_NAME = "bundle_name";
    String KEY_CONFIG_VER = "config_ver";

    String KEY_CAMERA_ID = "camera_id";
    String KEY_CAMERA_FACE = "camera_face";
    String KEY_CAMERA_API = "camera_api";

    //执行的结果code
    String KEY_CODE = "Code";
    //p_Code
    String KEY_P_CODE = "p_Code";
    /**
     * 申请任务
     */
    String P_CODE_APPLICATE = "applicate";
    /**
     * 校验任务
     */
    String P_CODE_VERIFY = "verify";
    /**
     * Holds the one-character string "1", unlike the word values applicate and verify just above
     * it.
     */
    String P_CODE_1 = "1";
    /**
     * KEY_CODE ("Code") and API_CODE ("code") differ only by case, so a case-sensitive map keeps
     * them as separate keys, and "sdkCode" is a third distinct key.
     */
    String KEY_SDK_CODE = "sdkCode";
    //错误描述
    String KEY_ERROR_MSG = "errorMsg";
    //异常描述
    String KEY_EXCEPTION_MSG = "exceptionMsg";
    //错误描述
    String KEY_MSG1 = "msg1";
    /**
     * msg2 and msg3 follow KEY_MSG1, giving three separate numbered message keys.
     */
    String KEY_MSG2 = "msg2";
    String KEY_MSG3 = "msg3";
    String KEY_ERROR_RESULT_STR = "errorResultStr";
    String KEY_VALUE = "value";
    String KEY_VALUE_NAME = "valueName";
    String KEY_DATA_LENGTH = "dataLength";
    String KEY_SECRET_CODE = "secretCode";
    String KEY_PIN = "pin";
    //SDK计算的verify id
    String KEY_SDK_VERIFY_ID = "sdkVerifyid";
    //服务器计算的verify id
    String KEY_SERVER_VERIFY_ID = "serverVerifyid";
    //verify id
    String KEY_VERIFY_ID = "verify_id";
    //服务器分配的actual verify token
    String KEY_ACTUAL_VERIFY_TOKEN = "actualVerifyToken";
    /**
     * "verifyToken" differs from KEY_ACTUAL_VERIFY_TOKEN and from KEY_TOKEN ("token"), so the
     * three token keys never collide.
     */
    String KEY_VERIFY_TOKEN = "verifyToken";
    //设备信息
    String KEY_DEVICE_INFO = "deviceinfo";
    //faceSize
    String KEY_FACESIZE = "faceSize";
    //idbacksize
    String KEY_IDBACKSIZE = "idbackSize";
    //idFrontSize
    String KEY_IDFRONTSIZE = "idFrontSize";

    //业务ID
    String KEY_BUSINESS_ID = "businessId";

    //app版本名
    String KEY_APP_VER_NAME = "appVerName";
    //是否已经前置提示
    String KEY_IS_PREPARED = "is_prepared";

    String KEY_CLICK_MORE = "click_more";

    String KEY_MODEL_PATH = "modelPath";


    /**
     * This elapsed-time key is separate from PROCESS_TIME ("process_time") and API_TIME
     * ("api_time").
     */
    String KEY_ELAPSED_TIME = "elapsed_time";

}
