/*
 * Collects launch timings for each fragment and reports them through a callback. Lifecycle
 * callbacks stamp times on a LaunchEntity in launchEntities, keyed by the fragment's class name. A
 * lifecycle entity is created only on attach, and only when renderFilter enables the fragment;
 * onRequestStart and putPageExtra also create entities on demand. A render either records a
 * page_render_1 mark, for renderable fragments, or removes the entity and reports it as STARTUP.
 * For renderable fragments, the later LCP callback removes the entity and reports it as RT8060.
 * reportLaunch flattens an entity into a string map, and reportData stamps it and hands it to
 * reportListener; public methods swallow exceptions, dropping that event.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.weltetia.sdk.perfmonitor.entity.ExtraParamEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPerfMonitor {

    /**
     * Keyed by getFragmentKey, which is the class name, so two live instances of one fragment
     * class share a single entry. Entries leave on destroy, on a non-renderable render, on an LCP
     * render or on an LCP timeout.
     */
    public Map<String, com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity> launchEntities = new HashMap<>();

    /**
     * Keyed by System.identityHashCode of the fragment instance rather than by class name, so each
     * instance holds at most one running check.
     */
    public Map<Integer, LcpMonitor> lcpChecks = new HashMap<>();

    /**
     * Receives every report map; while null, reportData still builds the map but delivers it
     * nowhere.
     */
    public ReportCallback reportListener;

    /**
     * While null, attach creates no entity and every render takes the direct-report branch.
     */
    public FragmentWhitelistTracker renderFilter;


    public void setRenderFilter(FragmentWhitelistTracker filter) {
        this.renderFilter = filter;
    }

    /**
     * Stamps createTime only on an entity that attach (or a request or extra) already created; no
     * entity is created here.
     */
    public void onFragmentCreate(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(key);
            if (null != entity) {
                entity.createTime = System.currentTimeMillis();
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "onCreate fragment = " + key + " ,createTime = " + entity.createTime;
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Drops the class-keyed entry without reporting, so a fragment destroyed before rendering
     * sends nothing; any check in lcpChecks for this instance is left alone.
     */
    public void onFragmentDestroy(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            launchEntities.remove(key);
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "onDestroy fragment = " + key + ", destroy = " + System.currentTimeMillis();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Renderable fragments only get a page_render_1 mark, and their entity stays in the map for
     * onLcpRendered. Other fragments are removed and reported at once.
     */
    public void onFragmentRender(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            if (null != renderFilter && renderFilter.isFragmentRenderable(fragment)) {

                com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug();
                // Stored as a decimal millisecond string, which onLcpRendered parses back with
                // Long.parseLong to compute lcp_time_diff.
                putPageExtra(key, "page_render_1", "" + System.currentTimeMillis());
            } else {
                // Removing before reporting means a second render of the same key finds nothing
                // and sends no duplicate. The entity is gone even if reportLaunch then returns
                // early because attachTime is 0.
                com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.remove(key);
                if (null != entity) {
                    entity.renderTime = System.currentTimeMillis();
                    reportLaunch(LaunchMonitor.ReportType.STARTUP, entity, key);
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Like onFragmentStart, only stamps an entity that already exists for the class key.
     */
    public void onFragmentResume(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(key);
            if (null != entity) {
                entity.resumeTime = System.currentTimeMillis();
            }

            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "onResume fragment = " + key + " ,resumeTime = " + entity.resumeTime;
            }
        } catch (Exception ex) {

        }

    }

    public void onFragmentStart(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(key);
            if (null != entity) {
                entity.startTime = System.currentTimeMillis();
            }

            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "onStart fragment = " + key + " ,startTime = " + entity.startTime;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * A non-zero stopTime lets reportLaunch send a report even when the fragment never recorded a
     * render.
     */
    public void onFragmentStop(Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "onStop fragment = " + key + ", stop = " + System.currentTimeMillis() + " ,fragment.visible =" + fragment.isVisible();
            }

            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(key);
            if (entity != null) {
                entity.stopTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Starts a check only when an entity exists for the key. A render from the check goes to
     * onLcpRendered; a stop with reason 1 removes both entity and check, while other reasons leave
     * both in place. The check is created and started before it is stored in lcpChecks.
     */
    public void startLcpCheck(final Fragment fragment) {

        try {
            final String key = FragmentStateTracker.getFragmentKey(fragment);
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(key);
            if (null != entity) {
                LcpMonitor lcp = new LcpMonitor(fragment, new LcpMonitor.LcpListener() {
                    @Override
                    public void onRendered(long time) {
                        onLcpRendered(fragment, time);
                    }

                    @Override
                    public void onStopped(int reason) {
                        // reason 1: the lcp check timed out, drop the pending entity and check
                        if (reason == 1) {
                            try {
                                launchEntities.remove(key);
                                lcpChecks.remove(System.identityHashCode(fragment));
                                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                                    String log = "page lcp cost time out ,fragment = " + key;
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }, key);
                lcp.start();
                // If a check is already stored for the same fragment instance, this replaces it
                // and stops the old one.
                LcpMonitor oldLcp = lcpChecks.put(System.identityHashCode(fragment), lcp);
                if (oldLcp != null && oldLcp != lcp) {
                    oldLcp.stop();
                }
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "lcpList.size =  " + lcpChecks.size();
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Removes and stops only the check for this instance; the entity stays in launchEntities, so a
     * later render or destroy decides whether it is reported.
     */
    public void stopLcpCheck(final Fragment fragment) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            LcpMonitor lcp = lcpChecks.remove(System.identityHashCode(fragment));
            if (lcp != null) {
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "stop lcpCheck , fragment = " + key;
                }
                lcp.stop();
            }
        } catch (Exception ex) {

        }

    }

    public void setReportListener(ReportCallback listener) {
        reportListener = listener;
    }

    /**
     * Private so the eagerly created instance is the one every caller reaches through getInstance.
     */
    private FragmentPerfMonitor() {
    }

    public static FragmentPerfMonitor getInstance() {
        return instance;
    }

    public static FragmentPerfMonitor instance = new FragmentPerfMonitor();


    /**
     * The only lifecycle callback that creates an entity, and only when renderFilter enables the
     * fragment. A repeat attach for the same class key reuses the entry and overwrites attachTime,
     * keeping earlier fields such as requests and extraInfo.
     */
    public void onFragmentAttach(Fragment fragment) {
        try {
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = null;
            String key = FragmentStateTracker.getFragmentKey(fragment);
            if (renderFilter != null && renderFilter.isFragmentEnabled(fragment)) {
                entity = launchEntities.get(key);
                if (entity == null) {
                    entity = new com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity();
                    entity.attachTime = System.currentTimeMillis();
                    launchEntities.put(key, entity);
                    if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                        String log = "attachM key11 = " + key + " ,entity = " + entity;
                    }
                } else {
                    entity.attachTime = System.currentTimeMillis();
                }
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "attachM fragment = " + key + " ,start = " + entity.attachTime;
                }

            } else {
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "attachM fragment = " + key + " close!";
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Same two branches as onFragmentRender, but it takes a page key and checks isEnabledPage, so
     * callers without a Fragment object can mark a render.
     */
    public void onManualFragmentRender(String key) {
        try {
            if (null != renderFilter && renderFilter.isEnabledPage(key)) {

                com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug();
                putPageExtra(key, "page_render_1", "" + System.currentTimeMillis());
            } else {
                com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.remove(key);
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "onFragmentRenderManual fragment = " + key + " ,renderTime = " + System.currentTimeMillis();
                }
                if (entity != null) {
                    entity.renderTime = System.currentTimeMillis();
                    reportLaunch(LaunchMonitor.ReportType.STARTUP, entity, key);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the entity and sets renderTime to the LCP time. It adds lcp and page_render_2 and,
     * when page_render_1 exists, lcp_time_diff, then reports as RT8060. Example: page_render_1
     * "1000" and time 1350 give lcp_time_diff "350".
     */
    public void onLcpRendered(Fragment fragment, long time) {
        try {
            String key = FragmentStateTracker.getFragmentKey(fragment);
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "fragment = " + key;
                for (Map.Entry<String, com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity> entry : launchEntities.entrySet()) {
                    String entryLog = "Key = " + entry.getKey() + ", Value = " + entry.getValue();
                }
            }
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.remove(key);

            //先移除StartEntities
            if (entity != null) {

                entity.renderTime = time;
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "Page lcp cost time = " + (entity.renderTime - entity.attachTime) + "  ,fragment = " + key;
                }
                if (entity.extraInfo == null) {
                    // extraInfo is still null when no putPageExtra or render mark was recorded for
                    // this key.
                    entity.extraInfo = new JSONObject();
                }

                entity.extraInfo.put("lcp", "8060");
                entity.extraInfo.put("page_render_2", "" + time);

                // A separate try so that a page_render_1 that is not a number skips only the diff
                // and the report still goes out.
                try {
                    if (entity.extraInfo.has("page_render_1")) {
                        long timeDiff = time - Long.parseLong(entity.extraInfo.optString("page_render_1"));
                        if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                            String log = "Page lcp cost diff = " + timeDiff + "  ,fragment = " + key;
                        }
                        entity.extraInfo.put("lcp_time_diff", "" + timeDiff);
                    }
                } catch (Exception e) {

                }
                reportLaunch(LaunchMonitor.ReportType.RT8060, entity, key);
            } else {

                com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug();
            }
            // Runs whether or not an entity was found, so a finished check never stays in
            // lcpChecks.
            lcpChecks.remove(System.identityHashCode(fragment));
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "remove fragment check" + key;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the entity when missing, regardless of renderFilter. Such an entity has attachTime 0
     * and is never reported unless an enabled attach later stamps it. Only the first start per
     * functionID is kept; a repeat start leaves the original startTime.
     */
    public void onRequestStart(String fragmentKey, String functionID) {
        try {
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "request fragment = " + fragmentKey + " ,functionId = " + functionID;
            }
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(fragmentKey);
            if (null == entity) {
                entity = new com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity();
                launchEntities.put(fragmentKey, entity);
            }
            com.weltetia.wireless.jdsdk.perfmonitor.entity.RequestEntity requestEntity = entity.requests.get(functionID);
            if (null == requestEntity) {
                requestEntity = new com.weltetia.wireless.jdsdk.perfmonitor.entity.RequestEntity();
                entity.requests.put(functionID, requestEntity);
            }

            // A startTime of 0 marks a request that has not started yet.
            if (requestEntity.startTime == 0) {
                requestEntity.functionId = functionID;
                requestEntity.startTime = System.currentTimeMillis();
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "request fragment = " + fragmentKey + " ,functionId = " + functionID + " ,requestTime = " + requestEntity.startTime;
                }
            } else {
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "request fragment222 = " + fragmentKey + " ,functionId = " + functionID + " ,requestTime = " + requestEntity.startTime;
                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Creates the entity and its extraInfo on demand; a second value under the same key replaces
     * the first.
     */
    public void putPageExtra(String fragmentKey, String key, String value) {
        try {
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(fragmentKey);
            if (null == entity) {
                entity = new com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity();
                launchEntities.put(fragmentKey, entity);
            }
            if (null == entity.extraInfo) {
                entity.extraInfo = new JSONObject();
            }
            entity.extraInfo.put(key, value);
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "key = " + fragmentKey + ", key = " + key + ",value = " + value;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Fills only a request that onRequestStart created, and only the first response, detected by
     * endTime still being 0. Responses with no matching entity or request are dropped.
     */
    public void onResponse(String fragmentKey, String functionID, int errCode, String errMsg, ExtraParamEntity entity) {
        try {
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "response fragment = " + fragmentKey + " ,functionId = " + functionID;
            }
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity1 = launchEntities.get(fragmentKey);
            if (null != entity1) {
                com.weltetia.wireless.jdsdk.perfmonitor.entity.RequestEntity requestEntity = entity1.requests.get(functionID);
                if (null != requestEntity) {
                    if (requestEntity.endTime == 0) {
                        requestEntity.endTime = System.currentTimeMillis();
                        requestEntity.errCode = errCode;
                        requestEntity.errMsg = errMsg;
                        requestEntity.extraParam = entity;
                        if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                            String log = "response fragment = " + fragmentKey + " ,functionId = " + functionID + " ,responseTime = " + requestEntity.endTime;
                        }
                    } else {
                        if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                            String log = "response fragment222 = " + fragmentKey + " ,functionId = " + functionID + " ,responseTime = " + requestEntity.endTime;
                        }
                    }
                } else {
                    com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug();
                }
            } else {
                com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns without reporting for a null entity, for one never attached, or for one neither
     * rendered nor stopped. Every value in the map is a string, so nested objects are serialized
     * to JSON text. Lifecycle times that were never stamped go out as "0".
     */
    public void reportLaunch(LaunchMonitor.ReportType type, com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity, String pageName) {
        if (null == entity) {
            return;
        }
        try {
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "pageName = " + pageName + " ,mLaunchEntity.start = " + entity.attachTime + " ,mLaunchEntity.renderTime = " + entity.renderTime;
            }
            if (entity.attachTime == 0) {
                return;
            }
            if ((entity.renderTime == 0) && (entity.stopTime == 0)) {
                return;
            }


            HashMap<String, String> map = new HashMap<>();
            map.put("chId", "1");
            if (null != entity.prePageName) {
                map.put("prePageName", entity.prePageName);
            }
            map.put("start", String.valueOf(entity.attachTime == 0 ? entity.createTime : entity.attachTime));
            if (entity.stopTime != 0) {
                map.put("stop", String.valueOf(entity.stopTime));
            }
            if (entity.renderTime != 0) {

                map.put("renderFinish", String.valueOf(entity.renderTime));
            }
            map.put("rtype", type.getValue());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("onCreate", String.valueOf(entity.createTime));
            jsonObject.put("onStart", String.valueOf(entity.startTime));
            jsonObject.put("onResume", String.valueOf(entity.resumeTime));
            map.put("initInfo", jsonObject.toString());
            if (null != entity.extraInfo) {
                map.put("extraInfo", entity.extraInfo.toString());
            }

            if (null != entity.fragmentName) {
                map.put("fragment", entity.fragmentName);
            }


            // One JSON object per functionID; errMsg, requestId, traceId and protocol are included
            // only when non-empty.
            if (null != entity.requests && entity.requests.size() > 0) {
                JSONArray array = new JSONArray();
                Set<String> keys = entity.requests.keySet();
                for (String key : keys) {
                    com.weltetia.wireless.jdsdk.perfmonitor.entity.RequestEntity requestEntity = entity.requests.get(key);
                    if (null != requestEntity) {
                        JSONObject requestObj = new JSONObject();
                        requestObj.put("functionID", requestEntity.functionId);
                        requestObj.put("startTime", String.valueOf(requestEntity.startTime));
                        requestObj.put("endTime", String.valueOf(requestEntity.endTime));
                        requestObj.put("errCode", String.valueOf(requestEntity.errCode));
                        if (!TextUtils.isEmpty(requestEntity.errMsg)) {
                            requestObj.put("errMsg", requestEntity.errMsg);
                        }
                        if (null != requestEntity.extraParam) {
                            if (!TextUtils.isEmpty(requestEntity.extraParam.requestId)) {
                                requestObj.put("requestId", requestEntity.extraParam.requestId);
                            }
                            if (!TextUtils.isEmpty(requestEntity.extraParam.traceId)) {
                                requestObj.put("traceId", requestEntity.extraParam.traceId);
                            }

                            if (!TextUtils.isEmpty(requestEntity.extraParam.protocol)) {
                                requestObj.put("protocol", requestEntity.extraParam.protocol);
                            }
                        }

                        array.put(requestObj);
                    }

                }
                map.put("requestInfo", array.toString());
            }

            // Filled by addTraceTime; each trace point becomes one key in the extraTime object.
            if (entity.extraTimes != null && entity.extraTimes.size() > 0) {
                JSONObject jsonObject1 = new JSONObject();
                for (Map.Entry<String, Long> entry : entity.extraTimes.entrySet()) {
                    jsonObject1.put(entry.getKey(), entry.getValue());
                }
                map.put("extraTime", jsonObject1.toString());
            }

            map.put("pageName", pageName);

            // templist and subPageName are read from PageTracker when the report is sent, not when
            // the timings were recorded.
            map.put("templist", com.weltetia.wireless.jdsdk.perfmonitor.report.PageTracker.getInstance().getTempList());
            map.put("subPageName", com.weltetia.wireless.jdsdk.perfmonitor.report.PageTracker.getInstance().getSubPageName());
            reportData(map);
        } catch (Exception ex) {
            // Any failure while building the map drops the report, since reportData is never
            // reached.
            ex.printStackTrace();
        }

    }

    /**
     * Adds typeId and occurTime to the caller's own map before passing that same map to
     * reportListener.
     */
    public void reportData(HashMap<String, String> map) {
        if (null != map) {
            try {
                map.put("typeId", "11"); //对象类型编号
                // occurTime is in seconds with the milliseconds kept as the fraction. Example:
                // 1234567 ms becomes "1234.567000".
                double currTime = System.currentTimeMillis() / 1000.0;
                // Locale.US keeps a dot as the decimal separator whatever the device locale is.
                DecimalFormat df = new DecimalFormat("0.000000", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
                map.put("occurTime", df.format(currTime));
                if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                    String log = "report manual data = " + new JSONObject(map);
                }

                if (null != reportListener) {
                    reportListener.onReport(map);
                }
            } catch (Exception ex) {

            }

        }
    }

    // 添加额外的时间控制点，
    public void addTraceTime(String fragmentKey, String key, long value) {
        // Stores only when both the entity and its extraTimes map already exist, and creates
        // neither. A repeated key overwrites the earlier value.
        try {
            com.weltetia.wireless.jdsdk.perfmonitor.entity.LaunchEntity entity = launchEntities.get(fragmentKey);
            if (entity != null && entity.extraTimes != null) {
                entity.extraTimes.put(key, value);
            }
            if (com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2.isDebug()) {
                String log = "addTraceTime key = " + fragmentKey + ", key = " + key + ",value = " + value;
            }
        } catch (Exception ex) {

        }
    }
}
