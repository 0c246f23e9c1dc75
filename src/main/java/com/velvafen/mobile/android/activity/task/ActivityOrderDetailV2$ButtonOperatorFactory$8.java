/*
 * Operator for the confirm-pickup button. It pairs a fixed label with one click listener built in
 * the constructor, and getOperation always returns it.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ActivityOrderDetailV2$ButtonOperatorFactory$8
  implements ActivityOrderDetailV2.ButtonOperator
{
  final ActivityOrderDetailV2.ButtonOperatorFactory factory;
  private View.OnClickListener operator;

  ActivityOrderDetailV2$ButtonOperatorFactory$8(ActivityOrderDetailV2.ButtonOperatorFactory factory)
  {
    this.factory = factory;
    // Passing this lets the listener reach the factory and the detail screen.
    this.operator = new ActivityOrderDetailV2$ButtonOperatorFactory$8$1(this);
  }

  @Override
  public View.OnClickListener getOperation()
  {
    return this.operator;
  }

  @Override
  public String getValue()
  {
    return "确认取货";
  }
}
