/*
 * Turns crash, ANR and caught-exception records into "crash_report" events and sends them through
 * the SDKReport component. It also sends "user_scene" events when the component starts, when an
 * identity field changes and when a scene is entered. The setter methods fill identity fields and
 * per-product maps, and every event built afterwards copies them. reportCrash takes a CrashInfo,
 * tags it with a module by matching keywords against its message, address and stack lines, and
 * then builds the event. onCreated must run first, because every send goes through the SDKContext
 * it stores; start time, session id and the once-only flag for fatal crashes are static and shared
 * by the whole process.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.monitor.CrashInfo;
import com.tencent.gaya.foundation.api.comps.monitor.ReportData;
import com.tencent.gaya.foundation.api.comps.monitor.SDKCrashMonitor;
import com.tencent.gaya.foundation.api.comps.monitor.SDKReport;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public abstract class CrashMonitorBase extends StatelessComponent implements SDKCrashMonitor {

    public  static final String TAG   = "CrashMonitor";
    public static final boolean DEBUG = false;
    // 记录 本次启动时间
    private final static long startTime = System.currentTimeMillis();
    // UUID 标识本次启动
    private static final String sessionUuid = UUID.randomUUID().toString();
    // 标识是否已经上报过Crash
    private static volatile boolean crashReported = false;

    /**
     * Instance flag, unlike the static crashReported, so each monitor instance sends the
     * hook-success scene at most once.
     */
    private boolean buglyHookReported = false;

    public SDKContext sdkContext;
    public Context    context;
    public String deviceId    = "";
    public String deviceModel = "";
    public String userId      = "";
    public String navKey      = "";
    public String mapKey      = "";
    public String navVersion  = "";
    public String mapVersion  = "";
    public String packageName = "";
    /**
     * Sorted by key, so its "key:value;" section of the ext field comes out in a stable order
     * regardless of insertion order.
     */
    public final TreeMap<String, String> extraData   = new TreeMap<>();
    /**
     * A sorted set, so entering the same scene twice keeps one entry, and the joined scene string
     * is alphabetical rather than in entry order.
     */
    private final TreeSet<String>             userScenes  = new TreeSet<>();
    /**
     * Holds every product's key, while mapKey and navKey only mirror the "map" and "navi" entries;
     * all entries end up in the ext field.
     */
    private final TreeMap<String, String> productKeys  = new TreeMap<>();
    private final TreeMap<String, String> productUserIds          = new TreeMap<>();
    private final TreeMap<String, String> productVersions = new TreeMap<>();

    /**
     * Calling this static method forces class initialisation, which fixes startTime and
     * sessionUuid at that moment rather than at first real use.
     */
    public static void warmUp() {
    }

    private static void logReport(ReportData reportData) {
        Map<String, String> params = reportData.params();
        String source = "source: " + params.get("source");
        String packageName = "package_name: " + params.get("package_name");
        String thread = "thread: " + params.get("thread");
        String message = "message: " + params.get("message");
        String crashAddress = "crash_address: " + params.get("crash_address");
        String extraMessage = "extra_message: " + params.get("extra_message");
        String crashCategory = "crash_category: " + params.get("crash_category");
        String crashType = "crash_type: " + params.get("crash_type");
        String crashSubType = "crash_sub_type: " + params.get("crash_sub_type");
        String module = "module: " + params.get("module");
        String scene = "scene: " + params.get("scene");
        String duration = "duration: " + params.get("duration");
        String crashTime = "crash_time: " + params.get("crash_time");
        String uuid = "crash_uuid: " + params.get("crash_uuid");
        String userId = "user_id: " + params.get("user_id");
        String deviceId = "device_id: " + params.get("device_id");
        String mapKey = "map_key: " + params.get("map_key");
        String naviKey = "nav_key: " + params.get("nav_key");
        String mapVersion = "map_version: " + params.get("map_version");
        String naviVersion = "nav_version: " + params.get("nav_version");
        String ext = "ext: " + params.get("ext");
        String sessionUUID = "session_uuid: " + params.get("session_uuid");
        String osVer =  "os_version: " + params.get("os_version");
        String stackTrace = params.get("stack_trace");
    }

    /**
     * Does nothing when CrashFilterConfig.reportEnabled is off; any exception thrown while
     * tagging, building or sending is printed and swallowed, so a failed report never propagates
     * into the crashing code path.
     */
    public final void reportCrash(CrashInfo crash, String source) {
        if (!CrashFilterConfig.reportEnabled) return;
        // Milliseconds since class load; a crash time earlier than startTime gives -1. For
        // example, startTime 1000 and crash time 4500 give 3500, while a crash time of 900 gives
        // -1.
        long crashTime = crash.crashTime() - startTime;
        long duration = crashTime < 0 ? -1 : crash.crashTime() - startTime;
        // Active scenes are joined with '_' and the leading separator is dropped, so {"nav",
        // "map"} becomes "map_nav"; with no scenes the result is "".
        StringBuilder sceneSB = new StringBuilder();
        for (String scene : userScenes) {
            sceneSB.append('_').append(scene);
        }
        String scene = sceneSB.length() > 0 ? sceneSB.substring(1) : "";
        // If resolveCrashTag throws, the event still goes out tagged module "other", tag "other".
        CrashTag tag = new CrashTag("other", "other");
        try {
            tag = resolveCrashTag(crash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ext is four sections separated by "::", each a run of "key:value;": product keys,
        // product versions, product user ids, then extra data. For example, keys {map:K}, empty
        // versions and user ids, and extra {a:b} give "map:K;::::::a:b;".
        String extra = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : productKeys.entrySet()){
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("::");
            for (Map.Entry<String, String> entry : productVersions.entrySet()){
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("::");
            for (Map.Entry<String, String> entry : productUserIds.entrySet()){
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            sb.append("::");
            for (Map.Entry<String, String> entry : extraData.entrySet()){
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            extra = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Identity fields are read at this moment, so setters called after a crash do not
            // affect its report; stack newlines become ";;" so the stack fits in a single
            // parameter value.
            ReportData reportPoint = ReportData.Companion
                    .newBuilder()
                    .type(ReportData.Type.Event)
                    .code("crash_report")
                    .params("source", source)
                    .params("package_name", packageName)
                    .params("process", crash.processName())
                    .params("thread", crash.threadName())
                    .params("message", crash.message())
                    .params("crash_address", crash.crashAddress())
                    .params("stack_trace", crash.crashStack()
                            .replace("\n",";;")
                    )
                    .params("extra_message", crash.extraMessage())
                    .params("crash_category", crash.crashCategory())
                    .params("crash_type", crash.crashType())
                    .params("crash_sub_type", crash.crashSubType())
                    .params("module", tag.module)
                    .params("tag", tag.tag)
                    .params("raw_tag", tag.rawTag)
                    .params("scene", scene)
                    .params("duration", String.valueOf(duration))
                    .params("crash_time", crash.crashTime() + "")
                    .params("crash_uuid", crash.crashUUID())
                    .params("user_id", userId)
                    .params("device_id", deviceId)
                    .params("map_key", mapKey)
                    .params("nav_key", navKey)
                    .params("map_version", mapVersion)
                    .params("nav_version", navVersion)
                    .params("ext", extra)
                    .params("session_uuid", sessionUuid)
                    .params("os_version", Build.VERSION.SDK_INT + "")
                    .build();
            // Only category "crash" is limited to one report per process through the static flag;
            // "anr" and "caught_exception" records are sent every time.
            if (crash.crashCategory().equalsIgnoreCase("crash")) {
                if (!crashReported){
                    logReport(reportPoint);
                    sdkContext.getComponent(SDKReport.class).report(reportPoint);
                }
                crashReported = true;
            } else {
                logReport(reportPoint);
                sdkContext.getComponent(SDKReport.class).report(reportPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a fixed suffix to source and sends it as a scene name; later calls on the same
     * instance return immediately.
     */
    public final void reportHookSuccess(String source) {
        if (buglyHookReported) {
            return;
        }
        buglyHookReported = true;
        String scene = source + "_bugly_hook_success";
        reportScene(scene);
    }
    
    /**
     * Sends a "user_scene" event with the scene name and the current identity fields, gated by the
     * same reportEnabled switch as crash reports; a send failure is printed and ignored.
     */
    private void reportScene(String scene) {
        if (!CrashFilterConfig.reportEnabled) return;
        ReportData reportPoint = ReportData.Companion
                .newBuilder()
                .type(ReportData.Type.Event)
                .code("user_scene")
                .params("scene_name", scene)
                .params("user_id", userId)
                .params("device_id", deviceId)
                .params("map_key", mapKey)
                .params("nav_key", navKey)
                .params("map_version", mapVersion)
                .params("nav_version", navVersion)
                .params("session_uuid", sessionUuid)
                .build();
        reportPoint.toString();
        try {
            sdkContext.getComponent(SDKReport.class)
                    .report(reportPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyword groups are tried in a fixed priority order: tts, track, ls, nav, loc, map, base, and
     * "tencent" last. The first keyword contained in msg wins and becomes both tag and rawTag. An
     * empty message or no match gives an unknown tag ("", "").
     */
    private static CrashTag classifyMessage(String msg) {
        if (com.tencent.gaya.framework.tools.TextUtils.isEmpty(msg)) return new CrashTag("", "");
        for (String name : CrashFilterConfig.ttsKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("tts", name);
            }
        }
        for (String name : CrashFilterConfig.trackKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("track", name);
            }
        }
        for (String name : CrashFilterConfig.lsKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("ls", name);
            }
        }
        for (String name : CrashFilterConfig.navKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("nav", name);
            }
        }
        for (String name : CrashFilterConfig.locKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("loc", name);
            }
        }
        for (String name : CrashFilterConfig.mapKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("map", name);
            }
        }
        for (String name : CrashFilterConfig.baseKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("base", name);
            }
        }
        for (String name : CrashFilterConfig.tencentKeywords) {
            if (msg.contains(name)) {
                return new CrashTag("tencent", name);
            }
        }
        return new CrashTag("", "");
    }

    /**
     * Classifies the message, then the crash address, then each stack line in order, and returns
     * the first specific (non-"tencent") module found. A "tencent" match is remembered as a
     * fallback, and its keyword replaces rawTag on a later specific match. For example, an address
     * matching tencent keyword X and then a stack line matching nav keyword Y give module "nav",
     * tag Y, rawTag X. With only tencent matches the fallback is returned; with no match at all
     * the result is ("other", "other").
     */
    private static CrashTag resolveCrashTag(CrashInfo info) {
        CrashTag otherTag = new CrashTag("", "");
        CrashTag tag;
        // 第一次过滤,看 message
        tag = classifyMessage(info.message());
        if (!tag.isUnknown()) {
            // Only the earliest "tencent" match is kept as the fallback; later "tencent" matches
            // are skipped so a specific module found afterwards still wins.
            if (tag.module.equals("tencent") && otherTag.isUnknown()) {
                otherTag = tag;
            } else {
                if (!TextUtils.isEmpty(otherTag.rawTag)) {
                    tag.rawTag = otherTag.rawTag;
                }
                return tag;
            }
        }
        // 第二次过滤,看 crashAddress
        tag = classifyMessage(info.crashAddress());
        // Same rule as the message pass: a "tencent" match is kept only if no fallback exists yet,
        // and any other module returns at once.
        if (!tag.isUnknown()) {
            if (tag.module.equals("tencent")) {
                if (otherTag.isUnknown()) otherTag = tag;
            } else {
                if (!TextUtils.isEmpty(otherTag.rawTag)) {
                    tag.rawTag = otherTag.rawTag;
                }
                return tag;
            }
        }
        // 第三次过滤,看 crashStack
        String crashStack = info.crashStack();
        if (!com.tencent.gaya.framework.tools.TextUtils.isEmpty(crashStack)) {
            // Each line is classified on its own, so a keyword that spans a line break never
            // matches; lines are scanned top-down, so frames nearer the top take priority.
            String[] stacks = crashStack.split("\n");
            for (String stack : stacks) {
                tag = classifyMessage(stack);
                if (!tag.isUnknown()) {
                    if (tag.module.equals("tencent")) {
                        if (otherTag.isUnknown()) otherTag = tag;
                    } else {
                        if (!TextUtils.isEmpty(otherTag.rawTag)) {
                            tag.rawTag = otherTag.rawTag;
                        }
                        return tag;
                    }
                }
            }
        }
        // Unknown Tag ===========================
        if (otherTag.isUnknown()) {
            // Reached when no pass found any keyword.
            return new CrashTag("other", "other");
        }
        return otherTag;
    }

    /**
     * Mutable holder: resolveCrashTag overwrites rawTag after construction to carry the fallback
     * keyword.
     */
    public static final class CrashTag {
        public String tag;
        public String module;
        public String rawTag;

        /**
         * rawTag starts equal to tag; the earlier empty assignments are overwritten straight away.
         */
        public CrashTag(String module, String tag) {
            this.tag = "";
            this.module = "";
            this.rawTag = "";
            this.module = module;
            this.tag = tag;
            this.rawTag = tag;
        }

        /**
         * Unknown only when both tag and module are empty; a tag with a module but an empty
         * keyword still counts as known.
         */
        public final boolean isUnknown() {
            return TextUtils.isEmpty(tag) && TextUtils.isEmpty(module);
        }
    }

    /**
     * A non-static inner class, so userId() and deviceId() return the enclosing monitor's fields
     * as they are at call time, not at construction.
     */
    public final class SimpleCrashInfo implements CrashInfo {
        private String type = "";
        private String category = "";
        private String subType = "";
        private String message = "";
        private String stack = "";

        public SimpleCrashInfo(
                int crashType,
                String subType,
                String message,
                String stack
        ) {
            // Codes map as follows: 0 is a java crash, 1 a java caught exception, 2 a native crash
            // and 4 a java ANR; any other code leaves category and type as "".
            switch (crashType) {
                case 2: // native crash
                    this.category = "crash";
                    this.type = "native";
                    break;
                case 0: // java crash
                    this.category = "crash";
                    this.type = "java";
                    break;
                case 1: // caught exception
                    this.category = "caught_exception";
                    this.type = "java";
                    break;
                case 4: // ANR
                    this.category = "anr";
                    this.type = "java";
            }
            this.subType = subType;
            this.message = message;
            this.stack = stack;
        }

        @Override
        public boolean isNativeCrash() {
            return type.equalsIgnoreCase("native");
        }

        @Override
        public int nativeSignalCode() {
            return 0;
        }

        @Override
        public String crashType() {
            return type;
        }

        @Override
        public String crashCategory() {
            return category;
        }

        @Override
        public String crashSubType() {
            return subType;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public String crashAddress() {
            return "";
        }

        @Override
        public String extraMessage() {
            return "";
        }

        @Override
        public String crashStack() {
            return stack;
        }

        @Override
        public String processName() {
            return "";
        }

        @Override
        public String threadName() {
            return "";
        }

        /**
         * Returns the current time on every call, so each read during one report can give a
         * slightly different value.
         */
        @Override
        public long crashTime() {
            return System.currentTimeMillis();
        }

        @Override
        public String userId() {
            return userId;
        }

        @Override
        public String deviceId() {
            return deviceId;
        }

        /**
         * Returns a new random id on every call, so two reads of the same record never match.
         */
        @Override
        public String crashUUID() {
            return UUID.randomUUID().toString();
        }
    }

    // Caught Exception
    public static final class CaughtExceptionInfo implements CrashInfo {
        @Override
        public boolean isNativeCrash() {
            return false;
        }

        @Override
        public int nativeSignalCode() {
            return 0;
        }

        @Override
        public String crashType() {
            return "java";
        }

        @Override
        public String crashCategory() {
            return "caught_exception";
        }

        /**
         * The throwable's message doubles as the sub-type, so the sub-type is null whenever
         * getMessage() is null.
         */
        @Override
        public String crashSubType() {
            return message;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public String crashAddress() {
            return "";
        }

        @Override
        public String crashStack() {
            return this.stack;
        }

        @Override
        public String extraMessage() {
            return this.extraMessage;
        }

        @Override
        public String userId() {
            return "";
        }

        @Override
        public String processName() {
            return "";
        }

        @Override
        public String threadName() {
            return threadName;
        }

        @Override
        public long crashTime() {
            return System.currentTimeMillis();
        }

        @Override
        public String deviceId() {
            return deviceId;
        }

        @Override
        public String crashUUID() {
            return UUID.randomUUID().toString();
        }

        public String extraMessage = "";
        public String message = "";
        public String deviceId = "";
        public String stack = "";
        public String threadName;

        /**
         * thread must be non-null: getName() runs before the try block, so a null thread throws
         * from the constructor.
         */
        public CaughtExceptionInfo(
                Thread thread,
                Throwable throwable,
                String extraMessage,
                String deviceId) {
            threadName = thread.getName();
            // inner message
            try {
                this.message = throwable.getMessage();
                StringBuilder sb = new StringBuilder();
                // The stack text is the throwable's class string, its message (printed as "null"
                // when absent) and one frame per line, each ended by '\n'. If building it throws,
                // message and stack keep whatever they held before the exception.
                sb.append(throwable.getClass().toString())
                        .append('\n')
                        .append(throwable.getMessage())
                        .append('\n');
                StackTraceElement[] stackTraceElements = throwable.getStackTrace();
                for (StackTraceElement el : stackTraceElements) {
                    sb.append(el.toString()).append('\n');
                }
                this.stack = sb.toString();
            } catch (Exception e) {
                // ignored
            }
            // extra message
            this.extraMessage = extraMessage;
            this.deviceId = deviceId;
        }

    }

    // Memory Monitor Crash , Native Crash, ANR Crash
    public static final class RawCrashInfo implements CrashInfo {

        /**
         * Backs a record whose values are all supplied by the caller, so crashTime and crashUUID
         * stay fixed across reads, unlike the other two implementations.
         */
        private final boolean nativeCrash;
        private final String  subType;
        private final String  address;
        private final String  stack;
        private final int     signalCode;
        private final long   crashTime;
        private final String userId;
        private final String deviceId;
        private final String uuid;
        private final String processName;

        /**
         * crashSubType must be non-null, because crashCategory() lower-cases it and message()
         * concatenates it.
         */
        public RawCrashInfo(
                boolean isNativeCrash,
                String crashSubType,
                String crashAddress,
                String crashStack,
                int nativeSignalCode,
                long crashTime,
                String userId,
                String deviceId,
                String crashUuid,
                String processName
        ) {
            this.nativeCrash = isNativeCrash;
            this.subType = crashSubType;
            this.address = crashAddress;
            this.stack = crashStack;
            this.signalCode = nativeSignalCode;
            this.crashTime = crashTime;
            this.userId = userId;
            this.deviceId = deviceId;
            this.uuid = crashUuid;
            this.processName = processName;
        }

        @Override
        public boolean isNativeCrash() {
            return nativeCrash;
        }

        @Override
        public int nativeSignalCode() {
            return signalCode;
        }

        @Override
        public String crashType() {
            // ANR records report an empty type even when nativeCrash is true.
            if (crashCategory().equals("anr")) return "";
            if (nativeCrash) return "native";
            return "java";
        }

        @Override
        public String crashCategory() {
            // The check ignores case, so any sub-type containing "ANR" in any casing is treated as
            // an ANR, and reportCrash's one-per-process limit does not apply to it.
            if (subType.toLowerCase().contains("anr")) return "anr";
            return "crash";
        }

        @Override
        public String crashSubType() {
            return subType;
        }

        @Override
        public String message() {
            // The message is built from sub-type and address, so classifyMessage's first two
            // passes both search the address text.
            return subType + ": " + address;
        }

        @Override
        public String crashAddress() {
            return address;
        }

        @Override
        public String extraMessage() {
            return "";
        }

        @Override
        public String crashStack() {
            return stack;
        }

        @Override
        public String processName() {
            return processName;
        }

        @Override
        public String threadName() {
            return "";
        }

        @Override
        public long crashTime() {
            return crashTime;
        }

        @Override
        public String userId() {
            return userId;
        }

        @Override
        public String deviceId() {
            return deviceId;
        }

        @Override
        public String crashUUID() {
            return uuid;
        }
    }

    /**
     * Stores the SDK and Android contexts before sending "global_init", since reportScene reaches
     * SDKReport through sdkContext; a null context keeps the previous values.
     */
    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);
        if (context != null) {
            this.sdkContext = context;
            this.context = context.getContext();
        }
        // The package name is read only here; later context changes do not refresh it.
        if (this.context != null) {
            packageName = this.context.getPackageName();
        }
        reportScene("global_init");
    }

    /**
     * Swaps contexts only: it sends no scene and leaves packageName untouched.
     */
    @Override
    public void onBizContextChange(SDKContext context) {
        super.onBizContextChange(context);
        if (context != null) {
            this.sdkContext = context;
            this.context = context.getContext();
        }
    }

    @Override
    public void updateUserSceneTag(int newTag) {
    }

    @Override
    public void enterUserScene(String uniqueName) {
        // The scene event is sent on every call, even when the name is already in the set.
        userScenes.add(uniqueName);
        reportScene(uniqueName);
    }

    @Override
    public void exitUserScene(String uniqueName) {
        // Removing a name that was never entered does nothing and sends no event.
        userScenes.remove(uniqueName);
    }

    @Override
    public void putExtraData(String key, String value) {
        extraData.put(key, value);
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        reportScene("set_device_id");
    }

    @Override
    public void setDeviceModel(String model) {
        this.deviceModel = model;
    }

    /**
     * Every product's key goes into productKeys for ext, and only "map" and "navi" also set the
     * dedicated key fields; a repeated product name overwrites its earlier key.
     */
    @Override
    public void setProductKey(String productName, String apiKey) {
        productKeys.put(productName, apiKey);
        if ("map".equals(productName)){
            this.mapKey = apiKey;
        }
        if ("navi".equals(productName)){
            this.navKey = apiKey;
        }
    }

    /**
     * Only the "navi" product sets the top-level userId that goes into each event; other products'
     * ids appear only inside ext.
     */
    @Override
    public void setProductUserId(String productName, String userId) {
        productUserIds.put(productName, userId);
        if ("navi".equals(productName)){
            this.userId = userId;
        }
    }

    /**
     * "map" and "navi" versions also fill the dedicated version fields, and all products' versions
     * go into the ext section.
     */
    @Override
    public void setProductVersion(String productName, String version) {
        productVersions.put(productName, version);
        if ("map".equals(productName)) {
            mapVersion = version;
        }
        if ("navi".equals(productName)) {
            navVersion = version;
        }
    }
}
