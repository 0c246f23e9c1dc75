package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

/**
 * On a pull to refresh, records the start time and fetches tasks without the flag that the
 * location callback passes.
 */
class FragmentNewTaskNoSleep$2 extends OverScrollListView.OnRefreshListenerAdapter
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$2(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onRefresh(Object data)
  {
    fragment.startPullRefreshTime = System.currentTimeMillis();
    fragment.getTask(false);
  }
}
