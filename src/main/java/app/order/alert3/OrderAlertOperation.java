/*
 * Queues order-assignment tasks and raises an alert for each, using a worker thread: this class
 * extends Thread, and its run loop drains pendingAssigns. dispatchOrders fills the queue, posts a
 * notification and starts or restarts the worker. For each task the worker holds it back while
 * accepting is blocked, waits until the task's show time and then posts to the main thread. There,
 * if the alert list screen is in the stack but not on top, the sound is restarted and an
 * OrderAlertEvent is posted on EventBus. Otherwise scheduleAlert opens the screen, and a delayed
 * message 10 may later bring the app forward and reopen it. Sound and vibration go through one
 * static SoundVibrator shared by every path.
 */
package app.order.alert3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.OrderAlertEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.delivery.pojo.DispatchOrderData;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Special;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.applog.LongChainLog;
import app.dot.report.DotReporter;
import app.common.permission.AcceptOrderBlockUtils;
import app.common.permission.WorkModeUtils;
import app.map.geo.MapNavigator;
import app.mqtt.push.SettingsClient;
import k.i.g.f.z.notification.PushNotifier;
import app.order.barcode.SoundVibrator;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import org.greenrobot.eventbus.EventBus;

public class OrderAlertOperation extends Thread {
    /**
     * Static singleton handed out by getInstance; it is replaced once its thread has terminated,
     * because a Thread object cannot be started twice.
     */
    public static OrderAlertOperation instance;
    // 订单提醒
    public static SoundVibrator soundPlayer = SoundVibrator.getInstance();
    /**
     * Chooses the voice file and volume setting for each task; both the direct start and the
     * EventBus path read it.
     */
    public static OrderRejectPresenter alertConfig = new OrderRejectPresenter();

    /**
     * Runs on the main looper. Runnables posted to it (activity starts, alert updates) never reach
     * handleMessage; only messages with what 10, sent by scheduleAlert, are handled here.
     */
    public static Handler alertHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what != 10) {
                return;
            }
            // Nothing further is done when the alert screen is anywhere in the activity stack.
            if (isAlertShowing()) {
                return;
            }
            // 获取是否是++触发式拉起模式
            boolean canPlus = true;
            long value;
            long continueTimes;
            try {
                // The config holds three underscore-separated fields: enabled flag, tick count,
                // seconds between ticks. The default "1_10_3" gives enabled, value 10 and
                // continueTimes 3, so ticks fire at 3, 6, … 30 seconds.
                String finalNum = RemoteConfig.getString("a_apply_hack_start", "1_10_3");
                String[] config = finalNum.split("_");
                boolean enabled = Integer.parseInt(config[0]) == 1;
                value = Integer.parseInt(config[1]);
                continueTimes = Integer.parseInt(config[2]);
                canPlus = enabled;
            } catch (Exception e) {
                value = 3;
                continueTimes = 3;
            }
            if (!canPlus) {
                return;
            }
            // scheduleAlert stores the task in the Bundle under "task".
            final TaskSystemAssign e = (TaskSystemAssign) msg.getData().getSerializable("task");
            if (e == null) return;
            // The alert is opened once at once, before the timer starts.
            showAlert(e);
            //每隔continueTimes秒执行一次, value是次数
            Observable.intervalRange(1, value, continueTimes, continueTimes, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        // Kept so onNext can stop the remaining ticks.
                        public Disposable d;

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            this.d = disposable;
                        }


                        @Override
                        public void onNext(Long value) {
                            //先判断是否在前台 是在前台,则跳转,否则提到前台
                            boolean isRunningForeground = isAppForeground(DadaApplication.getInstance());
                            DevUtil.d("OrderAlertOperation", "this count is " + value + "  isRunningForeground = " + isRunningForeground);
                            if (isRunningForeground) {//到前台了,就执行
                                if (!isAlertShowing()) {
                                    showAlert(e);
                                }
                                // The first foreground tick shows the alert unless it is already
                                // in the stack, and disposes the sequence. onComplete is then not
                                // called, so dot 308 is reported
                                // only when every tick found the app in the background.
                                d.dispose();

                                // Only in-shop and unique orders report dot 306. Other task kinds
                                // report no dot here.
                                if (e.isInShopOrder()) {
                                    DotReporter.reportDot(new DotInfo(306, e.getDotBundle()));
                                } else if (e.isUniqueOrder()) {
                                    DotReporter.reportDot(new DotInfo(306, e.getDotBundle()));
                                }
                            } else {
                                // Still in the background: the app's task is moved forward, and
                                // the next tick checks again.
                                bringAppToFront(DadaApplication.getInstance());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Dot 307 is reported here, with the same order-kind split as the
                            // other dots.
                            DevUtil.d("OrderAlertOperation", "onError " + throwable.toString());

                            if (e.isInShopOrder()) {
                                DotReporter.reportDot(new DotInfo(307, e.getDotBundle()));
                            } else if (e.isUniqueOrder()) {
                                DotReporter.reportDot(new DotInfo(307, e.getDotBundle()));
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Reached only after all ticks have run without any of them finding
                            // the app in the foreground.
                            DevUtil.d("OrderAlertOperation", "onComplete ");
                            if (e.isInShopOrder()) {
                                DotReporter.reportDot(new DotInfo(308, e.getDotBundle()));
                            } else if (e.isUniqueOrder()) {
                                DotReporter.reportDot(new DotInfo(308, e.getDotBundle()));
                            }
                        }


                    });
        }
    };

    /**
     * Shared by the thread calling dispatchOrders and the worker thread. It is an unbounded
     * LinkedBlockingQueue, so add either succeeds or throws.
     */
    public Queue<TaskSystemAssign> pendingAssigns = new LinkedBlockingQueue<>();
    /**
     * Set once any task is queued. dispatchOrders needs it before it starts the thread from the
     * NEW state.
     */
    public boolean hasPendingAssign = false;
    /**
     * Records whether the last hasWork check found the queue empty. dispatchOrders reads it to
     * decide whether a new thread must drain the queue.
     */
    private boolean workerDone = false;

    /**
     * Locks the same monitor as the block in dispatchOrders, so the empty check cannot interleave
     * with the restart decision.
     */
    private synchronized boolean hasWork() {
        workerDone = pendingAssigns.isEmpty();
        return !workerDone;
    }

    /**
     * Class-level lock, so two callers cannot each create an instance.
     */
    public static synchronized OrderAlertOperation getInstance() {
        if (instance == null || instance.getState() == State.TERMINATED) {
            instance = new OrderAlertOperation();
        }

        return instance;
    }


    /**
     * Looks for ActivityOrderAlertList anywhere in the tracked activities, not only on top.
     */
    public static boolean isAlertInStack() {
        return DadaApplication.getInstance().getActivityLifecycleTracker()
                .hasActivity(ActivityOrderAlertList.class);
    }

    public static boolean isAlertShowing() {
        return isAlertInStack();
    }

    public static void showAlert(TaskSystemAssign e) {
        startAlertActivity(e);
    }

    /**
     * Returns true only when the alert screen is in the stack and some other activity is current.
     * Alert screen under a detail screen gives true; alert screen on top gives false; no current
     * activity gives false.
     */
    public static boolean isAlertActivityTop() {
        Activity current = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        if (current == null) {
            return false;
        }

        boolean isTop = current.getClass().getName().equals(ActivityOrderAlertList.class.getName());
        boolean isInStack = isAlertInStack();

        return isInStack && !isTop;
    }

    /**
     * 判断app是否在前台
     */
    public static boolean isAppForeground(Context context) {
        // Returns true only when a running process with this app's process name has
        // IMPORTANCE_FOREGROUND. A null or empty process list gives false.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        if (CollectionUtils.isEmpty(appProcesses))
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public static void startAlertActivity(TaskSystemAssign e) {
        // Logs the task id, first order id, foreground flag and the overlay permission state
        // before anything is shown.
        AppLogSender.sendLogNew(1106044, EventParams.create().put("taskId", Integer.valueOf(e.getId())).put("orderId", Long.valueOf(e.obtainFirstOrderId())).put("msg",
                "以activity方式显示").put("isForeground", Boolean.valueOf(PhoneInfo.isForeGround)).put
                ("permissionFlag",
                        Boolean.valueOf(SoulPermission.getInstance().checkSpecialPermission(
                                Special.SYSTEM_ALERT))).put("time", MapNavigator
                .formatTime(System.currentTimeMillis

                        ())).build());

        // Any playing sound is stopped first, so the new ring replaces it instead of overlapping.
        stopAlertSound();
        // 播放语音
        int intervalTimes = 8;
        if (e.isUniqueOrder()) {
            // Unique orders take their ring count from remote config; every other order rings 8
            // times.
            intervalTimes = RemoteConfig.getInt("a_loop_vip_order_ring_count", 8);
        }

        playAlertSound(alertConfig.getVoiceFileName(e), intervalTimes,
                alertConfig.getVolumeSettingType(e));
        LogTool.logToFile("realStartOrderAlert");
        // The activity start always runs on the main thread, even when called from the Rx timer
        // thread.
        alertHandler.post(() -> {
            try {
                Intent intent = new Intent(DadaApplication.getInstance(),
                        ActivityOrderAlertList.class);
                // NEW_TASK is required because the context is the application, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_task", e);
                intent.putExtra("orderAlertFrom", "ARouter");
                DadaApplication.getInstance().startActivity(intent);
            } catch (Exception e1) {
                // A failed start is logged with the first order's id instead of propagating.
                AppLogSender.sendLogNew(1102011, EventParams.of
                        ("errorMsg", e1.getMessage()).put("orderId", Long.valueOf(e.obtainFirstOrder()
                        .getId())).put("isForeground", Boolean.valueOf(PhoneInfo.isForeGround)).build());
                e1.printStackTrace();
            }
        });
    }

    /**
     * 把app提到前台
     */
    public static void bringAppToFront(Context context) {
        // Does nothing if already in the foreground. Otherwise it scans up to 100 running tasks
        // and moves the first one whose top activity belongs to this package.
        if (!isAppForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo rti : list) {
                if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(rti.id, 0);
                    break;
                }
            }
        }
    }

    public static void scheduleAlert(TaskSystemAssign e) {
        // The screen is opened right away. The delayed message below is a second attempt that
        // handleMessage skips once the screen is in the stack.
        startAlertActivity(e);

        if (isAppForeground(DadaApplication.getInstance())) {
            // When in the foreground, earlier pending retries are dropped so only this task's
            // retry stays queued. In the background, retries for several tasks can accumulate.
            alertHandler.removeMessages(10);
        }
        Message msg = Message.obtain(alertHandler, 10);
        Bundle data = new Bundle();
        data.putSerializable("task", e);
        msg.setData(data);
        // handleMessage receives the task 2000 ms later.
        alertHandler.sendMessageDelayed(msg, 2000);
    }

    public static void stopAlertSound() {
        // Only the sound is released; releaseAlert also cancels vibration.
        soundPlayer.release();
    }

    public static void playAlertSound(String poolName, int times, VolumeSettingType volumeSettingType) {
        soundPlayer.playAssetSound(poolName, times, volumeSettingType);
    }

    public static void releaseAlert() {
        soundPlayer.cancelVibration();
        soundPlayer.release();
    }

    /**
     * Queues every task that needs an alert, starts or restarts the worker, and then removes
     * handled tasks from the caller's list. The list must therefore be mutable. Recommend orders
     * that need no alert are the only tasks left in it.
     */
    public void dispatchOrders(List<TaskSystemAssign> tasks, final DotBundle dotBundle, final JSONObject json) {
        final List<TaskSystemAssign> processedTasks = new ArrayList<>();

        for (TaskSystemAssign t : tasks) {
            // A show time of 0 means unset. It becomes now plus countdown_tick in milliseconds: a
            // tick of 1500 sets now+1500, and the worker sleeps until then.
            if (t.getShowTime() == 0L) {
                t.setShowTime(System.currentTimeMillis() + t.getCountdown_tick());
            }

            if (t.isInShopOrder()) {
                // Dot 300 is recorded for every in-shop or unique task, whether or not it is
                // queued.
                DotReporter.reportDot(new DotInfo(300, dotBundle));
            } else if (t.isUniqueOrder()) {
                DotReporter.reportDot(new DotInfo(300, dotBundle));
            }
            if (isAlertRequired(t)) {
                t.setCreatedTime(System.currentTimeMillis());
                t.setDotBundle(dotBundle);
                if (t.isUniqueOrder()) {
                    DispatchOrderData dispatchOrderData = new DispatchOrderData();

                    // Without a payload from the caller, a minimal one with orderId and taskId is
                    // built. Only unique orders get this dispatch data.
                    if (json == null) {
                        JSONObject jsonCompat = new JSONObject();
                        jsonCompat.put("orderId", Long.valueOf(t.obtainFirstOrderId()));
                        jsonCompat.put("taskId", Long.valueOf(t.getTask_Id()));
                        dispatchOrderData.setData(jsonCompat);
                    } else {
                        dispatchOrderData.setData(json);
                    }
                    t.setDispatchOrderData(dispatchOrderData);
                }


                processedTasks.add(t);
                // Each queued task raises notification id 998, so a later one replaces the earlier
                // one. This uses the current activity, or the application when none is tracked (in
                // the background, as pausing clears it).
                if (pendingAssigns.add(t)) {
                    Activity currentActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
                    Context context = currentActivity != null ? currentActivity : DadaApplication.getInstance();
                    String notifyMsg = "飞鸽给你指派了一个订单，请及时处理。";
                    PushNotifier.showNotification(
                            null,
                            notifyMsg,
                            null,
                            context,
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                            998);
                }
                hasPendingAssign = true;

                long userId = Transporter.getUserId();
                long uniqueId = t.getUniqueCardId();
                // Accumulate log 10133 is written only for order-alert tasks.
                if (t.isOrderAlert()) {
                    AppLogSender.setAccumulateLog("10133", SettingsClient.buildAccumulateLog(uniqueId, userId));
                }
            }

            // Non-recommend tasks are marked as handled even when no alert was required.
            if (!t.isRecommendOrder()) {
                processedTasks.add(t);
            }
        }
        // The thread is started only from the NEW state and only when something was queued. A
        // thread that is already running picks up new tasks through its loop, and if its loop has
        // already ended, a new thread drains the queue.
        synchronized (this) {
            // Holds the instance lock while reading workerDone, which hasWork writes under the
            // same lock.
            if (getState() == Thread.State.NEW && hasPendingAssign) {
                start();
            } else if (workerDone && !pendingAssigns.isEmpty()) {
                workerDone = false;
                // The new thread runs this object's run method, so it shares pendingAssigns and
                // workerDone with the ended thread.
                new Thread(this).start();
            }
        }

        // removeAll matches by equals and changes the caller's list in place.
        tasks.removeAll(processedTasks);
    }

    public final boolean isAlertRequired(TaskSystemAssign task) {
        // A task needs an alert if any one of the four flags is set.
        return task.isOrderAlert()
                || task.isUniqueOrder()
                || task.isInShopOrder()
                || task.isNewGuysFirstOrder();
    }

    public final void sleepMillis(long millis) {
        // On interruption it returns early and prints the stack trace. The thread's interrupt
        // status is not restored.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The loop ends as soon as the queue is empty. A later dispatch on this instance runs it
        // again on a new thread; once this thread has ended, getInstance gives a new instance.
        while (hasWork()) {
            try {
                // poll returns null instead of blocking. That happens when the queue was emptied
                // after hasWork, for example by a second thread running this same loop.
                TaskSystemAssign assign = pendingAssigns.poll();
                if (assign == null) {
                    continue;
                }

                // A non-empty block result means accepting is blocked. The task is logged, put
                // back at the tail after 500 ms, and retried on every pass until the block clears.
                if (!TextUtils.isEmpty(AcceptOrderBlockUtils.getBlockResult())) {
                    if (assign.isInShopOrder()) {
                        DotReporter.reportFlowChange(assign.hashCode(),
                                new DotInfo(301, assign.getDotBundle())
                                        .addExtra("data", AcceptOrderBlockUtils.getBlockResult()));
                    } else if (assign.isUniqueOrder()) {
                        String blockResult = AcceptOrderBlockUtils.getBlockResult();
                        DotReporter.reportFlowChange(assign.hashCode(),
                                new DotInfo(301, assign.getDotBundle())
                                        .addExtra("data", blockResult));
                        // The block result maps to a reason code: "scan||selfie" or "camera" gives
                        // 2, "callPhone" gives 6, anything else stays -1.
                        int blockReason = -1;
                        if (!TextUtils.isEmpty(blockResult)) {
                            switch (blockResult) {
                                case "scan||selfie":
                                case "camera":
                                    blockReason = 2;
                                    break;
                                case "callPhone":
                                    blockReason = 6;
                                    break;
                                default:
                                    break;
                            }
                        }
                        LongChainLog.Companion.logLongChain("unreachKnight", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), true, blockReason, "",
                                "", assign.getDotBundle().getSourceFrom(), "",
                                (assign.getDispatchOrderData() == null || assign.getDispatchOrderData().getData() == null) ? null : assign.getDispatchOrderData().getData());
                    }

                    sleepMillis(500);
                    long userId = Transporter.getUserId();
                    long uniqueId = assign.getUniqueCardId();
                    AppLogSender.setAccumulateLog("10166", SettingsClient.buildAccumulateLog(uniqueId, userId));
                    // 10166 is logged for each requeue, and 10167 only if add returns false.
                    if (!pendingAssigns.add(assign)) {
                        AppLogSender.setAccumulateLog("10167", SettingsClient.buildAccumulateLog(uniqueId, userId));
                    }
                    continue;
                }

                List<Order> orders = assign.getOrders();
                // A task with no orders is dropped without any alert.
                if (orders == null || orders.size() == 0) {
                    continue;
                }

                for (Order order : orders) {
                    // Turns the countdown in seconds into an absolute deadline in milliseconds: 30
                    // gives now+30000.
                    order.setRecommendScoreCountDownMill(System.currentTimeMillis() + order.getRecommendScoreCountDown() * 1000);
                }

                // Waits out the rest of the show time, for example 1200 ms when showTime is
                // now+1200. Later queued tasks wait behind this sleep.
                long needLeftMill = assign.getShowTime() - System.currentTimeMillis();
                if (needLeftMill > 0) {
                    sleepMillis(needLeftMill);
                }

                alertHandler.post(() -> {
                    try {
                        assign.initUniqueCardId();
                        // With the alert screen in the stack under another activity, the existing
                        // screen is updated through EventBus instead of starting a new one.
                        if (isAlertActivityTop()) {

                            if (assign.isInShopOrder()) {
                                DotReporter.reportDot(new DotInfo(302, assign.getDotBundle()));
                            } else if (assign.isUniqueOrder()) {
                                DotReporter.reportDot(new DotInfo(302, assign.getDotBundle()));
                            }
                            stopAlertSound();
                            // 播放语音
                            int intervalTimes = 8;
                            if (assign.isUniqueOrder()) {
                                intervalTimes = RemoteConfig.getInt("a_loop_vip_order_ring_count", 8);
                            }
                            playAlertSound(alertConfig.getVoiceFileName(assign), intervalTimes,
                                    alertConfig.getVolumeSettingType(assign));
                            LogTool.logToFile("OrderAlertEvent-isNeedPost");
                            OrderAlertEvent orderAlertEvent = new OrderAlertEvent(assign);
                            orderAlertEvent.setDotBundle(assign.getDotBundle());
                            orderAlertEvent.setDispatchOrderData(assign.getDispatchOrderData());
                            orderAlertEvent.setSourceFrom("EventBus");
                            orderAlertEvent.setOrderAlertType(assign.getIs_window_open());
                            EventBus.getDefault().post(orderAlertEvent);
                        } else {
                            if (assign.isInShopOrder()) {
                                DotReporter.reportDot(new DotInfo(303, assign.getDotBundle()));
                            } else if (assign.isUniqueOrder()) {
                                DotReporter.reportDot(new DotInfo(303, assign.getDotBundle()));
                            }
                            // Otherwise the screen is started, with the delayed retry that brings
                            // the app forward.
                            scheduleAlert(assign);
                        }
                    } catch (Exception e) {
                        LogTool.update(1106043, e);
                        e.printStackTrace();
                        DevUtil.d("OrderAlertOperation", "Exception stopVibratorSound isRunningForeground = " + isAppForeground(DadaApplication.getInstance()));
                        // On any failure while showing the alert, both sound and vibration are
                        // stopped.
                        releaseAlert();
                    }
                });

            } catch (Throwable e) {
                // Catching Throwable keeps one failing task from ending the loop; the next pass
                // continues with the queue.
                LogTool.update(1106043, e);
                DevUtil.d("OrderAlertOperation", "thread run Throwable");
            }
        }
    }
}
