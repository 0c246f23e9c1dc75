package app.web.cookie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AppForegroundEvent;
import com.velvafen.mobile.delivery.event.EmptyBtnEvent;
import com.velvafen.mobile.delivery.event.GoConversationDetailEvent;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.delivery.event.ShowPushImaxEvent;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.DirectPushList;
import com.velvafen.mobile.delivery.pojo.EnterPriseInvitationInfo;
import com.velvafen.mobile.delivery.pojo.FullTimeDialogResult;
import com.velvafen.mobile.delivery.pojo.Imax;
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import com.velvafen.mobile.delivery.pojo.LuodiBasketQuestionnaireInfo;
import com.velvafen.mobile.delivery.pojo.OfflineCountResult;
import com.velvafen.mobile.delivery.pojo.ScheduleAndGridInfo;
import com.velvafen.mobile.delivery.pojo.WifiScanConfigBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.ordersetting.AutoOrderStatus;
import com.velvafen.mobile.delivery.pojo.ordersetting.UpdateOrderSettingSwitchResult;
import com.velvafen.mobile.delivery.pojo.reservation.ReservationExist;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.common.permission.DateUtils2;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.SystemLogger;
import mqtt.client.MqttManager;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.OrderActionApi;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.launch.DadaDetailRequestManager;
import app.navigation.agreement.AgreementDialog;
import app.mqtt.push.MqttUtils;
import app.net.api.ApiContainer;
import k.i.g.f.m.workflow.NodeAction;
import k.i.g.f.m.workflow.TaskNode;
import k.i.g.f.m.workflow.Workflow;
import k.i.g.f.m.workflow.WorkflowNode;
import app.platform.client.module.im.receive.ImMsgReceiveListener;
import app.battery.collection.LocationUploadManager;
import app.login.register.LoginFlow;
import app.push.PushClickTracker;
import app.common.permission.AutoOrderHelper;
import app.common.permission.OrderTaskService;
import app.common.permission.PermissionUtil;
import app.common.permission.WorkModeUtils;
import app.order.status.DetailPageGate;
import app.async.fix.AsyncTaskExecutorFix;
import app.event.gateway.LocationPermissionUtils;
import app.message.dispatch.MessageDispatcher;
import app.common.offline.OfflineControl;
import k.i.k.file.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter<FullTimeView> {
    public TaskOperationApi transporterApi;
    public OrderTaskService statusView;
    public OrderActionApi dispatchSwitchApi;
    public LoginFlow authHelper;

    public boolean workModeSwitched = false;
    public Disposable offlineTimer;
    public Workflow workflowChain;
    public boolean isHookMessageEnabled = false;
    public boolean autoOrderRequesting = false;
    public boolean autoOrderEnabled = false;

    public ScheduleAndGridInfo scheduleInfo;
    public long lastLocationTime = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable checkGridRunnable = () -> {
        checkGrid();
    };

    /**
     * The cached value, or "6" when none is cached, is applied before the request so PhoneInfo has
     * a value while it is in flight; only a non-null response overwrites it.
     */
    public void fetchVehicleReportType() {
        PhoneInfo.vehicleReportType = SharedPrefs.defaultPrefs().getString("key_vehicle_report_type", "6");
        ApiContainer.getInstance().getMainService().getVehicleReportType(Collections.emptyMap())
                .enqueue(getView(), new DadaApiSubscriber<JSONObject>() {
                    @Override
                    public void onDadaSuccess(JSONObject result) {
                        if (result != null) {
                            String vehicleReportType = result.getString("vehicleReportType");
                            PhoneInfo.vehicleReportType = vehicleReportType;
                            SharedPrefs.defaultPrefs().putString("key_vehicle_report_type", vehicleReportType);
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                    }
                });
    }


    /**
     * Does nothing when logged out; errors are silent. On success, action 3 and status 1 are
     * posted with the body.
     */
    public void fetchServiceNotice() {
        if (!Transporter.isLogin()) {
            return;
        }

        transporterApi.fetchEntryConfig(Transporter.getUserId())
                .compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribe(
                        new LegacyApiSubscriber<ResponseBody>() {
                            @Override
                            public void showErrorToast(BaseException e) {

                            }

                            @Override
                            public void onSuccess(ResponseBody data) {
                                ServiceNoticeEvent serviceNoticeEvent = new ServiceNoticeEvent();
                                serviceNoticeEvent.setAction(3);
                                serviceNoticeEvent.setStatus(1);
                                serviceNoticeEvent.setBody(data);
                                EventBus.getDefault().post(serviceNoticeEvent);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }
                );
    }

    /**
     * Each run posts the next one, which gives a repeating check until removeTimer or detachView.
     */
    private void checkGrid() {
        // Periodic checks show the banner, not the dialog, and skip the location-age test.
        checkSchedule(false, false);
        DevUtil.d("grid-trace--->", "checkGridRunnable");
        startGridTimer();
    }

    /**
     * The detail endpoint is chosen by the new-detail gate. A null orderTaskId opens the plain
     * order detail.
     */
    public void fetchOrder(long orderId, Long orderTaskId) {
        (DetailPageGate.isFeatureAllowed()
                ? ApiContainer.getInstance()
                .getNewRestClient().getOrderDetail(orderId, Transporter.getUserId(), WorkModeUtils.getWorkMode(),
                        GrayscaleUtil.isNewProcessEnabled(), false)
                : ApiContainer.getInstance()
                        .getMainService().getOrderDetail(orderId, Transporter.getUserId(),
                                WorkModeUtils.getWorkMode(), GrayscaleUtil.isNewProcessEnabled()))
                .executeWithOptions(getView(), false, true, new DadaProgressSubscriber<Order>(getView()) {
            @Override
            public void onDadaSuccess(Order result) {
                if (orderTaskId == null) {
                    RouteNavigator.openOrderDetail(null, result, null, null);
                } else {
                    RouteNavigator.openOrderDetailTask(null, orderTaskId);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                MainProcessManager.Companion.getInstance().showDemotionDialog(response.getErrorCode(), null);
            }

            @Override
            public void onDadaError(Throwable error) {

            }
        });
    }

    /**
     * Runs only for crowd or full-time mode when push is open; otherwise the node completes at
     * once.
     */
    public NodeAction createOpenPushNode() {
        return new NodeAction() {
            @Override
            public void registerCallback(final WorkflowNode node) {

                if (WorkModeUtils.isCrowdOrFullTimeMode() && Transporter.get().isOpenPush()) {
                    ApiContainer.getInstance().getOrderService().queryPushStatus()
                            .enqueue(getView(), new DadaApiSubscriber<JSONObject>() {
                        @Override
                        public void onDadaSuccess(JSONObject result) {
                            // getInteger returns a boxed value, so a missing "result" key throws
                            // on unboxing and updateOpenPush is not reached.
                            if (result.getInteger("result") == 1) {
                                getView().dismissGrid();
                            }

                            updateOpenPush(node);
                        }

                        @Override
                        public void onDadaError(Throwable e) {
                            super.onDadaError(e);
                            updateOpenPush(node);
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            super.onDadaFailure(apiResponse);
                            updateOpenPush(node);
                        }
                    });
                } else {
                    node.onCompleted();
                }
            }
        };
    }

    /**
     * Every callback completes the node first, so the chain moves on whether or not the refresh
     * succeeds.
     */
    public final void updateOpenPush(final WorkflowNode node) {
        Transporter.updateIsOpenPush(new Transporter.OpenPushCallBack() {
            @Override
            public void success() {
                // Only on success is the status view cancelled before it resumes.
                node.onCompleted();
                statusView.cancel();
                statusView.resume();
            }

            @Override
            public void error(Throwable throwable) {
                node.onCompleted();
                statusView.resume();
            }

            @Override
            public void fail(String errorMsg) {
                node.onCompleted();
                statusView.resume();
            }

        });
    }

    /**
     * Replaces the callback of the activity thread's internal handler through reflection, so the
     * messages listed below are routed through this presenter before the handler's own handling.
     * Any reflection failure is thrown to the caller, and the callback is then never installed.
     */
    public void hookActivityThread() throws Exception {
        // A remote config value other than 1 skips the whole hook; the default of 1 leaves it on
        // when the key is absent.
        int hookTag = RemoteConfig.getInt("a_hook_activity_thread", 1);
        DevUtil.d("MainPresenter", "Hook Tag == " + hookTag);
        if (hookTag != 1) {
            return;
        }
        final Class<?> activityThreadClass =
                Class.forName("android.app.ActivityThread");
        final Method activityThreadMethod =
                activityThreadClass.getDeclaredMethod("currentActivityThread");
        final Object activityThread =
                activityThreadMethod.invoke(null);

        final Field mHField =
                activityThreadClass.getDeclaredField("mH");
        mHField.setAccessible(true);
        final Handler activityHandler = (Handler) mHField.get(activityThread);
        Field callbackField =
                Handler.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        // Only above Android P is message 159 caught here; on older releases the flag stays false
        // and that message reaches the default handling unless another case below matches it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            isHookMessageEnabled = true;
        }
        // Setting mCallback overwrites any callback already installed on that handler; the earlier
        // one is not chained.
        callbackField.set(activityHandler, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Checked before the switch so that, when the flag is on, message 159 is consumed
                // here even though the switch does not list it.
                if (isHookMessageEnabled && msg.what == 159) {
                    safeHandleMessage(msg, activityHandler);
                    return true;
                }

                // For these codes the message is handled here and true is returned, so Handler
                // skips its own dispatch and the message is not processed twice.
                switch (msg.what) {
                    case 115:
                    case 116:
                    case 137:
                    case 114:
                    case 122:
                        safeHandleMessage(msg, activityHandler);
                        return true;
                    // An AndroidRuntimeException while handling this code ends the process instead
                    // of letting it propagate; other exception types still escape.
                    case 134:
                        try {
                            activityHandler.handleMessage(msg);
                        } catch (AndroidRuntimeException e) {
                            Process.killProcess(Process.myPid());
                        }
                        return true;
                }

                // Returning false lets Handler.dispatchMessage fall through to its normal
                // handleMessage for every other code.
                return false;
            }
        });

        // Runs only after the hook is in place; the early return for a disabled hook skips it too.
        AsyncTaskExecutorFix.reapplyFix();
    }

    /**
     * Any Throwable from the real handler, Errors included, is swallowed and reported under log
     * key 10503, so a crash in these messages leaves the process running.
     */
    public final void safeHandleMessage(Message msg, final Handler activityHandler) {
        try {
            activityHandler.handleMessage(msg);
        } catch (final Throwable e) {
            e.printStackTrace();
            // Reporting is guarded separately so a failure while logging cannot escape the handler
            // callback.
            try {
                AppLogSender.setAccumulateLog("10503", e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Does nothing unless a transporter exists with push open and the mode is crowd or full time.
     */
    public void refreshSchedule(final boolean isRefreshOnClick, boolean needDelayCheck) {
        if (Transporter.get() == null || !Transporter.get().isOpenPush()) {
            return;
        }

        if (!WorkModeUtils.isCrowdOrFullTimeMode()) {
            return;
        }

        ApiContainer.getInstance().getMainService().getScheduleAndGridInfo().enqueue(getView(), false, false,
                new DadaProgressSubscriber<ScheduleAndGridInfo>(getView()) {
                    @Override
                    public void onDadaSuccess(ScheduleAndGridInfo result) {
                        // A null enableCheck counts as disabled. The old schedule is dropped and
                        // the grid hidden, so the periodic check stops.
                        if (result != null && Boolean.TRUE.equals(result.getEnableCheck())) {
                            scheduleInfo = result;
                            checkSchedule(isRefreshOnClick, needDelayCheck);
                            // The pending check is removed before a new one is posted, so repeated
                            // refreshes keep only one timer.
                            removeTimer();
                            startGridTimer();
                        } else {
                            scheduleInfo = null;
                            getView().hideScheduleGrid();
                            removeTimer();
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {

                    }
                });
    }


    /**
     * The dialog is shown only when showLocation is true; otherwise the banner is used. Both need
     * today's schedule to match while the location is outside the polygon.
     */
    public final void checkSchedule(boolean showLocation, boolean needLocationGap) {
        if (scheduleInfo == null) {
            return;
        }

        if (!canLocate(needLocationGap)) {
            return;
        }

        if (scheduleInfo.hitCurrentDaySchedule() && !scheduleInfo.hitPolygonContainsPoint()) {
            if (showLocation) {
                if (getView() != null) {
                    getView().showScheduleInfo(scheduleInfo);
                }
            } else {
                if (getView() != null) {
                    getView().showGridInfo(scheduleInfo);
                }
            }

        } else {
            if (getView() != null) {
                getView().hideScheduleGrid();
            }
        }
    }

    /**
     * Needs fine and background location permission, a fresh fix when a gap is requested, and a
     * known location; any miss leaves the grid UI unchanged.
     */
    public final boolean canLocate(boolean needLocationGap) {
        return PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && LocationPermissionUtils.INSTANCE.hasBackgroundLocationPermission()
                && isLocationFresh(needLocationGap)
                && PhoneInfo.hasLocated();
    }

    // 距离上次定位结束未超过配置的间隔（秒）时视为定位有效
    public final boolean isLocationFresh(boolean needLocationGap) {
        if (!needLocationGap) {
            return true;
        }
        // With the default gap of 30 the fix must be under 30000 ms old; a fix exactly 30 s old is
        // stale.
        int gapSeconds = RemoteConfig.getInt("a_beyond_grid_locate_gap", 30);
        DevUtil.d("grid-trace--->", "currentTimeMillis：" + System.currentTimeMillis());
        DevUtil.d("grid-trace--->", "lastLocateEndTime：" + PhoneInfo.lastLocateEndTime);
        return System.currentTimeMillis() - PhoneInfo.lastLocateEndTime < gapSeconds * 1000L;
    }

    public void resetWorkModeSwitched() {
        workModeSwitched = false;
    }

    public boolean isWorkModeSwitched() {
        return workModeSwitched;
    }

    /**
     * Only bundles from a notification with both push_id and stat_key are tracked.
     */
    public void handleNotificationIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String from = bundle.getString("source_from", "");
        if (!"from_notification".equals(from)) {
            return;
        }

        String pushId = bundle.getString("push_id");
        String statKey = bundle.getString("stat_key");

        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(statKey)) {
            return;
        }

        PushClickTracker.onPushClicked(pushId, statKey);
    }

    /**
     * A successful result is stored; the tabs are refreshed only after a network error when count
     * is true.
     */
    public final void queryOfflineCount(final boolean count) {
        ApiContainer.getInstance().getMainService().getOfflineCount()
                .enqueue(getView(), new DadaApiSubscriber<OfflineCountResult>() {
            @Override
            public void onDadaSuccess(OfflineCountResult data) {
                OfflineControl.setCountResult(data);
            }

            @Override
            public void onDadaError(Throwable e) {
                if (count) {
                    getView().refreshTabs();
                }
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {

            }
        });
    }

    /**
     * Safe to call more than once; the field is nulled either way.
     */
    public final void cancelOfflineTimer() {
        if (offlineTimer != null && !offlineTimer.isDisposed()) {
            LogUtil.instance.logLong("offline", "定时器取消");
            offlineTimer.dispose();
        }
        offlineTimer = null;
    }

    /**
     * An interval of zero or less starts no timer. Example: 60 s posts the check after 60000 ms.
     */
    public final void startGridTimer() {
        if (scheduleInfo != null && scheduleInfo.getIntervalInSeconds() > 0) {
            DevUtil.d("grid-trace--->", "startTimer");
            mainHandler.postDelayed(checkGridRunnable, scheduleInfo.getIntervalInSeconds() * 1000L);
        }

    }

    public void removeTimer() {
        DevUtil.d("grid-trace--->", "removeTimer");
        mainHandler.removeCallbacks(checkGridRunnable);
    }


    /**
     * Any running chain is disposed first, so two chains never drive the same dialogs at once.
     */
    public void startWorkflow(boolean offline) {
        if (workflowChain != null) {
            workflowChain.dispose();
        }
        // Nodes are given as id and action; whether the chain runs by insertion order or by id is
        // decided by Workflow. Each action must call node.onCompleted() on every path, or the
        // steps after it never start.
        workflowChain = new Workflow.WorkflowBuilder()
                .addNode(TaskNode.create(20, createContractNode()))
                .addNode(TaskNode.create(41, createOpenPushNode()))
                .addNode(TaskNode.create(50, createImaxNode()))
                .addNode(TaskNode.create(60, createEnterpriseNode()))
                .addNode(TaskNode.create(10, createDispatchNode(offline)))

                .addNode(TaskNode.create(70, createLuodiBoxNode()))
                .addNode(TaskNode.create(80, createWifiScanNode()))
                .build();

        workflowChain.start();
    }


    /**
     * Completes only the node that is currently running. It throws a NullPointerException if
     * startWorkflow has not run yet.
     */
    public void cancelWorkflow() {
        workflowChain.completeCurrent();
    }

    /**
     * Shows the enterprise invitation for instant, hotel and smart service modes only; all other
     * modes and logged-out users complete at once.
     */
    public final NodeAction createEnterpriseNode() {
        return new NodeAction() {
            @Override
            public void registerCallback(WorkflowNode node) {
                DevUtil.d("workflow", "workNode " + node.getId() + " checkThirdEnterpriseInvitation");
                if (!Transporter.isLogin()) {
                    node.onCompleted();
                    return;
                }

                if (!WorkModeUtils.isInstantMode() && !WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
                    node.onCompleted();
                    return;
                }
                ApiContainer.getInstance().getMainService().getEnterpriseStatus(Transporter.getUserId())
                        .setShowError(false).enqueue(getView(), new DadaApiSubscriber<EnterPriseInvitationInfo>() {
                    // On success the node is not completed here, so the chain waits until the view
                    // completes it after the subtitle is shown.
                    @Override
                    public void onDadaSuccess(EnterPriseInvitationInfo data) {
                        getView().showSubtitle(data.toUrl());
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        node.onCompleted();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        node.onCompleted();
                    }
                });
            }
        };
    }

    /**
     * When signing is needed, the node stays open while the warning is shown; every other outcome,
     * including errors, completes it.
     */
    public final NodeAction createContractNode() {
        return new NodeAction() {
            @SuppressLint("CheckResult")
            @Override
            public void registerCallback(WorkflowNode node) {
                DevUtil.d("workflow", "workNode " + node.getId() + " queryTransporterContract");
                ApiContainer.getInstance().getMainService().getContractUrl2()
                        .compose(RxHelper.retryAndShowDialog(getView(), false))
                        .as(getView().bindAutoDisposable())
                        .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                            @Override
                            public void showErrorToast(BaseException e) {
                                node.onCompleted();
                            }

                            @Override
                            public void onSuccess(ResponseBody ob) {
                                Integer needSign = ob.getContentChildAs("need_sign", Integer.class);
                                String contractUrl = ob.getContentChildAsString("contract_url");
                                // needSign is unboxed, so a response without need_sign throws here
                                // instead of completing the node.
                                if (needSign == 1 && !TextUtils.isEmpty(contractUrl)) {
                                    getView().showWarning(contractUrl);
                                } else {
                                    node.onCompleted();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                node.onCompleted();
                            }

                        });
            }
        };
    }

    public final NodeAction createDispatchNode(final boolean offline) {
        return new NodeAction() {
            @Override
            public void registerCallback(final WorkflowNode node) {

                checkAgreementIfNeeded(offline, node);
            }
        };
    }

    /**
     * Logged-out users and offline runs complete the node here; otherwise the agreement check
     * completes it.
     */
    private void checkAgreementIfNeeded(boolean offline, final WorkflowNode node) {
        DevUtil.d("workflow", "workNode " + node.getId() + " checkNecessaryAgreementIfNeed");

        if (!Transporter.isLogin()) {
            node.onCompleted();
            return;
        }

        if (!offline) {
            EventParams params = EventParams.create()
                    .put("platformMode", 99)
                    .put("platformActionScene", 1)
                    .put("workMode", PhoneInfo.curWorkMode)
                    .put("workModeActionScene", 2);
            // The agreement dialog receives the node and is relied on to complete it once the
            // check finishes.
            AgreementDialog.checkNecessaryAgreement(node, params.getParams(), getView(), -1);
        } else {
            node.onCompleted();
        }
    }

    /**
     * The view is read once, when the node is built; a view that is not ActivityMain makes the
     * node finish straight away.
     */
    public final NodeAction createWifiScanNode() {
        BaseView view = getView();
        ActivityMain mainActivity = null;
        if (view instanceof ActivityMain) {
            mainActivity = (ActivityMain) getView();
        }
        ActivityMain finalMainActivity = mainActivity;
        return node -> {
            if (finalMainActivity == null) {
                node.onCompleted();
                return;
            }
            WifiManager wifiManager =
                    (WifiManager) DadaApplication.getInstance()
                            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiScanConfigBean configBean =
                    JsonUtil2.parseObject(RemoteConfig.getString("a_dada_wifi_scan", ""), WifiScanConfigBean.class);

            // Only show modes 1 and 3 can prompt. A missing or unparsable config yields null and
            // skips the prompt.
            if (configBean != null && configBean.getShowMode() != null
                    && (configBean.getShowMode() == 1 || configBean.getShowMode() == 3)) {
                // Starts as true so an exception from isScanAlwaysAvailable counts as scanning
                // available, and no dialog is shown.
                boolean wifiOn = true;
                try {
                    wifiOn = wifiManager.isScanAlwaysAvailable();
                } catch (Exception e) {
                }
                if (!wifiOn) {
                    AppLogSender.setRealTimeLog("1002020", EventParams.create()
                            .put("workMode", WorkModeUtils.getWorkMode()).getParams());
                    // Without a showFreq value the event is logged but no dialog is shown.
                    if (configBean.getShowFreq() != null) {
                        long lastTime = SharedPrefs.defaultPrefs().getLong("key_wifi_show_last_time", 0L);
                        int showCount = SharedPrefs.defaultPrefs().getInt("key_wifi_show_count", 0);

                        // The counter is per calendar day. For example, with showFreq 2, the
                        // dialog can appear twice today, and then again from tomorrow because a
                        // last time on another day resets the count to 0.
                        if (!DateUtils2.isToday(lastTime)) {
                            showCount = 0;
                        }
                        if (showCount < configBean.getShowFreq()) {
                            DadaApplication.getInstance().getAppConfig().showWifiScanTipsDialog(finalMainActivity);
                            // Time and count are written in one editor so they always update
                            // together.
                            SharedPrefs.defaultPrefs().getPreferences()
                                    .edit()
                                    .putLong("key_wifi_show_last_time", System.currentTimeMillis())
                                    .putInt("key_wifi_show_count", showCount + 1)
                                    .apply();
                        }
                    }
                }
            }
            // Reached on every path after the null-activity check, so this node never holds up the
            // chain.
            node.onCompleted();
        };
    }

    /**
     * The requesting flag drops overlapping calls until the current request ends. Every ending
     * path must clear it, or later calls are ignored.
     */
    public void fetchAutoOrderStatus(final boolean init, int workMode) {
        if (autoOrderRequesting) {
            return;
        }
        autoOrderRequesting = true;

        transporterApi.fetchSettings(workMode)
                .compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribe(
                        new LegacyProgressSubscriber<ResponseBody>(getView()) {
                            @Override
                            public void showErrorToast(BaseException e) {
                                super.showErrorToast(e);
                                autoOrderEnabled = false;
                                autoOrderRequesting = false;
                            }

                            @Override
                            public void onSuccess(ResponseBody data) {
                                if (data != null && data.getContent() != null) {
                                    List<AutoOrderStatus.AutoOrder> autoOrders = data.getContentAsList(
                                            AutoOrderStatus.AutoOrder.class);
                                    // An empty list leaves autoOrderEnabled unchanged, and only
                                    // the first entry is used.
                                    if (autoOrders != null && autoOrders.size() > 0) {
                                        AutoOrderHelper.enabled = autoOrders.get(0).getShowStatus();
                                        AutoOrderHelper.introUrl = autoOrders.get(0).getLink();
                                        AutoOrderHelper.dialogType = autoOrders.get(0)
                                                .getPropertyValue();
                                        autoOrderEnabled = true;
                                        getView().updateAutoOrder(autoOrders.get(0), init);
                                        EventBus.getDefault().post(new EmptyBtnEvent());
                                    }
                                }

                                autoOrderRequesting = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                autoOrderEnabled = false;
                                autoOrderRequesting = false;
                            }
                        });
    }


    /**
     * The switch is set to the server's result on success and set back to its old state on any
     * failure, so the UI matches the server.
     */
    public void switchAutoOrder(final boolean on) {
        final String dispatchValue = on ? "1" : "0";

        dispatchSwitchApi.fetchPaymentInfo(Transporter.getUserId(),
                        "transporter_dispatch", dispatchValue, false)
                .setShowError(false).executeWithProgress(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaSuccess(JSONObject result) {
                        // A null code would throw when unboxed here.
                        UpdateOrderSettingSwitchResult r = JsonUtil2.parseObject(result.toJSONString(), UpdateOrderSettingSwitchResult.class);

                        if (r.getCode() == 1) {
                            AutoOrderHelper.dialogType = dispatchValue;
                            getView().setSwitchChecked(on);
                            if (on) {
                                DDToast.showSuccess("已开启自动抢单");
                            } else {
                                DDToast.showSuccess("已关闭自动抢单");
                            }

                            EventBus.getDefault().post(new EmptyBtnEvent());
                        } else {
                            getView().setSwitchChecked(!on);
                            DDToast.showFailure("操作失败");
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        getView().setSwitchChecked(!on);
                        DDToast.showFailure("操作失败");
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        getView().setSwitchChecked(!on);
                        DDToast.showFailure("操作失败");
                    }
                });
    }

    /**
     * Error code 11001 logs out and sets auth state 1; any other failure reports the server
     * message.
     */
    public void authCheck(Map<String, Object> map) {
        if (!APKCareUtil.canRunNow()) {
            return;
        }
        DevUtil.d("MainPresenter", "authCheck()--main");
        ApiContainer.getInstance().getAuthService().verifyLogin(map)
                .enqueue(getView(), new DadaProgressSubscriber<LoginRegisterResult>(getView()) {
                    @Override
                    public void onDadaSuccess(LoginRegisterResult result) {
                        if (result != null) {
                            authHelper.onLoginSuccess(getView(), result);
                        } else {
                            APKCareUtil.onLoginError(AppContextHolder.getContext().getString(R.string.auth_login_info_error));
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        APKCareUtil.onLoginError(AppContextHolder.getContext().getString(R.string.auth_request_net_error));
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        if (TextUtils.equals(apiResponse.getErrorCode(), "11001")) {
                            super.onDadaFailure(apiResponse);
                            RouteNavigator.openNewLogin(false);
                            APKCareUtil.sendProcessLogin(1);
                        } else {
                            APKCareUtil.onLoginError(apiResponse.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Needs login, crowd or full-time mode and remote switch a_is_open_reservation_task turned on.
     */
    public void refreshReservationTask() {
        if (!Transporter.isLogin()) {
            return;
        }

        if (!WorkModeUtils.isCrowdOrFullTimeMode()) {
            return;
        }

        // 远程配置为0，不用发送
        if (RemoteConfig.getInt("a_is_open_reservation_task", 0) == 0) {
            return;
        }

        // 首页引导尚未展示过时不请求
        if (WorkModeUtils.isCrowdOrFullTimeMode()
                && DrawerToggleActivity.isHomeGuideEnabled
                && !SharedPrefs.defaultPrefs().getBoolean("has_showed_home_guide_" + Transporter.getUserId(),
                true)) {
            return;
        }


        ApiContainer.getInstance().getMainService().checkNearbyWaitExist()
                .enqueue(getView(), new DadaApiSubscriber<ReservationExist>() {
                    @Override
                    public void onDadaSuccess(ReservationExist data) {
                        if (getView() != null) {
                            getView().showReservation(data);
                        }
                    }
                });
    }

    /**
     * 查询下线单数量，adCode 不存在时轮询等待 adCode
     */
    public void refreshOfflineStatus(boolean first) {

        if (!isDeliveryMode()) {
            cancelOfflineTimer();
            return;
        }

        LogUtil.instance.logLong("offline", "adcode可能不存在，先直接请求");
        // Cancels any earlier poll so only one timer is alive.
        cancelOfflineTimer();
        queryOfflineCount(first);

        if (!PhoneInfo.hasAdCode()) {
            LogUtil.instance.logLong("offline", "adCode不存在，启动轮询");
            // The first tick comes after 0 ms. Dropping under backpressure skips ticks when the
            // main thread falls behind.
            offlineTimer = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long i) throws Exception {

                            LogUtil.instance.logLong("offline", "adcode 定时器");
                            if (!isDeliveryMode()) {
                                LogUtil.instance.logLong("offline", "轮询过程中条件不再满足，取消定时器");
                                cancelOfflineTimer();
                                return;
                            }
                            // The timer is cancelled before the second query, so the count is
                            // requested only once after adCode shows up.
                            if (PhoneInfo.hasAdCode()) {
                                cancelOfflineTimer();
                                LogUtil.instance.logLong("offline", "adcode 获取到了，取消定时器");
                                queryOfflineCount(first);
                            }
                        }
                    });
        }

    }

    /**
     * Logged-out users are never in delivery mode.
     */
    public final boolean isDeliveryMode() {
        if (!Transporter.isLogin()) {
            return false;
        }

        return WorkModeUtils.isCrowdOrFullTimeMode()
                || WorkModeUtils.isHotelMode()
                || WorkModeUtils.isSmartServiceMode();
    }

    public void fetchHearLossStatus() {
        ApiContainer.getInstance().getMainService().getHearLossStatus()
                .enqueue(getView(), new DadaApiSubscriber<JSONObject>() {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        PhoneInfo.setIsHearLossUser(data.getBoolean("hearLoss"));
                    }

                    @Override
                    public void onDadaError(Throwable e) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    /**
     * Period resets run only when the daemon service is running and has an upload manager.
     */
    public final void stopDaemonService() {
        if (SystemLogger.isServiceRunning(DadaApplication.getInstance(),
                AwesomeDaemonService.class.getCanonicalName())) {
            LocationUploadManager locationUploadManager =
                    AwesomeDaemonService.getLocationUploadManager();
            if (locationUploadManager != null) {
                locationUploadManager.resetLocationPeriod();
                locationUploadManager.resetLocationUploadPeriod();
            }
        }
    }

    public void refreshTransporterInfo() {
        DadaDetailRequestManager.fetchDetail(new DadaDetailRequestManager.DetailCallback() {
            @Override
            public void onSuccess(Transporter transporter) {
                if (getView() != null) {
                    getView().showTitle(transporter.getAvatar_url());
                    if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                        getView().setStartWorkButtonEnabled(!transporter.isSleep());
                    }
                    getView().setAutoOrderEnabled(transporter.isSpecialMan());
                }
                refreshOrderFilterState();
            }

            // A failed detail fetch falls back to a full transporter update without a progress
            // callback.
            @Override
            public void onFailure() {
                updateTransporter(null);
            }
        });
    }

    /**
     * The stored time is a string compared by calendar date; an empty value is left to DateUtils2.
     */
    public final boolean isOrderFilterExpired() {
        return DateUtils2.isDifferentDate(System.currentTimeMillis(),
                lastOrderFilterTime());
    }

    /**
     * The prompt is checked only when logged in and not sleeping, at most once per date, and only
     * in crowdsourcing mode; every other case hides it.
     */
    public void refreshOrderFilterState() {
        if (Transporter.isLogin() && !Transporter.get().isSleep()) {

            if (!isOrderFilterExpired()) {
                return;
            }
            if (WorkModeUtils.isCrowdsourcingMode()) {
                String info =
                        SharedPrefs.userPrefs().getString("order_filter_prompt_info", "");
                // A cached prompt is reused; only an empty cache makes a network call.
                if (TextUtils.isEmpty(info)) {
                    fetchOrderFilterPrompt();
                } else {
                    if (getView() != null) {
                        getView().showErrorText(info);
                    }
                }
            } else {
                if (getView() != null) {
                    getView().hideOrderFilterPrompt();
                }
            }
        } else {
            if (getView() != null) {
                getView().hideOrderFilterPrompt();
            }
        }
    }

    public final String lastOrderFilterTime() {
        return SharedPrefs.defaultPrefs().getString("last_show_order_filter_time", "");
    }

    public void fetchOrderFilterPrompt() {
        ApiContainer.getInstance().getMainService().getOrderFilterPrompt(Transporter.getUserId())
                .enqueue(getView(), new DadaApiSubscriber<String>() {
                    @Override
                    public void onDadaSuccess(String data) {
                        SharedPrefs.userPrefs().putString("order_filter_prompt_info", data);
                        getView().showErrorText(data);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        // A failure stores an empty string, so the next expired check requests
                        // again.
                        SharedPrefs.userPrefs().putString("order_filter_prompt_info", "");
                        getView().showErrorText("");
                    }
                });
    }

    /**
     * The callback is started only after the login check, so a logged-out call never calls
     * onStart. Every ending path calls onComplete.
     */
    public void updateTransporter(final ProgressCallback callback) {
        if (!Transporter.isLogin()) {
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        Transporter.update(2, true,
                new Transporter.UpdateTransporterCallBack() {
                    @Override
                    public void success(Transporter transporter) {
                        if (callback != null) {
                            callback.onComplete();
                        }

                        // A null transporter still ends the progress callback but skips updating
                        // the UI.
                        if (transporter == null) {
                            return;
                        }

                        if (getView() != null) {
                            getView().showTitle(transporter.getAvatar_url());
                            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                                getView().setStartWorkButtonEnabled(!transporter.isSleep());
                            }
                            getView().setAutoOrderEnabled(transporter.isSpecialMan());
                        }
                        refreshOrderFilterState();
                    }

                    @Override
                    public void error(Throwable tr) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void fail(String info) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    public void refreshAvatar() {
        if (!Transporter.isLogin()) {
            return;
        }

        Transporter.update(1, false,
                new Transporter.UpdateTransporterCallBack() {

                    @Override
                    public void success(Transporter transporter) {
                        if (transporter == null) {
                            return;
                        }

                        if (getView() != null) {
                            getView().showTitle(transporter.getAvatar_url());
                        }
                    }

                    @Override
                    public void error(Throwable tr) {
                    }

                    @Override
                    public void fail(String info) {
                    }
                });
    }

    public final NodeAction createLuodiBoxNode() {
        return new NodeAction() {
            @Override
            public void registerCallback(WorkflowNode node) {
                DevUtil.d("workflow", "workNode " + node.getId() + " checkLuodiExpressBox");
                if (!Transporter.isLogin()) {
                    node.onCompleted();
                    return;
                }
                boolean isInstantMode = WorkModeUtils.isInstantMode();
                if (!isInstantMode) {
                    node.onCompleted();
                    return;
                }
                ApiContainer.getInstance().getMessageService().getNeedShowExpressBox(Transporter.getUserId())
                        .enqueue(getView(), new DadaApiSubscriber<LuodiBasketQuestionnaireInfo>() {
                            @Override
                            public void onDadaSuccess(LuodiBasketQuestionnaireInfo data) {
                                if (data.needShow()) {
                                    getView().showConfirm(data.getUrl());
                                }
                                node.onCompleted();
                            }

                            @Override
                            public void onDadaError(Throwable e) {
                                node.onCompleted();
                            }

                            @Override
                            public void onDadaFailure(ApiResponse apiResponse) {
                                node.onCompleted();
                            }
                        });
            }
        };
    }


    /**
     * Connects only when the MQTT client reports it is not connected, so repeated calls do not
     * reconnect.
     */
    public final void ensureNettyConnected() {
        if (!MqttManager.getInstance().isConnected()) {
            MqttUtils.connect();
        }
    }

    public void reconnect() {
        ensureNettyConnected();
    }

    /**
     * Checked in this order, so the first mode that matches wins; an unsupported mode leaves the
     * home unchanged.
     */
    public void showWorkModeHome() {
        if (WorkModeUtils.isExpressFreightMode()) {
            getView().showPartnerModeHome();
        } else if (WorkModeUtils.isInstantMode()) {
            getView().showInstantModeHome();
        } else if (WorkModeUtils.isHotelMode()) {
            getView().showHotelModeHome();
        } else if (WorkModeUtils.isSmartServiceMode()) {
            getView().showSmartServiceModeHome();
        } else if (WorkModeUtils.isCrowdsourcingMode()) {
            getView().showCrowdsourcingModeHome();
        } else if (WorkModeUtils.isFullTimeMode()) {
            getView().showAlternateModeHome();
        } else if (WorkModeUtils.isKnownMode(PhoneInfo.curWorkMode)) {
            getView().showDefaultModeHome();
        }
    }

    public void requestBackgroundLocation() {
        if (LocationPermissionUtils.INSTANCE.isAlwaysDialogShown()) {
            return;
        }
        // 位置权限没开
        if (!PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }

        // 已开启后台获取定位权限
        if (LocationPermissionUtils.INSTANCE.hasBackgroundLocationPermission()) {
            return;
        }

        if (!PermissionUtil.wasRationaleShown("key_refuse_background_location_permission")) {
            return;
        }

        // 一个小时之内弹出过不再弹出
        if (System.currentTimeMillis() - lastLocationTime <= 60 * 60 * 1000) {
            return;
        }

        transporterApi.checkFeatureEnabled()
                .enqueue(getView(), new DadaProgressSubscriber<Boolean>(getView()) {
                    @Override
                    public void onDadaSuccess(Boolean data) {
                        // The time is recorded even when the feature is off, so the one-hour wait
                        // applies either way.
                        lastLocationTime = System.currentTimeMillis();
                        if (data == null || !data) {
                            return;
                        }

                        getView().showLoadingTip();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {

                    }
                });

    }

    /**
     * The node is never completed here; the view, through requestImax, must complete it or the
     * chain stalls.
     */
    public final NodeAction createImaxNode() {
        return new NodeAction() {
            @Override
            public void registerCallback(WorkflowNode node) {
                DevUtil.d("workflow", "workNode " + node.getId() + " fetchImax");
                if (getView() != null) {
                    getView().requestImax();
                }
            }
        };
    }


    public void fetchImax(int status) {
        if (!Transporter.isLogin()) {
            return;
        }

        ApiContainer.getInstance()
                .getNewRestClient()
                .getImaxPromotion(Transporter.getUserId(), 2000, status)
                .execute(new DadaApiSubscriber<Imax>() {
                    @Override
                    public void onDadaSuccess(Imax data) {
                        if (data == null || TextUtils.isEmpty(data.getScreen_url())) {
                            return;
                        }
                        EventBus.getDefault().post(new ShowPushImaxEvent(data, ShowPushImaxEvent.Type.PUSH));
                    }

                    @Override
                    public void onDadaError(Throwable e) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    /**
     * Needs an attached view, a logged-in user and the app in the foreground; the view is checked
     * again when the response arrives.
     */
    public void checkFullTimeDialog() {
        if (getView() == null) {
            return;
        }
        if (!Transporter.isLogin()) {
            return;
        }

        if (!PhoneInfo.isForeGround) {
            return;
        }

        ApiContainer.getInstance().getMainService().getFullTimePushEvent(1)
                .enqueue(getView(), new DadaApiSubscriber<FullTimeDialogResult>(false) {
                    @Override
                    public void onDadaSuccess(FullTimeDialogResult data) {
                        if (data == null || getView() == null) {
                            return;
                        }
                        getView().showFullTimeResult(data);
                    }

                    @Override
                    public void onDadaError(Throwable e) {

                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    /**
     * Work mode "5" skips direct push. The fetch runs 10 s later on the calling thread's looper,
     * so this must be called from a thread that has a Looper.
     */
    public void scheduleDirectPush() {
        if (!Transporter.isLogin()) {
            return;
        }

        if ("5".contentEquals(WorkModeUtils.getWorkMode())) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login is checked again because the user may log out during the delay.
                if (!Transporter.isLogin()) {
                    return;
                }

                ApiContainer.getInstance().getMessageService().getDirectPushList()
                        .enqueue(getView(), new DadaApiSubscriber<DirectPushList>() {
                            @Override
                            public void onDadaSuccess(DirectPushList data) {
                                if (data != null && data.getNoticeList() != null) {
                                    for (int i = 0; i < data.getNoticeList().size(); i++) {
                                        JSONObject msg = data.getNoticeList().getJSONObject(i);
                                        // Each notice needs type and content; a missing content
                                        // object throws and stops the rest of the list.
                                        MessageDispatcher.dispatchMessage(msg.getInteger("type"),
                                                msg.getJSONObject("content").toJSONString());
                                    }
                                }
                            }
                        });
            }
        }, 10 * 1000);
    }

    public interface ProgressCallback {
        void onStart();

        void onComplete();
    }


    /**
     * Registers with EventBus after attaching, so events always find a view; detachView
     * unregisters.
     */
    public void attach(FullTimeView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    /**
     * The schedule is cleared and every pending callback on mainHandler is removed before
     * detaching, so no grid check runs against a view that is gone.
     */
    @Override
    public void detachView() {
        scheduleInfo = null;
        mainHandler.removeCallbacksAndMessages(null);
        cancelOfflineTimer();
        super.detachView();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForegroundEvent(AppForegroundEvent event) {
        if (PhoneInfo.isForeGround) {
            refreshReservationTask();
        }
    }

    /**
     * Sticky, so the last work mode event is delivered when this presenter registers. Gray keys
     * are updated even when the rest is skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateWorkModeEvent(UpdateWorkModeEvent event) {

        List<String> keyList = new ArrayList<>();
        keyList.add("sidebar_v2_gray_control");
        keyList.add("NEW_PROCESS");
        GrayscaleUtil.requestGrayScenes(keyList);

        // Switches triggered by the activity return early, so the check below always sees false
        // for that flag.
        if (getView() == null || event.isFromActivitySwitch()) {
            return;
        }

        workModeSwitched = true;

        event.getItem();
        stopDaemonService();
        getView().updateWorkMode(event.getItem());
        refreshReservationTask();
        // This chain is local and not kept in workflowChain, so startWorkflow and cancelWorkflow
        // cannot dispose or complete it.
        if (!event.isFromActivitySwitch() && event.isRealWorkModelChanged()) {
            Workflow tmp = new Workflow.WorkflowBuilder()
                    .addNode(TaskNode.create(20, createContractNode()))
                    .addNode(TaskNode.create(41, createOpenPushNode()))
                    .addNode(TaskNode.create(60, createEnterpriseNode()))
                    .addNode(TaskNode.create(10, createDispatchNode(false)))
                    .addNode(TaskNode.create(70, createLuodiBoxNode()))
                    .build();
            tmp.start();
        }


    }


    /**
     * Partner mode opens chat without fetching a chat config; other modes fetch it first.
     */
    public void openConversationDetail(GoConversationDetailEvent event) {
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (WorkModeUtils.isExpressFreightMode()) {
            if (event.getMsgBean() == null) {
                RouteNavigator.openConversation(
                        event.getOrder(),
                        event.getDeliveryId(),
                        event.getThirdOrderNo(),
                        event.getOrderReceiverName(),
                        event.getImNickName(),
                        event.getImDDPin(),
                        event.getImDDAppId(),
                        event.getSessionId(),
                        event.getPersonType(),
                        null);
            } else {

                ImMsgReceiveListener.openChat(activity, event.getMsgBean(), null);
            }
            return;
        }
        BaseView view = null;
        // A progress view is used only when opening from event fields; for a message bean the
        // request runs without a view.
        if (activity instanceof BaseView
                && event.getMsgBean() == null) {
            view = (BaseView) activity;
        }
        // The sender pin is normalized before the config lookup; the app id is passed as given.
        String senderPin =
                DistanceFormatter.normalize(event.getMsgBean() == null
                        ? event.getImDDPin()
                        : event.getMsgBean().msgParam.sender);
        ApiContainer.getInstance()
                .getMainService()
                .getImChatConfig(senderPin, event.getMsgBean() == null
                        ? event.getImDDAppId()
                        : event.getMsgBean().msgParam.senderApp)
                .enqueue(view, false, true, new DadaProgressSubscriber<ChatConfig>(view) {

                    @Override
                    public void onDadaSuccess(ChatConfig chatConfig) {
                        // The top activity is read before the request, so a null activity drops
                        // the result.
                        if (activity == null) {
                            return;
                        }
                        if (event.getMsgBean() != null) {
                            ImMsgReceiveListener.openChat(activity, event.getMsgBean(), chatConfig);
                        } else {
                            RouteNavigator.openConversation(
                                    event.getOrder(),

                                    event.getDeliveryId(),

                                    event.getThirdOrderNo(),

                                    event.getOrderReceiverName(),

                                    event.getImNickName(),

                                    event.getImDDPin(),

                                    event.getImDDAppId(),

                                    event.getSessionId(),

                                    event.getPersonType(),
                                    chatConfig);
                        }
                    }
                });
    }
}
