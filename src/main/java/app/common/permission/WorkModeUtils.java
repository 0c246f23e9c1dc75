/*
 * Reads, saves and tests the courier's work mode, a short numeric string held in
 * PhoneInfo.curWorkMode and persisted in shared preferences. getCurrentWorkMode fills the
 * in-memory field from the stored value, and saveWorkMode writes both the field and the
 * preferences. The isXxxMode checks compare against the in-memory field directly without loading
 * it, so they reflect whatever that field holds at the time. The other helpers map codes to
 * display names, validate codes and join order ids.
 */
package app.common.permission;

import android.text.TextUtils;

import app.util3.SharedPrefs;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 工作模式工具类
 */
public class WorkModeUtils {
    /**
     * 获取当前工作模式
     */
    public static String getCurrentWorkMode() {
        // A non-empty cached mode is returned without touching preferences.
        if (!TextUtils.isEmpty(PhoneInfo.curWorkMode)) {
            return PhoneInfo.curWorkMode;
        }

        String defaultMode = "0";
        String workMode = SharedPrefs.getInstance().getString("work_mode", defaultMode);
        // A stored "8" is reported and cached as "0"; any other stored value, including an unknown
        // one, is used as is.
        if (workMode != null && workMode.equals("8")) {
            defaultMode = "0";
        } else {
            defaultMode = workMode;
        }

        PhoneInfo.curWorkMode = defaultMode;
        // Loading the mode also clears the school-mode flag, as saveWorkMode does.
        PhoneInfo.isSchoolMode = false;
        return defaultMode;
    }
    
    /**
     * Same as getCurrentWorkMode; the name most callers use.
     */
    public static String getWorkMode() {
        // Delegates, so it also loads and caches the mode when the field is empty.
        return getCurrentWorkMode();
    }

    /**
     * 获取工作模式名称
     */
    public static String getWorkModeName() {
        return SharedPrefs.getInstance().getString("work_mode_name", "众包配送");
    }
    
    /**
     * 创建默认工作模式设置项
     */
    public static OrderSettingItem createDefaultWorkModeItem() {
        OrderSettingItem item = new OrderSettingItem();
        item.setValue("0");
        item.setName(getWorkModeDisplayName("0"));
        return item;
    }
    
    /**
     * 获取工作模式显示名称
     */
    public static String getWorkModeDisplayName(String workMode) {
        // Unlisted codes, such as "2", fall back to the generic name "配送".
        return "0".equals(workMode) ? "众包配送" :
                "9".equals(workMode) ? "全职配送" :
                        "1".equals(workMode) ? "落地配揽派" :
                                "3".equals(workMode) ? "驻店配送" :
                                        "4".equals(workMode) ? "超市拣货" :
                                                "5".equals(workMode) ? "大件配送" :
                                                        "6".equals(workMode) ? "智配服务" :
                                                                "7".equals(workMode) ? "装车任务" :
                                                                        "8".equals(workMode) ? "京东秒送货运" : "配送";
    }
    
    /**
     * 判断是否是装车模式
     */
    public static boolean isLoadingMode() {
        return "7".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 是否为大件配送工作模式
     */
    public static boolean isFreightMode() {
        return "5".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 大件配送模式下且 freightOrderSource 为 4 时返回 true
     */
    public static boolean isFreightOrderSourceEnabled() {
        // A missing freightOrderSource setting counts as 4, so freight mode alone is enough when
        // nothing is stored.
        return isFreightMode()
                && SharedPrefs.getDefaultInstance().getInt("freightOrderSource", 4) == 4;
    }
    
    /**
     * 当前是否是全职模式
     */
    public static boolean isFullTimeMode() {
        return "9".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 判断是否是受限制的工作模式
     */
    public static boolean isRestrictedMode(String workMode) {
        // Unknown codes count as restricted. Because isKnownMode has no "7", isRestrictedMode("7")
        // is true even though "7" has a display name.
        return "4".equals(workMode) || "5".equals(workMode) || !isKnownMode(workMode);
    }
    
    /**
     * 判断是否是HTTPS URL
     */
    public static boolean isHttpsUrl(String url) {
        return url != null && url.startsWith("https://");
    }
    
    /**
     * 当前是否是落地配揽派模式
     */
    public static boolean isInstantMode() {
        return "1".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 当前是否是落地配(揽派)模式
     */
    public static boolean isJdMode() {
        return isInstantMode();
    }
    
    /**
     * 标准配送模式: 众包或全职
     */
    public static boolean isStandardMode() {
        return isCrowdOrFullTimeMode();
    }
    
    /**
     * 指派模式: 驻店
     */
    public static boolean isAssignMode() {
        return isHotelMode();
    }
    
    /**
     * 车队模式: 智配服务
     */
    public static boolean isFleetMode() {
        return isSmartServiceMode();
    }
    
    /**
     * 判断是否是众包或全职模式
     */
    public static boolean isCrowdOrFullTimeMode() {
        return "0".equals(PhoneInfo.curWorkMode) || "9".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 兼职模式: 众包 (see OrderDbUtils: 全职/兼职 = crowd or full-time)
     */
    public static boolean isPartTimeMode() {
        return isCrowdsourcingMode();
    }

    /**
     * 是否为众包工作模式
     */
    public static boolean isCrowdsourcingMode() {
        return "0".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 当前是否是超市模式
     */
    public static boolean isResidentMode() {
        // Tests "3", the same code as isHotelMode; the code "4" is tested by isSuperMarketMode.
        return "3".equals(PhoneInfo.curWorkMode);
    }

    public static boolean isSuperMarketMode() {
        return "4".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 当前是否是驻店模式
     */
    public static boolean isHotelMode() {
        return "3".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 当前是否是智配模式
     */
    public static boolean isSmartServiceMode() {
        return "6".equals(PhoneInfo.curWorkMode);
    }
    
    /** The partner (van) mode is the express freight mode, 8. */
    public static boolean isPartnerMode() {
        return isExpressFreightMode();
    }

    /**
     * 是否为秒送货运工作模式
     */
    public static boolean isExpressFreightMode() {
        return "8".equals(PhoneInfo.curWorkMode);
    }
    
    /**
     * 判断是否为已知的工作模式
     */
    public static boolean isKnownMode(String workMode) {
        // Each listed code is compared with equals, so a null workMode simply counts as unknown.
        for (String mode : Arrays.asList("0", "9", "1", "3", "4", "5", "6", "8")) {
            if (mode.equals(workMode)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 保存工作模式设置
     */
    public static void saveWorkMode(OrderSettingItem item) {
        // A null item is ignored and changes nothing.
        if (item != null) {
            // The in-memory mode is set first, so later getCurrentWorkMode calls return it without
            // reading preferences. A saved "8" stays "8" here, but reads back from preferences as
            // "0" whenever the field is empty.
            PhoneInfo.curWorkMode = item.getValue();
            PhoneInfo.isSchoolMode = false;
            SharedPrefs prefs = SharedPrefs.getInstance();
            prefs.putString("work_mode", item.getValue());
            prefs.putString("work_mode_name", item.getName());
            prefs.putString("work_mode_h5_url", item.getHtmlJumpUrl());
        }
    }
    
    /**
     * 将订单列表中的ID拼接成逗号分隔的字符串
     */
    public static String joinOrderIds(List<Order> orders) {
        // Example: ids 11, 22 and 33 give "11,22,33"; an empty list gives "".
        String result = "";
        for (int i = 0; i < orders.size(); i++) {
            result += orders.get(i).getId();
            if (i < orders.size() - 1) {
                result += ",";
            }
        }
        return result;
    }
}
