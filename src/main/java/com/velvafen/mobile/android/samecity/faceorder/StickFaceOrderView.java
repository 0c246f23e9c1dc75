package com.velvafen.mobile.android.samecity.faceorder;

import com.pelbeza.commons.base.basemvp.MvpView;

/**
 * The face-sheet screen as its presenter sees it: the sheet was stuck (onCloseClicked2), a
 * delivery number was fetched again, or the order has no printed sheet (onCloseClicked).
 */
public interface StickFaceOrderView extends MvpView {

    void onCloseClicked2();

    void showJdDeliveryNo(String deliveryNo);

    void onCloseClicked();
}
