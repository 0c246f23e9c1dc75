/*
 * Runnable that calls showAsUp on politeContainerView with the activity's bottom-left frame as
 * argument.
 */
package com.velvafen.mobile.android.activity.task;

class ActivityOrderDetailV2$11
  implements Runnable
{
  final ActivityOrderDetailV2 owner;

  ActivityOrderDetailV2$11(ActivityOrderDetailV2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.politeContainerView.showAsUp(this.owner.bottomLeftFL);
  }
}
