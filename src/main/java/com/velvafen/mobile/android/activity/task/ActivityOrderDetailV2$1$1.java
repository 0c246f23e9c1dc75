/*
 * Runnable posted to the UI thread when the order load returns an error body. It reports the error
 * through DialogUtil.dispatchJDOrderError using a fresh Order whose only set value is a fixed
 * order number string. It then binds the bottom-left and bottom-right labels to the operators from
 * makeBackMainOperator and makeViewMyTasksOperator.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class ActivityOrderDetailV2$1$1
  implements Runnable
{
  final ActivityOrderDetailV2$1 parent;
  final ResponseBody errorBody;

  ActivityOrderDetailV2$1$1(ActivityOrderDetailV2$1 parent, ResponseBody errorBody)
  {
    this.parent = parent;
    this.errorBody = errorBody;
  }

  @Override
  public void run()
  {
    Order order = new Order();
    order.setJd_order_no("my_wrong_jd_order_no");
    com.velvafen.mobile.android.utils.DialogUtil.dispatchJDOrderError(this.parent.owner, order, this.errorBody);
    this.parent.owner.bindBottomOperator(this.parent.owner.bottomLeftTV, this.parent.owner.operatorFactory.makeBackMainOperator());
    this.parent.owner.bindBottomOperator(this.parent.owner.bottomRightTV, this.parent.owner.operatorFactory.makeViewMyTasksOperator());
  }
}
