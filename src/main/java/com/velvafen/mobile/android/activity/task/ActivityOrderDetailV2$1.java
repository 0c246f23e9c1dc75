/*
 * Observer that receives the result of an order load and applies it to the activity. An Order
 * installs a new detail fragment in the fragment container and refreshes the UI. A ResponseBody is
 * handed to ActivityOrderDetailV2$1$1 on the UI thread. Any non-null data unregisters the observer
 * afterwards.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.fragment.task.FragmentOrderDetailV2;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Observable;
import java.util.Observer;

class ActivityOrderDetailV2$1
  implements Observer
{
  final ActivityOrderDetailV2 owner;

  ActivityOrderDetailV2$1(ActivityOrderDetailV2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void update(Observable observable, Object data)
  {
    // The progress dialog is dismissed and the cancel flag set on every notification, including
    // null data and a finishing activity.
    if (this.owner.loadOrderProgress != null)
    {
      this.owner.loadOrderProgress.dismiss();
      this.owner.isLoadProgressCanceled = true;
    }
    // A finishing activity only unregisters the observer and leaves its UI untouched.
    if (this.owner.isFinishing())
    {
      observable.deleteObserver(this);
      return;
    }
    // Null data leaves the observer registered, so it waits for a later notification.
    if (data != null)
    {
      if ((data instanceof Order))
      {
        Order order = (Order)data;
        this.owner.taskDetailFragment = FragmentOrderDetailV2.newInstance(order);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state has been saved.
        this.owner.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, this.owner.taskDetailFragment, "task_detail").commitAllowingStateLoss();
        this.owner.updateUi(order);
      }
      else if ((data instanceof ResponseBody))
      {
        ResponseBody responseBody = (ResponseBody)data;
        this.owner.runOnUiThread(new ActivityOrderDetailV2$1$1(this, responseBody));
      }
      observable.deleteObserver(this);
    }
  }
}
