/*
 * Hands the adapter's current items to the walk-route helper, marks it as a first entry and clears
 * the adapter's scrolling flag; does nothing while no helper exists.
 */
package com.velvafen.mobile.android.fragment;

class FragmentNewTaskNoSleep$10
  implements Runnable
{
  final FragmentNewTaskNoSleep fragment;

  FragmentNewTaskNoSleep$10(FragmentNewTaskNoSleep fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    if (fragment.walkRouteHelper != null)
    {
      fragment.walkRouteHelper.setOrderTaskList(fragment.adapter.getItems());
      fragment.walkRouteHelper.setFirstEnter(true);
      fragment.adapter.setScrollState(false);
    }
  }
}
