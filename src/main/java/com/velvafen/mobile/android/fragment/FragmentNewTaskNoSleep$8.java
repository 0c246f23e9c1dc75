/*
 * Waits in the background before finishing a refresh. workInBackground sleeps for
 * getRefreshDelayContinueTime(), then both completion callbacks hide the tip layout, show the
 * content, clear isRefreshing, merge the task list, show the refresh result and stop the progress
 * indicator.
 */
package com.velvafen.mobile.android.fragment;

import android.app.Activity;
import android.view.View;

import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.DevUtil;

class FragmentNewTaskNoSleep$8
  extends BaseAsyncTask<Void, Void, Void>
{
  final FragmentNewTaskNoSleep fragment;
  /**
   * Only used in the log line; the sleep length comes from getRefreshDelayContinueTime(), which is
   * called again for the sleep itself.
   */
  final int refreshDelayTime;

  FragmentNewTaskNoSleep$8(FragmentNewTaskNoSleep fragment, Activity activity, int refreshDelayTime)
  {
    super(activity);
    this.fragment = fragment;
    this.refreshDelayTime = refreshDelayTime;
  }

  protected Void workInBackground(Void... params)
  {
    try
    {
      DevUtil.d("devlog", "sleep refreshDelayTime=" + refreshDelayTime + " getRefreshDelayContinueTime=" + fragment.getRefreshDelayContinueTime());
      Thread.sleep(fragment.getRefreshDelayContinueTime());
      return null;
    }
    catch (InterruptedException e)
    {
      // An interrupted sleep ends the wait early, and the method still returns null normally.
      e.printStackTrace();
    }
    return null;
  }

  protected void onPostException(Exception exception)
  {
    super.onPostException(exception);
    // This mirrors onPostWork so isRefreshing never stays true.
    fragment.tipLL.setVisibility(View.GONE);
    fragment.contentLayout.setVisibility(View.VISIBLE);
    fragment.isRefreshing = false;
    fragment.mergeTaskList();
    fragment.showRefreshResult();
    fragment.stopProgress();
  }

  protected void onPostWork(Void result)
  {
    fragment.tipLL.setVisibility(View.GONE);
    fragment.contentLayout.setVisibility(View.VISIBLE);
    fragment.isRefreshing = false;
    fragment.mergeTaskList();
    fragment.showRefreshResult();
    fragment.stopProgress();
  }
}
