/*
 * Defines the shared string and number values used when reporting verification tracking. These are
 * the log id and version sent with each upload, error codes, p_Code values that name a flow, event
 * names, and JSON key names. IdentityTracker extends this class so its static tracker method can
 * read logId and versionName directly.
 */
package com.selroza.risk.identity.face;

public class TrackerConstantsImpl {
    /**
     * Package-private, and sent by IdentityTracker as the version of every upload.
     */
    static String versionName = "1.6.02";
    /**
     * Not final, so code elsewhere could change the id attached to every later upload.
     */
    public static String logId = "jdcnFaceIdentify_sdk";

    // errorCode
    public static final int SERVERCODE_SERVER_ERROR = 10002;
    /**
     * Server failure codes. The network error is one above the server error.
     */
    public static final int SERVERCODE_NETWORKERROR = 10003;
    //  p_Code
    public static final String p_Code_1 = "1";
    /**
     * p_Code values are passed as the pCode argument of IdentityTracker.tracker to say which flow
     * an event came from.
     */
    public static final String p_Code_applicate = "applicate";  // face app
    public static final String p_Code_nofeel = "face_nofeel";  // 免感流程
    public static final String p_Code_nofeel_result = "face_nofeel_result";  // 免感流程结果页
    public static final String p_Code_face = "face";//  动作
    public static final String p_Code_verify = "verify";  // SDK
    //   event
    public static final String event_request = "request"; // 开始校验，获取实例
    /**
     * Event names pair up around a step, such as request then end, or enter then exit.
     */
    public static final String event_end = "end"; // 校验结束，返回结果
    public static final String event_enter = "enter";
    public static final String event_exit = "exit";
    public static final String event_try_again = "try_again";
    /**
     * The name says downgrade, but the string actually reported is "timeout".
     */
    public static final String event_downGrade = "timeout";  // 降级
    public static final String event_pass = "pass";
    public static final String event_noauthority = "noauthority";
    public static final String event_reject = "reject";
    public static final String event_allpass = "allpass";
    public static final String event_allreject = "allreject";
    public static final String event_authority = "authority"; // 获取权限
    public static final String event_checkCamera = "checkCamera"; // 检测摄像头状态


    /**
     * The close and query events follow one pattern: the bare action when it starts, the _0 suffix
     * on success and the _1 suffix on error.
     */
    public static final String event_close_action = "close";
    public static final String event_close_success = "close_0";
    public static final String event_close_error = "close_1";
    public static final String event_query_action = "query";
    public static final String event_query_success = "query_0";
    public static final String event_query_error = "query_1";

    /**
     * These trace a camera preview size change from request through success, timeout, exception or
     * finish.
     */
    public static final String event_preview_size_change = "preview_size_change";
    public static final String event_perform_preview_size_change = "perform_preview_size_change";
    public static final String event_preview_size_change_success = "preview_size_change_success";
    public static final String event_change_preview_size = "change_preview_size";
    public static final String event_change_preview_size_timeout = "change_preview_size_timeout";
    public static final String event_preview_size_change_exception = "preview_size_change_exception";
    public static final String event_preview_size_change_finish = "preview_size_change_finish";

    /**
     * These bracket the face exposure adjustment: begin, success, then end.
     */
    public static final String event_face_ev_begin = "face_ev_begin";//人脸的曝光
    public static final String event_face_ev_success = "face_ev_success";
    public static final String event_face_ev_end = "face_ev_end";
    // callback
    /**
     * 曝光的规则 0 为androidApi p2p规则 1 过曝欠曝策略规则
     */
    public static final String key_exposure_rule = "exposure_rule";
    /**
     * 图片采集的宽度和高度
     */
    public static final String key_imgpix = "imgpix";

    /**
     * These name keys placed in tracking JSON, alongside the exposure and image-size keys
     * described above.
     */
    public static final String key_pin = "pin";

    public static final String key_p_Code = "p_Code";

    public static final String key_sdkCode = "sdkCode";
    /**
     * 曝光的值
     */
    public static final String key_exposure_compensation_values = "exposure_compensation_values";
}
