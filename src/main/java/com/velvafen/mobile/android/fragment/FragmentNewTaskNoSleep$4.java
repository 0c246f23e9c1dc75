/*
 * Scroll listener for the task list built on the walk-route listener. Each override calls the
 * superclass first and then adds fragment behaviour: posting an UpdateHomeButtonEvent when the
 * list is back at its first row, telling the adapter whether the list is moving, and calling
 * sharkRedPacket after each route calculation.
 */
package com.velvafen.mobile.android.fragment;

import android.widget.AbsListView;

import com.velvafen.mobile.android.event.UpdateHomeButtonEvent;
import com.velvafen.mobile.android.fragment.task.CalculateWalkRouteHelper;
import com.velvafen.mobile.android.fragment.task.CalculateWalkRouteListener;

class FragmentNewTaskNoSleep$4 extends CalculateWalkRouteListener
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$4(FragmentNewTaskNoSleep fragment, CalculateWalkRouteHelper helper)
  {
    super(helper);
    this.fragment = fragment;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    // A saved position equal to the header count is consumed once: preIndex becomes -1 and this
    // scroll posts nothing.
    if (fragment.preIndex == fragment.listView.getHeaderViewsCount())
    {
      fragment.preIndex = -1;
      return;
    }
    // The event fires for a touch-started scroll reaching the first row after the headers while
    // canUpdateView is set, or whenever preIndex is 0.
    if (((fragment.touchManual) && (firstVisibleItem == fragment.listView.getHeaderViewsCount()) && (fragment.canUpdateView)) || (fragment.preIndex == 0))
    {
      org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateHomeButtonEvent());
      fragment.canUpdateView = false;
    }
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    super.onScrollStateChanged(view, scrollState);
    // These are AbsListView states: 0 is idle, 1 touch scroll and 2 fling.
    switch (scrollState)
    {
    default:
      return;
    case 0: 
      fragment.adapter.setScrollState(false);
      return;
    case 1:
    case 2: 
      fragment.adapter.setScrollState(true);
    }
  }

  protected void calculate()
  {
    super.calculate();
    fragment.sharkRedPacket();
  }
}
