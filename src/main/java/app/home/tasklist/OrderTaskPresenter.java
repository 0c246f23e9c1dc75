/*
 * Builds the task list for a grab view from two sources: tasks held in the task store and orders
 * fetched over the network, with each order wrapped as an assign-order task. fetchOrders requests
 * one page of orders and stamps each with an absolute countdown deadline. showOrders then merges
 * the orders with the store tasks and passes them to the view and a progress listener, and
 * finishRefresh reports the elapsed time. Every failure path also calls showOrders, with an empty
 * list, so store tasks stay visible. taskList keeps the last merged list so that removeTask can
 * edit it.
 */
package app.home.tasklist;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.GrabTask;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.OrderDataSource;
import app.page.adapter.ModelAdapter;
import app.net.api.ApiContainer;
import app.order.barcode.SignFlowPresenter;
import app.task.view.ProgressListener;
import app.common.permission.OrderTaskService;
import home.grab.GrabTaskView;
import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;

public class OrderTaskPresenter extends BasePresenter<GrabTaskView> {
    private OrderDataSource orderService;
    private OrderTaskService taskStore;
    /**
     * Last list pushed to the view: showOrders replaces or edits it, and removeTask drops entries
     * by id.
     */
    private List<OrderTaskInfo> taskList = new ArrayList<>();

    public OrderTaskPresenter(OrderDataSource service, OrderTaskService store) {
        this.orderService = service;
        this.taskStore = store;
    }

    /**
     * Returns at once when no transporter is logged in; no request is made and only the view's
     * loading gate is cleared, so a later fetch is not dropped.
     */
    public void fetchOrders(final boolean showError, final int type, final ProgressListener progressListener, long maxOrderId) {
        if (Transporter.get() == null || !Transporter.isLogin()) {
            getView().setCanGrab(false);
            return;
        }
        // Taken before the request, so the elapsed time finishRefresh reports covers the full
        // round trip, retries included.
        final long beginTime = System.currentTimeMillis();
        int page = 1;
        // Only page 1 is ever requested here, up to 30 orders, with maxOrderId passed through as
        // the cursor.
        int pageSize = 30;
        String status = "8";
        orderService.fetchOrderListByStatus(Transporter.getUserId(), status, page, pageSize, maxOrderId)
                .compose(RxHelper.createRetryTransformer(getView(), showError, 2, "", true))
                .as(getView().bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(showError ? getView() : null) {
                    @Override
                    public void showErrorToast(BaseException exception) {
                        super.showErrorToast(exception);
                        // On a server error, only the store tasks are shown, and refresh still
                        // completes.
                        int taskSize = showOrders(new ArrayList<Order>(), progressListener, type, false);

                        finishRefresh(beginTime, taskSize);
                    }

                    @Override
                    public void onSuccess(ResponseBody response) {
                        List<Order> result = response.getContentChildsAs("orderInfoList", Order.class);
                        if (!CollectionUtils.isEmpty(result)) {
                            for (Order order : result) {
                                // Turns the relative countdown, scaled by 1000 into milliseconds,
                                // into an absolute deadline: a countdown of 15 read at time T
                                // becomes T + 15000.
                                order.setRecommendScoreCountDownMill(System.currentTimeMillis() + order.getRecommendScoreCountDown() * 1000);
                            }
                        }

                        // A null result is replaced by an empty list, so showOrders can loop over
                        // it.
                        int taskSize = showOrders(result != null ? result : new ArrayList<Order>(), progressListener, type, false);
                        finishRefresh(beginTime, taskSize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        int taskSize = showOrders(new ArrayList<Order>(), progressListener, type, false);
                        finishRefresh(beginTime, taskSize);
                    }
                });
    }

    public void loadGrabTask() {
        ApiContainer.getInstance().getApiService().getGrabTaskRecentRecords()
                .subscribe(getView(), new DadaApiSubscriber<GrabTask>(false) {
                    @Override
                    public void onDadaSuccess(GrabTask grabTask) {
                        // Only a successful result reaches the view; no other outcome is handled
                        // here.
                        getView().showGrabTask(grabTask);
                    }
                });
    }

    /**
     * Out-of-range positions are ignored, and so are items that are neither assign tasks nor
     * orders. An assign task is accepted with its task id; a plain order is accepted with -1.
     */
    public void openTask(Activity ctx, ModelAdapter<OrderTaskInfo> adapter, int position) {
        if (position >= 0 && position < adapter.getItems().size()) {
            OrderTaskInfo task = adapter.getItem(position);
            if (task.isAssignTask()) {
                TaskSystemAssign assignTask = task.getAssignTask();

                // Requires the assign task to hold at least one order; only the first one is
                // passed on.
                Order order = assignTask.getOrders().get(0);
                SignFlowPresenter.getInstance().acceptTaskFull(ctx, order,
                        assignTask.getTask_Id(), "", 3, 6, null);
            } else if (task.isOrder()) {
                SignFlowPresenter.getInstance().acceptTaskFull(ctx, task.getOrder(), -1L, "", -1, 12, null);
            }
        }
    }

    /**
     * Reports the elapsed milliseconds since beginTime, and sets refreshing only when nothing is
     * shown (size 0).
     */
    public void finishRefresh(long beginTime, int size) {
        getView().updateCountdown(System.currentTimeMillis() - beginTime);

        getView().setCanGrab(false);
        getView().setRefreshing(size == 0);
    }

    /**
     * Returns the number of tasks shown, which is also what the progress listener gets for this
     * type. All calls in this file pass showMerge as false.
     */
    public int showOrders(List<Order> orders, ProgressListener progressListener, int type, boolean showMerge) {
        if (showMerge) {
            //移除assigntask
            Iterator<OrderTaskInfo> it = this.taskList.iterator();
            while (it.hasNext()) {
                if (it.next().isAssignTask()) {
                    it.remove();
                }
            }
            if (Transporter.isLogin()) {
                taskList.addAll(taskStore.getTaskList(3));
            }
            getView().showOrderTasks(taskList);
            getView().onGrabDone();
            progressListener.onProgressUpdate(type, this.taskList.size());
            return taskList.size();
        } else {
            // Rebuild mode puts the store tasks first and the wrapped orders after them; taskList
            // is refilled only after the view has been given the new list.
            taskList.clear();
            List<OrderTaskInfo> tasks = new ArrayList<>();
            if (Transporter.isLogin()) {
                tasks.addAll(taskStore.getTaskList(3));
            }
            for (Order order : orders) {
                OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
                orderTaskInfo.setOrder(order);
                orderTaskInfo.setAssignOrder(true);
                tasks.add(orderTaskInfo);
            }
            getView().showOrderTasks(tasks);
            getView().onGrabDone();
            progressListener.onProgressUpdate(type, tasks.size());
            taskList.addAll(tasks);
            return tasks.size();
        }


    }


    /**
     * Removes only the first entry with a matching task id. When nothing matches, the list is
     * unchanged but the view is still refreshed and its refreshing flag is set from the list size.
     */
    public void removeTask(long taskId) {
        Iterator<OrderTaskInfo> it = this.taskList.iterator();
        while (it.hasNext()) {
            if (it.next().getTaskId() == taskId) {
                it.remove();
                break;
            }
        }

        getView().showTaskList(taskList);
        getView().setRefreshing(taskList.size() == 0);
    }

}
