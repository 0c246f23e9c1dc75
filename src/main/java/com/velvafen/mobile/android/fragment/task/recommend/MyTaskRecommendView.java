/*
 * Callbacks the presenter drives on whatever view is attached: refresh timing, loading and empty
 * state, merged task lists, and helper refreshes.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

public interface MyTaskRecommendView extends BaseView {
  /**
   * cost is milliseconds between the request and handling its response.
   */
  void finishRefreshingByTime(long cost);

  void showEmptyView(boolean show);

  boolean getRefresh();

  void setRefresh(boolean refresh);

  void updateMergeTask(List<OrderTaskInfo> mergedTask);

  void updateWalkRouteHelper();

  void setLastUpdateTime(long time);

  void setLoading(boolean loading);

  void showEmpty(boolean shouldShow);

  void appendOrders(List<OrderTaskInfo> orders);

  void notifyImmediateHelper();
}
