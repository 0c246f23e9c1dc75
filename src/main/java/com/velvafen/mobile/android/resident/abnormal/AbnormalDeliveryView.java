package com.velvafen.mobile.android.resident.abnormal;

/**
 * The abnormal-delivery screen as its presenter sees it: the save button comes back on when a save
 * has not gone through.
 */
public interface AbnormalDeliveryView {

    void enableSaveButton();
}
