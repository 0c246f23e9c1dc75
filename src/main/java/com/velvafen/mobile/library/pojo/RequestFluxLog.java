/*
 * Counts bytes of outgoing request bodies in two places: a static long total and an "-All" entry
 * in a static params map that also holds the user token and user id. getInstance reloads the map
 * from its saved JSON string and restores the larger of the memory and saved totals.
 * addRequestFlow adds each request's content length to both. persistent writes the map as JSON
 * under TAG and the total under TAG2, and clearPersistent removes the "-All" entry and zeroes both
 * saved values.
 */
package com.velvafen.mobile.library.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.utils.BasePrefsUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Profiler;

/**
 * 请求流量统计模型
 */

public class RequestFluxLog {
    /**
     * Built during class initialisation; params has no initializer, so the map this constructor
     * creates is kept.
     */
    private static RequestFluxLog log = new RequestFluxLog();

    public static final String TAG = "RequestFluxLog";

    public static final String TAG2 = "RequestFluxLog2";

    /**
     * Identity fields plus the running "RequestFluxLog-All" count; this map is what gets
     * serialised to preferences.
     */
    public static Map<String, Object> params;

    public static long requestSize = 0;//bytes

    private RequestFluxLog() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // An existing map is reused, and only its two identity keys are refreshed.
        if (params == null)
            params = new HashMap<>();
        params.put("User-Token", HttpInterceptor.getUserToken());
        params.put("User-Id", HttpInterceptor.getUserId() + "");
        DevUtil.d("fluxLog",
                "RequestFluxLog:" + JSON.toJSON(params));
    }

    public static RequestFluxLog getInstance()
    {
        /** 从保存本地统计的convert流量日志参数 **/

        String log4DiskStr = BasePrefsUtil.getInstance().getString(TAG, "");

        /** 从保存本地统计的流量大小 **/
        long requestFromDisk = BasePrefsUtil.getInstance().getLong(TAG2, 0);

        if(TextUtils.isEmpty(log4DiskStr)) {
            /** 初次进来 */
            if(log == null)
                log = new RequestFluxLog();

        }else
        {
            // A saved string replaces the whole map, identity values included, with whatever was
            // last persisted.
            params = JSON.parseObject(log4DiskStr, Map.class);
        }

        /** 内存中的值不大于磁盘中的值时从磁盘恢复 */
        if(requestSize <= requestFromDisk)
        {
            requestSize = requestFromDisk;
        }

        DevUtil.d("fluxLog",
                "getInstance:" + JSON.toJSON(params));
        DevUtil.d("fluxLog",
                "getInstance2:" + requestSize);

        return log;
    }

    public static synchronized void addRequestFlow(Profiler.RequestInformation requestInfo) {
        long requestSizeIncre = 0;
        if(params != null) {
            if(requestInfo != null) {
                long contentLength = requestInfo.getContentLength();
                // Unknown or negative lengths add nothing; for example, -1 contributes 0.
                if(contentLength > 0) {
                    requestSizeIncre = contentLength;
                }
                requestSize += requestSizeIncre;

                boolean hasAllKey = params.containsKey(TAG + "-All");

                DevUtil.d(TAG,
                        "addRequestFlow:allKey[" + TAG + "-All]hasAllKey[" + hasAllKey + "]requestSize[" + requestSizeIncre + "]");

                if(hasAllKey)
                {
                    Object obj = params.get(TAG + "-All");
                    // Values read back from JSON may be Integer rather than Long, so both are
                    // accepted and rewritten as Long: a stored Integer 1200 plus 300 becomes Long
                    // 1500. Any other type leaves the entry unchanged.
                    if(obj instanceof Long) {
                        long objSize = (long) obj;
                        params.put(TAG + "-All", new Long(objSize + requestSizeIncre));
                    }
                    if(obj instanceof Integer) {
                        int objSize = (int) obj;
                        params.put(TAG + "-All", new Long(objSize + requestSizeIncre));
                    }
                }else
                {
                    params.put(TAG + "-All", new Long(requestSizeIncre));
                }

            }
            else {
                // A null request rebuilds the map with only the identity keys, discarding the
                // "-All" count, and adds nothing.
                params = new HashMap<>();
                params.put("User-Token", HttpInterceptor.getUserToken());
                params.put("User-Id", HttpInterceptor.getUserId() + "");
            }

            DevUtil.d("fluxLog",
                    "addRequestFlow:" + JSON.toJSON(params));
            DevUtil.d("fluxLog",
                    "addRequestFlow2:" + requestSize);
        }

    }

    public static synchronized void persistent()
    {
        DevUtil.d("fluxLog",
                "persistent:" + JSON.toJSON(params));
        // Both values are written so that a later getInstance can restore the map and the total.
        BasePrefsUtil.getInstance().putString(TAG, JSON.toJSONString(params));
        DevUtil.d("fluxLog",
                "persistent2:" + requestSize);
        BasePrefsUtil.getInstance().putLong(TAG2, requestSize);
    }

    public static synchronized void clearPersistent() {
        if (params != null)
            params.remove(TAG + "-All");
        DevUtil.d("fluxLog",
                "clearPersistent:" + JSON.toJSON(params));
        // Clearing the saved params and the in-memory total means the next persistent()
        // starts from zero.
        BasePrefsUtil.getInstance().putString(TAG, "");

        requestSize = 0;
        DevUtil.d("fluxLog",
                "clearPersistent2:" + requestSize);
        BasePrefsUtil.getInstance().putLong(TAG2, 0);
    }
}
