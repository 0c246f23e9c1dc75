/*
 * Handles the three outcomes of an accept request for ActivityNewOrderDetail by showing a dialog
 * from which acceptance can be retried. On success with a true show flag it opens the
 * equipment-coverage dialog. Otherwise, and on error or failure, it shows the confirm-accept
 * dialog with a dismiss listener when the activity has task info, and the generic accept-failed
 * dialog when it does not. A retry calls acceptHandler.acceptOrder again with a fresh location,
 * task bundle and order list, so its result can come back through this callback.
 */
package com.velvafen.mobile.delivery.order.detail;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.AcceptResponse;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.common.permission.OrderDialogs;

public class ActivityNewOrderDetail$AcceptCallbackImpl extends ActivityNewOrderDetail.AcceptCallback {

    public final ActivityNewOrderDetail detail;

    /**
     * The activity passed in is both the enclosing instance of the inherited inner class and the
     * target of every retry.
     */
    public ActivityNewOrderDetail$AcceptCallbackImpl(ActivityNewOrderDetail detail) {
        // AcceptCallback is an inner class of the activity
        detail.super();
        this.detail = detail;
    }

    /**
     * The four retry methods make the same acceptOrder call; a new location is read each time, so
     * a retry uses the position at dismissal time.
     */
    private void retryOnError() {
        detail.acceptHandler.acceptOrder(DadaApplication.getInstance().getLocationProvider().getLocation(),
                ActivityNewOrderDetail.getTaskBundle(detail),
                ActivityNewOrderDetail.getOrderList(detail));
    }


    private void retryOnFailure() {
        detail.acceptHandler.acceptOrder(DadaApplication.getInstance().getLocationProvider().getLocation(),
                ActivityNewOrderDetail.getTaskBundle(detail),
                ActivityNewOrderDetail.getOrderList(detail));
    }

    private void retryOnSuccess() {
        detail.acceptHandler.acceptOrder(DadaApplication.getInstance().getLocationProvider().getLocation(),
                ActivityNewOrderDetail.getTaskBundle(detail),
                ActivityNewOrderDetail.getOrderList(detail));
    }


    private void retryOnAccept() {
        detail.acceptHandler.acceptOrder(DadaApplication.getInstance().getLocationProvider().getLocation(),
                ActivityNewOrderDetail.getTaskBundle(detail),
                ActivityNewOrderDetail.getOrderList(detail));
    }

    @Override
    public void onDadaSuccess(AcceptResponse acceptResponse) {
        // getShow returns a Boolean, so null is checked before unboxing and counts as false, e.g.
        // a response with no show flag goes to the else branch.
        if (acceptResponse != null && acceptResponse.getShow() != null && acceptResponse.getShow()) {
            // Receives retryOnSuccess as its retry action and the activity's task id.
            OrderDialogs.showEquipmentCoverageAcceptDialog(acceptResponse, detail,
                    this::retryOnSuccess, ActivityNewOrderDetail.getTaskIdValue(detail));
        } else {
            // Each branch obtains the activity through its own static accessor on
            // ActivityNewOrderDetail.
            if(ActivityNewOrderDetail.getOrderTaskInfo(detail) != null) {
                OrderDialogs.showConfirmAcceptDialog(ActivityNewOrderDetail.activityForReceipt(detail),
                        ActivityNewOrderDetail.getOrderTaskInfo(detail),
                        new ActivityNewOrderDetail$AcceptCallbackImpl$SuccessRetryListener(this));
            } else {
                DadaApplication.getInstance().getDialogHelper()
                        .showAcceptFailedDialog(ActivityNewOrderDetail.activityForScan(detail), (Order) detail.order, () -> retryOnAccept());
            }

        }
    }

    @Override
    public void onDadaError(Throwable throwable) {
        // Same split as the success path: task info selects the confirm dialog with a
        // dismiss-retry listener, otherwise the failed dialog with a lambda retry.
        if(ActivityNewOrderDetail.getOrderTaskInfo(detail) != null) {
            OrderDialogs.showConfirmAcceptDialog(ActivityNewOrderDetail.activityForPrompt(detail),
                    ActivityNewOrderDetail.getOrderTaskInfo(detail),
                    new ActivityNewOrderDetail$AcceptCallbackImpl$ErrorRetryListener(this));
        } else {
            DadaApplication.getInstance().getDialogHelper()
                    .showAcceptFailedDialog(ActivityNewOrderDetail.activityForTransfer(detail), (Order) detail.order, () -> retryOnError());
        }
    }

    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        // Failure responses follow the error path's dialog choice, using the failure retry
        // listener.
        if(ActivityNewOrderDetail.getOrderTaskInfo(detail) != null) {
            OrderDialogs.showConfirmAcceptDialog(ActivityNewOrderDetail.activityForPhoto(detail),
                    ActivityNewOrderDetail.getOrderTaskInfo(detail),
                    new ActivityNewOrderDetail$AcceptCallbackImpl$FailureRetryListener(this));
        } else {
            DadaApplication.getInstance().getDialogHelper()
                    .showAcceptFailedDialog(ActivityNewOrderDetail.activityForCountdown(detail), (Order) detail.order, () -> retryOnFailure());
        }

    }
}
