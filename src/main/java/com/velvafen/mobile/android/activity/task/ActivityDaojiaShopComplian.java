/*
 * Screen for filing a pick complaint about an order, reusing the api, order, submit button and tip
 * row held by ActivityDaojiaError. It asks the server for the order's complaint reasons. When a
 * reason is submitted, an action sheet asks for confirmation, and its handler sends the complaint.
 * A ComplainSubmitEvent with action 1 and status 1, received through the @Subscribe handler,
 * closes the screen with RESULT_OK.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.ComplainSubmitEvent;
import com.velvafen.mobile.delivery.pojo.JDAbnormalReason;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

public class ActivityDaojiaShopComplian extends ActivityDaojiaError
{
  /**
   * The order goes under the extra key "order"; putExtra accepts it only because Order is
   * Parcelable or Serializable.
   */
  public static Intent getLaunchIntent(Activity activity, Order order)
  {
    Intent intent = new Intent();
    intent.setClass(activity, ActivityDaojiaShopComplian.class);
    intent.putExtra("order", order);
    return intent;
  }

  @Override
  protected void loadDataFromNet()
  {
    // Asks for the reasons of the current order only, so order must already be set by the
    // superclass before this runs.
    this.api.complainPickReasons(this.order.getId(), this, false);
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setTitle("拣货投诉");
    this.btnSubmit.setText("投诉");
    // The tip row is hidden and takes no space.
    this.vTipLLay.setVisibility(View.GONE);
  }

  @Subscribe
  public void onHandleComplainSubmitEvent(ComplainSubmitEvent event)
  {
    // Events with any other action or status are ignored and leave the screen open.
    if (event.getAction() == 1) {
      if (event.getStatus() == 1)
      {
        Toasts.shortToast("提交成功");
        // The caller receives RESULT_OK before this screen closes.
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  protected void submitAction(final JDAbnormalReason reason)
  {
    // A logged-out user gets no dialog and the screen just closes, since the confirm handler reads
    // Transporter.get().getId().
    if (!Transporter.isLogin())
      finish();
    else
      (new MultiDialogView("onPickComplain", reason.getInfo(), getString(R.string.complaints_pick_goods_message), getString(R.string.forget_it), null, new String[] { getString(R.string.go_on_complaints) }, this, MultiDialogView.Style.ActionSheet, new ActivityDaojiaShopComplian$1(this, reason))).setCancelable(true).show();
  }
}
