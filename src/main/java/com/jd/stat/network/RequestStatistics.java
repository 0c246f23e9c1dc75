/*
 * Shared static request counters that can be serialized to JSON and logged. Nothing here
 * synchronizes their updates.
 */
package com.jd.stat.network;

import com.jd.stat.common.utils.JLog;

import org.json.JSONObject;

public class RequestStatistics {
    public static int grossTimes;
    public static int failedTimes;
    public static long lastFailedTime;


    /**
     * Puts the three counters under fixed keys and logs them. On a put failure it logs the error
     * and returns whatever JSON was built.
     */
    public static String toJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("req_gross_times",grossTimes);
            jsonObject.put("req_failed_times",failedTimes);
            jsonObject.put("req_last_failed_time",lastFailedTime);
        }catch (Exception e){
            JLog.logInfo2("JDMob.Security.RequestStatisticsUtil", e.getMessage());
        }
        JLog.logInfo("JDMob.Security.RequestStatisticsUtil","req_gross_times="+grossTimes + " req_failed_times=" + failedTimes +" req_last_failed_time=" + lastFailedTime);
        return jsonObject.toString();
    }
}
