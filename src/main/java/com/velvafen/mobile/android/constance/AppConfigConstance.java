/*
 * Holds the string keys under which configuration switches and values are looked up, covering
 * location strategy, activity display, task assignment, debug lists, deposit messages, VoIP and
 * task refresh timing.
 */
package com.velvafen.mobile.android.constance;

public class AppConfigConstance {
  public static final String OPEN_NEW_LOACATION = "new_location";//新的定位策略
  public static final String SHOW_ACTIVIYT = "show_activity_entry";//是否显示活动
  public static final String ALL_ASSIGN_TASK = "a_staff_startNewRecommendTask";//新的任务指派功能的开关
  public static final String ASSIGN_TASK_COUNT = "a_staff_showNewRecommendTaskCount";//新的任务指派显示的任务数量
  /**
   * The debug keys come as a pair: one holds ids and the other holds numbers, and the numbers key
   * is the Android one.
   */
  public static final String DEBUG_ID = "can_debug_ids";
  public static final String DEBUG_NUMBER = "can_debug_numbers_android";
  public static final String MESSAGE_DEPOSITE_LEVLE = "message_deposit_level";//押金提示级别
  public static final String MESSAGE_DEPOSITE_REFUND = "message_deposit_refund";//退押金提示级别
  public static final String VOIP_SWITCH = "android_is_open_voip";
  public static final String VOIP_CONFIG = "huawei_phone_server_config";
  /**
   * This key is a separate string from OPEN_NEW_LOACATION, so each switch has to be read on its
   * own.
   */
  public static final String USE_OLD_LOCATION_API = "use_old_location_api";
  public static final String TASK_REFRESH_DELAY = "task_refresh_delay";//新的任务刷新策略延迟
  public static final String TASK_REFRESH_DELAY_CONTINUE = "task_refresh_delay_continue";//新的任务刷新策略 循环刷新
}
