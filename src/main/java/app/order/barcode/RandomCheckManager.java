/*
 * Runs delivery-side random checks for a single order, and a finish check for the current
 * transporter, through one lazily built singleton. Both random-check entry points fetch the
 * order's tasks at delivery node 1 and log the fetched and filtered task ids as real-time events.
 * They drop expired tasks and any type outside RandomCheckTypes.TYPE_NAMES, may play a spot-check
 * sound, and then open the random-check screen with what is left. handleRandomCheckWithSurvey
 * differs only when SyroTiaUtil.isPopEnabled() is true: it then reports the order through
 * SyroTiaUtil.reportFetched whenever nothing will be shown, and it passes its source to the
 * screen. checkTransporterFinish asks the transporter API whether the transporter can finish, and
 * runs the caller's callback unless the answer is 1.
 */
package app.order.barcode;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;

import java.util.ArrayList;
import java.util.HashMap;

import app.mvp.BaseView;
import app.common.permission.WorkModeUtils;
import app.delivery.api.DeliveryApi;
import app.navigation.RouteNavigator;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.api.ApiContainer;
import app.randomcheck.source.RandomCheckTypes;
import app.settings.sound.SoundSettings;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.VolumeController;

public class RandomCheckManager {
    /**
     * Taken from ApiContainer once, when the singleton is built, and shared by both random-check
     * methods; checkTransporterFinish instead looks up the transporter API on every call.
     */
    public final DeliveryApi api = ApiContainer.getInstance().getDeliveryApi();

    /**
     * The JVM creates INSTANCE the first time Holder is touched, which is the first getInstance
     * call, and class initialization makes that creation happen only once.
     */
    public static class Holder {
        public static final RandomCheckManager INSTANCE = new RandomCheckManager();
        public static RandomCheckManager getInstance() {
            return INSTANCE;
        }
    }
    public static RandomCheckManager getInstance() {
        return Holder.getInstance();
    }
    /**
     * Private, so the Holder instance stays the only one.
     */
    private RandomCheckManager() {
    }
    /**
     * Posts the current transporter id to checkCanFinish. A canFinish of 1 hands control to the
     * app config's handleCanFinish with the same view, and onFinish is never run. Every other
     * outcome, including network errors and failed responses, runs onFinish.
     */
    public void checkTransporterFinish(BaseView view, Runnable onFinish) {
        HashMap<String, Object> map = EventParams.of("transporterId", Transporter.getUserId()).getParams();
        ApiContainer.getInstance().getTransporterApi().checkCanFinish(map).subscribe(view, new DadaProgressSubscriber<JSONObject>(view) {
            @Override
            public void onDadaSuccess(JSONObject jsonObject) {
                // fastjson's getIntValue yields 0 when the key is missing, so a body without
                // canFinish falls to the else branch and runs onFinish.
                if (jsonObject.getIntValue("canFinish") == 1) {
                    DadaApplication.getInstance().getAppConfig().handleCanFinish(view);
                }else {
                    onFinish.run();
                }
            }

            // The base handling runs first and then onFinish, so a network error lets the finish
            // flow continue just as a non-1 answer would.
            @Override
            public void onDadaError(Throwable throwable) {
                super.onDadaError(throwable);
                onFinish.run();
            }

            // A failed API response takes the same path as a network error.
            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                onFinish.run();
            }
        });
    }

    /**
     * Fetches the order's random-check tasks with the current work mode and delivery node 1. On
     * success it filters them and opens the random-check screen; on error or failure it only logs,
     * so no screen appears. The result arrives asynchronously and nothing is returned.
     */
    public void handleRandomCheck(final long orderId) {
        // Logged before the request, so every attempt is recorded, including one that never gets
        // an answer.
        AppLogSender.setRealTimeLog("1006518", EventParams.of("orderId", orderId).put("node", 1).getParams());
        api.getRandomCheckTasks(EventParams.create().put("orderId", orderId)
                        .put("workmode", WorkModeUtils.getCurrentWorkMode())
                        .put("deliveryNode", 1).getParams())
                .subscribeWithOptions(null, false, false, new DadaApiSubscriber<ArrayList<RandomCheckTask>>() {
                    @Override
                    public void onDadaSuccess(ArrayList<RandomCheckTask> randomCheckTasks) {
                        // Records the ids of all fetched tasks as a JSON array string before any
                        // filtering, expired ones included.
                        if (randomCheckTasks != null && CollectionUtils.isNotEmpty(randomCheckTasks)) {
                            com.alibaba.fastjson.JSONArray arr = new com.alibaba.fastjson.JSONArray();
                            for (RandomCheckTask t : randomCheckTasks) {
                                arr.add(t.getTaskId());
                            }
                            AppLogSender.setRealTimeLog("1006521", EventParams.of("orderId", orderId).put("node", 1).put("taskId", arr.toString()).getParams());
                        }
                        //过滤出需要展示的快检
                        ArrayList<RandomCheckTask> needShowTasks = new ArrayList<>();
                        if (randomCheckTasks != null) {
                            for (RandomCheckTask task : randomCheckTasks) {
                                // A task is dropped only when it both enables expiry and has no
                                // seconds left. For example, enableExpire true with remainSecond 0
                                // is skipped, while enableExpire false with remainSecond 0 is
                                // kept.
                                if (task.isEnableExpire() && task.getRemainSecond() <= 0) {
                                    continue;
                                }
                                // A task is kept only if its type equals one of the allowed names
                                // exactly, case included; the break stops a task from being added
                                // twice when a name repeats in the array.
                                String[] allowedTypes = RandomCheckTypes.TYPE_NAMES;
                                for (String s : allowedTypes) {
                                    if (s.equals(task.getTaskType())) {
                                        needShowTasks.add(task);
                                        break;
                                    }
                                }
                            }
                        }
                        // Set when any shown task has type selfie or meal_box; these are the only
                        // types that can trigger the spot-check sound.
                        boolean shouldAlertSelfie = false;
                        com.alibaba.fastjson.JSONArray taskIds = null;
                        if (CollectionUtils.isNotEmpty(needShowTasks)) {
                            taskIds = new com.alibaba.fastjson.JSONArray();
                            for (RandomCheckTask t : needShowTasks) {
                                taskIds.add(t.getTaskId());
                                if("selfie".equals(t.getTaskType()) || "meal_box".equals(t.getTaskType()) ){
                                    shouldAlertSelfie = true;
                                }
                            }
                            AppLogSender.setRealTimeLog("1006523", EventParams.of("orderId", orderId).put("node", 1).put("taskId", taskIds.toString()).getParams());
                        }
                        // With nothing to show, no sound plays, event 1006524 is not logged and no
                        // screen opens.
                        if (CollectionUtils.isEmpty(needShowTasks)) {
                            return;
                        }
                        // Stays null unless the sound is played, and then holds current over max
                        // media volume; a current volume of 7 and a maximum of 15 give 7/15.
                        String audioData = null;
                        if(shouldAlertSelfie){
                            if(SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.EQUIPMENT_SPOT_CHECK)){
                                VolumeController.Companion volumeHelper = VolumeController.Companion;
                                audioData = volumeHelper.getCurrentVolume(AppContextHolder.getContext()) + "/" + volumeHelper.getMaxVolume(AppContextHolder.getContext());
                                // Loop 0 plays the asset once; playAssetSound checks the same
                                // reminder setting again before it queues the load.
                                SoundVibrator.getInstance().playAssetSound("equipment_spot_check.mp3", 0, VolumeSettingType.EQUIPMENT_SPOT_CHECK);
                            }
                        }
                        AppLogSender.setRealTimeLog("1006524", EventParams.of("orderId", orderId).put("node", 1).put("taskId", taskIds != null ? taskIds.toString() : "").put("mediaVolume", audioData).getParams());
                        // Opens the screen with only the filtered tasks, node 1 and an empty last
                        // argument.
                        RouteNavigator.openRandomCheckForOrder(needShowTasks, 1, orderId, "");
                    }

                    // Errors and failed responses are only logged; the user sees nothing.
                    @Override
                    public void onDadaError(Throwable throwable) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.of("orderId", orderId).put("node", 1).getParams());
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.of("orderId", orderId).put("node", 1).getParams());
                    }
                });
    }

    /**
     * Uses the same fetch, filter, sound and logging as handleRandomCheck, with two changes when
     * the pop setting is on. Each path that shows no screen reports this order to
     * SyroTiaUtil.reportFetched with a null second argument, and the screen is opened with the
     * given source.
     */
    public void handleRandomCheckWithSurvey(final long orderId, final RandomCheckSource source) {
        // With the pop setting off, the call falls back to handleRandomCheck, which ignores source
        // and never calls reportFetched.
        if (!SyroTiaUtil.isPopEnabled()) {
            handleRandomCheck(orderId);
            return;
        }
        AppLogSender.setRealTimeLog("1006518", EventParams.of("orderId", orderId).put("node", 1).getParams());
        // A single-element list built once and shared by the three reportFetched calls in the
        // callbacks below.
        final ArrayList<Long> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        api.getRandomCheckTasks(EventParams.create().put("orderId", orderId)
                        .put("workmode", WorkModeUtils.getCurrentWorkMode())
                        .put("deliveryNode", 1).getParams())
                .subscribeWithOptions(null, false, false, new DadaApiSubscriber<ArrayList<RandomCheckTask>>() {
                    @Override
                    public void onDadaSuccess(ArrayList<RandomCheckTask> randomCheckTasks) {
                        if (randomCheckTasks != null && CollectionUtils.isNotEmpty(randomCheckTasks)) {
                            com.alibaba.fastjson.JSONArray arr = new com.alibaba.fastjson.JSONArray();
                            for (RandomCheckTask t : randomCheckTasks) {
                                arr.add(t.getTaskId());
                            }
                            AppLogSender.setRealTimeLog("1006521", EventParams.of("orderId", orderId).put("node", 1).put("taskId", arr.toString()).getParams());
                        }
                        //过滤出需要展示的快检
                        ArrayList<RandomCheckTask> needShowTasks = new ArrayList<>();
                        if (randomCheckTasks != null) {
                            for (RandomCheckTask task : randomCheckTasks) {
                                if (task.isEnableExpire() && task.getRemainSecond() <= 0) {
                                    continue;
                                }
                                String[] allowedTypes = RandomCheckTypes.TYPE_NAMES;
                                for (String s : allowedTypes) {
                                    if (s.equals(task.getTaskType())) {
                                        needShowTasks.add(task);
                                        break;
                                    }
                                }
                            }
                        }
                        boolean shouldAlertSelfie = false;
                        com.alibaba.fastjson.JSONArray taskIds = null;
                        if (CollectionUtils.isNotEmpty(needShowTasks)) {
                            taskIds = new com.alibaba.fastjson.JSONArray();
                            for (RandomCheckTask t : needShowTasks) {
                                taskIds.add(t.getTaskId());
                                if ("selfie".equals(t.getTaskType())
                                        || "meal_box".equals(t.getTaskType())) {
                                    shouldAlertSelfie = true;
                                }
                            }
                            AppLogSender.setRealTimeLog("1006523",
                                    EventParams.of("orderId", orderId)
                                            .put("node", 1)
                                            .put("taskId", taskIds.toString())
                                            .getParams());
                        }

                        // Covers both a null or empty fetch and a fetch whose tasks were all
                        // filtered out; when tasks are shown, reportFetched is not called here.
                        if (CollectionUtils.isEmpty(needShowTasks)) {
                            SyroTiaUtil.reportFetched(orderIds, null);
                            return;
                        }

                        String audioData = null;
                        if (shouldAlertSelfie) {
                            if (SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.EQUIPMENT_SPOT_CHECK)) {
                                VolumeController.Companion volumeHelper = VolumeController.Companion;
                                audioData = volumeHelper.getCurrentVolume(AppContextHolder.getContext()) + "/" + volumeHelper.getMaxVolume(AppContextHolder.getContext());
                                SoundVibrator.getInstance().playAssetSound("equipment_spot_check.mp3", 0,
                                        VolumeSettingType.EQUIPMENT_SPOT_CHECK);
                            }
                        }
                        AppLogSender.setRealTimeLog("1006524",
                                EventParams.of("orderId", orderId)
                                        .put("node", 1)
                                        .put("taskId", taskIds != null ? taskIds.toString() : "")
                                        .put("mediaVolume", audioData)
                                        .getParams());
                        // Unlike handleRandomCheck, this passes the caller's source on to the
                        // screen.
                        RouteNavigator.openRandomCheckWithSource(needShowTasks, 1, orderId, "", source);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.of("orderId", orderId).put("node", 1).getParams());
                        // A network error still counts as fetched for the pop check, so the order
                        // is reported with no tasks.
                        SyroTiaUtil.reportFetched(orderIds, null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.of("orderId", orderId).put("node", 1).getParams());
                        SyroTiaUtil.reportFetched(orderIds, null);
                    }
                });
    }
}
