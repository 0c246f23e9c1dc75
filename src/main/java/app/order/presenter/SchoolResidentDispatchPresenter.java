package app.order.presenter;

import android.annotation.SuppressLint;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.resident.pojo.SchoolResidentDispatchResponse;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.delivery.api.TaskApiV3;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.resident.api.ResidentApi;
import app.resident.task.presenter.ResidentTaskListView;
import app.util3.CollectionUtils;
import app.util3.EventParams;

/**
 * Presenter of the school resident's dispatch tab (SchoolResidentDispatchFragment): loads the
 * fetched orders, school or common, keeps which school orders are checked for the batch delivery
 * and sends that batch. Unchecked school orders stay unchecked across reloads until refresh().
 */
public class SchoolResidentDispatchPresenter extends BasePresenter<ResidentTaskListView> {

    private final ArrayList<OrderTaskInfo> orderTasks = new ArrayList<>();
    private final List<Long> uncheckedOrderIds = new ArrayList<>();
    private BatchOrderProgressHelper progressHelper;

    public void bindView(ResidentTaskListView view) {
        attachView(view);
    }

    /**
     * isSchool picks the school orders (checked by default, for the batch delivery) or the common
     * ones.
     */
    public void queryOrderList(final boolean isSchool) {
        if (getView() == null) {
            return;
        }
        ApiContainer.getInstance().getService(ResidentApi.class)
                .getFetchedSchoolTasks(isSchool, GrayscaleUtil.isNewProcessEnabled())
                .execute(getView(), new DadaApiSubscriber<SchoolResidentDispatchResponse>() {
                    @Override
                    public void onDadaSuccess(SchoolResidentDispatchResponse data) {
                        ResidentTaskListView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        List<Order> orders = data == null ? null : data.getOrders();
                        buildOrderTasks(orders, isSchool);
                        if (CollectionUtils.isEmpty(orders)) {
                            view.showErrorPage();
                            return;
                        }
                        for (Order order : orders) {
                            // The relative limit in seconds becomes a wall-clock deadline for the
                            // row countdowns.
                            order.setOrder_time_limit_second_mill(order.getOrder_time_limit_second() * 1000L + System.currentTimeMillis());
                        }
                        view.showTaskCards(orderTasks);
                        view.showOrderList(orders);
                        if (isSchool) {
                            view.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onDadaError(Throwable t) {
                        super.onDadaError(t);
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onDadaFailure(com.velvafen.basic.module.pojo.network.ApiResponse apiResponse) {
                        super.onDadaFailure(apiResponse);
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    private void buildOrderTasks(List<Order> orders, boolean isSchool) {
        orderTasks.clear();
        if (orders == null) {
            return;
        }
        for (Order order : orders) {
            OrderTaskInfo taskInfo = new OrderTaskInfo();
            taskInfo.setOrder(order);
            taskInfo.setSchoolToBeDelivered(isSchool);
            taskInfo.setSchoolToBeDeliveredCheck(isSchool && !uncheckedOrderIds.contains(order.getId()));
            orderTasks.add(taskInfo);
        }
    }

    /**
     * A manual refresh forgets the orders the rider unchecked, so every reloaded order starts out
     * checked again.
     */
    public void refresh() {
        uncheckedOrderIds.clear();
    }

    /**
     * Sends the checked orders as one batch delivery and follows its progress.
     */
    @SuppressLint("CheckResult")
    public void refreshDeliveryDispatch() {
        final List<Long> orderIds = new ArrayList<>();
        for (OrderTaskInfo taskInfo : orderTasks) {
            if (taskInfo.getOrder() != null && taskInfo.isSchoolToBeDeliveredCheck()) {
                orderIds.add(taskInfo.getOrder().getId());
            }
        }
        if (orderIds.isEmpty()) {
            if (getView() != null) {
                getView().showMessage("请选择订单！");
            }
            return;
        }
        ApiContainer.getInstance().getService(TaskApiV3.class)
                .batchFinishTasks(EventParams.of("orderIds", orderIds).getParams())
                .compose(RxHelper.retryAndShowDialog(null, false))
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        cancelPolling();
                        progressHelper = new BatchOrderProgressHelper();
                        progressHelper.updateProgressDialog(getView(), 0, orderIds.size(), orderIds, 0);
                    }
                });
    }

    /**
     * True when every loaded order is checked (also for an empty list).
     */
    public boolean isAllChecked() {
        for (OrderTaskInfo taskInfo : orderTasks) {
            if (!taskInfo.isSchoolToBeDeliveredCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * "checked/total", e.g. "3/5"; the unchecked ids are remembered for the next reload.
     */
    public String getSelectedCountLabel() {
        int checkCount = 0;
        uncheckedOrderIds.clear();
        for (OrderTaskInfo taskInfo : orderTasks) {
            if (taskInfo.isSchoolToBeDeliveredCheck()) {
                checkCount++;
            } else if (taskInfo.getOrder() != null) {
                uncheckedOrderIds.add(taskInfo.getOrder().getId());
            }
        }
        return checkCount + "/" + orderTasks.size();
    }

    private void cancelPolling() {
        if (progressHelper != null) {
            progressHelper.cancelPolling();
        }
    }

    public void onViewDestroyed() {
        cancelPolling();
    }

    public void destroyPresenter() {
        cancelPolling();
        onDestroy();
    }
}
