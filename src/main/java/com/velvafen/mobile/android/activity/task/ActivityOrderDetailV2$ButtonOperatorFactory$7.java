/*
 * Operator for the mark-arrived button. It pairs a fixed label with one click listener created in
 * the constructor and returned by every getOperation call.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ActivityOrderDetailV2$ButtonOperatorFactory$7
  implements ActivityOrderDetailV2.ButtonOperator
{
  final ActivityOrderDetailV2.ButtonOperatorFactory factory;
  private View.OnClickListener operator;

  ActivityOrderDetailV2$ButtonOperatorFactory$7(ActivityOrderDetailV2.ButtonOperatorFactory factory)
  {
    this.factory = factory;
    // Passing this lets the listener reach the factory and its detail screen.
    this.operator = new ActivityOrderDetailV2$ButtonOperatorFactory$7$1(this);
  }

  @Override
  public View.OnClickListener getOperation()
  {
    return this.operator;
  }

  @Override
  public String getValue()
  {
    return "标记到店";
  }
}
