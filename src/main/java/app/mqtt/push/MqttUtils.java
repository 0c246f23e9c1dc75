/*
 * Keeps one MQTT connection alive and routes its messages into the app. connect starts a health
 * monitor, registers the message and connection-lost handlers, and opens the client. Connect and
 * subscribe successes bump two shared counters and start a 30-second ping, and the monitor reads
 * those counters to decide whether to tear the connection down and reconnect. A lost connection
 * starts a bounded retry loop. Each incoming pack flows through handleTransPack, which
 * deduplicates it, reports per-action logs and records its id, then delivers it as a sticky
 * PushMessage2 event, a top notice dialog or a strong timeout event.
 */
package app.mqtt.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.SessionInvalideEvent;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.basic.module.pojo.netty.TransPack;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.FinishTimeoutStrongNoticeEvent;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.pojo.v2.TimeOutRemindInfo;
import com.velvafen.mobile.delivery.utils.dot.DotFlowId;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.applog.LongChainLog;
import k.i.g.f.w.timeoutcomfort.ComfortSwitch;
import app.selvirio.model.FinishTimeoutOrder;
import app.common.permission.WorkModeUtils;
import app.dot.report.DotReporter;
import app.dot.report.LandPackageFlowIds;
import app.dot.report.RequestIdGenerator;
import app.dot.report.ResidentFlowIds;
import app.dot.report.UniqueOrderFlowIds;
import app.order.timer.routeplan.RouteTrackingCache;
import app.debug.StringChecks;
import app.route.provider.RoutePlanRefresher;
import mqtt.client.MqttManager;
import web.urls.WebUrls;
import app.plugin.AllowAutoStartUtil;
import app.plugin2.PluginStatus;
import app.plugin2.PluginUtils;
import app.timeout.TimeoutLogger;
import app.util3.DeviceUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import org.greenrobot.eventbus.EventBus;

/**
 * MQTT连接、心跳、消息分发工具。
 */
public class MqttUtils {
    /**
     * RxJava 定时器任务
     */
    public static Disposable reconnectTask;
    /**
     * Handle to the ping loop. startPing and stopPing are synchronized around it, and stopPing
     * sets it back to null so the next startPing builds a new loop.
     */
    public static Disposable pingTask;
    /**
     * Set when startReconnect begins a retry loop and cleared only in stopReconnect, so repeated
     * connection-lost callbacks start at most one loop at a time.
     */
    public static boolean reconnecting;
    /**
     * Handle to the periodic health check. connect always calls startMonitor, which does nothing
     * while this task is still live.
     */
    public static Disposable monitorTask;
    /**
     * Counts successful connects since the last monitor tick. The connect success callback
     * increments it; the monitor compares it with a remote threshold and then zeroes it.
     */
    public static final AtomicInteger disconnectCount = new AtomicInteger(0);
    /**
     * Counts successful subscribes since the last monitor tick. The subscribe success callback
     * increments it, and a zero value combined with enough connects makes the monitor force a
     * reconnect.
     */
    public static final AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Called at the end of every monitor tick, so both counters only ever describe the last
     * interval.
     */
    public static void resetCounters() {
        disconnectCount.set(0);
        errorCount.set(0);
    }

    /**
     * Sends a log event with the given code and a single "reason" parameter; connect and subscribe
     * failures use it.
     */
    public static void sendLogWithReason(int displayName, String reason) {
        AppLogSender.sendLogNew(displayName, EventParams.with("reason", reason).build());
    }

    /**
     * Sends the keep-alive through MqttManager with an empty payload. If it throws, the ping loop
     * catches the exception and stops itself.
     */
    public static void sendPing() {
        MqttManager.getInstance().sendPing("");
    }

    /**
     * Logs a connection-state code with no extra parameters.
     */
    public static void sendConnectEventLog(int state) {
        AppLogSender.sendLogNew(state, EventParams.create().build());
    }

    /**
     * Starts the health check unless one is already live. With the remote defaults it ticks every
     * 70 seconds. If at least 3 connects but no subscribe success happened in that window, and
     * this is the main process, it rebuilds the connection. Example: counters at 3 and 0 trigger a
     * rebuild, while 3 and 1 do not; both are reset either way.
     */
    public static void startMonitor() {
        Disposable task = monitorTask;
        if (task != null && !task.isDisposed()) {
            return;
        }
        // A one-argument interval waits a full period before its first tick, so nothing is checked
        // right after connecting.
        monitorTask = Observable.interval(RemoteConfig.getInt("a_mqtt_monitor_check_time", 70), TimeUnit.SECONDS)
                .observeOn(Schedulers.io()).subscribe(value -> {
                    int checkCount = RemoteConfig.getInt("a_mqtt_monitor_check_count", 3);
                    // The main-process check keeps secondary app processes from dropping and
                    // re-opening the connection.
                    if (disconnectCount.get() >= checkCount && errorCount.get() == 0
                            && DeviceUtils.isMainProcess(DadaApplication.getInstance(), android.os.Process.myPid())) {
                        MqttManager.getInstance().disconnect();
                        // The monitor must be stopped and monitorTask nulled before connect runs.
                        // connect calls startMonitor, which would otherwise see this still-live
                        // task and skip creating a fresh one.
                        stopMonitor();
                        // Pinging is restarted by the connect success callback once the new
                        // connection is up.
                        stopPing();
                        connect();
                        AppLogSender.sendLogNew(1106281, "");
                    }
                    // Runs whether or not a rebuild happened.
                    resetCounters();
                });
    }

    /**
     * Synchronized with stopPing so two callers cannot each create a ping loop or race on
     * pingTask. Calling it while a loop is live only logs.
     */
    public static synchronized void startPing() {
        Disposable task = pingTask;
        if (task != null && !task.isDisposed()) {
            DevUtil.d("MQTTUtils", "Ping task already running");
            return;
        }
        // The first ping goes out 30 seconds after start, then one every 30 seconds, on the io
        // scheduler.
        pingTask = Observable.interval(30L, 30L, TimeUnit.SECONDS).observeOn(Schedulers.io()).doOnNext(value -> {
            try {
                sendPing();
                DevUtil.d("MQTTUtils", "Ping sent successfully");
            } catch (Exception e) {
                DevUtil.e("MQTTUtils", "Error in sendPing: " + e.getMessage());
                // A failed send ends the whole loop; only the next successful connect starts it
                // again.
                stopPing();
            }
        }).doOnError(throwable -> {
            // onErrorResumeNext turns a stream error into completion, so stream errors stop here
            // and never reach the subscriber's error handler.
            DevUtil.e("MQTTUtils", "Ping task encountered an error: " + throwable.getMessage());
            stopPing();
        }).onErrorResumeNext(Observable.empty())
                .subscribe(value -> DevUtil.d("MQTTUtils", "Ping task executed successfully"), throwable -> {
                    DevUtil.e("MQTTUtils", "Ping task subscription error: " + throwable.getMessage());
                    stopPing();
                });
        DevUtil.d("MQTTUtils", "Ping task started");
    }

    /**
     * Retries the connection a bounded number of times. The flag makes repeated calls do nothing
     * while a loop exists; only stopReconnect clears it.
     */
    public static void startReconnect() {
        // 已经启动则不再重新启动
        if (reconnecting) {
            return;
        }
        reconnecting = true;
        Disposable task = reconnectTask;
        if (task == null || task.isDisposed()) {
            // The first attempt waits the remote delay (default 1 second), and later ones follow
            // every 3 seconds. take(5) caps the loop: with the default, ticks fall at 1, 4, 7, 10
            // and 13 seconds, and completion then runs stopReconnect.
            reconnectTask = Observable.interval(RemoteConfig.getInt("a_mqtt_lost_re_connect_delay", 1), 3, TimeUnit.SECONDS)
                    .take(5) // 限制最大重试次数为 5 次
                    .doOnNext(value -> DevUtil.d("MQTTUtils", "Reconnect attempt " + (value + 1) + " of 5"))
                    .doOnComplete(() -> {
                        DevUtil.d("MQTTUtils", "Reached max reconnect attempts or connected");
                        stopReconnect();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            value -> {
                                // Ticks are handled on the main thread. Once the client is
                                // connected, the loop is torn down at once instead of waiting for
                                // the fifth tick.
                                if (!MqttManager.getInstance().isConnected()) {
                                    connect();
                                } else {
                                    stopReconnect();
                                }
                            },
                            throwable -> {
                                DevUtil.e("MQTTUtils", "Reconnect failed: " + throwable.getMessage());
                                stopReconnect();
                            });
        }
    }

    /**
     * Can be called when no monitor exists; it always leaves monitorTask null so startMonitor can
     * create a new one.
     */
    public static void stopMonitor() {
        Disposable task = monitorTask;
        if (task != null && !task.isDisposed()) {
            monitorTask.dispose();
        }
        monitorTask = null;
    }

    /**
     * Single entry point for packs from the MQTT listener; onMessageReceived tags them with source
     * 5.
     */
    public static void dispatchPack(TransPack transPack) {
        onMessageReceived(transPack);
    }

    /**
     * Called from the connection-lost callback registered in connect.
     */
    public static void reconnect() {
        startReconnect();
    }

    public static void sendConnectFailLog(int displayName, String errorInfo) {
        sendLogWithReason(displayName, errorInfo);
    }

    public static void logConnectEvent(int state) {
        sendConnectEventLog(state);
    }

    /**
     * Returns the live counter rather than a copy, so the callbacks in connect increment the same
     * value the monitor reads.
     */
    public static AtomicInteger getDisconnectCount() {
        return disconnectCount;
    }

    public static AtomicInteger getErrorCount() {
        return errorCount;
    }

    /**
     * Disposes the ping loop if it is live and clears the handle.
     */
    public static synchronized void stopPing() {
        Disposable task = pingTask;
        if (task != null && !task.isDisposed()) {
            pingTask.dispose();
            DevUtil.d("MQTTUtils", "Ping task cancelled");
        }
        pingTask = null;
    }

    /**
     * Always clears the flag and the handle, even if no task was live, so the next startReconnect
     * can begin a new loop.
     */
    public static void stopReconnect() {
        Disposable task = reconnectTask;
        if (task != null && !task.isDisposed()) {
            reconnectTask.dispose();
        }
        reconnecting = false;
        reconnectTask = null;
        DevUtil.d("MQTTUtils", "Reconnect task cancelled");
    }

    /**
     * 处理接收到的数据
     */
    public static synchronized void handleTransPack(TransPack transPack, int from) {
        // Drops any pack whose transId was already handled. The method is synchronized so this
        // check and the later add cannot interleave between threads. Ids are recorded only for
        // packs that have data and an action other than "channel.active".
        if (MqttManager.receivedTransIds.contains(transPack.getTransId())) {
            return;
        }

        // Packs without data, or with actions that have no branch below, reach subscribers with
        // this default bundle and an empty action.
        DotBundle bundle = DotBundle.defCreate();
        String action = "";
        JSONObject longChainData = null;
        FinishTimeoutOrder strongPushPack = null;
        TransData transData = transPack.getTransData();
        if (transData != null) {
            action = transData.getAction();
            // "channel.active" packs are not written to the file log. Further down they are also
            // not recorded as seen, so repeats of them are not deduplicated.
            if (!TextUtils.equals(action, "channel.active")) {
                LogTool.writeToFile(transPack.toString());
            }

            // 实时模式下预约单不处理
            if (WorkModeUtils.isInstantMode() && isAppointPush(action)) {
                return;
            }
            // Each known action gets a DotBundle with its own flow id, the source, and a log id
            // from LogIdParser with a generated id passed as fallback. It then reports dot event
            // 101 with the raw data. Most actions also parse and log a long-chain header under a
            // business-line tag, and that header is later handed to subscribers.
            if ("unique.order.appoint.push".equals(action)) {
                bundle = new DotBundle(UniqueOrderFlowIds.uniqueOrderFlowId,
                        from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
                longChainData = LongChainLog.Companion.parseData("exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                if (longChainData != null) {
                    LongChainLog.Companion.logLongChain("longChainHeaderReceived", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                }
            } else if ("exp.pickup.order.push.v2".equals(action)) {
                // This branch uses getLogIds and logs no long-chain header.
                bundle = new DotBundle(LandPackageFlowIds.landPackageFlowId, from, LogIdParser.getLogIds(transData, RequestIdGenerator.generateId()));
                DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
            } else {
                if ("inshop.assign.order.event".equals(action)) {
                    String logId = LogIdParser.getLogId(transData, RequestIdGenerator.generateId());
                    bundle = new DotBundle(ResidentFlowIds.residentAssignFlowId, from, logId);
                    DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
                    longChainData = LongChainLog.Companion.parseData("store", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                    if (longChainData != null) {
                        LongChainLog.Companion.logLongChain("longChainHeaderReceived", "store", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                    }
                } else {
                    if ("inshop.task.appoint.push".equals(action)) {
                        // Unlike the other branches, no fallback id is passed here, and the dot is
                        // reported only when a log id was found.
                        String logId = LogIdParser.getLogId(transData, null);
                        bundle = new DotBundle(ResidentFlowIds.residentTaskFlowId, from, logId);
                        if (logId != null) {
                            DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
                        }
                        longChainData = LongChainLog.Companion.parseData("newstore", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                        if (longChainData != null) {
                            // The header's businessLine picks the tag. Values other than
                            // "newstore" and "newstorechange" are parsed but not logged.
                            String bizChain = longChainData.getString("businessLine");
                            if (!TextUtils.isEmpty(bizChain)) {
                                if (bizChain.equals("newstore")) {
                                    LongChainLog.Companion.logLongChain("longChainHeaderReceived", "newstore", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                } else if (bizChain.equals("newstorechange")) {
                                    LongChainLog.Companion.logLongChain("longChainHeaderReceived", "newstorechange", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                }
                            }
                        }
                    } else {
                        if ("inshop.accept.reveal.push".equals(action)) {
                            bundle = new DotBundle(ResidentFlowIds.residentRefreshFlowId, from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                            DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
                            longChainData = LongChainLog.Companion.parseData("bottom", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                            if (longChainData != null) {
                                LongChainLog.Companion.logLongChain("longChainHeaderReceived", "bottom", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                            }
                        } else {
                            if ("crowdsourcing.assign.order.event".equals(action)) {
                                bundle = new DotBundle(DotFlowId.ALGORITHMIC_DISPATCH.getValue(), from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                                DotReporter.reportDot(new DotInfo(101, bundle)
                                        .addExtra("data", transData)
                                        .addExtra("workMode", WorkModeUtils.getCurrentWorkMode()));
                                longChainData = LongChainLog.Companion.parseData("grid", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                                if (longChainData != null) {
                                    String bizChain = longChainData.getString("businessLine");
                                    if (!TextUtils.isEmpty(bizChain)) {
                                        // Order ids are cached for route tracking under the
                                        // header's business line before the header is logged,
                                        // whatever that line is.
                                        reportOrderIds(bizChain, transData, bundle);
                                        if (bizChain.equals("grid")) {
                                            LongChainLog.Companion.logLongChain("longChainHeaderReceived", "grid", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                        } else if (bizChain.equals("liberty")) {
                                            LongChainLog.Companion.logLongChain("longChainHeaderReceived", "liberty", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                        }
                                    }
                                }
                            } else {
                                if ("van.publish.order.event".equals(action)) {
                                    bundle = new DotBundle(DotFlowId.FENVIVEX_ORDER_PUBLISH.getValue(), from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                                    DotReporter.reportDot(new DotInfo(101, bundle).addExtra("data", transData));
                                } else if ("agent.crowd.assign.order.event".equals(action)) {
                                    bundle = new DotBundle(DotFlowId.DISPATCH_TABLE_ASSIGN.getValue(), from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                                    DotReporter.reportDot(new DotInfo(101, bundle)
                                            .addExtra("data", transData)
                                            .addExtra("workMode", WorkModeUtils.getCurrentWorkMode()));
                                    longChainData = LongChainLog.Companion.parseData("manual", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                                    if (longChainData != null) {
                                        LongChainLog.Companion.logLongChain("longChainHeaderReceived", "manual", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                    }
                                } else if ("order.change.transporter.event".equals(action)) {
                                    bundle = new DotBundle(DotFlowId.ORDER_CHANGE_TRANSPORTER.getValue(), from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                                    DotReporter.reportDot(new DotInfo(101, bundle)
                                            .addExtra("data", transData)
                                            .addExtra("workMode", WorkModeUtils.getCurrentWorkMode()));
                                } else if ("weak.assign.order.event".equals(action)) {
                                    bundle = new DotBundle(DotFlowId.ORDER_WEAK_ASSIGNMENT.getValue(), from, LogIdParser.getLogId(transData, RequestIdGenerator.generateId()));
                                    DotReporter.reportDot(new DotInfo(101, bundle)
                                            .addExtra("data", transData)
                                            .addExtra("workMode", WorkModeUtils.getCurrentWorkMode()));
                                    longChainData = LongChainLog.Companion.parseData("weak", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), transData.getActionData());
                                    if (longChainData != null) {
                                        LongChainLog.Companion.logLongChain("longChainHeaderReceived", "weak", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", bundle.getSourceFrom(), "", longChainData);
                                    }
                                    // This branch caches order ids under the fixed "weak" line,
                                    // even when no header was parsed.
                                    reportOrderIds("weak", transData, bundle);
                                } else if ("notice.listen.socket.event".equals(action)) {
                                    // Timeout notices are only logged here; they are still
                                    // delivered to subscribers below.
                                    NotificationMessage record = JsonUtil2.parseObject(transData.getActionData(), NotificationMessage.class);
                                    // Business type "180" marks a timeout warning; notifications
                                    // of other types pass through untouched.
                                    if (record != null && "180".equals(record.getBusinessType())) {//超时预警提醒
                                        if (TextUtils.isEmpty(record.getLinkId())) {
                                            String newId = TimeoutLogger.generateId();
                                            record.setLinkId(newId);
                                            // The generated link id is written back into the
                                            // pack's action data, so every later consumer and log
                                            // line shares the same id.
                                            transPack.getTransData().setActionData(JsonUtil2.toJson(record));
                                        }
                                        // The parse result decides which logs are sent: two
                                        // success events carrying the parsed info, or one
                                        // parse-failure event. Both paths carry the link id.
                                        TimeOutRemindInfo timeOutRemindInfo = TimeoutLogger.parseTimeOutInfo(record.getContent());
                                        if (timeOutRemindInfo != null) {
                                            TimeoutLogger.logTimeOut("timeoutParseSuccess", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), record.getLinkId(), "", "", timeOutRemindInfo);
                                            TimeoutLogger.logTimeOut("timeoutLongChainReceived", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), record.getLinkId(), "", "", timeOutRemindInfo);
                                        } else {
                                            TimeoutLogger.logParseFailure(WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), record.getLinkId());
                                        }
                                    }
                                } else if (ComfortSwitch.isEnabled() && "timeout.comfort.strong.push".equals(action)) {//超时关怀提醒强通知
                                    // Returns null for malformed or incomplete data, and a null
                                    // here makes the strong-push step below drop the message.
                                    strongPushPack = parseStrongNotice(transData.getActionData());
                                }
                            }
                        }
                    }
                }
            }

            // Seen ids are recorded and persisted through saveTransLog. The error callback is
            // empty, so a failed save does not affect delivery.
            if (!TextUtils.equals(action, "channel.active")) {
                MqttManager.receivedTransIds.add(transPack.getTransId());
                MqttManager.getInstance().saveTransLog(transPack.getTransId(), new MqttManager.ErrorCallback() {
                    @Override
                    public void onError() {
                    }
                });
            }
        }
        // Actions that fail StringChecks.isSafeHost stop here. They have already been recorded as
        // seen, so they are never delivered.
        if (!StringChecks.INSTANCE.isSafeHost(action)) {
            return;
        }
        DevUtil.d("MqttOrPushMessage", "MQTTUtils transPack=" + transPack.toString());

        // Strong timeout pushes never reach the generic delivery path. They become a
        // FinishTimeoutStrongNoticeEvent when parsing succeeded; otherwise they are dropped,
        // including when ComfortSwitch was off and nothing was parsed.
        if ("timeout.comfort.strong.push".equals(action)) {
            if (strongPushPack != null) {
                EventBus.getDefault().post(new FinishTimeoutStrongNoticeEvent(strongPushPack));
            }
            return;
        }
        // A fresh recommendation UUID is stored globally for each order appointment push before it
        // is delivered.
        if ("order.appoint.push".equals(action)) {
            GlobalKey.recommendUUID = UUID.randomUUID().toString();
        }

        // With the plugin enabled and no current activity, allowed actions are shown as a top
        // notice dialog instead of an event.
        if (PluginStatus.isEnabled() && PluginUtils.getCurrentActivity() == null
                && AllowAutoStartUtil.INSTANCE.isAllowedAction(action)) {
            APKCareUtil.showTopNoticeDialogByMqtt(action, transPack, bundle, longChainData);
        }

        // The condition reduces to "plugin disabled or a current activity present". When the
        // plugin is enabled and no activity exists, nothing is posted, so the dialog above is the
        // only delivery.
        if (!PluginStatus.isEnabled() || (PluginStatus.isEnabled() && PluginUtils.getCurrentActivity() != null)) {
            notifyOrderUpdate(action);
            // Posted as sticky, so a subscriber that registers later still receives the latest
            // pack, its bundle and its long-chain header.
            EventBus.getDefault().postSticky(new PushMessage2(transPack, bundle, longChainData));
        }
    }

    /**
     * Steps run in this order: start the monitor, register the message and connection-lost
     * handlers, then connect with separate callbacks for connect and subscribe outcomes. Success
     * callbacks bump the counters the monitor reads and start pinging. An authorization rejection
     * clears the transporter and posts session-invalid and go-to-login events.
     */
    public static void connect() {
        startMonitor();
        MqttManager.getInstance().initAndListen(new MqttManager.MessageListener() {
            @Override
            public void onConnectionLost() {
                DevUtil.d("MQTTUtils", "connect" + MqttManager.getInstance().isConnected());
                // A lost connection starts the bounded retry loop and stops pinging. Each of the
                // two checks re-reads the connection state.
                if (!MqttManager.getInstance().isConnected()) {
                    MqttUtils.reconnect();
                }
                if (!MqttManager.getInstance().isConnected()) {
                    MqttUtils.stopPing();
                }
            }

            @Override
            public void onMessage(TransPack transPack) {
                MqttUtils.dispatchPack(transPack);
            }
        }, Transporter.getUserId(), getNetworkTypeCode(), DadaApplication.getInstance());
        try {
            MqttManager.getInstance().connectClient(new MqttManager.ConnectCallback() {
                @Override
                public void onFailure(int code, String message) {
                    // Only code 0 connect failures are logged; other codes are ignored.
                    if (code == 0) {
                        MqttUtils.sendConnectFailLog(1202013, message);
                    }
                }

                @Override
                public void onSuccess(int code) {
                    MqttUtils.logConnectEvent(1202012);
                    // Counted once per successful connect; three in one monitor window without a
                    // subscribe success trigger a rebuild.
                    MqttUtils.getDisconnectCount().incrementAndGet();
                    // Each successful connect starts pinging; startPing does nothing if a loop is
                    // already running.
                    MqttUtils.startPing();
                }

                @Override
                public void onNotAuthorized() {
                    // User data is cleared before the events are posted.
                    Transporter.clear();
                    EventBus.getDefault().post(new SessionInvalideEvent());
                    EventBus.getDefault().post(new GotoLoginEvent());
                }
            }, new MqttManager.SubscribeCallback() {
                @Override
                public void onFailure(int code, String message) {
                    // Only code 2 subscribe failures are logged.
                    if (code == 2) {
                        MqttUtils.sendConnectFailLog(1202015, message);
                    }
                }

                @Override
                public void onSuccess(int code) {
                    MqttUtils.logConnectEvent(1202014);
                    // One subscribe success within the monitor window is enough to prevent the
                    // forced rebuild.
                    MqttUtils.getErrorCount().incrementAndGet();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while connecting are logged with the same code as a connect
            // failure.
            sendLogWithReason(1202013, "Exception: tryConnect catch error:" + e.getMessage());
        }
    }

    /**
     * Maps the active backend environment to the code passed to MqttManager: prod "0", QA "1", UAT
     * "3", anything else "2". The checks run in this order, so the first match wins.
     */
    public static String getNetworkTypeCode() {
        if (WebUrls.isProd()) {
            return "0";
        }
        if (WebUrls.isQa()) {
            return "1";
        }
        if (WebUrls.isUat()) {
            return "3";
        }
        return "2";
    }

    /**
     * True for null, empty or whitespace-only text. For example, "  " trims to empty and counts as
     * blank, while " a " does not.
     */
    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    /**
     * 预约单推送
     */
    public static boolean isAppointPush(String action) {
        // handleTransPack uses this to drop these three actions in instant work mode.
        return "unique.order.appoint.push".equals(action) ||
                "first.order.appoint.push".equals(action) ||
                "order.appoint.push".equals(action);
    }

    public static void notifyOrderUpdate(String action) {
        // These actions change assigned work, so the route plan is refreshed before the pack is
        // posted.
        if ("inshop.task.appoint.push".equals(action) ||
                "inshop.assign.order.event".equals(action) ||
                "inshop.accept.reveal.push".equals(action) ||
                "crowdsourcing.assign.order.event".equals(action) ||
                "agent.crowd.assign.order.event".equals(action) ||
                "order.change.transporter.event".equals(action)) {
            RoutePlanRefresher.refreshRoutePlan();
        }
    }

    /**
     * 收到 MQTT 消息，进行后续处理
     */
    public static void onMessageReceived(TransPack transPack) {
        // Source value 5 marks packs that arrived over MQTT in the DotBundle.
        handleTransPack(transPack, 5);
    }

    /**
     * Builds a strong-notice card from JSON. It rejects the card unless the order id is positive
     * and both desc and tipText are non-blank; helpMsgBtn and callMsgBtn may be missing. Example:
     * orderId 12 with desc "late" and tipText " " returns null because tipText is blank.
     */
    public static FinishTimeoutOrder parseStrongNotice(String data) {
        try {
            JSONObject fullData = JSON.parseObject(data);
            if (fullData == null) {
                return null;
            }
            FinishTimeoutOrder card = new FinishTimeoutOrder(fullData.getLongValue("orderId"), fullData.getString("desc"), fullData.getString("tipText"), fullData.getString("helpMsgBtn"), fullData.getString("callMsgBtn"));
            if (card.getOrderId() <= 0) {
                return null;
            }
            if (isBlank(card.getDesc()) || isBlank(card.getTipText())) {
                return null;
            }
            return card;
        } catch (Exception e) {
            // Parse errors are reported to the throwable monitor and yield null, like any other
            // rejection.
            AppLogSender.sendThrowableMonitor("delivery.finish_timeout.parse_strong_notice", e);
        }
        return null;
    }

    /**
     * Reads orderIds and an optional taskId from the action data and caches each order for route
     * tracking with the bundle's log id, passing the full id list each time. Example: orderIds [7,
     * 9] calls cacheOrder twice, once for 7 and once for 9, each with [7, 9]. An absent array
     * caches nothing, and any exception ends the method without caching.
     */
    public static void reportOrderIds(String bizChain, TransData transData, DotBundle bundle) {
        try {
            JSONObject actionData = JSON.parseObject(transData.getActionData());
            JSONArray arr = actionData.getJSONArray("orderIds");
            List<Long> orderIds = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    orderIds.add(arr.getLongValue(i));
                }
            }
            Long taskId = null;
            // taskId stays null unless the key is present.
            if (actionData.containsKey("taskId")) {
                taskId = actionData.getLongValue("taskId");
            }
            if (orderIds.size() > 0) {
                for (Long orderId : orderIds) {
                    RouteTrackingCache.cacheOrder(bizChain, bundle.getLogId(), orderId, orderIds, taskId);
                }
            }
        } catch (Exception e) {
        }
    }
}
