/*
 * Holds names of remote configuration keys for switches such as the insurance card, netty location
 * upload, overview-mode loading and the push check interval.
 */
package com.velvafen.mobile.library.utils;

public class ConfigKeys {

    public  static final String IF_OPEN_INSURANCE_CARD = "android_is_need_open_insurance";

    public static final String UPLOAD_LOCATION_BT_NETTY_FOR_CHECK = "netty_upload_location_by_check";

    // 设置配置是否用OverviewMode去加载
    public static final String LOAD_WITH_OVERVIEW_MODE = "android_load_with_overview_mode";

    // 检测push的总开关是否打开的间隔
    public static final String CHECK_PUSH_SWITCH_INTERVAL = "check_push_switch_interval";
}
