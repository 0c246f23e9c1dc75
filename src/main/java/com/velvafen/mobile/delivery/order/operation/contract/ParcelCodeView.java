package com.velvafen.mobile.delivery.order.operation.contract;

import app.mvp.BaseView;

/**
 * The parcel-code screen as its presenter sees it: after each check the typed code is cleared.
 */
public interface ParcelCodeView extends BaseView {

    void resetInput();
}
