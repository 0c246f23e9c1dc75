/*
 * Reads remote configuration through ConfigUtil and turns string parameters into typed switches,
 * limits, timeouts and texts, each paired with a default handed to ConfigUtil. Every getter reads
 * again on each call, and this class stores none of the values. The private monitor getters feed
 * initMonitorConfigInfo, which bundles the enable flag, keep time, the two time strings and the
 * batch limit into one MonitorConfigInfo.
 */
package com.velvafen.mobile.android.utils;

import android.text.TextUtils;

import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.monitor.pojo.MonitorConfigInfo;
import com.velvafen.mobile.monitor.pojo.MonitorUploadRule;

public class DadaConfigUtil {

    /**
     * Keys for the three warning texts chosen by getDeductDescByType; each value holds parts
     * separated by '|'.
     */
    private static final String A_DEDUCT_WARNING_INFO_1 = "a_deduct_warning_info_1";
    private static final String A_DEDUCT_WARNING_INFO_2 = "a_deduct_warning_info_2";
    private static final String A_DEDUCT_WARNING_INFO_3 = "a_deduct_warning_info_3";

    /**
     * Keys for the two time strings copied into MonitorConfigInfo as beforeTimezone and
     * afterTimezone.
     */
    private static final String MONITOR_EVENT_TIMEZOME_BEFORE = "a_monitor_event_timezome_before";
    private static final String MONITOR_EVENT_TIMEZOME_AFTER = "a_monitor_event_timezome_after";
    public static final String EVENT_MONITOR_KEEY_TIME = "a_event_monitor_keep_time";
    private static final String BULK_MONITOR_EVENT_LIMIT = "a_bulk_monitor_event_limit";
    // 埋点监控配置
    public static final String EVENT_MONITOR_ENABLE = "a_event_monitor_enable";
    //删除全部已发送埋点的上限
    public static final String DELETE_ALL_SENDED_MONITOR_LIMIT = "delete_all_sended_monitor_limit";
    public static final String EVENT_MONITOR_UPLOAD_RULE = "a_event_monitor_upload_rule";
    public static final String EVENT_MONITOR_GROUP_ID = "a_event_monitor_group_id";
    private static final String TWOWAY_CALLING_TIMEOUT = "twoway_calling_timeout";
    public static final String CHANGE_PHONE_USE_SMS = "change_phone_use_sms";
    public static final String DEPOSITE_CALLBACK_FAILED = "deposite_callback_failed";
    private static final String DEBT_REPAY_COMMIT_DESC = "debt_repay_commit_desc";
    private static final String IS_SEND_VOICE = "is_send_voice";

    private static final String INSTURANCE_CONTENT = "insturance_content";
    private static final String INSTURANCE_CONTENT_DEFAULTVALUE = "      为了保障各位飞鸟骑士配送过程中的安全, 飞鸟平台规定, 各位飞鸟骑士在接单当日购买一份保险, 保费2元/天. 如不接单, 则当天不用购买.\n" +
            "\n" +
            "    购买保险内容如下:\n" +
            "    1.意外伤害（飞鸟骑士死亡、伤残）,每人最高赔偿限额：人民币10 万元   \n" +
            "    2.意外医疗,每人最高赔偿限额：人民币2 万元\n" +
            "    3.承保飞鸟骑士在配送过程中因过失导致第三者人身伤亡（扩展第三者误工费）或财产的直接损失,包括交通工具（除机动车外）导致第三者人身伤亡（扩展第三者误工费）或财产的直接损失, 每次事故最高赔偿限额：人民币5万元                           \n" +
            "    4.意外住院津贴：人民币50元/天，每人累计赔偿500元 \n" +
            "    5.被保险人必须在知道或应当知道保险事故发生后的48小时内向我方客服通报备案，因延迟报案致使保险事故的性质、原因、损失程度等难以确定的，保险人对无法确定的部分，不承担赔偿责任。";
    private static final String IS_START_LOCATION_SERVICE = "is_start_location_service";

    public static String getInsuranceContentString() {
        // The literal key equals INSTURANCE_CONTENT.
        return ConfigUtil.getParamValue("insturance_content",INSTURANCE_CONTENT_DEFAULTVALUE);
    }


    public static boolean isNewLocationEnable() {
        String enableRet = ConfigUtil.getParamValue("new_location", "0");
        // Only the exact string "1" enables this, so "true" or "01" give false.
        return "1".equals(enableRet);
    }


    public static MonitorUploadRule getEventMonitorUploadRule() {
        MonitorUploadRule uploadRule = new MonitorUploadRule();
        String str = ConfigUtil.getParamValue(EVENT_MONITOR_UPLOAD_RULE, "{}");
        // An empty configured string skips parsing and returns the rule built above. Any other
        // text, including the default "{}", goes through JsonSerializer.
        if (!TextUtils.isEmpty(str)) {
            uploadRule = JsonSerializer.fromJson(str, MonitorUploadRule.class);
        }
        return uploadRule;
    }

    public static int getEventMonitorGroupId() {
        return ConfigUtil.getIntParamValue(EVENT_MONITOR_GROUP_ID, 0);
    }

    private static int getBulkMonitorEventLimit() {
        return ConfigUtil.getIntParamValue(BULK_MONITOR_EVENT_LIMIT, 10);
    }

    private static String getMonitorEventTimezomeAfter() {
        return ConfigUtil.getParamValue(MONITOR_EVENT_TIMEZOME_AFTER, "23:00:00");
    }

    private static String getMonitorEventTimezomeBefore() {
        return ConfigUtil.getParamValue(MONITOR_EVENT_TIMEZOME_BEFORE, "9:00:00");
    }

    private static boolean theEventMonitorEnable() {
        String enableStr = ConfigUtil.getParamValue(EVENT_MONITOR_ENABLE, "false");
        //默认false
        return !TextUtils.isEmpty(enableStr) ? Boolean.parseBoolean(enableStr) : false;
    }

    public static int theDeleteAllSendEventMonitorLimit() {
        return ConfigUtil.getIntParamValue(DELETE_ALL_SENDED_MONITOR_LIMIT, 1000);
    }

    public static boolean isOpenVoip() {
        String value = ConfigUtil.getParamValue("android_is_open_voip", "0");
        return value.equals("1");
    }

    public static int getTwowayCallingTimeout() {
        return ConfigUtil.getIntParamValue(DadaConfigUtil.TWOWAY_CALLING_TIMEOUT, 6000);
    }

    public static boolean isUseSms4ChangePhone() {
        return true;
    }

    public static boolean isSendVoice() {
        // The value is read inverted: the default 0 returns true, and any other configured number,
        // such as 1, returns false.
        return ConfigUtil.getIntParamValue(DadaConfigUtil.IS_SEND_VOICE, 0) == 0;
    }

    private static int getEventMonitorKeepTime() {
        int time = ConfigUtil.getIntParamValue(EVENT_MONITOR_KEEY_TIME, 10);
        // Positive values are negated, so the result is never above zero. The default 10 becomes
        // -10, while 0 or -3 pass through unchanged.
        time = time > 0 ? -time : time;
        return time;
    }

    public static boolean isStartLocationService() {
        String enableRet = ConfigUtil.getParamValue(IS_START_LOCATION_SERVICE, "true");
        // Unlike theEventMonitorEnable, this match is case-sensitive, so "TRUE" yields false.
        return "true".equals(enableRet);

    }

    public static String[] getDeductDescByType(int type) {
        // Fallback for any type other than 1, 2 or 3, and the same text as the type 3 default.
        String str = "已暂停接单权限。请尽快补款|";
        if (type == 1) {
            str = ConfigUtil.getParamValue(A_DEDUCT_WARNING_INFO_1, "余额足够时，将自动支付欠款|你也可以选择第三方支付平台立即补款");
        } else if (type == 2) {
            str = ConfigUtil.getParamValue(A_DEDUCT_WARNING_INFO_2, "请尽快补款。|如欠款大于200，将扣除你所有押金");
        } else if (type == 3) {
            str = ConfigUtil.getParamValue(A_DEDUCT_WARNING_INFO_3, "已暂停接单权限。请尽快补款|");
        }
        // The bar is escaped because split takes a regex. Trailing empty parts are dropped, so the
        // type 2 default gives two strings, while a value ending in "|", such as the type 3
        // default, gives a one-element array.
        return str.split("\\|");
    }

    public static String getDebtRepayCommitDes() {
        return ConfigUtil.getParamValue(DEBT_REPAY_COMMIT_DESC, "充值已成功，页面显示可能有延迟，请稍后查看!");
    }

    public static String getDepositeCallbackFailed() {
        return ConfigUtil.getParamValue(DEPOSITE_CALLBACK_FAILED, "充值失败");
    }

    /**
     * Every call re-reads all five parameters through the private getters, and keepTime arrives
     * already non-positive.
     */
    public static MonitorConfigInfo initMonitorConfigInfo() {
        MonitorConfigInfo configInfo = new MonitorConfigInfo();
        configInfo.isEnable = theEventMonitorEnable();
        configInfo.keepTime = getEventMonitorKeepTime();
        configInfo.afterTimezone = getMonitorEventTimezomeAfter();
        configInfo.beforeTimezone = getMonitorEventTimezomeBefore();
        configInfo.bulkLimit = getBulkMonitorEventLimit();
        return configInfo;
    }
}
