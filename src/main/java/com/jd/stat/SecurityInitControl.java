/*
 * Holds report requests in a queue until reportAll marks initialization done and sends each one
 * through JMA.report. The volatile flag lets other threads see the change at once. The
 * copy-on-write list lets addPending run while reportAll iterates.
 */
package com.jd.stat;

import android.content.Context;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.jma.JMA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 缓存初始化完成前的上报请求,初始化后统一上报
 */
public class SecurityInitControl {

    private static volatile boolean initialized = false;
    private static CopyOnWriteArrayList<PendingInit> pending = new CopyOnWriteArrayList<>();

    public static boolean isInited() {
        return initialized;
    }


    /**
     * 全部延迟
     */
    public static void addPending(Context context, JSONObject params, String funcId) {
        // Queues every request without checking initialized itself, so a request added after
        // reportAll waits for a further reportAll call.
        pending.add(new PendingInit(context, params, funcId));
        if (JLog.enabled) {
            JLog.logDebug("JDMob.Security.InitControl", "afterInited:"
                    + params + " scene:" + funcId);
        }
    }


    public static class PendingInit {

        public Context context;
        public JSONObject params;
        public String scene;

        public PendingInit(Context context, JSONObject params, String scene) {
            this.context = context;
            this.params = params;
            this.scene = scene;
        }
    }

    /**
     * 标记已初始化,并上报所有缓存的请求
     */
    public static void reportAll() {
        initialized = true;
        // Works on a snapshot, so items added during reporting are neither sent nor removed here
        // and stay for the next call. removeAll then drops only the snapshot's entries, compared
        // by identity because PendingInit does not override equals.
        List<PendingInit> snapshot = new ArrayList<>(pending);
        try {
            for (PendingInit item : snapshot) {
                JMA.report(item.context, item.params, item.scene);
                if (JLog.enabled) {
                    JLog.logDebug("JDMob.Security.InitControl", "ok:" + item.params);
                }
            }
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.InitControl", (Object) e);
        }
        pending.removeAll(snapshot);
    }
}
