/*
 * Parses the remote "a_beacon_config" JSON into a ConfigBiz once, keeps it in a static field, and
 * serves typed settings from it, with built-in defaults for fields that are absent. Every getter
 * reads through getBeaconConfig, so the first getter call triggers the parse.
 * updateBeaconConfigCache replaces the cached object with a fresh parse. When the parse returns
 * null, an empty ConfigBiz is cached, so later getters return defaults and do not read the remote
 * value again.
 */
package app.delivery.order.beacon.supplier;

import com.velvafen.mobile.delivery.pojo.ConfigBiz;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.JsonUtil2;
import app.util3.RemoteConfig;

/**
 * Beacon 配置统一管理入口
 * 从 RemoteConfig 读取 "a_beacon_config" 并缓存，提供全局快速查询。
 */
public final class BeaconConfigManager {

    public static final BeaconConfigManager INSTANCE = new BeaconConfigManager();

    /**
     * Stays null until the first getBeaconConfig or updateBeaconConfigCache call, and this class
     * only ever assigns non-null values to it afterwards.
     */
    public static ConfigBiz cachedConfig;

    /**
     * 获取配置数据，优先返回缓存，缓存为空时从 RemoteConfig 解析并缓存。
     */
    public static ConfigBiz getBeaconConfig() {
        // Once something is cached, the remote value is not read again until
        // updateBeaconConfigCache runs.
        if (cachedConfig != null) {
            ConfigBiz cfg = cachedConfig;
            return cfg != null ? cfg : new ConfigBiz();
        }
        String json = RemoteConfig.INSTANCE.getString("a_beacon_config");
        ConfigBiz parsed = JsonUtil2.parseObject(json, ConfigBiz.class);
        // Caching an empty ConfigBiz on a null parse means each getter below takes its default.
        // For example, getLocateInterval returns 10.
        cachedConfig = parsed != null ? parsed : new ConfigBiz();
        DevUtil.d("BEACON_ARRIVE", "getBeaconConfig - configBiz=" + cachedConfig, new Object[0]);
        ConfigBiz cfg = cachedConfig;
        return cfg != null ? cfg : new ConfigBiz();
    }

    /**
     * 是否开启 Beacon，未配置时默认 true。
     */
    public static boolean isBeaconEnabled() {
        ConfigBiz config = getBeaconConfig();
        Integer enable = config != null ? config.getEnable() : null;
        // A missing enable field counts as on. When the field is present, only the value 1
        // enables, so both 0 and 2 return false.
        if (enable == null) {
            return true;
        }
        ConfigBiz latest = getBeaconConfig();
        Integer latestEnable = latest != null ? latest.getEnable() : null;
        return latestEnable != null && latestEnable == 1;
    }

    /**
     * 是否开启系统蓝牙预搜索，未配置时默认 true。
     */
    public static boolean isSystemEnabled() {
        ConfigBiz config = getBeaconConfig();
        Integer systemEnable = config != null ? config.getSystemEnable() : null;
        // Same rule as isBeaconEnabled: a null systemEnable means true and only 1 means true
        // otherwise. A value of 0 makes startPreSearch in SystemBluetoothArriveManager return
        // without searching.
        if (systemEnable == null) {
            return true;
        }
        ConfigBiz latest = getBeaconConfig();
        Integer latestSystemEnable = latest != null ? latest.getSystemEnable() : null;
        return latestSystemEnable != null && latestSystemEnable == 1;
    }

    /**
     * 定位间隔，默认 10。
     */
    public static int getLocateInterval() {
        ConfigBiz config = getBeaconConfig();
        Integer v = config != null ? config.getLocateInterval() : null;
        return v != null ? v : 10;
    }

    /**
     * 最大缓存队列长度，默认 100。
     */
    public static int getMaxCacheQSize() {
        ConfigBiz config = getBeaconConfig();
        Integer v = config != null ? config.getMaxCacheQSize() : null;
        return v != null ? v : 100;
    }

    /**
     * 预搜索半径，默认 500。
     */
    public static int getPreSearchRadius() {
        ConfigBiz config = getBeaconConfig();
        Integer v = config != null ? config.getPreSearchRadius() : null;
        return v != null ? v : 500;
    }

    /**
     * 系统搜索间隔，默认 3000。
     */
    public static long getSystemSearchInterval() {
        ConfigBiz config = getBeaconConfig();
        Long v = config != null ? config.getSystemSearchInterval() : null;
        // Unlike the other getters, this one returns a long and falls back to 3000L when the field
        // is null.
        return v != null ? v : 3000L;
    }

    /**
     * 配送员最大速度，默认 40。
     */
    public static int getTransporterMaxSpeed() {
        ConfigBiz config = getBeaconConfig();
        Integer v = config != null ? config.getTransporterMaxSpeed() : null;
        return v != null ? v : 40;
    }

    /**
     * 从 RemoteConfig 重新读取配置并更新缓存。
     */
    public static void updateBeaconConfigCache() {
        String json = RemoteConfig.INSTANCE.getString("a_beacon_config");
        ConfigBiz parsed = JsonUtil2.parseObject(json, ConfigBiz.class);
        // Overwrites the cache on every call, so a changed remote value takes effect on the next
        // getter call.
        cachedConfig = parsed != null ? parsed : new ConfigBiz();
        DevUtil.d("BEACON_ARRIVE", "updateBeaconConfigCache - configBiz=" + getBeaconConfig(), new Object[0]);
    }
}
