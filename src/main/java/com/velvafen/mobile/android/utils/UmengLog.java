/*
 * Thin helpers over MobclickAgent that report named events, either as plain counts or with an
 * integer value and an empty attribute map. The timing helpers drop values outside the range 0 to
 * MAX_TIME milliseconds. randomListTime also reads a slowness threshold from online config and
 * logs error-event timings to RefreshListAppLog and BuglyLog. When the value exceeds that
 * threshold, it reports a second event prefixed with "limit_".
 */
package com.velvafen.mobile.android.utils;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.pojo.RefreshListAppLog;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pelbeza.commons.tools.Container;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengLog {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes; larger timings are treated as invalid and
     * not reported.
     */
    private static final int MAX_TIME = 5 * 60 * 1000;

    public static final String RANDOM_LIST_HTTP_OK = "random_list_http_ok";
    public static final String RANDOM_LIST_HTTP_ERROR = "random_list_http_error";
    public static final String RANDOM_LIST_HTTP_FAILED = "random_list_http_failed";

    public static final String ACCEPT_TASK_GROUP_HTTP_OK = "accept_task_group_http_ok";
    public static final String ACCEPT_TASK_HTTP_OK = "accept_task_http_ok";

    public static final String ACCEPT_ASSIGN_TASK_HTTP_OK = "accept_assign_task_http_ok";

    public static final String ACCEPT_TASK_POSITION = "accept_task_position";

    public static final String FETCH_ORDER_LIST_HTTP_OK = "fetch_order_list_http_ok";

    public static final String FETCH_ORDER_HTTP_OK = "fetch_order_http_ok";

    public static final String FINISH_ORDER_LIST_HTTP_OK = "finish_order_list_http_ok";
    public static final String FINISH_ORDER_HTTP_OK = "finish_order_http_ok";

    public static final String PUSH_ORDER_ASSIGN_VIEW_DETAIL =
        "push_order_assign_view_detail";
    public static final String PUSH_ORDER_ASSIGN_ACCEPT = "push_order_assign_accept";
    public static final String PUSH_ORDER_ASSIGN_CANCEL = "push_order_assign_cancel";

    public static final String DADA_MY_TASK_LIST_CLICK = "dada_my_task_list_click";

    public UmengLog() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void setAction(String eventName) {
        MobclickAgent.onEvent(Container.getContext(), eventName);
    }

    public static void setActionValue(String eventName, int value, int time) {
        HashMap<String, String> orderPriceValueMap = new HashMap<>();
        // The event is reported only when time exceeds 10; time is used for nothing else.
        if (time > 10) {
            MobclickAgent.onEventValue(Container.getContext(), eventName,
                orderPriceValueMap, value);
        }
    }

    public static void setActionTime(String eventName, long value) {
        if (value < 0 || value > MAX_TIME) {
            return;
        }

        HashMap<String, String> orderPriceValueMap = new HashMap<>();
        // The range check above keeps the cast lossless, since 300000 fits in an int.
        MobclickAgent.onEventValue(Container.getContext(), eventName,
            orderPriceValueMap, (int) value);
    }

    public static void randomListTime(String url, String eventName, int value) {
        if (value < 0 || value > MAX_TIME) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        MobclickAgent.onEventValue(Container.getContext(), eventName, map, value);
        // 阈值取在线配置, 缺省5秒
        int limitTime = 0;
        try {
            limitTime = Integer.parseInt(
                ConfigUtil.getParamValue("random_list_limit_time"));
        } catch (Exception e) {

        }
        if (limitTime == 0) {
            limitTime = 1000 * 5;
        }
        // Error timings are recorded together with the threshold whether or not they exceed it.
        if (RANDOM_LIST_HTTP_ERROR.equals(eventName)) {
            RefreshListAppLog.addRefreshListLog(url, value, limitTime);
            BuglyLog.d("RANDOM_LIST_HTTP_ERROR", "RANDOM_LIST_HTTP_ERROR=" + value);
        }
        // For example, a value of 6000 with the default 5000 also sends
        // "limit_random_list_http_error"; a value of exactly 5000 does not.
        if (value > limitTime) {
            MobclickAgent.onEventValue(Container.getContext(), "limit_" + eventName, map,
                value);
        }
    }
}
