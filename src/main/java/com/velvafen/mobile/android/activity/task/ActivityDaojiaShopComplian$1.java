/*
 * Handles the choice made in the pick-complaint action sheet opened by
 * ActivityDaojiaShopComplian.submitAction. It keeps the activity and the reason the user picked
 * when the sheet was shown.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.delivery.pojo.JDAbnormalReason;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

class ActivityDaojiaShopComplian$1
  extends DialogItemClickListener
{
  final ActivityDaojiaShopComplian activity;

  final JDAbnormalReason abnormalReason;

  ActivityDaojiaShopComplian$1(ActivityDaojiaShopComplian activity, JDAbnormalReason abnormalReason)
  {
    this.activity = activity;
    this.abnormalReason = abnormalReason;
  }

  @Override
  public void onDialogItemClick(Object dialog, int which)
  {
    // Only index 0 submits, sending the order id, the logged-in transporter's id and the reason
    // id; any other index does nothing.
    if (which == 0) {
      this.activity.api.pickComplainSubmit(this.activity.order.getId(), Transporter.get().getId(), this.abnormalReason.getId(), this.activity.getActivity(), true);
    }
  }
}
