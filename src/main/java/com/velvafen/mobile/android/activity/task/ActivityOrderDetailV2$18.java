/*
 * Runnable that calls the activity's goToCapture with true when it runs.
 */
package com.velvafen.mobile.android.activity.task;

class ActivityOrderDetailV2$18
  implements Runnable
{
  final ActivityOrderDetailV2 owner;

  ActivityOrderDetailV2$18(ActivityOrderDetailV2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.goToCapture(true);
  }
}
