/*
 * Operator for the accept-and-pickup button. It pairs a fixed label with one click listener that
 * is created in the constructor, so every getOperation call returns the same instance.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ActivityOrderDetailV2$ButtonOperatorFactory$5
  implements ActivityOrderDetailV2.ButtonOperator
{
  final ActivityOrderDetailV2.ButtonOperatorFactory factory;
  private View.OnClickListener operator;

  ActivityOrderDetailV2$ButtonOperatorFactory$5(ActivityOrderDetailV2.ButtonOperatorFactory factory)
  {
    this.factory = factory;
    // Passing this lets the listener reach the factory and, through it, the detail screen.
    this.operator = new ActivityOrderDetailV2$ButtonOperatorFactory$5$1(this);
  }

  @Override
  public View.OnClickListener getOperation()
  {
    return this.operator;
  }

  @Override
  public String getValue()
  {
    return "接单并取货";
  }
}
