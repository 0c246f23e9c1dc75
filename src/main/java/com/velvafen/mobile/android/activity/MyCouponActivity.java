package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import com.velvafen.mobile.library.a.BaseLayoutActivity;

public class MyCouponActivity
  extends BaseLayoutActivity
{
  /**
   * Supplies the layout id that the base class BaseLayoutActivity uses for this screen.
   */
  protected int contentView()
  {
    return 2130903096;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Title is set after super.onCreate, so the base setup runs first.
    setTitle("我的优惠券");
  }
}
