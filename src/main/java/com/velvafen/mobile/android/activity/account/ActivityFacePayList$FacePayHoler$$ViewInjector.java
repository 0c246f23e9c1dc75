/*
 * Finds the four text views of one face-pay list row in source and stores them in the holder's
 * fields. A missing id fails with the quoted field name. reset clears the same four fields again.
 */
package com.velvafen.mobile.android.activity.account;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class ActivityFacePayList$FacePayHoler$$ViewInjector
{

  public static void inject(ButterKnife.Finder finder, ActivityFacePayList.FacePayHoler target, Object source)
  {
    target.tvOrderId = ((TextView)finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'"));
    target.tvOrderFee = ((TextView)finder.findRequiredView(source, R.id.tv_order_fee, "field 'tvOrderFee'"));
    target.tvOrderState = ((TextView)finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'"));
    target.tvOrderCreatTime = ((TextView)finder.findRequiredView(source, R.id.tv_order_creat_time, "field 'tvOrderCreatTime'"));
  }

  public static void reset(ActivityFacePayList.FacePayHoler target)
  {
    target.tvOrderId = null;
    target.tvOrderFee = null;
    target.tvOrderState = null;
    target.tvOrderCreatTime = null;
  }
}
