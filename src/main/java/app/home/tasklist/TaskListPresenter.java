/*
 * Runs the home task list screen: it loads nearby tasks and a second list of additional orders
 * from the network, merges them with the cached task list, and pushes the result to a list
 * adapter. State is shared through normalTasks, additionalOrders, displayList and the forbidden
 * flag. Network callbacks and EventBus handlers change these lists, then call rebuildDisplayList,
 * which recomputes displayList, and usually refreshView, which shows it. attachView must run
 * before any load or refresh, because it creates the adapter and registers for events. refresh
 * separately shows a count of offline orders, from the server or the local database.
 */
package app.home.tasklist;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent;
import com.velvafen.mobile.delivery.event.DeleteTaskEvent;
import com.velvafen.mobile.delivery.event.FirstOrderRewardRefreshEvent;
import com.velvafen.mobile.delivery.event.ResetListDataEvent;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.ActivityAcceptRegionError;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.timely.event.DeleteTaskRefreshEvent;
import com.velvafen.mobile.timely.mytask.adapter.OrdinaryTaskViewHolder;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.page.adapter.ModelAdapter;
import app.net.api.ApiContainer;
import app.common.permission.OrderDbUtils;
import app.common.permission.OrderTaskService;
import app.common.permission.WorkModeUtils;
import app.common.offline.OfflineControl;
import k.i.g.f.m.homead.HomeAdView;
import app.order.barcode.ScanCache;
import app.alignment.tip.RecommendTaskFilter;
import home.grab.GrabContract;
import home.grab.GrabContractView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListPresenter
        extends BasePresenter<GrabContractView>
        implements GrabContract {
    /**
     * Shared page-level task store; getTaskList(2) supplies the cached tasks that lead the display
     * list, and onGetNewTask also reads new pushed tasks from it.
     */
    public OrderTaskService orderCache;
    /**
     * Rebuilt from the other lists by rebuildDisplayList; onGetNewTask also inserts into it
     * directly. refreshView posts it to the adapter.
     */
    public List<OrderTaskInfo> displayList = new ArrayList<>();
    /**
     * Tasks from the last nearby-task response, plus cached tasks when a load continues; cleared
     * at the start of each successful load.
     */
    public List<OrderTaskInfo> normalTasks = new ArrayList<>();
    /**
     * Pushed tasks handled by onGetNewTask, pruned there once their timeout has passed.
     */
    public List<OrderTaskInfo> recommendTasks = new ArrayList<>();
    /**
     * Stays null until the first additional-order response; after that it is an empty or filled
     * list, never null again.
     */
    public List<OrderTaskInfo> additionalOrders = null;
    /**
     * Set when a nearby-task response or failure arrives; stays 0 until then and is returned by
     * getLastRefreshTime.
     */
    public long lastLoadTime = 0L;
    public ModelAdapter<OrderTaskInfo> taskAdapter;
    /**
     * Throttle timestamp for loadAdditionalOrders, in epoch milliseconds.
     */
    public long lastAdditionalLoadTime = 0L;

    /**
     * Set only by the "25000" failure branch; while true, rebuildDisplayList does nothing,
     * refreshView empties the list and no additional orders load.
     */
    public boolean forbidden = false;

    public TaskListPresenter() {
        super();
        orderCache = DadaApplication.getInstance().getPageConfig();
    }

    @Override
    public void attachView(GrabContractView view) {
        super.attachView(view);
        // The view must be a Fragment attached to an activity, since the adapter needs its
        // activity as context.
        taskAdapter = new ModelAdapter<>(((Fragment) view).getActivity(), R.layout.item_order_refresh_v3, OrdinaryTaskViewHolder.class);
        // Registers the @Subscribe handlers below; onDestroy unregisters before the base teardown.
        EventBus.getDefault().register(this);
        orderCache.setStatus(0);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Loads additional orders, but only when not forbidden, when home guide is enabled, and when
     * the throttle interval has passed since the last attempt.
     */
    public void loadAdditionalOrders() {
        if (forbidden) {
            return;
        }
        if (!DrawerToggleActivity.isHomeGuideEnabled)
            return;
        long currentTime = System.currentTimeMillis();
        // Interval is in seconds from remote config, default 60: with the last attempt at t and
        // now at t+45000 ms, 45000 <= 60000, so the call returns.
        long interval = RemoteConfig.getLong("a_delay_refresh_additional_order", 60L);
        if (currentTime - lastAdditionalLoadTime <= interval * 1000L)
            return;

        // Stamped before the request, so a failed request also starts a new throttle window.
        lastAdditionalLoadTime = currentTime;
        DadaApplication.getInstance()
                .getAppRouter()
                .fetchOrderListByStatus(Transporter.getUserId(), "8", 1, 30, -1L)
                .compose(RxHelper.<ResponseBody>createRetryTransformer(getView(), false, 2, "", false))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                    // Errors and error toasts are swallowed, so a failure leaves the previous
                    // additional orders in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        List<Order> orders = responseBody.getContentChildsAs("orderInfoList", Order.class);
                        if (!CollectionUtils.isEmpty(orders)) {
                            for (Order order : orders) {
                                // Turns the relative countdown in seconds into an absolute
                                // deadline: a countdown of 30 gives now + 30000 ms.
                                order.setRecommendScoreCountDownMill(System.currentTimeMillis() + order.getRecommendScoreCountDown() * 1000);
                            }
                        }
                        // Skips the rebuild only when the old and new lists are both empty; an
                        // empty response after a filled one still clears the old entries.
                        if (CollectionUtils.isEmpty(additionalOrders) && CollectionUtils.isEmpty(orders))
                            return;
                        setAdditionalOrderList(orders);
                        rebuildDisplayList();
                        refreshView();
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                    }
                });
    }

    /**
     * is_continue keeps the cached tasks in normalTasks; loadOrderType goes straight to the API.
     * When logged out, user id and caliber are both sent as 0.
     */
    public final void requestNearbyTasks(final boolean is_continue, final int loadOrderType) {
        // Refreshes the scan time first, so the same timestamp is sent as the last request
        // argument.
        ScanCache.getInstance().updateScanTime();
        int caliber;
        int userId;
        if (Transporter.isLogin()) {
            caliber = Transporter.get().getLimit_running_count();
            userId = Transporter.getUserId();
        } else {
            caliber = 0;
            userId = 0;
        }
        ApiContainer.getInstance()
                .getTaskApiV2()
                .getRandomAvailableNearList(
                        userId,
                        PhoneInfo.lat,
                        PhoneInfo.lng,
                        PhoneInfo.cityCode,
                        loadOrderType,
                        PhoneInfo.adcode,
                        caliber,
                        ScanCache.getInstance().getScanTime()
                ).subscribeWithView(getView(), new DadaApiSubscriber<AvailableNearList>() {
            @Override
            public void onDadaSuccess(AvailableNearList availableNearList) {
                // Any successful response lifts a forbidden state left by an earlier failure.
                forbidden = false;
                getView().showTaskList();
                List<Task> tasks = availableNearList.getOrder();
                if (!CollectionUtils.isEmpty(tasks)) {
                    for (Task task : tasks) {
                        if (!CollectionUtils.isEmpty(task.getOrders())) {
                            for (Order order : task.getOrders()) {
                                // Same countdown-to-deadline conversion as for additional orders,
                                // applied to every order inside every task.
                                order.setRecommendScoreCountDownMill(System.currentTimeMillis() + order.getRecommendScoreCountDown() * 1000);
                            }
                        }
                    }
                }
                reportTaskListLogs("1006232", 1, tasks, null, null);
                // Cleared before appending, so the response replaces old nearby tasks rather than
                // accumulating them.
                normalTasks.clear();
                appendNearbyTasks(tasks, is_continue);

                // Set before the rebuild so getLastRefreshTime reflects this response.
                lastLoadTime = System.currentTimeMillis();
                rebuildDisplayList();
                refreshView();
                getView().hideNewUserProtect();
                clearOrderCache();
                // Chains the additional-order load after every outcome; its own throttle decides
                // whether a request is actually sent.
                loadAdditionalOrders();
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                forbidden = false;
                getView().showTaskList();
                // Error code "611" routes to ActivityAcceptRegionError; which call is used depends
                // on whether the main activity is current, or is previous while the current one is
                // finishing.
                if (TextUtils.equals(apiResponse.getErrorCode(), "611")) {
                    Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
                    Activity previousActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getPreviousActivity();
                    if (activity instanceof ActivityMain) {
                        ActivityAcceptRegionError.handleResponse(apiResponse);
                    }
                    if (activity.isFinishing() && previousActivity instanceof ActivityMain) {
                        ActivityAcceptRegionError.startWithResponse(JsonUtil2.toJson(apiResponse));
                    }
                } else if (TextUtils.equals(apiResponse.getErrorCode(), "25000")) {
                    // Forbidden state: the list is cleared and the rebuild below returns at once,
                    // so the screen stays empty until a later success resets the flag.
                    forbidden = true;
                    displayList.clear();
                    // The error message is parsed as a JSON ForbidKnightInfo; the info view is
                    // shown only if parsing yields an object.
                    ForbidKnightInfo forbidKnightInfo = JsonUtil2.parseObject(apiResponse.getErrorMsg(), ForbidKnightInfo.class);
                    if (forbidKnightInfo != null) {
                        getView().showForbidInfo(forbidKnightInfo);
                    }
                } else {
                    // Every other error code gets the subscriber's default failure handling.
                    super.onDadaFailure(apiResponse);
                }
                // Failures also stamp the load time and redraw, so an empty state is shown even
                // when the list held data before.
                lastLoadTime = System.currentTimeMillis();
                rebuildDisplayList();
                refreshView();
                getView().showEmptyState();
                reportTaskListLogs("1006232", 0, null, apiResponse.getErrorCode(), apiResponse.getErrorMsg());
                clearOrderCache();
                loadAdditionalOrders();
            }

            @Override
            public void onDadaError(Throwable e) {
                // Unlike the failure path, the lists are not rebuilt here, so the adapter keeps
                // its last posted items; "-1" is logged as the error code.
                super.onDadaError(e);
                forbidden = false;
                getView().showTaskList();
                getView().showEmptyState();
                reportTaskListLogs("1006232", 0, null, "-1", e.getMessage());
                clearOrderCache();
                loadAdditionalOrders();
            }
        });
    }

    /**
     * Order of the result: cached tasks first, then additional orders, then normal tasks. Normal
     * tasks are left out when home guide is on and the filter shows only recommended tasks.
     * Synchronized with the other list editors below.
     */
    public final synchronized void rebuildDisplayList() {
        if (forbidden) {
            return;
        }
        displayList.clear();
        if (Transporter.isLogin()) {
            List<OrderTaskInfo> orderList = orderCache.getTaskList(2);
            // Removes from normalTasks any task that is also in the cache, so a task shows once,
            // in its cached position.
            removeDuplicateNormal(orderList);
            displayList.addAll(orderList);
        }
        if (additionalOrders != null) {
            displayList.addAll(additionalOrders);
        }
        if (!(DrawerToggleActivity.isHomeGuideEnabled && RecommendTaskFilter.instance.isOnlyShowRecommend()))
            displayList.addAll(normalTasks);
    }

    /**
     * Posts displayList, posts a ResetListDataEvent, logs counts, and toggles the blank page and
     * the timer. A forbidden state forces an empty list.
     */
    public final void refreshView() {
        if (forbidden) {
            displayList.clear();
        }
        boolean sleep = Transporter.isLogin() && Transporter.get().isSleep();
        taskAdapter.postItems(displayList);
        EventBus.getDefault().post(new ResetListDataEvent());

        // This local list shadows the field and is used only for the log report below.
        List<OrderTaskInfo> normalTasks = new ArrayList<>();
        List<OrderTaskInfo> assignTasks = new ArrayList<>();
        for (OrderTaskInfo orderTaskInfo : displayList) {
            // An assign task is counted as assigned even if it is also flagged as an additional
            // order; additional orders go in neither list.
            if (orderTaskInfo.isAssignTask()) {
                assignTasks.add(orderTaskInfo);
            } else if (orderTaskInfo.isAssignOrder()) {
                //补单
            } else {
                normalTasks.add(orderTaskInfo);
            }
        }
        reportOrderListState(normalTasks, assignTasks);
        // The blank page depends only on assigned tasks: a list of normal tasks alone still shows
        // it.
        if (assignTasks.size() == 0) {
            getView().showBlankPage();
        } else {
            getView().hideBanner();
        }

        // The timer runs only while something is shown, for example the countdown deadlines set on
        // load.
        if (displayList.size() > 0) {
            getView().startTimer();
        } else {
            getView().stopTimer();
        }
    }

    /**
     * Removes only the first entry whose task id matches; the list is left as is when none
     * matches.
     */
    public final void removeTaskFromList(List<OrderTaskInfo> taskList, long task_id) {
        for (Iterator<OrderTaskInfo> i = taskList.iterator(); i.hasNext(); ) {
            OrderTaskInfo orderTaskInfo = i.next();
            if (orderTaskInfo.getTaskId() != task_id) {
                continue;
            }
            i.remove();
            break;
        }
    }

    /**
     * Logs only when remote config "a_dada_delivery_home_orderlist_number" equals 1. For tasks
     * with ids 11 and 12 it sends task_ids [11, 12] and task_count 2.
     */
    public final void reportTaskListLogs(String sourceId, int is_ok, List<Task> tasks, String errorCode, String errorMsg) {
        if (RemoteConfig.getInt("a_dada_delivery_home_orderlist_number", 0) == 1) {
            EventParams params = EventParams.create();
            params.put("isForeGround", PhoneInfo.isForeGround ? 1 : 0);
            params.put("is_ok", is_ok);
            // Error fields are added only for a failed load (is_ok 0).
            if (is_ok == 0) {
                params.put("errorCode", errorCode);
                params.put("errorMsg", errorMsg);
            }
            if (!CollectionUtils.isEmpty(tasks)) {
                List<Long> task_ids = new ArrayList<>();
                for (Task task : tasks) {
                    task_ids.add(task.getTask_id());
                }
                params.put("task_ids", task_ids);
                params.put("task_count", task_ids.size());
            } else {
                params.put("task_count", 0);
            }
            AppLogSender.setRealTimeLog(sourceId, params.getParams());
        }
    }

    /**
     * Logs the ids in each group of the current list under event "1006234", with the same remote
     * config gate as reportTaskListLogs.
     */
    public final void reportOrderListState(List<OrderTaskInfo> normalTasks, List<OrderTaskInfo> assignTasks) {
        //普通单
        if (RemoteConfig.getInt("a_dada_delivery_home_orderlist_number", 0) != 1) {
            return;
        }
        EventParams params = EventParams.create();
        if (!CollectionUtils.isEmpty(normalTasks)) {
            List<Long> taskIds = new ArrayList<>();
            for (OrderTaskInfo task : normalTasks) {
                taskIds.add(task.getTaskId());
            }
            params.put("normalTaskIds", taskIds);
        }
        //指派单
        if (!CollectionUtils.isEmpty(assignTasks)) {
            List<Long> taskIds = new ArrayList<>();
            for (OrderTaskInfo task : assignTasks) {
                taskIds.add(task.getTaskId());
            }
            params.put("assignOrderTaskIds", taskIds);
        }
        //补单
        if (CollectionUtils.isNotEmpty(additionalOrders)) {
            List<Long> taskIds = new ArrayList<>();
            for (OrderTaskInfo task : additionalOrders) {
                // Additional orders carry an Order rather than a task, so they are logged by order
                // id.
                taskIds.add(task.getOrder().getId());
            }
            params.put("additionalOrderIds", taskIds);
        }
        if (DrawerToggleActivity.isHomeGuideEnabled) {
            params.put("onlyShowRecommend", RecommendTaskFilter.instance.isOnlyShowRecommend());
        }
        AppLogSender.setRealTimeLog("1006234", params.getParams());
    }

    /**
     * Only schedules HomeAdView to hide; no list or cache state is changed here.
     */
    public final void clearOrderCache() {
        HomeAdView.hideAdDelayed();
    }

    @Override
    public ModelAdapter getTaskSource() {
        return taskAdapter;
    }

    @Override
    public long getLastRefreshTime() {
        // Returns 0 until the first nearby-task response or failure arrives.
        return lastLoadTime;
    }

    @Override
    public void getTask() {
        // A fresh load: is_continue false, so no cached tasks are merged into normalTasks.
        requestNearbyTasks(false, 0);
    }

    @Override
    public void refresh() {
        // When the offline-loading config is off or the work mode does not qualify, the local
        // count is marked invalid, forcing a server query.
        if (RemoteConfig.getInt("a_dadaOfflineLoadingOrder", 0) != 1 ||
                !WorkModeUtils.isCrowdOrFullTimeMode()) {
            OfflineControl.offlineCountValid = false;
        }
        // Queries the server when the local count is invalid, or on every sixth call: retryCount
        // 0, 6, 12 query; 1 to 5 use the local database.
        if (!OfflineControl.offlineCountValid || OfflineControl.retryCount % 6 == 0) {
            ApiContainer.getInstance().getCountApi().getOfflineCountRaw()
                    .compose(RxHelper.<ResponseBody>retryAndShowDialog(getView(), false))
                    .as(getView().<ResponseBody>bindAutoDisposable())
                    .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            int countServer = 0;
                            int offlineCount;
                            try {
                                // A non-numeric body throws; the catch leaves countServer at 0 and
                                // offlineCountValid unchanged, so 0 is shown.
                                int serverCount = Integer.valueOf(responseBody.getContent());
                                offlineCount = OrderDbUtils.queryOfflineOrderCount();
                                // Local data counts as valid when both counts are zero or both are
                                // positive: server 3 with local 0 marks it invalid, so the next
                                // call asks the server again.
                                if ((serverCount > 0 && offlineCount > 0) ||
                                        (serverCount == 0 && offlineCount == 0)) {
                                    OfflineControl.offlineCountValid = true;
                                } else {
                                    OfflineControl.offlineCountValid = false;
                                }
                                countServer = serverCount;
                            } catch (Exception e) {
                                // 解析失败时数量按 0 显示
                            }
                            getView().showCount(countServer);
                            if (countServer > 0) {
                                // A positive count starts the order timeout loop; the local-count
                                // branch below does the same.
                                AwesomeDaemonService.startOrderTimeoutLoop(DadaApplication.getInstance());
                            }
                        }
                    });
        } else {
            int offlineCount = OrderDbUtils.queryOfflineOrderCount();
            getView().showCount(offlineCount);
            if (offlineCount > 0) {
                AwesomeDaemonService.startOrderTimeoutLoop(DadaApplication.getInstance());
            }
        }
        // Counted on every call, whichever branch ran, which drives the every-sixth-call server
        // check.
        OfflineControl.retryCount++;
    }


    @Override
    public void removeTask(long task_id) {
        // Removes one task from normalTasks and rebuilds, but does not redraw; callers that need
        // the screen updated call refreshView afterwards.
        if (normalTasks == null)
            return;
        for (Iterator<OrderTaskInfo> i = normalTasks.iterator(); i.hasNext(); ) {
            OrderTaskInfo task = i.next();
            if (task.getTaskId() != task_id) {
                continue;
            }
            i.remove();
            break;
        }
        removeTaskFromList(normalTasks, task_id);
        rebuildDisplayList();
    }

    @Override
    public void onCancel() {
        // Rebuilds and redraws from the current lists, then tries an additional-order load, which
        // its throttle may skip.
        rebuildDisplayList();
        refreshView();
        loadAdditionalOrders();
    }

    /**
     * Replaces additionalOrders; a null input leaves an empty list, not null. Each Order is
     * wrapped with the assign-order flag set, which refreshView uses to keep it out of both
     * counts.
     */
    public final void setAdditionalOrderList(List<Order> orders) {
        if (additionalOrders == null)
            additionalOrders = new ArrayList<>();
        else
            additionalOrders.clear();
        if (orders == null)
            return;
        for (Order order : orders) {
            OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
            orderTaskInfo.setOrder(order);
            orderTaskInfo.setAssignOrder(true);
            additionalOrders.add(orderTaskInfo);
        }
    }

    public final void appendNearbyTasks(List<Task> tasks, boolean is_continue) {
        // On a continued load the cached tasks are put at the front of normalTasks, before the new
        // nearby tasks.
        if (Transporter.isLogin() && is_continue)
            normalTasks.addAll(orderCache.getTaskList(2));
        if (tasks == null)
            return;
        for (Task task : tasks) {
            OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
            // Marks entries as coming from the nearby-task response.
            orderTaskInfo.setSourceFrom(1);
            orderTaskInfo.setTask(task);
            normalTasks.add(orderTaskInfo);
        }
    }

    /**
     * Matches by order id, since additional orders carry an Order instead of a task; removes the
     * first match and rebuilds without redrawing.
     */
    public final void removeAdditionalOrder(long orderId) {
        if (additionalOrders == null)
            return;
        for (Iterator<OrderTaskInfo> i = additionalOrders.iterator(); i.hasNext(); ) {
            OrderTaskInfo task = i.next();
            if (task.getOrder().getId() != orderId) {
                continue;
            }
            i.remove();
            break;
        }
        rebuildDisplayList();
    }

    /**
     * Removes the first display entry with the same task id, logging its index as "currentIndex"
     * under event "1006214" just before removal.
     */
    public final synchronized void removeFromDisplayList(OrderTaskInfo order) {
        if (order == null || !CollectionUtils.isNotEmpty(displayList)) return;
        for (Iterator<OrderTaskInfo> i = displayList.iterator(); i.hasNext(); ) {
            OrderTaskInfo task = i.next();
            if (task.getTaskId() != order.getTaskId())
                continue;

            AppLogSender.setRealTimeLog("1006214",
                    EventParams.of("currentIndex", displayList.indexOf(task)).getParams());
            i.remove();
            break;
        }
    }

    /**
     * For orderList ids [5] and normalTasks ids [5, 7], normalTasks becomes [7] and one log
     * reports index 0. Removal happens after the loops, since removing inside the loop would break
     * iteration of normalTasks.
     */
    public final synchronized void removeDuplicateNormal(List<OrderTaskInfo> orderList) {
        if (!CollectionUtils.isNotEmpty(orderList) || !CollectionUtils.isNotEmpty(normalTasks))
            return;
        List<OrderTaskInfo> duplicatedItems = new ArrayList<>();
        for (OrderTaskInfo order : orderList) {
            for (OrderTaskInfo task : normalTasks) {
                if (task.getTaskId() == order.getTaskId()) {
                    AppLogSender.setRealTimeLog("1006214",
                            EventParams.of("currentIndex", normalTasks.indexOf(task)).getParams());
                    duplicatedItems.add(task);
                }
            }
        }
        normalTasks.removeAll(duplicatedItems);
    }

    /**
     * No thread mode is given, so this runs on the posting thread; it only rebuilds, without
     * redrawing.
     */
    @Subscribe
    public void onHandleDeleteTaskEvent(DeleteTaskEvent event) {
        removeTask(event.taskId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleDeleteAssignOrderEvent(DeleteAssignOrderEvent event) {
        // Removes the order and redraws at once, since removeAdditionalOrder only rebuilds.
        removeAdditionalOrder(event.getOrderId());
        refreshView();
    }

    /**
     * 收到指派单推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNewTask(AssignTaskEvent event) {
        // Status 1 goes on to insert the newest cached task; 2 only rebuilds, 3 dismisses the
        // dialog or hides the list depending on the push flag, and any other status is ignored.
        switch (event.getStatus()) {
            case 1:
                break;
            case 2:
                rebuildDisplayList();
                return;
            case 3:
                if (event.isOpenPush())
                    getView().dismissDialog();
                else
                    getView().hideTaskList();
                return;
            default:
                return;
        }
        // 取消超时指派单
        for (Iterator<OrderTaskInfo> iterator = recommendTasks.iterator(); iterator.hasNext(); ) {
            OrderTaskInfo orderTaskInfo = iterator.next();
            TaskSystemAssign taskSystemAssign = orderTaskInfo.getAssignTask();
            // A task has timed out when its timeout in seconds minus whole seconds since creation
            // is 0 or less: timeout 60 and 61 s elapsed gives -1 and removes it, while 59.9 s
            // truncates to 59 and keeps it.
            boolean bTimeout = taskSystemAssign.getTimeOut() -
                    (int) ((System.currentTimeMillis() - taskSystemAssign.getCreatedTime()) / 1000) <= 0;
            if (bTimeout) {
                iterator.remove();
            }
        }
        // 添加到列表顶部
        List<OrderTaskInfo> tasks = orderCache.getTaskList(2);
        int taskCount = tasks.size();
        if (taskCount <= 0)
            return;

        OrderTaskInfo newOrderTaskInfo = tasks.get(0);
        boolean processItem = false; // 已经在推荐列表中是否对列表项做过处理
        boolean repeated = false; // 是否有重复项

        // A task already in recommendTasks is moved to the top of displayList, its old recommend
        // entry is replaced, and taskCount is reduced by one, so the view can tell a repeat.
        if (!recommendTasks.isEmpty()) {
            OrderTaskInfo taskRemoved = null;
            for (OrderTaskInfo orderTaskInfo : recommendTasks) {
                if (orderTaskInfo.getTaskId() == newOrderTaskInfo.getTaskId()) {
                    processItem = true;
                    removeTaskFromList(displayList, newOrderTaskInfo.getTaskId());
                    displayList.add(0, newOrderTaskInfo);
                    taskRemoved = orderTaskInfo;
                    repeated = true;
                    break;
                }
            }
            if (repeated && taskRemoved != null) {
                recommendTasks.remove(taskRemoved);
                taskCount--;
            }
            recommendTasks.add(newOrderTaskInfo);
        } else {
            recommendTasks.add(newOrderTaskInfo);
        }
        // Without a view, recommendTasks is updated but no sound is played and nothing is redrawn.
        if (getView() == null)
            return;

        orderCache.applyVolume(VolumeSettingType.RECOMMEND);
        // A new task is inserted at the top only after any entry with the same task id is removed,
        // so it appears once.
        if (!processItem) {
            removeFromDisplayList(newOrderTaskInfo);
            displayList.add(0, newOrderTaskInfo);
        }
        getView().onStateChanged(taskCount, repeated);
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListEvent(DeleteTaskRefreshEvent event) {
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleLogoutEvent(LogoutEvent event) {
        getView().onLogout(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleFirstOrderRewardRefresh(FirstOrderRewardRefreshEvent event) {
        // Pauses the order store and clears first-order reward text on every normal task, then
        // rebuilds without redrawing.
        orderCache.pause();
        for (OrderTaskInfo order : normalTasks) {
            order.setNoFirstOrderRewardFlag(true);
            order.getFirstOrder().setFirstOrderReward("");
        }
        rebuildDisplayList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabTaskEvent(UpdateGrabTaskEvent event) {
        // Acts only while the per-user "had finished order" preference is false and the grab
        // status is 1; then it does the same reward clearing as the handler above, and also
        // redraws.
        if (!SharedPrefs.getInstance().getBoolean("key_had_finished_order" + Transporter.getUserId(), false)) {
            if (event != null && event.getGrabTaskRecord().getGrabStatus() != null && event.getGrabTaskRecord().getGrabStatus() == 1) {
                orderCache.pause();
                for (OrderTaskInfo order : normalTasks) {
                    order.setNoFirstOrderRewardFlag(true);
                    order.getFirstOrder().setFirstOrderReward("");
                }
                rebuildDisplayList();
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBannerBarEvent(ShowBannerBarEvent event) {
        // The event may arrive after the view is detached, so a null view is skipped.
        if (getView() == null)
            return;
        getView().onBannerBarEvent(event);
    }
}
