/*
 * Drives the resident home screen from the work status down to batch-finishing orders.
 * refreshListData fetches the status and caches it as JSON in shared prefs. handleWorkStatus then
 * decides whether requestOrders loads a task list. buildOrderTasks wraps each loaded order into
 * orderTasks with check flags, and uncheckedOrderIds carries the user's unchecks across reloads.
 * submitSchoolOrders finishes the checked orders and hands progress polling to a
 * BatchOrderProgressHelper, which cancelPolling stops.
 */
package app.order.presenter;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.SchoolDeliveryOpenEvent;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskApiV3;
import app.database.DbHelper;
import app.net.api.ApiContainer;
import app.common.permission.WorkModeUtils;
import app.resident.task.presenter.ResidentHomeView;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.CollectionUtils;
import app.resident.api.ResidentApi;

import org.greenrobot.eventbus.EventBus;

public class ResidentHomePresenter2 extends OrderOperationPresenter<ResidentHomeView> {
    /**
     * Null until a batch finish succeeds; cancelPolling checks for that before stopping it.
     */
    public BatchOrderProgressHelper adapter;
    /**
     * Filled by getCheckProgressText and read by buildOrderTasks on tab 2, so orders the user
     * unchecked stay unchecked after a reload.
     */
    public List<Long> uncheckedOrderIds = new ArrayList<>();
    /**
     * Rebuilt on every load; the check flags on these entries decide which ids submitSchoolOrders
     * sends.
     */
    public List<OrderTaskInfo> orderTasks = new ArrayList<>();
    /**
     * Cleared at the start of each submission, then filled with the checked ids and handed to the
     * progress helper.
     */
    public List<Long> orderIds = new ArrayList<>();

    public ResidentHomePresenter2() {
        // Registers this presenter with EventBus.getDefault().
        EventBus.getDefault().register(this);
    }

    @SuppressLint("CheckResult")
    public void submitSchoolOrders() {
        orderIds.clear();
        // With no tasks the method returns without any message; the toast appears only when tasks
        // exist but none is checked.
        if (orderTasks != null && orderTasks.size() > 0) {
            for (OrderTaskInfo taskInfo : orderTasks) {
                if (taskInfo.getOrder() != null) {
                    if (taskInfo.isSchoolToBeDeliveredCheck()) {
                        orderIds.add(taskInfo.getOrder().getId());
                    }
                }
            }
            if (orderIds.size() > 0) {
                ApiContainer.getInstance().getService(TaskApiV3.class).batchFinishTasks(
                        EventParams.of("orderIds", orderIds)
                                .getParams()
                ).compose(RxHelper.retryAndShowDialog(null, false))
                        .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                            @Override
                            public void showErrorToast(BaseException exception) {
                                super.showErrorToast(exception);
                            }

                            @Override
                            public void onSuccess(ResponseBody data) {
                                // The helper starts at 0 of the submitted count; with three
                                // checked orders it starts at 0 of 3 and is given those three ids.
                                adapter = new BatchOrderProgressHelper();
                                adapter.updateProgressDialog(getView(),
                                        0,
                                        orderIds.size(),
                                        orderIds, 0);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            } else {
                getView().showToast("请选择订单！");
            }
        }
    }

    @Override
    public void refreshListData(int mode) {
        ApiContainer.getInstance()
                .getService(ResidentApi.class)
                .getWorkStatus(Transporter.getUserId())
                .execute(getView(), new DadaApiSubscriber<ResidentWorkStatus>() {
                    @Override
                    public void onDadaSuccess(ResidentWorkStatus data) {
                        // Sets school mode globally and caches the raw status JSON, so that a
                        // later server error can replay it.
                        PhoneInfo.isSchoolMode = data.isFastWorkModel();
                        SharedPrefs.getInstance().putString("in_shop_work_status_response_json", JsonUtil2.toJson(data));
                        handleWorkStatus(mode, data);
                    }

                    @Override
                    public void onDadaError(Throwable exception) {
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                        // On a server error a toast is shown and the last cached status is
                        // replayed. If no status can be parsed from the cache, the view gets the
                        // status error and a null status.
                        if (ResidentHomePresenter2.this.isServerError(exception)) {
                            DDToast.r(R.string.resident_refresh_home_status_fail_tip);
                            String json = SharedPrefs.getInstance().getString("in_shop_work_status_response_json", "");
                            ResidentWorkStatus status = JsonUtil2.parseObject(json, ResidentWorkStatus.class);
                            if (status != null) {
                                handleWorkStatus(mode, status);
                            } else {
                                if (getView() != null) {
                                    getView().showWorkStatusError();
                                    getView().updateWorkStatus(null);
                                }
                            }
                        } else {
                            // Errors that are not server errors take the default handling and
                            // clear the shown status.
                            super.onDadaError(exception);
                            if (getView() != null) {
                                getView().showWorkStatusError();
                                getView().updateWorkStatus(null);
                            }
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse responseBody) {
                        super.onDadaFailure(responseBody);
                        if (getView() != null) {
                            getView().hideProgress();
                            getView().showWorkStatusError();
                            getView().updateWorkStatus(null);
                        }
                    }
                });
    }

    public void cancelPolling() {
        if (adapter != null) {
            adapter.cancelPolling();
        }
    }

    public final void buildOrderTasks(List<Order> loadOrders) {
        // Cleared first, so a null list leaves orderTasks empty.
        orderTasks.clear();
        if (loadOrders == null) {
            return;
        }
        for (Order order : loadOrders) {
            OrderTaskInfo taskInfo = new OrderTaskInfo();
            taskInfo.setOrder(order);
            // On tab 2 every order starts checked; on any other tab every order starts unchecked.
            if (getView().getCurrentTab() == 2) {
                taskInfo.setSchoolToBeDelivered(true);
                taskInfo.setSchoolToBeDeliveredCheck(true);
            } else {
                taskInfo.setSchoolToBeDeliveredCheck(false);
                taskInfo.setSchoolToBeDelivered(false);
            }
            orderTasks.add(taskInfo);
        }
        // Reapplies earlier unchecks. With orders 5, 6 and 7 and uncheckedOrderIds holding 6,
        // orders 5 and 7 stay checked and 6 becomes unchecked.
        if (getView().getCurrentTab() == 2) {
            for (OrderTaskInfo taskInfo : orderTasks) {
                if (uncheckedOrderIds != null) {
                    if (taskInfo.getOrder() != null) {
                        for (Long id : uncheckedOrderIds) {
                            if (id == taskInfo.getOrder().getId()) {
                                taskInfo.setSchoolToBeDeliveredCheck(false);
                            }
                        }
                    }

                }

            }
        }
        if (getView().getCurrentTab() == 2) {
            getView().onRefreshComplete();
        }
    }

    public final void handleWorkStatus(int mode, ResidentWorkStatus status) {
        // Attendance status 10 counts as working. Orders are requested only for modes 0, 1 and 2
        // while working in fast work model. Otherwise a school-mode-closed event is posted and
        // progress is hidden.
        boolean isWorking = status.getAttendanceStatus() == 10;
        if (isValidMode(mode) && isWorking && status.isFastWorkModel()) {
            requestOrders(mode);
        } else {
            postSchoolModeClosed();
            if (getView() != null) {
                getView().hideProgress();
            }
        }
        if (getView() != null) {
            getView().updateWorkStatus(status);
            getView().showGuide();
            getView().showWorkStatus(status);
        }

        // The special-device flag triggers at most one real-time log report while working. It is
        // reset after every status handling, whether or not the report ran.
        if (isWorking && DadaApplication.specialDeviceMode) {
            reportRealTimeLog();
        }

        DadaApplication.specialDeviceMode = false;
    }

    public final boolean isValidMode(int mode) {
        return mode == 1 ||
                mode == 2
                || mode == 0;
    }

    public final Flowable<ResponseBody> createTaskRequest(int mode) {
        // mode 2 loads the dispatching list, every other mode the default task list
        switch (mode) {
            case 2:
                return ApiContainer.getInstance().getTaskService().getFetchedTasks(-1, false);
            default:
                return ApiContainer.getInstance().getTaskService().getAcceptedTasks(-1, false);

        }
    }

    public void loadShowFlag() {
        ApiContainer.getInstance().getConfigService().getSmsFailedCount().execute(getView(), new DadaApiSubscriber<JSONObject>() {
            @Override
            public void onDadaSuccess(JSONObject responseObject) {
                // A missing "show" key reads as false, so the load-more option is hidden in that
                // case too.
                boolean loadMore = responseObject.getBooleanValue("show");
                getView().setLoadMore(loadMore);
            }

            @Override
            public void onDadaFailure(ApiResponse responseBody) {
                getView().setLoadMore(false);
            }
        });
    }

    public final void requestOrders(final int mode) {
        refreshTaskCount();
        // The task count is refreshed even when hotel mode then skips modes 0 and 2.
        if (WorkModeUtils.isHotelMode()) {
            if (mode == 0 || mode == 2) {
                getView().hideProgress();
                return;
            }
        }
        // Modes 2 and 1 each have their own guard. When a guard refuses, the request is dropped
        // and progress hidden. Otherwise markStart records the start before the request is sent.
        // Mode 0 is not throttled.
        if (mode == 2) {
            if (!submitGuard.shouldTrigger()) {
                DevUtil.d("frequencyControl", "DISPATCHING----");
                if (getView() != null) {
                    getView().hideProgress();
                }
                return;
            } else {
                submitGuard.markStart();
            }
        }
        if (mode == 1) {
            if (!loadingGuard.shouldTrigger()) {
                DevUtil.d("frequencyControl", "PICKUP----");
                if (getView() != null) {
                    getView().hideProgress();
                }
                return;
            } else {
                loadingGuard.markStart();
            }
        }
        createTaskRequest(mode)
                .compose(RxHelper.createRetryTransformer(getView(), false, 2, "", true))
                .as(getView().bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(null) {
                    @Override
                    public void showErrorToast(BaseException exception) {
                        super.showErrorToast(exception);
                        getView().hideProgress();
                        // Error code "301" additionally shows the empty list for this mode.
                        if ("301".equals(getResponseBody().getErrorCode())) {
                            getView().showEmptyList(mode);
                        }
                        // The demotion dialog receives the error code on every error, whatever its
                        // value.
                        MainProcessManager.Companion.getInstance().showDemotionDialog(getResponseBody().getErrorCode(), null);
                    }

                    @Override
                    public void onSuccess(ResponseBody data) {
                        List<Order> loadOrders = data.getContentChildsAs("orders", Order.class);
                        // Runs before the empty check, so an empty response also clears
                        // orderTasks.
                        buildOrderTasks(loadOrders);
                        getView().hideProgress();
                        // An empty result skips the local insert and the list display and only
                        // shows the empty list for this mode.
                        if (CollectionUtils.isEmpty(loadOrders)) {
                            getView().showEmptyList(mode);
                            return;
                        } else {
                            DbHelper.insertLocalOrders(loadOrders);
                        }
                        getView().showTaskList(orderTasks, mode, false);
                        if (!CollectionUtils.isEmpty(loadOrders)) {
                            for (Order order : loadOrders) {
                                // Turns the relative limit in seconds into an absolute deadline in
                                // milliseconds. For example, 120 s at a current time of 1,000,000
                                // ms gives 1,120,000.
                                order.setOrder_time_limit_second_mill(order.getOrder_time_limit_second() * 1000L + System.currentTimeMillis());
                            }
                            getView().showOrders(loadOrders);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().hideProgress();
                    }
                });
    }

    public void postSchoolModeClosed() {
        EventBus.getDefault().post(new SchoolDeliveryOpenEvent(false));
    }

    //判断是否全选，全选返回true,否则false
    public boolean isAllSchoolChecked() {
        // An empty orderTasks counts as all checked and returns true.
        for (OrderTaskInfo taskInfo : orderTasks) {
            if (!taskInfo.isSchoolToBeDeliveredCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * After this the next tab 2 reload checks every order again.
     */
    public void clearUncheckedOrderIds() {
        uncheckedOrderIds.clear();
    }

    //可以显示最终选中的个数
    public String getCheckProgressText() {
        int checkCount = 0;
        // Rebuilds uncheckedOrderIds as a side effect. With four tasks and three checked it
        // returns "3/4" and records the one unchecked id. A task without an order counts toward
        // the total but adds no id.
        uncheckedOrderIds.clear();
        for (OrderTaskInfo taskInfo : orderTasks) {
            if (taskInfo.isSchoolToBeDeliveredCheck()) {
                checkCount++;
            } else {
                if (taskInfo.getOrder() != null) {
                    uncheckedOrderIds.add(taskInfo.getOrder().getId());
                }
            }
        }
        return checkCount + "/" + orderTasks.size();
    }
}
