package com.velvafen.mobile.android.fragment;

/**
 * Runs shortly after a new assigned task was put at the top of the list: when the courier was
 * looking at the top and is not touching the list, the list scrolls up so the new task shows.
 */
class FragmentNewTaskNoSleep$1$1 implements Runnable
{
  final FragmentNewTaskNoSleep$1 receiver;

  FragmentNewTaskNoSleep$1$1(FragmentNewTaskNoSleep$1 receiver)
  {
    this.receiver = receiver;
  }

  public void run()
  {
    FragmentNewTaskNoSleep fragment = receiver.fragment;
    if (fragment.listView != null && !fragment.touchManual && fragment.preIndex == 0) {
      fragment.listView.smoothScrollToPositionFromTop(0, 0, 500);
    }
  }
}
