/*
 * Manages system-assigned tasks for the logged-in courier: it pulls them from the server, keeps
 * them in a shared list with the newest first, prunes those that have timed out or been handled,
 * and alerts with vibration and a sound. The list, sound pool, vibrator, timers and flags are
 * static, so every instance shares them. Changes are announced with local broadcasts:
 * new_assign_tasks after adding, order_change after a delete that asks for it, and
 * assign_status_change after toggling work status. init must run before sounds play; the play
 * paths call it when the pool is null, and release frees the pool and clears the audio flag.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.AssignDeleteTaskEvent;
import com.velvafen.mobile.android.http.ErrorCodeHandler;
import com.velvafen.mobile.android.operation.OrderAlertOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.netty.model.PushUploadDataManager;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.TimeUtils;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

public class AssignUtils implements com.velvafen.mobile.android.utils.IAssignUtils {

    private Context context;
    /**
     * Upper bound on the number of entries getAssignTask returns.
     */
    private int maxCount = 50;
    private boolean showAssignMark = true;
    private int allAssignValue = -1;
    private AssignTipsCollect tipsCollect;
    //声音振动器
    private static Vibrator vibrator;
    /**
     * Timer and task for the three-times alert; startVbThree replaces them on each call and stopVb
     * clears them.
     */
    private static Timer threeTimer;
    private static TimerTask threeTask;
    private static SoundPool soundPool;
    private EventBus eventBus;
    /**
     * Sample id set by the load-complete callback; until that callback runs it keeps its earlier
     * value, 0 at first.
     */
    static int soundId = 0;
    private static int voiceCount = 0;
    private static int overTimeAccount = 5;

    public static final int ASSIGN_TASK_PULL_UPDATE_TIME = 5;
    private static boolean isAlertTaskAssign = false;//系统派单开关
    private static int pullVersion = 0;//请求任务标记

    /**
     * Pending assignments, newest at index 0. Deletes swap in a new list instead of removing
     * entries in place.
     */
    private static List<TaskSystemAssign> taskHeaderList = new ArrayList<>();
    /**
     * True while deleteOverTimeTaskAndTargetId scans the list; addData defers its insert by 500 ms
     * when it sees this set.
     */
    private static boolean isDelteing = false;

    IDadaApiV1 dadaApiV1;

    /**
     * Registers with the bus so that onHandleDeleteEvent receives AssignDeleteTaskEvent posts.
     */
    public AssignUtils(IDadaApiV1 dadaApiV1, Context context,EventBus eventBus) {
        this.dadaApiV1 = dadaApiV1;
        this.context = context;
        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    /**
     * The vibrator and pool are created only once across all instances. The pool holds one stream
     * at a time, and the clip it loads depends on whether isTetrisEnable is true when the pool is
     * first made.
     */
    @Override
    public void init() {
        if (vibrator == null) {
            vibrator = (Vibrator) Container.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(Container.getContext(), Transporter.isTetrisEnable() ? R.raw.voice_assign_notice_2 : R.raw.voice_get_asgin, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override public void onLoadComplete(SoundPool soundPool, int sampleId, int i1) {
                    soundId = sampleId;
                }
            });
        }
        // This flag is set true here and set false in release.
        SharedPreferencesHelper.getDefaultInstance().putBoolean("set_audio_volume", true);
    }

    @Override
    public void startVb() {
        if (vibrator != null) {
            vibrator.vibrate(1000);
        }
    }

    @Override
    public void startVbThree() {
        // Plays the alert three times, then stops its own timer
        if (soundPool == null) {
            init();
        }
        // Cancelling any earlier timer keeps only one three-times sequence running.
        if (threeTimer != null) {
            threeTimer.cancel();
        }
        voiceCount = 0;
        threeTimer = new Timer();
        threeTask = new TimerTask() {
            @Override
            public void run() {
                vibrator.vibrate(2000);
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                voiceCount++;
                if (voiceCount == 3) {
                    threeTimer.cancel();
                    threeTask.cancel();
                }
            }
        };
        // The first run is after 1 s and then every 3 s, so the alert plays at 1 s, 4 s and 7 s,
        // each time with a 2 s vibration.
        threeTimer.schedule(threeTask, 1000, 3000);
    }

    @Override
    public void startVoiceAmdVibrator() {
        if (vibrator != null) {
            vibrator.vibrate(1000);
        }
        // release() nulls soundPool, so after release this check runs init() again; a play
        // exception is caught below.
        if (soundPool == null) {
            init();
        }
        try {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopVb() {
        // Cancels any pending three-times sequence and any vibration in progress; nulling the
        // fields lets startVbThree start fresh.
        if (threeTask != null) {
            threeTask.cancel();
            threeTask = null;
        }
        if (threeTimer != null) {
            threeTimer.cancel();
            threeTimer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
    @Override
    public void release(){
        stopVb();
        SharedPreferencesHelper.getDefaultInstance().putBoolean("set_audio_volume", false);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
    @Override
    public void restOverTimeAccount() {
        overTimeAccount = 0;
    }

    /**
     * isAlertTaskAssign ends true only when logged in with auto_pull above 0 and push open. init
     * runs on each change from false to true, not on repeated calls while already on. The
     * over-time counter is reset in every case.
     */
    @Override
    public void toggleTaskAssignPull() {
        if (Transporter.isLogin()){
            if (Transporter.get().getAuto_pull() > 0 && Transporter.get().isOpenPush()){
                if (!isAlertTaskAssign){
                    DevUtil.d("qw","startpull");
                    isAlertTaskAssign = true;
                    init();
                }
            } else {
                if (isAlertTaskAssign) {
                    isAlertTaskAssign = false;
                }
            }
        } else {
            isAlertTaskAssign = false;
        }
        restOverTimeAccount();
    }

    @Override
    public void setPullVersion(int version) {
        pullVersion = version;
    }

    /**
     * When logged out, the listener gets onFiler and no request is made. Otherwise the request
     * carries the courier id, the current position from PhoneInfo, the running-order limit, delay,
     * the stored pullVersion and count.
     */
    @Override
    public void pullTask(int delay, final IAssignUtils.OnPullListener listener, int count) {
        DevUtil.d("qw","tag---" + delay);
        if (!Transporter.isLogin()) {
            if (listener != null) {
                listener.onFiler();
            }
            return;
        }
        final Transporter transporter = Transporter.get();
        dadaApiV1.pullTask(transporter.getId(), PhoneInfo.lat, PhoneInfo.lng, transporter.getLimit_running_count(), 1, delay, pullVersion, count, new ResponseCallback() {
            @Override public void onOk(ResponseBody responseBody) {
                DevUtil.d("qw",responseBody.getContent());
                // A missing order array skips all handling and goes straight to onSuccess; an
                // empty one also ends in onSuccess, after the alert extraction.
                List<TaskSystemAssign> assignList = responseBody.getContentChildsAs("order", TaskSystemAssign.class);
                if (assignList != null) {

                    OrderAlertOperation.getInstance().extractAlertOrder(assignList);

                    if (Arrays.isEmpty(assignList)) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        return;
                    }
                    // Logged with the first task id only, before expired entries are removed.
                    AppLogSender.setAccumulateLog("10012",
                            PushUploadDataManager.makeUploadMessage(assignList.get(0).getTask_Id(), User.get().getUserid()));
                    TaskSystemAssign assign;
                    for (Iterator iterator = assignList.iterator(); iterator.hasNext(); ) {
                        assign = (TaskSystemAssign)iterator.next();
                        // The expiry limit comes from config alert_order_expire_time_second,
                        // default 120, converted to ms. With the default, a task dispatched 130 s
                        // ago is 130000 > 120000 ms old, so it is dropped and logged as 10149. The
                        // iterator's remove is used because the list changes while it is walked.
                        if (System.currentTimeMillis() - assign.getDispatch_time() > (long)(ConfigUtil.getIntParamValue("alert_order_expire_time_second", 120) * 1000)) {
                            iterator.remove();
                            AppLogSender.setAccumulateLog("10149", PushUploadDataManager.makeUploadMessage(assign.getTask_Id(), User.get().getUserid()));
                        }
                    }
                    // If every task expired, this returns without calling the listener at all.
                    if (assignList.isEmpty()) {
                        return;
                    }

                    // Tasks are stored and alerted only when isTetrisEnable is true; fromPullTask
                    // 0 makes addData play the sound.
                    if (Transporter.isTetrisEnable()) {
                        addData(assignList, 0);
                    }
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override protected void onError(RetrofitError retrofitError) {
                if (listener != null) {
                    listener.onFiler();
                }
            }

            @Override public void onFailed(ResponseBody errorFromBody) {
                if (listener != null) {
                    listener.onFiler();
                }
                ErrorCodeHandler.handleErrorCode(errorFromBody, getActivity());
            }
        });
    }

    @Override
    public List<OrderTaskInfo> getAssignTask(int sourceFrom) {
        //获取订单数据前删除可能过期未删除的订单。
        deleteOverTimeTaskAndTargetId(0, false);
        List<OrderTaskInfo> tmpdatas = new ArrayList<>();
        // Takes entries from the head, newest first, up to maxCount; 60 pending tasks give 50
        // items.
        for (int i = 0; i < maxCount && i < taskHeaderList.size(); i++) {
            TaskSystemAssign assignTask = taskHeaderList.get(i);
            OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
            orderTaskInfo.setSourceFrom(sourceFrom);
            orderTaskInfo.setAssignTask(assignTask);
            tmpdatas.add(orderTaskInfo);
        }
        return tmpdatas;
    }

    /**
     * Prunes, shows the system-assign notification, then inserts. If a delete is running, the
     * insert waits 500 ms on the main handler, so the sound below can play before the tasks are in
     * the list. Only fromPullTask 0 plays sound and vibration.
     */
    @Override
    public void addData(final List<TaskSystemAssign> orderList, int fromPullTask) {

        deleteOverTimeTaskAndTargetId(0, false);
        NotificationUtil.showSystemAssignNotification(Container.getContext(), true);
        if (isDelteing) {
            Container.getHandler().postDelayed(new Runnable() {
                public void run() {
                    addAndSendCoast(orderList);
                }
            }, 500);
        } else {
            addAndSendCoast(orderList);
        }
        if (fromPullTask == 0) {
            startVoiceAmdVibrator();
        }

    }

    /**
     * Each task is stamped with the current time, from which deleteOverTimeTaskAndTargetId counts
     * its timeout, and is put at the head. The scan from index 1 removes the first older entry
     * with the same task id, so a re-sent task replaces its earlier copy and moves to the front.
     */
    final void addAndSendCoast(List<TaskSystemAssign> orderList) {
        for (TaskSystemAssign taskSystemAssign : orderList) {
            taskSystemAssign.setCreatedTime(System.currentTimeMillis());
            taskHeaderList.add(0, taskSystemAssign);
            for (int i = 1; i < taskHeaderList.size(); i++) {
                final TaskSystemAssign tmpOrder = taskHeaderList.get(i);
                if (tmpOrder.getTask_Id() == taskSystemAssign.getTask_Id()) {
                    taskHeaderList.remove(tmpOrder);
                    break;
                }
            }
        }
        // The broadcast goes out whenever the list holds anything, even if orderList was empty.
        if (taskHeaderList.size() > 0){
            sendAssginCoast("new_assign_tasks");
        }
    }

    private void sendAssginCoast(String action) {
        // Nothing is broadcast when logged out; a failing send is caught and printed.
        if (!Transporter.isLogin()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        try {
            LocalBroadcastManager.getInstance(Container.getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    @Override
    public void onHandleDeleteEvent(AssignDeleteTaskEvent event) {
        long task_id = event.getTaskId();
        boolean isSendBroadCast = event.isSendCoast();
        // Ids of 0 or below are ignored, so an event never triggers a prune-only pass.
        if (task_id > 0) {
            deleteOverTimeTaskAndTargetId(task_id, isSendBroadCast);
        }
    }

    /**
     * Synchronized so that two pruning passes don't interleave. Passing 0 prunes only expired
     * entries, unless some task has id 0.
     */
    @Override
    public synchronized void deleteOverTimeTaskAndTargetId(long task_id, boolean isSendCoast) {
        List<TaskSystemAssign> tmpList = new ArrayList<>();
        isDelteing = true;

        for (TaskSystemAssign taskSystemAssign : taskHeaderList) {
            // Remaining seconds = timeOut − seconds since createdTime; with timeOut 30 and a task
            // added 31 s ago this is −1, so the task is dropped. Each dropped entry, whether
            // expired or the target, is logged.
            int leftTime = taskSystemAssign.getTimeOut() - (int) ((System.currentTimeMillis() - taskSystemAssign.getCreatedTime()) / 1000);
            boolean isOverTime = leftTime <= 0;
            if (task_id != taskSystemAssign.getTask_Id() && !isOverTime) {
                tmpList.add(taskSystemAssign);
            } else {
                sendAssignLog(taskSystemAssign);
            }
            if (task_id == taskSystemAssign.getTask_Id()) {
                restOverTimeAccount();
            }
        }
        // The old list object is replaced, not modified, so any walk over it already under way is
        // not disturbed.
        taskHeaderList = tmpList;
        isDelteing = false;
        if (isSendCoast) {
            sendAssginCoast("order_change");
        }
        // An empty list hides the system-assign notification.
        if (taskHeaderList.size() == 0) {
            NotificationUtil.showSystemAssignNotification(Container.getContext(), false);
        }
    }

    private void sendAssignLog(TaskSystemAssign taskSystemAssign) {
        if (!Transporter.isLogin()) {
            return;
        }
        // Log 10025 carries the task id, a timestamp, the showLocaiotn list and the courier id;
        // the loop after it only builds a comma-joined string for the debug log.
        AppLogSender.setAccumulateLog("10025", JsonSerializer
                .toJson(ChainMap.create("task_id", taskSystemAssign.getTask_Id())
                        .put("log_time", TimeUtils.getTrueTimeStamp())
                        .put("status", taskSystemAssign.getShowLocaiotn())
                        .put("transporter_id", Transporter.get().getId()).map()));
        String assignStatusLogTmp = "";
        for (Object status : taskSystemAssign.getShowLocaiotn()) {
            assignStatusLogTmp = assignStatusLogTmp + status + ",";
        }
        DevUtil.d("qw", "发送日志" + taskSystemAssign.getId() + " status" + assignStatusLogTmp);
    }

    @Override
    public void assignOperation(boolean isPush, Activity activity) {
        toggleWorkStauts(isPush, activity);
    }

    /**
     * Does nothing when logged out. In the background it opens or closes push, and only if that
     * succeeds does it fetch the courier detail, so a success reaches onOk as the detail response.
     */
    @Override
    public void toggleWorkStauts(final boolean isToggoleOpen, Activity activity) {
        if (Transporter.isLogin()) {
            final ProgressDialog pd = Dialogs.progressDialog(activity, 1);

            new HttpAsyTask<Void, Void>(activity, pd) {
                @Override
                public void onOk(ResponseBody result) {
                    // A missing transporter keeps the stored one; either way, pulling is
                    // re-evaluated and the requested status is broadcast.
                    Transporter tmp = result.getContentChildAs("transporter", Transporter.class);
                    if (tmp == null) {
                        Log.e("xxxxx", "fail load detail in 5");
                    } else {
                        Transporter.put(tmp);
                    }
                    toggleTaskAssignPull();
                    sendStatusChangeBroadCast(isToggoleOpen);
                }

                @Override
                public void onFailed(ResponseBody errorFromBody) {
                    super.onFailed(errorFromBody);
                    // On failure the broadcast reports the stored push state instead of the
                    // requested one, so listeners see the status that still holds.
                    boolean isRes = (Transporter.isLogin() && Transporter.get().isOpenPush()) ? true : false;
                    sendStatusChangeBroadCast(isRes);
                }

                @Override
                protected void onError(RetrofitError retrofitError) {
                    super.onError(retrofitError);
                    boolean isRes = (Transporter.isLogin() && Transporter.get().isOpenPush()) ? true : false;
                    sendStatusChangeBroadCast(isRes);
                }

                @Override
                protected ResponseBody workInBackground(Void... voids) {
                    ResponseBody result = null;
                    if (isToggoleOpen) {
                        result = dadaApiV1.openPush(User.get().getUserid());
                    } else {
                        result = dadaApiV1.closePush(User.get().getUserid());
                    }
                    if (result.isOk()) {
                        result = dadaApiV1.dadaDetail(User.get().getUserid());
                    }

                    return result;
                }
            }.exec();
        }
    }

    /**
     * Sends assign_status_change with the boolean extra status; a false status also empties the
     * pending task list.
     */
    final void sendStatusChangeBroadCast(boolean isToggoleOpen) {
        Intent intent = new Intent();
        intent.setAction("assign_status_change");
        intent.putExtra("status", isToggoleOpen);
        try {
            LocalBroadcastManager.getInstance(Container.getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isToggoleOpen && taskHeaderList != null) {
            taskHeaderList.clear();
        }
    }

    @Override
    public AssignTipsCollect getAssignTips() {
        // Created once per instance and then reused; its three methods return fixed texts for the
        // close toast, the open toast and the switch label.
        if (tipsCollect == null) {
            tipsCollect = new IAssignUtils.AssignTipsCollect() {
                @Override
                public String toastClose() {
                    return "已收工了";
                }

                @Override
                public String toastOpen() {
                    return "开始接单了";
                }

                @Override
                public String switchTip() {
                    return "开工";
                }
            };
        }
        return tipsCollect;
    }

}
