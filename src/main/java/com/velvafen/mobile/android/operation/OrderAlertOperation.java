/*
 * Queues order-alert tasks and presents them one at a time from a worker thread, with vibration
 * and sound. On the main thread, each task is either posted as an event to an open alert list or
 * opened through navigation to the alert list route. extractAlertOrder moves qualifying tasks from
 * the caller's list into taskQueue, then starts or interrupts the thread. run drains the queue and
 * drops expired tasks. It requeues a task while the screen, the camera or a phone call blocks
 * alerts, or while the last vibration is under five seconds old, and marks the instance finished
 * when the queue is empty. A finished or terminated thread cannot be restarted, so getInstance
 * replaces it, and a finished instance forwards new tasks to that replacement.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.Presenter.OrderAlertVibratorSoundPresenter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.ActivityPhotoCertain;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.activity.task.alert.ActivityOrderAlertList;
import com.velvafen.mobile.android.event.OrderAlertEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.utils.CameraUtil;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.netty.model.PushUploadDataManager;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 管理抢单信息队列
 */
public class OrderAlertOperation extends Thread {
    /**
     * Preference key read by startVibratorSound; when the key is absent, vibration counts as
     * switched on.
     */
    public static final String VIBRATOR_OPEN = "vibrator_open";

    private final String TAG = "OrderAlertOperation";

    /**
     * 拍照页面 ; 扫描页面
     */
    private Class<?>[] nonAlertActivities = new Class<?>[]{
            JDBarcodeCaptureV2.class, ActivityPhotoCertain.class,
            ActivityNoticeTakePhoto.class};

    /**
     * Static, so a replacement thread keeps controlling the same vibration and sound as the one
     * before it.
     */
    private static OrderAlertVibratorSoundPresenter vibratorSoundPresenter = OrderAlertVibratorSoundPresenter.getInstance();
    /**
     * Time of the last vibration in milliseconds, or 0 after stopVibratorSound. It is set only
     * when vibration is enabled, so with vibration off the five-second spacing in run has no
     * effect.
     */
    private static long lastVibratorTime = 0;

    private static OrderAlertOperation instance;

    /**
     * Set by run once it finds the queue empty. It is volatile so getInstance, which locks on the
     * class rather than on the instance, sees the update.
     */
    private volatile boolean finished = false;

    /**
     * A thread-safe queue: extractAlertOrder adds from callers, while run polls and requeues from
     * the worker thread.
     */
    private Queue<TaskSystemAssign> taskQueue = new LinkedBlockingQueue<>();

    /**
     * In milliseconds: both the minimum gap between two vibrations and the wait before a blocked
     * task is retried.
     */
    final int DELAY_CHECK_TIME = 5 * 1000;

    /**
     * Configurable in seconds with a default of 120. pollAvailableTask multiplies it by 1000, so
     * by default a task expires 120000 ms after its dispatch time.
     */
    private final int TASK_EXPIRE_TIME_SECOND = ConfigUtil.getIntParamValue("alert_order_expire_time_second", 2 * 60);

    /**
     * Bound to the main looper, so the navigation and event posting in run happen on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public OrderAlertOperation() {
    }

    /**
     * A Thread can be started only once, so an instance that has terminated or set finished is
     * replaced; a running or not-yet-started instance is reused.
     */
    public static synchronized OrderAlertOperation getInstance() {
        if (instance == null || instance.getState() == Thread.State.TERMINATED || instance.finished) {
            instance = new OrderAlertOperation();
        }
        return instance;
    }

    /**
     * Also resets lastVibratorTime to 0, so the next task is not held back by the five-second gap.
     */
    public static void stopVibratorSound() {
        vibratorSoundPresenter.cancelVibrate();
        vibratorSoundPresenter.stopPlaySound();
        lastVibratorTime = 0;
    }

    /**
     * 震动依赖于设置
     */
    private static void startVibratorSound() {
        // The sound plays in every case; only the vibration and its timestamp depend on this
        // preference.
        if (SharedPreferencesHelper.getDefaultInstance().getBoolean(VIBRATOR_OPEN, true)) {
            vibratorSoundPresenter.vibrate();
            lastVibratorTime = System.currentTimeMillis();
        }
        vibratorSoundPresenter.playSound();
    }

    /**
     * Compares exact class names against nonAlertActivities, so a subclass of a listed screen
     * still allows alerts. A null activity also allows them.
     */
    private boolean shouldAlert(Activity activity) {
        //除了以上页面，均允许抢单提示
        if (activity != null) {
            Class<?> cls = activity.getClass();
            for (Class<?> nonAlertActivity : nonAlertActivities) {
                if (cls.getName().equals(nonAlertActivity.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Discards each task older than the expiry and logs it under "10148" with the task id and user
     * id. It stops at the first fresh task and returns null when the queue runs out. Tasks whose
     * window-open value is 3 never expire here. Example with the default 120 s: a task dispatched
     * 130000 ms ago is dropped, and one dispatched 90000 ms ago is returned.
     */
    private TaskSystemAssign pollAvailableTask() {
        TaskSystemAssign task = taskQueue.poll();
        while (task != null) {
            if (System.currentTimeMillis() - task.getDispatch_time() > TASK_EXPIRE_TIME_SECOND * 1000 &&
                    task.getIs_window_open() != 3) {
                //超过xx秒，则丢弃抢单
                long userId = 0;
                // The Transporter id is preferred and the User id is the fallback; 0 is logged
                // when both are null.
                if (Transporter.get() != null) {
                    userId = Transporter.get().getId();
                } else if (User.get() != null) {
                    userId = User.get().getUserid();
                }
                AppLogSender.setAccumulateLog("10148", PushUploadDataManager
                        .makeUploadMessage(task.getTask_Id(), userId));
                task = taskQueue.poll();
            } else {
                return task;
            }
        }
        return task;
    }

    /**
     * Removes every task it queues from the passed list, so the caller keeps only the other
     * assignments and must pass a modifiable list. A task qualifies when isOrderAlert is true or
     * its window-open value is 3. Each qualifying task gets the current time as its creation time.
     * It is logged under "10133" or "10144", depending on isOrderAlert.
     */
    public synchronized void extractAlertOrder(List<TaskSystemAssign> assigns) {
        // This shares the instance lock with the empty check in run. Either the tasks are queued
        // before run sees an empty queue, or finished is already set and the tasks go to a fresh
        // instance. So no task is left in a queue that no thread drains.
        if (finished) {
            getInstance().extractAlertOrder(assigns);
            return;
        }
        TaskSystemAssign assign;
        List<TaskSystemAssign> alertTasks = new ArrayList<>();
        for (int i = 0; i < assigns.size(); i++) {
            assign = assigns.get(i);
            if (assign.isOrderAlert() || assign.getIs_window_open() == 3) {
                assign.setCreatedTime(System.currentTimeMillis());
                alertTasks.add(assign);
                taskQueue.add(assign);
                long userId = 0;
                if (Transporter.get() != null) {
                    userId = Transporter.get().getId();
                } else if (User.get() != null) {
                    userId = User.get().getUserid();
                }
                AppLogSender.setAccumulateLog(assign.isOrderAlert() ? "10133" : "10144", PushUploadDataManager
                        .makeUploadMessage(assign.getTask_Id(), userId));

            }
        }
        assigns.removeAll(alertTasks);
        DevUtil.d("OrderAlertOperation",getState());
        // A NEW thread is started; otherwise it is interrupted to cut a pending sleep short. If
        // the thread has already ended, the tasks are handed to a new instance from getInstance.
        if (getState() != Thread.State.NEW) {
            this.interrupt();
        } else {
            this.start();
        }
    }

    @Override
    public void run() {
        TaskSystemAssign task;
        while (true) {
            // Holding the same lock as extractAlertOrder makes the empty check and the setting of
            // finished one atomic step.
            synchronized (this) {
                if (taskQueue.isEmpty()) {
                    finished = true;
                    break;
                }
            }
            // A Throwable from any part of an iteration is ignored, and the loop goes back to the
            // empty check.
            try {
                // A short pause before every poll; an interrupt from extractAlertOrder ends it
                // early.
                sleepSecond(500);
                task = pollAvailableTask();
                DevUtil.d("OrderAlertOperation","poll task="+task);
                if (task != null) {
                    Activity nowActivity = DadaApplication.getInstance().getNowContext();
                    if (!CameraUtil.isCameraUsedByApp(nowActivity) && shouldAlert(nowActivity) &&
                            !PhoneUtil.isTelephonyCalling(DadaApplication.getInstance())) {
                        // Example: if the last vibration was at 10000 ms and it is now 13000 ms,
                        // the gap of 3000 ms is within 5000 ms. The task waits three seconds and
                        // goes back to the tail of the queue.
                        if (lastVibratorTime > 0 && System.currentTimeMillis() - lastVibratorTime <= DELAY_CHECK_TIME) {
                            //上次提醒未满5s，稍后重新入队
                            sleepSecond(3000);
                            taskQueue.add(task);
                        } else {
                            final List<Order> orders = task.orders();
                            // A task with a null or empty order list is dropped without any alert.
                            if (orders == null || orders.size() == 0) {
                                continue;
                            }
                            startVibratorSound();
                            // Gives the vibration and sound a 700 ms head start before the screen
                            // reacts.
                            sleepSecond(500 + 200);
                            final TaskSystemAssign finalTask = task;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the alert list is open but covered, the task goes to
                                        // it as an event. Otherwise the alert list route is opened
                                        // with the task as the extra_task extra.
                                        boolean isNeedPost = isNeedPost();
                                        if(isNeedPost){
                                            EventBus.getDefault().post(new OrderAlertEvent(finalTask));
                                        }else {
                                            ARouter.getInstance()
                                                    .build("/orderAlertList/activity")
                                                    .withSerializable("extra_task", finalTask)
                                                    .withTransition(R.anim.slide_in_bottom, R.anim.animo_no)
                                                    .navigation(DadaApplication.getInstance());
                                        }
                                    } catch (Exception e) {
                                        // If posting or navigation fails, the vibration and sound
                                        // already started for this task are stopped.
                                        stopVibratorSound();
                                    }
                                }
                            });
                        }
                    } else {
                        // The camera is in use, a listed screen is showing or a call is active:
                        // the task waits five seconds and is requeued at the tail, so it is
                        // retried rather than lost.
                        sleepSecond(DELAY_CHECK_TIME);
                        taskQueue.add(task);
                    }
                }
            } catch (Throwable e) {
            }
        }

    }

    /**
     * True only when the alert list activity is somewhere in the tracked activities but not on
     * top. A null top activity, the list on top, or the list absent all give false.
     */
    final boolean isNeedPost() {
        boolean orderAlertUiIsTop = false;
        boolean orderAlertUiVisible = DadaApplication.getInstance().getActivityLifecycle()
                .hasActivity(ActivityOrderAlertList.class);
        Activity curActivity = DadaApplication.getInstance().getActivityLifecycle().getTopContext();
        if (curActivity !=null) {
            orderAlertUiIsTop = curActivity.getClass().getName().
                    equals(ActivityOrderAlertList.class.getName());
            return  orderAlertUiVisible &&  !orderAlertUiIsTop;
        }
        return false;

    }

    /**
     * The argument is in milliseconds, as passed to Thread.sleep. An interrupt ends the sleep
     * early; it is printed and not rethrown, so the caller carries on normally.
     */
    private void sleepSecond(long s) {
        try {
            Thread.sleep(s);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
