/*
 * Reacts to two broadcast actions for the task-list fragment. "order_change" re-merges the list,
 * while "new_assign_tasks" takes the first entry of getAssignTask(2), prunes expired entries from
 * the fragment's assignment cache, and either moves an already cached task to the top or inserts
 * it as a new row. It shares assignCacheList, taskInfoList, needShift, touchManual and preIndex
 * with the fragment and with its scroll and size callbacks; needShift set here is consumed when
 * the inserted row's height is measured.
 */
package com.velvafen.mobile.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.delivery.event.GetNewRecommendTaskEvent;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

import java.util.Iterator;
import java.util.List;

class FragmentNewTaskNoSleep$1
  extends BroadcastReceiver
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$1(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // An "order_change" broadcast does not return here; it reaches the next check, which returns
    // because the action cannot also be "new_assign_tasks".
    if (action.equals("order_change")) {
      fragment.mergeTaskList();
    } 
    if (!action.equals("new_assign_tasks")) {
      return;
    } 
    // Only the first returned task is used below, but c keeps the full count for the event posted
    // later.
    List assignTasks = fragment.assignUtils.getAssignTask(2);
    int c = assignTasks.size();
    // drop cached assignments whose time-out has already elapsed
    Iterator iterator = fragment.assignCacheList.iterator();
    while (iterator.hasNext())
    {
      TaskSystemAssign assign = ((OrderTaskInfo)iterator.next()).getAssignTask();
      // Elapsed milliseconds are truncated to whole seconds before subtracting. For example, with
      // a time-out of 30 and a task created 12 s ago, 30 - 12 = 18 keeps it; created 45 s ago, 30
      // - 45 = -15 removes it.
      if (assign.getTimeOut() - (int)((System.currentTimeMillis() - assign.getCreatedTime()) / 1000L) <= 0) {
        iterator.remove();
      }
    }
    // Expired entries are pruned before this check, so the cache shrinks even when no new
    // assignment arrived.
    if (c <= 0) {
      return;
    } 
    boolean found = false;
    if (fragment.assignCacheList.isEmpty())
    {
      fragment.assignCacheList.add((OrderTaskInfo)assignTasks.get(0));
    }
    else
    {
      OrderTaskInfo newTask = (OrderTaskInfo)assignTasks.get(0);
      OrderTaskInfo cachedTask = null;
      Iterator cacheIterator = fragment.assignCacheList.iterator();
      while (cacheIterator.hasNext())
      {
        OrderTaskInfo candidate = (OrderTaskInfo)cacheIterator.next();
        // A matching id means this task was already announced; it is moved to the top of
        // taskInfoList, and the insertion block further down is skipped.
        if (candidate.getTaskId() == newTask.getTaskId())
        {
          fragment.removeTask(fragment.taskInfoList, newTask);
          fragment.taskInfoList.add(0, newTask);
          cachedTask = candidate;
          found = true;
          break;
        }
      }
      if ((found) && (cachedTask != null))
      {
        fragment.assignCacheList.remove(cachedTask);
        // The re-announced task is not counted as new. For example, with 3 returned tasks and the
        // first already cached, the event reports 2.
        c--;
      } 
      // The cache always ends up holding the new task's object, replacing any earlier entry with
      // the same id.
      fragment.assignCacheList.add(newTask);
    } 
    if (fragment.listView == null) {
      return;
    } 
    fragment.preIndex = fragment.listView.getFirstVisiblePosition();
    // The second argument is true when the list is not scrolled to its first position.
    org.greenrobot.eventbus.EventBus.getDefault().post(new GetNewRecommendTaskEvent(c, fragment.preIndex != 0));
    fragment.refreshListStatus();
    if (!found)
    {
      // Setting needShift and clearing touchManual lets the size callback scroll by the inserted
      // row's height, so the scroll listener does not treat that as a user scroll.
      fragment.taskInfoList.add(0, (OrderTaskInfo)assignTasks.get(0));
      fragment.needShift = true;
      fragment.touchManual = false;
      fragment.listView.setNeedMesureInsertItemHeight(true);
      fragment.adapter.notifyDataSetChanged();
      fragment.listView.postDelayed(new FragmentNewTaskNoSleep$1$1(this), 500L);
      fragment.showRefreshResult();
    } 
  }
}
