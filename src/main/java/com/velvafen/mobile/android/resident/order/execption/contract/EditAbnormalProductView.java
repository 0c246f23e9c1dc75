package com.velvafen.mobile.android.resident.order.execption.contract;

/**
 * What EditAbnormalProductPresenter asks of the screen editing one product's abnormal reasons.
 */
public interface EditAbnormalProductView {

    /** Hands the accepted reasons back to the caller and closes. */
    void onCloseClicked2();
}
