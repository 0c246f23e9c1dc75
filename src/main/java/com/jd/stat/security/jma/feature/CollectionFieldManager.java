/*
 * Decides, per field and per report type (FIX or ALTER), how collected values are gated and
 * masked, and builds CollectionFieldHandler instances wired to those rules. Each handler's preset
 * source calls resolveValue, which may short-circuit collection with a marker. Its post-processor
 * calls maskValue, which turns empty results into a type-specific marker, and its reporter counts
 * SUPERVISED fields. Field type comes from getFieldType, which checks the supervised whitelist
 * before sensitivity and sensitivity before dependency. Two static tokens, cached in memory and
 * persisted in preferences, hold the name of the field whose collector is running when field
 * collection is enabled.
 */
package com.jd.stat.security.jma.feature;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.PreferenceHelper;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityContext;
import com.jd.stat.security.TokenRecord;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字段上报管理
 */
public class CollectionFieldManager {

    /**
     * Null means not yet loaded, and the getters then read preferences once; any value that has
     * been set, even "", is returned as is.
     */
    private static String fixToken;
    private static String alterToken;

    public static String setFixToken(String token) {
        fixToken = token;
        return token;
    }

    public static String setAlterToken(String token) {
        alterToken = token;
        return token;
    }

    public enum FieldType {
        /* 一般字段 */
        NORMAL,
        /* 敏感字段 */
        SENSITIVE,
        /* 依赖字段 */
        DEPENDENT,
        /* 由白名单管控的敏感字段 */
        SUPERVISED
    }

    public enum ReportType {
        /* 前置上报 */
        FIX,
        /* 后置上报 */
        ALTER
    }

    // 未配置敏感规则时使用的默认敏感字段名单
    private static final HashSet<String> sensitiveFieldNames = new HashSet<>();

    static {
        // Names listed twice ("awel", "multi_open") collapse in the set. This list is consulted
        // only when SecurityConfig has no sensitive rules.
        sensitiveFieldNames.addAll(Arrays.asList(
                "sensors", "simulator", "slf", "accelerometer", "gyroscope"
                , "orientation", "magneticField", "light", "multi_open", "dasu", "vapp", "gravity", "az"

                , "ag", "ro", "lg", "jz", "jw", "aea", "esa", "aead", "awel", "rPList"
                , "rootSuspicious", "appCount", "appList", "processCount", "processList"
                , "btMac", "uid", "gid", "ctx", "awel", "jms", "bootId", "fmd", "frmd", "vlmd"

                , "qmsl", "multi_open", "fileAbnormal", "virtualMemoryAbnormal"
                , "rm", "fghv", "nhyy", "nctt"));
    }

    /**
     * 前置字段生成
     */
    private static Object presetFixValue(String appId, String from, String field, Object value) {
        // Ignores the incoming value; a null result lets the handler run the collector.
        return resolveValue(ReportType.FIX, field, appId, from);
    }

    /**
     * 前置字段做后置处理
     */
    private static Object processFixValue(String appId, String from, String field, Object value) {
        return maskValue(ReportType.FIX, field, value, appId, from);
    }

    /**
     * The listener is attached only when field collection is enabled in SecurityConfig. The
     * preset, reporter and post-processor are always wired, and they capture appId and from for
     * every field the handler processes.
     */
    public static CollectionFieldHandler createFixHandler(JSONObject dest, String appId, String from) {
        CollectionFieldHandler handler = new CollectionFieldHandler(dest);
        if (SecurityConfig.instance().isFieldCollectionEnabled()) {
            handler.addListener(fixListener);
        }
        handler.setPresetValueSource((field, value) -> presetFixValue(appId, from, field, value));
        handler.setReporter((field, value) -> reportFix(field, value));
        handler.setPostProcessor((field, value) -> processFixValue(appId, from, field, value));
        return handler;
    }

    /**
     * Example: with no sensitive rules and "sensors" not whitelisted, sensitiveMode 1 gives
     * SENSITIVE and mode 2 gives NORMAL; mode 0 or any other value follows
     * SecurityContext.sensitiveEnabled. A whitelisted name is SUPERVISED even if it is also
     * sensitive or dependent.
     */
    public static FieldType getFieldType(ReportType reportType, String fieldName) {
        if (SupervisedFieldManager.isWhiteListed(fieldName)) {
            return FieldType.SUPERVISED;
        }
        if (isSensitive(reportType, fieldName)) {
            switch (SecurityConfig.instance().sensitiveMode()) {
                case 1:
                    return FieldType.SENSITIVE;
                case 2:
                    return FieldType.NORMAL;
                case 0:
                default:
                    return SecurityContext.sensitiveEnabled ? FieldType.SENSITIVE : FieldType.NORMAL;
            }
        }
        if (isDependent(reportType, fieldName)) {
            return FieldType.DEPENDENT;
        }
        return FieldType.NORMAL;
    }

    public static boolean isDependent(ReportType reportType, String fieldName) {
        // Dependency keys carry the report type as a prefix, e.g. "alter:uid", so a field can be
        // dependent for one report type only.
        return SecurityConfig.instance().isDependentKey((typeName(reportType) + ":" + fieldName));
    }

    public static boolean isSensitive(ReportType reportType, String fieldName) {
        // Configured rules fully replace the built-in name list, and reportType plays no part in
        // sensitivity.
        if (SecurityConfig.instance().hasSensitiveRules()) {
            return SecurityConfig.instance().isSensitiveField(fieldName);
        } else {
            return sensitiveFieldNames.contains(fieldName);
        }
    }

    /**
     * Only empty results are replaced. Null, "", "a", an empty JSONArray or an empty JSONObject
     * become "d", "e", "f" or "a" by field type; any other value passes through unchanged, so a
     * preset "d" stays "d".
     */
    private static Object maskValue(ReportType reportType, String key, Object value, String appId, String from) {
        FieldType fieldType = getFieldType(reportType, key);
        switch (fieldType) {
            case SENSITIVE:
                return isEmptyValue(value) ? "d" : value;
            case DEPENDENT:
                return isEmptyValue(value) ? "e" : value;
            case SUPERVISED:
                return isEmptyValue(value) ? "f" : value;
            case NORMAL:
            default:
                return isEmptyValue(value) ? "a" : value;
        }
    }

    /**
     * Clears both persisted entries and sets the in-memory tokens to "", so later getters return
     * "" without rereading preferences.
     */
    public static void clearTokens() {
        PreferenceHelper.putString("ATC_fix", "");
        PreferenceHelper.putString("ATC_alter", "");
        setFixToken("");
        setAlterToken("");
    }

    public static String getFixToken() {
        if (fixToken != null) {
            return fixToken;
        }
        fixToken = PreferenceHelper.getString("ATC_fix", "");
        return fixToken;
    }

    @SuppressLint("ApplySharedPref")
    private static final CollectionFieldHandler.FieldListener fixListener = new CollectionFieldHandler.FieldListener() {
        @Override
        public void onFieldChanged(String appId) {
            try {
                setFixToken(appId);
                PreferenceHelper.getPreferences(SecurityContext.context).edit().putString("ATC_fix", appId).commit();
            } catch (Throwable e) {
                JLog.logInfo2("JDMob.Security.CollectionFieldManager", (Object) e);
            }
        }

        @Override
        public void onFieldValue(String appId, Object value) {
            try {
                setFixToken("");
                PreferenceHelper.getPreferences(SecurityContext.context).edit().putString("ATC_fix", "").commit();
            } catch (Throwable e) {
                JLog.logInfo2("JDMob.Security.CollectionFieldManager", (Object) e);
            }
        }
    };

    private static Object resolveValue(ReportType reportType, String field, String appId, String from) {
        // The type is computed before the skip check, but a skipped field returns "a" whatever its
        // type.
        FieldType fieldType = getFieldType(reportType, field);
        if (SecurityContext.isSkipped(field)) {
            return "a";
        }

        switch (fieldType) {
            case NORMAL:
                // 普通字段若在敏感名单中，非强控模式下返回缺省值
                if (isSensitive(reportType, field)) {
                    if (!SecurityContext.isStrictMode()) {
                        return "a";
                    }
                }
                return null;
            case SENSITIVE:
                return "d";
            case DEPENDENT:
                if (!checkDependency(reportType, field, appId, from)) {
                    return "e";
                }
                return null;
            case SUPERVISED:
                if (!SupervisedFieldManager.isWithinLimit(field, appId)) {
                    return "f";
                }
                return null;
        }
        return null;
    }

    // 判断字段是否满足依赖条件
    private static boolean checkDependency(ReportType reportType, String field, String appId, String token) {
        // Every check must pass: a non-empty token (the handler's from value) and appId, and a
        // stored record for appId whose token equals it and whose type is 2. The prefixed key must
        // also be on the record's allow list, and SecurityContext.verifyValue must accept it.
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        TokenRecord record = SecurityConfig.instance().getTokenRecord(appId);
        if (record == null || !TextUtils.equals(record.getToken(), token) || record.getType() != 2) {
            return false;
        }

        String sKey = typeName(reportType) + ":" + field;
        boolean isAllowField = record.isAllowed(sKey);
        if (!isAllowField) {
            return false;
        }

        return SecurityContext.verifyValue(sKey, token);
    }

    private static boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            // "a" counts as empty alongside "", so a collector's NoValue marker or a missing JSON
            // key is masked like a null.
            return value.equals("a") || ((String) value).length() == 0;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        // 判断是否是空对象
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() == 0;
        }
        return false;
    }

    @SuppressLint("ApplySharedPref")
    private static final CollectionFieldHandler.FieldListener alterListener = new CollectionFieldHandler.FieldListener() {
        @Override
        public void onFieldChanged(String appId) {
            try {
                setAlterToken(appId);
                PreferenceHelper.getPreferences(SecurityContext.context).edit().putString("ATC_alter", appId).commit();
            } catch (Throwable e) {
                JLog.logInfo2("JDMob.Security.CollectionFieldManager", (Object) e);
            }
        }

        @Override
        public void onFieldValue(String appId, Object value) {
            try {
                setAlterToken("");
                PreferenceHelper.getPreferences(SecurityContext.context).edit().putString("ATC_alter", "").commit();
            } catch (Throwable e) {
                JLog.logInfo2("JDMob.Security.CollectionFieldManager", (Object) e);
            }
        }
    };

    /**
     * Same wiring as createFixHandler, with ReportType.ALTER throughout.
     */
    public static CollectionFieldHandler createAlterHandler(JSONObject dest, String appId, String from) {
        CollectionFieldHandler handler = new CollectionFieldHandler(dest);
        if (SecurityConfig.instance().isFieldCollectionEnabled()) {
            handler.addListener(alterListener);
        }
        handler.setPresetValueSource((field, value) -> presetAlterValue(appId, from, field, value));
        handler.setReporter((field, value) -> reportAlter(field, value));
        handler.setPostProcessor((field, value) -> processAlterValue(appId, from, field, value));
        return handler;
    }

    public static String getAlterToken() {
        if (alterToken != null) {
            return alterToken;
        }
        alterToken = PreferenceHelper.getString("ATC_alter", "");
        return alterToken;
    }

    /**
     * 后置字段生成
     */
    private static Object presetAlterValue(String appId, String from, String field, Object value) {
        return resolveValue(ReportType.ALTER, field, appId, from);
    }

    private static Object processAlterValue(String appId, String from, String field, Object value) {
        return maskValue(ReportType.ALTER, field, value, appId, from);
    }
    private static void reportAlter(String field, Object value) {
        recordField(ReportType.ALTER, field);
    }

    private static void reportFix(String field, Object value) {
        recordField(ReportType.FIX, field);
    }

    private static void recordField(ReportType reportType, String key) {
        // Only SUPERVISED fields are counted, once per collector run; the reporter is not called
        // when a preset value was used.
        if (getFieldType(reportType, key) == FieldType.SUPERVISED) {
            SupervisedFieldManager.incrementCount(key);
        }
    }

    public static boolean shouldReport(ReportType reportType, String field) {
        FieldType fieldType = getFieldType(reportType, field);
        switch (fieldType) {
            case NORMAL:
                return true;
            case DEPENDENT:
                // Empty appId and token make checkDependency return false, so DEPENDENT fields
                // never report here; SUPERVISED limits are checked with an empty appId.
                return checkDependency(reportType, field, "", "");
            case SUPERVISED:
                return SupervisedFieldManager.isWithinLimit(field, "");
            case SENSITIVE:
                return false;
        }
        return false;
    }

    /**
     * Produces the prefix for dependency keys, as in "fix:slf".
     */
    private static String typeName(ReportType type) {
        switch (type) {
            case FIX:
                return "fix";
            case ALTER:
                return "alter";
        }
        return "fix";
    }
}
