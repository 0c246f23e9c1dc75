/*
 * Runnable that calls finish on the owning activity when it runs.
 */
package com.velvafen.mobile.android.activity.task;

class ActivityOrderDetailV2$19
  implements Runnable
{
  final ActivityOrderDetailV2 owner;

  ActivityOrderDetailV2$19(ActivityOrderDetailV2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.finish();
  }
}
