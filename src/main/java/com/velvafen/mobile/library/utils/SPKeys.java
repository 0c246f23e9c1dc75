/*
 * Holds string constants that other code uses as keys to stored values, each with its own distinct
 * string.
 */
package com.velvafen.mobile.library.utils;

/**
 * Changing a string value here makes code look up a different entry, so data already stored under
 * the old string is no longer found through that constant. Keep every value unique so that no two
 * constants address the same entry.
 */
public class SPKeys {

    /**
     * 是否自动投保
     */
    public static final String IS_AUTO_INSURANCE = "sp_auto_insurance";

    /**
     * 使用持续扫描的配置 Key
     */
    public static final String PRE_JD_CONTINUE_SCAN = "jd_continue_scan";

    /**
     * 出货连续扫描标签
     */
    public static final String PRE_CARLOAD_DISCHARGE_CONTINUE_SCAN = "discharge_continue_scan";

    /**
     * 行李连续扫描标签（已废弃）
     */
    @Deprecated
    public static final String PRE_CARLOAD_LUGGAGE_CONTINUE_SCAN = "luggage_continue_scan";
    /**
     * 上次检查异常
     */
    public static final String LAST_CHECK_ABNORMAL = "last_check_abnormal";
    /**
     * 上次检查时间
     */
    public static final String LAST_CHECK_TIME = "last_check_time";
    /**
     * 上次检查推送开关时间
     */
    public static final String LAST_CHECK_PUSH_SWITCH_TIME = "last_check_push_switch_time";

    /**
     * 订单处理列表
     */
    public static final String PRE_ORDER_PROCESS_LIST = "process_list";
    /**
     * 当前处理的订单
     */
    public static final String PRE_ORDER_PROCESS_NOW = "process_now";
    /**
     * 订单筛选提示信息
     */
    public static final String ORDER_FILTER_PROMPT_INFO = "order_filter_prompt_info";

    /**
     * Only the literal "ht" matters to readers of the entry; the constant can be renamed, but
     * changing the string loses the stored value.
     */
    public static final String HT = "ht";

    /**
     * mock
     */
    public static final String CAN_MOCK = "can_mock";

    /**
     * 绑定虚拟号 保存绑定状态
     */
    public static final String BIND_VIRTUAL_NUM = "bind_virtual_num";

    /**
     * 京东售后拍照
     */
    public static final String JD_AFTER_ITEM_TAKE_PHOTO = "jd_after_item_take_photo";
}
