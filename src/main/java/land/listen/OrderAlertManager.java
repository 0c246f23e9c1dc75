/*
 * Queues alert orders and shows each one, either by posting an EventBus event or by launching the
 * alert list activity with sound. enqueue stamps the alerts and triggers drainQueue on a worker
 * looper. drainQueue hands alerts on in order and stops when isBlocked finds the camera in use, a
 * listed page on top, the special page combination or a phone call, then reschedules itself 500 ms
 * later. Unblocked alerts go to the main-looper handler, where dispatchAlert picks EventBus or
 * scheduleAlert. scheduleAlert launches the activity, and two seconds later message 10 may launch
 * it again and, at configured intervals, either relaunch it or pull the app to the front.
 */
package land.listen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;
import com.velvafen.mobile.land.collect.batch.batchcollect.view.ActivityMerchantBatchCollect;
import com.velvafen.mobile.land.event.LandAlertOrderEvent;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;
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
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import app.common.permission.CameraUsageChecker;
import app.common.permission.PhoneHelper;
import app.dot.report.DotReporter;
import app.map.geo.MapNavigator;
import app.order.barcode.SoundVibrator;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.RemoteConfig;

public class OrderAlertManager {
    /**
     * The instance is created on the first call through InstanceHolder, so the thread making that
     * first call decides which looper workHandler uses.
     */
    public static synchronized OrderAlertManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * enqueue writes to this queue and drainQueue reads it on the worker looper;
     * ConcurrentLinkedQueue allows this without locking.
     */
    private Queue<LandAlertOrderInfo> pendingAlerts = new ConcurrentLinkedQueue();
    private SoundVibrator soundPlayer = SoundVibrator.getInstance();
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending or delayed drain before
     * another one is posted.
     */
    private Runnable processTask = () -> drainQueue();

    private static int retryDelayMs = 500;
    /**
     * Checked only by enqueue. While it is true, new alerts are dropped rather than held, and
     * alerts already queued still drain.
     */
    private boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Runs on workHandler's looper. A blocked alert goes back to the tail and the loop stops. For
     * example, with [A, B] queued and A blocked, the queue becomes [B, A], and the delayed retry
     * looks at B first.
     */
    private void drainQueue() {
        while (!pendingAlerts.isEmpty()) {
            LandAlertOrderInfo alert = pendingAlerts.poll();
            if (alert == null) {
                continue;
            }

            if (isBlocked(alert)) {
                pendingAlerts.offer(alert);
                break;
            }
            postAlert(alert);
        }
    }

    public void playSound(String soundName, int repeatTime) {
        soundPlayer.playAssetSound(soundName, repeatTime, VolumeSettingType.OTHER);
    }

    public void stopSound() {
        soundPlayer.cancelVibration();
        soundPlayer.release();
    }

    /**
     * Checks the camera first, then the page rules, then a phone call, and the first match gives
     * the reason. A blocked result reports dot 301 against the alert's hash and replaces any
     * pending drain with one that runs retryDelayMs later, so while the block lasts the check
     * repeats every 500 ms.
     */
    private boolean isBlocked(LandAlertOrderInfo alert) {
        String reason = "";
        Activity top = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        if (CameraUsageChecker.isCameraPermittedAndUsed(top)) {
            reason = "camera";
        } else if (!canShowAlert(top)) {
            reason = "scan||selfie";
        } else if (PhoneHelper.isInCall()) {
            reason = "callPhone";
        }
        DevUtil.d("OrderAlertOperation", "thread run blockResult= " + reason);
        if (!TextUtils.isEmpty(reason)) {
            DotReporter.reportFlowChange(alert.hashCode(), new DotInfo(301, alert.getDotBundle())
                    .addExtra("data", reason));
            workHandler.removeCallbacks(processTask);
            workHandler.postDelayed(processTask, retryDelayMs);
            return true;
        }
        return false;
    }

    /**
     * dispatchAlert runs on the main looper; alerts drained in one pass are dispatched there one
     * after another, in queue order.
     */
    private void postAlert(LandAlertOrderInfo alert) {
        mainHandler.post(() -> dispatchAlert(alert));
    }

    private Handler workHandler;

    /**
     * If the creating thread has its own looper that isn't the main one, the worker shares it.
     * Otherwise a new HandlerThread named OrderAlertOperation is started.
     */
    private OrderAlertManager() {
        Looper lp = Looper.myLooper();
        if (lp == null || lp == Looper.getMainLooper()) {
            HandlerThread workThread = new HandlerThread("OrderAlertOperation");
            workThread.start();
            lp = workThread.getLooper();
        }
        workHandler = new Handler(lp);
        whitelistClasses.add(ActivityBarcodeScanner.class);
        whitelistClasses.add(ActivityRandomCheck.class);
        whitelistClasses.add(ActivityStartWorkPrepare.class);

        // Loaded by name. If the class is absent, the stack trace is printed and the list keeps
        // its three entries.
        try {
            whitelistClasses.add(Class.forName("com.velvafen.mobile.camera.CameraActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every alert in the batch gets the same dotBundle and logIds references. Reposting
     * processTask also cancels a pending 500 ms retry, so new alerts trigger an immediate drain
     * that checks the block again.
     */
    public void enqueue(List<LandAlertOrderInfo> alerts,
                        DotBundle dotBundle,
                        List<Long> logIds) {
        if (paused || alerts == null) {
            return;
        }
        for (LandAlertOrderInfo alert : alerts) {
            alert.setDotBundle(dotBundle);
            alert.setLogIds(logIds);
            pendingAlerts.offer(alert);
        }
        workHandler.removeCallbacks(processTask);
        workHandler.post(processTask);
    }

    private static class InstanceHolder {
        private static final OrderAlertManager instance = new OrderAlertManager();
    }

    /**
     * Read from remote config on each call, with a default of 60; getBeforeAcceptTime below has a
     * default of -1.
     */
    public int getAcceptCountDownTime() {
        return RemoteConfig.getInt("landOrderAlertAcceptCountDownTime", 60);
    }

    public int getBeforeAcceptTime() {
        return RemoteConfig.getInt("landOrderAlertBeforeAcceptTime", -1);
    }

    // 这些页面在最上层时不弹出提醒
    private static List<Class<?>> whitelistClasses = new ArrayList<>();

    /**
     * Returns the main-looper handler whose handleMessage treats what 10 as the relaunch check.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * The special-page rule wins even when no top activity is known; apart from that rule, a null
     * top allows display. Entries are matched by class name.
     */
    private boolean canShowAlert(Activity top) {
        if (isOnSpecialPage()) {
            return false;
        }

        if (top == null) {
            return true;
        }

        Class<?> clazz = top.getClass();
        for (Class<?> clz : whitelistClasses) {
            if (clazz.getName().equals(clz.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the task list activity exists together with either the web view or the batch
     * collect activity. Any exception from the tracker is treated as false, which means not
     * blocked.
     */
    private boolean isOnSpecialPage() {
        try {
            boolean taskListAlive = DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityLandDeliveryTaskList.class);
            boolean collectAlive = DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityWebView.class);
            boolean collectShow = DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityMerchantBatchCollect.class);
            return taskListAlive && (collectAlive || collectShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 智能派单列表页是否visible
     */
    private boolean isAlertListVisible() {
        return DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityLandOrderAlertList.class);
    }

    /**
     * True when the alert list activity exists but another activity is on top, for example the
     * list sitting under a web page. False when there is no top activity or when the list itself
     * is on top.
     */
    private boolean shouldUseEventBus() {
        Activity top = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (top == null) {
            return false;
        }
        return !top.getClass().getName().equals(ActivityLandOrderAlertList.class.getName()) && isAlertListVisible();
    }

    /**
     * Each branch reports a dot first, 302 or 303. Any exception is logged under 1106043, and
     * stopSound runs.
     */
    private void dispatchAlert(LandAlertOrderInfo alert) {
        try {
            if (shouldUseEventBus()) {
                // 打点，并通过EventBus推送
                DotReporter.reportDot(new DotInfo(302, alert.getDotBundle()));
                playAlertSound("task_come_dada.aac", 8);
                LogTool.logToFile("OrderAlertEvent-isNeedPost");
                LandAlertOrderEvent event = new LandAlertOrderEvent();
                event.setTask(alert);
                event.setDotBundle(alert.getDotBundle());
                event.setSourceFrom("EventBus");
                EventBus.getDefault().post(event);
            } else {
                DotReporter.reportDot(new DotInfo(303, alert.getDotBundle()));

                scheduleAlert(alert);
            }
        } catch (Exception e) {
            LogTool.update(1106043, e);
            e.printStackTrace();

            DevUtil.d("OrderAlertOperation", "Exception stopVibratorSound isRunningForeground = "
                    + isAppRunningForeground(DadaApplication.getInstance()));
            stopSound();
        }
    }

    /**
     * 判断app是否在前台
     */
    private boolean isAppRunningForeground(Context context) {
        // Foreground means a process with IMPORTANCE_FOREGROUND whose name equals this app's
        // process name; any other process is skipped.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used by the EventBus branch and by each activity launch, always with the same asset and a
     * repeat count of 8.
     */
    public void playAlertSound(String soundName, int repeatTime) {
        stopSound();
        releaseSound();
        playSound(soundName, repeatTime);
    }

    /**
     * Logs 1106044 with the order ids, the foreground flag, the SYSTEM_ALERT special-permission
     * result and the time, then plays the alert sound. It then routes to the alert list path with
     * the order, its bundle, the source "ARouter" and type 1, using the application as context.
     */
    private void startAlertActivity(LandAlertOrderInfo task) {
        AppLogSender.sendLogNew(1106044, EventParams.create()
                .put("orderId", task.getOrderIdList())
                .put("msg", AppContextHolder.getContext().getString(R.string.alert_order_type_activity))
                .put("isForeground", PhoneInfo.isForeGround)
                .put("permissionFlag", SoulPermission.getInstance().checkSpecialPermission(Special.SYSTEM_ALERT))
                .put("time", MapNavigator.formatTime(System.currentTimeMillis()))
                .getParams());

        playAlertSound("task_come_dada.aac", 8);
        LogTool.logToFile("realStartOrderAlert");

        ARouter
                .getInstance()
                .build("/landOrderAlertList/activity")
                .withSerializable("extra_task", task)
                .withSerializable("dotBundle", task.getDotBundle())
                .withString("orderAlertFrom", "ARouter")
                .withInt("orderAlertType", 1)
                .withTransition(R.anim.slide_in_bottom, R.anim.animo_no)
                .navigation(DadaApplication.getInstance());
    }

    /**
     * Bound to the main looper, and acts only on what 10, which scheduleAlert sends with the order
     * under the key "task".
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Once the list activity exists, the check ends here and no interval
                    // relaunches are set up.
                    if (isAlertListVisible()) {
                        return;
                    }
                    long jumpTimes = 3;
                    long signIntervalTime = 3;
                    boolean isNeedStart = true;
                    try {
                        // The format is flag_count_interval. "1_10_3" gives isNeedStart true with
                        // 10 checks 3 s apart, and any flag other than 1 stops here. A malformed
                        // value such as "1_10" throws inside the try and falls back to true, 3, 3.
                        String appApplyHackStart = RemoteConfig.getString("a_apply_hack_start", "1_10_3");
                        String[] arr = appApplyHackStart.split("_");
                        isNeedStart = Integer.parseInt(arr[0]) == 1;
                        /*总共需要跳转的次数*/
                        jumpTimes = Integer.parseInt(arr[1]);
                        /*每次跳转的间隔*/
                        signIntervalTime = Integer.parseInt(arr[2]);
                    } catch (Exception e2) {
                        isNeedStart = true;
                        jumpTimes = 3;
                        signIntervalTime = 3;
                    }
                    if (!isNeedStart) {
                        return;
                    }

                    // 取出要展示的订单信息
                    Bundle data = msg.getData();
                    LandAlertOrderInfo orderInfo = (LandAlertOrderInfo) data.getSerializable("task");
                    if (orderInfo == null) {
                        return;
                    }

                    // 第一次，直接拉起Activity
                    startAlertActivity(orderInfo);

                    // 按间隔检查App是否在前台，在前台且页面不在则再拉起页面，否则把App拉到前台
                    Observable.intervalRange(1, jumpTimes, signIntervalTime, signIntervalTime, TimeUnit.SECONDS)
                            .subscribe(new Observer<Long>() {
                                // Set in onSubscribe. intervalRange(1, n, t, t) emits 1 to n, the
                                // first after t seconds; with the default config that is 1 to 10
                                // at 3, 6, … 30 s. Ticks arrive on RxJava's computation scheduler,
                                // so onNext and any relaunch run off the main thread.
                                private Disposable disposable;

                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposable = d;
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    boolean isRunningForeground = isAppRunningForeground(DadaApplication.getInstance());
                                    DevUtil.d("OrderAlertOperation",
                                            "this count is " + aLong + "  isRunningForeground = " + isRunningForeground);
                                    // Disposing on the first foreground tick ends the sequence, so
                                    // onComplete, and its dot 308, is reached only when the app
                                    // stays in the background for all n ticks.
                                    if (isRunningForeground) {
                                        disposable.dispose();
                                        if (!isAlertListVisible()) {
                                            startAlertActivity(orderInfo);
                                        }

                                        // 记录重试业务页的埋点
                                        DotReporter.reportDot(new DotInfo(306, orderInfo.getDotBundle()));
                                    } else {
                                        // 把App拉到前台
                                        bringAppToFront(DadaApplication.getInstance());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DevUtil.d("OrderAlertOperation", "onError " + e.toString());
                                    DotReporter.reportDot(new DotInfo(307, orderInfo.getDotBundle()));
                                }

                                @Override
                                public void onComplete() {
                                    DevUtil.d("OrderAlertOperation", "onComplete ");
                                    // 记录重试业务页的埋点
                                    DotReporter.reportDot(new DotInfo(308, orderInfo.getDotBundle()));
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Scans up to 100 running tasks and moves the first whose top activity belongs to this package
     * to the front. It does nothing if the app is already in the foreground or no such task
     * exists.
     */
    private void bringAppToFront(Context context) {
        //前台运行的app
        if (isAppRunningForeground(context)) {
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            String pageName = taskInfo.topActivity.getPackageName();
            if (pageName.equals(context.getPackageName())) {
                am.moveTaskToFront(taskInfo.id, 0);
                return;
            }
        }
    }

    /**
     * Launches the activity immediately, then queues message 10. Because removeMessages(10) runs
     * first, only the latest alert keeps a pending check: if alerts A and B arrive within 2 s,
     * only B's check remains.
     */
    private void scheduleAlert(LandAlertOrderInfo orderInfo) {
        startAlertActivity(orderInfo);

        // 2秒后再检查一次，必要时重新拉起页面
        mainHandler.removeMessages(10);
        Message msg = Message.obtain(mainHandler, 10);
        Bundle data = new Bundle();
        data.putSerializable("task", orderInfo);
        msg.setData(data);

        mainHandler.sendMessageDelayed(msg, 2000);
    }

    public void releaseSound() {
        soundPlayer.vibrate();
    }
}
