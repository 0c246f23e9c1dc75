/*
 * Collects monitoring events, decides for each one whether to send it at once or buffer it, and
 * later drains buffered rows from a local xUtils database in pages. handle wraps an event and, on
 * the shared executor, either posts it straight away as a SendMonitorAppLogEvent on the EventBus
 * or adds it to an in-memory buffer that is written to the database once it reaches the flush
 * size. The static configInfo set by init and the rule key sets rebuilt by updateEventMonitorRule
 * drive these decisions. The bulk, wifi and everyday upload methods query unsent rows, post them,
 * delete what was posted, then purge flagged and expired rows.
 */
package com.velvafen.mobile.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.monitor.dbmodel.DbEventMonitorRule;
import com.velvafen.mobile.monitor.dbmodel.DbMonitorEventInfo;
import com.velvafen.mobile.monitor.event.SendMonitorAppLogEvent;
import com.velvafen.mobile.monitor.pojo.EventInfo;
import com.velvafen.mobile.monitor.pojo.EventMonitorRootRule;
import com.velvafen.mobile.monitor.pojo.EventMonitorRule;
import com.velvafen.mobile.monitor.pojo.MonitorConfigInfo;
import com.velvafen.mobile.monitor.utils.JodaUtils;
import com.velvafen.mobile.monitor.utils.MonitorDBInstance;
import com.velvafen.mobile.monitor.utils.SmartSerialExecutor;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

public class MonitorManager {

    private static final String TAG = "monitor";
    public static final String ACTION_EVENT_MONITOR = "11000";
    /**
     * Created eagerly, so getInstance always returns this one object; the executor is static and
     * shared by every task scheduled in this class.
     */
    private static final MonitorManager manager = new MonitorManager();
    private static final Executor executor = new SmartSerialExecutor();
    /**
     * Static and shared; init sets it, handle fills in a default while it is still null, and the
     * upload methods read its rootRule, bulkLimit and timing fields.
     */
    static MonitorConfigInfo configInfo;
    /**
     * Keys of every stored rule whatever its kind, rebuilt by updateEventMonitorRule and consulted
     * by ifEventInRule.
     */
    final static List<String> ruleKeys = new ArrayList<>();
    /**
     * Keys whose rule is REALTIME, and in the next map keys whose rule is WIFI, each mapped to
     * that rule's ordinal; needRealTimeUpload only checks key membership.
     */
    final static Map<String, Integer> realTimeRuleMap = new HashMap<>();
    final static Map<String, Integer> wifiRuleMap = new HashMap<>();
    /**
     * Events waiting to be written to the database; handle adds and flushes them under the
     * MonitorManager.class lock, and doOneSave clears them only after a successful save.
     */
    private List<DbMonitorEventInfo> eventsInRule = new ArrayList<>();
    /**
     * Set by uploadMonitorEventList when deleting posted rows throws; the drain loops read it to
     * stop instead of fetching and posting the same page again and again.
     */
    private boolean uploadFailed;

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return manager;
    }

    /**
     * Buffer flush threshold; it starts at 16 and init can only lower it.
     */
    private int size = 16;

    /**
     * Lowers size to bulkLimit when that is smaller: bulkLimit 10 gives 10, 50 keeps 16, and a
     * later init with 50 after one with 10 still leaves 10. A null config is stored as it is and
     * size is left unchanged.
     */
    public void init(MonitorConfigInfo configInfo) {
        MonitorManager.configInfo = configInfo;
        if (MonitorManager.configInfo != null)
            size = Math.min(size, MonitorManager.configInfo.bulkLimit);
    }

    /**
     * The event is wrapped on the caller's thread, while the routing decision, the network check
     * and the database write run on the executor. Nothing happens when monitoring is disabled or
     * info is null.
     */
    public void handle(final Context context, EventInfo info, Map<String, String> deviceInfo, final boolean isDebug) {
        if (configInfo == null) {
            // A default config is created so the flag read below never meets null; its isEnable
            // value comes from MonitorConfigInfo.
            configInfo = new MonitorConfigInfo();
        }
        boolean isEnable = configInfo.isEnable;
        Log.d(TAG, "handle" + isEnable);
        if (isEnable) {
            final DbMonitorEventInfo dbInfo = wrapEvent(info, deviceInfo);
            if (null == dbInfo) {
                return;
            }

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Realtime events are posted at once and never enter the buffer or the
                    // database.
                    if (needRealTimeUpload(context, dbInfo)) {
                        uploadOne(dbInfo);
                    } else {
                        // The lock keeps the add, the size check and the save with its clear
                        // together, so two tasks cannot flush or clear the shared buffer at the
                        // same moment.
                        synchronized (MonitorManager.class) {
                            if (needSaveDbList(dbInfo)) {
                                doOneSave(context, isDebug);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Per-key matching uses info.toString() as the key, while needRealTimeUpload matches the
     * wrapped row's getKey.
     */
    public boolean ifEventInRule(EventInfo info) {
        // Because of operator precedence the ruleKeys check sits outside the configInfo null
        // check. With no config or no root rule, an event can still match by key.
        return configInfo != null && configInfo.rootRule != null && (configInfo.rootRule.isTraceAllPage() && info.isPage()
                || configInfo.rootRule.isTraceAllAction() && info.isAction())
                || (ruleKeys != null && ruleKeys.contains(info.toString()));
    }


    /**
     * Returns null only when info is null; otherwise a new row filled from the event and the
     * device map.
     */
    private DbMonitorEventInfo wrapEvent(EventInfo info, Map<String, String> deviceInfo) {
        DbMonitorEventInfo dbInfo = null;
        if (info != null) {
            DbMonitorEventInfo item = new DbMonitorEventInfo();
            item.initByEventDeviceInfo(info, deviceInfo);
            if (null != item) {
                dbInfo = item;
            }
        }

        return dbInfo;
    }

    /**
     * Flushes once the buffer holds at least size events, including after a failed save.
     */
    final boolean needSaveDbList(DbMonitorEventInfo info) {
        eventsInRule.add(info);
        // Example: with size 16 the sixteenth buffered event returns true; if that save fails the
        // buffer keeps all sixteen, and the seventeenth returns true again.
        return eventsInRule.size() >= size;
    }

    /**
     * Realtime when the type-wide rule says so, or on wifi with the wifi rule, or when the event
     * key has its own per-key rule. Without a root rule, only the per-key rules apply.
     */
    final boolean needRealTimeUpload(Context context, DbMonitorEventInfo info) {
        // Reads configInfo directly, relying on handle having set a default first; every root flag
        // below falls back to false when rootRule is null.
        EventMonitorRootRule rootRule = configInfo.rootRule;
        boolean theTypeIsAction = info.theTypeIsAction();
        boolean theTypeIsPage = info.theTypeIsPage();
        // The network is checked on every call, so the same kind of event can go realtime on wifi
        // and be buffered on mobile data.
        boolean networkWIFI = isNetworkWIFI(context);
        boolean allActionByRealtime = rootRule != null && rootRule.isAllActionByRealtime();
        boolean allPageByRealtime = rootRule != null && rootRule.isAllPageByRealtime();
        boolean allActionByWifi = rootRule != null && rootRule.isAllActionByWifi();
        boolean allPageByWifi = rootRule != null && rootRule.isAllPageByWifi();
        // Example: an action event with allActionByWifi true and allActionByRealtime false returns
        // true on wifi but false on mobile data, unless its key is in realTimeRuleMap.
        return theTypeIsAction && (allActionByRealtime || networkWIFI && allActionByWifi) ||
                theTypeIsPage && (allPageByRealtime || networkWIFI && allPageByWifi) ||
                (realTimeRuleMap != null && realTimeRuleMap.containsKey(info.getKey())) ||
                (wifiRuleMap != null && networkWIFI && wifiRuleMap.containsKey(info.getKey()));
    }

    /**
     * Parses the stored JSON string into a map and posts it as a one-item list; the event is never
     * written to the database.
     */
    final void uploadOne(DbMonitorEventInfo info) {
        List<Map> list = new ArrayList<>();
        list.add(JSON.parseObject(info.getEvent(), Map.class));
        EventBus.getDefault().post(new SendMonitorAppLogEvent(list));
    }

    /**
     * Does nothing when the list is null or empty or the context is null, so the stored and
     * in-memory rules stay as they were. Otherwise, on the executor, the stored rules are replaced
     * by the new list and the three in-memory key collections are rebuilt from it.
     */
    public static void updateEventMonitorRule(final Context context, final List<DbEventMonitorRule> list, final boolean isDebug) {
        if (null != list && !list.isEmpty() && null != context) {
            // Reuses the open database when there is one, otherwise creates it with the debug
            // flag.
            final DbUtils utils = MonitorDBInstance.get() == null ? MonitorDBInstance.create(context, isDebug) : MonitorDBInstance.get();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the delete or the save throws, the catch skips the rebuild, so the
                        // in-memory rules keep their previous contents.
                        utils.deleteAll(DbEventMonitorRule.class);
                        utils.saveAll(list);
                        realTimeRuleMap.clear();
                        wifiRuleMap.clear();
                        ruleKeys.clear();
                        for (DbEventMonitorRule rule : list) {
                            ruleKeys.add(rule.getKey());
                            // Rules are stored as EventMonitorRule.Rule ordinals; a key with any
                            // other rule value lands only in ruleKeys.
                            if (EventMonitorRule.Rule.REALTIME.ordinal() == rule.getRule()) {
                                realTimeRuleMap.put(rule.getKey(), rule.getRule());
                            }
                            if (EventMonitorRule.Rule.WIFI.ordinal() == rule.getRule()) {
                                wifiRuleMap.put(rule.getKey(), rule.getRule());
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    /**
     * Runs only while monitoring is on and the current time falls in the configured window.
     * Without a root rule only the per-key everyday rules are drained. With one, all actions and
     * then all pages are drained when their everyday flags are set, followed by the per-key rules.
     * Sent-flag and expired rows are purged afterwards in both cases.
     */
    public void uploadEveryDayMonitor() {
        if (configInfo != null && configInfo.isEnable && isTheRightTimezone()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // configInfo is read again on the executor thread, so the rules used are those
                    // in force when the task runs.
                    EventMonitorRootRule rootRule = configInfo.rootRule;
                    if (rootRule == null) {
                        uploadRuleEveryDay();
                    } else {
                        if (rootRule.isAllActionByEveryday()) {
                            // Drains in pages of bulkLimit rows until none remain, or stops when
                            // an upload fails to delete the rows it sent.
                            for (; ; ) {
                                List<DbMonitorEventInfo> list = findAllActionRuleEvent();
                                if (list == null || list.isEmpty())
                                    break;
                                uploadMonitorEventList(list);
                                if (uploadFailed)
                                    break;
                            }
                        }
                        if (rootRule.isAllPageByEveryday()) {
                            for (; ; ) {
                                List<DbMonitorEventInfo> list = findAllPageRuleEvent();
                                if (list == null || list.isEmpty())
                                    break;
                                uploadMonitorEventList(list);
                                if (uploadFailed)
                                    break;
                            }
                        }
                        uploadRuleEveryDay();
                    }
                    // These purges run even when a drain loop stopped on a failed delete.
                    deleteAllSendEventMonitor();
                    deleteAllSendEventMonitorBeforeLongTime();
                }
            });
        }
    }

    final void deleteAllSendEventMonitorBeforeLongTime() {
        DbUtils utils = MonitorDBInstance.get();
        if (configInfo != null && utils != null) {
            // The cutoff is today's date string parsed back into a Date and moved by keepTime
            // days, and rows whose time column is below that millisecond value are deleted. For
            // example, keepTime -7 puts the cutoff seven days before today's date.
            Date before = JodaUtils.parseDate(JodaUtils.getCurrentDate());
            long time = JodaUtils.addDay(before, configInfo.keepTime).getTime();
            try {
                utils.delete(DbMonitorEventInfo.class, WhereBuilder.b("time", "<", time));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds today's times for afterTimezone and beforeTimezone and returns true when, as
     * compareIsBefore judges, now is before the before time or the after time is before now.
     * Example: before 06:00:00 and after 22:00:00 admit 05:00 and 23:00 but not noon. It reads
     * configInfo without a null check, so callers check it first.
     */
    private boolean isTheRightTimezone() {
        String nowDate = JodaUtils.getCurrentDate();
        String after = nowDate + " " + configInfo.afterTimezone;
        String before = nowDate + " " + configInfo.beforeTimezone;
        Date afterDate = JodaUtils.parseDate(after, "yyyy-MM-dd HH:mm:ss");
        Date beforeDate = JodaUtils.parseDate(before, "yyyy-MM-dd HH:mm:ss");
        Date nowDateTime = JodaUtils.parseDate(JodaUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        return JodaUtils.compareIsBefore(nowDateTime, beforeDate, 5) || JodaUtils.compareIsBefore(afterDate, nowDateTime, 5);
    }

    /**
     * Sends at most one page per event type on each call, and only when the query returned a full
     * page of bulkLimit rows; a smaller backlog waits for a later call.
     */
    public void uploadBulkMonitor() {
        if (configInfo != null && configInfo.isEnable) {
            final int bulkLimit = configInfo.bulkLimit;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    EventMonitorRootRule rootRule = configInfo.rootRule;
                    if (rootRule == null) {
                        uploadRuleBulk();
                    } else {
                        if (rootRule.isAllActionByBulk()) {
                            List<DbMonitorEventInfo> list = findAllActionRuleEvent();
                            // Example: with bulkLimit 20, twelve pending actions send nothing;
                            // with 25 pending, the oldest 20 are sent and 5 remain.
                            if (list != null && list.size() == bulkLimit) {
                                uploadMonitorEventList(list);
                            }
                        }
                        if (rootRule.isAllPageByBulk()) {
                            List<DbMonitorEventInfo> list = findAllPageRuleEvent();
                            if (list != null && list.size() == bulkLimit) {
                                uploadMonitorEventList(list);
                            }
                        }
                        uploadRuleBulk();
                    }
                    deleteAllSendEventMonitor();
                    deleteAllSendEventMonitorBeforeLongTime();
                }
            });
        }
    }

    /**
     * Opens the database through create on every flush and saves the whole buffer. The buffer is
     * cleared only after the save succeeds, so a failed batch is saved again together with newer
     * events at the next flush. Any exception is logged, and String.valueOf turns a null message
     * into text.
     */
    public void doOneSave(Context context, boolean isDebug) {
        try {
            MonitorDBInstance.create(context, isDebug).saveBindingIdAll(eventsInRule);
            eventsInRule.clear();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Does not check the network itself; it drains every pending action and page whose root wifi
     * flag is set, then the per-key wifi rules, and purges afterwards.
     */
    public void uploadWifiMonitor() {
        if (configInfo != null && configInfo.isEnable) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    EventMonitorRootRule rootRule = configInfo.rootRule;
                    if (rootRule == null) {
                        uploadRuleWifi();
                    } else {
                        if (rootRule.isAllActionByWifi()) {
                            for (; ; ) {
                                List<DbMonitorEventInfo> list = findAllActionRuleEvent();
                                if (list == null || list.isEmpty())
                                    break;
                                uploadMonitorEventList(list);
                                if (uploadFailed)
                                    break;
                            }
                        }
                        if (rootRule.isAllPageByWifi()) {
                            for (; ; ) {
                                List<DbMonitorEventInfo> list = findAllPageRuleEvent();
                                if (list == null || list.isEmpty())
                                    break;
                                uploadMonitorEventList(list);
                                if (uploadFailed)
                                    break;
                            }
                        }
                        uploadRuleWifi();
                    }
                    deleteAllSendEventMonitor();
                    deleteAllSendEventMonitorBeforeLongTime();
                }
            });
        }
    }

    /**
     * Removes rows whose isupload column equals 1; rows posted by uploadMonitorEventList are
     * deleted there directly.
     */
    final void deleteAllSendEventMonitor() {
        DbUtils utils = MonitorDBInstance.get();
        if (utils != null) {
            try {
                utils.delete(DbMonitorEventInfo.class, WhereBuilder.b("isupload", "=", 1));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a single page of events with per-key bulk rules. The query is capped at bulkLimit
     * rows, so the check passes only when exactly bulkLimit rows came back.
     */
    final void uploadRuleBulk() {
        List<DbEventMonitorRule> dbEventMonitorRule = findRuleBulk();
        List<DbMonitorEventInfo> list = findRuleBulkEvent(dbEventMonitorRule);
        int bulkLimit = configInfo.bulkLimit;
        if (list != null && list.size() >= bulkLimit) {
            uploadMonitorEventList(list);
        }
    }

    /**
     * The rule list is fetched once. Each pass queries the oldest unsent rows for those keys
     * again, and because a successful upload deletes them, the next pass gets the following page.
     * With no wifi rules the helper returns null and the loop ends at once.
     */
    final void uploadRuleWifi() {
        List<DbEventMonitorRule> dbEventMonitorRule = findRuleWifi();
        for (; ; ) {
            List<DbMonitorEventInfo> list = findRuleWifiEvent(dbEventMonitorRule);
            if (list == null || list.isEmpty())
                break;
            uploadMonitorEventList(list);
            if (uploadFailed)
                break;
        }
    }

    /**
     * Same paging as uploadRuleWifi, for keys with the everyday rule.
     */
    final void uploadRuleEveryDay() {
        List<DbEventMonitorRule> dbEventMonitorRule = findRuleEveryDay();
        for (; ; ) {
            List<DbMonitorEventInfo> list = findRuleEveryDayEvent(dbEventMonitorRule);
            if (list == null || list.isEmpty())
                break;
            uploadMonitorEventList(list);
            if (uploadFailed)
                break;
        }
    }

    /**
     * Page events are types 10000 below 20000. Type 20000 is an action and is matched by the action
     * query only.
     */
    final List<DbMonitorEventInfo> findAllPageRuleEvent() {
        DbUtils utils = MonitorDBInstance.get();
        List<DbMonitorEventInfo> list = null;
        if (utils != null) {
            int bulkLimit = configInfo.bulkLimit;
            try {
                // Oldest first, unsent only, and at most bulkLimit rows per call.
                list = utils.findAll(Selector.from(
                        DbMonitorEventInfo.class)
                        .where("isupload", "=", 0)
                        .and("type", "<", 20000)
                        .and("type", ">=", 10000)
                        .orderBy("time")
                        .limit(bulkLimit));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Action events are every unsent row with type 20000 or higher, oldest first, and at most
     * bulkLimit rows.
     */
    final List<DbMonitorEventInfo> findAllActionRuleEvent() {
        DbUtils utils = MonitorDBInstance.get();
        List<DbMonitorEventInfo> list = null;
        if (utils != null) {
            int bulkLimit = configInfo.bulkLimit;
            try {
                list = utils.findAll(Selector.from(
                        DbMonitorEventInfo.class)
                        .where("isupload", "=", 0)
                        .and("type", ">=", 20000)
                        .orderBy("time")
                        .limit(bulkLimit));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A null or empty rule list gives null here and in the next two helpers, which the callers
     * treat as nothing to send.
     */
    private List<DbMonitorEventInfo> findRuleEveryDayEvent(List<DbEventMonitorRule> list) {
        return null == list || list.isEmpty() ? null :
                findDbMonitorEventInfoByRule(list, EventMonitorRule.Rule.EVERYDAY.ordinal());
    }

    private List<DbMonitorEventInfo> findRuleBulkEvent(List<DbEventMonitorRule> list) {
        return null == list || list.isEmpty() ? null :
                findDbMonitorEventInfoByRule(list, EventMonitorRule.Rule.BULK.ordinal());
    }

    private List<DbMonitorEventInfo> findRuleWifiEvent(List<DbEventMonitorRule> list) {
        return null == list || list.isEmpty() ? null :
                findDbMonitorEventInfoByRule(list, EventMonitorRule.Rule.WIFI.ordinal());
    }

    /**
     * Filters the given rules again by the rule ordinal, then queries unsent events whose key is
     * among those keys. The local ruleKeys list hides the static field of the same name, which
     * stays unchanged.
     */
    private List<DbMonitorEventInfo> findDbMonitorEventInfoByRule(List<DbEventMonitorRule> list, int rule) {
        List<String> ruleKeys = new ArrayList<>();
        for (DbEventMonitorRule dbRule : list) {
            if (dbRule.getRule() == rule) {
                ruleKeys.add(dbRule.getKey());
            }
        }
        List<DbMonitorEventInfo> infoList = null;
        DbUtils utils = MonitorDBInstance.get();
        if (utils != null) {
            int bulkLimit = configInfo.bulkLimit;
            try {
                infoList = utils.findAll(Selector.from(
                        DbMonitorEventInfo.class)
                        .where("isupload", "=", 0)
                        .and("key", "in", ruleKeys.toArray())
                        .orderBy("time")
                        .limit(bulkLimit));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return infoList;
    }

    private List<DbMonitorEventInfo> findAllDbMonitorEventInfo() {
        DbUtils utils = MonitorDBInstance.get();
        List<DbMonitorEventInfo> list = null;
        if (utils != null) {
            int bulkLimit = configInfo.bulkLimit;
            try {
                list = utils.findAll(Selector.from(DbMonitorEventInfo.class)
                        .where("isupload", "=", 0)
                        .orderBy("time")
                        .limit(bulkLimit));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private List<DbEventMonitorRule> findRuleEveryDay() {
        return findDbEventMonitorRuelsByRule(EventMonitorRule.Rule.EVERYDAY.ordinal(), new ArrayList<DbEventMonitorRule>());
    }

    private List<DbEventMonitorRule> findRuleBulk() {
        return findDbEventMonitorRuelsByRule(EventMonitorRule.Rule.BULK.ordinal(), new ArrayList<DbEventMonitorRule>());
    }

    private List<DbEventMonitorRule> findRuleWifi() {
        return findDbEventMonitorRuelsByRule(EventMonitorRule.Rule.WIFI.ordinal(), new ArrayList<DbEventMonitorRule>());
    }

    /**
     * Returns null when no database is open, the passed list when the query throws (always an
     * empty one from the callers here), and otherwise what findAll gives for that rule ordinal.
     */
    private List<DbEventMonitorRule> findDbEventMonitorRuelsByRule(int rule, List<DbEventMonitorRule> list) {
        try {
            DbUtils utils = MonitorDBInstance.get();
            return utils == null ? null : (utils.findAll(Selector.from(DbEventMonitorRule.class).where("rule", "=", rule)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Posts the events, then deletes exactly those rows. If that deletion fails, the drain loops
     * stop.
     */
    final void uploadMonitorEventList(List<DbMonitorEventInfo> list) {
        // Cleared first so each call reports only its own result; a null or empty list leaves it
        // false.
        uploadFailed = false;
        if (null != list && !list.isEmpty()) {
            try {
                List<Map> maps = new ArrayList<Map>();
                for (DbMonitorEventInfo info : list) {
                    maps.add(JSON.parseObject(info.getEvent(), Map.class));
                }
                // Posting comes before deleting, so if the delete throws, the rows have already
                // been sent yet stay unsent in the table and would come back in the next query.
                EventBus.getDefault().post(new SendMonitorAppLogEvent(maps));
                DbUtils utils = MonitorDBInstance.get();
                if (null != utils) {
                    utils.deleteAll(list);
                }
            } catch (DbException e) {
                uploadFailed = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the active network to 0 when there is none or it is not connected, 1 when its type name
     * is WIFI in any letter case, and 2 for any other connected network.
     */
    private static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int type = 0;

        if (activeNetworkInfo == null) {
            //如果现在的网络连接全无
            type = 0;//网络错误
        } else if (activeNetworkInfo.isConnected()) {//判断是否连接
            if (activeNetworkInfo.getTypeName().toUpperCase().equals("WIFI")) {

                type = 1;   //wifi已连接

            } else {
                type = 2;   //移动网络已连接
            }
        } else {

            type = 0; //网络错误
        }

        return type;

    }

    /**
     * True only for code 1, so a wifi network that is not connected does not count as wifi.
     */
    private static boolean isNetworkWIFI(Context context) {
        return getNetworkType(context) == 1;
    }
}
