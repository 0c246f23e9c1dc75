package com.velvafen.mobile.android.order.operation.contract;

/**
 * The parcel-code screen as its presenter sees it: after each check the typed code is cleared.
 */
public interface ParcelCodeView {

    void clearInput();
}
