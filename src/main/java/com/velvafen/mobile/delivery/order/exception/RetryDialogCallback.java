/*
 * When the retry dialog is dismissed, runs the SIM card check again with the activity and reason
 * held by the failed submission's callback; a passing check submits again.
 */
package com.velvafen.mobile.delivery.order.exception;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class RetryDialogCallback implements MultiDialogView.DismissListener {

  public final SubmitReasonCallback callback;

  public RetryDialogCallback(SubmitReasonCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onDismiss() {
    callback.activity.checkSimCardAndSubmit(callback.reason);
  }
}
