/*
 * Keeps the rider's queue of system-assigned tasks and drives the assign alert sound, vibration
 * and the start and stop work requests. submitOrder pulls tasks from the server, logs them, drops
 * expired ones and passes the rest to dispatchAssigns, which prunes the queue through
 * startOrderTask and adds them through enqueueAssigns; getTaskList then reads up to pageSize
 * entries. bindActivity and updateWorkStatus send the start and stop requests and, after
 * refreshing the push-open flag, call cancel and resume to switch pulling on or off and clear the
 * queue when push is closed. The vibrator, sound pool, sound id, queue and flags are static, so
 * all instances share them; init prepares playback and release tears it down.
 */
package app.common.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.network.rxserver.DadaThrowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.managers.IWorkStatusMonitor;
import com.velvafen.mobile.delivery.common.managers.WorkStatusMonitorManager;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.CloseWorkEvent;
import com.velvafen.mobile.delivery.event.StratWorkEvent;
import com.velvafen.mobile.delivery.event.UniqueOrderNotShowWhenRetryEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.PullTaskPoint;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.applog.LongChainLog;
import app.net.api.ApiContainer;
import app.config.ConfigKeys;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;
import app.dot.report.DotReporter;
import app.dot.report.RequestIdGenerator;
import app.dot.report.UniqueOrderFlowIds;
import app.error.ErrorCodeHandler;
import app.executor.TaskExecutor;
import app.mqtt.push.PushLogParams;
import app.navigation.RouteNavigator;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RetryWithDelay;
import app.net.subscriber.RxHelper;
import app.plugin.PluginWorkUtil;
import app.settings.sound.SoundSettings;
import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.AppStateUtil;
import k.i.g.f.z.notification.PushNotifier;
import app.order.alert3.OrderAlertOperation;
import app.dialog.callback2.BaseDialogHelper;
import jma.touch.OrderTaskTracker;
import org.greenrobot.eventbus.EventBus;

@SuppressLint("MissingPermission")
public class VoiceAssignManager implements OrderTaskService {
    public static Vibrator vibrator;
    public static SoundPool soundPool;
    /**
     * Mirrors whether the rider is logged in with push open, as last evaluated by cancel; release
     * sets it back to false.
     */
    public static boolean pullEnabled;
    /**
     * Sample id filled in asynchronously by SoundLoadListener after init loads a sound; release
     * resets it to 0.
     */
    public static int soundId;
    public static Timer timer;
    public static TimerTask timerTask;
    /**
     * Pull mode stored by setStatus and sent as a parameter of every pull request in submitOrder.
     */
    public static int pullMode;
    /**
     * Queue of pending assigns, newest at index 0. startOrderTask replaces the list object rather
     * than editing it, and resume clears it when push is closed.
     */
    public static List<TaskSystemAssign> pendingAssigns = new ArrayList<>();
    /**
     * True only while a startOrderTask call is rebuilding the queue; dispatchAssigns defers its
     * insert by 500 ms when it sees this set.
     */
    public static boolean processing = false;
    public TaskOperationApi taskOperationApi;
    public OrderDataSource orderService;

    /**
     * Returns the id it stores, so the caller can use the assignment as a value.
     */
    public static int setSoundId(int soundId) {
        VoiceAssignManager.soundId = soundId;
        return soundId;
    }

    /**
     * These static forwarders take the instance explicitly; the anonymous subscriber and Runnable
     * in this class call them with VoiceAssignManager.this.
     */
    public static void reportPullResult(VoiceAssignManager voiceAssignManager, List<TaskSystemAssign> assignInfos, int isPullSuccess, String errorCode, String errorMsg, String traceId) {
        voiceAssignManager.logPullResult(assignInfos, isPullSuccess, errorCode, errorMsg, traceId);
    }

    /**
     * Returns the live uniqueTaskIds list, so callers that add or remove through it change this
     * instance's field.
     */
    public static List getUniqueIds(VoiceAssignManager voiceAssignManager) {
        return voiceAssignManager.uniqueTaskIds;
    }

    public static void saveUniquePushIds(VoiceAssignManager voiceAssignManager, List assignInfos) {
        voiceAssignManager.persistUniqueIds(assignInfos);
    }

    public static void addPendingAssigns(VoiceAssignManager voiceAssignManager, List assignInfos) {
        voiceAssignManager.enqueueAssigns(assignInfos);
    }

    public static void showStartWorkError(VoiceAssignManager voiceAssignManager, Activity a, ApiResponse apiResponse) {
        voiceAssignManager.showStartWorkDialog(a, apiResponse);
    }

    /**
     * Upper bound on how many queued assigns getTaskList returns.
     */
    public int pageSize = 50;
    /**
     * Task ids, as strings, of assigns returned by pulls on this instance: submitOrder appends
     * every pulled task id and removes the requested order id when a pull comes back empty.
     * Duplicates are not checked.
     */
    public List<String> uniqueTaskIds = new ArrayList<>();

    /**
     * 上报拉单信息
     */
    public List<PullTaskPoint> pullTaskPoints = new ArrayList<>();

    public VoiceAssignManager(TaskOperationApi api, OrderDataSource orderService) {
        this.taskOperationApi = api;
        this.orderService = orderService;
    }

    /**
     * 放音和震动
     *
     * @param type:体现响铃作用是因为什么原因产生
     */
    private void playAssignAlert(VolumeSettingType type) {
        // Vibrates for one second when the settings allow vibration for this type and a vibrator
        // exists, then plays the assign sound when the settings say to remind. Any exception is
        // only printed, so an audio failure does not propagate to the executor thread.
        try {
            SoundSettings settings = SoundSettings.INSTANCE;
            if (settings.canVibrate(type) && vibrator != null) {
                vibrator.vibrate(1000L);
            }
            if (settings.shouldRemind(type)) {
                if (soundPool == null) {
                    // init starts an asynchronous load, so soundId changes only once
                    // SoundLoadListener runs; a play right after a fresh init uses whatever
                    // soundId holds at that moment.
                    init();
                }
                // Both channel volumes 1, priority 0, loop 0 (play once) and normal rate 1.
                soundPool.play(soundId, 1, 1.0F, 0, 0, 1f);

                // 记录本次响铃的时间
                settings.setLastRemindTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the start-work error dialog for codes 3301005 to 3301007. When the training branch
     * applies there is a close button and a go-to-training button; otherwise there is a single
     * acknowledge button. Touching outside closes it.
     */
    public final void showStartWorkDialog(Activity a, ApiResponse apiResponse) {
        // isOpen is true only when the response carries a link and the code is 3301005 or 3301007;
        // for example 3301006 with a link gives false and only the acknowledge button.
        boolean isOpen = TextUtils.isEmpty(apiResponse.getLink()) ? false : ("3301005".equals(apiResponse.getErrorCode()) || "3301007"
                .equals(apiResponse.getErrorCode()));
        boolean finalIsOpen = isOpen;

        new MultiDialogView("startWork",
                a.getString(R.string.friend_notice),
                apiResponse.getErrorMsg(),
                isOpen ? a.getString(R.string.close) : null,
                null,
                isOpen ? new String[]{a.getString(R.string.gototraining)} : new String[]{a.getString(R.string.i_know)},
                a,
                MultiDialogView.Style.Alert,
                1, new BaseDialogHelper(a) {
            @Override
            public void onDialogItemClick(Object tag, int position) {
                // Position 0 is the only item button; the link opens in a web view only in the
                // training case, and the acknowledge button does nothing more.
                if (position == 0 && finalIsOpen) {
                    RouteNavigator.openWebViewSimple(apiResponse.getLink());
                }
            }

        }).setTouchOutsideCancel(true).show();
    }

    /**
     * Refreshes the push-open flag and, if push turned out closed, disables pulling through
     * cancel, clears the queue through resume and posts CloseWorkEvent. Every outcome ends in
     * resume. updateWorkStatus registers this as the action of its close-push monitor.
     */
    public final void checkPushAndCloseWork() {
        Transporter.updateIsOpenPush(new Transporter.OpenPushCallBack() {
            @Override
            public void success() {
                if (!Transporter.get().isOpenPush()) {
                    cancel();
                    resume();
                    EventBus.getDefault().post(new CloseWorkEvent());

                    PluginWorkUtil.PluginWorkController.updateLocationTracking();

                } else {
                    resume();
                }
            }

            @Override
            public void fail(String message) {
                resume();
            }

            @Override
            public void error(Throwable e) {
                resume();
            }
        });
    }


    /**
     * Mirror of checkPushAndCloseWork for starting work: only when push turned out open does it
     * log, switch pulling on through cancel and post StratWorkEvent. Every outcome ends in resume.
     * bindActivity registers this as the action of its open-push monitor.
     */
    public final void checkPushAndStartWork() {
        Transporter.updateIsOpenPush(new Transporter.OpenPushCallBack() {
            @Override
            public void success() {
                if (Transporter.get().isOpenPush()) {
                    AppLogSender.sendLogNew(1106253, "");
                    cancel();
                    resume();
                    EventBus.getDefault().post(new StratWorkEvent());

                    PluginWorkUtil.PluginWorkController.updateLocationTracking();

                } else {
                    resume();
                }
            }

            @Override
            public void fail(String message) {
                resume();
            }

            @Override
            public void error(Throwable e) {
                resume();
            }
        });
    }

    /**
     * Only for a logged-in rider: queues accumulated log 10025 with the task id, time in seconds,
     * status array and rider id.
     */
    public final void logAssignStatus(TaskSystemAssign toDeal) {
        if (Transporter.isLogin()) {
            String params = JsonUtil2.toJson(EventParams.of("task_id", toDeal.getTask_Id())
                    .put("log_time", DateUtils2.currentTimeSeconds())
                    .put("status", toDeal.getShowLocaiotn())
                    .put("transporter_id", Transporter.getUserId())
                    .build());
            AppLogSender.setAccumulateLog("10025", params);
            String mm = "";
            // Builds a debug string with a trailing comma; a status array of [1, 3] gives "1,3,".
            for (int i = 0; i < toDeal.getShowLocaiotn().length; i++) {
                mm += toDeal.getShowLocaiotn()[i] + ",";
            }
            DevUtil.d("qw", "\u53d1\u9001\u65e5\u5fd7" + toDeal.getId() + " status" + mm);
        }

    }

    /**
     * 拉取任务回报日志
     */
    public final void logPullResult(List<TaskSystemAssign> list, int isPullSuccess, String errorCode, String errorMsg, String traceId) {
        // Clears pullTaskPoints on every call, so it only describes the latest pull.
        pullTaskPoints.clear();
        //拉取到的任务
        List<Map<String, Object>> tasks = new ArrayList<>();
        //总的订单数
        int taskNum = 0;
        // A null or empty list leaves tasks empty, giving task_count 0 and order_count 0, which is
        // how the failure reports are sent.
        if (CollectionUtils.isNotEmpty(list)) {
            for (TaskSystemAssign assign : list) {
                pullTaskPoints.add(new PullTaskPoint(assign.getTask_Id(), assign.getIs_window_open()));
                Map<String, Object> task = new HashMap<>();
                task.put("type", assign.getIs_window_open());
                task.put("task_id", String.valueOf(assign.getTask_Id()));
                List<String> orderIds = new ArrayList<>();
                if (assign.getOrders() != null && !assign.getOrders().isEmpty()) {
                    for (Order order : assign.getOrders()) {
                        orderIds.add(String.valueOf(order.getId()));
                        // taskNum counts orders across all tasks: two tasks with 2 and 3 orders
                        // give task_count 2 and order_count 5.
                        taskNum++;//统计所有订单
                    }
                }
                task.put("order_ids", orderIds);
                tasks.add(task);
            }
        }
        EventParams eventParams = EventParams.of("tasks", tasks)
                .put("is_ok", isPullSuccess)
                .put("task_count", pullTaskPoints.size())
                .put("order_count", taskNum)
                .put("traceId", traceId == null ? GlobalKey.recommendUUID : traceId);
        //失败的情况下，上报错误码和错误信息，否则不上报
        if (isPullSuccess == 0) {
            if (errorCode != null) {
                eventParams.put("errorCode", errorCode);
            }
            if (errorMsg != null) {
                eventParams.put("errorMsg", errorMsg);
            }

        }
        AppLogSender.setRealTimeLog("1006256", eventParams.build());

    }

    /**
     * Cancels and clears the timer task and the timer, then stops any vibration; a second call
     * finds nulls and only cancels the vibrator again. Sound already playing in the pool is not
     * stopped here.
     */
    public void stopAlert() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (vibrator != null)
            vibrator.cancel();

    }

    /**
     * Sends the stop-work request. It returns silently when the rider is logged out or the
     * activity is not a BaseView, and in that case resume is not called.
     */
    public void updateWorkStatus(Activity a) {
        if (!Transporter.isLogin()) {
            return;
        }

        // If the push check below fails, the monitor's action is checkPushAndCloseWork, which
        // retries the push refresh.
        IWorkStatusMonitor monitor = WorkStatusMonitorManager.create().closePushStatusMonitor(() -> checkPushAndCloseWork());
        if (a instanceof BaseView) {
            WeakReference<BaseView> reference = new WeakReference<>((BaseView) a);
            // The request goes to the v2 order API or the legacy work API depending on
            // ConfigKeys.isNewBatchApiOpen; it is retried with a dialog and disposed with the
            // view's lifecycle.
            monitor.onUpdateWorkStatusStart();
            (ConfigKeys.isNewBatchApiOpen()
                    ? ApiContainer.getInstance().orderApiV2().stopWork(EventParams.of("userid", Transporter.getUserId()).build())
                    : ApiContainer.getInstance().workApi().stopWork(Transporter.getUserId()))
                    .compose(RxHelper.retryAndShowDialog(reference.get(), true))
                    .as(reference.get().bindAutoDisposable())
                    .subscribe(new LegacyProgressSubscriber<ResponseBody>(reference.get(), true) {
                        // A server-side error shows the toast, reports the failure and calls
                        // resume.
                        @Override
                        public void showErrorToast(BaseException e) {
                            super.showErrorToast(e);
                            monitor.onUpdateWorkStatusFail(e.toString());
                            resume();
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            monitor.onUpdateWorkStatusSuccess();
                            OrderTaskTracker.TrackingUploader.track("Wrap_Up");
                            monitor.onGetWorkStatusStart();
                            Transporter.updateIsOpenPush(new Transporter.OpenPushCallBack() {
                                @Override
                                public void success() {
                                    monitor.onGetWorkStatusSuccess(Transporter.get().isOpenPush());
                                    cancel();
                                    resume();
                                    EventBus.getDefault().post(new CloseWorkEvent());
                                    PluginWorkUtil.PluginWorkController.updateLocationTracking();
                                }

                                @Override
                                public void fail(String message) {
                                    monitor.onGetWorkStatusFail(message);
                                    resume();
                                }

                                @Override
                                public void error(Throwable e) {
                                    monitor.onGetWorkStatusError(e);
                                    resume();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            monitor.onUpdateWorkStatusError(e);
                            // A DadaThrowable that has a message dismisses the progress dialog and
                            // shows that message as a toast; anything else gets the default error
                            // handling. resume runs in both cases.
                            if (e instanceof DadaThrowable && !TextUtils.isEmpty(e.getMessage())) {
                                dismissDialog();
                                DDToast.showMessage(e.getMessage());
                            } else {
                                super.onError(e);
                            }
                            resume();
                        }
                    });
        }
    }


    /**
     * Prunes the queue: it keeps each assign whose task id differs from orderId and whose age in
     * whole seconds is below its timeout. Matching or expired assigns are logged through
     * logAssignStatus and dropped. Synchronized so that two prunes cannot interleave.
     */
    @Override
    public synchronized void startOrderTask(long orderId, boolean isRefreshTakeOrderHall) {
        List<TaskSystemAssign> toDeleteList = new ArrayList<>();
        processing = true;
        Iterator<TaskSystemAssign> taskSystemAssignList = pendingAssigns.iterator();

        while (taskSystemAssignList.hasNext()) {
            TaskSystemAssign toDeal = taskSystemAssignList.next();
            // Age is truncated to whole seconds: created 24.9 s ago counts as 24, so it is kept
            // with timeout 25; at 25.0 s it is dropped. With orderId 0 only expiry applies, unless
            // a task id is itself 0.
            if (orderId != toDeal.getTask_Id() && ((int) ((System.currentTimeMillis() - toDeal.getCreatedTime()) / 1000L) < toDeal.getTimeOut())) {
                toDeleteList.add(toDeal);
                continue;
            }
            logAssignStatus(toDeal);
        }

        // toDeleteList holds the assigns that are kept; the queue field now points to this new
        // list.
        pendingAssigns = toDeleteList;
        processing = false;
        if (isRefreshTakeOrderHall) {
            EventBus.getDefault().post(new AssignTaskEvent(2));
        }

        // An empty queue turns the recommend notification off.
        if (pendingAssigns.size() == 0) {
            PushNotifier.setRecommendNotice(AppContextHolder.getContext(), false);
        }
    }

    @Override
    public void setStatus(int i) {
        pullMode = i;
    }

    /**
     * Pulls with a default DotBundle and no buyer id or extra JSON.
     */
    @Override
    public void requestOrder(int type, TaskCallback callback, long orderId, String source) {
        DotBundle dotBundle = DotBundle.defCreate();

        this.submitOrder(type, callback, orderId, (Long) null, dotBundle, source, (JSONObject) null);
    }

    @Override
    public List<OrderTaskInfo> getTaskList(int sourceFrom) {
        // Prunes expired assigns first without posting the refresh event, so only live assigns are
        // returned.
        this.startOrderTask(0L, false);
        List<OrderTaskInfo> assignTaskTimeList = new ArrayList<>();

        // Returns at most pageSize wrapped assigns in queue order; with 60 queued and pageSize 50,
        // the 50 newest are returned.
        for (int i = 0; i < this.pageSize && i < pendingAssigns.size(); ++i) {
            TaskSystemAssign save = pendingAssigns.get(i);
            OrderTaskInfo taskInfo = new OrderTaskInfo();
            taskInfo.setSourceFrom(sourceFrom);
            taskInfo.setAssignTask(save);
            taskInfo.setNoFirstOrderRewardFlag(save.isNoFirstOrderRewardFlag());
            taskInfo.setTraceId(save.getTraceId());
            assignTaskTimeList.add(taskInfo);
        }

        return assignTaskTimeList;
    }

    @Override
    public void applyVolume(VolumeSettingType type) {
        // Plays the alert on TaskExecutor instead of the caller's thread.
        TaskExecutor.getInstance().execute(() -> this.playAssignAlert(type));
    }

    @Override
    public void pause() {
        // Marks each queued assign as having no first-order reward and blanks the reward text on
        // its first order; nothing is removed from the queue.
        for (int i = 0; i < pendingAssigns.size(); ++i) {
            TaskSystemAssign assign = pendingAssigns.get(i);
            assign.setNoFirstOrderRewardFlag(true);
            BaseOrder baseOrder = assign.obtainFirstOrder();
            if (baseOrder != null) {
                baseOrder.setFirstOrderReward("");
            }
        }
    }

    @Override
    public void resume() {
        // A logged-out rider counts as push closed.
        boolean isOpen = Transporter.isLogin() ? Transporter.get().isOpenPush() : false;
        EventBus.getDefault().post(new AssignTaskEvent(3, isOpen));
        // Listeners get event type 3 with the push state; when push is closed the queue is
        // emptied.
        if (!isOpen && pendingAssigns != null) {
            pendingAssigns.clear();
        }

    }

    @Override
    public void stop() {
        SoundSettings settings = SoundSettings.INSTANCE;
        // Only vibrates, for one second, when vibration is allowed for the null type; no sound is
        // played.
        if (!settings.canVibrate(null)) {
            return;
        }

        if (vibrator != null) {
            vibrator.vibrate(1000L);
        }
    }

    @Override
    public void cancel() {
        DevUtil.d("yjy-trace--->", "voice toggleTaskAssignPull--out1");
        // Pulling is enabled only for a logged-in rider with push open. init runs only when the
        // flag turns from false to true, and it skips anything that already exists.
        if (Transporter.isLogin() && Transporter.get().isOpenPush()) {
            DevUtil.d("yjy-trace--->", "voice toggleTaskAssignPull--out2");
            if (!pullEnabled) {
                pullEnabled = true;
                this.init();
                DevUtil.d("yjy-trace--->", "voice toggleTaskAssignPull--in");
            }
        } else if (pullEnabled) {
            pullEnabled = false;
        }

    }

    @Override
    public void init() {
        // Vibrator and sound pool are created only when null; release clears the pool so a later
        // init rebuilds it.
        if (vibrator == null) {
            vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (soundPool == null) {
            // Pool with one stream on the music stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // Crowd or full-time mode loads the new notice sound and sets the minimum alert
            // interval from config; other logged-in riders get the second notice sound, and
            // logged-out use loads the basic one.
            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                SoundSettings.INSTANCE.setMinIntervalMs(ConfigKeys.getDadaNewRecommendVolumeTiredDuration());
                soundPool.load(AppContextHolder.getContext(), R.raw.voice_assign_notice_new, 0);
            } else if (Transporter.isLogin()) {
                soundPool.load(AppContextHolder.getContext(), R.raw.voice_assign_notice_2, 0);
            } else {
                soundPool.load(AppContextHolder.getContext(), R.raw.voice_get_asgin, 0);
            }


            soundPool.setOnLoadCompleteListener(
                    new SoundLoadListener(this));
        }

    }

    @Override
    public void unbindActivity(Activity a) {
        // Leaving work sends the stop-work request.
        updateWorkStatus(a);
    }

    /**
     * Base subscriber for the start-work response. Because it is an inner class, subclasses such
     * as StartWorkHandler need a VoiceAssignManager instance to construct.
     */
    public abstract class StartWorkObserver extends DadaApiSubscriber<StartWorkResult> {

        @Override
        public void onDadaError(Throwable e) {
            super.onDadaError(e);
        }
    }

    /**
     * 开始工作
     */
    @Override
    public void bindActivity(final Activity a) {
        // Sends the start-work request; it does nothing for a logged-out rider or for an activity
        // that is not a BaseView.
        if (!Transporter.isLogin()) {
            return;
        }

        if (!(a instanceof BaseView)) {
            return;
        }

        boolean hasPull = false;
        IWorkStatusMonitor monitor = WorkStatusMonitorManager.create().openPushStatusMonitor(() -> checkPushAndStartWork());
        monitor.onUpdateWorkStatusStart();

        // A remote config value of 1 selects the wrapping progress subscriber below; any other
        // value executes with the handler directly.
        int value = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0);
        if (value == 1) hasPull = true;

        RequestBuilder<StartWorkResult> builder;
        // The request goes to the v2 work API or the legacy start-work API depending on
        // ConfigKeys.isNewBatchApiOpen.
        if (ConfigKeys.isNewBatchApiOpen()) {
            builder = ApiContainer.getInstance().workApiV2().startWork(EventParams.create().build());
        } else {
            builder = ApiContainer.getInstance().startWorkApi().startWork();
        }

        StartWorkObserver observer = new StartWorkHandler(this, monitor, a);

        if (hasPull) {
            // Each callback of this wrapper forwards to the same StartWorkHandler, so outcomes are
            // handled the same way in both branches; only the subscriber type and the auto-dispose
            // execution differ.
            builder.executeAutoDispose((BaseView) a, true, new DadaProgressSubscriber<StartWorkResult>((BaseView) a, true, true) {

                @Override
                public void onDadaSuccess(StartWorkResult result) {
                    observer.onNext(result);
                }


                @Override
                public void onDadaError(Throwable e) {
                    observer.onDadaError(e);
                }

                @Override
                public void onDadaFailure(ApiResponse response) {
                    observer.onDadaFailure(response);
                }

            });
        } else {


            builder.execute((BaseView) a, observer);

        }

    }

    @Override
    public void submitOrder(final int type, final TaskCallback callback, final long orderId, final Long buyerId, final DotBundle dotBundle, final String source, JSONObject uree) {
        // A logged-out rider gets onFailure at once, and no request or log is sent.
        if (!Transporter.isLogin()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }


        // Retry count comes from a remote config string, default "1"; a non-numeric value makes
        // parseInt throw before the request is built.
        int retryTime = Integer.parseInt(RemoteConfig.getString("pull_task_retry_count", "1"));


        // Block state is sent only when the remote switch is "1", which is the default, and
        // AcceptOrderBlockUtils reports a non-empty block reason.
        boolean isNeedBlockState = "1".equals(RemoteConfig.getString("pull_task_need_block_state", "1"));
        String blockState = AcceptOrderBlockUtils.getBlockResultWithoutActivity();
        boolean needNoWithOutActivity = !TextUtils.isEmpty(blockState);


        isNeedBlockState = isNeedBlockState && needNoWithOutActivity;

        Transporter transporter = Transporter.get();


        // One-element array so the retry listener inside the anonymous class can set it.
        final boolean[] isVipAssignRetry = {false};

        final boolean finalIsNeedBlockState = isNeedBlockState;

        //Code to tell the backend how the knight is blocked
        int knightType = -1;
        // knightType stays -1 unless the source is vip_assign and the block reason is
        // "scan||selfie" (2) or "callPhone" (6); these logs are written only for vip_assign.
        if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
            if (!TextUtils.isEmpty(blockState)) {
                //scan blocked
                if (blockState.equals("scan||selfie")) {
                    knightType = 2;
                } else if (blockState.equals("callPhone")) {
                    //get phone block
                    knightType = 6;
                }

            }

            if (isNeedBlockState) {
                // The unreachable log is written only when block state will be sent; the request
                // log below is written for every vip_assign pull.
                LongChainLog.Companion.logLongChain("unreachKnight", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), true, knightType,
                        "", "", dotBundle.getSourceFrom(), "", uree);
            }

            //The interface called the exclusive group to request order
            LongChainLog.Companion.logLongChain("requestMessage", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), finalIsNeedBlockState, knightType,
                    "", "", dotBundle.getSourceFrom(), "", uree);

        }
        final int finalKnightType = knightType;

        String linkId = null;
        // linkId is read from the extra JSON only when it is present; otherwise null is sent.
        if (uree != null) {
            linkId = uree.getString("linkId");
        }
        // Captured once, so the pull log and every queued assign share the same trace id.
        String traceId = GlobalKey.recommendUUID;
        boolean isOrderDetailListGray = GrayscaleUtil.isOrderDetailListV2Gray(true);

        Flowable<ResponseBody> flowable;
        // Choice of endpoint: a "recommend" source uses the V3 API when isOrderListDetailGray is
        // on, and any other source uses it when isOrderDetailListV2Gray is on. For example,
        // "listen" with the V2 gray on goes to V3, which also receives that flag and the trace id.
        if (("recommend".equals(source) && GrayscaleUtil.isOrderListDetailGray(true)) || (!"recommend".equals(source) && isOrderDetailListGray)) {

            // A null transporter sends 0 as the running-order limit; getPullType turns the source
            // into its numeric code.
            flowable = ApiContainer.getInstance().getNewTaskApi().pullTasksV3(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, transporter == null ? 0 : transporter.getLimit_running_count(),
                    1,
                    type,
                    pullMode,
                    orderId,
                    buyerId, finalIsNeedBlockState, getPullType(source), linkId, isOrderDetailListGray, traceId);

        } else {

            flowable = orderService.fetchNearbyTasks(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, transporter == null ? 0 : transporter.getLimit_running_count(),
                    1,
                    type,
                    pullMode,
                    orderId,
                    buyerId, finalIsNeedBlockState, getPullType(source), linkId);
        }

        // Retries up to retryTime times with no delay, marking a vip_assign pull as retried so the
        // empty-result branch can report it.
        flowable.retryWhen(new RetryWithDelay(retryTime, 0, new RetryWithDelay.RetryListener() {
                            @Override
                            public void onRetry() {
                                if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
                                    isVipAssignRetry[0] = true;
                                }
                            }
                        }
                )

        ).compose(RxHelper.retryWithOptions(null, false, false)).subscribe(new LegacyApiSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {
                LogTool.logToFile("\u62c9\u53d6\u542c\u5355\u4fe1\u606f" + data.getContent());


                DotReporter.reportDot(new DotInfo(200, dotBundle).addExtra("data", data.getContent()));
                // Assigns are parsed from the "order" children of the response content.
                List<TaskSystemAssign> assignInfos = data.getContentChildsAs("order", TaskSystemAssign.class);

                // Success is reported even when the list is empty.
                reportPullResult(VoiceAssignManager.this, assignInfos, 1, null, null, traceId);



                // An empty result sends dot 204, extra dots when block state was sent or the
                // requested id was tracked, and returns without calling callback.onSuccess.
                if (CollectionUtils.isEmpty(assignInfos)) {

                    DotReporter.reportDot(new DotInfo(204, dotBundle).addExtra("data", data.getContent()));
                    if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
                        //The interface called the exclusive group to request order
                        LongChainLog.Companion.logLongChain("requestMessageSuccessEmpty", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), finalIsNeedBlockState, finalKnightType,
                                "", "", dotBundle.getSourceFrom(), "", uree);
                    }

                    if (finalIsNeedBlockState) {
                        DotReporter.reportDot(new DotInfo(206, dotBundle).addExtra("data", data.getContent()));
                    }


                    // The requested order id is removed from uniqueTaskIds once it comes back
                    // empty, and dot 205 is sent.
                    if (getUniqueIds(VoiceAssignManager.this) != null && getUniqueIds(VoiceAssignManager.this).contains(String.valueOf(orderId))) {
                        getUniqueIds(VoiceAssignManager.this).remove(String.valueOf(orderId));
                        DotReporter.reportDot(new DotInfo(205, dotBundle).setExtra(data.getContent()));
                    }


                    // A vip_assign pull that needed a retry and came back empty, while the rider
                    // is logged in with push open in crowd or full-time mode, posts a sticky event
                    // for listeners that register later.
                    if (isVipAssignRetry[0] &&
                            !TextUtils.isEmpty(source) && source.equals("vip_assign") &&
                            Transporter.isLogin() && Transporter.get().isOpenPush() && WorkModeUtils.isCrowdOrFullTimeMode()) {
                        EventBus.getDefault().postSticky(new UniqueOrderNotShowWhenRetryEvent());

                        DotReporter.reportDot(new DotInfo(207, dotBundle).addExtra("data", data.getContent()));
                    }

                    return;
                }

                // Every pulled task id is recorded in memory; unique assigns are also persisted
                // below.
                if (getUniqueIds(VoiceAssignManager.this) != null) {
                    for (TaskSystemAssign assign : assignInfos) {
                        getUniqueIds(VoiceAssignManager.this).add(String.valueOf(assign.getTask_Id()));
                    }
                }


                // Only a default bundle is rewritten, and only when the first assign is a unique
                // order: it gets the unique-order flow id, sourceFrom 3, that assign's first order
                // id, orderType 1 and a new log id.
                if (dotBundle.isDefault()) {
                    TaskSystemAssign assign = assignInfos.get(0);
                    if (assign.isUniqueOrder()) {
                        dotBundle.setFlowId(UniqueOrderFlowIds.asyncUniqueOrderFlowId);
                        dotBundle.setSourceFrom(3);
                        dotBundle.setOrderId(assign.obtainFirstOrderId());
                        dotBundle.setOrderType(1);
                        dotBundle.setLogId(RequestIdGenerator.generateId());
                    }
                }

                // Unique-order assigns are appended to the stored list in SharedPrefs.
                List<TaskSystemAssign> cacheUniqueOrders = new ArrayList<>();
                for (TaskSystemAssign assign : assignInfos) {
                    if (assign.isUniqueOrder()) {
                        cacheUniqueOrders.add(assign);
                    }
                }

                if (cacheUniqueOrders.size() > 0) {
                    saveUniquePushIds(VoiceAssignManager.this, cacheUniqueOrders);
                }


                DotReporter.reportDot(new DotInfo(201, dotBundle).addExtra("data", data.getContent()));


                if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
                    //The interface called the exclusive group to request order
                    LongChainLog.Companion.logLongChain("requestMessageSuccess", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), finalIsNeedBlockState, finalKnightType,
                            "", "", dotBundle.getSourceFrom(), "", uree);
                }

                // The full pulled list is dispatched to the order alert before the expiry filter
                // below removes entries from the same list.
                OrderAlertOperation.getInstance().dispatchOrders(assignInfos, dotBundle, uree);
                if (!CollectionUtils.isEmpty(assignInfos)) {
                    AppLogSender.setAccumulateLog(
                            "10012",
                            PushLogParams.create(assignInfos.get(0).getTask_Id(),
                                    Transporter.getUserId()));

                    Iterator<TaskSystemAssign> iterator = assignInfos.iterator();
                    // Expiry window in milliseconds, 120 s by default: an assign dispatched 130 s
                    // ago (130000 ms > 120000 ms) is removed and logged as 10149.
                    int oTime = RemoteConfig.getInt("alert_order_expire_time_second", 120) * 1000;
                    while (iterator.hasNext()) {
                        TaskSystemAssign assign = iterator.next();
                        if (System.currentTimeMillis() - assign.getDispatch_time() > oTime) {
                            iterator.remove();
                            AppLogSender.setAccumulateLog("10149", PushLogParams.create(assign.getTask_Id(), Transporter.getUserId()));
                        }
                    }

                    // If every assign expired, the method returns without calling
                    // callback.onSuccess.
                    if (assignInfos.isEmpty()) {
                        return;
                    }

                    // For a logged-in rider each assign gets the trace id, and each order gets an
                    // absolute countdown deadline: a countdown of 15 gives now plus 15000 ms.
                    if (Transporter.isLogin()) {
                        for (TaskSystemAssign assign : assignInfos) {
                            assign.setTraceId(traceId);
                            if (!CollectionUtils.isEmpty(assign.getOrders())) {
                                for (Order order : assign.getOrders()) {
                                    order.setRecommendScoreCountDownMill(System.currentTimeMillis() + order.getRecommendScoreCountDown() * 1000);
                                }
                            }
                        }
                        dispatchAssigns(assignInfos, 0);
                    }
                }


                // Reached only when the pull returned at least one assign that had not expired.
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Network or other errors: logs for vip_assign, send dot 203 only while the app is
                // in the foreground, report failure with code "-1" and call onFailure.
                if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
                    //The interface called the exclusive group to request order
                    LongChainLog.Companion.logLongChain("requestMessageFail", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), finalIsNeedBlockState, finalKnightType,
                            "", (e.getMessage() == null ? "" : e.getMessage()), dotBundle.getSourceFrom(), "", uree);
                }
                boolean isActivity = AppStateUtil.isForeground(DadaApplication.getInstance());
                if (isActivity) {
                    DotReporter.reportDot(new DotInfo(203, dotBundle).addExtra("data", e.getMessage()));
                }
                reportPullResult(VoiceAssignManager.this, null, 0, "-1", e.getMessage(), traceId);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void showErrorToast(BaseException e) {
                if (!TextUtils.isEmpty(source) && source.equals("vip_assign")) {
                    LongChainLog.Companion.logLongChain("requestMessageFail", "exclusive", (WorkModeUtils.getCurrentWorkMode()), Transporter.get().getIs_open_push(), finalIsNeedBlockState, finalKnightType,
                            "", (e.getMessage() == null ? "" : e.getMessage()), dotBundle.getSourceFrom(), "", uree);
                }
                DotReporter.reportDot(new DotInfo(202, dotBundle).addExtra("data", getResponseBody()));
                if (callback != null) {
                    callback.onFailure();
                }

                reportPullResult(VoiceAssignManager.this, null, 0, getResponseBody() != null ? getResponseBody().getErrorCode() : "",
                        getResponseBody() != null ? getResponseBody().getErrorMsg() : e.getMessage() != null ? e.getMessage() : "", traceId);
                // The error body is handed to the shared error-code handling after the callback
                // and the report.
                ErrorCodeHandler.handleErrorBody(getResponseBody());

            }
        });
    }

    @Override
    public void release() {
        DevUtil.d("yjy-trace--->", "voice assignUtils release");
        pullEnabled = false;
        soundId = 0;
        SoundSettings.INSTANCE.setMinIntervalMs(0);
        stopAlert();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Inserts each new assign at the head with its creation time set to now, then removes the
     * first older entry with the same task id, scanning from index 1 so the new entry itself is
     * skipped. At most one duplicate is removed per insert.
     */
    public final void enqueueAssigns(List<TaskSystemAssign> system) {
        long delayTime = 0L;

        for (TaskSystemAssign toSave : system) {
            // Only the last assign's show time decides the delay, because the loop overwrites
            // delayTime each round.
            delayTime = toSave.getShowTime() - System.currentTimeMillis();
            toSave.setCreatedTime(System.currentTimeMillis());
            pendingAssigns.add(0, toSave);

            for (int i = 1; i < pendingAssigns.size(); ++i) {
                TaskSystemAssign exist = pendingAssigns.get(i);
                if (exist.getTask_Id() == toSave.getTask_Id()) {
                    pendingAssigns.remove(exist);
                    break;
                }
            }
        }

        // A negative delay is clamped to 0. A show time 2 s ahead posts AssignTaskEvent(1) on the
        // main handler after 2000 ms. An empty input still posts with delay 0 when the queue
        // already holds entries.
        if (pendingAssigns.size() > 0) {
            delayTime = delayTime >= 0L ? delayTime : 0L;
            AppContextHolder.getHandler().postDelayed(new Runnable() {
                public void run() {
                    EventBus.getDefault().post(new AssignTaskEvent(1));
                }
            }, delayTime);
        }

    }

    /**
     * Prunes expired assigns, turns the recommend notification on, then queues the new assigns. If
     * a prune is in progress elsewhere, the insert is retried once after 500 ms through
     * addPendingAssigns, which calls enqueueAssigns without checking the flag again.
     */
    public void dispatchAssigns(final List<TaskSystemAssign> system, int receiveType) {

        //Get rid of expired assigns
        startOrderTask(0L, false);

        PushNotifier.setRecommendNotice(AppContextHolder.getContext(), true);
        if (processing) {
            AppContextHolder.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addPendingAssigns(VoiceAssignManager.this, system);
                }
            }, 500L);
        } else {
            this.enqueueAssigns(system);
        }

    }


    /**
     * Read-append-write of the stored id list under "cache_unique_push_information"; ids are
     * appended even if already present.
     */
    public final void persistUniqueIds(List<TaskSystemAssign> assignInfos) {
        ArrayList<String> ids = SharedPrefs.getInstance().getStringList("cache_unique_push_information");
        for (TaskSystemAssign assign : assignInfos) {
            ids.add(String.valueOf(assign.getTask_Id()));
        }

        SharedPrefs.getInstance().putStringList("cache_unique_push_information", ids);
    }

    /**
     * 解析不同的标识转换成不同的用户行为
     */
    public final int getPullType(String source) {
        // Maps the source to the numeric pull type sent to the server: listen 2, recommend 1,
        // vip_assign 3, first_order 4, and null, empty or any other value 0.
        final AtomicInteger pullType = new AtomicInteger();
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "listen":
                    pullType.set(2);
                    break;
                case "recommend":
                    pullType.set(1);
                    break;
                case "vip_assign":
                    pullType.set(3);
                    break;
                case "first_order":
                    pullType.set(4);
                    break;
                default:
                    pullType.set(0);

            }
        } else {
            pullType.set(0);
        }
        return pullType.get();
    }

}
