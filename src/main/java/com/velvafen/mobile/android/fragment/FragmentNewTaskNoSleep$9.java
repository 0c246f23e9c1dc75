/*
 * Listener for the task request result. Both outcomes record lastRefreshFinishTime, clear
 * isRefreshing and merge the task list. Failure always shows the content view, while success
 * applies the new list only while dataListener is set, storing it in refreshtaskInfoList before
 * the merge and selecting the first row when the merged list is not empty.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;

import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;

import java.util.List;

class FragmentNewTaskNoSleep$9
  implements ITaskOpreration.onGetTaskListener
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$9(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onFailer(String message)
  {
    fragment.lastRefreshFinishTime = System.currentTimeMillis();
    fragment.isRefreshing = false;
    if (fragment.tipLL != null) {
      fragment.tipLL.setVisibility(View.GONE);
    }
    // Unlike tipLL, contentLayout is used here without a null check.
    fragment.contentLayout.setVisibility(View.VISIBLE);
    fragment.mergeTaskList();
    fragment.stopProgress();
  }

  public void onSuccess(List<OrderTaskInfo> taskList, int orderCount)
  {
    fragment.lastRefreshFinishTime = System.currentTimeMillis();
    fragment.isRefreshing = false;
    // With no dataListener, the received list is not stored, no merge runs and the progress
    // indicator is left as it was.
    if (fragment.dataListener != null)
    {
      fragment.dataListener.onOrderCountLoaded(orderCount);
      if (fragment.tipLL != null) {
        fragment.tipLL.setVisibility(View.GONE);
      }
      if (fragment.contentLayout != null) {
        fragment.contentLayout.setVisibility(View.VISIBLE);
      }
      // Assigned before mergeTaskList() so the fresh results are in place when the merge runs.
      fragment.refreshtaskInfoList = taskList;
      fragment.mergeTaskList();
      fragment.stopProgress();
      if (fragment.taskInfoList.size() > 0) {
        fragment.listView.setSelection(0);
      }
    }
  }
}
