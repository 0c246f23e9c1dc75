/*
 * Handles the result of submitting a non-delivery reason. On success it posts DeliveryFailedEvent
 * on the activity's bus and closes the activity. Error code 60310 shows the app's retry dialog,
 * whose dismissal rechecks the SIM card. Code 170000 goes to the shared order error handler, and
 * any other code falls back to the superclass handling.
 */
package com.velvafen.mobile.delivery.order.exception;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;

import app.net.subscriber.DadaProgressSubscriber;
import app.order.barcode.OrderErrorHandler;
import app.mvp.BaseView;

public class SubmitReasonCallback extends DadaProgressSubscriber<String> {

  public final ActivityCantDeliverReason activity;
  public final DeliveryFailedReason reason;

  public SubmitReasonCallback(ActivityCantDeliverReason activity, BaseView baseView, DeliveryFailedReason reason) {
    super(baseView);
    this.activity = activity;
    this.reason = reason;
  }

  @Override
  public void onDadaSuccess(String message) {
    ActivityCantDeliverReason.eventBusOf(activity).post(new DeliveryFailedEvent());
    activity.finish();
  }

  @Override
  public void onDadaFailure(ApiResponse response) {
    String errorCode = response.getErrorCode();
    if ("60310".equals(errorCode)) {
      // Passing this callback lets the retry reuse the same activity and reason.
      DadaApplication.getInstance().getAppConfig().showRetryDialog(this.activity,new RetryDialogCallback(this));
    } else if ("170000".equals(errorCode)) {
      OrderErrorHandler.get().handleApiError(ActivityCantDeliverReason.activityOf(activity), response,null,null);
    } else {
      super.onDadaFailure(response);
    }

  }
}
