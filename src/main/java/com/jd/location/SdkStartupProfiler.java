/*
 * Measures named startup phases and reports them as JSON. begin records a nanoTime start per
 * phase; end turns it into whole milliseconds in sDurations and removes the start. dump lists
 * finished phases, then still-open ones as unfinished, with the time since markGlobalBegin. All
 * state lives in unsynchronized static maps, and nothing is recorded until init copies
 * JDEBUG.DEBUG into the switch.
 */
package com.jd.location;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 启动耗时性能探测。
 *
 * 开关由 {@link #init()} 根据 JDEBUG.DEBUG 设置，默认关闭；
 * 开关关闭时埋点代码不执行任何操作。
 */
public class SdkStartupProfiler {

    private static final String TAG = "SdkStartupProfiler";

    /**
     * 控制 SDK 内部性能探测开关的全局变量，由 {@link #init()} 设置。
     */
    private static boolean sEnabled = false;

    private static long sGlobalBeginTime = 0L;
    /**
     * Insertion order makes dump list finished phases in the order they first ended, followed by
     * open phases in the order they began.
     */
    private static final Map<String, Long> sBeginTimes = new LinkedHashMap<>();
    private static final Map<String, Long> sDurations = new LinkedHashMap<>();
    /**
     * Entries are not removed by end, so a finished phase still reports its parent; only reset
     * clears them.
     */
    private static final Map<String, String> sParentMap = new LinkedHashMap<>();
    /**
     * Ensures one report per run until reset clears it.
     */
    private static boolean sDumped = false;

    // ==================== 开关控制 ====================

    /**
     * 是否启用了启动性能探测。
     * 关闭时 begin/end/markGlobalBegin/dump 直接返回。
     */
    public static boolean isEnabled() {
        return sEnabled;
    }

    // ==================== 核心 API ====================

    /**
     * 根据 JDEBUG.DEBUG 初始化性能探测开关。
     */
    public static void init() {
        sEnabled = JDEBUG.DEBUG;
        LocUtils.logd(TAG, "init, enabled: " + sEnabled);
    }

    /**
     * 标记全局起点
     */
    public static void markGlobalBegin() {
        if (!sEnabled) return;
        sGlobalBeginTime = System.nanoTime();
        LocUtils.logd(TAG, "markGlobalBegin: " + sGlobalBeginTime);
    }

    /**
     * 标记 phase 开始（无父节点）
     */
    public static void begin(String phase) {
        if (!sEnabled) return;
        long now = System.nanoTime();
        // Beginning a phase again overwrites its start time, so only the latest begin is measured.
        sBeginTimes.put(phase, now);
        LocUtils.logd(TAG, "begin: " + phase + " at " + now);
    }

    /**
     * 标记 phase 开始，并指定父节点（形成耗时树）
     *
     * @param phase  子阶段名
     * @param parent 父阶段名（用于 dump 时建立层级关系）
     */
    public static void begin(String phase, String parent) {
        if (!sEnabled) return;
        long now = System.nanoTime();
        sBeginTimes.put(phase, now);
        // The parent is only a label written into the report; it does not have to begin or end
        // itself.
        sParentMap.put(phase, parent);
        LocUtils.logd(TAG, "begin: " + phase + " (parent: " + parent + ") at " + now);
    }

    /**
     * 标记 phase 结束，记录耗时
     */
    public static void end(String phase) {
        if (!sEnabled) return;
        Map<String, Long> begins = sBeginTimes;
        Long startNano = begins.get(phase);
        if (startNano == null) {
            // 没有对应的 begin 时不记录耗时
            LocUtils.logd(TAG, "end: " + phase + " — no matching begin!");
            return;
        }
        // Integer division truncates; for example, 1,999,999 ns is recorded as 1 ms.
        long duration = (System.nanoTime() - startNano) / 1_000_000L;
        sDurations.put(phase, duration);
        // Removing the start marks the phase as finished, so dump does not list it as unfinished,
        // and a second end without a new begin is ignored.
        begins.remove(phase);
        LocUtils.logd(TAG, "end: " + phase + " duration: " + duration + "ms");
    }

    /**
     * 重置所有数据
     */
    public static void reset() {
        // Runs even while profiling is off and leaves the switch unchanged; clearing sDumped
        // allows another dump.
        sGlobalBeginTime = 0L;
        sBeginTimes.clear();
        sDurations.clear();
        sParentMap.clear();
        sDumped = false;
        LocUtils.logd(TAG, "reset");
    }

    /**
     * 格式化输出所有埋点数据为 JSON
     * 防止重复 dump
     *
     * @return JSON 格式的耗时报告，包含阶段名→耗时(ms)和未结束阶段标记；已 dump 过时返回空字符串
     */
    public static String dump() {
        if (!sEnabled) return "";
        if (sDumped) {
            LocUtils.logd(TAG, "dump already called, skip");
            return "";
        }
        // Set before the report is built, so even a report with no phases counts as the single
        // dump.
        sDumped = true;

        long total = 0;
        // A zero start time means markGlobalBegin has not run since the last reset, so total_ms is
        // reported as 0.
        if (sGlobalBeginTime > 0) {
            total = (System.nanoTime() - sGlobalBeginTime) / 1_000_000L;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  \"startup_profile\": {\n");
        sb.append("    \"total_ms\": ").append(total).append(",\n");
        sb.append("    \"phases\": {\n");
        // Shared by both loops so that unfinished entries continue the same comma-separated phases
        // object.
        boolean first = true;
        for (Map.Entry<String, Long> e : sDurations.entrySet()) {
            if (!first) sb.append(",\n");
            first = false;
            String phase = e.getKey();
            long ms = e.getValue();
            // A phase with a parent becomes an object such as "net": {"ms": 12, "parent": "init"};
            // a phase without one becomes a bare number such as "net": 12.
            String parent = sParentMap.get(phase);
            if (parent != null) {
                sb.append("      \"").append(phase).append("\"")
                        .append(": {")
                        .append("\"ms\": ").append(ms)
                        .append(", \"parent\": \"").append(parent).append("\"")
                        .append("}");
            } else {
                sb.append("      \"").append(phase).append("\"")
                        .append(": ").append(ms);
            }
        }
        // 未结束的阶段
        for (Map.Entry<String, Long> e : sBeginTimes.entrySet()) {
            if (!first) sb.append(",\n");
            first = false;
            sb.append("      \"").append(e.getKey()).append("\"")
                    .append(": \"unfinished\"");
        }
        sb.append("\n    }\n");
        sb.append("  }\n");
        sb.append("}");
        String report = sb.toString();
        LocUtils.logd(TAG, "dump report:\n" + report);
        return report;
    }
}
