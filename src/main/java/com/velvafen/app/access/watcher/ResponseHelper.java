package com.velvafen.app.access.watcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvafen.app.access.ResponseWatchUtil;
import com.velvafen.app.access.util.ArrayUtils;
import com.velvafen.app.access.util.ResponseWatchDebug;
import com.velvafen.app.access.util.StringUtil;
import com.velvafen.app.monitor.MonitorNetworkUtil;
import com.velvafen.liblog.base.http.DaDaResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers one JSON record per watched request, stores the buffer in SharedPreferences so it
 * survives restarts, and uploads it in a batch.
 */
public class ResponseHelper {

    private static ResponseHelper instance;
    private Executor executor = Executors.newSingleThreadExecutor();
    private List<JSONObject> netStatus;
    private SharedPreferences netStatusPre;

    private static MonitorNetworkUtil networkUtil;
    private static final String TAG = "ResponseHelper";
    private static final String SPF_NETSTATUS = "response_es";
    private static final String SPF_RESPONSE_REPOSITORY = "spf_monitor_repository";


    /**
     * Restores records left from an earlier run; if the stored JSON cannot be parsed, it starts
     * over with an empty list.
     */
    private ResponseHelper() {
        netStatusPre = ResponseWatchUtil.getContext().getSharedPreferences(SPF_RESPONSE_REPOSITORY, Context.MODE_PRIVATE);
        String json = netStatusPre.getString(SPF_NETSTATUS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                netStatus = ArrayUtils.netStatusJson2List(json);
            } catch (Exception ignored) {

            }
            if (netStatus == null) {
                netStatus = new ArrayList<>();
            }
            ResponseWatchDebug.d(TAG, "netStatus  " + netStatus.toString());
        } else {
            ResponseWatchDebug.d(TAG, "SharedPreferences new NetStatusCache");
            netStatus = new ArrayList<>();
        }
    }

    /**
     * Created lazily on first use; ResponseWatchUtil must already hold a Context, because the
     * constructor reads SharedPreferences through it.
     */
    public static synchronized ResponseHelper getInstance() {
        if (instance == null) {
            instance = new ResponseHelper();
        }
        return instance;
    }

    public MonitorNetworkUtil getNetworkUtil() {
        if (networkUtil == null) {
            networkUtil = new MonitorNetworkUtil();
        }
        return networkUtil;
    }

    /**
     * Records with a missing field or a non-positive cost are dropped without notice.
     */
    public synchronized void addWatchedData(String domain, String uri, String status, long costTime) {
        if (netStatus == null || StringUtil.isEmpty(domain) || StringUtil.isEmpty(uri) || StringUtil.isEmpty(status) || costTime <= 0) {

            return;
        }
        ResponseWatchDebug.d(TAG, "addWatchedData  domain: " + domain + " uri: " + uri + " status: " + status + " ms: " + costTime);
        JSONObject object = new JSONObject();
        try {
            object.put("createTime", System.currentTimeMillis());
            object.put("domain", domain);
            object.put("uri", uri);
            object.put("status", status);
            object.put("cost", costTime);
            netStatus.add(object);
            // Every added record rewrites the whole stored list.
            syncSharedPreferences();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

   /**
    * Called from ResponseLoop's executor; failures are only logged, and the records stay buffered
    * for the next round.
    */
   void saveAndUpload() {
        try {
            sendResponseLog();
        } catch (Exception e) {
            e.printStackTrace();
            ResponseWatchDebug.d(TAG, "发送失败: " + e.getMessage());
        }
    }

    /**
     * The upload is synchronous and runs while this object is locked, so addWatchedData blocks
     * until it returns.
     */
    private synchronized void sendResponseLog() {
        if (netStatus == null || ArrayUtils.isEmpty(netStatus)) {
            ResponseWatchDebug.d(TAG, "netStatus is null or empty");
            return;
        }
        ResponseWatchDebug.d(TAG, "真正开始发送 netStatus " + netStatus.toString());
        DaDaResponseBody responseBody = getNetworkUtil().postUrlSyn(new JSONArray(netStatus));
        // The buffer is cleared only when the server accepts the upload; on an error response or
        // no response, it is kept for the next attempt.
        if (responseBody != null && responseBody.isOk()) {
            netStatus.clear();
            syncSharedPreferences();
            ResponseWatchDebug.d(TAG, "监控上传 ok");
        } else if (responseBody != null) {
            ResponseWatchDebug.d(TAG, "失败 code " + responseBody.getErrorCode() + " message" + responseBody.getErrorMsg());
        } else {
            ResponseWatchDebug.d(TAG, "网络不通");
        }
    }

    /**
     * The write runs on a single-thread executor, so snapshots are saved in the order they were
     * requested. The list is read when the task runs, not when it is submitted.
     */
    private synchronized void syncSharedPreferences() {
        executor.execute(() -> {
            try {
                String saveJson;
                synchronized (ResponseHelper.this) {
                    saveJson = ArrayUtils.List2NetStatusJson(netStatus);
                }
                // An empty serialization is not written, so the stored copy keeps its previous
                // contents.
                if (StringUtil.isEmpty(saveJson)) {
                    return;
                }
                netStatusPre.edit().putString(SPF_NETSTATUS, saveJson).apply();
            } catch (Exception e) {
                ResponseWatchDebug.d(TAG, "SharedPreferences save exception: " + e.getMessage());
            }
        });
    }
}
