/*
 * Loads a worker's attendance status from the server and, depending on a tab type from 0 to 3,
 * fills the home screen's order lists through the attached ResidentWorkExtendedView.
 * refreshListData fetches the status, applyWorkStatus picks the tab's loader through
 * startWorkMode, and each loader turns its results into orderTaskInfos before calling showTaskList
 * or showEmptyList. For types 1 and 2 the network answer is zipped with a local read of offline
 * order records and merged with them, and on retryable errors the stored database copy can be
 * shown instead. Tab 3 either shows recommended tasks directly or, under the recommend-list gray
 * flag, combines TaskCache tasks with paged taskList entries, with the requestSeq counter dropping
 * stale pages. Rx chains started by loadOrdersByType and loadOfflineOrdersFromDb are kept in
 * disposables and released by disposeRequests.
 */
package app.order.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic;
import com.velvafen.mobile.delivery.event.SchoolDeliveryOpenEvent;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.order.voice.ArriveShopVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil;
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.NavItemsBean;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.ResidentShunluGrayInfo;
import com.velvafen.mobile.delivery.pojo.RestrictedTraining;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.WorkStatusAttendanceMsg;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.rainbowbar.RainbowBarInfoKt;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDbInfo;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.training.RestrictedTrainingManager;
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus;
import com.velvafen.mobile.resident.pojo.StartWorkLimitResult;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util3.AppStateUtil;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.applog.LongChainLog;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RetryWithDelay;
import app.net.subscriber.RxHelper;
import cache.tip.CareTipCache;
import app.main.delivery.common.module.debug.DebugHelper;
import k.i.g.f.m.workflow.NodeAction;
import k.i.g.f.m.workflow.TaskNode;
import k.i.g.f.m.workflow.Workflow;
import k.i.g.f.m.workflow.WorkflowNode;
import app.navigation.RouteNavigator;
import app.navigation.agreement.AgreementDialog;
import app.database.DbHelper;
import app.main.delivery.common.route.link.LinkUtil;
import app.net.api.ApiContainer;
import app.safety.config.FloatingWindowPermission;
import app.common.permission.OrderDbUtils;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.dot.report.DotReporter;
import app.dot.report.RequestIdGenerator;
import app.dot.report.ResidentFlowIds;
import app.common.offline.OfflineControl;
import app.taskcache.ResidentGrayFlags;
import app.taskcache.TaskCache;
import app.tts.VoiceReminderGate;
import app.resident.api.ResidentApi;
import app.resident.task.presenter.ResidentWorkExtendedView;
import jma.touch.OrderTaskTracker.TrackingUploader;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Builds on OrderOperationPresenter, whose getView, submitGuard, loadingGuard, isServerError and
 * refreshOrderList are used here; several entry points return at once when getView() is null.
 */
public class ResidentHomePresenter extends OrderOperationPresenter<ResidentWorkExtendedView> {

    /** Takes a camera result together with the order it was taken for. */
    public interface OrderActionListener {
        void onOrderResult(Order order, String result);
    }

    /**
     * Incremented by each loadNearbyOrders call, and every callback compares its captured value
     * with it. Example: requests with seq 4 and then 5 are in flight; when 4 answers, requestSeq
     * is already 5, so that page is dropped and only the loading state is settled.
     */
    public int requestSeq;
    /**
     * Tab type last passed to startWorkMode, from 0 to 3; loadOfflineOrdersFromDb uses it to
     * select stored rows, the empty view and the log event, and mergeOfflineOrders branches on
     * whether it equals 1.
     */
    public int workMode;
    /**
     * Read once in the constructor; it selects the newer or older endpoint in
     * loadRecommendedOrders and loadInitialOrders, gates the special failure branch there, and is
     * what useNewRealTimeApi reports.
     */
    public boolean newApiEnabled;
    /**
     * Set by markActiveRefresh for a tab 3 refresh while the recommend-list limit service switch
     * is on; loadRecommendedOrders sends it as a request parameter and clears it right after.
     */
    public boolean activeRefresh;
    /**
     * Set by onTabChanged when tab 3 is left under the recommend-list gray and the scroll-top
     * switch; startWorkMode consumes it as loadNearbyOrders' autoHideAfter argument, and
     * resetPendingFlags clears it for type 3.
     */
    public boolean pendingRefresh;


    /**
     * Reports the flag read at construction, so the answer stays the same for the life of this
     * presenter even if the gray setting changes later.
     */
    @Override
    public boolean useNewRealTimeApi() {
        return newApiEnabled;
    }

    /**
     * Registers this instance on the default EventBus as soon as it is built, before any view is
     * attached; the gray flag is sampled only here.
     */
    public ResidentHomePresenter() {
        EventBus.getDefault().register(this);
        newApiEnabled = GrayscaleUtil.isOrderListDetailGray(true);
    }

    /**
     * Requests one page of available tasks from the pageAt cursor, stores the page and the next
     * cursor, then rebuilds tab 3 through refreshTaskState. Only the newest request may touch the
     * list: stale answers of any kind just settle loading, while an error or failure of the newest
     * one still rebuilds the list from what is cached. autoHideAfter hides the start-work tip only
     * after a successful newest answer.
     */
    public void loadNearbyOrders(final boolean showLoading, final boolean autoHideAfter) {
        if (getView() == null) {
            return;
        }
        // The increment happens before the request goes out, so a second call makes the first one
        // stale at once, whichever answers first.
        final int seq = ++requestSeq;     // 标记本次请求的序列号
        ApiContainer.getInstance()
                .getApi(ResidentApi.class)
                .getAvailableTasksPaged(1, pageAt)
                .execute(getView(), new DadaApiSubscriber<AvailableNearList> () {
                    @Override
                    public void onDadaSuccess(AvailableNearList bean) {
                        // 仅处理最新一次请求的结果
                        if (seq != requestSeq) {
                            hideLoadingIfNeeded(showLoading);
                            return;
                        }

                        // A null body resets the cursor to 0 and empties the list instead of
                        // keeping the previous page; taskList is replaced, not appended, so
                        // refreshTaskState merges only the latest page with the cache.
                        pageAt = bean == null ? 0 : bean.getPageAt();
                        taskList = bean == null || bean.getOrder() == null
                                ? new ArrayList<>()
                                : bean.getOrder();

                        // preservePosition is false, so a fresh page is drawn without asking the
                        // list to keep its scroll position.
                        refreshTaskState(showLoading, false);
                        if (autoHideAfter && getView() != null) {
                            getView().hideStartWorkTip();
                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        if (seq == requestSeq) {
                            refreshTaskState(showLoading, false);
                        } else {
                            hideLoadingIfNeeded(showLoading);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse reply) {
                        if (seq == requestSeq) {
                            refreshTaskState(showLoading, false);
                        } else {
                            hideLoadingIfNeeded(showLoading);
                        }
                    }
                });
    }
    /**
     * Fetches the work status only to look up unacknowledged orders; it does not change tab
     * content. The answer is saved as JSON under the same preference key that refreshListData
     * writes, so either method can fall back to the last saved copy.
     */
    @SuppressLint("CheckResult")
    public void loadResidentStatus() {
        ApiContainer.getInstance()
                .getApi(ResidentApi.class)
                .getWorkStatus(Transporter.getUserId())
                .execute(getView(), new DadaApiSubscriber<ResidentWorkStatus> () {
                    @Override
                    public void onDadaSuccess(ResidentWorkStatus bean) {
                        // PhoneInfo.isSchoolMode is a static flag, overwritten from the
                        // fast-work-model field on every successful status.
                        PhoneInfo.isSchoolMode = bean.isFastWorkModel();
                        SharedPrefs.getInstance().putString(
                                "in_shop_work_status_response_json",
                                JsonUtil2.toJson(bean)
                        );
                        loadNoAckOrders(bean);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        // On a server error a toast is shown and the last saved status is parsed
                        // and used for the unacknowledged-order lookup; if that parse yields null
                        // nothing more happens. Every other error goes to the base subscriber
                        // handling.
                        if (isServerError(throwable)) {
                            DDToast.showTextRes(com.velvafen.mobile.resident.R.string.resident_refresh_home_status_fail_tip);
                            String cachedStatusJson = SharedPrefs.getInstance().getString("in_shop_work_status_response_json", "");
                            ResidentWorkStatus cached =
                                    JsonUtil2.parseObject(cachedStatusJson, ResidentWorkStatus.class);
                            if (cached != null) {
                                loadNoAckOrders(cached);
                            }
                        } else {
                            super.onDadaError(throwable);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse reply) {
                        super.onDadaFailure(reply);
                    }
                });
    }

    /**
     * True only when the view is a Fragment, which loadOrdersByType relies on when it casts the
     * view for a Context, the last offset is below 2, the remote key equals 1 and hotel work mode
     * is active. Example: after a network load sets offset to 5 the offline path stays off until
     * an offline load sets it back to 1; with the remote default of 0 it is always off.
     */
    public boolean isOfflineLoadingEnabled() {
        return getView() instanceof Fragment
                && offset < 2
                && RemoteConfig.getInt("a_dadaOfflineLoadingOrderResident", 0) == 1
                && WorkModeUtils.isHotelMode();
    }

    /**
     * Called on an io thread from loadOrdersByType; it rebuilds the shared fetch and deliver maps
     * that currentOfflineOrders is then pointed at. An exception is printed and leaves the maps
     * with whatever was added before it.
     */
    public final void loadOfflineOrders() {
        fetchOfflineOrders = new HashMap<>();
        deliverOfflineOrders = new HashMap<>();
        try {
            // Order type 1 goes to the fetch map, and types 2 and 3 go to the deliver map, each
            // keyed by id as a string. Entries with other types or no decoded entity are left out.
            // Both maps are replaced with new empty ones first, so stale entries never survive a reload.
            List<OrderOfflineInfo> tempInfos = OrderDbUtils.getAllOfflineOrder();
            if (tempInfos == null || tempInfos.size() <= 0) {
                return;
            }
            for (int i = 0; i < tempInfos.size(); i++) {
                if (tempInfos.get(i) == null) {
                    continue;
                }
                OrderOfflineInfo info = tempInfos.get(i);
                // decodeByStr has to run before orderOfflineDataEntity is read; records that still
                // have no entity afterwards are skipped.
                info.decodeByStr();
                if (info.orderOfflineDataEntity != null) {
                    if (info.orderOfflineDataEntity.getOrderType() == 1) {
                        fetchOfflineOrders.put("" + tempInfos.get(i).getId(), tempInfos.get(i));
                    } else if (info.orderOfflineDataEntity.getOrderType() == 2 || info.orderOfflineDataEntity.getOrderType() == 3) {
                        deliverOfflineOrders.put("" + tempInfos.get(i).getId(), tempInfos.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the tab 3 recommended list in one request and shows it directly, without TaskCache or
     * taskList, tagging each entry with source 8. The newer endpoint is used when newApiEnabled is
     * set, otherwise the older one; both get the view's start-work parameters or an empty object
     * when the view returns null.
     */
    public final void loadRecommendedOrders() {
        RequestBuilder<AvailableNearList> request;
        if (newApiEnabled) {
            JSONObject params;
            // With the limit service switch on, activeRefresh is added to the parameters and
            // cleared right away, so it is sent as true only on the request that follows a
            // markActiveRefresh call.
            if (ConfigKeys.isInshopRecommendListLimitServiceEnabled()) {
                if (getView().buildStartWorkParams() != null) {
                    params = new JSONObject(getView().buildStartWorkParams());
                } else {
                    params = new JSONObject();
                }
                params.put("activeRefresh", activeRefresh);
                activeRefresh = false;
            } else {
                params = getView().buildStartWorkParams() != null
                        ? getView().buildStartWorkParams()
                        : new JSONObject();
            }

            request = ApiContainer.getInstance().getApi(ResidentApi.class).getRecommendedTasks(params);
        } else {
            request = ApiContainer.getInstance()
                    .getApi(ResidentApi.class)
                    .getRecommendedTasksV1(
                            getView().buildStartWorkParams() != null
                                    ? getView().buildStartWorkParams()
                                    : new JSONObject()
                    );
        }

        request.execute(getView(), new DadaApiSubscriber<AvailableNearList> () {
            @Override
            public void onDadaSuccess(AvailableNearList availableNearList) {
                List<Task> tasks = availableNearList.getOrder();

                fillTaskInfos(tasks, 8);
                getView().hideProgress();
                getView().clearAttendance();

                // Example: 4 returned tasks set a badge of 4 and draw a tab 3 list of 4 entries;
                // no tasks set the badge to 0 and show the tab 3 empty view.
                if (CollectionUtils.isEmpty(orderTaskInfos)) {
                    getView().showEmptyList(3);
                    getView().showBadgeCount(0);
                } else {
                    final int count = orderTaskInfos.size();
                    if (count > 0) {
                        getView().showBadgeCount(count);
                    }
                    getView().showTaskList(orderTaskInfos, 3, false);
                }

                // While the view reports working, confirmWorkState(false) is called on success,
                // error and failure alike, so the working state is confirmed whatever the outcome.
                if (getView().isWorking()) {
                    getView().confirmWorkState(false);
                }
            }

            @Override
            public void onDadaError(Throwable throwable) {
                super.onDadaError(throwable);
                getView().hideProgress();
                if (getView().isWorking()) {
                    getView().showEmptyList(getView().getCurrentTab());
                    getView().confirmWorkState(false);
                }
            }

            @Override
            public void onDadaFailure(ApiResponse reply) {
                // An error code of "8007" is logged together with the limit switch state whenever
                // its report switch is on. Only when newApiEnabled, the limit switch and that code
                // all hold are the base failure handling and the empty view skipped, so the list
                // already on screen stays as it is.
                boolean switchOn = ConfigKeys.isInshopRecommendListLimitServiceEnabled();
                boolean isRateLimitError = reply != null
                        && TextUtils.equals("8007", reply.getErrorCode());
                if (isRateLimitError
                        && ConfigKeys.isInshopRecommendListLimitReportEnabled()) {
                    AppLogSender.sendLogNew(
                            1106454,
                            EventParams.of("limitSwitch", String.valueOf(switchOn ? 1 : 0))
                                    .getParams()
                    );
                }
                if (newApiEnabled && switchOn && isRateLimitError) {
                    getView().hideProgress();
                    if (getView().isWorking()) {
                        getView().confirmWorkState(false);
                    }
                } else {
                    super.onDadaFailure(reply);
                    getView().hideProgress();
                    if (getView().isWorking()) {
                        getView().showEmptyList(getView().getCurrentTab());
                        getView().confirmWorkState(false);
                    }
                }
            }
        });
    }

    /**
     * Requests recommended tasks, stores them in TaskCache and rebuilds tab 3 with
     * preservePosition true so the list keeps its place. A non-null extraParams is sent instead of
     * the view's parameters, not merged with them, and is also the payload of both logs. Errors
     * and failures still rebuild tab 3 from whatever the cache already holds.
     */
    public void loadOrdersForGrayscale(final boolean showLoading, JSONObject extraParams) {
        if (getView() == null) {
            return;
        }

        JSONObject params = extraParams == null
                ? getView().buildStartWorkParams() != null
                    ? new JSONObject(getView().buildStartWorkParams())
                    : new JSONObject()
                : extraParams;

        ApiContainer.getInstance().getApi(ResidentApi.class)
                .getRecommendedTasks(params)
                .execute(getView(), new DadaApiSubscriber<AvailableNearList>() {
                    @Override
                    public void onDadaSuccess(AvailableNearList bean) {
                        // If the recommend-list gray is off by the time the answer arrives, the
                        // tasks are discarded and only a log is sent; neither the cache nor the
                        // view is touched.
                        if (!GrayscaleUtil.isRecommendListGray()) {
                            AppLogSender.sendLogNew(1106903, extraParams);
                            return;
                        }

                        // An empty or missing list is logged but still processed, so an empty list
                        // reaches the cache and the button update.
                        if (bean == null
                                || bean.getOrder() == null
                                || bean.getOrder().isEmpty()) {
                            AppLogSender.sendLogNew(1106904, extraParams);
                        }

                        List<Task> list = bean != null && bean.getOrder() != null ? bean.getOrder() : new ArrayList<>();
                        // The cache call's result is handed to setButtonsEnabled together with
                        // whether any task arrived and the caller's showLoading flag.
                        boolean cached = TaskCache.putTasks(list);
                        refreshTaskState(false, true);
                        getView().setButtonsEnabled(!list.isEmpty(), cached, showLoading);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        refreshTaskState(false, true);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse reply) {
                        refreshTaskState(false, true);
                    }
                });
    }

    /**
     * Loads tab 0 in one request, using the newer endpoint when newApiEnabled, and tags each entry
     * with source 1. On error the empty view is shown for tab 0, while a failure shows it for
     * whatever tab is current.
     */
    public final void loadInitialOrders() {
        RequestBuilder<AvailableNearList> request = ApiContainer.getInstance()
                .getApi(ResidentApi.class)
                .getAvailableTasks();

        if (newApiEnabled) {
            request = ApiContainer.getInstance().getApi(ResidentApi.class).getAvailableTasksV2();
        }

        request.execute(getView(), new DadaApiSubscriber<AvailableNearList>() {
            @Override
            public void onDadaSuccess(AvailableNearList availableNearList) {
                getView().hideProgress();
                List<Task> tasks = availableNearList.getOrder();

                fillTaskInfos(tasks, 1);
                if (CollectionUtils.isEmpty(orderTaskInfos)) {
                    getView().showEmptyList(0);
                } else {
                    getView().showTaskList(orderTaskInfos, 0, false);
                }
            }

            @Override
            public void onDadaError(Throwable throwable) {
                super.onDadaError(throwable);
                getView().hideProgress();
                getView().showEmptyList(0);
            }

            @Override
            public void onDadaFailure(ApiResponse reply) {
                super.onDadaFailure(reply);
                getView().hideProgress();
                getView().showEmptyList(getView().getCurrentTab());
            }
        });
    }

    /**
     * Loads the list for type 1 from the accepted-task endpoint and type 2 from the fetched-task
     * endpoint. Two flows run: timeoutFlowable reads offline records on io and selects deliver
     * records for type 1 or fetch records otherwise, and requestFlowable calls the network with
     * retries. The offline case without network returns before any network flow is built;
     * otherwise zip waits for both, and onSuccess merges, reports, stores and draws the orders.
     */
    public final void loadOrdersByType(final int type) {
        if (getView() != null) {
            getView().getDialog(2, "").show();
        }

        timeoutFlowable = Flowable
                .create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) {
                        try {
                            loadOfflineOrders();
                            currentOfflineOrders = type == 1
                                    ? deliverOfflineOrders
                                    : fetchOfflineOrders;
                            // Both the normal and the exception path emit the same value, so a
                            // failed offline read never blocks the zip or the database fallback.
                            emitter.onNext("1");
                        } catch (Exception e) {
                            emitter.onNext("1");
                            e.printStackTrace();
                        }
                    }
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .timeout(3, TimeUnit.SECONDS, new Publisher<String>() {
                    @Override
                    public void subscribe(Subscriber<? super String> s) {
                        Flowable.just("1").subscribe(s);
                    }
                });

        final long sysTimeStart = System.currentTimeMillis();

        // With offline loading on and no network, the database cache is shown once the offline map
        // is chosen, with apiType 0, which means no log is sent. The network request is never
        // built in this case.
        if (getView() != null && isOfflineLoadingEnabled()) {
            // The cast holds because isOfflineLoadingEnabled has just checked that the view is a
            // Fragment.
            if (!AppStateUtil.isNetworkAvailable(((Fragment) getView()).getContext())) {
                disposables.add(timeoutFlowable.take(1).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> loadOfflineOrdersFromDb(sysTimeStart, 0, currentOfflineOrders)));
                return;
            }
        }

        // Retry count and delay in milliseconds come from remote config, defaulting to 3 and 2000,
        // and are handed to RetryWithDelay as read.
        int retryTime = RemoteConfig.getInt("retry_time", 3);
        int retryDelay = RemoteConfig.getInt("retry_delay", 2000);

        requestFlowable = buildOrderFlowable(type)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(retryTime, retryDelay));

        // zip pairs the first offline-read signal with the network body and keeps only the body;
        // the string is there so that the result waits until the offline maps are ready.
        disposables.add(Flowable.zip(timeoutFlowable, requestFlowable, new BiFunction<String, ResponseBody, ResponseBody>() {
                    @Override
                    public ResponseBody apply(String timeStr, ResponseBody responseBody) throws Exception {
                        return responseBody;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(null) {
                    @Override
                    public void showErrorToast(BaseException e) {
                        super.showErrorToast(e);
                        if (getView() == null) {
                            return;
                        }
                        getView().hideProgress();
                        // Error code "301" shows the empty view for this type; every error code,
                        // including that one, is then passed to the demotion dialog check.
                        if ("301".equals(getResponseBody().getErrorCode())) {
                            getView().showEmptyList(type);
                        }
                        MainProcessManager.Companion.getInstance().showDemotionDialog(getResponseBody().getErrorCode(), null);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (getView() == null) {
                            return;
                        }

                        getView().hideProgress();
                        // offset comes from the response and later decides isOfflineLoadingEnabled
                        // (below 2) and whether mergeOfflineOrders puts offline orders at the
                        // front (-1 or 1).
                        offset = responseBody.getContentChildAs("offset", Integer.class);

                        List<Order> orders = responseBody.getContentChildsAs("orders", Order.class);

                        // For type 2 the finish reminders are synced with this list, and null is
                        // passed rather than an empty list when nothing came back.
                        if (type == 2){
                            FinishOrderVoiceRemindUtil.INSTANCE.updateOrders(orders);
                            if (CollectionUtils.isNotEmpty(orders)){
                                FinishVoiceUtil.INSTANCE.syncOrders(orders);
                            }else {
                                FinishVoiceUtil.INSTANCE.syncOrders(null);
                            }

                        }

                        // For type 1 each enabled reminder gets the orders in its own delivery
                        // status, 2 for the arrive reminder and 21 for the fetch reminder, or null
                        // when none match. Example: statuses [2, 21, 2] send two orders to the
                        // arrive reminder and one to the fetch reminder; a disabled reminder is
                        // left unsynced.
                        if (type == 1){
                            if (VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled()){
                                List<Order> ordersTemp = new ArrayList();
                                for (Order order : orders) {
                                    if (order.getDelivery_order_status() == 2){
                                        ordersTemp.add(order);
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(ordersTemp)){
                                    ArriveShopVoiceUtil.INSTANCE.syncOrders(ordersTemp);
                                }else {
                                    ArriveShopVoiceUtil.INSTANCE.syncOrders(null);
                                }
                            }

                            if (VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled()){
                                List<Order> ordersTemp = new ArrayList();
                                for (Order order : orders) {
                                    if (order.getDelivery_order_status() == 21){
                                        ordersTemp.add(order);
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(ordersTemp)){
                                    FetchVoiceUtil.INSTANCE.syncOrders(ordersTemp);
                                }else {
                                    FetchVoiceUtil.INSTANCE.syncOrders(null);
                                }
                            }
                        }

                        // Merging happens after the reminder sync, so reminders see only network
                        // orders while the re-upload, the screen and the database get the merged
                        // list.
                        List<Order> mergedOrders = mergeOfflineOrders(orders, currentOfflineOrders);

                        if (type == 2) {
                            ReUploadFailDeliveryFinishPic.INSTANCE.uploadAllFailPics(mergedOrders);
                        }

                        // orderTaskInfos is rebuilt before the empty check, so an empty result
                        // also clears the shared list.
                        fillOrderTaskInfos(mergedOrders);

                        if (CollectionUtils.isEmpty(mergedOrders)) {
                            getView().showEmptyList(type);
                        } else {
                            DbHelper.insertLocalOrders(mergedOrders);
                            getView().showTaskList(orderTaskInfos, type, false);

                            if (!CollectionUtils.isEmpty(mergedOrders)) {
                                for (Order order : mergedOrders) {
                                    // Turns each order's limit in seconds into an absolute end
                                    // time in milliseconds from now. Example: a 300 second limit
                                    // read at clock 1000000 gives 300 * 1000 + 1000000 = 1300000.
                                    order.setOrder_time_limit_second_mill(
                                            order.getOrder_time_limit_second() * 1000L
                                                    + System.currentTimeMillis()
                                    );
                                }

                                RainbowBarInfoKt.calculateOnlineOrderRainbowInfoEndTime(mergedOrders);
                                getView().showOrders(mergedOrders);
                            }

                            // A non-zero has_next adds this page to the stored orders; zero
                            // replaces every stored order of this type with this list.
                            boolean hasNext = responseBody.getContentChildAs("has_next", Integer.class) != 0;
                            if (hasNext) {
                                OrderDbUtils.insertLocalOrders(mergedOrders);
                            } else {
                                OrderDbUtils.deleteAndInsertAllOrderInfo(type + "", mergedOrders, false);
                            }
                        }

                        // Order stats are synced for type 1 after every successful load, whether
                        // the list was empty or not.
                        if (type == 1) {
                            CareTipCache.OrderStatsReporter.syncOnOrderStatsChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideProgress();

                        // Retryable errors with offline loading on fall back to the stored orders,
                        // passing 2 for a socket timeout and 1 for any other such error, values
                        // the offline loader logs; every other error gets the base handling.
                        if (OfflineControl.isRetryableError(error) && isOfflineLoadingEnabled()) {
                            loadOfflineOrdersFromDb(sysTimeStart, error instanceof SocketTimeoutException ? 2 : 1, currentOfflineOrders);
                            dismissDialog();
                        } else {
                            super.onError(error);
                        }
                    }
                }));
    }

    /**
     * Shows restricted training inside rootView only when a non-null body comes back; errors and
     * failures fall through to the subscriber's default handling.
     */
    public void showRestrictedTraining(FragmentActivity activity, RelativeLayout rootView) {
        if (getView() == null) {
            return;
        }
        ApiContainer.getInstance().getCommonApi()
            .getProfileRestrictedTaskList(
                    EventParams.create().getParams()
            )
            .execute(getView(), new DadaApiSubscriber<RestrictedTraining>(false) {
                @Override
                public void onDadaSuccess(RestrictedTraining data) {
                    if (data != null) {
                        RestrictedTrainingManager.INSTANCE.show(activity, rootView, data);
                    }
                }
            });
    }

    /**
     * Only an attendance status of 10 sends the request. A fresh id per call ties together the dot
     * reports and long-chain logs of that one request: 200 is reported for a non-empty body, 202
     * from the error toast path and 203 from onError. Found orders go to showNoAckOrders with the
     * same bundle, and their ids are logged.
     */
    @SuppressLint("CheckResult")
    public final void loadNoAckOrders(ResidentWorkStatus status) {
        if (status == null) {
            return;
        }

        final String noAckSessionId = RequestIdGenerator.generateId();
        int sourceFrom = ResidentFlowIds.residentRefreshFlowId;

        final DotBundle dotBundle = new DotBundle(sourceFrom, 6, noAckSessionId);
        // 请求未确认订单接口
        if (status.getAttendanceStatus() == 10) {
            // The chain is bound to the view through bindAutoDisposable rather than added to
            // disposables, so disposeRequests does not cancel it.
            ApiContainer.getInstance().getApi(ResidentApi.class).getNeedAckOrders()
                    .compose(RxHelper.retryAndShowDialog(getView(), false))
                    .as(getView().bindAutoDisposable())
                    .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void showErrorToast(BaseException exception) {
                            super.showErrorToast(exception);
                            JSONObject object = new JSONObject();
                            LongChainLog.Companion.logLongChain(
                                    "requestMessageFail", "bottom", WorkModeUtils.getCurrentWorkMode(),
                                    Transporter.get().getIs_open_push(), false, -1,
                                "", exception.getMessage() == null ? "" : exception.getMessage(),
                                    dotBundle.getSourceFrom(), "", object
                            );
                            DotReporter.reportDot(
                                   new DotInfo(
                                           202,
                                           dotBundle
                                   ).addExtra("data", exception.getMessage())
                            );
                        }

                        @Override
                        public void onSuccess(ResponseBody body) {
                            // An empty content string reports and shows nothing; a non-empty one
                            // is always reported, even when it parses to no orders.
                            if (!TextUtils.isEmpty(body.getContent())) {
                                DotReporter.reportDot(new DotInfo(
                                        200,
                                        dotBundle
                                ).addExtra("data", body.getContent()));

                                List<NoAckResidentOrder> noAckOrders = body.getContentAsList(NoAckResidentOrder.class);
                                if (noAckOrders != null && noAckOrders.size() > 0) {
                                    getView().showNoAckOrders(noAckOrders, dotBundle);
                                    List<Long> ids = new ArrayList<>();
                                    for (NoAckResidentOrder order : noAckOrders) {
                                        ids.add(order.getOrderId());
                                    }
                                    JSONObject object = new JSONObject();

                                    // The ids are logged as the list's string form, e.g. "[11,
                                    // 12]" for orders 11 and 12.
                                    object.put("orderIds", ids.toString());
                                    LongChainLog.Companion.logLongChain(
                                            "requestMessageSuccess",
                                            "bottom", WorkModeUtils.getCurrentWorkMode(),
                                            Transporter.get().getIs_open_push(), false, -1,
                                            "", "",
                                            dotBundle.getSourceFrom(), "", object
                                    );
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            JSONObject object = new JSONObject();
                            LongChainLog.Companion.logLongChain(
                                    "requestMessageFail", "bottom", WorkModeUtils.getCurrentWorkMode(),
                                    Transporter.get().getIs_open_push(), false, -1,
                                    "", error.getMessage() == null ? "" : error.getMessage(),
                                    dotBundle.getSourceFrom(), "", object
                            );
                            DotReporter.reportDot(
                                    new DotInfo(
                                            203,
                                            dotBundle
                                    ).addExtra("data", error.getMessage())
                            );

                        }
                    });
        }

    }

    /**
     * Applies a status to the screen. A null status only clears the type 3 flags. Otherwise a
     * valid type with attendance 10 and no fast work model starts that tab's loader, and every
     * other case clears the type 3 flags instead; the notice, scan state, navigation and status
     * views are then updated in all cases before choosing between school delivery and the
     * attendance-done view.
     */
    public final void applyWorkStatus(int type, ResidentWorkStatus bean) {
        if (bean == null) {
            resetPendingFlags(type);
            return;
        }

        boolean isWorking = bean.getAttendanceStatus() == 10;
        boolean modeValid = isValidMode(type);

        if (modeValid && isWorking) {
            if (!bean.isFastWorkModel()) {
                startWorkMode(type);
            } else {
                resetPendingFlags(type);
            }
        } else {
            resetPendingFlags(type);
            getView().hideProgress();
        }

        showAttendanceMessage(bean.getAttendanceStatus(), bean.getAttendanceMsg());

        getView().setWorkingState(bean.isCanScan());
        getView().setNavVisible(bean.getInshopWorkModel(), bean.isAllowContended());
        getView().updateWorkStatus(bean);
        getView().showWorkStatus(bean);

        // specialDeviceMode is a static flag: the real-time log is sent when it is set and the
        // worker is on duty, and the flag is cleared after any non-null status, on duty or not.
        if (isWorking && DadaApplication.specialDeviceMode) {
            reportRealTimeLog();
        }
        DadaApplication.specialDeviceMode = false;

        // Attendance 10 with the fast work model stores is_school_delivery as true and posts the
        // open event; any other status stores false and shows attendance done.
        if (isWorking && bean.isFastWorkModel()) {
            getView().hideProgress();
            SharedPrefs.getInstance().putBoolean("is_school_delivery", true);
            openSchoolDelivery();
        } else {
            SharedPrefs.getInstance().putBoolean("is_school_delivery", false);
            getView().showAttendanceDone();
        }
    }

    /**
     * Reads stored orders for the current workMode on io with a 3 second timeout, keeps rows whose
     * order has a positive id and draws them for workMode. apiType 0 sends no log; any other value
     * is logged with the row count under an event chosen by whether workMode equals 2.
     */
    public final void loadOfflineOrdersFromDb(final long sysStartMillis, final int apiType, final Map<String, OrderOfflineInfo> orderList) {
        disposables.add(
                Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(FlowableEmitter<String> emitter) {
                        // dbOrders is a shared field written here on io and read in onNext; the
                        // observeOn hop to the main thread orders the write before the read.
                        dbOrders = OrderDbUtils.getAllOrderInfoByDb(workMode + "", orderList);
                        emitter.onNext("1");
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                        .timeout(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<String> () {
                    @Override
                    public void onNext(String s) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideProgress();
                        List orders = new ArrayList<>();
                        if (dbOrders != null && dbOrders.size() > 0) {
                            for (int i = 0; i < dbOrders.size(); i++) {
                                if (dbOrders.get(i) == null) {
                                    continue;
                                }
                                BaseOrder order = dbOrders.get(i).obtainOrder();
                                if (order != null && order.getId() > 0) {
                                    orders.add(order);
                                }
                            }
                        }
                        // 1 keeps isOfflineLoadingEnabled true and makes mergeOfflineOrders put
                        // offline orders at the front on the next network load.
                        offset = 1; //标记离线缓存加载成功

                        if (CollectionUtils.isEmpty(orders)) {
                            getView().showEmptyList(workMode);
                        } else {
                            fillOrderTaskInfos(orders);
                            getView().showTaskList(orderTaskInfos, workMode, false);
                        }

                        try {
                            if (apiType == 0) {
                                return;
                            }
                            AppLogSender.sendLogNew(
                                    workMode == 2
                                            ? 10510
                                            : 10512,
                                    EventParams.create()
                                            .put("status", apiType)
                                            .put("count", orders.size())
                                            .getParams()
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a timeout or read error only progress is hidden; the list on screen
                        // is left as it was.
                        getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Accepts only 0 to 3, the types startWorkMode handles; a status for type 4 makes
     * applyWorkStatus clear flags and hide progress instead of loading.
     */
    public final boolean isValidMode(int type) {
        return type == 0
                || type == 1
                || type == 2
                || type == 3;
    }

    /**
     * Only a refresh of tab 3 with the limit service switch on marks the next recommended request
     * as an active refresh.
     */
    public void markActiveRefresh(int currentTab) {
        if (currentTab == 3
                && ConfigKeys.isInshopRecommendListLimitServiceEnabled()) {
            activeRefresh = true;
        }
    }

    /**
     * Only type 3 has pending flags. activeRefresh is cleared only while the limit switch is on,
     * matching where markActiveRefresh and loadRecommendedOrders set and read it.
     */
    public final void resetPendingFlags(int type) {
        if (type == 3) {
            if (ConfigKeys.isInshopRecommendListLimitServiceEnabled()) {
                activeRefresh = false;
            }
            pendingRefresh = false;
        }
    }

    /**
     * Attendance 20, 21 and 22 each send the message to their own view method; any other status,
     * 10 included, hides the notice.
     */
    public void showAttendanceMessage(int attendStatus, WorkStatusAttendanceMsg msg) {
        switch (attendStatus) {
            case 20:
                getView().showAttendanceUpdate(msg);
                break;
            case 21:
                getView().showAttendanceMsg(msg);
                break;
            case 22:
                getView().showAttendanceResult(msg);
                break;
            default:
                getView().hideNotice();
                break;
        }
    }

    /**
     * Records the type in workMode, refreshes the counts and then dispatches: 0 to the initial
     * list, 3 to the paged or recommended list, 1 and 2 to loadOrdersByType. Types 1 and 2 each
     * pass their own guard first; a call the guard refuses hides progress and returns without
     * loading, and an accepted one marks its start before loading.
     */
    public final void startWorkMode(int type) {
        workMode = type;
        refreshTaskCount();
        if (type == 0) {
            loadInitialOrders();
        } else if (type == 3) {
            if (GrayscaleUtil.isRecommendListGray()) {
                // pendingRefresh is read and cleared before the request, so a tab switch affects
                // one load only.
                boolean doScroll = pendingRefresh;
                pendingRefresh = false;
                loadNearbyOrders(true, doScroll);
            } else {
                loadRecommendedOrders();
            }
        } else {
            if (type == 2) {
                if (!submitGuard.shouldTrigger()) {
                    DevUtil.d("frequencyControl",
                            "DISPATCHING----");
                    if (getView() != null) {
                        getView().hideProgress();
                    }
                    return;
                }
                submitGuard.markStart();
            }
            if (type == 1) {
                if (!loadingGuard.shouldTrigger()) {
                    DevUtil.d("frequencyControl",
                            "PICKUP----");
                    if (getView() != null) {
                        getView().hideProgress();
                    }
                    return;
                }
                loadingGuard.markStart();
            }
            loadOrdersByType(type);
        }
    }

    /**
     * Ids of 0 or below are ignored. Otherwise the id is passed to TaskCache.evictOtherOrders,
     * every task whose id matches or that holds an order with that id is removed from taskList,
     * and tab 3 is rebuilt keeping its position. Example: taskId 7 removes task 7 and any task
     * containing order 7.
     */
    public void removeTask(final long taskId) {
        if (taskId <= 0) {
            return;
        }
        TaskCache.evictOtherOrders(taskId);
        for(Iterator<Task> iterator = taskList.iterator(); iterator.hasNext();){
            Task task = iterator.next();
            boolean containOrder = false;
            if (task != null && task.getOrders() != null) {
                for (Order order : task.getOrders()) {
                    if (order != null && order.getId() == taskId) {
                        containOrder = true;
                        break;
                    }
                }
            }

            if (task != null && (task.getTask_id() == taskId || containOrder)) {
                iterator.remove();
            }

        }
        refreshTaskState(false, true);
    }

    /**
     * With the auto-refresh switch off the gray flags are reset; outside hotel mode nothing
     * changes; otherwise the server's answer updates the flags, and any error or failure resets
     * them.
     */
    public void loadShunluGrayInfo() {
        if (!ConfigKeys.isResidentShunluAutoRefreshEnabled()) {
            ResidentGrayFlags.reset();
            return;
        }
        if (!WorkModeUtils.isHotelMode()) {
            return;
        }
        ApiContainer.getInstance()
            .getApi(ResidentApi.class)
            .getAutoRefreshSwitchStatus(
                    EventParams.create().getParams()
            )
            .execute(getView(), new DadaApiSubscriber<ResidentShunluGrayInfo>(false) {
                @Override
                public void onDadaSuccess(ResidentShunluGrayInfo bean) {
                    ResidentGrayFlags.updateFromInfo(bean);
                }

                @Override
                public void onDadaError(Throwable throwable) {
                    super.onDadaError(throwable);
                    ResidentGrayFlags.reset();
                }

                @Override
                public void onDadaFailure(ApiResponse reply) {
                    super.onDadaFailure(reply);
                    ResidentGrayFlags.reset();
                }
            }
        );
    }

    /**
     * Builds and starts a workflow of two nodes with ids 1 and 2: node 1 hands itself to the
     * view's showRiderNotice, and node 2 shows the floating window prompt and the debug helper and
     * then completes itself.
     */
    public void startFloatingWindowWorkflow(final Activity activity) {
        new Workflow.WorkflowBuilder()
                .addNode(TaskNode.create(1, createCheckWorker()))
                .addNode(TaskNode.create(2, createFloatingWindowWorker(activity)))
                .build()
                .start();
    }

    /**
     * Shows the loading spinner and posts the open event; this class does nothing more for school
     * delivery itself.
     */
    public void openSchoolDelivery() {
        getView().showLoadingSpinner();
        EventBus.getDefault().post(new SchoolDeliveryOpenEvent(true));
    }

    /**
     * Entry point for a tab refresh: fetch the status, save it as JSON, then applyWorkStatus. On
     * error, a retryable error with offline loading on, or a server error, falls back to the saved
     * status; when that copy parses to null, or on any other error or failure, the type 3 flags
     * are cleared and the view is put into a not-working error state.
     */
    @Override
    public void refreshListData(final int type) {
        // 获取骑士状态
        ApiContainer.getInstance()
                .getApi(ResidentApi.class)
                .getWorkStatus(Transporter.getUserId())
                .execute(getView(), new DadaApiSubscriber<ResidentWorkStatus>() {
                    @Override
                    public void onDadaSuccess(ResidentWorkStatus bean) {
                        PhoneInfo.isSchoolMode = bean.isFastWorkModel();
                        SharedPrefs.getInstance().putString(
                                "in_shop_work_status_response_json",
                                JsonUtil2.toJson(bean)
                        );
                        applyWorkStatus(type, bean);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        getView().hideProgress();
                        if ((OfflineControl.isRetryableError(throwable) && isOfflineLoadingEnabled())
                                || isServerError(throwable)) {
                            DDToast.showTextRes(com.velvafen.mobile.resident.R.string.resident_refresh_home_status_fail_tip);
                            String cachedStatusJson = SharedPrefs.getInstance().getString("in_shop_work_status_response_json", "");
                            ResidentWorkStatus cached =
                                    JsonUtil2.parseObject(cachedStatusJson, ResidentWorkStatus.class);
                            if (cached != null) {
                                applyWorkStatus(type, cached);
                                return;
                            }

                            resetPendingFlags(type);
                            getView().showWorkStatusError();
                            getView().setWorkingState(false);
                            getView().updateWorkStatus(null);
                        } else {
                            resetPendingFlags(type);
                            super.onDadaError(throwable);
                            getView().showWorkStatusError();
                            getView().setWorkingState(false);
                            getView().updateWorkStatus(null);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse reply) {
                        resetPendingFlags(type);
                        getView().hideProgress();
                        super.onDadaFailure(reply);
                        getView().showWorkStatusError();
                        getView().setWorkingState(false);
                        getView().updateWorkStatus(null);
                    }
                });
    }

    /**
     * Node 1's action; completing the node is left to the view through showRiderNotice.
     */
    public final NodeAction createCheckWorker() {
        return (workflowNode) -> checkNewFactGuideFlowWorker(workflowNode);
    }

    /**
     * The overlay prompt is only shown on API level 23 and up, where the overlay permission is
     * granted at runtime; the node completes on every level.
     */
    public final NodeAction createFloatingWindowWorker(Activity activity) {
        return (workflowNode) -> {
            DevUtil.d("workflow", "workNode " + workflowNode.getId() + " checkFloatingWindowDialogWorker");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FloatingWindowPermission.showFloatingWindowPrompt(activity);
            }
            DebugHelper.showIfNeeded(activity);

            workflowNode.onCompleted();
        };
    }

    /**
     * Sends the start-tracking request with a progress indicator. On success, an alert with a
     * non-empty button name wins; otherwise an empty nav item list shows the tip and sends two
     * logs; otherwise the first item with code BUSINESS_DISTRICT or SUPPLIER_LOCATION is shown,
     * and showStartWorkResult runs only when none of them matches.
     */
    public void startWork() {
        ApiContainer.getInstance()
            .getApi(ResidentApi.class)
            .startTracking(EventParams.create().getParams())
            .executeWithProgress(getView(), new DadaProgressSubscriber<StartWorkResult>(getView()) {
                @Override
                public void onDadaSuccess(StartWorkResult bean) {
                    TrackingUploader.track("Kick_Off");
                    if (bean.needAlert() && !TextUtils.isEmpty(bean.getAlertItem().getButtonName())) {
                        getView().showAlert(bean.getAlertItem());
                    } else {
                        List<NavItemsBean> navItems = bean.getNavItems();
                        if (CollectionUtils.isEmpty(navItems)) {
                            //没有弹窗，没有组装导航动态
                            getView().showStartWorkTip();
                            AppLogSender.sendLogNew(1106252, EventParams.of("currentWorkMode", WorkModeUtils.getCurrentWorkMode()).getParams());
                            EventParams extra = EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode());
                            final EventParams inshopReportInfo = LinkUtil.INSTANCE.getInshopReportInfo();
                            if (inshopReportInfo != null) {
                                // The real-time log carries the work mode, plus the in-shop report
                                // fields when LinkUtil has any.
                                extra.putAll(inshopReportInfo.getParams());
                            }
                            AppLogSender.setRealTimeLog("1002019", extra.getParams());
                        } else {
                            //组装了导航
                            Iterator iterator = navItems.iterator();
                            if (CollectionUtils.isNotEmpty(navItems)) {
                                while (iterator.hasNext()) {
                                    NavItemsBean navItemsBean = (NavItemsBean) iterator.next();
                                    if (navItemsBean != null && null != navItemsBean.getCode() && (navItemsBean.getCode().equals("BUSINESS_DISTRICT") || navItemsBean.getCode().equals("SUPPLIER_LOCATION"))) {
                                        getView().showNavItems(navItemsBean);
                                        return;
                                    }
                                }
                            }
                            getView().showStartWorkResult(bean);
                        }
                    }
                }

                @Override
                public void onDadaFailure(ApiResponse reply) {
                    // Error code "337" opens the agreement dialog, whose callback opens the
                    // agreement page; "3301009" goes to the view's onApiError; only other codes
                    // reach the base failure handling.
                    if (TextUtils.equals("337", reply.getErrorCode())) {
                        AgreementDialog.showAgreement(
                                getView(),
                                3,
                                new AgreementDialog.AgreementCallback() {
                                    @Override
                                    public void onAgreement(@NotNull AgreementInfo info) {
                                        RouteNavigator.openWebViewSimple(info.getAgreementUrl());
                                    }
                                }
                        );
                        return;
                    }

                    if ("3301009".equals(reply.getErrorCode())) {
                        if (getView() != null) {
                            getView().onApiError(reply);
                        }
                        return;
                    }

                    super.onDadaFailure(reply);
                }
            });
    }

    /**
     * The view gets the result on success and null on both error and failure.
     */
    public void loadStartWorkLimit() {
        ApiContainer.getInstance().getApi(ResidentApi.class)
                .getWorkbenchTip(EventParams.of("sceneId", 1).getParams())
                .executeWithProgress(getView(), new DadaProgressSubscriber<StartWorkLimitResult>(getView()) {
                    @Override
                    public void onDadaSuccess(StartWorkLimitResult bean) {
                        getView().showStartWorkLimit(bean);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        getView().showStartWorkLimit(null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse reply) {
                        getView().showStartWorkLimit(null);
                    }
                });
    }

    private void checkNewFactGuideFlowWorker(WorkflowNode workflowNode) {
        DevUtil.d("workflow", "workNode " + workflowNode.getId() + " checkNewFactGuideFlowWorker");
        getView().showRiderNotice(workflowNode);
    }

    /**
     * Clears and refills the shared orderTaskInfos in list order, tagging each entry with
     * sourceFrom (8 from the recommended load, 1 from the initial load); a null list leaves it
     * empty, and null tasks are wrapped like any other.
     */
    public final void fillTaskInfos(final List<Task> orders, final int sourceFrom) {
        orderTaskInfos.clear();
        if (orders == null) {
            return;
        }
        for (Task order : orders) {
            OrderTaskInfo orderInfo = new OrderTaskInfo();
            orderInfo.setSourceFrom(sourceFrom);
            orderInfo.setTask(order);
            orderTaskInfos.add(orderInfo);
        }
    }

    /**
     * Same as fillTaskInfos for orders, with no source tag set; a null list leaves orderTaskInfos
     * empty.
     */
    public final void fillOrderTaskInfos(List<Order> orders) {
        orderTaskInfos.clear();
        if (orders == null) {
            return;
        }
        for (Order order : orders) {
            OrderTaskInfo orderInfo = new OrderTaskInfo();
            orderInfo.setOrder(order);
            orderTaskInfos.add(orderInfo);
        }
    }

    /**
     * Only leaving tab 3 can mark a pending refresh, and only when both the recommend-list gray
     * and the scroll-top switch are on.
     */
    @Override
    public void onTabChanged(int oldTab) {
        if (oldTab != 3) {
            return;
        }
        if (GrayscaleUtil.isRecommendListGray()
                && ConfigKeys.isResidentManualRefreshScrollTopEnabled()) {
            pendingRefresh = true;
        }
    }

    // Merges cached tasks and paged tasks, skipping duplicate task ids.
    public final void refreshTaskState(boolean showLoading, boolean preservePosition) {
        // Without the recommend-list gray only the loading state is settled and nothing is drawn.
        if (getView() == null) {
            return;
        }

        if (!GrayscaleUtil.isRecommendListGray()) {
            hideLoadingIfNeeded(showLoading);
            return;
        }

        // Cached tasks go first with source 8; paged tasks get source 1, and one whose id was
        // already seen is dropped. Example: cache [5, 6] and taskList [6, 7] give 5 and 6 from the
        // cache and 7 from the page. Nulls and ids of 0 or below are skipped.
        List<Task> cached = TaskCache.getTasks();
        List<OrderTaskInfo> combined = new ArrayList<>();
        Map<Long, Boolean> seen = new HashMap<>();

        for (Task task : cached) {
            if (task == null || task.getTask_id() <= 0
                    || seen.containsKey(task.getTask_id())) {
                continue;
            }
            seen.put(task.getTask_id(), true);
            OrderTaskInfo info = new OrderTaskInfo();
            info.setSourceFrom(8);
            info.setTask(task);
            combined.add(info);
        }

        for (Task task : taskList) {
            if (task == null || task.getTask_id() <= 0
                    || seen.containsKey(task.getTask_id())) {
                continue;
            }
            seen.put(task.getTask_id(), true);
            OrderTaskInfo info = new OrderTaskInfo();
            info.setSourceFrom(1);
            info.setTask(task);
            combined.add(info);
        }

        // Loading is settled before the tab check, so it is hidden even when tab 3 is not on
        // screen and nothing is drawn.
        hideLoadingIfNeeded(showLoading);
        if (getView().getCurrentTab() != 3) {
            return;
        }

        getView().clearAttendance();
        if (combined.isEmpty()) {
            getView().showEmptyList(3);
        } else {
            getView().showTaskList(combined, 3, preservePosition);
        }
    }

    /**
     * Does nothing when showLoading is false; when true it hides progress and, if the view reports
     * working, confirms the working state with false.
     */
    public final void hideLoadingIfNeeded(boolean showLoading) {
        if (getView() == null) {
            return;
        }
        if (showLoading) {
            getView().hideProgress();
        }
        if (showLoading && getView().isWorking()) {
            getView().confirmWorkState(false);
        }
    }


    /**
     * Type 2 calls the fetched-task endpoint and every other type the accepted-task endpoint, each
     * with -1 and the new-process gray flag.
     */
    public final Flowable<ResponseBody> buildOrderFlowable(int type) {
        boolean orderDetailGray = GrayscaleUtil.isOrderDetailListV2Gray(true);
        boolean newProcessGray = GrayscaleUtil.isNewProcessEnabled();
        boolean selfPickerGray = GrayscaleUtil.isAlwaysAvailable();

        if (type != 2) {
            return newApiEnabled
                    ? ApiContainer.getInstance().getNewTaskApi().getAcceptedTasks(-1, newProcessGray)
                    : ApiContainer.getInstance().getNewTaskApi().getAcceptedTasks(-1, newProcessGray);
        } else {
            return newApiEnabled
                    ? ApiContainer.getInstance().getNewTaskApi().getFetchedTasks(-1, newProcessGray)
                    : ApiContainer.getInstance().getNewTaskApi().getFetchedTasks(-1, newProcessGray);
        }
    }

    /**
     * Shorthand for a tab 3 page load that does not hide the start-work tip.
     */
    public void loadOrders(final boolean showLoading) {
        loadNearbyOrders(showLoading, false);
    }

    /**
     * Marks an active refresh first, so the recommended request started by the base refresh can
     * carry it.
     */
    @Override
    public void refreshOrderList(int type) {
        markActiveRefresh(type);
        super.refreshOrderList(type);
    }

    /**
     * Changes the given list in place and returns it. For workMode 1, network orders that have an
     * offline record are removed, and when offset is -1 or 1 every record with an entity is
     * inserted at the front instead. For other modes, network orders with a matching record get
     * its bean, type and record attached. An exception is printed and the list returned as changed
     * so far.
     */
    public final List<Order> mergeOfflineOrders(List<Order> orders, Map<String, OrderOfflineInfo> orderList) {
        try {
            if (workMode == 1) {
                Iterator<Order> iterator = orders.iterator();
                while (iterator.hasNext()) {
                    Order next = iterator.next();
                    if (orderList.keySet().contains(next.getId() + "")) {
                        iterator.remove();
                    }
                }
                if (offset == -1 || offset == 1) {
                    Iterator iterator1 = orderList.values().iterator();
                    while (iterator1.hasNext()) {
                        OrderOfflineInfo next = (OrderOfflineInfo) iterator1.next();
                        if (next.orderOfflineDataEntity == null) {
                            continue;
                        }
                        // Inserting at index 0 reverses the map's order at the front. Example:
                        // records A then B with network orders [X] give [B, A, X].
                        orders.add(0, next.obtainConstructedOrder());
                    }
                }
            } else {
                if (orders != null && orders.size() > 0 && orderList != null && orderList.keySet() != null && orderList.keySet().size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i) != null && orderList.keySet().contains(orders.get(i).getId() + "")) {
                            OrderOfflineInfo offlineBean = orderList.get(orders.get(i).getId() + "");
                            if (offlineBean != null) {
                                Order offlineOrder = offlineBean.obtainConstructedOrder();
                                orders.get(i).setOfflineBean(offlineOrder.getOfflineBean());
                                if (offlineBean.orderOfflineDataEntity != null) {
                                    orders.get(i).setOfflineOrderType(offlineBean.orderOfflineDataEntity.getOrderType());
                                    orders.get(i).setOrderOfflineInfo(offlineBean);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orders;
    }


    /**
     * Clearing disposes each running chain at once. The references are nulled so that the
     * stored chains are not kept.
     */
    public void disposeRequests() {
        if (disposables != null) {
            disposables.clear();
            timeoutFlowable = null;
            requestFlowable = null;
        }
    }

    /**
     * Replaced on each loadOrdersByType call; the offline-read signal that both the zip and the
     * no-network path wait on.
     */
    public Flowable<String> timeoutFlowable;
    public Flowable<ResponseBody> requestFlowable;
    /**
     * Points at deliverOfflineOrders for type 1 or fetchOfflineOrders otherwise; it is set on io
     * in loadOrdersByType and read by the merge and the database fallback, and is null before the
     * first such load.
     */
    public Map<String, OrderOfflineInfo> currentOfflineOrders;
    /**
     * Order type 1 records from the last offline read, keyed by id as a string; replaced with a
     * new map on each read.
     */
    public Map<String, OrderOfflineInfo> fetchOfflineOrders = new HashMap<>();
    /**
     * Order type 2 and 3 records from the last offline read, keyed by id as a string; replaced
     * together with the fetch map.
     */
    public Map<String, OrderOfflineInfo> deliverOfflineOrders = new HashMap<>();
    /**
     * Holds the chains from loadOrdersByType and loadOfflineOrdersFromDb; clearing it cancels
     * them, and the container can still take new chains afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Rows from the last stored-order read, written on io and read on the main thread in
     * loadOfflineOrdersFromDb.
     */
    public List<OrderDbInfo> dbOrders;

    /**
     * The same list object is handed to showTaskList each time and refilled in place by the fill
     * methods, so every load that rebuilds it replaces its contents.
     */
    public List<OrderTaskInfo> orderTaskInfos = new ArrayList<>();

    /**
     * Tasks from the newest page only, trimmed by removeTask and merged behind the cached tasks by
     * refreshTaskState.
     */
    public List<Task> taskList = new ArrayList<>();

    /**
     * Page cursor sent with the next loadNearbyOrders request; replaced by the response's cursor,
     * or 0 when the body is null.
     */
    public int pageAt = 0;

    /**
     * Set from the network response in loadOrdersByType and to 1 after an offline load; it decides
     * isOfflineLoadingEnabled and whether offline orders go to the front in mergeOfflineOrders.
     */
    public int offset;


}
