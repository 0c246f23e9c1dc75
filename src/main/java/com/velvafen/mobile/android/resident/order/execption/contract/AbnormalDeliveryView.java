package com.velvafen.mobile.android.resident.order.execption.contract;

/**
 * What AbnormalDeliveryPresenter asks of the abnormal delivery screen.
 */
public interface AbnormalDeliveryView {

    /** Makes the save button usable again. */
    void onCloseClicked2();
}
