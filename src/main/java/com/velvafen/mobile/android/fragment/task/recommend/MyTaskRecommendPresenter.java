/*
 * Requests the rider's status "8" task list through the API, gets the answer back as a
 * TaskListEvent on the main thread, and turns it into rows for the attached view. Assigned tasks
 * from iAssignUtils are included only when Transporter.isTetrisEnable is true, and they go in
 * front of the fetched orders. The row count drives the empty state and the tab counter.
 * loadOrders or refreshOrders must run first, because they store the host and position that
 * onTaskListEvent reads. loadOrders also registers the presenter on EventBus.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import android.app.Activity;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.TaskListEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;
import app.page.adapter.ModelAdapter;

import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.fragment.task.TaskTabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MyTaskRecommendPresenter extends BasePresenter<MyTaskRecommendView> {

  private IDadaApiV2 iDadaApiV2;
  private IAssignUtils iAssignUtils;

  public MyTaskRecommendPresenter(IDadaApiV2 iDadaApiV2, IAssignUtils iAssignUtils) {
    this.iDadaApiV2 = iDadaApiV2;
    this.iAssignUtils = iAssignUtils;
  }

  /**
   * With no logged-in transporter, nothing is sent. The result never comes back as a return value,
   * only later as a TaskListEvent.
   */
  public void getData(Activity activity, boolean showOperationLoading) {
    if (Transporter.get() == null || !Transporter.isLogin()) return;
    // This "8" must match the status that onTaskListEvent and handleTaskListEvent filter on, or
    // the responses are ignored.
    iDadaApiV2.taskList(Transporter.get().getId(), "8", 1, 30, activity,
        showOperationLoading, 2, null);
  }

  public void handleItemClick(Activity activity, ModelAdapter<OrderTaskInfo> adapter,
                               int position) {
    if (position < 0 || position >= adapter.getItems().size()) {
      return;
    }
    OrderTaskInfo task = adapter.getItem(position);
    // An assigned task opens the detail of its first order with its task id, so each assignment
    // needs at least one order. A plain order opens with task id -1. Any other row does nothing.
    if (task.isAssignTask()) {
      TaskSystemAssign task_system_assign = task.getAssignTask();
      Order order = task_system_assign.orders().get(0);
      OrderOperation.getInstance().detail(activity, order, task_system_assign.getTask_Id(),
          "", 3);
    } else if (task.isOrder()) {
      OrderOperation.getInstance().detail(activity,
          task.getOrder(), -1, "");
    }
  }

  public void handleTaskListEvent(TaskListEvent event, Activity activity, int position) {
    if ("8".equals(event.getOrderStatus())) {
      // Passes the elapsed time since the request: sent at 10000 ms and handled at 10450 ms gives
      // 450.
      getView().finishRefreshingByTime(System.currentTimeMillis() - event.getRequestTime());
      int size = 0;
      // Only status 1 reads orderInfoList from the body. Any other status merges an empty list, so
      // the view still refreshes and shows just the assigned tasks.
      if (event.getStatus() == 1) {
        size = mergeTaskList(
            event.getBody().getContentChildsAs("orderInfoList", Order.class),
            activity, position);
      } else {
        size = mergeTaskList(new ArrayList<Order>(), activity, position);
      }
      getView().setRefresh(false);
      // size includes assigned tasks, so the empty view appears only when both sources are empty.
      getView().showEmptyView(size == 0);
    }
  }

  /**
   * Example: 2 assigned tasks and 3 fetched orders give 5 rows. The listener is told 5 and the
   * method returns 5.
   */
  private int mergeTaskList(List<Order> taskList, Activity activity, int position) {
    List<OrderTaskInfo> mergedTask = new ArrayList<>();
    //获取指派任务
    if (Transporter.isTetrisEnable()) {
      mergedTask.addAll(iAssignUtils.getAssignTask(3));
    }
    for (Order order : taskList) {
      OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
      orderTaskInfo.setOrder(order);
      orderTaskInfo.setAssignOrder(true);
      mergedTask.add(orderTaskInfo);
    }
    getView().updateMergeTask(mergedTask);
    getView().updateWalkRouteHelper();
    // A null activity fails the instanceof check, so no tab count is reported.
    if (activity instanceof FragmentMyTaskRecommend.OnGetAssignOrderListener) {
      ((FragmentMyTaskRecommend.OnGetAssignOrderListener) activity).onGetAssignOrderCount(position, mergedTask
          .size());
    }
    return mergedTask.size();
  }

  /**
   * Written by loadOrders and refreshOrders and read by onTaskListEvent. Before either runs, host
   * is null and position is 0.
   */
  private TaskTabHost host;
  private int position;

  /**
   * Opens the tapped row of the screen's list (a header tap gives a negative index and is ignored).
   */
  public void openOrder(Activity activity, HolderAdapter<OrderTaskInfo> adapter, int position) {
    if (position < 0 || position >= adapter.getCount()) {
      return;
    }
    OrderTaskInfo task = adapter.getItem(position);
    if (task.isAssignTask()) {
      TaskSystemAssign assign = task.getAssignTask();
      OrderOperation.getInstance().detail(activity, assign.orders().get(0), assign.getTask_Id(), "", 3);
    } else if (task.isOrder()) {
      OrderOperation.getInstance().detail(activity, task.getOrder(), -1, "");
    }
  }

  /**
   * Requests the recommended orders (status 8) for the tab; the answer comes back as a
   * TaskListEvent. A silent load shows no progress.
   */
  public void loadOrders(boolean silent, int position, TaskTabHost host, long lastId) {
    this.host = host;
    this.position = position;
    // Repeated loads would otherwise register the same subscriber twice, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (Transporter.get() == null || !Transporter.isLogin()) {
      getView().setLoading(false);
      return;
    }
    // host must be an Activity. The silent flag is inverted to become showOperationLoading.
    getData((Activity) host, !silent);
  }

  /**
   * Shows the given orders at once, with the assigned tasks in front, and counts them on the tab.
   */
  public void refreshOrders(List<OrderTaskInfo> orders, TaskTabHost host, int position, boolean notify) {
    this.host = host;
    this.position = position;
    // Uses the same front-first order as mergeTaskList, but reports the count through
    // host.updateTabCount instead of the activity listener.
    List<OrderTaskInfo> merged = new ArrayList<>();
    if (Transporter.isTetrisEnable()) {
      merged.addAll(iAssignUtils.getAssignTask(3));
    }
    merged.addAll(orders);
    getView().appendOrders(merged);
    getView().showEmpty(merged.isEmpty());
    host.updateTabCount(position, merged.size());
    if (notify) {
      getView().notifyImmediateHelper();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTaskListEvent(TaskListEvent event) {
    // Returns early, before any view call, when the view is detached or the event carries another
    // status.
    if (getView() == null || !"8".equals(event.getOrderStatus())) {
      return;
    }
    getView().setLastUpdateTime(System.currentTimeMillis());
    handleTaskListEvent(event, (Activity) host, position);
    getView().setLoading(false);
  }
}
