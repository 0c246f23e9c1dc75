package com.velvafen.mobile.android.activity;

import android.os.Bundle;

import com.velvafen.mobile.library.a.a_2;

public class MyCouponActivity
  extends a_2
{
  /**
   * Supplies the layout id that the base class a_2 uses for this screen.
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
