package com.velvafen.mobile.delivery.samecity.faceorder;

import app.mvp.BaseView;

/**
 * The face-sheet sticking screen as its presenter sees it.
 */
public interface StickFaceOrderView extends BaseView {

    /** The sticking of an order's face sheet was confirmed. */
    void onStickSuccess();

    /** The order's face-sheet number was fetched again. */
    void onDeliveryNoFetched(String jdNo);

    /** The order has no face-sheet number yet: its face sheet was not printed. */
    void showFaceOrderNotPrintDialog();
}
