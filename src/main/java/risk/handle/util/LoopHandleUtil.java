/*
 * Records when an event ID was last handled on the current page, so that callers can throttle
 * repeats. addHandle stores one time-stamped entry per pair of ID and page. checkState compares
 * the elapsed time with the interval from getTimeInterval, which reads the map filled by
 * setConfig. updateHandle restarts the clock and removeHandle drops the entry. All state is static
 * and shared, and the page is read from jumpLinkListener.currentPage on every call, so one ID on
 * two pages gives two separate entries.
 */
package risk.handle.util;

import android.os.Build;
import android.text.TextUtils;

import risk.response.LoopHandleData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoopHandleUtil {

    //存储当前的数据  LoopHandle

    public static CopyOnWriteArrayList<LoopHandleData> list = new CopyOnWriteArrayList<>();
    //从config中获取配置数据
    public static Map<String,String> timeConfigMap = new HashMap<>();

    public static void clear(){
        if (list != null) list.clear();
    }
    public static void addHandle(String uuID){
        //这里加入前先检查一下，同样的ev_api和页面只添加一次，不然很容易就会有大量的UUID进来
        try {
            if (TextUtils.isEmpty(uuID))return;

            // Entries are keyed by ID plus current page: a repeat on the same page keeps the
            // original time, while the same ID on a new page adds a second entry.
            for (LoopHandleData element : list) {
                if (element.getEvApi().equals(uuID) && element.getPage().equals(jumpLinkListener.currentPage)){
                    RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil has added "+uuID);
                    return;
                }
            }
            LoopHandleData loopHandleDataData = new LoopHandleData();
            loopHandleDataData.setEvApi(uuID);
            loopHandleDataData.setPage(jumpLinkListener.currentPage);
            loopHandleDataData.setTime(System.currentTimeMillis());
            list.add(loopHandleDataData);
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil add "+loopHandleDataData.toString());
        }catch (Exception e){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil add "+uuID +" exception:"+e.getMessage());
        }
    }
    public static void setConfig(Map<String,String> config){
        // A null config leaves the current map as it is; otherwise the old keys are cleared first,
        // so no stale interval survives.
        if (config == null) return;
        timeConfigMap.clear();
        timeConfigMap.putAll(config);
    }
    public static boolean matches(String uuID, LoopHandleData item) {
        return item.getEvApi().equals(uuID) && item.getPage().equals(jumpLinkListener.currentPage);
    }

    /**
     * Returns -1 for an empty ID or an exception, 0 when no entry matches, 1 when more than the
     * interval has elapsed, and 2 otherwise; e.g. stored 1000, now 1600 and interval 500 give 600
     * > 500, so 1, while exactly 500 elapsed gives 2.
     */
    public static int checkState(String uuID){ // 0 没有  1 已过期  2 在间隔内
        try {
            if (TextUtils.isEmpty(uuID)) return -1;

            for (LoopHandleData item : list) {
                if (item.getEvApi().equals(uuID) && item.getPage().equals(jumpLinkListener.currentPage)){ //又得检查一下当前的界面是不是之前的界面，可能返回两个界面
                    long nowTime = System.currentTimeMillis();
                    long between = nowTime-item.getTime();
                    long mill_seconds = getTimeInterval(uuID);
                    if (between > mill_seconds){
                        return 1;
                    }else {
                        return 2;
                    }
                }
            }
            return 0;
        }catch (Exception e){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil contains " +uuID +" exception:"+e.getMessage());
            return -1;
        }

    }
    public static void logAll() {
        for (LoopHandleData l : list){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil logAll "+l.toString());
        }
    }
    /**
     * The ID's own key is tried first, then "time", then the 500 ms default; any value that
     * Long.parseLong rejects, including a null mapped value, also yields 500.
     */
    public static long getTimeInterval(String uuID){
        long l = 500L;//默认是500
        try {
            if (TextUtils.isEmpty(uuID)) return 500L;
            if (timeConfigMap.containsKey(uuID)){
                String t = timeConfigMap.get(uuID);
                l = Long.parseLong(t);
            }else if (timeConfigMap.containsKey("time")){
                String t = timeConfigMap.get("time");
                l = Long.parseLong(t);
            }
        } catch (Exception e){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil getTimeInterval "+uuID +" exception:"+e.getMessage());
            return 500L; // 有问题默认为 500
        }
        return l;
    }
    public static void removeHandle(String uuID){
        try {
            if (TextUtils.isEmpty(uuID)) return;
            // removeIf, available from API 24, drops every matching entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                list.removeIf(item -> matches(uuID, item));
                RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil remove "+uuID+" >= Android7");
            }else {
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    LoopHandleData item = list.get(i);
                    if (item == null){
                        continue;
                    }
                    // index is overwritten on each match, so the loop keeps the last matching
                    // position and only that one entry is removed.
                    if (item.getEvApi().equals(uuID) && item.getPage().equals(jumpLinkListener.currentPage)){
                        index = i;
                    }
                }
                if (index<0 || index >= list.size()) return;
                list.remove(index);
                RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil remove "+uuID+" < Android7");
            }
        }catch (Exception e){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil remove "+uuID +" exception:"+e.getMessage());
        }
    }
    public static void updateHandle(String uuID){
        try {
        if (TextUtils.isEmpty(uuID)) return;
            for (LoopHandleData item : list){
                // Every matching entry has its time set to now, which restarts the interval that
                // checkState measures.
                if (item.getEvApi().equals(uuID) && item.getPage().equals(jumpLinkListener.currentPage)){
                    long time = System.currentTimeMillis();
                    item.setTime(time);
                    RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil update "+item.toString());
                }
            }
        }catch (Exception e){
            RiskLogger.logDebug("DortaNor.LoopHandleUtil","jumpToDortaNor LoopHandleUtil update "+uuID +" exception:"+e.getMessage());
        }
    }
}
