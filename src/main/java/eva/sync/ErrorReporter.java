package eva.sync;

import android.text.TextUtils;
import android.util.Pair;

import app.device.PeriodicTask;
import com.jd.security.norbelor.controller.bean.ErrorItem;
import com.jd.security.norbelor.eva.net.Netty;

import config.module.EventModuleData;
import config.module.InvokeModuleData;
import config.module.ScriptModuleData;
import eva.config.callback.ErrorSink;
import shield.guard.sdk.core.config.ConfigManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Periodic singleton that gathers error items and submits them as one alert batch, at most one
 * batch in flight at a time.
 */
public class ErrorReporter extends PeriodicTask implements ErrorSink {
    public List<ErrorItem> errors = new CopyOnWriteArrayList<>();
    public AtomicBoolean reporting = new AtomicBoolean(false);

    public static final class Holder {
        public static final ErrorReporter INSTANCE = new ErrorReporter();
    }

    public static ErrorReporter getInstance() {
        return Holder.INSTANCE;
    }

    public static void clearErrorListOf(ErrorReporter reporter) {
        reporter.clearErrorList();
    }

    public static void recordSuccessTime(ErrorReporter reporter, long time) {
        reporter.storeTime(time);
    }

    public static AtomicBoolean getReportingFlag(ErrorReporter reporter) {
        return reporter.reporting;
    }

    public static void recordFailureTime(ErrorReporter reporter, long time) {
        reporter.storeTime(time);
    }

    public static void recordErrorTime(ErrorReporter reporter, long time) {
        reporter.storeTime(time);
    }

    public ErrorReporter() {
        // Runs with a 60000 ms interval; the meaning of 2 and 5 belongs to the periodic task base
        // class.
        super(60000L, 2, 5);
    }

    @Override
    public boolean shouldSkip() {
        return !ConfigManager.isAlertReportEnabled();
    }

    @Override
    public void execute() {
        startReportIfIdle();
    }

    /**
     * Waits while nothing is collected, or while under 60 s has passed since the last stored
     * report time and fewer than 100 errors are queued; 100 errors send at once.
     */
    @Override
    public boolean shouldDefer() {
        if (errors.isEmpty()) {
            return true;
        }
        long lastTime = getStoredTime(0L);
        long elapsed = System.currentTimeMillis() - lastTime;
        long interval = getIntervalMillis(60000L);
        return elapsed <= interval && errors.size() < 100;
    }

    @Override
    public String getStorageKey() {
        return "error_rp_l_t";
    }

    @Override
    public long getIntervalMillis(long defaultValue) {
        return defaultValue;
    }

    private void startReportIfIdle() {
        // compareAndSet lets only one caller start a send; every callback path and the catch reset
        // the flag.
        if (reporting.compareAndSet(false, true)) {
            sendErrors();
        }
    }

    public final void sendErrors() {
        try {
            JSONArray alertList = new JSONArray();
            for (int i = 0; i < errors.size(); i++) {
                JSONObject entry = new JSONObject();
                // The code field is the error's position in this batch, not an error code.
                entry.put("code", i + "");
                entry.put("msg", errors.get(i).getMessage());
                entry.put("other", "");
                alertList.put(i, entry);
            }
            Netty.submitAlert(alertList, 0L, new Netty.Callback2() {
                @Override
                public void onError(String s) {
                    clearErrorListOf(ErrorReporter.this);
                    recordFailureTime(ErrorReporter.this, System.currentTimeMillis());
                    getReportingFlag(ErrorReporter.this).set(false);
                }

                @Override
                public void onServerError(int i, JSONObject jsonObject) {
                    recordErrorTime(ErrorReporter.this, System.currentTimeMillis());
                    getReportingFlag(ErrorReporter.this).set(false);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    clearErrorListOf(ErrorReporter.this);
                    recordSuccessTime(ErrorReporter.this, System.currentTimeMillis());
                    getReportingFlag(ErrorReporter.this).set(false);
                }
            });
        } catch (Throwable throwable) {
            reporting.set(false);
        }
    }

    /**
     * Clears all items, including any added after the batch was built, so those are never sent.
     */
    public final void clearErrorList() {
        try {
            if (!errors.isEmpty()) {
                errors.clear();
            }
        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     * Duplicates by equals are skipped; returns whether the item was added.
     */
    @Override
    public boolean addError(ErrorItem error) {
        if (!errors.contains(error)) {
            errors.add(error);
            return true;
        }
        return false;
    }

    /**
     * Sends one report per event with each failed script's message keyed by its rule name; entries
     * with an empty message are left out.
     */
    @Override
    public void reportScripts(EventModuleData event, ConcurrentHashMap<ScriptModuleData, Pair<Integer, String>> errorMap) {
        try {
            if (!ConfigManager.isDynReportEnabled()) {
                return;
            }
            if (errorMap.isEmpty()) {
                return;
            }
            // 脚本执行失败上报
            JSONObject reportInfo = new JSONObject();
            for (ScriptModuleData script : errorMap.keySet()) {
                // Each map entry is expected to have a value; a null one throws and the catch
                // below drops the whole report.
                String value = errorMap.get(script).second;
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                reportInfo.putOpt(String.format("script_%s", script.ruleName), value);
            }
            Netty.CallbackRegistry evReg = new Netty.CallbackRegistry();
            evReg.addCallback(Netty.ComparablePair.of("0", event.eventName));
            evReg.addCallback(Netty.ComparablePair.of("11", new JSONArray()));
            Netty.submitWithListeners(reportInfo, 0L, new Netty.Callback2() {
                @Override
                public void onError(String s) {
                    // 无须处理
                }

                @Override
                public void onServerError(int code, JSONObject jsonObject) {
                    // 无须处理
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // 更新event的最后上报时间
                    event.lastReportTime = System.currentTimeMillis();
                    EventConfigStore.getInstance().saveEventConfig(event);
                }
            }, evReg);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Reports a meltdown caused by an invoke, with the invoke's text as extra data; nothing is
     * sent if dynamic reporting is off or invoke is null.
     */
    @Override
    public void reportMeltdown(InvokeModuleData invoke, Netty.Callback2 callback) {
        try {
            if (!ConfigManager.isDynReportEnabled()) return;
            if (invoke == null) return;

            // 熔断事件上报
            JSONObject meltInfo = new JSONObject();
            meltInfo.putOpt("meltTime", System.currentTimeMillis());
            meltInfo.putOpt("cause", "by invoke");
            meltInfo.putOpt("ext", invoke.toString());

            Netty.CallbackRegistry evReg = new Netty.CallbackRegistry();
            evReg.addCallback(Netty.ComparablePair.of("0", "__MELTDOWN__"));
            evReg.addCallback(Netty.ComparablePair.of("11", new JSONArray()));
            Netty.submitWithListeners(meltInfo, 0L, callback, evReg);

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

}
