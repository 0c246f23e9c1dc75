/*
 * Counts response bytes with two separate counters. addResponseFlux adds each body length to an
 * "-All" entry in a static params map that also holds the user token and user id.
 * addResponseFluxFromResponse adds to the static long responseSize. getInstance reloads the map
 * from its saved JSON and restores the larger of the memory and saved totals. persistent saves the
 * map under TAG and the total under TAG2, and clearPersistent removes the "-All" entry and zeroes
 * both.
 */
package com.velvafen.mobile.library.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.utils.BasePrefsUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * 响应流量统计模型
 */

public class ResponseFluxLog {
    /**
     * Created during class initialisation; params has no initializer, so the map built by the
     * constructor survives.
     */
    private static ResponseFluxLog log = new ResponseFluxLog();

    public static final String TAG = "ResponseFluxLog";

    public static final String TAG2 = "ResponseFluxLogFromResponse";

    /**
     * Identity fields plus the running "ResponseFluxLog-All" count; it is serialised to
     * preferences by persistent.
     */
    public static Map<String, Object> params;

    public static long responseSize = 0;//bytes


    private ResponseFluxLog() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // An existing map is reused, and only its two identity keys are refreshed.
        if (params == null)
            params = new HashMap<>();
        params.put("User-Token", HttpInterceptor.getUserToken());
        params.put("User-Id", HttpInterceptor.getUserId() + "");

        DevUtil.d("fluxLog",
                "ResponseFluxLog:" + JSON.toJSON(params));
    }



    public static ResponseFluxLog getInstance()
    {
        /** 从保存本地统计的convert流量日志参数 **/

        String log4DiskStr = BasePrefsUtil.getInstance().getString(TAG, "");

        /** 从保存本地统计的流量大小 **/
        long responseFromDisk = BasePrefsUtil.getInstance().getLong(TAG2, 0);

        if(TextUtils.isEmpty(log4DiskStr)) {
            /** 初次进来 */
            if(log == null)
                log = new ResponseFluxLog();

        }else
        {
            // A saved string replaces the whole map with the last persisted contents, identity
            // values included.
            params = JSON.parseObject(log4DiskStr, Map.class);
        }

        /** 内存中的值不大于磁盘中的值时从磁盘恢复 */
        if(responseSize <= responseFromDisk)
        {
            responseSize = responseFromDisk;
        }

        DevUtil.d("fluxLog",
                "getInstance:" + JSON.toJSON(params));
        DevUtil.d("fluxLog",
                "getInstance2:" + responseSize);

        return log;
    }

    /** 从TypedInput中取 */
    public static synchronized void addResponseFlux(TypedInput body, Type outType) {
        // Updates only the "-All" entry in params, never responseSize; outType plays no part in
        // the count.
        long ResponseSize = 0;
        if(params != null) {
            // A null body adds nothing.
            if(body != null) {

                ResponseSize = body.length();
                // A negative length, such as -1 for an unknown size, is treated as 0.
                ResponseSize = ResponseSize > 0 ? ResponseSize : 0;

                boolean hasAllKey = params.containsKey(TAG + "-All");

                DevUtil.d(TAG,
                        "addResponseFlux:allKey[" + TAG + "-All]hasAllKey[" + hasAllKey + "]ResponseSize[" + ResponseSize + "]");

                if(hasAllKey)
                {
                    Object obj = params.get(TAG + "-All");
                    // Numbers read back from JSON may be Integer, so both types are summed into a
                    // Long: a stored Integer 2000 plus 500 becomes Long 2500.
                    if(obj instanceof Long) {
                        long objSize = (long) obj;
                        params.put(TAG + "-All", new Long(objSize + ResponseSize));
                    }
                    if(obj instanceof Integer) {
                        int objSize = (int) obj;
                        params.put(TAG + "-All", new Long(objSize + ResponseSize));
                    }
                }else
                {
                    params.put(TAG + "-All", new Long(ResponseSize));
                }
            }

        }else {
            // With no map, one is built holding only the identity keys, and this body's bytes are
            // not counted.
            params = new HashMap<>();
            params.put("User-Token", HttpInterceptor.getUserToken());
            params.put("User-Id", HttpInterceptor.getUserId() + "");
        }

        DevUtil.d("fluxLog",
                "addResponseFlux:" + JSON.toJSON(params));
    }

    /** 从Response取 */
    public static synchronized void addResponseFluxFromResponse(Response response) {
        // Only responseSize changes here; a null response or body, or a negative length, adds
        // nothing.
        if(response != null) {
            TypedInput body = response.getBody();
            if(body != null){
                long length = body.length();
                responseSize += length > 0 ? length : 0;
            }
        }

        DevUtil.d("fluxLog",
                "addResponseFluxFromResponse:" + responseSize);
    }



    public static synchronized void persistent()
    {
        DevUtil.d("fluxLog",
                "persistent:" + JSON.toJSON(params));
        DevUtil.d("fluxLog",
                "persistent2:" + responseSize);
        // Writes both counters so that getInstance can restore them later.
        BasePrefsUtil.getInstance().putString(TAG, JSON.toJSONString(params));
        BasePrefsUtil.getInstance().putLong(TAG2, responseSize);
    }

    public static synchronized void clearPersistent() {
        // The total is zeroed before anything is logged or written.
        responseSize = 0;
        if (params != null)
            params.remove(TAG + "-All");
        DevUtil.d("fluxLog",
                "clearPersistent:" + JSON.toJSON(params));
        DevUtil.d("fluxLog",
                "clearPersistent2:" + responseSize);
        // Clearing the saved params and the in-memory total means the next persistent()
        // starts from zero.
        BasePrefsUtil.getInstance().putString(TAG, "");
        BasePrefsUtil.getInstance().putLong(TAG2, 0);
    }

}
