/*
 * Operator for the receipt-photo pickup button. It is built with a photoed flag, which it stores
 * beside the factory. Like the other operators, it creates one listener in the constructor and
 * returns that same listener from getOperation.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

class ActivityOrderDetailV2$ButtonOperatorFactory$9
  implements ActivityOrderDetailV2.ButtonOperator
{
  final ActivityOrderDetailV2.ButtonOperatorFactory factory;
  /**
   * Fixed at construction.
   */
  final boolean photoed;
  private View.OnClickListener operator;

  ActivityOrderDetailV2$ButtonOperatorFactory$9(ActivityOrderDetailV2.ButtonOperatorFactory factory, boolean photoed)
  {
    this.factory = factory;
    this.photoed = photoed;
    // Passing this lets the listener reach the factory and the detail screen.
    this.operator = new ActivityOrderDetailV2$ButtonOperatorFactory$9$1(this);
  }

  @Override
  public View.OnClickListener getOperation()
  {
    return this.operator;
  }

  @Override
  public String getValue()
  {
    // Both photo states share the same label.
    if (this.photoed);
    return "拍摄小票取货";
  }
}
