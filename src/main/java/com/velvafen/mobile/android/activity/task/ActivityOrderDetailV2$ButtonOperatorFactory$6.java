/*
 * Operator for the contact-shipper button. It pairs a fixed label with one click listener built in
 * the constructor, and getOperation always returns that same listener.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ActivityOrderDetailV2$ButtonOperatorFactory$6
  implements ActivityOrderDetailV2.ButtonOperator
{
  final ActivityOrderDetailV2.ButtonOperatorFactory factory;
  private View.OnClickListener operator;

  ActivityOrderDetailV2$ButtonOperatorFactory$6(ActivityOrderDetailV2.ButtonOperatorFactory factory)
  {
    this.factory = factory;
    // Passing this lets the listener reach the factory and the detail screen it holds.
    this.operator = new ActivityOrderDetailV2$ButtonOperatorFactory$6$1(this);
  }

  @Override
  public View.OnClickListener getOperation()
  {
    return this.operator;
  }

  @Override
  public String getValue()
  {
    return "联系发货人";
  }
}
