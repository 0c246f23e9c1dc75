/*
 * Holds back logging calls until an init task supplied by the caller has run, then forwards them
 * to MonitorLogger and the other log managers. Each public send method wraps its log in a Runnable
 * for invokeWithCandidateTask, which runs it at once after init or else queues it in
 * candidateTaskList on the main thread. setInitTask runs init directly or schedules
 * notifyInitJDLog, and both paths then drain the queue on the main thread. sendTrafficLog is the
 * one method that calls the logger directly without the queue. The rest of the class turns a
 * caught Throwable into a JSON map with byte-capped fields, shrinks the stack trace and then the
 * extras by binary search until the JSON fits CAUGHT_THROWABLE_MAX_JSON_BYTES, and sends it
 * through a replaceable reporter.
 */
package com.velvafen.basic.module.applog.v3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import common.annotation.ClassMarker;
import app.pagename.MonitorLogger;
import app.pagename.PageNameMapper;
import app.executor.TaskExecutor;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.liblog.DadaLogMonitorManager;
import com.velvafen.liblog.base.enumerate.LogType;
import com.velvafen.log.recycle.LogRecycleManager;
import com.velvafen.log.recycle.Module;
import com.pelbeza.commons.tools.DevUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ClassMarker
public class AppLogSender {

    private static final String TAG = "AppLogSender";

    /**
     * Once true, invokeWithCandidateTask runs each log task inline instead of queueing it; it is
     * never reset to false.
     */
    private static boolean hasInitJdLog = false;

    /**
     * Set while the delayed init runs on the executor, so a second notifyInitJDLog call cannot
     * start init again.
     */
    private static boolean isLogInitializing = false;

    /**
     * Only the delayed branch of setInitTask stores this; while it is null, notifyInitJDLog does
     * nothing.
     */
    private static Runnable initTask;

    // 初始化完成前的打点先缓存在这里
    @SuppressLint("ShortLifeObjectDetector")
    private static final List<Runnable> candidateTaskList = new ArrayList<>();
    /**
     * Every read and write of candidateTaskList in this class happens on this main-thread
     * handler's thread, either directly or through a post.
     */
    @SuppressLint("HandlerDetector")
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void notifyInitJDLog() {
        // Returns early if init is running, already done, or no init task is stored.
        if (isLogInitializing || hasInitJdLog || initTask == null) {
            return;
        }
        isLogInitializing = true;
        // 初始化 SDK
        TaskExecutor.getInstance().execute(() -> {
            initTask.run();
            // 初始化成功
            mainHandler.post(() -> {
                hasInitJdLog = true;
                isLogInitializing = false;
                runCandidateTasks();
            });
        });
    }

    /** Runs the tasks queued before init finished, in order, then empties the queue. */
    private static void runCandidateTasks() {
        for (Runnable candidateTask : candidateTaskList) {
            candidateTask.run();
        }
        candidateTaskList.clear();
    }

    /**
     * When isDelay is true, init starts 5000 ms later. new Handler() binds to the calling thread's
     * looper, so this must be called on a thread that has one. When isDelay is false, init runs on
     * the caller's thread and queued tasks are drained in a main-thread message.
     */
    public static void setInitTask(boolean isDelay, Runnable initTask_) {
        if (isDelay) {
            initTask = initTask_;
            // 延迟5秒
            new Handler().postDelayed(AppLogSender::notifyInitJDLog, 1000 * 5);
        } else {
            initTask_.run();
            hasInitJdLog = true;
            mainHandler.post(AppLogSender::runCandidateTasks);
        }
    }

    /**
     * This try only sees failures raised right away. After init the log runs inline and its
     * exceptions are caught here, but a queued task runs later, outside this try.
     */
    public static void sendLogNew(int actionId, Object extra) {
        try {
            AppLogSender.sendNewMonitorLog(actionId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the Object overload, this one has no try, so a failure in an inline log reaches the
     * caller.
     */
    public static void sendLogNew(int actionId, String extra) {
        AppLogSender.sendNewMonitorLog(actionId, extra);
    }


    public static void sendScanBatchLog(String code, Object extra) {
        AppLogSender.sendNewMonitorLog(code, extra);
    }

    /**
     * setAccumulateLog and setRealTimeLog forward to the same TYPE_CLICK calls, so the two names
     * send the same log.
     */
    public static void setAccumulateLog(String param, String param2) {
        AppLogSender.sendNewSDKLog(param, param2);
    }

    public static void setAccumulateLog(String param, Object param2) {
        AppLogSender.sendNewSDkLog(param, param2);
    }

    public static void setRealTimeLog(String param, String param2) {
        AppLogSender.sendNewSDKLog(param, param2);
    }

    public static void setRealTimeLog(String param, Object param2) {
        AppLogSender.sendNewSDkLog(param, param2);
    }

    public static void setRealTimeEpLog(String param, String param2) {
        AppLogSender.sendNewEpLog(param, param2);
    }

    public static void setRealTimeEpLog(String param, Object param2) {
        AppLogSender.sendNewEpLog(param, param2);
    }

    private static void sendNewMonitorLog(int actionId, Object extra) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logActionObject("dada_app_monitor_track", "470", actionId, extra));
    }

    private static void sendNewMonitorLog(int actionId, String extra) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logActionString("dada_app_monitor_track", "470", actionId, extra));
    }

    private static void sendNewMonitorLog(String code, Object extra) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logEvent("dada_app_monitor_track", "470", code, extra));
    }

    /**
     * The Object variant is spelled sendNewSDkLog and the String variant sendNewSDKLog. Callers
     * pick one by that spelling, not by overload resolution.
     */
    private static void sendNewSDkLog(String param, Object param2) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logObject(LogType.TYPE_CLICK, param, param2));
    }


    private static void sendNewSDKLog(String param, String param2) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logString(LogType.TYPE_CLICK, param, param2));
    }

    private static void sendNewEpLog(String param, Object param2) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logObject(LogType.TYPE_EP, param, param2));
    }

    private static void sendNewEpLog(String param, String param2) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logString(LogType.TYPE_EP, param, param2));
    }

    /**
     * The whole body runs as one queued task, so the remote switch is read when the task runs, not
     * when sendPv is called.
     */
    public static void sendPv(String from, String to, JSONObject extra) {
        AppLogSender.invokeWithCandidateTask(() -> {
            // A default of 1 means the PV log is sent when the config has no value.
            if (RemoteConfig.getInt("a_log_open_pv", 1) == 1) {
                DadaLogMonitorManager.getInstance().sendRealTimeLog(LogType.TYPE_PV, null, extra, PageNameMapper.getPageName(from), PageNameMapper.getPageName(to));
            }
            // The recycle log below is written even when the switch turns the PV log off. A null
            // JSON result is logged as an empty string.
            String refPageName = JsonUtil2.toJson(DadaLogMonitorManager.getInstance().getCurRefPageName());
            LogRecycleManager.Companion.getInstance().logI(Module.PV, "sendPvLog", refPageName == null ? "" : refPageName);
        });
    }


    public static void sendPageLoadMonitorLog(HashMap<String, String> map) {
        AppLogSender.invokeWithCandidateTask(() -> MonitorLogger.INSTANCE.logMap("dada_app_monitor_track", "604", map));
    }

    /**
     * This bypasses invokeWithCandidateTask, so a call made before init is sent straight away and
     * not buffered.
     */
    public static void sendTrafficLog(int actionId, Object extra, HashMap<String, String> map) {
        try {
            MonitorLogger.INSTANCE.logActionWithMap("dada_app_monitor_track", "472", actionId, extra, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void invokeWithCandidateTask(Runnable task) {
        if (hasInitJdLog) {
            task.run();
        } else {
            // 非主线程时切到主线程再加入缓存队列
            if (Looper.myLooper() == Looper.getMainLooper()) {
                candidateTaskList.add(task);
            } else {
                // hasInitJdLog is checked again inside the posted message, because init may finish
                // between the post and the run. Without this check the task would be queued after
                // the drain and never run.
                mainHandler.post(() -> {
                    if (hasInitJdLog) {
                        task.run();
                    } else {
                        candidateTaskList.add(task);
                    }
                });
            }
        }
    }

    /**
     * All the MAX_BYTES limits below count UTF-8 bytes, not chars.
     */
    private static final String ACTION_CODE = "470";
    private static final int ACTION_ID_THROWABLE = 1106809;
    /**
     * Cap for the whole serialized throwable payload. The per-field caps alone can exceed it,
     * which is why serializeAndLimitPayload shrinks fields again.
     */
    private static final int CAUGHT_THROWABLE_MAX_JSON_BYTES = 5 * 1024;
    private static final int STACK_TRACE_MAX_BYTES = 2 * 1024;
    private static final int TOP_FRAME_MAX_BYTES = 256;
    private static final int MESSAGE_MAX_BYTES = 512;
    private static final int SCENE_MAX_BYTES = 100;
    private static final int THREAD_NAME_MAX_BYTES = 100;
    private static final int EXCEPTION_CLASS_MAX_BYTES = 200;
    private static final int EXTRAS_MAX_BYTES = 256;

    private static final ThrowableMonitorReporter DEFAULT_THROWABLE_MONITOR_REPORTER =
            (eventName, actionCode, actionId, payloadJson) -> MonitorLogger.INSTANCE.logActionString(eventName, actionCode, actionId, payloadJson);

    /**
     * This field is volatile so a test can swap the reporter from another thread. The queued task
     * reads the field when it runs, so it uses whichever reporter is set at that moment.
     */
    private static volatile ThrowableMonitorReporter throwableMonitorReporter = DEFAULT_THROWABLE_MONITOR_REPORTER;

    public static void sendThrowableMonitor(String scene, Throwable throwable) {
        sendThrowableMonitor(scene, throwable, null);
    }


    // 场景
    // 捕获异常的类名
    // 异常大类
    // 异常message
    // top frame
    // 异常堆栈。整体5KB以内，超出按照规则进行截断裁剪
    // 当前线程名
    // 可选额外信息。可以传入当前的关键变量值
    public static void sendThrowableMonitor(String scene, Throwable throwable, Map<String, ?> extras) {
        // A null throwable is dropped without any log.
        if (throwable == null) {
            return;
        }
        // Any failure while building the payload is logged and swallowed; none reaches the caller.
        try {
            String throwableScene = normalizeScene(scene);
            Map<String, Object> payload = buildThrowablePayload(throwableScene, throwable, extras);
            String payloadJson = serializeAndLimitPayload(payload);
            // Null means serialization failed or the payload could not be shrunk under the cap.
            if (payloadJson == null) {
                return;
            }
            // The payload is built on the caller's thread, so threadName and occurredAt describe
            // the call, not the later send.
            AppLogSender.invokeWithCandidateTask(() -> {
                try {
                    throwableMonitorReporter.report("dada_app_monitor_track", AppLogSender.ACTION_CODE, AppLogSender.ACTION_ID_THROWABLE, payloadJson);
                } catch (Throwable reportFailed) {
                    logThrowableMonitorError("send caught throwable monitor failed", reportFailed);
                }
            });
        } catch (Throwable buildFailed) {
            logThrowableMonitorError("build caught throwable monitor failed", buildFailed);
        }
    }

    private static String normalizeScene(String scene){
        String throwableScene = scene;
        // A null or empty scene is replaced, so the scene field is never blank.
        if (throwableScene == null || throwableScene.isEmpty()) {
            DevUtil.d(TAG, "caught throwable monitor scene is empty, use unknown");
            throwableScene = "unknown";
        }
        return throwableScene;
    }

    // extras 限制在 256B 以内，放不下的字段不写入，字符串值可被截断
    private static Map<String, Object> buildThrowablePayload(String scene, Throwable throwable, Map<String, ?> extras) {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> fullPayload = new LinkedHashMap<>();
        fullPayload.put("scene", truncateUtf8(scene, SCENE_MAX_BYTES));
        fullPayload.put("actionId", ACTION_ID_THROWABLE);
        fullPayload.put("threadName", truncateUtf8(Thread.currentThread().getName(), THREAD_NAME_MAX_BYTES));
        fullPayload.put("exceptionClass", truncateUtf8(throwable.getClass().getName(), EXCEPTION_CLASS_MAX_BYTES));
        fullPayload.put("rootCauseClass", truncateUtf8(getRootCauseClass(throwable), EXCEPTION_CLASS_MAX_BYTES));
        // truncateUtf8 turns a null message into an empty string, so every string field is
        // non-null.
        fullPayload.put("message", truncateUtf8(throwable.getMessage(), MESSAGE_MAX_BYTES));
        fullPayload.put("stackTrace", truncateUtf8(getStackTraceText(throwable), STACK_TRACE_MAX_BYTES));
        fullPayload.put("topFrame", truncateUtf8(getTopFrame(throwable), TOP_FRAME_MAX_BYTES));
        fullPayload.put("occurredAt", System.currentTimeMillis());
        Map<String, Object> normalizedExtras = normalizeExtras(extras, EXTRAS_MAX_BYTES);
        // The extras key is left out when no entry fits in EXTRAS_MAX_BYTES.
        if (!normalizedExtras.isEmpty()) {
            fullPayload.put("extras", normalizedExtras);
        }
        return fullPayload;
    }

    private static String serializeAndLimitPayload(Map<String, Object> payload) {
        String payloadJson = JsonUtil2.toJson(payload);
        if (payloadJson == null) {
            return null;
        }
        if (utf8Length(payloadJson) <= CAUGHT_THROWABLE_MAX_JSON_BYTES) {
            return payloadJson;
        }

        // The stack trace is shrunk first, to the longest prefix at which the whole JSON still
        // fits, so the smaller fields stay intact.
        payload.put("stackTrace", fitPayloadString(payload, "stackTrace", (String) payload.get("stackTrace")));
        payloadJson = JsonUtil2.toJson(payload);
        if (payloadJson != null && utf8Length(payloadJson) <= CAUGHT_THROWABLE_MAX_JSON_BYTES) {
            return payloadJson;
        }

        // Extras are only refitted when trimming the stack trace was not enough.
        Object extras = payload.get("extras");
        if (extras instanceof Map) {
            @SuppressWarnings("rawtypes")
            Map<String, Object> fittedExtras = fitPayloadExtras(payload, (Map) extras);
            if (fittedExtras.isEmpty()) {
                payload.remove("extras");
            } else {
                payload.put("extras", fittedExtras);
            }
            payloadJson = JsonUtil2.toJson(payload);
        }

        // The stack trace and extras have been reduced as far as these steps allow; if the JSON is
        // still too big, the report is dropped.
        if (payloadJson == null || utf8Length(payloadJson) > CAUGHT_THROWABLE_MAX_JSON_BYTES) {
            logThrowableMonitorError("caught throwable monitor payload exceeds 5KB", null);
            return null;
        }
        return payloadJson;
    }

    /**
     * A greedy pass in map iteration order. Each entry is tried by serializing the kept entries
     * plus that entry. A non-string that does not fit is skipped, while a string is cut to the
     * longest value that fits. A later, smaller entry can still be kept after a larger one is
     * skipped.
     */
    private static Map<String, Object> normalizeExtras(Map<String, ?> extras, int maxBytes) {
        Map<String, Object> fittedExtras = new LinkedHashMap<>();
        // Because the empty map "{}" already takes 2 bytes, a budget of 2 or less can hold no
        // entry.
        if (extras == null || extras.isEmpty() || maxBytes <= 2) {
            return fittedExtras;
        }
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            String key = entry.getKey();
            // Null keys are skipped so they never reach the JSON.
            if (key == null) {
                continue;
            }
            Map<String, Object> candidateExtras = new LinkedHashMap<>(fittedExtras);
            candidateExtras.put(key, entry.getValue());
            if (fitsJsonBytes(candidateExtras, maxBytes)) {
                fittedExtras.put(key, entry.getValue());
                continue;
            }
            if (entry.getValue() instanceof String) {
                String fittedValue = fitStringExtra(fittedExtras, key, (String) entry.getValue(), maxBytes);
                if (fittedValue != null) {
                    fittedExtras.put(key, fittedValue);
                }
            }
        }
        return fittedExtras;
    }

    /**
     * A binary search over the extras byte budget from 0 to EXTRAS_MAX_BYTES for the largest
     * budget at which the whole payload fits. For example, mid 128 fits so low becomes 129, and
     * then mid 192 fails so high becomes 191. The search writes each candidate into the payload,
     * and the caller then puts or removes the final value.
     */
    private static Map<String, Object> fitPayloadExtras(Map<String, Object> payload,
                                                        Map<String, ?> extras) {
        Map<String, Object> bestExtras = new LinkedHashMap<>();
        int low = 0;
        int high = EXTRAS_MAX_BYTES;
        while (low <= high) {
            int mid = low + (high - low) / 2;
            Map<String, Object> candidateExtras = normalizeExtras(extras, mid);
            payload.put("extras", candidateExtras);
            String json = JsonUtil2.toJson(payload);
            if (json != null && utf8Length(json) <= CAUGHT_THROWABLE_MAX_JSON_BYTES) {
                bestExtras = candidateExtras;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // Stays empty when no budget fits.
        return bestExtras;
    }

    /**
     * A binary search on the byte length of a prefix of value. truncateUtf8 rounds down to a code
     * point boundary, and each candidate is written into payload to measure the full JSON. Returns
     * "" when no prefix fits.
     */
    private static String fitPayloadString(Map<String, Object> payload, String key, String value) {
        String bestValue = "";
        int low = 0;
        int high = utf8Length(value);
        while (low <= high) {
            int mid = low + (high - low) / 2;
            String candidateValue = truncateUtf8(value, mid);
            payload.put(key, candidateValue);
            String json = JsonUtil2.toJson(payload);
            if (json != null && utf8Length(json) <= CAUGHT_THROWABLE_MAX_JSON_BYTES) {
                bestValue = candidateValue;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return bestValue;
    }

    /**
     * Returns null when even the empty string does not fit beside the entries already kept, so
     * normalizeExtras drops the key.
     */
    private static String fitStringExtra(Map<String, Object> baseExtras, String key, String value, int maxBytes) {
        String bestValue = null;
        int low = 0;
        int high = utf8Length(value);
        while (low <= high) {
            int mid = low + (high - low) / 2;
            String candidateValue = truncateUtf8(value, mid);
            Map<String, Object> candidateExtras = new LinkedHashMap<>(baseExtras);
            candidateExtras.put(key, candidateValue);
            if (fitsJsonBytes(candidateExtras, maxBytes)) {
                bestValue = candidateValue;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return bestValue;
    }

    private static boolean fitsJsonBytes(Object payload, int maxBytes) {
        String json = JsonUtil2.toJson(payload);
        return json != null && utf8Length(json) <= maxBytes;
    }

    // 防止循环引用
    private static String getRootCauseClass(Throwable throwable) {
        // Follows the getCause chain and stops at the first throwable seen twice. For a cycle A to
        // B to A the result is B's class.
        Throwable cursor = throwable;
        Throwable rootCause = throwable;
        Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        while (cursor != null && visited.add(cursor)) {
            rootCause = cursor;
            cursor = cursor.getCause();
        }
        return rootCause.getClass().getName();
    }

    /**
     * printStackTrace also writes causes and suppressed exceptions, so the text is often longer
     * than STACK_TRACE_MAX_BYTES and its tail is cut.
     */
    private static String getStackTraceText(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    private static String getTopFrame(Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // An empty string is returned when there is no first frame. The line number can be
        // negative when the frame has none.
        if (stackTrace == null || stackTrace.length == 0 || stackTrace[0] == null) {
            return "";
        }
        StackTraceElement frame = stackTrace[0];
        return frame.getClassName() + "." + frame.getMethodName() + ":" + frame.getLineNumber();
    }

    /**
     * A null throwable means there is no exception to attach to the log. The outer catch stops
     * logging failures from spreading.
     */
    private static void logThrowableMonitorError(String message, Throwable throwable) {
        try {
            if (throwable == null) {
                DevUtil.e(TAG, message);
            } else {
                DevUtil.e(TAG, message, throwable);
            }
        } catch (Throwable ignored) {
            // 兜底路径不能影响业务
        }
    }

    /**
     * Walks whole code points, so a surrogate pair is never split. For example, "aé€" with
     * maxBytes 4 gives a=1 byte and é=2 bytes, but € would bring it to 6 bytes, so the result is
     * "aé".
     */
    private static String truncateUtf8(String value, int maxBytes) {
        // A null value or a non-positive limit gives "".
        if (value == null || maxBytes <= 0) {
            return "";
        }
        if (utf8Length(value) <= maxBytes) {
            return value;
        }
        int usedBytes = 0;
        int index = 0;
        while (index < value.length()) {
            int codePoint = value.codePointAt(index);
            int charCount = Character.charCount(codePoint);
            int codePointBytes = utf8Length(codePoint);
            if (usedBytes + codePointBytes > maxBytes) {
                break;
            }
            usedBytes += codePointBytes;
            index += charCount;
        }
        return value.substring(0, index);
    }

    private static int utf8Length(String value) {
        return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The UTF-8 width of one code point: 1 byte up to 0x7F, 2 up to 0x7FF, 3 up to 0xFFFF, and 4
     * above that.
     */
    private static int utf8Length(int codePoint) {
        if (codePoint <= 0x7F) {
            return 1;
        }
        if (codePoint <= 0x7FF) {
            return 2;
        }
        if (codePoint <= 0xFFFF) {
            return 3;
        }
        return 4;
    }

    public static void resetThrowableMonitorReporterForTest() {
        throwableMonitorReporter = DEFAULT_THROWABLE_MONITOR_REPORTER;
    }

    public static void setThrowableMonitorReporterForTest(AppLogSender.ThrowableMonitorReporter reporter) {
        // A null reporter puts the default back, so the field is never null.
        throwableMonitorReporter = reporter == null ? DEFAULT_THROWABLE_MONITOR_REPORTER : reporter;
    }

    /**
     * Receives the event name, the action code, the action id and the finished JSON. This is the
     * only place a throwable payload leaves the class.
     */
    @FunctionalInterface
    public interface ThrowableMonitorReporter {
        void report(String eventName, String actionCode, int actionId, String payloadJson);
    }

}
