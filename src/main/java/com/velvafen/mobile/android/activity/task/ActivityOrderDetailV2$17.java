/*
 * Positive-button handler for the comment info dialog. It opens the comment info list for the
 * event's info, then dismisses the dialog when one is passed.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.event.ShowCommentInfoEvent;
import com.velvafen.mobile.android.utils.CustomViewUtil;
import android.app.Dialog;

class ActivityOrderDetailV2$17
  implements CustomViewUtil.OnClickPositive1Button
{
  final ActivityOrderDetailV2 owner;
  final ShowCommentInfoEvent event;

  ActivityOrderDetailV2$17(ActivityOrderDetailV2 owner, ShowCommentInfoEvent event)
  {
    this.owner = owner;
    this.event = event;
  }

  @Override
  public void doOnClickOkBtn(Dialog dialog, View view)
  {
    this.owner.gotoCommentInfoList(this.event.info);
    // A null dialog is tolerated, and navigation has already happened by this point.
    if (dialog != null)
      dialog.dismiss();
  }
}
