/*
 * Holds the string keys under which app configuration values are looked up, such as the VoIP and
 * debug switches, task refresh delays and notice flags. Each constant is only a key name, and no
 * default value or type is given here.
 */
package com.velvafen.mobile.android.constants;

public class AppConfigConstance {
    public static final String MESSAGE_DEPOSITE_REFUND = "message_deposit_refund";
    public static final String VOIP_SWITCH = "android_is_open_voip";
    public static final String DEBUG_ID = "can_debug_ids";
    public static final String DEBUG_NUMBER = "can_debug_numbers_android";
    public static final String ASSIGN_TASK_COUNT = "a_staff_showNewRecommendTaskCount";
    public static final String ALL_ASSIGN_TASK = "a_staff_startNewRecommendTask";
    public static final String OPEN_NEW_LOACATION = "new_location";
    public static final String TASK_REFRESH_DELAY = "task_refresh_delay";
    public static final String TASK_REFRESH_DELAY_CONTINUE = "task_refresh_delay_continue";
    public static final String SHOW_ACTIVIYT = "show_activity_entry";
    public static final String ORDER_ACCESS_NOTICE = "order_access_notice";
}
