package com.velvafen.mobile.library.applog.action;

/**
 * Action ids for registration, identity and login-wait tracking steps, kept as strings like
 * DadaAction.
 */
public class TrackAction {
    public static final String TRACK_ACTION_REGISTER_GET_VERIFY_CODE = "13001";
    public static final String TRACK_ACTION_REGISTER_REGAIN_VERIFY_CODE = "13002";
    public static final String TRACK_ACTION_REGISTER_GET_VOICE_CODE = "13003";
    public static final String TRACK_ACTION_ID_CERTIFICATION = "13004";
    public static final String TRACK_ACTION_ID_UPLOAD_PHOTO = "13005";
    public static final String TRACK_ACTION_ID_CONFIRM_UPLOAD_PHOTO = "13006";
    public static final String TRACK_ACTION_ID_SCAN_CARD_AVATAR = "13007";
    public static final String TRACK_ACTION_ID_UPLOAD_HANDHELD_GROUP_PHOTO = "13008";
    public static final String TRACK_ACTION_ID_COMMIT_CERTIFICATION = "13009";
    public static final String TRACK_ACTION_ID_INPUT_NAME = "13010";
    public static final String TRACK_ACTION_ID_INPUT_NUMBER = "13011";

    /**
     * 12003 is listed before 12001 and 12002; order in the file does not follow the numbers.
     */
    public static final String TRACK_ACTION_LOGIN_WAIT = "12003";  //登录等待页停留

    public static final String TRACK_ACTION_LOGIN_ALERT_VOICE = "12001";  //登录等待页语音播报
    public static final String TRACK_ACTION_REGISTER_ALERT_VOICE = "12002";  //注册等待页语音播报
    public static final String TRACK_ACTION_REGISTER_WAIT = "12004";  //注册等待页停留
}
