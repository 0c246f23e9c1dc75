/*
 * Reads and writes app settings in the default SharedPreferences store, turning structured values
 * into JSON text through JsonSerializer. Confirmation-dialog rules, their image paths, the time of
 * the last imax display and the event-monitor root rule each have their own key. The monitor rule
 * is written by setEventMonitorRootRule and read back into a MonitorConfigInfo by
 * initMonitorConfigInfo. A read before any write therefore gets the "{}" default.
 */
package com.velvafen.mobile.android.utils;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.Confirm2ConfigRule;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.monitor.pojo.EventEnableInfo;
import com.velvafen.mobile.monitor.pojo.EventMonitorRootRule;
import com.velvafen.mobile.monitor.pojo.MonitorConfigInfo;
import com.velvafen.mobile.monitor.pojo.MonitorUploadRule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DadaPrefsUtil {

    /**
     * 60,000 ms; isShowPushImaxTime compares a millisecond difference against it.
     */
    private static final int ONE_MINUTE = 1000 * 60;

    /**
     * 配置信息
     */
    private static final String CONFIRM_CONFIG = "confirm_config";
    /**
     * 确认送达的图片路径
     */
    private static final String CONFIRM_IMAGE_FILE = "confirm_image_file";
    /**
     * 获取imax的时间
     */
    private static final String GET_IMAX_TIME = "get_imax_time";
    /**
     * 事件屏蔽的规则
     */
    public static final String EVENT_MONITOR_FILTER_RULE = "event_monitor_filter_rule";
    /**
     * 异常监控lag
     */
    private static final String EVENT_MONITOR_ROOT_RULE = "event_monitor_root_rule";

    /**
     * 获取确认信息配置
     */
    public static Map<String, Confirm2ConfigRule> getConfirm2Config() {
        // With nothing stored, a built-in JSON object with two rules keyed "1001" and "1002" is
        // used; each value is a nested object that the loop below deserializes.
        String confirmStr = SharedPreferencesHelper.getDefaultInstance().getString(CONFIRM_CONFIG, "{\"1001\": {\"buttons\": {\"button_cancel_name\": \"还未到店\",\"button_confirm_name\": \"确认到店\"},\"alias\": \"外单-标记到店\",\"resources\": {\"title_source\": \"到店取货时，请保持礼貌\",\"is_title_shown\": 1,\"pic_source_id\": \"1001.png\",\"is_pic_shown\": 1,\"desc_source\": \"老司机说：只要态度好，没什么大不了！\\n如未到店，请不要提前点击确认。\",\"is_desc_shown\": 1}},\"1002\": {\"buttons\": {\"button_cancel_name\": \"还未送达\",\"button_confirm_name\": \"确认送达\"},\"alias\": \"外单-确认送达\",\"resources\": {\"title_source\": \"请在顾客收货后再标记送达\",\"is_title_shown\": 1,\"pic_source_id\": \"1002.jpg\",\"is_pic_shown\": 1,\"desc_source\": \"老司机说：没有差评，就没有伤害。\\n提前标记送达被顾客投诉概率高达 95%。\",\"is_desc_shown\": 1}}}");
        // The default is non-empty, so only an explicitly stored empty string skips parsing and
        // reaches the null return.
        if (!TextUtils.isEmpty(confirmStr)) {
            try {
                JSONObject infos = new JSONObject(confirmStr);
                Map<String, Confirm2ConfigRule> rules = new HashMap<>();
                // keys() returns a raw Iterator, hence the String cast; the result map's order
                // follows HashMap, not the JSON text.
                Iterator iter = infos.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // getString on a nested object yields its JSON text, which JsonSerializer
                    // turns into a rule; a null result drops that key instead of storing null.
                    Confirm2ConfigRule rule = JsonSerializer.fromJson(infos.getString(key), Confirm2ConfigRule.class);
                    if (rule != null) {
                        rules.put(key, rule);
                    }
                }
                return rules;
            } catch (JSONException e) {
                // A JSONException, chiefly from malformed stored text, makes the method return
                // null rather than a partial map.
                e.printStackTrace();
            }
        }
        // Callers must handle null: empty stored text or a parse failure ends here.
        return null;
    }

    /**
     * 保存确认信息配置
     */
    public static void setConfirm2Config(String config) {
        SharedPreferencesHelper.getDefaultInstance().putString(CONFIRM_CONFIG, config);
    }

    /**
     * 配置确认送达片路径
     */
    public static void setConfirm2ImageFile(Map<String, String> imageFile) {
        // The whole map is stored as one JSON string that getConfirm2ImageFile reads back.
        SharedPreferencesHelper.getDefaultInstance().putString(CONFIRM_IMAGE_FILE, JsonSerializer.toJson(imageFile));
    }

    /**
     * 获取确认送达图片路径
     */
    public static Map<String, String> getConfirm2ImageFile() {
        String imagesStr = SharedPreferencesHelper.getDefaultInstance().getString(CONFIRM_IMAGE_FILE, "{}");
        // Deserialized as a raw Map, so the String value type is unchecked; with nothing stored
        // the "{}" default is parsed.
        Map<String, String> confirm2ImageFile = JsonSerializer.fromJson(imagesStr, Map.class);
        return confirm2ImageFile;
    }

    /**
     * 设置imax 显示的时间
     */
    public static void setShowImaxTime(long time) {
        SharedPreferencesHelper.getDefaultInstance().putLong(GET_IMAX_TIME, time);
    }

    /**
     * 判断距上次记录的imax时间是否已超过一分钟
     */
    public static boolean isShowPushImaxTime() {
        long showTime = SharedPreferencesHelper.getDefaultInstance().getLong(GET_IMAX_TIME, 0);
        long now = System.currentTimeMillis();
        // Strictly greater: stored 10,000 and now 70,000 gives 60,000 and false, while now 70,001
        // gives true. With nothing stored, showTime is 0 and the result is true.
        return now - showTime > ONE_MINUTE;
    }

    /**
     * 存储事件监控的规则
     */
    public static EventMonitorRootRule setEventMonitorRootRule(EventEnableInfo root, MonitorUploadRule upload) {
        // The rule is persisted as JSON and also returned, so the caller can use it without
        // reading preferences again.
        EventMonitorRootRule rootRule = new EventMonitorRootRule(root, upload);
        SharedPreferencesHelper.getDefaultInstance().putString(EVENT_MONITOR_ROOT_RULE, JsonSerializer.toJson(rootRule));
        return rootRule;
    }

    private static EventMonitorRootRule getEventMonitorRootRule() {
        // The default is "{}", so the else branch is reached only when an empty string was stored.
        String rootRule = SharedPreferencesHelper.getDefaultInstance().getString(EVENT_MONITOR_ROOT_RULE, "{}");
        if (!TextUtils.isEmpty(rootRule)) {
            return JsonSerializer.fromJson(rootRule, EventMonitorRootRule.class);
        }
        else {
            return null;
        }
    }

    /**
     * A null argument gets a new MonitorConfigInfo; in both cases rootRule is filled in from
     * preferences.
     */
    public static MonitorConfigInfo initMonitorConfigInfo(MonitorConfigInfo originInfo) {
        MonitorConfigInfo rootRule = originInfo;
        if (rootRule == null) {
            rootRule = new MonitorConfigInfo();
        }
        // Any rootRule already on the passed object is overwritten with the stored rule, which may
        // be null.
        rootRule.rootRule = getEventMonitorRootRule();
        return rootRule;
    }
}
