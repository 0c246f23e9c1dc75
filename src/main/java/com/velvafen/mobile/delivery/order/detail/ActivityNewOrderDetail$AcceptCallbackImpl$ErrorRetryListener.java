/*
 * Reissues the accept request when its dialog is dismissed: it reaches the activity through the
 * wrapped callback and calls acceptOrder with the current location, the activity's task bundle and
 * its order list.
 */
package com.velvafen.mobile.delivery.order.detail;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public class ActivityNewOrderDetail$AcceptCallbackImpl$ErrorRetryListener implements MultiDialogView.DismissListener {

    public final ActivityNewOrderDetail$AcceptCallbackImpl callback;


    public ActivityNewOrderDetail$AcceptCallbackImpl$ErrorRetryListener(ActivityNewOrderDetail$AcceptCallbackImpl impl) {
        callback = impl;
    }

    @Override
    public void onDismiss() {
        callback.detail.acceptHandler.acceptOrder(DadaApplication.getInstance().getLocationProvider().getLocation(), ActivityNewOrderDetail.getTaskBundle(callback.detail), ActivityNewOrderDetail.getOrderList(callback.detail));
    }
}
