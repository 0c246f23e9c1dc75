/*
 * Click listener the view binding installs on the accept layout. It forwards clicks to the
 * holder's clickTakeOrder(), and its ButterKnife base class filters rapid repeat clicks before
 * doClick runs.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding$1
  extends DebouncingOnClickListener
{
  final FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding binding;
  final FragmentNewTaskNoSleep.TaskViewHolderV3 target;

  FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding$1(FragmentNewTaskNoSleep$TaskViewHolderV3_ViewBinding binding, FragmentNewTaskNoSleep.TaskViewHolderV3 target)
  {
    this.binding = binding;
    this.target = target;
  }

  public void doClick(View view)
  {
    target.clickTakeOrder();
  }
}
