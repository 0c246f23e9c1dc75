/*
 * Pull-to-refresh handler: stores when the pull started in startPullRefreshTime and requests tasks
 * with false, whereas the location callback passes true.
 */
package com.velvafen.mobile.android.fragment;

import android.view.MotionEvent;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

class FragmentNewTaskNoSleep$2 implements OverScrollListView.OnRefreshListener
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$2(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onRefresh(Object data, MotionEvent ev)
  {
    fragment.startPullRefreshTime = System.currentTimeMillis();
    fragment.getTask(false);
  }
}
