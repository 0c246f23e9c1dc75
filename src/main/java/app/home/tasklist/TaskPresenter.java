/*
 * Drives the home task list: it hands list work (fetching, refreshing, removal, cancel) to a
 * delegate chosen per work mode, and it fetches side data for the attached view, such as newcomer
 * guides, unacknowledged dispatch orders, exclusive orders, entrances, random checks and grab
 * records. Delegates and card view helpers are cached in maps keyed by the work-mode string in
 * currentKey, and switchDelegate picks or builds one on attachView when no delegate exists or a
 * work-mode event has set workModeChanged. A refresh goes through getTask, which either calls the
 * delegate or, when throttled, calls resumeRefresh, which feeds ticks through refreshCallback into
 * a sampled Rx timer built on RefreshTicker. The constructor registers with EventBus and onDestroy
 * unregisters, and most methods call getView() or delegate directly, so they expect attachView to
 * have run first.
 */
package app.home.tasklist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard;
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrderDetail;
import com.velvafen.mobile.delivery.pojo.RestrictedTraining;
import com.velvafen.mobile.delivery.pojo.RightEntranceResult;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.WorkAddressResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.dot.DotFlowId;
import com.velvafen.mobile.delivery.utils.training.RestrictedTrainingManager;
import com.velvafen.mobile.timely.mytask.presenter.OrdinaryTaskViewHelper;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.alignment.tip.RecommendTaskFilter;
import app.applog.LongChainLog;
import app.common.permission.OnceLocator;
import app.common.permission.OrderDialogHandler;
import app.common.permission.WorkModeUtils;
import app.dot.report.DotReporter;
import app.dot.report.RequestIdGenerator;
import app.dot.report.UniqueOrderFlowIds;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.exceptionreport.RandomCheckFloatWindow;
import home.grab.GrabCardView;
import home.grab.GrabContract;
import home.grab.GrabContractView;
import k.i.g.f.m.homead.HomeAdView;
import app.base.mvp.BasePresenter;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import lib.permission.PermissionManager;
import app.page.adapter.ModelAdapter;
import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import app.util3.CollectionUtils;
import app.common.permission.DateUtils2;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.VolumeController;

public class TaskPresenter extends BasePresenter<GrabContractView> implements GrabContract {

    /**
     * App-wide config handler read once in the constructor; checkLocationAndRefresh uses it to ask
     * the user to turn GPS on.
     */
    public OrderDialogHandler appSettings;
    /**
     * Set to true by onUpdateWorkModeEvent and set back to false only by reset; switchDelegate
     * reads it but never clears it, so it stays true until reset is called.
     */
    public boolean workModeChanged;
    /**
     * The presenter that currently handles list calls. It is null until attachView runs
     * switchDelegate, and the forwarding methods and getTask use it without a null check.
     */
    public GrabContract delegate;
    /**
     * Handle of the sampled refresh timer from startRefreshTimer; resumeRefresh builds a new timer
     * only when this is null or already disposed.
     */
    public Disposable timerDisposable;

    /**
     * Work-mode key of the current delegate and card helper. It starts as "0" and switchDelegate
     * replaces it with WorkModeUtils.getCurrentWorkMode(), so getTaskHelper called before then
     * caches its helper under "0".
     */
    public String currentKey = "0";
    /**
     * One delegate per work-mode key, kept so that switching back to a mode reuses the instance
     * built for it earlier instead of creating another.
     */
    public HashMap<String, GrabContract> delegates = new HashMap<>(2);
    /**
     * Card view helpers per work-mode key, filled lazily by getTaskHelper.
     */
    public HashMap<String, GrabCardView> viewHelpers = new HashMap<>(2);

    /**
     * Written by the RefreshTicker constructor; resumeRefresh calls it to push one tick into the
     * timer stream.
     */
    public RefreshCallback refreshCallback;

    /**
     * One-shot location request with a 10 * 1000 = 10000 ms limit, started by refreshOrders. A fix
     * leads to getTask. On failure or timeout it still loads tasks if the phone has had any
     * earlier location, and otherwise resets the view's state.
     */
    public OnceLocator refreshTimer = new OnceLocator(10 * 1000, new OnceLocator.LocationCallback() {
        @Override
        public void onSuccess() {
            getTask();
        }

        @Override
        public void onFail() {
            // The callback can arrive after the view has been detached, so it stops here instead
            // of touching a null view.
            if (getView() == null) {
                return;
            }
            // An older location still counts, so the list loads whenever any location exists, even
            // if this request failed.
            if (PhoneInfo.hasLocated()) {
                onSuccess();
            } else {
                getView().resetState();
            }
        }

        @Override
        public void onTimeout() {
            // Same guard as onFail, because the timeout can also fire after the view is gone.
            if (getView() == null) {
                return;
            }
            if (PhoneInfo.hasLocated()) {
                onSuccess();
            } else {
                getView().resetState();
            }
        }
    });

    /**
     * Creating an instance registers it for EventBus events such as UpdateWorkModeEvent, so each
     * instance must reach onDestroy to be unregistered.
     */
    public TaskPresenter() {
        EventBus.getDefault().register(this);
        appSettings = DadaApplication.getInstance().getAppConfig();
    }

    /**
     * Hands the server's protection card to the card helper for the current work mode, which
     * getTaskHelper creates on demand.
     */
    public void loadNewUserProtectCard() {
        ApiContainer.getInstance().getDeliveryApi().getNewTransporterCard()
                .execute(getView(), new DadaApiSubscriber<NewUserProtectCard>(false) {
                    @Override
                    public void onDadaSuccess(NewUserProtectCard o) {
                        getTaskHelper().showNewUserProtect(o);
                    }
                });
    }

    /**
     * 拉取新人引导数据
     */
    public void loadNewcomerLeading() {
        // 1天只允许拉一次
        long newcomerLastRequestDate = SharedPrefs.getInstance().getLong("newcomerLastRequestDate" + Transporter.getUserId(), 0L);
        // The stored timestamp is kept per user id. It is written only when the server has nothing
        // to show, so on a day when a guide is returned the request runs again on each later call.
        if (DateUtils2.isToday(newcomerLastRequestDate)) {
            return;
        }

        ApiContainer.getInstance().getDeliveryApi().getTrainingGuideInfo()
                .execute(getView(), new DadaApiSubscriber<NewcomerLeadingInfo>(false) {
                    @Override
                    public void onDadaSuccess(NewcomerLeadingInfo entity) {
                        if (entity == null) {
                            return;
                        }
                        // A null popup flag counts as false. With no popup and no training names,
                        // today is recorded so the request is skipped for the rest of the day.
                        if (!Boolean.TRUE.equals(entity.isPopup()) && !CollectionUtils.isNotEmpty(entity.getTrainingNames())) {
                            SharedPrefs.getInstance().putLong("newcomerLastRequestDate" + Transporter.getUserId(), System.currentTimeMillis());
                            return;
                        }
                        // No date is stored here, so the guide can be fetched and shown again
                        // later the same day.
                        getView().showNewcomerGuide(entity);
                    }
                });
    }

    /**
     * 拉取无Ack订单
     */
    @SuppressLint("CheckResult")
    public void loadNoAckDispatchOrders() {
        // The subscriber handles at most one item per response: the loop stops at the first item
        // that has a supported event name, an attached view and at least one push event.
        DadaApiSubscriber<NoAckDispatchOrder> dadaApiSubscriber = new DadaApiSubscriber<NoAckDispatchOrder>(false) {
            @Override
            public void onDadaSuccess(NoAckDispatchOrder noAckDispatchOrder) {
                // A null response or an empty data list ends the call with nothing shown.
                if (noAckDispatchOrder == null || !CollectionUtils.isNotEmpty(noAckDispatchOrder.getData())) {
                    return;
                }
                List<NoAckDispatchOrder.DataBean> data = noAckDispatchOrder.getData();
                for (NoAckDispatchOrder.DataBean item : data) {
                    String pushEventName = item.getPushEventName();
                    if (TextUtils.isEmpty(pushEventName)) {
                        continue;
                    }
                    // Only three dispatch event names are handled, and items with any other name
                    // are skipped. The switch below assigns a dot flow id for each of these three
                    // names.
                    if (!("crowdsourcing.assign.order.event".equals(pushEventName) ||
                            "agent.crowd.assign.order.event".equals(pushEventName) ||
                            "order.change.transporter.event".equals(pushEventName))) {
                        continue;
                    }
                    // Without a view nothing can be shown, so the item is skipped and the loop
                    // moves on.
                    if (getView() == null) {
                        continue;
                    }
                    List<NoAckDispatchOrder.DataBean.PushEventsBean> pushEvents = item.getPushEvents();
                    if (!CollectionUtils.isNotEmpty(pushEvents)) {
                        continue;
                    }
                    // A fresh sequence id for each item that is shown ties its dot report and its
                    // long-chain logs together.
                    String sequenceId = RequestIdGenerator.generateId();
                    DotBundle dotBundle = null;
                    switch (pushEventName) {
                        case "crowdsourcing.assign.order.event":
                            dotBundle = new DotBundle(DotFlowId.ALGORITHMIC_DISPATCH.getValue(), 7, sequenceId);
                            break;
                        case "agent.crowd.assign.order.event":
                            dotBundle = new DotBundle(DotFlowId.DISPATCH_TABLE_ASSIGN.getValue(), 7, sequenceId);
                            break;
                        case "order.change.transporter.event":
                            dotBundle = new DotBundle(DotFlowId.ORDER_CHANGE_TRANSPORTER.getValue(), 7, sequenceId);
                            break;
                    }
                    // Each volume is written as current/max, for example "5/15". The ring, media,
                    // alarm, notification and call values are joined into one string that goes
                    // into the dot report.
                    String currentVolume = VolumeController.Companion.getRingVolume(AppContextHolder.getContext()) + "/" + VolumeController.Companion.getMaxRingVolume(AppContextHolder.getContext());
                    String mediaVolume = "";
                    mediaVolume += currentVolume;
                    mediaVolume += ",";
                    mediaVolume += "多媒体音量：";
                    mediaVolume += VolumeController.Companion.getMusicVolume(AppContextHolder.getContext()) + "/" + VolumeController.Companion.getMaxMusicVolume(AppContextHolder.getContext());
                    mediaVolume += "";
                    mediaVolume += VolumeController.Companion.getAlarmVolume(AppContextHolder.getContext()) + "/" + VolumeController.Companion.getMaxAlarmVolume(AppContextHolder.getContext());
                    mediaVolume += "";
                    mediaVolume += VolumeController.Companion.getNotificationVolume(AppContextHolder.getContext()) + "/" + VolumeController.Companion.getMaxNotificationVolume(AppContextHolder.getContext());
                    mediaVolume += "";
                    mediaVolume += VolumeController.Companion.getCallVolume(AppContextHolder.getContext()) + "/" + VolumeController.Companion.getMaxCallVolume(AppContextHolder.getContext());
                    // Reports code 200 with the whole response and the volume string before the
                    // order is shown.
                    DotReporter.reportDot(new DotInfo(200, dotBundle)
                            .addExtra("data", noAckDispatchOrder)
                            .addExtra("mediaVolume", mediaVolume)
                    );

                    // Writes the long-chain logs for this item before the view shows it.
                    handleDispatchEvent(pushEventName, item, dotBundle);
                    DevUtil.d("MqttOrPushMessage", "getNoAckDispatchOrder item=" + item.getPushEventName());

                    // Shows only this first qualifying item; the break leaves any later items in
                    // the response unshown during this call.
                    getView().showNoAckOrder(item);
                    break;
                }
            }

            @Override
            public void onDadaError(Throwable e) {
                // A null exception message is logged as an empty string; the failure branch below
                // does the same for a null error code or message.
                LongChainLog.Companion.logLongChain("requestMessageFail", "zbAssginBottom", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", e.getMessage() == null ? "" : e.getMessage(), -1, "", new JSONObject());
            }

            @Override
            public void onDadaFailure(ApiResponse responseBase) {
                LongChainLog.Companion.logLongChain("requestMessageFail", "zbAssginBottom", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, responseBase.getErrorCode() == null ? "" : responseBase.getErrorCode(), responseBase.getErrorMsg() == null ? "" : responseBase.getErrorMsg(), -1, "", new JSONObject());
            }
        };
        // Fetches the push event list and passes 0 as its argument.
        ApiContainer.getInstance().getDeliveryApi().getPushEventList(0).execute(getView(), dadaApiSubscriber);
    }

    /**
     * Sampling window in milliseconds for startRefreshTimer, read from remote config. It falls
     * back to 1000 when the lookup throws.
     */
    public final int getContinueRefreshDelay() {
        try {
            return RemoteConfig.getInt("task_refresh_delay_continue", 1000);
        } catch (Exception e) {
            return 1000;
        }
    }

    /**
     * Throttle window in milliseconds for getTask, read from remote config. It falls back to 2000
     * when the lookup throws.
     */
    public final int getRefreshDelay() {
        try {
            return RemoteConfig.getInt("task_refresh_delay", 2000);
        } catch (Exception e) {
            return 2000;
        }
    }

    /**
     * The grayscale vehicle flag picks which restricted-task endpoint to call, and only the
     * vehicle one sends event params. A null result shows nothing.
     */
    public void showRestrictedTraining(final FragmentActivity activity, final RelativeLayout container) {
        (GrayscaleUtil.isVehicleEnabled()
                ? ApiContainer.getInstance().getDeliveryApi().getProfileRestrictedTaskList(EventParams.create().getParams())
                : ApiContainer.getInstance().getDeliveryApi().getRestrictedTaskList())
                .execute(getView(), new DadaApiSubscriber<RestrictedTraining>(false) {
                    @Override
                    public void onDadaSuccess(RestrictedTraining entity) {
                        if (entity == null) {
                            return;
                        }
                        RestrictedTrainingManager.INSTANCE.show(activity, container, entity);
                    }
                });
    }

    /**
     * The response content is parsed into RightEntranceResult and passed to showEntrance. On error
     * or failure, showEntrance(null) is called after the base handling, so the view gets a call
     * whatever the outcome.
     */
    @SuppressLint("CheckResult")
    public void loadRightEntrance() {
        ApiContainer.getInstance().getDeliveryApi().getRightsEntrance()
                .compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new DadaApiSubscriber<ResponseBody>(false) {
                    @Override
                    public void onDadaSuccess(ResponseBody entity) {
                        RightEntranceResult rightEntranceResult = JsonUtil2.parseObject(entity.getContent(), RightEntranceResult.class);

                        getView().showEntrance(rightEntranceResult);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        getView().showEntrance(null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        getView().showEntrance(null);
                    }
                });
    }

    /**
     * Shows the exclusive passive order popup only when the server returns content and its order
     * id differs from the last alerted id in preferences. This method only reads that key and
     * never writes it.
     */
    @SuppressLint("CheckResult")
    public void loadUniquePassiveOrder() {
        ApiContainer.getInstance().getDeliveryApi().getVipAssignPopOrder()
                .compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {

                    @Override
                    public void showErrorToast(BaseException error) {
                        super.showErrorToast(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (!TextUtils.isEmpty(responseBody.getContent())) {
                            UniquePassiveOrder uniquePassiveOrder = responseBody.getContentAs(UniquePassiveOrder.class);
                            String lastAlertId = SharedPrefs.getInstance().getString("unique_passive_alert_order_id");
                            // The order id is turned into a string before it is compared with the
                            // stored id.
                            if (!lastAlertId.equals(String.valueOf(uniquePassiveOrder.getOrderId()))) {
                                getView().showPassiveOrder(uniquePassiveOrder);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Returns the helper cached for currentKey. If none exists it creates an
     * OrdinaryTaskViewHelper and stores it under that key, so later calls for the same mode get
     * the same instance.
     */
    public GrabCardView getTaskHelper() {
        // 防止空指针
        GrabCardView grabCardView = viewHelpers.get(currentKey);
        if (grabCardView != null) {
            return grabCardView;
        }
        OrdinaryTaskViewHelper helper = new OrdinaryTaskViewHelper();
        viewHelpers.put(currentKey, helper);
        return helper;
    }

    /**
     * Always passes the pop flag to the real-time log. It opens the URL only when the flag is
     * exactly TRUE and the URL is not empty, and a null entity does nothing.
     */
    public void loadWorkAddress() {
        ApiContainer.getInstance().getDeliveryApi().getWorkAddress()
                .execute(getView(), new DadaApiSubscriber<WorkAddressResult>(false) {
                    @Override
                    public void onDadaSuccess(WorkAddressResult entity) {
                        if (entity == null) {
                            return;
                        }
                        AppLogSender.setRealTimeLog("", entity.getPopPurposeWorkAddress());
                        if (Boolean.TRUE.equals(entity.getPopPurposeWorkAddress()) && !TextUtils.isEmpty(entity.getUrl())) {
                            RouteNavigator.openUrl(entity.getUrl());
                        }
                    }
                });
    }

    public boolean isWorkModeChanged() {
        return workModeChanged;
    }

    /**
     * Forwards to the current delegate, so this method needs attachView to have run first.
     */
    @Override
    public ModelAdapter getTaskSource() {
        return delegate.getTaskSource();
    }

    public final void showAssignList(List<TaskSystemAssign> taskSystemAssignList, DotBundle dotBundle) {
        getView().showAssignedTasks(taskSystemAssignList, dotBundle);
    }

    /**
     * Asks for a location first, and refreshTimer's callbacks then decide whether getTask runs.
     */
    public void refreshOrders() {
        refreshTimer.start();
    }

    @Override
    public long getLastRefreshTime() {
        return delegate.getLastRefreshTime();
    }

    /**
     * Each request gets a new dot bundle and sequence id. The grayscale flag chooses between two
     * endpoints. On success it reports 200, then reports 204 and logs an empty result when no
     * assignment comes back. Otherwise it stamps the first order id and order type 1 on the
     * bundle, reports 201, logs each task and shows the list.
     */
    @SuppressLint("CheckResult")
    public void requestExclusiveOrder() {
        String sequenceId = RequestIdGenerator.generateId();
        DotBundle dotBundle = new DotBundle(UniqueOrderFlowIds.uniqueOrderFlowId, 4, sequenceId);

        Flowable<ResponseBody> observableGz;
        if (GrayscaleUtil.isOrderDetailListV2Gray(true)) {
            observableGz = ApiContainer.getInstance().transporterApi().pullVipOrder(true);
        } else {
            observableGz = ApiContainer.getInstance().getDeliveryApi().pullVipAssignOrder();
        }
        observableGz.compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                    // This override does not call super, so the base class toast handling is
                    // skipped. It logs the failure and reports 202 with the raw response body
                    // instead.
                    @Override
                    public void showErrorToast(BaseException e) {
                        LongChainLog.Companion.logLongChain("requestMessageFail", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", e.getMessage() == null ? "" : e.getMessage(), dotBundle.getSourceFrom(), "", new JSONObject());
                        DotReporter.reportDot(new DotInfo(202, dotBundle).addExtra("data", getResponseBody()));
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        DotReporter.reportDot(new DotInfo(200, dotBundle).addExtra("data", responseBody.getContent()));
                        List<TaskSystemAssign> taskSystemAssignList = responseBody.getContentChildsAs("order", TaskSystemAssign.class);
                        // An empty or missing "order" child list counts as an empty result, and
                        // nothing is shown.
                        if (CollectionUtils.isEmpty(taskSystemAssignList)) {
                            DotReporter.reportDot(new DotInfo(204, dotBundle).addExtra("data", responseBody.getContent()));
                            LongChainLog.Companion.logLongChain("requestMessageSuccessEmpty", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", dotBundle.getSourceFrom(), "", new JSONObject());
                        } else {
                            // The bundle takes its order id from the first assignment only, even
                            // when several are returned.
                            dotBundle.setOrderId(taskSystemAssignList.get(0).obtainFirstOrderId());
                            dotBundle.setOrderType(1);
                            DotReporter.reportDot(new DotInfo(201, dotBundle).addExtra("data", responseBody.getContent()));
                            for (TaskSystemAssign taskSystemAssign : taskSystemAssignList) {
                                JSONObject data = new JSONObject();
                                String orderIds = "";
                                if (taskSystemAssign.getOrders() != null && !taskSystemAssign.getOrders().isEmpty()) {
                                    // Builds a bracketed id list, for example orders 11 and 12
                                    // give "[11,12]". A task with no orders logs an empty string.
                                    StringBuilder orderIdsSb = new StringBuilder("[");
                                    for (int i = 0; i < taskSystemAssign.getOrders().size(); i++) {
                                        orderIdsSb.append(taskSystemAssign.getOrders().get(i).getId());
                                        if (i < taskSystemAssign.getOrders().size() - 1) {
                                            orderIdsSb.append(",");
                                        }
                                    }
                                    orderIdsSb.append("]");
                                    orderIds = orderIdsSb.toString();
                                }
                                data.put("orderIds", orderIds);
                                data.put("taskId", taskSystemAssign.getTask_Id());
                                LongChainLog.Companion.logLongChain("requestMessageSuccess", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", dotBundle.getSourceFrom(), "", data);
                            }
                            // The list is shown after every task has been logged, so the logs come
                            // before the UI.
                            showAssignList(taskSystemAssignList, dotBundle);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LongChainLog.Companion.logLongChain("requestMessageFail", "exclusive", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", throwable.getMessage() == null ? "" : throwable.getMessage(), dotBundle.getSourceFrom(), "", new JSONObject());
                        // The failure is always logged, but code 203 is reported only while the
                        // app is active.
                        if (AppStateUtil.isAppActive(DadaApplication.getInstance())) {
                            DotReporter.reportDot(new DotInfo(203, dotBundle).addExtra("data", throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Returns early with no view or a hidden banner. If the last refresh was less than
     * getRefreshDelay() ago, for example 1500 ms against 2000, or the home guide is on and only
     * recommended tasks are shown, it calls the view's onRefresh and resumeRefresh instead of
     * fetching. Otherwise the delegate fetches and the ad view is refreshed.
     */
    @Override
    public void getTask() {
        if (getView() == null) {
            return;
        }

        // 隐藏状态下不执行拉订单
        if (!getView().isBannerShown()) {
            return;
        }

        int delay = getRefreshDelay();
        long now = System.currentTimeMillis();

        if ((now - delegate.getLastRefreshTime() < delay)
                || (DrawerToggleActivity.isHomeGuideEnabled && RecommendTaskFilter.instance.isOnlyShowRecommend())) {
            getView().onRefresh();
            resumeRefresh();
        } else {
            delegate.getTask();
            //更新广告数据
            HomeAdView.showAd();
        }
    }

    @Override
    public void pauseRefresh() {
        delegate.pauseRefresh();
    }

    @Override
    public void setRefreshInterval(long interval) {
        delegate.setRefreshInterval(interval);
    }

    /**
     * Only marks the change; the delegate for the new mode is picked on the next attachView.
     */
    @Subscribe
    public void onUpdateWorkModeEvent(UpdateWorkModeEvent event) {
        workModeChanged = true;
    }

    /**
     * Acknowledges a shown no-ack item by sending back its event name and push events. Success
     * needs no extra action, and errors and failures get only the base subscriber handling.
     */
    @SuppressLint("CheckResult")
    public void confirmNoAckOrder(NoAckDispatchOrder.DataBean dataBean) {
        Flowable<ResponseBody> observable = ApiContainer.getInstance().getDeliveryApi().ackPushEvent(EventParams.of("pushEventName", dataBean.getPushEventName())
                .put("pushEvents", dataBean.getPushEvents())
                .getParams());
        observable.compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new DadaApiSubscriber<ResponseBody>(false) {
                    @Override
                    public void onDadaSuccess(ResponseBody entity) {

                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                    }
                });
    }

    /**
     * Clears the work-mode flag. switchDelegate does not clear it, so without this call every
     * later attachView reads the work mode again.
     */
    public void reset() {
        workModeChanged = false;
    }

    /**
     * super.attachView runs first so that getView() returns the new view when switchDelegate
     * attaches a newly made delegate to it.
     */
    @Override
    public void attachView(GrabContractView view) {
        super.attachView(view);
        switchDelegate();
    }

    /**
     * Destroys the current delegate before the base teardown, then unregisters from EventBus.
     * Delegates cached in delegates for other modes are not called here.
     */
    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void onCancel() {
        delegate.onCancel();
    }

    @Override
    public void removeTask(long task_id) {
        delegate.removeTask(task_id);
    }

    /**
     * Does nothing here; the refresh timer calls delegate.onFinish directly.
     */
    @Override
    public void onFinish() {

    }

    /**
     * A fresh location loads tasks at once. Without one, a granted fine-location permission leads
     * to a location request when GPS is on, or a GPS prompt when it is off, using the context cast
     * to Activity. Without the permission it hides the schedule and returns false. Every other
     * path returns the view's offline state.
     */
    public boolean checkLocationAndRefresh() {
        if (PhoneInfo.hasLocated() && !PhoneInfo.isLocatedTimeOut()) {
            getTask();
        } else {
            if (PermissionManager.getInstance().check(Manifest.permission.ACCESS_FINE_LOCATION).isGranted()) {
                if (GpsUtil.isGpsEnabled()) {
                    refreshOrders();
                } else {
                    appSettings.showGpsEnableIfNeeded((Activity) getContext());
                }
            } else {
                getView().hideSchedule();
                return false;
            }
        }

        return getView().isOffline();
    }

    /**
     * Lets resumeRefresh push a tick into the RefreshTicker stream without holding the emitter
     * itself.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Building one installs refreshCallback on the outer presenter, which emits 1 to the emitter
     * saved when the Observable is subscribed, so ticks reach the stream only after subscription.
     */
    public class RefreshTicker implements ObservableOnSubscribe<Integer> {
        public ObservableEmitter<Integer> emitter;

        public RefreshTicker() {
            refreshCallback = new RefreshCallback() {
                @Override
                public void onRefresh() {
                    emitter.onNext(1);
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Integer> e) throws Exception {
            emitter = e;
        }
    }

    /**
     * Ticks from resumeRefresh are sampled once per getContinueRefreshDelay() window. With 1000
     * ms, three ticks within one second give a single emission at the end of that window. Each
     * emission, on the main thread, shows the rest tip and calls delegate.onFinish, and the
     * subscription is tied to the view's lifecycle.
     */
    public final void startRefreshTimer() {
        int delay = getContinueRefreshDelay();
        timerDisposable = Observable.create(new RefreshTicker())
                .sample(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(getView().bindAutoDisposable())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        getView().showRestTip();
                        delegate.onFinish();
                    }
                });
    }

    /**
     * Acts only when the work mode changed or there is no delegate yet. It updates currentKey,
     * reuses a cached delegate without attaching it again, or otherwise creates a
     * TaskListPresenter, caches it and attaches it to the current view.
     */
    public void switchDelegate() {
        if (workModeChanged || delegate == null) {
            this.currentKey = WorkModeUtils.getCurrentWorkMode();
            delegate = delegates.get(currentKey);

            if (delegate != null) {
                return;
            }

            delegates.put(currentKey, (delegate = new TaskListPresenter()));
            delegate.attachView(getView());
        }
    }

    /**
     * @param pushEventName      推送事件名字
     * @param item               后台返回的订单数据
     * @param dotBundleFromNoAck 埋点数据，可为空
     */
    public final void handleDispatchEvent(String pushEventName, NoAckDispatchOrder.DataBean item, DotBundle dotBundleFromNoAck) {
        // For crowdsourcing events, order ids are first grouped by task id. For example, events
        // (task 5, order 100), (task 5, order 101) and (task 6, order 200) give one log with
        // {"orderIds":[100,101],"taskId":5} and one with task 6. Events whose content does not
        // parse are skipped, and the order of the logs follows HashMap iteration.
        if ("crowdsourcing.assign.order.event".equals(pushEventName)) {
            // 先通过taskID来汇总订单id
            Map<Long, List<Long>> taskIdToOrderIdMap = new HashMap<>();
            for (NoAckDispatchOrder.DataBean.PushEventsBean event : item.getPushEvents()) {
                NoAckDispatchOrderDetail noAckDispatchOrderDetail = JsonUtil2.parseObject(event.getPushEventContent(), NoAckDispatchOrderDetail.class);
                if (noAckDispatchOrderDetail == null) {
                    continue;
                }
                List<Long> orderIds = taskIdToOrderIdMap.get(noAckDispatchOrderDetail.getTaskId());
                if (orderIds == null) {
                    orderIds = new ArrayList<>();
                    taskIdToOrderIdMap.put(noAckDispatchOrderDetail.getTaskId(), orderIds);
                }
                orderIds.add(noAckDispatchOrderDetail.getOrderId());
            }

            List<Map<String, String>> listReal = new ArrayList<>();
            for (Map.Entry<Long, List<Long>> entrySet : taskIdToOrderIdMap.entrySet()) {
                Map<String, String> stringStringMap = new HashMap<>();
                Long taskId = entrySet.getKey();
                List<Long> orderIds = entrySet.getValue();
                String orderIdsStr = null;
                try {
                    // If serializing with fastjson throws, orderIdsStr stays null and the built
                    // content holds the text null.
                    orderIdsStr = JSON.toJSONString(orderIds);
                } catch (Exception ignore) {
                }

                String pushEventContent = "{\"orderIds\":" + orderIdsStr + ",\"taskId\":" + taskId + "}";
                stringStringMap.put("pushEventContent", pushEventContent);
                listReal.add(stringStringMap);
            }
            for (Map<String, String> event : listReal) {
                String pushEventContent = event.get("pushEventContent");
                JSONObject data = LongChainLog.Companion.parseData("grid", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), pushEventContent);
                // The source is -1 when no dot bundle was given, here and in the manual branch
                // below.
                LongChainLog.Companion.logLongChain("requestMessageSuccess", "", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", dotBundleFromNoAck != null ? dotBundleFromNoAck.getSourceFrom() : -1, "sound", data);
            }
        } else if ("agent.crowd.assign.order.event".equals(pushEventName)) {
            for (NoAckDispatchOrder.DataBean.PushEventsBean event : item.getPushEvents()) {
                String pushEventContent = event.getPushEventContent();
                JSONObject content = LongChainLog.Companion.parseData("manual", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), pushEventContent);
                JSONObject data = new JSONObject();
                String orderId = content != null ? content.getString("orderId") : null;
                if (orderId != null) {
                    data.put("orderIds", "[" + orderId + "]");
                }
                LongChainLog.Companion.logLongChain("requestMessageSuccess", "manual", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", dotBundleFromNoAck != null ? dotBundleFromNoAck.getSourceFrom() : -1, "sound", data);
            }
        }
    }

    /**
     * Starts the sampled timer if none is running, then sends one tick so that a rest tip and
     * delegate.onFinish follow after the sampling window.
     */
    public final void resumeRefresh() {
        if (timerDisposable == null ||
                timerDisposable.isDisposed()) {
            startRefreshTimer();
        }
        if (this.refreshCallback != null) {
            this.refreshCallback.onRefresh();
        }
    }

    /**
     * Shows the random check only when it is enabled and has more than 0 seconds left. A null
     * task, an expired one, an error or a failure stops the floating window's countdown instead.
     */
    public void loadRandomCheckTask() {
        ApiContainer.getInstance().getOrderApi().getRandomCheckTask()
                .execute(getView(), new DadaApiSubscriber<RandomCheckTask>() {
                    @Override
                    public void onDadaSuccess(RandomCheckTask task) {
                        if (task != null && task.isEnableExpire()
                                && task.getRemainSecond() > 0) {
                            getView().showRandomCheck(task);
                        } else {
                            RandomCheckFloatWindow.CountDownController.stop();
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        RandomCheckFloatWindow.CountDownController.stop();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse responseBase) {
                        super.onDadaFailure(responseBase);
                        RandomCheckFloatWindow.CountDownController.stop();
                    }
                });
    }

    /**
     * Hands the recent grab records, unchecked, to the current mode's card helper from
     * getTaskHelper.
     */
    public void loadGrabTask() {
        ApiContainer.getInstance().getDeliveryApi().getGrabTaskRecentRecords().execute(getView(), new DadaApiSubscriber<GrabTask>(false) {
            @Override
            public void onDadaSuccess(GrabTask grabTask) {
                getTaskHelper().showGrabTask(grabTask);
            }
        });
    }
}
