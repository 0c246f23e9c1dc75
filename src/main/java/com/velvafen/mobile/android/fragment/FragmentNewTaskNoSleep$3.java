/*
 * Scrolls the list by the measured height of a newly inserted top row once per insertion;
 * needShift is cleared even when listView is null.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.view.MyTaskListView;

class FragmentNewTaskNoSleep$3
  implements MyTaskListView.OnSizeChangeCallback
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$3(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void onInsertHeightChanged(int distance)
  {
    if (fragment.needShift)
    {
      if (fragment.listView != null) {
        fragment.listView.smoothScrollBy(distance, 0);
      }
      fragment.needShift = false;
    }
  }
}
